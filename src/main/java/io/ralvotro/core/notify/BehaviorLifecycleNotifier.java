/*
 * Records one behavior entry per screen change by hooking activity create, start and resume. Each
 * hook compares the current activity key from ActivityStack with the screen key kept in
 * BehaviorFileManager. Only when they differ, or when no behavior is held, does it store the new
 * key and save a BehaviorData with the current time, the activity's simple class name and the
 * current record count as depth. Because the key is stored before saving, later callbacks for the
 * same activity skip, so a create, start and resume sequence writes one record.
 */
package io.ralvotro.core.notify;

import android.app.Activity;
import android.os.Bundle;

import io.ralvotro.core.behavior.BehaviorData;
import io.ralvotro.core.collector.BehaviorFileManager;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

/**
 * Activity에 대한 라이프사이클을 Notify하는 Notifier
 */
public class BehaviorLifecycleNotifier extends LifecycleNotifier {
    // notify key 지정
    public static final String NOTIFIER_KEY = "behavior";

    @Override
    public void created(Activity activity, Bundle savedInstanceState) {
        // getCurrentBehavior is null only if the manager started without an app context, and then
        // every callback tries to save; otherwise the key comparison alone decides.
        if (BehaviorFileManager.getInstance().getCurrentBehavior() == null || !ActivityStack.getInstance().getCurrentActivityKey().equals(BehaviorFileManager.getInstance().getScreenKey())) {
            Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "checkbehavior", "createactivitykey : " + ActivityStack.getInstance().getCurrentActivityKey());
            Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "checkbehavior", "createscreenkey : " + BehaviorFileManager.getInstance().getScreenKey());
            BehaviorFileManager.getInstance().setScreenKey(ActivityStack.getInstance().getCurrentActivityKey());
            // currentDepth is read before saveBehaviorData increments the count, so the first
            // record gets depth 0.
            BehaviorFileManager.getInstance().saveBehaviorData(
                    new BehaviorData(System.currentTimeMillis(), activity.getClass().getSimpleName(), BehaviorFileManager.getInstance().currentDepth())
            );
        }
    }

    @Override
    public void started(Activity activity) {
        // Same test as created, so a screen whose create was not seen is still recorded here.
        if (BehaviorFileManager.getInstance().getCurrentBehavior() == null || !ActivityStack.getInstance().getCurrentActivityKey().equals(BehaviorFileManager.getInstance().getScreenKey())) {
            Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "checkbehavior", "startactivitykey : " + ActivityStack.getInstance().getCurrentActivityKey());
            Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "checkbehavior", "startscreenkey : " + BehaviorFileManager.getInstance().getScreenKey());
            BehaviorFileManager.getInstance().setScreenKey(ActivityStack.getInstance().getCurrentActivityKey());
            BehaviorFileManager.getInstance().saveBehaviorData(
                    new BehaviorData(System.currentTimeMillis(), activity.getClass().getSimpleName(), BehaviorFileManager.getInstance().currentDepth())
            );
        }
    }

    @Override
    public void resumed(Activity activity) {
        // Same test again; a screen shown again after a different key was stored counts as a new
        // record.
        if (BehaviorFileManager.getInstance().getCurrentBehavior() == null || !ActivityStack.getInstance().getCurrentActivityKey().equals(BehaviorFileManager.getInstance().getScreenKey())) {
            Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "checkbehavior", "resumeactivitykey : " + ActivityStack.getInstance().getCurrentActivityKey());
            Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "checkbehavior", "resumescreenkey : " + BehaviorFileManager.getInstance().getScreenKey());
            BehaviorFileManager.getInstance().setScreenKey(ActivityStack.getInstance().getCurrentActivityKey());
            BehaviorFileManager.getInstance().saveBehaviorData(
                    new BehaviorData(System.currentTimeMillis(), activity.getClass().getSimpleName(), BehaviorFileManager.getInstance().currentDepth())
            );
        }
    }
}
