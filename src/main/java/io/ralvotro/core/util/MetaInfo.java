package io.ralvotro.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SDK's meta data (project key, install UUID) as one JSON object in a file under the
 * app's files dir.
 */
public class MetaInfo {
    private static final String META_FILE_NAME = "imqa_meta.json";

    /**
     * Returns null when there is no file yet or it cannot be read or parsed.
     */
    public static synchronized JSONObject readDataFromFile(Context context) {
        File file = new File(context.getFilesDir(), META_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Logger.d("Common", "Failed to read meta file");
            return null;
        }
    }

    /**
     * Replaces the whole file with the given object.
     */
    public static synchronized void writeDataToFile(Context context, JSONObject data) throws IOException {
        File file = new File(context.getFilesDir(), META_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(data.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
