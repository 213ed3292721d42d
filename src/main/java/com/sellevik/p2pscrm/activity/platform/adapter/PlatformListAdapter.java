/*
 * Binds rows of maps, each showing a class icon, name, optional level, address and a link
 * indicator, under a header that shows the text set by setHeadText. cls chooses the icon and
 * whether levels appear, isNoHeader hides the header, and a tap on a row hands its map to
 * onItemClickLister through ListItemClickListener.
 */
package com.sellevik.p2pscrm.activity.platform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class PlatformListAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Defaults to "2", so levels show unless setCls changes it; the value is read at bind time, so
     * a change affects only rows bound afterwards.
     */
    private String cls = "2";
    /**
     * False by default, so hasHeader reports a header for every group until isNoHeader(true) is
     * called.
     */
    private boolean isNoHeader;

    public PlatformListAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_platform_list;
    }

    @Override
    public boolean hasHeader(int i) {
        return !isNoHeader;
    }

    public void setCls(String val) {
        this.cls = val;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_platform_list_head;
    }

    private String text = "";

    public void setHeadText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);

        TextView tv = holder.get(R.id.tv_text);
        tv.setText(text);

        tv.setSelected(true);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        // Rows are taken from data by childPosition alone; groupPosition plays no part.
        final Map map = data.get(childPosition);
        ImageView imageView = baseViewHolder.get(R.id.iv_cls);

        ImageView iv_Status = baseViewHolder.get(R.id.icon_status);
        IconTextView tv_name = baseViewHolder.get(R.id.tv_name);
        TextView tv_address = baseViewHolder.get(R.id.tv_address);
        IconUtils.setClassIcon(imageView, cls, 0);
        Object name = map.get("name");
        tv_name.setTextLeft(name + "");
        // The level is shown, in brackets, only for cls "2" and only when present.
        if ("2".equals(cls)) {
            Object val = map.get("level");
            tv_name.setTextRight(StringUtil.isEmpty(val + "") ? "" : "(" + val + ")");
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("地址 : ");
        stringBuilder.append(map.get("address"));
        tv_address.setText(stringBuilder.toString());

        // is_link is compared as text, so an integer 1 or the string "1" shows the status icon,
        // and anything else, including a missing key, hides it.
        if ("1".equals(map.get("is_link") + "")) {
            iv_Status.setVisibility(View.VISIBLE);
        } else {
            iv_Status.setVisibility(View.GONE);

        }
        View linearLayout = baseViewHolder.get(R.id.ll_crm_item_select_client);
        // A fresh listener on every bind captures this row's map, so a recycled view reports the
        // map it was bound to last.
        linearLayout.setOnClickListener(new ListItemClickListener(this, map));

    }

    public void isNoHeader(boolean isNoHeader) {
        this.isNoHeader = isNoHeader;

    }


}
