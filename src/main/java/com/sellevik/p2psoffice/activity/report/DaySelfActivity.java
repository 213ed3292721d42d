/*
 * Shows one person's daily report, lets the owner write today's summary and share it, and lets
 * other viewers leave comments. prepareActivity runs initView, which reads the extras, fills in
 * defaults, wires the listeners and opens the task tab, and then getSetting. getSetting calls
 * initData both on completion and on error, so isShowProposal is known before the first showData.
 * showData refreshes the header, the task rows, the map point lists and the comment thread. The
 * day arrows, a saved comment and the refresh event all reload through initData. Every click first
 * goes through RepeatClickAspect before its body in onClick_aroundBody0 runs.
 */
package com.sellevik.p2psoffice.activity.report;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.report.map.DayWorkMapActivity;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.p2pswidget.view.CircleImageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * One person's daily report: the day's tasks (visits, assists, activities, attendance), the day's
 * work on a map (actual and planned points), the day summary and the comments on it.
 * <p>
 * Extras: account_id, quarter_id, report_date (today when absent), crm_report_id.
 * reportDayInfo answers (inside data): {@code list} (crm_report_id, account_id, realname,
 * quarter_name, report_date, report_content, count, success_num, overdue_num, is_read),
 * {@code taskList} (rows with task_type 1 visit, 2 assist, 3 activity, 4 assisted visit,
 * 5 attendance; each with title, time and progress.progress_name), {@code actual_map} and
 * {@code plan_map} (points with lat, lng, name) and {@code proposal} (comments keyed by id, each
 * with an optional "son" list of replies).
 */
@Route(path = "/p2psoffice/activity/report/dayself")
public class DaySelfActivity extends BaseWeekDaySelfActivity {
    private LinearLayout mLlBaseTopBg;
    private TextView tvDate, tvTaskAll, tvTaskFinish, tvTaskOver, tvContent, tvReportContent, tvProposal;
    private TextView tvTabTask, tvTabMap;
    private ImageView imgLeft, imgRight;
    private LinearLayout llTaskList, llDayMap, llReportContent, llProposal, llAddviewProposal;
    private MapView mapView;
    /**
     * Input for a new comment or reply; edited through the bar llProposal.
     */
    EditText edSend;

