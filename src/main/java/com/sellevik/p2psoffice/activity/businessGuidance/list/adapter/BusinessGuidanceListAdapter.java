/*
 * Binds guidance rows into cards for the grouped base adapter, with each row being a map from the
 * list response. bindData stores the caller's list, and getChildrenCount sizes the rows from it.
 * onBindChildViewHolder fills each card and attaches a GuidanceItemClickListener that holds the
 * row's map and this adapter. That listener uses mBaseActivity for navigation.
 */
package com.sellevik.p2psoffice.activity.businessGuidance.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class BusinessGuidanceListAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> listAll = new ArrayList<>();
    /**
     * Cast from the constructor's context, so the adapter must be built with a BaseActivity; item
     * clicks navigate through it.
     */
    BaseActivity mBaseActivity;

    public BusinessGuidanceListAdapter(Context context) {
        super(context);
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T t) {
        // Keeps the caller's list object, not a copy, so the caller's later changes appear after
        // the next bind; the return value is always null.
        listAll = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero rows.
        return listAll == null ? 0 : listAll.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_business_guidance_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only childPosition picks the row; groupPosition plays no part.
        Map<String, Object> map = listAll.get(childPosition);

        MaterialCardView cardGuidanceItem = holder.get(R.id.mv_item_guidance);
        TextView tvTitle = holder.get(R.id.tv_item_guidance_title);
        ImageView tvStatus = holder.get(R.id.iv_item_guidance_list_item_progress);
        TextView tvRedDot = holder.get(R.id.tv_item_guidance_list_red_dot);
        TextView tvContent = holder.get(R.id.tv_item_guidance_list_content);
        TextView tvAccountRealname = holder.get(R.id.tv_item_guidance_list_username);
        TextView tvCreateTime = holder.get(R.id.tv_item_guidance_list_date);

        // 审批状态
        String strStatus = JsonUtils.getMapStr(map, "status");
        int flagStatus = -1;
        // Status strings become a label index, for example "2" gives 1 and the acceptance label;
        // any other value keeps -1 and falls to the empty drawable.
        switch (strStatus) {
            // 待处理 = 1
            case "1":
                flagStatus = 0;
                break;
            // 直属下级已接受
            case "2":
                flagStatus = 1;
                break;
            // 已转办 = 3
            case "3":
                flagStatus = 2;
                break;
        }
        switch (flagStatus) {
            // 进度标签
            case 0:
                tvStatus.setBackgroundResource(R.drawable.icon_label_guidance);
                break;
            case 1:
                tvStatus.setBackgroundResource(R.drawable.icon_label_acceptance);
                break;
            case 2:
                tvStatus.setBackgroundResource(R.drawable.icon_label_directed);
                break;
            default:
                tvStatus.setBackgroundResource(R.drawable.empty);
        }
        // 指导标题
        tvTitle.setText(JsonUtils.getMapStr(map, "title"));
        // 红点
        tvRedDot.setVisibility("1".equals(JsonUtils.getMapStr(map, "is_red")) ? View.VISIBLE : View.GONE);
        // 指导内容
        tvContent.setText(JsonUtils.getMapStr(map, "content"));
        // 联系人
        tvAccountRealname.setText(JsonUtils.getMapStr(map, "account_realname")
                + "   " + JsonUtils.getMapStr(map, "quarter_name"));
        // 创建时间
        tvCreateTime.setText(JsonUtils.getMapStr(map, "create_time"));

        // A fresh listener on each bind makes a click use the map of the row now shown in this
        // recycled holder.
        cardGuidanceItem.setOnClickListener(new GuidanceItemClickListener(this, map));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }
}
