package io.ralvotro.core.dump.Resource.memory;

import android.os.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This process's memory use as the system counts it (Debug.MemoryInfo), in kB, read at each call.
 */
public class MemInfoResource {

    /**
     * e.g. {"totalPss":52000,"dalvikPss":9000,...}, "" when it cannot be built.
     */
    public String toJsonString() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        try {
            JSONObject json = new JSONObject();
            json.put("totalPss", memoryInfo.getTotalPss());
            json.put("dalvikPss", memoryInfo.dalvikPss);
            json.put("nativePss", memoryInfo.nativePss);
            json.put("otherPss", memoryInfo.otherPss);
            json.put("totalPrivateDirty", memoryInfo.getTotalPrivateDirty());
            json.put("totalSharedDirty", memoryInfo.getTotalSharedDirty());
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
