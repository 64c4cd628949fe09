/*
 * Wraps one captured HTTP exchange and renders it as a JSON record tagged "request", with its
 * times, host, status, path, method, protocol and port. The transaction id is read from
 * CoreContext at construction and read again whenever a behavior id is linked. The screen name is
 * taken at the time of rendering.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponseData implements DumpData {

    HttpData networkResponseData;
    String txId;
    String behaviorTxId;

    public NetworkResponseData(HttpData networkResponseData) {
        this.networkResponseData = networkResponseData;
        this.txId = CoreContext.getInstance().getTxId();
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
        // Re-reading the id here means the record carries the transaction current when the
        // behavior is linked, not the one current when the response was captured.
        this.txId = CoreContext.getInstance().getTxId();
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject networkData = new JSONObject();
        try {
            networkData.put("type", "request");
            networkData.put("request_time", networkResponseData.getStartTime());
            networkData.put("response_time", networkResponseData.getEndTime());
            networkData.put("host", networkResponseData.getHostName());
            networkData.put("status", networkResponseData.getStatus());
            networkData.put("path_name", networkResponseData.getPathName());
            networkData.put("method", networkResponseData.getMethod());
            networkData.put("protocol", networkResponseData.getProtocol());
            networkData.put("port", networkResponseData.getPort());
            // Left null when setBehaviorTxId was never called, in which case put omits the key.
            networkData.put("behaviorTxId", behaviorTxId);
            networkData.put("txId", txId);
            networkData.put("screen_name",ActivityStack.getInstance().getCurrentActivity());
            // The add-on payload is included only when the HTTP add-on option is on and this
            // exchange carries add-on data; otherwise the key is absent.
            if (CoreContext.getInstance().getOption().isHttpAddon() && networkResponseData.getAddonData() != null)
                networkData.put("addonData", networkResponseData.getAddonData().getData());
        } catch (JSONException e) {
            // The record is still returned with whatever fields were added before the failure.
            Logger.e("NetworkResponseData", "getDumpData", e);
        }
        return networkData;
    }

    @Override
    public String toString() {
        // Delegates entirely to the wrapped HttpData, so the text matches that object's own
        // representation.
        return networkResponseData.toString();
    }

}
