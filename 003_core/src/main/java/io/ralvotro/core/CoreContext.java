/*
 * Holds the SDK's process-wide setup in one singleton that is created when the class loads. init
 * records the application context, flavor, option object and project key, and reads the publish
 * version of the core, mpm and crash modules by reflection. It then persists the project key and a
 * device UUID to the "pref" shared preferences, clears the activity stack and may start the
 * monitoring thread. Only the first init call takes effect, because isInit is checked and set
 * before any other step. getProjectKey falls back to the persisted key when the in-memory one is
 * empty, which needs an app context set by init or setContext.
 */
package io.ralvotro.core;

import android.content.Context;
import android.content.SharedPreferences;

import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.UUID;

public class CoreContext {

    private static String TAG = CoreContext.class.getSimpleName();
    /**
     * Created when the class loads, so getInstance needs no null check or locking and returns this
     * one object.
     */
    private static CoreContext coreContext = new CoreContext();

    private Context appContext = null;
    /**
     * Starts as a default IMQAOption so getOption does not return null before init. init replaces
     * it with the caller's object and then calls getMonitorThread on it, so the option passed to
     * init must not be null.
     */
    private IMQAOption imqaOption = new IMQAOption();
    private String flavor = "";
    private boolean isInit = false;
    private String projectKey = "";

    /**
     * The three version fields stay empty strings when the matching BuildConfig class or its
     * PUBLISH_VERSION field cannot be read.
     */
    private String mpmVersion = "";
    private String crashVersion = "";
    private String coreVersion = "";

    private CoreContext(){}

    public static CoreContext getInstance(){
        return coreContext;
    }

    /**
     * A second call returns at once and ignores its new arguments; setContext, setImqaOption and
     * setFlavor change single values afterwards.
     */
    public void init(Context appContext, String flavor, IMQAOption option, String projectKey){
        if(isInit){
            return;
        }

        isInit = true;
        // The context must be stored before saveProjectKey and generateUUID run below, since both
        // reach shared preferences through getAppContext.
        this.appContext = appContext;
        this.flavor = flavor;
        imqaOption = option;
        this.projectKey = projectKey;

        try {
            // The class is looked up by name at run time, so nothing here links to it directly. If
            // the module is not packaged, this only logs a stack trace and leaves the version as
            // an empty string.
            Class cls = Class.forName("io.ralvotro.core.BuildConfig");
            Field field = cls.getField("PUBLISH_VERSION");
            coreVersion = (String) field.get(null);
        } catch (ClassNotFoundException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        } catch (NoSuchFieldException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        } catch (IllegalAccessException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        }

        try {
            // The same reflective lookup for the mpm module's version; the crash module's lookup
            // below works the same way.
            Class cls = Class.forName("io.ralvotro.mpm.BuildConfig");
            Field field = cls.getField("PUBLISH_VERSION");
            mpmVersion = (String) field.get(null);
        } catch (ClassNotFoundException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        } catch (NoSuchFieldException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        } catch (IllegalAccessException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        }

        try {
            Class cls = Class.forName("io.ralvotro.crash.BuildConfig");
            Field field = cls.getField("PUBLISH_VERSION");
            crashVersion = (String) field.get(null);
        } catch (ClassNotFoundException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        } catch (NoSuchFieldException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        } catch (IllegalAccessException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, errors.toString());
        }

        // Persists the key so that getProjectKey can still return it from preferences when the
        // in-memory field is empty.
        saveProjectKey(projectKey);
        generateUUID();
        ActivityStack.getInstance().clear();

        // getMonitorThread returns a Boolean that is unboxed here, so the thread starts only when
        // the option holds true.
        if(imqaOption.getMonitorThread()) MonitoringThread.getInstance().start();
    }

    public boolean isInit(){
        return isInit;
    }
    
    public void setContext(Context appContext){
        this.appContext = appContext;
    }
    
    public Context getAppContext(){
        if(this.appContext == null){
            new ContextEmptyException();
        }
        return this.appContext;
    }

    public void setImqaOption(IMQAOption imqaOption){
        this.imqaOption = imqaOption;
    }

    public IMQAOption getOption(){
        return imqaOption;
    }

    public void setFlavor(String flavor){ this.flavor = flavor;}

    public String getFlavor(){ return flavor; }

    /**
     * For example, after init with key "abc" this returns "abc" from the field. When the field is
     * empty, it reads "imqa_projectKey" from the "pref" file and returns "" if nothing was saved.
     */
    public String getProjectKey() {
        if(projectKey.length() > 0) {
            return projectKey;
        } else {
            SharedPreferences pref = getAppContext().getSharedPreferences("pref",Context.MODE_PRIVATE);
            return pref.getString("imqa_projectKey","");
        }
    }

    private void saveProjectKey(String projectKey){
        SharedPreferences pref = getAppContext().getSharedPreferences("pref",Context.MODE_PRIVATE);
        String savedProjectKey = pref.getString("imqa_projectKey","");

        // Writes only when the key differs from the stored one. apply commits to disk
        // asynchronously but updates the in-memory preferences at once, so a following getString
        // sees the new value.
        if(!projectKey.equals(savedProjectKey))
        {
            SharedPreferences.Editor editor = getAppContext().getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
            editor.putString("imqa_projectKey", projectKey);
            editor.apply();
        }
    }

    private void generateUUID(){
        SharedPreferences pref = getAppContext().getSharedPreferences("pref",Context.MODE_PRIVATE);
        // A null default tells a first run apart from a stored id. On the first run the log shows
        // null and a random UUID is then stored; later inits skip the branch and keep that same
        // id.
        String origin = pref.getString("imqa_uuid", null);
        Logger.d(LogOption.Type.INIT, "MPM Origin UUID", origin);
        if(origin == null){
            origin = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = getAppContext().getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
            editor.putString("imqa_uuid", origin);
            editor.apply();
        }
    }

    public String getMpmVersion() {
        return mpmVersion;
    }

    public String getCrashVersion() {
        return crashVersion;
    }

    public String getCoreVersion() {
        return coreVersion;
    }
}
