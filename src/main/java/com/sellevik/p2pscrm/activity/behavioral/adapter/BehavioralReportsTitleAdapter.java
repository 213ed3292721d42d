/*
 * Shows the same report rows as a one-column list of titles, one scrolling text per row, and
 * forwards row clicks to a stored listener. bindData swaps the list and the mode together and
 * triggers a redraw. onBindChildViewHolder then picks the title field and decides whether the row
 * gets a click handler.
 */
package com.sellevik.p2pscrm.activity.behavioral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.ClickCheck;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 行为管理 - 行为报表
 */
public class BehavioralReportsTitleAdapter extends BaseAdapter2 {


    public BehavioralReportsTitleAdapter(Context context) {
        super(context);
    }

    ArrayList<Map<String, Object>> allList = new ArrayList<>();
    OnItemClickListener2 listener2;
    String module_int = "";

    @Override
    public <T> T bindData(T data) {
        allList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, String module_int) {
        this.module_int = module_int;
        allList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        // The listener is read only when a click happens, so one set after binding still receives
        // clicks, and null turns them off.
        this.listener2 = listener2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(allList);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        Map<String, Object> item = allList.get(childPosition);

        TextView textView = holder.get(R.id.tv_widget_list_ver_center_text);
        textView.setSingleLine();
        textView.setSelected(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // With module_int "3022700" the row shows doctor_name and gets no click handler; otherwise
        // it shows activity_title and is clickable.
        if ("3022700".equals(module_int)){
            textView.setText(JsonUtils.getMapStr(item, "doctor_name"));
        } else {
            textView.setText(JsonUtils.getMapStr(item, "activity_title"));
            // A new listener is made on every bind and captures this row's position and map, so
            // the callback receives the row as it was when it was bound.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @ClickCheck
                public void onClick(View view) {
                    if (listener2 != null) listener2.onItemClick(view, childPosition, item);
                }
            });
        }

    }
}
