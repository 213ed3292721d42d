/*
 * Renders approval candidate rows and tracks which ones are selected, in a map keyed by
 * quarter_id. The activity first supplies any earlier selection through setSelectQuarter, then the
 * rows and the selection mode through the two-argument bindData. Each row shows an avatar, a name
 * and "quarter (region)". A selected row is marked with a tick when optional_type is "1" and with
 * a checkbox otherwise. Taps edit the shared map, report it through the listener and redraw the
 * whole list.
 */
package com.sellevik.p2pscrm.activity.oa.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 审批人选择列表适配器
 */
public class SelectApprovalUserAdapter extends BaseAdapter2 {

    /**
     * Server rows; onBindChildViewHolder reads quarter_id, head_pic, gender, realname,
     * quarter_name and region_name from each map.
     */
    private ArrayList<Map<String, Object>> quarterList = new ArrayList<>();

    String optional_type;//选择类型 1单选 否则多选
    OnItemClickListener2 mOnItemClickListener2;

    /**
     * setSelectQuarter replaces this by reference, so the tap edits below also change the caller's
     * map.
     */
    Map<String, Object> selectQuarterMap = new HashMap<>();


    public SelectApprovalUserAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        this.mOnItemClickListener2 = onItemClickListener2;
    }

    @Override
    public <T> T bindData(T data) {
        // This form ignores its argument and loads nothing; rows are only loaded through the
        // two-argument bindData below.
        return null;
    }

    public <T> T bindData(T data, String optional_type) {
        this.optional_type = optional_type;
        // Unchecked cast of the caller's list. If data is null, getChildrenCount returns 0 and no
        // rows are drawn.
        this.quarterList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return quarterList == null ? 0 : quarterList.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_distribution_file_quarter;
    }

    public void setSelectQuarter(Map<String, Object> selectQuarterMap) {
        this.selectQuarterMap = selectQuarterMap;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> quarterMap = quarterList.get(childPosition);
        // Prefixing "" turns a missing id into the string "null", which is still usable as a map
        // key.
        String quarter_id = "" + quarterMap.get("quarter_id");

        holder.setVisible(R.id.tv_crm_distribution_letter, View.GONE);
        holder.setVisible(R.id.view_margin, View.INVISIBLE);
        LinearLayout mLlCrmItemDistributionQuarter = holder.get(R.id.ll_crm_item_distribution_quarter);
        QMUIRadiusImageView mQmiCrmHeadImg = holder.get(R.id.qmiv_crm_distribution_headimg);
        AppCompatCheckBox mCbItemCrmTextMultiple = holder.get(R.id.cb_item_crm_text_multiple);
        View mVItemCrmUserlistClickView = holder.get(R.id.v_item_crm_userlist_click_view);

        String head_pic = "" + quarterMap.get("head_pic");
        String mSex = "" + quarterMap.get("gender");
        // Gender "1" picks one default head image and any other value picks the other. The same
        // image serves as placeholder, load-error fallback and the picture for a non-URL head_pic.
        if (StringUtil.isUrl(head_pic)) {
            Glide.with(mContext).load(head_pic)
                    .placeholder(mSex.equals("1") ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                    .error(mSex.equals("1") ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79)
                    .into(mQmiCrmHeadImg);
        } else {
            mQmiCrmHeadImg.setImageResource(mSex.equals("1") ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79);
        }
        holder.setText(R.id.qmiv_crm_distribution_username, "" + quarterMap.get("realname"));
        // Both parts go through StringUtil.checkVal; for quarter "Sales" and region "North" the
        // text is "Sales  (North)".
        holder.setText(R.id.qmiv_crm_distribution_quarter, StringUtil.checkVal("" + quarterMap.get("quarter_name")) + "  (" + StringUtil.checkVal("" + quarterMap.get("region_name")) + ")");

        //是否选中
        if ("1".equals(optional_type)) {
            if (selectQuarterMap.containsKey(quarter_id)) {
                holder.setVisible(R.id.ictv_item_crm_text_single, View.VISIBLE);
                holder.setText(R.id.ictv_item_crm_text_single, R.string.icon_single_yes);
                mLlCrmItemDistributionQuarter.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
            } else {
                holder.setVisible(R.id.ictv_item_crm_text_single, View.GONE);
                mLlCrmItemDistributionQuarter.setBackgroundResource(R.drawable.widget_ripple_bg);
            }
        } else {
            mCbItemCrmTextMultiple.setVisibility(View.VISIBLE);
            if (selectQuarterMap.containsKey(quarter_id)) {
                mLlCrmItemDistributionQuarter.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
                mCbItemCrmTextMultiple.setChecked(true);
            } else {
                mLlCrmItemDistributionQuarter.setBackgroundResource(R.drawable.widget_ripple_bg);
                mCbItemCrmTextMultiple.setChecked(false);
            }
        }
        //-----点击监听-----
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps change neither the selection nor the display.
                if (mOnItemClickListener2 != null) {
                    if ("1".equals(optional_type)) {//单选
                        // Clearing first keeps at most one entry; tapping B after A leaves only B.
                        selectQuarterMap.clear();
                        selectQuarterMap.put(quarter_id, quarterMap);
                    } else {
                        //多选
                        if (selectQuarterMap.containsKey(quarter_id)) {
                            // In multi-select a tap toggles the row: an existing key is removed, a
                            // missing one is added.
                            JsonUtils.delMapElement(selectQuarterMap, quarter_id);
                        } else {
                            selectQuarterMap.put(quarter_id, quarterMap);
                        }
                    }
                    // Passes the map itself rather than a copy, so the activity's field ends up
                    // pointing at this same map.
                    mOnItemClickListener2.onItemClick(v, childPosition, selectQuarterMap);
                    // A full refresh is needed so that, in single mode, the row selected before is
                    // redrawn as unselected.
                    notifyDataChanged();//刷新当前列表
                }
            }
        };
        // The overlay view and the row layout share one listener, so tapping either one selects
        // the row in the same way.
        mVItemCrmUserlistClickView.setOnClickListener(onClickListener);
        mLlCrmItemDistributionQuarter.setOnClickListener(onClickListener);
    }

}
