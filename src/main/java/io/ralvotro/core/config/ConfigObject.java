/*
 * Parses a JSON configuration string once and copies the recognised keys onto an IMQAOption
 * through its setters. It covers flags, levels, intervals, server addresses, an end date and two
 * version limit lists. Keys are read one by one in a fixed order, and each is applied only if
 * present, so absent keys leave the option's current value alone. Parse failures in the
 * constructor and type errors in setConfig are caught rather than thrown. As a result, the option
 * may end up with only part of the configuration applied.
 */
package io.ralvotro.core.config;

import io.ralvotro.core.IMQAOption;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigObject {
    /**
     * Starts as an empty object, so if the constructor's parse fails, setConfig finds no keys and
     * returns the option unchanged.
     */
    JSONObject configJson = new JSONObject();

    /**
     * A malformed or null string leaves configJson empty rather than failing construction, because
     * the JSONException is only printed.
     */
    public ConfigObject(String configStr) {
        try {
            this.configJson = new JSONObject(configStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the passed option in place and returns that same instance so calls can be chained.
     * Order matters: all reads share one try block. For example, if "behavior_max" holds "abc",
     * getInt throws and the catch ends the method. The three earlier keys ("anr_on",
     * "app_memory_collect", "app_cpu_collect") are already applied, and every later key is
     * skipped.
     */
    public IMQAOption setConfig(IMQAOption imqaOption) {
        try {
            // The has() check keeps an absent key from throwing. It also means the key's value is
            // left as it was in imqaOption.
            if (this.configJson.has("anr_on")) {
                imqaOption.setAnrOn(this.configJson.getBoolean("anr_on"));
            }
            if (this.configJson.has("app_memory_collect")) {
                imqaOption.setAppMemoryCollect(this.configJson.getBoolean("app_memory_collect"));
            }
            if (this.configJson.has("app_cpu_collect")) {
                imqaOption.setAppCpuCollect(this.configJson.getBoolean("app_cpu_collect"));
            }
            // The JSON key "behavior_max" feeds the setter for the maximum behaviour length.
            if (this.configJson.has("behavior_max")) {
                imqaOption.setBehaviorLengthMax(this.configJson.getInt("behavior_max"));
            }
            if (this.configJson.has("behavior_tracing")) {
                imqaOption.setBehaviorTracing(this.configJson.getBoolean("behavior_tracing"));
            }
            if (this.configJson.has("data_collection")) {
                imqaOption.setDataCollection(this.configJson.getBoolean("data_collection"));
            }
            if (this.configJson.has("battery_collect")) {
                imqaOption.setBatteryCollect(this.configJson.getBoolean("battery_collect"));
            }
            if (this.configJson.has("crash_collect")) {
                imqaOption.setCrashCollect(this.configJson.getBoolean("crash_collect"));
            }
            // Collection levels are plain integers, passed on without range checks.
            if (this.configJson.has("cpu_collect_level")) {
                imqaOption.setCpuCollectLevel(this.configJson.getInt("cpu_collect_level"));
            }
            if (this.configJson.has("crash_direct_upload")) {
                imqaOption.setCrashDirectUploadFlag(this.configJson.getBoolean("crash_direct_upload"));
            }
            if (this.configJson.has("crash_server_url")) {
                imqaOption.setCrashServerUrl(this.configJson.getString("crash_server_url"));
            }
            if (this.configJson.has("dump_interval")) {
                imqaOption.setDumpInterval(this.configJson.getInt("dump_interval"));
            }
            if (this.configJson.has("dump_size_max")) {
                imqaOption.setDumpSizeMax(this.configJson.getInt("dump_size_max"));
            }
            // The value must match the pattern year-month-day hour:minute:second, using a 24-hour
            // clock. It is read in the device's default time zone.
            if (this.configJson.has("end_date")) {
                try {
                    imqaOption.setEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.configJson.getString("end_date")));
                } catch (ParseException e ) {
                    // do nothing
                }
            }
            if (this.configJson.has("event_tracing")) {
                imqaOption.setEventTracing(this.configJson.getBoolean("event_tracing"));
            }
            if (this.configJson.has("fps_collect")) {
                imqaOption.setFpsCollect(this.configJson.getBoolean("fps_collect"));
            }
            if (this.configJson.has("file_interval")) {
                imqaOption.setFileInterval(this.configJson.getInt("file_interval"));
            }
            if (this.configJson.has("file_save")) {
                imqaOption.setFileSave(this.configJson.getBoolean("file_save"));
            }
            if (this.configJson.has("force_https")) {
                imqaOption.setForceHttps(this.configJson.getBoolean("force_https"));
            }
            if (this.configJson.has("fps_collect_level")) {
                imqaOption.setFpsCollectLevel(this.configJson.getInt("fps_collect_level"));
            }
            if (this.configJson.has("fragment_lifecycle_tracing")) {
                imqaOption.setFragmentLifecycleTracing(this.configJson.getBoolean("fragment_lifecycle_tracing"));
            }
            if (this.configJson.has("http_tracing")) {
                imqaOption.setHttpTracing(this.configJson.getBoolean("http_tracing"));
            }
            if (this.configJson.has("http_addon")) {
                imqaOption.setHttpAddon(this.configJson.getBoolean("http_addon"));
            }
            if (this.configJson.has("keep_file_on_fail")) {
                imqaOption.setKeepFileAtUploadFail(this.configJson.getBoolean("keep_file_on_fail"));
            }
            if (this.configJson.has("lifecycle_tracing")) {
                imqaOption.setLifecycleTracing(this.configJson.getBoolean("lifecycle_tracing"));
            }
            if (this.configJson.has("maximum_event_count")) {
                imqaOption.setMaximumEventCount(this.configJson.getInt("maximum_event_count"));
            }
            if (this.configJson.has("memory_collect_level")) {
                imqaOption.setMemoryCollectLevel(this.configJson.getInt("memory_collect_level"));
            }
            if (this.configJson.has("monitor_interval")) {
                imqaOption.setMonitorInterval(this.configJson.getInt("monitor_interval"));
            }
            if (this.configJson.has("monitor_thread")) {
                imqaOption.setMonitorThread(this.configJson.getBoolean("monitor_thread"));
            }
            if (this.configJson.has("network_collect")) {
                imqaOption.setNetworkCollect(this.configJson.getBoolean("network_collect"));
            }
            if (this.configJson.has("network_params")) {
                imqaOption.setNetworkParams(this.configJson.getBoolean("network_params"));
            }
            if (this.configJson.has("os_memory_collect")) {
                imqaOption.setOsMemoryCollect(this.configJson.getBoolean("os_memory_collect"));
            }
            if (this.configJson.has("os_cpu_collect")) {
                imqaOption.setOsCpuCollect(this.configJson.getBoolean("os_cpu_collect"));
            }
            if (this.configJson.has("print_crash_log")) {
                imqaOption.setPrintCrashLog(this.configJson.getBoolean("print_crash_log"));
            }
            // This key is camelCase ("printLog"), unlike the snake_case keys around it. A config
            // must use this exact spelling.
            if (this.configJson.has("printLog")) {
                imqaOption.setPrintLog(this.configJson.getBoolean("printLog"));
            }
            // The project key is read from "imqaKey", not from a key named after the setter.
            if (this.configJson.has("imqaKey")) {
                imqaOption.setProjectKey(this.configJson.getString("imqaKey"));
            }
            if (this.configJson.has("resource_tracing")) {
                imqaOption.setResourceTracing(this.configJson.getBoolean("resource_tracing"));
            }
            // The integer "data_collection_rate" is applied through setRandomCollect.
            if (this.configJson.has("data_collection_rate")) {
                imqaOption.setRandomCollect(this.configJson.getInt("data_collection_rate"));
            }
            if (this.configJson.has("stack_collect")) {
                imqaOption.setStackCollect(this.configJson.getBoolean("stack_collect"));
            }
            if (this.configJson.has("save_internal")) {
                imqaOption.setSaveInternal(this.configJson.getBoolean("save_internal"));
            }
            // "mpm_server_url" sets the general server URL. "crash_server_url" is handled
            // separately above.
            if (this.configJson.has("mpm_server_url")) {
                imqaOption.setServerUrl(this.configJson.getString("mpm_server_url"));
            }
            if (this.configJson.has("socket_tracing")) {
                imqaOption.setSocketTracing(this.configJson.getBoolean("socket_tracing"));
            }
            if (this.configJson.has("upload_by_cellular")) {
                imqaOption.setUploadByCellular(this.configJson.getBoolean("upload_by_cellular"));
            }
            // "upload_period" is read as a boolean, not as a duration.
            if (this.configJson.has("upload_period")) {
                imqaOption.setUploadPeriod(this.configJson.getBoolean("upload_period"));
            }
            if (this.configJson.has("upload_type")) {
                imqaOption.setUploadType(this.configJson.getString("upload_type"));
            }
            if (this.configJson.has("webview_http")) {
                imqaOption.setWebViewHttp(this.configJson.getBoolean("webview_http"));
            }
            // Copies the JSON array element by element into a String array of the same length. An
            // empty array yields a zero-length array that is still passed to
            // addAppVersionLimitList.
            if (this.configJson.has("app_version_limit_list")) {
                JSONArray avl = this.configJson.getJSONArray("app_version_limit_list");
                String[] avlArr = new String[avl.length()];
                for (int i = 0; i < avl.length(); i ++) {
                    avlArr[i] = avl.getString(i);
                }
                imqaOption.addAppVersionLimitList(avlArr);
            }
            // The same copy pattern as above, but into Integer values via getInt, so each entry
            // must be numeric or the JSONException ends the whole method.
            if (this.configJson.has("os_version_limit_list")) {
                JSONArray ovl = this.configJson.getJSONArray("os_version_limit_list");
                Integer[] ovlArr = new Integer[ovl.length()];
                for (int i = 0; i < ovl.length(); i ++) {
                    ovlArr[i] = ovl.getInt(i);
                }
                imqaOption.addOSVersionLimitList(ovlArr);
            }
        } catch (JSONException e) {
        }

        return imqaOption;
    }
}
