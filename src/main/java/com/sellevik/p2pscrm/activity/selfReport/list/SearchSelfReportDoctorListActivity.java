/*
 * Searches doctor records for one class and shows the results in two lists that scroll together,
 * with a row of past searches shown until the first response arrives. prepareActivity sets things
 * up in order: views, intent data, list and search listeners, scroll linking, then the history
 * row. Every fetch goes through getListData, which posts cls, page, period, search text and filter
 * values and appends the rows to dataList, which both adapters share. Search history sits in
 * SaveUtils as a list of maps keyed by historyText and the current quarter id. Clicks pass through
 * RepeatClickAspect before onClick_aroundBody0 runs.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportDoctorListAdapter1;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportDoctorListAdapter2;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.TitleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索档案
 */
@Route(path = "/p2pscrm/activity/selfReport/list/SearchSelfReportDoctorList")
public class SearchSelfReportDoctorListActivity extends BaseActivity {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private LinearLayout mLl_base_top_bg;
    private LinearLayout mLl_top_num;
    private P2PSRecyclerView mPrcl_crm_self_report1;
    private P2PSRecyclerView mPrcl_crm_self_report2;
    private View mEmpty_view;
    private TextView mTv_crm_total_file_num;
    private SelfReportDoctorListAdapter1 mAdapter1;
    private SelfReportDoctorListAdapter2 mAdapter2;
    private SmartRefreshLayout mSmr_self_report_list;
    private TitleAdapter topAdapter;
    private ScreenOutSideView screenOutSideView;
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Filter values from the SELF_LIST_FILTER event; getListData copies them into the request
     * after the fixed keys, so a filter key with the same name replaces that key's value.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();

    /**
     * One-based page to request; load-more raises it, a new search, a refresh or an event sets it
     * back to 1, and a failed load-more steps it back.
     */
    int pageNum = 1;
    private int cls;
    private String mTitle;
    /**
     * Default to the current year and month; replaced by the intent bundle when there is one.
     */
    private String year = "" + TimeUtils.getCurrentYear();
    private String month = TimeUtils.getCurrentMonthStr();
    private ClearEditText mClet_base_search;
    private P2PSTextView mPtv_crm_search_client;
    private LinearLayout llAuto;
    private AutoLinefeedLayout lflAuto;
    private LinearLayout mLl_content;

    private HorizontalScrollView mHor_crm_self_report_title;
    private HorizontalScrollView mHor_crm_self_report_content;
    /**
     * Rows from every page loaded so far, shared by both adapters; cleared when a page-1 response
     * arrives.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    private Map<String, Object> statement = new LinkedTreeMap<>();
    private LinearLayout ll_screen_view;
    private View screenView;
    /**
     * Created lazily in showHistory; saveHistory does nothing while it is null.
     */
    SaveUtils saveUtils;
    /**
     * Whole stored history as showHistory last read it; the clear-history dialog edits and saves
     * this list.
     */
    ArrayList<HashMap<String, Object>> historyList;
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();
    /**
     * Key for this screen's history, set in initData to the simple class name plus cls, so cls 3
     * gives SearchSelfReportDoctorListActivity3; it stays empty when no bundle arrives, and then
     * history is neither shown nor saved.
     */
    String historyText = "";
    /**
     * Query sent as both search and search_text; set by search() or by a tapped history entry, and
     * package-visible so that listener can write it.
     */
    String mSearchText;

    static {
        // Runs once when the class loads, so ajc$tjp_0 exists before the first onClick reads it.
        ajc$preClinit();
    }

