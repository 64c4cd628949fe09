/*
 * Holds the end time, elapsed time and transaction id that a response header carries as a JSON
 * object. setData reads the fields in that order, and getData builds a new JSON object from the
 * current fields on each call.
 */
package io.ralvotro.core.http;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JenniferAddonData implements AddonData {
    long endTime = 0;
    long elapsedTime = 0;
    long txid = 0;
    String requestKey = "JENNIFER";
    String responseKey = "IMQA";

    @Override
    public String getData() {
        // The keys written match the ones setData reads, so the output of getData parses back into
        // the same three values.
        JSONObject object = new JSONObject();
        try {
            object.put("endTime", endTime);
            object.put("elapsedTime", elapsedTime);
            object.put("txid", txid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void setData(String addon) {
        try {
            // An addon string that is not a JSON object throws JSONException here and leaves all
            // three fields as they were.
            JSONObject header = new JSONObject(addon);
            // Any JSON number is taken. A missing field ends parsing silently and keeps the
            // earlier values.
            endTime = header.getLong("endTime");
            elapsedTime = header.getLong("elapsedTime");
            txid = header.getLong("txid");

            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "endTime", endTime + "");
            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "elapsedTime", elapsedTime + "");
            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "txid", txid + "");
        } catch (JSONException e) {
        }
    }

    @Override
    public String getRequestKey() {
        return requestKey;
    }

    @Override
    public String getResponseKey() {
        return responseKey;
    }

}
