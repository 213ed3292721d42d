/*
 * Shows the rows of the combat map list screen. Each row is a map with client name, owner name,
 * follow type, content id, quarter id and an action list. bindData replaces the list and
 * getChildrenCount reports its size. Each bind sets the follow-type label, rebuilds the action
 * lines, allows swiping only for the current quarter, and attaches three listeners. The row
 * listener opens the detail screen, and the two button listeners report follow type 2 or 3 to the
 * listener set with setOnFollowTypeClickListener. The context must be a CombatMapListActivity,
 * because the row listener navigates through it.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.CombatMapListActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Map;

public class CombatMapListAdapter extends BaseAdapter2 {

    public CombatMapListAdapter(Context mContext) {
        super(mContext);
        // Any other kind of context throws ClassCastException here, and the row listener needs
        // this field to navigate.
        mCombatMapListActivity=(CombatMapListActivity) mContext;
    }

    ArrayList<Map<String, Object>> list=new ArrayList<>();

    CombatMapListActivity mCombatMapListActivity;
    @Override
    public <T> T bindData(T list) {
        // Unchecked cast: the argument must be an ArrayList of maps. A null argument gives zero
        // children, and the method always returns null.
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
        return R.layout.item_combat_map_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // childPosition indexes the list directly, which holds as long as getChildrenCount returns
        // the list's size.
        Map<String,Object> listBena=list.get(childPosition);

        IconTextView ictvItemVisitTitle=(IconTextView)holder.get(R.id.ictv_item_visit_list_item_title);
        LinearLayout llIitem_list_item_field=(LinearLayout)holder.get(R.id.ll_item_list_item_field);
        SwipeMenuLayout swItemView=(SwipeMenuLayout)holder.get(R.id.sw_item_view);
        LinearLayout llItemView=(LinearLayout)holder.get(R.id.ll_item_view);
        ImageView ivItemListItemProgress=(ImageView)holder.get(R.id.iv_item_list_item_progress);
        TextView tvItemRealname=(TextView)holder.get(R.id.tv_item_realname);
        Button btnFollowType2=(Button)holder.get(R.id.btn_follow_type2);
        Button btnFollowType3=(Button)holder.get(R.id.btn_follow_type3);

        ictvItemVisitTitle.setText(JsonUtils.getMapStr(listBena,"client_name"));
        tvItemRealname.setText(JsonUtils.getMapStr(listBena,"realname"));
        String followType=JsonUtils.getMapStr(listBena,"follow_type");
        String battleMapContentId=JsonUtils.getMapStr(listBena,"battle_map_content_id");

        // Reset to VISIBLE first, because a recycled holder may have been set to GONE by an
        // earlier row.
        ivItemListItemProgress.setVisibility(View.VISIBLE);
        // "2" and "3" each pick a label image, and any other value hides the label.
        if("2".equals(followType)){
            ivItemListItemProgress.setBackgroundResource(R.drawable.icon_label_follow);
        }else if("3".equals(followType)){
            ivItemListItemProgress.setBackgroundResource(R.drawable.icon_label_solve);
        }else {
            ivItemListItemProgress.setVisibility(View.GONE);
        }

        // Assumes the stored value is an ArrayList of Strings. Any other type throws
        // ClassCastException here or at the String cast below.
        ArrayList contentList= (ArrayList) listBena.get("contentList");
        // A missing or zero-length list is replaced by a single placeholder line, so the field
        // never stays blank.
        if(contentList==null||contentList.size()==0){
            contentList=new ArrayList<>();
            contentList.add("暂无行动建议，请查看明细");
        }
        // Cleared first so that a recycled holder does not keep the previous row's lines.
        llIitem_list_item_field.removeAllViews();
        for (int i=0;i<contentList.size();i++){
            // One line view is inflated for every entry on every bind.
            View itemView=View.inflate(mContext,R.layout.widget_item_text_ver_center3,null);
            TextView tvWidgetListVerCenterText=(TextView) itemView.findViewById(R.id.tv_widget_list_ver_center_text);
            tvWidgetListVerCenterText.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
            tvWidgetListVerCenterText.setText(StringUtil.checkVal((String) contentList.get(i)));
            llIitem_list_item_field.addView(itemView);
        }
        String quarterId= JsonUtils.getMapStr(listBena,"quarter_id");

        //滑动
        swItemView.setIos(true);
        // Swiping is allowed only when the row's quarter_id equals the current quarter from
        // AppConfig. A null from getQuarterId would throw NullPointerException here.
        if(AppConfig.getQuarterId().equals(quarterId)){
            swItemView.setSwipeEnable(true);
        }else {
            swItemView.setSwipeEnable(false);
        }
        // New listeners are built on each bind so that they capture this row's content id,
        // replacing those left by a recycled holder.
        llItemView.setOnClickListener(new CombatMapListAdapter$1(this, battleMapContentId));

        btnFollowType2.setOnClickListener(new CombatMapListAdapter$2(this, battleMapContentId));
        btnFollowType3.setOnClickListener(new CombatMapListAdapter$3(this, battleMapContentId));
    }

    /**
     * Follow-type clicks go through setOnFollowTypeClickListener instead, so a listener passed
     * here is not kept.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {

    }

    /**
     * Read by the two button listeners at click time. When it is null, their clicks do nothing.
     */
    OnItemClickListener mOnItemClickListener;

    public void setOnFollowTypeClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener;
    }

    /**
     * Read by the row listener at click time and sent as battle_map_template_id.
     */
    String battle_map_template_id;

    public void setBattle_map_template_id(String battle_map_template_id) {
        this.battle_map_template_id=battle_map_template_id;
    }
}
