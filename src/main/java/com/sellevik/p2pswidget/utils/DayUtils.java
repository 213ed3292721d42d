/*
 * Date and time helpers for formatting, parsing, comparing and shifting dates, and for splitting
 * durations into parts. Most methods build a new SimpleDateFormat on each call and use the
 * device's default time zone. The yesterday/today/tomorrow checks instead share one yyyy-MM-dd
 * formatter per thread through getDateFormat. Some methods catch a parse failure and only print
 * it, leaving a default of 0, false or the epoch; others throw ParseException to the caller. The
 * gesture-lock helpers store a remaining-attempt count with a timestamp and a lock time under
 * "User", then read them back against a two-hour window through compareDate2 and millToTime.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.sellevik.p2pswidget.core.AppConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * 日期工具类
 * </p>
 */
public class DayUtils {
    /**
     * Return codes of JudgmentDay. OTHER_DAY covers every date that is not within one day of today
     * in the same calendar year.
     */
    private static final int OTHER_DAY = 10000;
    private static final int TODAY = 0;
    private static final int TOMORROWDAT = 1;
    private static final int YESTERDY = -1;

    /**
     * Filled lazily by getDateFormat so each thread gets its own formatter, because a
     * SimpleDateFormat keeps mutable state while parsing and formatting.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();
    /**
     * Marks String parameters that should be one of the pattern constants below. Only lint checks
     * this; at runtime any string is accepted.
     */
    @StringDef({DF_YYYY_MM_DD_CHINA, DF_MM_DD, DF_YYYY_MM_DD, DF_YYYY_MM, DF_YYYY_MM_DD_CHINA, DF_YYYY_MM_CHINA, DF_YYYY, DF_HH_MM, DF_HH_MM_SS,DF_YYYY_MM_DD_HH_MM_SS,DF_YYYY_MM_DD_HH_MM})
    public @interface FORMAT_SIZE {

    }
    /**
     * The patterns with 年 or 月 are the ones formatTOString(String, String) detects to switch its
     * parse pattern to DF_YYYY_MM_DD_HH_MM_SS.
     */
    public static final String DF_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String DF_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String DF_YYYY_MM_DD_CHINA = "yyyy年MM月dd日";
    public static final String DF_YYYY_MM_CHINA = "yyyy年MM月";
    public static final String DF_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DF_MM_DD = "MM/dd";
    public static final String DF_YYYY_MM = "yyyy-MM";
    public static final String DF_YYYY = "yyyy";
    public static final String DF_HH_MM = "HH:mm";
    public static final String DF_HH_MM_SS = "HH:mm:ss";

    /**
     * YEAR, MONTH and DAY are the keys formatTOMap fills; MIN and HOUR are not put by it.
     */
    public static final String MIN = "min";
    public static final String HOUR = "hour";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    /**
     * The constants are long, so compareDate's day * DAY_LONG and compareDate2's day * HOUR_LONG
     * are computed in long even though day is an int.
     */
    public static final long MIN_LONG = 60 * 1000;// 1分钟
    public static final long HOUR_LONG = 60 * MIN_LONG;// 1小时
    public static final long DAY_LONG = 24 * HOUR_LONG;// 1天


