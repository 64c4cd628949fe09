/*
 * Holds shared string constants: preference keys for stored project, user, device, network and
 * server settings, default collector addresses, dump file and folder names, an agent version
 * label, a key value, and two transport labels.
 */
package io.ralvotro.core.util;

public class Constants {

    public static final String IMQA_MPM_VERSION = "2.0.0";
    public static final String PREF_PROJECT_KEY = "imqa_projectKey";
    public static final String PREF_USER_ID = "imqa_user_id";
    public static final String PREF_USER_NAME = "imqa_user_name";
    public static final String PREF_USER_EMAIL = "imqa_user_email";
    public static final String PREF_UUID = "imqa_uuid";
    public static final String PREF_NETWORK_PARAMS = "imqa_net_params";

    /**
     * Kept but marked deprecated, so any use draws a compiler warning.
     */
    @Deprecated
    public static final String PREF_DUMP_TERM = "imqa_dump_term";

    public static final String PREF_SERVER_URL = "imqa_server_url";
    public static final String SERVER_URL = "http://collector.example";

    public static final String FILE_NAME_HEADER = "imqa-mpm-dump";
    public static final String IMQA_PATH = "imqa_dump";

    public static final String CRASH_SERVER_URL = "http://collector.example";

    public static final String IMQA_KEY = "YOUR_KEY_HERE";

    /**
     * Transport labels are lowercase, so exact string comparisons against them must use the same
     * case.
     */
    public static final String SOCKET = "socket";
    public static final String HTTP = "http";

}
