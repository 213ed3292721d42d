/*
 * Department sales-index list: it posts the current filters to the department list endpoint, shows
 * the rows through DepartmentIndexAdapter and opens a detail page for a tapped row. Filters arrive
 * by two paths that rewrite the same fields and then refetch from page 1. onScreenSelected handles
 * the inline filter bar. receiveEvent handles events carrying the code that the toolbar button
 * passes to the filter page. salesIndexByDepartmentList reads only those fields plus screenValue,
 * so any new filter must set them before calling it.
 */
package com.sellevik.p2pscrm.activity.salesData.index;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.activity.salesData.adapter.index.DepartmentIndexAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 销售指标  部门指标
 */
@Route(path = "/p2pscrm/activity/salesData/index/DepartmentIndex")
public class DepartmentIndexActivity extends BaseSalesListActivity {


    /**
     * Page number; every filter change resets it to 1, and a response while it is 1 replaces the
     * list instead of appending to it.
     */
    private int page = 1;

    /**
     * Both dates start at the current month in yyyy-MM form and change only when a filter result
     * carries start_date_time or end_date_time.
     */
    private String start_date = DayUtils.getCurrDate("yyyy-MM");//一定有，有默认值
    private String end_date = DayUtils.getCurrDate("yyyy-MM");//一定有，有默认值
    private String goods_id = "";
    private String goods_id_title = "";
    private String categories_id = "";
    /**
     * Set only in receiveEvent, when scene is "2"; together with department_label_id it decides
     * whether the adapter treats the first row as a total.
     */
    private String target_department_id = "";
    private String department_label_id = "";//与部门id 二选一
    private String search_text = "";
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";

