/*
 * Converts between nullable epoch-millisecond Longs and Dates, passing null through unchanged both
 * ways.
 */
package io.ralvotro.core.store;

import java.util.Date;

public class DateConverter {
    public static Date toDate(Long dateLong) {
        return dateLong == null ? null : new Date(dateLong);
    }

    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }
}
