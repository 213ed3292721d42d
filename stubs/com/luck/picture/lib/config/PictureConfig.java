/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.config.PictureConfig): its constants.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_MEDIA = "media";
    public static final String EXTRA_SELECT_LIST = "selectList";

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static final int MULTIPLE = 2;
    public static final int SINGLE = 1;

    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;

    private PictureConfig() {
    }
}
