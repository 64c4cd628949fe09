/*
 * Logs 101 entries to both CustomLogCollector and CustomKeyCollector, and checks that each keeps
 * the first 100 in order. The 101st entry (log100 and key100) is not kept.
 */
package io.ralvotro.core.logs;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CustomLogCollectorTest {

    @Test
    public void bothCollectorsKeepTheFirstHundred() {
        // 101 entries are one more than the 100 each collector keeps.
        for (int i = 0; i < 101; i++) {
            CustomLogCollector.log("log" + i);
            CustomKeyCollector.log("key" + i, "value" + i);
        }

        List<String> logs = CustomLogCollector.getCustomLog();
        assertEquals(100, logs.size());
        assertEquals("log0", logs.get(0));
        assertEquals("log99", logs.get(99));

        List<Map<String, String>> keys = CustomKeyCollector.getCustomKeyLog();
        assertEquals(100, keys.size());
        // Each key entry is its own map holding one key and its value.
        assertEquals("value0", keys.get(0).get("key0"));
        assertEquals("value99", keys.get(99).get("key99"));
    }
}
