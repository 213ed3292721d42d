/*
 * Handles the answer to the clear-history dialog. When the user confirms, it deletes every stored
 * history entry keyed by the activity's historyClass, whatever quarter the entry belongs to, saves
 * the shortened list and redraws the history chips through the activity's shared fields. The
 * dialog is dismissed whether or not the user confirmed.
 */
package com.sellevik.p2pscrm.activity.file.select;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.callback.OnCloseListener;

import java.util.HashMap;

class ClearHistoryCloseListener implements OnCloseListener {
    private final NewClientActivity activity;

    ClearHistoryCloseListener(NewClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AppCompatDialog dialog, boolean confirm) {
        if (confirm && activity.historyList != null) {
            // 删除指定的
            for (int i = 0; i < activity.historyList.size(); i++) {
                HashMap<String, Object> map = activity.historyList.get(i);
                if (map.containsKey(activity.historyClass)) {
                    activity.historyList.remove(i);
                    // i-- keeps the index on the element that slid into the removed slot, so
                    // matches at 2 and 3 are both removed.
                    i--;
                }
            }
            // 删除好了储存在本地
            activity.saveUtils.setHistoryList(activity.historyList);
            activity.showHistory();
        }
        dialog.dismiss();
    }
}
