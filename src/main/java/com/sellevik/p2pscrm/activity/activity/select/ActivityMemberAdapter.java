/*
 * Lists member rows in a single-level grouped adapter, each row showing a letter header, an
 * avatar, the real name, the quarter with its department, and a checkbox. Selection is tracked two
 * ways: as quarter-id strings in selectQuarterList, which the owner shares through setSelectList,
 * and as a select flag written into each row map. A row click goes through
 * ActivityMemberAdapterClickListener, which updates both and calls notifyDataChanged so
 * onBindChildViewHolder redraws the checkboxes from the flags.
 */
package com.sellevik.p2pscrm.activity.activity.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class ActivityMemberAdapter extends BaseAdapter2 {

    private ArrayList<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
    private OnItemClickListener2 mOnItemClickListener2;
    /**
     * Index of the last clicked row, written by the click listener; -1 before any click.
     */
    int position = -1;
    /**
     * Row maps of rows selected by click, kept in step with selectQuarterList by the click
     * listener.
     */
    ArrayList<Map<String, Object>> mMaps = new ArrayList<>();
    public ActivityMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The caller's list is stored as is, so later changes by the caller show up on the next
        // redraw.
        list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        mOnItemClickListener2 = onItemClickListener2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count ignores groupPosition, and a null list yields no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_distribution_file_quarter;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout llCrmItemDistributionQuarter = (LinearLayout) holder.get(R.id.ll_crm_item_distribution_quarter);
        AppCompatCheckBox cbItemCrmTextMultiple = (AppCompatCheckBox) holder.get(R.id.cb_item_crm_text_multiple);
        cbItemCrmTextMultiple.setVisibility(View.VISIBLE);

        Map map = list.get(childPosition);
        // The header letter appears only on the first row of a run with the same initial. Pinyin
        // "li", "liu", "wang" show "L", "", "W", which relies on the list already being sorted by
        // pinyin.
        char firstLetter = letterAt(childPosition); //取拼音首字母
        if (childPosition > 0 && letterAt(childPosition - 1) == firstLetter) {
            holder.setText(R.id.tv_crm_distribution_letter, "");
        } else {
            holder.setText(R.id.tv_crm_distribution_letter, "" + firstLetter);
        }

        QMUIRadiusImageView qmivCrmDistributionHeadimg = (QMUIRadiusImageView) holder.get(R.id.qmiv_crm_distribution_headimg);
        // A missing head_pic becomes the text "null", which StringUtil.isEmpty treats as empty, so
        // the gender default head is used.
        if (StringUtil.isNotEmpty("" + map.get("head_pic"))) {
            Glide.with(mContext).load("" + map.get("head_pic")).into(qmivCrmDistributionHeadimg);
        } else {//没有头像 根据男女来设置默认头像
            if ("1".equals("" + map.get("gender"))) {
                Glide.with(mContext).load(R.drawable.img_head_woman).into(qmivCrmDistributionHeadimg);
            } else {
                // Any gender value other than "1", including a missing one, takes this image.
                Glide.with(mContext).load(R.drawable.img_head_woman_big_79).into(qmivCrmDistributionHeadimg);
            }
        }
        holder.setText(R.id.qmiv_crm_distribution_username, "" + map.get("realname"));

        String department_name = "" + map.get("department_name");
        String quarter_name = "" + map.get("quarter_name");
        // Both values pass through string concatenation, so a missing field shows as "null".
        String umpteenString = quarter_name + "   " + department_name;
        holder.setText(R.id.qmiv_crm_distribution_quarter, umpteenString);


        // The two click targets toggle the row the same way; each bind creates fresh listeners
        // that capture this row's index and map.
        holder.get(R.id.v_item_crm_userlist_click_view).setOnClickListener(new ActivityMemberAdapterClickListener(ActivityMemberAdapter.this, childPosition, map));
        holder.get(R.id.ll_crm_item_distribution_quarter).setOnClickListener(new ActivityMemberAdapterClickListener(ActivityMemberAdapter.this, childPosition, map));

        // This loop only ever sets the flag to SELECT, for ids preselected by the owner. Clearing
        // it is left to the click listener, which writes UNSELECT.
        if (selectQuarterList != null) {
            String quarterId = "" + map.get("quarter_id");
            for (int i = 0; i < selectQuarterList.size(); i++) {
                if (quarterId.equals(selectQuarterList.get(i))) {
                    map.put("select", BaseConstants.SELECT);
                }
            }
        }
        cbItemCrmTextMultiple.setChecked(BaseConstants.SELECT.equals("" + map.get("select")));
    }

    /**
     * Starts empty and is replaced, not copied, by setSelectList; the click listener adds and
     * removes ids here.
     */
    ArrayList<String> selectQuarterList = new ArrayList<>();

    public void setSelectList(ArrayList<String> selectQuarterList) {
        this.selectQuarterList = selectQuarterList;
    }

    public ArrayList<String> getSelectQuarterList() {
        return selectQuarterList;
    }

    public ArrayList<Map<String, Object>> getMaps() {
        return mMaps;
    }

    /**
     * Takes the first upper-cased character of the row's pinyin, or '0' when it is empty; it is
     * used only to compare neighbouring rows and to display the header.
     */
    private char letterAt(int position) {
        String letters = ("" + list.get(position).get("realname_pinyin")).toUpperCase();
        return StringUtil.isNotEmpty(letters) ? letters.charAt(0) : '0';
    }
}
