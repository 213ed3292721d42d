/*
 * Shows warehouse records, one card per map row, reusing the qualification card layout. Each card
 * has a name title, an expiry badge and three label/value lines for contact person, phone and
 * address. The lines are inflated and added by hand on each bind, and the photo grid in each line
 * stays hidden.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.MapTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class FileWarehouseInfoAdapter extends BaseAdapter2 {

    /**
     * Rows from bindData; the same count is returned for every group, or 0 when it is null.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();

    public FileWarehouseInfoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Replaces the list and refreshes; returns null rather than the data.
        this.data = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int childPosition) {
        // Uses the same card layout as FileFirstBusinessAdapter, whose field container this
        // adapter fills.
        return R.layout.item_crm_file_first_business;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int grP, final int childP) {
        MapTextView tv_crm_hospital_title = holder.get(R.id.mtv_crm_hospital_title);
        ImageView tv_item_file_approval_status = holder.get(R.id.iv_item_file_approval_status);
        LinearLayout ll_item_field = holder.get(R.id.ll_item_field);

        final Map<String, Object> item = data.get(childP);

        final String mName = JsonUtils.getMapStr(item, "name");
        final String contactMan = JsonUtils.getMapStr(item, "contact_man");
        final String contactMobile = JsonUtils.getMapStr(item, "contact_mobile");
        final String provinceText = JsonUtils.getMapStr(item, "province_text");
        final String cityText = JsonUtils.getMapStr(item, "city_text");
        final String areaText = JsonUtils.getMapStr(item, "area_text");
        final String address = JsonUtils.getMapStr(item, "address");
        // A label of 1 shows the due-soon badge and 2 the expired one; any other value leaves the
        // badge invisible but still taking space.
        final int mLabel = JsonUtils.getMapInt(item, "label");

        // Set visible first because holders are reused and an earlier row may have hidden it.
        tv_item_file_approval_status.setVisibility(View.VISIBLE);
        switch (mLabel) {
            case 1:
                tv_item_file_approval_status.setImageResource(R.drawable.icon_label_due_soon);
                break;
            case 2:
                tv_item_file_approval_status.setImageResource(R.drawable.icon_label_expire);
                break;
            default:
                tv_item_file_approval_status.setVisibility(View.INVISIBLE);
                break;
        }

        tv_crm_hospital_title.setText(mName);
        // Cleared before adding, so a reused card does not gain three extra lines per bind.
        ll_item_field.removeAllViews();
        // Index i picks the line: 0 is the contact person, 1 the contact phone and 2 the address.
        for (int i = 0; i < 3; i++) {
            View itemFieldView = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = itemFieldView.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = itemFieldView.findViewById(R.id.tv_item_crm_file_field_content);
            P2PSRecyclerView prcl_item_visit_list_item_photo = itemFieldView.findViewById(R.id.prcl_item_visit_list_item_photo);

            // This card shows no photos, so each line's grid is hidden.
            prcl_item_visit_list_item_photo.setVisibility(View.GONE);

            if (i == 0) {
                tv_item_crm_file_field.setText("联系人：");
                tv_item_crm_file_field_content.setText(contactMan);
            }
            if (i == 1) {
                tv_item_crm_file_field.setText("联系电话：");
                tv_item_crm_file_field_content.setText(contactMobile);
            }
            if (i == 2) {
                tv_item_crm_file_field.setText("地址：");
                // Address parts are joined with no separator: P, C, A and X show as "PCAX".
                tv_item_crm_file_field_content.setText(provinceText + cityText + areaText + address);
            }

            ll_item_field.addView(itemFieldView);
        }

    }
}