    /**
     * Request keys for initData; crmReportId is replaced by each answer and cleared when the day
     * changes.
     */
    private String accountId = "";
    private String quarterId = "";
    private String crmReportId = "";
    private String reportDate = "";
    /**
     * The report row of the last answer; its crm_report_id is what the summary, comments and
     * sharing refer to.
     */
    private Map<String, Object> listMap = new HashMap<>();
    /**
     * The comment being answered, set by the reply listeners; null for a new top-level comment.
     */
    Map<String, Object> tempMap;
    /**
     * True only when the setting answer's config is "1"; stays false when that call fails.
     */
    private boolean isShowProposal = false;
    /**
     * Final lists that the tab and full-map listeners get by reference in initView; showData
     * refills them in place, so those listeners always see the current points.
     */
    private final ArrayList<Map<String, Object>> actualWorkMapList = new ArrayList<>();
    private final ArrayList<Map<String, Object>> planWorkMapList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_day_self;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        getSetting();
    }

    private void initView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        // Placeholder title; showData replaces it with the person's name and, for the owner, a
        // share button.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "日报", "", "", mLlBaseTopBg);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            accountId = bundle.getString("account_id", "");
            quarterId = bundle.getString("quarter_id", "");
            crmReportId = bundle.getString("crm_report_id", "");
            reportDate = bundle.getString("report_date", "");
        }
        // Without an account extra, the logged-in account's own report is loaded.
        if (StringUtil.isEmpty(accountId)) {
            accountId = AppConfig.getAccountId();
        }
        if (StringUtil.isEmpty(reportDate)) {
            reportDate = ToolsUtils.getDay(0);
        }
        tvDate = f(R.id.tv_date);
        imgLeft = f(R.id.img_left);
        imgRight = f(R.id.img_right);
        tvTaskAll = f(R.id.tv_task_all);
        tvTaskFinish = f(R.id.tv_task_finish);
        tvTaskOver = f(R.id.tv_task_over);
        tvTabTask = f(R.id.tv_tab_task);
        tvTabMap = f(R.id.tv_tab_map);
        llTaskList = f(R.id.ll_task_list);
        llDayMap = f(R.id.ll_day_map);
        mapView = f(R.id.bmapView);
        tvContent = f(R.id.tv_content);
        llReportContent = f(R.id.ll_report_content);
        tvReportContent = f(R.id.tv_report_content);
        tvProposal = f(R.id.tv_proposal);
        llAddviewProposal = f(R.id.ll_addview_proposal);
        llProposal = f(R.id.ll_proposal);
        edSend = f(R.id.ed_send);
        tvDate.setText(reportDate);
        // Registers this activity as the click handler, so these views end up in
        // onClick_aroundBody0.
        setClickListener(this, imgLeft, imgRight, llReportContent);
        tvTabTask.setOnClickListener(new SelectTaskTabClickListener(this));
        tvTabMap.setOnClickListener(new SelectMapTabClickListener(this, actualWorkMapList, planWorkMapList));
        f(R.id.tv_day_map_big).setOnClickListener(new DayWorkMapClickListener(this, actualWorkMapList, planWorkMapList));
        // Taps on the input bar stay there instead of reaching the views below it.
        llProposal.setOnClickListener(new DaySelfActivity$19(this));
        edSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action code 4 is the keyboard's send action (EditorInfo.IME_ACTION_SEND); an
                // empty or blank message is refused with a toast.
                if (actionId == 4) {
                    String msg = (v.getText() + "").trim();
                    if (StringUtil.isEmpty(msg)) {
                        ToastUtils.normal(com.sellevik.p2pswidget.R.string.not_empty);
                        return true;
                    }
                    // Empty pid and reply ids make a top-level comment; when tempMap holds a
                    // comment, its id, account and post make this a reply to it.
                    String pid = "";
                    String replyAccountId = "";
                    String replyQuarterId = "";
                    if (tempMap != null) {
                        pid = tempMap.get("crm_proposal_id") + "";
                        replyAccountId = tempMap.get("account_id") + "";
                        replyQuarterId = tempMap.get("quarter_id") + "";
                    }
                    saveMessage(msg, pid, replyAccountId, replyQuarterId);
                    // The field is cleared and the keyboard closed at once, before the server
                    // answers.
                    edSend.setText("");
                    hideSoftInput();
                }
                // Every editor action is reported as handled, including those other than send.
                return true;
            }
        });
        // The screen opens on the task list; the map is drawn only when its tab is chosen.
        selectTaskTab();
    }

    /**
     * Comment switch of the daily report; the first load waits for it.
     */
    private void getSetting() {
        // The settings request carries an empty parameter map.
        Observable<String> observable = createObservable(OfficeRetrofitService.class).dayReportSetting(BodyUtils.formAesBody(new HashMap<>()));
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
                initData();
            }

            @Override
            public void onError(Throwable e) {
                initData();
            }

            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // onNext runs before onCompleted, so the flag is set before initData starts.
                    isShowProposal = "1".equals(JsonUtils.getMapStr(map, "config"));
                }
            }
        });
    }

    final void initData() {
        Map<String, Object> map = new HashMap<>();
        // Both the report id and the date are sent; after a day change the id is empty, so only
        // the person and the date identify the report.
        map.put("target_account_id", accountId);
        map.put("target_quarter_id", quarterId);
        map.put("crm_report_id", crmReportId);
        map.put("report_date", reportDate);
        Observable<String> observable = createObservable(OfficeRetrofitService.class).getReportDayInfo(BodyUtils.formAesBody(map));
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {
                    showData(JsonUtils.jsonToMap(data));
                } else {
                    ToastUtils.normal(message);
                }
            }
        });
    }

    private void showData(Map<String, Object> dataMap) {
        // Kept so the summary button can pass the current content to the editor.
        listMap = JsonUtils.getMap(dataMap, "list");
        // The server's id replaces the extra, so sharing, marking as read and commenting all refer
        // to the report actually shown.
        crmReportId = JsonUtils.getMapStr(listMap, "crm_report_id");
        // isOwn compares the logged-in account with the report's account; it decides the share
        // button, the summary button, marking as read, the reply listeners and the input bar.
        boolean isOwn = AppConfig.getAccountId().equals(JsonUtils.getMapStr(listMap, "account_id"));
        String realname = JsonUtils.getMapStr(listMap, "realname");
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), realname + "的日报", isOwn ? "分享" : "", "", mLlBaseTopBg);
        tvTaskAll.setText(JsonUtils.getMapStr(listMap, "count"));
        tvTaskFinish.setText(JsonUtils.getMapStr(listMap, "success_num"));
        tvTaskOver.setText(JsonUtils.getMapStr(listMap, "overdue_num"));
        String content = JsonUtils.getMapStr(listMap, "report_content");
        tvContent.setText(content);
        // The owner writes or edits the summary of today only.
        if (isOwn && reportDate.equals(ToolsUtils.getDay(0))) {
            llReportContent.setVisibility(View.VISIBLE);
            // The button label depends on whether a summary already exists.
            tvReportContent.setText(StringUtil.isEmpty(content) ? "填写总结" : "编辑总结");
        } else {
            llReportContent.setVisibility(View.GONE);
        }
        // A superior opening an unread report marks it read.
        if (!isOwn && "0".equals(JsonUtils.getMapStr(listMap, "is_read"))) {
            readReport();
        }

        // Rows are rebuilt on each load, so old rows from an earlier day do not remain.
        llTaskList.removeAllViews();
        ArrayList<Map<String, Object>> taskList = JsonUtils.getArray(dataMap, "taskList");
        for (Map<String, Object> task : taskList) {
            View row = View.inflate(mContext, R.layout.item_day_self_task, null);
            ((TextView) row.findViewById(R.id.tv_task_type)).setText(taskTypeName(JsonUtils.getMapStr(task, "task_type")));
            ((TextView) row.findViewById(R.id.tv_topic)).setText(JsonUtils.getMapStr(task, "title"));
            ((TextView) row.findViewById(R.id.tv_time)).setText(JsonUtils.getMapStr(task, "time"));
            ((TextView) row.findViewById(R.id.tv_status)).setText(JsonUtils.getMapStr(JsonUtils.getMap(task, "progress"), "progress_name"));
            // Each row's listener gets the row's type code and its whole task map.
            row.setOnClickListener(new DaySelfActivity$18(this, JsonUtils.getMapStr(task, "task_type"), task));
            llTaskList.addView(row);
        }

        actualWorkMapList.clear();
        actualWorkMapList.addAll(JsonUtils.getArray(dataMap, "actual_map"));
        planWorkMapList.clear();
        planWorkMapList.addAll(JsonUtils.getArray(dataMap, "plan_map"));
        // The map is redrawn here only while its tab is open; otherwise the next tab switch draws
        // it from the refilled lists.
        if (llDayMap.getVisibility() == View.VISIBLE) {
            drawMap(actualWorkMapList, planWorkMapList);
        }

        initProposalList(JsonUtils.getMap(dataMap, "proposal"), isOwn);
        // The bar shows only when comments are switched on and the viewer is not the owner; the
        // owner gets it through showSoftInput when replying.
        if (isShowProposal && !isOwn) {
            llProposal.setVisibility(View.VISIBLE);
        } else {
            llProposal.setVisibility(View.GONE);
        }
    }

    /**
     * Type codes outside 1 to 5 give an empty label.
     */
    private static String taskTypeName(String taskType) {
        switch (taskType) {
            case "1":
                return "拜访";
            case "2":
                return "协访";
            case "3":
                return "活动";
            case "4":
                return "被协访";
            case "5":
                return "考勤";
            default:
                return "";
        }
    }

    private void initProposalList(Map<String, Object> proposalMap, boolean isOwn) {
        llAddviewProposal.removeAllViews();
        // The count covers top-level comments only: two comments with three replies between them
        // show "(2)".
        tvProposal.setText("指导意见(" + proposalMap.size() + ")");
        for (String key : proposalMap.keySet()) {
            // Each value under "proposal" must itself be a map.
            Map<String, Object> proposal = (Map<String, Object>) proposalMap.get(key);
            View view = View.inflate(mContext, R.layout.item_message, null);
            CircleImageView imgTop = view.findViewById(R.id.img_top);
            ToolsUtils.setHeadPic(proposal, imgTop, mContext);
            ((TextView) view.findViewById(R.id.tv_name)).setText(JsonUtils.getMapStr(proposal, "realname"));
            ((TextView) view.findViewById(R.id.tv_desc)).setText(JsonUtils.getMapStr(proposal, "quarter_name"));
            ((TextView) view.findViewById(R.id.tv_date)).setText(JsonUtils.getMapStr(proposal, "create_time"));
            ((TextView) view.findViewById(R.id.tv_content)).setText(JsonUtils.getMapStr(proposal, "content"));
            // The badge next to the name shows only when is_leader is "1".
            view.findViewById(R.id.img_header).setVisibility("1".equals(JsonUtils.getMapStr(proposal, "is_leader")) ? View.VISIBLE : View.GONE);
            LinearLayout llAddReply = view.findViewById(R.id.ll_add_reply);
            // The report owner answers the comments made on it.
            if (isOwn) {
                // For the owner, tapping the name area, the text or the reply block each sets that
                // comment as the one being answered.
                view.findViewById(R.id.ll_role).setOnClickListener(new ReplyClickListener11(this, proposal));
                view.findViewById(R.id.tv_content).setOnClickListener(new ReplyClickListener12(this, proposal));
                llAddReply.setOnClickListener(new ReplyClickListener13(this, proposal));
            }
            // The reply block stays hidden until the comment has at least one reply.
            llAddReply.setVisibility(View.GONE);
            ArrayList<Map<String, Object>> sons = JsonUtils.getArray(proposal, "son");
            if (sons.size() > 0) {
                llAddReply.setVisibility(View.VISIBLE);
                String replyAccountId = "";
                for (Map<String, Object> son : sons) {
                    View itemView = View.inflate(mContext, R.layout.item_content, null);
                    ((TextView) itemView.findViewById(R.id.tv_content)).setText(son.get("realname") + "回复" + son.get("reply_account_name") + ":" + son.get("content"));
                    // replyAccountId ends as the account of the last reply not written by the
                    // viewer: with replies by A, the viewer and B, it is B's account.
                    if (!(son.get("account_id") + "").equals(AppConfig.getAccountId())) {
                        replyAccountId = son.get("account_id") + "";
                    }
                    llAddReply.addView(itemView);
                }
                // The comment's author answers inside its thread.
                if (AppConfig.getAccountId().equals(JsonUtils.getMapStr(proposal, "account_id"))) {
                    llAddReply.setOnClickListener(new ReplyWithAccountClickListener(this, proposal, replyAccountId));
                }
            }
            llAddviewProposal.addView(view);
        }
    }

    /**
     * Shows the task rows and hides the map.
     */
    final void selectTaskTab() {
        tvTabTask.setSelected(true);
        tvTabMap.setSelected(false);
        llTaskList.setVisibility(View.VISIBLE);
        llDayMap.setVisibility(View.GONE);
    }

    /**
     * Shows the map with the day's actual and planned points and hides the task rows.
     */
    final void selectMapTab(ArrayList actualList, ArrayList planList) {
        tvTabTask.setSelected(false);
        tvTabMap.setSelected(true);
        llTaskList.setVisibility(View.GONE);
        llDayMap.setVisibility(View.VISIBLE);
        drawMap(actualList, planList);
    }

    private void drawMap(ArrayList<Map<String, Object>> actualList, ArrayList<Map<String, Object>> planList) {
        BaiduMap baiduMap = mapView.getMap();
        // Markers from the previous draw are cleared first; the plan points are added before the
        // actual ones.
        baiduMap.clear();
        DayWorkMapActivity.addPoints(mContext, baiduMap, planList, R.drawable.shape_round_grey_25, "计划");
        DayWorkMapActivity.addPoints(mContext, baiduMap, actualList, R.drawable.shape_round_blue_25, "实际");
    }

    /**
     * Opens the input bar and the keyboard for a comment or reply.
     */
    final void showSoftInput() {
        // Shows the bar for anyone when comments are on, including the owner, whom showData leaves
        // without it.
        if (isShowProposal) {
            llProposal.setVisibility(View.VISIBLE);
        }
        // The field is made focusable before requestFocus so the keyboard can attach to it.
        edSend.setFocusable(true);
        edSend.setFocusableInTouchMode(true);
        edSend.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edSend, InputMethodManager.SHOW_FORCED);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edSend.getWindowToken(), 0);
    }

    /**
     * Creates a comment, or a reply when tempMap names the comment answered.
     */
    private void saveMessage(String content, String pid, String replyAccountId, String replyQuarterId) {
        Map<String, Object> map = new HashMap<>();
        // The report id travels as task_id; pid stays empty for a top-level comment, and
        // quarter_id is the poster's own post.
        map.put("task_id", crmReportId);
        map.put("content", content);
        map.put("pid", pid);
        map.put("type", "3");
        map.put("quarter_id", AppConfig.getQuarterId());
        map.put("reply_account_id", replyAccountId);
        map.put("reply_quarter_id", replyQuarterId);
        Observable<String> observable = createObservable(BaseRetrofitService.class).leavingProposal(BodyUtils.formAesBody(map));
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int code, String message, String data) {
                // The server's message is shown on both success and failure.
                ToastUtils.normal(message);
                if (code == 0) {
                    // On success the reply target and hint are reset and the report reloads, so
                    // the new comment appears in the thread.
                    tempMap = null;
                    edSend.setHint("");
                    initData();
                }
            }
        });
    }

    /**
     * Marks the report read; the answer is ignored and the screen is not refreshed.
     */
    private void readReport() {
        Map<String, Object> map = new HashMap<>();
        map.put("crm_report_id", crmReportId);
        Observable<String> observable = createObservable(OfficeRetrofitService.class).readReprotDay(BodyUtils.formAesBody(map));
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int code, String message, String data) {
            }
        });
    }

    /**
     * Shares the current report by its id and shows the server's message.
     */
    private void shareReport() {
        Map<String, Object> map = new HashMap<>();
        map.put("crm_report_id", crmReportId);
        Observable<String> observable = createObservable(OfficeRetrofitService.class).shareReportDay(BodyUtils.formAesBody(map));
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int code, String message, String data) {
                ToastUtils.normal(message);
            }
        });
    }

    /**
     * The right-hand toolbar text is set only for the owner, so only the owner reaches
     * shareReport.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        shareReport();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed for receiveEvent to get the refresh code.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // 144: the summary was saved in ContentActivity.
        if (event.getCode() == EC.OFFICE.WEEK_LIST_REFRESH) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView follows the activity's lifecycle; on destroy the map is released before the base
        // class tears down.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            // Builds the join point for this click and passes a closure over activity, view and
            // join point to RepeatClickAspect.throttleClick. Any throwable from it is rethrown
            // unchanged through rethrow$.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new DaySelfActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Static description of onClick, built once when the class loads and used for every join point
     * at click time.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DaySelfActivity.java", DaySelfActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2psoffice.activity.report.DaySelfActivity", "android.view.View",
                "view", "", "void"), 1000);
    }

    /**
     * Click body, run by the repeat-click aspect: the arrows move one day back or forward, the
     * summary button opens the summary editor.
     */
    static final void onClick_aroundBody0(DaySelfActivity activity, View view, JoinPoint joinPoint) {
        // The base class handles the click first.
        activity.super$onClick(view);
        if (view.getId() == R.id.img_left || view.getId() == R.id.img_right) {
            // Moves the date one day back for the left arrow and one forward for the right.
            // crmReportId is cleared so initData finds the new day's report by date instead of
            // reloading the old id.
            activity.reportDate = ToolsUtils.getBeforeDay(activity.reportDate, view.getId() == R.id.img_left ? -1 : 1);
            activity.crmReportId = "";
            activity.tvDate.setText(activity.reportDate);
            activity.initData();
        }
        // Opens the summary editor with type 1, the report id and the current text; a save there
        // comes back as the refresh event.
        if (view.getId() == R.id.ll_report_content) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("crm_report_id", activity.crmReportId);
            bundle.putString("content", JsonUtils.getMapStr(activity.listMap, "report_content"));
            activity.navigateTo("/p2psoffice/activity/report/content", bundle);
        }
    }

    /**
     * Lets the static click body call BaseActivity.onClick on the instance.
     */
    private void super$onClick(View v) {
        super.onClick(v);
    }

    /**
     * The generic cast lets any throwable, checked or not, be thrown without being declared; the
     * RuntimeException return type only lets callers write throw before it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
