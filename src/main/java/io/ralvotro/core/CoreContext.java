/*
 * Holds the SDK's process-wide state in one eagerly created instance: app context, option object,
 * flavor, project key, module versions, launch time and a random transaction id. The first call to
 * init records its arguments and the launch time, and reads the PUBLISH_VERSION constant of the
 * core, mpm and crash BuildConfig classes by reflection. It then stores the project key and a
 * device UUID in the JSON meta file through MetaInfo, clears ActivityStack, optionally starts
 * MonitoringThread and initializes ScreenReceiver. The context is assigned first because the
 * meta-file helpers reach it through getAppContext.
 */
package io.ralvotro.core;

import android.content.Context;

import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.notify.ScreenReceiver;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.core.util.MetaInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

import org.json.JSONObject;

public class CoreContext {
    private static String TAG = CoreContext.class.getSimpleName();
    private Context appContext = null;
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static CoreContext coreContext = new CoreContext();
    /**
     * Default options used until init or setImqaOption replaces them.
     */
    private IMQAOption imqaOption = new IMQAOption();
    private String flavor = "";

    private boolean isInit = false;
    private String projectKey = "";
    private String mpmVersion = "";
    private String crashVersion = "";
    private String coreVersion = "";
    private long launchTime = 0;

    /**
     * Generated once for the single instance and never reassigned, so it stays fixed for the life
     * of the process.
     */
    private String txId = java.util.UUID.randomUUID().toString(); //txId 초기화

    private CoreContext() {
        super();
    }


    public static CoreContext getInstance() {
        return coreContext;
    }


    /**
     * Runs only on its first call. Every later call returns at once and changes nothing, even if
     * its arguments differ.
     */
    public void init(Context context, String flavor, IMQAOption imqaOption, String projectKey) {
        if(isInit) {
            return;
        }
        // Set before any other step, so a second call returns early even if later steps here
        // throw.
        isInit = true;
        this.appContext = context;
        this.flavor = flavor;
        this.imqaOption = imqaOption;
        this.projectKey = projectKey;
        this.launchTime = System.currentTimeMillis();

        // BuildConfig classes are looked up by name since the modules may be absent
        try {
            // If the class or field is missing, the stack trace is logged and coreVersion keeps
            // its empty default.
            coreVersion = (String) Class.forName("io.ralvotro.core.BuildConfig").getField("PUBLISH_VERSION").get(null);
        } catch (ClassNotFoundException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        } catch (NoSuchFieldException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        } catch (IllegalAccessException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        }

        try {
            // When the mpm module is absent, the lookup fails, the error is logged and
            // getMpmVersion returns "".
            mpmVersion = (String) Class.forName("io.ralvotro.mpm.BuildConfig").getField("PUBLISH_VERSION").get(null);
        } catch (ClassNotFoundException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        } catch (NoSuchFieldException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        } catch (IllegalAccessException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        }


        try {
            // Same fallback as above: crashVersion stays "" if the crash module's BuildConfig
            // cannot be read.
            crashVersion = (String) Class.forName("io.ralvotro.crash.BuildConfig").getField("PUBLISH_VERSION").get(null);
        } catch (ClassNotFoundException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        } catch (NoSuchFieldException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        } catch (IllegalAccessException e) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            Logger.e(TAG, errors.toString());
        }

        // Writes the key passed to init on every first init, replacing any stored value while
        // keeping the file's other entries.
        saveProjectKey(projectKey);
        // Keeps an existing stored UUID, so the id survives restarts for as long as the meta file
        // does.
        generateUUID();

        // Empties the activity stack so tracking starts from a clean state for this run.
        ActivityStack.getInstance().clear();

        // The monitoring thread starts only when the option enables it.
        if (imqaOption.getMonitorThread()) {
            MonitoringThread.getInstance().start();
        }

        // init ScreenReceiver
        try {
            // A failure here is logged and swallowed so that init still completes.
            ScreenReceiver.getInstance().init();
        } catch (Exception e) {
            Logger.e("Common", "Failed to init ScreenReceiver");
        }
    }


    public boolean isInit() {
        return isInit;
    }
    public void setContext(Context context) {
        this.appContext = context;
    }

    /**
     * Returns null if neither init nor setContext has run yet.
     */
    public Context getAppContext() {
        if(appContext == null) {
            new ContextEmptyException();
        }
        return appContext;
    }

    public void setImqaOption(IMQAOption imqaOption) {
        this.imqaOption = imqaOption;
    }

    public IMQAOption getOption() {
        return imqaOption;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    /**
     * The in-memory key wins when it is non-empty. Otherwise the key comes from the meta file. The
     * result is "" when the file, the entry or the read is missing. For example, after init with
     * an empty key, saveProjectKey has stored "", so this method returns "".
     */
    public String getProjectKey() {
        if (projectKey.length() > 0) {
            return projectKey;
        } else {
            JSONObject metaData = MetaInfo.readDataFromFile(getAppContext());
            if ((metaData != null) && metaData.has("imqa_projectKey")) {
                try {
                    String prefProjectKey = metaData.getString("imqa_projectKey");

                    if (prefProjectKey != null) {
                        return metaData.getString("imqa_projectKey");
                    }
                } catch (Exception e) {
                    Logger.d("Common", "Failed to get project key from meta file");
                }
            }
        }
        return "";
    }

    /**
     * Reads the existing JSON first so that other entries, such as imqa_uuid, survive the rewrite.
     * Errors are logged at debug level only.
     */
    private void saveProjectKey(String projectKey) {
        try {
            JSONObject data = MetaInfo.readDataFromFile(getAppContext());
            if (data == null) data = new JSONObject();

            data.put("imqa_projectKey", projectKey);
            MetaInfo.writeDataToFile(getAppContext(), data);
        } catch (Exception e) {
            Logger.d("Common", "Failed to save project key to meta file");
        }
    }

    // agent start 하면 1번만 호출됨
    private void generateUUID() {
        // If imqa_uuid is already stored, the method logs it and returns without writing.
        // Otherwise it creates a random UUID, logs it and writes the updated JSON back.
        try{
            JSONObject data = MetaInfo.readDataFromFile(getAppContext());
            if (data == null) data = new JSONObject();

            if ((data != null) && data.has("imqa_uuid")) {
                String prefUUID= data.getString("imqa_uuid");

                if (prefUUID != null) {
                    Logger.d("Common", LogOption.Type.INIT, "MPM Origin UUID", prefUUID);
                    return;
                }
            }

            // Reached only when the file holds no stored UUID.
            String randomUUID = UUID.randomUUID().toString();
            data.put("imqa_uuid", randomUUID);
            Logger.d("Common", LogOption.Type.INIT, "MPM Origin UUID", randomUUID);
            MetaInfo.writeDataToFile(getAppContext(), data);

        } catch (Exception e){
            Logger.d("Common", "Failed to save uuid to meta file");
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

    /**
     * Wall-clock milliseconds taken at the first init, or 0 before init.
     */
    public long getLaunchTime() {
        return launchTime;
    }

    public String getTxId() {
        return txId;
    }
}
