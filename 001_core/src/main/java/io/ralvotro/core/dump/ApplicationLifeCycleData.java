/*
 * Holds a process name and start time and turns them into a JSON object tagged "start" for the
 * DumpData interface. The no-argument constructor starts with an empty name and time 0, and the
 * setters can change either field before getDumpData reads them.
 */
package io.ralvotro.core.dump;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationLifeCycleData implements DumpData {
    private String processName;
    private long startTime;

    public ApplicationLifeCycleData() {
        processName = "";
        startTime = 0;
    }

    public ApplicationLifeCycleData(String processName, long startTime) {
        this.processName = processName;
        this.startTime = startTime;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public JSONObject getDumpData() {
        JSONObject dumpData = new JSONObject();
        try {
            dumpData.put("type", "start");
            dumpData.put("process_name", processName);
            dumpData.put("start_time", startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dumpData;
    }
}
