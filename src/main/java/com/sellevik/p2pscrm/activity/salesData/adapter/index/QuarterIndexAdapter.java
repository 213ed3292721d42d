/*
 * Shows one card per person in the bound list, with head image, name, quarter name, target and
 * achieved figures, achievement rate, and a progress bar filled to that rate. Data comes in
 * through bindData and is drawn by onBindChildViewHolder, and each card's tap goes through a
 * QuarterIndexClickListener to the listener field. setMoneyType sets the money unit, the index
 * type and a class code before refreshing. The figures and labels read the first two, while
 * setColor maps the class code to a text color, a dot image and a progress drawable.
 */
package com.sellevik.p2pscrm.activity.salesData.adapter.index;

import android.content.Context;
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

public class QuarterIndexAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * QuarterIndexClickListener reads this at click time, so a listener set after binding still
     * applies; while it is null, taps are ignored.
     */
    OnItemClickListener2 listener;
    /**
     * When this is "1", the first text of each label pair is shown; any other value shows the
     * second. getMoneyNum also receives it.
     */
    private String index_type="1";
    private String moneyType="1";
    /**
     * The class code is kept as text. setColor parses it with StringUtil.parseInt, and any value
     * other than 1 to 5 or 9 falls to the default styling.
     */
    private String cls;

    public QuarterIndexAdapter(Context activity) {
        super(activity);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // The cast is unchecked, so a non-ArrayList throws ClassCastException here. Null is
        // accepted, and getChildrenCount then reports 0.
        this.list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group shows the whole list.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.component_coverage_rate;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        Map<String, Object> info = list.get(childPosition);
        MaterialCardView cvClick = holder.get(R.id.cv_click);
        QMUIRadiusImageView qmiv_crm_user_head_img = holder.get(R.id.qmiv_crm_user_head_img);
        TextView tv_today_name = holder.get(R.id.tv_today_name);
        TextView tv_today_quarter_name = holder.get(R.id.tv_today_quarter_name);
        TextView tv_total_name = holder.get(R.id.tv_total_name);
        TextView tv_total_count = holder.get(R.id.tv_total_count);
        TextView tv_rate = holder.get(R.id.tv_rate);
        TextView tv_rate_color = holder.get(R.id.tv_rate_color);

        ImageView imageView = holder.get(R.id.img_dot);
        TextView tv_sleep_name = holder.get(R.id.tv_sleep_name);
        TextView tv_client_count = holder.get(R.id.tv_client_count);
        TextView tv_sleep_rate_name = holder.get(R.id.tv_sleep_rate_name);

        ProgressBar progress_coverage= holder.get(R.id.progress_coverage);

        String headUrl=JsonUtils.getMapStr(info,"head_pic");
        String sex=JsonUtils.getMapStr(info,"gender");
        String name=JsonUtils.getMapStr(info,"realname");
        // The image is made visible on every bind so a reused card never stays hidden.
        // IconUtils.setUserHeadImg picks the image from the gender and the URL.
        qmiv_crm_user_head_img.setVisibility(View.VISIBLE);
        IconUtils.setUserHeadImg(qmiv_crm_user_head_img, sex, headUrl,false);

        tv_today_name.setText(name);

        // Clears all compound drawables so the name shows with no icon, whatever the reused view
        // held before.
        tv_today_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);


        tv_today_quarter_name.setText(JsonUtils.getMapStr(info,"quarter_name"));
        setTextSize(tv_total_count);
        setTextSize(tv_client_count);

        tv_total_name.setText("1".equals(index_type)?"指标金额：":"指标量：");
        // Concatenation turns a missing year_index into the text "null" before getMoneyNum;
        // year_finish is handled the same way.
        tv_total_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(""+info.get("year_index"),moneyType,index_type)));
        tv_sleep_name.setText("1".equals(index_type)?"达成金额："  :"达成量：");
        tv_client_count.setText(StringUtil.checkVal4(SalesDataActivity.getMoneyNum(""+info.get("year_finish"),moneyType,index_type)));
        tv_sleep_rate_name.setText("达成率");
        String rate = JsonUtils.getMapStr(info, "year_rate");
        tv_rate.setText(StringUtil.checkVal3(rate));
        // The colored rate text is hidden, and tv_rate carries the rate instead.
        tv_rate_color.setVisibility(View.GONE);
        // Strips the percent sign, parses the number and truncates toward zero, so "87.6%" gives
        // 87.
        int rateInt=(int)StringUtil.parseFloat(rate.replace("%",""));
        progress_coverage.setMax(100);
        // Caps the value at 100 so a rate above target, such as "135%" giving 135, shows a full
        // bar.
        progress_coverage.setProgress(Math.min(rateInt, 100));

        // A new listener per bind captures this row's position and map, so a recycled card reports
        // the row it last showed.
        cvClick.setOnClickListener(new QuarterIndexClickListener(this,childPosition,info));

    }

    /**
     * Each class code gets its own styling. For example, cls "4" gives icon_blue_purple text, the
     * violet dot and progress_class_6. Codes 2 and 5 and any unlisted code share the blue styling,
     * while codes 1 and 3 share the green dot but differ in text color and progress drawable.
     */
    private void setColor(ProgressBar progressBar,TextView textView,ImageView imageView) {
        switch (StringUtil.parseInt(cls)) {
            case 1:
                textView.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_green));
                imageView.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_green);
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_1));
                break;
            case 2:
                textView.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                imageView.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue);
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_2));
                break;
            case 3:
                textView.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_dark_green));
                imageView.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_green);
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_3));
                break;
            case 4:
                textView.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue_purple));
                imageView.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_violet);
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_6));
                break;
            case 5:
                textView.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                imageView.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue);
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_2));
                break;
            case 9:
                textView.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_purple));
                imageView.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_violet2);
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_4));
                break;
            default:
                textView.setTextColor(ResUtils.getColor(com.sellevik.p2pswidget.R.color.icon_blue));
                imageView.setImageResource(com.sellevik.p2pscomp.R.drawable.icon_dot_blue);
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(com.sellevik.p2pscomp.R.drawable.progress_class_2));
                break;
        }
    }

    public void setMoneyType(String type,String typeIndex,String cls){
        moneyType=type;
        index_type=typeIndex;
        // All three fields are set before notifyDataChanged so the rebind reads the new values
        // together.
        this.cls=cls;
        notifyDataChanged();
    }

    private void setTextSize(TextView textView){
        int num =(textView.getText()+"").trim().length();

    }
}
