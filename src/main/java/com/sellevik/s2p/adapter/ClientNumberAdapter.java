/*
 * Binds one row per department: the department name, its client count with the 家 suffix, and a
 * progress bar. The bar's width is the row's share of the largest count, scaled to the space left
 * beside the count text. The colour of the count text and the bar's drawable come from the class
 * code set with setClass. The scale comes from the string set with setMaxValue. Both are read on
 * every bind, so they must be set before the list is refreshed to take effect.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;

import java.util.List;
import java.util.Map;

public class ClientNumberAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Both are kept as strings. cls is parsed to an int on each bind, and maxValue is parsed as a
     * float, so any maxValue other than empty, "0" or a number makes binding throw
     * NumberFormatException.
     */
    private String cls = "1", maxValue = "0";

    public ClientNumberAdapter(Context context, List<Map<String, Object>> dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int position, int childPosition) {
        // Rows are indexed by childPosition; the group position is not used.
        Map<String, Object> model = data.get(childPosition);
        TextView tvName = (TextView) holder.get(R.id.tv_name);//部门名称
        TextView tvCount = (TextView) holder.get(R.id.tv_count);//客户数量
        ProgressBar progressBar = (ProgressBar) holder.get(R.id.progress_coverage);//进度条

        tvName.setText(model.get("department_name") + "");
        tvCount.setText(model.get("client_total_count") + "家");

        int classInt = StringUtil.parseInt(cls + "");
        // measure(0, 0) passes an unspecified measure spec, so the count text's natural width is
        // known before layout and can be subtracted below.
        tvCount.measure(0, 0);
        // Example: if getsW returns 1080 and 20dp is 60 px, a 120 px count text leaves 900 px for
        // the bar.
        int progressWidth = ToolsUtils.getsW(mContext) - ToolsUtils.dp2px(mContext, 20.0F) - tvCount.getMeasuredWidth();
        if (!StringUtil.isEmpty(maxValue)) {
            // A maximum of "0" gives the bar zero width instead of dividing by zero. An empty
            // maxValue leaves the bar's current width unchanged.
            if ("0".equals(maxValue)) {
                ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                layoutParams.width = 0;
                progressBar.setLayoutParams(layoutParams);
            } else {
                Object count = model.get("client_total_count");
                // Width scales linearly: a count of 30 with maxValue 120 gives 0.25, so 900 px
                // becomes 225. A null count gives zero width. A count above maxValue makes the bar
                // wider than the space computed above.
                float proportion = count == null ? 0F : Float.parseFloat(count + "") / Float.parseFloat(maxValue);
                ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                layoutParams.width = (int) (progressWidth * proportion);
                progressBar.setLayoutParams(layoutParams);
            }
        }
        //进度条颜色值设置
        switch (classInt) {
            // Codes 2 and 5 share the same colour and drawable. A code outside 1 to 6 changes
            // neither, leaving whatever the row already had.
            case 1:
                tvCount.setTextColor(ResUtils.getColor(R.color.icon_green));
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_1));
                break;
            case 2:
                tvCount.setTextColor(ResUtils.getColor(R.color.icon_blue));
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_2));
                break;
            case 3:
                tvCount.setTextColor(ResUtils.getColor(R.color.icon_dark_green));
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_3));
                break;
            case 4:
                tvCount.setTextColor(ResUtils.getColor(R.color.icon_purple));
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_4));
                break;
            case 5:
                tvCount.setTextColor(ResUtils.getColor(R.color.icon_blue));
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_2));
                break;
            case 6:
                tvCount.setTextColor(ResUtils.getColor(R.color.icon_blue_purple));
                progressBar.setProgressDrawable(ResUtils.getResources().getDrawable(R.drawable.progress_class_6));
                break;
        }
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_client_number;
    }

    /**
     * 设置类型
     *
     * @param cls 1.绿色，2.蓝色，3.深绿色，4：紫色，5：蓝色，6：蓝紫色
     */
    public void setClass(String cls) {
        // Takes effect at the next bind; nothing is refreshed here.
        this.cls = cls;
    }

    /**
     * 设置最大进度值，某一部门的客户总数量最多的
     */
    public void setMaxValue(String maxValue) {
        // Used as the divisor for every row's count. "0" collapses every bar to zero width.
        this.maxValue = maxValue;
    }

}
