/*
 * Binds each map as a row with a name and a round avatar, and passes the row's map to the click
 * listener when the row is tapped. A head_pic is loaded with Glide. Without one, or while it loads
 * or when it fails, a built-in image chosen by gender is used instead.
 */
package com.sellevik.p2psoffice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.CircleImageView;

import java.util.List;
import java.util.Map;

public class MonthListAdapter extends MyBaseAdapter<Map<String, Object>> {


    public MonthListAdapter(Context ctx, List<Map<String, Object>> d) {
        super(ctx, d);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_month_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The entry is looked up by child position alone, ignoring the group position.
        final Map<String, Object> map = data.get(childPosition);

        TextView tv_top = holder.get(R.id.tv_top);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_desc = holder.get(R.id.tv_desc);

        tv_name.setText(map.get("realname") + "");


        CircleImageView img_top = holder.get(R.id.img_top);
        img_top.setVisibility(View.VISIBLE);
        // The avatar always shows, and the text in its place is always hidden.
        tv_top.setVisibility(View.GONE);


        // Gender is checked as text, so "1" picks one set of images and every other value,
        // including a missing key, picks the other.
        if (StringUtil.isEmpty(map.get("head_pic") + "")) {
            if ("1".equals(map.get("gender") + "")) {
                img_top.setImageResource(R.drawable.img_head_woman);
            } else {
                img_top.setImageResource(R.drawable.img_head_woman_75);
            }
        } else {
            String gender = map.get("gender") + "";
            // The fallback images used for a loaded picture are different from the ones used when
            // no picture is given.
            Glide.with(mContext).load(map.get("head_pic") + "").placeholder("1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).error("1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).into(img_top);

        }


        holder.get(R.id.ll_click_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickLister != null) {

                    // The map captured at this bind is the one passed, so a recycled view reports
                    // the entry it was last bound to.
                    onItemClickLister.setClick(map);
                }
            }
        });

    }


}
