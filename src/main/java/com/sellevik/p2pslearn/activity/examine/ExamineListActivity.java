/*
 * Shows the knowledge-examine list in three tabs (current, cycle and data), and every tab is
 * filled by one paged request whose "type" parameter follows the selected tab. Tab selection,
 * pull-to-refresh, load-more, the empty-view button, resuming on the first tab and filter events
 * all lead to getData. getData reads the shared fields type, pageNum and the four filter strings
 * at the moment it is called. Replies add rows to one shared list, which is then bound to the
 * adapter for the current type; replies for a type that is no longer current are ignored. The
 * toolbar's right button opens a filter screen and passes it the event code that receiveEvent
 * handles.
 */
package com.sellevik.p2pslearn.activity.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pslearn.activity.examine.adapter.CurrentExamineAdapter;
import com.sellevik.p2pslearn.activity.examine.adapter.CycleExamineAdapter;
import com.sellevik.p2pslearn.activity.examine.adapter.ExamineDataAdapter;
import com.sellevik.p2pslearn.net.LearnRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 知识考核列表
 */
@Route(path = "/p2pslearn/activity/examine/ExamineList")
public class ExamineListActivity extends BaseActivity {
    private View mEmpty_view;
    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_learn_examine;
    private SmartRefreshLayout mSmr_learn_examine;
    private TabLayout mTb_learn_examine;

    /**
     * Tab index to select on start, taken from the intent's "currentIndex"; it stays 0 when there
     * is no bundle or no such key.
     */
    private int currentIndex = 0;

    private CurrentExamineAdapter mCurrentExamineAdapter;
    private CycleExamineAdapter mCycleExamineAdapter;
    private ExamineDataAdapter mExamineDataAdapter;

    /**
     * String resource ids of the tab labels, in tab order; position i maps to request type i + 1.
     */
    private ArrayList<Integer> tabStr = new ArrayList<>(Arrays.asList(new Integer[]{R.string.current_examine, R.string.cycle_examine, R.string.examine_data}));

    /**
     * Page number sent as "page", starting at 1; refresh, tab changes and filters reset it to 1,
     * and only load-more increments it.
     */
    private int pageNum = 1;
    private String start_date = "";
    private String end_date = "";
    private String scene = ""; //学习情景
    private String status = ""; //周期考核 ：是否完成
    /**
     * Request type as a string: "1" current, "2" cycle, "3" data; it also decides which adapter
     * receives the results.
     */
    private String type = "1";
    /**
     * Accumulated rows for the shown tab; the same list instance is bound to all three adapters in
     * turn, so it is cleared whenever a page-1 reply arrives.
     */
    private ArrayList<Map<String, Object>> cyclePageList = new ArrayList<>();

    /*****************************************字段参数*****************************************/
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Last filter values received, handed back to the filter screen on the next toolbar click.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();

