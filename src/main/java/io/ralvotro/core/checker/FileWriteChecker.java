/*
 * Checks that the app can write files in its private files directory. It builds a per-process
 * folder under a dump root folder, then creates and deletes an empty marker file there, logging
 * each step. The process name comes from ProcessManager, so each process tests its own folder.
 */
package io.ralvotro.core.checker;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.File;
import java.io.IOException;

public class FileWriteChecker {
    private static final String TAG = "FileWriteChecker";

    public static void fileCheck() {

        String appFileDir = CoreContext.getInstance().getAppContext().getFilesDir().toString();
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "App File Dir : " + appFileDir);

        String imqaRootDir = appFileDir + "/imqa_dump";
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "IMQA root Dir : " + imqaRootDir);

        File imqaRoot = new File(imqaRootDir);
        // The boolean result of mkdir is ignored; a failure only shows up later as the IOException
        // caught below.
        if(!imqaRoot.exists()) {
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "IMQA root Dir Make");
            imqaRoot.mkdir();
        }

        // For a main process of "com.example.app" this gives filesDir/imqa_dump/com.example.app.
        String processPath = imqaRootDir + "/" + ProcessManager.getInstance().getProcessName();
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "IMQA File Dir : " + processPath);
        File processFile = new File(processPath);
        if(!processFile.exists()) {
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "IMQA File Dir Make");
            processFile.mkdir();
        }

        File checkFile = new File(processPath + "/CheckFile");
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "IMQA File : " + checkFile.getAbsolutePath());

        // A marker left over from an earlier run skips creation and goes straight to deletion.
        if(!checkFile.exists()) {
            try {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Do make file");
                checkFile.createNewFile();
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "File can write");
            } catch (IOException e) {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Error during make file");
                e.printStackTrace();
            }
        }

        // Removes the marker, so the check leaves only the two folders behind.
        if(checkFile.exists()) {
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Do delete file");
            checkFile.delete();
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Check File removed");
        }
    }
}
