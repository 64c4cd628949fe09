package io.ralvotro.core.monitor;

import android.net.TrafficStats;
import android.os.Process;

import io.ralvotro.core.monitor.item.NetworkMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

/**
 * Samples TrafficStats: total, mobile and this app's uid received and sent bytes and packets.
 * Each usage is the change since the last sample.
 */
public class NetworkMonitor {
    private final NetworkMonitorItem item = new NetworkMonitorItem();
    private long[] before = null;

    public NetworkMonitorItem getItem() {
        return item;
    }

    public void collect() {
        int uid = Process.myUid();
        // In label order: trb, ttb, trp, ttp, mrb, mtb, mrp, mtp, urb, utb, urp, utp
        long[] now = new long[]{
                TrafficStats.getTotalRxBytes(), TrafficStats.getTotalTxBytes(),
                TrafficStats.getTotalRxPackets(), TrafficStats.getTotalTxPackets(),
                TrafficStats.getMobileRxBytes(), TrafficStats.getMobileTxBytes(),
                TrafficStats.getMobileRxPackets(), TrafficStats.getMobileTxPackets(),
                TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid),
                TrafficStats.getUidRxPackets(uid), TrafficStats.getUidTxPackets(uid)};
        if (before != null) {
            for (int i = 0; i < now.length; i++) {
                item.items[i] = now[i];
                item.setUsage(item.label[i], before[i]);
            }
            Logger.d("Common", LogOption.Type.NETWORK, "NetworkMonitor", item.toLogString());
        }
        before = now;
    }
}
