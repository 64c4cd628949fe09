package io.ralvotro.core.monitor;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Samples the CPU, network and frame monitors every monitor interval on one background thread.
 * Each monitor's item is kept under the monitor's simple class name from the start, so readers
 * get an item (values -1) before the first sample.
 */
public class MonitoringThread implements Runnable {
    private static final MonitoringThread monitoringThread = new MonitoringThread();

    private final CPUMonitor cpuMonitor = new CPUMonitor();
    private final NetworkMonitor networkMonitor = new NetworkMonitor();
    private final FrameMonitor frameMonitor = new FrameMonitor();
    private final Map<String, MonitorItem> monitorItems = new HashMap<>();
    private Thread thread = null;

    private MonitoringThread() {
        monitorItems.put(CPUMonitor.class.getSimpleName(), cpuMonitor.getItem());
        monitorItems.put(NetworkMonitor.class.getSimpleName(), networkMonitor.getItem());
        monitorItems.put(FrameMonitor.class.getSimpleName(), frameMonitor.getItem());
    }

    public static MonitoringThread getInstance() {
        return monitoringThread;
    }

    /**
     * Starts sampling once; later calls leave the running thread alone.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        // The first readings are the baseline the first sample's usages are measured from
        cpuMonitor.collect();
        networkMonitor.collect();
        frameMonitor.start();
        thread = new Thread(this, "IMQAMonitoringThread");
        thread.setDaemon(true);
        thread.start();
    }

    public MonitorItem getMonitorItem(String name) {
        return monitorItems.get(name);
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(CoreContext.getInstance().getOption().getMonitorInterval());
            } catch (InterruptedException e) {
                Logger.d("Common", LogOption.Type.MONITOR, "MonitoringThread", "Interrupted");
                return;
            }
            cpuMonitor.collect();
            networkMonitor.collect();
            frameMonitor.collect();
        }
    }
}
