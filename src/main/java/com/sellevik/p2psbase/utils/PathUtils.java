package com.sellevik.p2psbase.utils;

import android.content.Context;
import android.os.Environment;

import com.sellevik.p2psbase.core.BaseApplication;

import java.io.File;

/**
 * 应用文件目录：拍照/压缩图片目录、下载文件目录，以及缓存大小的统计和清理
 */
public class PathUtils {

    private static final String PHOTO_DIR = "photo";
    private static final String FILE_DIR = "file";

    private PathUtils() {
    }

    /**
     * 拍照和压缩后图片的保存目录（不存在时创建）
     */
    public static String getPhotoPath() {
        return getDir(Environment.DIRECTORY_PICTURES, PHOTO_DIR).getAbsolutePath();
    }

    /**
     * 下载文件的保存目录（不存在时创建）
     */
    public static String getFilePath() {
        return getDir(Environment.DIRECTORY_DOWNLOADS, FILE_DIR).getAbsolutePath();
    }

    /**
     * 缓存大小（字节）：内部缓存、外部缓存和图片目录
     */
    public static long getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return size;
    }

    /**
     * 删除缓存目录和图片目录里的内容，目录本身保留
     */
    public static void clearCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(), new File(getPhotoPath())};
    }

    private static File getDir(String type, String fallbackName) {
        Context context = BaseApplication.getGlobalContext();
        // Without external storage the app's private files folder is used.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), fallbackName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
