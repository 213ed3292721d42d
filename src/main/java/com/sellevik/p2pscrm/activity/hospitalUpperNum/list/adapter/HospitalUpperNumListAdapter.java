/*
 * Supplies a grouped list with a header that shows how many records are held and one child row per
 * map in the bound list, with groupPosition ignored. bindData replaces the list and refreshes.
 * Each row shows name and level as its title, a status badge, and three label/value lines built on
 * every bind. A tap on the row goes through HospitalUpperNumItemClickListener, which calls the
 * listener set with setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter;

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
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class HospitalUpperNumListAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> mArrayList = new ArrayList<>();

    public HospitalUpperNumListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener2) {
        this.mOnItemClickListener2 = itemClickListener2;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be an ArrayList of maps. Null is accepted and hides the header
        // and all rows. The method always returns null.
        mArrayList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // The header only appears when there is at least one row; a null or empty list shows no
        // count.
        return mArrayList != null && mArrayList.size() > 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        TextView tvUpperNum  = (TextView) holder.get(R.id.tv_crm_total_file_num);
        // The count is the number of maps held; for example, 3 maps put 3 into the
        // total_file_format text.
        tvUpperNum.setText(ResUtils.formatString(R.string.total_file_format, mArrayList.size()));
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.layout_file_head2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_hospital_upper_num_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictvSccx = (IconTextView) holder.get(R.id.ictv_crm_upper_num_list_title);
        ImageView ivStatus = (ImageView) holder.get(R.id.iv_item_approval_status);
        LinearLayout llUpperNumList = (LinearLayout) holder.get(R.id.ll_crm_upper_num_list);
        final LinearLayout llUpperNum = (LinearLayout) holder.get(R.id.ll_item_hospital_upper_num_list);
        // Reset to visible before the switch because the default case hides it, and a recycled
        // holder would otherwise stay hidden.
        ivStatus.setVisibility(View.VISIBLE);

        // childPosition indexes the list directly and groupPosition is not used.
        Map<String, Object> map = mArrayList.get(childPosition);
        ictvSccx.setTextLeft(JsonUtils.getMapStr(map, "name"));
        String level = JsonUtils.getMapStr(map, "level");
        String status = JsonUtils.getMapStr(map, "status");

        // With no level the right text is cleared, so a recycled row does not keep the level of a
        // previous row.
        if (StringUtil.isNotEmpty(level)) {
            ictvSccx.setTextRight("(" + level + ")");
        } else {
            ictvSccx.setTextRight("");
        }
        // Status codes "2", "3" and "4" each pick a badge; any other value hides it.
        switch (status) {
            case "2":
                ivStatus.setImageResource(R.drawable.icon_label_approval);
                break;
            case "3":
                ivStatus.setImageResource(R.drawable.icon_label_approval_return);
                break;
            case "4":
                ivStatus.setImageResource(R.drawable.lab_close);
                break;
            default:
                ivStatus.setVisibility(View.GONE);
                break;
        }

        ArrayList<TextModel> rows = new ArrayList<TextModel>();
        rows.add(new TextModel("上量品种：", JsonUtils.getMapStr(map, "goods_name")));
        // Location and address are joined with no separator; for example, "A city" and "B road"
        // show as "A cityB road".
        rows.add(new TextModel("地址：", JsonUtils.getMapStr(map, "location") + JsonUtils.getMapStr(map, "address")));
        rows.add(new TextModel("负责人：", JsonUtils.getMapStr(map, "realname")));

        // Cleared first so that rebinding a recycled holder does not stack extra lines on top of
        // the old ones.
        llUpperNumList.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tvField = (TextView) view.findViewById(R.id.tv_item_crm_file_field);
            TextView tvFieldContent = (TextView) view.findViewById(R.id.tv_item_crm_file_field_content);
            tvField.setText(rows.get(i).getTitle());
            tvFieldContent.setText(rows.get(i).getSubTitle());
            llUpperNumList.addView(view);
        }

        // A new listener is made on each bind and captures this row's position and map, replacing
        // the one left by the holder's previous row.
        llUpperNum.setOnClickListener(new HospitalUpperNumItemClickListener(this, childPosition, map));
    }

    /**
     * Package-visible so the click listener can read it when a tap is handled; null means taps do
     * nothing.
     */
    OnItemClickListener2 mOnItemClickListener2;

}
