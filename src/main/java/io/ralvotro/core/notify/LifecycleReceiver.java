/*
 * Forwards each activity lifecycle callback from the Application to listeners registered under
 * string keys. It also keeps ActivityStack in step: an activity is pushed when it is created or
 * resumed and removed when it is destroyed. One shared instance exists, and init registers it with
 * the Application held by CoreContext, so the app context must be set before init is called. Stack
 * updates run before any listener sees the event.
 */
package io.ralvotro.core.notify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import java.util.HashMap;
import java.util.Map;

public class LifecycleReceiver implements Application.ActivityLifecycleCallbacks {
    private static LifecycleReceiver lifecycleReceiver = new LifecycleReceiver();

    /**
     * Keyed by names the caller chooses; HashMap gives no ordering, so listeners are called in no
     * fixed order.
     */
    private Map<String, LifecycleNotifier> notifiers;

    private LifecycleReceiver() {
        notifiers = new HashMap<>();
    }

    public static LifecycleReceiver getInstance() {
        if (lifecycleReceiver == null) {
            lifecycleReceiver = new LifecycleReceiver();
        }
        return lifecycleReceiver;
    }

    public void addNotifier(String key, LifecycleNotifier lifecycleNotifier) {
        // The first listener registered under a key wins and a later one with the same key is
        // silently ignored, so remove the key first to replace a listener.
        if (notifiers.containsKey(key)) {
            return;
        }

        notifiers.put(key, lifecycleNotifier);
    }

    public void removeNotifier(String key) {
        notifiers.remove(key);
    }

    public void init() {
        if (CoreContext.getInstance().getAppContext() != null) {
            // When the app context is missing or is not an Application, nothing is registered and
            // no callbacks ever arrive.
            if (CoreContext.getInstance().getAppContext() instanceof Application) {
                Application application = (Application) CoreContext.getInstance().getAppContext();
                application.registerActivityLifecycleCallbacks(getInstance());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().push(activity);
        // Adding or removing a listener from inside a callback changes the map during this loop
        // and can throw ConcurrentModificationException.
        for(LifecycleNotifier notifier: notifiers.values()) {
            notifier.created(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for(LifecycleNotifier notifier: notifiers.values()) {
            notifier.started(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.getInstance().push(activity);
        for(LifecycleNotifier notifier: notifiers.values()) {
            notifier.resumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for(LifecycleNotifier notifier: notifiers.values()) {
            notifier.paused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for(LifecycleNotifier notifier: notifiers.values()) {
            notifier.stopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
        for(LifecycleNotifier notifier: notifiers.values()) {
            notifier.destroyed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for(LifecycleNotifier notifier: notifiers.values()) {
            notifier.saveInstanceState(activity, outState);
        }
    }
}
