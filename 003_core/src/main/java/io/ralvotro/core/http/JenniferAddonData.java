/*
 * Holds endTime, elapsedTime and txid parsed from a JSON payload and writes them back out as JSON,
 * using distinct request and response keys.
 */
package io.ralvotro.core.http;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JenniferAddonData implements AddonData {
    int endTime = 0;
    int elapsedTime = 0;
    int txid = 0;

    String requestKey = "JENNIFER";
    /**
     * The response key differs from the request key, unlike ImqaAddonData, where both are
     * "IMQA-HTTP-KEY".
     */
    String responseKey = "IMQA";

    @Override
    public void setData(String addonData){
        // Fields are set one at a time, so a payload that lacks a later key leaves that field at
        // its earlier value, and the parse error is dropped.
        try {
            JSONObject addon = new JSONObject( addonData );

            endTime = (Integer)addon.get("endTime");
            elapsedTime = (Integer)addon.get("elapsedTime");
            txid = (Integer)addon.get("txid");

            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "endTime", endTime + "");
            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "elapsedTime", elapsedTime + "");
            Logger.d(LogOption.Type.ADDITIONAL_HTTP, "txid", txid + "");

        } catch (JSONException e) {
        }
    }

    @Override
    public String getData(){
        // Emits the current field values, so before any setData call it gives endTime, elapsedTime
        // and txid all as 0.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("endTime", endTime);
            jsonObject.put("elapsedTime", elapsedTime);
            jsonObject.put("txid", txid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getRequestKey(){
        return this.requestKey;
    }

    @Override
    public String getResponseKey(){
        return this.responseKey;
    }
}
