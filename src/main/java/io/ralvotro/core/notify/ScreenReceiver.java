/*
 * Passes system screen-on and screen-off broadcasts to listeners registered under string keys, and
 * reports whether the screen is currently on. The single shared instance registers itself on the
 * CoreContext app context in init, so that context must be set first.
 */
package io.ralvotro.core.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import io.ralvotro.core.CoreContext;

import java.util.HashMap;
import java.util.Map;

public class ScreenReceiver extends BroadcastReceiver {
    private static ScreenReceiver screenReceiver = new ScreenReceiver();

    /**
     * Keyed and unordered like the lifecycle receiver's map; adding or removing a listener during
     * onReceive can throw ConcurrentModificationException.
     */
    private Map<String, ScreenNotifier> notifiers;

    private ScreenReceiver() {
        notifiers = new HashMap<>();
    }

    public static ScreenReceiver getInstance() {
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
        }
        return screenReceiver;
    }

    public void addNotifier(String key, ScreenNotifier screenNotifier) {
        // A duplicate key keeps the first listener and drops the new one.
        if (notifiers.containsKey(key)) {
            return;
        }

        notifiers.put(key, screenNotifier);
    }

    public void removeNotifier(String key) {
        notifiers.remove(key);
    }

    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        CoreContext.getInstance().getAppContext().registerReceiver(getInstance(), filter);
    }

    public boolean isScreenOn() {
        boolean screenState = false;
        PowerManager powerManager = (PowerManager) CoreContext.getInstance().getAppContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // isInteractive exists from API 20, and older releases fall back to isScreenOn.
            // Without a PowerManager the method reports false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                screenState = powerManager.isInteractive();
            } else {
                screenState = powerManager.isScreenOn();
            }
        }
        return screenState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is tested once per listener, and an intent with any other action reaches no
        // listener.
        for (ScreenNotifier screenNotifier: notifiers.values()) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenNotifier.screenOff(context, intent);
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenNotifier.screenOn(context, intent);
            }
        }
    }
}
