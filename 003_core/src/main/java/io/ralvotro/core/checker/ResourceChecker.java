/*
 * Logs one sample of each of several resource measures. App CPU, memory, meminfo and thread stacks
 * come from resource objects built fresh on each call. OS CPU, network usage and frame rate are
 * read from items held by the shared MonitoringThread instance. Each method stands alone, needs no
 * particular call order, and only writes its result to the log.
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
        CPUAppResource cpuAppResource = new CPUAppResource();
        // The result of this first call is discarded; the logged value comes from the second call
        // below.
        cpuAppResource.getCpuUsageInfo();
        Logger.d(LogOption.Type.ALWAYS, TAG, "App CPU collected: " + cpuAppResource.getCpuUsageInfo());
    }

    public static void memoryCheck() {

        MemoryResource memoryResource = new MemoryResource();
        Logger.d(LogOption.Type.ALWAYS, TAG, "Memory collected: " + memoryResource.toJsonString());

    }

    public static void meminfoCheck() {

        MemInfoResource memInfoResource = new MemInfoResource();
        Logger.d(LogOption.Type.ALWAYS, TAG, "Meminfo collected: " + memInfoResource.toJsonString());
    }

    public static void stackCheck() {
        ThreadTraceResource threadTraceResource = new ThreadTraceResource();
        Logger.d(LogOption.Type.ALWAYS, TAG, "Stacktrace collected: " + threadTraceResource.toJsonString());
    }

    public static void cpuCheck() {

        // Monitor items are looked up by the monitor class's simple name, here CPUMonitor. The
        // cast relies on the item stored under that key being a CPUMonitorItem. If no item is
        // found, the cast passes on null and toLogString then throws NullPointerException.
        CPUMonitorItem cpuMonitor = (CPUMonitorItem) MonitoringThread.getInstance().getMonitorItem(CPUMonitor.class.getSimpleName());

        Logger.d(LogOption.Type.ALWAYS, TAG, "OS CPU collected: " + cpuMonitor.toLogString());

    }

    public static void networkUsageCheck() {
        // The same lookup as for CPU, with the key NetworkMonitor and a NetworkMonitorItem cast.
        NetworkMonitorItem networkMonitorItem = (NetworkMonitorItem) MonitoringThread.getInstance().getMonitorItem(NetworkMonitor.class.getSimpleName());

        Logger.d(LogOption.Type.ALWAYS, TAG, "Meminfo collected: " + networkMonitorItem.toLogString());
    }

    public static void fpsCheck() {
        // The same lookup again, with the key FrameMonitor; a missing item fails the same way.
        FrameMonitorItem frameMonitorItem = (FrameMonitorItem) MonitoringThread.getInstance().getMonitorItem(FrameMonitor.class.getSimpleName());
        Logger.d(LogOption.Type.ALWAYS, TAG, "FPS collected: " + frameMonitorItem.toLogString());

    }

}
