/*
 * Wraps a response body stream, forwards every call to it, and reports completion (STATUS_MSG) to
 * a NetworkCallback. The two array reads decode the bytes just read and send completion when their
 * first line looks like an HTTP status line. close sends completion before closing the wrapped
 * stream. The single-byte read, skip, available and the mark methods only forward. The connected
 * flag is never assigned here, so the status-line check runs on every array read.
 */
package io.ralvotro.core.http;

import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SocketMonitoringInputStream extends InputStream{
    private InputStream in;
    private boolean connected = false;
    private NetworkCallback callbackHandler;

    ArrayList<Byte> byteArray = new ArrayList<>();
    int arrayMax = 12;


    /**
     * The callback is kept as given and is called on whichever thread reads or closes this stream.
     */
    public SocketMonitoringInputStream(InputStream in, NetworkCallback callbackHandler)
        throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "SOCKET Stream", "Created input stream");

        this.in = in;
        this.callbackHandler = callbackHandler;
    }

    public int read() throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "호출");
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", connected+"");
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "SOCKET Stream", "socket start <");
        // Single-byte reads pass straight through unscanned, so a body read one byte at a time
        // sends completion only on close.
        return in.read();
    }

    public int read(byte[] b) throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "b 호출");
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", connected+"");
        // available is asked of the wrapped stream only for this log, before the read.
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", in.available() + "");

        int bytesRead = in.read(b);


        if(!connected) {
            // Only the bytes just read are decoded (none at the end of the stream). Only the
            // text before the first newline is checked.
            String text = new String(b, 0, Math.max(bytesRead, 0));

            // For an empty read the text is empty, line[0] is the empty string and nothing
            // matches.
            String line[] = text.split("\n");
            Logger.d("Common", LogOption.Type.INPUT_STREAM, "HTTPGET RESPONSE", line[0]);
            // A first line containing HTTP/1.0, HTTP/1.1 or HTTP/2 is a status line and sends
            // complete (101). Matching is case-insensitive.
            if(line[0].toUpperCase().contains("HTTP/1.0") ){
                // Any later chunk whose first line holds one of these strings sends completion
                // again; with the connection's callback, that repeat ends early once the record
                // has been collected.
                Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", line[0]);
                Message msg = new Message();
                msg.what = ConnectionWrapper.STATUS_MSG;
                callbackHandler.complete(msg);
            }
            else if(line[0].toUpperCase().contains("HTTP/1.1") ){
                Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", line[0]);
                Message msg = new Message();
                msg.what = ConnectionWrapper.STATUS_MSG;
                callbackHandler.complete(msg);
            }
            else if(line[0].toUpperCase().contains("HTTP/2")) {
                Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", line[0]);
                Message msg = new Message();
                msg.what = ConnectionWrapper.STATUS_MSG;
                callbackHandler.complete(msg);
            }
        }
        // The count is returned unchanged, -1 at the end of the stream, whether or not completion
        // was sent.
        return bytesRead;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "b off len 호출");
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", connected+"");

        // The argument checks follow the InputStream contract and run before anything is read; a
        // zero length returns 0 without touching the wrapped stream.
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        Logger.d("Common", LogOption.Type.INPUT_STREAM, "STREAM READ", "시작 " +len);
        // A result of -1 means the end of the stream and is clamped to 0 for decoding below.
        int bytesRead = in.read(b, off, len);
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "STREAM READ", "끝 " +bytesRead);



        if(!connected) {
            // Only the bytes just read, from off, are decoded.
            String text = new String(b, off, Math.max(bytesRead, 0));

            // Example: a chunk starting "HTTP/1.1 200 OK\r\n" sends completion from both array
            // reads, while "Http/1.1 200" is caught by read(byte[]) but not here.
            String line[] = text.split("\n");
            Logger.d("Common", LogOption.Type.INPUT_STREAM, "HTTPGET RESPONSE", line[0]);
            // Only the all-upper-case or all-lower-case spelling matches here.
            if(line[0].contains("HTTP/1.1") || line[0].contains("http/1.1")
                    || line[0].contains("HTTP/1.0") || line[0].contains("http/1.0")) {
                Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", line[0]);
                Message msg = new Message();
                msg.what = ConnectionWrapper.STATUS_MSG;
                callbackHandler.complete(msg);
            }

            else if(line[0].contains("HTTP/2") || line[0].contains("http/2")) {
                Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", line[0]);
                Message msg = new Message();
                msg.what = ConnectionWrapper.STATUS_MSG;
                callbackHandler.complete(msg);
            }
        }
        return bytesRead;
    }


    /**
     * Skipped bytes never pass through the read methods, so they are never scanned.
     */
    public long skip(long n) throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "skip");
        return in.skip(n);
    }


    public int available() throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "available");
        return in.available();
    }


    /**
     * Completion goes out on every close and before the wrapped stream closes, so closing twice
     * sends two completions; with the connection's callback the second ends early once the record
     * has been collected.
     */
    public void close() throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "callback call");
        Message msg = new Message();
        msg.what = ConnectionWrapper.STATUS_MSG;
        callbackHandler.complete(msg);

        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "close");
        in.close();
    }


    /**
     * The mark position lives in the wrapped stream; bytes read again after reset go through the
     * array reads again and are scanned again.
     */
    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
    }


    public synchronized void reset() throws IOException {
        Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "reset");
        in.reset();
    }


    public boolean markSupported() {
        return in.markSupported();
    }
}
