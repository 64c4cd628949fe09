/*
 * Tracks twelve network counters, named by the short codes in label. It keeps the raw long
 * readings plus int usage values, which setUsage(String, long) derives as the change from a
 * previous reading that the caller supplies. Callers store current readings through the named
 * setters and then call setUsage with each label and its earlier value. The output methods
 * serialize only itemUsages. The three arrays share indices, every slot starts at -1, and isNew
 * treats -1 in slot 0 as no reading yet.
 */
package io.ralvotro.core.monitor.item;

import io.ralvotro.core.monitor.MonitorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMonitorItem implements MonitorItem {
    /**
     * Used as lookup keys by setUsage and as JSON keys. If a label were duplicated, every matching
     * slot would be written, because the lookup loop does not stop at the first match.
     */
    public String[] label = new String[]{"trb", "ttb", "trp", "ttp", "mrb", "mtb", "mrp", "mtp", "urb", "utb", "urp", "utp"};
    public long[] items = new long[]{-1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L};
    public int[] itemUsages = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    public NetworkMonitorItem() {
        init();
    }

    @Override
    public void init() {
        // Resets all twelve slots in both arrays, since all three arrays have twelve entries.
        for (int i = 0; i < label.length; i++) {
            items[i] = -1;
            itemUsages[i] = -1;
        }
    }

    public long getTrb() {
        return items[0];
    }

    public void setTrb(long trb) {
        items[0] = trb;
    }

    public long getTtb() {
        return items[1];
    }

    public void setTtb(long ttb) {
        items[1] = ttb;
    }

    public long getTrp() {
        return items[2];
    }

    public void setTrp(long trp) {
        items[2] = trp;
    }

    public long getTtp() {
        return items[3];
    }

    public void setTtp(long ttp) {
        items[3] = ttp;
    }

    public long getMrb() {
        return items[4];
    }

    public void setMrb(long mrb) {
        items[4] = mrb;
    }

    public long getMtb() {
        return items[5];
    }

    public void setMtb(long mtb) {
        items[5] = mtb;
    }

    public long getMrp() {
        return items[6];
    }

    public void setMrp(long mrp) {
        items[6] = mrp;
    }

    public long getMtp() {
        return items[7];
    }

    public void setMtp(long mtp) {
        items[7] = mtp;
    }

    public long getUrb() {
        return items[8];
    }

    public void setUrb(long urb) {
        items[8] = urb;
    }

    public long getUtb() {
        return items[9];
    }

    public void setUtb(long utb) {
        items[9] = utb;
    }

    public long getUrp() {
        return items[10];
    }

    public void setUrp(long urp) {
        items[10] = urp;
    }

    public long getUtp() {
        return items[11];
    }

    public void setUtp(long utp) {
        items[11] = utp;
    }

    public int getTrbUsage() {
        return itemUsages[0];
    }

    public void setTrbUsage(int trbUsage) {
        itemUsages[0] = trbUsage;
    }

    public int getTtbUsage() {
        return itemUsages[1];
    }

    public void setTtbUsage(int ttbUsage) {
        itemUsages[1] = ttbUsage;
    }

    public int getTrpUsage() {
        return itemUsages[2];
    }

    public void setTrpUsage(int trpUsage) {
        itemUsages[2] = trpUsage;
    }

    public int getTtpUsage() {
        return itemUsages[3];
    }

    public void setTtpUsage(int ttpUsage) {
        itemUsages[3] = ttpUsage;
    }

    public int getMrbUsage() {
        return itemUsages[4];
    }

    public void setMrbUsage(int mrbUsage) {
        itemUsages[4] = mrbUsage;
    }

    public int getMtbUsage() {
        return itemUsages[5];
    }

    public void setMtbUsage(int mtbUsage) {
        itemUsages[5] = mtbUsage;
    }

    public int getMrpUsage() {
        return itemUsages[6];
    }

    public void setMrpUsage(int mrpUsage) {
        itemUsages[6] = mrpUsage;
    }

    public int getMtpUsage() {
        return itemUsages[7];
    }

    public void setMtpUsage(int mtpUsage) {
        itemUsages[7] = mtpUsage;
    }

    public int getUrbUsage() {
        return itemUsages[8];
    }

    public void setUrbUsage(int urbUsage) {
        itemUsages[8] = urbUsage;
    }

    public int getUtbUsage() {
        return itemUsages[9];
    }

    public void setUtbUsage(int utbUsage) {
        itemUsages[9] = utbUsage;
    }

    public int getUrpUsage() {
        return itemUsages[10];
    }

    public void setUrpUsage(int urpUsage) {
        itemUsages[10] = urpUsage;
    }

    public int getUtpUsage() {
        return itemUsages[11];
    }

    public void setUtpUsage(int utpUsage) {
        itemUsages[11] = utpUsage;
    }

    // Usage is the difference between the current value and the given previous value
    public void setUsage(String item, long beforeValue){
        // A label that matches nothing leaves every slot unchanged.
        for (int i = 0; i < label.length; i++) {
            if(label[i].equals(item)){
                // Only the current reading is compared with -1, and beforeValue is subtracted as
                // given. For example, a current value of 15000 and a previous value of 12000 give
                // a usage of 3000.
                if(getNetworkItem(i) != -1){
                    // The long difference is narrowed to int, which keeps only the low 32 bits
                    // when the difference falls outside the int range.
                    setUsage(i,(int)(getNetworkItem(i)-beforeValue));
                }else{
                    // A slot with no current reading gets the -1 sentinel as its usage.
                    setUsage(i,-1);
                }
            }
        }
    }

    /**
     * No bounds check is made, so an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     * getUsage behaves the same way.
     */
    public void setUsage(int itemIndex, int usage){
        itemUsages[itemIndex]=usage;
    }

    public int getUsage(int itemIndex){
        return itemUsages[itemIndex];
    }

    private void setNetworkItem(int itemIndex, long itemValue){
        items[itemIndex] = itemValue;
    }

    private long getNetworkItem(int itemIndex){
        return items[itemIndex];
    }

    @Override
    public boolean isNew() {
        // True while the trb slot still holds -1, even if other slots have been set.
        return items[0] < 0;
    }

    @Override
    public String toLogString() {
        // Emits a leading newline, then one "label : usage" line per slot in label order.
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

        // The closing brace replaces the comma on the twelfth pass, giving
        // {"trb":3000,"ttb":-1,...,"utp":-1}.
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
        JSONObject jsonData = new JSONObject();
        try {
            // On a parse failure, the exception is printed and the empty object created above is
            // returned.
            jsonData = new JSONObject(toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @Override
    public JSONArray toJsonArray() {
        // This item has no array form, and callers get null.
        return null;
    }
}
