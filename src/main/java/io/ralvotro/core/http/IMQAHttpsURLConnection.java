/*
 * Wraps an HttpsURLConnection so that every call goes to the wrapped connection while one HttpData
 * record per request is built and handed to HttpCollector. A start (PATH_MSG) message to
 * networkCallback creates the record and fills in URL parts, request properties and start time. A
 * completion (STATUS_MSG) message adds method, status, end time and any addon response header.
 * Completion is sent from disconnect, and from the body stream that getInputStream returns when a
 * status line is read or the stream is closed. Calls that make the request happen set isRequested,
 * which gates the completion sent on disconnect. Once a complete record is collected, httpData
 * goes back to null, so later completion messages do nothing until the next start.
 */
package io.ralvotro.core.http;

import android.annotation.SuppressLint;
import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Subclassing lets the wrapper be handed out wherever an HttpsURLConnection is expected; the
 * overridden methods read from and write to conn rather than the inherited state.
 */
public class IMQAHttpsURLConnection extends HttpsURLConnection {
    /**
     * The connection that does the real work; the overrides forward to it, and the callback reads
     * the request method, response code and headers from it.
     */
    private HttpsURLConnection conn;
    private boolean isDump = false;
    // Set once the caller asks for the request to be made; until then there is nothing to collect
    private boolean isRequested = false;

    /**
     * The superclass is built with the same URL, so the inherited url field matches conn's; the
     * wrapper opens no connection of its own.
     */
    public IMQAHttpsURLConnection(HttpsURLConnection conn) {
        super(conn.getURL());
        this.conn = conn;
    }

    /**
     * Record for the request in progress. It is null before the first start message and again
     * after a complete record is collected, and both initHttpData and the completion branch depend
     * on that.
     */
    HttpData httpData = null;

    /**
     * Initialize HttpData
     *
     * set url info of the wrapped connection
     */

