/*
 * Grouped-list adapter that shows hospitals as child rows and marks the row whose client_id
 * matches the stored clientId. bindData(data, clientId) replaces the list and the selection, then
 * refreshes. onBindChildViewHolder fills each row with its name, level, address and radio state.
 * It also attaches a listener that passes clicks to the callback given to setOnItemClickListener.
 * The one-argument bindData sets nothing and returns null.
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
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SelectHospitalAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    OnItemClickListener2 mOnItemClickListener2;
    private String clientId = "";

    public SelectHospitalAdapter(Context context) {
        super(context);
    }

    // 添加设置回调监听方法
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    @Override
    public <T> T bindData(T paramObject) {
        return null;
    }

    /**
     * 绑定二级选项 数据
     *
     * @param data
     * @param clientId
     */
    public <T> T bindData(T data, String clientId) {
        // This is an unchecked cast, so data must be an ArrayList of maps. A null data is accepted
        // and later counts as zero children.
        dataList = (ArrayList<Map<String, Object>>) data;
        this.clientId = clientId;
        notifyDataChanged();
        return null;
    }

    /**
     * 二级布局子类数量
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the size of the whole list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_select_hospital;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map data = dataList.get(childPosition);
        LinearLayout mll_item_view = holder.get(R.id.ll_item_view);
        IconTextView mIctv_crm_hospital_title = holder.get(R.id.ictv_crm_hospital_title);
        LinearLayout mLl_crm_select_hospital_field = holder.get(R.id.ll_crm_select_hospital_field);
        AppCompatRadioButton rb_item_simple_selector = holder.get(R.id.rb_item_simple_selector);
        mIctv_crm_hospital_title.setTextLeft("" + JsonUtils.getMapStr(data, "name"));
        String level = data.get("level") + "";
        // When the level is not empty, it follows the name in parentheses after four spaces; for
        // example, level 3 shows as "    (3)".
        if (StringUtil.isEmpty(level)) {
            mIctv_crm_hospital_title.setTextRight("");
        } else {
            mIctv_crm_hospital_title.setTextRight("    (" + level + ")");

        }
        // Recycled holders keep their child views, so the container is cleared first. Without
        // this, each bind would add another address row.
        mLl_crm_select_hospital_field.removeAllViews();
        View inflate = View.inflate(mContext, R.layout.item_widget_base_file_list_item3, null);
        TextView tv_item_crm_file_field = inflate.findViewById(R.id.tv_item_crm_file_field);
        TextView tv_item_crm_file_field_content = inflate.findViewById(R.id.tv_item_crm_file_field_content);
        tv_item_crm_file_field.setText(R.string.address_dot);
        // Location and address are joined directly, with no separator between them.
        tv_item_crm_file_field_content.setText(JsonUtils.getMapStr(data, "location") + JsonUtils.getMapStr(data, "address"));
        mLl_crm_select_hospital_field.addView(inflate);

        // A new listener is made on each bind and captures this row's position and map, so a
        // recycled holder reports the row it currently shows.
        mll_item_view.setOnClickListener(new SelectHospitalAdapter$1(this, childPosition, data));

        // Both sides are compared as strings. A row without client_id becomes "null" and so does
        // not match an ordinary id.
        boolean isSelect = (data.get("client_id") + "").equals(clientId);
        rb_item_simple_selector.setChecked(isSelect);
        // The radio button only shows state; disabling it leaves selection to the row click.
        rb_item_simple_selector.setEnabled(false);
        if (isSelect) {
            mll_item_view.setBackgroundResource(R.drawable.shape_base_bg_blue);
        } else {
            mll_item_view.setBackgroundResource(R.drawable.widget_ripple_bg);
        }
    }
}
