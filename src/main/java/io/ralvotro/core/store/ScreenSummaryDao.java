/*
 * Declares screen_table operations keyed by screen name: listing, lookup, bulk insert, counter
 * increment and delete.
 */
package io.ralvotro.core.store;

import java.util.List;

public interface ScreenSummaryDao {
    List<ScreenSummary> getAll();

    List<ScreenSummary> loadAllByNames(String[] screenName);

    ScreenSummary findByName(String screenName);

    void insertAll(ScreenSummary... screens);

    void updateCount(String screenName);

    void delete(ScreenSummary screen);
}
