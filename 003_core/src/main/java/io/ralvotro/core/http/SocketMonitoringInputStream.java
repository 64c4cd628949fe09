/*
 * Wraps an InputStream, passing every call through to it while logging, and watches the array
 * reads for an HTTP response status line. When the first line of the bytes returned by either
 * array read contains "HTTP/1.1" or "HTTP/2", it sends a Message with what = 101 to the
 * NetworkCallback. close sends the same message before closing the wrapped stream. Single-byte
 * reads, skip, available and the mark methods only delegate. One stream can therefore deliver 101
 * to the handler more than once, for example once for the status line and again on close.
 */
package io.ralvotro.core.http;

import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SocketMonitoringInputStream extends InputStream {

    private InputStream in;
    /**
     * Tested before each array read's inspection. Nothing in this class sets it to true, so the
     * status-line test runs on every such read.
     */
    private boolean connected = false;
    ArrayList<Byte> byteArray = new ArrayList<Byte>();
    int arrayMax = 12;
    private NetworkCallback callbackHandler;

    public SocketMonitoringInputStream(InputStream in, NetworkCallback callbackHandler) throws IOException {
        Logger.d("SOCKET Stream", "Created input stream");
        this.in = in;
        this.callbackHandler = callbackHandler;
    }

    /**
     * Returns the wrapped stream's byte, or -1, unchanged. Single-byte reads are never inspected,
     * so they can't trigger the callback.
     */
    @Override
    public int read() throws IOException {
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","호출");
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM",String.valueOf(connected));
        long start = System.currentTimeMillis();
        Logger.d(LogOption.Type.INPUT_STREAM, "SOCKET Stream", "socket start <");
        int result = in.read();
        return result;
    }

    @Override
    public int read(byte[] b) throws IOException {
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","b 호출");
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM",String.valueOf(connected));
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM",in.available()+"");
        int c = in.read(b);
        // Only the c bytes just read are decoded and only their first line is tested. A first line
        // containing "HTTP/1.1" or "HTTP/2" counts as a response status line.
        if(!connected) {
            // At end of stream c is -1, and Math.max turns it into 0. The empty string then splits
            // to one empty line, so no callback is sent.
            String lines = new String(b, 0, Math.max(c, 0));
            // For "HTTP/1.1 200 OK\r\nServer: x", line[0] is "HTTP/1.1 200 OK\r". The carriage
            // return left by the split doesn't affect contains, so this case sends 101.
            String[] line = lines.split("\n");
            Logger.d(LogOption.Type.INPUT_STREAM,"HTTPGET RESPONSE",line[0]);
            if (line[0].contains("HTTP/1.1")) {
                Logger.d(LogOption.Type.INPUT_STREAM,"LAST HTTPGET",line[0]);
                Message msg = new Message();
                msg.what = 101;
                callbackHandler.complete(msg);
            } else if (line[0].contains("HTTP/2")) {
                Logger.d(LogOption.Type.INPUT_STREAM,"LAST HTTPGET",line[0]);
                Message msg = new Message();
                msg.what = 101;
                callbackHandler.complete(msg);
            }
        }
        return c;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","b off len 호출");
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM",String.valueOf(connected));
        long start = System.currentTimeMillis();
        // These are the argument checks of InputStream.read(byte[], int, int). With len 0 the
        // method returns before reading anything, so no callback is sent.
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }
        Logger.d(LogOption.Type.INPUT_STREAM,"STREAM READ","시작 " + len);
        int result = in.read(b, off, len);
        Logger.d(LogOption.Type.INPUT_STREAM,"STREAM READ","끝 " + result);
        // This is the same status-line check as read(byte[]). It runs after the read, so the
        // callback sees the bytes that were just read.
        if(!connected){
            // Only the result bytes starting at off are decoded, so older contents of b elsewhere
            // in the array are ignored.
            String lines = new String(b, off, Math.max(result, 0));
            String[] line = lines.split("\n");
            Logger.d(LogOption.Type.INPUT_STREAM,"HTTPGET RESPONSE",line[0]);
            if(line[0].contains("HTTP/1.1")){
                Logger.d(LogOption.Type.INPUT_STREAM,"LAST HTTPGET",line[0]);
                Message msg = new Message();
                msg.what = 101;
                callbackHandler.complete(msg);
            }else if(line[0].contains("HTTP/2")){
                Logger.d(LogOption.Type.INPUT_STREAM,"LAST HTTPGET",line[0]);
                Message msg = new Message();
                msg.what = 101;
                callbackHandler.complete(msg);
            }
        }
        return result;
    }

    @Override
    public long skip(long n) throws IOException {
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","skip");
        return in.skip(n);
    }

    @Override
    public int available() throws IOException {
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","available");
        return in.available();
    }

    @Override
    public void close() throws IOException {
        // The 101 message is sent before the wrapped stream closes, so the handler is notified
        // even if in.close() then throws.
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","callback call");
        Message msg = new Message();
        msg.what = 101;
        callbackHandler.complete(msg);
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","close");
        in.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        Logger.d(LogOption.Type.INPUT_STREAM,"INPUTSTREAM","reset");
        in.reset();
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }
}
