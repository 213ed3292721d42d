/*
 * Shows one department card per map in a single group of a grouped list: avatar, department,
 * person and quarter, target, completion and a progress bar for the completion rate. Rows come in
 * through bindData and the unit through setMoneyType; each call redraws the list. Target and
 * completion values go through SalesDataActivity.getMoneyNum using moneyType and index_type. Card
 * taps reach listener through DepartmentClickListener.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.SalesDataActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class SalesDataDepartmentListAdapter extends BaseAdapter2 {

    /**
     * Package-private so DepartmentClickListener can read it on each tap. It may stay null, and
     * then taps do nothing.
     */
    OnItemClickListener2 listener;
    /**
     * bindData replaces this reference with the caller's list. If it is bound to null,
     * getChildrenCount reports 0 rows.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private String moneyType = "1";
    /**
     * Null until the two-argument bindData sets it. "1" selects the amount labels; any other
     * value, null included, selects the quantity labels.
     */
    private String index_type;

    public SalesDataDepartmentListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be an ArrayList of maps or null, or this throws
        // ClassCastException. index_type keeps its previous value.
        this.list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, String index_type) {
        this.list = (ArrayList<Map<String, Object>>) data;
        this.index_type = index_type;
        notifyDataChanged();
        return null;
    }

    /**
     * Changes the unit passed to getMoneyNum for every row; the redraw applies it to cards already
     * on screen.
     */
    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
        notifyDataChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group gets the same count, so groupPosition does not matter here.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.component_coverage_rate;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // 当前页面list
        Map mapPre = list.get(childPosition);
        // 设置卡片背景
        MaterialCardView cv_click = (MaterialCardView) holder.get(R.id.cv_click);
        // 当前的标题
        TextView tv_today_name = (TextView)holder.get(R.id.tv_today_name);
        // 季度标题
        TextView tv_today_quarter_name = (TextView)holder.get(R.id.tv_today_quarter_name);
        // 总目标金额
        TextView tv_total_name = (TextView)holder.get(R.id.tv_total_name);
        // 总完成金额
        TextView tv_sleep_name = holder.get(R.id.tv_sleep_name);
        // 总目标数量
        TextView tv_total_count = holder.get(R.id.tv_total_count);
        TextView tv_rate_color = holder.get(R.id.tv_rate_color);
        // 总完成数量
        TextView tv_client_count = holder.get(R.id.tv_client_count);
        // 完成率标题
        TextView tv_sleep_rate_name = holder.get(R.id.tv_sleep_rate_name);
        // 完成率
        TextView tv_rate = holder.get(R.id.tv_rate);

        QMUIRadiusImageView qmiv_crm_user_head_img = holder.get(R.id.qmiv_crm_user_head_img);
        ProgressBar progress_coverage = (ProgressBar) holder.get(R.id.progress_coverage);

        // 清理前部图标
        Drawable drawable = ResUtils.getResources().getDrawable(R.drawable.transparent);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_today_name.setCompoundDrawables(drawable, null, null, null);

        // 人员头像
        String img = mapPre.get("head_pic") + "";
        // 性别
        String gender = mapPre.get("gender") + "";
        qmiv_crm_user_head_img.setVisibility(View.VISIBLE);
        // 头像
        if (img != null && !img.startsWith("http")) {
            img = AppConfig.getCompanyUrl();
        }
        // 男女图片均设置
        RequestOptions errorOptions = new RequestOptions();
        // 按性别设置默认头像
        errorOptions.error(gender.equals("1") ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79);

        Glide.with(mContext).load(img).apply(errorOptions).into(qmiv_crm_user_head_img);

        // 标题
        tv_today_name.setText(mapPre.get("department_name") + "");
        // 季度标题
        tv_today_quarter_name.setText(mapPre.get("realname") + "   " + mapPre.get("quarter_name"));
        // 目标金额
        tv_total_name.setText("1".equals(index_type)?"目标金额：":"目标数量：");
        // 完成金额
        tv_sleep_name.setText("1".equals(index_type)?"完成金额：":"完成数量：");
        tv_sleep_rate_name.setText("完成率：");
        // 目标金额
        String index_number = mapPre.get("index_number") + "";
        // 完成金额
        String complete_number = mapPre.get("complete_number") + "";
        // 完成率
        String complate_rate = mapPre.get("complate_rate") + "";

        // 总目标金额or数量
        tv_total_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(index_number, moneyType, index_type)));
        tv_client_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(complete_number, moneyType, index_type)));
        // The rate is shown without its percent sign. For example, "85.5%" is shown as 85.5.
        tv_rate.setText(complate_rate.replace("%", ""));
        tv_rate.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        tv_rate_color.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        progress_coverage.setMax(100);
        progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_7));
        // The cast truncates toward zero against a max of 100. For example, "85.9%" gives progress
        // 85. A rate that is not a number, such as "null", throws NumberFormatException while the
        // row binds.
        progress_coverage.setProgress((int) Float.parseFloat(complate_rate.replace("%", "")));
        // A new listener is created on each bind, so a recycled card reports the position and map
        // of the row last bound to it.
        cv_click.setOnClickListener(new DepartmentClickListener(this, childPosition, mapPre));
    }
}
