/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.PictureSelector). There is no gallery
 * here: the picker screen (PictureSelectorActivity, declared in the manifest as the library's own
 * manifest does) hands back the files a test gives with setMockSelection(List) — the stand-in's own
 * test hook, not a library method — cut to the selection limit; with none given it is cancelled.
 * obtainMultipleResult reads the choice from the result Intent as the library writes it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static volatile List<LocalMedia> sMockSelection;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Test hook of this stand-in: the files the picker hands back; null makes it cancel. */
    public static void setMockSelection(List<LocalMedia> selection) {
        sMockSelection = selection == null ? null : new ArrayList<>(selection);
    }

    static List<LocalMedia> getMockSelection() {
        return sMockSelection;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * In this stub this does the same as openGallery and no camera starts, while the library marks
     * the pick as a camera shot and its picker opens the camera at once.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The picked files of a picker result, or an empty list. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        return result != null ? result : new ArrayList<LocalMedia>();
    }

    /** The result Intent holding the picked files, as the picker returns it. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        Intent intent = new Intent();
        intent.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, (Serializable) new ArrayList<>(data));
        return intent;
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
