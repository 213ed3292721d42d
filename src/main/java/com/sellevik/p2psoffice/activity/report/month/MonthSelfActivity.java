/*
 * Shows one person's monthly work report. It reads the account, year and month from the launching
 * intent, posts them to the month-report endpoint, and fills the month label, period, counts,
 * title and an embedded web page from the reply. The reply's "time" block holds "last" and "next"
 * months. The arrow buttons step through them by rewriting year and month and calling initData
 * again, and the switch-person row does the same through accountId. Each successful load also
 * fetches the plan text into content and reportDate. The import button passes that text on, and
 * saveMonthReportContent sends it back when an EventBus event returns edited text. Clicks pass
 * through RepeatClickAspect before handleOnClick dispatches them.
 */
package com.sellevik.p2psoffice.activity.report.month;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 月报
 */
@Route(path = "/p2psoffice/activity/report/monthSelf")
public class MonthSelfActivity extends BaseActivity {
    /**
     * Static join-point description shared by every onClick call; the static initializer builds it
     * once, so makeJP in onClick never receives null.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private ImageView imgLeft, imgRight, imgBig;
    private TextView tvMonth, tvDay, tvPlan;
    private LinearLayout llReportContent, mLlBaseTopBg;
    private TextView tvAllCount, tvTaskCount, tvXfCount, tvActivityCount, tvImport;
    private LinearLayout mLl_switch_people;
    private TextView mTv_next_account_realname;
    private WebView webView;
    /**
     * Report page address from the last successful initData reply; the enlarge button and the
     * reload after saving reuse it. It stays empty until the first reply arrives.
     */
    String url = "";
    /**
     * Year and month are the strings sent to the server, with the month counted from 1; the arrow
     * buttons replace them with the reply's last/next entries.
     */
    private String year;
    private String month;
    /**
     * The reply's "time" object with its "now", "last" and "next" maps; it is null until the first
     * reply, so the arrows only toast before then.
     */
    private Map<String, Object> timeRow;
    /**
     * Id of the person the switch row loads; when it is empty the row is hidden.
     */
    private String next_account_id = "";
    /**
     * The "list" object of the last reply: counts, realname, account_id, crm_report_id and
     * month_summary.
     */
    private Map<String, Object> list = new LinkedTreeMap<>();
    /**
     * Whose report is shown; null or empty means the signed-in account.
     */
    private String accountId;
    /**
     * Plan text from getMonthReportPlanList, handed to the free-text editor; it is empty when the
     * server has none.
     */
    private String content = "";
    /**
     * Sent back when saving content; it is null until the plan list reply arrives.
     */
    private String reportDate;

    private PopupWindow popupWindow;

    static {
        initJoinPoints();
    }

