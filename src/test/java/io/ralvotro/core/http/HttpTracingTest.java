/*
 * Serves requests from a local HttpServer and sends them through connections wrapped by
 * ConnectionWrapper, or through Volley with IMQAHurlStack. It checks the HttpData records that
 * HttpCollector passes to a callback. The callback fills a static list that setUp clears before
 * each test. The server replies "ok" with status 200 to GET, and with status 201 plus an imqa
 * header to POST. The tests also cover addon data, dump conversion, connections closed before a
 * request, and blacklisted URLs.
 */
package io.ralvotro.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.TestCore;
import io.ralvotro.core.dump.NetworkResponseData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTracingTest {
    /**
     * Static because the callback that fills it is registered only once, through the listening
     * flag.
     */
    private static final List<HttpData> collected = new ArrayList<>();
    private static boolean listening = false;
    /**
     * Paths the server received. A copy-on-write list is used because the handler runs on the
     * server's threads while the tests read it.
     */
    private final List<String> served = new CopyOnWriteArrayList<>();
    /**
     * The value of the imqa response header that the server sends on POST. The addon asserts read
     * it back.
     */
    private static final String ADDON = "{\"endTime\":1700000000030,\"elapsedTime\":20.5,\"txid\":7}";
    private HttpServer server;
    private String base;
    private IMQAOption option;

    @Before
    public void setUp() throws Exception {
        TestCore.start();
        option = CoreContext.getInstance().getOption();
        // Registration happens once per JVM, so later tests add no second callback that could
        // record each request again.
        if (!listening) {
            listening = true;
            HttpCollector.addCallback(new HttpCollectCallback() {
                @Override
                public void call(HttpData httpData) {
                    collected.add(httpData);
                }
            });
        }
        collected.clear();
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // The request body is read in full before the response is sent.
            exchange.getRequestBody().readAllBytes();
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            if (exchange.getRequestMethod().equals("POST")) {
                exchange.getResponseHeaders().add("imqa", ADDON);
            }
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 201 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private HttpURLConnection open(String path) throws Exception {
        return (HttpURLConnection) ConnectionWrapper.wrap((HttpURLConnection) new URL(base + path).openConnection());
    }

    @Test
    public void wrappedConnectionsReachTheCollector() throws Exception {
        long before = System.currentTimeMillis();
        // wrap() returns an IMQAHttpURLConnection for URLs that are not blacklisted.
        HttpURLConnection get = open("/items?id=1");
        assertTrue(get instanceof IMQAHttpURLConnection);
        assertEquals(200, get.getResponseCode());
        get.getInputStream().readAllBytes();
        get.disconnect();

        option.setHttpAddonType(AddonFinder.Addon.JENNIFER);
        HttpURLConnection post = open("/orders");
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"n\":1}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, post.getResponseCode());
        post.disconnect();

        // One record per completed request, in the order the requests finished.
        assertEquals(2, collected.size());
        HttpData getData = collected.get(0);
        assertEquals("localhost", getData.getHostName());
        // The path is stored without the query string, so /items?id=1 becomes /items.
        assertEquals("/items", getData.getPathName());
        assertEquals("http", getData.getProtocol());
        assertEquals(server.getAddress().getPort(), getData.getPort());
        assertEquals("GET", getData.getMethod());
        assertEquals("200", getData.getStatus());
        assertTrue(getData.getStartTime() >= before && getData.getEndTime() >= getData.getStartTime());
        assertEquals(null, getData.getAddonData());

        HttpData postData = collected.get(1);
        assertEquals("POST", postData.getMethod());
        assertEquals("201", postData.getStatus());
        assertEquals(7, new JSONObject(postData.getAddonData().getData()).getInt("txid"));
        assertEquals(1700000000030L, new JSONObject(postData.getAddonData().getData()).getLong("endTime"));
        new ImqaAddonData().setData(ADDON);

        // the record as a dump: addonData only with the addon option on
        JSONObject dump = new NetworkResponseData(postData).getDumpData();
        assertEquals("request", dump.getString("type"));
        assertEquals("/orders", dump.getString("path_name"));
        assertEquals("201", dump.getString("status"));
        assertEquals(postData.getStartTime(), dump.getLong("request_time"));
        assertEquals(CoreContext.getInstance().getTxId(), dump.getString("txId"));
        // addonData is left out of the dump while the addon option is off, and included once
        // setHttpAddon(true) is called.
        assertFalse(dump.has("addonData"));
        option.setHttpAddon(true);
        JSONObject addon = new JSONObject(new NetworkResponseData(postData).getDumpData().getString("addonData"));
        // The header's elapsedTime is 20.5, and getInt truncates it to 20.
        assertEquals(20, addon.getInt("elapsedTime"));
    }

    @Test
    public void aConnectionClosedBeforeItsRequestSendsNothing() throws Exception {
        // Opening and disconnecting without a request reaches neither the server nor the
        // collector.
        HttpURLConnection conn = open("/abandoned");
        conn.disconnect();
        assertTrue(served.isEmpty());
        assertTrue(collected.isEmpty());
    }

    @Test
    public void blacklistedUrlsAreNotWrapped() throws Exception {
        // A URL with the blacklisted prefix, here with a query added, is returned unwrapped and is
        // not recorded.
        option.getURLBlacklist().addBlacklistURL(base + "/private");
        HttpURLConnection raw = (HttpURLConnection) new URL(base + "/private?x=1").openConnection();
        assertSame(raw, ConnectionWrapper.wrap(raw));
        raw.getResponseCode();
        raw.disconnect();
        assertTrue(collected.isEmpty());
    }

    @Test
    public void volleyRequestsOnTheStackAreCollected() throws Exception {
        Application app = TestCore.start();
        RequestQueue queue = Volley.newRequestQueue(app, new IMQAHurlStack());
        final List<String> responses = new ArrayList<>();
        queue.add(new StringRequest(base + "/volley", responses::add, error -> responses.add("error " + error)));
        // Volley delivers responses on the main looper, which Robolectric keeps paused, so the
        // loop idles it until the response arrives or 10 s pass.
        long end = System.currentTimeMillis() + 10000;
        while (responses.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        queue.stop();

        assertEquals("ok", responses.get(0));
        assertEquals(1, collected.size());
        assertEquals("/volley", collected.get(0).getPathName());
        assertEquals("200", collected.get(0).getStatus());
    }
}
