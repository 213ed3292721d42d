/*
 * A three-column period picker. The first column chooses the granularity (month, quarter or year),
 * the second lists the last six years, and the third lists months or quarters to match.
 * currentType is set by the first column and read by the other two handlers. A year click
 * completes only in year mode; otherwise it just stores the year in screenValue for the third
 * column's click to use. Each completing click writes year, month, season, period and yms_title,
 * passes allData and screenValue to the listener, and dismisses.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.view.View;

import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/*
按月、季度检索，季度具体到哪一季度；按年检索，具体到哪一年。
年份列表显示最近六年，默认当前年。
 */
public class YearMonthSeasonScreenView extends BaseScreenView {
    /**
     * Granularity column; its row keys are "1", "2" and "3".
     */
    private FilterTypeAdapter adapter;
    private FilterTypeAdapter adapterYear;
    private FilterTypeAdapter adapterMonth;

    public YearMonthSeasonScreenView(Activity activity, Map<String, Object> map) {
        super(activity, map);
        // The initial label is the current year and month, matching the default month mode.
        setSeletedText(DayUtils.getCurrDate("yyyy年MM月"));
    }

    /**
     * Starts in month mode, so the third column first shows months.
     */
    private int currentType = 1;//1.按月筛选。2.按季度.3.按年

