/*
 * Shows a paged, filterable list of prescription records fetched from a CRM service, and lets the
 * user open a record or create a new one. prepareActivity wires the views, toolbar and filter bar,
 * then loads page 1. Refresh, load-more, the empty-view button, filter changes and search or
 * refresh events each reset or advance page and call getListData. Filter state lives in
 * screenValue and allData, which are handed to ScreenOutSideView and the filter screen;
 * getListData turns screenValue into request fields. Results collect in allDataList, which is
 * cleared when a page-1 response arrives and rebound to the adapter after every response.
 */
package com.sellevik.p2pscrm.activity.prescription.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.prescription.list.adapter.PrescriptionListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/prescription/list/PrescriptionListActivity")
public class PrescriptionListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout ll_screen_view;
    private SmartRefreshLayout smr_list;
    private P2PSRecyclerView prcl_list;
    private View empty_view;
    /**
     * Filter-bar entries, rebuilt by initScreen and stored in allData under "screenList" for
     * ScreenOutSideView.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    private PrescriptionListAdapter adapter;

    /**
     * otherList and goodsList are filled in onScreenInside and packed into allData for the full
     * filter screen.
     */
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Chosen filter values keyed by filter name; getListData reads flow_appeal_date, goods_id,
     * status, channel_id, scene and target_id from it.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    private String search_text = ""; //搜索内容

    /**
     * One-based page number: onLoadMore increments it, and every other trigger resets it to 1,
     * which also makes onNext clear the accumulated list.
     */
    private int page = 1;
    /**
     * 所有的列表数据
     */
    private ArrayList<Map<String, Object>> allDataList = new ArrayList<>();

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_prescription_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(PrescriptionListActivity.this,true);
        // findView must run before initScreen and getListData, because both rely on the adapter,
        // list and empty view it sets up.
        findView();
        initData();
        initScreen();
        getListData(null);
    }

    private void findView() {
        smr_list = (SmartRefreshLayout) f(R.id.smr_list);
        prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);
        empty_view = f(R.id.empty_view);

        adapter = new PrescriptionListAdapter(this);
        prcl_list.setAdapter(adapter);

        smr_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the next page is fetched and appended
                // to allDataList rather than replacing it.
                page++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getListData(refreshLayout);
            }
        });

        prcl_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle data) {
                page = 1;
                getListData(null);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                Bundle bundle = new Bundle();
                // The adapter hands over the tapped row's map, which is wrapped in SerializableMap
                // so it can travel in the Bundle to the detail screen.
                Map<String, Object> map = (Map<String, Object>) object;
                bundle.putSerializable("map", new SerializableMap(map));
                bundle.putString("title", "处方单详情");
                navigateTo("/p2pscrm/activity/prescription/detail/PrescriptionDetailActivity", bundle);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // The title falls back to "处方单" when absent; with no intent bundle at all the toolbar
            // is not set up here.
            String title = bundle.getString("title", "处方单");
            initGeneralToolbar(IconUtils.getTopBgForCls(2,0), title,
                    "", getString(R.string.icon_search_white), (LinearLayout) f(R.id.ll_base_top_bg));
        }
    }

    private void initScreen() {
        ll_screen_view = (LinearLayout) f(R.id.ll_screen_view);
        // Clearing the container and screenList first keeps a repeated call from duplicating
        // filter entries.
        ll_screen_view.removeAllViews();
        screenList.clear();

        //日期
        ScreenData.needMap.put("start_date", TimeUtils.getFirstDay());
        ScreenData.needMap.put("end_date", TimeUtils.getLastDay());
        ScreenData.needMap.put("rang_date_scene", "9");
        // The default date range and scene are put into the static ScreenData.needMap just before
        // getScreenData(40) is called; the project options are put there the same way before
        // getScreenData(2).
        HashMap<String, Object> screenData = ScreenData.getScreenData(40);
        screenList.add(screenData);

        //项目
        ScreenData.needMap.put("isSingle", true);
        ScreenData.needMap.put("isHaveGoodsAll", true);
        ScreenData.needMap.put("goods_type", "1");
        HashMap<String, Object> screenDataProject = ScreenData.getScreenData(2);
        screenList.add(screenDataProject);

        HashMap<String, Object> screenDataSpecialCls = ScreenData.getScreenData(43);
        screenList.add(screenDataSpecialCls);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(PrescriptionListActivity.this);
        // screenList has to be in allData before putData and onRefresh hand allData to the filter
        // view.
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        screenOutSideView.onRefresh(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void getListData(final RefreshLayout refreshLayout) {
        // Resets the empty view to its normal model before each request, so a timeout view from an
        // earlier call does not linger.
        prcl_list.setEmptyView(empty_view, getEmptyViewModel());
        String start_date = TimeUtils.getFirstDay();
        String end_date = TimeUtils.getLastDay();
        // A value such as "A~B" splits into start_date A and end_date B; a value without "~"
        // leaves the current-period defaults from TimeUtils in place.
        if (screenValue.containsKey("flow_appeal_date")) {
            String time = screenValue.get("flow_appeal_date");
            if (time.contains("~")) {
                String[] strings = time.split("~");
                start_date = strings[0];
                end_date = strings[1];
            }
        }
        String goods = "";
        if (screenValue.containsKey("goods_id")) {
            goods = screenValue.get("goods_id");
        }
        String status = "";
        if (screenValue.containsKey("status")) {
            status = screenValue.get("status");
        }
        String channelId = "";
        if (screenValue.containsKey("channel_id")) {
            channelId = screenValue.get("channel_id");
        }
        String funtion = "";
        String department = "";
        // scene selects which request field target_id fills: scene "1" with target_id "7" sends
        // target_quarter_id "7" and an empty target_department_id, and any other scene sends the
        // reverse.
        if (screenValue.containsKey("scene")) {
            if ("1".equals(screenValue.get("scene"))) {
                funtion = screenValue.get("target_id");
            } else {
                department = screenValue.get("target_id");
            }
        }

        // Filters that were never chosen go out as empty strings rather than being left out.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("search_text", search_text);
        map.put("status", status);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("goods_id", goods);
        map.put("channel_id", channelId);
        map.put("target_quarter_id", funtion);
        map.put("target_department_id", department);

        // The parameter map is packed with BodyUtils.formAesBody; the refresh layout, when given,
        // is passed along with the request.
        baseAPiFactory(
                createObservable(CrmRetrofitService.class).prescriptionList(BodyUtils.formAesBody(map))
                , refreshLayout, false
                , new IHttpCallback2() {

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onTimeOut(Throwable e) {
                        // On timeout the list shows the timeout empty view instead of the normal
                        // one.
                        prcl_list.setEmptyView(empty_view, getTimeOutViewModel());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(int code, String msg, String result) {
                        // The list is cleared on any page-1 response, even a failed one, so a
                        // non-zero code on page 1 leaves the list empty.
                        if (page == 1) {
                            allDataList.clear();
                        }
                        if (code == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(result);
                            Map<String, Object> list = JsonUtils.getMap(map, "list");

                            // The toolbar's right button, which opens the create popup, is shown
                            // only when can_add is "1".
                            String canAdd = JsonUtils.getMapStr(map, "can_add");
                            if ("1".equals(canAdd)) {
                                mTvRightButton.setText(getString(R.string.icon_more_function));
                                mTvRightButton.setVisibility(View.VISIBLE);
                            } else {
                                mTvRightButton.setText("");
                                mTvRightButton.setVisibility(View.GONE);
                            }
                            // Rows sit in a nested "list" inside the response's "list" object and
                            // are appended after any rows from earlier pages.
                            ArrayList<Map<String, Object>> data = JsonUtils.getArray(list, "list");
                            allDataList.addAll(data);
                        }
                        // Rebinding happens after every response, including non-zero codes, so the
                        // adapter always reflects allDataList.
                        adapter.bindData(allDataList);

                    }
                }
        );
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Reachable only while the right button is visible, that is after a response with can_add
        // "1".
        initAddBtnPop(v);
    }

    private void initAddBtnPop(View v) {
        String[] str = {"新建"};
        PopWindowUtils.setAddPop(PrescriptionListActivity.this, str, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle data) {
                // The popup's single entry is matched by its pop_title, and the same Bundle is
                // forwarded to the create screen with a new title.
                if (str[0].equals(data.getString("pop_title"))) {
                    //创建
                    data.putString("title", "上传处方单");
                    navigateTo("/p2pscrm/activity/prescription/create/CreatePrescriptionActivity", data);
                }
            }
        });
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The activity adopts the view's map objects, so later in-place updates in receiveEvent
        // act on these shared instances.
        this.allData = allData;
        this.screenValue = screenValue;
        page = 1;
        getListData(null);
    }

    @Override
    public void onScreenInside() {
        // These flags and option maps describe the full filter screen; they are packed into
        // allData together with the current screenValue before navigating.
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedOther", true);

        otherList.put("cls", "5");
        otherList.put("scene", "23");

        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", true);

        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);
        allData.put("goodsList", goodsList);
        //跳转筛选
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The filter screen's choices come back as a FILTER event that receiveEvent handles.
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle bundle = new Bundle();
        // This is the same code that receiveEvent listens for to take the search text and reload.
        bundle.putInt("event_code", EC.CRM.CHAIN_HEAD_SEARCH);
        bundle.putInt("class", StringUtil.parseInt("5"));
        bundle.putString("historyText", "CHAIN_HEAD_SEARCH");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> map = (HashMap<String, String>) event.getData();
                if (map != null) {
                    // Updating screenValue in place keeps the map object shared with allData and
                    // the filter view, which onRefresh then redraws.
                    screenValue.clear();
                    screenValue.putAll(map);
                    screenOutSideView.onRefresh(allData, screenValue);
                    page = 1;
                    getListData(null);
                }

            }

        }

        if (event.getCode() == EC.CRM.CHAIN_HEAD_SEARCH) {
            // String concatenation turns whatever payload arrives into its string form before it
            // becomes search_text.
            search_text = "" + event.getData();
            page = 1;
            getListData(null);

        }

        // An external refresh request reloads the list from page 1 with the current filters and
        // search text.
        if (event.getCode() == EC.CRM.SELECT_PATIENT_LIST_REFRESH) {
            page = 1;
            getListData(null);
        }
    }
}
