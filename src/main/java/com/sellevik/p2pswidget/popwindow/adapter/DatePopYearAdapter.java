/*
 * Lists the years held as keys of a bound map, one row each, and colours each row by whether it
 * equals selectYear and whether it passes a DayUtils date check against maxYear. Taps go to
 * YearClickListener, which updates selectYear and reports the choice. maxYear should be set
 * through setActivationYearMonth before rows bind; otherwise the string "null-01-15" is compared.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

public class DatePopYearAdapter extends BaseAdapter2 {

    String selectYear ;//已选年份
    String maxYear ;//可选最大年份
    private String maxMonth;//可选最大月份
    OnItemClickListener2 listener;
    /**
     * Only the keys are read. Row order follows this map's key iteration order, so a HashMap gives
     * no fixed year order.
     */
    private Map<String, Object> yearMap = new HashMap<>();
    public DatePopYearAdapter(Context context) {
        super(context);
    }
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T t) {
        // Unchecked cast: t must be a Map keyed by year. A null map yields zero rows through
        // getChildrenCount.
        yearMap= (Map<String, Object>) t;
        notifyDataChanged();
        return null;
    }
    public void setSelectYear(String selectYear) {
        this.selectYear = selectYear;
    }


    public void setActivationYearMonth(String maxYear,String maxMonth){
        this.maxYear =maxYear;
        this.maxMonth=maxMonth;
    }
    @Override
    public int getChildrenCount(int i) {
        return yearMap == null ? 0 : yearMap.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.widget_item_text_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int i, int i1) {
        LinearLayout ll_widget_text_ver_cen_item = baseViewHolder.get(R.id.ll_widget_text_ver_cen_item);
        String year = yearMap.keySet().toArray()[i1] + "";
        baseViewHolder.setText(R.id.tv_widget_list_ver_center_text, year + "年");
        // For maxYear Y and row year X this compares Y-01-15 with X-01-01. YearClickListener
        // applies the same check, so rows drawn grey never fire the callback.
        if (DayUtils.compareTo(maxYear+"-01-15",year+"-01-01")){
            if (year.equals(selectYear)) {
                baseViewHolder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                baseViewHolder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
            }
        }else{
            baseViewHolder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_grey_color));
        }

        // A new listener per bind captures this row's year and position.
        ll_widget_text_ver_cen_item.setOnClickListener(new YearClickListener(this, year, i1));
    }

}
