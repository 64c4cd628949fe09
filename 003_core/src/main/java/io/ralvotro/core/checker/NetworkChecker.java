/*
 * Runs connectivity tests against the configured upload and crash servers, and against targets a
 * caller passes in. Each server method reads a base URL from the shared CoreContext options,
 * removes one trailing slash, and appends an endpoint path. It then hands a fixed small JSON test
 * payload either to a SenderChecker, along with an HTTP method name, or to a SocketChecker on port
 * 80. Each checker is started at once, and its callback reports the outcome only by writing to the
 * log.
 */
package io.ralvotro.core.checker;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

public class NetworkChecker {
    public static final String TAG = "NetworkChecker";

    public static void mpmUploadCheck(){

        // The two mpm checks use the general server URL; the crash and session checks use the
        // crash server URL.
        String serverUrl = CoreContext.getInstance().getOption().getServerUrl();
        // Strip a trailing slash
        if( serverUrl.lastIndexOf("/") == serverUrl.length() - 1 ){
            serverUrl = serverUrl.substring( 0, serverUrl.length() - 1 );
        }

        serverUrl += "/api/upload";

        // The callback gets the boolean upload result and only logs it.
        SenderChecker senderChecker = new SenderChecker(serverUrl, "{\"testKey\":\"testValue\"}", "POST", new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean uploadResult) {
                Logger.d(LogOption.Type.ALWAYS, TAG, "MPM Network Upload: " + uploadResult);
            }
        });

        senderChecker.start();

    }

    public static void socketMpmUploadCheck(){

        String serverUrl = CoreContext.getInstance().getOption().getServerUrl();
        if( serverUrl.lastIndexOf("/") == serverUrl.length() - 1 ){
            serverUrl = serverUrl.substring( 0, serverUrl.length() - 1 );
        }

        serverUrl += "/api/upload";

        // Port 80 is fixed here. The socket callback carries no result, so this logs only that the
        // exchange ended, whether it ended by a failed connect or by the read loop stopping.
        SocketChecker senderChecker = new SocketChecker(serverUrl, 80, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d(LogOption.Type.ALWAYS, TAG, "MPM Socket Finish ");
            }
        });

        // SocketChecker is a Thread, so start runs the connect, send and read on a new thread, and
        // this method returns without waiting.
        senderChecker.start();

    }

    public static void crashUploadCheck(){


        String serverUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if( serverUrl.lastIndexOf("/") == serverUrl.length() - 1 ){
            serverUrl = serverUrl.substring( 0, serverUrl.length() - 1 );
        }

        serverUrl += "/client/send/exception";

        SenderChecker senderChecker = new SenderChecker(serverUrl, "{\"testKey\":\"testValue\"}", "POST", new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean uploadResult) {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Crash Exception Network Upload: " + uploadResult);
            }
        });

        senderChecker.start();

    }

    public static void socketCrashUploadCheck(){

        String serverUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if( serverUrl.lastIndexOf("/") == serverUrl.length() - 1 ){
            serverUrl = serverUrl.substring( 0, serverUrl.length() - 1 );
        }

        serverUrl += "/client/send/exception";

        SocketChecker senderChecker = new SocketChecker(serverUrl, 80, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Crash Socket Finish ");
            }
        });

        senderChecker.start();

    }

    public static void sessionUploadCheck(){

        String serverUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if( serverUrl.lastIndexOf("/") == serverUrl.length() - 1 ){
            serverUrl = serverUrl.substring( 0, serverUrl.length() - 1 );
        }

        // The session checks use the crash server too, but with the connect endpoint.
        serverUrl += "/client/connect";

        SenderChecker senderChecker = new SenderChecker(serverUrl, "{\"testKey\":\"testValue\"}", "POST", new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean uploadResult) {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Crash Session Network Upload: " + uploadResult);
            }
        });

        senderChecker.start();

    }

    public static void socketSessionUploadCheck(){

        String serverUrl = CoreContext.getInstance().getOption().getCrashServerUrl();
        if( serverUrl.lastIndexOf("/") == serverUrl.length() - 1 ){
            serverUrl = serverUrl.substring( 0, serverUrl.length() - 1 );
        }

        serverUrl += "/client/connect";

        SocketChecker senderChecker = new SocketChecker(serverUrl, 80, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Crash Session Socket Finish ");
            }
        });

        senderChecker.start();

    }

    /**
     * Both url and method are passed exactly as given: no slash is trimmed and no path is added.
     */
    public static void customUploadCheck(String url, String method){

        SenderChecker senderChecker = new SenderChecker( url, "{\"testKey\":\"testValue\"}", method, new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean uploadResult) {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Custom Network Upload: " + uploadResult);
            }
        });

        senderChecker.start();

    }

    public static void socketUploadCheck(String ip, int port){

        // ip and port go straight to SocketChecker. Its callback runs after a failed connect or
        // after its read loop ends.
        SocketChecker senderChecker = new SocketChecker(ip, port, "{\"testKey\":\"testValue\"}", new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d(LogOption.Type.ALWAYS, TAG, "Custom Socket Finish ");
            }
        });

        senderChecker.start();

    }


}
