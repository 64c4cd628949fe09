/*
 * Records one agent state change (stop, background, foreground or forced stop) with its start
 * time, and dumps it as a JSONObject tagged "agent_lifecycle". txId is taken from the CoreContext
 * singleton when the record is built. The screen name is instead read from ActivityStack only when
 * getDumpData runs, so it reflects the activity current at dump time.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentLifeCycleData implements DumpData {

    public enum AgentCycle {
        STOP, BACKGROUND, FOREGROUND, FORCE_STOP
    }

    private AgentCycle cycleName;
    private long startTime;

    String txId;

    /**
     * Set only through setBehaviorTxId. While null, the put below stores nothing for this key.
     */
    String behaviorTxId;

    /**
     * The default record is a STOP at time 0 that still carries the current transaction id.
     */
    public AgentLifeCycleData() {
        this.cycleName = AgentCycle.STOP;
        this.startTime = 0;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public AgentLifeCycleData(AgentCycle cycleName, long startTime) {
        this.cycleName = cycleName;
        this.startTime = startTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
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
            // Stores the enum constant itself, which org.json writes out using the constant's
            // string form.
            dumpData.put("cycle_name", cycleName);
            dumpData.put("start_time", startTime);
            dumpData.put("behaviorTxId", behaviorTxId);
            dumpData.put("txId", txId);
            dumpData.put("screen_name", ActivityStack.getInstance().getCurrentActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dumpData;
    }
}
