/*
 * Implements the render DAO with raw SQL on a shared SQLiteDatabase handle. Each reader runs a
 * query, maps columns by position into RenderSummary objects or an int, and closes its cursor
 * before returning. Writers bind values through ? parameters. The exception is loadAllByIds, which
 * joins the ids straight into the IN list. Aggregate methods return 0 when the query yields no
 * row.
 */
package io.ralvotro.core.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RenderSummaryDaoImpl implements RenderSummaryDao{
    SQLiteDatabase db;

    public RenderSummaryDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public List<RenderSummary> getAll() {
        String query = "SELECT * FROM render_table";
        Cursor c = db.rawQuery(query, null); // 쿼리문 쓰고
        List<RenderSummary> renderSummaryList = new ArrayList<>();

        while (c.moveToNext()) {
            RenderSummary renderSummary = new RenderSummary();
            // Positions 0 to 3 assume render_table's columns are ordered id, screen name, speed,
            // time, since SELECT * gives no other mapping.
            renderSummary.setRender_id(c.getInt(0)); // 첫번째 값
            renderSummary.setScreenName(c.getString(1)); // 두번째 값
            renderSummary.setRenderSpeed(c.getLong(2)); // 세번째 값
            renderSummary.setRenderTime(c.getLong(3)); // 네번째 값
            renderSummaryList.add(renderSummary);
        }

        c.close();
        return renderSummaryList;
    }

    @Override
    public List<RenderSummary> loadAllByIds(int[] render_ids) {
        // Expects at least one id, because with an empty array the trailing-comma strip becomes
        // substring(0, -1) and throws. For ids {3, 7} the query ends IN (3,7).
        StringBuilder strRender_id = new StringBuilder();
        for (int render_id : render_ids) {
            strRender_id.append(render_id + ",");
        }
        String query = "SELECT * FROM render_table WHERE render_id IN (";
        query += strRender_id.toString().substring(0, strRender_id.toString().length() - 1);
        query += ")";

        Cursor c = db.rawQuery(query, null);
        List<RenderSummary> renderSummaryList = new ArrayList<>();

        while (c.moveToNext()) {
            RenderSummary renderSummary = new RenderSummary();
            renderSummary.setRender_id(c.getInt(0)); // 첫번째 값
            renderSummary.setScreenName(c.getString(1)); // 두번째 값
            renderSummary.setRenderSpeed(c.getLong(2)); // 세번째 값
            renderSummary.setRenderTime(c.getLong(3)); // 네번째 값
            renderSummaryList.add(renderSummary);
        }

        c.close();
        return renderSummaryList;
    }

    @Override
    public List<RenderSummary> findMoreThanSpeed(String speed) {
        String query = "SELECT * FROM render_table WHERE render_speed > ? ";

        Cursor c = db.rawQuery(query, new String[]{speed});
        List<RenderSummary> renderSummaryList = new ArrayList<>();

        while (c.moveToNext()) {
            RenderSummary renderSummary = new RenderSummary();
            renderSummary.setRender_id(c.getInt(0)); // 첫번째 값
            renderSummary.setScreenName(c.getString(1)); // 두번째 값
            renderSummary.setRenderSpeed(c.getLong(2)); // 세번째 값
            renderSummary.setRenderTime(c.getLong(3)); // 네번째 값
            renderSummaryList.add(renderSummary);
        }

        c.close();
        return renderSummaryList;
    }

    @Override
    public void insertAll(RenderSummary... renders) {
        // Builds one multi-row INSERT. Each render adds a (?, ?, ?) group and three values in the
        // same order as the column list, leaving render_id to the database.
        StringBuilder queryBuilder = new StringBuilder("INSERT INTO render_table (render_speed, render_time, render_screen_name) values ");
        List<String> renderValue = new ArrayList<>();

        for (RenderSummary renderSummary : renders) {
            renderValue.add(renderSummary.getRenderSpeed() + "");
            // The Date is bound as its epoch-millisecond value in text form.
            renderValue.add(DateConverter.fromDate(renderSummary.getRenderTime()) + "");
            renderValue.add(renderSummary.getScreenName());

            queryBuilder.append("(?, ?, ?),");
        }

        // Dropping the last character removes the comma after the final group, so at least one
        // render is expected.
        String query = queryBuilder.toString().substring(0, queryBuilder.toString().length() - 1); // 맨 뒤에 붙은 , 떼기
        String[] values = new String[renderValue.size()];
        renderValue.toArray(values);

        db.execSQL(query, values);
    }

    @Override
    public void delete(RenderSummary render) {
        String query = "DELETE FROM render_table WHERE render_id = ?";

        db.execSQL(query, new String[]{render.getRender_id() + ""});
    }

    @Override
    public void deleteLimit(int size) {
        // The inner query takes the size rows with the latest render_time, and the outer one picks
        // the earliest of those. Every row with a smaller render_id is then deleted. When ids rise
        // with render_time, the newest size rows remain: for example, 100,010 rows with size
        // 100000 lose the oldest 10.
        String query = "DELETE FROM render_table WHERE render_id < (SELECT a.render_id FROM (SELECT render_id, render_time FROM render_table ORDER BY render_time DESC LIMIT ?) AS a ORDER BY a.render_time LIMIT 1)";

        db.execSQL(query, new String[]{size + ""});
    }

    @Override
    public int getSize() {
        String query = "SELECT COUNT(*) FROM render_table";

        Cursor c = db.rawQuery(query, null);
        int count = 0;

        while (c.moveToNext()) {
            count = c.getInt(0);
        }

        c.close();
        return count;
    }

    @Override
    public int findAvg() {
        // Groups by screen and keeps the value from the last group the cursor returns, not an
        // overall average. Speeds of 0 or less are ignored.
        String query = "SELECT AVG(render_speed) AS avg_speed, render_screen_name FROM render_table WHERE render_speed > 0 GROUP BY render_screen_name";
        Cursor c = db.rawQuery(query, null);

        int avg = 0;

        while (c.moveToNext()) {
            avg = c.getInt(0);
        }

        c.close();
        return avg;
    }

    @Override
    public int findAvg(String screen_name) {
        String query = "SELECT AVG(render_speed) AS avg_speed, render_screen_name FROM render_table WHERE render_speed > 0 AND render_screen_name = ? GROUP BY render_screen_name";
        Cursor c = db.rawQuery(query, new String[]{screen_name});

        int avg = 0;

        // Filtering by name leaves at most one group, so avg stays 0 when the screen has no
        // positive speeds.
        while (c.moveToNext()) {
            avg = c.getInt(0);
        }

        c.close();
        return avg;
    }

    @Override
    public int findTopAvg(int top) {
        String query = "SELECT AVG(render_speed) AS avg_speed, render_screen_name FROM render_table WHERE render_speed > 0 GROUP BY render_screen_name ORDER BY render_speed DESC LIMIT ? ";
        Cursor c = db.rawQuery(query, new String[]{top + ""});

        int avg = 0;

        while (c.moveToNext()) {
            avg = c.getInt(0);
        }

        c.close();
        return avg;
    }

    @Override
    public int findTopAvg(int top, String screen_name) {
        // The inner query keeps this screen's top rows with the highest render_speed, and the
        // outer query averages them. For example, top 5 over speeds 90, 80, 70, 60, 50, 40
        // averages to 70.
        String query = "SELECT AVG(render_speed) AS avg_speed, render_screen_name FROM (SELECT render_speed, render_screen_name FROM render_table WHERE render_speed > 0 AND render_screen_name = ? ORDER BY render_speed DESC LIMIT ? ) AS a GROUP BY render_screen_name ";
        Cursor c = db.rawQuery(query, new String[]{screen_name, top+""});

        int avg = 0;

        while (c.moveToNext()) {
            avg = c.getInt(0);
        }

        c.close();
        return avg;
    }
}
