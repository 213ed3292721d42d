/*
 * Collects helpers for report and dashboard screens: pixel conversion, decimal rounding of text
 * values, shifting "yyyy-MM-dd" dates, image loading and conversion, an app-wide click throttle,
 * cache paths and one pie chart setup. Dates are read through TimeUtils' strict parser and written
 * with this class's own formatter. Number text is read as BigDecimal, so rounding works on the
 * digits shown. The only shared state is the time of the last click let through, and the network
 * helper blocks, so it belongs off the main thread.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.sellevik.p2pswidget.core.WidgetApplication;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Mixed view, number and date helpers of the report and dashboard pages.
 */
public class ToolsUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar counts Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Shared by every caller of isFastDoubleClick across the app, and guarded by that synchronized
     * method's class lock.
     */
    private static long lastDoubleClickTime;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // Uses the system resources, so no context is needed. scaledDensity includes the user's
        // font size setting.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getsW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The number rounded half up to the given decimals ("87.456" with 1 gives "87.5"); empty or
     * no number counts as 0.
     */
    public static String getDouble(String value, int scale) {
        // Thousands separators are removed first, so "1,234.567" with scale 2 gives "1234.57".
        String s = StringUtil.isEmpty(value) ? "0" : value.trim().replace(",", "");
        BigDecimal number;
        try {
            number = new BigDecimal(s);
        } catch (NumberFormatException e) {
            number = BigDecimal.ZERO;
        }
        // HALF_UP rounds halves away from zero: "2.5" with scale 0 gives "3" and "-2.5" gives
        // "-3". toPlainString keeps exponent notation out of the result.
        return number.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getDoubleOne(String value) {
        return getDouble(value, 1);
    }

    public static String getDoubleTwo(String value) {
        return getDouble(value, 2);
    }

    /**
     * Today moved by the given days, "yyyy-MM-dd".
     */
    public static String getDay(int days) {
        Calendar cal = Calendar.getInstance();
        // Calendar rolls across month and year ends, so on 31 December, 1 gives 1 January of the
        // next year.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * A "yyyy-MM-dd" date moved by the given days; the text unchanged when it is no such date.
     */
    public static String getBeforeDay(String date, int days) {
        // Parsing is strict, so "2024-02-30" is returned as it is rather than shifted.
        Date d = TimeUtils.string2Date(date, "yyyy-MM-dd");
        if (d == null) {
            return StringUtil.checkVal(date);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Rolls over month and year ends: "2024-03-01" with -1 gives "2024-02-29".
        cal.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * A "yyyy-MM-dd" or "yyyy-MM" date moved by years, months and days, in the form it came in.
     */
    public static String getLastMonth(String date, int years, int months, int days) {
        String pattern = "yyyy-MM-dd";
        // The longer pattern goes first because parsing ignores trailing text; "yyyy-MM" alone
        // would accept a full date and drop its day.
        Date d = TimeUtils.string2Date(date, pattern);
        if (d == null) {
            pattern = "yyyy-MM";
            d = TimeUtils.string2Date(date, pattern);
        }
        if (d == null) {
            return StringUtil.checkVal(date);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // The steps apply in turn, years then months then days, and a month step clamps the day:
        // "2024-01-31" plus 1 month gives "2024-02-29".
        cal.add(Calendar.YEAR, years);
        cal.add(Calendar.MONTH, months);
        cal.add(Calendar.DAY_OF_MONTH, days);
        // The result is written in the pattern that read the input, so "2024-05" with -1 month
        // gives "2024-04".
        return format(pattern).format(cal.getTime());
    }

    /**
     * Weekday of a "yyyy-MM-dd" date ("周一" to "周日"); today's for an empty date.
     */
    public static String getDayofWeek(String date) {
        Calendar cal = Calendar.getInstance();
        Date d = TimeUtils.string2Date(date, "yyyy-MM-dd");
        // Any text that is not a "yyyy-MM-dd" date, not only empty text, leaves cal at today.
        if (d != null) {
            cal.setTime(d);
        }
        return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Sunday of this week (weeks run Monday to Sunday), "yyyy-MM-dd".
     */
    public static String getSunday() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // ISO day number, Monday 1 to Sunday 7. Adding 7 minus it lands on Sunday: a Monday gets 6
        // days added, a Sunday none.
        int iso = day == Calendar.SUNDAY ? 7 : day - 1;
        cal.add(Calendar.DAY_OF_MONTH, 7 - iso);
        return format("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * Millisecond time of a "yyyy-MM-dd" date, 0 when it is no such date.
     */
    public static long timeTotimeStamp(String date) {
        Date d = TimeUtils.string2Date(date, "yyyy-MM-dd");
        // The parsed time is midnight at the start of that day in the default time zone.
        return d == null ? 0 : d.getTime();
    }

    /**
     * True while the call comes within the given time of the last one let through.
     */
    public static synchronized boolean isFastDoubleClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        // One window covers the whole app, so a tap on one button blocks a tap on another within
        // the interval. Blocked calls do not move the timestamp, so steady tapping lets one call
        // through per interval. The first call passes, since the stored time starts at 0.
        if (now - lastDoubleClickTime < intervalMillis) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    public static String getText(TextView textView) {
        return textView == null ? "" : textView.getText().toString();
    }

    /**
     * The avatar text of a person: the last two characters of the name.
     */
    public static String getChatName(String name) {
        return StringUtil.getChatName(name);
    }

    /**
     * Shows the person's head picture (head_pic, gender) of a data row.
     */
    public static void setHeadPic(Map<String, Object> map, ImageView imageView, Context context) {
        IconUtils.setUserHeadImg(imageView, JsonUtils.getMapStr(map, "gender"), JsonUtils.getMapStr(map, "head_pic"));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable already holds a bitmap, which is returned directly rather than
            // redrawn.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is at least one pixel.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, otherwise the drawable paints into whatever bounds it
        // had, possibly empty.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Ends the loading animation of an image view and shows the loaded bitmap.
     */
    public static void stopAnim(ImageView imageView, Bitmap bitmap) {
        imageView.clearAnimation();
        Drawable current = imageView.getDrawable();
        if (current instanceof Animatable) {
            ((Animatable) current).stop();
        }
        // The loading animation may be set as the background instead of the image, so both are
        // stopped before the bitmap replaces the image.
        Drawable background = imageView.getBackground();
        if (background instanceof Animatable) {
            ((Animatable) background).stop();
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Downloads and decodes an image; null when that fails. Must run off the main thread.
     */
    public static Bitmap getHttpBitmap(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            // Limits of 5 s to connect and 10 s to read cap how long this blocking call can take.
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a reply that is no image
            // also gives null.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            LogUtils.error("getHttpBitmap: " + e.getMessage());
            return null;
        } finally {
            // disconnect runs on both the return and the exception path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static int getVerCodes(Context context) {
        try {
            // The manifest's version code; 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Folder for cached files, {cache}/first/second, under the app's external cache when there is
     * one. The caller creates it.
     */
    public static String getCachePath(String first, String second) {
        Context context = WidgetApplication.getGlobalContext();
        File base = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache is used instead.
        if (base == null) {
            base = context.getCacheDir();
        }
        // Only builds the path: first "a" and second "b" give base + "/a/b". Nothing is created or
        // checked.
        return base.getAbsolutePath() + File.separator + first + File.separator + second;
    }

    /**
     * True for null, empty text, empty collections and maps, and empty arrays.
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Unlike StringUtil.isEmpty, blank text and the text "null" count as not empty here.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        return false;
    }

    /**
     * Pie of planned against unplanned (temporary) visits from a dashboard row
     * (plan_total_count, temporary_total_count).
     */
    public static void initPieChart(Map<String, Object> map, PieChart pieChart, Context context) {
        List<PieEntry> entries = new ArrayList<>();
        // parseFloat turns missing or malformed counts into 0, so such a row gives zero-size
        // slices.
        entries.add(new PieEntry(StringUtil.parseFloat(JsonUtils.getMapStr(map, "plan_total_count")), "计划拜访"));
        entries.add(new PieEntry(StringUtil.parseFloat(JsonUtils.getMapStr(map, "temporary_total_count")), "临时拜访"));
        // Colors are applied by position to match entry order: the first for planned visits, the
        // second for temporary ones.
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#3D7EFF"));
        colors.add(Color.parseColor("#FFA940"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueTextColor(Color.WHITE);
        // Description, legend, entry labels and centre hole are all turned off, leaving only the
        // slices and their white value text.
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setData(data);
        pieChart.invalidate();
    }

    private static SimpleDateFormat format(String pattern) {
        // Lenient by default, unlike TimeUtils' formatter. It only formats dates that were already
        // read, and each call gets its own instance.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
