package io.ralvotro.core.dump;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

/**
 * Sends header, data and footer over a socket to the URL's host and port, framed as the
 * collector's socket protocol wants ("IMQASTART:=:=" before the data); the collector took it when
 * it answers a "=:=:IMQAEND" line.
 */
public class SocketUploader extends Uploader {
    private static final String TAG = "SocketUploader";

    public SocketUploader(String header, String body, String footer) {
        super(header, body, footer);
    }

    @Override
    public boolean uploadTask(String serverUrl, InputStream dataStream) throws IOException {
        URL url = new URL(serverUrl);
        int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        try (Socket socket = new Socket(url.getHost(), port); InputStream in = dataStream) {
            socket.setSoTimeout(20000);
            OutputStream os = new BufferedOutputStream(socket.getOutputStream());
            os.write("IMQASTART:=:=".getBytes());
            writeUpload(os, in);
            os.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.equals("=:=:IMQAEND")) {
                    isUploaded = true;
                    break;
                }
            }
            Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, serverUrl + " : " + isUploaded);
            return isUploaded;
        }
    }
}
