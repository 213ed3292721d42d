/*
 * Turns a Uri from a picker into a path a File can open, trying the cheapest way first. It uses a
 * file Uri's own path, then a path resolved by UriTopath if that path can be read, and finally a
 * copy of the content stream in the app cache. Everything runs on the calling thread, including
 * the copy, and failures come back as "" instead of exceptions.
 */
package com.sellevik.p2pswidget.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.sellevik.p2pswidget.core.WidgetApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A readable file for a picked Uri.
 */
public class FileUriUtils {

    /**
     * The path of a file:// Uri or the media path of a content:// Uri; when the provider has no
     * path, the content is copied into the app's cache and that copy's path is returned. "" when
     * the Uri cannot be read.
     */
    public static String getFilePathByUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        Context context = WidgetApplication.getGlobalContext();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri's path is returned as it is, without a readability check.
            return StringUtil.checkVal(uri.getPath());
        }
        String path = UriTopath.getFileFromUri(context, uri);
        // The resolved path must also be readable, because a path can exist while access to it is
        // denied.
        if (StringUtil.isNotEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = "file_" + System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            // The name comes from the first row only, and getName strips any directories from it.
            // If the query fails, the time-stamped name is kept.
            if (cursor != null && cursor.moveToFirst() && StringUtil.isNotEmpty(cursor.getString(0))) {
                name = new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            LogUtils.error("getFilePathByUri: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File dir = new File(context.getCacheDir(), "uri_files");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // A copy with the same display name overwrites the earlier one in uri_files.
        File target = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Both streams are closed on leaving the block, including the early return.
            return target.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.error("getFilePathByUri: " + e.getMessage());
            return "";
        }
    }
}
