package com.sellevik.p2psbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.core.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cc.shinichi.library.ImagePreview;

/**
 * 图片工具类：旋转角度、解码、旋转、保存和大图预览
 */
public class PictureUtils {

    /**
     * 解码时长边的上限（像素），更大的图片按 2 的倍数缩小
     */
    private static final int MAX_DECODE_SIDE = 4096;

    /**
     * 预览时依次查找的地址字段
     */
    private static final String[] URL_KEYS = {"file_url", "file_path", "url", "thumbnail_url", "photo_path"};

    private PictureUtils() {
    }

    /**
     * 读取照片 EXIF 中的旋转角度：0、90、180 或 270
     */
    public static int getPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtils.error(e.getMessage());
            return 0;
        }
    }

    /**
     * 文件解码为 Bitmap，失败时返回 null
     */
    public static Bitmap fileToBitmap(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * 按角度顺时针旋转，角度为 0 时原样返回
     */
    public static Bitmap rotaingBitmap(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以 JPEG（质量 100）写入 path，覆盖已有文件
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * 毫秒时间按 pattern 格式化，例如 formatDate1(t, "yyyy-MM-dd HH:mm:ss")
     */
    public static String formatDate1(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 从第 position 张开始预览大图。photos 的元素可以是地址字符串，也可以是带
     * file_url / file_path / url / thumbnail_url / photo_path 的 Map。
     */
    public static void previewBigImg(Context context, int position, List<?> photos) {
        List<String> urls = new ArrayList<>();
        if (photos != null) {
            for (Object photo : photos) {
                String url = photo instanceof Map ? urlOf((Map<?, ?>) photo) : (photo == null ? "" : photo.toString());
                urls.add(fullUrl(url));
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(position, urls.size() - 1));
        ImagePreview.getInstance()
                .setContext(context)
                .setIndex(index)
                .setImageList(urls)
                .setShowDownButton(false)
                .setErrorPlaceHolder(R.drawable.img_preview_failed)
                .start();
    }

    public static void previewBigImg(Context context, List<?> photos, int position) {
        previewBigImg(context, position, photos);
    }

    private static String urlOf(Map<?, ?> photo) {
        for (String key : URL_KEYS) {
            Object value = photo.get(key);
            if (value != null && value.toString().length() > 0) {
                return value.toString();
            }
        }
        return "";
    }

    /**
     * 相对路径补上企业服务器地址；网络地址和本机存在的文件原样使用
     */
    private static String fullUrl(String url) {
        if (url.startsWith("http") || url.startsWith("file:") || url.startsWith("content:") || new File(url).exists()) {
            return url;
        }
        return AppConfig.getCompanyUrl() + url;
    }
}
