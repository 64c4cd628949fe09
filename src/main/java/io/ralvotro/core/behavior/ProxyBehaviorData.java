/*
 * Subtype of BehaviorData that keeps all the inherited fields and constructors but answers
 * getDumpData with null instead of a JSON object.
 */
package io.ralvotro.core.behavior;

import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.util.Util;

import org.json.JSONObject;

public class ProxyBehaviorData extends BehaviorData implements DumpData {

    public ProxyBehaviorData(long datetime, String screenName, int depth) {
        super(datetime, screenName, depth);
    }

    public ProxyBehaviorData(long datetime, String screenName, int depth, String txId) {
        super(datetime, screenName, depth, txId);
    }

    /**
     * With no arguments the record starts at time 0, with an empty screen name, depth 0 and a new
     * UUID as txId.
     */
    public ProxyBehaviorData() {
        super(0, "", 0, Util.getUUID());
    }

    @Override
    public JSONObject getDumpData() {
        return null;
    }
}
