/*
 * Holds shared string constants: the spec version, preference key names, collector URLs, dump file
 * naming, a default SDK key and two transport labels.
 */
package io.ralvotro.core.util;

public class Constants {

    //MPM spec version
    public static final String IMQA_MPM_VERSION = "1.3.14" ;

	//SharedPreference field names
    public final static String PREF_PROJECT_KEY = "imqa_projectKey" ;
    public final static String PREF_USER_ID = "imqa_user_id" ;
    public final static String PREF_USER_NAME = "imqa_user_name" ;
    public final static String PREF_USER_EMAIL = "imqa_user_email" ;
    public final static String PREF_UUID = "imqa_uuid";
    public final static String PREF_NETWORK_PARAMS = "imqa_net_params";
    /**
     * Marked deprecated, so the compiler warns wherever this key is still referenced.
     */
    @Deprecated
    public final static String PREF_DUMP_TERM = "imqa_dump_term";
    public final static String PREF_SERVER_URL = "imqa_server_url";
    

    //Server URL
    public static final String SERVER_URL = "http://collector.monitor.example" ;

    //File dump settings
    public static final String FILE_NAME_HEADER = "imqa-mpm-dump";
    /**
     * Dump file names begin with the header above, and this value names the dump location.
     */
    public static final String IMQA_PATH = "imqa_dump";

    //Crash server URL
    public static final String CRASH_SERVER_URL = "http://collector.monitor.example";

    //SDK Default Key
    public static final String IMQA_KEY = "YOUR_SDK_KEY" ;

    /**
     * Transport labels; comparing against these constants instead of literals keeps the spellings
     * consistent.
     */
    public static final String SOCKET   = "socket";
    public static final String HTTP     = "http";
}
