/*
 * Singleton front end to the render and screen tables. init opens the database through
 * SummaryDatabase with the app context, then trims old render rows. addRender records a render and
 * keeps a per-screen counter through addScreen. The average and P95 methods read speeds back
 * through the render DAO. Every method after init goes through dbHelper, so init must run first.
 */
package io.ralvotro.core.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import io.ralvotro.core.CoreContext;

public class IMQADatabaseManager {
    private static IMQADatabaseManager imqaDatabaseManager = new IMQADatabaseManager();
    static String dbName = "imqa-database.db";
    static int dbVersion = 1;

    private SummaryDatabase dbHelper;

    public static IMQADatabaseManager getInstance() {
        if(imqaDatabaseManager == null) {
            imqaDatabaseManager = new IMQADatabaseManager();
        }

        return imqaDatabaseManager;
    }

    private IMQADatabaseManager() {
    }

    /**
     * A SQLiteException from opening or setting up the database is printed and swallowed, so init
     * still returns normally.
     */
    public void init() {
        dbHelper = new SummaryDatabase(CoreContext.getInstance().getAppContext(), dbName, null, dbVersion);

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            dbHelper.initDb(db);
            deleteOverRender();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public SummaryDatabase getDb() {
        return dbHelper;
    }

    public void addRender(RenderSummary render) {
        ScreenSummary screenSummary = new ScreenSummary();
        screenSummary.setScreenName(render.getScreenName());
        // The first render of a screen stores count 0 and each later one goes through updateCount,
        // so three renders leave count 2.
        screenSummary.setScreenCount(0);

        getInstance().addScreen(screenSummary);
        getDb().renderDao().insertAll(render);
    }

    public void addScreen(ScreenSummary screen) {
        ScreenSummary savedScreen = getDb().screenDao().findByName(screen.getScreenName());
        // findByName returns an empty summary when no row matches
        if (savedScreen == null || savedScreen.getScreenName() == null) {
            getDb().screenDao().insertAll(screen);
        } else {
            getDb().screenDao().updateCount(screen.getScreenName());
        }
    }

    public void deleteOverRender() {
        int deleteSize = 100000;
        // Trims only above 100,000 rows, and deleteLimit then keeps the newest rows by
        // render_time.
        if (getDb().renderDao().getSize() > deleteSize) {
            getDb().renderDao().deleteLimit(deleteSize);
        }
    }

    public int getRenderAvg(String screenName) {
        int avgSpeed = getDb().renderDao().findAvg(screenName);
        if (avgSpeed < 0) {
            avgSpeed = 0;
        }

        return avgSpeed;
    }

    public int getRenderP95(String screenName) {
        int size = getDb().renderDao().getSize();
        // size counts rows for every screen, not just this one. For example, 1000 rows give 50,
        // while 60 rows give 3, which is raised to the floor of 5.
        int p95 = (int) (size * 0.05);

        if (p95 < 5) {
            p95 = 5;
        }

        int avgSpeed = getDb().renderDao().findTopAvg(p95, screenName);
        if (avgSpeed < 0) {
            avgSpeed = 0;
        }

        return avgSpeed;
    }
}
