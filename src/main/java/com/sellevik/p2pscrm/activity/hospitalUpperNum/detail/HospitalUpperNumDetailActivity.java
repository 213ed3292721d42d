/*
 * Shows one plan's detail for a client and goods. It covers monthly target and actual sales in a
 * table and a line chart, approval progress, and leaders' suggestions with replies, and lets the
 * user approve, return, suggest, reply, re-edit, delete or close the plan. prepareActivity runs
 * findView, initEvent and initData. initData either loads the goods list first, whose first entry
 * then triggers getData, or calls getData straight away. Each successful getData replaces the
 * shared data map and fans it out to configView, configChart, configApproval and configProposal.
 * The goods picker, getData and closeHospital share goods_type, goods_name, goods_space and
 * select_goods_id, so those fields must be set before a reload. Every view click passes through
 * RepeatClickAspect before onViewClick handles it.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.adapter.ActivityApprovalAdapter;
import com.sellevik.p2psbase.adapter.ProposalListAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 医院上量计划明细
 */
@Route(path = "/p2pscrm/activity/hospitalUpperNum/detail/HospitalUpperNumDetail")
public class HospitalUpperNumDetailActivity extends BaseActivity {
    /**
     * Static join-point descriptor for onClick, built once in the static initializer and reused by
     * every click to create the JoinPoint handed to RepeatClickAspect.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private HospitalUpperNumDetailActivity mActivity;
    private P2PSTextView mPtv_crm_dev_del;
    private P2PSTextView mPtv_crm_dev_reedit;
    private LinearLayout mLl_crm_upper_num_approval;
    private P2PSTextView mPtv_crm_approval_pass;
    private P2PSTextView mPtv_crm_approval_return;
    private InputMethodManager imm;
    private ImageView mIv_dev_complete_icon;
    private LinearLayout mLl_maintain_report_title;
    private ListPopup mGoodsListPopup;
    private TextView mTv_upper_num_agent_name;
    /**
     * Quarter id of the proposal being replied to, taken from the reply bundle. It is sent instead
     * of reply_quarter_id when that one is "0".
     */
    private String leaving_reply_quarter_id;
    /**
     * Parent proposal id of the reply being typed, set by the reply click and sent as pid when the
     * reply is submitted.
     */
    private String pid;
    private MaterialCardView mCv_crm_approval_step;
    private RelativeLayout mRl_top_info;
    private IconTextView mIctv_base_detail_name;
    private LinearLayout mLl_base_top_bg;
    private ClearEditText mClet_crm_suggest_reply;
    /**
     * Account being replied to, set by the reply click and sent as reply_account_id.
     */
    private String account_id;
    private LinearLayout mLl_crm_visit_detail_suggest;
    private TextView mTv_crm_leader_title;
    private MaterialCardView mCv_suggest;
    private P2PSRecyclerView mPrcl_crm_upper_num_suggest;
    private TextView mTv_crm_month_sales;
    private TextView mTv_crm_upper_num_goods;
    private LinearLayout mLl_crm_hospital_upper_num_detail;
    private LinearLayout mLl_screen_view;
    /**
     * Package-private so ScreenClickListener can pass this label to showGoodsPop, which recolours
     * it while the popup is open.
     */
    TextView mTv_selected;
    private View mEmpty_view;
    private ImageView mIv_arrow;
    private LinearLayout mLl_maintain_report_content;
    private CombinedChart mChart_maintain_data;
    private P2PSRecyclerView mPrcl_crm_upper_num_approval;
    private LinearLayout mLl_crm_upper_num_reedit;

