/*
 * Parses a JSON payload of three integers into fields and logs them; it never writes them back
 * out, as getData returns null.
 */
package io.ralvotro.core.http;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImqaAddonData implements AddonData {
    int endTime = 0;
    int elapsedTime = 0;
    int txid = 0;

    String requestKey = "IMQA-HTTP-KEY";
    String responseKey = "IMQA-HTTP-KEY";

    @Override
    public void setData(String addonData){
        // The three gets run in order, so if "elapsedTime" is missing the call throws after
        // endTime is set, and elapsedTime and txid keep their old values; the JSONException is
        // then ignored.
        try {
            JSONObject addon = new JSONObject( addonData );

            // Each value must already be an Integer, since the cast does no numeric conversion.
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
        return null;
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
