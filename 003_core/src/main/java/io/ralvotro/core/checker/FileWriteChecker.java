/*
 * Tests whether the app can create and then remove a file in its internal storage, logging each
 * step. It builds the folder path files dir/imqa_dump/process name and creates each of those two
 * folders if it is missing. It then makes an empty CheckFile there and deletes it, so a run that
 * gets this far leaves no file behind.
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
        // getFilesDir is the app's internal files folder; tmp holds that path as text.
        String tmp = CoreContext.getInstance().getAppContext().getFilesDir().toString();


        Logger.d(LogOption.Type.ALWAYS, TAG, "App File Dir : " + tmp);

        String path = tmp + "/imqa_dump";
        Logger.d(LogOption.Type.ALWAYS, TAG, "IMQA root Dir : " + path);
        File imqaRoot = new File(path);

        if (!imqaRoot.exists()) {
            Logger.d(LogOption.Type.ALWAYS, TAG, "IMQA root Dir Make");
            // mkdir makes only one folder level, which is why imqa_dump must exist before the
            // per-process folder below.
            imqaRoot.mkdir();
        }

        // The process name makes a separate folder for each process that runs this check.
        String processFile = path + "/" + ProcessManager.getInstance().getProcessName();

        Logger.d(LogOption.Type.ALWAYS, TAG, "IMQA File Dir : " + processFile);

        File imqaProcess = new File(processFile);

        if (!imqaProcess.exists()) {
            Logger.d(LogOption.Type.ALWAYS, TAG, "IMQA File Dir Make");
            imqaProcess.mkdir();
        }

        File checkFile = new File(processFile + "/CheckFile");

        Logger.d(LogOption.Type.ALWAYS, TAG, "IMQA File : " + checkFile.getAbsolutePath());

        // An existing CheckFile is not created again; the delete step below removes it either way.
        if( !checkFile.exists() ){
            try {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Do make file");
                checkFile.createNewFile();
                Logger.d(LogOption.Type.ALWAYS, TAG, "File can write");
            } catch (IOException e) {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Error during make file");
                e.printStackTrace();
            }
        }

        // If creation failed, the file does not exist and deletion is skipped.
        if( checkFile.exists() ) {
            Logger.d(LogOption.Type.ALWAYS, TAG, "Do delete file");
            checkFile.delete();
            Logger.d(LogOption.Type.ALWAYS, TAG, "Check File removed");
        }

    }
}
