/*
 * Stands in for an HttpURLConnection, forwarding each setting and query to the wrapped connection
 * while recording one request into an HttpData record. ConnectionWrapper seeds the record and its
 * start time, and connect() restamps it. The record is finished when disconnect() fires the
 * callback with STATUS_MSG, or when the SocketMonitoringInputStream that is handed networkCallback
 * calls it. The STATUS_MSG branch fills method, status, end time and any add-on response header,
 * passes a complete record to HttpCollector and clears it; PATH_MSG rebuilds a cleared record and
 * stores the request properties.
 */
package io.ralvotro.core.http;

import android.annotation.SuppressLint;
import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IMQAHttpURLConnection extends HttpURLConnection {
    /**
     * Record for the request in progress. It is set to null once collected, so a later STATUS_MSG
     * returns at once and only PATH_MSG recreates it.
     */
    HttpData httpData = new HttpData();
    /**
     * The real connection: the overrides below delegate to it, and the callback reads status and
     * headers from it.
     */
    private HttpURLConnection conn;
    /**
     * Runs with an Android Message whose what field picks the branch. disconnect() calls it
     * directly on the caller's thread, and the input-stream wrapper is handed it as well.
     */
    public NetworkCallback networkCallback = new NetworkCallback() {

        @Override
        public void complete(Message msg) {
            Logger.d("Common", LogOption.Type.NETWORK, "CALLBACK", "101");
            switch (msg.what) {
                case ConnectionWrapper.STATUS_MSG:
                    // An earlier STATUS_MSG already collected the record, so a second completion
                    // signal, such as a disconnect() after it, records nothing twice.
                    if (httpData == null) {
                        return;
                    }
                    try {
                        // Reading the response code can itself send the request if it has not gone
                        // yet. An IOException here leaves status as "-1" instead of reaching the
                        // caller.
                        httpData.method = conn.getRequestMethod();
                        httpData.status = conn.getResponseCode() + "";
                    } catch (IOException e) {
                        httpData.status = "-1";
                    }
                    // End time is stamped even when the status read failed, so a failed request
                    // still gets a duration.
                    httpData.endTime = System.currentTimeMillis();

                    Map<String, List<String>> headers = conn.getHeaderFields();
                    try {
                        String responseKey = AddonFinder.getResponseKey();
                        // The header map can hold a null key for the status line, hence the null
                        // check. Names are upper-cased with Locale.ROOT, so "x-key" and "X-Key"
                        // both compare as "X-KEY", which matches only a response key written in
                        // upper case.
                        for (String headerName : headers.keySet()) {
                            if (headerName != null && headerName.toUpperCase(Locale.ROOT).equals(responseKey)) {
                                // getHeaderField returns the last value for that name. Each match
                                // builds a fresh add-on, so if two names match, the later one
                                // replaces the earlier.
                                String headerValue = conn.getHeaderField(headerName);
                                if (headerValue != null) {
                                    AddonData addonData = AddonFinder.getAddon();
                                    addonData.setData(headerValue);
                                    httpData.setAddonData(addonData);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    Logger.d("Common", LogOption.Type.NETWORK, "HTTPDATA", httpData.toString());

                    // A record that isComplete rejects stays attached, so a later STATUS_MSG can
                    // fill it and try again.
                    if (httpData.isComplete()) {
                        HttpCollector.collect(httpData);
                        httpData = null;
                    }
                    break;
                case ConnectionWrapper.PATH_MSG:
                    if (httpData == null) {
                        // A PATH_MSG that arrives after collection starts a new record filled from
                        // the URL, because STATUS_MSG left the field null.
                        httpData = new HttpData();
                        initHttpData();
                    }
                    httpData.params = conn.getRequestProperties().toString();
                    // Zero means no start has been stamped yet; an existing start from
                    // ConnectionWrapper or connect() is kept.
                    if (httpData.startTime == 0L) {
                        httpData.startTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isDump = false;
    // Set once the caller asks for the request to be made; until then there is nothing to collect
    private boolean isRequested = false;

    /**
     * The base class gets the same URL only to satisfy its constructor; the behaviour comes from
     * conn.
     */
    public IMQAHttpURLConnection(HttpURLConnection conn) {
        super(conn.getURL());
        this.conn = conn;

    }

    /**
     * Writes host, path, protocol and port from the wrapped URL into whatever httpData currently
     * points at, so the record must be assigned first.
     */
    public void initHttpData() {
        URL url = conn.getURL();
        httpData.hostName = url.getHost();
        httpData.pathName = url.getPath();
        httpData.protocol = url.getProtocol();
        httpData.port = url.getPort();
        if (httpData.port == -1) {
            if (httpData.protocol.equals("http")) {
                httpData.port = 80;
            } else {
                httpData.port = 443;
            }
        }
        Logger.d("Common", LogOption.Type.NETWORK, "HTTPDATA INIT", httpData.toString());
    }


    @Override
    public InputStream getInputStream() throws IOException {
        // Asking for the body, the request stream or the response code each counts as the request
        // being made.
        isRequested = true;
        // Closing the body signals the end of the request (Volley reads it and never disconnects)
        return new SocketMonitoringInputStream(conn.getInputStream(), networkCallback);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        isRequested = true;
        return conn.getOutputStream();
    }


    @Override
    public void connect() throws IOException {
        Logger.d("Common", LogOption.Type.NETWORK, "HttpConnection", "connect");
        // startTime is stamped after conn.connect() returns, replacing the value set in
        // ConnectionWrapper.
        isRequested = true;
        conn.connect();
        httpData.startTime = System.currentTimeMillis();
    }

    @Override
    public void disconnect() {
        Logger.d("Common", LogOption.Type.NETWORK, "HttpConnection", "disconnect");
        // Collection runs before the wrapped connection is closed so status and headers are read
        // while it is still open. A request never made is not collected: reading its status
        // would send it now.
        if (isRequested) {
            // The message is built and handled synchronously here rather than posted to a Handler,
            // so collection finishes before conn.disconnect() runs.
            Message msg = new Message();
            msg.what = ConnectionWrapper.STATUS_MSG;
            networkCallback.complete(msg);
        }
        conn.disconnect();
    }

    @Override
    public InputStream getErrorStream() {
        return conn.getErrorStream();
    }

    @Override
    public String getHeaderField(int n) {
        return conn.getHeaderField(n);
    }

    @Override
    public long getHeaderFieldDate(String field, long Default) {
        return conn.getHeaderFieldDate(field, Default);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return conn.getHeaderFieldKey(n);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return conn.getInstanceFollowRedirects();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        conn.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public Permission getPermission() throws IOException {
        return conn.getPermission();
    }

    @Override
    public String getRequestMethod() {
        return conn.getRequestMethod();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        conn.setRequestMethod(method);
    }

    @Override
    public int getResponseCode() throws IOException {
        // The flag is set before delegating because this call sends the request if it has not been
        // sent yet.
        isRequested = true;
        return conn.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return conn.getResponseMessage();
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        conn.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
       conn.setFixedLengthStreamingMode(contentLength);
    }

    @SuppressLint("NewApi")
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        conn.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public boolean usingProxy() {
        return conn.usingProxy();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        conn.addRequestProperty(field, newValue);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return conn.getAllowUserInteraction();
    }

    @Override
    public void setAllowUserInteraction(boolean allowuserinteraction) {
        conn.setAllowUserInteraction(allowuserinteraction);
    }

    @Override
    public int getConnectTimeout() {
        return conn.getConnectTimeout();
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        conn.setConnectTimeout(timeoutMillis);
    }

    @Override
    public Object getContent() throws IOException {
        return conn.getContent();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return conn.getContent(types);
    }

    @Override
    public String getContentEncoding() {
        return conn.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return conn.getContentLength();
    }

    @SuppressLint("NewApi")
    @Override
    public long getContentLengthLong() {
        return conn.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return conn.getContentType();
    }

    @Override
    public long getDate() {
        return conn.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return conn.getDefaultUseCaches();
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        conn.setDefaultUseCaches(newValue);
    }

    @Override
    public boolean getDoInput() {
        return conn.getDoInput();
    }

    @Override
    public void setDoInput(boolean newValue) {
        conn.setDoInput(newValue);
    }

    @Override
    public boolean getDoOutput() {
        return conn.getDoOutput();
    }

    @Override
    public void setDoOutput(boolean newValue) {
        conn.setDoOutput(newValue);
    }

    @Override
    public long getExpiration() {
        return conn.getExpiration();
    }

    @Override
    public String getHeaderField(String key) {
        return conn.getHeaderField(key);
    }

    @Override
    public int getHeaderFieldInt(String name, int Default) {
        return conn.getHeaderFieldInt(name, Default);
    }

    @SuppressLint("NewApi")
    @Override
    public long getHeaderFieldLong(String name, long Default) {
        return conn.getHeaderFieldLong(name, Default);
    }

    /**
     * Returns the wrapped connection's map, the same one the STATUS_MSG branch scans for the
     * add-on header.
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        return conn.getHeaderFields();
    }


    @Override
    public long getIfModifiedSince() {
        return conn.getIfModifiedSince();
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        conn.setIfModifiedSince(newValue);
    }

    @Override
    public long getLastModified() {
        return conn.getLastModified();
    }


    @Override
    public int getReadTimeout() {
        return conn.getReadTimeout();
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        conn.setReadTimeout(timeoutMillis);
    }

    /**
     * This is the map that PATH_MSG turns into httpData.params.
     */
    @Override
    public Map<String, List<String>> getRequestProperties() {
        return conn.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return conn.getRequestProperty(field);
    }

    /**
     * Reports the wrapped connection's URL rather than the one passed to super.
     */
    @Override
    public URL getURL() {
        return conn.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return conn.getUseCaches();
    }

    @Override
    public void setUseCaches(boolean newValue) {
        conn.setUseCaches(newValue);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        conn.setRequestProperty(field, newValue);
    }

    /**
     * Printing this wrapper shows the wrapped connection's text.
     */
    @Override
    public String toString() {
        return conn.toString();
    }
}
