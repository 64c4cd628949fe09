/*
 * Declares render_table operations: lookups, bulk insert, deletes, a row count and integer speed
 * averages, optionally limited to one screen or its top rows.
 */
package io.ralvotro.core.store;

import java.util.List;

public interface RenderSummaryDao {
    List<RenderSummary> getAll();

    List<RenderSummary> loadAllByIds(int[] render_ids);

    List<RenderSummary> findMoreThanSpeed(String renderSpeed);

    void insertAll(RenderSummary... renders);

    void delete(RenderSummary render);

    void deleteLimit(int size);

    int getSize();

    int findAvg();

    int findAvg(String name);

    int findTopAvg(int top);

    int findTopAvg(int top, String name);
}
