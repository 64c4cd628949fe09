/*
 * Records a process start (process name and start time) and dumps it as a JSONObject tagged
 * "start". txId comes from the CoreContext singleton at construction. behaviorTxId is only ever
 * set through its setter. screen_name is looked up from ActivityStack each time getDumpData runs,
 * so two dumps of one record can name different screens.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationLifeCycleData implements DumpData {
    private String processName;
    private long startTime;

    String txId;

    /**
     * The default record has an empty process name and time 0, yet still captures the current
     * transaction id.
     */
    public ApplicationLifeCycleData() {
        this.processName = "";
        this.startTime = 0;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public ApplicationLifeCycleData(String processName, long startTime) {
        this.processName = processName;
        this.startTime = startTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    /**
     * Stays null unless the setter is called, in which case the dump omits "behaviorTxId".
     */
    String behaviorTxId;
    public void setBehaviorTxId(String behaviorTxId) { this.behaviorTxId = behaviorTxId; }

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

    @Override
    public JSONObject getDumpData() {
        JSONObject dumpData = new JSONObject();
        try {
            dumpData.put("type", "start");
            dumpData.put("process_name", processName);
            dumpData.put("start_time", startTime);
            dumpData.put("behaviorTxId", behaviorTxId);
            dumpData.put("txId", txId);
            dumpData.put("screen_name", ActivityStack.getInstance().getCurrentActivity());
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return dumpData;
    }

}
