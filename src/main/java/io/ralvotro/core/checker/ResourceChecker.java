/*
 * Logs one sample of each resource metric, one method per metric. The first four methods build a
 * new resource object on every call (app CPU, memory, meminfo and thread stacks) and log its usage
 * or JSON string. The last three read the latest item held by the MonitoringThread singleton and
 * cast it to the matching item type. The item is found by the monitor class's simple name. The
 * methods share no state and can run in any order.
 */
package io.ralvotro.core.checker;

import io.ralvotro.core.dump.Resource.cpu.CPUAppResource;
import io.ralvotro.core.dump.Resource.memory.MemInfoResource;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.Resource.stacktrace.ThreadTraceResource;
import io.ralvotro.core.monitor.CPUMonitor;
import io.ralvotro.core.monitor.FrameMonitor;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.NetworkMonitor;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.monitor.item.NetworkMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

public class ResourceChecker {
    private static final String TAG = "ResourceChecker";

    public static void cpuAppCheck() {
        CPUAppResource cpuAppInfo = new CPUAppResource();
        cpuAppInfo.getCpuUsageInfo();
        Logger.d("Common", LogOption.Type.ALWAYS, TAG,  "App CPU collected: " + cpuAppInfo.getCpuUsageInfo());
    }

    public static void memoryCheck() {
        MemoryResource memory = new MemoryResource();
        Logger.d("Common", LogOption.Type.ALWAYS, TAG,  "Memory collected: " + memory.toJsonString());
    }

    public static void meminfoCheck() {
        MemInfoResource meminfo = new MemInfoResource();
        Logger.d("Common", LogOption.Type.ALWAYS, TAG,  "Meminfo collected: " + meminfo.toJsonString());
    }

    public static void stackCheck() {
        ThreadTraceResource stackTrace = new ThreadTraceResource();
        Logger.d("Common", LogOption.Type.ALWAYS, TAG,  "Stacktrace collected: " + stackTrace.toJsonString());
    }


    public static void cpuCheck() {
        // The key is "CPUMonitor"; MonitoringThread must already hold a CPUMonitorItem under it
        // before this runs.
        CPUMonitorItem cpuMonitorItem = (CPUMonitorItem) MonitoringThread.getInstance().getMonitorItem(CPUMonitor.class.getSimpleName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "OS CPU collected: " + cpuMonitorItem.toLogString());
    }

    public static void networkUsageCheck() {
        // Same lookup pattern, keyed by "NetworkMonitor" and expecting a NetworkMonitorItem.
        NetworkMonitorItem networkMonitorItem = (NetworkMonitorItem) MonitoringThread.getInstance().getMonitorItem(NetworkMonitor.class.getSimpleName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG,  "Network usage collected: " + networkMonitorItem.toLogString());
    }

    public static void fpsCheck() {
        // Keyed by "FrameMonitor"; the stored item must be a FrameMonitorItem for the cast to
        // hold.
        FrameMonitorItem frameMonitorItem = (FrameMonitorItem) MonitoringThread.getInstance().getMonitorItem(FrameMonitor.class.getSimpleName());
        Logger.d("Common", LogOption.Type.ALWAYS, TAG,  "FPS collected: " + frameMonitorItem.toLogString());
    }
}
