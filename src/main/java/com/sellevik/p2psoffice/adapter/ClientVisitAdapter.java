/*
 * Renders a visit ranking list. Each child row shows the client name, level, location, account and
 * quarter names and visit count from its map, plus a rank marker. The first three positions show
 * medal images and later ones show a numeric rank. Each row's clickable area gets a
 * ClientVisitClickListener that uses mContext to navigate to a detail screen.
 */
package com.sellevik.p2psoffice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 拜访排行适配器
 */
public class ClientVisitAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Kept as BaseActivity rather than Context because ClientVisitClickListener calls navigateTo
     * on it.
     */
    BaseActivity mContext;

    public ClientVisitAdapter(BaseActivity context, List<Map<String, Object>> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_client_visit;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Reads the data list held by MyBaseAdapter by child position, whatever the group.
        Map<String, Object> model = this.data.get(childPosition);
        ImageView img_position = holder.get(R.id.img_position);
        TextView tv_position = holder.get(R.id.tv_position);
        TextView tv_client_name = holder.get(R.id.tv_client_name);
        TextView tv_level = holder.get(R.id.tv_level);
        TextView tv_address = holder.get(R.id.tv_address);
        TextView tv_desc = holder.get(R.id.tv_desc);
        TextView tv_count = holder.get(R.id.tv_count);
        // Concatenating with an empty string shows a missing key as the text null rather than
        // throwing.
        tv_client_name.setText("" + model.get("client_name"));
        tv_level.setText("" + model.get("level"));
        tv_address.setText("" + model.get("location"));
        // A missing account or quarter name also prints as null, with the two values separated by
        // a space.
        tv_desc.setText(model.get("account_name") + " " + model.get("quarter_name"));
        tv_count.setText("" + model.get("count"));
        holder.get(R.id.ll_click_client).setOnClickListener(new ClientVisitClickListener(this, model));
        // Both rank views are set in every branch because holders are recycled, and a stale medal
        // or number would otherwise remain.
        if (childPosition == 0) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_first);
        } else if (childPosition == 1) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_second);
        } else if (childPosition == 2) {
            img_position.setVisibility(View.VISIBLE);
            tv_position.setVisibility(View.GONE);
            img_position.setImageResource(R.drawable.icon_third);
        } else {
            img_position.setVisibility(View.GONE);
            tv_position.setVisibility(View.VISIBLE);
            // Addition happens before string concatenation, so position 3 shows 4, not 31.
            tv_position.setText(childPosition + 1 + "");
        }
    }

}
