/*
 * Static helpers with no shared state. Number formats go through format(), which fixes US symbols
 * and half-up rounding, so coin, cash and size texts look the same on every device locale and coin
 * text parses back with Double.parseDouble. Date helpers use the device's default time zone and
 * return {year, month 1-12, day} arrays. The other helpers start activities, check text, read
 * files and pick a cache folder.
 */
package com.ralrilor.app.hunter.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.activity.LoginActivity;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Common helpers: number, date and file-size formatting, the layout of @LayoutId, logging out, and
 * opening links and files. Coins come as doubles; cash and prices as longs in hundredths.
 */
public class ComnUtil {

    /**
     * The @LayoutId of the object's class (inherited from its superclasses); 0 when it has none.
     */
    public static int getLayoutId(Object object) {
        // Only the object's runtime class is looked up; 0 marks "no layout".
        LayoutId layoutId = object.getClass().getAnnotation(LayoutId.class);
        return layoutId == null ? 0 : layoutId.value();
    }

    /**
     * Clears the login (the token and the login uid) and opens the login screen in place of every
     * other screen.
     */
    public static void reLogin() {
        // Both login keys are cleared before the login screen starts, so it finds no login.
        ConfigMgr.add("login_uid", null);
        ConfigMgr.add("accesstoken_vo", null);
        Context context = HApplication.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a context that isn't an activity. With CLEAR_TASK it
        // removes every screen of the task, so Back can't reach a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url) {
        try {
            // With no app for the link, the exception is caught and nothing opens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file in an app for its type.
     */
    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        // Lowercasing matters because the MIME lookup is case-sensitive, so "PDF" only matches as
        // "pdf".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks any openable file.
     */
    public static Intent getSelectFileIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    private static String format(String pattern, double value) {
        // US symbols give a dot for decimals and a comma for grouping on any device, which
        // formatCoinToDouble relies on.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds half-even by default; half-up makes 0.125 with "0.00" give "0.13"
        // rather than "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Two decimals and no grouping, so the text parses back as a double: 123.456 gives "123.46".
     */
    public static String formatCoin(double coin) {
        return format("0.00", coin);
    }

    /**
     * Three decimals: 1.5 gives "1.500".
     */
    public static String formatCoin_3(double coin) {
        return format("0.000", coin);
    }

    /**
     * The value as formatCoin shows it.
     */
    public static double formatCoinToDouble(double coin) {
        // Rounds through the text, so 1.999 gives 2.0.
        return Double.parseDouble(formatCoin(coin));
    }

    /**
     * Hundredths in yuan: 12345 gives "123.45".
     */
    public static String formatCash(long cash) {
        // Dividing by 100.0, not 100, keeps the cents: 12345 gives 123.45, and -150 gives "-1.50".
        return format("0.00", cash / 100.0);
    }

    /**
     * As formatCash, with thousands grouped: 123456789 gives "1,234,567.89".
     */
    public static String formatPrice(long price) {
        return format("#,##0.00", price / 100.0);
    }

    public static String formatExp(long exp) {
        return String.valueOf(exp);
    }

    /**
     * Epoch milliseconds as yyyy.MM.dd.
     */
    public static String formatDate(long time) {
        // A new formatter per call, since SimpleDateFormat instances are not safe to share between
        // threads. The day is taken in the device's time zone.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(time);
    }

    /**
     * Milliseconds left as days and hours, or hours and minutes under a day: "2天3小时", "5小时20分钟".
     */
    public static String formatLeftTime(long leftTime) {
        // Every step truncates. 3,780,000 ms is 63 minutes, which gives 1 hour and "1小时3分钟", and
        // leftover seconds are dropped.
        long minutes = leftTime / 60000;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 0) {
            return days + "天" + hours % 24 + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes % 60 + "分钟";
        }
        // Under one minute, including zero and negative values, the text is "1分钟".
        return Math.max(minutes, 1) + "分钟";
    }

    /**
     * Bytes as B, KB, MB or GB with up to two decimals: 1536 gives "1.5KB".
     */
    public static String formetFileSize(long size) {
        // Bounds are exclusive at each unit: 1023 gives "1023B", 1024 gives "1KB", because "0.##"
        // drops trailing zeros.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return format("0.##", size / 1024.0) + "KB";
        }
        if (size < 1024 * 1024 * 1024) {
            return format("0.##", size / (1024.0 * 1024)) + "MB";
        }
        // 1024 * 1024 * 1024 still fits an int, so the comparisons above don't overflow.
        // 1,610,612,736 bytes gives "1.5GB".
        return format("0.##", size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static int[] toDate(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence + 1.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Today as {year, month (1-12), day}.
     */
    public static int[] getCurDate() {
        return getDate(0);
    }

    /**
     * The day days after today, as {year, month (1-12), day}.
     */
    public static int[] getDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // add rolls over months and years, and a negative count goes back in time: the last day of
        // a year plus one gives January 1 of the next.
        calendar.add(Calendar.DATE, days);
        return toDate(calendar);
    }

    /**
     * A shown yyyy-MM-dd date as {year, month (1-12), day}; {0, 0, 0} when the text is null or not
     * such a date.
     */
    public static int[] getViewDate(String text) {
        if (text == null) {
            return new int[]{0, 0, 0};
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Non-lenient parsing rejects a month of 13 or a day past the month's length, which would
        // otherwise roll into the next month.
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return toDate(calendar);
        } catch (ParseException e) {
            return new int[]{0, 0, 0};
        }
    }

    /**
     * The start of the day (month 1-12), in epoch milliseconds.
     */
    public static long Date2Long(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond, so the result is midnight.
        // Without it, the current time of day would remain.
        calendar.clear();
        // Calendar months are zero-based, so month 1 becomes 0.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * {count, cut}: count is the number of characters, at most max; cut is max when the text is
     * longer than max (where to cut it), else -1.
     */
    public static int[] getWordIndex(String text, int max) {
        int length = text == null ? 0 : text.length();
        // With max 10: a 12-character text gives {10, 10}, a 6-character text gives {6, -1}, and
        // null gives {0, -1}.
        return length > max ? new int[]{max, max} : new int[]{length, -1};
    }

    /**
     * At least two digits: 5 gives "05".
     */
    public static String fillZero(int number) {
        // Numbers of two or more digits are unchanged, and the US locale keeps ASCII digits.
        return String.format(Locale.US, "%02d", number);
    }

    public static boolean isEmail(String text) {
        return RegexUtils.isEmail(text);
    }

    /**
     * A credential number: letters and digits only.
     */
    public static boolean isRightNumber(String text) {
        // matches needs the whole text to fit, and "+" needs at least one character, so "" fails.
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /**
     * The file's bytes in Base64; null when it can't be read.
     */
    public static String encodeBase64(String path) {
        byte[] bytes = FileIOUtils.readFile2BytesByStream(path);
        // NO_WRAP leaves out line breaks, so the result is one line.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The external cache folder when storage is mounted, else the internal one.
     */
    public static String getDiskCachePath(Context context) {
        // The external cache folder can be null even with storage mounted, so both are checked.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }

    /**
     * Null when the file can't be decoded.
     */
    public static Bitmap readBitMap(String path) {
        // The image is decoded at full size, without scaling.
        return BitmapFactory.decodeFile(path);
    }
}
