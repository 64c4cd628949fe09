/*
 * Runs each NetworkChecker probe against local servers and reads the outcome from the log. Probes
 * report from other threads, so probeLogs polls the log until enough lines arrive. The first test
 * uses a collector that stores each upload as a file and checks that all four uploads arrive with
 * the same body. The second test checks that probes log their end even on 204, on a socket closed
 * early, or on a refused connection.
 */
package io.ralvotro.core.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import collector.CollectorStandIn;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.TestCore;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Waits up to 20 s for at least count checker lines. On timeout it returns whatever has
     * arrived, and the assertions then show what is missing.
     */
    private static List<String> probeLogs(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        List<String> logs = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            // The whole log is rescanned each pass, so the list is rebuilt rather than appended
            // to.
            logs.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IMQAAgentCommon")) {
                if (item.msg.startsWith("[NetworkChecker]")) logs.add(item.msg);
            }
            if (logs.size() >= count) break;
            Thread.sleep(50);
        }
        return logs;
    }

    @Test
    public void probesReachTheCollector() throws Exception {
        TestCore.start();
        // The collector writes each upload it receives as a file in this folder.
        CollectorStandIn collector = CollectorStandIn.start(tmp.newFolder("collector"));
        IMQAOption option = CoreContext.getInstance().getOption();
        // The trailing slash is dropped by the URL setter, as the option test shows.
        option.setServerUrl(collector.httpUrl() + "/");
        option.setCrashServerUrl(collector.httpUrl());
        int closedPort;
        // The port is bound then released, so nothing listens on it and a connection to it is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        NetworkChecker.mpmUploadCheck();
        NetworkChecker.crashUploadCheck();
        NetworkChecker.sessionUploadCheck();
        NetworkChecker.socketUploadCheck("localhost", collector.socketPort());
        NetworkChecker.customUploadCheck("http://localhost:" + closedPort + "/probe", "POST");
        // One line per probe, so five lines.
        List<String> logs = probeLogs(5);
        // Stopped only after the logs arrive, so no probe finds the collector gone.
        collector.stop();

        assertTrue(logs.toString(), logs.contains("[NetworkChecker] MPM Network Upload: true"));
        assertTrue(logs.contains("[NetworkChecker] Crash Exception Network Upload: true"));
        assertTrue(logs.contains("[NetworkChecker] Crash Session Network Upload: true"));
        // The socket end message ends with a space.
        assertTrue(logs.contains("[NetworkChecker] Custom Socket Finish "));
        // The custom probe targets the closed port, so it reports false.
        assertTrue(logs.contains("[NetworkChecker] Custom Network Upload: false"));

        List<String> kept = new ArrayList<>();
        for (File upload : collector.uploads()) {
            // Each stored file name starts with five characters ahead of the probe's name, and
            // only the rest is compared.
            kept.add(upload.getName().substring(5));
            // Every probe sends the same small JSON body.
            assertEquals("{\"testKey\":\"testValue\"}", new String(Files.readAllBytes(upload.toPath()), "UTF-8"));
        }
        assertTrue(kept.toString(), kept.contains("http-api-upload.json"));
        assertTrue(kept.contains("http-client-send-exception.json"));
        assertTrue(kept.contains("http-client-connect.json"));
        assertTrue(kept.contains("socket.json"));
    }

    @Test
    public void probesReportTheirEndWhateverTheAnswer() throws Exception {
        TestCore.start();
        List<String> methods = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            methods.add(exchange.getRequestMethod());
            // Answers 204 with no body; -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // accepts, then closes without the end marker
        ServerSocket silent = new ServerSocket(0);
        new Thread(() -> {
            // Accepts one connection and closes it at once.
            try (Socket accepted = silent.accept()) {
            } catch (IOException e) {
            }
        }).start();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        // The probe is sent with the given method, GET here.
        NetworkChecker.customUploadCheck("http://localhost:" + server.getAddress().getPort() + "/probe", "GET");
        NetworkChecker.socketUploadCheck("localhost", silent.getLocalPort());
        NetworkChecker.socketUploadCheck("localhost", closedPort);
        List<String> logs = probeLogs(3);
        server.stop(0);
        silent.close();

        // Exactly one request reached the server, and it was a GET.
        assertEquals(Arrays.asList("GET"), methods);
        // A 204 answer still logs false.
        assertTrue(logs.toString(), logs.contains("[NetworkChecker] Custom Network Upload: false"));
        // Both the socket that closed early and the refused connection log the same end line.
        assertEquals(2, Collections.frequency(logs, "[NetworkChecker] Custom Socket Finish "));
    }
}
