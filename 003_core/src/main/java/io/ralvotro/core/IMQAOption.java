/*
 * Holds the SDK's configuration as a mutable bean with defaults for server addresses, upload
 * behaviour, tracing switches, intervals and sampling levels. Most setters store the value as
 * given. The interval, level and sampling setters clamp their input first, and the two URL setters
 * rebuild the address from only its scheme, host and port. CoreContext keeps one instance,
 * replaced in init, and reads monitorThread from it to decide whether to start the monitoring
 * thread. setBuildType/getBuildType and setRunMode/getRunMode read and write the same buildType
 * field.
 */
package io.ralvotro.core;

import io.ralvotro.core.util.LogOption;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class IMQAOption {

    // inner variable
    private Boolean buildType = true;
    private Boolean printLog = false; // default = false

    // sdk logging option
    private LogOption logOption = new LogOption();

    // Server connection Option
    private String serverUrl = "http://collector.example";
    /**
     * Stored and returned verbatim through setImqaCrashServer, unlike serverUrl and
     * crashServerUrl, which pass through URL normalisation.
     */
    private String imqaCrashServer = "http://collector.example";

    private String imqaKey = "YOUR_IMQA_KEY";

    // Collector Data Option
    private String uploadType = "http";
    private Boolean uploadByCellular = true; // 셀룰러 망을 이용한 데이터 업로드 유저 의사 여부
    private Boolean uploadPeriod = false;
    private Boolean keepFileUploadFail = true; // 업로드 실패했을때도 데이터 파일을 보존 하도록 처리.

    // Android MPM Option
    @Deprecated
    private Boolean crashCollect = true; // default = true //deprecated
    private Boolean monitorThread = true; // default = true
    private Boolean webViewHttp = false; // default = false
    private Boolean networkTracing = true;
    private Boolean socketTracing = true;
    private Boolean httpTracing = false;
    private Boolean networkParams = false;
    private Boolean resourceTracing = true; // default = true
    private Boolean lifecycleTracing = true; // default = true
    private Boolean eventTracing = true; // default = true
    private Boolean fragmentLifecycleTracing = true; // default = true

    /**
     * setDumpInterval keeps this field within 1000 to 60000 ms, and setFileInterval keeps
     * fileInterval within 1 to 5.
     */
    private Integer dumpInterval = 5000; // default = 5000 ms
    private Integer fileInterval = 5; // default = 5 sec
    private Integer maximumEventCount = 1000; // default = 1000

    private Integer monitorInterval = 1000; // default = 1000ms
    /**
     * The three collect levels default to 0, below the floor their setters enforce, so 0 is
     * returned until a setter is called.
     */
    private Integer cpuCollectLevel = 0;
    private Integer memoryCollectLevel = 0;
    private Integer fpsCollectLevel = 0;

    /**
     * Has no default: getRandomCollect returns null until setRandomCollect stores a value from 1
     * to 100.
     */
    private Integer randomCollect;

    private Boolean printCrashLog = false; // default = false

    // Crash MPM
    private String crashServerUrl = "http://collector.example";
    private boolean crashDirectUpload = true;

    // ANR observe
    private boolean anrOn = true; // default = true

    public void setBuildType(boolean buildType){
        this.buildType = buildType;
    }

    /**
     * Matching is exact and case-sensitive: "debug" gives true, while "Debug", "release" or ""
     * give false. A null argument throws NullPointerException at equals.
     */
    public void setBuildType(String buildType){
        if(buildType.equals("debug")){
            this.buildType = true;
        }
        else {
            this.buildType = false;
        }
    }

    public boolean getBuildType(){
        return this.buildType;
    }

    public void setPrintLog(boolean printLog){
        this.printLog = printLog;
    }

    public boolean getPrintLog(){
        return this.printLog;
    }

    public void setLogOption(LogOption logOption){
        this.logOption  = logOption;
    }

    public LogOption getLogOption(){
        return this.logOption;
    }

    public void setServerUrl(String url) {
        String scheme = "http";
        String host = "collector.example";
        String port = "-1";
        try{
            URL aURL = new URL(url);
            // If toURI throws, none of the three assignments has happened yet, so scheme, host and
            // port all keep their fallbacks.
            scheme = aURL.toURI().getScheme();
            host = aURL.getHost();
            // getPort returns -1 when the url names no port, and the check below uses that to
            // leave out the ":port" suffix.
            port = aURL.getPort() + "";
        } catch(MalformedURLException mue){
            mue.printStackTrace();
        } catch(URISyntaxException use){
            use.printStackTrace();
        }

        String result = scheme + "://" + host;
        if(!port.equals("-1")) result += ":" + port;
        this.serverUrl = result;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getImqaCrashServer() {
        return imqaCrashServer;
    }

    public void setImqaCrashServer(String imqaCrashServer) {
        this.imqaCrashServer = imqaCrashServer;
    }

    public Boolean getUploadByCellular() {
        return this.uploadByCellular;
    };

    public void setUploadByCellular(Boolean cellular) {
        this.uploadByCellular = cellular;
    };

    public Boolean getUploadPeriod() {
        return this.uploadPeriod;
    };

    public void setUploadPeriod(Boolean uploadPeriod) {
        this.uploadPeriod = uploadPeriod;
    };

    public Boolean getKeepFileAtUploadFail() {
        return this.keepFileUploadFail;
    }

    public void setKeepFileAtUploadFail(Boolean keepFileUploadFail) {
        this.keepFileUploadFail = keepFileUploadFail;
    }

    public String getUploadType() {
        return this.uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    @Deprecated
    public void setCrashCollect(boolean crashCollect) {
        this.crashCollect = crashCollect;
    }

    @Deprecated
    public boolean getCrashCollect(){
        return this.crashCollect;
    }

    public void setMonitorThread(Boolean monitorThread) {
        this.monitorThread = monitorThread;
    }

    public Boolean getMonitorThread(){
        return this.monitorThread;
    }

    public void setNetworkTracing(boolean networkTracing) {this.networkTracing = networkTracing; }

    public boolean getNetworkTracing() {return this.networkTracing; }

    public void setSocketTracing(boolean socketTracing) {this.socketTracing = socketTracing; }

    public boolean getSocketTracing() {return this.socketTracing; }

    public void setHttpTracing(boolean networkWrapTracing) {this.httpTracing = networkWrapTracing; }

    public boolean getHttpTracing() {return this.httpTracing; }

    public void setNetworkParams(boolean networkParams) {this.networkParams = networkParams; }

    public boolean getNetworkParams() {return this.networkParams; }

    public void setWebViewHttp(boolean webViewHttp) {this.webViewHttp = webViewHttp; }

    public Boolean getWebViewHttp() {return this.webViewHttp; }

    public void setResourceTracing(Boolean resourceTracing){ this.resourceTracing = resourceTracing; }

    public Boolean getResourceTracing(){ return this.resourceTracing; }

    public void setLifecycleTracing(Boolean lifecycleTracing){ this.lifecycleTracing = lifecycleTracing; }

    public Boolean getLifecycleTracing(){ return this.lifecycleTracing; }

    public void setEventTracing(Boolean eventTracing){ this.eventTracing = eventTracing; }

    public Boolean getEventTracing(){ return this.eventTracing; }

    public void setFragmentLifecycleTracing(boolean fragmentTracing) {this.fragmentLifecycleTracing = fragmentTracing; }

    public Boolean getFragmentLifecycleTracing() {return this.fragmentLifecycleTracing; }

    public String getIMQAKey(){ return this.imqaKey; }

    public Integer getDumpInterval() {
        return dumpInterval;
    }

    public void setDumpInterval(Integer dumpInterval) {
        // For example, 90000 becomes 60000 and 200 becomes 1000. A null argument throws
        // NullPointerException when it is unboxed for the comparison.
        if(dumpInterval > 60*1000) { dumpInterval = 60*1000; } // max 1분
        if(dumpInterval < 1000) { dumpInterval = 1000; } // min 1초
        this.dumpInterval = dumpInterval;
    }

    public Integer getFileInterval() {
        return this.fileInterval;
    }

    public void setFileInterval(Integer fileInterval) {
        // For example, 8 becomes 5 and 0 becomes 1.
        if(fileInterval > 5) { fileInterval = 5; } // max 5초
        if(fileInterval < 1) { fileInterval = 1; } // min 1초
        this.fileInterval = fileInterval;
    }

    public Integer getMaximumEventCount() {
        return this.maximumEventCount;
    }

    public void setMaximumEventCount(Integer maximumEventCount) {
        // No bounds are applied here, unlike the interval setters.
        this.maximumEventCount = maximumEventCount;
    }

    /**
     * This class has no setter for monitorInterval, so this returns the 1000 default, unboxed to
     * int.
     */
    public int getMonitorInterval(){ return this.monitorInterval; }

    public Integer getCpuCollectLevel(){ return cpuCollectLevel; }

    public void setCpuCollectLevel(Integer cpuCollectLevel){
        // Only a floor applies: 5 becomes 10, while 500 is kept as is.
        if(cpuCollectLevel < 10){ cpuCollectLevel = 10; }
        this.cpuCollectLevel = cpuCollectLevel;
    }

    public Integer getMemoryCollectLevel(){ return this.memoryCollectLevel; }

    public void setMemoryCollectLevel(Integer memoryCollectLevel){
        // Floor of 15 with no ceiling: 3 becomes 15.
        if(memoryCollectLevel < 15){ memoryCollectLevel = 15; }
        this.memoryCollectLevel = memoryCollectLevel;
    }

    public Integer getFpsCollectLevel(){ return this.fpsCollectLevel; }

    public void setFpsCollectLevel(Integer fpsCollectLevel){
        // Floor of 50 with no ceiling: 30 becomes 50.
        if(fpsCollectLevel < 50){ fpsCollectLevel = 50; }
        this.fpsCollectLevel = fpsCollectLevel;
    }

    public Integer getRandomCollect(){ return this.randomCollect; }

    public void setRandomCollect(int randomCollect){
        // Clamped to 1 to 100: 150 becomes 100, and 0 or any negative value becomes 1.
        if(randomCollect > 100){ randomCollect = 100;}
        if(randomCollect < 1){ randomCollect = 1; }

        this.randomCollect = randomCollect;
    }

    /**
     * Writes the same field as setBuildType(boolean), so the last call to either setter wins.
     */
    public void setRunMode(boolean buildType){
        this.buildType = buildType;
    }

    /**
     * Here the exact string "debug" maps to true and any other string maps to false, as in
     * setBuildType(String), which writes the same field.
     */
    public void setRunMode(String buildType){
        if(buildType.equals("debug")){
            this.buildType = true;
        }
        else {
            this.buildType = false;
        }
    }

    public boolean isSetRunMode(){
        return this.buildType != null;
    }

    public boolean getRunMode(){
        return this.buildType;
    }

    public void setPrintCrashLog(boolean printCrashLog){
        this.printCrashLog = printCrashLog;
    }

    public boolean isSetPrintCrashLog(){
        return this.printCrashLog != null;
    }

    public boolean getPrintCrashLog(){
        return this.printCrashLog;
    }

    /**
     * Uses the same normalisation and fallback as setServerUrl, but stores the result in
     * crashServerUrl, not imqaCrashServer.
     */
    public void setCrashServerUrl(String url) {
        String scheme = "http";
        String host = "collector.example";
        String port = "-1";
        try{
            URL aURL = new URL(url);
            scheme = aURL.toURI().getScheme();
            host = aURL.getHost();
            port = aURL.getPort() + "";
        } catch(MalformedURLException mue){
            mue.printStackTrace();
        } catch(URISyntaxException use){
            use.printStackTrace();
        }

        String result = scheme + "://" + host;
        if(!port.equals("-1")) result += ":" + port;
        this.crashServerUrl = result;
    }

    public boolean isSetCrashServerUrl(){
        return this.crashServerUrl != null;
    }

    public String getCrashServerUrl(){
        return this.crashServerUrl;
    }

    public void setCrashDirectUploadFlag(boolean crashDirectUpload){
        this.crashDirectUpload = crashDirectUpload;
    }

    public boolean getCrashDirectUploadFlag(){
        return this.crashDirectUpload;
    }

    public void setAnrOn(boolean watchDogOn){
        this.anrOn = watchDogOn;
    }

    public boolean getAnrOn(){
        return this.anrOn;
    }
}
