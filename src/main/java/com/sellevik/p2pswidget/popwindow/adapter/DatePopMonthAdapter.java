/*
 * Shows the months, or quarters, of one year from a map of years to month maps. Each entry is
 * coloured by whether DayUtils.compareTo passes for the activation year and month against that
 * entry. getChildrenCount picks the year and its month map and stores them, so binding relies on
 * that call having run for the current state. currentType "3" shows months with a 月 suffix, and
 * "2" shows quarter labels. Taps go through MonthClickListener, which sets currentMonth and
 * reports the year, month and type.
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
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class DatePopMonthAdapter extends BaseAdapter2 {

    /**
     * Maps each year key to a map whose keys are the month strings shown as entries.
     */
    private Map<String, Object> yearMap = new HashMap<>();
    private Map<String, Object> monthMap = new HashMap<>();
    String currentYear = "";
    String currentMonth = "";
    /**
     * maxYear and maxMonth stay null until setActivationYearMonth is called; until then they
     * appear as the text null in the compared date strings.
     */
    String maxYear, maxMonth, currentType = "3";
    OnItemClickListener2 listener;
    private String season = "";

    public DatePopMonthAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public <T> T bindData(T data) {
        yearMap = (Map<String, Object>) data;
        notifyDataChanged();
        return null;
    }


    public void setActivationYearMonth(String maxYear, String maxMonth) {
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // With no year set, the first key in yearMap's iteration order becomes the current year
        // and stays until it is changed.
        if (StringUtil.isEmpty(currentYear) && yearMap.size() > 0) {
            currentYear = yearMap.keySet().toArray()[0] + "";
        }
        if (StringUtil.isNotEmpty(currentYear))
            monthMap = (Map<String, Object>) yearMap.get(currentYear);
        if (monthMap != null) {
            // Type 2 shows a third of the entries, for example twelve entries give four rows.
            count = "2".equals(currentType) ? monthMap.size() / 3 : monthMap.size();
        }
        return count;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout mainLayout = holder.get(R.id.ll_widget_text_ver_cen_item);
        // The position indexes the key set's iteration order, the same map the count was taken
        // from.
        String month = monthMap.keySet().toArray()[childPosition] + "";
        holder.setText(R.id.tv_widget_list_ver_center_text, monthToQuarter(month) + ("3".equals(currentType) ? "月" : ""));
        // Text is grey when DayUtils.compareTo returns false for the activation date (day 15)
        // against the first of this month. Otherwise it is blue for the current month or season
        // and black for the rest.
        String itemDate = maxYear + "-" + maxMonth + "-15";
        String otherDate = currentYear + "-" + month + "-01";
        if (!DayUtils.compareTo(itemDate, otherDate)) {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_grey_color));
        } else if (month.equals(currentMonth) || monthToQuarter(month).equals(season)) {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_blue_color));
        } else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_black_color));
        }

        mainLayout.setOnClickListener(new MonthClickListener(this, month, childPosition));
    }

    public void setCurrentYear(String currentYear) {
        this.currentYear = currentYear;
    }

    public void setCurrentMonth(String month, String season) {
        this.currentMonth = month;
        this.season = season;
    }

    public void setCurrentType(String type) {
        this.currentType = type;
    }

    //季度转化
    final String monthToQuarter(String month) {
        // Only type 2 converts, and only the keys 01 to 04; any other value is returned unchanged,
        // for example 05 stays 05.
        if ("2".equals(currentType)) {
            switch (month) {
                case "01":
                    month = "Q1";
                    break;
                case "02":
                    month = "Q2";
                    break;
                case "03":
                    month = "Q3";
                    break;
                case "04":
                    month = "Q4";
                    break;
            }

        }
        return month;
    }
}
