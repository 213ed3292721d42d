/*
 * Adapter for a single-group list of client rows. Each row shows a class icon, name, phone and
 * combined location and address, and highlights the row whose client_id equals the id passed to
 * bindData. Row taps are forwarded with the row's map to the listener set through
 * setOnItemClickListener. Only the two-argument bindData stores data.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelectAgentAdapter extends BaseAdapter2 {

    /**
     * Replaced by reference in bindData, so the caller's list is the one rendered.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private String clientId = "";

    public SelectAgentAdapter(Context context) {
        super(context);
    }
    OnItemClickListener2 mOnItemClickListener2;
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        mOnItemClickListener2 = onItemClickListener2;
    }
    /**
     * Ignores its argument; callers must use the two-argument overload.
     */
    @Override
    public <T> T bindData(T data) {
        return null;
    }

    public <T> T bindData(T data,  String clientId) {
        // data must be an ArrayList of row maps or the cast fails.
        this.dataList = (ArrayList<Map<String, Object>>) data;
        this.clientId = clientId;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The list forms the children of one group, so the row count is its size, or 0 when null.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_select_hospital;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final Map<String, Object> data = dataList.get(childPosition);
        LinearLayout ll_item_view = (LinearLayout) holder.get(R.id.ll_item_view);
        IconTextView ictv_crm_hospital_title = (IconTextView) holder.get(R.id.ictv_crm_hospital_title);
        LinearLayout ll_crm_select_hospital_field = (LinearLayout) holder.get(R.id.ll_crm_select_hospital_field);
        AppCompatRadioButton rb_item_simple_selector = (AppCompatRadioButton) holder.get(R.id.rb_item_simple_selector);
        P2PSTextView stv_item_crm_hospital_file_icon = (P2PSTextView) holder.get(R.id.stv_item_crm_hospital_file_icon);

        String name = "" + JsonUtils.getMapStr(data, "name");
        String mobile = "" + JsonUtils.getMapStr(data, "mobile");
        String location = "" + JsonUtils.getMapStr(data, "location");
        String address = "" + JsonUtils.getMapStr(data, "address");

        IconUtils.setClassIcon(stv_item_crm_hospital_file_icon,
                "" + JsonUtils.getMapStr(data, "cls"), 0);
        ictv_crm_hospital_title.setTextLeft(name);

        //填充字段：手机号、地址
        ll_crm_select_hospital_field.removeAllViews();
        // Two passes: 0 adds the phone row, 1 adds the address row, with location and address
        // joined without a separator.
        for (int i = 0; i < 2; i++) {
            View view = View.inflate(mContext, R.layout.item_widget_base_file_list_item2, null);
            TextView tv_item_crm_file_field = (TextView) view.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = (TextView) view.findViewById(R.id.tv_item_crm_file_field_content);
            if (i == 0){
                tv_item_crm_file_field.setText(R.string.phone_num_dot);
                tv_item_crm_file_field_content.setText(mobile);
                ll_crm_select_hospital_field.addView(view);
            }
            if (i == 1){
                tv_item_crm_file_field.setText(R.string.address_dot);
                tv_item_crm_file_field_content.setText(location + address);
                ll_crm_select_hospital_field.addView(view);
            }

        }
        //判断选中状态
        boolean isSelected = ("" + JsonUtils.getMapStr(data, "client_id")).equals(clientId);
        rb_item_simple_selector.setChecked(isSelected);
        // The radio button only shows state; disabling it stops it toggling itself so the row
        // listener handles the tap.
        rb_item_simple_selector.setEnabled(false);
        if (isSelected) {
            ll_item_view.setBackgroundResource(R.drawable.shape_base_bg_blue);
        } else {
            ll_item_view.setBackgroundResource(R.drawable.widget_ripple_bg);
        }
        // The listener is set on every bind because a recycled holder may now show a different
        // row.
        ll_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.onItemClick(v,childPosition,data);
                }
            }
        });
    }

}
