/*
 * Shows a two-column year and month picker in the filter screen, reusing the region list layout
 * with its third column hidden. putData should run before prepareFragment so that a saved
 * "screenValue" map can pre-highlight the stored year and month. prepareFragment then builds or
 * refreshes both adapters. Each click writes the choice into screenValue and stores that map under
 * "screenValue" in allData, which getData returns to the caller.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/***
 * @Description 年月 筛选
 */
public class YearMonthFragment extends BaseFilterFragment {

    private FilterTypeAdapter adapter;
    private FilterTypeAdapter adapterMonth;
    private ArrayList<String> arrYear = new ArrayList<>();
    private String[] arrMonth = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private RecyclerView mRclProvince;
    private RecyclerView mRclCity;
    private RecyclerView mRclArea;
    /**
     * Map returned by getData. putData replaces it wholesale, and both click handlers put
     * screenValue into it.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Holds the selection under "year", "year_title", "month" and "month_title"; both click
     * handlers write it and initView reads it to pre-highlight rows.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Starts at the current year, so a month picked before any year click still gets a year.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    /**
     * Calendar.MONTH is zero-based, so 1 is added to match the "1" to "12" values in arrMonth.
     */
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private FilterActivity mActivity;

    private ArrayList<Map<String, Object>> yearList = new ArrayList<>();
    private ArrayList<Map<String, Object>> monthList = new ArrayList<>();

    public YearMonthFragment(FilterActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.widget_region_list_pop;
    }

    @Override
    public void initFragmentData(HashMap<String, Object> data) {

    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> values) {

    }

    @Override
    public void prepareFragment() {
        initView();

    }

    /**
     * Runs on every prepareFragment. The adapters are built only once; later calls only re-mark
     * the saved selection and refresh.
     */
    private void initView() {
        mRclProvince = mView.findViewById(R.id.rcl_widget_region_list_pop_province);
        mRclCity = mView.findViewById(R.id.rcl_widget_region_list_pop_city);
        mRclArea = mView.findViewById(R.id.rcl_widget_region_list_pop_area);

        mRclArea.setVisibility(View.GONE);
        mRclProvince.setLayoutManager(new LinearLayoutManager(mActivity));
        mRclCity.setLayoutManager(new LinearLayoutManager(mActivity));

        if (adapter == null) {
            // The bound is exclusive at current year + 2, so rows run from 2014 through next year,
            // giving currentYear - 2014 + 2 rows.
            for (int i = 2014; i < TimeUtils.getCurrentYear() + 2; i++) {
                HashMap<String, Object> map = new HashMap<>();
                // "str" is the displayed label and "int" is the value the click handlers read back
                // into screenValue.
                map.put("str", i + "年");
                map.put("int", i);
                yearList.add(map);
            }
            adapter = new FilterTypeAdapter(mActivity, yearList);
            // The saved year is the plain number string taken from "int", and it is marked as
            // selected before the list is attached.
            if (screenValue.containsKey("year")) {
                adapter.filterMap.put(screenValue.get("year"), screenValue.get("year"));

            }
            mRclProvince.setAdapter(adapter);
        } else {
            if (screenValue.containsKey("year")) {
                adapter.filterMap.put(screenValue.get("year"), screenValue.get("year"));

            }
            adapter.notifyDataChanged();
        }
        // The listener is set again on every initView call, not only when the adapter is first
        // built.
        adapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                year = "" + map.get("int");
                screenValue.put("year", "" + map.get("int"));
                screenValue.put("year_title", "" + map.get("str"));

                allData.put("screenValue", screenValue);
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
            if (screenValue.containsKey("month")) {
                adapterMonth.filterMap.put(screenValue.get("month"), screenValue.get("month"));

            }
            mRclCity.setAdapter(adapterMonth);
        } else {
            if (screenValue.containsKey("month")) {
                adapterMonth.filterMap.put(screenValue.get("month"), screenValue.get("month"));

            }
            adapterMonth.notifyDataChanged();
        }
        adapterMonth.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                month = "" + map.get("int");
                screenValue.put("month", "" + map.get("int"));
                screenValue.put("month_title", "" + map.get("str"));
                // Keeps a month from being saved without a year, falling back to the last clicked
                // year or the current year.
                if (!screenValue.containsKey("year")) {
                    screenValue.put("year", year);
                }
                allData.put("screenValue", screenValue);
            }
        });
    }

    @Override
    public void putData(HashMap<String, Object> data) {
        // Null input leaves all state unchanged. A map without "screenValue" keeps the previous
        // selection map, and later clicks write it into the new allData.
        if (data != null) {
            this.allData = data;
            if (allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) allData.get("screenValue");
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        return allData;
    }

    @Override
    public void setClear() {
        if (adapter != null) {
            adapter.filterMap.clear();
            adapter.notifyDataSetChanged();
        }
        if (adapterMonth != null) {
            adapterMonth.filterMap.clear();
            adapterMonth.notifyDataSetChanged();
        }
    }
}
