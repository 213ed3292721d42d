/*
 * Lists chart legend rows, each a colored marker and a name, and on a tap shows a bubble popup
 * under the row with that entry's name and rate. The two-argument bindData supplies both the rows
 * and a parallel color array indexed by row position. StatusClickListener routes each row tap,
 * after repeat-click throttling, back to showEditOrDelBubble with that row's map.
 */
package com.sellevik.p2pscrm.activity.achievement.list.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class AchievementProductChartAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    private PopupWindow popupWindow;

    /**
     * Color values passed to ResUtils.getColor, matched to rows by index, so it needs at least one
     * entry per row.
     */
    private String[] colors_arr;

    public AchievementProductChartAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

    /**
     * Both arguments are stored before the refresh, so the first bind already sees matching
     * colors.
     */
    public <T> T bindData(T data, String[] colors_arr) {
        this.data = (ArrayList<Map<String, Object>>) data;
        this.colors_arr = colors_arr;

        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_hospital_dev_finish_status;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int dataPosition) {
        Map<String, Object> statusMap = data.get(dataPosition);
        // An array shorter than the list throws here for the rows past its end.
        viewHolder.setTextColor(R.id.ictv_status_color, ResUtils.getColor(colors_arr[dataPosition]));
        viewHolder.setText(R.id.tv_status_text, JsonUtils.getMapStr(statusMap, "name"));

        viewHolder.get(R.id.ll_crm_achievement_pie_chart).setOnClickListener(new StatusClickListener(this, statusMap));

    }

    final void showEditOrDelBubble(final View anchor, Map<String, Object> statusMap) {
        try {
            View contentView = View.inflate(mContext, R.layout.layout_achievement_popup, null);
            final BubbleLayout bl = (BubbleLayout) contentView;

            // A new popup is built on each tap and replaces the earlier reference held in the
            // field.
            popupWindow = BubblePopupHelper.create(mContext, bl);

            TextView tv_pop_content = (TextView) bl.findViewById(R.id.tv_pop_content);

            String rate = JsonUtils.getMapStr(statusMap, "rate");

            // Text is the name, a space, the rate run through the ###0.00 pattern, and a percent
            // sign.
            tv_pop_content.setText(JsonUtils.getMapStr(statusMap, "name") + " " + StringUtil.formatThousands(rate, "###0.00") + "%");

            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int posX = location[0];

            // Puts the popup's top-left at the anchor's left edge and right under its bottom edge,
            // in window coordinates.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, posX, location[1] + anchor.getHeight());
        } catch (Exception ex) {
            // Any failure while inflating or showing is only logged, so a bad tap leaves no popup
            // instead of crashing the list.
            LogUtils.error(ex.getMessage());
        }
    }

}
