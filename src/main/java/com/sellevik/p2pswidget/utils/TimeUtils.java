/*
 * Converts between date text, Date objects and millisecond times, builds Chinese labels for
 * weekdays, months and time spans, and fetches the time from the network. Every parse and format
 * goes through format, which builds a fresh, strict SimpleDateFormat for each call. So no
 * formatter is shared between threads, and impossible dates are rejected. Readers return null or
 * -1 on bad input, while the string-to-string helpers hand the input back so a label still shows.
 * getNetTime is the only asynchronous path and reports through a Handler.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sellevik.p2pswidget.core.AppConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date and time helpers. Without a pattern, date-times are read and written as
 * "yyyy-MM-dd HH:mm:ss"; months and days come with two digits.
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tried in turn when a date text of unknown form is read.
     */
    private static final String[] READ_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd", "yyyy年MM月dd日", "yyyy年MM月"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar counts Sunday as 1. The same holds for
     * WEEK_FULL.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_FULL = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static SimpleDateFormat format(String pattern) {
        // A new instance for each call, because SimpleDateFormat keeps working state and is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // Non-lenient, so "2024-13-01" or "2024-02-30" fail to parse instead of rolling over into
        // the next year or month.
        sdf.setLenient(false);
        return sdf;
    }

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /**
     * -1 when the text does not match the pattern.
     */
    public static long string2Millis(String time) {
        return string2Millis(time, DEFAULT_PATTERN);
    }

    public static long string2Millis(String time, String pattern) {
        Date date = string2Date(time, pattern);
        // timeSpanString checks for this -1 to detect text that is no date-time.
        return date == null ? -1 : date.getTime();
    }

    /**
     * null when the text does not match the pattern.
     */
    public static Date string2Date(String time, String pattern) {
        if (StringUtil.isEmpty(time)) {
            return null;
        }
        try {
            // DateFormat.parse(String) may stop before the end of the text, so "2024-05-06 10:30"
            // also parses with "yyyy-MM-dd" and loses its time.
            return format(pattern).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2String(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * Rewrites a date text of any usual form in the given pattern ("2024-05-06" with "yyyy-MM"
     * gives "2024-05"); text that is no date comes back unchanged.
     */
    public static String string2String(String time, String pattern) {
        Date date = parseAny(time);
        // Text that cannot be parsed is returned as checkVal gives it, so a label shows as it
        // came.
        return date == null ? StringUtil.checkVal(time) : format(pattern).format(date);
    }

    private static Date parseAny(String time) {
        if (StringUtil.isEmpty(time)) {
            return null;
        }
        // Patterns are tried longest first. Because parsing ignores trailing text, trying
        // "yyyy-MM-dd" earlier would read "2024-05-06 10:30:00" and drop the time.
        for (String p : READ_PATTERNS) {
            Date date = string2Date(time, p);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * The "HH:mm" of a date-time; text that is no date-time (such as a "not signed in" label) comes
     * back unchanged.
     */
    public static String stringToHHMM(Context context, String time) {
        Date date = string2Date(time, DEFAULT_PATTERN);
        if (date == null) {
            // Seconds are optional: "2024-05-06 08:05" fails the full pattern, matches the shorter
            // one and gives "08:05".
            date = string2Date(time, "yyyy-MM-dd HH:mm");
        }
        return date == null ? StringUtil.checkVal(time) : format("HH:mm").format(date);
    }

    /**
     * The time between two date-times in up to precision units, largest first, from 天, 小时,
     * 分 and 秒. When units below the hour can follow, "-" ends the hour part, e.g. precision 4
     * gives "2小时-15分30秒", "2小时-" for whole hours and "15分30秒" under an hour; a zero span is
     * "0秒". Order of the two times does not matter; "" when either is no date-time.
     */
    public static String timeSpanString(Context context, String startTime, String endTime, int precision) {
        long start = string2Millis(startTime);
        long end = string2Millis(endTime);
        if (start == -1 || end == -1) {
            return "";
        }
        // Taking the absolute value in seconds means reversed times give the same text;
        // milliseconds are cut off.
        long span = Math.abs(end - start) / 1000;
        // Splits the span into days, hours, minutes and seconds: 8130 s gives {0, 2, 15, 30}.
        long[] values = {span / 86400, span % 86400 / 3600, span % 3600 / 60, span % 60};
        String[] units = {"天", "小时", "分", "秒"};
        int first = 0;
        // Skips leading zero units but stops at seconds, so a zero span still shows one unit.
        while (first < values.length - 1 && values[first] == 0) {
            first++;
        }
        // Precision counts from the first non-zero unit, and at least one unit is shown, so
        // precision 0 acts as 1. For {0, 2, 15, 30} with precision 4, units 1 to 3 are used.
        int stop = Math.min(values.length, first + Math.max(precision, 1));
        StringBuilder head = new StringBuilder();
        StringBuilder tail = new StringBuilder();
        for (int i = first; i < stop; i++) {
            // Zero units after the first are skipped rather than written as "0分". One day and 30
            // seconds with precision 4 gives "1天-30秒".
            if (values[i] == 0 && i != first) {
                continue;
            }
            (i < 2 ? head : tail).append(values[i]).append(units[i]);
        }
        // The dash appears whenever minute or second units were in range, even if all of them were
        // zero. Exactly 2 hours with precision 4 gives "2小时-". Precision 2 starting from days
        // gives no dash.
        if (head.length() > 0 && stop > 2) {
            return head + "-" + tail;
        }
        return head.toString() + tail;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * "01" to "12".
     */
    public static String getCurrentMonthStr() {
        return fillZero(getCurrentMonth());
    }

    /**
     * Day of the month, "01" to "31".
     */
    public static String getCurrentDate() {
        return fillZero(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Number of the month before this one, 1 to 12.
     */
    public static int getLastMonth() {
        Calendar cal = Calendar.getInstance();
        // Pinning the day at 1 means stepping back needs no day clamping. In January the result is
        // 12, since the year rolls back as well.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -1);
        return cal.get(Calendar.MONTH) + 1;
    }

    public static String getLastMonthStr() {
        return fillZero(getLastMonth());
    }

    public static String fillZero(int value) {
        // Only 0 to 9 get a leading zero; negative and two-digit values are written plainly.
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * First day of this month, "yyyy-MM-dd".
     */
    public static String getFirstDay() {
        return getFirstday_Lastday_Month(new Date()).get("first");
    }

    /**
     * Last day of this month, "yyyy-MM-dd".
     */
    public static String getLastDay() {
        return getFirstday_Lastday_Month(new Date()).get("last");
    }

    /**
     * First and last day ("yyyy-MM-dd", keys "first" and "last") of the month holding date.
     */
    public static Map<String, String> getFirstday_Lastday_Month(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Map<String, String> map = new HashMap<>();
        SimpleDateFormat sdf = format("yyyy-MM-dd");
        map.put("first", sdf.format(cal.getTime()));
        // getActualMaximum follows the month and year held in cal: 29 for February 2024, 28 for
        // February 2023.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        map.put("last", sdf.format(cal.getTime()));
        return map;
    }

    /**
     * The same as getFirstday_Lastday_Month, for the calendar month of date.
     */
    public static Map<String, String> getRealFirstday_Lastday_Month(Date date) {
        return getFirstday_Lastday_Month(date);
    }

    /**
     * Today's weekday, "星期一" to "星期日".
     */
    public static String getWeek() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so index 0 is 星期日.
        return WEEK_FULL[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Weekday name of an ISO day number (1 Monday to 7 Sunday), "周一" to "周日".
     */
    public static String getWeekString(int dayOfWeek) {
        // The double modulo keeps the index in 0..6 for any int: 7 and 0 give 周日, 1 gives 周一, and
        // -1 gives 周六.
        return WEEK[((dayOfWeek % 7) + 7) % 7];
    }

    /**
     * Days left in this week counting today, with the week ending on Sunday: "7" on a Monday, "1"
     * on a Sunday.
     */
    public static String getWeekRemainDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday-first numbering to ISO numbers, 1 for Monday to 7 for Sunday. 8
        // minus that counts today as well, so Wednesday (3) gives "5".
        int iso = day == Calendar.SUNDAY ? 7 : day - 1;
        return String.valueOf(8 - iso);
    }

    /**
     * Month of a "yyyy-MM-dd" or "yyyy-MM" date with "月" ("2024-05-06" gives "5月").
     */
    public static String YMDtoM(String date) {
        String m = YMDtoM2(date);
        return StringUtil.isEmpty(m) ? "" : m + "月";
    }

    /**
     * Month number of a "yyyy-MM-dd" or "yyyy-MM" date ("2024-05-06" gives "5").
     */
    public static String YMDtoM2(String date) {
        // parseAny accepts the usual forms, so "2024年05月" also gives "5"; text that is no date
        // gives "".
        Date d = parseAny(date);
        if (d == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return String.valueOf(cal.get(Calendar.MONTH) + 1);
    }

    /**
     * Year and month of a date ("2024-05-06" gives "2024年05月").
     */
    public static String YMDtoYM(String date) {
        Date d = parseAny(date);
        return d == null ? StringUtil.checkVal(date) : format("yyyy年MM月").format(d);
    }

    /**
     * Reads the current time from the Date header of the company server on a worker thread and
     * posts it to handler as what 1 with the Date as obj; the device clock stands in when the
     * server cannot be reached.
     */
    public static void getNetTime(final Handler handler) {
        // A plain thread keeps the network call off the caller's thread; the handler then delivers
        // the result on its own looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Date date = null;
                HttpURLConnection conn = null;
                try {
                    String address = AppConfig.getCompanyUrl();
                    if (StringUtil.isNotEmpty(address)) {
                        conn = (HttpURLConnection) new URL(address).openConnection();
                        // Five-second limits on connect and read cap the wait before the
                        // device-clock fallback.
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.connect();
                        // getDate reads the Date response header and returns 0 when it is missing,
                        // which the check below treats as no answer.
                        long millis = conn.getDate();
                        if (millis > 0) {
                            date = new Date(millis);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, a malformed address included, is logged and leads to the
                    // device-clock fallback.
                    LogUtils.error("getNetTime: " + e.getMessage());
                } finally {
                    // Placed in finally, so the connection is released on both the success and the
                    // failure path.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Message.obtain takes a pooled message. One is always sent, so the handler can
                // rely on getting a non-null Date.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = date != null ? date : new Date();
                handler.sendMessage(message);
            }
        }).start();
    }
}
