/*
 * Stand-in for FilePicker (com.ess.filepicker.SelectOptions): the settings of the current pick,
 * shared with the picker screen as in the library.
 */
package com.ess.filepicker;

public final class SelectOptions {

    private static SelectOptions sInstance = new SelectOptions();

    public String[] mFileTypes = new String[0];
    public int maxCount = 10;
    public boolean isSingle;
    public int request_code;
    public int clickIndex = -1;
    public boolean byBrowser;

    public static SelectOptions getInstance() {
        return sInstance;
    }

    public static SelectOptions getCleanInstance() {
        sInstance = new SelectOptions();
        return sInstance;
    }
}
