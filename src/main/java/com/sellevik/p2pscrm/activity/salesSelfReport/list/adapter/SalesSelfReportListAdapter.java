/*
 * Adapter for the sales self-report list. Each row shows the client name, goods, an approval badge
 * and one line per non-default custom field. The two-argument bindData stores the rows and field
 * titles, then refreshes. onBindChildViewHolder first builds a map from field id to value out of
 * the row's custom array, then walks titleList so values render in title order. Photo fields open
 * a preview through PhotoPreviewClickListener, and a tap on the row goes to listener2 through
 * ReportItemClickListener.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SalesSelfReportListAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private ArrayList<Map<String, Object>> titleList = new ArrayList<>();
    OnItemClickListener2 listener2;

    public SalesSelfReportListAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T dataList) {
        // Stores the list without refreshing; only the two-argument form also refreshes.
        this.dataList = (ArrayList<Map<String, Object>>) dataList;
        return null;
    }

    public <T> T bindData(T dataList, ArrayList<Map<String, Object>> titleList) {
        this.dataList = (ArrayList<Map<String, Object>>) dataList;
        this.titleList = titleList;
        // A null title list becomes empty, so rows render with no custom lines instead of failing
        // in the title loop.
        if (this.titleList == null) {
            this.titleList = new ArrayList<>();
        }
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(dataList);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_data_report;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        Map<String, Object> data = dataList.get(childPosition);
        ImageView iv = holder.get(R.id.iv_item_file_approval_status);
        TextView tvClient = holder.get(R.id.tv_client_name);
        TextView tvGoods = holder.get(R.id.tv_goods_name);
        LinearLayout llCustom = holder.get(R.id.ll_custom_field);
        tvClient.setText(JsonUtils.getMapStr(data, "client_name"));

        String approvalStatus = JsonUtils.getMapStr(data, "approval_status");
        tvGoods.setText(JsonUtils.getMapStr(data, "goods_dot"));
        // Reset to visible before the switch, because a reused holder may still be INVISIBLE from
        // a previous row.
        iv.setVisibility(View.VISIBLE);
        // Only statuses 1 and 3 get a badge. Any other value hides the icon with INVISIBLE, which
        // keeps its layout space.
        switch (approvalStatus) {
            case "1":  // 审批中
                Glide.with(mContext).load(R.drawable.icon_label_approval).into(iv);
                break;
            case "3":  // 已退回
                Glide.with(mContext).load(R.drawable.icon_label_approval_return).into(iv);
                break;
            default:
                iv.setVisibility(View.INVISIBLE);
                break;
        }


        String itemType;
        String itemName;
        String itemValue;
        ArrayList<Map<String, Object>> customData = JsonUtils.getArray(data, "custom");
        // Maps crm_template_field_id to the value to show, and a later entry with the same id
        // overwrites an earlier one. Type 9 stores a file list, taken from file_information if
        // that key exists and otherwise parsed from the custom_value JSON. Types 15 and 105 store
        // client_name, and all other types store custom_value.
        Map<String, Object> customHashMap = new LinkedHashMap<>();
        for (int i = 0; i < customData.size(); i++) {
            itemValue = JsonUtils.getMapStr(customData.get(i), "crm_template_field_id");
            itemName = JsonUtils.getMapStr(customData.get(i), "custom_value");
            itemType = JsonUtils.getMapStr(customData.get(i), "type");
            if ("9".equals(itemType)) {
                ArrayList<Map<String, Object>> filedData = new ArrayList<>();
                filedData = customData.get(i).containsKey("file_information") ? JsonUtils.getArray(customData.get(i), "file_information") : JsonUtils.jsonToList2(itemName);
                customHashMap.put(itemValue, filedData);
            } else if ("15".equals(itemType) || "105".equals(itemType)) {
                itemName = JsonUtils.getMapStr(customData.get(i), "client_name");
                customHashMap.put(itemValue, itemName);
            } else {
                customHashMap.put(itemValue, itemName);
            }
        }
        // Holders are recycled, so the old custom lines must be removed before this row's lines
        // are added.
        llCustom.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            // Titles flagged is_default 1 are skipped; any other value gets a line.
            if (!"1".equals(JsonUtils.getMapStr(titleList.get(i), "is_default"))) {
                View view = View.inflate(mContext, R.layout.item_custom_data_report, null);
                IconTextView ictvItem = view.findViewById(R.id.ictv_item_field);
                IconTextView ictvNext = view.findViewById(R.id.ictv_next);
                String customType = JsonUtils.getMapStr(titleList.get(i), "type");
                String customTitle = JsonUtils.getMapStr(titleList.get(i), "title");
                String customId = JsonUtils.getMapStr(titleList.get(i), "id");
                ictvItem.setTextLeft(customTitle + ":  ");
                ictvNext.setVisibility(View.GONE);

                if ("9".equals(customType)) {
                    // Example: a custom entry with field id 7, type 9 and two files, plus a title
                    // with id 7, type 9 and title Photos, renders "Photos:  " with a blue 2 and a
                    // visible arrow, and a tap previews both files. With no files, only the title
                    // is shown.
                    ArrayList<Map<String, Object>> photoModels = JsonUtils.getArray(customHashMap, customId);
                    if (photoModels.size() > 0) {
                        ictvNext.setVisibility(View.VISIBLE);
                        ictvItem.setTextRight("" + photoModels.size());
                        ictvItem.setTextRightColor(ResUtils.getColor(R.color.base_text_blue_color));
                        ictvItem.setOnClickListener(new PhotoPreviewClickListener(SalesSelfReportListAdapter.this, photoModels));
                    }
                } else {
                    ictvItem.setOnClickListener(null);
                    ictvItem.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
                    // Non-file fields show, in black, the string stored under this title's id.
                    ictvItem.setTextRight(JsonUtils.getMapStr(customHashMap, customId));
                }
                llCustom.addView(view);
            }

        }
        // A new listener on each bind captures this row's position and map.
        holder.get(R.id.ll_item).setOnClickListener(new ReportItemClickListener(SalesSelfReportListAdapter.this, childPosition, data));

    }
}
