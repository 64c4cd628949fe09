/*
 * Holds one process-wide flag, false until set, read and written through static accessors.
 */
package io.ralvotro.core.http;

public class NetworkOption {
    private static boolean param = false;

    public static boolean getParam() {
        return param;
    }

    public static void setParam(boolean value) {
        param = value;
    }
}
