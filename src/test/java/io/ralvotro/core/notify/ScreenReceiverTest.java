/*
 * Checks that screen-off and screen-on broadcasts sent through the application reach a notifier
 * added to ScreenReceiver, in the order sent, and that other actions are ignored. isScreenOn is
 * then checked against the PowerManager's interactive state.
 */
package io.ralvotro.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import io.ralvotro.core.TestCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {

    @Test
    public void screenBroadcastsReachTheNotifiers() {
        Application app = TestCore.start();
        final List<String> events = new ArrayList<>();
        // The anonymous notifier records each call, so the count and order of events can be
        // asserted.
        ScreenReceiver.getInstance().addNotifier("test", new ScreenNotifier() {
            @Override
            public void screenOn(Context context, Intent intent) {
                events.add("on");
            }

            @Override
            public void screenOff(Context context, Intent intent) {
                events.add("off");
            }
        });

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // A battery-low intent passed straight to onReceive must reach neither notifier method.
        // That is why only two events are expected.
        ScreenReceiver.getInstance().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        // Broadcasts are delivered on the main looper, so it is idled before the events are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        assertEquals("off", events.get(0));
        assertEquals("on", events.get(1));

        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // isScreenOn follows the PowerManager flag, not the last broadcast. After ACTION_SCREEN_ON
        // it still reads false once the flag is cleared.
        shadowOf(powerManager).setIsInteractive(false);
        assertFalse(ScreenReceiver.getInstance().isScreenOn());
        shadowOf(powerManager).setIsInteractive(true);
        assertTrue(ScreenReceiver.getInstance().isScreenOn());
    }
}
