/*
 * Date helpers that build day-start timestamps with Calendar, parse and shift date strings, and
 * turn message times into short relative labels. getShortTime relies on calculateDayStatus for a
 * signed calendar-day difference and on isSameYear to pick its format. Calendar.getInstance()
 * works in the device's default time zone, while parseServerTime and diffDate parse in GMT+8, so
 * day boundaries can differ between the two groups.
 */
package com.ralrilor.app.hunter.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public static final long ONE_HOUR_MILLIONS = 3600000;
    public static final long ONE_MINUTE_MILLIONS = 60000;

    /**
     * Clears every time field on a calendar set to date. The result is midnight at the start of
     * that day in the default time zone, as epoch milliseconds.
     */
    public static Long getDayStartTimeLong(Date date) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(date);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);   //时
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * days counts back and includes the given day: 1 gives that day's start, 7 steps back 6 days,
     * and 0 steps forward one day.
     */
    public static Long getDayStartTimeLong(Date date, int days) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(date);
        todayStart.add(Calendar.DATE, -(days - 1));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);   //时
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    public static Long getNextDayStartTimeLong() {
        // Passing 0 makes the offset -(0 - 1) = +1 day, so this returns midnight at the start of
        // tomorrow.
        return getDayStartTimeLong(TimeUtils.getNowDate(), 0);
    }

    public static Date parseServerTime(boolean isMax, String time, String pattern) {
        Date dt = null;
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd";
        }
        // A null or empty time yields the current moment, or that moment one day later when isMax
        // is true; a parse failure leaves dt null.
        if (TextUtils.isEmpty(time)) {
            Calendar calendar = Calendar.getInstance();
            if (isMax) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            dt = calendar.getTime();
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            try {
                dt = dateFormat.parse(time);
            } catch (Exception e) {
            }
        }
        return dt;
    }

    public static String getOldDateByDay(Date date, int day, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient, so a day past the month's end rolls over: 2014-01-30 plus 3 becomes
        // 2014-02-02, and a negative day moves backwards.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + day);
        Date dt = null;
        try {
            dt = format.parse(format.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.format(dt);
    }

    /**
     * 日期加几天
     *
     * @param base    开始日期 2014-04-22
     * @param days    增加的天数
     * @return 返回yyyy-MM-dd类型
     */
    public static String diffDate(String base, int days) {
        // Returns null when base is empty or not a yyyy-MM-dd date; otherwise returns base shifted
        // by days in the same format, e.g. 2014-04-22 with -1 gives 2014-04-21.
        String result = null;
        if (!TextUtils.isEmpty(base)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            try {
                Date dt = dateFormat.parse(base);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dt);
                calendar.add(Calendar.DATE, days);
                result = dateFormat.format(calendar.getTime());
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String formatDateTime(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The zero span and unit leave time unshifted, so this is time formatted as yyyy-MM-dd.
        return TimeUtils.getString(time, sdf, 0L, 0);
    }

    public static String getShortTime(long time) {
        Date date = new Date(time);
        Date now = new Date();
        long intervalTime = now.getTime() - date.getTime();

        int status = calculateDayStatus(date, new Date());
        // Checks run from newest to oldest. A future time gives a negative interval, so it also
        // lands in this first branch.
        if (intervalTime <= 10 * ONE_MINUTE_MILLIONS) {
            return "刚刚";
        }
        if (intervalTime < ONE_HOUR_MILLIONS) {
            return intervalTime / ONE_MINUTE_MILLIONS + "分钟前";
        }
        // Same calendar day and at least an hour old shows whole hours; integer division turns 3
        // hours 40 minutes into 3.
        if (status == 0) {
            return intervalTime / ONE_HOUR_MILLIONS + "小时前";
        }

        if (status == -1) {
            return "昨天" + DateFormat.format("HH:mm", date);
        }

        // Older days in the same year show month and day; anything from an earlier year falls
        // through to year and month.
        if (isSameYear(date, now) && (status < -1)) {
            return DateFormat.format("MM-dd", date).toString();
        }

        return DateFormat.format("yyyy-MM", date).toString();
    }

    /**
     * Compares DAY_OF_YEAR, each year between the two adding its days. The result is day1 - day2,
     * so yesterday against today is -1, also across New Year.
     */
    public static int calculateDayStatus(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);

        int day1 = c1.get(Calendar.DAY_OF_YEAR);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);

        int day2 = c2.get(Calendar.DAY_OF_YEAR);

        // Each loop walks the earlier date forward one year at a time and adds that year's length
        // to the other count; 2023-12-31 (day 365) against 2024-01-01 gives 365 - (1 + 365) = -1.
        for (; c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR); c1.add(Calendar.YEAR, 1)) {
            day2 += c1.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        for (; c2.get(Calendar.YEAR) < c1.get(Calendar.YEAR); c2.add(Calendar.YEAR, 1)) {
            day1 += c2.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return day1 - day2;
    }

    public static boolean isSameYear(Date date1, Date date2) {

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);

        int year1 = c1.get(Calendar.YEAR);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);

        int year2 = c2.get(Calendar.YEAR);

        return year1 == year2;
    }

}
