/*
 * Handles the clear-history dialog. On confirm it drops every stored entry keyed by the activity's
 * historyText, saves the remaining list and redraws the chips. The dialog is dismissed either way.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.callback.OnCloseListener;

import java.util.HashMap;

class FileSearchActivity$7 implements OnCloseListener {
    final FileSearchActivity activity;

    FileSearchActivity$7(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AppCompatDialog dialog, boolean confirm) {
        if (confirm) {
            // historyList is only filled by showHistory, so nothing is cleared if it never loaded.
            if (activity.historyList != null) {
                for (int i = 0; i < activity.historyList.size(); i++) {
                    HashMap<String, Object> map = activity.historyList.get(i);
                    if (map.containsKey(activity.historyText)) {
                        activity.historyList.remove(i);
                        // Steps back after a removal so the element that shifted into index i is
                        // still checked.
                        i--;
                    }
                }
                activity.saveUtils.setHistoryList(activity.historyList);
                activity.showHistory();
            }
        }
        dialog.dismiss();
    }
}
