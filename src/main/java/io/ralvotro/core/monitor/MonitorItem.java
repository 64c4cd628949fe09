package io.ralvotro.core.monitor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One monitor's latest sample. Values stay -1 until the first sample.
 */
public interface MonitorItem {
    void init();

    boolean isNew();

    String toLogString();

    String toJsonString();

    JSONObject toJson();

    JSONArray toJsonArray();
}
