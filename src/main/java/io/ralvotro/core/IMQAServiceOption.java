/*
 * Fills an IMQAOption from the host app's string resources during setup. initOption goes through a
 * fixed set of resource names in the given package. For each one that exists, it parses the text
 * and passes it to the matching setter or add method. Any name already present as a key in the
 * option's user-setting map is skipped, so values set there take priority over resources. The
 * private helpers turn a name into a resource id and convert resource text into a boolean, an int,
 * a string, a comma-split array or an array of AccessPoint objects decoded from JSON.
 */
package io.ralvotro.core;

import android.content.Context;

import io.ralvotro.core.network.AccessPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMQAServiceOption {

    /**
     * Changes imqaOption in place and returns nothing. packageName must name the package whose
     * resources hold the imqa_* strings, because every lookup is by name in that package. Parse
     * failures are not caught here: a non-numeric int or list resource raises
     * NumberFormatException, and an unreadable end date raises IllegalArgumentException. Either
     * one ends the call, so the blocks after the failing one are not applied.
     */
    public static void initOption(Context context, String packageName, IMQAOption imqaOption) {
        int id;
        // Only the keys of this map are consulted and its Boolean values are never read, so a key
        // mapped to false still blocks the resource value.
        Map<String, Boolean> userSetting = imqaOption.getUserSetting();

        // Every block follows one pattern. It skips the option when its key is in the map.
        // Otherwise it resolves the resource id and applies the value only when the id is
        // non-zero, so a missing resource leaves the option's current value as it was.
        if (!userSetting.containsKey("imqa_project_key")) {
            id = getResId(context, packageName, "imqa_project_key");
            if (id != 0) {
                imqaOption.setProjectKey(getResString(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_crash_server_url")) {
            id = getResId(context, packageName, "imqa_crash_server_url");
            if (id != 0) {
                imqaOption.setCrashServerUrl(getResString(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_mpm_server_url")) {
            id = getResId(context, packageName, "imqa_mpm_server_url");
            if (id != 0) {
                imqaOption.setServerUrl(getResString(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_buildType")) {
            id = getResId(context, packageName, "imqa_buildType");
            if (id != 0) {
                // Boolean options go through Boolean.parseBoolean, so only "true" in any letter
                // case gives true. "1", "yes" or a misspelling quietly gives false instead of
                // failing.
                imqaOption.setBuildType(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_anr_on")) {
            id = getResId(context, packageName, "imqa_anr_on");
            if (id != 0) {
                imqaOption.setAnrOn(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_app_cpu_collect")) {
            id = getResId(context, packageName, "imqa_app_cpu_collect");
            if (id != 0) {
                imqaOption.setAppCpuCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_os_cpu_collect")) {
            id = getResId(context, packageName, "imqa_os_cpu_collect");
            if (id != 0) {
                imqaOption.setOsCpuCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_app_memory_collect")) {
            id = getResId(context, packageName, "imqa_app_memory_collect");
            if (id != 0) {
                imqaOption.setAppMemoryCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_os_memory_collect")) {
            id = getResId(context, packageName, "imqa_os_memory_collect");
            if (id != 0) {
                imqaOption.setOsMemoryCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_behavior_tracing")) {
            id = getResId(context, packageName, "imqa_behavior_tracing");
            if (id != 0) {
                imqaOption.setBehaviorTracing(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_event_tracing")) {
            id = getResId(context, packageName, "imqa_event_tracing");
            if (id != 0) {
                imqaOption.setEventTracing(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_file_save")) {
            id = getResId(context, packageName, "imqa_file_save");
            if (id != 0) {
                imqaOption.setFileSave(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_force_https")) {
            id = getResId(context, packageName, "imqa_force_https");
            if (id != 0) {
                imqaOption.setForceHttps(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_fps_collect")) {
            id = getResId(context, packageName, "imqa_fps_collect");
            if (id != 0) {
                imqaOption.setFpsCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_fragment_lifecycle_tracing")) {
            id = getResId(context, packageName, "imqa_fragment_lifecycle_tracing");
            if (id != 0) {
                imqaOption.setFragmentLifecycleTracing(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_http_addon")) {
            id = getResId(context, packageName, "imqa_http_addon");
            if (id != 0) {
                imqaOption.setHttpAddon(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_http_tracing")) {
            id = getResId(context, packageName, "imqa_http_tracing");
            if (id != 0) {
                imqaOption.setHttpTracing(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_socket_tracing")) {
            id = getResId(context, packageName, "imqa_socket_tracing");
            if (id != 0) {
                imqaOption.setSocketTracing(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_keep_file_on_fail")) {
            id = getResId(context, packageName, "imqa_keep_file_on_fail");
            if (id != 0) {
                imqaOption.setKeepFileAtUploadFail(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_lifecycle_tracing")) {
            id = getResId(context, packageName, "imqa_lifecycle_tracing");
            if (id != 0) {
                imqaOption.setLifecycleTracing(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_monitor_thread")) {
            id = getResId(context, packageName, "imqa_monitor_thread");
            if (id != 0) {
                imqaOption.setMonitorThread(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_network_collect")) {
            id = getResId(context, packageName, "imqa_network_collect");
            if (id != 0) {
                imqaOption.setNetworkCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_network_params")) {
            id = getResId(context, packageName, "imqa_network_params");
            if (id != 0) {
                imqaOption.setNetworkParams(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_battery_collect")) {
            id = getResId(context, packageName, "imqa_battery_collect");
            if (id != 0) {
                imqaOption.setBatteryCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_save_internal")) {
            id = getResId(context, packageName, "imqa_save_internal");
            if (id != 0) {
                imqaOption.setSaveInternal(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_upload_period")) {
            id = getResId(context, packageName, "imqa_upload_period");
            if (id != 0) {
                // This option is read through getResBoolean like the flags above it, so its
                // resource must hold true or false text.
                imqaOption.setUploadPeriod(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_printLog")) {
            id = getResId(context, packageName, "imqa_printLog");
            if (id != 0) {
                imqaOption.setPrintLog(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_resource_tracing")) {
            id = getResId(context, packageName, "imqa_resource_tracing");
            if (id != 0) {
                imqaOption.setResourceTracing(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_stack_collect")) {
            id = getResId(context, packageName, "imqa_stack_collect");
            if (id != 0) {
                imqaOption.setStackCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_upload_by_cellular")) {
            id = getResId(context, packageName, "imqa_upload_by_cellular");
            if (id != 0) {
                imqaOption.setUploadByCellular(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_webview_http")) {
            id = getResId(context, packageName, "imqa_webview_http");
            if (id != 0) {
                imqaOption.setWebViewHttp(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_behavior_max")) {
            id = getResId(context, packageName, "imqa_behavior_max");
            if (id != 0) {
                // Integer options from here on are parsed with Integer.parseInt: "500" gives 500,
                // while "500ms", " 500" or an empty string throw NumberFormatException out of
                // initOption.
                imqaOption.setBehaviorLengthMax(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_cpu_collect_level")) {
            id = getResId(context, packageName, "imqa_cpu_collect_level");
            if (id != 0) {
                imqaOption.setCpuCollectLevel(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_dump_interval")) {
            id = getResId(context, packageName, "imqa_dump_interval");
            if (id != 0) {
                imqaOption.setDumpInterval(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_dump_size_max")) {
            id = getResId(context, packageName, "imqa_dump_size_max");
            if (id != 0) {
                imqaOption.setDumpSizeMax(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_file_interval")) {
            id = getResId(context, packageName, "imqa_file_interval");
            if (id != 0) {
                imqaOption.setFileInterval(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_monitor_interval")) {
            id = getResId(context, packageName, "imqa_monitor_interval");
            if (id != 0) {
                imqaOption.setMonitorInterval(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_fps_collect_level")) {
            id = getResId(context, packageName, "imqa_fps_collect_level");
            if (id != 0) {
                imqaOption.setFpsCollectLevel(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_memory_collect_level")) {
            id = getResId(context, packageName, "imqa_memory_collect_level");
            if (id != 0) {
                imqaOption.setMemoryCollectLevel(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_maximum_event_count")) {
            id = getResId(context, packageName, "imqa_maximum_event_count");
            if (id != 0) {
                imqaOption.setMaximumEventCount(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_random_collect")) {
            id = getResId(context, packageName, "imqa_random_collect");
            if (id != 0) {
                imqaOption.setRandomCollect(getResInt(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_app_version_limit_list")) {
            id = getResId(context, packageName, "imqa_app_version_limit_list");
            if (id != 0) {
                // Version entries stay strings, split on commas without trimming: "1.0.0,1.2"
                // gives {"1.0.0", "1.2"}, while "1.0, 1.2" keeps the leading space in " 1.2".
                imqaOption.addAppVersionLimitList(getResStrList(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_os_version_limit_list")) {
            id = getResId(context, packageName, "imqa_os_version_limit_list");
            if (id != 0) {
                // OS versions become Integers: "26,28" gives {26, 28}. A space after a comma or
                // any non-integer entry throws before anything is added.
                imqaOption.addOSVersionLimitList(getResIntList(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_wifi_limit_list")) {
            id = getResId(context, packageName, "imqa_wifi_limit_list");
            if (id != 0) {
                // The resource holds a JSON array of objects with ssid and bssid fields. Malformed
                // JSON yields an empty array, which is still passed on to addWifiLimitList.
                imqaOption.addWifiLimitList(getResApList(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_upload_type")) {
            id = getResId(context, packageName, "imqa_upload_type");
            if (id != 0) {
                imqaOption.setUploadType(getResString(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_end_date")) {
            id = getResId(context, packageName, "imqa_end_date");
            if (id != 0) {
                String endDateStr = getResString(context, id);
                // The Date(String) constructor parses with Date.parse rules, so the resource text
                // must be in a form that method accepts. Any other text throws
                // IllegalArgumentException.
                Date endDate = new Date(endDateStr);
                imqaOption.setEndDate(endDate);
            }
        }

        if (!userSetting.containsKey("imqa_crash_collect")) {
            id = getResId(context, packageName, "imqa_crash_collect");
            if (id != 0) {
                imqaOption.setCrashCollect(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_crash_direct_upload")) {
            id = getResId(context, packageName, "imqa_crash_direct_upload");
            if (id != 0) {
                imqaOption.setCrashDirectUploadFlag(getResBoolean(context, id));
            }
        }

        if (!userSetting.containsKey("imqa_print_crash_log")) {
            id = getResId(context, packageName, "imqa_print_crash_log");
            if (id != 0) {
                imqaOption.setPrintCrashLog(getResBoolean(context, id));
            }
        }
    }

    /**
     * Searches string resources only, so every option, booleans and numbers included, must be
     * declared as a string resource. getIdentifier returns 0 when no resource matches, and the
     * callers treat 0 as absent.
     */
    private static int getResId(Context context, String packageName, String resName) {
        return context.getResources().getIdentifier(resName, "string", packageName);
    }

    private static boolean getResBoolean(Context context, int id) {
        return Boolean.parseBoolean(context.getResources().getString(id));
    }

    private static int getResInt(Context context, int id) {
        return Integer.parseInt(context.getResources().getString(id));
    }

    private static String getResString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * split drops trailing empty pieces, so "a,b," gives {"a", "b"}. An empty resource gives a
     * one-element array holding the empty string.
     */
    private static String[] getResStrList(Context context, int id) {
        return context.getResources().getString(id).split(",");
    }

    /**
     * Uses the same comma split as getResStrList, then parses each piece on its own.
     */
    private static Integer[] getResIntList(Context context, int id) {
        String[] resList = context.getResources().getString(id).split(",");
        List<Integer> intList = new ArrayList<>();
        // The first piece that is not a plain integer throws NumberFormatException and the whole
        // list is lost. For example, an empty resource gives a single empty piece, which throws.
        for (String res:resList) {
            intList.add(Integer.parseInt(res));
        }
        // Converted to Integer[] because that is the form passed to addOSVersionLimitList.
        return intList.toArray(new Integer[intList.size()]);
    }

    /**
     * Each object in the JSON array becomes one AccessPoint, in array order, carrying its ssid and
     * bssid strings.
     */
    private static AccessPoint[] getResApList(Context context, int id) {
        try {
            // The whole resource is parsed before any AccessPoint is built, so a syntax error
            // anywhere yields the empty result from the catch, not a partial list.
            JSONArray resList = new JSONArray(context.getResources().getString(id));
            List<AccessPoint> apList = new ArrayList<>();
            // An empty JSON array skips the loop and returns a zero-length array, the same result
            // as the failure path.
            if (resList.length() > 0) {
                for (int i = 0; i < resList.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, and
                    // getString throws when a key is missing. Either way, one incomplete entry
                    // also ends in the empty array below.
                    JSONObject apObj = resList.getJSONObject(i);
                    AccessPoint ap = new AccessPoint();
                    if (apObj.getString("ssid") != null) {
                        ap.setSsid(apObj.getString("ssid"));
                    }
                    if (apObj.getString("bssid") != null) {
                        ap.setBssid(apObj.getString("bssid"));
                    }
                    apList.add(ap);
                }
            }
            return apList.toArray(new AccessPoint[apList.size()]);
        } catch (JSONException e) {
            // Every JSON error, whether from parsing or from a missing key, becomes an empty
            // array, so the caller cannot tell bad input from a list with no entries.
            return new AccessPoint[0];
        }

    }
}