    @Override
    public void prepareActivity() {
        /****************设置沉浸式状态栏*******************/
        setImmersiveStatusBar(this, true);
        /****************初始化控件*******************/
        findView();
        /****************初始化Intent的值*******************/
        initData();
        /****************初始化事件监听*******************/
        initEvent();
        // Runs after initEvent, so the tab listener is already registered when tabs are added and
        // one is selected, and that selection starts a load.
        confitTabLayout();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_learn_examine = f(R.id.smr_learn_examine);
        mPrcl_learn_examine = f(R.id.prcl_learn_examine);
        mTb_learn_examine = f(R.id.tb_learn_examine);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle the toolbar is not set up here.
        if (bundle != null) {
            String title = bundle.getString("title");
            currentIndex = bundle.getInt("currentIndex", 0);
            String actionTitle = StringUtil.isEmpty(title) ? "知识考核" : title;
            // The right toolbar icon is the filter entry handled in onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), actionTitle, getString(R.string.icon_screen_white), "", mLl_base_top_bg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current-examine tab is reloaded on resume; the other tabs keep their rows.
        if (mTb_learn_examine.getSelectedTabPosition() == 0) {
            getData(null);
        }
    }

    private void initEvent() {
        mCurrentExamineAdapter = new CurrentExamineAdapter(this);
        mCycleExamineAdapter = new CycleExamineAdapter(this);
        mExamineDataAdapter = new ExamineDataAdapter(this);
        mPrcl_learn_examine.setAdapter(mCurrentExamineAdapter);
        mSmr_learn_examine.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page; its rows are appended because pageNum is no longer 1
                // when the reply arrives.
                pageNum += 1;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the reply clear the list before adding rows.
                pageNum = 1;
                getData(refreshLayout);
            }
        });

        mTb_learn_examine.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageNum = 1;
                // Positions 0, 1 and 2 become "1", "2" and "3"; for example the second tab gives 1
                // + 1 + "" = "2" and the cycle adapter.
                type = tab.getPosition() + 1 + "";
                // The label check forces type "3" for the data tab whatever its position.
                if ((tab.getText() + "").equals("考核数据")) {
                    type = "3";
                }
                switch (type) {
                    case "1":
                        mPrcl_learn_examine.setAdapter(mCurrentExamineAdapter);
                        break;
                    case "2":
                        mPrcl_learn_examine.setAdapter(mCycleExamineAdapter);
                        break;
                    case "3":
                        mPrcl_learn_examine.setAdapter(mExamineDataAdapter);
                        break;
                }
                // Filters are reset on every tab change, so a newly selected tab starts unfiltered
                // from page 1.
                start_date = "";
                end_date = "";
                scene = "";
                status = "";
                getData(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Same as selection but without the label check; tapping the current tab reloads
                // it from page 1 without filters.
                pageNum = 1;
                type = tab.getPosition() + 1 + "";
                switch (type) {
                    case "1":
                        mPrcl_learn_examine.setAdapter(mCurrentExamineAdapter);
                        break;
                    case "2":
                        mPrcl_learn_examine.setAdapter(mCycleExamineAdapter);
                        break;
                    case "3":
                        mPrcl_learn_examine.setAdapter(mExamineDataAdapter);
                        break;
                }
                start_date = "";
                end_date = "";
                scene = "";
                status = "";
                getData(null);
            }
        });
        mPrcl_learn_examine.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // Retry from the empty view reloads page 1 with the current filters and type.
                pageNum = 1;
                getData(null);
            }
        });

        mExamineDataAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object items) {
                // Items of the data tab are maps; their title and study_cycle_id go to the detail
                // screen.
                Map item = (Map) items;
                Bundle bundle = new Bundle();
                bundle.putString("title", JsonUtils.getMapStr(item, "title"));
                bundle.putString("study_cycle_id", JsonUtils.getMapStr(item, "study_cycle_id"));
                navigateTo("/p2pslearn/activity/examine/ExamineDataDetail", bundle);
            }
        });
    }

    /**
     * 设置tabLayout下的样式
     */
    protected void confitTabLayout() {
        for (int i = 0; i < tabStr.size(); i++) {
            TabLayout.Tab myTab = mTb_learn_examine.newTab();
            myTab.setText(tabStr.get(i));
            // select() runs after addTab, so the tab already has its position when the listener
            // reads it.
            mTb_learn_examine.addTab(myTab);
            // A currentIndex outside 0 to 2 makes this loop select no tab.
            if (currentIndex == i) {
                myTab.select();
            }
        }
        // The three listed labels keep the default mode; scrolling is used only when there are
        // more than four.
        if (tabStr.size() > 4) {
            mTb_learn_examine.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        int mTextNormalColor = ResUtils.getColor(R.color.base_text_grey_color);
        int mTextSelectedColor = ResUtils.getColor(R.color.base_text_black_color);
        mTb_learn_examine.setTabTextColors(mTextNormalColor, mTextSelectedColor);
        // A transparent indicator leaves text colour as the only sign of the selected tab.
        mTb_learn_examine.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.transparent));
        mTb_learn_examine.setTabIndicatorFullWidth(false);
    }

    /**
     * 获取周期考核列表
     */
    private void getData(RefreshLayout refreshLayout) {
        // The normal empty view is set before each request, so it replaces a timeout view left by
        // an earlier onError.
        mPrcl_learn_examine.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("scene", scene);
        params.put("page", pageNum);
        params.put("status", status);
        // Filters are sent even when unset, as empty strings.
        RequestBody body = BodyUtils.formAesBody(params);
        // Captured so a late reply can be compared with the type that is current when it arrives.
        final String requestType = type;
        // The first flag is true only for loads that were not started by a pull or load-more
        // gesture.
        baseAPiFactory(createObservable(LearnRetrofitService.class).cyclePage(body), (refreshLayout == null), false, new IHttpCallback() {
            @Override
            public void onNext(int mode, String message, String body) {
                // For example, a type "1" reply that arrives after switching to the cycle tab is
                // dropped, so it cannot clear or fill the cycle list.
                if (!requestType.equals(type)) {
                    return;
                }
                // pageNum is read when the reply arrives, not when the request was sent.
                if (pageNum == 1) {
                    cyclePageList.clear();
                }
                // Only mode 0 adds rows; other modes still rebind, so a non-zero mode on page 1
                // shows an empty list.
                if (mode == 0) {
                    Map map = JsonUtils.jsonToMap(body);
                    ArrayList<Map<String, Object>> cyclePage = JsonUtils.getArray(map, "cyclePage");
                    cyclePageList.addAll(cyclePage);
                }
                // The adapter is chosen by the current "type"; replies for a tab that is no longer
                // shown are dropped above.
                switch (type + "") {
                    case "1":
                        mCurrentExamineAdapter.bindData(cyclePageList);
                        break;
                    case "2":
                        mCycleExamineAdapter.bindData(cyclePageList);
                        break;
                    case "3":
                        mExamineDataAdapter.bindData(cyclePageList);
                        break;
                }
                // Both finishes are called because the same callback serves refresh and load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts change the empty view; other errors keep the normal one set in
                // getData.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_learn_examine.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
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

    @Override
    protected boolean isRegisterEventBus() {
        // Turns on event delivery to receiveEvent, which applies filter results.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Events with other codes, or without data, are ignored.
        if (event.getCode() == EC.LEARN.EXAMINE_LIST_FILTER && event.getData() != null) {
            pageNum = 1;
            HashMap snpmap = (HashMap) event.getData();
            if (snpmap != null) {
                screenValue.clear();
                screenValue.putAll(snpmap);
                // Only keys that are present overwrite a filter, and missing keys keep their
                // previous values; each value is turned into text with + "".
                if (screenValue.containsKey("start_date")) {
                    start_date = screenValue.get("start_date") + "";
                }
                if (screenValue.containsKey("end_date")) {
                    end_date = screenValue.get("end_date") + "";
                }
                if (screenValue.containsKey("scene")) {
                    scene = screenValue.get("scene") + "";
                }
                if (screenValue.containsKey("status")) {
                    status = screenValue.get("status") + "";
                }
                //筛选状态为3时切换到周期考核
                if ("3".equals(status)) {
                    // Adapter and type are set here directly, and setScrollPosition moves the tab
                    // strip to the second tab.
                    mPrcl_learn_examine.setAdapter(mCycleExamineAdapter);
                    type = "2";
                    // Cleared only in screenValue, so the filter screen reopens without it while
                    // the status field still holds "3" for the request.
                    screenValue.put("status", "");
                    mTb_learn_examine.setScrollPosition(1, 0.0f, true);
                }

                getData(null);
            }
        }
    }

    @Override
    protected void onToolbarRightClickListener(View mToolBarRightTv) {
        super.onToolbarRightClickListener(mToolBarRightTv);
        // These maps are fields, so each click overwrites the same entries and passes on the
        // latest screenValue.
        functionMap.put("isNeedExamineTime", true);
        functionMap.put("isNeedOther", true);
        otherList.put("scene", "9");
        allData.put("otherList", otherList);
        allData.put("functionMap", functionMap); //定义具体筛选功能
        allData.put("screenValue", screenValue); //传递当前的筛选值
        Bundle bty = new Bundle();
        // The filter screen receives the event code that receiveEvent matches.
        bty.putInt("event_code", EC.LEARN.EXAMINE_LIST_FILTER);
        bty.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bty);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_examine_list;
    }
}
