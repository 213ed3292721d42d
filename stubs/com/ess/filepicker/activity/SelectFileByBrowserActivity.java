/*
 * Stand-in for FilePicker (com.ess.filepicker.activity.SelectFileByBrowserActivity): the picker
 * screen. It returns at once with the files given to FilePicker.setMockFiles that match the asked
 * file types (RESULT_OK), or cancels when none match. See FilePicker.
 */
package com.ess.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ess.filepicker.FilePicker;
import com.ess.filepicker.SelectOptions;
import com.ess.filepicker.model.EssFile;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectFileByBrowserActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectOptions options = SelectOptions.getInstance();
        ArrayList<EssFile> chosen = new ArrayList<>();
        List<File> given = FilePicker.getMockFiles();
        if (given != null) {
            for (File file : given) {
                if (chosen.size() >= Math.max(1, options.maxCount)) {
                    break;
                }
                if (hasType(file, options.mFileTypes)) {
                    chosen.add(new EssFile(file));
                }
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, chosen);
            setResult(RESULT_OK, data);
            if (options.clickIndex >= 0) {
                EventBusUtil.sendEvent(new Event<>(options.request_code, chosen, options.clickIndex));
            }
        }
        finish();
    }

    private static boolean hasType(File file, String[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : types) {
            String t = type.toLowerCase(Locale.ROOT);
            // "doc" also takes ".docx", "xls" ".xlsx" and "ppt" ".pptx", as the picker's type groups do.
            if (name.endsWith("." + t) || name.endsWith("." + t + "x")) {
                return true;
            }
        }
        return false;
    }
}