    @Override
    public void onClickView() {
        if (adapter == null) {
            llTwo.setVisibility(View.VISIBLE);
            llThree.setVisibility(View.VISIBLE);

            adapter = new FilterTypeAdapter(mActivity, getListData(0));
            // A fresh adapter normally has an empty filterMap, so "1" (按月) gets preselected; the
            // size check leaves any existing selection alone.
            if (adapter.filterMap.size() == 0) {
                adapter.filterMap.put("1", "");
            }
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataChanged();
        }
        adapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                // Rebinds the third column to months (1) or quarters (2). For 3 it binds the year
                // list, but that column is hidden anyway.
                currentType = JsonUtils.getMapInt(map, "int");
                adapterMonth.bindData(getListData(currentType));
                adapterMonth.notifyDataChanged();
                if (currentType == 3) {
                    llThree.setVisibility(View.GONE);
                } else {
                    llThree.setVisibility(View.VISIBLE);
                }
                // No listener call here, so picking a granularity alone never completes a
                // selection.
                screenValue.put("period", "" + currentType);
            }
        });


        if (adapterYear == null) {
            adapterYear = new FilterTypeAdapter(mActivity, getListData(3));
            if (adapterYear.filterMap.size() == 0) {
                // The current year is only highlighted; screenValue has no year until one is
                // clicked, and the month and quarter handlers fall back to the current year.
                adapterYear.filterMap.put("" + TimeUtils.getCurrentYear(), "");
            }
            listView_two.setAdapter(adapterYear);
        } else {
            adapterYear.notifyDataChanged();
        }

        adapterYear.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {

                String title = JsonUtils.getMapStr(map, "int");
                // Values from getListData(3) carry no 年, so "2024" passes through unchanged.
                String year = title.replace("年", "");
                screenValue.put("year", "" + year);
                // Clears the finer fields so an earlier month or quarter choice does not linger.
                screenValue.put("season", "");
                screenValue.put("month", "");
                screenValue.put("period", "" + currentType);

                // Only year mode completes here; in month or quarter mode the year waits for a
                // third-column click.
                if (currentType == 3) {
                    screenValue.put("yms_title", "" + title);
                    // yms_title holds the bare year ("2024") while the label appends 年 ("2024年").
                    setSeletedText(title + "年");
                    allData.put("screenValue", screenValue);
                    if (listener != null) {
                        listener.selectItem(allData, screenValue);
                    }
                    onDissmiss();
                }
            }
        });


        if (adapterMonth == null) {

            adapterMonth = new FilterTypeAdapter(mActivity, getListData(currentType));
            if (adapterMonth.filterMap.size() == 0) {
                // Highlights the current month; the key from TimeUtils.getCurrentMonthStr has to
                // match the "int" values built with checkMonStr.
                adapterMonth.filterMap.put("" + TimeUtils.getCurrentMonthStr(), "");
            }
            listView_three.setAdapter(adapterMonth);
        } else {
            adapterMonth.notifyDataChanged();
        }

        adapterMonth.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {

                if (currentType == 1) {//按月筛选
                    String year = screenValue.get("year");
                    if (StringUtil.isEmpty(year)) {
                        year = "" + TimeUtils.getCurrentYear();
                    }
                    String title = JsonUtils.getMapStr(map, "int");
                    // For example, value "03" gives month "03", and yms_title "2024年03月" when the
                    // year is 2024.
                    String month = title.replace("月", "");
                    screenValue.put("year", "" + year);
                    screenValue.put("month", "" + month);
                    screenValue.put("season", "");
                    screenValue.put("period", "" + currentType);
                    screenValue.put("yms_title", "" + year + "年" + month + "月");

                    allData.put("screenValue", screenValue);
                    if (listener != null) {
                        listener.selectItem(allData, screenValue);
                    }
                    setSeletedText(year + "年" + title + "月");
                    onDissmiss();
                }

                if (currentType == 2) {//按季度
                    String year = screenValue.get("year");
                    if (StringUtil.isEmpty(year)) {
                        year = "" + TimeUtils.getCurrentYear();
                    }
                    String title = JsonUtils.getMapStr(map, "int");
                    // "Q2" gives season "2", while yms_title and the label keep "Q2", as in
                    // "2024年Q2".
                    String season = title.replace("Q", "");
                    screenValue.put("season", "" + season);
                    screenValue.put("month", "");
                    screenValue.put("year", "" + year);
                    screenValue.put("period", "" + currentType);
                    screenValue.put("yms_title", "" + year + "年" + title);
                    allData.put("screenValue", screenValue);
                    if (listener != null) {
                        listener.selectItem(allData, screenValue);
                    }
                    setSeletedText(year + "年" + title);
                    onDissmiss();
                    screenValue.put("period", "" + currentType);
                }
            }
        });
    }

    /**
     * Type 0 gives the granularity rows, 1 twelve months, 2 four quarters and 3 six years ending
     * at the current one; any other type returns an empty list.
     */
    private ArrayList<Map<String, Object>> getListData(int type) {
        ArrayList<Map<String, Object>> listData = new ArrayList<>();
        switch (type) {
            case 0:
                listData.add(fromMap("按月", "1"));
                listData.add(fromMap("按季度", "2"));
                listData.add(fromMap("按年", "3"));
                break;
            case 1:
                for (int i = 0; i < 12; i++) {
                    int index = i + 1;
                    String mon = StringUtil.checkMonStr("" + index);
                    listData.add(fromMap(mon + "月", mon));
                }
                break;
            case 2:
                for (int i = 0; i < 4; i++) {
                    listData.add(fromMap("Q" + (i + 1), "Q" + (i + 1)));
                }
                break;
            case 3:
                int currentYear = TimeUtils.getCurrentYear();
                // If the current year is 2025, this yields 2020 through 2025, six rows.
                for (int i = currentYear - 5; i <= currentYear; i++) {
                    listData.add(fromMap(i + "年", "" + i));
                }
                break;
        }
        return listData;
    }

    /**
     * "str" is the shown label and "int" is the value string that serves as the selection key and
     * is read back by the click handlers; LinkedHashMap keeps insertion order.
     */
    private Map<String, Object> fromMap(String title, String value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("str", title);
        map.put("int", value);
        return map;
    }


    @Override
    public void onMutiClick(int type) {

    }

    /**
     * Empty, so a restored selection is never applied to this view.
     */
    @Override
    public void putData(HashMap<String, Object> alldata, HashMap<String, String> screendata) {

    }

    @Override
    protected boolean setIsDismiss() {
        return true;
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }
}
