/*
 * Lists service-provider admission records page by page, with filtering, keyword search and an add
 * action in the toolbar. prepareActivity sets up the views, toolbar, adapter and filter bar in
 * that order, then loads page 1. Filter values live in screenValue, which is updated both by the
 * inline filter bar through onScreenSelected and by the full filter screen, whose result arrives
 * in receiveEvent. Every change resets pageNum to 1 and calls getListData, which sends the page,
 * screenValue and the target department or quarter id. Each response decides whether the add
 * button is shown, and a list-refresh event reloads the first page.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.serviceAllow.list.adapter.ServiceAllowListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 列表页，准入
 */
@Route(path = "/p2pscrm/activity/serviceAllow/list/ServiceAllowList")
public class ServiceAllowListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private P2PSRecyclerView mPrcl_crm_service_allow;
    private SmartRefreshLayout mSmr_crm_service_allow;
    private ServiceAllowListAdapter mAllowListAdapter;
    private LinearLayout mLl_base_top_bg;
    /**
     * The page to request next; it is set to 1 by every refresh, filter change or refresh event,
     * and the matching response then replaces dataList.
     */
    private int pageNum = 1;
    private View mEmpty_view;
    /**
     * Rows gathered across pages and rebound to the adapter after each response.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private String mTitle;   //活动标题
    /**
     * Set from screenValue's target_id when the filter screen returns scene "2"; otherwise it is
     * empty.
     */
    private String target_department_id = "";
    /**
     * Set from screenValue's target_id when the filter screen returns scene "1"; otherwise it is
     * empty.
     */
    private String target_quarter_id = "";
    /**
     * The only entry in the add pop-up; initAddBtnPop returns early if this is null.
     */
    private String[] popList = {"新增服务商准入"};

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> self_goods_id = new ArrayList<>();
    /**
     * Holds screenList, the region list and the goods list; it is given to the inline filter bar,
     * and, with functionMap and screenValue added, to the full filter screen.
     */
    HashMap<String, Object> allData = new HashMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run first because initData's toolbar setup uses mLl_base_top_bg, and
        // initScreen must run before any filter event because receiveEvent calls
        // screenOutSideView.
        this.findView();
        this.initData();
        this.initEvent();
        initScreen();
        getListData(null);
    }

    private void findView() {
        mPrcl_crm_service_allow = (P2PSRecyclerView) f(R.id.prcl_crm_service_allow);
        mSmr_crm_service_allow = (SmartRefreshLayout) f(R.id.smr_crm_service_allow);
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (null != bundle) {
            // Without a bundle, mTitle stays null and the toolbar gets a null title.
            mTitle = bundle.getString("title");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(9, 3), mTitle, getString(R.string.icon_more_function), getString(R.string.icon_search_white), mLl_base_top_bg);
        // Stays hidden until a response reports isHave as "1".
        mTvRightButton.setVisibility(View.GONE);
    }

    private void initEvent() {
        mAllowListAdapter = new ServiceAllowListAdapter(this);
        mPrcl_crm_service_allow.setAdapter(mAllowListAdapter);
        mAllowListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Map<String, Object> allowInfo = (Map<String, Object>) o;
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", new SerializableMap(allowInfo));
                navigateTo("/p2pscrm/activity/serviceAllow/detail/ServiceAllowFill", bundle);
            }
        });

        mSmr_crm_service_allow.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so load-more fetches the next page, while refresh
                // sets it back to 1.
                pageNum++;
                getListData(refreshLayout);     /*服务商准入列表请求*/
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout);     /*服务商准入列表请求*/
            }
        });

    }

    /**
     * 服务商准入
     *
     * @param refreshLayout
     */
    private void getListData(RefreshLayout refreshLayout) {
        // Resets to the normal empty model on each request, replacing any earlier timeout model.
        mPrcl_crm_service_allow.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        // screenValue is created when the activity is constructed, even though it is declared
        // further down, so every current filter value is sent.
        if (screenValue != null) {
            map.putAll(screenValue);
        }
        // The search text is always empty here; keyword search happens on the separate search
        // screen.
        map.put("search_text", "");
        // These are put after putAll, so the two ids replace any entries of the same name that
        // came from screenValue.
        map.put("target_department_id", target_department_id);
        map.put("target_quarter_id", target_quarter_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).business_entry_page(body), refreshLayout, true, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String json) {
                // Page 1 clears old rows before the code is checked, so a failed first page shows
                // an empty list.
                if (pageNum == 1) {
                    dataList.clear();
                }
                if (code == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(json);
                    String isHave = "" + dataMap.get("isHave");
                    /*isHave为1 有新增按钮*/
                    mTvRightButton.setVisibility("1".equals(isHave) ? View.VISIBLE : View.GONE);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(dataMap, "list");
                    dataList.addAll(goods_list);
                }
                mAllowListAdapter.bindData(dataList);
            }

            @Override
            public void onTimeOut(Throwable e) {
                mPrcl_crm_service_allow.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void initAddBtnPop(View v) {
        // Guard so that no pop-up is built without entries.
        if (null == popList) {
            return;
        }
        PopWindowUtils.setAddPop(this, popList, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The add screen is given "title", so the pop-up's pop_title is copied under that
                // key.
                bundle.putString("title", bundle.getString("pop_title"));
                navigateTo("/p2pscrm/activity/serviceAllow/add/AddServiceAllow", bundle);
            }
        });
    }

    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        // ScreenData.needMap is static, and this flag is set before the two screen entries are
        // fetched.
        ScreenData.needMap.put("isHaveGoodsAll", true);
        HashMap<String, Object> data = ScreenData.getScreenData(2);
        screenList.add(data);
        HashMap<String, Object> itemTime = ScreenData.getScreenData(25);
        screenList.add(itemTime);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        // The activity registers as listener before the data goes in, so selections in the bar
        // reach onScreenSelected.
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        allData.put("self_goods_id", self_goods_id);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void onToolbarRight2ClickListener(View tv) {
        super.onToolbarRight2ClickListener(tv);
        /*搜索*/
        Bundle bundle = new Bundle();
        // The search screen's search method only loads results for the "service_allow" type
        // string.
        bundle.putInt("class", 9);
        bundle.putString("title", mTitle);
        bundle.putString("historyText", "service_allow");
        navigateTo("/p2pscrm/activity/serviceAllow/list/SearchServiceAllowList", bundle);
    }

    @Override
    protected void onToolbarRightClickListener(View tv) {
        super.onToolbarRightClickListener(tv);
        /*新增*/
        initAddBtnPop(tv);
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.SERVICE_ALLOW_LIST_REFRESH) {
            // Reloads from page 1 so the list is rebuilt from scratch instead of appended to.
            pageNum = 1;
            getListData(null);
        }
        if (event.getCode() == EC.CRM.SERVICE_ALLOW_FILTER) {
            // Unchecked cast: the event data must be a HashMap of String to String.
            HashMap<String, String> filterValue = (HashMap<String, String>) event.getData();
            // Replaces rather than merges: values chosen on the filter screen fully replace the
            // earlier ones.
            screenValue.clear();
            screenValue.putAll(filterValue);
            // Both ids are cleared first, so a filter without a scene sends empty ids; e.g. scene
            // "2" with target_id "15" gives department "15" and quarter "".
            target_department_id = "";
            target_quarter_id = "";
            if (screenValue.containsKey("scene")) {
                String scene = screenValue.get("scene");
                if ("1".equals(scene)) {
                    target_quarter_id = screenValue.get("target_id");
                }
                if ("2".equals(scene)) {
                    target_department_id = screenValue.get("target_id");
                }
            }
            // An empty filter gets the placeholder title back; because screenValue is sent whole,
            // that entry also goes into the next request.
            if (screenValue.isEmpty()) {
                screenValue.put("pcititle", "地区筛选");
            } else {
                screenValue.remove("pcititle");
            }
            // The filter bar is redrawn with the new values before the list reloads.
            screenOutSideView.onRefresh(allData, screenValue);
            pageNum = 1;
            getListData(null);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_service_arrow_list;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenList2, HashMap<String, String> screenValue2) {
        // When screenList2 is null nothing is merged, but the list still reloads page 1.
        if (null != screenList2) {
            allData.putAll(screenList2);
            // Choosing "全部" for goods clears goods_id, so the request does not filter by product.
            if (screenValue2.containsKey("goods_id_title") && "全部".equals("" + screenValue2.get("goods_id_title"))) {
                screenValue2.put("goods_id", "");
            }
            // Merges into screenValue, unlike the filter-screen result, which replaces it.
            screenValue.putAll(screenValue2);
        }

        pageNum = 1;
        getListData(null);
    }

    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    public void onScreenInside() {
        // Both maps are put into allData on every open, so the filter screen always gets the
        // current values.
        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        // receiveEvent handles events carrying this code and applies them as the new filter.
        bundle.putInt("event_code", EC.CRM.SERVICE_ALLOW_FILTER);
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }
}
