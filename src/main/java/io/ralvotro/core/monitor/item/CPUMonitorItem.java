/*
 * Stores ten system-wide CPU counters, from user through guest_nice, each with one usage value,
 * and renders the usage values as text or JSON. The label, items and itemUsages arrays line up by
 * index, so each named getter and setter reads or writes one fixed slot. Only itemUsages appears
 * in the output. The raw items are read by isNew alone, which checks whether the user slot still
 * holds -1. The constructor runs init, which sets every slot back to -1.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPUMonitorItem implements MonitorItem {
    /**
     * The order here fixes both the slot each accessor uses and the key order in the toLogString
     * and toJsonString output.
     */
    public String[] label = new String[]{"user", "nice", "system", "idle", "iowait", "irq", "softirq", "steal", "guest", "guest_nice"};
    public int[] items = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public int[] itemUsages = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    public CPUMonitorItem() {
        init();
    }

    @Override
    public void init() {
        // All ten slots are reset, because label and both arrays have the same length.
        for (int i = 0; i < label.length; i++) {
            items[i] = -1;
            itemUsages[i] = -1;
        }
    }

    public int getUser() {
        return items[0];
    }

    public void setUser(int user) {
        items[0] = user;
    }

    public int getNice() {
        return items[1];
    }

    public void setNice(int nice) {
        items[1] = nice;
    }

    public int getSystem() {
        return items[2];
    }

    public void setSystem(int system) {
        items[2] = system;
    }

    public int getIdle() {
        return items[3];
    }

    public void setIdle(int idle) {
        items[3] = idle;
    }

    public int getIowait() {
        return items[4];
    }

    public void setIowait(int iowait) {
        items[4] = iowait;
    }

    public int getIrq() {
        return items[5];
    }

    public void setIrq(int irq) {
        items[5] = irq;
    }

    public int getSoftirq() {
        return items[6];
    }

    public void setSoftirq(int softirq) {
        items[6] = softirq;
    }

    public int getSteal() {
        return items[7];
    }

    public void setSteal(int steal) {
        items[7] = steal;
    }

    public int getGuest() {
        return items[8];
    }

    public void setGuest(int guest) {
        items[8] = guest;
    }

    public int getGuest_nice() {
        return items[9];
    }

    public void setGuest_nice(int guest_nice) {
        items[9] = guest_nice;
    }

    public int getUserUsage() {
        return itemUsages[0];
    }

    public void setUserUsage(int userUsage) {
        itemUsages[0] = userUsage;
    }

    public int getNiceUsage() {
        return itemUsages[1];
    }

    public void setNiceUsage(int niceUsage) {
        itemUsages[1] = niceUsage;
    }

    public int getSystemUsage() {
        return itemUsages[2];
    }

    public void setSystemUsage(int systemUsage) {
        itemUsages[2] = systemUsage;
    }

    public int getIdleUsage() {
        return itemUsages[3];
    }

    public void setIdleUsage(int idleUsage) {
        itemUsages[3] = idleUsage;
    }

    public int getIowaitUsage() {
        return itemUsages[4];
    }

    public void setIowaitUsage(int iowaitUsage) {
        itemUsages[4] = iowaitUsage;
    }

    public int getIrqUsage() {
        return itemUsages[5];
    }

    public void setIrqUsage(int irqUsage) {
        itemUsages[5] = irqUsage;
    }

    public int getSoftirqUsage() {
        return itemUsages[6];
    }

    public void setSoftirqUsage(int softirqUsage) {
        itemUsages[6] = softirqUsage;
    }

    public int getStealUsage() {
        return itemUsages[7];
    }

    public void setStealUsage(int stealUsage) {
        itemUsages[7] = stealUsage;
    }

    public int getGuestUsage() {
        return itemUsages[8];
    }

    public void setGuestUsage(int guestUsage) {
        itemUsages[8] = guestUsage;
    }

    public int getGuest_niceUsage() {
        return itemUsages[9];
    }

    public void setGuest_niceUsage(int guest_niceUsage) {
        itemUsages[9] = guest_niceUsage;
    }

    @Override
    public boolean isNew() {
        // Only the user counter is tested, so other slots can already be set while this still
        // reports new.
        return items[0] < 0;
    }

    @Override
    public String toLogString() {
        // Output is a leading newline followed by one "label : usage" line per slot, for example
        // "user : 12" and then "nice : 0", each ending in a newline.
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        for (int i = 0; i < label.length; i++) {
            sb.append(label[i]);
            sb.append(" : ");
            sb.append(itemUsages[i]);
            sb.append("\n");
        }

        return sb.toString();
    }

    @Override
    public String toJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        // The closing brace replaces the separator on the last pass, giving
        // {"user":5,"nice":-1,...,"guest_nice":-1} with no trailing comma. Labels are appended
        // without escaping.
        for (int i = 0; i < label.length; i++) {
            sb.append("\"");
            sb.append(label[i]);
            sb.append("\":");
            sb.append(itemUsages[i]);
            if (i == label.length - 1) {
                sb.append("}");
            } else {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    @Override
    public JSONObject toJson() {
        JSONObject cpuData = new JSONObject();
        try {
            // If parsing fails, the JSONException is printed and the empty object created above is
            // returned.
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
