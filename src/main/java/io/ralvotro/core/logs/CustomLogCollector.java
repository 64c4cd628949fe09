/*
 * Appends strings to a static list. Once it holds 100, each new string is added and then removed,
 * so the first 100 remain. getCustomLog returns the list itself.
 */
package io.ralvotro.core.logs;

import java.util.ArrayList;
import java.util.List;

public class CustomLogCollector {

    private static List<String> customLogs = new ArrayList<>();

    public static void log(String log) {
        customLogs.add(log);
        if (customLogs.size() > 100) {
            customLogs.remove(customLogs.size() - 1);
        }
    }
    public static List<String> getCustomLog(){
        return customLogs;
    }
}