    /**
     * Rows from every response since the last page-1 request, rebound to the adapter in full each
     * time.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    private DepartmentIndexAdapter mAdapter;

    @Override
    protected void configView() {
    }

    @Override
    protected void onActivity() {
        initEvent();

        salesIndexByDepartmentList();
    }

    /**
     * Filled on each toolbar click and sent to the filter page inside allData; entries are added
     * on every click and never removed.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();

    /**
     * These two maps are declared here and are separate from the base class's private allData and
     * screenValue that initScreen gave to the filter bar; receiveEvent later passes these ones to
     * screenOutSideView.onRefresh.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    private void initEvent() {
        // With pull-refresh and load-more switched off, gestures do not trigger the listener
        // below, so page only moves through the other paths that reset it to 1.
        mSmr_crm_sales_department.setEnableLoadMore(false);
        mSmr_crm_sales_department.setEnableRefresh(false);
        mSmr_crm_sales_department.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                salesIndexByDepartmentList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                salesIndexByDepartmentList();
            }
        });
        // Retry from the empty view starts again at page 1.
        mPrcl_crm_sales_data.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int resId, @NonNull Bundle data) {
                page = 1;
                salesIndexByDepartmentList();
            }
        });
        mAdapter = new DepartmentIndexAdapter(this);
        // Unit type starts as "1"; receiveEvent replaces it with the unit_type picked on the
        // filter page.
        mAdapter.setMoneyType("1", index_type + "", mCls);
        mPrcl_crm_sales_data.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int resId, Object bean) {
                // Rows are maps parsed from the JSON list; a missing key becomes the text "null"
                // through the + "" concatenation below.
                Map<String, Object> map = (Map<String, Object>) bean;
                Bundle data = new Bundle();
                data.putString("title", mTitle + "详情");
                data.putString("index_type", index_type + "");
                data.putString("realname", map.get("realname") + "");
                data.putString("quarter_name", map.get("quarter_name") + "");
                data.putString("department_id", map.get("department_id") + "");
                data.putString("client_id", map.get("client_id") + "");
                data.putString("client_name", map.get("name") + "");
                // Year is the part of start_date before the first dash, that is the yyyy part of a
                // yyyy-MM value.
                data.putString("year", start_date.split("-")[0] + "");
                data.putString("goods_id", goods_id);
                data.putString("categories_id", categories_id);
                data.putString("goods_id_title", goods_id_title);
                // The whole current filter map goes to the detail page, with from marking this
                // page as the source.
                data.putSerializable("screenValue", screenValue);
                data.putString("class", mCls);
                data.putString("from", DEPARTMENT_INDEX);
                navigateTo("/p2pscrm/activity/salesData/detail/SalesDataDetail", data);
            }
        });
    }

    /**
     * Explicit filter fields go in first, and screenValue keys are added only when absent, so the
     * fields win over raw filter values. target_id, scene and department_id are then dropped; the
     * chosen department is already sent as target_department_id, which receiveEvent derives from
     * scene and target_id.
     */
    private void salesIndexByDepartmentList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index_type", index_type);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("cls", mCls);
        params.put("goods_id", goods_id);
        params.put("categories_id", categories_id);
        params.put("target_department_id", target_department_id);
        params.put("department_label_id", department_label_id);
        params.put("search_text", search_text);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        // Class "0" sends distribution mode "1"; any other class value sends "2".
        params.put("distribution_mode", "0".equals(mCls) ? "1" : "2");
        params.put("area_id", area_id);
        // Restores the normal empty state before each request, undoing a timeout view left by an
        // earlier call.
        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getEmptyViewModel());
        //筛选条件
        for (String key : screenValue.keySet()) {
            if (!params.containsKey(key)) {
                params.put(key, StringUtil.checkVal(screenValue.get(key)));
            }
        }
        if (params.containsKey("target_id")) {
            JsonUtils.delMapElement(params, "target_id");
        }
        if (params.containsKey("scene")) {
            JsonUtils.delMapElement(params, "scene");
        }
        if (params.containsKey("department_id")) {
            JsonUtils.delMapElement(params, "department_id");
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).salesIndexByDepartmentList(BodyUtils.formAesBody(params)),
                mSmr_crm_sales_department, false, new IHttpCallback2() {
            @Override
            public void onNext(int statusCode, String msg, String data) {
                // The list is cleared on page 1 even when the status is nonzero, so a failed first
                // page shows an empty list.
                if (page == 1) {
                    allList.clear();
                }
                if (statusCode == 0) {
                    ArrayList<Map<String, Object>> arr = JsonUtils.jsonToList(data);
                    allList.addAll(arr);
                }
                //未选部门标签且未选部门时，首行为合计
                mAdapter.firstIsTotal(!StringUtil.isNotEmpty(department_label_id) && StringUtil.isEmpty(target_department_id));
                // Runs on every response, so the adapter is rebound even when nothing was added.
                mAdapter.bindData(allList);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
                // Swaps in the timeout empty view; the next request restores the normal one.
                mPrcl_crm_sales_data.setEmptyView(mEmptyView, getTimeOutViewModel());
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        // Opens the filter page with the current screenValue and the event code that receiveEvent
        // listens for.
        super.onToolbarRightClickListener(v);
        functionMap.put("isNeedDepartment", false);
        // Sales volume gets a goods picker marked single-choice; otherwise a category picker and
        // the other section with scene "16" and this page's class are requested.
        if ("2".equals(index_type)) {
            functionMap.put("isNeedGoods", true);
            goodsList.put("isSingle", true);//销售量为单选
        } else {
            functionMap.put("isNeedGoodsCategory", true);
            if ("0".equals(mCls)) {
                goodsList.put("form_type", "department");//季度或部门 指标下 展示代理
            }
            functionMap.put("isNeedOther", true);
            otherList.put("cls", mCls);
            otherList.put("scene", "16");
            allData.put("otherList", otherList);
        }
        goodsList.put("isHaveGoodsAll", true);

        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("krrpGoodsListType", "achievement");
        allData.put("goodsList", goodsList);

        Bundle data = new Bundle();
        data.putSerializable("allData", allData);
        data.putInt("event_code", EC.CRM.FILE_TYPE_INDEX_FILTER);
        navigateTo("/p2psbase/filter/filter", data);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> paramsMap, HashMap<String, String> valueMap) {
        // page resets even when valueMap is null, but only a non-null valueMap leads to a new
        // request.
        page = 1;
        if (valueMap != null) {
            if (paramsMap != null) {
                // Merged into the existing maps, unlike receiveEvent, which clears screenValue
                // first.
                allData.putAll(paramsMap);
                screenValue.putAll(valueMap);
            }

            // Label, category and goods fields are cleared before reading so an unselected section
            // keeps no old value; the dates instead keep their last value when their keys are
            // absent.
            department_label_id = "";
            if (valueMap.containsKey("department_index")) {
                department_label_id = valueMap.get("department_index");
            }
            if (valueMap.containsKey("end_date_time")) {
                end_date = valueMap.get("end_date_time");
            }
            if (valueMap.containsKey("start_date_time")) {
                start_date = valueMap.get("start_date_time");
            }
            categories_id = "";
            goods_id = "";
            goods_id_title = "";
            if ("2".equals(index_type)) {
                //单选 选择的商品
                if (valueMap.containsKey("goods_id")) {
                    goods_id = valueMap.get("goods_id");
                    // This path reads the title from goods_id_title, while receiveEvent reads
                    // goods_selectTitle.
                    goods_id_title = valueMap.get("goods_id_title");
                }
            } else {
                //筛选分类
                if (valueMap.containsKey("select_level")) {
                    // select_level "1" to "4" picks a depth tag; any other value, including a null
                    // turned into "null", matches no case below and leaves categories_id and
                    // goods_id empty.
                    String select_level = valueMap.get("select_level") + "";
                    String tag;
                    switch (select_level) {
                        case "1":
                            tag = "one";
                            break;
                        case "2":
                            tag = "two";
                            break;
                        case "3":
                            tag = "three";
                            break;
                        case "4":
                            tag = "four";
                            break;
                        default:
                            tag = "";
                            break;
                    }
                    switch (tag) {
                        case "one":
                            categories_id = valueMap.get("selectMap1_categories_id");
                            break;
                        case "two":
                            categories_id = valueMap.get("selectMap2_categories_id");
                            break;
                        case "three":
                            categories_id = valueMap.get("selectMap3_categories_id");
                            break;
                        case "four":
                            goods_id = valueMap.get("goods_id");
                            goods_id_title = valueMap.get("goods_id_title");
                            /**
                             * 未选商品时，取最深一级已选分类
                             */
                            if (valueMap.containsKey("selectMap1_categories_id") && StringUtil.isEmpty(goods_id)) {
                                if (valueMap.containsKey("selectMap2_categories_id") && valueMap.containsKey("selectMap3_categories_id")) {
                                    categories_id = valueMap.get("selectMap3_categories_id");
                                    goods_id_title = valueMap.get("selectMap3_categories_title");
                                } else if (valueMap.containsKey("selectMap2_categories_id")) {
                                    categories_id = valueMap.get("selectMap2_categories_id");
                                    goods_id_title = valueMap.get("selectMap2_categories_title");
                                } else {
                                    categories_id = valueMap.get("selectMap1_categories_id");
                                    goods_id_title = valueMap.get("selectMap1_categories_title");
                                }
                            }
                            break;
                    }
                }
            }
            salesIndexByDepartmentList();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only events with the filter-page code and non-null data are handled; the carried map
        // replaces screenValue completely.
        if (event.getCode() == EC.CRM.FILE_TYPE_INDEX_FILTER && event.getData() != null) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                // The department comes from target_id only when scene is "2"; any other scene, or
                // none, clears it.
                target_department_id = "";
                if (screenValue.containsKey("scene")) {
                    if ("2".equals(screenValue.get("scene"))) {
                        target_department_id = screenValue.get("target_id");
                    }
                }
                if (screenValue.containsKey("unit_type")) {
                    String unit_type = screenValue.get("unit_type");
                    // Passes the picked unit type to the adapter before the refetch below.
                    mAdapter.setMoneyType(unit_type, index_type, mCls);
                }
                if (screenValue.containsKey("end_date_time")) {
                    end_date = screenValue.get("end_date_time");
                }
                if (screenValue.containsKey("start_date_time")) {
                    start_date = screenValue.get("start_date_time");
                }
                if ("2".equals(index_type)) {
                    //单选 选择的商品
                    goods_id = "";
                    goods_id_title = "";
                    if (screenValue.containsKey("goods_id")) {
                        goods_id = screenValue.get("goods_id");
                        goods_id_title = screenValue.get("goods_selectTitle");
                    }
                } else {
                    //筛选分类
                    if (screenValue.containsKey("select_level")) {
                        String select_level = screenValue.get("select_level");
                        categories_id = "";
                        goods_id = "";
                        goods_id_title = "";
                        String tag;
                        switch (select_level + "") {
                            case "1":
                                tag = "one";
                                break;
                            case "2":
                                tag = "two";
                                break;
                            case "3":
                                tag = "three";
                                break;
                            case "4":
                                tag = "four";
                                break;
                            default:
                                tag = "";
                                break;
                        }
                        switch (tag) {
                            case "one":
                                categories_id = screenValue.get("selectMap1_categories_id");
                                break;
                            case "two":
                                categories_id = screenValue.get("selectMap2_categories_id");
                                break;
                            case "three":
                                categories_id = screenValue.get("selectMap3_categories_id");
                                break;
                            case "four":
                                goods_id = screenValue.get("goods_id");
                                goods_id_title = screenValue.get("goods_selectTitle");
                                /**
                                 * 未选商品时，取最深一级已选分类
                                 */
                                if (screenValue.containsKey("selectMap1_categories_id") && StringUtil.isEmpty(goods_id)) {
                                    if (screenValue.containsKey("selectMap2_categories_id") && screenValue.containsKey("selectMap3_categories_id")) {
                                        categories_id = screenValue.get("selectMap3_categories_id");
                                        goods_id_title = screenValue.get("selectMap3_categories_title");
                                    } else if (screenValue.containsKey("selectMap2_categories_id")) {
                                        categories_id = screenValue.get("selectMap2_categories_id");
                                        goods_id_title = screenValue.get("selectMap2_categories_title");
                                    } else {
                                        categories_id = screenValue.get("selectMap1_categories_id");
                                        goods_id_title = screenValue.get("selectMap1_categories_title");
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // Refreshes the inline bar with this class's allData and the new screenValue, then
            // refetches from page 1.
            screenOutSideView.onRefresh(allData, screenValue);
            LogUtils.normal(JsonUtils.gsonString(screenValue));
            page = 1;
            salesIndexByDepartmentList();
        }
    }

    @Override
    public void onScreenInside() {

    }
}
