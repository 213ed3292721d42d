/*
 * Stand-in for FilePicker (com.ess.filepicker.SelectCreator): collects the settings of one pick;
 * start() opens the picker screen for a result.
 */
package com.ess.filepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ess.filepicker.activity.SelectFileByBrowserActivity;
import com.ess.filepicker.activity.SelectFileByScanActivity;

public final class SelectCreator {

    private final FilePicker filePicker;
    private final SelectOptions options;

    SelectCreator(FilePicker filePicker, boolean byBrowser) {
        this.filePicker = filePicker;
        this.options = SelectOptions.getCleanInstance();
        this.options.byBrowser = byBrowser;
    }

    public SelectCreator setMaxCount(int maxCount) {
        options.maxCount = maxCount;
        return this;
    }

    public SelectCreator setFileTypes(String... fileTypes) {
        options.mFileTypes = fileTypes == null ? new String[0] : fileTypes;
        return this;
    }

    public SelectCreator isSingle() {
        options.isSingle = true;
        options.maxCount = 1;
        return this;
    }

    public SelectCreator requestCode(int requestCode) {
        options.request_code = requestCode;
        return this;
    }

    /** The index of the form field the pick is for; it goes back with the files' event. */
    public SelectCreator clickIndex(int clickIndex) {
        options.clickIndex = clickIndex;
        return this;
    }

    public void start() {
        Activity activity = filePicker.getActivity();
        if (activity == null) {
            return;
        }
        Class<?> screen = options.byBrowser ? SelectFileByBrowserActivity.class : SelectFileByScanActivity.class;
        Intent intent = new Intent(activity, screen);
        Fragment fragment = filePicker.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, options.request_code);
        } else {
            activity.startActivityForResult(intent, options.request_code);
        }
    }
}
