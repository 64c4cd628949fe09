/*
 * Records one screen behavior: when the screen started, its name, its depth and its transaction
 * ids. DumpData's getDumpData turns it into the JSON object the dump writer takes. The
 * three-argument constructor passes a fresh Util.getUUID() value on as txId, so each record gets
 * its own id unless the caller supplies one.
 */
package io.ralvotro.core.behavior;

import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.util.Logger;
import io.ralvotro.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dump record for one screen behavior. It is serialized through getDumpData.
 */
public class BehaviorData implements DumpData {
    private long datetime;
    private String screenName;
    private int depth;
    private String txId;
    /**
     * Package-private, so code in io.ralvotro.core.behavior can set it directly as well as through
     * setBehaviorTxId; it stays null until one of them does.
     */
    String behaviorTxId;

    public BehaviorData(long datetime, String screenName, int depth) {
        // Both constructors share one assignment path; only the txId source differs.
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

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getBehaviorTxId() {
        return behaviorTxId;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    /**
     * A behaviorTxId that was never set is null, and JSONObject.put with null leaves the key out.
     */
    @Override
    public JSONObject getDumpData() {
        JSONObject data = new JSONObject();
        // A JSONException stops the puts at the failing key, and the partly filled object is still
        // returned, so callers never see the exception.
        try {
            data.put("type", "behavior");
            data.put("screen_name", screenName);
            data.put("start_time", datetime);
            data.put("depth", depth);
            data.put("behaviorTxId", behaviorTxId);
            data.put("txId", txId);
        } catch (JSONException e) {
            Logger.e("BehaviorData", "getDumpData", e);
        }
        return data;
    }

    @Override
    public String toString() {
        // Builds a new JSON object on each call, so the text reflects the fields' current values.
        return getDumpData().toString();
    }
}
