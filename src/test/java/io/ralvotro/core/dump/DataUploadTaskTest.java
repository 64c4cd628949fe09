/*
 * Runs DataUploadTask threads against a local collector over HTTP and over a socket, and records
 * what each task passes to its callback. setUp starts the core with keep-file-on-fail on, and
 * tearDown stops the collector. The tests then read each upload the collector stored and compare
 * it with the file or body that was sent, and check which failed uploads are named back.
 */
package io.ralvotro.core.dump;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import collector.CollectorStandIn;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.TestCore;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataUploadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CollectorStandIn collector;
    private Application app;
    private IMQAOption option;

    @Before
    public void setUp() throws Exception {
        app = TestCore.start();
        option = CoreContext.getInstance().getOption();
        // Both tests start with failed files kept, and the second test turns this off partway
        // through.
        option.setKeepFileAtUploadFail(true);
        collector = CollectorStandIn.start(tmp.newFolder("collector"));
    }

    @After
    public void tearDown() throws Exception {
        collector.stop();
    }

    /**
     * Starts the task and joins it, so all callbacks have run before the caller asserts. It
     * returns the given list unchanged.
     */
    private List<Object> run(DataUploadTask task, List<Object> named) throws InterruptedException {
        task.start();
        task.join();
        return named;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void filesAndBodiesGoOverHttpAndSocket() throws Exception {
        File dump = tmp.newFile("dump-1");
        Files.write(dump.toPath(), "{\"n\":1},{\"n\":2}".getBytes("UTF-8"));
        // This path is never created, so its upload fails.
        String missing = new File(tmp.getRoot(), "missing").getPath();
        final List<Object> named = new ArrayList<>();

        option.setUploadType("http");
        run(new DataUploadTask(app, collector.httpUrl() + "/api/upload", new String[]{dump.getPath(), missing}, msg -> named.add(msg.obj))
                .setHeader("{\"data\":[").setFooter("]}"), named);
        // keep-file-on-fail is on: the file that failed is not named, so it stays for a retry
        assertEquals(Arrays.asList((Object) dump.getPath()), named);

        option.setUploadType("socket");
        String socketUrl = "http://localhost:" + collector.socketPort();
        // The body is sent as-is, including the "]}" inside a string value. The callback receives
        // the body text itself.
        run(new DataUploadTask(app, socketUrl, "{\"body\":\"x]}\"}", msg -> named.add(msg.obj)), named);
        // The same dump is sent over the socket with bracket header and footer, so the stored
        // upload is [{"n":1},{"n":2}].
        run(new DataUploadTask(app, socketUrl, new String[]{dump.getPath()}, msg -> named.add(msg.obj))
                .setHeader("[").setFooter("]"), named);
        // Three names: the dump path from HTTP, the socket body, and the dump path again.
        assertEquals(3, named.size());
        assertEquals("{\"body\":\"x]}\"}", named.get(1));

        File[] uploads = collector.uploads();
        assertEquals(3, uploads.length);
        assertEquals("0001-http-api-upload.json", uploads[0].getName());
        assertEquals(2, new JSONObject(read(uploads[0])).getJSONArray("data").length());
        assertEquals("x]}", new JSONObject(read(uploads[1])).getString("body"));
        assertEquals("[{\"n\":1},{\"n\":2}]", read(uploads[2]));
    }

    @Test
    public void failedUploadsAreNamedOnlyWithKeepFileOff() throws Exception {
        // Takes a free port and closes its socket, so nothing listens there when the tasks
        // connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        File dump = tmp.newFile("dump-2");
        final List<Object> named = new ArrayList<>();
        option.setUploadType("http");

        run(new DataUploadTask(app, "http://localhost:" + closedPort + "/api/upload", new String[]{dump.getPath()}, msg -> named.add(msg.obj)), named);
        // With keep-file-on-fail on, the failed upload is not named.
        assertEquals(0, named.size());

        option.setKeepFileAtUploadFail(false);
        run(new DataUploadTask(app, "http://localhost:" + closedPort + "/api/upload", new String[]{dump.getPath()}, msg -> named.add(msg.obj)), named);
        option.setUploadType("socket");
        run(new DataUploadTask(app, "http://localhost:" + closedPort, "{}", msg -> named.add(msg.obj)), named);
        // With keep-file-on-fail off, both the failed file and the failed body are named, and the
        // collector received nothing.
        assertEquals(Arrays.asList((Object) dump.getPath(), "{}"), named);
        assertEquals(0, collector.uploads().length);
    }
}
