/*
 * Shows a paged list of daily work reports for one day or one month, fetched by posting a form
 * built from the current filters to the report-day-list service. prepareActivity binds views and
 * the toolbar, then loads a global setting; the first list load starts only when that request
 * completes, so the config flags are ready before the adapter gets them. Tabs, the arrows, the
 * date picker, search and filter events, and the pin and mark-as-read actions all set pageNum to 1
 * and call initData, while load-more increments it first. State shared across these paths includes
 * type, the date label text (which is also the query date), isUseMonth, and the screenValue
 * filters. Clicks pass through RepeatClickAspect's throttle before onClick_aroundBody0 handles
 * them.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.DayListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.joda.time.LocalDate;

import rx.Observable;

@Route(path = "/p2psoffice/activity/report/daylist")
public class DayListActivity extends BaseActivity {
    private SmartRefreshLayout          srlDay;
    private P2PSRecyclerView            recycleDay;
    private DayListAdapter              adapter;
    private LinearLayout                llReportContent;
    private RadioButton                 rb_left, rb_middle, rb_right;
    /**
     * Report id of the logged-in account's own row, found while rescanning results in initData and
     * passed to the summary editor.
     */
    private String                      crmReportId;
    private TextView                    tvContent, tvDate;
    /**
     * Device date parts passed through StringUtil.checkData; initView replaces each with the
     * server date part when AppConfig supplies one, and today is built from them.
     */
    private String                      year                = StringUtil
            .checkData(Calendar.getInstance().get(Calendar.YEAR) + "");

    private String                      month               = StringUtil
            .checkData((Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
    private String                      day                 = StringUtil
            .checkData(Calendar.getInstance().get(Calendar.DATE) + "");

    /**
     * Account and quarter ids of every loaded row, rebuilt after each successful load but filled
     * only when isSetTouchEvent is true, and handed to the detail page on item click.
     */
    @Deprecated
    private ArrayList<HashMap<String, Object>> touchList               = new ArrayList<>();
    /**
     * Built in initView as year, month and day joined by dashes; compared with the date label so
     * the summary row can show only on today's list.
     */
    private String                      today;
    /**
     * Search text from the search page event; sent only when type is not "1".
     */
    private String                      findValue           = "";
    /**
     * Page requested by initData, starting at 1; page 1 replaces dayList and later pages append to
     * it.
     */
    private int                         pageNum             = 1;
    private ArrayList<Map<String, Object>> dayList             = new ArrayList<>();
    private VistiDateSelectPopup        mVistiDateSelectPopup;
    /**
     * True means the label holds year-month and initData sends year and month; false means it
     * holds a full date sent as report_date. The arrows step by month or by day accordingly, and
     * the date picker opens only when this is false.
     */
    private boolean                     isUseMonth          = false;
    /**
     * Target account and quarter ids from the launching intent, kept so a filter result can
     * restore the original target account.
     */
    private Map<String, String>         saveBundleAccountId = new LinkedHashMap<>();
    private boolean                     isHide;
    /**
     * Set only when launched with intent data, a dayType other than "1" and an empty target
     * account; enables filling touchList.
     */
    private boolean                     isSetTouchEvent     = false;
    /**
     * Flags read from the global setting response in getSetting and forwarded to the adapter after
     * each successful load; empty until that response has a status of 0.
     */
    String config_is_open = "";
    String config_top_open = "";
    /**
     * Tab value sent to the server: "0", "1" or "2" from the left, middle and right radio buttons.
     */
    private String                      type                = "0";

    HashMap<String, Object>             allData             = new HashMap<>(); //筛选页参数
    /**
     * screenValue holds the last filter result; initData copies every entry except report_date
     * into the request, and the right toolbar button sends these maps to the filter page.
     */
    HashMap<String, Object>             otherList           = new HashMap<>();
    HashMap<String, Boolean>            functionMap         = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Setting block from the latest successful list response; its set_summary value gates the
     * summary row.
     */
    private Map<String, Object> setTingMap;
    private String target_department_id;

    /**
     * Order matters: initView must create the adapter and read the intent before getSetting, whose
     * completion starts the first initData.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initToolbar();
        getSetting();
    }

    private void getSetting() {
        // The first list load waits for this request to complete; a nonzero status only leaves
        // both config flags at their empty starting values.
        globalSetting("72", new IHttpCallback() {

            @Override
            public void onNext(int status, String msg, String body) {
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(body);
                    config_is_open = JsonUtils.getMapStr(map, "is_open");
                    config_top_open = JsonUtils.getMapStr(map, "top_open");
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onCompleted() {
                initData(null);
            }
        });
    }

    /**
     * Builds the request from current state, posts it and merges the returned page into dayList. A
     * null layout marks a reload started in code; only a non-null layout, the refresh widget, is
     * told to finish refreshing and loading more.
     */
    private void initData(RefreshLayout layout) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        // Type "1" sends an empty search and no target account, quarter or department ids.
        if ("1".equals(type)) {
            map.put("find_value", "");
        } else {
            map.put("target_account_id", targetAccountId);
            map.put("target_quarter_id", targetQuarterId);
            map.put("target_department_id", StringUtil.checkVal(target_department_id));
            map.put("find_value", findValue);
        }
        map.put("type", type);

        // Month mode splits the label on dashes, so a label "YYYY-MM" sends its first part as year
        // and its second as month.
        if(isUseMonth) {
            String data = "" + tvDate.getText();
            String[] split = data.split("-");
            map.put("year", split[0]);
            map.put("month", split[1]);
        } else {
            map.put("report_date", "" + tvDate.getText());
        }
        // Filter values are added last, so they override keys of the same name; report_date is
        // skipped because the date always comes from the label.
        Iterator<String> iterator = screenValue.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if ("report_date".equals(key)) {
                continue;
            }
            map.put(key, StringUtil.checkVal(screenValue.get(key)));
        }
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).reportDayList(body);
        ApiFactory.getInstance().setObservable(mContext, observable, layout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String string) {
                // The raw response is decoded by JsonUtils before the status and message are read
                // from it.
                string = JsonUtils.getDecodeString(string);
                int status = JsonUtils.getJsonStatus(string);
                String msg = JsonUtils.getJsonMsg(string);
                if (status == 0) {
                    Map<String, Object> jsonMap = JsonUtils.jsonToMap(string);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) jsonMap
                            .get("list");
                    setTingMap = (Map<String, Object>) jsonMap.get("setting");
                    // Page 1 replaces the list while later pages append, so load-more depends on
                    // pageNum having been incremented before this call.
                    if (pageNum == 1) {
                        dayList.clear();
                    }
                    // A missing list counts as an empty page, so page 1 still clears dayList and
                    // the adapter is still refreshed.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    dayList.addAll(list);
                    // Type, settings and config flags are pushed to the adapter on every
                    // successful load, before it redraws.
                    adapter.setType(type);
                    adapter.setTingMap(setTingMap);
                    adapter.setConfigOpen(config_is_open, config_top_open);
                    adapter.notifyDataChanged();

                    // Every row in dayList, not just the new page, is rescanned, so touchList and
                    // the own-report fields describe the whole loaded list.
                    touchList.clear();
                    int count = 0;
                    for (int i = 0; i < dayList.size(); i++) {
                        if (isSetTouchEvent) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("account_id", dayList.get(i).get("account_id") + "");
                            map.put("quarter_id", dayList.get(i).get("quarter_id") + "");
                            touchList.add(map);
                        }

                        // Rows whose account_id matches the logged-in account set crmReportId and
                        // reportContent; if several match, the last wins. The button reads "write
                        // summary" when StringUtil.isEmpty holds for the content text, otherwise
                        // "edit summary".
                        if ((AppConfig.getAccountId() + "").equals(dayList.get(i).get("account_id") + "")) {
                            crmReportId = dayList.get(i).get("crm_report_id") + "";
                            count++;
                            if (StringUtil.isEmpty(dayList.get(i).get("report_content") + "")) {
                                tvContent.setText("填写总结");
                                reportContent = dayList.get(i).get("report_content") + "";
                            } else {
                                reportContent = dayList.get(i).get("report_content")+"";
                                tvContent.setText("编辑总结");
                            }
                        }
                    }
                    // The summary row shows only when set_summary is "1", at least one own row was
                    // found and the label equals today; a month label has no day part and never
                    // equals today, so month mode always hides it.
                    if ("1".equals(setTingMap.get("set_summary")+"") && count > 0 && (today).equals(tvDate.getText() + "")) {
                        llReportContent.setVisibility(View.VISIBLE);
                    } else {
                        llReportContent.setVisibility(View.GONE);
                    }
                } else {
                    // A failed first page empties the list so rows from another date or tab are
                    // not left on screen; a failed later page keeps the rows already shown.
                    if (pageNum == 1) {
                        dayList.clear();
                        adapter.notifyDataChanged();
                    }
                    ToastUtils.normal(msg);
                }

                // The widget is also finished in onCompleted and onError, so it stops its spinner
                // whichever callback ends the request.
                if (layout != null) {
                    layout.finishLoadMore();
                    layout.finishRefresh();
                }

            }

            @Override
            public void onCompleted() {
                if (layout != null) {
                    layout.finishLoadMore();
                    layout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (layout != null) {
                    layout.finishLoadMore();
                    layout.finishRefresh();
                }
            }
        });
    }

    /**
     * Content of the logged-in account's own report from the last scan; passed to the summary
     * editor, with an empty value sent as an empty string.
     */
    private String reportContent;
    /**
     * Binds views and listeners, creates the adapter over dayList, and picks the starting date
     * label and mode from the intent.
     */
    private void initView() {
        // The server date overrides the device date part by part, so today follows the server
        // clock when it is known.
        Map<String, Integer> map = AppConfig.getServerDate();
        if(map.containsKey("year"))  { year = map.get("year") + "";}
        if(map.containsKey("month")) { month = map.get("month") + "";}
        if(map.containsKey("day"))   { day = map.get("day") + "";}
        tvDate = findViewById(R.id.tv_date);
        srlDay = findViewById(R.id.srl_day);
        tvContent = findViewById(R.id.tv_content);
        recycleDay = findViewById(R.id.recycle_day);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        tvDate.setOnClickListener(this);
        llReportContent = findViewById(R.id.ll_report_content);
        rb_left = findViewById(R.id.rb_left);
        rb_middle = findViewById(R.id.rb_middle);
        rb_right = findViewById(R.id.rb_right);
        // These views, the arrows and the date label all share this activity's onClick, which goes
        // through the click throttle.
        setClickListener(this, rb_left, rb_middle, rb_right, llReportContent);

        srlDay.setEnableRefresh(true);
        srlDay.setEnableLoadMore(true);
        adapter = new DayListAdapter(mContext, dayList);
        recycleDay.setAdapter(adapter);
        today = year + "-" + month + "-" + day;
        // Opens the detail page for the tapped row, passing the current type, isHide and touchList
        // along with the row's account, quarter and date.
        adapter.setItemClick(new DayListAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                Bundle bundle = new Bundle();
                bundle.putString("account_id", map.get("account_id") + "");
                bundle.putString("quarter_id", map.get("quarter_id") + "");
                bundle.putString("report_date", map.get("report_date") + "");
                bundle.putBoolean("isHide", isHide);
                bundle.putString("type", type);
                bundle.putSerializable("touchList", touchList);
                navigateTo("/p2psoffice/activity/report/dayself", bundle);
            }
        });
        // The adapter packs the chosen row under "map" and the menu entries under "dataList".
        adapter.setOnItemMoreClickLister(new DayListAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                Map<String, Object> chooseMap = JsonUtils.getMap(map, "map");
                ArrayList<Map<String, Object>> dataList = JsonUtils.getArray(map, "dataList");
                showMorePop(chooseMap, dataList);
            }
        });
        // Refresh restarts at page 1 and load-more asks for the next page; both pass the widget so
        // it can be finished.
        srlDay.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                initData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                initData(refreshLayout);
            }
        });

        // With intent data, dayType "1" shows the passed date by day; otherwise an empty target
        // account opens today by day with touchList enabled, and a set target account switches to
        // month mode with only the left tab visible. Without intent data the list opens on today
        // by day.
        Bundle intentData = getIntentData();
        saveBundleAccountId.clear();
        if (intentData != null) {
            targetAccountId = intentData.getString("target_account_id", "");
            saveBundleAccountId.put("target_account_id", targetAccountId);
            targetQuarterId = intentData.getString("target_quarter_id", "");
            saveBundleAccountId.put("target_quarter_id", targetQuarterId);
            String date = intentData.getString("date");
            isHide = intentData.getBoolean("isHide");
            if ("1".equals(BaseApplication.getInstance().dayType)) {
                tvDate.setText(date);
                isUseMonth = false;
            } else {
                if (StringUtil.isEmpty(targetAccountId)) {
                    tvDate.setText(year + "-" + month + "-" + day);
                    isUseMonth = false;
                    isSetTouchEvent = true;
                }else {
                    // Only the first two dash parts of the passed date are kept, turning a full
                    // date into year-month.
                    String[] split = date.split("-");
                    tvDate.setText(split[0] +"-" + split[1]);
                    isUseMonth = true;
                    rb_middle.setVisibility(View.GONE);
                    rb_right.setVisibility(View.GONE);
                }
            }
        } else {
            tvDate.setText(year + "-" + month + "-" + day);
            isUseMonth = false;
        }
        // The adapter's month flag is set only here.
        adapter.isUseMonth = isUseMonth;
    }


    /**
     * Marks one report as read. On success it reloads from page 1.
     */
    private void readReprotDay(String crm_report_id) {
        // Only the report id is sent; the server message is shown as a toast whatever the status.
        HashMap<String, Object> map = new HashMap<>();
        map.put("crm_report_id", crm_report_id);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).readReprotDay(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String string) {
                string = JsonUtils.getDecodeString(string);
                int status = JsonUtils.getJsonStatus(string);
                String msg = JsonUtils.getJsonMsg(string);
                if (status == 0) {
                    ToastUtils.normal(msg);
                    pageNum = 1;
                    initData(null);
                } else
                    ToastUtils.normal(msg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The menu choice is matched by its shown name: pin to top, unpin, or mark as read; any other
     * name does nothing. The account and report ids come from the row map the adapter packed.
     */
    private void showMorePop(Map<String, Object> chooseMap, ArrayList<Map<String, Object>> dataList) {
        BottomImgTextPopup poup = BottomImgTextPopup.getInstance(mContext);

        poup.setListType(2).isShowCancelBtn(true).bindData(dataList)
                .setOnPopupItemClickListener(new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View v, int position, Object result) {
                        String value = JsonUtils.getMapStr((Map<String, Object>) result, "name");
                        String accountId = JsonUtils.getMapStr(chooseMap, "account_id");
                        switch (value) {
                            case "置顶":
                                topAccount(true, accountId);
                                break;
                            case "取消置顶":
                                topAccount(false, accountId);
                                break;
                            case "标记为已读":
                                String crm_report_id = JsonUtils.getMapStr(chooseMap, "crm_report_id");
                                readReprotDay(crm_report_id);
                                break;
                        }

                    }
                });
        poup.show();
    }

    /**
     * 置顶或取消置顶
     *
     * @param choose_account_id 需要置顶的选择人id
     */
    private void topAccount(boolean isTop, String choose_account_id) {
        // Request type is fixed at "1"; isTop picks the pin or unpin endpoint, the message is
        // always shown, and a status of 0 reloads page 1 so the new order appears.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", "1");
        requestMap.put("choose_account_id", choose_account_id);
        Observable observable;
        if (!isTop) {
            observable = createObservable(BaseRetrofitService.class).cancelTopAccount(BodyUtils.formAesBody(requestMap));
        } else {
            observable = createObservable(BaseRetrofitService.class).topAccount(BodyUtils.formAesBody(requestMap));
        }
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String body) {
                ToastUtils.normal(msg);
                if (status == 0) {
                    pageNum = 1;
                    initData(null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Target account and quarter sent in requests when type is not "1"; both come from the intent,
     * and a filter result can replace the account.
     */
    private String targetAccountId;
    private String targetQuarterId;

    /**
     * Each click is wrapped in a join point and given to RepeatClickAspect.throttleClick; the real
     * handling runs only when the aspect proceeds through the closure.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new DayListActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged through rethrow$, since onClick
            // cannot declare checked exceptions.
            throw rethrow$(throwable);
        }
    }


    private void showSelectDatePop() {
        // Each opening drops any earlier popup reference and builds a new one that starts at the
        // current label date.
        if (mVistiDateSelectPopup != null) {
            mVistiDateSelectPopup = null;
        }

        //日期范围，前700天到后60天
        mVistiDateSelectPopup = (VistiDateSelectPopup) new XPopup.Builder(this)
                .asCustom(new VistiDateSelectPopup(this, "10", ToolsUtils.getDay(-700),
                        ToolsUtils.getDay(60), "2", tvDate.getText() + ""));
        mVistiDateSelectPopup.show();
        // Picking a date resets to page 1, writes the Joda LocalDate as year-month-day on the
        // label and reloads before closing the popup.
        mVistiDateSelectPopup.navigateToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T data) {
                LocalDate result = (LocalDate) data;
                pageNum = 1;
                tvDate.setText(result.toString());
                initData(null);
                mVistiDateSelectPopup.dismiss();
                return data;
            }
        });
    }


    /**
     * The right button opens the filter page and the second right button the search page, both
     * handled below; the title reads "work daily report".
     */
    private void initToolbar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.rightButtonStrId = R.string.icon_screen_white;
        toolBarOptions.rightButton2StrId = R.string.icon_search_white;
        toolBarOptions.isNeedBack = true;
        toolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        setToolbar(R.id.toolbar, toolBarOptions);
        mTvToolbarTitle.setTextLeft("工作日报");
    }

    /**
     * Registration lets receiveEvent get the search, refresh and filter results.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_day_list;
    }

    /**
     * The search page opens with type 1; its result returns as a SEARCH event that sets findValue.
     */
    @Override
    protected void onToolbarRight2ClickListener(View toolbarRight2) {
        super.onToolbarRight2ClickListener(toolbarRight2);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        navigateTo("/p2psbase/filter/search", bundle);
    }

    /**
     * The current label and month mode go into the shared maps first, so the filter page starts
     * from the date shown; its result returns as a DAY_LIST_FILTER event.
     */
    @Override
    protected void onToolbarRightClickListener(View toolbarRight) {
        super.onToolbarRightClickListener(toolbarRight);
        screenValue.put("report_date", tvDate.getText() + "");
        functionMap.put("isNeedDepartment", true);
        otherList.put("scene", "4");
        otherList.put("isUseMonth", isUseMonth);

        functionMap.put("isNeedOther", true);
        allData.put("functionMap",functionMap);
        allData.put("otherList",otherList);
        allData.put("screenValue",screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData",allData);
        bundle.putSerializable("event_code", EC.OFFICE.DAY_LIST_FILTER); //事件处理code
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * Each handled event resets to page 1 and reloads; the week-list refresh code reloads this
     * list too.
     */
    @Override
    protected void receiveEvent(Event object) {
        super.receiveEvent(object);

        if (object.getCode() == FilterContants.SEARCH) {
            findValue = (String) object.getData();
            pageNum = 1;
            initData(null);
        }
        if (object.getCode() == EC.OFFICE.WEEK_LIST_REFRESH) {
            pageNum = 1;
            initData(null);
        }
        // A filter result replaces all filter values. The target account falls back to the
        // intent's, scene "1" swaps in the chosen account and scene "2" a department id;
        // report_date sets the mode, e.g. "YYYY-MM" splits into two parts and turns month mode on,
        // while a full date has three and turns it off.
        if (object.getCode() == EC.OFFICE.DAY_LIST_FILTER) {
            if (object.getData() == null) {
                return;
            }
            HashMap<String, String> data = (HashMap<String, String>) object.getData();
            if(data != null) {
                screenValue.clear();
                screenValue.putAll(data);

                target_department_id = "";
                targetAccountId = "";
                if (saveBundleAccountId.containsKey("target_account_id")) {
                    targetAccountId = saveBundleAccountId.get("target_account_id");
                }
                if (screenValue.containsKey("scene")) {
                    String scene = screenValue.get("scene") + "";
                    if ("1".equals(scene)) {
                        targetAccountId = screenValue.get("account_id");
                    }
                    if ("2".equals(scene)) {
                        target_department_id = screenValue.get("target_id");
                    }
                }
                if (screenValue.containsKey("report_date")) {
                    String report_date = screenValue.get("report_date");
                    String optionMonth = StringUtil.checkVal(screenValue.get("report_date"));
                    description: {
                        String[] split = optionMonth.split("-");
                        if (split.length == 2) {
                            isUseMonth = true;
                            break description;
                        }
                        isUseMonth = false;
                    }
                    tvDate.setText(report_date);
                }
                pageNum = 1;
                initData(null);
            }
        }

    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds, once at class initialisation, the static join point describing onClick that every
     * onClick call uses to create its JoinPoint.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DayListActivity.java", DayListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick"
                , "com.sellevik.p2psoffice.activity.report.DayListActivity", "android.view.View",
                "view", "", "void"), 458);
    }

    // 点击处理主体，由 RepeatClickAspect 防重复点击后调用
    static final void onClick_aroundBody0(DayListActivity activity, View v, JoinPoint joinPoint) {
        // The base class handler runs first; the id checks below are independent, so only the
        // branch matching the view acts.
        activity.super$onClick(v);
        // Tabs map left, middle and right to types "0", "1" and "2" and reload from page 1.
        if (v.getId() == R.id.rb_left) {
            activity.type = "0";
            activity.pageNum = 1;
            activity.initData(null);
        }
        if (v.getId() == R.id.rb_middle) {
            activity.type = "1";
            activity.pageNum = 1;
            activity.initData(null);
        }
        if (v.getId() == R.id.rb_right) {
            activity.type = "2";
            activity.pageNum = 1;
            activity.initData(null);
        }
        // The right arrow shifts the label by +1 and the left arrow by -1, as a month through
        // getLastMonth in month mode or a day through getBeforeDay in day mode; initData then
        // sends the new label.
        if (v.getId() == R.id.img_right) {
            activity.pageNum = 1;
            if(activity.isUseMonth) {
                String month = ToolsUtils.getLastMonth("" + activity.tvDate.getText(), 0, 1, 0);
                activity.tvDate.setText(month);
            }else {
                String lastDate = ToolsUtils.getBeforeDay("" + activity.tvDate.getText(), 1);
                activity.tvDate.setText(lastDate);
            }
            activity.initData(null);
        }
        if (v.getId() == R.id.img_left) {
            activity.pageNum = 1;
            if(activity.isUseMonth) {
                String month = ToolsUtils.getLastMonth("" + activity.tvDate.getText(), 0, -1, 0);
                activity.tvDate.setText(month);
            }else {
                String lastDate = ToolsUtils.getBeforeDay("" + activity.tvDate.getText(), -1);
                activity.tvDate.setText(lastDate);
            }
            activity.initData(null);
        }

        // The date picker opens only in day mode; in month mode tapping the label does nothing
        // here.
        if (activity.tvDate == v && activity.isUseMonth == false) {
            activity.showSelectDatePop();
        }

        // Opens the summary editor with the own report id and content, then records a
        // usage-statistics click.
        if (v.getId() == R.id.ll_report_content) {
            Bundle bundle = new Bundle();
            bundle.putString("crm_report_id", activity.crmReportId);
            bundle.putString("content", StringUtil.isEmpty(activity.reportContent) ? "" : activity.reportContent);
            activity.navigateTo("/p2psoffice/activity/report/content", bundle);
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "7200", "办公", "工作报告", "工作日报列表-填写总结");
        }
    }

    /**
     * The unchecked cast to the inferred type lets a checked throwable be thrown without declaring
     * it; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static handler access to the base class onClick, which it cannot reach through
     * super.
     */
    private void super$onClick(View v) {
        super.onClick(v);
    }

}
