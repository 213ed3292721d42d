/*
 * Toggles the activity detail's member grid between a child count of 8 and -1, using the text tag
 * on the activity's expand icon as the state and doctorHeadPicExpand to collapse.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.view.View;

import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.RepeatClick;

class ActivityDetailMemberExpandListener implements View.OnClickListener {

    final ActivityDetailActivity activity;

    ActivityDetailMemberExpandListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @RepeatClick
    @Override
    public void onClick(View v) {
        // Any other tag, including none, collapses the grid.
        if ("查看全部".equals(activity.mIctvCrmActivityMemberExpand.getTag(R.id.tag_key_data) + "")) {
            activity.mTvCrmActivityMemberExpand.setText("收起");
            activity.mIctvCrmActivityMemberExpand.setText(R.string.icon_drop_up_white);
            activity.mIctvCrmActivityMemberExpand.setTag(R.id.tag_key_data, "收起");
            activity.mMemberAdapter.setChildCount(-1);
        } else {
            activity.doctorHeadPicExpand();
        }
    }
}
