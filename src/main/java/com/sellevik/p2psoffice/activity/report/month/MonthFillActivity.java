/*
 * Lets the user view, fill, save and delete a monthly work plan for a date picked on a calendar,
 * with a province, city and area address chosen in a bottom dialog. prepareActivity wires the
 * views, may jump the calendar to the month passed in the intent, loads the region tree and
 * fetches the dates that already hold a plan for the calendar painter. Each calendar change stores
 * year, month and reportDate, then reloads those dates and that day's plan. View clicks go through
 * RepeatClickAspect and MonthFillClickClosure into onClick_aroundBody0. The address pickers share
 * title, screenValue and the three adapters with SaveAddressListener.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.calendar.calendar.BaseCalendar;
import com.sellevik.p2pswidget.calendar.calendar.EmuiCalendar;
import com.sellevik.p2pswidget.calendar.enumeration.CalendarState;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarChangedListener;
import com.sellevik.p2pswidget.calendar.listener.OnCalendarStateChangedListener;
import com.sellevik.p2pswidget.calendar.painter.InnerPainter;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

import rx.Observable;

/*
 * Description:月报填写
 */
@Route(path = "/p2psoffice/activity/report/monthFill")
public class MonthFillActivity extends BaseActivity {

    /**
     * Static description of onClick's execution, built once by initJoinPoints. Each click combines
     * it with this and the view in Factory.makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private LinearLayout mLlVisitListTopBg;
    private TextView tvTime, tvDate;
    private EmuiCalendar mCalendarVisitList;
    private IconTextView mIctvCalendarArrow;
    private LinearLayout mLl_click_content;
    TextView tvAddress;
    private EditText edContent;
    /**
     * date holds the intent's date string or the current date. reportDate is the day every plan
     * request sends as report_date. It stays null until initData's timer or the calendar listener
     * sets it.
     */
    private String date = "", reportDate;
    private TextView tvDel;

    /**
     * year and month select the month whose plan dates getCalendarRedDot requests. They start at
     * today and are replaced by initData and by each calendar change.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts January as 0, so the + 1 yields 1 to 12.
     */
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    static {
        initJoinPoints();
    }

