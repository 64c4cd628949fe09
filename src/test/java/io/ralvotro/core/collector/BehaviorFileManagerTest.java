/*
 * Writes two behavior records to one file, then starts a new file so the first one is finished. It
 * uploads the finished file to a local collector with sendFile and checks that the file is deleted
 * and that the upload is one JSON document holding the user id, project key and both records.
 * Last, it turns behavior tracing off and checks that no further file or record appears.
 */
package io.ralvotro.core.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import collector.CollectorStandIn;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.TestCore;
import io.ralvotro.core.behavior.BehaviorData;
import io.ralvotro.core.logs.IdentifierCollector;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BehaviorFileManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void finishedFilesAreUploadedAsOneDocumentAndDeleted() throws Exception {
        TestCore.start();
        IMQAOption option = CoreContext.getInstance().getOption();
        // The collector keeps each request it receives as a file in this folder, and uploads()
        // reads them back below.
        CollectorStandIn collector = CollectorStandIn.start(tmp.newFolder("collector"));
        option.setServerUrl(collector.httpUrl() + "/");
        IdentifierCollector.setCustomUserId("user-7");
        BehaviorFileManager manager = BehaviorFileManager.getInstance();

        manager.initBehaviorFile();
        assertTrue(manager.saveBehaviorData(new BehaviorData(1000L, "Main", manager.currentDepth())));
        BehaviorData detail = new BehaviorData(2000L, "Detail", manager.currentDepth());
        assertTrue(manager.saveBehaviorData(detail));
        Thread.sleep(5);
        manager.initBehaviorFile();
        // the file being written is not listed
        String[] files = manager.getFileList();
        assertEquals(1, files.length);
        File folder = new File(files[0]).getParentFile();
        // The folder holds the finished file and the one now being written, which makes two.
        assertEquals(2, folder.listFiles().length);

        manager.sendFile();
        // sendFile returns before the upload ends, so the test polls for up to 20 s until the
        // finished file disappears.
        long end = System.currentTimeMillis() + 20000;
        while (new File(files[0]).exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        collector.stop();

        assertFalse(new File(files[0]).exists());
        // Only finished files are listed, and the one finished file is gone.
        assertEquals(0, manager.getFileList().length);
        File[] uploads = collector.uploads();
        assertEquals(1, uploads.length);
        assertEquals("0001-http-api-upload.json", uploads[0].getName());
        JSONObject document = new JSONObject(new String(Files.readAllBytes(uploads[0].toPath()), "UTF-8"));
        assertEquals("user-7", document.getJSONObject("custom_user_id").getString("id"));
        assertEquals(CoreContext.getInstance().getProjectKey(), document.getString("project_key"));
        JSONArray data = document.getJSONArray("data");
        assertEquals(2, data.length());
        // Records keep their write order, so the first entry is the Main record with start time
        // 1000.
        assertEquals(1000L, data.getJSONObject(0).getLong("start_time"));
        assertEquals(1, data.getJSONObject(1).getInt("depth"));
        assertEquals(detail.getTxId(), data.getJSONObject(1).getString("txId"));

        // behavior tracing off: no file at all
        option.setBehaviorTracing(false);
        Thread.sleep(5);
        manager.initBehaviorFile();
        assertFalse(manager.saveBehaviorData(new BehaviorData(3000L, "Off", manager.currentDepth())));
        assertEquals(1, folder.listFiles().length);
    }
}
