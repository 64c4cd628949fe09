package io.ralvotro.core.dump.Resource.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in this process, the current one on top. LifecycleReceiver feeds it; it
 * keeps each activity's screen name and key, not the activity itself.
 */
public class ActivityStack {
    private static final ActivityStack activityStack = new ActivityStack();

    private final List<String> keys = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return activityStack;
    }

    public synchronized void clear() {
        keys.clear();
        names.clear();
    }

    /**
     * Puts the activity on top, moving it there if it is already in the stack.
     */
    public synchronized void push(Activity activity) {
        remove(activity);
        keys.add(keyOf(activity));
        names.add(activity.getClass().getSimpleName());
    }

    public synchronized void remove(Activity activity) {
        int index = keys.indexOf(keyOf(activity));
        if (index >= 0) {
            keys.remove(index);
            names.remove(index);
        }
    }

    /**
     * Screen name of the top activity, "" when there is none.
     */
    public synchronized String getCurrentActivity() {
        return names.isEmpty() ? "" : names.get(names.size() - 1);
    }

    /**
     * Key of the top activity instance, "" when there is none.
     */
    public synchronized String getCurrentActivityKey() {
        return keys.isEmpty() ? "" : keys.get(keys.size() - 1);
    }

    private static String keyOf(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }
}
