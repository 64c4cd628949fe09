/*
 * Sends one upload over HTTP. It opens a POST connection to serverUrl, lets the base class's
 * writeUpload stream the header, data and footer into it, then reads the status code and records
 * the result in isUploaded. The connection is disconnected on every path, including thrown
 * exceptions.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

/**
 * POSTs header, data and footer as one JSON body; the collector took it when it answers 200.
 */
public class HttpUploader extends Uploader {
    private static final String TAG = "HttpUploader";

    public HttpUploader(String header, String body, String footer) {
        super(header, body, footer);
    }

    @Override
    public boolean uploadTask(String serverUrl, InputStream dataStream) throws IOException, GeneralSecurityException {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/json");
            // A chunk length of 0 picks the default chunk size; with chunked streaming the body
            // length need not be known before writing.
            conn.setChunkedStreamingMode(0);

            // The output stream must be closed before getResponseCode ends the request. dataStream
            // is closed here as well, so callers cannot reuse it.
            try (OutputStream os = new BufferedOutputStream(conn.getOutputStream()); InputStream in = dataStream) {
                writeUpload(os, in);
            }

            int status = conn.getResponseCode();
            Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, serverUrl + " : " + status);
            // Any other code, redirects included, leaves isUploaded false.
            isUploaded = status == HttpURLConnection.HTTP_OK;
            return isUploaded;
        } finally {
            conn.disconnect();
        }
    }
}
