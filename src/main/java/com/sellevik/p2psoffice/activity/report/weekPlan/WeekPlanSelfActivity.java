/*
 * Shows one account's week plan and the suggestions left on it, and lets the user move between
 * weeks and accounts, leave suggestions, reply to them and confirm the plan. prepareActivity binds
 * views, reads the intent extras, then calls getData. getData's response fills the plan rows, the
 * week label, the next-account button, the action buttons and the report and quarter ids, and then
 * loads the suggestion list for that report id. The arrows and the switch-people button change
 * year, month, week or account and set a shared flag that keeps the report id out of later
 * requests. Proposals and confirmations go through a bottom popup; replies go through an inline
 * field that a keyboard-hide callback closes again.
 */
package com.sellevik.p2psoffice.activity.report.weekPlan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.adapter.ProposalListAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.layout.SyncHorizontalScrollView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 我的周计划
 */
@Route(path = "/p2psoffice/activity/report/weekplan/weekplanself")
public class WeekPlanSelfActivity extends BaseActivity {

    private LinearLayout ll_base_top_bg;
    private LinearLayout ll_addview_list;
    private TextView tv_proposal;
    private P2PSRecyclerView mPrclVisitSuggest;
    private TextView tv_plan_proposal;
    private TextView tv_plan_confirm;
    private TextView tv_total;
    /**
     * Parent suggestion id. Only the adapter's reply click sets it, and the inline reply sends it;
     * popup proposals pass an empty pid instead.
     */
    private String pid = "";
    private String account_id = "";
    private String reply_account_id = "";
    /**
     * Taken from the clicked item's bundle, falling back to "0" when the bundle has no quarter_id.
     */
    private String reply_quarter_id = "";

    private ProposalListAdapter mProposalListAdapter;
    private ArrayList<Map<String, Object>> mProposalListModel;
    /**
     * Starts from the intent, is replaced by each getData response, and is handed to the adapter
     * with every suggestion list.
     */
    private String quarterId = "";

    private String year;
    private String month;
    private String week;
    /**
     * Date of the previous week, read from time.last in the latest response.
     */
    private String lastData = "";
    private String nowData = "";
    private String nextData = "";
    /**
     * The "now" block of the latest response. Switching people reads year, month and week from it,
     * so the same week is loaded for the other account.
     */
    private Map<String, Object> nowMap = new LinkedTreeMap<>();

    /**
     * Report id from the intent, replaced by each response. proposalList and leavingProposal send
     * it as task_id, and weekPlanConfirm sends it as crm_report_id.
     */
    private String crm_report_id = "";

    private ImageView imgLeft;
    private ImageView imgRight;
    private TextView tvWeek;
    private TextView tvDay;
    /**
     * The "last" and "next" blocks of the response's time map. The left and right arrows take
     * year, month and week from them.
     */
    private Map<String, Object> lastMap = new LinkedTreeMap<>();
    private Map<String, Object> nextMap = new LinkedTreeMap<>();
    private LinearLayout ll_switch_people;
    /**
     * Account offered by the switch-people button. A click copies it into account_id.
     */
    private String next_account_id;
    private TextView tv_next_account_realname;

    private LinearLayout ll_report_confirm;
    private LinearLayout mLlSuggestReply;
    private ClearEditText mCletSuggestReply;
    /**
     * Set true by both arrows and by switch-people, and never set back to false in this class, so
     * after the first navigation every getData omits crm_report_id.
     */
    boolean is_next_account_id = false;//为true时请求不传crm_report_id

