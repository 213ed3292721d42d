/*
 * Handles the answer to the clear-history dialog: on confirm it removes every stored history entry
 * keyed by the activity's historyClass (any quarter), saves the shorter list and redraws the
 * history tags; the dialog is dismissed whether or not the user confirmed.
 */
package com.sellevik.p2pscrm.activity.file.select;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.callback.OnCloseListener;

import java.util.HashMap;

class ClearHistoryListener implements OnCloseListener {

    final SelectClientActivity activity;

    ClearHistoryListener(SelectClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AppCompatDialog dialog, boolean confirm) {
        if (confirm && this.activity.historyList != null) {
            // Remove every history entry of the current history class
            int i = 0;

            while(i < this.activity.historyList.size()) {
                if (((HashMap)this.activity.historyList.get(i)).containsKey(this.activity.historyClass)) {
                    this.activity.historyList.remove(i);
                    // Stepping back after a removal keeps i on the entry that shifted into slot i,
                    // so two adjacent matches are both removed.
                    --i;
                }

                ++i;
            }

            this.activity.saveUtils.setHistoryList(this.activity.historyList);
            this.activity.showHistory();
        }

        dialog.dismiss();
    }
}