    public void initHttpData() {
        // Must run only after httpData is set, as the start branch does; with httpData null the
        // first assignment below throws a NullPointerException.
        URL url = conn.getURL();

        // Get url info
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



    /**
     * Network callback
     *
     * 101: request completed, collects the response data
     * 102: request started, records parameters and start time
     */

    public NetworkCallback networkCallback = new NetworkCallback() {
        // Runs directly on the calling thread rather than through a Handler; the Message only
        // carries the kind of event in what, and any other value of what is ignored.
        @Override
        public void complete(Message msg) {
            Logger.d("Common", LogOption.Type.NETWORK, "CALLBACK", "101");
            switch (msg.what) {
                // complete
                case ConnectionWrapper.STATUS_MSG:
                    // A completion with no started record, or a second completion after the record
                    // was collected, ends here.
                    if (httpData == null) {
                        return;
                    }

                    // Response code && Request method
                    try {
                        // getResponseCode sends the request and waits for the response if that has
                        // not happened yet. If it throws IOException the status becomes "-1", and
                        // the method read just before is kept.
                        httpData.method = conn.getRequestMethod();
                        httpData.status = conn.getResponseCode() + "";
                    } catch (IOException e) {
                        httpData.status = "-1";
                    }

                    // If the record stays uncollected, a later completion overwrites endTime with
                    // its own time.
                    httpData.endTime = System.currentTimeMillis();

                    // Response headers
                    Map<String, List<String>> headers = conn.getHeaderFields();

                    try {
                        // Each header name is upper-cased with Locale.ROOT and compared exactly
                        // with the response key, so only an upper-case key can match, and then in
                        // any spelling: a header "imqa" matches key "IMQA". The null name, which
                        // HttpURLConnection uses for the status line, is skipped. Any exception
                        // here is swallowed, and the record is still logged and checked for
                        // collection, without addon data.
                        String responseKey = AddonFinder.getResponseKey();
                        for (String headerName : headers.keySet()) {
                            if (headerName != null && headerName.toUpperCase(Locale.ROOT).equals(responseKey)) {
                                String headerValue = conn.getHeaderField(headerName);
                                if (headerValue != null) {
                                    // A fresh AddonData is filled from the header value and
                                    // attached; if several header names match, the last one with a
                                    // value is kept.
                                    AddonData addonData = AddonFinder.getAddon();
                                    addonData.setData(headerValue);
                                    httpData.setAddonData(addonData);
                                }
                            }
                        }
                    } catch(Exception e) {}

                    Logger.d("Common", LogOption.Type.NETWORK, "HTTPDATA", httpData.toString());

                    // Only a record that HttpData reports as complete is handed over. Clearing
                    // httpData afterwards makes the next start message build a new record, and
                    // makes a repeated completion stop at the null check instead of collecting the
                    // same record twice.
                    if (httpData.isComplete()) {
                        HttpCollector.collect(httpData);
                        httpData = null;
                    }
                    break;

                // start
                case ConnectionWrapper.PATH_MSG:
                    // A repeated start message on an existing record keeps its URL data and start
                    // time and replaces only params.
                    if (httpData == null) {
                        httpData = new HttpData();
                        initHttpData();
                    }

                    // Request Parameters
                    httpData.params = conn.getRequestProperties().toString();

                    // Only the first start time is kept here; connect overwrites it when a record
                    // already exists.
                    if (httpData.startTime == 0) {
                        httpData.startTime = System.currentTimeMillis();
                    }

                    break;
            }
        }
    };


    /**
     * Each call wraps a new monitoring stream around conn's body stream, and closing any of them
     * sends a completion message.
     */
    public InputStream getInputStream() throws IOException {
        isRequested = true;
        // Closing the body signals the end of the request (Volley reads it and never disconnects)
        return new SocketMonitoringInputStream(this.conn.getInputStream(), networkCallback);
    }

    /**
     * The request body stream is returned unwrapped, so writing to it sends no start message; it
     * only marks the request as made.
     */
    public OutputStream getOutputStream() throws IOException {
        isRequested = true;
        return this.conn.getOutputStream();
    }

    @Override
    /**
     * Connect
     *
     * connects the wrapped connection and records the start time
     *
     */

    public void connect() throws IOException {
        Logger.d("Common", LogOption.Type.NETWORK, "HttpsConnection", "connect");
        isRequested = true;
        this.conn.connect();
        // startTime is reset only when a record already exists; with no record yet, the time comes
        // later from the start message.
        if (httpData != null) {
            httpData.startTime = System.currentTimeMillis();
        }
    }

    public void disconnect() {
        Logger.d("Common", LogOption.Type.NETWORK, "HttpsConnection", "disconnect");
        // Completion is signalled before the wrapped connection is closed, because the callback
        // still reads the method, response code and headers from conn. A request never made is
        // not collected: reading its status would send it now.
        if (isRequested) {
            Message msg = new Message();
            msg.what = ConnectionWrapper.STATUS_MSG;
            networkCallback.complete(msg);
        }

        this.conn.disconnect();
    }

    /**
     * The accessors from here on forward to conn unchanged. Apart from getResponseCode, none of
     * them marks the request as made, so reading headers or the response message alone does not
     * lead to collection on disconnect.
     */
    public InputStream getErrorStream() {
        return this.conn.getErrorStream();
    }

    public String getHeaderField(int n) {
        return this.conn.getHeaderField(n);
    }

    public long getHeaderFieldDate(String name, long Default) {
        return this.conn.getHeaderFieldDate(name, Default);
    }

    public String getHeaderFieldKey(int n) {
        return this.conn.getHeaderFieldKey(n);
    }

    public boolean getInstanceFollowRedirects() {
        return this.conn.getInstanceFollowRedirects();
    }

    public void setInstanceFollowRedirects(boolean followRedirects) {
        this.conn.setInstanceFollowRedirects(followRedirects);
    }

    public Permission getPermission() throws IOException {
        return this.conn.getPermission();
    }

    public String getRequestMethod() {
        return this.conn.getRequestMethod();
    }

    public void setRequestMethod(String method) throws ProtocolException {
        this.conn.setRequestMethod(method);
    }

    /**
     * Marks the request as made before asking conn, because this call itself sends the request if
     * needed.
     */
    public int getResponseCode() throws IOException {
        isRequested = true;
        return this.conn.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        return this.conn.getResponseMessage();
    }

    public void setChunkedStreamingMode(int maxsize) {
        this.conn.setChunkedStreamingMode(maxsize);
    }

    public void setFixedLengthStreamingMode(int contentLength) {
        this.conn.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * The lint check for APIs newer than the minimum SDK is suppressed and the long overload is
     * forwarded as is, so the running platform must provide it; the same holds for
     * getContentLengthLong and getHeaderFieldLong.
     */
    @SuppressLint("NewApi")
    public void setFixedLengthStreamingMode(long contentLength){
        this.conn.setFixedLengthStreamingMode(contentLength);
    }

    public boolean usingProxy() {
        return this.conn.usingProxy();
    }

    public void addRequestProperty(String key, String value) {
        this.conn.addRequestProperty(key, value);
    }

    public boolean getAllowUserInteraction() {
        return this.conn.getAllowUserInteraction();
    }

    public void setAllowUserInteraction(boolean allowuserinteraction) {
        this.conn.setAllowUserInteraction(allowuserinteraction);
    }

    public int getConnectTimeout() {
        return this.conn.getConnectTimeout();
    }

    public void setConnectTimeout(int timeoutMillis) {
        this.conn.setConnectTimeout(timeoutMillis);
    }

    public Object getContent() throws IOException {
        return this.conn.getContent();
    }

    public Object getContent(Class[] types) throws IOException {
        return this.conn.getContent(types);
    }

    public String getContentEncoding() {
        return this.conn.getContentEncoding();
    }

    public int getContentLength() {
        return this.conn.getContentLength();
    }

    @SuppressLint("NewApi")
    public long getContentLengthLong() {
        return this.conn.getContentLengthLong();
    }

    public String getContentType() {
        return this.conn.getContentType();
    }

    public long getDate() {
        return this.conn.getDate();
    }

    public boolean getDefaultUseCaches() {
        return this.conn.getDefaultUseCaches();
    }

    public void setDefaultUseCaches(boolean defaultusecaches) {
        this.conn.setDefaultUseCaches(defaultusecaches);
    }

    public boolean getDoInput() {
        return this.conn.getDoInput();
    }

    public void setDoInput(boolean doInput) {
        this.conn.setDoInput(doInput);
    }

    public boolean getDoOutput() {
        return this.conn.getDoOutput();
    }

    public void setDoOutput(boolean dooutput) {
        this.conn.setDoOutput(dooutput);
    }

    public long getExpiration() {
        return this.conn.getExpiration();
    }

    public String getHeaderField(String name) {
        return this.conn.getHeaderField(name);
    }

    public int getHeaderFieldInt(String name, int Default) {
        return this.conn.getHeaderFieldInt(name, Default);
    }

    @SuppressLint("NewApi")
    public long getHeaderFieldLong(String name, long Default){
        return this.conn.getHeaderFieldLong(name, Default);
    }

    public Map<String, List<String>> getHeaderFields() {
        return this.conn.getHeaderFields();
    }

    public long getIfModifiedSince() {
        return this.conn.getIfModifiedSince();
    }

    public void setIfModifiedSince(long ifmodifiedsince) {
        this.conn.setIfModifiedSince(ifmodifiedsince);
    }

    public long getLastModified() {
        return this.conn.getLastModified();
    }

    public int getReadTimeout() {
        return this.conn.getReadTimeout();
    }

    public void setReadTimeout(int timeoutMillis) {
        this.conn.setReadTimeout(timeoutMillis);
    }

    public Map<String, List<String>> getRequestProperties() {
        return this.conn.getRequestProperties();
    }

    public String getRequestProperty(String field) {
        return this.conn.getRequestProperty(field);
    }

    public URL getURL() {
        return this.conn.getURL();
    }

    public boolean getUseCaches() {
        return this.conn.getUseCaches();
    }

    public void setUseCaches(boolean usecaches) {
        this.conn.setUseCaches(usecaches);
    }

    public void setRequestProperty(String field, String newValue) {
        this.conn.setRequestProperty(field, newValue);
    }

    /**
     * Reports conn's description, so logs show the wrapped connection.
     */
    public String toString() {
        return this.conn.toString();
    }

    /**
     * Session details come from conn, the connection that performed the TLS handshake.
     */
    public String getCipherSuite() {
        return this.conn.getCipherSuite();
    }

    public Certificate[] getLocalCertificates() {
        return this.conn.getLocalCertificates();
    }

    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException{
        return this.conn.getServerCertificates();
    }

    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException{
        return this.conn.getPeerPrincipal();
    }

    public Principal getLocalPrincipal() {
        return this.conn.getLocalPrincipal();
    }

    public HostnameVerifier getHostnameVerifier() {
        return this.conn.getHostnameVerifier();
    }

    /**
     * Setting the verifier or socket factory changes conn, which does the handshake; the copies
     * held by the superclass are left as they were.
     */
    public void setHostnameVerifier(HostnameVerifier v){
        this.conn.setHostnameVerifier(v);
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return this.conn.getSSLSocketFactory();
    }

    public void setSSLSocketFactory(SSLSocketFactory sf) {
        this.conn.setSSLSocketFactory(sf);
    }
}
