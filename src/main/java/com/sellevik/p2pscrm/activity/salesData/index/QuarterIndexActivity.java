/*
 * Shows a paged list of quarterly index rows fetched from a CRM endpoint, filtered by month range,
 * goods or product category, target department or post, job, search text and region. The filter
 * lives in the fields and in screenValue, which are filled either by the filter screen's
 * FILE_TYPE_INDEX_FILTER4 event or by onScreenSelected; each change resets page to 1 and reloads.
 * Pull-to-refresh, load-more and the empty-view button also drive page before calling
 * salesIndexByQuarterList. Tapping a row opens a detail screen with the current filter, and the
 * two toolbar buttons open the filter and search screens, whose results come back through
 * receiveEvent.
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
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.adapter.index.QuarterIndexAdapter;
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
 * 季度指标
 **/
@Route(path = "/p2pscrm/activity/salesData/index/QuarterIndex")
public class QuarterIndexActivity extends BaseSalesListActivity {

    private QuarterIndexAdapter mAdapter;
    /**
     * One-based page number: 1 means the next response replaces the list, while higher values
     * append to it.
     */
    private int page = 1;
    /**
     * Both ends of the range default to the current month in "yyyy-MM" form; the detail screen
     * takes the year as the text before the first "-", so "2024-03" would give "2024".
     */
    private String start_date = DayUtils.getCurrDate("yyyy-MM");//开始时间
    private String end_date = DayUtils.getCurrDate("yyyy-MM");//结束时间
    private String goods_id = "";//商品id
    private String goods_id_title = "";//商品title
    private String categories_id = "";//产品分类id
    private String target_department_id = "";//部门id
    private String target_quarter_id = "";//岗位id
    private String search_job_id = "";//目标岗位id
    private String search_text = "";//搜索内容
    private String province_id = "";//地址-省份id
    private String city_id = "";//地址-城市id
    private String area_id = "";//地址-区id
    /**
     * Rows from every loaded page, kept in order and rebound to the adapter after each response.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    /**
     * These maps are the configuration handed to the filter screen; entries are added on each
     * toolbar click and never removed in this class.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Raw key/value pairs chosen on the filter screen; they feed the request, the detail screen
     * and the filter screen itself.
     */
    HashMap<String, String> screenValue = new HashMap<>();//筛选的value
    String target_job_id_title = "";//职位名称

