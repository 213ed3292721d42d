/*
 * Shows one person's weekly report for a chosen week and lets the viewer move between weeks,
 * switch to another person, like the report, rate it, and post or answer comments. Startup reads
 * the person and week from the intent; globalSetting then fetches two settings, and initData first
 * runs only once the week-config request completes. initData posts the current selectors to the
 * week report endpoint, and its reply fills listMap, nowMap, lastMap, nextMap and contentMap,
 * which the display helpers, click handlers and save calls all read later. Each successful save,
 * like or comment calls initData again, so the screen is always redrawn from a fresh server reply.
 */
package com.sellevik.p2psoffice.activity.report.week;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.WidgetApplication;
import com.sellevik.p2pswidget.popwindow.JudgePopup;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.p2pswidget.view.CircleImageView;
import com.sellevik.p2pswidget.webview.TRSScrollView;
import com.just.agentweb.AgentWebView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2psoffice/activity/report/weekself")
public class WeekSelfActivity extends BaseActivity {
    /**
     * Filled from the time object of each report reply. now describes the shown week, while last
     * and next hold the year, month and week that the arrows and swipes load. A null last or next
     * map makes those gestures do nothing.
     */
    private Map<String, Object> nowMap;
    private Map<String, Object> lastMap;
    private Map<String, Object> nextMap;
    private String accountId;
    private String quarterId;
    private String crm_report_id;
    /**
     * Parsed from the firstTime extra when one is given. Otherwise showHideWriteBtn fills it once
     * from the current week's date, because it only writes while the value is still 0.
     */
    private long firstTime;
    private String week;
    private String year;
    private String month;
    private LinearLayout llReportContent;
    private AgentWebView webView;
    private TextView tvTaskAll, tvPlan, tvTemp, tvFinish, tvOver, tvWeek, tvDay, tvContent;
    private ImageView imgRight, imgLeft;
    private String url;
    /**
     * Replaced by the data field of the week-config reply. showHideWriteBtn only compares it with
     * "2", so any other value, including an empty one, shows the write card.
     */
    private String week_config_on_off = "2";// 是否开启 周提交阈值 （1：开启 2：未开启）默认2
    /**
     * The content object of the report reply. Its content_type decides whether the write button
     * targets the summary ("1") or the plan (any other value).
     */
    private Map<String, Object> contentMap;

