/*
 * Stand-in for FilePicker (com.ess.filepicker.activity.SelectFileByScanActivity): the picker screen
 * that lists files by type; here it hands back the given files as SelectFileByBrowserActivity does.
 */
package com.ess.filepicker.activity;

public class SelectFileByScanActivity extends SelectFileByBrowserActivity {
}
