/*
 * Runs connectivity probes. Each builds an endpoint URL from the configured server or crash server
 * URL, or takes one from the caller, and hands the same small JSON body to SenderChecker for an
 * HTTP request or to SocketChecker for a raw socket write. Results come back only through
 * callbacks that write to the log, so callers get nothing back and the probes need no particular
 * call order. The six configured probes pair an HTTP check with a socket check for each of three
 * endpoints: upload, exception and connect.
 */
package io.ralvotro.core.checker;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.net.URI;

/**
 * Connectivity probes against the configured upload endpoints. Each starts its own thread and
 * reports only through the log.
 */
public class NetworkChecker {
    public static final String TAG = "NetworkChecker";

    public static void mpmUploadCheck() {
        String url = CoreContext.getInstance().getOption().getServerUrl();
        if(url.lastIndexOf("/") == url.length() - 1) {
            url = url.substring(0, url.length() - 1);
        }

        url = url + "/api/upload";

        // Fixed probe body. SenderChecker sends it gzip-compressed.
        String testString = "{\"testKey\":\"testValue\"}";

        // SenderChecker reports true only for exactly HTTP 200, so an endpoint that is reachable
        // but answers with any other status logs false.
        SenderChecker sender = new SenderChecker(url, testString, SenderChecker.POST, new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean isUploaded) {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "MPM Network Upload: " + isUploaded);
            }
        });

        // start() returns right away. The callback runs later on the sender thread.
        sender.start();
    }

    public static void socketMpmUploadCheck() {
        String url = CoreContext.getInstance().getOption().getServerUrl();
        if(url.lastIndexOf("/") == url.length() - 1) {
            url = url.substring(0, url.length() - 1);
        }

        // Only the host of this URL reaches SocketChecker; the path and scheme are dropped.
        // URI.create throws IllegalArgumentException on illegal characters, and a base URL without
        // a scheme, such as "h.io/api/upload", parses as a relative path whose host is null.
        url = url + "/api/upload";

        String testString = "{\"testKey\":\"testValue\"}";

        // SocketChecker receives the URL's host, and port 80 whatever the URL scheme.
        SocketChecker socket = new SocketChecker(URI.create(url).getHost(), 80, testString, new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "MPM Socket Finish ");
            }
        });

        socket.start();
    }

    /**
     * The crash and session probes use getCrashServerUrl, while the MPM probes use getServerUrl.
     */
    public static void crashUploadCheck() {
        String url = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(url.lastIndexOf("/") == url.length() - 1) {
            url = url.substring(0, url.length() - 1);
        }

        // Same trimming as the MPM probes, applied to the crash server URL, with the exception
        // path appended.
        url = url + "/client/send/exception";

        String testString = "{\"testKey\":\"testValue\"}";

        SenderChecker sender = new SenderChecker(url, testString, SenderChecker.POST, new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean isUploaded) {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Crash Exception Network Upload: " + isUploaded);
            }
        });

        sender.start();
    }

    public static void socketCrashUploadCheck() {
        String url = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(url.lastIndexOf("/") == url.length() - 1) {
            url = url.substring(0, url.length() - 1);
        }

        url = url + "/client/send/exception";

        String testString = "{\"testKey\":\"testValue\"}";

        SocketChecker socket = new SocketChecker(URI.create(url).getHost(), 80, testString, new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Crash Socket Finish ");
            }
        });

        socket.start();
    }

    public static void sessionUploadCheck() {
        String url = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(url.lastIndexOf("/") == url.length() - 1) {
            url = url.substring(0, url.length() - 1);
        }

        // Shares the crash server base with the exception probes but targets the connect path, so
        // both can be checked against one host.
        url = url + "/client/connect";

        String testString = "{\"testKey\":\"testValue\"}";

        SenderChecker sender = new SenderChecker(url, testString, SenderChecker.POST, new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean isUploaded) {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Crash Session Network Upload: " + isUploaded);
            }
        });

        sender.start();
    }

    public static void socketSessionUploadCheck() {
        String url = CoreContext.getInstance().getOption().getCrashServerUrl();
        if(url.lastIndexOf("/") == url.length() - 1) {
            url = url.substring(0, url.length() - 1);
        }

        url = url + "/client/connect";

        String testString = "{\"testKey\":\"testValue\"}";

        SocketChecker socket = new SocketChecker(URI.create(url).getHost(), 80, testString, new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Crash Session Socket Finish ");
            }
        });

        socket.start();
    }

    /**
     * The URL is used exactly as given, with no slash trimming. A method other than "POST" or
     * "GET" falls back to GET inside SenderChecker.
     */
    public static void customUploadCheck(String url, String method) {
        String testString = "{\"testKey\":\"testValue\"}";
        // With GET, SenderChecker sends no body, so this probe then tests only reachability and
        // whether the answer is 200.
        SenderChecker sender = new SenderChecker(url, testString, method, new SenderChecker.SenderCallback() {
            @Override
            public void next(boolean isUploaded) {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Custom Network Upload: " + isUploaded);
            }
        });

        sender.start();
    }

    /**
     * Takes the host and port directly, not a configured URL.
     */
    public static void socketUploadCheck(String domain, int port) {
        String testString = "{\"testKey\":\"testValue\"}";
        // The domain and port are passed on unchanged, with no validation here.
        SocketChecker socket = new SocketChecker(domain, port, testString, new SocketChecker.SocketCallback() {
            @Override
            public void next() {
                Logger.d("Common", LogOption.Type.ALWAYS, TAG, "Custom Socket Finish ");
            }
        });

        socket.start();
    }
}
