/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.config.PictureMimeType).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final String JPEG = ".JPEG";
    public static final String PNG = ".png";
    public static final String MIME_TYPE_IMAGE = "image/jpeg";

    private PictureMimeType() {
    }

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }
}
