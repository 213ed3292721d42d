/*
 * Shows a paged list of sales index progress, grouped either by job (when module_int is "3187000")
 * or by class (any other value). Startup runs as a chain: initData loads the job or class options,
 * the first option becomes the current selection and the toolbar title, and then getGoodLabelList
 * loads product labels before getList fetches the first page and initScreen builds the inline
 * filter bar. Filter values can come from three places: the inline bar through onScreenSelected,
 * the full filter page, and the search page, both of which report back through receiveEvent. All
 * of them write into the fields that getList reads. The page field is shared by refresh, load more
 * and every filter change.
 */
package com.sellevik.p2pscrm.activity.salesData.progress;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.progress.adapter.IndexProgressAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * ARouter path used by navigateTo callers; implementing ScreenSelected lets the inline filter bar
 * report selections back through onScreenSelected.
 */
@Route(path = "/p2pscrm/activity/salesData/progress/IndexProgressActivity")
public class IndexProgressActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private IndexProgressAdapter adapter;
    private SmartRefreshLayout smr_list;
    private P2PSRecyclerView prcl_list;
    private View empty_view;
    private LinearLayout mLlBaseTopBg;
    protected LinearLayout ll_screen_view;
    protected ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Stays "" when no intent bundle arrives, which sends initData down the class branch.
     */
    String module_int = "";
    /**
     * Selected job id, sent to the server instead of cls only in the job module.
     */
    String group_job_id = "";

    String title = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_index_progress;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        // findView must run before initData, because the network callbacks started there use
        // prcl_list, adapter and ll_screen_view.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            title = bundle.getString("title");
            module_int = bundle.getString("module_int");
            // The toolbar is built only when a bundle exists; its first right icon opens the
            // filter page (onToolbarRightClickListener) and its second opens search
            // (onToolbarRight2ClickListener).
            initGeneralToolbar(IconUtils.getTopBgForCls2("-1", 2), title, getString(R.string.icon_screen_white), getString(R.string.icon_search_white), mLlBaseTopBg);
        }
        // The dialog is closed later by endDialog, either in getGoodLabelList's callbacks or in
        // showNoIndexData.
        showDialog(false, "加载中...");
        if ("3187000".equals(module_int)) {
            getJobList();
        } else {
            // The class branch overrides the field default of "2" with "1" and records it, with
            // its label, in screenValue so the filter bar shows it as already chosen.
            index_type = "1";
            screenValue.put("index_type", index_type);
            screenValue.put("index_type_title", "数量指标");
            getClientList();
        }
    }

    /**
     * Runs after the product label request finishes, whether it succeeds or fails, so that filter
     * item 45 carries whatever allGoodsLabelList holds at that moment.
     */
    private void initScreen() {
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        //筛选
        allData.put("from", "index_progress");
        allData.put("screenDataTime", screenDataTime);
        Map<String, Object> item45 = new LinkedHashMap<>();
        item45.put("allGoodsLabelList", allGoodsLabelList);
        // With no labels, the toast text is set, and the label picker shows it instead of an empty
        // choice.
        item45.put("toastStr", allGoodsLabelList.size() == 0 ? "暂无产品标签可选择" : "");
        item45.put("is_mutile", "1");
        HashMap<String, Object> item = ScreenData.getScreenData(45, item45);
        screenList.add(item);

        screenList.add(ScreenData.getScreenData(46));

        allData.put("screenList", screenList);
        //判断是否显示综合筛选
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // putData alone is not enough; onRefresh renders the bar with the current screenValue,
        // including the index_type set in initData.
        screenOutSideView.onRefresh(allData, screenValue);
    }

    /**
     * Filter items shown by the inline bar, in the order they are added in initScreen.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    //筛选数据列表
    private HashMap<String, Object> allData = new HashMap<>();
    //筛选手动选择的结果集
    private HashMap<String, String> screenValue = new HashMap<>();
    private HashMap<String, String> krrpGoodsList = new HashMap<>();
    private HashMap<String, String> goodsList = new HashMap<>();
    /**
     * Passed to the filter bar under "screenDataTime"; nothing in this class fills it.
     */
    private ArrayList<HashMap<String, Object>> screenDataTime = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        empty_view = f(R.id.empty_view);
        smr_list = (SmartRefreshLayout) f(R.id.smr_list);
        prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);
        ll_screen_view = findViewById(R.id.ll_screen_view);
        adapter = new IndexProgressAdapter(this);
        prcl_list.setAdapter(adapter);
        // A row tap hands the detail page the current filter state (start month, label ids, index
        // type, module, title, screenValue) together with the tapped row, so the detail query
        // matches what the list showed.
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map m = (Map) o;
                Bundle bundle = new Bundle();
                bundle.putString("goods_label_ids", goods_label_ids);
                bundle.putString("start_month", start_month);
                bundle.putString("index_type", index_type);
                bundle.putString("module_int", module_int);
                bundle.putString("title", title);
                // The row map is wrapped so that a Bundle can carry it as a Serializable.
                SerializableMap serializableMap = new SerializableMap(m);
                bundle.putSerializable("map", serializableMap);
                bundle.putSerializable("screenValue", screenValue);
                navigateTo("/p2pscrm/activity/salesData/progress/IndexProgressDetailActivity", bundle);
            }
        });
        // Refresh resets page to 1 and load more increments it before fetching. getList clears
        // allList only on page 1, so load more appends to the rows already shown.
        smr_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                getList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList(refreshLayout);
            }
        });
    }


    /**
     * Turns the toolbar title into a dropdown with a down arrow; tapping it opens
     * TitleClickListener's popup of jobs or classes.
     */
    private void setTitleView(String typeName) {
        mTvToolbarTitle.setTextLeft(typeName);
        mTvToolbarTitle.setTextLeftStyle(Typeface.BOLD);
        mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_down_white));
        mTvToolbarTitle.setOnClickListener(new TitleClickListener());
    }

    /**
     * Built lazily on the first title tap and reused afterwards; its options are refilled from
     * mTypePopModels on every tap.
     */
    ListPopup titleListPopup;
    ArrayList<ListPopWindowModel> mTypePopModels = new ArrayList<ListPopWindowModel>();

    private class TitleClickListener implements View.OnClickListener {
        @RepeatClick
        @Override
        public void onClick(View view) {
            // Closes any open inline filter dropdown so that the two popups never show at once.
            if (screenOutSideView != null) {
                screenOutSideView.onDismiss();
            }
            if (titleListPopup == null) {
                titleListPopup = (ListPopup) new XPopup.Builder(IndexProgressActivity.this)
                        .atView(toolbar)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {
                                mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_up_white));
                            }

                            @Override
                            public void onDismiss() {
                                mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_down_white));
                            }
                        })
                        .asCustom(new ListPopup(IndexProgressActivity.this));
            }
            // Options are rebuilt on every tap, and the entry whose id equals the current
            // selection is marked. For example, if group_job_id matches the second job's job_id,
            // only that entry is checked.
            mTypePopModels.clear();
            if ("3187000".equals(module_int)) {
                for (int i = 0; i < jobList.size(); i++) {
                    String id = JsonUtils.getMapStr(jobList.get(i), "job_id");
                    String name = JsonUtils.getMapStr(jobList.get(i), "job_name");
                    mTypePopModels.add(new ListPopWindowModel(name, TextUtils.equals(id, group_job_id), id));
                }
            } else {
                for (int i = 0; i < clsList.size(); i++) {
                    String id = JsonUtils.getMapStr(clsList.get(i), "cls");
                    String name = JsonUtils.getMapStr(clsList.get(i), "cls_name");
                    mTypePopModels.add(new ListPopWindowModel(name, TextUtils.equals(id, cls), id));
                }
            }

            //数据绑定set
            titleListPopup.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    if ("3187000".equals(module_int)) {
                        // The picked id replaces the current grouping; getList reads it on the
                        // next request.
                        group_job_id = bundle.getString("id");
                    } else {
                        cls = bundle.getString("id");
                    }
                    String content = bundle.getString("content");
                    // The toolbar views are looked up again before the new title text is set on
                    // mTvToolbarTitle.
                    LinearLayout ll_toolbar = (LinearLayout) f(R.id.toolbar);
                    toolbar = (Toolbar) ll_toolbar.findViewById(R.id.base_toolbar);
                    mTvToolbarTitle = (IconTextView) ll_toolbar.findViewById(R.id.toolbar_title);
                    mTvToolbarTitle.setTextLeft(content);
                    titleListPopup.dismiss();
                    // A new grouping restarts at page 1 and fetches with no refresh layout,
                    // because no pull gesture started it.
                    page = 1;
                    getList(null);
                }
            });
            titleListPopup.bindData(mTypePopModels);
            titleListPopup.show();
        }
    }

    String cls = "";
    /**
     * Both months default to the current month as "yyyy-MM"; filterData resets them to this on
     * every filter change.
     */
    private String start_month = DayUtils.getCurrDate("yyyy-MM");
    private String end_month = DayUtils.getCurrDate("yyyy-MM");
    private String goods_label_ids = "";//产品标签
    private String department_ids = "";
    /**
     * Default index type, used by the job branch. The class branch and filterData can replace it.
     */
    private String index_type = "2";//指标类型
    int page = 1;
    private String price_unit = "1";

    /**
     * Builds one request from the current field values, so any caller must update page and the
     * filter fields first. Paging, title changes, filter changes and search all end up here.
     */
    final void getList(RefreshLayout refreshLayout) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("index_type", index_type);
        hm.put("page", page);
        hm.put("price_unit", price_unit);
        // Only one grouping key is sent: group_job_id in the job module, cls in all others.
        if ("3187000".equals(module_int)) {
            hm.put("group_job_id", group_job_id);
        } else {
            hm.put("cls", cls);
        }

        hm.put("goods_label_ids", goods_label_ids);
        // The month fields hold year-month text by default, so "-01" sends the first day of that
        // month; "yyyy-MM" becomes "yyyy-MM-01".
        hm.put("start_month", start_month + "-01");
        hm.put("end_month", end_month + "-01");
        hm.put("department_ids", department_ids);
        hm.put("search_text", search_text);
        RequestBody rb = BodyUtils.formAesBody(hm);
        Observable<String> ob = createObservable(CrmRetrofitService.class).sale_quarter_index_getList(rb);
        // Every module uses the quarter index endpoint except "3188000", which the inline comment
        // marks as client index and which uses the client index endpoint.
        if ("3188000".equals(module_int)) {//客户指标
            ob = createObservable(CrmRetrofitService.class).sale_client_index_getList(rb);
        }
        baseAPiFactory(ob, refreshLayout, false, new IHttpCallback2() {

            @Override
            public void onNext(int i, String s, String data) {
                // On page 1 the list is cleared before the result code is checked, so a failed
                // first page (i != 0) leaves the list empty rather than stale.
                if (page == 1) allList.clear();
                if (i == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> tempList = JsonUtils.getArray(map, "list");
                    allList.addAll(tempList);
                }
                // The adapter is rebound only when product labels exist. Otherwise the no-label
                // empty view set in getGoodLabelList stays in place.
                if (allGoodsLabelList.size() > 0) {
                    prcl_list.setEmptyView(empty_view, getEmptyViewModel());
                    adapter.bindData(allList, module_int);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    //产品标签
    private void getGoodLabelList() {
        // An empty form: the label list is requested with no parameters.
        HashMap<String, Object> hm = new HashMap<>();
        RequestBody rb = BodyUtils.formAesBody(hm);

        baseAPiFactory(createObservable(CrmRetrofitService.class).goods_label_getList(rb), false, false, new IHttpCallback() {

            @Override
            public void onNext(int i, String s, String data) {
                if (i == 0) {
                    // The list is replaced only on result code 0; on any other code the previous,
                    // initially empty, list is kept.
                    allGoodsLabelList = JsonUtils.jsonToList(data);
                }
                // The first page is loaded only when at least one label exists; with none, the
                // list shows the no-goods-index message instead.
                if (allGoodsLabelList.size() > 0) {
                    getList(null);
                } else {
                    prcl_list.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_default_noassessment, R.string.no_goods_index_data, R.string.empty));
                }
                // initScreen runs on success and on error alike, so the filter bar is built even
                // when no labels could be loaded.
                initScreen();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed here because onCompleted may not follow an error.
                endDialog();
                prcl_list.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_default_noassessment, R.string.no_goods_index_data, R.string.empty));
                initScreen();
            }

            @Override
            public void onCompleted() {
                endDialog();
            }
        });
    }

    /**
     * Options sent to the filter page: no department picker, but the other section is needed (true
     * means needed).
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    String search_text = "";

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        functionMap.put("isNeedDepartment", false);
        functionMap.put("isNeedOther", true);//false不需要。true 需要
        otherList.put("cls", "");
        otherList.put("scene", "25");
        allData.put("functionMap", functionMap);
        // The current index_type and price_unit are copied into screenValue first, so the filter
        // page opens with them already selected.
        screenValue.put("index_type", index_type);
        screenValue.put("price_unit", price_unit);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.FILE_TYPE_INDEX_FILTER2);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle b = new Bundle();
        b.putInt("class", 0);
        b.putString("title", "");
        b.putString("historyText", "index_pregress");
        b.putInt("event_code", EC.CRM.SEARCH_INDEX);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", b);
    }

    /**
     * Rows from every page loaded so far; page 1 results replace it, and later pages append to it.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    /**
     * Loaded product labels. Their presence gates both the first fetch and the adapter rebind in
     * getList.
     */
    private ArrayList<Map<String, Object>> allGoodsLabelList = new ArrayList<>();

    @Override
    public void onScreenSelected(HashMap<String, Object> screenData, HashMap<String, String> screenValue) {
        page = 1;
        if (screenData != null) {
            this.allData.putAll(screenData);
            this.screenValue.putAll(screenValue);
            filterData(1);
        }
    }

    /**
     * Recomputes every query field from screenValue, and any key that is absent falls back to its
     * default. type 2 also redraws the inline bar with the new values; type 1 does not.
     */
    private void filterData(int type) {
        //筛选数据整合
        start_month = DayUtils.getCurrDate("yyyy-MM");
        end_month = DayUtils.getCurrDate("yyyy-MM");
        if (this.screenValue.containsKey("start_date_time")) {
            start_month = this.screenValue.get("start_date_time");
        }
        if (this.screenValue.containsKey("end_date_time")) {
            end_month = this.screenValue.get("end_date_time");
        }
        goods_label_ids = "";
        if (this.screenValue.containsKey("goods_label_ids")) {
            goods_label_ids = this.screenValue.get("goods_label_ids");
        }
        index_type = "2";
        if (this.screenValue.containsKey("index_type")) {
            index_type = "" + this.screenValue.get("index_type");
        }
        price_unit = "1";
        if (this.screenValue.containsKey("price_unit")) {
            price_unit = "" + this.screenValue.get("price_unit");
        }
        department_ids = "";
        // Department ids are sent only when scene is "2", taken from target_id. For example, scene
        // "2" with target_id "7,9" gives "7,9", while any other scene gives "".
        if (this.screenValue.containsKey("scene")) {
            if ("2".equals("" + this.screenValue.get("scene"))) {
                department_ids = "" + this.screenValue.get("target_id");
            }
        }
        if (type == 2) {
            screenOutSideView.onRefresh(this.allData, this.screenValue);
        }
        //刷新列表数据
        page = 1;
        getList(null);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Unlike onScreenSelected, the filter page's result replaces screenValue entirely (clear,
        // then putAll), so keys it omits fall back to defaults in filterData.
        if (event.getCode() == EC.CRM.FILE_TYPE_INDEX_FILTER2) {
            if (event.getData() != null) {
                HashMap<String, String> newChoose = (HashMap<String, String>) event.getData();
                if (newChoose != null) {
                    screenValue.clear();
                    screenValue.putAll(newChoose);
                    filterData(2);
                }
            }
        }

        if (event.getCode() == EC.CRM.SEARCH_INDEX) {
            // The search text is kept in a field, so it also applies to later paging, title
            // changes and filter changes until the next search.
            search_text = "" + event.getData();
            page = 1;
            getList(null);
        }
    }

    /**
     * Options for the title dropdown. Only one of the two lists is filled, depending on
     * module_int.
     */
    ArrayList<Map<String, Object>> jobList = new ArrayList<>();
    ArrayList<Map<String, Object>> clsList = new ArrayList<>();

    /**
     * Requests the job options with cls "0". The first job becomes the selection and the title,
     * and product labels are loaded next; an empty result or an error shows the no-quarter-index
     * message.
     */
    private void getJobList() {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("cls", "0");
        RequestBody rb = BodyUtils.formAesBody(hm);

        baseAPiFactory(createObservable(BaseRetrofitService.class).getSaleIndexJobConfig(rb), false, false, new IHttpCallback() {
            @Override
            public void onNext(int i, String s, String data) {
                if (i == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    jobList = JsonUtils.getArray(map, "jobList");
                }
                if (jobList.size() > 0) {
                    group_job_id = JsonUtils.getMapStr(jobList.get(0), "job_id");
                    String typeName = JsonUtils.getMapStr(jobList.get(0), "job_name");
                    setTitleView(typeName);
                    getGoodLabelList();
                } else {
                    showNoIndexData(R.string.no_quarter_index_data);
                }
            }

            @Override
            public void onError(Throwable e) {
                showNoIndexData(R.string.no_quarter_index_data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Requests the class options. The first class becomes the selection and the title before
     * product labels are loaded; an empty result or an error shows the no-client-index message.
     */
    private void getClientList() {
        HashMap<String, Object> hm = new HashMap<>();
        RequestBody rb = BodyUtils.formAesBody(hm);

        baseAPiFactory(createObservable(CrmRetrofitService.class).getClsConfig(rb), false, false, new IHttpCallback() {
            @Override
            public void onNext(int i, String s, String data) {
                if (i == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    clsList = JsonUtils.getArray(map, "cls");
                }
                if (clsList.size() > 0) {
                    cls = JsonUtils.getMapStr(clsList.get(0), "cls");
                    String typeName = JsonUtils.getMapStr(clsList.get(0), "cls_name");
                    setTitleView(typeName);
                    getGoodLabelList();
                } else {
                    int emptyText = R.string.no_client_index_data;
                    // In the job module the empty text switches to the quarter-index message; any
                    // other module keeps the client-index text.
                    if ("3187000".equals(module_int)) {
                        emptyText = R.string.no_quarter_index_data;
                    }
                    showNoIndexData(emptyText);
                }
            }

            @Override
            public void onError(Throwable e) {
                showNoIndexData(R.string.no_client_index_data);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /** No job or class to group by: the filter bar is hidden and the list shows emptyText. */
    private void showNoIndexData(int emptyText) {
        ll_screen_view.setVisibility(View.GONE);
        prcl_list.setEmptyView(empty_view, getOtherViewModel(R.drawable.img_default_noassessment, emptyText, R.string.empty));
        // The adapter is told to refresh so that the empty view set above is shown.
        adapter.notifyDataChanged();
        // The loading dialog is closed here because getGoodLabelList, which normally closes it,
        // never runs on this path.
        endDialog();
    }

    @Override
    public void onScreenInside() {

    }
}
