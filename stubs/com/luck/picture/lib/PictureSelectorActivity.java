/*
 * Stand-in for PictureSelector 2.2.x (com.luck.picture.lib.PictureSelectorActivity): the picker
 * screen. It returns at once with the files given by PictureSelector.setMockSelection (at most the
 * selection limit, RESULT_OK), or cancels when none were given or fewer than the minimum.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        List<LocalMedia> given = PictureSelector.getMockSelection();
        if (given == null || given.isEmpty() || given.size() < config.minSelectNum) {
            setResult(RESULT_CANCELED);
        } else {
            int limit = PictureSelectionModel.limit(config);
            List<LocalMedia> chosen = new ArrayList<>(given.subList(0, Math.min(limit, given.size())));
            setResult(RESULT_OK, PictureSelector.putIntentResult(chosen));
        }
        finish();
    }
}
