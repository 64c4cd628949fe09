/*
 * Holds one process's CPU time counters (utime, stime, cutime, cstime, starttime) with one usage
 * value per counter, and reduces the usage values to a single usage figure. Callers fill the
 * arrays through the setters. toJsonString adds the four usage values other than starttime and
 * divides the total by the last clock speed found in CPUProcessorInfo's list; toLogString and
 * toJson both go through it. Slots start at -1, which isNew reads in the utime slot to tell that
 * nothing has been recorded yet.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.dump.Resource.cpu.CPUProcessorInfo;
import io.ralvotro.core.monitor.MonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPUAppMonitorItem implements MonitorItem {
    /**
     * Lines up by index with items and itemUsages. Its length of five bounds the init loop, so
     * init resets only slots 0 to 4, and slot 5 of each array keeps its initializer value.
     */
    public String[] label = new String[]{"utime", "stime", "cutime", "cstime", "starttime"};
    public long[] items = new long[]{-1L,-1L, -1L, -1L, -1L, -1L};
    public int[] itemUsages = new int[]{-1,-1, -1, -1, -1, -1};

    public CPUAppMonitorItem() {
        init();
    }

    @Override
    public void init() {
        for (int i = 0; i < label.length; i++) {
            items[i] = -1;
            itemUsages[i] = -1;
        }
    }

    public long getUtime() {
        return items[0];
    }

    public void setUtime(long utime) {
        items[0] = utime;
    }

    public long getStime() {
        return items[1];
    }

    public void setStime(long stime) {
        items[1] = stime;
    }

    public long getCutime() {
        return items[2];
    }

    public void setCutime(long cutime) {
        items[2] = cutime;
    }

    public long getCstime() {
        return items[3];
    }

    public void setCstime(long cstime) {
        items[3] = cstime;
    }

    public long getStarttime() {
        return items[4];
    }

    public void setStarttime(long starttime) {
        items[4] = starttime;
    }

    public int getUtimeUsage() {
        return itemUsages[0];
    }

    public void setUtimeUsage(int utimeUsage) {
        itemUsages[0] = utimeUsage;
    }

    public int getStimeUsage() {
        return itemUsages[1];
    }

    public void setStimeUsage(int stimeUsage) {
        itemUsages[1] = stimeUsage;
    }

    public int getCutimeUsage() {
        return itemUsages[2];
    }

    public void setCutimeUsage(int cutimeUsage) {
        itemUsages[2] = cutimeUsage;
    }

    public int getCstimeUsage() {
        return itemUsages[3];
    }

    public void setCstimeUsage(int cstimeUsage) {
        itemUsages[3] = cstimeUsage;
    }

    public int getStarttimeUsage() {
        return itemUsages[4];
    }

    public void setStarttimeUsage(int starttimeUsage) {
        itemUsages[4] = starttimeUsage;
    }

    @Override
    public boolean isNew() {
        // True while utime still holds the -1 sentinel, or any negative value a caller stored
        // there.
        return items[0] < 0;
    }

    @Override
    public String toLogString() {
        return toJsonString();
    }

    @Override
    public String toJsonString() {
        try {
            StringBuilder sb = new StringBuilder();

            double usage = 0;
            double mhz = -1;

            Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", "Get Process info");

            // The last reported clock speed wins
            for (Map<String, String> cpuInfo : CPUProcessorInfo.getInstance().getCpuInfoList()) {
                if (cpuInfo.get("cpu MHz") != null) {
                    Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", cpuInfo.get("cpu MHz") + "");
                    mhz = Double.parseDouble(cpuInfo.get("cpu MHz"));
                }
            }
            // If no positive clock speed was found, usage stays 0 and the result is {"usage":0.0}.
            if (mhz > 0) {
                Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", mhz + "");
                // Unset usages are still -1 and are added as they are; with none of the four set,
                // the total is -4.
                int totalClock = getUtimeUsage() + getStimeUsage() + getCutimeUsage() + getCstimeUsage();
                Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", "Total Clock : " + totalClock);
                // Scales to a percentage and truncates to two decimals. A totalClock of 250 at
                // 2000 MHz gives 250 / 2000 * 10000 = 1250, floor 1250, then / 100 = 12.5.
                usage = Math.floor((double) totalClock / mhz * 10000) / 100;
                Logger.d("Common", LogOption.Type.RESOURCE, "CPU_APP", "Usage : " + usage);
            }

            sb.append("{");
            sb.append("\"");
            sb.append("usage");
            sb.append("\":");
            sb.append(usage);
            sb.append("}");

            return sb.toString();

        } catch (Exception e) {
            // Any failure, such as a "cpu MHz" value that Double.parseDouble rejects, yields an
            // empty string instead of JSON.
            return "";

        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject cpuData = new JSONObject();
        try {
            // An empty string from toJsonString makes the JSONObject constructor throw, so the
            // caller gets the empty object created above.
            cpuData = new JSONObject(toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cpuData;
    }

    @Override
    public JSONArray toJsonArray() {
        // This item has no array form, and callers get null.
        return null;
    }
}