    /**
     * 获取前后几天的日期
     *
     * @param day 天数
     * @return String
     */
    public static String getBeforeDate(int day) {
        // Calendar.add carries across month and year ends, so day = -1 on the first of a month
        // gives the last day of the previous month; a positive day moves forward.
        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, day);
        return sdf.format(cal.getTime());
    }


    public static String getCurrDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);
        return sdf.format(new Date());
    }

    public static String getLastCurrDate_01() {
        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM);
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The day is set to 1 before the month is moved, so a 31st cannot overflow into the
        // following month (31 March would otherwise become 31 February, which is 3 March).
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // In January this sets MONTH to -1, which the lenient Calendar resolves to December of the
        // previous year. The "-01" suffix then yields the previous month's first day as
        // yyyy-MM-dd.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        return sdf.format(cal.getTime()) + "-01";
    }






    /**
     * Builds the first of the current month by formatting yyyy-MM and appending a literal day;
     * getCurrDate_15 does the same with the 15th.
     */
    public static String getCurrDate_01() {
        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM);
        return sdf.format(new Date()) + "-01";
    }

    public static String getCurrDate_15() {
        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM);
        return sdf.format(new Date()) + "-15";
    }


    /**
     * Any pattern is accepted here. A malformed pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public static String getCurrDate(String pat) {
        SimpleDateFormat sdf = new SimpleDateFormat(pat);
        return sdf.format(new Date());
    }


    /**
     * 比较2时间大小，时间格式必须yyyy-MM-dd
     *
     * @param date
     * @param date1
     */
    public static boolean compareTo(String date, String date1) {
        // The result is true only when date is strictly later than date1; equal dates give false.
        // Both strings are parsed as yyyy-MM-dd.
        boolean bl = false;
        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);
        Date dateDate = null;
        Date dateDate1 = null;
        try {
            // If either parse throws, at least one of the two Dates stays null, so the null check
            // below turns any parse failure into false.
            dateDate = sdf.parse(date);
            dateDate1 = sdf.parse(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateDate != null && dateDate1 != null) {
            // k == 1 is the "later" outcome of Date.compareTo, which returns 1, 0 or -1 for two
            // Dates.
            int k = dateDate.compareTo(dateDate1);
            if (k == 1) {
                bl = true;
            }
        }
        return bl;
    }

    /**
     * 比较2时间大小，时间格式对应pattern
     *
     * @param date
     * @param date1
     * @param pattern 传入时间格式
     * @return
     */
    public static boolean compareTo(String date, String date1, @FORMAT_SIZE String pattern) {
        // Works like the two-argument version with the caller's pattern. The parser is lenient by
        // default, so out-of-range fields roll over instead of failing; a month of 13 parses as
        // January of the next year.
        boolean bl = false;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date dateDate = null;
        Date dateDate1 = null;
        try {
            dateDate = sdf.parse(date);
            dateDate1 = sdf.parse(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dateDate != null && dateDate1 != null) {
            int k = dateDate.compareTo(dateDate1);
            if (k == 1) {
                bl = true;
            }
        }
        return bl;
    }


    /**
     * Return the date formated yyyy-MM-dd
     *
     * @return
     */
    public static SimpleDateFormat getDateFormat() {
        // Created once per thread with a fixed locale rather than the device default. The same
        // instance is reused by JudgmentDay, isYesterday, isToday, isToday2 and isTomorrowday.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * get title's days
     *
     * @param time timeMillis
     * @return
     */
    public static String getTitleDay(long time) {
        String day = "";

        try {
            // The millis are reduced to a yyyy-MM-dd day, so only the calendar day counts, not the
            // time of day. The checks below run in the order today, yesterday, tomorrow, and "更多"
            // covers every other day.
            String date = DayUtils.formatTOString(time, "yyyy-MM-dd");
            // 今天
            if (DayUtils.isToday(date)) {
                day = "今天";
            }
            // 昨天
            else if (DayUtils.isYesterday(date)) {
                day = "1天前";
            }
            //明天
            else if (DayUtils.isTomorrowday(date)) {
                day = "明天";
            }
            else {
                day = "更多";
            }

        } catch (ParseException e) {
            // If a ParseException escapes isYesterday or isTomorrowday, day keeps its initial
            // empty string.
            e.printStackTrace();
        }
        return day;
    }

    /* 判断选择的日期是否是本周 */
    public static boolean isThisWeek(long time) {
        int selectWeek = 0;
        int selectYear = 0;
        int currYear = 0;
        int currWeek = 0;

        Calendar calendar = Calendar.getInstance();
        // Both calendars count weeks from Monday, so a Sunday belongs to the week that began the
        // Monday before it.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        currWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // The week number alone repeats every year, so the year the week belongs to is compared as
        // well.
        currYear = weekYear(calendar);

        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(new Date(time));
        selectCalendar.setFirstDayOfWeek(Calendar.MONDAY);

        selectWeek = selectCalendar.get(Calendar.WEEK_OF_YEAR);
        selectYear = weekYear(selectCalendar);
        // The year compared is the year the week belongs to, so a week that crosses the new year
        // matches on both sides.
        if ((currWeek == selectWeek) && (currYear == selectYear)) {
            //在本周
            return true;
        }
        return false;
    }

    /**
     * The week number can disagree with the calendar year near New Year. When 30 December falls in
     * week 1, this returns the next year; when 1 January falls in week 52 or 53, it returns the
     * previous year. Otherwise the plain YEAR is returned.
     */
    private static int weekYear(Calendar c) {
        int week = c.get(Calendar.WEEK_OF_YEAR);
        int month = c.get(Calendar.MONTH);
        if (week == 1 && month == Calendar.DECEMBER) {
            return c.get(Calendar.YEAR) + 1;
        }
        if (week >= 52 && month == Calendar.JANUARY) {
            return c.get(Calendar.YEAR) - 1;
        }
        return c.get(Calendar.YEAR);
    }

    /**
     * 判断日期是昨天、今天还是明天
     *
     * @param day
     * @return -1：昨天 0：今天 1：明天 10000：其他
     * @throws ParseException
     */
    public static int JudgmentDay(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // A malformed day string throws ParseException to the caller. The string must be
        // yyyy-MM-dd because it is parsed with getDateFormat.
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        // Days are compared by DAY_OF_YEAR only within one calendar year. On 31 December, a day
        // string for 1 January of the next year therefore returns OTHER_DAY, not TOMORROWDAT.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            // Example: today is day 100 of the year and the string is day 99, so diffDay = -1 and
            // YESTERDY is returned.
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == -1) {
                return YESTERDY;
            } else if (diffDay == 0) {
                return TODAY;
            } else if (diffDay == 1) {
                return TOMORROWDAT;
            }
        }
        return OTHER_DAY;
    }

    /**
     * 判断是否是昨天
     *
     * @param day
     * @return
     * @throws ParseException
     */
    public static boolean isYesterday(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        // This uses the same day-of-year rule as JudgmentDay and accepts only -1. When called on 1
        // January, 31 December of the previous year gives false.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是今天
     *
     * @param day
     * @return
     */
    public static boolean isToday(String day) {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = null;
        try {
            // The ParseException is caught here, which is why isToday, unlike isYesterday and
            // isTomorrowday, declares no checked exception.
            date = getDateFormat().parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是当天(联网版)，结果通过handler发送
     *
     * @param day
     * @param handler
     */
    public static void isToday2(final String day, final Handler handler) {
        // Runs asynchronously: the day is compared against the time TimeUtils.getNetTime delivers,
        // not the device clock. The answer reaches the caller's handler as what = 1 with a Boolean
        // obj. A reply whose what is not 1 sends nothing. The no-argument Handler binds to the
        // calling thread's Looper, so the call needs a thread that has one.
        final Calendar pre = Calendar.getInstance();

        TimeUtils.getNetTime(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Date date = (Date) msg.obj;
                    // The network Date from the reply replaces the device time that
                    // Calendar.getInstance put in pre.
                    pre.setTime(date);
                    Calendar cal = Calendar.getInstance();
                    Date date2 = null;
                    try {
                        date2 = getDateFormat().parse(day);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    cal.setTime(date2);

                    // A different year sends false without comparing days, so year-end neighbours
                    // never count as the same day.
                    if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                        int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                                - pre.get(Calendar.DAY_OF_YEAR);

                        if (diffDay == 0) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = true;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = false;
                            handler.sendMessage(message);
                        }
                    } else {

                        Message message = new Message();
                        message.what = 1;
                        message.obj = false;
                        handler.sendMessage(message);
                    }
                }
            }
        });

    }

    /**
     * 判断是不是明天
     *
     * @param day
     * @return
     * @throws ParseException
     */
    public static boolean isTomorrowday(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        // Only a difference of +1 within the same calendar year counts. When called on 31
        // December, 1 January of the next year gives false.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 1) {
                return true;
            }
        }
        return false;

    }

    /**
     * 将毫秒转化字符串
     *
     * @param time 时间
     */
    public static String formatTOString(long time, @FORMAT_SIZE String pat) {
        SimpleDateFormat sdf = new SimpleDateFormat(pat);
        // The time is boxed as a Long because DateFormat.format(Object) treats a Number as
        // milliseconds since the epoch, formatted in the default time zone.
        return sdf.format(Long.valueOf(time));
    }

    /**
     * Parses time with pat and reformats it with pat. If pat contains 年 or 月, the input is instead
     * expected as yyyy-MM-dd HH:mm:ss, so "yyyy-05-06 07:08:09" with DF_YYYY_MM_DD_CHINA becomes
     * "yyyy年05月06日" with the year carried over.
     */
    public static String formatTOString(String time, @FORMAT_SIZE String pat) {
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat(pat);

        if (pat.contains("年") || pat.contains("月")) {
            sdf = new SimpleDateFormat(DF_YYYY_MM_DD_HH_MM_SS);
        }
        // If parsing fails, ONEDAY stays 0 and the result is the epoch instant formatted with pat.
        long ONEDAY = 0;
        try {
            ONEDAY = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatTOString(ONEDAY, pat);
    }

    /**
     * 将毫秒转化获取多个时间段的hashMap
     *
     * @param time 时间
     * @return
     */
    public static Map<String, Integer> formatTOMap(long time) {
        // Reduces the millis to a yyyy-MM-dd string first, so the delegate sees only the calendar
        // day.
        String dateString = formatTOString(time, DF_YYYY_MM_DD);
        return formatTOMap(dateString);
    }

    /**
     * 将日期字符串转化获取多个时间段的hashMap
     *
     * @return
     */
    public static Map<String, Integer> formatTOMap(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);
        // 初始化毫秒值
        long ONEDAY = 0;
        try {
            // Parsing and then reformatting normalises lenient input; a day 30 in February comes
            // back as a day in March. A parse failure leaves 0, which yields the epoch's date.
            ONEDAY = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateString = formatTOString(ONEDAY, DF_YYYY_MM_DD);

        Map<String, Integer> time_map = new HashMap<String, Integer>();
        if (dateString.contains("-")) {
            try {
                // The parts become ints, so leading zeros are dropped ("05" gives 5 under MONTH).
                String[] times = dateString.split("-");
                time_map.put(YEAR, Integer.parseInt(times[0]));
                time_map.put(MONTH, Integer.parseInt(times[1]));
                time_map.put(DAY, Integer.parseInt(times[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return time_map;
    }

    /**
     * 获取指定日期后的n天的日期
     *
     * @param afterTime
     * @param day
     * @return
     */
    public static String getAddDay(String afterTime, int day) {

        SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);

        Date date = null;
        try {
            date = sdf.parse(afterTime);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();

        // A ParseException is only printed, so afterTime is expected as yyyy-MM-dd.
        cal.setTime(date);
        //把日期往后增加n天.整数往后推,负数往前移动
        cal.add(Calendar.DAY_OF_YEAR, day);
        Date m = cal.getTime();

        return sdf.format(m);

    }

    /**
     * 获取指定日期后的n个月的日期
     *
     * @param afterTime
     * @param month
     * @return
     */
    public static String getAddMonth(String afterTime, int month, @FORMAT_SIZE String pat) {

        SimpleDateFormat sdf = new SimpleDateFormat(pat);

        Date date = null;
        try {
            date = sdf.parse(afterTime);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();

        // Parsing and formatting both use pat. If pat has no day field, the parsed day is the 1st.
        cal.setTime(date);
        //把日期往后增加n个月.整数往后推,负数往前移动
        cal.add(Calendar.MONTH, month);
        Date m = cal.getTime();

        return sdf.format(m);

    }

    /**
     * 比较两个日期
     *
     * @param firstTime
     * @param secondTime
     * @return boolean true 第一个时间不晚于第二个时间且相差不超过day天
     */
    public static boolean compareDate(String firstTime, String secondTime, int day) {

        // True when firstTime is not after secondTime and the gap is at most day days. With day =
        // 7, the 1st and the 8th are exactly 7 * DAY_LONG apart, which is not greater, so the
        // result is true; the 1st and the 9th give false. A parse failure gives false.
        boolean inRange = true;
        try {
            long twoTime = stringToLong(secondTime, DF_YYYY_MM_DD);
            long oneTime = stringToLong(firstTime, DF_YYYY_MM_DD);
            if (oneTime > twoTime)
                inRange = false;
            else
                inRange = true;
            // When firstTime is later, the difference is negative and never exceeds the limit, so
            // the false set above stands.
            if ((twoTime - oneTime) > (day * DAY_LONG)) {
                inRange = false;
                return inRange;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            inRange = false;
        }
        return inRange;
    }

    /**
     * 比较两个时间
     *
     * @param firstTime
     * @param secondTime
     * @return boolean true 第一个时间不晚于第二个时间且相差不超过day小时
     */
    public static boolean compareDate2(String firstTime, String secondTime, int day) {

        // Works like compareDate with full yyyy-MM-dd HH:mm:ss timestamps and a limit in hours;
        // getCheckTimes passes 2 for a two-hour window.
        boolean inRange = true;
        try {
            long twoTime = stringToLong(secondTime, DF_YYYY_MM_DD_HH_MM_SS);
            long oneTime = stringToLong(firstTime, DF_YYYY_MM_DD_HH_MM_SS);
            if (oneTime > twoTime)
                inRange = false;
            else
                inRange = true;
            if ((twoTime - oneTime) > (day * HOUR_LONG)) {
                inRange = false;
                return inRange;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            inRange = false;
        }
        return inRange;
    }

    /**
     * 保存密码验证剩余次数及当前时间
     *
     * @param context
     */
    public static void saveCheckTimes(Context context, int time) {

        // The count and the moment of saving are stored together in one map, so getCheckTimes can
        // ignore a count saved more than two hours ago.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("time", time);
        map.put("date", getCurrDate(DF_YYYY_MM_DD_HH_MM_SS));

        SharePreUtil.putObject("User",
                context, "GestureSaveCheckTimes", Map.class, map);

    }

    /**
     * 保存锁定时间
     *
     * @param context
     */
    public static void saveLockTimes(Context context, String date) {

        // getCheckDate parses this string as yyyy-MM-dd HH:mm:ss. A value in another format makes
        // it fall back to "2小时".
        SharePreUtil.putString("User",
                context, "GestureSaveLockTimes", date);

    }

    /**
     * 获取密码验证剩余次数，超过2小时则重置为5
     *
     * @param context
     */
    public static int getCheckTimes(Context context) {
        int time = 0;
        Map<String, Object> map = (SharePreUtil.getObject("User",
                context, "GestureSaveCheckTimes", Map.class));
        // With no stored map, the empty map fails the "time" check below, so the result is 5.
        if (map == null) {
            map = new HashMap<>();
        }
        if (map.containsKey("time")) {

            String now = getCurrDate(DF_YYYY_MM_DD_HH_MM_SS);
            String lastTime = JsonUtils.getMapStr(map, "date");

            // isPass is true only when the saved timestamp is not in the future and at most two
            // hours old. An unparseable timestamp also yields false and so resets the count to 5.
            boolean isPass = compareDate2(lastTime, now, 2);

            if (isPass) {
                // Math.min caps a stored count above 5 at 5.
                time = Math.min(StringUtil.parseInt(JsonUtils.getMapStr(map,
                        "time")), 5);
            } else {
                time = 5;
            }
        } else {
            time = 5;
        }

        return time;
    }

    /**
     * Returns the lock time still left as text: two hours minus the time elapsed since the stored
     * lock time. A missing value, a lock time in the future or any exception gives "2小时".
     */
    public static String getCheckDate(Context context) {
        String res = "2小时";
        try {
            String time = SharePreUtil.getString("User",
                    context, "GestureSaveLockTimes");
            if (StringUtil.isNotEmpty(time)) {
                long now = stringToLong(getCurrDate(
                        DF_YYYY_MM_DD_HH_MM_SS),
                        DF_YYYY_MM_DD_HH_MM_SS);
                long lastTime = stringToLong(time,
                        DF_YYYY_MM_DD_HH_MM_SS);

                if (lastTime > now) {
                    res = "2小时";
                } else {
                    // Example: a lock 30 min 15 s ago leaves 7200000 - 1815000 = 5385000 ms.
                    // millToTime splits that into 0 days, 1 hour, 29 minutes and 45 seconds, so
                    // the text is "1小时29分45秒"; the day element is not shown.
                    long diff = 2 * 60 * 60 * 1000 - (now - lastTime);
                    long[] ls = millToTime(diff);
                    if (ls.length > 3) {

                        res = ls[1] + "小时" + ls[2] + "分" + ls[3] + "秒";
                    }
                }

            } else {
                res = "2小时";
            }

        } catch (Exception e) {
            e.printStackTrace();
            res = "2小时";
        }

        return res;
    }

    /**
     * 将字符串转为毫秒值
     *
     * @param dateStr
     * @param formatStr
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String dateStr, @FORMAT_SIZE String formatStr)
            throws ParseException {

        // stringToDate either returns the parsed Date or throws, so the zero branch only runs if
        // parsing ever yields null.
        Date date = stringToDate(dateStr, formatStr);
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date);
            return currentTime;
        }
    }

    /**
     * 将字符串转为时间类型
     *
     * @param dateStr
     * @param formatStr
     * @return Date
     * @throws ParseException
     */
    public static Date stringToDate(String dateStr, String formatStr) throws ParseException {
        // A new formatter is made on each call, and a ParseException goes straight to the caller.
        DateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = sdf.parse(dateStr);
        return date;
    }

    /**
     * 将日期类型转为long类型
     *
     * @param date
     * @return long
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }


    /**
     * Uses the absolute gap between the two times. With timeSetting_extend == 2 it returns a day
     * count; otherwise it returns hours rounded up to half hours. Example for the hours branch: 1
     * day 2 h 40 min gives 24 + 2 + 1.0, returned as "27.0". 2 h 10 min gives "2.5". Seconds are
     * ignored.
     */
    public static String millTOHour_Date(long currTimeMillis, long receiveTimeMillis, int timeSetting_extend) {

        try {
            long[] times = getDistanceTimes(currTimeMillis, receiveTimeMillis);

            if (timeSetting_extend == 2) {
                long day = times[0];
                // A day with leftover hours or minutes counts as one more day, and the increment
                // below adds one again. So 1 day 3 h gives "3.0" and an exact 0 gives "1.0".
                // Seconds are not checked, so 1 day 0 h 0 min 45 s counts as exactly 1 day.
                day = ((times[1] <= 0 && times[2] <= 0) ? day : day + 1);
                return (++day) + ".0";
            }

            int m = (int) (24 * times[0]);// 天
            double hHour = 0d;// 分
            // Leftover minutes round to 0 for none, 0.5 for 1 to 30, and 1 for 31 to 59.
            if (times[2] <= 30) {
                hHour = times[2] == 0 ? 0d : 0.5d;
            } else {
                hHour = 1d;
            }
            // 天 + 时 + 分
            return "" + (m + times[1] + hHour);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return "";
    }

    /**
     * 计算两个毫秒中的时分秒
     *
     * @param currTime    当前时间
     * @param receiveTime 接单时间
     * @return
     */
    public static long[] getDistanceTimes(long currTime, long receiveTime) {
        // The argument order does not matter; whichever time is later, the non-negative difference
        // is split by millToTime.
        long[] times = null;
        long diff = 0;
        if (currTime < receiveTime) {
            diff = receiveTime - currTime;
            times = millToTime(diff);
        } else {
            diff = currTime - receiveTime;
            times = millToTime(diff);
        }
        return times;
    }

    /**
     * Returns four elements: days, hours, minutes and seconds, in that order, each a remainder
     * after the larger units. Leftover milliseconds are dropped. Example: 90061000 ms gives {1, 1,
     * 1, 1}. Integer division truncates toward zero, so a negative input gives negative parts.
     */
    public static long[] millToTime(long m) {

        long day = m / (24 * 60 * 60 * 1000);// 天
        long minute = m / (60 * 60 * 1000) - day * 24; // 时
        long second = m / (60 * 1000) - day * 24 * 60 - minute * 60;// 分
        long mSecond = m / 1000 - day * 24 * 60 * 60 - minute * 60 * 60
                - second * 60;// 秒
        return new long[]{day, minute, second, mSecond};
    }


    /**
     * 获取Calendar
     *
     * @param time
     * @param formatStr
     * @return
     */
    public static Calendar getCalendar(String time, @FORMAT_SIZE String formatStr) {
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed Date replaces the current time that getInstance put in the calendar.
        cal.setTime(date);
        return cal;
    }

    /**
     * 判断一个日期是否在两个日期之间
     *
     * @param dateStart
     * @param dateEnd
     * @param targetDate
     * @return
     */
    public static boolean twoDateContainsDate(String dateStart, String dateEnd, String targetDate, @FORMAT_SIZE String dateFormat) {
        // The bounds may be passed in either order; both bounds are included in the range. Any
        // exception, including a parse failure, gives false.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            Date max1 = sdf.parse(dateStart);
            Date max2 = sdf.parse(dateEnd);
            Date date1 = null;
            // date1 becomes the earlier bound. When the two are equal, max2 is chosen, which has
            // the same time.
            if (max1.before(max2)) {
                date1 = max1;
            } else {
                date1 = max2;
            }
            // max1 is replaced unless it is already the later bound, so from here on it holds the
            // later of the two.
            if (!max1.after(max2)) {
                max1 = max2;
            }
            Date xDate = sdf.parse(targetDate);
            boolean flag = false;
            if (xDate.getTime() == date1.getTime() || xDate.getTime() == max1.getTime()) {
                flag = true;
            } else if (xDate.after(date1) && xDate.before(max1)) {
                flag = true;
            }
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取一个月的第一个星期一
     *
     * @param year
     * @param month
     * @return
     */
    public static String getFirstMonday(int year, int month) {
        // Year, month and day are set together and resolved only at the next get, so today's day
        // of month cannot spill into another month. The time of day stays as it is now, but only
        // the date is formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year); // 设置年份
        calendar.set(Calendar.MONTH, month - 1); // 设置月份
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为当月第1天

        // i tracks the day currently set, so set(i + 1) moves one day forward. A Monday is found
        // within the first seven days, after at most six steps.
        for (int i = 1; ; i++) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                break;
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            }
        }
        Date date = calendar.getTime();
        SimpleDateFormat ymdFormatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        String ymdStr = ymdFormatter.format(date);
        return ymdStr;
    }

    /**
     * 获取一个月的最后一个星期一
     *
     * @param year
     * @param month
     * @return
     */
    public static String getLastMonday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year); // 设置年份
        calendar.set(Calendar.MONTH, month - 1); // 设置月份
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为当月第1天

        // getActualMaximum gives the real length of the chosen month (28 to 31, leap Februaries
        // included), so the backward walk starts on the month's last day.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 获取最后一天的天
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);

        // This steps back one day at a time from the last day; the last Monday is at most six days
        // before it.
        for (int i = lastDay; ; i--) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                break;
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, i - 1);
            }
        }
        Date date = calendar.getTime();
        SimpleDateFormat ymdFormatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        String ymdStr = ymdFormatter.format(date);
        return ymdStr;
    }

    /**
     * 求某一个月的第一天是星期几（星期一为1，星期日为7）
     *
     * @param year
     * @param month
     * @return
     */
    public static int getDayofFirstDay(int year, int month) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one indexes this
        // table, so Sunday maps to 7 and Monday to 1.
        int[] daysOfWeek = {7, 1, 2, 3, 4, 5, 6};

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay < 0) {
            weekDay = 0;
        }
        // Writes the result to standard output on every call.
        System.out.println("星期" + daysOfWeek[weekDay]);
        return daysOfWeek[weekDay];
    }

    /***
     * 取上一个月时间
     */
    public static String getLastMonth(@FORMAT_SIZE String dateFormat) {
        // The previous month is formatted with the caller's pattern, so DF_YYYY_MM gives the
        // previous month's year and month.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding -1 month lets Calendar roll over at the year boundary. The day of month is
        // clamped to the previous month's length: on March 31 this gives the last day of February.
        cal.add(Calendar.MONTH, -1);
        return sdf.format(cal.getTime());
    }

    /*获取服务器时间*/
    public static Map<String, Integer> getServerDate() {
        // Delegates directly to AppConfig.getServerDate and returns its map unchanged.
        return AppConfig.getServerDate();
    }
}
