package io.ralvotro.core.checker;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Runs a raw socket exchange on its own thread. It connects, writes the framed payload from a
 * second thread, then blocks reading lines until the end marker arrives.
 */
public class SocketChecker extends Thread {

    private static final String TAG = "SocketChecker";

    private String host = "collector.example";
    private int port = 9999;
    private String testString = "{\"testKey\":\"testValue\"}";
    private Socket socket;
    private BufferedReader networkReader;
    private BufferedWriter networkWriter;

    private SocketCallback callback;

    public SocketChecker(String host, int port, String data, SocketCallback callback) {

        this.host = host;
        this.port = port;
        testString = data;

        this.callback = callback;
    }

    public void run() {
        init();
    }

    public void init() {
        Logger.d(LogOption.Type.ALWAYS, TAG, "Init Socket");
        try {
            setSocket(host, port);
        } catch (IOException e1) {
            e1.printStackTrace();
            // Nothing to send or wait for: the exchange ends here
            callback.next();
            return;
        }
        // sendUpload is created once per instance, so init can run only once. Starting the same
        // Thread again throws IllegalThreadStateException.
        sendUpload.start();
        checkUpdate();
    }

    private Thread sendUpload = new Thread() {
        public void run() {
            try {

                Logger.d(LogOption.Type.ALWAYS, TAG, "Start Send Thread");

                // Autoflush applies only to println, printf and format, not print, so the explicit
                // flush below is what sends the data.
                PrintWriter out = new PrintWriter(networkWriter, true);
                // No line terminator is written: the start marker and the payload go out back to
                // back.
                out.print("IMQASTART:=:=");
                Logger.d(LogOption.Type.ALWAYS, TAG, "Socket Sending");
                out.print(testString);
                out.flush();
                // PrintWriter keeps its write errors to itself
                if (out.checkError()) throw new IOException("Socket Sending Failed");
            } catch (Exception e) {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Socket Sending Error : " + e.getMessage());
                // No answer comes to a payload that was not sent; closing ends the read loop
                try {
                    socket.close();
                } catch (IOException e1) {
                }
            }
        }
    };

    // Reads lines until the server sends the end marker or the stream ends, then closes the socket
    // and tells the callback, whichever way the exchange ended
    private void checkUpdate() {
        try {
            Logger.d(LogOption.Type.ALWAYS, TAG, "Start Catch Thread");


            boolean listening = true;
            while (listening) {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Socket is Listening");
                String line = networkReader.readLine();
                // An exact "=:=:IMQAEND" line ends the loop, and so does the end of the stream
                // (null).
                if (line == null || line.equals("=:=:IMQAEND")) {
                    listening = false;
                }
            }
        } catch (Exception e) {
            Logger.d(LogOption.Type.ALWAYS, TAG, "Socket Reading Error : " + e.getMessage());
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
        callback.next();


    }

    public void setSocket(String ip, int port) throws IOException {

        socket = new Socket(ip, port);

        networkWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        networkReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

    }

    public interface SocketCallback {
        void next();
    }

}
