/*
 * Shows a list of member maps as the children of one group, each row with an avatar, a name and an
 * optional status badge. bindData replaces the list and refreshes, and getChildrenCount caps the
 * rows at childCount when it is not -1. Each bound row gets a fresh AssistMemberAdapter$1
 * listener, which uses the package-visible clickNum, handler, mSingleClick and mOnClickListener
 * fields to tell single from double taps. The constructor needs a BaseActivity as context, since
 * the double-tap path checks location permission through it.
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
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class AssistMemberAdapter extends BaseAdapter {

    /**
     * Row data; each map is read for status, head_pic, gender, visit_id and account_name.
     * Listeners index into this field at click time, so they see whatever list is bound then.
     */
    ArrayList<Map<String,Object>> memberMapList = new ArrayList<>();
    /**
     * -1 means no cap; any other value limits the visible rows, e.g. 10 members with childCount 3
     * show 3.
     */
    private int childCount = -1;
    private OnItemClickListener2 listener;
    /**
     * Tap counter shared by every row's listener, so taps on different rows within 400 ms add up
     * together.
     */
    int clickNum = 0;
    View.OnClickListener mOnClickListener;
    OnItemClickListener2 mSingleClick;
    Handler handler = new Handler();
    private String visit_id;
    BaseActivity mBaseActivity;
    public AssistMemberAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException if the context is not a BaseActivity.
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be an ArrayList of maps; visit_id keeps its previous value.
        memberMapList = (ArrayList<Map<String,Object>>)data;
        notifyDataChanged();
        return null;
    }

    /**
     * Use this form before rows bind: onBindChildViewHolder compares against visit_id and shows
     * every row in gray if it was never set.
     */
    public <T> T bindData(T data,String visit_id) {
        memberMapList = (ArrayList<Map<String,Object>>)data;
        this.visit_id = visit_id;
        notifyDataChanged();
        return null;
    }

    /**
     * 设置item的双击事件
     * 不能调用 setOnItemClickListener() 方法
     */
    public void setOnDouableClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 设置item的单击事件
     * 不能调用 setOnItemClickListener() 方法
     */
    public void setSingleClickListener(OnItemClickListener2 listener) {
        mSingleClick = listener;
    }

    public void setOnLongClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childCount == -1) {
            return memberMapList == null ? 0 : memberMapList.size();
        }
        return memberMapList == null ? 0 : Math.min(memberMapList.size(), childCount);
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
        notifyDataChanged();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_activity_member;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int positionInGroup) {
        QMUIRadiusImageView qmiv_mine_user_head_img = holder.get(R.id.qmiv_mine_user_head_img);
        TextView tv_item_visit_member=holder.get(R.id.tv_item_visit_member);
        TextView tv_item_activity_member=holder.get(R.id.tv_item_activity_member);
        LinearLayout ll_crm_visit_doctor = holder.get(R.id.ll_crm_visit_doctor);
        //更改名字布局
        tv_item_visit_member.setVisibility(View.GONE);
        tv_item_activity_member.setSingleLine(true);
        tv_item_activity_member.setMaxLines(1);
        tv_item_activity_member.setEllipsize(TextUtils.TruncateAt.END);

        Map<String,Object> map = memberMapList.get(positionInGroup);
        // Concatenation turns a missing status into the text "null", which matches neither badge
        // case.
        String status = map.get("status") + "";
        ImageView iv_member_status = holder.get(R.id.iv_member_status);
        iv_member_status.setVisibility(View.GONE);
        //头像
        String headImgUrl = JsonUtils.getMapStr(map, "head_pic");
        IconUtils.setUserHeadImg(qmiv_mine_user_head_img, JsonUtils.getMapStr(map, "gender"), headImgUrl,false);
        if ("3".equals(status))
        {
            iv_member_status.setBackgroundResource(R.drawable.icon_submission);
            iv_member_status.setVisibility(View.VISIBLE);
        }else if ("4".equals(status)){
            iv_member_status.setBackgroundResource(R.drawable.icon_be_overdue);
            iv_member_status.setVisibility(View.VISIBLE);
        }
        final String visitId = "" + JsonUtils.getMapStr(map, "visit_id");
        //被指派人名字
        final String assignee = "" + memberMapList.get(positionInGroup).get("account_name");
        holder.setText(R.id.tv_item_activity_member, assignee);
        // For example, after bindData(list, "7") only rows whose visit_id reads "7" turn blue; the
        // rest are gray.
        if(visitId.equals(visit_id)){
            tv_item_activity_member.setTextColor(ResUtils.getResources().getColor(R.color.blue_base));
        }else{
            tv_item_activity_member.setTextColor(ResUtils.getResources().getColor(R.color.gray));
        }
        // A new listener is made on each bind and holds positionInGroup, so recycled views click
        // with their current row.
        ll_crm_visit_doctor.setOnClickListener(new AssistMemberAdapter$1(this, positionInGroup));
    }

    /**
     * Left empty: rows take clicks only through the single- and double-click setters.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }
}
