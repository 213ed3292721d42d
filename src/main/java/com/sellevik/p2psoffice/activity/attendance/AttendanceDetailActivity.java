/*
 * Shows one person's attendance for a chosen month. It posts the account, quarter and department
 * ids with the year and month to the record-detail endpoint, parses the JSON reply into mData, and
 * fills the header, the monthly counts and the daily record list from it. The year and month
 * fields are the shared state: the arrows move them one month at a time through setToolbarDate,
 * and the calendar popup sets them from a picked date. Each change reloads the data. A picked day
 * is carried through the reload so smoothScroll can move that day's record to the top and scroll
 * to it.
 */
package com.sellevik.p2psoffice.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.widget.popup.AttendanceDatePopup;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.attendance.adapter.AttendanceDetailAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.view.SlideHolderScrollView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.joda.time.LocalDate;

/**
 * 考勤详情
 */
@Route(path = "/p2psoffice/activity/attendance/AttendanceDetail")
public class AttendanceDetailActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private SlideHolderScrollView mSrl_office_view; // 考勤插入信息和日历显示列表
    private ImageView mIv_date_left, mIv_date_right; // 标题日期左箭头 右箭头
    private TextView mTv_day;
    private QMUIRadiusImageView mQmui_attendance_headimg;
    private TextView mTv_attendance_username, mTv_attendance_quarter_name, mTv_attendance_region;
    private ImageView mIv_attendance_calendar; // 考勤日历
    private TextView mTv_attendance_day, mTv_attendance_time, mTv_attendance_office_address, mTv_attendance_date_num, mTv_attendance_num, mTv_attendance_anomaly;
    private P2PSRecyclerView mPrcl_attendance_list; // 某日列表
    private View mEmpty_view;

    /**
     * Sent as the target_* request parameters. They stay empty when the activity gets no intent
     * bundle, and become "0" when the bundle lacks the key.
     */
    private String account_id = "", quarter_id = "", department_id = "";
    /**
     * Sent as strings exactly as held here. setToolbarDate rewrites both from a "yyyy-MM" string,
     * while the calendar popup stores the month without zero padding, for example "5" rather than
     * "05".
     */
    private String year = "" + TimeUtils.getCurrentYear(), month = TimeUtils.getCurrentMonthStr();   //查询考勤的年月
    /**
     * Holds the last parsed response and is read by configView and showDatePopup. It stays an
     * empty map until the first successful reply.
     */
    private Map<String, Object> mData = new HashMap<>();
    /**
     * Rows in the order the server returned them. smoothScroll binds a reordered clone instead of
     * reassigning this field.
     */
    private ArrayList<Map<String, Object>> recordList = new ArrayList<>();  // 考勤列表
    /**
     * Replaced by a new adapter on every response, so any reordering done by an earlier
     * smoothScroll is dropped after a reload.
     */
    private AttendanceDetailAdapter mDetailAdapter;
    private AttendanceDatePopup mAttendanceDatePopup;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_attendance_detail;
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mSrl_office_view = f(R.id.srl_office_view);
        mIv_date_left = f(R.id.iv_date_left);
        mIv_date_right = f(R.id.iv_date_right);
        mTv_day = f(R.id.tv_day);
        mQmui_attendance_headimg = f(R.id.qmui_attendance_headimg);
        mTv_attendance_username = f(R.id.tv_attendance_username);
        mTv_attendance_quarter_name = f(R.id.tv_attendance_quarter_name);
        mTv_attendance_region = f(R.id.tv_attendance_region);
        mIv_attendance_calendar = f(R.id.iv_attendance_calendar);
        mTv_attendance_day = f(R.id.tv_attendance_day);
        mTv_attendance_time = f(R.id.tv_attendance_time);
        mTv_attendance_office_address = f(R.id.tv_attendance_office_address);
        mTv_attendance_date_num = f(R.id.tv_attendance_date_num);
        mTv_attendance_num = f(R.id.tv_attendance_num);
        mTv_attendance_anomaly = f(R.id.tv_attendance_anomaly);
        mPrcl_attendance_list = f(R.id.prcl_attendance_list);
        mEmpty_view = f(R.id.empty_view);
        setClickListener(this, mIv_date_left, mIv_date_right, mIv_attendance_calendar);
    }

    private void initData() {
        // The title and ids are read only when a bundle exists. setToolbarDate(1) then triggers
        // the first load without moving the month.
        Bundle intentData = getIntentData();
        if (intentData != null) {
            String title = intentData.getString("title");
            account_id = intentData.getString("account_id", "0");
            quarter_id = intentData.getString("quarter_id", "0");
            department_id = intentData.getString("department_id", "0");
            year = intentData.getString("year", "" + TimeUtils.getCurrentYear());
            month = intentData.getString("month", TimeUtils.getCurrentMonthStr());
            initGeneralToolbar(R.drawable.shape_gradient_toobar, title, mLl_base_top_bg);
        }
        setToolbarDate(1);
    }

    private void getAttendanceDetail(final String date_select) {
        // The empty view is reset to the no-data state before each request, so a time-out view
        // left by an earlier failure does not stay after a new query.
        mPrcl_attendance_list.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_default_no_assessment, R.string.no_data, R.string.empty));
        HashMap<String, Object> map = new HashMap<>();
        map.put("target_account_id", account_id);
        map.put("year", year);
        map.put("month", month);
        map.put("target_quarter_id", quarter_id);
        map.put("target_department_id", department_id);
        RequestBody body = BodyUtils.formAesBody(map);
        // date_select is only passed through to configView. A null value means the list is shown
        // without scrolling.
        baseAPiFactory(ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).accountRecordDetail(body), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only time-outs switch the empty view to the time-out state. Any other error
                // keeps the no-data view set at the start of this method.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_attendance_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onNext(int what, String url, String resultJson) {
                // Only a what of 0 is parsed. Other codes leave mData and every view as they were.
                if (what == 0) {
                    mData = JsonUtils.jsonToMap(resultJson);
                    configView(date_select);
                }
            }
        });
    }

    private void configView(final String date_select) {
        // Each section is read from the response separately, so the header, the address line and
        // the counts each come from their own nested map.
        Map quarterRow = JsonUtils.getMap(mData, "quarterRow");
        Map addressRow = JsonUtils.getMap(mData, "addressRow");
        Map statement = JsonUtils.getMap(mData, "statement");
        // recordList is replaced when the response holds an ArrayList. Otherwise it is emptied so
        // an earlier month's rows are not bound again.
        if (mData.get("recordList") instanceof ArrayList) {
            recordList = JsonUtils.getArray(mData, "recordList");
        } else {
            recordList = new ArrayList<>();
        }
        //设置头部信息
        String headImg = "" + JsonUtils.getMapStr(quarterRow, "head_pic");
        String mGender = "" + JsonUtils.getMapStr(quarterRow, "gender");
        IconUtils.setUserHeadImg(mQmui_attendance_headimg, mGender, headImg);
        mTv_attendance_username.setText("" + JsonUtils.getMapStr(quarterRow, "realname"));
        mTv_attendance_quarter_name.setText("" + JsonUtils.getMapStr(quarterRow, "quarter_name"));
        mTv_attendance_region.setText("" + JsonUtils.getMapStr(quarterRow, "region_name"));
        mTv_attendance_time.setText(JsonUtils.getMapStr(addressRow, "work_in_date") + " ~ " + JsonUtils.getMapStr(addressRow, "work_out_date"));
        mTv_attendance_office_address.setText("" + JsonUtils.getMapStr(addressRow, "office_name"));
        //考勤统计信息
        mTv_attendance_date_num.setText(JsonUtils.getMapStr(statement, "record_count") + "天");
        mTv_attendance_num.setText(JsonUtils.getMapStr(statement, "sign_count") + "次");
        mTv_attendance_anomaly.setText(JsonUtils.getMapStr(statement, "anomaly_count") + "天");
        mTv_attendance_day.setText(JsonUtils.getMapStr(statement, "vacate_count") + "天");
        // 考勤列表
        mDetailAdapter = new AttendanceDetailAdapter(this);
        mDetailAdapter.bindData(recordList);
        mPrcl_attendance_list.setAdapter(mDetailAdapter);

        // smoothScroll reads the list's child views by index, and these exist only after the new
        // adapter has laid them out. The scroll is therefore posted to the UI thread 500 ms later
        // instead of running at once.
        if (StringUtil.isNotEmpty(date_select)) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {      //要执行的方法体
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            smoothScroll(date_select);
                        }
                    });
                }
            };
            timer.schedule(task, 500); // 500ms后执行TimeTask的run方法
        }
    }

    // 考勤日历选择
    private void showDatePopup() {
        // The popup is rebuilt on every call from the currently loaded year and month.
        if (mAttendanceDatePopup != null) {
            mAttendanceDatePopup = null;
        }
        Map quarterRow = JsonUtils.getMap(mData, "quarterRow");
        // This local variable takes the account id from the last response's quarterRow, not from
        // the intent field of the same name that it hides.
        String account_id = JsonUtils.getMapStr(quarterRow, "account_id");
        mAttendanceDatePopup = (AttendanceDatePopup) new XPopup.Builder(this)
                .asCustom(new AttendanceDatePopup(this, year, month, account_id));
        mAttendanceDatePopup.show();
        mAttendanceDatePopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T data) {
                LocalDate selectDate = (LocalDate) data;
                // LocalDate.toString gives yyyy-MM-dd. Replacing the dashes gives yyyy.MM.dd, the
                // form compared against each record's "date" value.
                String date_select = selectDate.toString().replace("-", ".");
                // Picking today returns at once: the popup is not dismissed and nothing is
                // reloaded or scrolled.
                if (DayUtils.isToday(selectDate.toString())) {
                    return data;
                }
                int monthOfYear = selectDate.getMonthOfYear();
                // The year and month are compared with the loaded ones. A different month or year
                // reloads the data with this date queued for scrolling. The same month only
                // reorders and scrolls the list already shown.
                if (StringUtil.parseInt(month) != monthOfYear || StringUtil.parseInt(year) != selectDate.getYear()) {
                    year = "" + selectDate.getYear();
                    month = "" + selectDate.getMonthOfYear();
                    mTv_day.setText(year + "-" + month);
                    getAttendanceDetail(date_select);
                } else {
                    smoothScroll(date_select);
                }
                // Reached by both branches, so the popup closes after either a reload or a scroll.
                mAttendanceDatePopup.dismiss();
                return data;
            }
        });
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {      //要执行的方法体
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // year and month are read when the task runs, 500 ms after show, not when
                        // it is scheduled.
                        mAttendanceDatePopup.jumpDate(year + "-" + month + "-" + TimeUtils.getCurrentDate());
                    }
                });
            }
        };
        timer.schedule(task, 500); // 500ms后执行TimeTask的run方法
    }

    // 滚动到某天
    private void smoothScroll(String date_select) {
        // Any exception here is caught and logged, and the list keeps whatever was last bound.
        try {
            ArrayList<Map<String, Object>> clone = ObjectUtils.clone(recordList);
            if (clone.size() > 0) {
                // Matching rows are taken out of the clone and the last one found is kept. It is
                // then reinserted at index 0 so the chosen day heads the list.
                Map<String, Object> selectMap = new LinkedHashMap<>();
                for (int i = 0; i < clone.size(); i++) {
                    Map<String, Object> map = clone.get(i);
                    if (date_select.equals(JsonUtils.getMapStr(map, "date"))) {
                        clone.remove(map);
                        selectMap = map;
                    }
                }
                // With no match selectMap stays empty and the clone keeps the server order, but it
                // is still rebound.
                if (selectMap.size() > 0) {
                    clone.add(0, selectMap);
                }

                mDetailAdapter.bindData(clone);
                mDetailAdapter.notifyDataChanged();
                // After rebinding, the selected row is looked up again. Its child view at the same
                // index gives the y offset for scrolling the outer scroll view, which relies on
                // child index matching data position.
                for (int i = 0; i < clone.size(); i++) {
                    Map<String, Object> map = clone.get(i);
                    if (date_select.equals(JsonUtils.getMapStr(map, "date"))) {
                        View view = mPrcl_attendance_list.getChildAt(i);
                        // 使用方法，传入需要滚动到的位置，自动滚动
                        mSrl_office_view.smoothScrollTo(0, (int) view.getY());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /*
     * 左右箭头点击 1：初始化，2：右加，3：左减
     */
    private void setToolbarDate(int type) {
        // Type 1 keeps the month, type 2 adds one and type 3 subtracts one. The result always goes
        // through getAttendanceDetail with no date to scroll to.
        int currentYear = TimeUtils.getCurrentYear();
        String mCurrentYear = currentYear + "";
        // TimeUtils gives the month 1-based, as the shown month is.
        int mCurrentMonth = TimeUtils.getCurrentMonth();
        // Only moving right is limited. For example, with the current month 6 and the shown month
        // "06" of the current year, the right arrow returns with no reload. The left arrow is
        // never blocked.
        if (type == 2 && year.equals(mCurrentYear) && StringUtil.parseInt(month) >= mCurrentMonth) {  // 限定不能超过本月
            return;
        }

        String currentDate = year + "-" + month;
        switch (type) {
            case 1:
                break;
            case 2: //右箭头
                currentDate = DayUtils.getAddMonth(currentDate, 1, "yyyy-MM");
                break;
            case 3: //左箭头
                currentDate = DayUtils.getAddMonth(currentDate, -1, "yyyy-MM");
                break;
        }

        // year and month are always taken back from the "yyyy-MM" string, so even type 1 rewrites
        // them from the value built just above.
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1] + "";

        mTv_day.setText(currentDate);
        // null means the rebuilt list is not scrolled to any day.
        getAttendanceDetail(null);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first. Each arrow or the calendar icon is then matched by
        // view identity.
        super.onClick(v);
        if (v == mIv_date_left) {
            setToolbarDate(3);
        }
        if (v == mIv_date_right) {
            setToolbarDate(2);
        }
        if (v == mIv_attendance_calendar) {
            showDatePopup();
        }
    }
}
