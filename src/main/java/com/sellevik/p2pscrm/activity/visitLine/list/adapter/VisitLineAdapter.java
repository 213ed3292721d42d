/*
 * Adapter for the visit-line list. It keeps one flat group of row maps, counted by
 * getChildrenCount, and binds each map into item_visit_line with its class icon, title, optional
 * level and client count. The three-argument bindData also records where the list is shown from
 * and the current line id. When from is VisitList or CreateVisit, rows act as a picker and show a
 * check on the row whose line_id matches. Otherwise a long press goes to longlistener2. Taps on
 * every row go through VisitLineAdapter$1 to listener2.
 */
package com.sellevik.p2pscrm.activity.visitLine.list.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class VisitLineAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> list = new ArrayList<>();

    public VisitLineAdapter(Context context) {
        super(context);
    }

    //更新列表中的线路数据
    @Override
    public <T> T bindData(T lineList) {
        // Unchecked cast: a value that is not an ArrayList throws ClassCastException here, while
        // null is kept and makes getChildrenCount report 0. This overload leaves from and line_id
        // as they were.
        list = (ArrayList<Map<String, Object>>) lineList;
        notifyDataChanged();
        return null;
    }

    /**
     * Both start empty, so the equals checks in onBindChildViewHolder work before the
     * three-argument bindData is called; an empty from gives the long-press mode.
     */
    String from = "";
    String line_id = "";

    public <T> T bindData(T lineList, String from, String lineid) {
        list = (ArrayList<Map<String, Object>>) lineList;
        this.from = from;
        this.line_id = lineid;
        notifyDataChanged();
        return null;
    }

    OnItemClickListener2 listener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    private OnItemClickListener2 longlistener2;

    public void setOnItemLongClickListener(OnItemClickListener2 longlistener2) {
        this.longlistener2 = longlistener2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_visit_line;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // There is only one group, so childPosition indexes list directly and groupPosition is not
        // used.
        final Map map = list.get(childPosition);
        IconTextView icon = holder.get(R.id.ictv_icon);
        IconTextView ictv_crm_visit_line_icon = holder.get(R.id.ictv_crm_visit_line_icon);
        IconUtils.setClassIcon(ictv_crm_visit_line_icon, JsonUtils.getMapStr(map, "cls"), 0);
        ArrayList clientList = JsonUtils.getArray(map, "clientList");
        // A line with no clients gets the leads label background in place of the class icon,
        // which setClassIcon sets on every bind.
        if (clientList.size() == 0) {
            ictv_crm_visit_line_icon.setBackgroundResource(R.drawable.icon_label_leads);
        }
        IconTextView ictv_crm_visit_line_title = holder.get(R.id.ictv_crm_visit_line_title);
        ictv_crm_visit_line_title.setTextLeft(JsonUtils.getMapStr(map, "title"));
        String level = JsonUtils.getMapStr(map, "level");
        if (StringUtil.isNotEmpty(level))
            ictv_crm_visit_line_title.setTextRight("(" + level + ")");
        else
            ictv_crm_visit_line_title.setTextRight("");
        // For example, three clients show "共3家客户".
        holder.setText(R.id.tv_crm_visit_line_subtitle, "共" + clientList.size() + "家客户");
        boolean isSelect = false;
        if ("VisitList".equals(from) || "CreateVisit".equals(from)) {
            isSelect = true;
        }
        // A new listener is made on each bind and captures this row's childPosition and map, so a
        // recycled holder reports the row it was last bound to.
        holder.get(R.id.ll_item).setOnClickListener(new VisitLineAdapter$1(this, childPosition, map));
        if (!isSelect) {
            holder.get(R.id.ll_item).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longlistener2 != null)
                        longlistener2.onItemClick(v, childPosition, map);
                    // Returning true consumes the long press even when no long listener is set.
                    return true;
                }
            });
        } else {
            // Hidden first because holders are reused: without this, a recycled row could keep the
            // check of the row it showed before.
            icon.setVisibility(View.GONE);
            String l_id = JsonUtils.getMapStr(map, "line_id");
            // For example, with line_id "12", only the row whose map has line_id "12" shows the
            // blue check.
            if (line_id.equals(l_id)) {
                icon.setVisibility(View.VISIBLE);
                icon.setText(ResUtils.getString(R.string.icon_single_yes));
                icon.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            }
        }
    }
}
