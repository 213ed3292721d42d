/*
 * Resolves a Uri to a file path. A file Uri gives its own path, and a content Uri is queried for
 * the media store data column. Every other case gives "", including a failed query, an empty
 * result or a missing column.
 */
package com.sellevik.p2pswidget.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path of a media Uri as the media store records it.
 */
public class UriTopath {

    /**
     * The path of a file:// Uri, or the data column of a content:// Uri; "" when the provider
     * gives no path, so the caller can try another way.
     */
    public static String getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return StringUtil.checkVal(uri.getPath());
        }
        // Any other scheme, or no scheme at all, has no path to look up.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Only the first row of the result is read.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return StringUtil.checkVal(cursor.getString(index));
                }
            }
        } catch (Exception e) {
            // Query failures are logged and then fall through to the final "".
            LogUtils.error("getFileFromUri: " + e.getMessage());
        } finally {
            // Runs on every path, including the return inside the try, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
