package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.ResUtils;

/**
 * Runs 400 ms after the first tap and decides between a single tap and a double tap from clickNum.
 */
class VisitMemberAdapter$1$1 implements Runnable {
    final /* synthetic */ VisitMemberAdapter$1 this$1;
    final /* synthetic */ View val$view;

    VisitMemberAdapter$1$1(VisitMemberAdapter$1 this$1, View view) {
        this.this$1 = this$1;
        this.val$view = view;
    }

    @Override
    public void run() {
        // Exactly one tap calls mSingleClick. Exactly two taps, when is_can_sign_one is false and
        // location permission is held, call mOnClickListener. Three or more taps do nothing.
        if (this.this$1.this$0.clickNum == 1) {
            if (this.this$1.this$0.mSingleClick != null) {
                this.this$1.this$0.mSingleClick.onItemClick(this.val$view, this.this$1.val$childPosition, this.this$1.this$0.memberMapList.get(this.this$1.val$childPosition));
            }
        } else if (this.this$1.this$0.clickNum == 2 && !this.this$1.this$0.is_can_sign_one && PermissionUtil.checkPermissions(this.this$1.this$0.mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new VisitMemberAdapter$1$1$1(this), PermissionUtil.LOCATION) && this.this$1.this$0.mOnClickListener != null) {
            this.this$1.this$0.mOnClickListener.onClick(this.val$view);
        }
        // Removes the runnables posted by later taps, so each burst of taps is handled only once.
        this.this$1.this$0.handler.removeCallbacksAndMessages(null);
        this.this$1.this$0.clickNum = 0;
    }
}
