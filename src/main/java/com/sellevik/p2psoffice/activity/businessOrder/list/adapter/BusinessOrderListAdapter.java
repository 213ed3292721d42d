/*
 * Shows business orders as rows in a grouped list, each with a title, three labelled fields and a
 * status badge. bindData stores the caller's list and refreshes; onBindChildViewHolder fills one
 * row per list entry and attaches an ItemClickListener that reports the row's index and map to the
 * listener set through setOnItemClickListener. That listener is kept in a package-visible field so
 * ItemClickListener can read it when a click arrives.
 */
package com.sellevik.p2psoffice.activity.businessOrder.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class BusinessOrderListAdapter extends BaseAdapter2 {

    /**
     * bindData replaces this reference with the caller's list, and rows are read from it by child
     * index.
     */
    ArrayList<Map<String, Object>> listPage = new ArrayList<>();
    /**
     * Package-private so ItemClickListener can read it at click time, which means a listener set
     * after binding still receives clicks.
     */
    OnItemClickListener2 mListener2;

    /**
     * Hold a reference to the Context
     *
     * @param context context used to inflate the item views
     */
    public BusinessOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 l) {
        mListener2 = l;
    }

    @Override
    public <T> T bindData(T mData) {
        // Unchecked cast: the data must be a list of maps, or a ClassCastException is raised here.
        // The method always returns null.
        this.listPage = (ArrayList<Map<String, Object>>) mData;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupIndex) {
        // Ignores groupIndex, so every group reports the full list size; a null list gives zero
        // rows.
        return listPage == null ? 0 : listPage.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_business_order_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupIndex, int childIndex) {
        final Map<String, Object> item = this.listPage.get(childIndex);
        RelativeLayout rlItemOfficeOrderList = (RelativeLayout) holder.get(R.id.rl_item_office_order_list);
        IconTextView ictvOfficeItemBusOrderTitle = (IconTextView) holder.get(R.id.ictv_office_item_bus_order_title);
        ImageView ivItemBusOrderStatus1 = (ImageView) holder.get(R.id.iv_item_bus_order_status1);
        ImageView ivItemBusOrderStatus2 = (ImageView) holder.get(R.id.iv_item_bus_order_status2);
        LinearLayout llOfficeItemBusOrderCustomField = (LinearLayout) holder.get(R.id.ll_office_item_bus_order_custom_field);

        ictvOfficeItemBusOrderTitle.setTextLeft(JsonUtils.getMapStr(item, "name"));
        // Row views are recycled, so the previous entry's field views must be removed or each
        // rebind would append three more.
        llOfficeItemBusOrderCustomField.removeAllViews();//自定义字段
        // LinkedTreeMap keeps insertion order, so fields always appear as order type, payment
        // method, then submit time.
        LinkedTreeMap<String, Object> fieldMap = new LinkedTreeMap();
        fieldMap.put("订单类型：", JsonUtils.getMapStr(item, "order_text"));
        fieldMap.put("付款方式：", JsonUtils.getMapStr(item, "pay_text"));
        fieldMap.put("提交时间：", JsonUtils.getMapStr(item, "create_time"));
        for (String key : fieldMap.keySet()) {
            View inflate = View.inflate(mContext, R.layout.widget_item_field_1, null);
            IconTextView ictvWidgetFieldTitle = inflate.findViewById(R.id.ictv_widget_field_title);
            IconTextView ictvWidgetFieldSubtitle = inflate.findViewById(R.id.ictv_widget_field_subtitle);
            ictvWidgetFieldTitle.setText(key);
            ictvWidgetFieldSubtitle.setText(fieldMap.get(key) + "");
            llOfficeItemBusOrderCustomField.addView(inflate);
        }
        String label = JsonUtils.getMapStr(item, "label");
        // The first status image is always hidden. The second is shown unless the label matches no
        // case; for example, label "3" shows the completed drawable and "5" hides the badge.
        ivItemBusOrderStatus1.setVisibility(View.GONE);
        ivItemBusOrderStatus2.setVisibility(View.VISIBLE);
        switch (label) {
            case "1":
                ivItemBusOrderStatus2.setBackgroundResource(R.drawable.label_examine);
                break;
            case "2":
                ivItemBusOrderStatus2.setBackgroundResource(R.drawable.label_under_review);
                break;
            case "3":
                ivItemBusOrderStatus2.setBackgroundResource(R.drawable.label_completed);
                break;
            case "4":
                ivItemBusOrderStatus2.setBackgroundResource(R.drawable.label_rejected);
                break;
            case "-1":
                ivItemBusOrderStatus2.setBackgroundResource(R.drawable.label_confirm);
                break;
            default://不显示
                ivItemBusOrderStatus2.setVisibility(View.GONE);
                break;
        }

        // A new listener is made on each bind, capturing the current childIndex and item map.
        rlItemOfficeOrderList.setOnClickListener(new ItemClickListener(this, childIndex, item));

    }

}
