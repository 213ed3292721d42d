/*
 * Adapter that shows prescription records, each a map of fields, as a flat list of children in the
 * grouped base adapter. bindData swaps in the whole list and refreshes. onBindChildViewHolder
 * fills the title, a status badge and a varying set of label/value rows. It then attaches a
 * listener that passes the row index and map to whatever was set through setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.prescription.list.adapter;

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
import java.util.Arrays;
import java.util.Map;

public class PrescriptionListAdapter extends BaseAdapter2  {

    private ArrayList<Map<String, Object>> allDataList = new ArrayList<>();
    /**
     * Package-visible so the row click listener can read it at click time; it is null until
     * setOnItemClickListener is called.
     */
    OnItemClickListener2 listener2;

    public PrescriptionListAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: callers must pass an ArrayList of maps. The list is kept by reference,
        // not copied, and the method always returns null.
        allDataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(allDataList);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_prescription_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The child position is used directly as the list index, so the bound list must not shrink
        // between counting and binding.
        final Map<String, Object> fields = allDataList.get(childPosition);

        TextView tv_title = (TextView) holder.get(R.id.tv_title);
        ImageView iv_status = (ImageView) holder.get(R.id.iv_status);
        LinearLayout ll_item = (LinearLayout) holder.get(R.id.ll_item);

        tv_title.setText(JsonUtils.getMapStr(fields, "patient_name"));
        // Base labels in display order. Statuses "2" and "3" insert an extra label at index 1, so
        // status "2" gives four rows with the belong_name row second.
        ArrayList<String> strList = new ArrayList<>(Arrays.asList("处方单编码", "提交人", "提交时间"));

        String doctor_status = JsonUtils.getMapStr(fields, "status");
        switch (doctor_status) {
            case "1":
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setBackgroundResource(R.drawable.icon_label_approval);
                break;
            case "2":
                strList.add(1, "活动归属");
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setBackgroundResource(R.drawable.icon_label_unqualified_red);
                break;
            case "3":
                strList.add(1, "活动归属");
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setBackgroundResource(R.drawable.icon_label_qualified_blue);
                break;
            default:
                iv_status.setVisibility(View.GONE);
                break;
        }

        // Row views are recycled, so rows from an earlier binding must be removed first; otherwise
        // they would pile up.
        ll_item.removeAllViews();
        for (int i = 0; i < strList.size(); i++) {
            // Each label gets a freshly inflated row with no parent. The label gets a trailing
            // colon, and the value is chosen by matching the label to its map key.
            View sub_view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView item_crm_file_field = (TextView) sub_view.findViewById(R.id.tv_item_crm_file_field);
            TextView item_crm_file_field_content = (TextView) sub_view.findViewById(R.id.tv_item_crm_file_field_content);

            String label = strList.get(i);
            item_crm_file_field.setText(label + ":");

            if ("处方单编码".equals(label))
                item_crm_file_field_content.setText(JsonUtils.getMapStr(fields, "number"));

            if ("提交人".equals(label))
                item_crm_file_field_content.setText(JsonUtils.getMapStr(fields, "create_realname"));

            if ("提交时间".equals(label))
                item_crm_file_field_content.setText(JsonUtils.getMapStr(fields, "create_time"));

            if ("活动归属".equals(label))
                item_crm_file_field_content.setText(JsonUtils.getMapStr(fields, "belong_name"));

            ll_item.addView(sub_view);
        }

        // A new listener on each bind captures this row's position and map, so a recycled view
        // reports its current record.
        holder.get(R.id.ll_item_list).setOnClickListener(new PrescriptionListAdapter$1(this, childPosition, fields));
    }
}
