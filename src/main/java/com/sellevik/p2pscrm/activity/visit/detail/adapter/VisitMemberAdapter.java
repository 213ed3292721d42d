/*
 * Grouped-list adapter for a visit's members inside ExecuteVisitActivity. bindData replaces the
 * member list, and the three-argument form also sets the current visit id and is_can_sign_one,
 * then refreshes. Each row shows the doctor name, a two-character avatar label and a sign-in or
 * sign-off badge. Rows get a tap-counting click listener whose delayed task fires the single-click
 * or double-click callback. When allowed, they also get a long-press that checks location
 * permission first. updateSignStatus overrides the badge for rows of the current visit.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class VisitMemberAdapter extends BaseAdapter {
    ExecuteVisitActivity mExecuteVisitActivity;
    private String visit_id;
    ArrayList<Map<String, Object>> memberMapList = new ArrayList<>();
    boolean is_can_sign_one = false;
    /**
     * -1 means no cap. Any other value set through setChildCount limits the row count.
     */
    private int childCount = -1;
    OnItemClickListener2 mSingleClick;
    View.OnClickListener mOnClickListener;
    /**
     * Tap counter shared by every row's click listener. The delayed task reads it and then sets it
     * back to 0.
     */
    int clickNum = 0;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    Handler handler = new Handler();
    private OnItemClickListener2 listener;
    /**
     * Empty means no override. "1" forces the sign-in badge and "2" the sign-off badge on
     * current-visit rows.
     */
    private String sign_type = "";

    /**
     * The context must be an ExecuteVisitActivity; any other Context makes this cast throw
     * ClassCastException.
     */
    public VisitMemberAdapter(Context context) {
        super(context);
        this.mExecuteVisitActivity = (ExecuteVisitActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be an ArrayList of member maps. The method always returns
        // null.
        this.memberMapList = (ArrayList) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, String visit_id, boolean is_can_sign_one) {
        this.memberMapList = (ArrayList) data;
        this.visit_id = visit_id;
        this.is_can_sign_one = is_can_sign_one;
        notifyDataChanged();
        return null;
    }

    /**
     * Stores the callback the delayed task runs when exactly two taps were counted.
     */
    public void setOnDouableClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setSingleClickListener(OnItemClickListener2 onItemClickListener2) {
        this.mSingleClick = onItemClickListener2;
    }

    /**
     * Despite its name, this stores the callback that the long-press handler calls.
     */
    public void setOnLongClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getChildrenCount(int i) {
        // Example: with a cap of 3, a list of 5 gives 3 rows and a list of 2 gives 2. A null list
        // gives 0 either way.
        int count = this.childCount;
        if (count == -1) {
            ArrayList<Map<String, Object>> members = this.memberMapList;
            if (members != null) {
                return members.size();
            }
            return 0;
        }
        ArrayList<Map<String, Object>> members = this.memberMapList;
        if (members != null) {
            return Math.min(members.size(), count);
        }
        return 0;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
        notifyDataChanged();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_activity_member;
    }

    /**
     * Does nothing. Row clicks are handled by the listeners attached in onBindChildViewHolder.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, final int groupPosition, final int childPosition) {
        QMUIRadiusImageView headImage = (QMUIRadiusImageView) baseViewHolder.get(R.id.qmiv_mine_user_head_img);
        TextView tvAvatarName = (TextView) baseViewHolder.get(R.id.tv_item_visit_member);
        TextView tvMemberName = (TextView) baseViewHolder.get(R.id.tv_item_activity_member);
        LinearLayout llDoctor = (LinearLayout) baseViewHolder.get(R.id.ll_crm_visit_doctor);
        tvAvatarName.setVisibility(View.VISIBLE);
        tvMemberName.setSingleLine(true);
        tvMemberName.setMaxLines(1);
        tvMemberName.setEllipsize(TextUtils.TruncateAt.END);
        Map<String, Object> map = this.memberMapList.get(childPosition);
        // "" + null gives "null", so a missing key matches neither "0" nor "1".
        String isSignLeave = "" + map.get("is_sign_leave");
        String isSign = "" + map.get("is_sign");
        final ImageView ivMemberStatus = (ImageView) baseViewHolder.get(R.id.iv_member_status);
        ivMemberStatus.setVisibility(View.VISIBLE);
        setHeadPicStatus(ivMemberStatus, isSign, isSignLeave);
        String visitId = "" + map.get("visit_id");
        // If bindData with a visit id was never called, visit_id is null and no row matches.
        if (visitId.equals(this.visit_id)) {
            // The sign_type set by updateSignStatus replaces the badge computed from the map, but
            // only on rows of the current visit.
            if ("1".equals(this.sign_type)) {
                setHeadPicStatus(ivMemberStatus, "1", "0");
            }
            if ("2".equals(this.sign_type)) {
                setHeadPicStatus(ivMemberStatus, "1", "1");
            }
            headImage.setBackgroundResource(R.drawable.shape_blue_circle);
        } else {
            headImage.setBackgroundResource(R.drawable.shape_gray_circle2);
        }
        String doctorName = "" + this.memberMapList.get(childPosition).get("doctor_name");
        baseViewHolder.setText(R.id.tv_item_activity_member, doctorName);
        // A name longer than two characters shows its last two as the avatar label. A shorter name
        // is shown whole through checkVal.
        if (StringUtil.isNotEmpty(doctorName) && doctorName.length() > 2) {
            tvAvatarName.setText(doctorName.substring(doctorName.length() - 2));
        } else {
            tvAvatarName.setText(StringUtil.checkVal(doctorName));
        }
        // A new listener is created on each bind, so the captured position matches the row being
        // shown now.
        llDoctor.setOnClickListener(new VisitMemberAdapter$1(this, childPosition));
        // The long-press handler is attached only when the member has not signed off ("0") and
        // is_can_sign_one is false. Otherwise any older long-press listener on a recycled row is
        // cleared.
        if (!"0".equals(isSignLeave) || this.is_can_sign_one) {
            llDoctor.setOnLongClickListener(null);
            return;
        }
        llDoctor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (PermissionUtil.checkPermissions(VisitMemberAdapter.this.mExecuteVisitActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION) && VisitMemberAdapter.this.listener != null) {
                    VisitMemberAdapter.this.listener.onItemClick(view, childPosition, VisitMemberAdapter.this.memberMapList.get(childPosition));
                    return true;
                }
                // The long press is reported as consumed even when permission is missing or no
                // listener is set.
                return true;
            }
        });
    }

    /**
     * Stores the override and rebinds every row.
     */
    public void updateSignStatus(String sign_type) {
        this.sign_type = sign_type;
        notifyDataChanged();
    }

    /**
     * isSign "1" with isSignLeave "0" shows the sign-in icon, and both "1" shows the sign-off
     * icon. Any other pair hides the view.
     */
    private void setHeadPicStatus(ImageView imageView, String isSign, String isSignLeave) {
        if ("1".equals(isSign) && "0".equals(isSignLeave)) {
            imageView.setBackgroundResource(R.drawable.icon_sign_in);
            imageView.setVisibility(View.VISIBLE);
        } else if ("1".equals(isSign) && "1".equals(isSignLeave)) {
            imageView.setBackgroundResource(R.drawable.icon_sign_off);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
