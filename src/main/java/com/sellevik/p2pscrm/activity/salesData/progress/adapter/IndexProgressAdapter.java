/*
 * Shows one sales target card per map in a single group, using each row's target, sales and
 * completion-rate values. The owner passes in the list and a module code through bindData.
 * onBindChildViewHolder reads the row's map by childPosition and fills the card's labels, icon and
 * progress bar, with changes for two module codes. Each card gets a listener that forwards taps to
 * the callback stored by setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.salesData.progress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class IndexProgressAdapter extends BaseAdapter2 {

    /**
     * Rows of key-value maps, with one card per entry; a null list gives zero cards.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    /**
     * Module code that picks the card variant; it stays empty unless the two-argument bindData is
     * used.
     */
    private String module_int = "";

    public IndexProgressAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T list) {
        // This overload only replaces the list and does not call notifyDataChanged, so the caller
        // must refresh the view.
        allList = (ArrayList<Map<String, Object>>) list;
        return null;
    }

    /**
     * Stores both the list and the module code before refreshing, so the rebind sees the new
     * module code.
     */
    public <T> T bindData(T list, String module_int) {
        allList = (ArrayList<Map<String, Object>>) list;
        this.module_int = module_int;
        notifyDataChanged();
        return null;
    }

    OnItemClickListener2 listener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        this.listener2 = listener2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allList == null ? 0 : allList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.component_coverage_rate;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition);
        // childPosition indexes allList directly, which works because the adapter has only one
        // group.
        Map<String, Object> data = allList.get(childPosition);

        MaterialCardView cv_click = (MaterialCardView) holder.get(R.id.cv_click);
        TextView tv_today_name = (TextView) holder.get(R.id.tv_today_name);
        TextView tv_today_quarter_name = (TextView) holder.get(R.id.tv_today_quarter_name);
        TextView tv_total_name = (TextView) holder.get(R.id.tv_total_name);
        TextView tv_sleep_name = (TextView) holder.get(R.id.tv_sleep_name);
        TextView tv_total_count = (TextView) holder.get(R.id.tv_total_count);
        TextView tv_rate_color = (TextView) holder.get(R.id.tv_rate_color);
        TextView tv_today_quarter_name2 = (TextView) holder.get(R.id.tv_today_quarter_name2);
        TextView tv_client_count = (TextView) holder.get(R.id.tv_client_count);
        TextView tv_sleep_rate_name = (TextView) holder.get(R.id.tv_sleep_rate_name);
        TextView tv_rate = (TextView) holder.get(R.id.tv_rate);
        QMUIRadiusImageView qmiv_crm_user_head_img = (QMUIRadiusImageView) holder.get(R.id.qmiv_crm_user_head_img);
        ProgressBar progress_coverage = (ProgressBar) holder.get(R.id.progress_coverage);
        IconTextView ictv_item_icon = (IconTextView) holder.get(R.id.ictv_item_icon);


        // Cards are recycled, so both visibilities are reset on every bind instead of relying on
        // earlier state.
        tv_today_quarter_name2.setVisibility(View.VISIBLE);
        qmiv_crm_user_head_img.setVisibility(View.GONE);

        String realname = JsonUtils.getMapStr(data, "realname");
        String client_name = JsonUtils.getMapStr(data, "client_name");

        tv_today_name.setText(realname);
        tv_today_name.setCompoundDrawables(null, null, null, null);

        // Only module 3187000 writes quarter_code here; for other modules this view keeps whatever
        // text it already had.
        if ("3187000".equals(module_int)) {
            tv_today_quarter_name.setText(JsonUtils.getMapStr(data, "quarter_code"));
        }

        tv_total_name.setText("指标：");
        tv_total_count.setText(JsonUtils.getMapStr(data, "total_index_num"));

        tv_sleep_name.setText("销量：");

        // In module 3188000 the client name becomes the title and the rep's name moves into the
        // subtitle. For example, a row with client "A", rep "B", quarter "Q1" and department "D"
        // shows "A", then "B  Q1 D".
        if ("3188000".equals(module_int)) {
            // This branch sets the icon to visible but never hides it, so for other modules the
            // icon keeps its earlier visibility.
            ictv_item_icon.setVisibility(View.VISIBLE);
            IconUtils.setClassIcon(ictv_item_icon, JsonUtils.getMapStr(data, "cls"), 0);
            tv_today_name.setText(client_name);
            tv_today_quarter_name2.setText(realname + "  " + JsonUtils.getMapStr(data, "quarter_name") + " " + JsonUtils.getMapStr(data, "department_name"));
        } else {
            tv_today_quarter_name2.setText(JsonUtils.getMapStr(data, "quarter_name") + " " + JsonUtils.getMapStr(data, "department_name"));
        }

        tv_client_count.setText(JsonUtils.getMapStr(data, "total_complete_num"));

        tv_sleep_rate_name.setText("达成率");

        String total_complete_rate = JsonUtils.getMapStr(data, "total_complete_rate");
        tv_rate.setText(total_complete_rate);

        // The rate is read as a percentage on a 0–100 scale. For example, "85.6%" has the percent
        // sign removed, is parsed as 85.6 and is truncated to 85. Values above 100 are clamped to
        // the maximum by ProgressBar.
        progress_coverage.setMax(100);
        progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_7));
        progress_coverage.setProgress((int) StringUtil.parseFloat(total_complete_rate.replace("%", "")));

        // A new listener is set on each bind, so a recycled card always reports its current row's
        // map.
        cv_click.setOnClickListener(new IndexProgressAdapter$1(this, data));

    }
}
