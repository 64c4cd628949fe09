/*
 * Holds one agent lifecycle state and its start time, and turns them into a JSON object tagged
 * "agent_lifecycle" for the DumpData interface. The no-argument constructor starts at STOP with
 * time 0, and either field can be changed through the setters before getDumpData reads them.
 */
package io.ralvotro.core.dump;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentLifeCycleData implements DumpData {
    private AgentCycle cycleName;
    private long startTime;

    public enum AgentCycle{
        STOP, BACKGROUND, FOREGROUND, FORCE_STOP
    }
    public AgentLifeCycleData(){
        cycleName = AgentCycle.STOP;
        startTime = 0;
    }
    public AgentLifeCycleData(AgentCycle cycleName, long startTime) {
        this.cycleName = cycleName;
        this.startTime = startTime;
    }

    public AgentCycle getCycleName() {
        return cycleName;
    }

    public void setCycleName(AgentCycle cycleName) {
        this.cycleName = cycleName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject dumpData = new JSONObject();
        try {
            dumpData.put("type", "agent_lifecycle");
            dumpData.put("cycle_name", cycleName);
            dumpData.put("start_time", startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dumpData;
    }
}
