/*
 * Checks DateUtil's relative labels for recent times and diffDate's day arithmetic on yyyy-MM-dd
 * text. Text that cannot be parsed gives null instead of an exception.
 */
package com.ralrilor.app.hunter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void shortTimeNamesRecentTimesByTheirDistance() {
        long now = System.currentTimeMillis();
        // Five minutes back still reads 刚刚, while 25 minutes back is named by its minutes.
        assertEquals("刚刚", DateUtil.getShortTime(now - 5 * DateUtil.ONE_MINUTE_MILLIONS));
        assertEquals("25分钟前", DateUtil.getShortTime(now - 25 * DateUtil.ONE_MINUTE_MILLIONS));
    }

    @Test
    public void diffDateMovesAcrossMonthsAndLeavesBadInputNull() {
        assertEquals("2014-05-02", DateUtil.diffDate("2014-04-22", 10));
        // Going back one day from April 1 crosses into March and lands on its last day, the 31st.
        assertEquals("2014-03-31", DateUtil.diffDate("2014-04-01", -1));
        assertNull(DateUtil.diffDate("", 1));
        assertNull(DateUtil.diffDate("not a date", 1));
    }
}
