/*
 * Shows approval flow entries as icon tiles, each map in the bound list giving a tile its name and
 * icon. During binding, the id of any flow whose approval_flow_scene is 1 is remembered in
 * leaveId. Clicks go through OAListClickListener, which for scene 2 flows adds that remembered id
 * to the flow map before calling the item listener.
 */
package com.sellevik.p2pscrm.activity.oa.list.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class OAListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> flowList = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener2;

    /**
     * Set only while rows bind, so it holds the id of the most recently bound scene 1 tile and
     * stays empty until such a tile has been bound.
     */
    String leaveId = "";

    public OAListAdapter(Context context) {
        super(context);
    }


    /**
     * 设置item点击事件监听
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        this.flowList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        // Unlike FlowListAdapter, returns the data it was given.
        return data;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return flowList == null ? 0 : flowList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_comp_home_icon;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        Map map = flowList.get(childPosition);
        ImageView mIv = holder.get(R.id.iv_item_comp_home_icon_pic);
        TextView mTv = holder.get(R.id.tv_item_comp_homeicon_icon_title);


        mTv.setText(JsonUtils.getMapStr(map, "name"));
        mTv.setSelected(true);

        String approval_flow_scene = JsonUtils.getMapStr(map, "approval_flow_scene");
        String id = JsonUtils.getMapStr(map, "id");

        if ("1".equals(approval_flow_scene)) {
            // Read later by OAListClickListener, so a scene 2 tile clicked before any scene 1 tile
            // has bound passes an empty id.
            leaveId = id;
        }


        String icon_path = map.get("icon_path") + "";
        IconUtils.setUserHeadImg(mIv, JsonUtils.getMapStr(map, "gender") + "", icon_path);

        // A new listener is made on each bind, carrying this tile's scene, map and position.
        holder.get(R.id.ll_item_comp_home_icon).setOnClickListener(new OAListClickListener(this, approval_flow_scene, map, childPosition));
    }
}
