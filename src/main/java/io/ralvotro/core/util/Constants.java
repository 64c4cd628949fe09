/*
 * Holds the fixed strings and one int shared across the agent: preference key names, option key
 * names, the three log platform tags compared by Logger, file and folder name parts, and server
 * addresses. Every member is a compile-time constant, so the compiler copies its value into each
 * class that uses it. A changed value takes effect in that class only after it is recompiled.
 */
package io.ralvotro.core.util;

public class Constants {
    public static final String IMQA_MPM_VERSION = "2.29.11";

    /**
     * Key names under which stored values are saved and looked up; renaming one leaves anything
     * saved under the old string unreachable through the new key.
     */
    public static final String PREF_PROJECT_KEY = "imqa_projectKey";
    public static final String PREF_USER_ID = "imqa_user_id";
    public static final String PREF_USER_NAME = "imqa_user_name";
    public static final String PREF_USER_EMAIL = "imqa_user_email";
    public static final String PREF_UUID = "imqa_uuid";
    public static final String PREF_NETWORK_PARAMS = "imqa_net_params";
    /**
     * Marked deprecated, so any use of it draws a compiler warning.
     */
    @Deprecated
    public static final String PREF_DUMP_TERM = "imqa_dump_term";

    /**
     * SERVER_URL and CRASH_SERVER_URL are separate constants holding the same string, so changing
     * one does not change the other.
     */
    public static final String SERVER_URL = "http://collector.example";

    public static final String FILE_NAME_HEADER = "imqa-mpm-dump";

    /**
     * Logger.checkPlatform compares its platform argument with these three values. IMQA_MPM_TAG
     * follows getPrintLog, IMQA_CRASH_TAG follows isSetPrintCrashLog, and IMQA_COMMON_TAG always
     * passes. Each value is also appended to the base log tag.
     */
    public static final String IMQA_CRASH_TAG = "Crash";
    public static final String IMQA_MPM_TAG = "MPM";
    public static final String IMQA_COMMON_TAG = "Common";

    public static final String IMQA_PATH = "imqa_dump";

    public static final String CRASH_SERVER_URL = "http://collector.example";

    public static final String IMQA_KEY = "PLACEHOLDER_KEY";
    public static final String PROJECT_KEY = "NO_KEY";

    public static final String SOCKET = "socket";
    public static final String HTTP = "http";
    /**
     * Option key names. A lookup matches the string value, not the Java name, and the two can
     * differ: IMQA_OS_PROHIBIT_VERSION_LIMIT_LIST holds its words in another order, and
     * IMQA_BUILDTYPE and IMQA_PRINT_LOG hold mixed-case strings. Copy the value exactly when
     * writing a key by hand.
     */
    public static final String IMQA_PROJECT_KEY = "imqa_project_key";
    public static final String IMQA_CRASH_SERVER_URL = "imqa_crash_server_url";
    public static final String IMQA_MPM_SERVER_URL = "imqa_mpm_server_url";
    public static final String IMQA_BUILDTYPE = "imqa_buildType";
    public static final String IMQA_ANR_ON = "imqa_anr_on";
    public static final String IMQA_APP_CPU_COLLECT = "imqa_app_cpu_collect";
    public static final String IMQA_OS_CPU_COLLECT = "imqa_os_cpu_collect";
    public static final String IMQA_APP_MEMORY_COLLECT = "imqa_app_memory_collect";
    public static final String IMQA_OS_MEMORY_COLLECT = "imqa_os_memory_collect";
    public static final String IMQA_BEHAVIOR_TRACING = "imqa_behavior_tracing";
    public static final String IMQA_EVENT_TRACING = "imqa_event_tracing";
    public static final String IMQA_FILE_SAVE = "imqa_file_save";
    public static final String IMQA_FORCE_HTTPS = "imqa_force_https";
    public static final String IMQA_FPS_COLLECT = "imqa_fps_collect";
    public static final String IMQA_FRAGMENT_LIFECYCLE_TRACING = "imqa_fragment_lifecycle_tracing";
    public static final String IMQA_HTTP_ADDON = "imqa_http_addon";
    public static final String IMQA_HTTP_TRACING = "imqa_http_tracing";
    public static final String IMQA_SOCKET_TRACING = "imqa_socket_tracing";
    public static final String IMQA_KEEP_FILE_ON_FAIL = "imqa_keep_file_on_fail";
    public static final String IMQA_LIFECYCLE_TRACING = "imqa_lifecycle_tracing";
    public static final String IMQA_MONITOR_THREAD = "imqa_monitor_thread";
    public static final String IMQA_NETWORK_COLLECT = "imqa_network_collect";
    public static final String IMQA_NETWORK_PARAMS = "imqa_network_params";
    public static final String IMQA_BATTERY_COLLECT = "imqa_battery_collect";
    public static final String IMQA_SAVE_INTERNAL = "imqa_save_internal";
    public static final String IMQA_UPLOAD_PERIOD = "imqa_upload_period";
    public static final String IMQA_PRINT_LOG = "imqa_printLog";
    public static final String IMQA_RESOURCE_TRACING = "imqa_resource_tracing";
    public static final String IMQA_STACK_COLLECT = "imqa_stack_collect";
    public static final String IMQA_UPLOAD_BY_CELLULAR = "imqa_upload_by_cellular";
    public static final String IMQA_WEBVIEW_HTTP = "imqa_webview_http";

    public static final String IMQA_BEHAVIOR_MAX = "imqa_behavior_max";
    public static final String IMQA_CPU_COLLECT_LEVEL = "imqa_cpu_collect_level";
    public static final String IMQA_DUMP_INTERVAL = "imqa_dump_interval";

    public static final String IMQA_DUMP_SIZE_MAX = "imqa_dump_size_max";
    public static final String IMQA_FILE_INTERVAL = "imqa_file_interval";
    public static final String IMQA_MONITOR_INTERVAL = "imqa_monitor_interval";
    public static final String IMQA_FPS_COLLECT_LEVEL = "imqa_fps_collect_level";
    public static final String IMQA_MEMORY_COLLECT_LEVEL = "imqa_memory_collect_level";

    public static final String IMQA_MAXIMUM_EVENT_COUNT = "imqa_maximum_event_count";
    public static final String IMQA_RANDOM_COLLECT = "imqa_random_collect";
    public static final String IMQA_APP_VERSION_LIMIT_LIST = "imqa_app_version_limit_list";
    public static final String IMQA_OS_VERSION_LIMIT_LIST = "imqa_os_version_limit_list";
    public static final String IMQA_OS_PROHIBIT_VERSION_LIMIT_LIST = "imqa_prohibit_os_version_limit_list";
    public static final String IMQA_WIFI_LIMIT_LIST = "imqa_wifi_limit_list";
    public static final String IMQA_UPLOAD_TYPE = "imqa_upload_type";

    public static final String IMQA_REMOTE_CONFIG = "imqa_remote_config";
    public static final String IMQA_REMOTE_TIMEOUT = "imqa_remote_timeout";

    public static final String IMQA_CRASH_COLLECT = "imqa_crash_collect";
    public static final String IMQA_CRASH_DIRECT_UPLOAD = "imqa_crash_direct_upload";

    public static final String IMQA_PRINT_CRASH_LOG = "imqa_print_crash_log";

    public static final String IMQA_END_DATE = "imqa_end_date";

    public static final int IMQA_LIMIT_VERSION = 30;
}
