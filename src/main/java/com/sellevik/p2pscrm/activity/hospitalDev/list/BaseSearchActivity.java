/*
 * Abstract search screen: subclasses supply configView and search(type), and the intent extra
 * historyText picks both the history bucket and how a search ends. A search starts from the search
 * button, a keyboard action or a history chip. initData then either sends the text back over
 * EventBus and finishes, or posts a paged collectionList request and fills the visit adapter.
 * History is one stored list of maps keyed by historyText, each holding a map from quarter id to
 * text; saveHistory, showHistory and BaseSearchActivity$7 read and write it. Clicks on this
 * activity pass through RepeatClickAspect before onClick_aroundBody0 runs.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseSearchActivity extends BaseActivity {

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        // Built once at class load, so every onClick reuses the same static join-point
        // description.
        initStaticParts();
    }

    // 初始化 onClick 的连接点信息
    private static void initStaticParts() {
        Factory factory = new Factory("BaseSearchActivity.java", BaseSearchActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity", "android.view.View", "view", "", "void"), 248);
    }

    protected SmartRefreshLayout srlCollection;  // 刷新管理

    protected AutoLinefeedLayout lflAuto; // 自动换行的布局框
    protected LinearLayout llAuto;

    protected P2PSRecyclerView mPrclVisitList; // 拜访列表

    protected View mEmpty_view;

    private VisitListAdapter mAdapter;

    private ClearEditText mCletBaseSearch;

    /**
     * Event code posted with the search text when initData sends it back; it defaults to
     * EC.CRM.SEARCH_AGENT when the extra is missing.
     */
    private int mEventCode;

    /**
     * One-based page index: refresh and search() set it to 1, and load-more increments it before
     * requesting.
     */
    int page = 1;

    /**
     * Text sent in the request or event, set by search() from the edit box or by a history chip.
     */
    protected String mSearchText = "";

    // 搜索后是否直接返回上个界面
    private boolean isback;

    /**
     * Rows from all loaded pages; cleared when a page-1 response arrives, so a refresh replaces
     * rows instead of appending.
     */
    private ArrayList<Map<String, Object>> mVisitListBeans = new ArrayList<>();

    /**
     * Created lazily by showHistory; while it is null, saveHistory stores nothing.
     */
    SaveUtils saveUtils;

    /**
     * Package-private so BaseSearchActivity$7 can edit and save the full list last loaded by
     * showHistory.
     */
    ArrayList<HashMap<String, Object>> historyList;

    /**
     * Key of this screen's history entries, and the type that decides in initData whether to
     * return the text or run a request; it comes from the intent and stays null when there is
     * none.
     */
    String historyText;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_search;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        LinearLayout ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mCletBaseSearch = (ClearEditText) f(R.id.clet_base_search);
        P2PSTextView ptv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);

        /**
         *  搜索过程中显示的布局
         */
        llAuto = findViewById(R.id.ll_auto);
        llAuto.setVisibility(View.VISIBLE);
        lflAuto = findViewById(R.id.lfl_auto); // 加入历史记录的容器

        /**
         * 记录显示
         */
        mPrclVisitList = (P2PSRecyclerView) f(R.id.prcl_crm_visit_list);
        mEmpty_view = f(R.id.empty_view);
        mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
        mAdapter = new VisitListAdapter(this);
        mAdapter.bindData(null);
        mPrclVisitList.setAdapter(mAdapter);

        /**
         * 刷新控件
         */
        srlCollection = findViewById(R.id.srl_collection);
        srlCollection.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData(refreshLayout);
            }
        });
        srlCollection.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the load asks for the next page and onNext
                // appends to the existing rows.
                page++;
                initData(refreshLayout);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String, Object> item = (Map<String, Object>) obj;
                Map<String, Object> progress = JsonUtils.getMap(item, "progress");
                int progressType = JsonUtils.getMapInt(progress, "progress_type");
                Bundle data = new Bundle();
                data.putString("id", JsonUtils.getMapStr(item, "id"));
                String type = JsonUtils.getMapStr(item, "type"); // 1、是拜访  2、是协访
                // progress_type picks the target: 1 opens VisitPlan, 2 opens executvVisit, 3 and 4
                // open VisitDetail, and any other value opens nothing. Type "1" picks the visit
                // titles and other types the assist titles, so type "2" with progress_type 3 opens
                // VisitDetail titled assist_detail.
                if (progressType == 1) {
                    data.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", data);
                } else if (progressType == 2) {
                    data.putString("title", "1".equals(type) ? getString(R.string.executive_visit) : getString(R.string.executive_assist));
                    navigateTo("/p2pscrm/activity/visit/execute/executvVisit", data);
                } else if (progressType == 3) {
                    data.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", data);

                } else if (progressType == 4) {
                    data.putString("title", "1".equals(type) ? getString(R.string.visit_detail) : getString(R.string.assist_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", data);
                }
            }
        });

        /**
         * 上个界面传递过来的参数
         */
        Bundle dataMap = getIntentData();
        // Intent data is read before showHistory runs, because showHistory needs historyText.
        if (dataMap != null) {
            // Missing int extras read as 0; historyText stays null when absent, which makes
            // showHistory do nothing.
            int clsLevel = dataMap.getInt("class");
            historyText = dataMap.getString("historyText");
            mEventCode = dataMap.getInt("event_code", EC.CRM.SEARCH_AGENT);
            isback = dataMap.getBoolean("needBack", false);
            String title = dataMap.getString("title");

            initGeneralToolbar(IconUtils.getTopBgForCls(clsLevel, 2), ResUtils.formatString(R.string.search_format, title),
                    "", "", ll_base_top_bg);
        }

        /**
         * 显示历史记录
         */
        showHistory();

        // The delete icon uses this activity's onClick, so its taps also go through
        // RepeatClickAspect.
        findViewById(R.id.img_del).setOnClickListener(this);
        ptv_crm_search_client.setOnClickListener(new BaseSearchActivity$4(this));

        // Any editor action from the keyboard runs a search, whatever its actionId; returning true
        // keeps the default action from running.
        mCletBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true; // 消费事件
            }
        });

        // Called last so subclasses see every view and listener already set up.
        configView();
    }


    /**
     * 搜索资料的触发事件
     */
    final void search() {
        // The text is saved to history first, then becomes mSearchText, and page resets so the new
        // query starts from page 1.
        saveHistory(mCletBaseSearch.getText() + "");
        mSearchText = mCletBaseSearch.getText() + "";
        page = 1;
        initData(null);
    }

    private void saveHistory(String text) {
        // Skips when saveUtils was never created (no historyText) or when the text is empty.
        if (saveUtils != null && !StringUtil.isEmpty(text)) {
            ArrayList<HashMap<String, Object>> currList = new ArrayList<>();
            ArrayList<HashMap<String, Object>> historyList = saveUtils.getHistoryList();
            // Only entries of this screen's history type are collected; other types in the shared
            // list are ignored by the duplicate check.
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> map = historyList.get(i);
                if (map.containsKey(historyText)) {
                    currList.add(map);
                }
            }

            // 判断该条历史记录，是否保存了，如果保存了，不再随意追加
            int saveNumber = 0;
            for (int i = 0; i < currList.size(); i++) {
                HashMap<String, Object> map = currList.get(i);
                // A duplicate is an entry whose inner map holds the same text under the current
                // quarter id; the same text saved under another quarter does not count.
                if (map.get(historyText) instanceof HashMap) {
                    Object value = ((HashMap) map.get(historyText)).get(AppConfig.getQuarterId());
                    if (text.equals(value + "")) {
                        saveNumber += 1;
                    }
                }
            }

            // 搜索的文本历史没有保存过，则进行保存
            if (saveNumber == 0) {
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, Object> maplast = new HashMap<>();
                maplast.put(AppConfig.getQuarterId(), text);
                map.put(historyText, maplast);
                // The cap of five applies to the whole stored list across all history types: with
                // five entries, the last one is dropped, whatever its type, before the new entry
                // goes to the front.
                if (historyList.size() == 5) {
                    historyList.remove(4);
                }

                historyList.add(0, map);
                saveUtils.setHistoryList(historyList);
            }
        }
    }


    /**
     * 获取数据
     */
    final void initData(RefreshLayout refreshLayout) {

        // The subclass hook runs first on every load, including loads that finish the screen right
        // after.
        search(historyText);

        // For these two types, and whenever needBack was set, the text goes back to the previous
        // screen as an event with mEventCode, and the screen closes without a request.
        if ("visit_customer".equals(historyText)) {
            // 客户来回传递
            EventBusUtil.sendEvent(new Event<>(mEventCode, mSearchText));
            finish();
            return;
        }
        if ("select_agent".equals(historyText)) {
            // 代理商来回传递
            EventBusUtil.sendEvent(new Event<>(mEventCode, mSearchText));
            finish();
            return;
        }
        // 需要返回上个界面时，把搜索文本传回
        if (isback) {
            EventBusUtil.sendEvent(new Event<>(mEventCode, mSearchText));
            finish();
            return;
        }

        // historyText must be non-null here, because a switch on a null String throws
        // NullPointerException; select_hospital and hospital_dev make no request in this class.
        switch (historyText) {
            case "select_hospital":
            case "hospital_dev":
                break;
            default:
                // Resets the empty view to the normal model, undoing any timeout view left by an
                // earlier failed request.
                mPrclVisitList.setEmptyView(mEmpty_view, getEmptyViewModel());
                HashMap<String, Object> map = new HashMap<>();
                map.put("search", mSearchText);
                map.put("page", page);
                LogUtils.normal(JsonUtils.gsonString(map));
                RequestBody body = BodyUtils.formAesBody(map);

                // The second argument is true only when no refresh layout started this load, as
                // with search() or a history chip.
                baseAPiFactory(ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).collectionList(body), refreshLayout == null, false, new IHttpCallback() {
                    @Override
                    public void onNext(int statecode, String url, String response) {
                        if (statecode == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(response);
                            if (page == 1) {
                                mVisitListBeans.clear();
                            }

                            // The first successful response swaps the history area for the result
                            // list.
                            llAuto.setVisibility(View.GONE);
                            srlCollection.setVisibility(View.VISIBLE);

                            // Both finish calls are made because either a refresh or a load-more
                            // may be in progress.
                            srlCollection.finishRefresh();
                            srlCollection.finishLoadMore();
                            mVisitListBeans.addAll(JsonUtils.getArray(map, "list"));
                            mAdapter.bindData(mVisitListBeans);
                        } else {
                            srlCollection.finishRefresh();
                            srlCollection.finishLoadMore();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both timeout kinds switch to the timeout empty view; other errors keep
                        // the normal one set before the request.
                        if (e instanceof TimeoutException) {
                            mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                        } else if (e instanceof SocketTimeoutException) {//調用超時異常
                            mPrclVisitList.setEmptyView(mEmpty_view, getTimeOutViewModel());
                        }

                        srlCollection.finishRefresh();
                        srlCollection.finishLoadMore();
                    }

                    @Override
                    public void onCompleted() {
                        srlCollection.finishRefresh();
                        srlCollection.finishLoadMore();
                    }
                });
        }
    }

    // 点击先经 RepeatClickAspect 防重复点击，再执行 onClick_aroundBody0
    @Override
    public void onClick(View v) {
        // Wraps the click in a join point and a BaseSearchActivity$AjcClosure1, so
        // RepeatClickAspect decides whether onClick_aroundBody0 runs; the state order (activity,
        // view, join point) must match the casts in the closure's run.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new BaseSearchActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(BaseSearchActivity activity, View v, JoinPoint joinPoint) {
        // The base class click handling runs first on every click; a static method cannot call
        // super, so it goes through superOnClick.
        activity.superOnClick(v);
        if (v.getId() == R.id.img_del) {
            // Deleting asks for confirmation first, and BaseSearchActivity$7 clears the history
            // only on confirm.
            new ImgTxtDialog(activity.mContext, R.style.dialog, new BaseSearchActivity$7(activity))
                    .setDialogContent(activity.getString(R.string.clear_history_reccord))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setOkText(activity.getString(R.string.ok))
                    .setDialogImg(R.drawable.img_popup_clearrecord)
                    .show();
        }
    }

    private void superOnClick(View v) {
        super.onClick(v);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable be thrown without declaring it; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    final void showHistory() {
        // Without historyText there is no history to show, and saveUtils is never created, so
        // saving stays off as well.
        if (StringUtil.isNotEmpty(historyText)) {
            // Cleared so that repeated calls, such as after clearing history, do not duplicate
            // chips.
            showHistoryList.clear();
            if (saveUtils == null) {
                saveUtils = new SaveUtils(this);
            }
            // Kept in the field for BaseSearchActivity$7, which edits and saves this full,
            // unfiltered list.
            historyList = saveUtils.getHistoryList();
            for (int i = 0; i < historyList.size(); i++) {
                HashMap<String, Object> map = historyList.get(i);
                if (map.containsKey(historyText)) {
                    if (map.get(historyText) instanceof HashMap) {
                        HashMap<String, Object> currMap = (HashMap<String, Object>) map.get(historyText);
                        if (currMap != null) {
                            // Only entries with text for the current quarter id are shown; entries
                            // from other quarters stay stored but hidden.
                            if (currMap.containsKey(AppConfig.getQuarterId())) {
                                showHistoryList.add(map);
                            }
                        }
                    }
                }
            }
            // Old chips are removed before the filtered entries are inflated in list order, newest
            // first, since saveHistory inserts at the front.
            lflAuto.removeAllViews();
            for (int i = 0; i < showHistoryList.size(); i++) {
                HashMap<String, Object> map = showHistoryList.get(i);
                View view = View.inflate(mContext, R.layout.item_history, null);
                TextView textView = view.findViewById(R.id.tv_text);
                if (map.get(historyText) instanceof Map) {
                    Map<String, Object> demo = (Map<String, Object>) map.get(historyText);
                    if (demo != null) {
                        textView.setText(demo.get(AppConfig.getQuarterId()) + "");
                    }
                }
                // Each chip gets its own listener holding its TextView, so a tap searches that
                // chip's text.
                textView.setOnClickListener(new BaseSearchActivity$8(this, textView));
                lflAuto.addView(view);
            }
        }
    }

    /**
     * Refilled from scratch by each showHistory call; its initializer runs at construction, so it
     * exists before prepareActivity.
     */
    private ArrayList<HashMap<String, Object>> showHistoryList = new ArrayList<>();

    /**
     * Subclass hook, run at the end of prepareActivity.
     */
    protected abstract void configView();

    /**
     * Called with historyText at the start of every initData, before the return-or-request branch.
     */
    protected abstract void search(String type);

}
