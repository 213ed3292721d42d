/*
 * Search screen for the self-report records of one class. Saved search-history chips show until
 * the first response arrives. After that the screen shows a two-column list: two RecyclerViews
 * scrolled in step, filled from the paged self_report_page endpoint. prepareActivity fixes the
 * startup order: views are found, intent data sets cls, year, month and the history key, listeners
 * are attached, scrolling is linked, and history is drawn. The keyboard action, the search button
 * and history chips set mSearchText. Refresh, load-more and bus events reuse it. Every path sets
 * or advances pageNum and then calls getListData. History lives in a SaveUtils list shared across
 * screens, keyed first by historyText and then by quarter id.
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
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportListAdapter1;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportListAdapter2;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.TitleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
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
 * 自报
 */
@Route(path = "/p2pscrm/activity/selfReport/list/SearchSelfReportList")
public class SearchSelfReportListActivity extends BaseActivity {

    /**
     * Static description of the onClick join point, built once in ajc$preClinit and paired with
     * each click inside onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LinearLayout mLl_base_top_bg;
    private SmartRefreshLayout mSmr_self_report_list;

    private P2PSRecyclerView mPrcl_crm_self_report1;
    private P2PSRecyclerView mPrcl_crm_self_report2;
    private View mEmpty_view;

    private SelfReportListAdapter1 mAdapter1;
    private SelfReportListAdapter2 mAdapter2;

    private HorizontalScrollView mHor_crm_self_report_title;
    private HorizontalScrollView mHor_crm_self_report_content;
    private TextView mTv_crm_total_file_num;
    private ClearEditText mClet_base_search;
    private P2PSTextView mPtv_crm_search_client;
    private LinearLayout ll_screen_view;
    private View screenView;
    private TitleAdapter topAdapter;
    private LinearLayout mLl_top_num;
    private ScreenOutSideView screenOutSideView;
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter selection. receiveEvent replaces it from SELF_LIST_FILTER events, and
     * getListData copies each entry into the request after the base parameters, so a filter key
     * overrides a base key with the same name, such as page.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();

    /**
     * The 1-based page requested next. Every search, refresh or event resets it to 1, load-more
     * increments it, and onError steps it back. It is package-visible so the history-chip listener
     * can reset it.
     */
    int pageNum = 1;
    private int cls;
    /**
     * year and month default to the current date, but initData overwrites both whenever an intent
     * bundle exists, with null if a key is absent.
     */
    private String year = "" + TimeUtils.getCurrentYear();
    private String month = TimeUtils.getCurrentMonthStr();
    /**
     * Rows collected across pages and shared by both adapters. It is cleared only when a response
     * for page 1 arrives.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private Map<String, Object> statement = new LinkedTreeMap<>();
    private String mTitle;
    private LinearLayout llAuto;
    private AutoLinefeedLayout lflAuto;
    /**
     * Stored history entries for this screen's key in the current quarter, rebuilt on each
     * showHistory call.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();
    private LinearLayout mLl_content;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchSelfReportListActivity.java", SearchSelfReportListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.list.SearchSelfReportListActivity", "android.view.View",
                        "view", "", "void"), 371);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_search_self_report_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * initData must set historyText before showHistory runs, because showHistory draws nothing
     * while historyText is empty. findView must run before initEvent attaches adapters to the
     * recycler views.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        associatedSliding();
        showHistory();
    }

    /**
     * The history panel llAuto starts visible and the results panel mLl_content starts hidden.
     * getListData's onNext swaps them.
     */
    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);

        mPrcl_crm_self_report1 = (P2PSRecyclerView) f(R.id.prcl_crm_self_report1);
        mPrcl_crm_self_report2 = (P2PSRecyclerView) f(R.id.prcl_crm_self_report2);
        mEmpty_view = f(R.id.empty_view);

        mTv_crm_total_file_num = (TextView) f(R.id.tv_crm_total_file_num);
        mSmr_self_report_list = (SmartRefreshLayout) f(R.id.smr_self_report_list);
        mHor_crm_self_report_title = (HorizontalScrollView) f(R.id.hor_crm_self_report_title);
        mHor_crm_self_report_content = (HorizontalScrollView) f(R.id.hor_crm_self_report_title);
        llAuto = findViewById(R.id.ll_auto);
        llAuto.setVisibility(View.VISIBLE);

        lflAuto = findViewById(R.id.lfl_auto);
        mLl_content = findViewById(R.id.ll_content);
        mLl_content.setVisibility(View.GONE);

        mLl_top_num = (LinearLayout) f(R.id.ll_top_num);
        ImageView img_del = (ImageView) f(R.id.img_del);
        mClet_base_search = (ClearEditText) f(R.id.clet_base_search);
        mClet_base_search.setHint("请输入档案名称");
        mPtv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);
        // The search button and the clear-history icon are registered with this activity, and its
        // onClick handles both.
        setClickListener(this, mPtv_crm_search_client, img_del);
    }


    /**
     * Without an intent bundle, cls stays 0, no toolbar is set up and historyText stays empty.
     * saveUtils is then never created, so no history is shown or saved.
     */
    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            cls = intentData.getInt("class");
            mTitle = intentData.getString("title");
            year = intentData.getString("year");
            month = intentData.getString("month");

            initGeneralToolbar(IconUtils.getTopBgForCls(cls, 2), "搜索", "", "", mLl_base_top_bg);
            // The key combines the class's simple name with cls, e.g. cls 3 gives
            // SearchSelfReportListActivity3, so each class keeps separate entries in the shared
            // history list.
            historyText = SearchSelfReportListActivity.class.getSimpleName() + cls;
        }
    }

    private void initEvent() {
        mAdapter1 = new SelfReportListAdapter1(this);
        mAdapter2 = new SelfReportListAdapter2(this);

        mPrcl_crm_self_report1.setAdapter(mAdapter1);
        mPrcl_crm_self_report2.setAdapter(mAdapter2);

        mSmr_self_report_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the next page and passes true as getListData's flag.
                // Pull-to-refresh restarts at page 1 and passes false. The flag goes unchanged to
                // baseAPiFactory.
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
            public void onItemClick(View view, int position, Object adaPosition) {
                // The clicked row's map supplies client_id and goods_id. The detail screen also
                // receives class and year as strings, plus the title with a suffix added.
                Map map = (Map) adaPosition;
                Bundle bundle = new Bundle();
                bundle.putString("client_id", JsonUtils.getMapStr(map, "client_id"));
                bundle.putString("goods_id", "" + JsonUtils.getMapStr(map, "goods_id"));
                bundle.putString("class", "" + cls);
                bundle.putString("year", "" + year);
                bundle.putString("title", mTitle + "全年数据");
                navigateTo("/p2pscrm/activity/selfReport/detail/SelfReportDetail", bundle);
            }
        });

        // Any editor action runs search, not only the search key, because actionId is not checked.
        // Returning true consumes the action.
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                search();
                return true;
            }
        });

        mSmr_self_report_list.setFooterHeight(0);
    }

    //联动滑动
    private void associatedSliding() {
        mPrcl_crm_self_report1.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtils.normal(dy + "");
                // Only a list whose own scroll state is non-zero (not idle) drives the other. The
                // partner stays idle during the scrollBy call, so its onScrolled does not mirror
                // the movement back.
                if (recyclerView.getScrollState() != 0) {
                    mPrcl_crm_self_report2.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            }
        });

        mPrcl_crm_self_report2.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != 0) {
                    mPrcl_crm_self_report1.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            }
        });
    }


    /**
     * Builds the request from cls, pageNum, year, month and mSearchText (sent as both search and
     * search_text), overlays screenValue, wraps it with BodyUtils.formAesBody and posts it to
     * self_report_page. The flag b is passed straight through to baseAPiFactory.
     */
    final void getListData(final RefreshLayout refreshLayout, boolean b) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cls", cls + "");
        map.put("page", pageNum);
        map.put("year", year);
        map.put("month", month);
        map.put("search", mSearchText);
        map.put("search_text", mSearchText);
        for (String key : screenValue.keySet()) {
            map.put(key, screenValue.get(key));
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).self_report_page(BodyUtils.formAesBody(map)), b, false, new IHttpCallback() {

            @Override
            public void onError(Throwable e) {
                // A failed load-more rolls pageNum back so the next load-more requests the same
                // page again. onError never lowers pageNum below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onNext(int status, String msg, String data) {
                // Clearing happens before the status check, so a failed page-1 request leaves an
                // empty list instead of stale rows.
                if (pageNum == 1) {
                    dataList.clear();
                }

                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    statement = JsonUtils.getMap(map, "statement");

                    // Each page's rows are appended. For example, two pages of 20 rows leave 40
                    // rows bound to both adapters.
                    dataList.addAll(JsonUtils.getArray(map, "page"));

                    mTv_crm_total_file_num.setText("共" + JsonUtils.getMapStr(map, "totalCount") + "条结果");

                    configView();
                }

                // Any response, successful or not, switches from the history panel to the results
                // panel.
                llAuto.setVisibility(View.GONE);
                mLl_content.setVisibility(View.VISIBLE);

                mAdapter1.bindData(dataList);
                mAdapter2.bindData(dataList);

                mAdapter1.notifyDataChanged();
                mAdapter2.notifyDataChanged();

                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                // Both finish calls are made because one callback serves both gestures. Searches
                // and events pass a null refreshLayout and skip this.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void configView() {
        String is_have = JsonUtils.getMapStr(statement, "is_have");
        String is_click = JsonUtils.getMapStr(statement, "is_click");
    }


    /**
     * Events arrive because isRegisterEventBus returns true. SELF__LIST_REFRESH reloads page 1
     * with the current search and filters. SELF_LIST_FILTER with non-null data replaces
     * screenValue completely, dropping earlier filters, and then reloads page 1.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.SELF__LIST_REFRESH) {
            pageNum = 1;
            getListData(null, true);
        }

        if (event.getCode() == EC.CRM.SELF_LIST_FILTER) {
            if (event.getData() != null) {
                HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
                if (map != null) {
                    screenValue.clear();
                    screenValue.putAll((Map) map);
                    if (screenOutSideView != null) {
                        screenOutSideView.onRefresh(allData, screenValue);
                    }
                }

                pageNum = 1;
                getListData(null, true);
            }
        }
    }


    /**
     * Click body reached through SearchSelfReportListActivity$AjcClosure1 once RepeatClickAspect
     * lets the click through. The superclass's onClick runs first, then the clear-history icon or
     * the search button is handled.
     */
    static final void onClick_aroundBody0(final SearchSelfReportListActivity activity, View view, JoinPoint point) {
        activity.superOnClick(view);
        if (view.getId() == R.id.img_del) {
            new ImgTxtDialog(activity.mContext, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean confirm) {
                    // On confirm, this screen's entries are removed for every quarter, while other
                    // screens' entries in the shared list stay. i-- keeps the index on the element
                    // that shifted into the removed slot.
                    if (confirm) {
                        // historyList is set only by showHistory, so the clear step is skipped if
                        // history was never loaded.
                        if (activity.historyList != null) {
                            for (int i = 0; i < activity.historyList.size(); i++) {
                                HashMap<String, Object> map = activity.historyList.get(i);
                                if (map.containsKey(activity.historyText)) {
                                    activity.historyList.remove(i);
                                    i--;
                                }
                            }
                            // The pruned list is saved and the chips are redrawn from it.
                            activity.saveUtils.setHistoryList(activity.historyList);
                            activity.showHistory();
                        }
                    }

                    // The dialog closes on both confirm and cancel.
                    dialog.dismiss();
                }
            }).setDialogContent(activity.getString(R.string.clear_history_reccord))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setOkText(activity.getString(R.string.ok))
                    .setDialogImg(R.drawable.img_popup_clearrecord)
                    .show();
        }

        if (view == activity.mPtv_crm_search_client) {
            activity.search();
        }
    }

    // Clicks are routed through RepeatClickAspect, which throttles repeated taps.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] arguments = {this, view, point};
            aspect.throttleClick(new SearchSelfReportListActivity$AjcClosure1(arguments).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Key for this screen's entries in the shared history list. It stays empty until initData runs
     * with an intent bundle.
     */
    String historyText = "";
    /**
     * Created lazily by showHistory. saveHistory does nothing while it is null.
     */
    SaveUtils saveUtils;
    /**
     * The full shared history as last loaded by showHistory, including other screens' entries. The
     * clear-history dialog edits and saves this list.
     */
    ArrayList<HashMap<String, Object>> historyList;

    /**
     * Keeps only stored entries whose historyText value is a map containing the current quarter
     * id. It then rebuilds the chips in stored order, which is newest first because saveHistory
     * inserts at index 0. Each chip shows that quarter's name and gets a
     * SearchSelfReportListActivity$8 listener.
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
                // The instanceof check skips entries whose value is not a HashMap, so the cast
                // below cannot fail on them.
                if (map.containsKey(historyText) && map.get(historyText) instanceof HashMap) {
                    HashMap<String, Object> namesByQuarter = (HashMap<String, Object>) map.get(historyText);
                    if (namesByQuarter != null && namesByQuarter.containsKey(AppConfig.getQuarterId())) {
                        showHistoryList.add(map);
                    }
                }

            }

            // Clearing the chip container first keeps redraws, such as after clearing history,
            // from duplicating chips.
            lflAuto.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> historyItem = showHistoryList.get(i);
                View view = View.inflate(mContext, R.layout.item_history, null);
                TextView textView = view.findViewById(R.id.tv_text);
                HashMap<String, Object> map = (HashMap<String, Object>) historyItem.get(historyText);
                if (map != null) {
                    textView.setText("" + map.get(AppConfig.getQuarterId()));
                }

                textView.setOnClickListener(new SearchSelfReportListActivity$8(this, textView));
                lflAuto.addView(view);
            }
        }

    }

    /**
     * Last submitted search text, read by getListData for every page. search and history chips set
     * it, and it is null before either runs.
     */
    String mSearchText;

    /**
     * Empty input shows a toast and sends no request. Otherwise the text is saved to history
     * before page 1 is requested.
     */
    private void search() {
        mSearchText = "" + mClet_base_search.getText();
        if (StringUtil.isEmpty(mSearchText)) {
            ToastUtils.normal("请输入档案名称");
            return;
        }

        saveHistory("" + mClet_base_search.getText());

        pageNum = 1;
        getListData(null, true);
    }

    /**
     * Stores name under historyText and the current quarter id. It only writes when saveUtils
     * exists and name is not empty.
     */
    private void saveHistory(String name) {
        if (saveUtils != null && !StringUtil.isEmpty(name)) {
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            ArrayList<HashMap<String, Object>> historyList = saveUtils.getHistoryList();
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> map = historyList.get(i);
                if (map.containsKey(historyText)) {
                    list.add(map);
                }
            }


            //去重
            int count = 0;
            // A name already saved for this screen in the current quarter counts as a match.
            // Nothing is then written, so a repeated search does not move its entry to the front.
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> map = list.get(i);
                Object object = map.get(historyText);
                if (object instanceof HashMap) {
                    HashMap<String, Object> namesByQuarter = (HashMap<String, Object>) map.get(historyText);
                    if (name.equals("" + namesByQuarter.get(AppConfig.getQuarterId()))) {
                        count++;
                    }
                }
            }

            if (count == 0) {
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, Object> objMap = new HashMap<>();
                objMap.put(AppConfig.getQuarterId(), name);
                map.put(historyText, objMap);
                // The size check covers the whole shared list, not just this screen. When it holds
                // exactly five entries, index 4 is dropped before the new entry goes in at index
                // 0, e.g. [e0..e4] becomes [new, e0..e3].
                if (historyList.size() == 5) {
                    historyList.remove(4);
                }
                historyList.add(0, map);

                saveUtils.setHistoryList(historyList);
            }
        }
    }

    /**
     * Throws the given throwable unchanged. The generic cast lets a checked exception leave
     * onClick, which declares none, and the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static click body a way to reach the superclass's onClick, which super cannot
     * reach from a static method.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
