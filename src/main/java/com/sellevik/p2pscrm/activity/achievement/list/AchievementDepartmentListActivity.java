/*
 * Shows a per-department sales-achievement list for one month, one goods selection and an optional
 * target department, loaded from the CRM service. prepareActivity sets up the views, toolbar,
 * adapter and inline filter bar, then runs a first fetch. getListData builds its request from
 * shared filter fields (month_date, target_department_id, goods_ids, is_all) and binds the rows it
 * gets back. Filter changes come from two places, and each updates those fields and fetches again:
 * onScreenSelected from the inline ScreenOutSideView, and receiveEvent from the full filter page
 * that onScreenInside opens. Tapping a row opens the department detail page with the current
 * filter state.
 */
package com.sellevik.p2pscrm.activity.achievement.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementDepartmentListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * p2pscrm 部门业绩达成
 */
@Route(path = "/p2pscrm/activity/achievement/list/AchievementDepartmentListActivity")
public class AchievementDepartmentListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private String title;
    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_achievement_dep_list;
    private SmartRefreshLayout mSrl_crm_achievement_dep;
    private View mEmpty_view;
    private AchievementDepartmentListAdapter mListAdapter;

    /**
     * Config lists handed to ScreenOutSideView through allData; the same list objects are stored,
     * so later changes to them reach the filter view.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> krrpGoodsList = new ArrayList<>();

    /**
     * Filter configuration shared with the inline filter bar and the full filter page; both paths
     * add keys to it in place and never replace it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter selections as strings; passed to the filter bar, the filter page and the
     * detail page, so it must stay in sync with the fields below.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * An empty value sends no department restriction; it is set only by the full filter page when
     * scene is "2".
     */
    private String target_department_id = "";
    private String goods_ids = "";
    /**
     * "1" means all goods; "0" means goods_ids limits the result. See onScreenSelected for how it
     * is chosen.
     */
    private String is_all = "1";
    private String money_unit_title = "元";

    /**
     * Year and month default to the current period and are forwarded to the detail page;
     * month_date is the value actually sent to the list request.
     */
    private String year = TimeUtils.getCurrentYear() + "";
    private String month = TimeUtils.getCurrentMonthStr() + "";
    private String month_date = DayUtils.getCurrDate_01();
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;

    /**
     * Options for the goods picker on the full filter page, filled in onScreenInside.
     */
    private HashMap<String, Object> goodsList = new HashMap<String, Object>();
    // 用于控制哪些功能在筛选项中展示
    private HashMap<String, Boolean> functionMap = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_achievement_dep_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The order matters: the toolbar needs the top-bar view from findView, and getListData binds
     * to the adapter that initEvent creates.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        initScreenView();
        getListData(null);
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);

        mPrcl_achievement_dep_list = f(R.id.prcl_achievement_dep_list);
        mSrl_crm_achievement_dep = f(R.id.srl_crm_achievement_dep);

        mEmpty_view = f(R.id.empty_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            title = bundle.getString("title");

            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);

        }
    }

    private void initEvent() {
        mListAdapter = new AchievementDepartmentListAdapter(this);
        mPrcl_achievement_dep_list.setAdapter(mListAdapter);

        // The list loads in a single request with no paging, so pull-to-refresh and load-more are
        // turned off.
        mSrl_crm_achievement_dep.setEnableRefresh(false);
        mSrl_crm_achievement_dep.setEnableLoadMore(false);

        // The empty-view button retries the fetch with the current filters.
        mPrcl_achievement_dep_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getListData(null);
            }
        });

        // 点击进入对应部门 业绩详情页面
        mListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Map<String, Object> objectMap = (Map<String, Object>) item;
                Bundle bundle = new Bundle();
                bundle.putString("title", title + "详情");
                bundle.putString("year", year);
                bundle.putString("month", month);
                bundle.putString("goods_ids", goods_ids);
                // Passes the current filters and the tapped row map so the detail page can show
                // the same scope.
                bundle.putSerializable("screenValue", screenValue);
                bundle.putString("is_all", is_all);
                bundle.putSerializable("map", new SerializableMap(objectMap));

                navigateTo("/p2pscrm/activity/achievement/detail/AchievementDepartmentActivity", bundle);
            }
        });
    }

    private void initScreenView() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        screenList.add(ScreenData.getScreenData(27));
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("krrpGoodsList", krrpGoodsList);
        allData.put("krrpGoodsListType", "achievement");
        allData.put("screenDoubleList", screenDoubleList);
        // A LinkedTreeMap keeps the key order; the year picker covers 2018 through next year.
        Map<String, Object> screenDoubleListMap = new LinkedTreeMap<>();
        screenDoubleListMap.put("start_year", 2018);
        screenDoubleListMap.put("end_year", TimeUtils.getCurrentYear() + 1);
        allData.put("screenDoubleListMap", screenDoubleListMap);
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);

        /* 在代码中设置权重 */
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 获取列表数据
     *
     * @param srl_crm_achievement_dep
     */
    private void getListData(final RefreshLayout srl_crm_achievement_dep) {
        // Resets the empty view to the normal model before each request, so a timeout view left by
        // an earlier call is replaced.
        mPrcl_achievement_dep_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("month_date", month_date);
        paramsMap.put("target_department_id", target_department_id);
        paramsMap.put("goods_ids", goods_ids);
        paramsMap.put("is_all", is_all);

        // Parameters are AES form-encoded by BodyUtils; every caller here passes a null refresh
        // layout.
        baseAPiFactory(createObservable(CrmRetrofitService.class).saleDepartmentPage(BodyUtils.formAesBody(paramsMap)), srl_crm_achievement_dep, false,
                new IHttpCallback2() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        // A non-zero code shows the server message and binds an empty list, which
                        // clears the rows from the previous filter.
                        ArrayList<Map<String, Object>> listData = new ArrayList<>();
                        if (code == 0) {
                            listData = JsonUtils.jsonToList(data);
                        } else {
                            ToastUtils.normal(msg);
                        }

                        // The unit is set before bindData so the rows render with the currently
                        // chosen money unit.
                        mListAdapter.setMoneyUnit(money_unit_title);

                        mListAdapter.bindData(listData);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onTimeOut(Throwable e) {
                        // A timeout only swaps in the timeout empty view; any rows already bound
                        // stay.
                        mPrcl_achievement_dep_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                    }
                });
    }


    /**
     * Merges the inline selections into the shared maps rather than replacing them, and leaves
     * target_department_id as it was.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> data, HashMap<String, String> screenMap) {
        if (data != null) {
            allData.putAll(data);
            screenValue.putAll(screenMap);
        }

        // is_all is "1" when there is no goods_id, when select_level is empty, or when level "1"
        // has the title "全部"; otherwise it is "0". For example, select_level "2" with goods_id
        // "5,7" gives is_all "0" and goods_ids "5,7".
        goods_ids = "";
        if (screenMap.containsKey("goods_id")) {
            String title = screenMap.get("categories_id_title");
            String select_level = screenMap.get("select_level");
            if ("1".equals(select_level) && "全部".equals(title)) {
                is_all = "1";
            } else if (StringUtil.isEmpty(select_level)) {
                is_all = "1";
            } else {
                is_all = "0";
            }

            goods_ids = screenMap.get("goods_id");
        } else {
            is_all = "1";
        }

        // month_date is built as year + "-" + month + "-01", the first day of the chosen month.
        if (screenMap.containsKey("month")) {
            year = screenMap.get("year");
            month = screenMap.get("month");

            month_date = year + "-" + month + "-01";
        }
        // The display unit comes from the money_unit_title key; only its presence under money_unit
        // is tested.
        if (screenMap.containsKey("money_unit")) {
            money_unit_title = screenMap.get("money_unit_title");
        }

        getListData(null);
    }

    /**
     * Builds the options for the full filter page: the department choice is hidden, goods
     * selection is shown with multi-select and an "all" entry, and the event code tells the page
     * which event to post back.
     */
    @Override
    public void onScreenInside() {
        goodsList.put("goods_type", "2");
        goodsList.put("index_type", "1");
        functionMap.put("isNeedDepartment", false);
        functionMap.put("krrpIsNeedGoods", true);

        allData.put("krrpGoodsListType", "achievement");

        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        allData.put("goodsList", goodsList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.ACHIEVEMENT_DEP_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * Handles the result posted by the full filter page under ACHIEVEMENT_DEP_FILTER and then
     * fetches again.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();
        if (code == EC.CRM.ACHIEVEMENT_DEP_FILTER) {
            Object eventData = event.getData();
            if (eventData != null) {
                HashMap<String, Object> screenMap = (HashMap<String, Object>) eventData;
                if (screenMap != null) {
                    // Unlike onScreenSelected, this replaces all selections, so keys the page no
                    // longer returns are dropped.
                    screenValue.clear();
                    screenValue.putAll((Map<? extends String, ? extends String>) (Map<String, ?>) screenMap);

                    // Refreshes the inline filter bar so it shows the selections made on the full
                    // page.
                    screenOutSideView.onRefresh(allData, screenValue);

                    goods_ids = "";
                    if (screenValue.containsKey("goods_id")) {
                        String title = screenValue.get("categories_id_title");
                        String select_level = screenValue.get("select_level");
                        if ("1".equals(select_level) && "全部".equals(title)) {
                            is_all = "1";
                        } else if (StringUtil.isEmpty(select_level)) {
                            is_all = "1";
                        } else {
                            is_all = "0";
                        }

                        goods_ids = screenValue.get("goods_id");
                    } else {
                        is_all = "1";
                    }

                    // The department target applies only for scene "2", read from target_id; any
                    // other scene clears it.
                    target_department_id = "";
                    if (screenValue.containsKey("scene")) {
                        if ("2".equals(screenValue.get("scene"))) {
                            target_department_id = screenValue.get("target_id");
                        }
                    }
                    // The money unit is not read on this path, so money_unit_title keeps its
                    // earlier value.
                    if (screenValue.containsKey("month")) {
                        year = screenValue.get("year");
                        month = screenValue.get("month");

                        month_date = year + "-" + month + "-01";
                    }
                    getListData(null);
                }
            }
        }
    }
}
