/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.config.PictureSelectionConfig): the
 * settings of the current pick, shared with the picker screen as in the library.
 */
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {

    private static PictureSelectionConfig sInstance = new PictureSelectionConfig();

    public int mimeType = PictureConfig.TYPE_ALL;
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean enablePreview;
    public boolean enPreviewVideo;
    public boolean enablePreviewAudio;
    public boolean isCamera = true;
    public String suffixType = PictureMimeType.JPEG;
    public boolean zoomAnim = true;
    public float sizeMultiplier = 0.5f;
    public String outputCameraPath;
    public boolean enableCrop;
    public boolean isCompress;
    public int overrideWidth;
    public int overrideHeight;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean hideBottomControls;
    public boolean isGif;
    public String compressSavePath;
    public boolean freeStyleCropEnabled;
    public boolean circleDimmedLayer;
    public boolean showCropFrame = true;
    public boolean showCropGrid = true;
    public boolean openClickSound;
    public boolean previewEggs;
    public int cropCompressQuality = 90;
    public int minimumCompressSize = 100;
    public boolean synOrAsy = true;
    public boolean rotateEnabled = true;
    public boolean scaleEnabled = true;
    public int videoQuality = 1;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int recordVideoSecond = 60;
    public boolean isDragFrame = true;

    public static PictureSelectionConfig getInstance() {
        return sInstance;
    }

    public static PictureSelectionConfig getCleanInstance() {
        sInstance = new PictureSelectionConfig();
        return sInstance;
    }
}
