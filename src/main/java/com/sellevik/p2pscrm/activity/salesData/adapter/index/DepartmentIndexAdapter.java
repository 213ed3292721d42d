/*
 * Turns a list of per-department sales-target rows into cards inside a grouped adapter, one card
 * per row map. bindData replaces the list and refreshes, getChildrenCount and getChildLayout size
 * and lay out each group from it, and onBindChildViewHolder fills a card from one row: name,
 * person, head image, target and achieved values, achievement rate and a capped progress bar.
 * Values pass through SalesDataActivity.getMoneyNum using the unit settings from setMoneyType,
 * which refreshes by itself. firstIsTotal does not refresh, so it should be set before data is
 * bound.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter.index;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.index.SalesDataActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class DepartmentIndexAdapter extends BaseAdapter2 {
    /**
     * Receives the card view, the child position and that row's map on click; while null, clicks
     * do nothing.
     */
    OnItemClickListener2 listener;

    public DepartmentIndexAdapter(Context context) {
        super(context);
    }

    /**
     * Replaced as a whole by bindData; it becomes null if bindData is given null, a case
     * getChildrenCount allows for.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: a non-null value that is not an ArrayList throws ClassCastException
        // here. The method always returns null.
        list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    /**
     * When true, row 0 gets the highlighted total styling and row 1 shows the department title.
     */
    private boolean first_is_total = false;

    public void firstIsTotal(boolean first_is_total) {
        this.first_is_total = first_is_total;
    }

    @Override
    public int getChildrenCount(int parentPosition) {
        // parentPosition is ignored, so the count is the list size for every group, or 0 while the
        // list is null.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int childPosition) {
        return R.layout.component_coverage_rate;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int parentPosition, final int childPosition) {
        // Safe indexing relies on childPosition staying below the size reported by
        // getChildrenCount.
        final Map<String, Object> result = list.get(childPosition);

        MaterialCardView cv_click = (MaterialCardView) holder.get(R.id.cv_click);
        QMUIRadiusImageView qmiv_crm_user_head_img = (QMUIRadiusImageView) holder.get(R.id.qmiv_crm_user_head_img);
        TextView tv_department_title = (TextView) holder.get(R.id.tv_department_title);


        TextView tv_today_name = (TextView) holder.get(R.id.tv_today_name);
        TextView tv_today_quarter_name = (TextView) holder.get(R.id.tv_today_quarter_name);

        TextView tv_total_name = (TextView) holder.get(R.id.tv_total_name);
        TextView tv_total_count = (TextView) holder.get(R.id.tv_total_count);

        TextView tv_rate = (TextView) holder.get(R.id.tv_rate);
        TextView tv_rate_color = (TextView) holder.get(R.id.tv_rate_color);
        ImageView img_dot = (ImageView) holder.get(R.id.img_dot);

        TextView tv_sleep_name = (TextView) holder.get(R.id.tv_sleep_name);
        TextView tv_client_count = (TextView) holder.get(R.id.tv_client_count);
        TextView tv_sleep_rate_name = (TextView) holder.get(R.id.tv_sleep_rate_name);

        ProgressBar progress_coverage = (ProgressBar) holder.get(R.id.progress_coverage);

        // Resets the rate colour, dot and progress drawable before the branch, because a reused
        // holder may still carry the total row's yellow styling.
        tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
        img_dot.setImageResource(R.drawable.icon_dot_blue);
        progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_2));

        // Example with first_is_total true: position 0 gets a left-to-right gradient between the
        // two colours with yellow accents; position 1 shows the title and uses blue_base; position
        // 2 and later hide the title. With first_is_total false, every row takes the last branch.
        if (first_is_total && childPosition == 0) {
            cv_click.setBackground(new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {
                            ResUtils.getColor("#55A2FF"),
                            ResUtils.getColor("#7ACEFF") }));
            tv_rate.setTextColor(ResUtils.getColor(R.color.base_text_yellow_color));
            img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_yellow);
            progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_10));
        } else if (first_is_total && childPosition == 1) {
            tv_department_title.setVisibility(View.VISIBLE);
            cv_click.setCardBackgroundColor(ResUtils.getColor(R.color.white));
            tv_rate.setTextColor(ResUtils.getColor(R.color.blue_base));
        } else {
            tv_department_title.setVisibility(View.GONE);
            cv_click.setCardBackgroundColor(ResUtils.getColor(R.color.white));
        }

        // All row fields are read through JsonUtils; the achievement figures come from the nested
        // "sale_index" map, not from the row itself.
        String head_pic = JsonUtils.getMapStr(result, "head_pic");
        String gender = JsonUtils.getMapStr(result, "gender");

        String Name = JsonUtils.getMapStr(result, "department_name");
        String person_name = JsonUtils.getMapStr(result, "realname");
        String quarter_name = JsonUtils.getMapStr(result, "quarter_name");
        Map<String, Object> saleIndex = JsonUtils.getMap(result, "sale_index");

        qmiv_crm_user_head_img.setVisibility(View.VISIBLE);
        IconUtils.setUserHeadImg(qmiv_crm_user_head_img, gender, head_pic, false);

        tv_today_name.setText(Name);
        // Clears any left, top, right and bottom drawables on the name view so that none remain
        // from an earlier bind.
        tv_today_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Person name and quarter name are joined with two spaces into one line.
        tv_today_quarter_name.setText(person_name + "  " + quarter_name);

        // index_type "1" selects amount labels; any other value selects quantity labels.
        tv_total_name.setText("1".equals(index_type) ? "指标金额：" : "指标量：");
        // String concatenation turns a missing "year_index" into the text "null" before
        // getMoneyNum formats it with moneyType and index_type.
        tv_total_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(saleIndex.get("year_index") + "", moneyType, index_type)));

        tv_sleep_name.setText("1".equals(index_type) ? "达成金额：" : "达成量：");
        tv_client_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(saleIndex.get("year_finish") + "", moneyType, index_type)));
        setTextSize(tv_total_count);
        setTextSize(tv_client_count);

        tv_sleep_rate_name.setText("达成率");
        String month_coverage = JsonUtils.getMapStr(saleIndex, "year_rate");
        tv_rate.setText(StringUtil.checkVal3(month_coverage));
        tv_rate_color.setVisibility(View.GONE);


        progress_coverage.setMax(100);
        // The percent sign is stripped before parsing. For example, "85.6%" gives 85.6, which
        // truncates to 85; "130%" gives 130, which is capped to the bar maximum of 100.
        double percent = StringUtil.parseFloat(month_coverage.replace("%", ""));
        int progress = Math.min((int) percent, 100);
        progress_coverage.setProgress(progress);


        // The listener is read when the card is clicked, not when it is bound, so setting it later
        // still takes effect on cards already shown.
        cv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, childPosition, result);
                }
            }
        });
    }

    /**
     * Chooses the rate colour, dot icon and progress drawable from cls parsed as an int. Cases 2
     * and 5 and the default share the blue style, cases 1 and 3 share the green dot, and case 4
     * and case 9 each use their own violet dot.
     */
    private void setColor(ProgressBar progress_coverage, TextView tv_rate, ImageView img_dot) {
        switch (StringUtil.parseInt(cls)) {
            case 1:
                tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_green));
                img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_green);
                progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_1));
                break;
            case 2:
                tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue);
                progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_2));
                break;
            case 3:
                tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_dark_green));
                img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_green);
                progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_3));
                break;
            case 4:
                tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_purple));
                img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_violet);
                progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_6));
                break;
            case 5:
                tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue);
                progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_2));
                break;
            case 9:
                tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_purple));
                img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_violet2);
                progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_4));
                break;
            default:
                tv_rate.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                img_dot.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue);
                progress_coverage.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_2));
                break;
        }

    }

    /**
     * Read at bind time both to pick labels and as an argument to getMoneyNum.
     */
    private String index_type = "1";//1金额，否则数量
    private String moneyType = "1";

    /**
     * Read only by setColor.
     */
    private String cls;
    /**
     * Stores all three values together and then refreshes, so rows already shown rebind with the
     * new units and labels.
     */
    public void setMoneyType(String moneyType, String index_type, String cls) {
        this.moneyType = moneyType;
        this.index_type = index_type;
        this.cls = cls;
        notifyDataChanged();
    }

    /**
     * Converts the view's current text to a String, trims it and takes its length; " 1,200 " gives
     * 5.
     */
    private void setTextSize(TextView tv) {
        int length = ((tv.getText()) + "").trim().length();
    }
}
