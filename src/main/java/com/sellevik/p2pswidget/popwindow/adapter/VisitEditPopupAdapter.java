/*
 * Shows the caller's list of visit maps as children, returning the list's size for any group
 * position. bindData keeps the list and notifies. Each bind builds a title whose shape depends on
 * cls, fills the date and executor through format strings, and toggles the assist mark. The remove
 * button only reports a position; this adapter never changes the list itself.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The visits picked for batch editing. Each row shows the client (the doctor for cls "5"), the
 * visit date and the executor, plus the assist mark when shown; the remove button reports the
 * row's position to the listener, which drops it.
 */
public class VisitEditPopupAdapter extends BaseAdapter {

    private ArrayList<Map<String, Object>> mVisitList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean isShowAssistIcon = true;

    public VisitEditPopupAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // No null guard here. getChildrenCount treats null as an empty list.
        mVisitList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setShowAssistIcon(boolean showAssistIcon) {
        this.isShowAssistIcon = showAssistIcon;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The same count is returned for every groupPosition.
        return mVisitList == null ? 0 : mVisitList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_visit_edit_popup_widget_core;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        Map<String, Object> visit = mVisitList.get(childPosition);
        String cls = JsonUtils.getMapStr(visit, "cls");
        String clientName = JsonUtils.getMapStr(visit, "client_name");
        IconUtils.setClassIcon(holder.get(R.id.iv_widget_core_visit_icon), cls, 0);

        String title;
        // cls "5": the doctor's name, then "(title standard)" when doctor_title is set, then two
        // spaces and the client. With no title this gives "Name  Client".
        if ("5".equals(cls)) {
            title = JsonUtils.getMapStr(visit, "doctor_name");
            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(visit, "doctor_title"))) {
                title += "(" + JsonUtils.getMapStr(visit, "doctor_title") + " " + JsonUtils.getMapStr(visit, "standard_name") + ")";
            }
            title += "  " + clientName;
        } else if ("6".equals(cls)) {
            title = clientName + "  " + JsonUtils.getMapStr(visit, "owner_company_name");
        } else {
            // Any other cls: the client, with the level in parentheses when the level is not
            // empty.
            title = clientName;
            if (StringUtil.isNotEmpty(JsonUtils.getMapStr(visit, "level"))) {
                title += "(" + JsonUtils.getMapStr(visit, "level") + ")";
            }
        }
        holder.setText(R.id.tv_widget_core_visit_title, title);
        holder.setText(R.id.tv_widget_core_visit_date,
                ResUtils.formatString(R.string.widget_core_visit_date, JsonUtils.getMapStr(visit, "real_visit_date")));
        holder.setText(R.id.tv_widget_core_visit_executor, ResUtils.formatString(R.string.widget_core_visit_executor,
                (JsonUtils.getMapStr(visit, "realname") + " " + JsonUtils.getMapStr(visit, "quarter_name")).trim()));
        // The mark shows only when the flag is on and is_own_assist equals 1.
        boolean assist = isShowAssistIcon && JsonUtils.getMapInt(visit, "is_own_assist") == 1;
        holder.setVisible(R.id.tv_widget_core_visit_assist, assist ? View.VISIBLE : View.GONE);

        holder.get(R.id.tv_widget_core_visit_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is captured at bind time. After the listener removes a row, the
                    // list must be rebound so later clicks report the current positions.
                    mOnItemClickListener.onItemClick(v, childPosition, new Bundle());
                }
            }
        });
    }
}
