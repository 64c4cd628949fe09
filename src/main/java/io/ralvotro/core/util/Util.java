package io.ralvotro.core.util;

import java.util.UUID;

public class Util {
    /**
     * A new random UUID string on every call.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
