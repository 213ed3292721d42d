/*
 * Shows one flat list of rows for the combat map detail screen, where each row is a map holding
 * title, content and optional count values. bindData replaces the list, and getChildrenCount
 * reports its size. Only rows that have a count get the arrow and a click listener. That listener
 * opens the next detail screen, sending the two ids set through setBattle_map_template_id plus the
 * row's own link id. The context must be a CombatMapDetailActivity, because clicks navigate
 * through it.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.CombatMapDetailActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class CombatMapDetailAdapter extends BaseAdapter2 {

    public CombatMapDetailAdapter(Context mContext) {
        super(mContext);
        // Any other kind of context throws ClassCastException here, and the row listeners need
        // this field to navigate.
        mCombatMapDetailActivity=(CombatMapDetailActivity) mContext;
    }

    ArrayList<Map<String, Object>> list=new ArrayList<>();

    CombatMapDetailActivity mCombatMapDetailActivity;

    @Override
    public <T> T bindData(T list) {
        // Unchecked cast: the argument must be an ArrayList of maps. A null argument is accepted
        // and gives zero children. The method always returns null.
        this.list = (ArrayList<Map<String, Object>>) list;
        notifyDataChanged();
        return null;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is not used, so every group reports the same size.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_combat_map_detail;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        LinearLayout llItemView = (LinearLayout) holder.get(R.id.ll_item_view);
        IconTextView ictvCrmItemNext = (IconTextView) holder.get(R.id.ictv_crm_item_next);
        IconTextView ictvCrmItemName = (IconTextView) holder.get(R.id.ictv_crm_item_name);
        IconTextView ictvCrmItemTitle = (IconTextView) holder.get(R.id.ictv_crm_item_title);

        // childPosition indexes the list directly, which holds as long as getChildrenCount returns
        // the list's size.
        Map<String, Object> listBena = list.get(childPosition);
        String battleMapTemplateLinkId=JsonUtils.getMapStr(listBena,"battle_map_template_link_id");
        ictvCrmItemTitle.setText(JsonUtils.getMapStr(listBena,"title"));
        ictvCrmItemName.setText(JsonUtils.getMapStr(listBena,"content"));
        // A count, when present, overwrites the content text set just above. For example, content
        // "A" with count "3" shows 3.
        if(listBena.containsKey("count")){
            ictvCrmItemName.setText(JsonUtils.getMapStr(listBena,"count"));
            ictvCrmItemNext.setVisibility(View.VISIBLE);
            // A new listener is built on each bind so that it captures this row's link id.
            llItemView.setOnClickListener(new CombatMapDetailAdapter$1(this, battleMapTemplateLinkId));
        }else {
            // INVISIBLE keeps the arrow's space so rows stay aligned. The click listener from a
            // recycled holder is cleared here.
            ictvCrmItemNext.setVisibility(View.INVISIBLE);
            llItemView.setOnClickListener(null);
        }


    }

    /**
     * Rows get their click listeners in onBindChildViewHolder, so a listener passed here is not
     * kept.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {

    }

    /**
     * These ids are shared by all rows and read by the click listeners at click time.
     */
    String battle_map_template_id,battle_map_content_id;

    public void setBattle_map_template_id(String battle_map_template_id, String battle_map_content_id) {
        this.battle_map_template_id=battle_map_template_id;
        this.battle_map_content_id=battle_map_content_id;

    }
}