    /**
     * Replaced by each response and rendered by configList.
     */
    private ArrayList<Map<String, Object>> plan_list = new ArrayList<>();
    private Map<String, Object> detailData = new LinkedTreeMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_week_plan_self;
    }

    /**
     * Fetched first in prepareActivity and null-checked before the delayed show and the
     * keyboard-hide callback use it.
     */
    private InputMethodManager imm;

    @Override
    public void prepareActivity() {
        // Order matters: initView must find ll_base_top_bg before initData passes it to the
        // toolbar, and initData must fill the ids and dates before getData sends them.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setImmersiveStatusBar(this, true);
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
        initView();
        initData();
        getData();
    }

    private void initData() {
        // With no extras, the ids stay "" and year, month and week stay null until they pass
        // through StringUtil.checkVal in getData.
        Bundle intentData = getIntentData();
        if (intentData != null) {
            quarterId = intentData.getString("quarter_id", "");
            year = intentData.getString("year", "");
            month = intentData.getString("month", "");
            week = intentData.getString("week", "");
            account_id = intentData.getString("account_id", "");
            crm_report_id = intentData.getString("crm_report_id", "");
            // The title stays empty until a successful response sets it to the account's real name
            // plus the week-plan suffix.
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), "", ll_base_top_bg);
        }
    }

    private void initView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        ll_addview_list = f(R.id.ll_addview_list);
        tv_proposal = f(R.id.tv_proposal);
        mPrclVisitSuggest = f(R.id.prcl_crm_visit_suggest);

        tv_plan_proposal = f(R.id.tv_plan_proposal);
        tv_plan_confirm = f(R.id.tv_plan_confirm);
        tv_total = f(R.id.tv_total);

        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        tvWeek = findViewById(R.id.tv_week);
        tvDay = findViewById(R.id.tv_day);
        ll_switch_people = f(R.id.ll_switch_people);
        tv_next_account_realname = f(R.id.tv_next_account_realname);

        ll_report_confirm = f(R.id.ll_report_confirm);
        mLlSuggestReply = f(R.id.ll_crm_suggest_reply);
        mCletSuggestReply = f(R.id.clet_crm_suggest_reply);

        SyncHorizontalScrollView srollTitle = f(R.id.hor_title);
        SyncHorizontalScrollView srollList = f(R.id.hor_list);

        // Each scroll view is given the other, so scrolling the column header or the row area
        // moves both together.
        srollTitle.setScrollView(srollList);
        srollList.setScrollView(srollTitle);

        mProposalListAdapter = new ProposalListAdapter(this);
        mPrclVisitSuggest.setAdapter(mProposalListAdapter);

        // Reply click: stores the target suggestion's pid, account and quarter for the next send,
        // swaps the confirm bar for the reply field, and names the person being replied to in the
        // hint.
        mProposalListAdapter.setOnReplyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                String name = data.getString("name");
                pid = data.getString("pid");
                reply_account_id = data.getString("account_id");
                reply_quarter_id = data.getString("quarter_id", "0");//默认传0
                ll_report_confirm.setVisibility(View.GONE);
                mLlSuggestReply.setVisibility(View.VISIBLE);
                mCletSuggestReply.setHint(ResUtils.formatString(R.string.reply_format, name));
                //弹出软键盘
                showKeyBoard();
            }
        });
        // Handles the keyboard's Send action. It returns true for every action, so the IME event
        // is always consumed here.
        mCletSuggestReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Text is trimmed before it is checked: blank text or more than 250 characters
                    // only shows a toast and leaves the field open with its text, e.g. a
                    // 251-character reply is refused.
                    String replyContent = (v.getText() + "").trim();
                    if (StringUtil.isEmpty(replyContent)) {
                        ToastUtils.normal(R.string.not_empty);
                        return true;
                    }
                    //超过250
                    if (replyContent.length() > 250) {
                        ToastUtils.normal("不能超过250个字");
                        return true;
                    }
                    leavingProposal(replyContent, "" + pid, "" + reply_account_id, "" + reply_quarter_id);
                    // The reply field itself is hidden by leavingProposal; this only hides the
                    // keyboard.
                    imm.hideSoftInputFromWindow(mCletSuggestReply.getWindowToken(), 0); //强制隐藏键盘
                }
                return true;
            }
        });

        setClickListener(this, tv_plan_proposal, tv_plan_confirm, imgLeft, imgRight, ll_switch_people);
    }


    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        // The target account is always sent. The report id is added only before any navigation, so
        // after a week or person switch the account plus year, month and week select the report.
        map.put("target_account_id", account_id);

        //切换了人员或周之后不传crm_report_id
        if (!is_next_account_id) {
            map.put("crm_report_id", crm_report_id);
        }
        map.put("year", StringUtil.checkVal(year));
        map.put("month", StringUtil.checkVal(month));
        map.put("week", StringUtil.checkVal(week));

        // Only code 0 updates the screen; any other code shows the server message. Timeouts and
        // errors are ignored.
        baseAPiFactory(createObservable(OfficeRetrofitService.class).weekPlanInfo(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    detailData = map;
                    // Both ids are overwritten here, so later proposal, reply and confirm calls
                    // refer to the week actually on screen.
                    crm_report_id = JsonUtils.getMapStr(map, "crm_report_id");//报告ID
                    quarterId = JsonUtils.getMapStr(map, "quarter_id");//季度ID
                    String realname = JsonUtils.getMapStr(map, "realname");
                    initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), "" + realname + "的周计划", ll_base_top_bg);

                    //周计划列表
                    plan_list = JsonUtils.getArray(map, "plan_list");
                    tv_total.setText(JsonUtils.getMapStr(map, "plan_count"));

                    Map<String, Object> time = JsonUtils.getMap(map, "time");

                    lastMap = JsonUtils.getMap(time, "last");
                    nextMap = JsonUtils.getMap(time, "next");

                    lastData = JsonUtils.getMapStr(lastMap, "date");//上一周
                    nowMap = JsonUtils.getMap(time, "now");
                    nowData = "" + JsonUtils.getMapStr(nowMap, "date");
                    // Builds the week label from the now block, e.g. month 3 and week 2 give
                    // "3月第2周"; period fills the date-range line.
                    tvWeek.setText(JsonUtils.getMapStr(nowMap, "month") + "月第" + JsonUtils.getMapStr(nowMap, "week") + "周");
                    tvDay.setText(JsonUtils.getMapStr(nowMap, "period"));

                    next_account_id = JsonUtils.getMapStr(map, "next_account_id");

                    // The switch button is hidden when the next account is empty or is the account
                    // already shown.
                    if (account_id.equals(next_account_id) || StringUtil.isEmpty(next_account_id)) {
                        ll_switch_people.setVisibility(View.GONE);
                    } else {
                        ll_switch_people.setVisibility(View.VISIBLE);
                    }
                    String next_account_realname = JsonUtils.getMapStr(map, "next_account_realname");
                    tv_next_account_realname.setText(next_account_realname);

                    Map<String, Object> statement = JsonUtils.getMap(map, "statement");
                    // The statement flags drive the two action buttons: only a value of 1 shows a
                    // button, and any other value hides it.
                    int is_confirm = JsonUtils.getMapInt(statement, "is_confirm");
                    int is_proposal = JsonUtils.getMapInt(statement, "is_proposal");

                    tv_plan_proposal.setVisibility(is_proposal == 1 ? View.VISIBLE : View.GONE);
                    tv_plan_confirm.setVisibility(is_confirm == 1 ? View.VISIBLE : View.GONE);
                    // Rows are drawn before the suggestion request goes out. That request uses the
                    // crm_report_id just stored.
                    configList();
                    //计划建议内容
                    proposalList();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    private void configList() {
        // Clearing first keeps reloads from stacking rows. Each plan adds a divider and then a
        // row, so three plans give six children.
        ll_addview_list.removeAllViews();
        for (int i = 0; i < plan_list.size(); i++) {
            Map<String, Object> map = plan_list.get(i);
            View viewLine = View.inflate(this, R.layout.view_line_0_5, null);
            ll_addview_list.addView(viewLine);

            View mWeekPlanDetail = View.inflate(this, R.layout.item_week_plan_self, null);
            LinearLayout ll_item_view = mWeekPlanDetail.findViewById(R.id.ll_item_view);
            ll_item_view.setBackgroundColor(Color.WHITE);

            TextView tvDate = mWeekPlanDetail.findViewById(R.id.tv_date);
            TextView tvTopic = mWeekPlanDetail.findViewById(R.id.tv_topic);
            TextView tvTaskType = mWeekPlanDetail.findViewById(R.id.tv_task_type);
            TextView tvVisitPurpose = mWeekPlanDetail.findViewById(R.id.tv_visit_purpose);

            tvDate.setText(JsonUtils.getMapStr(map, "report_date"));
            tvTopic.setText(JsonUtils.getMapStr(map, "name"));
            tvTaskType.setText(JsonUtils.getMapStr(map, "type_desc"));
            tvVisitPurpose.setText(JsonUtils.getMapStr(map, "purpose_desc"));
            ll_addview_list.addView(mWeekPlanDetail);
        }

    }

    /**
     * 周计划确认接口
     *
     * @param confirmContent 确认内容
     */
    private void weekPlanConfirm(String confirmContent) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("crm_report_id", crm_report_id);
        map.put("confirm_content", confirmContent);

        baseAPiFactory(createObservable(OfficeRetrofitService.class).weekPlanConfirm(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    //发送事件
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.WEEK_PLAN_LIST));
                    getData();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {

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
     *获取周计划的建议内容列表
     *
     */
    protected void proposalList() {
        // The header starts hidden and shows only when the response holds items, e.g. four
        // suggestions give "计划建议内容（4）".
        tv_proposal.setText("计划建议内容");
        tv_proposal.setVisibility(View.GONE);

        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", crm_report_id);
        // Type 7 is also the type leavingProposal sends, so new suggestions and replies appear in
        // this same list.
        map.put("type", 7);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).proposalList(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    mProposalListModel = JsonUtils.jsonToList(data);
                    // The adapter gets every successful result, even an empty one, together with
                    // the current quarterId.
                    mProposalListAdapter.updateData(mProposalListModel, quarterId);
                    if (mProposalListModel.size() > 0) {
                        tv_proposal.setVisibility(View.VISIBLE);
                        tv_proposal.setText("计划建议内容（" + mProposalListModel.size() + "）");
                    }
                }
                // Only code 1 shows its message; other non-zero codes pass silently.
                if (code == 1) {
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

    //留言建议
    /**
     *
     * @param content         内容
     * @param pid             上级ID
     * @param replyAccountId  回复的用户ID
     * @param replyQuarterId  回复的季度ID
     */
    protected void leavingProposal(String content, String pid, String replyAccountId, String replyQuarterId) {
        //留言建议
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", crm_report_id);
        map.put("content", content);
        map.put("pid", pid);
        map.put("type", 7);
        map.put("reply_account_id", replyAccountId);
        map.put("reply_quarter_id", replyQuarterId);
        // The field is cleared and hidden before the request, so the typed text is gone even if
        // sending fails.
        mCletSuggestReply.setText("");
        mLlSuggestReply.setVisibility(View.GONE);

        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).leavingProposal(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    // On success the suggestion list is fetched again to show the new entry.
                    proposalList();
                }
                if (code == 1) {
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

    /**
     *
     * @param type 1建议 2确认
     */
    private void showPopup(final String type) {
        ((BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this)))
                .setHint("请输入内容")
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView basePopupView, boolean sure, Object val) {
                        // Rules for a confirmed popup: a proposal (type "1") needs non-empty text
                        // of at least 10 characters, and both types allow at most 250. A
                        // 9-character proposal is refused, while an empty confirmation goes on to
                        // weekPlanConfirm.
                        if (sure) {
                            if ("1".equals(type) && StringUtil.isEmpty("" + val)) {
                                ToastUtils.normal("请输入内容");
                                // Returning here skips dismiss, so the popup stays open for
                                // correction.
                                return;
                            }
                            if ("1".equals(type) && ("" + val).length() < 10) {
                                ToastUtils.normal("不能少于10个字符");
                                return;
                            }
                            if (("" + val).length() > 250) {
                                ToastUtils.normal("不能超过250个字");
                                return;
                            }
                            if ("1".equals(type)) {
                                // A popup proposal is top level: pid, reply account and reply
                                // quarter are all sent empty.
                                leavingProposal("" + val, "", "", "");
                            } else {
                                weekPlanConfirm("" + val);
                            }
                        }
                        // Reached after a send or a cancel; a cancel closes the popup without any
                        // request.
                        basePopupView.dismiss();
                    }
                })
                .setMaxEms(251)
                .show();
    }


    private void showKeyBoard() {
        try {
            // Exceptions are logged here, so a failure to schedule the keyboard never reaches the
            // reply click handler.
            showKeyException();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("showKeyBoard:" + e.getMessage());
        }
    }

    private void showKeyException() throws Exception {
        // Runs 200 ms later on the UI thread, after the reply field has been made visible by the
        // same click, then focuses it and asks for the keyboard.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imm != null) {
                        mCletSuggestReply.requestFocus();
                        imm.showSoftInput(mCletSuggestReply, 0);
                    }
                } catch (Exception e) {
                    LogUtils.error("showKeyException:" + e.getMessage());
                }
            }
        }, 200);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);

        // The buttons are matched by reference and the arrows by id. Each test is a separate if,
        // so only the view that was clicked acts.
        if (view == tv_plan_confirm) {
            showPopup("2");
        }
        if (view == tv_plan_proposal) {
            showPopup("1");
        }

        if (view.getId() == R.id.img_left) {
            // Previous week: year, month and week come from the last block of the latest response,
            // and the flag makes the request go without the old report id.
            nowData = lastData;
            year = "" + lastMap.get("year");
            month = "" + lastMap.get("month");
            week = "" + lastMap.get("week");
            is_next_account_id = true;
            getData();
        }

        if (view.getId() == R.id.img_right) {
            // Next week: like the left arrow, but the values come from the next block.
            nowData = nextData;
            year = "" + nextMap.get("year");
            month = "" + nextMap.get("month");
            week = "" + nextMap.get("week");
            is_next_account_id = true;
            getData();
        }

        if (view == ll_switch_people) {

            // Switching people keeps the week on screen and clears the report and quarter ids, so
            // nothing from the previous account is reused.
            account_id = next_account_id;
            is_next_account_id = true;

            crm_report_id = "";
            quarterId = "";

            year = JsonUtils.getMapStr(nowMap, "year");
            month = JsonUtils.getMapStr(nowMap, "month");
            week = JsonUtils.getMapStr(nowMap, "week");
            getData();
        }
    }

    /*软键盘回调*/
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            // A hidden keyboard ends reply mode: the reply field is hidden and the confirm bar
            // returns. The stored pid and reply ids stay until the next reply click replaces them.
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(mCletSuggestReply.getWindowToken(), 0);//强制隐藏键盘
                    mLlSuggestReply.setVisibility(View.GONE);
                    ll_report_confirm.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
