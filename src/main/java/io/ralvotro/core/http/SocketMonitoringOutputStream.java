/*
 * Wraps a request stream and tells a NetworkCallback that a request is starting (PATH_MSG), based
 * on the bytes written. Each start message goes out before the matching bytes reach the wrapped
 * stream, so the callback sees the start before the request is sent. flush and close only forward,
 * and close sends no message.
 */
package io.ralvotro.core.http;

import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Passes writes through. Each three-argument write is scanned for request lines, and each match
 * signals start (102).
 */
public class SocketMonitoringOutputStream extends OutputStream {
    private final OutputStream out;
    private boolean connected = false;
    private NetworkCallback callbackHandler;

    public SocketMonitoringOutputStream(OutputStream out, NetworkCallback callbackHandler)
        throws IOException {
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "SOCKET Stream", "Created output stream");
        this.out = out;
        this.callbackHandler = callbackHandler;
    }

    public void write(int var) throws IOException {
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "var 호출");
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", connected+"");
        out.write(var);
    }

    public void write(byte[] b) throws IOException {
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "b 호출");
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", connected+"");
        out.write(b);
    }

    public void write(byte[] b, int off, int length) throws IOException {
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "b, off, length 호출");
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", connected+"");

        // Every three-argument write is scanned, so each request on a kept-alive socket signals
        // start. The single-byte and whole-array writes never scan.
        if(!connected) {
            // Only the written range is decoded.
            String text = new String(b, off, length);

            String input;

            // The text is encoded again with the platform default charset and read back, so
            // BufferedReader splits it on \n, \r or \r\n and drops the line ends; "GET /a
            // HTTP/1.1\r\n" comes out as "GET /a HTTP/1.1".
            BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(text.getBytes())));

            while((input = br.readLine()) != null) {
                // readLine leaves no newline in the text, so line[0] is the whole line.
                String line[] = input.split("\n");
                Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "HTTPGET REQUEST", line[0]);
                // Any line containing a version string counts, so a header or body line that holds
                // "HTTP/1.1" also sends a start message; with the connection's callback this keeps
                // the first start time and replaces only params.
                if (line[0].toUpperCase().contains("HTTP/1.0")) {
                    Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", line[0]);
                    Message msg = new Message();
                    msg.what = ConnectionWrapper.PATH_MSG;
                    callbackHandler.complete(msg);
                } else if (line[0].toUpperCase().contains("HTTP/1.1")) {
                    Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", line[0]);
                    Message msg = new Message();
                    msg.what = ConnectionWrapper.PATH_MSG;
                    callbackHandler.complete(msg);
                } else if (line[0].toUpperCase().contains("HTTP/2")) {
                    Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", line[0]);
                    Message msg = new Message();
                    msg.what = ConnectionWrapper.PATH_MSG;
                    callbackHandler.complete(msg);
                }
            }
            // Closing the reader releases only the in-memory copy; out stays open.
            br.close();
        }
        // The bytes are forwarded only after scanning, so an exception thrown by the callback
        // stops them from being written.
        out.write(b, off, length);
    }


    public void flush() throws IOException {
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "flush");
        out.flush();
    }


    /**
     * Closing sends no message; completion comes from the response side or from the connection.
     */
    public void close() throws IOException {
        Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "close");
        out.close();
    }

}
