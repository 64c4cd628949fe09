/*
 * Tests whether a server can be reached by sending one HTTP request on its own thread, then
 * reports through SenderCallback whether the answer was 200. The caller constructs the thread with
 * the URL, the body, the method and a callback, then calls start(). run sends the request through
 * uploadTask, disconnects the shared connection, and calls callback.next with the result. That
 * call happens on this worker thread, not the caller's. Each response line is written to the debug
 * log.
 */
package io.ralvotro.core.checker;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class SenderChecker extends Thread {

    public static final String TAG ="SenderChecker";
    public static final String POST = "POST";
    public static final String GET = "GET";

    private boolean isUploaded = false;
    private String serverUrl = "";
    /**
     * Kept when the constructor gets anything other than the two constants; for example, "post" in
     * lowercase stays GET.
     */
    private String method = GET;
    private String testString = "{\"testKey\":\"testValue\"}";

    private SenderCallback callback;
    // Kept outside uploadTask, so run() releases it on a failure as well
    private HttpURLConnection conn = null;

    public SenderChecker(String serverUrl, String testString, String method, SenderCallback callback) {
        this.serverUrl = serverUrl;
        if(POST.equals(method) || GET.equals(method))       this.method = method;
        this.testString = testString;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Request Init");

        // Every exception is printed and swallowed, so the callback still runs and receives
        // whatever isUploaded holds.
        try {
            conn = uploadTask(serverUrl, testString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Disconnects after the response has been read inside uploadTask, or after it failed.
        if(conn != null)      conn.disconnect();

        // The callback must be non-null; it is called exactly once per run.
        callback.next(isUploaded);
    }

    private HttpURLConnection uploadTask(String strUrl, String testString) throws MalformedURLException, ProtocolException, UnsupportedEncodingException, IOException {
        Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Get Connection");

        URL url = new URL(strUrl);
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        // Only a POST carries the body; a connection with output turns a GET into a POST
        conn.setDoOutput(POST.equals(method));

        conn.setRequestMethod(method);
        // Both limits are in milliseconds; a timeout raises a SocketTimeoutException, an
        // IOException that run catches.
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);

        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Accept", "application/json");

        if (POST.equals(method)) {
            OutputStream os = conn.getOutputStream();
            // Compresses the body to match the Content-Encoding header; closing bos writes the
            // gzip trailer before os is closed.
            BufferedOutputStream bos = new BufferedOutputStream(new GZIPOutputStream(os));
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Stream output");

            bos.write(testString.getBytes(), 0, testString.length());
            bos.flush();
            bos.close();
            os.close();
        }

        InputStream is;
        // Only exactly 200 counts as uploaded; 201 or 204 report false. A non-200 response is read
        // from the error stream, which is null when the answer has no body.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Error Response");
            is = conn.getErrorStream();
            // Returning here leaves isUploaded false.
            if (is == null) return conn;
        } else {
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Complete Response");
            is = conn.getInputStream();
            // Set before the body is read, so an IOException while reading still reports true.
            isUploaded = true;
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        String line = null;
        StringBuilder sb = new StringBuilder();

        while ((line = br.readLine()) != null) {
            sb.append(line);
            Logger.d("Common", LogOption.Type.ALWAYS, TAG, "IMQA Response : " + line);
        }

        br.close();
        is.close();

        return conn;
    }

    /**
     * Gets the result of a single request, on the worker thread.
     */
    public interface  SenderCallback {
        void next(boolean isUploaded);
    }
}
