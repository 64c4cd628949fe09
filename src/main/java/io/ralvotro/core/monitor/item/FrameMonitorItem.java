/*
 * Holds the frame rate from the latest sample and renders it as log text, a JSON string or a
 * JSONObject. The value is -1 until the first setFps, which isNew reports.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames drawn per second on the main thread over the last monitor interval. -1 until sampled.
 */
public class FrameMonitorItem implements MonitorItem {
    private int fps = -1;

    public FrameMonitorItem() {
        init();
    }

    @Override
    public void init() {
        fps = -1;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    @Override
    public boolean isNew() {
        // A sampled rate of 0 is not new; only the -1 sentinel is.
        return fps < 0;
    }

    @Override
    public String toLogString() {
        return "\nfps : " + fps + "\n";
    }

    @Override
    public String toJsonString() {
        // The JSON is built by hand, and toJson parses it back.
        return "{\"fps\":" + fps + "}";
    }

    @Override
    public JSONObject toJson() {
        // Starts as an empty object so a parse failure still returns non-null.
        JSONObject frameData = new JSONObject();
        try {
            frameData = new JSONObject(toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return frameData;
    }

    @Override
    public JSONArray toJsonArray() {
        return null;
    }
}
