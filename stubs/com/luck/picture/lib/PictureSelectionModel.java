/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.PictureSelectionModel): collects the
 * settings of one pick; forResult opens the picker screen for a result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;

public class PictureSelectionModel {

    private final PictureSelectionConfig config;
    private final PictureSelector selector;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        this.config.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) { config.themeStyleId = themeStyleId; return this; }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) { config.maxSelectNum = maxSelectNum; return this; }

    public PictureSelectionModel minSelectNum(int minSelectNum) { config.minSelectNum = minSelectNum; return this; }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) { config.imageSpanCount = imageSpanCount; return this; }

    public PictureSelectionModel selectionMode(int selectionMode) { config.selectionMode = selectionMode; return this; }

    public PictureSelectionModel previewImage(boolean enablePreview) { config.enablePreview = enablePreview; return this; }

    public PictureSelectionModel previewVideo(boolean enPreviewVideo) { config.enPreviewVideo = enPreviewVideo; return this; }

    public PictureSelectionModel enablePreviewAudio(boolean enable) { config.enablePreviewAudio = enable; return this; }

    public PictureSelectionModel isCamera(boolean isCamera) { config.isCamera = isCamera; return this; }

    public PictureSelectionModel imageFormat(String suffixType) { config.suffixType = suffixType; return this; }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { config.zoomAnim = zoomAnim; return this; }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { config.sizeMultiplier = sizeMultiplier; return this; }

    public PictureSelectionModel setOutputCameraPath(String path) { config.outputCameraPath = path; return this; }

    public PictureSelectionModel enableCrop(boolean enableCrop) { config.enableCrop = enableCrop; return this; }

    public PictureSelectionModel compress(boolean isCompress) { config.isCompress = isCompress; return this; }

    public PictureSelectionModel glideOverride(int width, int height) {
        config.overrideWidth = width;
        config.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspectRatioX = x;
        config.aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) { config.hideBottomControls = hide; return this; }

    public PictureSelectionModel isGif(boolean isGif) { config.isGif = isGif; return this; }

    public PictureSelectionModel compressSavePath(String path) { config.compressSavePath = path; return this; }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) { config.freeStyleCropEnabled = enabled; return this; }

    public PictureSelectionModel circleDimmedLayer(boolean circle) { config.circleDimmedLayer = circle; return this; }

    public PictureSelectionModel showCropFrame(boolean show) { config.showCropFrame = show; return this; }

    public PictureSelectionModel showCropGrid(boolean show) { config.showCropGrid = show; return this; }

    public PictureSelectionModel openClickSound(boolean open) { config.openClickSound = open; return this; }

    public PictureSelectionModel previewEggs(boolean previewEggs) { config.previewEggs = previewEggs; return this; }

    public PictureSelectionModel cropCompressQuality(int quality) { config.cropCompressQuality = quality; return this; }

    public PictureSelectionModel minimumCompressSize(int size) { config.minimumCompressSize = size; return this; }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) { config.synOrAsy = synOrAsy; return this; }

    public PictureSelectionModel rotateEnabled(boolean enabled) { config.rotateEnabled = enabled; return this; }

    public PictureSelectionModel scaleEnabled(boolean enabled) { config.scaleEnabled = enabled; return this; }

    public PictureSelectionModel videoQuality(int quality) { config.videoQuality = quality; return this; }

    public PictureSelectionModel videoMaxSecond(int seconds) { config.videoMaxSecond = seconds; return this; }

    public PictureSelectionModel videoMinSecond(int seconds) { config.videoMinSecond = seconds; return this; }

    public PictureSelectionModel recordVideoSecond(int seconds) { config.recordVideoSecond = seconds; return this; }

    public PictureSelectionModel isDragFrame(boolean isDragFrame) { config.isDragFrame = isDragFrame; return this; }

    /** Opens the picker; its choice comes back to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    PictureSelectionConfig getConfig() {
        return config;
    }

    static int limit(PictureSelectionConfig config) {
        return config.selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, config.maxSelectNum);
    }
}
