/*
 * A grouped-list adapter that shows activity members as child rows, each read from a string-keyed
 * map: the head image, chosen by gender and picture, the realname, and visibility flags from
 * is_refer and is_charge. The setters for the data, the row cap and the highlighted quarter id
 * each store their value and call notifyDataChanged. Row clicks go through
 * ActivityMemberAdapter$1, which reads listener and memberMapList directly, so those two fields
 * have package access.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class ActivityMemberAdapter extends BaseAdapter2 {
    OnItemClickListener2 listener;
    ArrayList<Map<String, Object>> memberMapList = new ArrayList<Map<String, Object>>();
    private String selectQuarterId;
    /**
     * A value of -1 means no cap; any other value limits the rows shown, so 10 members with
     * childCount 3 shows 3 rows.
     */
    private int childCount = -1;

    public ActivityMemberAdapter(Context context) {
        super(context);
    }


    @Override
    public <T> T bindData(T data) {
        // Replaces the list through an unchecked cast, so the data must be an ArrayList of maps;
        // null makes getChildrenCount return 0.
        memberMapList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public void setChildCount(int count) {
        this.childCount = count;
        notifyDataChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childCount == -1) {
            return memberMapList != null ? memberMapList.size() : 0;
        } else {
            return memberMapList != null ? Math.min(memberMapList.size(), childCount) : 0;
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_activity_member;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        QMUIRadiusImageView iv_headerpic = holder.get(R.id.qmiv_mine_user_head_img);
        // Map values become strings through + "", so a missing key gives the text "null" rather
        // than an empty string.
        String head_pic = memberMapList.get(childPosition).get("head_pic") + "";

        IconUtils.setUserHeadImg(iv_headerpic, memberMapList.get(childPosition).get("gender") + "", head_pic, false);
        String isRefer = memberMapList.get(childPosition).get("is_refer") + "";
        holder.setVisible(R.id.iv_member_status, "1".equals(isRefer) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_item_activity_member, memberMapList.get(childPosition).get("realname") + "");
        holder.setVisible(R.id.ictv_item_crm_activity_member_duty, "1".equals(memberMapList.get(childPosition).get("is_charge") + "") ? View.VISIBLE : View.GONE);

        String quarter_id = memberMapList.get(childPosition).get("quarter_id") + "";
        // After concatenation quarter_id is never null, so a null selectQuarterId leaves every row
        // in the black color.
        if (quarter_id.equals(selectQuarterId)) {
            holder.setTextColor(R.id.tv_item_activity_member, ResUtils.getColor(R.color.base_text_blue_color));
        } else {
            holder.setTextColor(R.id.tv_item_activity_member, ResUtils.getColor(R.color.base_text_black_color));
        }
        // A new listener is made on each bind so that it carries this row's position.
        holder.get(R.id.ll_crm_visit_doctor).setOnClickListener(new ActivityMemberAdapter$1(this, childPosition));
    }

    public void setSelectQuarterId(String selectQuarterId) {
        this.selectQuarterId = selectQuarterId;
        notifyDataChanged();
    }


}
