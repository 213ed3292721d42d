/*
 * Renders flow records as selectable rows, one child row per record, in a grouped adapter.
 * bindData replaces the whole list. Each bind builds seven title/value lines from record fields
 * and tints the row by whether it has a flow_temp_id and whether it is selected. It then attaches
 * a FlowAppealSelectClickListener, which flips the record's select flag in place, calls listener2
 * and then notifyDataSetChanged. Selection state is therefore kept in the record maps themselves.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectFlowAppealAdapter extends BaseAdapter2 {
    /**
     * Package-visible so FlowAppealSelectClickListener can forward clicks. It stays null until
     * setOnItemClickListener is called, and until then clicks skip the callback.
     */
    OnItemClickListener2 listener2;
    ArrayList<Map<String,Object>> allList = new ArrayList<>();

    public SelectFlowAppealAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // An unchecked cast: passing something that is not an ArrayList fails with a
        // ClassCastException. Passing null is accepted, and getChildrenCount then reports 0. The
        // method always returns null.
        allList = (ArrayList<Map<String, Object>>) data;
        notifyDataSetChanged();
        return null;
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }

    @Override
    public int getChildrenCount(int group) {
        // The group index is ignored, so any group reports the whole list size as its child count.
        if (allList==null) return 0;
        return allList.size();
    }

    @Override
    public int getChildLayout(int group) {
        return R.layout.item_select_flow_appeal;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int group, int position) {
        // The record is picked by child position alone; the group index plays no part.
        final Map map = allList.get(position);
        LinearLayout ll_field = (LinearLayout)holder.get(R.id.ll_field);
        ImageView img_select = (ImageView)holder.get(R.id.img_select);
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        data.add(fromMap("上级供应商",JsonUtils.getMapStr(map,"superior_client_name")));
        data.add(fromMap("流向单位",JsonUtils.getMapStr(map,"client_name")));
        data.add(fromMap("日期",JsonUtils.getMapStr(map,"flow_date")));
        data.add(fromMap("产品名称",JsonUtils.getMapStr(map,"goods_name")));
        data.add(fromMap("产品规格",JsonUtils.getMapStr(map,"goods_spec")));
        data.add(fromMap("销售数量",JsonUtils.getMapStr(map,"purchase")));
        data.add(fromMap("单位",JsonUtils.getMapStr(map,"unit")));
        setItem(ll_field, data);


        final String select = JsonUtils.getMapStr(map, "select");

        // Records without a flow_temp_id get one fixed tint whatever their select value. Only
        // records that have one show the selected or white background.
        if (StringUtil.isEmpty(JsonUtils.getMapStr(map, "flow_temp_id"))){
            holder.get(R.id.rl_item).setBackgroundColor(Color.parseColor("#FFFAFA"));
        }else {
            if (select.equals(BaseConstants.SELECT)){
                holder.get(R.id.rl_item).setBackgroundColor(Color.parseColor("#F8FCFF"));
            }else {
                holder.get(R.id.rl_item).setBackgroundColor(Color.WHITE);
            }
        }

        if (select.equals(BaseConstants.SELECT)){
            img_select.setImageResource(R.drawable.icon_button_selection);
        }else {
            img_select.setImageResource(R.drawable.icon_button_unchecked);
        }

        // A new listener is created on each bind and captures this select value. After a toggle,
        // notifyDataSetChanged rebinds the row, so the replacement listener sees the flipped
        // value.
        holder.get(R.id.img_select).setOnClickListener(new FlowAppealSelectClickListener(this, select, map, position));
    }



    private void setItem(LinearLayout linearLayout, ArrayList<Map<String, Object>> list) {
        // Clearing first is needed because recycled holders keep their old children. Without it,
        // field lines from an earlier record would pile up under the new ones.
        linearLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            View view_item = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = view_item.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = view_item.findViewById(R.id.tv_item_crm_file_field_content);
            tv_item_crm_file_field.setText(JsonUtils.getMapStr(map, "title"));
            tv_item_crm_file_field_content.setText(JsonUtils.getMapStr(map, "val"));
            linearLayout.addView(view_item);
        }
    }
    /**
     * The LinkedHashMap keeps title before val, although setItem reads both by key.
     */
    private Map<String,Object> fromMap(String  title,String val ){
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title",title);
        data.put("val",val);
        return data;
    }

}
