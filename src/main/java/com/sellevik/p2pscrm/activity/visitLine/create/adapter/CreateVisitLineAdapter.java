/*
 * Adapter for the route's client list: every group reports all clients as its children and always
 * has a footer using the item_create_visit_line_footer layout. Each child row shows the client's
 * class icon, its name with an optional level, and a deduplicated location and address line. When
 * bound with from equal to "VisitLineDetail", the row's icon becomes a delete button that reports
 * its position to the listener set by the activity; otherwise the icon is hidden.
 */
package com.sellevik.p2pscrm.activity.visitLine.create.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CreateVisitLineAdapter extends BaseAdapter2 {

    /**
     * Replaced, not copied, on each bindData call, so later edits to the caller's list show here
     * after notifyDataChanged.
     */
    private ArrayList<Map<String,Object>> clients = new ArrayList<>();
    private String from;
    /**
     * Kept here instead of passed to the base class; only the delete icon calls it.
     */
    OnItemClickListener2 listener2;

    public CreateVisitLineAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // This overload keeps the previous from value; both overloads return null.
        clients = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data,String from) {
        clients = (ArrayList<Map<String, Object>>) data;
        this.from = from;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.item_create_visit_line_footer;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindFooterViewHolder(holder, groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list yields no rows, which leaves only the footer.
        return clients == null ? 0 : clients.size();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_visit_line;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Final so the click listener below can capture it.
        final Map<String, Object> data = clients.get(childPosition);

        Map<String,Object> client = data;
        IconTextView ictv_crm_visit_line_icon = holder.get(R.id.ictv_crm_visit_line_icon);
        IconUtils.setClassIcon(ictv_crm_visit_line_icon, JsonUtils.getMapStr(client,"cls"), 0);

        // Falls back to client_name when name is empty, so rows that use either key still show a
        // title.
        String client_name = JsonUtils.getMapStr(client,"name");
        if (StringUtil.isEmpty(client_name)) {
            client_name = JsonUtils.getMapStr(client,"client_name");
        }
        IconTextView ictv_crm_visit_line_title = holder.get(R.id.ictv_crm_visit_line_title);
        ictv_crm_visit_line_title.setTextLeft(client_name);
        String level = JsonUtils.getMapStr(client,"level");
        // The level is shown in brackets after the name, e.g. level A gives "(A)"; an empty level
        // clears the right text, so a recycled row shows none.
        if (StringUtil.isNotEmpty(level)) {
            ictv_crm_visit_line_title.setTextRight("(" + level + ")");
        } else {
            ictv_crm_visit_line_title.setTextRight("");
        }

        String canton = JsonUtils.getMapStr(client,"location");
        String address = JsonUtils.getMapStr(client,"address");
        // location and address are merged by StringUtil.addressDeduplication before they are
        // shown.
        holder.setText(R.id.tv_crm_visit_line_subtitle, StringUtil.addressDeduplication(canton, address));
        final IconTextView ictv_icon = holder.get(R.id.ictv_icon);
        // Edit mode only: tapping the icon passes the row index to listener2, and the activity
        // removes that index from both of its lists.
        if ("VisitLineDetail".equals(from)) {
            ictv_icon.setText(R.string.icon_del);
            ictv_icon.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
            ictv_icon.setOnClickListener(new View.OnClickListener() {
                @RepeatClick
                @Override
                public void onClick(View v) {
                    // childPosition is the index at bind time; the activity rebinds after each
                    // removal, so the remaining rows get fresh indices.
                    if (listener2 != null) listener2.onItemClick(v, childPosition, data);
                }
            });
        } else {
            ictv_icon.setVisibility(View.GONE);
        }
    }
}
