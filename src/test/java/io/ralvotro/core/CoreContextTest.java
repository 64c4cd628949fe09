/*
 * Covers CoreContext's project key and its one-time init. Before init the key is read from the
 * meta file. Init writes the key and a new UUID to that file. A later init changes none of the
 * first init's state.
 */
package io.ralvotro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.ralvotro.core.util.MetaInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreContextTest {

    @Test
    public void initRunsOnceAndKeepsKeyAndUuidInMetaFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A singleton, so its state lasts for the whole test JVM.
        CoreContext core = CoreContext.getInstance();

        // Before init (another process of the app): the key of an earlier launch comes from the file
        core.setContext(app);
        // No meta file yet, so the key comes back empty.
        assertEquals("", core.getProjectKey());
        MetaInfo.writeDataToFile(app, new JSONObject().put("imqa_projectKey", "stored-key"));
        // Before init, getProjectKey reads the key from the file on each call.
        assertEquals("stored-key", core.getProjectKey());

        IMQAOption option = new IMQAOption();
        // Turned off so init starts no background sampling while the test runs.
        option.setMonitorThread(false);
        core.init(app, "flavor-1", option, "key-1");
        long launchTime = core.getLaunchTime();
        String txId = core.getTxId();

        JSONObject meta = MetaInfo.readDataFromFile(app);
        assertEquals("key-1", meta.getString("imqa_projectKey"));
        // 36 is the length of a canonical UUID string: 32 hex digits and 4 hyphens.
        assertEquals(36, meta.getString("imqa_uuid").length());
        assertEquals("key-1", core.getProjectKey());
        assertTrue(core.isInit());
        assertTrue(launchTime > 0);
        assertEquals(BuildConfig.PUBLISH_VERSION, core.getCoreVersion());
        // The MPM and crash versions stay empty because nothing set them.
        assertEquals("", core.getMpmVersion());
        assertEquals("", core.getCrashVersion());

        // A second init keeps the first one's state
        core.init(app, "flavor-2", new IMQAOption(), "key-2");
        // The second init's flavor, key and option are ignored, and launch time and transaction id
        // do not change.
        assertEquals("flavor-1", core.getFlavor());
        assertEquals("key-1", core.getProjectKey());
        assertEquals(option, core.getOption());
        assertEquals(launchTime, core.getLaunchTime());
        assertEquals(txId, core.getTxId());
    }
}
