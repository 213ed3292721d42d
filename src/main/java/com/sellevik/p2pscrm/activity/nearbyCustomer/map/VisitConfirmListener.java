/*
 * Receives the follow-visit dialog's answer: on yes it calls the activity's followVisit with the
 * item held by the VisitClickListener, and either way it closes the dialog.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.callback.OnCloseListener;

class VisitConfirmListener implements OnCloseListener {
    final VisitClickListener visitListener;

    VisitConfirmListener(VisitClickListener visitListener) {
        this.visitListener = visitListener;
    }


    @Override
    public void onClick(AppCompatDialog dialog, boolean confirm) {
        // A no answer sends nothing; the dialog is dismissed in both cases.
        if (confirm) {
            visitListener.markerListener.activity.followVisit(visitListener.item);
        }
        dialog.dismiss();
    }
}
