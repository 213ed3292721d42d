/*
 * Shows a paged monthly attendance summary with one row per employee, and lets the user narrow it
 * by department or position and by year and month. getAttendanceList sends the current year,
 * month, quarter_id, department_id and pageNum, asking for 20 rows a page. Its callback stores the
 * response in mData, collects the rows into accountPageAll and calls configView to redraw the
 * header and the adapter. Pull-to-refresh, the filter event and the refresh event all reset
 * pageNum to 1, so the next response replaces the list; load-more appends to it. The toolbar's
 * right icon opens the filter screen with the saved screenValue, and receiveEvent copies a FILTER
 * event's map back into the query fields.
 */
package com.sellevik.p2psoffice.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.attendance.adapter.AttendanceStatisticalAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 考勤统计列表：每个部门 或 每个岗位 或 员工各自的考勤总览汇总
 */
@Route(path = "/p2psoffice/activity/attendance/AttendanceStatistical")
public class AttendanceStatisticalActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mLl_base_top_bg;
    private TextView mTv_attendance_top_view;
    private P2PSRecyclerView mPrcl_office_attendance_excel;
    private SmartRefreshLayout mSmr_office_attendance_list;
    private String account_id = "";
    /**
     * These are the query filters, and empty strings are sent as they are. receiveEvent fills at
     * most one of quarter_id and department_id from the filter's target_id, depending on scene.
     */
    private String quarter_id = "";
    private String department_id = "";
    private String year = TimeUtils.getCurrentYear() + "";
    /**
     * The month is zero-padded to two digits, so month 3 becomes "03" and month 11 stays "11".
     * receiveEvent repeats the same rule when it resets the fields.
     */
    private String month = TimeUtils.getCurrentMonth() < 10 ? "0" + TimeUtils.getCurrentMonth() : TimeUtils.getCurrentMonth() + "";
    /**
     * This is the page being requested. While it is 1, the next response clears accountPageAll
     * before adding rows instead of appending to them.
     */
    private int pageNum = 1;
    private Map<String, Object> mData = new HashMap<>();
    /**
     * Holds the rows from all pages loaded so far. The adapter keeps this same list, so changing
     * it and then calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<Map<String, Object>> accountPageAll = new ArrayList<>();
    AttendanceStatisticalAdapter adapter = null;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_attendance_statistical;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views must be found first, because initEvent attaches the listener to the refresh layout
        // and initData draws the toolbar into mLl_base_top_bg.
        findView();
        initEvent();
        initData();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_attendance_top_view = (TextView) f(R.id.tv_attendance_top_view);
        mPrcl_office_attendance_excel = (P2PSRecyclerView) f(R.id.prcl_office_attendance_excel);
        mSmr_office_attendance_list = (SmartRefreshLayout) f(R.id.smr_office_attendance_list);
    }

    private void initEvent() {

        mSmr_office_attendance_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request and stepped back again if that
                // load-more fails.
                pageNum++;
                getAttendanceList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getAttendanceList(refreshLayout);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2),
                    title, getString(R.string.icon_screen_white), "", mLl_base_top_bg);
        }
        // The first load passes no RefreshLayout, so every callback skips finishing the refresh
        // and load-more indicators.
        getAttendanceList(null);
    }

    /**
     * 获取员工列表
     */
    private void getAttendanceList(RefreshLayout refreshLayout) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("target_quarter_id", quarter_id);//岗位ID
        params.put("target_department_id", department_id);//部门ID
        params.put("page", pageNum);
        params.put("pageSize", 20);
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING)
                .attendanceRecordList(body), true, false, new IHttpCallback() {


            @Override
            public void onNext(int code, String message, String data) {

                // mData is overwritten by every response, even one with a non-zero code, because
                // configView reads the header fields from the latest page.
                mData = JsonUtils.jsonToMap(data);
                // The list is cleared before the code is checked. A first-page response with a
                // non-zero code therefore leaves the list empty, while on a later page a non-zero
                // code only steps pageNum back.
                if (pageNum == 1)
                    accountPageAll.clear();
                if (code == 0) {
                    ArrayList<Map<String, Object>> accountPage = JsonUtils.getArray(mData, "accountPage");
                    accountPageAll.addAll(accountPage);
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // configView runs for every response, so the header and the list are redrawn even
                // after a failure code.
                configView();
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A network error does not redraw anything; it only rolls back a load-more. For
                // example, pageNum 3 returns to 2, so the next load-more requests page 3 again.
                if (pageNum > 1)
                    pageNum--;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void configView() {

        Map<String, Object> quarterRow = JsonUtils.getMap(mData, "quarterRow");
        String totalCount = StringUtil.checkValTo0(mData.get("totalCount") + "");

        String realname = JsonUtils.getMapStr(quarterRow, "realname") + "";
        String quarter_name = quarterRow.get("quarter_name") + "";

        // For example, with month "03", realname A, quarter_name B and totalCount 12, the header
        // shows the year, then 年03月, then A/B, then 共12人.
        String text = year + "年" + month + "月" + "   " + StringUtil.checkVal(realname) + "/" + StringUtil.checkVal(quarter_name) + "   共" + totalCount + "人";
        mTv_attendance_top_view.setText(text);

        // The adapter is created only on the first response. Later calls rebind the same
        // accountPageAll and notify the adapter.
        if (adapter == null) {
            adapter = new AttendanceStatisticalAdapter(this);
            mPrcl_office_attendance_excel.setAdapter(adapter);
        }
        adapter.bindData(accountPageAll);
        adapter.notifyDataSetChanged();
        // Each redraw sets a new listener in place of the previous one. It opens the detail screen
        // for the tapped row with the current year and month and that row's account, quarter and
        // department IDs, each turned into a string.
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                Bundle bundle = new Bundle();
                bundle.putString("title", "考勤详情");
                bundle.putString("year", year);
                bundle.putString("month", month);
                bundle.putString("account_id", map.get("account_id") + "");
                bundle.putString("quarter_id", map.get("quarter_id") + "");
                bundle.putString("department_id", map.get("department_id") + "");

                navigateTo("/p2psoffice/activity/attendance/AttendanceDetail", bundle);
            }
        });

    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {


    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true has the base activity register for events, which is how receiveEvent
        // receives the FILTER and ATTENDANCE_REFRESH events.
        return true;
    }

    /**
     * These maps are shared with the filter screen: functionMap and screenValue are sent inside
     * allData when it opens. screenValue also keeps the last applied filter, so the filter opens
     * with that choice shown.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {

            if (event.getData() != null) {
                HashMap allData = (HashMap) event.getData();
                if (allData != null) {
                    // Every filter event starts from the defaults. A field the filter leaves out
                    // goes back to the current year or month, or to no department or position.
                    screenValue.clear();
                    screenValue.putAll(allData);
                    quarter_id = "";
                    department_id = "";
                    year =TimeUtils.getCurrentYear()+"";
                    month = TimeUtils.getCurrentMonth() < 10 ? "0" + TimeUtils.getCurrentMonth() : TimeUtils.getCurrentMonth() + "";

                    if (screenValue.containsKey("scene")) {
                        String scene = screenValue.get("scene") + "";
                        // scene decides what target_id means: "2" makes it a department ID and "1"
                        // makes it a position ID. Any other scene leaves both IDs empty.
                        if ("2".equals(scene)) {
                            department_id = screenValue.get("target_id") + "";
                        }
                        if ("1".equals(scene)) {
                            quarter_id = screenValue.get("target_id") + "";
                        }
                    }
                    if (screenValue.containsKey("year")) {
                        year = screenValue.get("year") + "";
                    }
                    if (screenValue.containsKey("month")) {
                        month = screenValue.get("month") + "";
                    }
                }
            }

            // The reload also runs when the event carries no data, and then it uses the previous
            // filter values.
            pageNum = 1;
            getAttendanceList(null);

        }
        if (event.getCode() == EC.CRM.ATTENDANCE_REFRESH) {
            // A refresh event reloads from page 1 and keeps the current filters.
            pageNum = 1;
            getAttendanceList(null);
        }

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedYearMonth", true);
        allData.put("functionMap", functionMap);
        // Year and month are seeded with the current ones only until a filter has stored a year.
        // After that, the stored choice is sent back instead.
        if(!screenValue.containsKey("year")){
            screenValue.put("year",TimeUtils.getCurrentYear()+"");
            screenValue.put("month",TimeUtils.getCurrentMonthStr());
        }
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }
}
