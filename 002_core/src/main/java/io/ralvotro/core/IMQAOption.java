/*
 * Holds every configuration value of the SDK as one mutable object, with each field starting at a
 * default and replaced through a setter. Most setters first record their option key as true in
 * userSet and then store the value, so other code can use getUserSetting to tell a user-chosen
 * value from a default. A few setters store without marking: setLogOption, setAnrTimeoutInterval,
 * setDataCollection, setCompressZstd and both setRunMode overloads. Some setters normalize their
 * input: the two server URL setters rebuild the URL from its parts, and the interval, level and
 * sampling setters clamp numbers into ranges. The list getters hand out the live collections, so
 * any caller's additions are seen by every later reader.
 */
package io.ralvotro.core;

import io.ralvotro.core.http.AddonFinder;
import io.ralvotro.core.http.URLBlacklist;
import io.ralvotro.core.network.AccessPoint;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.OSProhibitList;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IMQAOption {
	/* set to true for each option key the user has set */
	private Map<String, Boolean> userSet = new HashMap<String, Boolean>();

	/** imqa_buildType - default : false */
	private Boolean buildType = false;
	/** default : false */
	private Boolean dataCollection = false;
	/**
	 * Marked under the key imqa_printLog, so code reading userSet must use that exact spelling
	 * rather than a lower-case form.
	 */
	private Boolean printLog = false;
	private LogOption logOption =  new LogOption();
	/** imqa_mpm_server_url - default : collector server */
	private String serverUrl = "http://collector.example";
	/** imqa_crash_server_url - default : collector server */
	private String imqaCrashServer = "http://collector.example";
	/** imqa_project_key - default : NO_KEY */
	private String projectKey = "NO_KEY";
	/**
	 * No method in this class assigns imqaKey; getIMQAKey only reads it.
	 */
	private String imqaKey = "IMQA_KEY_PLACEHOLDER";
	/** imqa_upload_type - default : http */
	private String uploadType = "http";
	/** imqa_remote_config - default : false */
	private boolean remoteConfig = false;
	/** imqa_remote_timeout - default : 3000 (3 seconds) */
	private int timeout = 3 * 1000;
	/** imqa_upload_by_cellular - default : true */
	private Boolean uploadByCellular = true;
	/** imqa_upload_period - default : false */
	private Boolean uploadPeriod = false;
	/** imqa_keep_file_on_fail - default : true */
	private Boolean keepFileUploadFail = true;
	/** imqa_crash_collect - default : true */
	private Boolean crashCollect = true;
	/** imqa_monitor_thread - default : true */
	private Boolean monitorThread = true;
	/** imqa_webview_http - default : false */
	private Boolean webViewHttp = false;
	/** imqa_socket_tracing - default : false */
	private Boolean socketTracing = false;
	/** imqa_http_tracing - default : true */
	private Boolean httpTracing = true;
	/** imqa_network_params - default : false */
	private Boolean networkParams = false;
	/** imqa_resource_tracing - default : true */
	private Boolean resourceTracing = true;
	/** imqa_stack_collect - default : true **/
	private Boolean stackCollect = true;
	/** imqa_app_memory_collect - default : true **/
	private Boolean appMemoryCollect = true;
	/** imqa_os_memory_collect - default : true **/
	private Boolean osMemoryCollect = true;
	/** imqa_app_cpu_collect - default : true **/
	private Boolean appCpuCollect = true;
	/** imqa_os_cpu_collect - default : true **/
	private Boolean osCpuCollect = true;
	/** imqa_battery_collect - default : true **/
	private Boolean batteryCollect = true;
	/** imqa_network_collect - default : true **/
	private Boolean networkCollect = true;
	/** imqa_fps_collect - default : true **/
	private Boolean fpsCollect = true;
	/** imqa_file_save - default : true **/
	private Boolean fileSave = true;
	/** imqa_lifecycle_tracing - default : true */
	private Boolean lifecycleTracing = true;
	/** imqa_event_tracing - default : true */
	private Boolean eventTracing = true;
	/** imqa_behavior_tracing - default : true */
	private Boolean behaviorTracing = true;
	/** imqa_fragment_lifecycle_tracing - default : true */
	private Boolean fragmentLifecycleTracing = true;
	/** imqa_save_internal - default : true */
	private Boolean saveInternal = true;
    /** imqa_force_https - default : false **/
	private Boolean forceHttps = false;

	/** imqa_dump_interval - default : 5000 (5 seconds) */
	private Integer dumpInterval = 5000;
	/** imqa_file_interval - default : 5 **/
	private Integer fileInterval = 5;
	/** imqa_maximum_event_count - default : 1000 */
	private Integer maximumEventCount = 1000;
	/** monitor_interval default : 1000 (1 seconds) **/
	private Integer monitorInterval = 1000;
	/** imqa_dump_size_max default : 10(10Mbyte) **/
	private Integer dumpSizeMax = 10;
	/** imqa_behavior_max default : 15 **/
	private Integer behaviorLengthMax = 15;
	/** anr timeout default : 5000(5 seconds) **/
	private Integer anrTimeoutInterval = 5000;
	/** imqa_cpu_collect_level default : 0 **/
    private Integer cpuCollectLevel = 0;
	/** imqa_memory_collect_level default : 0 **/
	private Integer memoryCollectLevel = 0;
	/** imqa_fps_collect_level default : 0 **/
	private Integer fpsCollectLevel = 0;
	/** imqa_random_collect default : null **/
	private Integer randomCollect;

	/**
	 * The three ArrayLists here start empty and grow only through their add methods, which keep
	 * duplicates. Nothing in this class removes entries.
	 */
	private ArrayList<Integer> osVersionLimitList = new ArrayList<Integer>();
	/**
	 * Reached only through getOSProhibitVersionLimitList and filled by whoever holds it; no method
	 * here marks a userSet key for it.
	 */
	private OSProhibitList osProhibitVersionLimitList = new OSProhibitList();
	private ArrayList<String> AppVersionLimitList = new ArrayList<String>();
	private ArrayList<AccessPoint> WifiLimitList = new ArrayList<AccessPoint>();
	/**
	 * Reached only through getURLBlacklist; this class neither replaces it nor marks a key for it.
	 */
	private URLBlacklist urlBlackLists = new URLBlacklist();

	/** imqa_end_date default : null **/
	private Date endDate = null;

	/** imqa_print_crash_log - default : false */
	private Boolean printCrashLog = false;
	/** imqa_crash_server_url - default : collector server */
	private String crashServerUrl = "http://collector.example";
	/** imqa_crash_direct_upload - default : true */
	private boolean crashDirectUpload = true;

	/** imqa_anr_on - default : true */
	private boolean anrOn = true;

	/** imqa_http_addon - default : false*/
	private boolean httpAddon = false;
	/** imqa_http_addon - default : IMQA*/
	private AddonFinder.Addon httpAddonType = AddonFinder.Addon.IMQA;

    /** default : false*/
    private boolean compressZstd = false;
	
	/**  
	 * These set to boolean if user set running mode 'debug' or 'release'.
	 *	buildType == true 	: 'debug'
	 *	buildType == false 	: 'release'
	 **/

	/**
	 * SetOption
	 */
	public void setBuildType(boolean buildType) {
		userSet.put("imqa_buildType", true);
		this.buildType = buildType;
	}

	/**
	 * Only the exact, case-sensitive string "debug" selects true; "Debug", "release" or any other
	 * text gives false. A null argument throws NullPointerException after the key is already
	 * marked.
	 */
	public void setBuildType(String buildType) {
		userSet.put("imqa_buildType", true);
		if (buildType.equals("debug"))
			this.buildType = true;
		else
			this.buildType = false;
	}

	public boolean getBuildType() {
		return buildType;
	}

	/**
	 * Print log
	 * @param printLog
	 */
	public void setPrintLog(boolean printLog) {
		userSet.put("imqa_printLog", true);
		this.printLog = printLog;
	}

	public boolean getPrintLog() {
		return printLog;
	}
	/**
	 * Set log option
	 * @param logOption
	 */
	public void setLogOption(LogOption logOption){
		// Unlike most setters, this one leaves userSet untouched, so a replaced LogOption is not
		// reported as user-set.
		this.logOption = logOption;
	}
	public LogOption getLogOption(){
		return logOption;
	}
	/**
	 * set_server_url
	 *
	 * @param serverUrl
	 */
	public void setServerUrl(String serverUrl) {
		userSet.put("imqa_mpm_server_url", true);
		String protocol = "http";
		// -1 is what URL.getPort returns when no port is written, so only an explicit port such as
		// :80 appears in the result.
		String port = "-1"; // use default port
		String host = "collector.example";
		String rootPath = "";
		try {
			URL url = new URL(serverUrl);
			protocol = url.toURI().getScheme();
			host = url.getHost();
			port = url.getPort() +"";
			rootPath = url.toURI().getPath(); //here we get the path with path parameters
			rootPath = rootPath.replaceAll("/+", "/"); // replace continuous '/' to single '/'
			if(rootPath.length()>0){
				rootPath = rootPath.substring(1); //remove first '/'
			}
		} catch (MalformedURLException e) {
			// Failures are only printed; the method still stores the URL built from the defaults
			// instead of throwing.
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		String completeUrl = protocol +"://" +host;
		if (!port.equals("-1")) {
			completeUrl+=":"+port;
		}
		if(rootPath.length()>0){
			completeUrl+="/"+rootPath; // append the root path when there is one
		}
		this.serverUrl = completeUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * @return imqaCrashServer
	 */
	public String getImqaCrashServer() {return this.imqaCrashServer;}

	/**
	 * set_crash_server_url
	 *
	 * @param imqaCrashServer
	 */
	public void setImqaCrashServer(String imqaCrashServer) {
		// Stores the string as given, without the rebuilding that setCrashServerUrl applies, yet
		// marks the same imqa_crash_server_url key. The two methods write different fields, so the
		// key alone cannot tell which one ran.
		userSet.put("imqa_crash_server_url", true);
		this.imqaCrashServer = imqaCrashServer;
	}


	public Boolean getUploadByCellular() {
		return uploadByCellular;
	}

	/**
	 * Accepts null, and getUploadByCellular returns it unchanged because both sides are boxed.
	 */
	public void setUploadByCellular(Boolean cellular) {
		userSet.put("imqa_upload_by_cellular", true);
		uploadByCellular = cellular;
	}

	public Boolean getUploadPeriod() {
		return uploadPeriod;
	}

	public void setUploadPeriod(Boolean uploadPeriod) {
		userSet.put("imqa_upload_period", true);
		this.uploadPeriod = uploadPeriod;
	}

	public Boolean getKeepFileAtUploadFail() {
		return keepFileUploadFail;
	}

	public void setKeepFileAtUploadFail(Boolean keepFileUploadFail) {
		userSet.put("imqa_keep_file_on_fail", true);
		this.keepFileUploadFail = keepFileUploadFail;
	}

	/**
	 * This option is the upload type of collected data. (http, https)
	 */
	public String getUploadType() {
		return uploadType;
	}

	/**
	 * Stored as given; nothing here checks the value against http or https.
	 */
	public void setUploadType(String uploadType) {
		userSet.put("imqa_upload_type", true);
		this.uploadType = uploadType;
	}

	public boolean getRemoteConfig() {
		return remoteConfig;
	}

	public void setRemoteConfig(boolean remoteConfig) {
		userSet.put("imqa_remote_config", true);
		this.remoteConfig = remoteConfig;
	}

	public int getRemoteTimeout() {
		return timeout;
	}

	/**
	 * Stored without bounds, in milliseconds to match the 3000 default.
	 */
	public void setRemoteTimeout(int timeout) {
		userSet.put("imqa_remote_timeout", true);
		this.timeout = timeout;
	}

	public Integer getAnrTimeoutInterval() {
		return anrTimeoutInterval;
	}

	/**
	 * set watchDog interval setting value
	 * @param anrTimeoutInterval millisecond
	 */

	public void setAnrTimeoutInterval(Integer anrTimeoutInterval){
		// This setter marks nothing in userSet; a null argument is stored and returned as is.
		this.anrTimeoutInterval = anrTimeoutInterval;
	}

	public void setCrashCollect(boolean crashCollect) {
		userSet.put("imqa_crash_collect", true);
		this.crashCollect = crashCollect;
	}

	public boolean getCrashCollect() {
		return crashCollect;
	}

	public void setMonitorThread(Boolean monitorThread) {
		userSet.put("imqa_monitor_thread", true);
		this.monitorThread = monitorThread;
	}

	public Boolean getMonitorThread() {
		return monitorThread;
	}

	/**
	 * Alias of setSocketTracing: it writes socketTracing and marks imqa_socket_tracing, so the two
	 * setters overwrite each other.
	 */
	@Deprecated
	public void setNetworkTracing(boolean networkTracing) {
		userSet.put("imqa_socket_tracing", true);
		this.socketTracing = networkTracing;
	}

	/**
	 * Reads the same socketTracing field as getSocketTracing.
	 */
	@Deprecated
	public boolean getNetworkTracing() {
		return socketTracing;
	}

	public void setSocketTracing(boolean socketTracing) {
		userSet.put("imqa_socket_tracing", true);
		this.socketTracing = socketTracing;
	}

	public boolean getSocketTracing() {
		return socketTracing;
	}

	/**
	 * Whatever the parameter is called, this sets only the HTTP tracing flag.
	 */
	public void setHttpTracing(boolean networkWrapTracing) {
		userSet.put("imqa_http_tracing", true);
		this.httpTracing = networkWrapTracing;
	}

	public boolean getHttpTracing() {
		return httpTracing;
	}

	public void setNetworkParams(boolean networkParams) {
		userSet.put("imqa_network_params", true);
		this.networkParams = networkParams;
	}

	public boolean getNetworkParams() {
		return networkParams;
	}

	public void setWebViewHttp(boolean webViewHttp) {
		userSet.put("imqa_webview_http", true);
		this.webViewHttp = webViewHttp;
	}

	public Boolean getWebViewHttp() {
		return webViewHttp;
	}

	public void setResourceTracing(Boolean resourceTracing) {
		userSet.put("imqa_resource_tracing", true);
		this.resourceTracing = resourceTracing;
	}

	public Boolean getResourceTracing() {
		return resourceTracing;
	}

	public void setLifecycleTracing(Boolean lifecycleTracing){
		userSet.put("imqa_lifecycle_tracing", true);
		this.lifecycleTracing = lifecycleTracing;
	}

	public Boolean getLifecycleTracing(){
		return lifecycleTracing;
	}

	public void setEventTracing(Boolean eventTracing) {
		userSet.put("imqa_event_tracing", true);
		this.eventTracing = eventTracing;
	}

	public Boolean getEventTracing() {
		return eventTracing;
	}

	public Boolean getBehaviorTracing() {
		return behaviorTracing;
	}

	public void setBehaviorTracing(boolean behaviorTracing){
		userSet.put("imqa_behavior_tracing", true);
		this.behaviorTracing = behaviorTracing;
	}

	public void setFragmentLifecycleTracing(boolean fragmentTracing) {
		userSet.put("imqa_fragment_lifecycle_tracing", true);
		this.fragmentLifecycleTracing = fragmentTracing;
	}

	public Boolean getFragmentLifecycleTracing() {
		return fragmentLifecycleTracing;
	}

	/**
	 * collect stack trace when collect by acrt
	 * @param stackCollect true is on, false is off, default:true
	 */
	public void setStackCollect(Boolean stackCollect){
		userSet.put("imqa_stack_collect", true);
		this.stackCollect = stackCollect;
	}

	/**
	 * Returns the boxed value, which is null if null was passed to setStackCollect; the other
	 * is-getters below behave the same way.
	 */
	public Boolean isStackCollect() {
		return stackCollect;
	}

	public void setAppMemoryCollect(Boolean appMemoryCollect) {
		userSet.put("imqa_app_memory_collect", true);
		this.appMemoryCollect = appMemoryCollect;
	}

	public Boolean isAppMemoryCollect(){
		return appMemoryCollect;
	}

	public void setOsMemoryCollect(Boolean osMemoryCollect) {
		userSet.put("imqa_os_memory_collect", true);
		this.osMemoryCollect = osMemoryCollect;
	}

	public Boolean isOsMemoryCollect(){
		return osMemoryCollect;
	}

	public void setAppCpuCollect(Boolean appCpuCollect) {
		userSet.put("imqa_app_cpu_collect", true);
		this.appCpuCollect = appCpuCollect;
	}

	public Boolean isAppCpuCollect(){
		return appCpuCollect;
	}

	public void setOsCpuCollect(Boolean osCpuCollect) {
		userSet.put("imqa_os_cpu_collect", true);
		this.osCpuCollect = osCpuCollect;
	}

	public Boolean isOsCpuCollect(){
		return osCpuCollect;
	}

	public void setBatteryCollect(Boolean batteryCollect) {
		userSet.put("imqa_battery_collect", true);
		this.batteryCollect = batteryCollect;
	}

	public Boolean isBatteryCollect(){
		return batteryCollect;
	}

	public void setNetworkCollect(Boolean networkCollect){
		userSet.put("imqa_network_collect", true);
		this.networkCollect = networkCollect;
	}

	public Boolean isNetworkCollect(){
		return networkCollect;
	}

	public void setFpsCollect(Boolean fpsCollect){
		userSet.put("imqa_fps_collect", true);
		this.fpsCollect = fpsCollect;
	}

	public Boolean isFpsCollect(){
		return fpsCollect;
	}

	public void setFileSave(Boolean fileSave){
		userSet.put("imqa_file_save", true);
		this.fileSave = fileSave;
	}

	public Boolean isFileSave(){
		return fileSave;
	}

	public String getProjectKey() {
		return this.projectKey;
	}

	/**
	 * Returns its argument unchanged, with no validation, so a caller can use the assignment as an
	 * expression.
	 */
	public String setProjectKey(String projectKey) {
		userSet.put("imqa_project_key", true);

		this.projectKey = projectKey;
		return projectKey;
	}

	public String getIMQAKey() {
		return this.imqaKey;
	}

	public Integer getDumpInterval() {
		return dumpInterval;
	}

	public void setDumpInterval(Integer dumpInterval) {
		userSet.put("imqa_dump_interval", true);

		// Clamps to the range 1000 to 60000 ms: 90000 becomes 60000, 500 becomes 1000, and 5000
		// stays. A null argument throws NullPointerException at this comparison.
		if(dumpInterval > 60 * 1000) {
			dumpInterval = 60 * 1000;
		}
		if(dumpInterval < 1000){
			dumpInterval =1000;
		}
		this.dumpInterval = dumpInterval;
	}
	
	/** File interval getter/setter*/
	public Integer getFileInterval(){
		return fileInterval;
	}
	
	public void setFileInterval(Integer fileInterval){
		userSet.put("imqa_file_interval", true);
		
		// Clamps to the range 1 to 5: 8 becomes 5, 0 or any negative value becomes 1. The default
		// already sits at the maximum.
		if(fileInterval > 5) {
			fileInterval =5;
		}
		if(fileInterval < 1){
			fileInterval = 1; //minimum 1
		}
		this.fileInterval = fileInterval;
	}
	
	public Integer getMaximumEventCount() {
		return maximumEventCount;
	}

	public void setMaximumEventCount(Integer maximumEventCount) {
		userSet.put("imqa_maximum_event_count", true);

		// Stored without clamping, so zero or negative counts pass through.
		this.maximumEventCount = maximumEventCount;
	}

	/**
	 * set monitoring interval
	 * @param monitorInterval millisecond
	 */
	public void setMonitorInterval(int monitorInterval){
		userSet.put("imqa_monitor_interval", true);
		// The int is boxed into the Integer field, and getMonitorInterval unboxes it again.
		// Unboxing cannot fail because this field is only ever assigned 1000 or an int.
		this.monitorInterval = monitorInterval;
	}

	/**
	 * get monitor interval(millisecond)
	 * @return millisecond
     */

	public int getMonitorInterval(){
		return this.monitorInterval;
	}

	/**
	 * set dump size (M byte)
	 * @param sizeMB M byte capacity
     */
	public void setDumpSizeMax(int sizeMB){
		userSet.put("imqa_dump_size_max", true);
		// A size in megabytes, stored without bounds.
		dumpSizeMax = sizeMB;
	}

	/**
	 * get dump size (M byte)
	 * @return M byte
     */
	public int getDumpSizeMax(){
		return dumpSizeMax;
	}

	public void setBehaviorLengthMax(int length){
		userSet.put("imqa_behavior_max", true);
		// Stored as given, including zero or negative lengths.
		behaviorLengthMax = length;
	}

	public int getBehaviorLengthMax(){
		return behaviorLengthMax;
	}

	public Integer getCpuCollectLevel() {
		return cpuCollectLevel;
	}

	public void setCpuCollectLevel(Integer cpuCollectLevel) {
		userSet.put("imqa_cpu_collect_level", true);
		// Only a floor is applied: 3 becomes 10 and 40 stays 40. The field default 0 lies below
		// this floor, so the getter returns 0 until this setter runs and at least 10 afterwards.
		if(cpuCollectLevel<10){
			cpuCollectLevel=10;
		}
		this.cpuCollectLevel = cpuCollectLevel;
	}

	public Integer getMemoryCollectLevel() {
		return memoryCollectLevel;
	}

	public void setMemoryCollectLevel(Integer memoryCollectLevel) {
		userSet.put("imqa_memory_collect_level", true);
		// Same floor rule with 15: 5 becomes 15, and before any call the getter still returns the
		// default 0.
		if(memoryCollectLevel<15){
			memoryCollectLevel=15;
		}
		this.memoryCollectLevel = memoryCollectLevel;
	}

	public Integer getFpsCollectLevel() {
		return fpsCollectLevel;
	}

	public void setFpsCollectLevel(Integer fpsCollectLevel) {
		userSet.put("imqa_fps_collect_level", true);
		// Floor of 50: 30 becomes 50 and 60 stays; while unset, the getter returns 0.
		if(fpsCollectLevel<50){
			fpsCollectLevel=50;
		}
		this.fpsCollectLevel = fpsCollectLevel;
	}

	public Integer getRandomCollect() {
		// Null until setRandomCollect runs; after that it is a value from 1 to 100.
		return this.randomCollect;
		
	}

	public void setRandomCollect(int randomCollect) {
		userSet.put("imqa_random_collect", true);
		// Clamps into the range 1 to 100: 150 becomes 100, 0 becomes 1, and 37 stays.
		if(randomCollect > 100)
			randomCollect = 100;
		if(randomCollect < 1)
			randomCollect = 1;
		
		this.randomCollect = randomCollect; 
		
	}

	
	/**
	 * This option is deprecated.
	 * @param buildType
	 */
	@Deprecated
	public void setRunMode(boolean buildType) {
		// Same effect as setBuildType(boolean), but imqa_buildType is not marked in userSet.
		this.buildType = buildType;
	}

	/**
	 * This option is deprecated.
	 * @param buildType
	 */
	@Deprecated
	public void setRunMode(String buildType) {
		// Maps "debug" to true and anything else to false, as setBuildType(String) does. It
		// leaves userSet untouched.
		if (buildType.equals("debug"))
			this.buildType = true;
		else
			this.buildType = false;
	}

	/**
	 * This option is deprecated.
	 */
	@Deprecated
	public boolean isSetRunMode() {
		// buildType starts as false and no setter stores null, so this returns true.
		if (buildType == null)
			return false;
		return true;
	}

	/**
	 * This option is deprecated.
	 */
	@Deprecated
	public boolean getRunMode() {
		// Reads the same field as getBuildType.
		return buildType;
	}


	/**
	 *
	 * [imqa_print_crash_log]
	 * Whether the crash log is printed to the log output.
	 *
	 */
	public void setPrintCrashLog(boolean printCrashLog) {
		userSet.put("imqa_print_crash_log", true);
		this.printCrashLog = printCrashLog;
	}

	public boolean isSetPrintCrashLog() {
		// This returns the flag itself, with false for null, so it gives the same answer as
		// getPrintCrashLog. printCrashLog starts false and its setter takes a primitive, so null
		// does not occur.
		if (printCrashLog == null)
			return false;
		return printCrashLog;
	}

	public boolean getPrintCrashLog() {
		return printCrashLog;
	}


	/**
	 *
	 * [imqa_crash_server_url]
	 * Server url the crash log is uploaded to.
	 */
	public void setCrashServerUrl(String crashServerUrl) {
		// Same parsing, rebuilding and fallback defaults as setServerUrl, but the result goes to
		// crashServerUrl and imqaCrashServer is left unchanged.
		userSet.put("imqa_crash_server_url", true);
		String protocol = "http";
		String port = "-1"; // use default port
		String host = "collector.example";
		String rootPath = "";
		try {
			URL url=new URL(crashServerUrl);
			protocol=url.toURI().getScheme();
			host=url.getHost();
			port=url.getPort()+"";
			rootPath = url.toURI().getPath(); //here we get the path with path parameters
			rootPath = rootPath.replaceAll("/+", "/"); // replace continuous '/' to single '/'
			if(rootPath.length()>0){
				rootPath = rootPath.substring(1); //remove first '/'
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		String completeUrl = protocol +"://" + host;
		if (!port.equals("-1")) {
			completeUrl+=":"+port;
		}
		if(rootPath.length()>0){
			completeUrl+="/"+rootPath; // append the root path when there is one
		}
		this.crashServerUrl = completeUrl;
	}

	public boolean isSetCrashServerUrl() {
		// crashServerUrl starts non-null and setCrashServerUrl always assigns a built string, so
		// this returns true.
		if (crashServerUrl == null)
			return false;
		return true;
	}

	public String getCrashServerUrl() {
		return crashServerUrl;
	}


	/**
	 *
	 * [imqa_crash_direct_upload]
	 * Whether the crash log is uploaded directly.
	 */
	public void setCrashDirectUploadFlag(boolean crashDirectUpload) {
		userSet.put("imqa_crash_direct_upload", true);
		this.crashDirectUpload = crashDirectUpload;
	}

	public boolean getCrashDirectUploadFlag() {
		return crashDirectUpload;
	}

	/**
	 * [imqa_anr_on]
	 * set anr on/off, default is 'on'
	 *
	 * @param watchDogOn turn on watchdog is, default is true
	 */
	public void setAnrOn(boolean watchDogOn) {
		userSet.put("imqa_anr_on", true);
		anrOn = watchDogOn;
	}

	public boolean getAnrOn(){
		return anrOn;
	}

	public Boolean getSaveInternal() {
		return saveInternal;
	}
	/**
	 * Save configurations on internal storage
	 * @param saveInternal
	 */
	public void setSaveInternal(boolean saveInternal) {
		userSet.put("imqa_save_internal", true);
		this.saveInternal = saveInternal;
	}

    public boolean isHttpAddon() {
        return httpAddon;
    }

    public void setHttpAddon(boolean httpAddon) {
	    userSet.put("imqa_http_addon", true);
        this.httpAddon = httpAddon;
    }

	public AddonFinder.Addon getHttpAddonType() {
		return this.httpAddonType;
	}

	public void setHttpAddonType(AddonFinder.Addon httpAddon) {
		// setHttpAddon and this method share the imqa_http_addon key, so a marked key does not say
		// which of the two was set.
		userSet.put("imqa_http_addon", true);
		this.httpAddonType = httpAddon;
	}

	public boolean isForceHttps() {
		return forceHttps;
	}

	public void setForceHttps(boolean forceHttps) {
		userSet.put("imqa_force_https",true);
		this.forceHttps = forceHttps;
	}

	/**
	 * Returns the live list; changes made through it are not recorded in userSet.
	 */
	public ArrayList<Integer> getOSVersionLimitList() {
		return this.osVersionLimitList;
	}
	public OSProhibitList getOSProhibitVersionLimitList(){
	    return this.osProhibitVersionLimitList;
    }

	public void addOSVersionLimitList(int osVersion) {
		userSet.put("imqa_os_version_limit_list", true);

		// Appends even when the version is already present.
		this.osVersionLimitList.add(osVersion);
	}

	public void addOSVersionLimitList(Integer[] osVersion) {
		userSet.put("imqa_os_version_limit_list", true);

		// The whole array is appended in order, and null elements are kept. A null array throws
		// NullPointerException after the key is marked.
		this.osVersionLimitList.addAll(Arrays.asList(osVersion));
	}

	public ArrayList<String> getAppVersionLimitList() {
		return this.AppVersionLimitList;
	}

	public void addAppVersionLimitList(String appVersion) {
		userSet.put("imqa_app_version_limit_list", true); 

		this.AppVersionLimitList.add(appVersion);
	}
	public void addAppVersionLimitList(String[] appVersionList) {
		userSet.put("imqa_app_version_limit_list", true); 

		// Appends every element, with the same null and duplicate behaviour as
		// addOSVersionLimitList(Integer[]).
		this.AppVersionLimitList.addAll(Arrays.asList(appVersionList));
	}

	/**
	 * Live list, like the other list getters.
	 */
	public ArrayList<AccessPoint> getWifiLimitList() {
		return this.WifiLimitList;
	}
	public void addWifiLimitList(AccessPoint wifi) {
		userSet.put("imqa_wifi_limit_list", true);

		this.WifiLimitList.add(wifi);	
	}
	public void addWifiLimitList(AccessPoint[] wifiList) {
		userSet.put("imqa_wifi_limit_list", true);

		this.WifiLimitList.addAll(Arrays.asList(wifiList));
	}

	public URLBlacklist getURLBlacklist() {
		return this.urlBlackLists;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		// A null date is stored and still marks the key.
		userSet.put("imqa_end_date", true); 
		this.endDate = endDate;
	}

	public Boolean getDataCollection() {
		return this.dataCollection;
	}

	public void setDataCollection(Boolean dataCollection) {
		// Unlike the option setters, this one leaves userSet untouched.
		this.dataCollection = dataCollection;
	}

	public void setUserSetting(String key, boolean flag) {
		// Writes any key with any flag, including false or keys no setter uses, and overwrites an
		// earlier marker.
		userSet.put(key, flag);
	}

	public Map<String, Boolean> getUserSetting() {
		// Returns the map itself, so callers see markers added later and can also change them.
		return userSet;
	}

    public void setCompressZstd(Boolean zstd) {
	    // The Boolean is unboxed into a primitive field, so null throws NullPointerException;
	    // userSet is not marked.
	    this.compressZstd=zstd;
    }

    public Boolean getCompressZstd() {
        return compressZstd;
    }

}
