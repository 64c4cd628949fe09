/*
 * Creates the render and screen summary tables and hands out DAOs bound to the helper's writable
 * database.
 */
package io.ralvotro.core.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the render and screen summary tables.
 */
public class SummaryDatabase extends SQLiteOpenHelper {

    public SummaryDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because both statements use IF NOT EXISTS, initDb can run again on a database that
        // already has the tables.
        initDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the tables when absent. The DAOs read render_table's columns by position.
     */
    public void initDb(SQLiteDatabase db) {
        // Column order counts: the DAOs read these columns by index, so new columns go at the end.
        db.execSQL("CREATE TABLE IF NOT EXISTS render_table (render_id INTEGER PRIMARY KEY AUTOINCREMENT, render_screen_name TEXT, render_speed INTEGER, render_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS screen_table (screen_name TEXT, screen_count INTEGER)");
    }

    public RenderSummaryDao renderDao() {
        // Each call returns a new DAO. getWritableDatabase opens the database on first use and
        // runs onCreate if it does not exist yet.
        return new RenderSummaryDaoImpl(getWritableDatabase());
    }

    public ScreenSummaryDao screenDao() {
        return new ScreenSummaryDaoImpl(getWritableDatabase());
    }
}
