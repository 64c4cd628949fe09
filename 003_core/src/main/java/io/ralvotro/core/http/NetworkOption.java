/*
 * Holds one process-wide boolean flag, false until setParam changes it and read back through
 * getParam.
 */
package io.ralvotro.core.http;

public class NetworkOption {

    private static boolean param = false;

    public static void setParam(boolean param) {
        NetworkOption.param = param;
    }

    public static boolean getParam() {
        return NetworkOption.param;
    }
}
