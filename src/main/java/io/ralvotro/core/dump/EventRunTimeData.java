/*
 * Holds the timing of one named event within an activity and renders it as a JSON record tagged
 * "event". The transaction id is captured from CoreContext when the object is constructed, but the
 * screen name is read from ActivityStack only when getDumpData() runs, so the two can reflect
 * different moments.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRunTimeData implements DumpData {

    private String activityName = "";
    private String eventName = "";
    /**
     * Boxed Long, so a setter can store null. org.json's put removes the key for a null value, so
     * such a time is simply absent from the record.
     */
    private Long startTime = 0L;
    private Long endTime = 0L;
    String txId;
    /**
     * Stays null until setBehaviorTxId is called, and a null makes put drop the key, so an
     * unlinked event has no behaviorTxId field.
     */
    String behaviorTxId;

    /**
     * Leaves names empty and times at 0 until the setters fill them; only txId is captured here.
     */
    public EventRunTimeData() {
        this.txId = CoreContext.getInstance().getTxId();
    }

    public EventRunTimeData(String activityName, String eventName, Long startTime, Long endTime) {
        this.activityName = activityName;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }



    @Override
    public JSONObject getDumpData() {

        JSONObject eventData = new JSONObject();

        try {
            eventData.put("type", "event");
            eventData.put("activity_name", this.getActivityName());
            eventData.put("event_name", this.getEventName());
            eventData.put("start_time", this.getStartTime());
            eventData.put("end_time", this.getEndTime());
            eventData.put("behaviorTxId", behaviorTxId);
            eventData.put("txId", txId);
            eventData.put("screen_name",ActivityStack.getInstance().getCurrentActivity());

        } catch (JSONException e) {
            // The fields put before the failure stay in the object, which is still returned below.
            e.printStackTrace();
        }

        return eventData;
    }
}
