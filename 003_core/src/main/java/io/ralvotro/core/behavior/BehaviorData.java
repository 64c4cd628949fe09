/*
 * Holds one screen-visit record (start time, screen name, depth and two transaction ids) and turns
 * it into a JSONObject tagged "behavior" through getDumpData, which toString also uses. The
 * three-argument constructor draws txId from Util.getUUID. The four-argument one takes it from the
 * caller. behaviorTxId is set only through its setter.
 */
package io.ralvotro.core.behavior;

import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorData implements DumpData {
    private long datetime;
    private String screenName;
    private int depth;
    private String txId;

    public BehaviorData(long datetime, String screenName, int depth)
    {
        this(datetime, screenName, depth, Util.getUUID());
    }

    public BehaviorData(long datetime, String screenName, int depth, String txId) {
        this.datetime = datetime;
        this.screenName = screenName;
        this.depth = depth;
        this.txId = txId;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setTxId(String txId) { this.txId = txId; }

    public String getTxId() {
        return txId;
    }
    /**
     * Package-private and null until setBehaviorTxId is called. org.json's put with a null value
     * stores nothing, so the dump then lacks the "behaviorTxId" key.
     */
    String behaviorTxId;
    public void setBehaviorTxId(String behaviorTxId) { this.behaviorTxId = behaviorTxId; }
    public String getBehaviorTxId() { return behaviorTxId; }

    @Override
    public JSONObject getDumpData() {
        JSONObject dumpData = new JSONObject();
        try {
            dumpData.put("type", "behavior");
            dumpData.put("screen_name", screenName);
            dumpData.put("start_time", datetime);
            dumpData.put("depth", depth);
            dumpData.put("behaviorTxId", behaviorTxId);
            dumpData.put("txId", txId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dumpData;
    }

    @Override
    public String toString() {
        // Builds a fresh JSONObject on each call rather than caching one.
        return getDumpData().toString();
    }
}