    // Join point describing onClick, used by RepeatClickAspect to throttle repeated clicks
    private static void initJoinPoints() {
        Factory factory = new Factory("MonthFillActivity.java", MonthFillActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.month.MonthFillActivity",
                        "android.view.View", "view", "", "void"), 331);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_month_fill;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        // initView must run first, because initData, initToolbar and the request callbacks all use
        // the views it looks up.
        initView();
        initData();
        initToolbar();
        // Starts loading the region tree now, so the address dialog can open on a tap of
        // tv_address once the load has succeeded.
        initRegionList();
        getCalendarRedDot();
    }

    /**
     * Only a date with at least three dash-separated parts moves the calendar. With no bundle, or
     * a value like "x-y" that splits into two parts, year, month and reportDate keep their
     * defaults.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            date = bundle.getString("date", DayUtils.getCurrDate());


            if (date.contains("-") && date.split("-").length > 2) {
                // The task runs 500 ms later on the Timer's own thread. runOnUiThread moves the
                // field and calendar updates back onto the main thread, where views may be
                // touched.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only year and month are taken from the date. Its day part is
                                // dropped, and reportDate becomes whatever DayUtils.getFirstMonday
                                // returns for that month.
                                year = StringUtil.parseInt(date.split("-")[0]);
                                month = StringUtil.parseInt(date.split("-")[1]);

                                reportDate =  DayUtils.getFirstMonday(year,month);
                                mCalendarVisitList.jumpDate(reportDate);

                            }
                        });
                    }
                }, 500);


            }

        }
    }

    /**
     * Registers this activity as click listener for tv_del, tv_address and the calendar arrow, so
     * each tap reaches onClick and from there onClick_aroundBody0.
     */
    private void initView() {
        mLlVisitListTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        tvTime = findViewById(R.id.tv_time);
        tvDate = findViewById(R.id.tv_date);
        tvAddress = findViewById(R.id.tv_address);
        tvDel = findViewById(R.id.tv_del);
        tvDel.setOnClickListener(this);

        edContent = findViewById(R.id.ed_content);
        mCalendarVisitList = findViewById(R.id.calendar_visit_list);
        mIctvCalendarArrow = findViewById(R.id.ictv_crm_visit_list_calendar_arrow);
        mLl_click_content = findViewById(R.id.ll_click_content);

        // getMonthReportPlanInfo may later detach or re-attach this listener, depending on
        // can_report.
        tvAddress.setOnClickListener(this);
        mIctvCalendarArrow.setOnClickListener(this);
    }

    /**
     * Configures the toolbar and the calendar listeners. The change listener registered here
     * drives all per-day loading after start-up.
     */
    private void initToolbar() {
        ToolBarOptions options = new ToolBarOptions();
        options.rightButtonString = "保存";
        options.isNeedBack = true;
        options.toolbarTextColorId = R.color.base_text_black_color;
        setToolbar(R.id.toolbar, options);

        mLlVisitListTopBg.setBackgroundResource(IconUtils.getTopBgForCls(0, 3));
        mTvToolbarTitle.setTextLeft("填写月工作计划");
        mTvToolbarTitle.setTextLeftStyle(Typeface.BOLD);
        // The two ints on the left are added before any text is joined. A Calendar.MONTH of 4
        // therefore gives "5月", not "41月".
        tvDate.setText(Calendar.getInstance().get(Calendar.MONTH) + 1 + "月" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日 " + ToolsUtils.getDayofWeek(""));
        mCalendarVisitList.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                tvTime.setText(year + "年" + month + "月");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(localDate.toDate());
                // Uses the same integer-first arithmetic as the start-up label, but built from the
                // chosen LocalDate.
                tvDate.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + ToolsUtils.getDayofWeek(localDate.toString()));
                MonthFillActivity.this.year = year;
                MonthFillActivity.this.month = month;

                // The dates are refetched on every date change, even when the month stays the
                // same.
                getCalendarRedDot();

                // Joda's LocalDate.toString gives the ISO yyyy-MM-dd form, which the plan, save
                // and delete requests send as report_date.
                reportDate = localDate.toString();
                getMonthReportPlanInfo();
            }
        });

        mCalendarVisitList.setOnCalendarStateChangedListener(new OnCalendarStateChangedListener() {
            @Override
            public void onCalendarStateChange(CalendarState calendarState) {
                // Keeps the arrow icon in step with the calendar state: the up arrow while the
                // full month shows, the plain arrow otherwise. onClick_aroundBody0 sets the same
                // icons when it toggles.
                if (calendarState == CalendarState.MONTH) {
                    mIctvCalendarArrow.setText(R.string.icon_calendar_arrow_up);
                } else {
                    mIctvCalendarArrow.setText(R.string.icon_calendar_arrow);
                }
            }
        });

        mCalendarVisitList.setWeekHoldEnable(true);

    }

    /**
     * Loads the plan stored for reportDate. It fills content, address, title and the region ids,
     * or clears them when the day has no content, then sets whether the form is editable.
     */
    private void getMonthReportPlanInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("report_date", reportDate);

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> responseObservable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).monthReportPlanInfo(requestBody);
        baseAPiFactory(responseObservable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String content) {
                // Only status 0 changes anything. Other statuses and errors leave the previous
                // day's values on screen.
                if (status == 0) {
                    // Whether month_connect is present decides between filling and clearing all
                    // content and address state below.
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(content);

                    //工作内容
                    if (StringUtil.isNotEmpty(resultMap.get("month_connect") + "")) {
                        edContent.setText(resultMap.get("month_connect") + "");

                        //工作地址
                        tvAddress.setText(resultMap.get("month_address") + "");
                        // title must follow the loaded address, because saveMonthReportPlan sends
                        // title rather than tvAddress's text.
                        title = resultMap.get("month_address") + "";
                        // Region ids are copied only when province_id is present. Otherwise
                        // screenValue keeps whatever ids it held before.
                        if (StringUtil.isNotEmpty(resultMap.get("province_id") + ""))
                        {
                            screenValue.put("province_id",resultMap.get("province_id") + "");
                            screenValue.put("city_id",resultMap.get("city_id") + "");
                            screenValue.put("area_id",resultMap.get("area_id") + "");
                        }

                    } else {
                        edContent.setText("");

                        //工作地址
                        tvAddress.setText("");
                        // The id keys stay in screenValue with empty values. initPca's containsKey
                        // check therefore still passes, and it looks for an empty id.
                        title = "";
                        screenValue.put("province_id","");
                        screenValue.put("city_id","");
                        screenValue.put("area_id","");
                    }

                    // Editing is allowed only for the exact string "1". In any other case the save
                    // button is hidden, the content field is disabled and tv_address is detached,
                    // so the address dialog cannot open.
                    if ("1".equals(JsonUtils.getMapStr(resultMap, "can_report"))) {
                        mTvRightButton.setVisibility(View.VISIBLE);
                        tvAddress.setOnClickListener(MonthFillActivity.this);
                        edContent.setEnabled(true);
                    } else {
                        mTvRightButton.setVisibility(View.GONE);
                        tvAddress.setOnClickListener(null);
                        edContent.setEnabled(false);
                    }

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Hands the list of date strings to the calendar painter.
     */
    public void setPointList(ArrayList<String> pointList) {
        mCalendarVisitList.getCalendarPainter().setPointList(pointList);
    }

    /**
     * Requests the plan list for the stored year and month, then collects each day whose plan has
     * content.
     */
    private void getCalendarRedDot() {
        HashMap map = new HashMap<>();
        // Both values are sent as strings; for example, month 3 becomes "3", with no leading zero.
        map.put("year", year + "");
        map.put("month", month + "");

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> responseObservable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).monthReportPlanList(requestBody);
        baseAPiFactory(responseObservable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String content) {
                if (status == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(content);
                    ArrayList pointList = new ArrayList<>();
                    // Only entries with a non-empty month_connect add their report_date, so days
                    // with an empty plan are left out.
                    ArrayList<Map<String, Object>> retunList = (ArrayList<Map<String, Object>>) resultMap.get("plan");
                    for (int i = 0; i < retunList.size(); i++) {
                        Map<String, Object> itempMap = retunList.get(i);
                        if (StringUtil.isNotEmpty(itempMap.get("month_connect") + "")) {
                            pointList.add(itempMap.get("report_date") + "");
                        }

                    }
                    setPointList(pointList);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Content is checked first, then the address label. The first empty one shows a toast and
     * nothing is sent.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        if (StringUtil.isEmpty(edContent.getText() + "")) {
            ToastUtils.normal("请填写工作内容");
            return;
        }

        if (StringUtil.isEmpty(tvAddress.getText() + "")) {
            ToastUtils.normal("请填写工作地点");
            return;
        }


        saveMonthReportPlan();


    }

    /**
     * Sends title as the address text, together with the content, reportDate and the three region
     * ids, to the save endpoint.
     */
    private void saveMonthReportPlan() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("month_address", title);
        map.put("month_connect", edContent.getText() + "");
        map.put("report_date", reportDate);

        // screenValue holds none of these keys until a plan response or an address save writes
        // them, so get may return null here. Each value passes through StringUtil.checkVal.
        map.put("province_id", StringUtil.checkVal(screenValue.get("province_id")));
        map.put("city_id", StringUtil.checkVal(screenValue.get("city_id")));
        map.put("area_id", StringUtil.checkVal(screenValue.get("area_id")));

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).saveMonthReportPlan(body);
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String content) {
                // Shows the server message whatever the status.
                ToastUtils.normal(msg);

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Click body that runs when MonthFillClickClosure.run is called. Being static, it reaches
     * every field through activity. The three checks below are independent, and each matches a
     * different view.
     */
    static final void onClick_aroundBody0(final MonthFillActivity activity, View view, JoinPoint point) {
        // Base handling of the click runs first, before any of the checks below.
        activity.superOnClick(view);

        // The arrow is matched by reference. It flips the calendar between month and week view and
        // sets the matching icon.
        if (view == activity.mIctvCalendarArrow) {
            if (activity.mCalendarVisitList.getCalendarState() == CalendarState.MONTH) {
                activity.mCalendarVisitList.toWeek();
                activity.mIctvCalendarArrow.setText(R.string.icon_calendar_arrow);
            } else {
                activity.mIctvCalendarArrow.setText(R.string.icon_calendar_arrow_up);
                activity.mCalendarVisitList.toMonth();
            }
        }

        if (view.getId() == R.id.tv_address) {
            // While regionList is still null, the tap only starts another load. The dialog opens
            // on a later tap, once the list has arrived.
            if (activity.regionList == null) {
                activity.initRegionList();
            } else {
                activity.showAddressDiaLog();
            }

        }

        if (view.getId() == R.id.tv_del) {
            // The confirm dialog always closes; the plan is deleted only when the user confirms.
            ImgTxtDialog dialog = new ImgTxtDialog(activity, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm) {
                        activity.delMonthReportPlan();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setDialogContent("是否删除今日工作计划，确认后，清空当天已选的已写的工作计划")
                    .setDialogImg(R.drawable.img_popup_clear_template)
                    .setCancelText(activity.getString(R.string.cancel))
                    .setOkText(activity.getString(R.string.ok)).show();
        }
    }

    // Clicks are routed through RepeatClickAspect, which throttles repeated clicks
    @Override
    public void onClick(View view) {
        // The state order (this, view, point) must match the casts in MonthFillClickClosure.run.
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new MonthFillClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow passes the throwable on unchanged, checked or not, without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Package-private so the confirm callback in the static click body can call it. When both
     * fields are empty after trimming, there is nothing to delete and no request is sent.
     */
    final void delMonthReportPlan() {

        //工作内容
        String content = edContent.getText().toString().trim();
        //工作地址
        String address = tvAddress.getText().toString().trim();
        if (StringUtil.isEmpty(content) && StringUtil.isEmpty(address)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("report_date", reportDate);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).delMonthReportPlan(body);
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String content) {
                // Reloading the dates and the plan for the same reportDate refreshes the calendar
                // data and the form from the server after the delete.
                getCalendarRedDot();
                getMonthReportPlanInfo();
                ToastUtils.normal(msg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    //*****************************地址

    FilterTypeAdapter pAdapter, cAdapter, aAdapter;
    /**
     * Recycler views of the current address dialog. showAddressDiaLog rebinds them on every show,
     * before initPca sets their adapters.
     */
    private P2PSRecyclerView listView, listView_two, listView_three;

    /**
     * title is the address text sent on save: the loaded plan's address, or the one built as levels
     * are picked: province, then province+city, then province+city+area.
     */
    String title = "";
    /**
     * Province list from initRegionList; each node may carry a child list of cities, and each city
     * one of areas. It is null until the first load succeeds.
     */
    private ArrayList<Map<String, Object>> regionList;
    /**
     * Chosen region ids under province_id, city_id and area_id. initPca reads them to preselect
     * and saveMonthReportPlan sends them. getMonthReportPlanInfo and SaveAddressListener write
     * them.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * 地址选择框
     */
    private void showAddressDiaLog() {
        // A new dialog and view are built on each call, so each show starts from the selection
        // stored in screenValue.
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
        // Not cancelable: back presses and outside taps do not close it, only the cancel and save
        // listeners below.
        dialog.setCancelable(false);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_save = v.findViewById(R.id.tv_save);
        listView = (P2PSRecyclerView) v.findViewById(R.id.recycler_p);
        listView_two = (P2PSRecyclerView) v.findViewById(R.id.recycler_c);
        listView_three = (P2PSRecyclerView) v.findViewById(R.id.recycler_a);

        // initPca needs the three recycler views found just above.
        initPca();
        //取消
        tv_cancel.setOnClickListener(new CancelAddressListener(this, dialog));

        //保存
        tv_save.setOnClickListener(new SaveAddressListener(this, dialog));

        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus MATCH_PARENT width shows the dialog as a full-width sheet at the
        // bottom of the screen. The changed attributes take effect only through setAttributes.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //地址列表
    private void initRegionList() {

        // The region request carries no parameters. Unlike the plan requests, it is handled by a
        // raw RxCallback that decodes the response and reads status and msg itself.
        RequestBody body = BodyUtils.formAesBody(new HashMap<>());

        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).regionList(body);
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {

                    Map<String, Object> retunMap = JsonUtils.jsonToMap(s);
                    regionList = (ArrayList<Map<String, Object>>) retunMap.get("regionList");
                    for (int i = 0; i < regionList.size(); i++) {
                        Map<String, Object> maps = regionList.get(i);

                        // Each node on all three levels gets "int" (its region_id as text) and
                        // "str" (its region_name as text), the keys initPca compares and the click
                        // handlers read names from. A province that already has either key is
                        // skipped, together with its children.
                        if (!maps.containsKey("int") && !maps.containsKey("str")) {
                            maps.put("int", maps.get("region_id") + "");
                            maps.put("str", maps.get("region_name") + "");

                            ArrayList<Map<String, Object>> cList = (ArrayList<Map<String, Object>>) maps.get("child");
                            // A missing child list, at city or area level, is simply skipped.
                            if (cList != null) {
                                for (int j = 0; j < cList.size(); j++) {
                                    Map<String, Object> cMaps = cList.get(j);
                                    cMaps.put("int", cMaps.get("region_id") + "");
                                    cMaps.put("str", cMaps.get("region_name") + "");
                                    ArrayList<Map<String, Object>> aList = (ArrayList<Map<String, Object>>) cMaps.get("child");
                                    if (aList != null) {
                                        for (int k = 0; k < aList.size(); k++) {
                                            Map<String, Object> aMaps = aList.get(k);
                                            aMaps.put("int", aMaps.get("region_id") + "");
                                            aMaps.put("str", aMaps.get("region_name") + "");
                                        }
                                    }
                                }
                            }

                        }

                    }
                } else {
                    // A non-zero status shows the server message and normalises nothing.
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    //初始化选择地址P C A
    private void initPca() {

        // Builds the province list. When a province id is stored, it preselects it, then walks
        // down to the matching city and area to build and preselect those lists as well.
        pAdapter = new FilterTypeAdapter(mContext, regionList);
        pAdapter.setMonthFill(true);
        //初始化当前已选地址
        if (screenValue != null && screenValue.containsKey("province_id")) {
            // filterMap's keys hold the selected ids, which SaveAddressListener later reads back
            // into screenValue.
            pAdapter.filterMap.put(screenValue.get("province_id") + "", "");
            listView.setAdapter(pAdapter);
            for (int i = 0; i < regionList.size(); i++) {
                // Ids are compared as text against each node's "int", and the search stops at the
                // first match. A stored id with no match leaves the city and area lists unset.
                if ((screenValue.get("province_id") + "").equals(regionList.get(i).get("int") + "")) {
                    ArrayList<Map<String, Object>> cList = (ArrayList<Map<String, Object>>) regionList.get(i).get("child");
                    if (cList != null) {
                        cAdapter = new FilterTypeAdapter(mContext, cList);
                        cAdapter.setMonthFill(true);
                        if (screenValue != null && screenValue.containsKey("city_id")) {
                            cAdapter.filterMap.put(screenValue.get("city_id") + "", "");
                        }
                        listView_two.setAdapter(cAdapter);
                        // Preselected lists get the same click handlers a tap would install, along
                        // with the parent names they need to build title.
                        cClick(regionList.get(i).get("str") + "");
                        for (int j = 0; j < cList.size(); j++) {
                            if ((screenValue.get("city_id") + "").equals(cList.get(j).get("int") + "")) {
                                ArrayList<Map<String, Object>> aList = (ArrayList<Map<String, Object>>) cList.get(j).get("child");
                                if (aList != null) {
                                    aAdapter = new FilterTypeAdapter(mContext, aList);
                                    aAdapter.setMonthFill(true);
                                    if (screenValue != null && screenValue.containsKey("area_id")) {
                                        aAdapter.filterMap.put(screenValue.get("area_id") + "", "");
                                    }
                                    listView_three.setAdapter(aAdapter);
                                    aClick(cList.get(j).get("str") + "", regionList.get(i).get("str") + "");
                                }
                                break;
                            }
                        }

                    }
                    break;
                }
            }
        } else {
            listView.setAdapter(pAdapter);
        }

        // The province handler is attached in both branches.
        pClick();
    }

    /**
     * A province tap clears the area list and sets title to the province name. It then shows the
     * province's cities, or an empty list when it has none.
     */
    private void pClick() {
        pAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> pMaps) {
                // Replacing aAdapter with an empty one drops the areas of a previously chosen
                // city.
                aAdapter = new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>());
                aAdapter.setMonthFill(true);
                listView_three.setAdapter(aAdapter);
                ArrayList<Map<String, Object>> cList = (ArrayList<Map<String, Object>>) pMaps.get("child");
                String provinceName = pMaps.get("str") + "";
                title = provinceName;
                if (cList != null) {
                    cAdapter = new FilterTypeAdapter(mContext, cList);
                    listView_two.setAdapter(cAdapter);
                    cClick(provinceName);
                } else {
                    cAdapter = new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>());
                    listView_two.setAdapter(cAdapter);
                }
            }
        });

    }

    /**
     * The handler captures provinceName, so each city tap rebuilds title from scratch instead of
     * appending to it.
     */
    private void cClick(String provinceName) {
        cAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> cMaps) {
                String cityName = cMaps.get("str") + "";
                title = provinceName + cityName;
                ArrayList<Map<String, Object>> aList = (ArrayList<Map<String, Object>>) cMaps.get("child");
                if (aList != null) {
                    aAdapter = new FilterTypeAdapter(mContext, aList);
                    aAdapter.setMonthFill(true);
                    listView_three.setAdapter(aAdapter);
                    aClick(cityName, provinceName);
                } else {
                    aAdapter = new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>());
                    listView_three.setAdapter(aAdapter);
                }
            }
        });
    }

    /**
     * Area taps complete title with the captured city and province names; no list changes.
     */
    private void aClick(String cityName, String provinceName) {
        aAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> aMaps) {
                String address = aMaps.get("str") + "";
                title = provinceName + cityName + address;
            }
        });
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets Java's type rules pass any throwable through. The return type
        // only allows the throw rethrow(...) form at the call site.
        throw (T) thrown;
    }

    /**
     * Gives the static click body access to BaseActivity.onClick, which needs super and so cannot
     * be called from a static method.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }

}