    // Join point for onClick, used by RepeatClickAspect to throttle repeated clicks
    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchSelfReportDoctorListActivity.java", SearchSelfReportDoctorListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.selfReport.list.SearchSelfReportDoctorListActivity", "android.view.View",
                "view", "", "void"), 352);
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_search_self_report_doctor_list;
    }

    @Override
    public void prepareActivity() {
        // Order matters: findView comes before every step that touches views, and initData sets
        // cls and historyText before showHistory reads them.
        setImmersiveStatusBar(this, true);
        findView();

        initData();
        initEvent();
        associatedSliding();
        showHistory();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrcl_crm_self_report1 = (P2PSRecyclerView) f(R.id.prcl_crm_self_report1);
        mPrcl_crm_self_report2 = (P2PSRecyclerView) f(R.id.prcl_crm_self_report2);
        mEmpty_view = f(R.id.empty_view);
        mTv_crm_total_file_num = (TextView) f(R.id.tv_crm_total_file_num);
        mSmr_self_report_list = (SmartRefreshLayout) f(R.id.smr_self_report_list);
        mHor_crm_self_report_title = (HorizontalScrollView) f(R.id.hor_crm_self_report_title);
        mHor_crm_self_report_content = (HorizontalScrollView) f(R.id.hor_crm_self_report_title);
        llAuto = (LinearLayout) findViewById(R.id.ll_auto);
        // The history row starts visible and the results area hidden; the first response in
        // getListData swaps them.
        llAuto.setVisibility(View.VISIBLE);
        lflAuto = (AutoLinefeedLayout) findViewById(R.id.lfl_auto);
        mLl_content = (LinearLayout) findViewById(R.id.ll_content);
        mLl_content.setVisibility(View.GONE);
        mLl_top_num = (LinearLayout) f(R.id.ll_top_num);
        ImageView img_del = (ImageView) f(R.id.img_del);

        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
        mClet_base_search.setHint("请输入医生名称/所属医院");
        mPtv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);
        // The search button and the clear-history icon both go to onClick.
        setClickListener(this, mPtv_crm_search_client, img_del);
    }


    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            cls = bundle.getInt("class");
            mTitle = bundle.getString("title");
            year = bundle.getString("year");
            month = bundle.getString("month");

            initGeneralToolbar(IconUtils.getTopBgForCls(cls, 2), "搜索", "", "", mLl_base_top_bg);
            historyText = SearchSelfReportDoctorListActivity.class.getSimpleName() + cls;
        }
    }

    private void initEvent() {
        mAdapter1 = new SelfReportDoctorListAdapter1(this);
        mAdapter2 = new SelfReportDoctorListAdapter2(this);
        mPrcl_crm_self_report1.setAdapter(mAdapter1);
        mPrcl_crm_self_report2.setAdapter(mAdapter2);
        // Load-more keeps the current rows and asks for the next page; pull-to-refresh starts
        // again at page 1, and that response clears the old rows.
        mSmr_self_report_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getListData(refreshLayout, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout, false);
            }
        });
        mAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // The tapped row opens the detail screen with its goods_id, cls and year; the
                // month is not passed, and the title gets a full-year suffix.
                Map<String, Object> data = (Map<String, Object>) item;
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", new SerializableMap(data));
                bundle.putString("goods_id", "" + JsonUtils.getMapStr(data, "goods_id"));
                bundle.putString("class", "" + cls);
                bundle.putString("year", "" + year);
                bundle.putString("title", mTitle + "全年数据");
                navigateTo("/p2pscrm/activity/selfReport/detail/SelfReportDoctorDetail", bundle);
            }
        });
        // 键盘搜索
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its id, starts a search, and returning true consumes
                // it.
                search();
                return true;
            }
        });
        mSmr_self_report_list.setFooterHeight(0);
    }


    /**
     * Keeps the two lists at the same vertical offset by copying each scroll to the other list
     * with scrollBy. The copy only happens while the source list is dragging or settling; the list
     * moved by scrollBy stays idle, so its own onScrolled does not send the offset back and start
     * a loop.
     */
    private void associatedSliding() {
        mPrcl_crm_self_report1.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                LogUtils.normal(y + "");
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mPrcl_crm_self_report2.scrollBy(x, y);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }


        });
        mPrcl_crm_self_report2.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mPrcl_crm_self_report1.scrollBy(i, i1);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {

            }
        });
    }


    /**
     * Builds the request from the current fields, so callers set pageNum and mSearchText first.
     * refreshLayout is null when a search, a history tap or an event starts the call, and then
     * there is no gesture to finish.
     */
    final void getListData(RefreshLayout refreshLayout, boolean isClip) {
        Map map = new HashMap();
        map.put("cls", "" + cls);
        map.put("page", pageNum);
        map.put("year", year);
        map.put("month", month);
        map.put("search", mSearchText);
        map.put("search_text", mSearchText);
        for (String key : screenValue.keySet()) {
            map.put(key, screenValue.get(key));
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).doctorPage2(BodyUtils.formAesBody(map)), isClip, false, new IHttpCallback() {
            @Override
            public void onError(Throwable e) {
                // Undoes the increment from onLoadMore so the next try asks for the same page;
                // page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNext(int code, String msg, String data) {
                // The clear happens before the code check, so a page-1 reply with a non-zero code
                // still empties the list.
                if (pageNum == 1) {//第一页
                    dataList.clear();
                }
                // Only code 0 adds rows and sets the total; three pages of 20 rows leave 60 rows
                // in dataList, while the label shows the server's totalCount.
                if (code == 0) {
                    Map<String, Object> allMap = JsonUtils.jsonToMap(data);
                    statement = JsonUtils.getMap(allMap, "statement");
                    Map<String, Object> map = JsonUtils.getMap(allMap, "doctorList");
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
                    dataList.addAll(list);
                    String totalCount = JsonUtils.getMapStr(map, "totalCount");
                    mTv_crm_total_file_num.setText("共" + totalCount + "条结果");
                    configView();
                }
                // Runs for any code, so the history row is hidden and the results are shown even
                // when no rows were added.
                llAuto.setVisibility(View.GONE);
                mLl_content.setVisibility(View.VISIBLE);
                mAdapter1.bindData(dataList);
                mAdapter2.bindData(dataList);
                mAdapter1.notifyDataChanged();
                mAdapter2.notifyDataChanged();
                // Both finish calls are made because the callback cannot tell whether a refresh or
                // a load-more started it.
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
        String isHave = JsonUtils.getMapStr(statement, "is_have");
        String isClick = JsonUtils.getMapStr(statement, "is_click");

    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A list-refresh event reloads page 1 with the current query and filters.
        if (event.getCode() == EC.CRM.SELF__LIST_REFRESH) {
            pageNum = 1;
            getListData(null, true);
        }
        if (event.getCode() == EC.CRM.SELF_LIST_FILTER && event.getData() != null) {//筛选数据
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                // The filter set is replaced, not merged, so keys missing from the new map are
                // dropped from later requests.
                screenValue.clear();
                screenValue.putAll(map);
                if (screenOutSideView != null) {
                    screenOutSideView.onRefresh(allData, screenValue);
                }
            }
            pageNum = 1;
            getListData(null, true);
        }
    }


    /**
     * Runs a click once RepeatClickAspect lets it through. The base class handles the view first;
     * then the clear-history icon asks for confirmation, and the search button submits the text in
     * the box.
     */
    static final void onClick_aroundBody0(SearchSelfReportDoctorListActivity activity, View view, JoinPoint point) {
        activity.super$onClick(view);
        if (view.getId() == R.id.img_del) {
            ImgTxtDialog dialog = new ImgTxtDialog(activity.mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    if (confirm && activity.historyList != null) {
                        // Removes every entry stored under historyText, for any quarter; the i--
                        // after a removal stops the loop from skipping the entry that moves into
                        // slot i.
                        for (int i = 0; i < activity.historyList.size(); i++) {
                            HashMap<String, Object> map = activity.historyList.get(i);
                            if (map.containsKey(activity.historyText)) {
                                activity.historyList.remove(i);
                                i--;
                            }
                        }
                        // Saves the shortened list and rebuilds the history row from storage.
                        activity.saveUtils.setHistoryList(activity.historyList);
                        activity.showHistory();
                    }
                    // The dialog closes whether the user confirmed or cancelled.
                    dialog.dismiss();
                }
            }).setDialogContent(activity.getString(R.string.clear_history_reccord)).setCancelText(activity.getString(R.string.cancel)).setOkText(activity.getString(R.string.ok)).setDialogImg(R.drawable.img_popup_clearrecord);
            dialog.show();
        }
        if (view == activity.mPtv_crm_search_client) {//确认
            activity.search();
        }
    }

    // Click handling runs through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The closure holds this, the view and the join point, so the aspect can call
            // onClick_aroundBody0 through it.
            Object[] args = {this, view, point};
            aspect.throttleClick(new SearchSelfReportDoctorListActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable from the aspect, checked or not, leave onClick as it is,
            // though onClick declares none.
            throw rethrow$(throwable);
        }
    }

    /**
     * Reads the stored history again on each call, keeps this screen's entries for the current
     * quarter and rebuilds one tappable view per entry; does nothing while historyText is empty.
     */
    final void showHistory() {
        if (StringUtil.isNotEmpty(historyText)) {
            showHistoryList.clear();
            if (saveUtils == null) {
                saveUtils = new SaveUtils(this);
            }
            historyList = saveUtils.getHistoryList();
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> map = historyList.get(i);
                // An entry needs this screen's key and an inner map holding the current quarter
                // id; entries for other screens or quarters stay stored but are not shown.
                if (map.containsKey(historyText) && map.get(historyText) instanceof HashMap) {
                    HashMap<String, String> key2Map = (HashMap<String, String>) map.get(historyText);
                    if (key2Map != null && key2Map.containsKey(AppConfig.getQuarterId())) {
                        showHistoryList.add(map);
                    }
                }
            }
            // Old views are removed first so that calling this again does not show entries twice.
            lflAuto.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> map = showHistoryList.get(i);
                View view = View.inflate(mContext, R.layout.item_history, null);
                TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                HashMap<String, String> key2Map = (HashMap<String, String>) map.get(historyText);
                if (key2Map != null) {
                    // Appending an empty string shows the text null when the quarter value is
                    // missing.
                    tvText.setText(key2Map.get(AppConfig.getQuarterId()) + "");
                }
                // Each view gets its own listener bound to its TextView, which runs the search
                // again with that text.
                tvText.setOnClickListener(new SearchSelfReportDoctorListActivity$8(this, tvText));
                lflAuto.addView(view);
            }
        }
    }

    /**
     * Empty input shows a toast and sends nothing; otherwise the text is saved to history and page
     * 1 is fetched. The history row is not rebuilt here.
     */
    private void search() {
        mSearchText = mClet_base_search.getText() + "";
        if (StringUtil.isEmpty(mSearchText)) {
            ToastUtils.normal("请输入档案名称");
            return;
        }
        saveHistory(mClet_base_search.getText() + "");
        pageNum = 1;
        getListData(null, true);
    }

    /**
     * Puts name at the front of the stored history unless an entry for this screen and the current
     * quarter already holds the same text.
     */
    private void saveHistory(String name) {
        if (saveUtils == null || StringUtil.isEmpty(name)) {
            return;
        }
        ArrayList<HashMap<String, Object>> oldHistoryList = new ArrayList<>();
        // Read again from storage rather than taken from the historyList field.
        ArrayList<HashMap<String, Object>> historyList = saveUtils.getHistoryList();
        for (int i = 0; i < historyList.size(); i++) {
            HashMap<String, Object> map = historyList.get(i);
            if (map.containsKey(historyText)) {
                oldHistoryList.add(map);
            }
        }
        int historyExist = 0;
        for (int i = 0; i < oldHistoryList.size(); i++) {//判断搜索是否在已存在列表
            HashMap<String, Object> map = oldHistoryList.get(i);
            if (map.get(historyText) instanceof HashMap) {
                HashMap<String, String> key2Map = (HashMap<String, String>) map.get(historyText);
                // Comparing against "" + value turns a missing quarter value into the text null
                // instead of a null that equals would receive.
                if (name.equals("" + key2Map.get(AppConfig.getQuarterId()))) {
                    historyExist++;
                }
            }
        }
        if (historyExist == 0) {
            HashMap<String, Object> map = new HashMap<>();
            HashMap<String, String> key2Map = new HashMap<>();
            key2Map.put(AppConfig.getQuarterId(), name);
            map.put(historyText, key2Map);
            // The size check counts every stored entry, whatever its screen key: with 5 entries
            // the last is dropped before the new one goes to index 0, so 5 remain.
            if (historyList.size() == 5) {
                historyList.remove(4);
            }
            historyList.add(0, map);
            saveUtils.setHistoryList(historyList);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClick_aroundBody0 call BaseActivity's onClick for this activity.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }
}
