/*
 * Wraps an OutputStream, passing every call through to it while logging, and inspects the first
 * write(byte[], int, int) call for an HTTP request line. Each decoded line of that buffer that
 * contains "HTTP/1.1" or "HTTP/2" sends a Message with what = 102 to the NetworkCallback. After
 * that, connected is set, so later writes go straight through. write(int), write(byte[]), flush
 * and close never inspect data or send messages.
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

public class SocketMonitoringOutputStream extends OutputStream {
    private final OutputStream out;
    /**
     * Becomes true after the first offset write, whether or not a request line was found.
     */
    private boolean connected = false;
    private NetworkCallback callbackHandler;

    public SocketMonitoringOutputStream(OutputStream out, NetworkCallback callbackHandler) throws IOException {
        Logger.d(LogOption.Type.OUTPUT_STREAM,"SOCKET Stream", "Created output stream");
        this.out = out;
        this.callbackHandler = callbackHandler;
    }

    @Override public void write(int value) throws IOException {
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM","var 호출");
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM",String.valueOf(connected));
        out.write(value);
    }
    @Override public void write(byte[] b) throws IOException {
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM","b 호출");
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM",String.valueOf(connected));
        out.write(b);
    }
    @Override public void write(byte[] b, int off, int length) throws IOException {
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM","b, off, length 호출");
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM",String.valueOf(connected));
        if(!connected){
            // The buffer is decoded with the platform default charset and read again line by line.
            // readLine drops line terminators, so line[0] below is the whole line.
            String lines = new String(b);
            BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(lines.getBytes())));
            String input;
            while ((input = br.readLine()) != null){
                String[] line = input.split("\n");
                Logger.d(LogOption.Type.OUTPUT_STREAM,"HTTPGET REQUEST",line[0]);
                if(line[0].contains("HTTP/1.1")){
                    Logger.d(LogOption.Type.OUTPUT_STREAM,"LAST HTTPGET",line[0]);
                    Message msg = new Message();
                    // For "GET / HTTP/1.1\r\nHost: x\r\n\r\n" only the first line matches, so one
                    // 102 is sent. A buffer with several matching lines sends one 102 per line.
                    msg.what = 102;
                    callbackHandler.complete(msg);
                }else if(line[0].contains("HTTP/2")){
                    Logger.d(LogOption.Type.OUTPUT_STREAM,"LAST HTTPGET",line[0]);
                    Message msg = new Message();
                    msg.what = 102;
                    callbackHandler.complete(msg);
                }
            }
            br.close();
            connected = true;
        }
        // The data is forwarded only after inspection, so the callback runs before the request
        // bytes reach the wrapped stream.
        out.write(b, off, length);
    }

    @Override public void flush() throws IOException {
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM","flush");
        out.flush();
    }
    @Override public void close() throws IOException {
        Logger.d(LogOption.Type.OUTPUT_STREAM,"OUTPUTSTREAM","close");
        out.close();
    }

}
