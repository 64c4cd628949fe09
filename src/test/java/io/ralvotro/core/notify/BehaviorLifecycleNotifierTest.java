/*
 * Checks that the behavior notifier, once added to LifecycleReceiver, writes one record per screen
 * change into the behavior dump file and tracks the screen depth. Robolectric drives two stub
 * activities through their lifecycles. The dump is then parsed as JSON after its closing brackets
 * are added. Finally a return to the first screen is checked to move the depth to 3.
 */
package io.ralvotro.core.notify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import io.ralvotro.core.TestCore;
import io.ralvotro.core.collector.BehaviorFileManager;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BehaviorLifecycleNotifierTest {
    public static class MainActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    @Test
    public void eachNewScreenGivesOneBehaviorRecord() throws Exception {
        Application app = TestCore.start();
        // The notifier is added, the receiver initialised and the behavior file created before any
        // activity is built, so the first screen's lifecycle calls are seen.
        LifecycleReceiver.getInstance().addNotifier(BehaviorLifecycleNotifier.NOTIFIER_KEY, new BehaviorLifecycleNotifier());
        LifecycleReceiver.getInstance().init();
        BehaviorFileManager.getInstance().initBehaviorFile();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class).setup();
        main.stop();
        // the same activity again
        detail.pause().resume();

        File[] files = new File(app.getFilesDir(), "imqa_behavior_dump").listFiles();
        assertEquals(1, files.length);
        // The file is left open for more records, so "]}" is appended to close the data array and
        // the object before parsing.
        JSONArray data = new JSONObject(new String(Files.readAllBytes(files[0].toPath()), "UTF-8") + "]}").getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("MainActivity", data.getJSONObject(0).getString("screen_name"));
        assertEquals("DetailActivity", data.getJSONObject(1).getString("screen_name"));
        // The second screen is recorded one level deeper than the first.
        assertEquals(1, data.getJSONObject(1).getInt("depth"));

        // back to the first screen
        detail.pause();
        main.start().resume();
        detail.stop().destroy();
        // Going back to Main counts as a further step, not a step back, so currentDepth reads 3.
        assertEquals(3, BehaviorFileManager.getInstance().currentDepth());
    }
}
