/*
 * Shows a list of visit members as child rows, with a selection checkmark and sign status on each
 * row, and reports which members are selected. bindData takes a list of member maps and redraws.
 * Each row binds its member's name, avatar text and status icons. Tapping a row flips the "select"
 * value in that member's map, unless the member has signed in or left. getSelectData then collects
 * the selected maps. The maps themselves carry the selection state, and last_select_id records the
 * member most recently selected so that it can be placed last.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GroupVisitAdapter extends BaseAdapter {
    /**
     * The adapter keeps the caller's list and its maps, not copies, so the "select" values written
     * here are visible to whoever passed the list in.
     */
    ArrayList<Map<String, Object>> memberMapList = new ArrayList<>();
    /**
     * Set only when a row switches to selected, and not cleared when that row is deselected;
     * getSelectData also checks the select flag, so a stale id adds nothing.
     */
    String last_select_id = "";

    public GroupVisitAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T t) {
        // Stores the given object as the list by reference through an unchecked cast, and always
        // returns null.
        memberMapList = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list gives zero children, so an empty bind shows no rows.
        return memberMapList == null ? 0 : memberMapList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_activity_member;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        QMUIRadiusImageView headImgView = holder.get(R.id.qmiv_mine_user_head_img);
        TextView tvMem = holder.get(R.id.tv_item_visit_member);
        LinearLayout linearLayout = holder.get(R.id.ll_crm_visit_doctor);
        ImageView ivSelect = holder.get(R.id.iv_crm_select_status);
        tvMem.setVisibility(View.VISIBLE);
        headImgView.setBackgroundResource(R.drawable.shape_blue_circle);
        // String concatenation turns a missing key into the text "null". When StringUtil reports
        // the value empty, the row's map is given UNSELECT so later reads find a value.
        String isSelected = "" + memberMapList.get(childPosition).get("select");
        if (StringUtil.isEmpty(isSelected)) {
            memberMapList.get(childPosition).put("select", BaseConstants.UNSELECT);
            isSelected = "" + memberMapList.get(childPosition).get("select");
        }
        ivSelect.setBackgroundResource(R.drawable.icon_attendance_record_blue);
        ivSelect.setVisibility(BaseConstants.SELECT.equals(isSelected) ? View.VISIBLE : View.GONE);
        Map map = memberMapList.get(childPosition);
        // Both sign values are captured here, at bind time, and the click listener below reads
        // these captured copies.
        String isSign = "" + map.get("is_sign");
        String isSignLeave = "" + map.get("is_sign_leave");
        ImageView status = holder.get(R.id.iv_member_status);
        setHeadPicStatus(status, isSign, isSignLeave);

        String visitName = "" + memberMapList.get(childPosition).get("doctor_name");
        holder.setText(R.id.tv_item_activity_member, visitName);
        // The avatar shows only the last two characters; for example "abcd" shows "cd", while a
        // name of two characters or fewer is shown through checkVal.
        if (StringUtil.isNotEmpty(visitName) && visitName.length() > 2) {
            tvMem.setText(visitName.substring(visitName.length() - 2));
        } else {
            tvMem.setText(StringUtil.checkVal(visitName));
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @RepeatClick
            public void onClick(View v) {
                // members who already signed in or left can't be selected
                if ("1".equals(isSignLeave) || "1".equals(isSign)) {
                    memberMapList.get(childPosition).put("select", BaseConstants.UNSELECT);
                    return;
                }
                String isSelected = "" + memberMapList.get(childPosition).get("select");
                if (BaseConstants.SELECT.equals(isSelected)) {
                    memberMapList.get(childPosition).put("select", BaseConstants.UNSELECT);
                } else {
                    memberMapList.get(childPosition).put("select", BaseConstants.SELECT);
                    // The id is recorded only on selection, so getSelectData can move this member
                    // to the end.
                    last_select_id = JsonUtils.getMapStr(memberMapList.get(childPosition), "id");
                }
                // Redraws every row so that checkmarks match the updated maps.
                notifyDataChanged();
            }
        });
    }

    /**
     * Left empty, so a listener passed in is never called; row taps are handled only inside
     * onBindChildViewHolder.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    /**
     * Returns the selected members in list order, but moves the one whose id equals last_select_id
     * to the end; for example, with A, B and C selected and B chosen last, the result is A, C, B.
     */
    public ArrayList<Map<String, Object>> getSelectData() {
        ArrayList<Map<String, Object>> datList = new ArrayList<>();
        Map<String, Object> temp = new LinkedHashMap<>();
        for (int i = 0; i < memberMapList.size(); i++) {
            String isSelected = "" + memberMapList.get(i).get("select");
            // the most recently selected member is put at the end of the list
            if (JsonUtils.getMapStr(memberMapList.get(i), "id").equals(last_select_id)) {
                if (isSelected.equals(BaseConstants.SELECT)) {
                    // If several rows share that id, each selected one overwrites temp, so only
                    // the last of them is kept.
                    temp = memberMapList.get(i);
                }
            } else {
                if (isSelected.equals(BaseConstants.SELECT)) {
                    datList.add(memberMapList.get(i));
                }
            }
        }
        // temp begins as an empty map and is filled only by a selected member that matches
        // last_select_id; otherwise nothing is appended.
        if (temp.size() > 0) {
            datList.add(temp);
        }
        return datList;
    }

    /**
     * Shows the sign-in icon for is_sign 1 with is_sign_leave 0, and the sign-off icon when both
     * are 1. Every other pair is hidden, including "null" values from missing keys.
     */
    private void setHeadPicStatus(ImageView img, String isSign, String isSignLeave) {
        if ("1".equals(isSign) && "0".equals(isSignLeave)) {
            img.setBackgroundResource(R.drawable.icon_sign_in);
            img.setVisibility(View.VISIBLE);
        } else if ("1".equals(isSign) && "1".equals(isSignLeave)) {
            img.setBackgroundResource(R.drawable.icon_sign_off);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
