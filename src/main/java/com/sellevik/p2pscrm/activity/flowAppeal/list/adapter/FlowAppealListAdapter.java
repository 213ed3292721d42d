/*
 * Binds a list of flow-appeal records, each a map, into rows for a grouped adapter. bindData swaps
 * in the whole list and refreshes. onBindChildViewHolder fills each row from its map: a code, five
 * labelled detail lines built as title/val maps and a status badge. It also attaches a
 * FlowAppealItemClickListener that later reads listener2 to report the tap.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlowAppealListAdapter extends BaseAdapter2 {

    /**
     * Holds every row. getChildrenCount ignores groupPosition, so each group reports the full size
     * of this list.
     */
    ArrayList<Map<String, Object>> list = new ArrayList<>();

    public FlowAppealListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: anything other than an ArrayList fails here with ClassCastException.
        // Null is accepted, and getChildrenCount then reports 0.
        list = (ArrayList) data;
        notifyDataChanged();
        // Always returns null; the data is only stored.
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list == null ? 0 : list.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_flow_appeal_list;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // childPosition indexes this list directly, so it must be below getChildrenCount.
        final Map item = list.get(childPosition);

        LinearLayout ll_item_content = holder.get(R.id.ll_item_content);

        ImageView iv_item_flow_status1 = holder.get(R.id.iv_item_flow_status1);

        holder.setText(R.id.tv_code, JsonUtils.getMapStr(item, "appeal_code"));

        // The list order fixes the display order of the five labelled lines: type, reason, person,
        // time and voucher count.
        List<Map<String, Object>> sub1Data = new ArrayList<Map<String, Object>>();
        sub1Data.add(fromMap("申诉类型", JsonUtils.getMapStr(item, "type_value")));
        sub1Data.add(fromMap("申诉原因", JsonUtils.getMapStr(item, "reason_text")));
        sub1Data.add(fromMap("申诉人", JsonUtils.getMapStr(item, "realname")));
        sub1Data.add(fromMap("申诉时间", JsonUtils.getMapStr(item, "create_time")));
        sub1Data.add(fromMap("申诉凭证", JsonUtils.getMapStr(item, "img_count")));

        // Holders are reused. Without clearing, each rebind would add five more lines to those
        // left from the previous row.
        ll_item_content.removeAllViews();
        for (int i = 0; i < sub1Data.size(); i++) {
            Map dataSub = sub1Data.get(i);
            View subView = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = (TextView) subView.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = (TextView) subView.findViewById(R.id.tv_item_crm_file_field_content);
            tv_item_crm_file_field.setText(JsonUtils.getMapStr(dataSub, "title"));
            tv_item_crm_file_field_content.setText(JsonUtils.getMapStr(dataSub, "val"));
            ll_item_content.addView(subView);
        }

        // Status 1 and 4 show the same icon, 2 and 3 have their own, and any other value falls to
        // default and hides the badge.
        int status = JsonUtils.getMapInt(item, "status");

        // Made visible first because a reused holder may still be GONE from an earlier row with an
        // unknown status.
        iv_item_flow_status1.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_appraol);
                break;
            case 2:
                iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_passed);
                break;
            case 3:
                iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_rejected);
                break;
            case 4:
                iv_item_flow_status1.setBackgroundResource(R.drawable.icon_label_appraol);
                break;
            default:
                iv_item_flow_status1.setVisibility(View.GONE);
                break;
        }

        // A new listener is made on every bind, so it carries this row's position and map, not
        // those of a reused holder.
        holder.get(R.id.ll_item).setOnClickListener(new FlowAppealItemClickListener(this,childPosition,item));

    }

    /**
     * Wraps one label and its value under the keys "title" and "val", which the loop above reads
     * back.
     */
    private Map<String, Object> fromMap(String title, String s) {
        Map<String, Object> data1Map = new LinkedHashMap<String, Object>();
        data1Map.put("title", title);
        data1Map.put("val", s);
        return data1Map;
    }

    /**
     * Package-private so FlowAppealItemClickListener can read it when a click arrives. It stays
     * null until setOnItemClickListener is called.
     */
    OnItemClickListener2 listener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }
}
