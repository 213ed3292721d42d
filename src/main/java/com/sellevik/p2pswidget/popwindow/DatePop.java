/*
 * Shows a drop-down popup for picking a year, or a year and then a month or quarter, from lists
 * built when the popup is created. Callers must set the show type, the cap and the preselected
 * year, month and season before the popup is created, because onCreate reads them once to
 * configure the two adapters. In type 1, a year click goes straight to the listener and dismisses
 * the popup. In types 2 and 3, a year click only retargets the month list, and the month click
 * reports and dismisses.
 */
package com.sellevik.p2pswidget.popwindow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.popwindow.adapter.DatePopMonthAdapter;
import com.sellevik.p2pswidget.popwindow.adapter.DatePopYearAdapter;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatePop extends PartShadowPopupView {

    private Context mContext;
    /**
     * Display mode read by configList and by the year click handler: 1 shows only the year list,
     * while 2 and 3 add the month list.
     */
    private int showTpe = 1;
    /**
     * The default cap is the year Calendar reports when the popup object is constructed, kept as a
     * string.
     */
    private String maxYear = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String maxMonth = "12";
    /**
     * mRclProvince holds the year adapter and mRclCity the month adapter; mRclArea gets no adapter
     * and is hidden for types 1 to 3.
     */
    private RecyclerView mRclProvince, mRclCity, mRclArea;
    private Map<String, Object> yearMap = new HashMap<>();
    private OnItemClickListener2 listener;
    private DatePopYearAdapter mYearAdapter;
    private DatePopMonthAdapter mMonthAdapter;
    private String year;
    private String month;
    private String season;

    public DatePop(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        configList();
    }

    private void findView() {
        View popupContentView = getPopupContentView();
        mRclProvince = popupContentView.findViewById(R.id.rcl_widget_region_list_pop_province);
        mRclCity = popupContentView.findViewById(R.id.rcl_widget_region_list_pop_city);
        mRclArea = popupContentView.findViewById(R.id.rcl_widget_region_list_pop_area);
    }

    private void configList() {
        mRclProvince.setLayoutManager(new LinearLayoutManager(mContext));
        mRclCity.setLayoutManager(new LinearLayoutManager(mContext));
        mRclArea.setLayoutManager(new LinearLayoutManager(mContext));
        mYearAdapter = new DatePopYearAdapter(mContext);
        mMonthAdapter = new DatePopMonthAdapter(mContext);
        // The selection and cap are passed to the adapters only here, so setters called after
        // onCreate do not reach them.
        mYearAdapter.setSelectYear(year);
        mYearAdapter.setActivationYearMonth(maxYear, maxMonth);
        mYearAdapter.bindData(getYearMapData());
        mRclProvince.setAdapter(mYearAdapter);
        mMonthAdapter.setCurrentYear(year);
        mMonthAdapter.setActivationYearMonth(maxYear, maxMonth);
        mMonthAdapter.setCurrentMonth(month,season);
        mMonthAdapter.setCurrentType(showTpe+"");
        // Each getYearMapData call builds a new map, so the year and month adapters receive
        // separate maps with the same keys.
        mMonthAdapter.bindData(getYearMapData());
        mRclCity.setAdapter(mMonthAdapter);
        if (showTpe == 1) {
            mRclCity.setVisibility(GONE);
            mRclArea.setVisibility(GONE);
        }
        if (showTpe == 2 || showTpe == 3) {
            mRclArea.setVisibility(GONE);
        }
        mYearAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object adapterData) {
                // The year adapter must pass a Map here; the month list is refreshed using its
                // "year" entry.
                Map<String, Object> dataMap = (Map<String, Object>) adapterData;
                if (showTpe == 1) {
                    if (listener != null) {
                        listener.onItemClick(view, position, dataMap);
                    }
                    dismiss();
                } else {
                    // The month adapter keeps its own data, so only its current year and type
                    // change before the redraw.
                    mMonthAdapter.setCurrentType(showTpe+"");
                    mMonthAdapter.setCurrentYear((String) dataMap.get("year") + "");
                    mMonthAdapter.notifyDataChanged();
                }
            }
        });
        mMonthAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object adapterData) {
                // Month items are passed on as received, with no cast, so the listener gets
                // whatever the month adapter supplies.
                if (listener != null) {
                    listener.onItemClick(view, position, adapterData);
                }
                dismiss();
            }
        });

    }

    /**
     * Takes effect only if called before onCreate, since the list visibility and the adapter type
     * are set there.
     */
    public void setShowType(int showType) {
        this.showTpe = showType;

    }

    /**
     * Caps which year and month the adapters treat as selectable; the defaults are the current
     * year and "12".
     */
    public void setActivationYearMonth(String yearMonth, String month) {
        this.maxYear = yearMonth;
        this.maxMonth = month;
    }

    public void setSelectYearMonthData(String year, String month,String season) {
        this.year = year;
        this.month = month;
        // Normalises the quarter: "2" becomes "Q2" while "Q2" is kept. season must not be null,
        // because contains is called on it.
        if(season.contains("Q")){
            this.season=season;
        }else {
            this.season="Q"+season;
        }
    }

    public void bindData(Map<String, Object> data) {
        // The stored map is emptied by the next getYearMapData call, and the adapters are fed the
        // newly built map, not this one.
        this.yearMap = data;
    }

    /**
     * Clears the bound yearMap, then builds years 2015 to the current year (inclusive),
     * each holding months "01" to "12" as zero-padded keys.
     */
    private LinkedHashMap<String, Object> getYearMapData() {
        yearMap.clear();
        LinkedHashMap<String, Object> allTimeDataMap = new LinkedHashMap<>();
        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int item = 2015; item <= endYear; item++) {
            LinkedHashMap<String, Object> monthMap = new LinkedHashMap<>();
            for (int month = 1; month < 13; month++) {
                // The day range comes from the month containing now, not from the year and month
                // being built, so every month gets the same day keys.
                Map<String, String> dateMap = TimeUtils.getRealFirstday_Lastday_Month(new Date());
                String startDayString = dateMap.get("first").substring(dateMap.get("first").lastIndexOf("-"));
                String lastDayString = dateMap.get("last").substring(dateMap.get("last").lastIndexOf("-"));
                LinkedHashMap<String, Object> dayMap = new LinkedHashMap<>();
                int dayStr = Integer.parseInt(startDayString);
                int endStr = Integer.parseInt(lastDayString);
                for (int i = dayStr; i < endStr; i++) {
                    String dayItem = i < 10 ? "0" + i : i + "";
                    dayMap.put(dayItem, dayItem);
                }
                // Month keys are zero-padded: 3 becomes "03" and 11 stays "11"; the LinkedHashMap
                // keeps them in insertion order, 01 to 12.
                monthMap.put(month < 10 ? "0" + month : month + "", dayMap);
            }
            allTimeDataMap.put(item + "", monthMap);
        }
        return allTimeDataMap;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_region_list_pop;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
