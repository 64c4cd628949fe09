/*
 * Relays screen-on and screen-off broadcasts to ScreenNotifier objects stored under keys, and can
 * query the current screen state. init registers the shared instance on the app context, after
 * which onReceive dispatches each event by its intent action to every notifier.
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

public class ScreenReceiver extends BroadcastReceiver{
    private Map<String, ScreenNotifier> notifierList = new HashMap<String, ScreenNotifier>();
    private static ScreenReceiver screenReceiver = new ScreenReceiver();

    private ScreenReceiver(){

    }

    public static ScreenReceiver getInstance(){
        if( null == screenReceiver ){
            screenReceiver = new ScreenReceiver();
        }
        return screenReceiver;
    }

    /**
     * A duplicate key is ignored, and the notifier already stored is kept.
     */
    public void addNotifier( String key, ScreenNotifier screenNotifier ){
        if( notifierList.containsKey( key ) ){
            return;
        }

        notifierList.put( key, screenNotifier );
    }

    public void removeNotifier( String key ){
        notifierList.remove( key );
    }

    /**
     * Registers at runtime on the app context, which must already be set in CoreContext.
     */
    public void init(){

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( Intent.ACTION_SCREEN_OFF );
        intentFilter.addAction( Intent.ACTION_SCREEN_ON  );

        CoreContext.getInstance().getAppContext().registerReceiver( screenReceiver, intentFilter );
    }

    /**
     * Returns false when no PowerManager is available; from API 20 it uses isInteractive, and on
     * earlier versions the older isScreenOn call.
     */
    public boolean isScreenOn(){
        PowerManager powerManager = ( PowerManager )CoreContext.getInstance().getAppContext().getSystemService( Context.POWER_SERVICE );
        boolean isScreenOn = false;

        if( powerManager != null ) {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ) {
                isScreenOn = powerManager.isInteractive();
            } else {
                isScreenOn = powerManager.isScreenOn();
            }
        }

        return isScreenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action still enters the loop but calls neither method; the order across
        // notifiers follows the HashMap and is unspecified.
        for( ScreenNotifier screenNotifier : notifierList.values() ){

            if( Intent.ACTION_SCREEN_OFF.equals( intent.getAction() ) ){
                screenNotifier.screenOff( context, intent );
            }else if( Intent.ACTION_SCREEN_ON.equals( intent.getAction() ) ){
                screenNotifier.screenOn( context, intent );
            }
        }
    }
}
