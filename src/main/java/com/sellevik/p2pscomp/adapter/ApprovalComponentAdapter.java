/*
 * Adapter that shows approval entries, one map per row, as a title and a submitter line. Tapping a
 * row's ll_click_approve area hands that row's map, via ApprovalItemClickListener, to the
 * adapter's onItemClickLister.
 */
package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.List;
import java.util.Map;

public class ApprovalComponentAdapter extends MyBaseAdapter<Map<String,Object>> {
    public ApprovalComponentAdapter(Context context, List<Map<String,Object>> data) {
        super(context, data);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_approval;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows come from the base class's data list by childPosition; groupPosition is not used.
        Map listItem = data.get(childPosition);
        TextView tvTitle =   holder.get(R.id.tv_title);
        TextView tvDesc =   holder.get(R.id.tv_desc);
        tvTitle.setText(""+ JsonUtils.getMapStr(listItem,"content"));
        // Builds "提交人:" (submitter) followed by realname, a space and quarter_name, each read with
        // JsonUtils.getMapStr.
        tvDesc.setText("提交人:"+JsonUtils.getMapStr(listItem, "realname") + " " + JsonUtils.getMapStr(listItem, "quarter_name"));
        holder.get(R.id.ll_click_approve).setOnClickListener(new ApprovalItemClickListener(ApprovalComponentAdapter.this,listItem));
    }
}
