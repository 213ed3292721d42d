/*
 * A two-column year and month picker filter. The constructor takes the year range, the cutoff
 * value and the starting year and month from the config map, then writes an initial "年…月" label.
 * onClickView builds the year list in the first column and the month list in the second the first
 * time it runs, with one FilterTypeAdapter per column; each adapter's filterMap holds the selected
 * key. A year click only updates state and tells the month adapter which year is current. A month
 * click finishes the choice: it fills screenValue, notifies the listener and dismisses. The year
 * and month fields are shared by the constructor, both click handlers and putData.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.view.View;

import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class YearMonthScreenView extends BaseScreenView {

    private FilterTypeAdapter adapter;
    private FilterTypeAdapter adapterMonth;
    /**
     * Default year options, used when the config has no start_year/end_year; the constructor may
     * replace this array, and it is read only when the year adapter is first built.
     */
    private String[] arrYear = {"2015", "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026"
    };
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Handed to both adapters as-is; it stays empty unless the config supplies it.
     */
    private String unclick_end_year_month = "";
    private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar months are 0-based, so 1 is added; the result is unpadded (March gives "3"), while
     * the arrMonth entries are two-digit.
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private ArrayList<Map<String, Object>> yearList = new ArrayList<>();
    private ArrayList<Map<String, Object>> monthList = new ArrayList<>();
    private Activity mActivity;

    public YearMonthScreenView(Activity activity, Map<String, Object> map) {
        super(activity, map);
        this.mActivity = activity;
        // Only a nested screenDoubleListMap overrides the defaults; without it the current year
        // and month are kept.
        if (map.containsKey("screenDoubleListMap")) {//需要动态的
            Map<String, Object> screenDoubleListMap = JsonUtils.getMap(map, "screenDoubleListMap");
            if (screenDoubleListMap.containsKey("start_year") && screenDoubleListMap.containsKey("end_year")) {
                int start = JsonUtils.getMapInt(screenDoubleListMap, "start_year");
                int end = JsonUtils.getMapInt(screenDoubleListMap, "end_year");
                ArrayList<String> list = new ArrayList<>();
                // The range is inclusive: start 2019 and end 2021 give "2019","2020","2021". If
                // end is below start the array ends up empty and the year column shows nothing.
                for (int i = start; i <= end; i++) {
                    list.add("" + i);
                }
                arrYear = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    arrYear[i] = list.get(i);
                }
            }

            if (screenDoubleListMap.containsKey("unclick_end_year_month")) {//后台设置不能点的月份
                unclick_end_year_month = JsonUtils.getMapStr(screenDoubleListMap, "unclick_end_year_month");
            }


            // Both keys must be present. The values also go into screenValue, so onClickView reads
            // them back as the initial selection.
            if (screenDoubleListMap.containsKey("month") && screenDoubleListMap.containsKey("year")) {//需要动态的
                month = JsonUtils.getMapStr(screenDoubleListMap, "month");
                year = JsonUtils.getMapStr(screenDoubleListMap, "year");
                screenValue.put("month", month);
                screenValue.put("year", year);
            }
        }

        // For example, year "2024" and month "5" give "2024年5月".
        String currdate = year + "年" + month + "月";
        // A configured timeTitle replaces the computed label, and two specific titles change
        // behaviour further.
        if (map != null && map.containsKey("timeTitle")) {
            setSeletedText("" + map.get("timeTitle"));
            currdate = "" + map.get("timeTitle");
            if (("" + map.get("timeTitle")).equals("活动时间")) {
                // Clearing both means no year row is preselected, and a later month click falls
                // back to the current year.
                month = "";
                year = "";
            }
            if (("" + map.get("timeTitle")).equals("流向时间")) {
                int currentYear = TimeUtils.getCurrentYear();
                // Narrows the year column to the current year and the two before it.
                arrYear = ObjectUtils.of("" + (currentYear - 2), "" + (currentYear - 1), "" + currentYear);

                // 默认选中上一个月
                if (StringUtil.parseInt(month) == 1) {
                    month = "12";
                    year = "" + (StringUtil.parseInt(year) - 1);
                } else {
                    month = "" + (StringUtil.parseInt(month) - 1);
                }
                currdate = year + "年" + month + "月";
                setSeletedText(currdate);
            }
        } else {
            setSeletedText(currdate);
        }

        // Stored in both maps so callers see the initial label before any click.
        screenValue.put("timeTitle", currdate);
        allData.put("timeTitle", currdate);
    }

    @Override
    public void onClickView() {
        // Reloads year and month from screenValue, which putData or an earlier month click may
        // have changed since construction.
        if (screenValue.containsKey("year")) {
            year = screenValue.get("year");
            month = screenValue.get("month");
        }

        // Lists are built only once; later opens reuse the adapters and just refresh them.
        if (adapter == null) {
            llTwo.setVisibility(View.VISIBLE);
            for (int i = 0; i < arrYear.length; i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("str", arrYear[i] + "年");
                map.put("int", arrYear[i]);
                yearList.add(map);
            }
            adapter = new FilterTypeAdapter(mActivity, yearList);
            adapter.setUnclick_end_year_month(unclick_end_year_month);
            // A filterMap key marks the selected row, here the year string such as "2024".
            adapter.filterMap.put("" + year, "" + year);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataChanged();
        }

        adapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                // A year click neither notifies nor dismisses. It relies on adapterMonth, which is
                // created further down in this same method before any click can arrive.
                year = "" + map.get("int");
                screenValue.put("year", "" + map.get("int"));
                screenValue.put("year_title", "" + map.get("str"));
                allData.put("screenValue", screenValue);//储存数据
                // Lets the month column re-render against the newly chosen year.
                adapterMonth.setOneSelectValue(year);
                adapterMonth.notifyDataChanged();
            }
        });

        if (adapterMonth == null) {
            for (int i = 0; i < arrMonth.length; i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("str", arrMonth[i] + "月");
                map.put("int", arrMonth[i]);
                monthList.add(map);
            }
            adapterMonth = new FilterTypeAdapter(mActivity, monthList);
            adapterMonth.setUnclick_end_year_month(unclick_end_year_month);
            adapterMonth.setOneSelectValue(year);
            // The month goes through StringUtil.checkMonStr before it is used as the selection
            // key, whereas list entries use arrMonth's strings.
            adapterMonth.filterMap.put("" + StringUtil.checkMonStr(month), StringUtil.checkMonStr(month));
            listView_two.setAdapter(adapterMonth);
        } else {
            adapterMonth.notifyDataChanged();
        }

        adapterMonth.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                // Posted on every month click, before any state changes.
                EventBusUtil.sendEvent(new Event<>(EC.CRM.FILTER_YEAR_MONTH_CLICK, ""));
                // Year is empty after the 活动时间 title cleared it; the current year is then chosen
                // and also highlighted in the year column.
                if (StringUtil.isEmpty(year)) {
                    year = "" + Calendar.getInstance().get(Calendar.YEAR);
                    adapter.filterMap.put("" + year, "" + year);
                    screenValue.put("year", "" + year);
                    adapter.notifyDataSetChanged();
                }
                month = "" + map.get("int");
                String currdate = year + "年" + month + "月";
                screenValue.put("timeTitle",
                        currdate);
                setSeletedText(currdate);
                screenValue.put("month", "" + map.get("int"));
                screenValue.put("month_title", "" + map.get("str"));
                // Fills year only if it is still missing; a year click or the step above has
                // usually set it already.
                if (!screenValue.containsKey("year")) {
                    screenValue.put("year", year);
                }
                // Set to the same fixed value on every month selection.
                screenValue.put("money_unit_select", "1");
                allData.put("screenValue", screenValue);//储存数据
                if (listener != null) {
                    listener.selectItem(allData, screenValue);
                }
                // The month click is the only place this view notifies the listener and dismisses.
                onDissmiss();
            }
        });

    }

    @Override
    public void onMutiClick(int type) {
    }


    @Override
    protected boolean setIsDismiss() {
        return true;
    }

    @Override
    public void putData(HashMap<String, Object> alldata, HashMap<String, String> screendata) {
        if (screendata != null) {
            // Plain assignment, so this view now writes into the caller's map object.
            screenValue = screendata;

            if (StringUtil.isNotEmpty(screendata.get("timeTitle"))) {
                String currdate = screendata.get("timeTitle") + "";
                // A title containing 年 is shown as-is; any other title is shown only when no year
                // is stored.
                if (currdate.contains("年")) {
                    setSeletedText(currdate);
                } else if (StringUtil.isEmpty(screendata.get("year"))) {
                    setSeletedText(screendata.get("timeTitle"));
                }

                // The adapters exist only after the first open; before then, year and month are
                // picked up from screenValue by onClickView. The month key here is used raw,
                // without checkMonStr.
                if (adapter != null) {
                    adapter.filterMap.clear();
                    adapterMonth.filterMap.clear();
                    year = screendata.get("year");
                    month = screendata.get("month");
                    adapter.filterMap.put(year, year);
                    adapterMonth.filterMap.put(month, month);
                }
            }

        }
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }
}
