/*
 * Implements the screen DAO with raw SQL on a shared SQLiteDatabase handle, binding every value
 * through ? parameters. Readers map column 0 to the screen name and column 1 to the count, and
 * close the cursor before returning. Writers change rows with execSQL and return nothing.
 */
package io.ralvotro.core.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ScreenSummaryDaoImpl implements ScreenSummaryDao{
    SQLiteDatabase db;

    public ScreenSummaryDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public List<ScreenSummary> getAll() {
        String query = "SELECT * FROM screen_table"; // sql 쿼리
        Cursor c = db.rawQuery(query, null); // 쿼리문 쓰고
        List<ScreenSummary> screenSummaryList = new ArrayList<>();

        while (c.moveToNext()) {
            ScreenSummary screenSummary = new ScreenSummary();
            screenSummary.setScreenName(c.getString(0)); // 첫번째 값
            screenSummary.setScreenCount(c.getInt(1)); // 두번째 값
            screenSummaryList.add(screenSummary);
        }

        c.close();
        return screenSummaryList;
    }

    @Override
    public List<ScreenSummary> loadAllByNames(String[] screen_names) {
        StringBuilder placeholders = new StringBuilder();
        // One placeholder per name lets the names array bind directly as the query arguments. An
        // empty array makes the comma strip call substring(0, -1) and throw.
        for (int i = 0; i < screen_names.length; i++) {
            placeholders.append("?,");
        }
        String query = "SELECT * FROM screen_table WHERE screen_name IN (";
        query += placeholders.toString().substring(0, placeholders.toString().length() - 1);
        query += ")";

        Cursor c = db.rawQuery(query, screen_names);
        List<ScreenSummary> screenSummaryList = new ArrayList<>();

        while (c.moveToNext()) {
            ScreenSummary screenSummary = new ScreenSummary();
            screenSummary.setScreenName(c.getString(0)); // 첫번째 값
            screenSummary.setScreenCount(c.getInt(1)); // 두번째 값
            screenSummaryList.add(screenSummary);
        }

        c.close();
        return screenSummaryList;
    }

    @Override
    public ScreenSummary findByName(String screen_name) {
        String query = "SELECT * FROM screen_table WHERE screen_name = ?";

        Cursor c = db.rawQuery(query, new String[]{screen_name}); // 쿼리문 쓰고
        ScreenSummary screenSummary = new ScreenSummary();

        // If several rows share the name, the last one read wins.
        while (c.moveToNext()) {
            screenSummary.setScreenName(c.getString(0)); // 첫번째 값
            screenSummary.setScreenCount(c.getInt(1)); // 두번째 값
        }

        c.close();
        return screenSummary;
    }

    @Override
    public void insertAll(ScreenSummary... screens) {
        // Each screen adds a (?, ?) group, with its name and count in column order, into one
        // multi-row INSERT, so at least one screen is expected.
        StringBuilder queryBuilder = new StringBuilder("INSERT INTO screen_table (screen_name, screen_count) values ");
        List<String> screenValue = new ArrayList<>();

        for (ScreenSummary screenSummary : screens) {
            screenValue.add(screenSummary.getScreenName());
            // The count is bound as text, for example "0" for a new screen from addRender.
            screenValue.add(screenSummary.getScreenCount() + "");

            queryBuilder.append("(?, ?),");
        }

        String query = queryBuilder.toString().substring(0, queryBuilder.toString().length() - 1); // 맨 뒤에 붙은 , 떼기

        db.execSQL(query, screenValue.toArray(new String[0]));
    }

    @Override
    public void updateCount(String screen_name) {
        // Increments inside SQL, so no separate read is needed. When no row has the name, nothing
        // changes.
        String query = "UPDATE screen_table SET screen_count = screen_count+1 WHERE screen_name = ?";

        db.execSQL(query, new String[]{screen_name});
    }

    @Override
    public void delete(ScreenSummary screenSummary) {
        // Deletes by name only, and the count in the argument is not used.
        String query = "DELETE FROM screen_table WHERE screen_name = ?";

        db.execSQL(query, new String[]{screenSummary.getScreenName()});
    }
}
