/*
 * Checks how IMQADatabaseManager handles renders. It keeps each render as a row, one screen row
 * per name, and a per-screen average and P95, and deleteLimit keeps only the newest rows. Renders
 * are added one second apart from a fixed base time, so their stored order is known.
 */
package io.ralvotro.core.store;

import static org.junit.Assert.assertEquals;

import io.ralvotro.core.TestCore;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMQADatabaseManagerTest {

    /**
     * Fixed epoch milliseconds; the i-th render is stamped BASE_TIME + 1000 * i.
     */
    private static final long BASE_TIME = 1700000000123L;

    @Test
    public void rendersAreSummedPerScreenAndTrimmedToTheNewest() {
        TestCore.start();
        IMQADatabaseManager manager = IMQADatabaseManager.getInstance();
        manager.init();

        // 9 rows in all; Detail's speed 0 is left out of its averages
        long[] mainSpeeds = {100, 200, 300, 400, 500, 600};
        long[] detailSpeeds = {30, 0, 60};
        int i = 0;
        for (long speed : mainSpeeds) {
            manager.addRender(render("Main", speed, BASE_TIME + 1000L * i++));
        }
        for (long speed : detailSpeeds) {
            manager.addRender(render("Detail", speed, BASE_TIME + 1000L * i++));
        }

        // Main: (100 + 200 + ... + 600) / 6 = 2100 / 6 = 350. Detail: (30 + 60) / 2 = 45, with the
        // 0 left out.
        assertEquals(350, manager.getRenderAvg("Main"));
        assertEquals(45, manager.getRenderAvg("Detail"));
        // 5% of 9 rows is below the floor of 5, so the 5 fastest of each screen count
        assertEquals(400, manager.getRenderP95("Main"));
        // Main's five largest values, 200 to 600, give 2000 / 5 = 400. Detail has only 30 and 60
        // besides the 0, so 45.
        assertEquals(45, manager.getRenderP95("Detail"));

        assertEquals(2, manager.getDb().screenDao().getAll().size());
        // The counts read 5 for Main's six renders and 2 for Detail's three, so they are not plain
        // row counts.
        assertEquals(5, manager.getDb().screenDao().findByName("Main").getScreenCount());
        assertEquals(2, manager.getDb().screenDao().findByName("Detail").getScreenCount());

        List<RenderSummary> all = manager.getDb().renderDao().getAll();
        assertEquals(9, all.size());
        // getAll lists the oldest row first, which carries BASE_TIME.
        assertEquals(new Date(BASE_TIME), all.get(0).getRenderTime());

        // deleteLimit(3) keeps the three newest rows: Detail's renders at 6, 7 and 8 seconds after
        // the base.
        manager.getDb().renderDao().deleteLimit(3);
        List<RenderSummary> kept = manager.getDb().renderDao().getAll();
        assertEquals(3, kept.size());
        for (int k = 0; k < 3; k++) {
            assertEquals(new Date(BASE_TIME + 1000L * (6 + k)), kept.get(k).getRenderTime());
            assertEquals("Detail", kept.get(k).getScreenName());
        }
    }

    /**
     * Builds an unsaved row for the given screen, speed and time.
     */
    private static RenderSummary render(String screenName, long speed, long time) {
        RenderSummary render = new RenderSummary();
        render.setScreenName(screenName);
        render.setRenderSpeed(speed);
        render.setRenderTime(new Date(time));
        return render;
    }
}
