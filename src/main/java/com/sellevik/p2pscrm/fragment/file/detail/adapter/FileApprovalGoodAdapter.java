/*
 * Shows each goods entry of a client approval record as a before/after pair: the title line
 * carries the goods name and spec with the old name and quarter fields, and a second line carries
 * the target values. Rows come from the data list held by MyBaseAdapter.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 功能:档案 - 基本信息/客户审批记录列表详情 - 商品信息与默认信息
 */
public class FileApprovalGoodAdapter extends MyBaseAdapter<Map<String, Object>> {

    public FileApprovalGoodAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_crm_file_approval_info_default_item;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, int childPosition) {
        Map<String, Object> map = data.get(childPosition);
        TextView tv_crm_file_detail_title = baseViewHolder.get(R.id.tv_crm_file_detail_title);
        TextView tv_crm_file_approval_info_new_val = baseViewHolder.get(R.id.tv_crm_file_approval_info_new_val);
        // The comparison block is forced visible so both old and new values show.
        baseViewHolder.get(R.id.ll_compared_info).setVisibility(View.VISIBLE);
        String name_spec = ""+map.get("name_spec");//商品名称
        String goods_spec = ""+map.get("goods_spec");//商品规格
        // The spec is appended only when the name lacks it: name "X" with spec "10mg" becomes
        // "X10mg", while "X 10mg" stays as it is.
        if (!name_spec.contains(goods_spec)) {
            name_spec = name_spec+goods_spec;
        }
        // Missing keys appear as the text "null", since the values are joined by string
        // concatenation.
        tv_crm_file_detail_title.setText(name_spec+":" + map.get("old_realname")+" "+map.get("old_quarter_name")+" "+map.get("old_quarter_code"));
        tv_crm_file_approval_info_new_val.setText( map.get("target_realname")+" "+map.get("target_quarter_name")+" "+map.get("target_quarter_code"));
    }
}
