/*
 * Runs on its own thread and sends either a list of files or one in-memory string to a server,
 * using HTTP or a socket as chosen by the shared core option. run() picks the transport once, and
 * the chosen method uploads each item with a fresh uploader built from header, body and footer.
 * After each item the callback gets a Message with what 0 and obj set to the file path or the body
 * string, but only when the upload succeeded or the keep-on-failure option is off. The header and
 * footer must be set through the chained setters before start(), because they are only read when
 * the uploaders are created.
 */
package io.ralvotro.core.dump;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.security.GeneralSecurityException;

public class DataUploadTask extends Thread {

    private final String TAG = "DataUploadTask";
    private String header;
    /**
     * When non-null, this selects single-string mode in both upload methods and fileList is not
     * read; the file-list constructor leaves it null, which selects file mode.
     */
    private String body;
    private String footer;
    private String serverUrl;
    /**
     * Read only when body is null; a null array there makes the for-each throw, and run() catches
     * and logs that instead of the upload methods.
     */
    private String[] fileList;
    /**
     * Reset to false before each file because the catch blocks never assign it, so without the
     * reset a failed file would inherit the previous file's success.
     */
    private boolean isUploaded;
    private Handler.Callback uploadCallback;

    private Context mContext;

    public DataUploadTask(Context context, String serverUrl, String[] fileList, Handler.Callback uploadCallback) {
        super();
        this.mContext = context;
        this.serverUrl = serverUrl;
        this.fileList = fileList;
        this.uploadCallback = uploadCallback;
    }

    public DataUploadTask(Context context, String serverUrl, String body, Handler.Callback uploadCallback) {
        super();
        this.mContext = context;
        this.serverUrl = serverUrl;
        this.body = body;
        this.uploadCallback = uploadCallback;
    }

    /**
     * Returns this so the call can chain onto the constructor; the value is handed unchanged to
     * every uploader created later in run().
     */
    public DataUploadTask setHeader(String header){

        this.header = header;
        return this;

    }

    public DataUploadTask setFooter(String footer){

        this.footer = footer;
        return this;

    }

    /**
     * Only the exact string "http" selects HTTP; any other value, including a differently cased
     * one, goes to the socket path.
     */
    @Override
    public void run() {

        Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "Prepare to upload dump data");

        try {

            if (CoreContext.getInstance().getOption().getUploadType().equals("http")) {

                httpUpload();

            } else {

                socketUpload();

            }


        } catch (Exception e) {

            // Catches whatever the upload methods let through, such as a null fileList, a null
            // upload type or an exception thrown by the callback, so the thread still ends
            // normally.
            Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, "Error to upload dump data");

        }

        // Reached after both success and failure, because the catch above does not return.
        onPostExecute("");

    }

    /**
     * Follows the same flow as httpUpload but through SocketUploader, whose call here needs no
     * GeneralSecurityException branch.
     */
    protected void socketUpload() {

        if(body == null) {
            // Every path is logged before any upload starts, so the whole batch is visible in the
            // log even if a later file fails.
            for (String path : fileList) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, path);

            }

            for (String path : fileList) {

                isUploaded = false;

                try {
                    // A missing file makes FileInputStream throw FileNotFoundException, which the
                    // IOException branch catches. The loop then moves on to the next path, and
                    // isUploaded stays false for the missing one.
                    isUploaded = new SocketUploader(header, body, footer).uploadTask(serverUrl, new FileInputStream(new File(path)));
                } catch (MalformedURLException e) {

                    // Each branch renders the full stack trace into a string so that it goes
                    // through Logger rather than standard error.
                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

                } catch (ProtocolException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

                } catch (UnsupportedEncodingException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

                } catch (IOException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());
                }
                // With keep-on-failure on, a failed file is not reported, so the callback hears
                // only about successes. With it off, every path is reported whether or not the
                // upload worked.
                if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = path;
                    // Called directly on this worker thread, not posted through a Handler, so the
                    // callback finishes before the next file starts and runs off the main thread.
                    uploadCallback.handleMessage(msg);
                }
            }
        } else {
            try {
                // The string is encoded with the platform default charset. The same body is also
                // passed to the uploader constructor, which therefore receives it twice.
                InputStream stream = new ByteArrayInputStream(body.getBytes());

                isUploaded = new SocketUploader(header, body, footer).uploadTask(serverUrl, stream);
            } catch (MalformedURLException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

            } catch (ProtocolException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

            } catch (UnsupportedEncodingException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

            } catch (IOException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());
            }
            if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {

                Message msg = new Message();
                msg.what = 0;
                // In this mode obj holds the body text itself rather than a file path, so a
                // callback shared by both constructors gets two kinds of value.
                msg.obj = body;
                uploadCallback.handleMessage(msg);
            }
        }

    }

    /**
     * Mirrors socketUpload but uses HttpUploader, whose uploadTask can also throw
     * GeneralSecurityException. That exception is logged like the others and leaves isUploaded
     * false.
     */
    protected void httpUpload() {

        if(body == null) {
            for (String path : fileList) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, path);
            }

            for (String path : fileList) {

                isUploaded = false;
                // Records the thread handling each file. When run() executes after start(), this
                // is the task thread itself.
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, "ThreadName", Thread.currentThread().getName());

                try {
                    isUploaded = new HttpUploader(header, body, footer).uploadTask(serverUrl, new FileInputStream(new File(path)));
                } catch (MalformedURLException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

                } catch (ProtocolException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

                } catch (UnsupportedEncodingException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

                } catch (IOException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());
                } catch (GeneralSecurityException e) {

                    StringWriter stacktrace = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stacktrace);
                    e.printStackTrace(printWriter);

                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());
                }
                // The same report rule as the socket path applies: a success always reaches the
                // callback, while a failure reaches it only when keep-on-failure is off.
                if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = path;
                    uploadCallback.handleMessage(msg);

                }
            }
        } else {
            try {
                InputStream stream = new ByteArrayInputStream(body.getBytes());

                isUploaded = new HttpUploader(header, body, footer).uploadTask(serverUrl, stream);
            } catch (MalformedURLException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

            } catch (ProtocolException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

            } catch (UnsupportedEncodingException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());

            } catch (IOException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());
            } catch (GeneralSecurityException e) {

                StringWriter stacktrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stacktrace);
                e.printStackTrace(printWriter);

                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, stacktrace.toString());
            }
            if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {

                Message msg = new Message();
                msg.what = 0;
                msg.obj = body;
                uploadCallback.handleMessage(msg);

            }
        }

    }

    /**
     * Runs last in run() on the task thread, after any outcome; run() always passes an empty
     * string and this version ignores the argument. Being protected, it can be overridden to react
     * to completion.
     */
    protected void onPostExecute(String data) {

        Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "complete to upload dump data");
    }
}
