package io.ralvotro.core.dump.Resource.stacktrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stacks of every live thread of this process at the moment of the call.
 */
public class ThreadTraceResource {

    /**
     * Keyed by thread name and id, e.g. "main (1)", since names need not be unique.
     */
    public HashMap<String, List<StackTraceElement>> getAllThreadTracing() {
        HashMap<String, List<StackTraceElement>> tracing = new HashMap<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            tracing.put(thread.getName() + " (" + thread.getId() + ")", new ArrayList<>(Arrays.asList(entry.getValue())));
        }
        return tracing;
    }

    /**
     * One array of frame strings per thread, e.g. {"main (1)":["a.B.c(B.java:10)",...]}.
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, List<StackTraceElement>> entry : getAllThreadTracing().entrySet()) {
                JSONArray frames = new JSONArray();
                for (StackTraceElement element : entry.getValue()) {
                    frames.put(element.toString());
                }
                json.put(entry.getKey(), frames);
            }
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
