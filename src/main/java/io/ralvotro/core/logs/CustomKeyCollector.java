/*
 * Stores each key/log pair as a one-entry map in a static list. Once 100 entries exist, each new
 * one is added and then removed again, so only the first 100 are kept. getCustomKeyLog returns the
 * list itself.
 */
package io.ralvotro.core.logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomKeyCollector {

    private static List<Map<String,String>> keyLogs = new ArrayList<>();

    public static void log(String key, String log) {
        Map<String,String> entry = new HashMap<String,String>();
        entry.put(key, log);
        keyLogs.add(entry);
        if (keyLogs.size() > 100) {
            keyLogs.remove(keyLogs.size() - 1);
        }
    }
    public static List<Map<String,String>> getCustomKeyLog(){
        return keyLogs;
    }
}
