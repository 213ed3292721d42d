/*
 * Shows each map in the list as a card with a title text and a background image read from the map,
 * and forwards card taps to the registered item listener through ListItemClickListener, which
 * reads mOnItemClickListener2 and dataList at click time.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class AchievementListAdapter extends BaseAdapter2 {
    OnItemClickListener2 mOnItemClickListener2;
    ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    public AchievementListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Replaces the list and redraws; the argument must be an ArrayList of maps, or null for no
        // rows.
        dataList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_achievement_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int dataPosition) {

        ImageView iv_item_title = (ImageView) viewHolder.get(R.id.iv_item_title);

        TextView tv_item_title = (TextView) viewHolder.get(R.id.tv_item_title);
        tv_item_title.setText(JsonUtils.getMapStr(dataList.get(dataPosition), "title"));
        // title_pic must hold a drawable resource id as an integer.
        iv_item_title.setBackgroundResource(JsonUtils.getMapInt(dataList.get(dataPosition), "title_pic"));

        // The tap reaches mOnItemClickListener2 only after ListItemClickListener passes it through
        // the repeat-click throttle.
        viewHolder.get(R.id.cv_item_achievement).setOnClickListener(new ListItemClickListener(this, dataPosition));

    }
}
