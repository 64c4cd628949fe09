/*
 * Decides whether an HttpURLConnection is replaced by a measuring wrapper. wrap returns the
 * original connection when the core is not initialised or the URL string is on the configured
 * blacklist. Otherwise it builds an HTTPS or HTTP wrapper, fills a new HttpData record from the
 * URL and stamps the start time. The two message codes are the what values the wrappers' callbacks
 * switch on.
 */
package io.ralvotro.core.http;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionWrapper {

    public final static int STATUS_MSG = 101;
    public final static int PATH_MSG = 102;

    public static URLConnection wrap(HttpURLConnection conn) {
        Logger.d("Common", LogOption.Type.NETWORK, "ConnectionWrapper", "wrap");

        URL url = conn.getURL();
        String urlString = url.toString();
        URLBlacklist urlBlacklist = CoreContext.getInstance().getOption().getURLBlacklist();
        boolean isFiltered = urlBlacklist.isFilteredURL(urlString);

        if (CoreContext.getInstance().isInit() && !isFiltered) {
            // The protocol is lower-cased, so "HTTPS" also matches. The cast relies on https URLs
            // yielding an HttpsURLConnection.
            if (url.getProtocol().toLowerCase().equals("https")) {
                IMQAHttpsURLConnection imqaConnection = new IMQAHttpsURLConnection((HttpsURLConnection) conn);
                imqaConnection.httpData = new HttpData();
                imqaConnection.initHttpData();
                imqaConnection.httpData.startTime = System.currentTimeMillis();
                return imqaConnection;
            } else {
                IMQAHttpURLConnection imqaConnection = new IMQAHttpURLConnection(conn);
                // This replaces the record made by the wrapper's field initialiser, and
                // initHttpData then writes host, path, protocol and port into it; the order
                // matters, because initHttpData fills whichever record httpData holds.
                imqaConnection.httpData = new HttpData();
                imqaConnection.initHttpData();
                imqaConnection.httpData.startTime = System.currentTimeMillis();
                return imqaConnection;
            }
        } else {
            return conn;
        }
    }
}
