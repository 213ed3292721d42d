/*
 * Shows service-allow records as the child rows of one group, one row per map. bindData swaps in
 * the whole list and refreshes. onBindChildViewHolder reads label, client_name, region, name_dot
 * and create_time from the row's map, rebuilds the row's detail lines, and attaches a
 * ServiceAllowItemClickListener that reports clicks through mOnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class ServiceAllowListAdapter extends BaseAdapter2 {

    /**
     * 存储数据的集合
     */
    private ArrayList<Map<String,Object>> dataList = new ArrayList<>();
    /**
     * Package-visible so ServiceAllowItemClickListener can read it when a click happens; while it
     * is null, clicks are ignored.
     */
    OnItemClickListener2 mOnItemClickListener2;

    public ServiceAllowListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        this.mOnItemClickListener2 = onItemClickListener2;
    }

    @Override
    public <T extends Object> T bindData(T data){
        // The argument must be an ArrayList of maps, or this cast throws ClassCastException. The
        // list is kept by reference. A null argument makes getChildrenCount return zero.
        this.dataList = (ArrayList<Map<String,Object>>) data;
        notifyDataChanged();
        // Always returns null.
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_service_allow_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // childPosition indexes dataList directly; groupPosition is not used.
        final Map map = dataList.get(childPosition);
        LinearLayout ll_item_service_allow_list = (LinearLayout) holder.get(R.id.ll_item_service_allow_list);
        IconTextView ictv_crm_service_allow_list_title = (IconTextView) holder.get(R.id.ictv_crm_service_allow_list_title);
        ImageView iv_item_approval_status = (ImageView) holder.get(R.id.iv_item_approval_status);
        LinearLayout ll_crm_service_allow_list = (LinearLayout) holder.get(R.id.ll_crm_service_allow_list);

        iv_item_approval_status.setVisibility(View.VISIBLE);
        // Labels 1, 2 and 3 pick the in-progress, completed and close icons. Any other value
        // leaves whatever image the reused view already had.
        switch (JsonUtils.getMapStr(map, "label")){
            case "1":
                iv_item_approval_status.setImageResource(R.drawable.icon_label_in_progress);
                break;
            case "2":
                iv_item_approval_status.setImageResource(R.drawable.icon_label_completed);
                break;
            case "3":
                iv_item_approval_status.setImageResource(R.drawable.lab_close);
                break;
        }
        //设置标题
        ictv_crm_service_allow_list_title.setTextLeft(JsonUtils.getMapStr(map, "client_name"));
        ArrayList<TextModel> textModelList = new ArrayList<>();
        textModelList.add(new TextModel("意向服务区域：",JsonUtils.getMapStr(map, "region")));
        textModelList.add(new TextModel("意向品种：",JsonUtils.getMapStr(map, "name_dot")));
        textModelList.add(new TextModel("准入时间：",JsonUtils.getMapStr(map, "create_time")));
        // Holders are reused, so without this clear a rebind would append a second set of detail
        // lines.
        ll_crm_service_allow_list.removeAllViews();
        for (int i = 0; i < textModelList.size(); i++) {
            // Each TextModel becomes an inflated title/content pair, added in the order region,
            // varieties, entry time.
            View v = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = v.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = v.findViewById(R.id.tv_item_crm_file_field_content);
            tv_item_crm_file_field.setText(textModelList.get(i).getTitle());
            tv_item_crm_file_field_content.setText(textModelList.get(i).getSubTitle());
            ll_crm_service_allow_list.addView(v);
        }
        // A new listener is made on each bind, so a click reports the position and map this row
        // was last bound with.
        ll_item_service_allow_list.setOnClickListener(new ServiceAllowItemClickListener(this, childPosition, map));
    }
}
