/*
 * Fans Android activity lifecycle callbacks out to LifecycleNotifier objects stored under keys.
 * init registers one shared instance with the Application, and each callback then forwards its
 * arguments to every stored notifier. Notifiers live in a HashMap, so the order in which they are
 * called is unspecified.
 */
package io.ralvotro.core.notify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.ralvotro.core.CoreContext;

import java.util.HashMap;
import java.util.Map;

public class LifecycleReceiver implements Application.ActivityLifecycleCallbacks{
    /**
     * A notifier must not add or remove entries from inside a callback, because changing the map
     * while its values are iterated throws ConcurrentModificationException.
     */
    private Map<String, LifecycleNotifier> notifierList = new HashMap<String, LifecycleNotifier>();
    private static LifecycleReceiver lifecycleReceiver = new LifecycleReceiver();

    private LifecycleReceiver(){

    }

    public static LifecycleReceiver getInstance(){
        if( null == lifecycleReceiver ){
            lifecycleReceiver = new LifecycleReceiver();
        }
        return lifecycleReceiver;
    }

    /**
     * The first notifier under a key wins and a later one with the same key is ignored, so
     * replacing one requires calling removeNotifier first.
     */
    public void addNotifier( String key, LifecycleNotifier lifecycleNotifier ){
        if( notifierList.containsKey( key ) ){
            return;
        }

        notifierList.put( key, lifecycleNotifier );
    }

    /**
     * Removing a key that is absent does nothing.
     */
    public void removeNotifier( String key ){
        notifierList.remove( key );
    }

    /**
     * Registers only when the app context is an Application; otherwise no callbacks arrive at all,
     * and only activity events after this call are relayed.
     */
    public void init(){
        if( null != CoreContext.getInstance().getAppContext() && CoreContext.getInstance().getAppContext() instanceof Application ){
            ((Application) CoreContext.getInstance().getAppContext()).registerActivityLifecycleCallbacks( lifecycleReceiver );
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for( LifecycleNotifier notifier : notifierList.values() ){
            notifier.created( activity, savedInstanceState );
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for( LifecycleNotifier notifier : notifierList.values() ){
            notifier.started( activity );
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for( LifecycleNotifier notifier : notifierList.values() ){
            notifier.resumed( activity );
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for( LifecycleNotifier notifier : notifierList.values() ){
            notifier.paused( activity );
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for( LifecycleNotifier notifier : notifierList.values() ){
            notifier.stopped( activity );
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for( LifecycleNotifier notifier : notifierList.values() ){
            notifier.destroyed( activity );
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Passes on the outState bundle itself, so notifiers can write into the state being saved.
        for( LifecycleNotifier notifier : notifierList.values() ){
            notifier.saveInstanceState( activity, outState );
        }
    }
}
