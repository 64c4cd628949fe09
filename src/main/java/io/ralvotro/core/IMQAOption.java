/*
 * Holds the configuration for a telemetry collector: upload targets, feature toggles, sampling
 * levels, intervals and version or network limits. Callers set values through the setters and the
 * rest of the program reads them through the getters. Most setters also record a key in a shared
 * map, so other code can tell which options were set explicitly and which still hold defaults.
 * Numeric setters clamp their input into fixed ranges. The two server URL setters rebuild the
 * address from its parsed parts and fall back to a default address when parsing fails.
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

  /**
   * Maps a setting key to whether that setting was set explicitly. The setters always store true.
   * Only setUserSetting can store false. setLogOption, setAnrTimeoutInterval, setDataCollection,
   * setCompressZstd and the setRunMode overloads change their values without adding a key. Some
   * setters share a key, so that key alone cannot tell which of them ran.
   */
  private Map<String, Boolean> userSet = new HashMap<>();
  /**
   * True means debug. The String setters yield true only for the exact, case-sensitive text
   * "debug".
   */
  private Boolean buildType = false;
  private Boolean dataCollection = false;
  private Boolean printLog = false;
  private LogOption logOption = new LogOption();
  private String serverUrl = "http://collector.telemetry.example";
  private String imqaCrashServer = "http://collector.telemetry.example";
  private String projectKey = "NO_KEY";
  private String imqaKey = "IMQA_KEY_PLACEHOLDER";
  private String uploadType = "http";
  private boolean remoteConfig = false;
  private int timeout = 3000;
  private Boolean uploadByCellular = true;
  private Boolean uploadPeriod = false;
  private Boolean keepFileUploadFail = true;
  private Boolean crashCollect = true;
  private Boolean monitorThread = true;
  private Boolean webViewHttp = false;
  private Boolean socketTracing = false;
  private Boolean httpTracing = true;
  private Boolean networkParams = false;
  private Boolean resourceTracing = true;
  private Boolean stackCollect = true;
  private Boolean appMemoryCollect = true;
  private Boolean osMemoryCollect = true;
  private Boolean appCpuCollect = true;
  private Boolean osCpuCollect = true;
  private Boolean batteryCollect = true;
  private Boolean networkCollect = true;
  private Boolean fpsCollect = true;
  private Boolean fileSave = true;
  private Boolean lifecycleTracing = true;
  private Boolean eventTracing = true;
  private Boolean behaviorTracing = true;
  private Boolean fragmentLifecycleTracing = true;
  private Boolean saveInternal = true;
  private Boolean forceHttps = false;
  private Integer dumpInterval = 5000;
  private Integer fileInterval = 5;
  private Integer maximumEventCount = 1000;
  private Integer monitorInterval = 1000;
  private Integer dumpSizeMax = 10; // MB
  private Integer behaviorLengthMax = 15;
  private Integer anrTimeoutInterval = 5000;
  private Integer cpuCollectLevel = 0;
  private Integer memoryCollectLevel = 0;
  private Integer fpsCollectLevel = 0;
  /**
   * Stays null until setRandomCollect runs, so getRandomCollect can return null. After that call
   * it always holds a value from 1 to 100.
   */
  private Integer randomCollect;

  /**
   * The getters return these collections themselves, so callers can change them in place. Such
   * changes add nothing to userSet, unlike the add methods.
   */
  private ArrayList<Integer> osVersionLimitList = new ArrayList<>();
  private OSProhibitList osProhibitVersionLimitList = new OSProhibitList();
  private ArrayList<String> appVersionLimitList = new ArrayList<>();
  private ArrayList<AccessPoint> wifiLimitList = new ArrayList<>();
  private URLBlacklist urlBlackLists = new URLBlacklist();

  /**
   * Null means no end date has been set.
   */
  private Date endDate = null;

  private Boolean printCrashLog = false;
  private String crashServerUrl = "http://collector.telemetry.example";
  private boolean crashDirectUpload = true;

  private boolean anrOn = true;
  private boolean httpAddon = false;
  private AddonFinder.Addon httpAddonType = AddonFinder.Addon.IMQA;

  private boolean compressZstd = false;

  public boolean getBuildType() {
    return this.buildType;
  }

  public void setBuildType(boolean buildType) {
    userSet.put("imqa_buildType",true);
    this.buildType = buildType;
  }
  /**
   * Any text other than "debug", including "Debug", selects false. A null argument throws
   * NullPointerException after the key has already been recorded.
   */
  public void setBuildType(String buildType) {
    userSet.put("imqa_buildType",true);
    if (buildType.equals("debug")) {
      this.buildType = true;
    } else {
      this.buildType = false;
    }
  }
  public boolean getPrintLog() {
    return this.printLog;
  }
  public void setPrintLog(boolean printLog) {
    userSet.put("imqa_printLog",true);
    this.printLog = printLog;
  }
  public LogOption getLogOption() {
    return this.logOption;
  }
  public void setLogOption(LogOption logOption) {
    this.logOption = logOption;
  }
  public String getServerUrl() {
    return this.serverUrl;
  }
  public void setServerUrl(String serverUrl) {
    // The key is recorded before parsing, so it is present even when the input is unparsable and
    // the defaults are stored.
    userSet.put("imqa_mpm_server_url",true);
    final String DEFAULT_PROTOCOL = "http";
    final String DEFAULT_HOST = "collector.telemetry.example";
    String protocol = DEFAULT_PROTOCOL;
    String host = DEFAULT_HOST;
    String port = "-1";
    String path = "";
    // Rebuild the URL from its parts; unparsable input keeps the defaults
    try {
      URL url = new URL(serverUrl);
      protocol = url.toURI().getScheme();
      host = url.getHost();
      port = url.getPort() + "";
      path = url.toURI().getPath();
      // Collapses runs of slashes. For example, "//api///v1/" becomes "/api/v1/".
      path = path.replaceAll("/+", "/");
      if (path.length() > 0) path = path.substring(1);
    } catch(MalformedURLException e) {
        e.printStackTrace();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    String urlString = protocol + "://" + host;
    if (!port.equals("-1")) urlString += ":"+port;
    if (path.length() > 0) urlString += "/"+path;
    this.serverUrl = urlString;
  }
  public String getImqaCrashServer() {
    return this.imqaCrashServer;
  }
  /**
   * Stores the text unchanged, with no parsing. It shares its userSet key with setCrashServerUrl,
   * but writes a separate field.
   */
  public void setImqaCrashServer(String crashUrl) {
    userSet.put("imqa_crash_server_url",true);
    this.imqaCrashServer = crashUrl;
  }
  public Boolean getUploadByCellular() {
    return this.uploadByCellular;
  }
  public void setUploadByCellular(Boolean cellular) {
    userSet.put("imqa_upload_by_cellular",true);
    this.uploadByCellular = cellular;
  }
  public Boolean getUploadPeriod() {
    return this.uploadPeriod;
  }
  public void setUploadPeriod(Boolean uploadPeriod) {
    userSet.put("imqa_upload_period",true);
    this.uploadPeriod = uploadPeriod;
  }
  public Boolean getKeepFileAtUploadFail() {
    return this.keepFileUploadFail;
  }
  public void setKeepFileAtUploadFail(Boolean keepFileUploadFail) {
    userSet.put("imqa_keep_file_on_fail",true);
    this.keepFileUploadFail = keepFileUploadFail;
  }
  public String getUploadType() {
    return this.uploadType;
  }
  public void setUploadType(String upload) {
    userSet.put("imqa_upload_type",true);
    this.uploadType = upload;
  }
  public boolean getRemoteConfig() {
    return this.remoteConfig;
  }
  public void setRemoteConfig(boolean enable) {
    userSet.put("imqa_remote_config",true);
    this.remoteConfig = enable;
  }
  public int getRemoteTimeout() {
    return this.timeout;
  }
  /**
   * The value is stored as given, with no clamping.
   */
  public void setRemoteTimeout(int timeout) {
    userSet.put("imqa_remote_timeout",true);
    this.timeout = timeout;
  }
  public Integer getAnrTimeoutInterval() {
    return anrTimeoutInterval;
  }
  public void setAnrTimeoutInterval(Integer anrTimeoutInterval) {
    this.anrTimeoutInterval = anrTimeoutInterval;
  }
  public boolean getCrashCollect() {
    return this.crashCollect;
  }
  public void setCrashCollect(boolean crashCollect) {
    userSet.put("imqa_crash_collect",true);
    this.crashCollect = crashCollect;
  }
  public Boolean getMonitorThread() {
    return this.monitorThread;
  }
  public void setMonitorThread(Boolean monitorThread) {
    userSet.put("imqa_monitor_thread",true);
    this.monitorThread = monitorThread;
  }
  @Deprecated
  public boolean getNetworkTracing() {
    return this.socketTracing;
  }
  @Deprecated
  public void setNetworkTracing(boolean networkTracing) {
    userSet.put("imqa_socket_tracing",true);
    this.socketTracing = networkTracing;
  }
  public boolean getSocketTracing() {
    return this.socketTracing;
  }
  public void setSocketTracing(boolean socketTracing) {
    userSet.put("imqa_socket_tracing",true);
    this.socketTracing = socketTracing;
  }
  public boolean getHttpTracing() {
    return this.httpTracing;
  }
  public void setHttpTracing(boolean networkWrapTracing) {
    userSet.put("imqa_http_tracing",true);
    this.httpTracing = networkWrapTracing;
  }
  public boolean getNetworkParams() {
    return this.networkParams;
  }
  public void setNetworkParams(boolean networkParams) {
    userSet.put("imqa_network_params",true);
    this.networkParams = networkParams;
  }
  public Boolean getWebViewHttp() {
    return this.webViewHttp;
  }
  public void setWebViewHttp(boolean webViewHttp) {
    userSet.put("imqa_webview_http",true);
    this.webViewHttp = webViewHttp;
  }
  public Boolean getResourceTracing() {
    return this.resourceTracing;
  }
  public void setResourceTracing(Boolean resourceTracing) {
    userSet.put("imqa_resource_tracing",true);
    this.resourceTracing = resourceTracing;
  }
  public Boolean getLifecycleTracing() {
    return this.lifecycleTracing;
  }
  public void setLifecycleTracing(Boolean lifecycleTracing) {
    userSet.put("imqa_lifecycle_tracing",true);
    this.lifecycleTracing = lifecycleTracing;
  }
  public Boolean getEventTracing() {
    return this.eventTracing;
  }
  public void setEventTracing(Boolean eventTracing) {
    userSet.put("imqa_event_tracing",true);
    this.eventTracing = eventTracing;
  }
  public Boolean getBehaviorTracing() {
    return this.behaviorTracing;
  }
  public void setBehaviorTracing(boolean behaviorTracing) {
    userSet.put("imqa_behavior_tracing",true);
    this.behaviorTracing = behaviorTracing;
  }
  public Boolean getFragmentLifecycleTracing() {
      return this.fragmentLifecycleTracing;
  }
  public void setFragmentLifecycleTracing(boolean fragmentTracing) {
    userSet.put("imqa_fragment_lifecycle_tracing",true);
    this.fragmentLifecycleTracing = fragmentTracing;
  }
  public Boolean isStackCollect() {
    return stackCollect;
  }
  public void setStackCollect(Boolean stackCollect) {
    userSet.put("imqa_stack_collect",true);
    this.stackCollect = stackCollect;
  }
  public Boolean isAppMemoryCollect() {
    return appMemoryCollect;
  }
  public void setAppMemoryCollect(Boolean appMemoryCollect) {
    userSet.put("imqa_app_memory_collect",true);
    this.appMemoryCollect = appMemoryCollect;
  }
  public Boolean isOsMemoryCollect() {
    return osMemoryCollect;
  }
  public void setOsMemoryCollect(Boolean osMemoryCollect) {
    userSet.put("imqa_os_memory_collect",true);
    this.osMemoryCollect = osMemoryCollect;
  }
  public Boolean isAppCpuCollect() {
    return appCpuCollect;
  }
  public void setAppCpuCollect(Boolean appCpuCollect) {
    userSet.put("imqa_app_cpu_collect",true);
    this.appCpuCollect = appCpuCollect;
  }
  public Boolean isOsCpuCollect() {
    return osCpuCollect;
  }
  public void setOsCpuCollect(Boolean osCpuCollect) {
    userSet.put("imqa_os_cpu_collect",true);
    this.osCpuCollect = osCpuCollect;
  }
  public Boolean isBatteryCollect() {
    return batteryCollect;
  }
  public void setBatteryCollect(Boolean batteryCollect) {
    userSet.put("imqa_battery_collect",true);
    this.batteryCollect = batteryCollect;
  }
  public Boolean isNetworkCollect() {
    return networkCollect;
  }
  public void setNetworkCollect(Boolean networkCollect) {
    userSet.put("imqa_network_collect",true);
    this.networkCollect = networkCollect;
  }
  public Boolean isFpsCollect() {
    return fpsCollect;
  }
  public void setFpsCollect(Boolean fpsCollect) {
    userSet.put("imqa_fps_collect", true);
    this.fpsCollect = fpsCollect;
  }
  public Boolean isFileSave() {
    return fileSave;
  }
  public void setFileSave(Boolean fileSave) {
    userSet.put("imqa_file_save", true);
    this.fileSave = fileSave;
  }
  public String getProjectKey() {
    return this.projectKey;
  }
  /**
   * Returns the value just assigned.
   */
  public String setProjectKey(String projectKey) {
    userSet.put("imqa_project_key",true);
    return this.projectKey = projectKey;
  }
  public String getIMQAKey() {
    return this.imqaKey;
  }
  public Integer getDumpInterval() {
    return dumpInterval;
  }
  public void setDumpInterval(Integer dumpInterval) {
    userSet.put("imqa_dump_interval", true);
    // Clamps the value into 1000 to 60000. For example, 500 becomes 1000 and 90000 becomes 60000.
    // A null argument fails when it is unboxed for the comparison, after the key has been
    // recorded.
    if(dumpInterval > 60000) dumpInterval = 60000;
    if(dumpInterval < 1000) dumpInterval = 1000;
    this.dumpInterval = dumpInterval;
  }
  public Integer getFileInterval() { return fileInterval;}
  public void setFileInterval(Integer fileInterval) {
    userSet.put("imqa_file_interval", true);
    // Clamps the value into 1 to 5. For example, 0 becomes 1 and 12 becomes 5.
    if(fileInterval > 5) fileInterval = 5;
    if(fileInterval < 1) fileInterval = 1;
    this.fileInterval = fileInterval;
  }
  public Integer getMaximumEventCount() {
    return maximumEventCount;
  }
  public void setMaximumEventCount(Integer maximumEventCount) {
    userSet.put("imqa_maximum_event_count", true);
    // No clamping is applied, so zero or negative counts are stored as given.
    this.maximumEventCount = maximumEventCount;
  }
  public int getMonitorInterval() { return monitorInterval; }
  public void setMonitorInterval(int monitorInterval) {
    userSet.put("imqa_monitor_interval", true);
    // Unlike dumpInterval, this value is stored with no range check.
    this.monitorInterval = monitorInterval;
  }
  public int getDumpSizeMax() {
    return dumpSizeMax;
  }
  public void setDumpSizeMax(int sizeMB) {
    userSet.put("imqa_dump_size_max", true);
    this.dumpSizeMax = sizeMB;
  }
  public int getBehaviorLengthMax() {
    return behaviorLengthMax;
  }
  public void setBehaviorLengthMax(int length) {
    userSet.put("imqa_behavior_max", true);
    this.behaviorLengthMax = length;
  }
  public Integer getCpuCollectLevel() {
    return cpuCollectLevel;
  }
  public void setCpuCollectLevel(Integer cpuCollectLevel) {
    userSet.put("imqa_cpu_collect_level", true);
    // Only a lower bound is applied. For example, 3 becomes 10 and 200 stays 200. The default of 0
    // lies below this floor, so it can only be seen before the setter runs.
    if(cpuCollectLevel < 10) cpuCollectLevel = 10;
    this.cpuCollectLevel = cpuCollectLevel;
  }
  public Integer getMemoryCollectLevel() {
    return memoryCollectLevel;
  }
  public void setMemoryCollectLevel(Integer memoryCollectLevel) {
    userSet.put("imqa_memory_collect_level", true);
    // Lower bound of 15, with no upper bound. For example, 4 becomes 15.
    if(memoryCollectLevel < 15) memoryCollectLevel = 15;
    this.memoryCollectLevel = memoryCollectLevel;
  }
  public Integer getFpsCollectLevel() {
    return fpsCollectLevel;
  }
  public void setFpsCollectLevel(Integer fpsCollectLevel) {
    userSet.put("imqa_fps_collect_level", true);
    // Lower bound of 50, with no upper bound. For example, 30 becomes 50.
    if(fpsCollectLevel < 50) fpsCollectLevel = 50;
    this.fpsCollectLevel = fpsCollectLevel;
  }
  public Integer getRandomCollect() {
    return randomCollect;
  }
  public void setRandomCollect(int randomCollect) {
    userSet.put("imqa_random_collect", true);
    // Clamps the value into 1 to 100. For example, 0 becomes 1 and 150 becomes 100.
    if(randomCollect > 100) randomCollect = 100;
    if(randomCollect < 1) randomCollect = 1;
    this.randomCollect = randomCollect;
  }

  @Deprecated
  public boolean isSetRunMode() {
    // buildType starts as false and every assignment to it stores a non-null value, so this
    // returns true.
    return buildType != null;
  }
  @Deprecated
  public boolean getRunMode() {
    return buildType;
  }
  /**
   * Writes the same field as setBuildType but records nothing in userSet. Code that checks the
   * imqa_buildType key will not see a change made here.
   */
  @Deprecated
  public void setRunMode(boolean runMode) {
    this.buildType = runMode;
  }
  @Deprecated
  public void setRunMode(String runMode) {
    // Matches "debug" in the same way as setBuildType(String). A null argument throws
    // NullPointerException.
    if (runMode.equals("debug")) {
      this.buildType = true;
    } else {
      this.buildType = false;
    }
  }

  public boolean isSetPrintCrashLog() {
    // Returns the flag's own value rather than whether it was set. The field starts as false and
    // only receives primitive values, so the null branch is not reached through this class's
    // setters.
    return printCrashLog == null ? false :printCrashLog;
  }
  public boolean getPrintCrashLog() {
    return this.printCrashLog;
  }
  public void setPrintCrashLog(boolean printCrashLog) {
    userSet.put("imqa_print_crash_log", true);
    this.printCrashLog = printCrashLog;
  }
  public boolean isSetCrashServerUrl() {
    // True whenever the field is non-null. The default is non-null and setCrashServerUrl always
    // stores a built string, so the result is true.
    return crashServerUrl == null ? false : true;
  }
  public String getCrashServerUrl() {
    return this.crashServerUrl;
  }
  public void setCrashServerUrl(String crashServerUrl) {
    userSet.put("imqa_crash_server_url",true);
    final String DEFAULT_PROTOCOL = "http";
    final String DEFAULT_HOST = "collector.telemetry.example";
    String protocol = DEFAULT_PROTOCOL;
    String host = DEFAULT_HOST;
    String port = "-1";
    String path = "";
    // Rebuild the URL from its parts; unparsable input keeps the defaults
    try {
      URL url = new URL(crashServerUrl);
      protocol = url.toURI().getScheme();
      host = url.getHost();
      port = url.getPort() + "";
      path = url.toURI().getPath();
      path = path.replaceAll("/+", "/");
      if (path.length() > 0) path = path.substring(1);
    } catch(MalformedURLException e) {
      e.printStackTrace();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    String urlString = protocol + "://" + host;
    if (!port.equals("-1")) urlString += ":"+port;
    if (path.length() > 0) urlString += "/"+path;
    this.crashServerUrl = urlString;
  }

  public boolean getCrashDirectUploadFlag() {
    return crashDirectUpload;
  }
  public void setCrashDirectUploadFlag(boolean crashDirectUpload) {
    userSet.put("imqa_crash_direct_upload",true);
    this.crashDirectUpload = crashDirectUpload;
  }

  public boolean getAnrOn() {
    return anrOn;
  }
  /**
   * The parameter name differs, but it sets the anrOn flag.
   */
  public void setAnrOn(boolean watchDogOn) {
    userSet.put("imqa_anr_on",true);
    this.anrOn = watchDogOn;
  }
  public Boolean getSaveInternal() {return saveInternal; }
  public void setSaveInternal(boolean saveInternal) {
    userSet.put("imqa_save_internal",true);
    this.saveInternal = saveInternal;
  }

  public boolean isHttpAddon() {
    return httpAddon;
  }
  public void setHttpAddon(boolean httpAddon) {
    userSet.put("imqa_http_addon",true);
    this.httpAddon = httpAddon;
  }
  public AddonFinder.Addon getHttpAddonType() {
    return httpAddonType;
  }
  public void setHttpAddonType(AddonFinder.Addon httpAddonType) {
    // Shares the imqa_http_addon key with setHttpAddon. Setting either one marks that key.
    userSet.put("imqa_http_addon",true);
    this.httpAddonType = httpAddonType;
  }
  public boolean isForceHttps() {
    return  forceHttps;
  }
  public void setForceHttps(boolean forceHttps) {
    userSet.put("imqa_force_https",true);
    this.forceHttps = forceHttps;
  }
  public ArrayList<Integer> getOSVersionLimitList() {
    return osVersionLimitList;
  }
  public OSProhibitList getOSProhibitVersionLimitList() {
    return osProhibitVersionLimitList;
  }
  /**
   * Duplicates are appended, not merged. The same holds for every add method below.
   */
  public void addOSVersionLimitList(int osVersion) {
    userSet.put("imqa_os_version_limit_list",true);
    osVersionLimitList.add(osVersion);
  }
  /**
   * Appends the array elements in their order. The list grows and is never cleared by this class.
   */
  public void addOSVersionLimitList(Integer[] osVersion) {
    userSet.put("imqa_os_version_limit_list",true);
    osVersionLimitList.addAll(Arrays.asList(osVersion));
  }
  public ArrayList<String> getAppVersionLimitList() {
    return appVersionLimitList;
  }
  public void addAppVersionLimitList(String appVersion) {
    userSet.put("imqa_app_version_limit_list",true);
    appVersionLimitList.add(appVersion);
  }
  /**
   * Appends each array element in order after any earlier entries.
   */
  public void addAppVersionLimitList(String[] appVersionList) {
    userSet.put("imqa_app_version_limit_list",true);
    appVersionLimitList.addAll(Arrays.asList(appVersionList));
  }
  public ArrayList<AccessPoint> getWifiLimitList() {
    return wifiLimitList;
  }
  public void addWifiLimitList(AccessPoint wifi) {
    userSet.put("imqa_wifi_limit_list",true);
    wifiLimitList.add(wifi);
  }
  /**
   * Appends the given access points after any earlier entries. None are removed or de-duplicated.
   */
  public void addWifiLimitList(AccessPoint[] wifiList) {
    userSet.put("imqa_wifi_limit_list",true);
    wifiLimitList.addAll(Arrays.asList(wifiList));
  }

  /**
   * Returns the blacklist object itself. Changes made to it are not recorded in userSet.
   */
  public URLBlacklist getURLBlacklist() {
    return this.urlBlackLists;
  }
  public Date getEndDate() { return endDate; }

  /**
   * Stores the given Date reference. A caller that later mutates that Date also changes this
   * option.
   */
  public void setEndDate(Date endDate) {
    userSet.put("imqa_end_date",true);
    this.endDate = endDate;
  }
  public Boolean getDataCollection() { return this.dataCollection;}

  /**
   * Records nothing in userSet, so an explicit value here cannot be told apart from the default
   * false.
   */
  public void setDataCollection(Boolean dataCollection) {
    this.dataCollection = dataCollection;
  }

  /**
   * Lets callers set any key directly, including keys no setter uses. Passing false overwrites a
   * true that a setter recorded.
   */
  public void setUserSetting(String key, boolean isSet) {
    userSet.put(key, isSet);
  }
  /**
   * Returns the live map. Changes made by the caller affect what later readers see.
   */
  public Map<String, Boolean> getUserSetting() {
    return userSet;
  }

  public Boolean getCompressZstd() {
    return compressZstd;
  }
  /**
   * Accepts null. getCompressZstd then returns null to its caller.
   */
  public void setCompressZstd(Boolean compress) {
    compressZstd = compress;
  }
}
