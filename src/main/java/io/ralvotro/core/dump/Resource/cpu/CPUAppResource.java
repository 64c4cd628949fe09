package io.ralvotro.core.dump.Resource.cpu;

import io.ralvotro.core.monitor.item.CPUAppMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Samples this process's CPU time counters from /proc/self/stat. Each call's usages are the change
 * since the previous call on the same instance; the first call only sets the baseline.
 */
public class CPUAppResource {
    /**
     * Positions in /proc/self/stat (counted from 1) of utime, stime, cutime, cstime and
     * starttime, in CPUAppMonitorItem's label order.
     */
    private static final int[] FIELDS = new int[]{14, 15, 16, 17, 22};

    private final CPUAppMonitorItem item = new CPUAppMonitorItem();

    /**
     * Returns the item's usage JSON, e.g. {"usage":1.25}.
     */
    public String getCpuUsageInfo() {
        long[] now = readStat();
        if (now != null) {
            boolean hasBefore = !item.isNew();
            for (int i = 0; i < now.length; i++) {
                if (hasBefore) {
                    item.itemUsages[i] = (int) (now[i] - item.items[i]);
                }
                item.items[i] = now[i];
            }
        }
        return item.toJsonString();
    }

    /**
     * The five counters, or null when the file cannot be read.
     */
    private long[] readStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            // The process name (field 2) is in parentheses and may hold spaces or ")", so the
            // fields are counted from after its last ")": field 3 comes first there.
            String[] parts = line.substring(line.lastIndexOf(')') + 1).trim().split("\\s+");
            long[] values = new long[FIELDS.length];
            for (int i = 0; i < FIELDS.length; i++) {
                values[i] = Long.parseLong(parts[FIELDS[i] - 3]);
            }
            return values;
        } catch (IOException | RuntimeException e) {
            Logger.d("Common", LogOption.Type.CPU, "CPUAppResource", "Failed to read /proc/self/stat");
            return null;
        }
    }
}
