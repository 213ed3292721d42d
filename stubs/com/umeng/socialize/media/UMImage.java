/*
 * Stand-in for Umeng U-Share (com.umeng.socialize.media.UMImage): an image to share, from a URL,
 * a resource, a bitmap, a file or bytes.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
        this.mText = url;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, byte[] data) {
        this.source = data;
    }

    /** The URL, resource id, bitmap, file or bytes the image was made from. */
    public Object getSource() {
        return source;
    }

    public boolean isUrlMedia() {
        return source instanceof String;
    }
}
