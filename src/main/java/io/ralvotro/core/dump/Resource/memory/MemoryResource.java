/*
 * Reports memory figures for dumps. The Runtime getters describe this VM's heap, isLowMemory asks
 * ActivityManager, and toJsonString gathers all five into one JSON string. Each getter makes its
 * own read, so the figures in one JSON object are taken a moment apart and need not add up
 * exactly.
 */
package io.ralvotro.core.dump.Resource.memory;

import android.app.ActivityManager;
import android.content.Context;

import io.ralvotro.core.CoreContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This VM's heap figures in bytes (Runtime) and the system's low-memory state (ActivityManager),
 * read at each call.
 */
public class MemoryResource {

    public long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * The part of the total heap in use.
     */
    public long getAllocMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Example: a total of 268435456 minus 120000000 free gives 148435456 bytes in use. Heap
        // the VM could still grow into, up to the max, is not counted.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public boolean isLowMemory() {
        // Relies on CoreContext already holding an app context; toJsonString calls this, so it
        // depends on that too.
        ActivityManager activityManager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * e.g. {"total":268435456,"free":120000000,"max":536870912,"alloc":148435456,"lowmemory":false},
     * "" when it cannot be built.
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("total", getTotalMemory());
            json.put("free", getFreeMemory());
            json.put("max", getMaxMemory());
            json.put("alloc", getAllocMemory());
            // Only JSONException is caught here; an exception thrown from isLowMemory passes
            // through to the caller.
            json.put("lowmemory", isLowMemory());
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
