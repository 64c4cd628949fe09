package io.ralvotro.core.http;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImqaAddonData implements AddonData {
    int endTime = 0;
    int elapsedTime = 0;
    int txid = 0;
    /**
     * The same header name is used for both request and response.
     */
    String requestKey = "IMQA-HTTP-KEY";
    String responseKey = "IMQA-HTTP-KEY";

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String addon) {
        try {
            JSONObject header = new JSONObject(addon);
            // Each field must be a JSON integer. A missing field throws JSONException, which is
            // ignored here and leaves the remaining fields unchanged. A non-integer value fails
            // the cast outside this catch.
            endTime = (int) header.get("endTime");
            elapsedTime = (int) header.get("elapsedTime");
            txid = (int) header.get("txid");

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
