package io.ralvotro.core.http;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImqaAddonData implements AddonData {
    long endTime = 0;
    long elapsedTime = 0;
    long txid = 0;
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
            // Any JSON number is taken (a decimal is cut to its whole part). A missing or
            // non-numeric field throws JSONException, which is ignored here and leaves the
            // remaining fields unchanged.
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