    @Override
    protected void configView() {
        mTvRightButton2.setText(getString(R.string.icon_search_white));
        mTvRightButton2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivity() {
        // Listeners and the adapter must exist before the first request, because the response
        // callback binds data through mAdapter.
        initEvent();
        salesIndexByQuarterList();
    }

    private void initEvent() {
        mSmr_crm_sales_department.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter is advanced before the request so the response is appended
                // rather than replacing the list.
                page++;
                salesIndexByQuarterList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                salesIndexByQuarterList();
            }
        });
        mPrcl_crm_sales_data.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle Args) {
                page = 1;
                salesIndexByQuarterList();
            }
        });
        mAdapter = new QuarterIndexAdapter(this);
        // The adapter starts with unit type "1"; receiveEvent replaces it when the filter returns
        // a unit_type.
        mAdapter.setMoneyType("1",index_type + "",mCls);
        mPrcl_crm_sales_data.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {

            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Assumes the adapter passes the row map as the click object.
                Map<String, Object> map = (Map<String, Object>) obj;
                Bundle bundle = new Bundle();
                bundle.putString("title", mTitle + "详情");
                bundle.putString("index_type", index_type + "");
                // Concatenating with "" turns a missing key into the text "null" rather than an
                // absent extra.
                bundle.putString("realname", map.get("realname") + "");
                bundle.putString("quarter_name", map.get("quarter_name") + "");
                bundle.putString("department_id", map.get("department_id") + "");
                bundle.putString("client_id", map.get("client_id") + "");
                bundle.putString("quarter_id", map.get("quarter_id") + "");
                bundle.putString("client_name", map.get("name") + "");
                bundle.putString("year", start_date.split("-")[0]);
                bundle.putString("goods_id", goods_id);
                bundle.putString("categories_id", categories_id);
                bundle.putString("goods_id_title", goods_id_title);
                bundle.putSerializable("screenValue", screenValue);
                bundle.putString("class", mCls);
                bundle.putString("from", "quarter_index");
                navigateTo("/p2pscrm/activity/salesData/detail/SalesDataDetail", bundle);
            }
        });
    }

    /**
     * 季度指标列表
     **/
    private void salesIndexByQuarterList() {
        // Explicit fields are put first so they take precedence over same-named filter values
        // merged below.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pagesize", 20);
        map.put("index_type", index_type);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("cls", mCls);
        map.put("categories_id", categories_id);
        map.put("goods_id", goods_id);
        map.put("target_department_id", target_department_id);
        map.put("target_quarter_id", target_quarter_id);
        map.put("search_job_id", search_job_id);
        map.put("search_text", search_text);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        // mCls "0" sends mode "1"; any other value, including null, sends "2".
        map.put("distribution_mode", "0".equals(mCls) ? "1" : "2");//个人还是部门 0个人，1部门
        map.put("area_id", area_id);
        // Resets the empty view to the normal model before each request, replacing a timeout view
        // left by an earlier failure.
        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getEmptyViewModel());
        // Filter keys are copied only when absent: if screenValue holds goods_id "7" but the field
        // goods_id is "", the field's "" is sent, while extra keys such as start_date_time pass
        // through unchanged.
        for(String key : screenValue.keySet()){
            if(!map.containsKey(key)){
                map.put(key,screenValue.get(key));
            }
        }
        // These filter keys are dropped after the merge; target_id has already been split into
        // target_department_id or target_quarter_id by receiveEvent.
        if(map.containsKey("target_id")){
            JsonUtils.delMapElement(map,"target_id");
        }
        if(map.containsKey("scene")){
            JsonUtils.delMapElement(map,"scene");
        }
        if(map.containsKey("department_id")){
            JsonUtils.delMapElement(map,"department_id");
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                        .salesIndexByQuarterList(BodyUtils.formAesBody(map)),
                mSmr_crm_sales_department, false, new IHttpCallback2() {
                    @Override
                    public void onNext(int code, String info, String data) {
                        // The list is cleared for page 1 before the code is checked, so a failed
                        // first-page response leaves an empty list.
                        if (page == 1) {
                            allList.clear();
                        }
                        if (code == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            ArrayList<Map<String, Object>> retList = JsonUtils.getArray(map, "list");
                            allList.addAll(retList);
                        }
                        // Binding happens on every response, so a non-zero code still redraws the
                        // current contents.
                        mAdapter.bindData(allList);
                    }

                    @Override
                    public void onTimeOut(Throwable throwable) {
                        // Only timeouts swap in the timeout empty view; errors and completion do
                        // nothing here.
                        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getTimeOutViewModel());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Department selection is always enabled; the rest depends on whether the index type is
        // "2".
        functionMap.put("isNeedDepartment", true);//是否需要选择部门
        // Type "2" offers single-choice goods; other types offer product categories plus extra
        // options for scene "16".
        if ("2".equals(index_type)) {
            functionMap.put("isNeedGoods", true);
            goodsList.put("isSingle", true);//商品是否单选：false多选    true单选
        } else {
            functionMap.put("isNeedOther", true);//是否需要其他筛选项
            otherList.put("cls", mCls);//0个人，1部门
            otherList.put("scene", "16");//使用场景：季度指标
            allData.put("otherList", otherList);
            functionMap.put("isNeedGoodsCategory", true);//是否需要选择自建产品分类
            // The quarter form type for goods is added only when the class is "0".
            if ("0".equals(mCls)) {
                goodsList.put("form_type", "quarter");
            }
        }
        goodsList.put("isHaveGoodsAll", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("goodsList", goodsList);
        allData.put("krrpGoodsListType", "achievement");//产品类型：达成
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The filter screen reports back with this code, which receiveEvent checks to apply the
        // new filter.
        bundle.putInt("event_code", EC.CRM.FILE_TYPE_INDEX_FILTER4);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> obj, HashMap<String, String> map) {
        // Unlike receiveEvent, this merges into screenValue instead of replacing it, and leaves
        // the target ids and unit type untouched.
        if (obj != null) {
            allData.putAll(obj);
            screenValue.putAll(map);
        }
        // screenValue is created with the object, so this block runs after every selection.
        if (screenValue != null) {
            // Dates are overwritten only when the keys are present; otherwise the previous range
            // stays.
            if(screenValue.containsKey("end_date_time")){
                end_date = screenValue.get("end_date_time");
            }
            if(screenValue.containsKey("start_date_time")){
                start_date = screenValue.get("start_date_time");
            }
            // The job filter is cleared first so removing it on the filter screen takes effect.
            search_job_id = "";
            target_job_id_title = "";
            if (screenValue.containsKey("target_job_id")) {
                search_job_id = screenValue.get("target_job_id");
                target_job_id_title = screenValue.get("target_job_id_title");
            }
            // Goods and category are cleared before being rebuilt from the selection, so an
            // unmatched level leaves both empty.
            categories_id = "";
            goods_id = "";
            goods_id_title = "";
            if ("2".equals(index_type)) {
                //产品指标
                if (screenValue.containsKey("goods_id")) {
                    goods_id = screenValue.get("goods_id");
                    goods_id_title = screenValue.get("goods_selectTitle");
                }
            } else {
                //销售指标
                if (screenValue.containsKey("select_level")) {
                    // Levels 1 to 3 pick that level's category id; level 4 picks the goods,
                    // falling back to the deepest category chosen when no goods id is set.
                    String select_level = "" + screenValue.get("select_level");
                    switch (select_level) {
                        case "1"://一级分类
                            categories_id = screenValue.get("selectMap1_categories_id");
                            break;
                        case "2"://二级分类
                            categories_id = screenValue.get("selectMap2_categories_id");
                            break;
                        case "3"://三级分类
                            categories_id = screenValue.get("selectMap3_categories_id");
                            break;
                        case "4"://商品
                            goods_id = screenValue.get("goods_id");
                            goods_id_title = screenValue.get("goods_selectTitle");
                            // For example, with select_level "4", an empty goods_id and only
                            // selectMap1 and selectMap2 present, categories_id and goods_id_title
                            // come from selectMap2.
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
            // Any change restarts paging so the list is rebuilt from the first page.
            page = 1;
            salesIndexByQuarterList();
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.FILE_TYPE_INDEX_FILTER4 && event.getData() != null) {
            //筛选完毕
            HashMap<String, String> getMap = (HashMap<String, String>) event.getData();
            if (getMap != null) {
                // The whole filter is replaced, not merged, so keys missing from the new result
                // are dropped.
                screenValue.clear();
                screenValue.putAll(getMap);
                target_department_id = "";
                target_quarter_id = "";
                // Scene "2" means target_id is a department id; any other scene treats it as a
                // post id.
                if (screenValue.containsKey("scene")) {
                    if ("2".equals(screenValue.get("scene"))) {
                        target_department_id = screenValue.get("target_id");
                    } else {
                        target_quarter_id = screenValue.get("target_id");
                    }
                }
                // A returned unit type changes how the adapter shows amounts.
                if (screenValue.containsKey("unit_type")) {
                    String unit_type = screenValue.get("unit_type");
                    mAdapter.setMoneyType(unit_type,index_type,mCls);
                }
                // The range falls back to the current month first, so a filter without dates
                // reverts to it.
                start_date = DayUtils.getCurrDate("yyyy-MM");
                end_date = DayUtils.getCurrDate("yyyy-MM");
                if(screenValue.containsKey("end_date_time")){
                    end_date = screenValue.get("end_date_time");
                }
                if(screenValue.containsKey("start_date_time")){
                    start_date = screenValue.get("start_date_time");
                }
                categories_id = "";
                goods_id = "";
                goods_id_title = "";
                // Same goods and category selection as in onScreenSelected, applied to the
                // replaced filter.
                if ("2".equals(index_type)) {
                    //产品指标
                    if (screenValue.containsKey("goods_id")) {
                        goods_id = screenValue.get("goods_id");
                        goods_id_title = screenValue.get("goods_selectTitle");
                    }
                } else {
                    //销售指标
                    if (screenValue.containsKey("select_level")) {
                        String select_level = "" + screenValue.get("select_level");
                        switch (select_level) {
                            case "1"://一级分类
                                categories_id = screenValue.get("selectMap1_categories_id");
                                break;
                            case "2"://二级分类
                                categories_id = screenValue.get("selectMap2_categories_id");
                                break;
                            case "3"://三级分类
                                categories_id = screenValue.get("selectMap3_categories_id");
                                break;
                            case "4"://商品
                                goods_id = screenValue.get("goods_id");
                                goods_id_title = screenValue.get("goods_selectTitle");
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
            // Refreshes the filter bar shown on this screen with the full filter configuration and
            // values.
            screenOutSideView.onRefresh(allData, screenValue);
            LogUtils.normal(JsonUtils.gsonString(screenValue));
            page = 1;
            salesIndexByQuarterList();
        }
        // Search text comes from the search screen opened by the second toolbar button; null data
        // becomes the text "null".
        if (event.getCode() == EC.CRM.SEARCH_INDEX) {
            search_text = event.getData() + "";
            page = 1;
            salesIndexByQuarterList();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Event bus registration is required, since filter and search results arrive only as
        // events.
        return true;
    }

    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        Bundle bundle = new Bundle();
        // The class is sent as an int parsed from mCls.
        bundle.putInt("class", StringUtil.parseInt(mCls));
        bundle.putString("title", "");
        bundle.putString("historyText", "quarter_index");
        bundle.putString("hint", "请输入人员姓名/岗位名称");
        // The search screen returns its text with this code, which receiveEvent handles by
        // reloading from page 1.
        bundle.putInt("event_code", EC.CRM.SEARCH_INDEX);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    @Override
    public void onScreenInside() {

    }
}
