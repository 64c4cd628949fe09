package io.ralvotro.core.monitor;

import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Samples the system-wide CPU counters of /proc/stat. Each usage is that counter's share, in %, of
 * all counters' change since the last sample.
 */
public class CPUMonitor {
    private final CPUMonitorItem item = new CPUMonitorItem();
    private long[] before = null;

    public CPUMonitorItem getItem() {
        return item;
    }

    public void collect() {
        long[] now = readStat();
        if (now == null) {
            return;
        }
        if (before != null) {
            long total = 0;
            for (int i = 0; i < now.length; i++) {
                total += now[i] - before[i];
            }
            for (int i = 0; i < now.length; i++) {
                item.items[i] = (int) now[i];
                item.itemUsages[i] = total > 0 ? (int) ((now[i] - before[i]) * 100 / total) : 0;
            }
            Logger.d("Common", LogOption.Type.CPU, "CPUMonitor", item.toLogString());
        }
        before = now;
    }

    /**
     * The counters of the first line ("cpu  user nice system ..."), or null when unreadable.
     * Kernels that give fewer than ten counters leave the rest at 0.
     */
    private long[] readStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long[] values = new long[item.label.length];
            for (int i = 0; i < values.length && i + 1 < parts.length; i++) {
                values[i] = Long.parseLong(parts[i + 1]);
            }
            return values;
        } catch (IOException | NumberFormatException e) {
            Logger.d("Common", LogOption.Type.CPU, "CPUMonitor", "Failed to read /proc/stat");
            return null;
        }
    }
}