    /**
     * Defaults to "0" when the reply bundle lacks it; the IME send handler treats "0" as "use
     * leaving_reply_quarter_id instead".
     */
    private String reply_quarter_id;
    private String client_id = "";
    private String agent_id = "";
    private LinearLayout mLl_upper_num_hospital_write;
    /**
     * Goods id from the intent. When it is non-empty, initData fetches the goods list first
     * instead of loading the detail directly.
     */
    private String list_goods_id = "";
    private ActivityApprovalAdapter mApprovalAdapter;
    /**
     * Goods kind sent with getData and used to shape the screen. Entries from varietiesList are
     * tagged "1", the appended intent goods "2". With "1" the agent line and the measure column
     * appear; with "2" they are hidden.
     */
    private String goods_type = "2";
    private String goods_name = "";
    private String goods_space = "";
    private String hospital_measure_id = "";
    /**
     * Last successful detail response, replaced by every getData success. Replies, suggestions,
     * approval and re-edit read ids and fields from it, so they act on whatever goods was loaded
     * last.
     */
    private Map<String, Object> data = new LinkedTreeMap<String, Object>();
    private ProposalListAdapter mProposalListAdapter;
    private ArrayList<Map<String, Object>> mProposalListModel;
    /**
     * Taken from the detail response. "1" shows the suggestion button, and the keyboard-hide
     * listener reads it again to restore that button.
     */
    private String is_leader = "";
    /**
     * Month labels indexed by chart x value. configChart refills it and the x-axis formatter reads
     * it at draw time.
     */
    private ArrayList<String> months_array = new ArrayList<>();
    /**
     * Toolbar menu items, built lazily on the first menu open and reused afterwards.
     */
    private String[] popList;
    /**
     * Row models for the goods popup; showGoodsPop clears and refills the same list on each open.
     */
    private ArrayList<ListPopWindowModel> goodsModel = new ArrayList<>();
    /**
     * Goods id picked in the popup. Only popup picks set it; it marks the checked row and is the
     * goods reloaded after closeHospital.
     */
    private String select_goods_id = "";
    /**
     * Popup pick handler. It copies id, type, spec and name from the row's map into the shared
     * fields before calling getData, because getData reads goods_type, goods_name and goods_space
     * into its request. The popup is dismissed only after the reload is issued.
     */
    OnItemClickListener2 mTitleItemClickListener = new OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int position, Object item) {
            ListPopWindowModel model = (ListPopWindowModel) item;
            select_goods_id = model.getId();
            goods_type = JsonUtils.getMapStr(model.getMap(), "goods_type");
            goods_space = JsonUtils.getMapStr(model.getMap(), "spec");
            goods_name = JsonUtils.getMapStr(model.getMap(), "name");
            mTv_selected.setText(goods_name + " " + goods_space);
            getData(select_goods_id);
            mGoodsListPopup.dismiss();
        }

    };

    static {
        // Runs once per class load so onClickStaticPart exists before any click can arrive.
        initJoinPoints();
    }

    // Join point metadata for the click throttling aspect
    private static void initJoinPoints() {
        // The signature describes this activity's public onClick(View); the same StaticPart serves
        // every click.
        Factory factory = new Factory("HospitalUpperNumDetailActivity.java", HospitalUpperNumDetailActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalUpperNum.detail.HospitalUpperNumDetailActivity", "android.view.View", "view", "", "void"), 1012);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_hospital_upper_num_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        // Order matters: views must be found before initEvent attaches adapters and listeners to
        // them. initData goes last because it starts requests whose callbacks write to those views
        // and adapters.
        mActivity = this;
        setImmersiveStatusBar(this, true);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findView();
        initEvent();
        initData();
    }

    /**
     * Binds every view field. Most go through the base f helper; mTv_selected and mIv_arrow use
     * findViewById directly.
     */
    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_screen_view = f(R.id.ll_screen_view);
        mLl_crm_hospital_upper_num_detail = f(R.id.ll_crm_hospital_upper_num_detail);
        mEmpty_view = f(R.id.empty_view);
        mTv_upper_num_agent_name = f(R.id.tv_upper_num_agent_name);
        mChart_maintain_data = f(R.id.chart_maintain_data);
        mLl_upper_num_hospital_write = f(R.id.ll_upper_num_hospital_write);
        mLl_maintain_report_title = f(R.id.ll_maintain_report_title);
        mLl_maintain_report_content = f(R.id.ll_maintain_report_content);
        mIv_dev_complete_icon = f(R.id.iv_dev_complete_icon);
        mRl_top_info = f(R.id.rl_top_info);
        mIctv_base_detail_name = f(R.id.ictv_base_detail_name);
        mTv_crm_upper_num_goods = f(R.id.tv_crm_upper_num_goods);
        mTv_crm_month_sales = f(R.id.tv_crm_month_sales);
        mTv_selected = findViewById(R.id.tv_selected);
        mIv_arrow = findViewById(R.id.iv_arrow);
        // Hands the empty view to ViewUtils before any data arrives; varietiesList later toggles
        // its visibility.
        ViewUtils.setEmptyView(mEmpty_view);
        mCv_crm_approval_step = f(R.id.cv_crm_approval_step);
        mPrcl_crm_upper_num_approval = f(R.id.prcl_crm_upper_num_approval);
        mLl_crm_upper_num_approval = f(R.id.ll_crm_upper_num_approval);
        mLl_crm_upper_num_reedit = f(R.id.ll_crm_upper_num_reedit);
        mPtv_crm_approval_return = f(R.id.ptv_crm_approval_return);
        mPtv_crm_approval_pass = f(R.id.ptv_crm_approval_pass);
        mPtv_crm_dev_reedit = f(R.id.ptv_crm_dev_reedit);
        mPtv_crm_dev_del = f(R.id.ptv_crm_dev_del);
        mTv_crm_leader_title = f(R.id.tv_crm_leader_title);
        mCv_suggest = f(R.id.cv_suggest);
        mPrcl_crm_upper_num_suggest = f(R.id.prcl_crm_upper_num_suggest);
        mLl_crm_visit_detail_suggest = f(R.id.ll_crm_visit_detail_suggest);
        mClet_crm_suggest_reply = f(R.id.clet_crm_suggest_reply);

        // All six views route to this activity's onClick, so each tap goes through the click
        // throttle before onViewClick compares the view.
        setClickListener(this
                , mLl_upper_num_hospital_write
                , mPtv_crm_approval_return
                , mPtv_crm_approval_pass
                , mPtv_crm_dev_reedit
                , mPtv_crm_dev_del
                , mLl_crm_visit_detail_suggest
        );
        // The listener field is already initialised at construction, so it is non-null here. It
        // hides the reply box when the keyboard closes.
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
    }

    private void initData() {
        // All extras default to empty strings. A missing bundle leaves the fields at their initial
        // "" and skips toolbar setup.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title", "");
            hospital_measure_id = bundle.getString("id", "");
            client_id = bundle.getString("client_id", "");
            agent_id = bundle.getString("agent_id", "");
            list_goods_id = bundle.getString("goods_id", "");
            goods_name = bundle.getString("goods_name", "");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.icon_more_function), "", mLl_base_top_bg);
            mTvRightButton.setVisibility(View.GONE);
        }


        // With a goods id, varietiesList builds the picker and loads the first entry. Otherwise
        // the detail is loaded with an empty goods id and the default goods_type "2".
        if (StringUtil.isNotEmpty(list_goods_id)) {
            varietiesList();
        } else {
            getData("");
        }
    }

    private void initEvent() {
        // Two adapters: one for approval steps, one for the suggestion and reply list. Both are
        // reused for the activity's lifetime and refilled by later loads.
        mApprovalAdapter = new ActivityApprovalAdapter(this);
        mPrcl_crm_upper_num_approval.setAdapter(mApprovalAdapter);

        mProposalListAdapter = new ProposalListAdapter(this);
        mPrcl_crm_upper_num_suggest.setAdapter(mProposalListAdapter);
        // Sends a reply when the IME send action fires. Empty or whitespace-only text shows a
        // toast and keeps the keyboard open. Returning true for every action consumes all editor
        // actions on this box.
        mClet_crm_suggest_reply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionid, KeyEvent even) {
                if (actionid == EditorInfo.IME_ACTION_SEND) {
                    String parame = tv.getText() + "";
                    parame = parame.trim();
                    if (StringUtil.isEmpty(parame)) {
                        ToastUtils.normal(R.string.not_empty);
                        return true;
                    }
                    // Example: a reply bundle with quarter_id "12" and no reply_quarter_id leaves
                    // reply_quarter_id as "0", so "12" is sent. A non-"0" reply_quarter_id is sent
                    // as is.
                    leavingProposal(data.get("id") + "", parame, pid + "", account_id + "", ("0".equals(reply_quarter_id) ? leaving_reply_quarter_id : reply_quarter_id + ""));
                    // Hides the keyboard right after sending; the keyboard-hide listener then
                    // hides the reply box and restores the suggestion button.
                    imm.hideSoftInputFromWindow(mClet_crm_suggest_reply.getWindowToken(), 0);
                }
                return true;
            }
        });

        // Reply tap on a proposal row. It stores the reply target fields, swaps the suggestion
        // button for the inline reply box with a "reply to name" hint, then opens the keyboard.
        mProposalListAdapter.setOnReplyClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String name = bundle.getString("name");
                pid = bundle.getString("pid");
                account_id = bundle.getString("account_id");
                leaving_reply_quarter_id = bundle.getString("quarter_id");
                // "0" marks a missing value; the send handler resolves it against
                // leaving_reply_quarter_id.
                reply_quarter_id = bundle.getString("reply_quarter_id", "0");
                mLl_crm_visit_detail_suggest.setVisibility(View.GONE);
                mClet_crm_suggest_reply.setVisibility(View.VISIBLE);
                mClet_crm_suggest_reply.setHint(ResUtils.formatString(R.string.reply_format, name));
                showKeyBoard();
            }
        });
    }


    /**
     * 品种列表
     */
    private void varietiesList() {

        // Filters by the intent's goods, client and agent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("goods_id", list_goods_id);
        map.put("client_id", client_id);
        map.put("agent_id", agent_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).varietiesList(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                // On a non-zero code the list stays empty but still receives the appended intent
                // entry below, so the picker always has at least that one goods.
                if (code == 0) {
                    list = JsonUtils.jsonToList(data);
                    for (int i = 0; i < list.size(); i++) {
                        // Every server entry is tagged goods_type "1" so configView shows the
                        // agent line and the measure column for it.
                        list.get(i).put("goods_type", "1");
                    }
                }
                // Appends the intent's own goods as type "2" with a blank spec, so it is listed
                // last in the picker.
                Map<String, Object> maps = new LinkedTreeMap<String, Object>();
                maps.put("goods_id", list_goods_id);
                maps.put("goods_type", "2");
                maps.put("name", goods_name);
                maps.put("spec", "");
                list.add(maps);
                // Because one entry is always appended, this check always passes here and the
                // empty view is hidden.
                if (list.size() > 0) {
                    mEmpty_view.setVisibility(View.GONE);
                    configToobarGoodsList(list);
                } else {
                    mEmpty_view.setVisibility(View.VISIBLE);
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
     * 查询医院上量计划
     */
    private void getData(String goodsId) {

        // Builds the request from the shared goods fields, so callers must set goods_type,
        // goods_name and goods_space first. The popup handler and configToobarGoodsList both do.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hospital_measure_id", hospital_measure_id);
        map.put("goods_id", goodsId);
        map.put("goods_type", goods_type);
        map.put("goods_name", goods_name);
        map.put("goods_space", goods_space);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).hospital_measure_detail(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Only code 0 refreshes the screen. Any other code or a network error leaves the
                // previous data and views in place.
                if (code == 0) {
                    // Stored before the config calls, so later actions such as reply, approval and
                    // re-edit read this response.
                    HospitalUpperNumDetailActivity.this.data = JsonUtils.jsonToMap(data);
                    configView(HospitalUpperNumDetailActivity.this.data);
                    configChart(HospitalUpperNumDetailActivity.this.data);
                    configApproval(HospitalUpperNumDetailActivity.this.data);
                    configProposal(HospitalUpperNumDetailActivity.this.data);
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
     * Fills the header, buttons and sales table from one detail response.
     */
    private void configView(Map<String, Object> data) {
        String quarter_id = JsonUtils.getMapStr(data, "quarter_id");
        String status = JsonUtils.getMapStr(data, "status");
        is_leader = JsonUtils.getMapStr(data, "is_leader");

        // The more menu, which holds Close, is offered only when the plan's quarter equals the
        // current quarter and the status is none of "2", "3", "4", "5".
        if (AppConfig.getQuarterId().equals(quarter_id) && !"2".equals(status) && !"3".equals(status) && !"4".equals(status) && !"5".equals(status)) {
            mTvRightButton.setVisibility(View.VISIBLE);
            mTvRightButton.setText(getString(R.string.icon_more_function));
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }

        if ("2".equals(goods_type)) {
            mTv_upper_num_agent_name.setVisibility(View.GONE);
        } else {
            mTv_upper_num_agent_name.setVisibility(View.VISIBLE);
        }

        // Status "4" shows the completion badge.
        if ("4".equals(status)) {
            mIv_dev_complete_icon.setVisibility(View.VISIBLE);
        } else {
            mIv_dev_complete_icon.setVisibility(View.GONE);
        }

        mLl_crm_visit_detail_suggest.setVisibility("1".equals(is_leader) ? View.VISIBLE : View.GONE);

        String is_schedule = JsonUtils.getMapStr(data, "is_schedule");
        mLl_upper_num_hospital_write.setVisibility("1".endsWith(is_schedule) ? View.VISIBLE : View.GONE);
        // Re-edit and delete show only for a current-quarter plan with status "3".
        mLl_crm_upper_num_reedit.setVisibility(AppConfig.getQuarterId().equals(quarter_id) && "3".equals(status) ? View.VISIBLE : View.GONE);

        // When approval steps exist and no goods name is known yet, the name comes from the
        // response, so the goods line is not left empty.
        if (JsonUtils.getArray(data, "approvalStepList").size() > 0 && StringUtil.isEmpty(goods_name)) {
            goods_name = JsonUtils.getMapStr(data, "goods_name");
        }
        mTv_crm_upper_num_goods.setText("上量品种：" + HospitalUpperNumDetailActivity.this.goods_name);
        mTv_crm_month_sales.setText("目标月均销量：" + JsonUtils.getMapStr(data, "sales_plan"));

        mIctv_base_detail_name.setTextLeft(JsonUtils.getMapStr(data, "client_name"));
        String client_level = JsonUtils.getMapStr(data, "client_level");
        // The level is shown in parentheses, or left blank when the response has none.
        mIctv_base_detail_name.setTextRight(StringUtil.isEmpty(client_level) ? "" : "(" + client_level + ")");

        ArrayList<Map<String, Object>> listData = JsonUtils.getArray(data, "list");
        ArrayList mAgentName = JsonUtils.getArray(data, "agent_name");
        // Agent names are appended one by one with "," as the separator; the result fills the
        // agent line at the end of this method.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mAgentName.size(); i++) {
            StringUtil.append(buffer, "" + mAgentName.get(i), ",");
        }

        // The header row is rebuilt from the first month's row only, and only when that row's map
        // has at least one key. Columns are year-month, measure (type "1" only), target average,
        // one per goods spec, actual total and last-year total. Example: type "1" with two goods
        // gives 7 columns.
        mLl_maintain_report_title.removeAllViews();
        LinearLayout title_vision = (LinearLayout) View.inflate(mActivity, R.layout.widget_linearlayout, null);
        title_vision.removeAllViews();
        for (int i = 0; i < listData.size(); i++) {
            if (i == 0) {
                for (int j = 0; j < listData.get(i).size(); j++) {
                    if (j == 0) {
                        setTitle_ContentView(title_vision, "年月", true);
                        if ("1".equals(goods_type)) {
                            setTitle_ContentView(title_vision, "举措", true);
                        }
                        setTitle_ContentView(title_vision, "目标月均销量", true);
                        ArrayList goodsList = JsonUtils.getArray(listData.get(i), "goods_List");
                        for (int index = 0; index < goodsList.size(); index++) {
                            setTitle_ContentView(title_vision, JsonUtils.getMapStr((Map<String, Object>) goodsList.get(index), "spec") + "销量", true);
                        }
                        setTitle_ContentView(title_vision, "当月实际总计", true);
                        setTitle_ContentView(title_vision, "去年同期总计", true);
                    }
                }
            }
        }
        mLl_maintain_report_title.addView(title_vision);

        // One content row per month, using the same column order as the header. Columns line up
        // only when every month has as many goods entries as the first.
        mLl_maintain_report_content.removeAllViews();
        for (int i = 0; i < listData.size(); i++) {
            LinearLayout contentView = (LinearLayout) View.inflate(mActivity, R.layout.widget_linearlayout, null);
            contentView.removeAllViews();
            Map<String, Object> map = listData.get(i);
            // month_date is shortened to year and month by TimeUtils.YMDtoYM.
            setTitle_ContentView(contentView, TimeUtils.YMDtoYM(JsonUtils.getMapStr(map, "month_date")), false);
            if ("1".equals(goods_type)) {
                ArrayList measure = JsonUtils.getArray(map, "measure");
                StringBuffer measureBuffer = new StringBuffer();
                // Measures are appended with "," as the separator into one cell.
                for (int index = 0; index < measure.size(); index++) {
                    StringUtil.append(measureBuffer, "" + measure.get(index), ",");
                }
                setTitle_ContentView(contentView, measureBuffer.toString(), false);
            }
            setTitle_ContentView(contentView, JsonUtils.getMapStr(map, "sales_plan"), false);
            ArrayList<Map<String, Object>> goodsList = JsonUtils.getArray(map, "goods_List");
            // Per-month totals over the goods entries. Example: sales "30" and "12" with
            // last_sales "20" and "5" give 42 and 25. configChart computes the same sums.
            int sales_sum = 0, sales_new_sum = 0;
            for (int b = 0; b < goodsList.size(); b++) {
                String sales = JsonUtils.getMapStr(goodsList.get(b), "sales");
                String sales_new = JsonUtils.getMapStr(goodsList.get(b), "last_sales");
                setTitle_ContentView(contentView, "" + sales, false);
                sales_sum += StringUtil.parseInt(sales);
                sales_new_sum += StringUtil.parseInt(sales_new);
            }
            setTitle_ContentView(contentView, "" + sales_sum, false);
            setTitle_ContentView(contentView, "" + sales_new_sum, false);
            mLl_maintain_report_content.addView(contentView);
        }
        mTv_upper_num_agent_name.setText("代理商：" + buffer.toString());
    }

    /**
     * Inflates one cell into the given row, black for header cells and grey for data cells.
     */
    private void setTitle_ContentView(LinearLayout title_vision, String title, boolean isTitle) {
        View titleView = View.inflate(mActivity, R.layout.maintain_report, null);
        TextView tv_title = titleView.findViewById(R.id.tv_item_maintain_cell_title);
        tv_title.setSelected(true);
        if (isTitle) {
            tv_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        } else {
            tv_title.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
        }
        tv_title.setText(title);
        title_vision.addView(titleView);
    }

    /**
     * 图表数据
     */
    private void configChart(Map<String, Object> data) {
        ArrayList<Map<String, Object>> listData = JsonUtils.getArray(data, "list");
        // Legend sits below the chart, centred and horizontal, wrapping when entries do not fit.
        Legend l = mChart_maintain_data.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);


        Description description = mChart_maintain_data.getDescription();
        description.setEnabled(false);

        /**
         * 与XAxis原理差不多
         */
        YAxis axisRight = mChart_maintain_data.getAxisRight();
        axisRight.setDrawGridLines(false);
        // The right axis is disabled; both axes start at 0 so sales lines never dip below the
        // baseline.
        axisRight.setEnabled(false);
        axisRight.setDrawAxisLine(true);
        axisRight.setDrawGridLines(false);

        axisRight.setAxisMinimum(0f);

        YAxis axisLeft = mChart_maintain_data.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisMinimum(0f);


        /**
         * 这一部分为X轴设置属性以及数据等
         */
        XAxis xAxis = mChart_maintain_data.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole x values, so the formatter's int cast lands on a
        // valid month index.
        xAxis.setGranularity(1f);

        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an x index to its month label. The formatter reads months_array at draw
                // time, so the refill below is what it shows.
                return months_array.get((int) value);
            }

            @Override
            public String getPointLabel(Entry entry) {
                return super.getPointLabel(entry);
            }

            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return super.getAxisLabel(value, axis);
            }
        });

        final ArrayList<Entry> sales_plan_list = new ArrayList<>();
        final ArrayList<Entry> sales_list = new ArrayList<>();
        final ArrayList<Entry> sales_new_list = new ArrayList<>();

        // Cleared and refilled on every load, so labels match the current goods' months. Entry x
        // values are the row indexes 0..n-1.
        months_array.clear();
        for (int i = 0; i < listData.size(); i++) {
            Map<String, Object> map = listData.get(i);
            String month_date = JsonUtils.getMapStr(map, "month_date");
            months_array.add(TimeUtils.YMDtoM(month_date));
            // Plan point; actual and last-year points follow, summed over goods exactly like the
            // table.
            sales_plan_list.add(new Entry(i, StringUtil.parseFloat(JsonUtils.getMapStr(map, "sales_plan"))));
            ArrayList<Map<String, Object>> goodsList = JsonUtils.getArray(listData.get(i), "goods_List");
            int sales_sum = 0, sales_new_sum = 0;
            for (int b = 0; b < goodsList.size(); b++) {
                String sales = JsonUtils.getMapStr(goodsList.get(b), "sales");
                String sales_new = JsonUtils.getMapStr(goodsList.get(b), "last_sales");
                sales_sum += StringUtil.parseInt(sales);
                sales_new_sum += StringUtil.parseInt(sales_new);
            }
            sales_list.add(new Entry(i, Float.valueOf(sales_sum).floatValue()));
            sales_new_list.add(new Entry(i, Float.valueOf(sales_new_sum).floatValue()));
        }

        CombinedData combinedData = new CombinedData();
        combinedData.setDrawValues(false);
        combinedData.setData(generateLineData(sales_plan_list, sales_list, sales_new_list));

        // Pads the x range by half a unit on each side. Example: 6 months gives x 0..5, so the
        // axis spans -0.5..5.5 and the first and last points are not clipped.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(combinedData.getXMax() + 0.5f);

        mChart_maintain_data.setData(combinedData);
        mChart_maintain_data.invalidate();
    }

    /**
     * Builds three unlabeled line sets on the left axis, all with values hidden: grey for plan,
     * blue for actual, orange for last year.
     */
    private LineData generateLineData(ArrayList<Entry> sales_plan_list, ArrayList<Entry> sales_list, ArrayList<Entry> sales_new_list) {
        LineData d = new LineData();
        LineDataSet set = new LineDataSet(sales_plan_list, "");
        set.setColor(Color.rgb(204, 204, 204));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(204, 204, 204));
        set.setCircleRadius(5f);
        set.setFillColor(Color.rgb(204, 204, 204));
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);

        LineDataSet set2 = new LineDataSet(sales_list, "");
        set2.setColor(Color.rgb(38, 104, 217));
        set2.setLineWidth(2.5f);
        set2.setCircleColor(Color.rgb(38, 104, 217));
        set2.setCircleRadius(5f);
        set2.setFillColor(Color.rgb(38, 104, 217));
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setDrawValues(false);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set2);

        LineDataSet set3 = new LineDataSet(sales_new_list, "");
        set3.setColor(Color.rgb(255, 176, 0));
        set3.setLineWidth(2.5f);
        set3.setCircleColor(Color.rgb(255, 176, 0));
        set3.setCircleRadius(5f);
        set3.setFillColor(Color.rgb(255, 176, 0));
        set3.setMode(LineDataSet.Mode.LINEAR);
        set3.setDrawValues(false);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set3);

        return d;
    }

    /**
     * Makes the first entry the current goods: it sets spec, type and the label, then loads its
     * detail. goods_name and select_goods_id are not changed here. The full list is then bound to
     * the filter bar through ScreenClickListener.
     */
    private void configToobarGoodsList(ArrayList<Map<String, Object>> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                String name = JsonUtils.getMapStr(dataList.get(i), "name");
                goods_space = JsonUtils.getMapStr(dataList.get(i), "spec");
                goods_type = JsonUtils.getMapStr(dataList.get(i), "goods_type");
                mTv_selected.setText(name + " " + goods_space);
                String goods_id = JsonUtils.getMapStr(dataList.get(i), "goods_id");
                getData(goods_id);
            }
        }
        mLl_screen_view.setOnClickListener(new ScreenClickListener(this, dataList));
    }

    /**
     * 显示商品列表
     */
    final void showGoodsPop(final TextView tv_selected, ArrayList<Map<String, Object>> model) {
        mGoodsListPopup = null;
        mGoodsListPopup = (ListPopup) new XPopup.Builder(this)
                .atView(mLl_screen_view)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onShow() {
                        super.onShow();
                        tv_selected.setTextColor(ResUtils.getColor(R.color.blue_base));
                        mIv_arrow.setBackgroundResource(R.drawable.icon_arrow_upward);
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        tv_selected.setTextColor(getResources().getColor(R.color.black));
                        mIv_arrow.setBackgroundResource(R.drawable.icon_drop_down);
                    }
                })
                .asCustom(new ListPopup(this));
        goodsModel.clear();
        for (int i = 0; i < model.size(); i++) {
            String name = JsonUtils.getMapStr(model.get(i), "name");
            String spec = JsonUtils.getMapStr(model.get(i), "spec");
            String goodsId = JsonUtils.getMapStr(model.get(i), "goods_id");
            goodsModel.add(new ListPopWindowModel(name + " " + spec, goodsId.equals(select_goods_id), goodsId, model.get(i)));
        }
        mGoodsListPopup.setOnItemClickListener2(mTitleItemClickListener);
        mGoodsListPopup.bindData(goodsModel);
        mGoodsListPopup.show();
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        initAddBtnPop(view);
    }

    private void initAddBtnPop(View view) {
        // Menu items are built once and cached for later opens.
        if (popList == null) {
            popList = getMenuPopList("1");
        }
        PopWindowUtils.setAddPop(this, popList, view, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String title = bundle.getString("pop_title");
                // Only the Close item exists. The dialog's cancel button carries the close-plan
                // text and the OK button says cancel, so confirm == false means the user chose to
                // close.
                if ("关闭".equals(title)) {
                    ImgTxtDialog dialog = new ImgTxtDialog(HospitalUpperNumDetailActivity.this, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            if (!confirm) {
                                closeHospital();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setDialogContent("请确认是否要关闭该老医院上量计划?")
                            .setDialogContent2("注意：关闭后不可再开启")
                            .setCancelText("关闭计划")
                            .setOkText(getString(R.string.cancel))
                            .setDialogImg(R.drawable.img_popup_relation).show();
                }
            }
        });
    }

    /**
     * Type "1" yields a single Close item; any other type yields an empty array.
     */
    public String[] getMenuPopList(String type) {
        ArrayList<String> list = new ArrayList<>();
        list.clear();
        if ("1".equals(type)) {
            list.add("关闭");
        }
        final String[] dataSource = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            dataSource[i] = list.get(i);
        }
        return dataSource;
    }

    /**
     * 关闭老医院上量计划
     */
    private void closeHospital() {
        HashMap<String, Object> map = new HashMap<>();
        // On success the detail is reloaded for select_goods_id, so status, menu and buttons
        // reflect the closed plan.
        map.put("id", hospital_measure_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).hospital_close(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    getData(select_goods_id);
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
     * On success it broadcasts a list refresh and finishes. The server message is toasted whether
     * or not it succeeded.
     */
    private void delHospital() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("hospital_measure_id", hospital_measure_id);
        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(createObservable(CrmRetrofitService.class).hospital_measure_del(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.UPPER_NUM_LIST_REFRESH));
                    finish();
                }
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
     * 评论
     */
    private void showSuggestPop(final String isSuggest, final int tips, final int max) {
        BottomInputPopup comment = (BottomInputPopup) new XPopup.Builder(this)
                .asCustom(new BottomInputPopup(this));

        comment.setHint(tips)
                .setMaxEms(max)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView popupView, boolean confirm, Object mInputText) {
                        if (confirm) {
                            // Only the pass reason may be empty. A failed check returns before
                            // dismiss, so the popup stays open with its text.
                            if (tips != R.string.hint_approval_pass_reason && StringUtil.isEmpty("" + mInputText)) {
                                ToastUtils.normal(tips);
                                return;
                            } else if (("" + mInputText).length() > max) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, max));
                                return;
                            }
                            if ("1".equals(isSuggest)) {
                                //提交建议
                                leavingProposal(data.get("id") + "", mInputText + "", "", "", "");
                            } else {
                                if (tips == R.string.hint_approval_return_reason) {
                                    //退回
                                    activityApproval(2, mInputText + "");
                                } else {
                                    //通过
                                    activityApproval(1, mInputText + "");
                                }

                            }
                        }
                        popupView.dismiss();
                    }
                }).setSharePreOnOff(("1".equals(isSuggest) ? true : false))
                .setSharePre("suggest_save_path", "suggest_save_path" + hospital_measure_id + AppConfig.getQuarterId())
                .show();
    }


    /**
     * 审批上量计划
     *
     * @param operate 1-通过,2-退回
     */
    private void activityApproval(final int operate, final String reason) {
        // Uses approval_id from the last loaded detail; approval_real_step_id is sent empty.
        String approvalId = JsonUtils.getMapStr(this.data, "approval_id") + "";
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        map.put("approval_id", approvalId);
        map.put("approval_real_step_id", "");
        map.put("approval_operate", operate);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).approval(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // On success other screens are told to refresh approvals and this screen finishes;
                // the server message is toasted either way.
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_APPROVAL_REFRESH));
                    finish();
                }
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
     * 留言
     */
    protected void leavingProposal(String id, String content, String pid, String account_id, String reply_quarter_id) {
        // Shared by top-level suggestions, which pass empty pid, account and quarter, and by
        // replies. Type 6 is also what proposalList queries.
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", id);
        map.put("content", content);
        map.put("pid", pid);
        map.put("type", 6);
        map.put("reply_account_id", account_id);
        map.put("reply_quarter_id", reply_quarter_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).leavingProposal(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Success clears the reply box and reloads the list for the current plan id. Code
                // 1 toasts the server message; other codes are silent.
                if (code == 0) {
                    mClet_crm_suggest_reply.setText("");
                    proposalList(HospitalUpperNumDetailActivity.this.data.get("id") + "");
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
     * 建议
     */
    protected void proposalList(String id) {
        // Refreshes the suggestion list using the plan's quarter_id. The section is shown when the
        // list is non-empty but never hidden here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", id);
        map.put("type", 6);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).proposalList(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    mProposalListModel = JsonUtils.jsonToList(data);
                    mProposalListAdapter.updateData(mProposalListModel, HospitalUpperNumDetailActivity.this.data.get("quarter_id") + "");
                    if (mProposalListModel.size() > 0) {
                        mTv_crm_leader_title.setVisibility(View.VISIBLE);
                        mCv_suggest.setVisibility(View.VISIBLE);
                    }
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
     * 审批设置
     */
    private void configApproval(Map<String, Object> data) {
        ArrayList<Map<String, Object>> approvalStepList = JsonUtils.getArray(data, "approvalStepList");
        String is_approval = JsonUtils.getMapStr(data, "is_approval");
        mLl_crm_upper_num_approval.setVisibility("1".equals(is_approval) ? View.VISIBLE : View.GONE);
        if (approvalStepList.size() > 0) {
            mLl_crm_hospital_upper_num_detail.setVisibility(View.GONE);
            mRl_top_info.setVisibility(View.VISIBLE);
            mLl_screen_view.setVisibility(View.GONE);
        } else {
            mLl_crm_hospital_upper_num_detail.setVisibility(View.VISIBLE);
            mRl_top_info.setVisibility(View.GONE);
            mLl_screen_view.setVisibility(View.VISIBLE);
        }
        // The steps card is only ever shown here; a response without steps leaves it as it was.
        if (approvalStepList.size() > 0) {
            mCv_crm_approval_step.setVisibility(View.VISIBLE);
            mApprovalAdapter.setApproval_id(JsonUtils.getMapStr(data, "approval_id"));
            mApprovalAdapter.setTitle("审批进度");
            mApprovalAdapter.bindData(approvalStepList);
        }
    }


    /**
     * 获取留言
     */
    private void configProposal(Map<String, Object> data) {
        ArrayList<Map<String, Object>> proposalList = JsonUtils.getArray(data, "proposalList");
        if (proposalList != null && proposalList.size() > 0) {
            mTv_crm_leader_title.setVisibility(View.VISIBLE);
            mCv_suggest.setVisibility(View.VISIBLE);
            mProposalListAdapter.updateData(proposalList, JsonUtils.getMapStr(data, "quarter_id"));
        }
    }


    // Clicks are routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View view) {
        try {
            // State order is activity, view, join point, matching the casts in
            // HospitalUpperNumDetailClickClosure.run. The aspect runs the closure, and so
            // onViewClick, only when it lets the click through.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new HospitalUpperNumDetailClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Entry point the closure calls once the aspect allows the click.
     */
    static final void handleClick(HospitalUpperNumDetailActivity activity, View view, JoinPoint joinPoint) {
        activity.onViewClick(view);
    }

    private void onViewClick(View view) {
        // Each check below compares view identity and is independent, so exactly the branch for
        // the tapped view runs.
        super.onClick(view);
        if (view == mLl_upper_num_hospital_write) {
            // Opens the maintenance-report form with the agent, client, goods and plan ids from
            // the intent.
            Bundle bundle = new Bundle();
            bundle.putString("agent_id", agent_id);
            bundle.putString("client_id", client_id);
            bundle.putString("goods_id", list_goods_id);
            bundle.putString("hospital_measure_id", hospital_measure_id);
            bundle.putString("title", "填写维护报告");
            navigateTo("/p2pscrm/activity/hospitalUpperNum/create/AddMaintainReport", bundle);
        }

        if (view == mLl_crm_visit_detail_suggest) {
            // Suggestions, return reasons and pass reasons all cap at 50 characters;
            // showSuggestPop enforces the cap.
            showSuggestPop("1", R.string.please_enter_suggestion, 50);
        }

        if (mPtv_crm_approval_return == view) {
            showSuggestPop("2", R.string.hint_approval_return_reason, 50);
        }

        if (mPtv_crm_approval_pass == view) {
            showSuggestPop("2", R.string.hint_approval_pass_reason, 50);
        }

        if (view == mPtv_crm_dev_reedit) {
            if (data == null) {
                ToastUtils.normal("终端不存在!");
                return;
            }
            // Re-edit prefills the create screen from the last loaded detail, with is_edit set and
            // the plan id passed separately.
            HashMap<String, Object> map = new HashMap<>();
            map.put("client_id", JsonUtils.getMapStr(data, "client_id"));
            map.put("client_name", JsonUtils.getMapStr(data, "client_name"));
            map.put("goods_id", JsonUtils.getMapStr(data, "goods_id"));
            map.put("goods_name", JsonUtils.getMapStr(data, "goods_name"));
            map.put("sales", JsonUtils.getMapStr(data, "sales"));
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_edit", true);
            bundle.putSerializable("editMap", map);
            bundle.putString("title", "编辑上量计划");
            bundle.putString("hospital_measure_id", hospital_measure_id);
            navigateTo("/p2pscrm/activity/hospitalUpperNum/create/CreateHospitalUpperNum", bundle);
        }

        if (view == mPtv_crm_dev_del) {
            delPlanDialog();
        }
    }


    /**
     * Same inverted buttons as the close dialog: the cancel side is labelled delete-plan, so
     * confirm == false deletes.
     */
    private void delPlanDialog() {
        ImgTxtDialog dialog = new ImgTxtDialog(mActivity, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (!confirm) {
                    delHospital();
                }
                dialog.dismiss();
            }
        });
        dialog.setDialogContent("请确认是否要删除该老医院上量计划？")
                .setCancelText("删除计划")
                .setOkText(getString(R.string.cancel))
                .setDialogImg(R.drawable.img_popup_relation).show();
    }


    /**
     * 显示键盘
     */
    private void showKeyBoard() {
        try {
            showKeyException();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("showKeyBoard:" + e.getMessage());
        }
    }

    private void showKeyException() throws Exception {
        // The reply box is made visible just before this call. The 200 ms delay runs focus and
        // showSoftInput after that change has been applied.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imm != null) {
                        mClet_crm_suggest_reply.requestFocus();
                        imm.showSoftInput(mClet_crm_suggest_reply, 0);
                    }
                } catch (Exception e) {
                    LogUtils.error("showKeyException:" + e.getMessage());
                }
            }
        }, 200);
    }

    /**
     * 键盘收缩监听
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int kyboardHeight) {
            LogUtils.debug("显示");
        }

        @Override
        public void keyBoardHide(int heightDiff) {
            LogUtils.debug("隐藏");
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(mClet_crm_suggest_reply.getWindowToken(), 0);
                    mClet_crm_suggest_reply.setVisibility(View.GONE);
                    mLl_crm_visit_detail_suggest.setVisibility("1".equals(is_leader) ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A list refresh reloads the goods list, which reselects the first goods and reloads its
        // detail.
        if (event.getCode() == EC.CRM.UPPER_NUM_LIST_REFRESH) {
            varietiesList();
        }

    }

    @Override
    public void onBackPressed() {
        // Tells the list screen to refresh after leaving by back.
        super.onBackPressed();
        EventBusUtil.sendEvent(new Event<>(EC.CRM.UPPER_NUM_LIST_REFRESH));
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave onClick without being declared. The
     * RuntimeException return type allows callers to write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
