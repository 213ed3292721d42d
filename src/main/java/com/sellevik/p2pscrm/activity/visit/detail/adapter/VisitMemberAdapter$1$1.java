/*
 * Delayed task that decides, once the wait after a tap ends, whether the taps on a member row were
 * a single or a double click. One counted tap calls the single-click listener with the row's
 * position and member map. Two taps call the double-click listener, but only when is_can_sign_one
 * is false and the location permission check passes. In every case it then clears pending
 * callbacks and resets the counter.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.ResUtils;

class VisitMemberAdapter$1$1 implements Runnable {
    final VisitMemberAdapter$1 parentListener;
    final View view;

    VisitMemberAdapter$1$1(VisitMemberAdapter$1 parentListener, View view) {
        this.parentListener = parentListener;
        this.view = view;
    }

    @Override
    public void run() {
        // The permission check runs before the listener null test. So a double click can still
        // show the permission prompt when no double-click listener is set.
        if (this.parentListener.adapter.clickNum == 1) {
            if (this.parentListener.adapter.mSingleClick != null) {
                this.parentListener.adapter.mSingleClick.onItemClick(this.view, this.parentListener.childPosition, this.parentListener.adapter.memberMapList.get(this.parentListener.childPosition));
            }
        } else if (this.parentListener.adapter.clickNum == 2 && !this.parentListener.adapter.is_can_sign_one && PermissionUtil.checkPermissions(this.parentListener.adapter.mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new VisitMemberAdapter$1$1$1(this), PermissionUtil.LOCATION) && this.parentListener.adapter.mOnClickListener != null) {
            this.parentListener.adapter.mOnClickListener.onClick(this.view);
        }
        // Removing all callbacks drops the task posted by the second tap, so a double click is
        // decided only once. Three or more taps match neither branch and only reset the count.
        this.parentListener.adapter.handler.removeCallbacksAndMessages(null);
        this.parentListener.adapter.clickNum = 0;
    }
}
