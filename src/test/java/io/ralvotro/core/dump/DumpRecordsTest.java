/*
 * Brings CartActivity up through the lifecycle receiver, then builds an event, an agent lifecycle,
 * an application lifecycle and a behavior record, and checks their JSON. The first three take txId
 * from the core context and screen_name from the current activity. A behavior keeps the values it
 * was built with.
 */
package io.ralvotro.core.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.TestCore;
import io.ralvotro.core.behavior.BehaviorData;
import io.ralvotro.core.notify.LifecycleReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DumpRecordsTest {
    public static class CartActivity extends Activity {
    }

    @Test
    public void recordsCarryTheTxIdAndCurrentScreen() throws Exception {
        TestCore.start();
        LifecycleReceiver.getInstance().init();
        // setup() takes the activity through its start callbacks, so the receiver reports
        // CartActivity as the current screen for the records below.
        Robolectric.buildActivity(CartActivity.class).setup();
        String txId = CoreContext.getInstance().getTxId();

        // The arguments are screen, action, start and end. Only end_time (25) is checked here.
        JSONObject event = new EventRunTimeData("CartActivity", "click", 10L, 25L).getDumpData();
        AgentLifeCycleData agentRecord = new AgentLifeCycleData(AgentLifeCycleData.AgentCycle.BACKGROUND, 30L);
        JSONObject agent = agentRecord.getDumpData();
        ApplicationLifeCycleData appRecord = new ApplicationLifeCycleData("proc", 40L);
        appRecord.setBehaviorTxId("behavior-1");
        JSONObject application = appRecord.getDumpData();
        // a behavior keeps the screen and txId it was given
        JSONObject behavior = new BehaviorData(50L, "HomeActivity", 2, "tx-given").getDumpData();
        assertEquals("HomeActivity", behavior.getString("screen_name"));
        assertEquals("tx-given", behavior.getString("txId"));

        assertEquals("event", event.getString("type"));
        assertEquals(25L, event.getLong("end_time"));
        assertEquals("agent_lifecycle", agent.getString("type"));
        assertEquals("BACKGROUND", agent.getString("cycle_name"));
        // behaviorTxId appears only when it is set, as on the application record.
        assertFalse(agent.has("behaviorTxId"));
        assertEquals("behavior-1", application.getString("behaviorTxId"));
        // Only these three records are checked against the context. The behavior record carries
        // its own screen and txId.
        for (JSONObject record : new JSONObject[]{event, agent, application}) {
            assertEquals(txId, record.getString("txId"));
            assertEquals("CartActivity", record.getString("screen_name"));
        }
    }
}
