/*
 * Lists the hospitals a user can pick for a self report, loading them page by page and narrowing
 * them with a filter bar. prepareActivity binds the views, reads cls and report_date_id from the
 * intent, wires up refresh, load-more and empty-view retry, loads page 1, and requests the goods
 * list that the filter bar is built from. Each request merges the screenValue filters into the
 * paging parameters, and the results build up in dataList. Filter changes arrive either from the
 * filter bar callback or as an event posted back from the filter page that onScreenInside opens.
 * Both paths reset to page 1 and reload.
 */
package com.sellevik.p2pscrm.activity.selfReport.write;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.write.adapter.SelfReportSelectHospitalAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description : 自主填报 ， 医院列表
 */
@Route(path = "/p2pscrm/activity/selfReport/write/SelfReportSelectHospital")
public class SelfReportSelectHospitalActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private TextView mTv_crm_top_tips ;
    private LinearLayout mLl_base_top_bg ;
    private View mEmpty_view ;
    private P2PSRecyclerView mPrcl_select_hospital ;
    private SmartRefreshLayout mSmr_crm_select_hospital ;

    /**
     * The page number is 1-based. Load-more raises it before the request, and onError lowers it
     * again so that the same page is retried.
     */
    private int pageNum = 1;
    /**
     * If the intent bundle lacks these keys, Bundle.getString returns null, and null is then sent
     * in the request.
     */
    private String cls = "";
    private String report_date_id = "";

    /**
     * Pages are appended here, and the list is cleared only when a response to a page-1 request
     * arrives.
     */
    private ArrayList<Map<String , Object>> dataList = new ArrayList<>();
    private SelfReportSelectHospitalAdapter mAdapter ;

    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();//产品线等需要 ， 不需要 new一个空的list传进去
    HashMap<String, Object> allData = new HashMap<>();//产品线等需要
    /**
     * functionMap, otherList and goodsList are filled in onScreenInside and handed to the filter
     * page inside allData. The goodsList field holds filter options, not the goods list loaded
     * from the network.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * These are the current filter parameters, merged into every list request and shared with the
     * filter bar.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();

    @Override
    public void prepareActivity() {
        // The order matters: the views are bound before initData uses them for the toolbar and
        // adapter, and cls is read before the first request sends it.
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        initEvent();
        // A null refresh layout marks a load that no pull or scroll gesture started.
        getDataList(null);
        // The filter bar is built only when this goods request answers, in initScreen.
        getGoodsList();
    }

    private void findView(){
        mTv_crm_top_tips = f(R.id.tv_crm_top_tips) ;
        mLl_base_top_bg = f(R.id.ll_base_top_bg) ;
        mEmpty_view = f(R.id.empty_view) ;
        mPrcl_select_hospital = f(R.id.prcl_select_hospital) ;
        mSmr_crm_select_hospital = f(R.id.smr_crm_select_hospital) ;
    }

    private void initData(){
        Bundle bundle = getIntentData();
        // Without a bundle, the toolbar is not set up and cls and report_date_id stay "".
        if (bundle != null){
            cls = bundle.getString("class");
            report_date_id = bundle.getString("report_date_id");
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), "选择"+ IconUtils.getClsForName(cls), mLl_base_top_bg);
        }
        mAdapter = new SelfReportSelectHospitalAdapter(SelfReportSelectHospitalActivity.this);
        mPrcl_select_hospital.setAdapter(mAdapter);
    }

    private void initEvent(){
        mSmr_crm_select_hospital.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum += 1;
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });

        // A retry from the empty view always restarts from page 1.
        mPrcl_select_hospital.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getDataList(null);
            }
        });
    }

    /** 查询医院 列表 */
    private void getDataList(RefreshLayout refreshLayout){
        // The empty view is reset on each request, so a timeout view from an earlier attempt is
        // replaced.
        mPrcl_select_hospital.setEmptyView(mEmpty_view,this.getEmptyViewModel()) ;
        HashMap map = new HashMap();
        map.put("page", pageNum);
        map.put("cls", cls);
        map.put("report_date_id", report_date_id);
        // The filter values are copied after the base parameters, so a filter key such as "cls"
        // would override the activity's own value.
        for (String key : screenValue.keySet()) {
            map.put(key, screenValue.get(key));
        }

        // When a scene is chosen, the generic id keys are dropped and target_id is sent under a
        // key chosen by the scene. For example, scene "1" with target_id "7" sends
        // target_quarter_id=7, while any other scene sends target_department_id=7.
        if (screenValue.containsKey("scene")) {
            map.remove("target_department_id");
            map.remove("target_quarter_id");
            map.remove("quarter_id");
            map.remove("department_id");
            if ("1".equals(screenValue.get("scene"))) {
                map.put("target_quarter_id", screenValue.get("target_id"));
            } else {
                map.put("target_department_id", screenValue.get("target_id"));
            }
        }

        // The form body is built by BodyUtils.formAesBody. refreshLayout is passed through as
        // given, which is null for loads not started by a gesture.
        baseAPiFactory(createObservable(CrmRetrofitService.class).self_report_selectPage(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                // This clear runs before the result code is checked, so a page-1 response with a
                // failing code still empties the list.
                if (pageNum == 1){
                    dataList.clear();
                }
                if (code == 0) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(data);
                    Map<String, Object> statement = JsonUtils.getMap(mapData, "statement");
                    mTv_crm_top_tips.setText(JsonUtils.getMapStr(statement, "text"));

                    // The statement text replaces the top tip, and the new page is appended to the
                    // rows already loaded.
                    ArrayList<Map<String, Object>> page = JsonUtils.getArray(mapData, "page");
                    dataList.addAll(page);
                }
                // The adapter is rebound even when the code is non-zero, so the screen shows the
                // cleared or kept list.
                mAdapter.bindData(dataList, cls, report_date_id);
            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout swaps the empty view to the timeout model; pageNum is left as it is
                // here.
                mPrcl_select_hospital.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                // Page 1 is never lowered, so pageNum stays at 1 or above.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
            }
        });
    }

    private void getGoodsList() {
        // A LinkedHashMap keeps the parameters in insertion order.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("is_report_limit", "1");//上报权限筛选
        map.put("cls", cls);

        new NetData().goodList(SelfReportSelectHospitalActivity.this, null, map, new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int pos, Object obj) {
                // The local list hides the goodsList field of the same name.
                ArrayList<Map<String, Object>> goodsList = (ArrayList<Map<String, Object>>) obj;
                initScreen(goodsList);
            }
        });
    }

    private void initScreen(ArrayList<Map<String, Object>> goodsList) {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // needMap is reached through the class, so this flag is shared state in ScreenData and is
        // set before getScreenData reads it.
        ScreenData.needMap.put("isHaveGoodsAll", true);//产品筛选是否需要"全部"
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("goodsList", goodsList);
        // The goods list is turned into screen entry type 44, and that entry is added to
        // screenList.
        HashMap<String, Object> goods = ScreenData.getScreenData(44, map);
        screenList.add(goods);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        screenOutSideView.putData(allData, screenValue);
        // The filter bar fills the width with weight 1 and wraps its height.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // This event replaces the filters outright, clearing them before copying in the new ones,
        // unlike onScreenSelected, which merges. A null payload keeps the old filters but still
        // reloads page 1.
        if (event.getCode() == EC.CRM.SELF_SELECT_CLIENT_FILTER) {
            HashMap<String, String> val = (HashMap<String, String>) event.getData();
            if (null != val) {
                screenValue.clear();
                screenValue.putAll(val);
                screenOutSideView.onRefresh(allData, screenValue);
            }
            pageNum = 1;
            getDataList(null);
        }

        // A refresh event reloads from page 1 with the current filters.
        if (event.getCode() == EC.CRM.SELF__LIST_REFRESH) {
            pageNum = 1;
            getDataList(null);
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> param) {
        // The new values are merged in, so keys missing from param keep their earlier values. With
        // null selectedData, the list simply reloads with unchanged filters.
        if (null != selectedData) {
            allData.putAll(selectedData);
            screenValue.putAll(param);
        }

        pageNum = 1;
        getDataList(null);
    }

    @Override
    public void onScreenInside() {
        // All filter sections are switched on and allData is packed for the filter page. The
        // event_code passed along is the same code receiveEvent listens for.
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedArea", true);
        otherList.put("scene", "12");
        otherList.put("cls", cls);
        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        allData.put("otherList", otherList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);
        allData.put("goodsList", goodsList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putSerializable("event_code", EC.CRM.SELF_SELECT_CLIENT_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_select_hospital;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registering with the event bus is what lets receiveEvent get the filter and refresh
        // events.
        return true;
    }
}
