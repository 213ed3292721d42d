/*
 * Stand-in for FilePicker (com.ess.filepicker, the app's fork). There is no file browser here: the
 * picker screens (activity.SelectFileByBrowserActivity / SelectFileByScanActivity, declared in the
 * manifest as the library's own manifest does) hand back the files a test gives with
 * setMockFiles(List) — the stand-in's own test hook, not a library method — keeping those whose
 * extension is among the asked file types, up to the maximum count. The files return as the
 * library returns them: to onActivityResult under "extra_result_selection" and, for a pick made for
 * a form field (clickIndex), also as the app's EventBus event with the request code, the files and
 * the field index.
 */
package com.ess.filepicker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FilePicker {

    private static volatile List<File> sMockFiles;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private FilePicker(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity, null);
    }

    public static FilePicker from(Fragment fragment) {
        return new FilePicker(fragment.getActivity(), fragment);
    }

    /** Test hook of this stand-in: the files the picker hands back; null makes it cancel. */
    public static void setMockFiles(List<File> files) {
        sMockFiles = files == null ? null : new ArrayList<>(files);
    }

    public static List<File> getMockFiles() {
        return sMockFiles;
    }

    public SelectCreator chooseForBrowser() {
        return new SelectCreator(this, true);
    }

    public SelectCreator chooseForMimeType() {
        return new SelectCreator(this, false);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