    // 点击事件的切入点，供 RepeatClickAspect 防重复点击
    private static void initJoinPoints() {
        Factory factory = new Factory("MonthSelfActivity.java", MonthSelfActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.month.MonthSelfActivity",
                        "android.view.View", "view", "", "void"), 214);
    }

    @Override
    public void prepareActivity() {
        // The views must be wired by initView before initData runs, because the reply callback
        // writes into them and initData reads the year, month and account taken from the intent.
        setImmersiveStatusBar(this, true);
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Empty values fall back: the account to the signed-in one, the year to the current year,
        // and the month to Calendar.MONTH + 1 because Calendar counts months from 0, so MONTH 2
        // sends "3".
        map.put("target_account_id", StringUtil.isEmpty(accountId) ? AppConfig.getAccountId() : accountId);
        map.put("year", StringUtil.isEmpty(year) ? Calendar.getInstance().get(Calendar.YEAR) + "" : year);
        map.put("month", StringUtil.isEmpty(month) ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "" : month);//传1开始
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).monthReportInfo(body);
        // onError and onCompleted do nothing, so a failed request leaves the previously shown
        // month on screen.
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                // The reply is decoded before reading it; status 0 is success, and any other
                // status shows the server's msg as a toast.
                data = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(data);
                String msg = JsonUtils.getJsonMsg(data);
                if (status == 0) {
                    // The plan text is requested for the same year and month as soon as the report
                    // succeeds, so content and reportDate follow the month being viewed.
                    getMonthReportPlanList();
                    Map<String, Object> tempMap = JsonUtils.jsonToMap(data);
                    // These casts assume "time" and its "now" entry are JSON objects; if either is
                    // missing, the next line fails.
                    timeRow = (Map<String, Object>) tempMap.get("time");
                    Map<String, Object> now = (Map<String, Object>) timeRow.get("now");
                    tvMonth.setText(now.get("year") + "-" + now.get("month"));
                    tvDay.setText(now.get("period") + "");
                    list = JsonUtils.getMap(tempMap, "list");
                    next_account_id = JsonUtils.getMapStr(tempMap, "next_account_id");
                    // The switch row is hidden when the next person is the one already shown or
                    // when there is none; for example, list account_id "12" with next_account_id
                    // "12" hides it.
                    if (JsonUtils.getMapStr(list, "account_id").equals(next_account_id) || StringUtil.isEmpty(next_account_id)) {
                        mLl_switch_people.setVisibility(View.GONE);
                    } else {
                        mLl_switch_people.setVisibility(View.VISIBLE);
                    }
                    String next_account_realname = JsonUtils.getMapStr(tempMap, "next_account_realname");
                    mTv_next_account_realname.setText(next_account_realname);
                    //月
                    tvAllCount.setText(JsonUtils.getMapStr(list, "success_num"));
                    tvTaskCount.setText(JsonUtils.getMapStr(list, "visit_num"));
                    tvXfCount.setText(JsonUtils.getMapStr(list, "co_visit_num"));
                    tvActivityCount.setText(JsonUtils.getMapStr(list, "activity_num"));
                    setDayTitle(JsonUtils.getMapStr(list, "realname") + "的月报");
                    // The fill-in area shows only when can_report, read as text, is "1" and the
                    // report belongs to the signed-in account.
                    if ("1".equals(tempMap.get("can_report") + "") && AppConfig.getAccountId().equals(JsonUtils.getMapStr(list, "account_id"))) {
                        llReportContent.setVisibility(View.VISIBLE);
                    } else {
                        llReportContent.setVisibility(View.GONE);
                    }

                    // A missing url becomes the text "null" and is still loaded.
                    url = tempMap.get("url") + "";
                    LogUtils.debug("url=" + url);
                    webView.loadUrl(url);
                    // Called after every successful load, but the bubble appears only once per
                    // stored flag.
                    showCheckPop();
                } else {
                    ToastUtils.normal(msg);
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

    private void initView() {
        Bundle bundle = getIntentData();
        // A missing account falls back to the signed-in user in initData; year and month to today.
        accountId = bundle.getString("account_id");
        // With these defaults, year and month reach initData filled in unless the intent carries
        // empty strings; the month again adds 1 to Calendar's 0-based value.
        year = bundle.getString("year", Calendar.getInstance().get(Calendar.YEAR) + "");
        month = bundle.getString("month", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        imgBig = (ImageView) findViewById(R.id.img_big);
        webView = (WebView) findViewById(R.id.wv_week_self);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvDay = (TextView) findViewById(R.id.tv_day);
        llReportContent = (LinearLayout) findViewById(R.id.ll_report_content);
        tvPlan = (TextView) findViewById(R.id.tv_plan);
        tvImport = (TextView) findViewById(R.id.tv_import);
        tvPlan.setOnClickListener(this);
        tvImport.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tvAllCount = (TextView) findViewById(R.id.tv_all_count);
        tvTaskCount = (TextView) findViewById(R.id.tv_task_count);
        tvXfCount = (TextView) findViewById(R.id.tv_xf_count);
        tvActivityCount = (TextView) findViewById(R.id.tv_activity_count);
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        mLl_switch_people = (LinearLayout) findViewById(R.id.ll_switch_people);
        mTv_next_account_realname = (TextView) findViewById(R.id.tv_next_account_realname);
        imgBig.setOnClickListener(this);
        mLl_switch_people.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_week_self);
        // JavaScript is needed for the javascript: reload issued after saving.
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置是否支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //添加支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // No caching, together with clearCache, makes each load fetch the current report rather
        // than a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }
        webView.getSettings().setUseWideViewPort(false);
        // Links inside the report open in this same WebView instead of being handed elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }
        });
    }

    /**
     * Runs when OnClickClosure is invoked by RepeatClickAspect. The base class's onClick runs
     * first; then each branch tests the view separately, so only the matching one acts.
     */
    static void handleOnClick(MonthSelfActivity activity, View v, JoinPoint point) {
        activity.superOnClick(v);
        // The enlarge icon opens the current report url on the weekwebview route.
        if (v.getId() == R.id.img_big) {
            Bundle b = new Bundle();
            b.putString("url", activity.url);
            activity.navigateTo("/p2psoffice/activity/report/weekwebview", b);
        }

        if (v.getId() == R.id.img_left) {
            // The previous month needs a loaded time block with a non-empty "last" entry; its year
            // and month replace the current ones and the whole screen reloads. A missing block and
            // an empty entry both show the same toast.
            if (activity.timeRow != null && activity.timeRow.size() > 0) {
                Map<String, Object> last = JsonUtils.getMap(activity.timeRow, "last");
                if (last.size() > 0) {
                    activity.year = last.get("year") + "";
                    activity.month = last.get("month") + "";
                    activity.initData();
                } else {
                    ToastUtils.normal("暂无该月的工作报告");
                }
            } else {
                ToastUtils.normal("暂无该月的工作报告");
            }
        }

        // Mirrors the previous-month branch using the "next" entry.
        if (v.getId() == R.id.img_right) {
            if (activity.timeRow != null && activity.timeRow.size() > 0) {
                Map<String, Object> next = JsonUtils.getMap(activity.timeRow, "next");
                if (next.size() > 0) {
                    activity.year = next.get("year") + "";
                    activity.month = next.get("month") + "";
                    activity.initData();
                } else {
                    ToastUtils.normal("暂无该月的工作报告");
                }
            } else {
                ToastUtils.normal("暂无该月的工作报告");
            }
        }

        // This branch compares the view object, not its id. Setting accountId makes later arrow
        // presses keep showing the switched person.
        if (v == activity.mLl_switch_people) {
            activity.accountId = activity.next_account_id;
            activity.initData();
        }


        if (v.getId() == R.id.tv_import) {
            // The template_field list under month_summary decides the editor. When it is empty,
            // the free-text editor gets content and the MONTH_SELF_REFRESH code, which returns
            // through receiveEvent to saveMonthReportContent. Otherwise the template editor gets
            // the summary map through DataHolder under "week_field", plus the report id.
            LinkedTreeMap<String, Object> temp = (LinkedTreeMap<String, Object>) JsonUtils.getMap(activity.list, "month_summary");
            ArrayList<Map<String, Object>> field = JsonUtils.getArray(temp, "template_field");
            //1.区分是否存在自定义模版
            //2.如果存在，走模版填写
            //3.如果不存在，走文本框填写 参数（内容）
            Bundle b = new Bundle();
            b.putInt("type", 4);
            if (field.size() == 0) {
                b.putString("content", activity.content);
                b.putInt("event_code", EC.OFFICE.MONTH_SELF_REFRESH);
                activity.navigateTo("/p2psoffice/activity/report/content", b);
            } else {
                b.putString("crm_report_id", activity.list.get("crm_report_id") + "");
                b.putString("title", "填写月工作重点");
                DataHolder.getInstance().setData("week_field", temp);
                activity.navigateTo("/p2psoffice/activity/report/week/WeekTemplate", b);
            }
        }
        // The plan button passes the first day of the viewed month without zero-padding, so month
        // "3" gives year + "-3-01".
        if (v.getId() == R.id.tv_plan) {
            Bundle b = new Bundle();
            b.putString("date", activity.year + "-" + activity.month + "-01");//仅保存下日期
            activity.navigateTo("/p2psoffice/activity/report/monthFill", b);
        }
    }

    /**
     * Builds a join point holding this activity and the view, then gives
     * RepeatClickAspect.throttleClick a closure carrying (activity, view, point); the aspect
     * decides whether handleOnClick runs.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.throttleClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked or not, leave unchanged without being wrapped.
            throw rethrow(throwable);
        }
    }


    /**
     * Fetches plan text for the viewed year and month; no account id is sent. It stores content
     * and reportDate for the editor and the save call, and a failed request leaves the old values
     * in place.
     */
    private void getMonthReportPlanList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("year", StringUtil.isEmpty(year) ? Calendar.getInstance().get(Calendar.YEAR) + "" : year);
        map.put("month", StringUtil.isEmpty(month) ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "" : month);//传1开始
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).monthReportPlanList(body);
        ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                data = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(data);
                String msg = JsonUtils.getJsonMsg(data);
                if (status == 0) {
                    Map<String, Object> tempMap = JsonUtils.jsonToMap(data);
                    Map<String, Object> temp = (Map<String, Object>) tempMap.get("content");
                    // A null report_content is joined into "null", which isNotEmpty treats as
                    // empty, so content is left empty.
                    if (StringUtil.isNotEmpty(temp.get("report_content") + "")) {
                        content = temp.get("report_content") + "";
                    } else {
                        content = "";
                    }
                    // A missing report_date is stored as the text "null".
                    reportDate = temp.get("report_date") + "";
                } else {
                    ToastUtils.normal(msg);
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
     * The parameter hides the content field, so the field changes only through the follow-up plan
     * fetch after a successful save. reportDate comes from the last plan reply.
     */
    private void saveMonthReportContent(String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("report_content", content);
        map.put("report_date", reportDate);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).savelMonthReportContent(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                data = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(data);
                String msg = JsonUtils.getJsonMsg(data);
                if (status == 0) {
                    //重新请求数据
                    getMonthReportPlanList();
                    // Loads url again and then asks the page's own JavaScript to reload it, so the
                    // embedded report reflects the saved text.
                    webView.loadUrl(url);
                    webView.loadUrl("javascript:window.location.reload( true )");
                } else {
                    ToastUtils.normal(msg);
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


    @Override
    public int bindLayoutID() {
        return R.layout.activity_month_self;
    }


    //设置标题
    private void setDayTitle(String title) {
        // Called on each successful reply, so switching person or month updates the owner's name
        // in the toolbar.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), title, "", "", mLlBaseTopBg);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed so receiveEvent gets the results the editors post back.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The free-text editor returns the edited text as a String under this code, and it is
        // saved right away.
        if (event.getCode() == EC.OFFICE.MONTH_SELF_REFRESH) {
            String str = (String) event.getData();
            saveMonthReportContent(str);
        }

        // Reloads the report for the current year, month and account.
        if (event.getCode() == EC.OFFICE.WEEK_SELF_REFRESH) {//刷新数据
            initData();
        }
    }

    /**
     * 切换人员提示气泡
     */
    private void showCheckPop() {
        // Waits 200 ms on a background Timer and then moves to the UI thread, giving the switch
        // row time to be laid out before its window position is read.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before showing, so the hint is used up after the first
                        // load even if the row is hidden and no bubble appears.
                        if (!SharePreUtil.getBoolean("DAYCHECK6", mContext, "change")) {
                            SharePreUtil.putBoolean("DAYCHECK6", mContext, "change", true);
                            try {
                                BubbleLayout bubbleLayout = (BubbleLayout) View.inflate(MonthSelfActivity.this,
                                        R.layout.layout_switch_people_tips_popup, null);
                                final TextView popText = (TextView) bubbleLayout.findViewById(R.id.tv_pop_content);
                                popText.setText(" 点击切换人员查看月报 ");
                                popupWindow = BubblePopupHelper.create(MonthSelfActivity.this, bubbleLayout);
                                int[] location = new int[2];
                                mLl_switch_people.getLocationInWindow(location);
                                if (mLl_switch_people.getVisibility() == View.VISIBLE) {
                                    // The bubble sits just right of the row and 4 dp above its
                                    // top; a row at x 100 with width 80 puts the bubble at x 180.
                                    popupWindow.showAtLocation(mLl_switch_people, Gravity.NO_GRAVITY, location[0] + mLl_switch_people.getWidth(), location[1] - ScreenUtil.dip2px(MonthSelfActivity.this, 4.0F));
                                }
                            } catch (Exception e) {
                                LogUtils.error(e.getMessage());
                            }
                        }
                    }
                });
            }
        }, 200);
    }

    /**
     * The unchecked cast to T lets any Throwable escape without a throws clause; the
     * RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static handler a way to run BaseActivity.onClick, which it cannot reach through
     * super itself.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }
}