    /**
     * The whole decoded report reply. initData also reads next_account_id, url, proposal and
     * praise from it.
     */
    private Map<String, Object> mStringObjectMap;
    private String contentType;
    private String reportContent;
    private String reportPlan;
    EditText mEd_send;
    private LinearLayout mLl_proposal, mLl_addview_proposal, mLl_addview_praise;
    private TextView mTv_proposal, mTv_praise;
    private ImageView mImg_dz;
    /**
     * The comment being answered. The reply listeners set it, the send action reads its ids, and
     * only a successful saveMessage clears it. When it is null, the next message is sent as a new
     * top-level comment.
     */
    Map<String, Object> tempMap;
    /**
     * Read from the intent without a default, so it can be null. The only check, "1".equals(type),
     * handles null.
     */
    private String type = ""; //type =1单独展示个人周报，其他正常环境下的个人周报 type=""
    private MaterialCardView mCd_praise, mCd_content;
    private LinearLayout mLl_webview_con, mLl_switch_people;
    private TextView mTv_next_account_realname;
    private String next_account_id;
    private TRSScrollView mSrl_week_self;
    /**
     * X position of the last ACTION_DOWN on the scroll view. ACTION_UP measures the horizontal
     * swipe against it.
     */
    private float prev;
    private TextView mTv_work_summary;
    private TextView mTv_work_plan;
    private LinearLayout mLlBaseTopBg;
    private ImageView mImg_judge, mImg_judge_detail;
    /**
     * Owner of the shown report, taken from list.account_id on each load. It is compared with the
     * logged-in account to decide whether reply taps are wired and whether the comment bar is
     * hidden.
     */
    private String targetAccountId = "";
    /**
     * Rating of the shown report, kept as text. setJudge maps "1", "2", "0" and empty to icons,
     * and showJudgeDialog presets the popup with it.
     */
    private String judge = "";
    /**
     * Starts as an empty map, so handlers that run before the first reply read null values rather
     * than fail on a null map. Each successful report reply replaces it with the list object.
     */
    private Map<String, Object> listMap = new HashMap<>();
    private PopupWindow popupWindow;
    private InputMethodManager imm;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_week_self;
    }

    /**
     * initView must run before globalSetting. It reads the intent extras that the draft key and
     * the first request use, and it binds the views that the network callbacks fill.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        globalSetting();// 请求周阈值 + 提交周报阈值
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        setDayTitle("周报");
        Bundle bundle = getIntentData();
        // Extras are read before initEvent because the draft storage key is built from
        // crm_report_id, accountId, month and week. Strings read with a default become empty.
        // year, month, week and type stay null when absent, and the first three go through
        // StringUtil.checkVal when sent.
        if (bundle != null) {
            accountId = bundle.getString("account_id", "");
            quarterId = bundle.getString("quarter_id", "");
            crm_report_id = bundle.getString("crm_report_id", "");
            year = bundle.getString("year");
            month = bundle.getString("month");
            week = bundle.getString("week");
            type = bundle.getString("type");
            String firstTimes = bundle.getString("firstTime");
            if (!StringUtil.isEmpty(firstTimes)) {
                firstTime = StringUtil.parseLong(firstTimes);
            }
        }
        tvTaskAll = (TextView) f(R.id.tv_task_all);
        tvPlan = (TextView) f(R.id.tv_plan);
        tvTemp = (TextView) f(R.id.tv_temp);
        tvFinish = (TextView) f(R.id.tv_finish);
        tvOver = (TextView) f(R.id.tv_over);
        imgLeft = (ImageView) f(R.id.img_left);
        imgRight = (ImageView) f(R.id.img_right);
        mEd_send = (EditText) f(R.id.ed_send);
        tvWeek = (TextView) f(R.id.tv_week);
        tvDay = (TextView) f(R.id.tv_day);
        llReportContent = (LinearLayout) f(R.id.ll_report_content);
        tvContent = (TextView) f(R.id.tv_content);
        mCd_praise = (MaterialCardView) f(R.id.cd_praise);
        mLl_proposal = (LinearLayout) f(R.id.ll_proposal);
        mLl_addview_proposal = (LinearLayout) f(R.id.ll_addview_proposal);
        mTv_proposal = (TextView) f(R.id.tv_proposal);
        mLl_addview_praise = (LinearLayout) f(R.id.ll_addview_praise);
        mTv_praise = (TextView) f(R.id.tv_praise);
        mImg_dz = (ImageView) f(R.id.img_dz);
        mImg_judge = (ImageView) f(R.id.img_judge);
        mImg_judge_detail = (ImageView) f(R.id.img_judge_detail);
        mSrl_week_self = (TRSScrollView) f(R.id.srl_week_self);
        mLl_webview_con = (LinearLayout) f(R.id.ll_webview_con);
        mLl_switch_people = (LinearLayout) f(R.id.ll_switch_people);
        mTv_next_account_realname = (TextView) f(R.id.tv_next_account_realname);
        mCd_content = (MaterialCardView) f(R.id.cd_content);
        mTv_work_summary = (TextView) f(R.id.tv_work_summary);
        mTv_work_plan = (TextView) f(R.id.tv_work_plan);
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);// 软件盘是否隐藏
        // All these views share one click listener. onClick tells them apart by id, or by identity
        // for the rating button and the switch row.
        setClickListener(this, mLl_switch_people, mImg_dz, imgLeft, imgRight, llReportContent, f(R.id.img_big), mImg_judge);
        // initEvent needs the bound EditText. configWebView must set webView up before initData
        // calls loadUrl on it.
        initEvent();
        configWebView();
    }

    private void initEvent() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The listener returns true for every action, so the keyboard action key never falls
        // through to default handling, even when the action is not send.
        mEd_send.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 4 is EditorInfo.IME_ACTION_SEND, the soft keyboard's send key.
                if (actionId == 4) {
                    String msg = (v.getText() + "").trim();
                    // Every reply listener sets the hint to 回复name:, so a hint containing 回复 marks
                    // the message as a reply rather than a new comment.
                    String isReply = v.getHint() + "";
                    if (StringUtil.isEmpty(msg)) {
                        ToastUtils.normal(com.sellevik.p2pswidget.R.string.not_empty);
                        return true;
                    }

                    // Only new top-level comments must reach size characters, and replies skip the
                    // check. size stays -1 until setting "23" answers, so there is no minimum
                    // before then. Example: with size 10, a 6-character comment shows the toast
                    // and nothing is sent.
                    if (!isReply.contains("回复") && size > 0 && msg.length() < size) {
                        ToastUtils.normal("评论不能少于" + size + "字");
                        return true;
                    }

                    String pid = "";
                    String reply_account_id = "";
                    String reply_quarter_id = "";
                    // With no reply target the three ids stay empty. With a target, a missing key
                    // becomes the text "null" because of the + "" conversion.
                    if (tempMap != null) {
                        pid = tempMap.get("crm_proposal_id") + "";
                        reply_account_id = tempMap.get("account_id") + "";
                        reply_quarter_id = tempMap.get("quarter_id") + "";
                    }

                    saveMessage(msg, pid, reply_account_id, reply_quarter_id);

                    // The box is emptied as soon as the request is started, and the text watcher
                    // then stores an empty draft under the same key.
                    mEd_send.setText("");
                    imm.hideSoftInputFromWindow(mEd_send.getWindowToken(), 0);
                }
                return true;
            }
        });

        // 输入框的保存与还原
        final String k = "suggest_save_path" + crm_report_id + accountId + month + week + AppConfig.getQuarterId();
        // The key is built once from the values current at startup, so the saved draft stays tied
        // to the opening report and week even after the user moves to other weeks or people. A
        // stored draft is restored with the cursor placed after its last character.
        String localCache = SharePreUtil.getString("suggest_save_path", WidgetApplication.getGlobalContext(), k);// 读取数据
        if (StringUtil.isNotEmpty(localCache)) {
            mEd_send.setText(localCache);
            mEd_send.setSelection(localCache.length());
        }

        mEd_send.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rewrites the stored draft, including the empty text left after a
                // send.
                SharePreUtil.putString("suggest_save_path", mContext, k, s.toString());
            }
        });

        // The listener returns false, so the scroll view still scrolls normally. The listener only
        // watches for a horizontal swipe.
        mSrl_week_self.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //记录起始坐标
                    case MotionEvent.ACTION_DOWN: {
                        prev = event.getX();
                        break;
                    }
                    //获取结束时的坐标，并进行比较
                    case MotionEvent.ACTION_UP: {
                        //移动距离>300并且<5000才切换
                        float end = prev - event.getX();
                        // end is the start X minus the end X, so a leftward swipe gives a positive
                        // value and loads nextMap, while a rightward swipe loads lastMap. Example:
                        // down at 900 px and up at 450 px gives 450, which is inside 300..5000, so
                        // the next week loads. A 200 px move is ignored.
                        if (end > 300 && end < 5000) {
                            if (nextMap != null) {
                                // crm_report_id is cleared here, as the arrow buttons do.
                                year = nextMap.get("year") + "";
                                crm_report_id = "";
                                month = nextMap.get("month") + "";
                                week = nextMap.get("week") + "";
                                initData();
                            }
                        } else if (end < -300 && end > -5000) {
                            if (lastMap != null) {
                                year = lastMap.get("year") + "";
                                month = lastMap.get("month") + "";
                                week = lastMap.get("week") + "";
                                crm_report_id = "";
                                initData();
                            }
                        }
                    }
                    break;
                }
                return false;
            }
        });

    }

    /**
     * 配置webView
     */
    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        webView = (AgentWebView) f(R.id.wv_week_self);
        //设置webview 是否支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);//支持对网页内容进行缩放
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);//是否使用插件（Flash）
        webView.getSettings().setBuiltInZoomControls(true);//是否显示手机自带缩放按钮
        webView.getSettings().setDomStorageEnabled(true);//打开本地DOM存储
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // No-cache mode together with clearCache makes every load fetch the report page from the
        // network rather than from local storage.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 网页加载后本地不缓存
        webView.clearCache(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Lets an HTTPS page load HTTP subresources. The setting exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With the wide viewport off and the initial scale at 100, the page is laid out at the
        // view's own width rather than at a viewport width declared by the page.
        webView.getSettings().setUseWideViewPort(false);
        webView.setInitialScale(100);

        webView.setWebViewClient(new WebViewClient() {

            // Loads each clicked link in this same WebView and returns true, so the URL is not
            // handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // 这句代码的意思就是当前webview 加载
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    webView.loadUrl(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading any page whose certificate check fails.
                handler.cancel();
            }
        });
    }


    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int h) {
            LogUtils.debug("显示");
        }

        // When the keyboard closes, showHideWriteBtn brings back the write button that
        // showSoftInput hid. The try block keeps any exception from these view updates out of the
        // keyboard callback.
        @Override
        public void keyBoardHide(int h) {
            LogUtils.debug("隐藏");
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(mEd_send.getWindowToken(), 0);
                    showHideWriteBtn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("target_account_id", accountId);
        // 切换人员的时候不用传
        if (!is_next_account_id) {
            // After the user switches person, is_next_account_id stays true for the rest of the
            // activity. Later requests then identify the report only by person, quarter and week.
            map.put("crm_report_id", crm_report_id);
        }
        map.put("target_quarter_id", quarterId);
        map.put("year", StringUtil.checkVal(year));
        map.put("month", StringUtil.checkVal(month));
        map.put("week", StringUtil.checkVal(week));

        // BodyUtils.formAesBody builds the request body from the map. The reply string goes
        // through JsonUtils.getDecodeString before its status is read.
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).weekReportInfo(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {

            }

            // onError is empty, so a failed request leaves the previous week's data on screen with
            // no message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);

                // Any status other than 0 only toasts the server message and changes no field.
                if (status == 0) {
                    mStringObjectMap = JsonUtils.jsonToMap(s);

                    listMap = (Map<String, Object>) mStringObjectMap.get("list");
                    // Each count becomes text through + "", so a missing key shows as null.
                    tvTaskAll.setText(listMap.get("count") + "");
                    tvPlan.setText(listMap.get("plan_count") + "");
                    tvTemp.setText(listMap.get("temporary_count") + "");
                    tvFinish.setText(listMap.get("success_num") + "");
                    tvOver.setText(listMap.get("overdue_num") + "");
                    String realname = JsonUtils.getMapStr(listMap, "realname");
                    setDayTitle(realname + "的周报");

                    // The last, now and next maps all come from one time object. The arrows and
                    // swipes later read lastMap and nextMap from here.
                    Map<String, Object> timeMap = (Map<String, Object>) mStringObjectMap.get("time");
                    lastMap = (Map<String, Object>) timeMap.get("last");
                    // 指导上级
                    is_have_judge = "1".equals(JsonUtils.getMapStr(listMap, "is_have_judge"));
                    nowMap = (Map<String, Object>) timeMap.get("now");
                    // Example: a now map with month 3 and week 2 reads 3月第2周.
                    tvWeek.setText(nowMap.get("month") + "月第" + nowMap.get("week") + "周");
                    tvDay.setText(nowMap.get("period") + "");
                    judge = JsonUtils.getMapStr(listMap, "judge");
                    nextMap = (Map<String, Object>) timeMap.get("next");
                    // 切换人员
                    next_account_id = JsonUtils.getMapStr(mStringObjectMap, "next_account_id");
                    // The switch row is hidden when the next account is the person already shown,
                    // when no next account is given, or when the screen was opened with type "1".
                    if (JsonUtils.getMapStr(listMap, "account_id").equals(next_account_id) || StringUtil.isEmpty(next_account_id) || "1".equals(type)) {
                        mLl_switch_people.setVisibility(View.GONE);
                    } else {
                        mLl_switch_people.setVisibility(View.VISIBLE);
                    }
                    String next_account_realname = JsonUtils.getMapStr(mStringObjectMap, "next_account_realname");
                    mTv_next_account_realname.setText(next_account_realname);
                    contentMap = JsonUtils.getMap(mStringObjectMap, "content");
                    url = mStringObjectMap.get("url") + "";
                    LogUtils.normal(url);
                    // The week's page is reloaded on each successful reply, including the reloads
                    // that follow saves, likes and comments.
                    webView.loadUrl(url);

                    reportContent = JsonUtils.getMapStr(listMap, "report_content") + "";
                    reportPlan = JsonUtils.getMapStr(listMap, "report_plan") + "";
                    contentType = JsonUtils.getMapStr(contentMap, "content_type") + "";
                    targetAccountId = listMap.get("account_id") + "";
                    // These three calls depend on the fields set above. showHideWriteBtn reads
                    // nowMap, contentMap and listMap. setJudge reads is_have_judge and judge.
                    // setWeekPlanSummary reads listMap and the two plain texts.
                    showHideWriteBtn();
                    setJudge();
                    setWeekPlanSummary();
                    // 评论列表初始化
                    if (mStringObjectMap.get("proposal") instanceof LinkedTreeMap) {
                        Map<String, Object> proposalMap = JsonUtils.getMap(mStringObjectMap, "proposal");
                        initproposalList(proposalMap);
                    } else {
                        // Gson delivers a JSON object as a LinkedTreeMap. Any other value, such as
                        // an array or an absent key, resets the comment list to empty with a count
                        // of 0.
                        mLl_addview_proposal.removeAllViews();
                        mLl_addview_proposal.setVisibility(View.GONE);
                        mTv_proposal.setText("指导意见(0)");
                    }
                    // praise is read as a list of maps, one per liker. The comment setting request
                    // after it runs on every successful load.
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) mStringObjectMap.get("praise");
                    initPraiseList(list);

                    //获取周报评论是否显示
                    getWeekReportProposalSetting();
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });

    }

    /**
     * 周总结与周计划内容展示
     */
    private void setWeekPlanSummary() {
        // Missing week_plan or week_summary objects are replaced by empty maps. Their template
        // lookups then yield nothing, and the plain report text is shown instead.
        LinkedTreeMap<String, Object> week_plan = (LinkedTreeMap<String, Object>) listMap.get("week_plan");
        LinkedTreeMap<String, Object> week_summary = (LinkedTreeMap<String, Object>) listMap.get("week_summary");
        if (week_plan == null) {
            week_plan = new LinkedTreeMap<>();
        }
        if (week_summary == null) {
            week_summary = new LinkedTreeMap<>();
        }

        ArrayList<Map<String, Object>> field = (ArrayList<Map<String, Object>>) week_summary.get("template_field");//工作总结
        ArrayList<Map<String, Object>> field1 = (ArrayList<Map<String, Object>>) week_plan.get("template_field");//工作计划
        ArrayList<Map<String, Object>> array = ObjectUtils.checkArray(field);
        ArrayList<Map<String, Object>> array1 = ObjectUtils.checkArray(field1);
        // A non-empty template list builds the text from custom fields. Otherwise the plain
        // report_content or report_plan text fills the view.
        if (array.size() > 0) {
            //循环组装
            String contentTemp = getTemplateContent(array, (ArrayList<Map<String, Object>>) week_summary.get("custom"));
            mTv_work_summary.setText(contentTemp);

        } else {
            mTv_work_summary.setText(reportContent);
        }

        if (array1.size() > 0) {
            //循环组装
            String contentTemp = getTemplateContent(array1, (ArrayList<Map<String, Object>>) week_plan.get("custom"));
            mTv_work_plan.setText(contentTemp);

        } else {
            mTv_work_plan.setText(reportPlan);
        }
    }

    /**
     * Builds one line per match between a template field and a custom value. For each field in
     * array, it scans every entry of array1 whose crm_template_field_id equals the field's id and
     * appends title:value. Example: field {id 7, title Goal} and entry {crm_template_field_id 7,
     * type 13, custom_value 80%} give the line Goal:80%. A field with no entry adds no line, and
     * two entries for one field add two lines.
     */
    private String getTemplateContent(ArrayList<Map<String, Object>> array, ArrayList<Map<String, Object>> array1) {
        StringBuilder stringBuilder = new StringBuilder();
        String val = "";
        ArrayList<Map<String, Object>> work_custom = array1; //自定义字段 数据
        for (int i = 0; i < array.size(); i++) {
            String templateFiledId = "" + array.get(i).get("id");
            // A null custom list becomes empty, so the fields are still walked but no line is
            // written.
            if (work_custom == null) {
                work_custom = new ArrayList<>();
            }
            String fieldName = JsonUtils.getMapStr(array.get(i), "title");
            for (int j = 0; j < work_custom.size(); j++) {
                String crm_template_field_id = "" + work_custom.get(j).get("crm_template_field_id");
                String sign_type = "" + work_custom.get(j).get("sign_type");
                String fieldType = "" + work_custom.get(j).get("type");
                // Ids are compared as text, so both sides must convert to the same string to
                // match.
                if (templateFiledId.equals(crm_template_field_id)) {
                    // Types 15 and 19 show client_name, and type 18 shows goods_name. Every other
                    // type shows custom_value, including 17 whatever its sign_type.
                    if ("17".equals(fieldType) && "1".equals(sign_type)) {
                        val = JsonUtils.getMapStr(work_custom.get(j), "custom_value");

                    } else if ("13".equals(fieldType) || "14".equals(fieldType)) {
                        val = JsonUtils.getMapStr(work_custom.get(j), "custom_value");

                    } else if ("15".equals(fieldType) || "19".equals(fieldType)) {
                        Object client_name = work_custom.get(j).get("client_name");
                        ArrayList<Object> client_ids = (ArrayList<Object>) work_custom.get(j).get("client_ids");
                        ArrayList<String> strings = new ArrayList<>();
                        if (client_ids != null) {
                            for (int k = 0; k < client_ids.size(); k++) {
                                strings.add(client_ids.get(k) + "");
                            }
                        }
                        val = client_name + "";

                    } else if ("16".equals(fieldType)) {
                        val = JsonUtils.getMapStr(work_custom.get(j), "custom_value");
                    } else if ("18".equals(fieldType)) {
                        val = work_custom.get(j).get("goods_name") + "";
                    } else {
                        val = JsonUtils.getMapStr(work_custom.get(j), "custom_value");
                    }
                    // Each line is title, a colon and the value, joined to the builder through
                    // StringUtil.append with a newline separator.
                    StringUtil.append(stringBuilder, fieldName + ":" + val, "\n");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 展示  隐藏 编辑 周报总结/填写周报总结 的 按钮
     */
    private void showHideWriteBtn() {
        // "2" hides both the content card and the write button. Any other value shows them both,
        // and the checks below may hide the button again.
        if ("2".equals(week_config_on_off)) {
            mCd_content.setVisibility(View.GONE);
            llReportContent.setVisibility(View.GONE);
        } else {
            mCd_content.setVisibility(View.VISIBLE);
            // date is the current week's date string from nowMap. This branch relies on initData
            // having already set nowMap and contentMap.
            String date = nowMap.get("date") + "";
            llReportContent.setVisibility(View.VISIBLE);
            // content_type "1" makes the button target the week summary. The label reads edit or
            // fill depending on whether is_content is "1".
            if ("1".equals(contentMap.get("content_type") + "")) {
                String is_content = JsonUtils.getMapStr(listMap, "is_content");
                String val = "1".equals(is_content) ? "编辑周总结" : "填写周总结";
                tvContent.setText(val);
                if (firstTime == 0) {
                    firstTime = ToolsUtils.timeTotimeStamp(date);
                }
                // The button is hidden when the shown week is not the current week and a summary
                // already exists. An unwritten summary for a past week keeps the button.
                if (!DayUtils.isThisWeek(TimeUtils.string2Millis(date, "yyyy-MM-dd")) && "1".equals(is_content)) {
                    llReportContent.setVisibility(View.GONE);
                }
                // 非本人周报不显示
                if (!(AppConfig.getAccountId() + "").equals(listMap.get("account_id") + "")) {
                    // The button is hidden when the logged-in account differs from the report's
                    // account_id, whatever the week.
                    llReportContent.setVisibility(View.GONE);
                }
            } else {
                // Any other content_type targets the week plan. Unlike the summary, the plan has
                // no current-week check, only the owner check.
                String is_plan = JsonUtils.getMapStr(listMap, "is_plan");
                String val = "1".equals(is_plan) ? "编辑周计划" : "填写周计划";
                tvContent.setText(val);
                // 非本人周报不显示
                if (!(AppConfig.getAccountId() + "").equals(listMap.get("account_id") + "")) {
                    llReportContent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the comment list from the proposal map, inflating one row per value in the map's
     * iteration order. The header shows how many entries the map holds.
     */
    private void initproposalList(Map<String, Object> proposalList) {
        mLl_addview_proposal.setVisibility(View.VISIBLE);
        mLl_addview_proposal.removeAllViews();
        mTv_proposal.setText("指导意见(" + proposalList.size() + ")");
        int index = 0;
        for (String jsonString : proposalList.keySet()) {
            // This local listMap hides the field of the same name inside the loop.
            Map<String, Object> listMap = (Map<String, Object>) proposalList.get(jsonString);
            index++;
            View view = View.inflate(mContext, R.layout.item_message, null);
            CircleImageView imgTop = (CircleImageView) view.findViewById(R.id.img_top);
            ImageView img_header = (ImageView) view.findViewById(R.id.img_header);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
            // index counts rows from 1, so only the last row hides its divider line.
            if (index == proposalList.size()) {
                tv_line.setVisibility(View.GONE);
            }
            ToolsUtils.setHeadPic(listMap, imgTop, mContext);
            LinearLayout ll_add_reply = (LinearLayout) view.findViewById(R.id.ll_add_reply);// 评论回复区
            tvName.setText(listMap.get("realname") + "");
            tvDesc.setText(listMap.get("quarter_name") + "");
            tvDate.setText(listMap.get("create_time") + "");
            tv_content.setText(listMap.get("content") + "");
            if ("1".equals(listMap.get("is_leader") + "")) {
                img_header.setVisibility(View.VISIBLE);
            } else {
                img_header.setVisibility(View.GONE);
            }
            // Reply taps are wired only when the viewer owns the report. Other viewers can read
            // the comments, but tapping them does nothing.
            if ((AppConfig.getAccountId() + "").equals(targetAccountId)) {
                view.findViewById(R.id.ll_role).setOnClickListener(new ReplyClickListener(listMap));
                view.findViewById(R.id.tv_content).setOnClickListener(new ContentReplyClickListener(listMap));
                view.findViewById(R.id.ll_add_reply).setOnClickListener(new ReplyIconClickListener(listMap));

            }
            ll_add_reply.setVisibility(View.GONE);
            // Rows without a son key keep the reply area hidden. Rows with one list each reply as
            // a text line.
            if (listMap.containsKey("son")) {
                ll_add_reply.setVisibility(View.VISIBLE);
                ll_add_reply.removeAllViews();
                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) listMap.get("son");
                String account_id = "";
                for (int j = 0; j < list.size(); j++) {
                    Map<String, Object> map = list.get(j);
                    View itemView = View.inflate(mContext, R.layout.item_content, null);
                    TextView content = (TextView) itemView.findViewById(R.id.tv_content);
                    // account_id follows each reply's author until it reaches the viewer, then
                    // stops changing. Example: authors A, viewer, B give the viewer; authors A, B
                    // give B.
                    if (!account_id.equals(AppConfig.getAccountId() + "")) {
                        account_id = map.get("account_id") + "";
                    }
                    // Each reply reads: author name, 回复, target name, a colon, then the text.
                    content.setText(map.get("realname") + "回复" + map.get("reply_account_name") + ":" + map.get("content"));
                    ll_add_reply.addView(itemView);
                }
                // When the comment's author is the viewer, this replaces the reply area's earlier
                // click listener with one that answers account_id instead of the comment author.
                if ((listMap.get("account_id") + "").equals(AppConfig.getUserInfo().getData().getAccountRow().getAccount_id() + "")) {
                    view.findViewById(R.id.ll_add_reply).setOnClickListener(new SonReplyClickListener(listMap, account_id));
                }
            }
            mLl_addview_proposal.addView(view);
        }
    }

    /**
     * Draws one avatar per liker. temp counts likers whose account matches the viewer, and only
     * its zero or non-zero state matters for picking the icon.
     */
    private void initPraiseList(final ArrayList<Map<String, Object>> list) {
        mLl_addview_praise.removeAllViews();
        mTv_praise.setText(list.size() + "人点赞");
        int temp = 0;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            View view = View.inflate(mContext, R.layout.item_header, null);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.img_header);
            ToolsUtils.setHeadPic(map, img, mContext);
            if ((map.get("account_id") + "").equals(AppConfig.getUserInfo().getData().getAccountRow().getAccount_id() + "")) {
                temp++;
                mImg_dz.setImageResource(R.drawable.icon_give_the_thumbs_up_after);
            }
            mLl_addview_praise.addView(view);
        }
        // With no match, the icon is reset to its plain state, so a like removed on the server
        // shows after the next load.
        if (temp == 0) {
            mImg_dz.setImageResource(R.drawable.icon_give_the_thumbs_up);
        }

    }

    /**
     * 显示软键盘
     */
    final void showSoftInput() {
        // When comments are enabled, typing shows the input bar and hides the like and write
        // buttons. keyBoardHide restores the write button through showHideWriteBtn.
        if (isShowProposal) {
            mLl_proposal.setVisibility(View.VISIBLE);
            mImg_dz.setVisibility(View.GONE);
            llReportContent.setVisibility(View.GONE);
        }
        // The focus flags are set first because requestFocus only succeeds on a focusable view,
        // and the keyboard is then forced open for it.
        mEd_send.setFocusable(true);
        mEd_send.setFocusableInTouchMode(true);
        mEd_send.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEd_send, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Set from the comment setting reply. It stays false until that reply arrives, so
     * showSoftInput does not reveal the input bar before then.
     */
    private boolean isShowProposal = false;

    /**
     * 周报评论配置
     */
    private void getWeekReportProposalSetting() {
        // Sends an empty form body. The reply's config field decides whether comments and likes
        // are shown for this report.
        RequestBody body = BodyUtils.formBody(null);

        IHttpCallback httpCallback = new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int requestCode, String msg, String dataJson) {
                if (requestCode == 0) {
                    Map<String, Object> jsonMap = JsonUtils.jsonToMap(dataJson);
                    // The config value passes through StringUtil.checkValTo0, and only the exact
                    // text "1" enables comments.
                    String config = StringUtil.checkValTo0("" + jsonMap.get("config"));
                    isShowProposal = "1".equals(config);
                    if (isShowProposal) {
                        // On the viewer's own report the comment bar stays hidden while the like
                        // card is still shown.
                        if (AppConfig.getAccountId().equals(targetAccountId)) {
                            mLl_proposal.setVisibility(View.GONE);
                        } else {
                            mLl_proposal.setVisibility(View.VISIBLE);
                        }
                        mCd_praise.setVisibility(View.VISIBLE);
                    } else {
                        mLl_proposal.setVisibility(View.GONE);
                        mCd_praise.setVisibility(View.GONE);
                    }
                    // Runs after the visibility changes above because setWebviewHeight reads the
                    // resulting visibilities.
                    setWebviewHeight();
                    // The onboarding dialog shows only until showCheckDialog stores the DAYCHECK5
                    // flag, so later loads skip it.
                    final boolean isCheck = SharePreUtil.getBoolean("DAYCHECK5", mContext, "change");
                    if (!isCheck) {
                        showCheckDialog();
                    }
                }
            }
        };

        Observable<String> observable = createObservable(OfficeRetrofitService.class).weekReportProposalSetting(body);
        baseAPiFactory(observable, false, false, httpCallback);
    }

    /**
     * 周阈值设置
     */
    private void globalSetting() {
        // Setting "23" supplies size, the minimum comment length. Nothing waits for this reply.
        globalSetting("23", new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int requestCode, String msg, String dataJson) {
                if (requestCode == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(dataJson);
                    size = JsonUtils.getMapInt(map, "size");
                }
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("type", "63");
        RequestBody body = BodyUtils.formAesBody(map);
        IHttpCallback httpCallback = new IHttpCallback() {
            @Override
            public void onCompleted() {
                // initData runs from onCompleted, so the first report load starts only after this
                // request completes. By then week_config_on_off holds the server value that
                // showHideWriteBtn reads.
                initData();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int requestCode, String msg, String dataJson) {
                if (requestCode == 0) {
                    JsonElement parse = JsonUtils.init(dataJson);
                    // The default "2" is replaced only when the reply's requestCode is 0.
                    week_config_on_off = JsonUtils.getJsonElement(parse, "data");
                }
            }
        };
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).globalSetting(body);
        baseAPiFactory(observable, false, false, httpCallback);
    }

    private void setWebviewHeight() {
        // isHiddenPoint reads the write button, isHiddenPlan reads the like card, and isHiddenZan
        // reads the comment input bar.
        boolean isHiddenPoint = llReportContent.getVisibility() == View.GONE ? true : false;
        boolean isHiddenPlan = mCd_praise.getVisibility() == View.GONE ? true : false;
        boolean isHiddenZan = mLl_proposal.getVisibility() == View.GONE ? true : false;
        // 屏幕高度
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        int topHeight = ScreenUtil.dip2px(mContext, 105);
        int proposalHeight = ScreenUtil.dip2px(mContext, 65);
        int reportHeight = ScreenUtil.dip2px(mContext, 55);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A visible like card gives the web area a fixed 400 dp. With the card hidden and both
        // other views hidden, the height is the screen minus 105 dp and 65 dp. If the write button
        // is shown instead, a further 55 dp is taken off. If the bar is shown, the height stays
        // WRAP_CONTENT. Example: a 2000 px screen at density 3 gives 2000-315-195=1490 px, or 1325
        // px with the write button.
        if (isHiddenPlan) { // 赞view
            // 隐藏
            if (isHiddenPoint && isHiddenZan) {         // 周总结 周指导
                params.height = screenHeight - topHeight - proposalHeight;
            } else if (!isHiddenPoint && isHiddenZan) { // 周总结
                params.height = screenHeight - topHeight - proposalHeight - reportHeight;
            }
        } else {
            params.height = ScreenUtil.dip2px(mContext, 400);
        }
        mLl_webview_con.setLayoutParams(params);
    }


    /**
     * Each branch checks a different view, so one click runs at most one of them.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);


        // Moving to another week clears crm_report_id, so the request identifies the report by
        // person and week only.
        if (view.getId() == R.id.img_left) {
            if (lastMap != null) {
                year = lastMap.get("year") + "";
                month = lastMap.get("month") + "";
                week = lastMap.get("week") + "";
                crm_report_id = "";
                initData();
            }
        }

        if (view.getId() == R.id.img_right) {
            if (nextMap != null) {
                year = nextMap.get("year") + "";
                month = nextMap.get("month") + "";
                week = nextMap.get("week") + "";
                crm_report_id = "";
                initData();
            }
        }

        if (view.getId() == R.id.ll_report_content) {
            Bundle bundle = new Bundle();

            // type 2 opens the summary editor and 3 opens the plan editor. The existing text is
            // passed as content, with null or empty turned into an empty string.
            bundle.putInt("type", "1".equals(contentType) ? 2 : 3);
            reportPlan = StringUtil.isEmpty(reportPlan) ? "" : reportPlan;
            reportContent = StringUtil.isEmpty(reportContent) ? "" : reportContent;
            bundle.putString("content", "1".equals(contentType) ? reportContent : reportPlan);

            LinkedTreeMap<String, Object> week_plan = (LinkedTreeMap<String, Object>) listMap.get("week_plan");
            LinkedTreeMap<String, Object> week_summary = (LinkedTreeMap<String, Object>) listMap.get("week_summary");
            if (week_plan == null) {
                week_plan = new LinkedTreeMap<>();
            }
            if (week_summary == null) {
                week_summary = new LinkedTreeMap<>();
            }

            ArrayList<Map<String, Object>> field = (ArrayList<Map<String, Object>>) week_summary.get("template_field");//工作总结
            ArrayList<Map<String, Object>> field1 = (ArrayList<Map<String, Object>>) week_plan.get("template_field");//工作计划
            ArrayList<Map<String, Object>> array = ObjectUtils.checkArray(field);
            ArrayList<Map<String, Object>> array1 = ObjectUtils.checkArray(field1);
            // With template fields, the field map is handed over through DataHolder under
            // week_field, and the template editor opens with the report id. Without them, the
            // plain text editor opens with the bundle alone.
            if ("1".equals(contentType)) {
                if (array.size() > 0) {
                    bundle.putString("crm_report_id", listMap.get("crm_report_id") + "");
                    bundle.putString("title", "填写周总结");
                    DataHolder.getInstance().setData("week_field", week_summary);
                    navigateTo("/p2psoffice/activity/report/week/WeekTemplate", bundle);
                } else {
                    navigateTo("/p2psoffice/activity/report/content", bundle);
                }
                sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "6900", "办公", "工作报告", "我的周报-填写周总结");
            } else {
                if (array1.size() > 0) {
                    bundle.putString("crm_report_id", listMap.get("crm_report_id") + "");
                    bundle.putString("title", "填写周计划");
                    DataHolder.getInstance().setData("week_field", week_plan);
                    navigateTo("/p2psoffice/activity/report/week/WeekTemplate", bundle);
                } else {
                    navigateTo("/p2psoffice/activity/report/content", bundle);
                }
                sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "7000", "办公", "工作报告", "我的周报-填写周计划");
            }
        }

        if (view.getId() == R.id.img_big) {
            Bundle bundle = new Bundle();
            // Opens the week's page URL on a separate web view screen.
            bundle.putString("url", url);
            navigateTo("/p2psoffice/activity/report/weekwebview", bundle);
        }

        if (view.getId() == R.id.img_dz) {
            // The like targets the report id from the last loaded listMap.
            createPraise(listMap.get("crm_report_id") + "");
        }

        if (view == mImg_judge) {
            showJudgeDialog();
        }
        // Switching person keeps the shown year, month and week. It drops crm_report_id and
        // quarterId and sets is_next_account_id, so later loads stop sending crm_report_id.
        if (view == mLl_switch_people) {
            accountId = next_account_id;
            is_next_account_id = true;
            crm_report_id = "";
            quarterId = "";
            initData();
        }
    }

    /**
     * 是否 切换人员的标志
     */
    boolean is_next_account_id = false;


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // WEEK_LIST_REFRESH carries the edited text as a String, which is then saved.
        // WEEK_SELF_REFRESH only reloads the report.
        int code = event.getCode();
        if (code == EC.OFFICE.WEEK_LIST_REFRESH) {
            String content = (String) event.getData();
            saveWeekReportContent(content);
        }
        if (code == EC.OFFICE.WEEK_SELF_REFRESH) {
            initData();
        }
    }

    /**
     * 保存周总结或周计划
     */
    private void saveWeekReportContent(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("content_type", contentType);
        map.put("content", content);
        // The week comes from nowMap, the week currently shown, together with the current
        // contentType. The editor's result is therefore saved to that week.
        map.put("year", nowMap.get("year") + "");
        map.put("month", nowMap.get("month") + "");
        map.put("week", nowMap.get("week") + "");

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).saveWeekReportContent(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    // On success both the report data and the web page are refreshed. On failure
                    // only the message is shown.
                    initData();
                    webView.reload();
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    /**
     * 创建点赞
     */
    private void createPraise(String taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        // The report id is sent as task_id with type "5", the same type saveMessage uses. Success
        // shows the server message and reloads, which redraws the avatars and the like icon.
        map.put("type", "5");
        map.put("quarter_id", AppConfig.getQuarterId());
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).createPraise(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    ToastUtils.normal(msg);
                    initData();
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }


    /**
     * 创建或回复
     */
    private void saveMessage(String content, String pid, String reply_account_id, String reply_quarter_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", listMap.get("crm_report_id") + "");
        map.put("content", content);
        // pid, reply_account_id and reply_quarter_id come from tempMap and are empty for a
        // top-level comment.
        map.put("pid", pid);
        map.put("type", "5");
        map.put("quarter_id", AppConfig.getQuarterId());
        map.put("reply_account_id", reply_account_id);
        map.put("reply_quarter_id", reply_quarter_id);

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).leavingProposal(body);
        ApiFactory.getInstance().setObservable(mContext, observable, false, false, new RxCallback<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    // Clearing tempMap makes the next send a top-level comment again.
                    tempMap = null;
                    // When comments are disabled, the input bar is hidden again after a send.
                    if (!isShowProposal) {
                        mLl_proposal.setVisibility(View.GONE);
                    }
                    ToastUtils.normal(msg);

                    initData();
                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }


    /**
     * 回复或留言
     */
    class ReplyClickListener implements View.OnClickListener {
        /**
         * The comment map this listener answers. A tap makes it the reply target, sets the hint to
         * 回复name: and opens the keyboard.
         */
        Map<String, Object> map;

        public ReplyClickListener(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            tempMap = map;
            String name = JsonUtils.getMapStr(map, "realname");
            mEd_send.setHint("回复" + name + ":");
            showSoftInput();
        }
    }

    class ContentReplyClickListener implements View.OnClickListener {
        /**
         * Same behaviour as ReplyClickListener, attached to the comment text.
         */
        Map<String, Object> map;

        public ContentReplyClickListener(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            tempMap = map;
            String name = JsonUtils.getMapStr(map, "realname");
            mEd_send.setHint("回复" + name + ":");
            showSoftInput();
        }
    }

    class ReplyIconClickListener implements View.OnClickListener {
        /**
         * Same behaviour as ReplyClickListener, attached to the reply area.
         */
        Map<String, Object> map;

        public ReplyIconClickListener(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            tempMap = map;
            String name = JsonUtils.getMapStr(map, "realname");
            mEd_send.setHint("回复" + name + ":");
            showSoftInput();
        }
    }

    class SonReplyClickListener implements View.OnClickListener {
        /**
         * The comment map plus the account that the reply should go to.
         */
        Map<String, Object> map;
        String replyAccountId;

        public SonReplyClickListener(Map<String, Object> map, String replyAccountId) {
            this.map = map;
            this.replyAccountId = replyAccountId;
        }

        @Override
        public void onClick(View v) {
            tempMap = map;
            // Writes replyAccountId into the comment's own map as account_id, so saveMessage sends
            // it as reply_account_id. The change stays in that map until the next load rebuilds
            // the list.
            tempMap.put("account_id", replyAccountId);

            String name = JsonUtils.getMapStr(map, "realname");
            mEd_send.setHint("回复" + name + ":");
            showSoftInput();
        }
    }

    private void showJudgeDialog() {
        JudgePopup judgePopup = (JudgePopup) new XPopup.Builder(this).asCustom(new JudgePopup(this));
        judgePopup.setJudge(judge);
        judgePopup.setOnPopupDismissListener(new OnPopupListener() {
            @Override
            public void onPopup(BasePopupView basePopupView, boolean ok, Object o) {

                // A confirmed choice becomes judge and is saved. The popup is dismissed whether or
                // not the choice was confirmed.
                if (ok) {
                    judge = o + "";
                    saveJudge(judge);
                }
                basePopupView.dismiss();
            }
        });

        judgePopup.show();
    }

    /**
     * 上级指导
     */
    private void saveJudge(final String judge) {
        Map<String, Object> map = new HashMap<>();
        map.put("crm_report_id", listMap.get("crm_report_id") + "");
        map.put("judge", judge);
        Observable<String> mStringObservable = createObservable(OfficeRetrofitService.class).judge(BodyUtils.formAesBody(map));
        IHttpCallback iHttpCallback = new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int requestCode, String msg, String dataJson) {
                if (requestCode == 0) {
                    // The parameter hides the field, so the field is set through
                    // WeekSelfActivity.this before setJudge redraws the icons.
                    WeekSelfActivity.this.judge = judge;
                    setJudge();
                } else {
                    ToastUtils.normal(msg);
                }
            }
        };
        baseAPiFactory(mStringObservable, true, false, iHttpCallback);
    }

    /**
     * Set on each report load from is_have_judge, and true only for the text "1".
     */
    private boolean is_have_judge = false;

    private void setJudge() {
        if (is_have_judge) {
            mImg_judge.setVisibility(View.VISIBLE);
        } else {
            mImg_judge.setVisibility(View.GONE);
        }
        mImg_judge_detail.setVisibility(View.VISIBLE);
        // An empty rating or "0" makes the detail icon INVISIBLE, which keeps its space in the
        // layout.
        if (StringUtil.isEmpty(judge)) {
            mImg_judge.setBackgroundResource(R.drawable.icon_expression_nothing);
            mImg_judge_detail.setVisibility(View.INVISIBLE);
        } else {
            // "1" and "2" set both icons. Values other than "1", "2" and "0" leave the previous
            // backgrounds in place.
            switch (judge) {
                case "1":
                    mImg_judge.setBackgroundResource(R.drawable.icon_expression_satisfied);
                    mImg_judge_detail.setBackgroundResource(R.drawable.icon_expression_satisfied);
                    break;
                case "2":
                    mImg_judge.setBackgroundResource(R.drawable.icon_expression_dissatisfied);
                    mImg_judge_detail.setBackgroundResource(R.drawable.icon_expression_dissatisfied);
                    break;
                case "0":
                    mImg_judge.setBackgroundResource(R.drawable.icon_expression_nothing);
                    mImg_judge_detail.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    }

    @Override
    protected void onToolbarLeftClickListener(View view) {
        super.onToolbarLeftClickListener(view);
        //按返回键时发送刷新事件
        EventBusUtil.sendEvent(new Event(EC.OFFICE.WEEK_SELF_REFRESH));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void setDayTitle(String title) {
        // Rebuilds the toolbar with the given title over the top background view. initData calls
        // it again to put the person's name in the title.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), title, "", "", mLlBaseTopBg);
    }

    private void showCheckDialog() {
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        Window dialogWindow = dialog.getWindow();
        // 40 dp of side padding on a full-width window leaves a margin on both sides of the
        // dialog.
        dialogWindow.getDecorView().setPadding(ToolsUtils.dp2px(mContext, 40), 0, ToolsUtils.dp2px(mContext, 40), 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

        LayoutInflater inflater = getLayoutInflater();
        View pickView = inflater.inflate(R.layout.dialog_check, null);
        dialog.setContentView(pickView);
        // The dialog is shown only while the activity is not finishing, but the DAYCHECK5 flag
        // below is stored either way. Closing the dialog leads to the switch-people tip.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showCheckPop();
            }
        });
        SharePreUtil.putBoolean("DAYCHECK5", mContext, "change", true);
    }

    private void showCheckPop() {
        // DAYCHECK4 is stored before anything is drawn, so the tip is tried once, even if the
        // switch row is hidden and nothing appears.
        if (!SharePreUtil.getBoolean("DAYCHECK4", mContext, "change")) {
            SharePreUtil.putBoolean("DAYCHECK4", mContext, "change", true);

            try {

                String msg = " 点击切换人员查看周报 ";
                BubbleLayout bubbleView = (BubbleLayout) View.inflate(this, R.layout.layout_switch_people_tips_popup, null);
                TextView tvText = bubbleView.findViewById(R.id.tv_pop_content);
                tvText.setText(msg);
                popupWindow = BubblePopupHelper.create(this, bubbleView);
                //获取位置坐标用于定位popwindow 弹窗位置
                int[] location = new int[2];
                mLl_switch_people.getLocationInWindow(location);
                if (mLl_switch_people.getVisibility() == View.VISIBLE) {
                    // The bubble is placed at the row's right edge, 4 dp above its top, using
                    // window coordinates from getLocationInWindow.
                    popupWindow.showAtLocation(mLl_switch_people, Gravity.NO_GRAVITY, location[0] + mLl_switch_people.getWidth(), location[1] - ScreenUtil.dip2px(this, 4));
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }

    }

    /**
     * Minimum length of a new comment, taken from setting "23". It stays -1 until that reply
     * arrives, and the send check treats -1 as no minimum.
     */
    int size = -1;
}
