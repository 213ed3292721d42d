/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.tools.PictureFileUtils): removes the
 * files the picker leaves in the app's cache (crops in the cache dir, compressed copies in
 * picture_cache and luban_disk_cache).
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    public static void deleteCacheDirFile(Context context) {
        File cacheDir = context.getCacheDir();
        deleteFilesIn(cacheDir);
        deleteFilesIn(new File(cacheDir, "picture_cache"));
        deleteFilesIn(new File(cacheDir, "luban_disk_cache"));
    }

    private static void deleteFilesIn(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
