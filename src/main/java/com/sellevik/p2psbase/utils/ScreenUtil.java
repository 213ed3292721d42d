/*
 * Converts between dp and pixels, reads the screen size from the context's display metrics, and
 * draws the current window into a bitmap. The conversions and size getters are static; only the
 * snapshot needs the lazily created singleton from getInstance.
 */
package com.sellevik.p2psbase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸、单位换算和截屏
 */
public class ScreenUtil {

    private static ScreenUtil instance;

    private ScreenUtil() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ScreenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5
     * + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 截取当前窗口（包含状态栏区域）的图像，窗口还没有尺寸时返回 null
     */
    public Bitmap snapShotWithStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080 x 1920 window needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
