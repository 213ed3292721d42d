/*
 * Handles the close of the clear-history dialog. On confirm it removes every entry stored under
 * the current historyText, whatever its quarter, from the list last loaded by showHistory, then
 * saves the list and redraws the chips.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.callback.OnCloseListener;

import java.util.HashMap;

class BaseSearchActivity$7 implements OnCloseListener {
    final BaseSearchActivity activity;

    BaseSearchActivity$7(final BaseSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(final AppCompatDialog appCompatDialog, final boolean confirm) {
        if (confirm && this.activity.historyList != null) {
            for (int i = 0; i < this.activity.historyList.size(); ++i) {
                final HashMap<? extends Object, ? extends Object> historyItem = (HashMap<? extends Object, ? extends Object>)this.activity.historyList.get(i);
                if (historyItem.containsKey(this.activity.historyText)) {
                    this.activity.historyList.remove(i);
                    // Removal shifts the next entry into slot i, so step back to test it again;
                    // with keys x,h,h and historyText h, both h entries are removed.
                    --i;
                }
            }
            this.activity.saveUtils.setHistoryList(this.activity.historyList);
            this.activity.showHistory();
        }
        // The dialog is dismissed on cancel as well as on confirm.
        appCompatDialog.dismiss();
    }
}
