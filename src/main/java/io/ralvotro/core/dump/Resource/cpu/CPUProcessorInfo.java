package io.ralvotro.core.dump.Resource.cpu;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads /proc/cpuinfo: one map of its "key : value" lines per block (blocks are separated by a
 * blank line). Some kernels, Arm ones among them, give no "cpu MHz".
 */
public class CPUProcessorInfo {
    private static final CPUProcessorInfo cpuProcessorInfo = new CPUProcessorInfo();

    private CPUProcessorInfo() {
    }

    public static CPUProcessorInfo getInstance() {
        return cpuProcessorInfo;
    }

    /**
     * Read afresh on every call; empty when the file cannot be read.
     */
    public List<Map<String, String>> getCpuInfoList() {
        List<Map<String, String>> cpuInfoList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            Map<String, String> block = new HashMap<>();
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (line.trim().isEmpty()) {
                    if (!block.isEmpty()) cpuInfoList.add(block);
                    block = new HashMap<>();
                } else if (colon > 0) {
                    block.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            if (!block.isEmpty()) cpuInfoList.add(block);
        } catch (IOException e) {
            Logger.d("Common", LogOption.Type.CPU, "CPUProcessorInfo", "Failed to read /proc/cpuinfo");
        }
        return cpuInfoList;
    }
}
