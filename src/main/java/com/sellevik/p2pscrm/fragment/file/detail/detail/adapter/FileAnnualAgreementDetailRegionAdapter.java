/*
 * Lists the regions or companies covered by an annual agreement, one row per map in the bound
 * list. bindData replaces the list and refreshes the adapter. getChildrenCount reports the list
 * size, or zero for null. onBindChildViewHolder shows a class label, company code and name for the
 * map at the child position and hides the row's header block.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class FileAnnualAgreementDetailRegionAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();

    public FileAnnualAgreementDetailRegionAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast; only the ArrayList type is checked at runtime, not the element type.
        goodsList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_item_annual_agreement_region;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                         int childPosition) {
        Map<String, Object> good = goodsList.get(childPosition);

        LinearLayout ll_item_order_goods_list_title = holder.get(R.id.ll_item_order_goods_list_title);            //标题头部
        LinearLayout ll_item_order_goods = holder.get(R.id.ll_item_order_goods);
        TextView tv_item_file_type = holder.get(R.id.tv_item_file_type);
        TextView tv_item_file_code = holder.get(R.id.tv_item_file_code);
        TextView tv_item_file_name = holder.get(R.id.tv_item_file_name);

        // The header is hidden on every bind since the layout carries both header and row content
        // and rows are recycled.
        ll_item_order_goods_list_title.setVisibility(View.GONE);
        ll_item_order_goods.setVisibility(View.VISIBLE);
        // The integer "cls" is turned into a string so IconUtils can look up its display name.
        tv_item_file_type.setText(IconUtils.getClsForName(JsonUtils.getMapInt(good, "cls")+""));
        tv_item_file_code.setText(JsonUtils.getMapStr(good, "company_code"));
        tv_item_file_name.setText(JsonUtils.getMapStr(good, "name"));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }
}
