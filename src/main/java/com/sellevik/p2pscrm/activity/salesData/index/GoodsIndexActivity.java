/*
 * Shows a paged list of sales-indicator rows by product, loaded 20 rows at a time from the server
 * and built from the filter fields held in this activity. onActivity wires the refresh, empty-view
 * and row-click listeners, then loads page 1 through saleIndexByGoodsList. The toolbar buttons
 * open a filter screen and a search screen; their results come back as bus events (or through
 * onScreenSelected), update the filter fields and screenValue, reset page to 1 and reload. Tapping
 * a row opens a detail screen that is passed the current filters plus that row's ids.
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
import com.sellevik.p2pscrm.activity.salesData.adapter.index.GoodsIndexAdapter;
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
 * 按产品指标
 */
@Route(path = "/p2pscrm/activity/salesData/index/GoodsIndex")
public class GoodsIndexActivity extends BaseSalesListActivity {
    private GoodsIndexAdapter mAdapter;
    /**
     * One-based page number. Refresh, the empty-view button, filter changes and search set it to
     * 1; load-more increments it. onNext clears allList only when it is 1.
     */
    private int page = 1;
    /**
     * Both dates default to the current month in "yyyy-MM" form, so an unfiltered query covers
     * that month only. The filter's start_date_time and end_date_time replace them.
     */
    private String start_date = DayUtils.getCurrDate("yyyy-MM");
    private String end_date= DayUtils.getCurrDate("yyyy-MM");
    /**
     * Empty strings mean no product, category or team filter. receiveEvent clears the product and
     * category fields before each filter result is applied.
     */
    private String goods_id = "";
    private String goods_id_title = "";
    private String categories_id = "";
    private String target_department_id = "";
    private String search_text = "";
    /**
     * Defaults sent with every request until a filter result carries distribution_mode or
     * goods_mode. initEvent may first switch goods_type to "2".
     */
    private String distribution_mode = "2";//默认业务型
    private String goods_type = "1";//默认普通品

    /**
     * Rows gathered across all loaded pages; the whole list is rebound to the adapter after each
     * response.
     */
    private ArrayList<Map<String,Object>> allList = new ArrayList<>();

    /**
     * functionMap, goodsList and otherList are packed into allData to configure the filter screen.
     * screenValue holds the raw filter selections, which are also merged into each request.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected void configView() {
        mTvRightButton2.setText(getString(R.string.icon_search_white));
        mTvRightButton2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivity() {
        // initEvent must run first, because it creates mAdapter, which onNext binds to. It also
        // adjusts goods_type before the first request is built.
        initEvent();
        saleIndexByGoodsList();
    }

    private void initEvent() {
        mSmr_crm_sales_department.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                saleIndexByGoodsList();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                saleIndexByGoodsList();
            }
        });
        mPrcl_crm_sales_data.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                page = 1;
                saleIndexByGoodsList();
            }
        });
        mAdapter = new GoodsIndexAdapter(this);
        // Starts with money type "1"; a unit_type in a later filter result replaces it.
        mAdapter.setMoneyType("1",""+index_type);

        mPrcl_crm_sales_data.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
               Map map = (Map) data;
                Bundle bundle = new Bundle();
                bundle.putString("title",mTitle+"详情");
                bundle.putString("index_type",""+index_type);
                bundle.putString("realname",""+map.get("realname"));
                bundle.putString("quarter_name",""+map.get("quarter_name"));
                bundle.putString("distribution_mode",distribution_mode);
                bundle.putString("department_id",""+map.get("department_id"));
                bundle.putString("client_id",""+map.get("client_id"));
                bundle.putString("client_name",""+map.get("name"));
                // The year is the part of start_date before the first hyphen, so it relies on the
                // "yyyy-MM" form.
                bundle.putString("year",start_date.split("-")[0]);
                String tempGoods_id = goods_id;
                String tempGoods_name = goods_id_title;
                // With no product chosen in the filter, the tapped row's own goods_id and
                // goods_name are passed instead.
                if (StringUtil.isEmpty(goods_id)){//按品名搜索，goods_id就有值，获取列表没有得到json中没得到goods_id
                    tempGoods_id =  JsonUtils.getMapStr(map,"goods_id");
                    tempGoods_name = JsonUtils.getMapStr(map,"goods_name");
                }

                // Derived type: quarter_goods_type "1" gives "2", any other value gives "1". A
                // goods_mode in screenValue then overrides it, e.g. goods_mode "1" sends "1" even
                // when quarter_goods_type is "1".
                bundle.putString("goods_type","1".equals(quarter_goods_type)?"2":"1");

                if (screenValue.containsKey("goods_mode")){
                    bundle.putString("goods_type",screenValue.get("goods_mode"));
                }
                bundle.putString("goods_id",tempGoods_id);
                bundle.putString("categories_id",categories_id);
                bundle.putString("goods_id_title",tempGoods_name);
                bundle.putString("class",mCls);
                bundle.putString("from","goods_index");
                navigateTo("/p2pscrm/activity/salesData/detail/SalesDataDetail",bundle);

            }
        });

        // Keeps the list request consistent with the goods_type that row clicks derive from
        // quarter_goods_type.
        if ("1".equals(quarter_goods_type)){
            goods_type = "2";
        }

    }


    private void saleIndexByGoodsList() {
        // The fixed keys go in first. Keys from screenValue are added only when absent, so a field
        // value such as start_date wins over the raw selection of the same name.
        HashMap map = new HashMap();
        map.put("page", page);
        map.put("pagesize", 20);
        map.put("index_type", index_type);
        map.put("start_date", start_date);
        map.put("end_date", end_date);//截默认当前月
        map.put("distribution_mode", distribution_mode);//2业务
        map.put("goods_type", goods_type);//1带物流；2免物流
        map.put("goods_id", goods_id);//产品
        map.put("categories_id", categories_id);//产品
        map.put("target_department_id", target_department_id);//业务/团队 id
        map.put("search_text", search_text);
        // Resets to the normal empty view before each request, so a timeout view from an earlier
        // call does not linger.
        mPrcl_crm_sales_data.setEmptyView(mEmptyView,getEmptyViewModel());
        for (String key: screenValue.keySet()) {
            if(!map.containsKey(key)){
                map.put(key,screenValue.get(key));
            }
        }
        // These selection keys are removed after the merge. target_id is already translated into
        // target_department_id in receiveEvent, and scene and department_id are not sent as they
        // stand.
        if (map.containsKey("target_id")) {JsonUtils.delMapElement(map, "target_id");}
        if (map.containsKey("scene")) {JsonUtils.delMapElement(map, "scene");}
        if (map.containsKey("department_id")) {JsonUtils.delMapElement(map, "department_id");}
        // The parameter map is sent as a form body built by BodyUtils.formAesBody. The refresh
        // layout is passed along with the callback.
        baseAPiFactory(createObservable(CrmRetrofitService.class).
                        saleIndexByGoodsList(BodyUtils.formAesBody(map))
                , mSmr_crm_sales_department, false
                , new IHttpCallback2() {
                    @Override
                    public void onNext(int ret_code, String ret_msg, String data) {
                        // The list is cleared for page 1 even when ret_code is non-zero, so a
                        // failed first page shows an empty list. A failed later page rebinds the
                        // rows already loaded.
                        if (page==1)
                            allList.clear();
                        if (ret_code == 0) {
                            Map<String, Object> resultMap = JsonUtils.jsonToMap(data);
                            ArrayList<Map<String, Object>> list = JsonUtils.getArray(resultMap, "list");
                            allList.addAll(list);
                        }
                        mAdapter.bindData(allList);
                    }

                    @Override
                    public void onCompleted() {

                    }



                    @Override
                    public void onTimeOut(Throwable e) {
                        // On timeout only the empty view changes, to the time-out model; the next
                        // request restores the normal one.
                        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getTimeOutViewModel());
                    }
                    @Override
                    public void onError(Throwable e) {

                    }

                });

    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The department picker is always turned off. For index_type "2" a single-choice goods
        // picker is shown when mCls is not "0". Otherwise a category picker is shown when mCls is
        // not "0", plus an "other" section configured with cls and scene "16".
        functionMap.put("isNeedDepartment", false);
        if ("2".equals(index_type)){
            if (!"0".equals(mCls)){
                functionMap.put("isNeedGoods",true);
                goodsList.put("isSingle",true);
            }
        }else{
            if (!"0".equals(mCls)){
                functionMap.put("isNeedGoodsCategory",true);
            }
            functionMap.put("isNeedOther",true);
            otherList.put("cls",mCls);
            otherList.put("scene","16");
            allData.put("otherList",otherList);
        }
        goodsList.put("isHaveGoodsAll", true);

        allData.put("goodsList", goodsList);
        allData.put("functionMap", functionMap);
        // Passing the current screenValue lets the filter screen open with the previous
        // selections.
        allData.put("screenValue", screenValue);
        allData.put("krrpGoodsListType", "achievement");
        Bundle bun = new Bundle();
        bun.putSerializable("allData", allData);
        // The filter screen's result comes back as this event code and is handled in receiveEvent.
        bun.putInt("event_code",EC.CRM.FILE_TYPE_INDEX_FILTER3);
        navigateTo("/p2psbase/filter/filter",bun);

    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);
        Bundle bun = new Bundle();
        // The search result returns as SEARCH_INDEX; receiveEvent stores its text in search_text
        // and reloads page 1.
        bun.putInt("class",StringUtil.parseInt(mCls));
        bun.putString("title","");
        bun.putString("historyText","file_type");
        bun.putString("hint","请输入档案名称");
        bun.putInt("event_code",EC.CRM.SEARCH_INDEX);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch",bun);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> mydata, HashMap<String, String> selectResultList) {


        // Unlike receiveEvent, this merges into the existing selections instead of replacing them.
        // It leaves the category, product and team fields untouched.
        if (mydata!=null){
            allData.putAll(mydata);
            screenValue.putAll(selectResultList);
        }
        if (screenValue!=null){

            if (screenValue.containsKey("end_date_time")) {
                end_date = screenValue.get("end_date_time");
            }
            if (screenValue.containsKey("start_date_time")) {
                start_date = screenValue.get("start_date_time");
            }
            if (screenValue.containsKey("goods_mode")) {//1带物流，2免物流
                goods_type = screenValue.get("goods_mode");
            }
            if (screenValue.containsKey("distribution_mode")){
                distribution_mode = screenValue.get("distribution_mode");
            }

        }
        page = 1;
        saleIndexByGoodsList();
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Each handled code resets paging before it reloads.
        if (event.getCode() == EC.CRM.FILE_TYPE_INDEX_FILTER3 && event.getData() != null) {
            HashMap select = (HashMap) event.getData();
            if (select != null) {
                // Replaces the whole selection, so keys missing from the new result no longer
                // reach the request merge.
                screenValue.clear();
                screenValue.putAll(select);
                // Cleared first, then set only when scene is "2", so choosing another scene drops
                // any earlier team filter.
                target_department_id = "";
                if (screenValue.containsKey("scene")) {//人员
                    String scene = screenValue.get("scene");
                    if ("2".equals(scene))
                        target_department_id = screenValue.get("target_id");
                }
                if (screenValue.containsKey("unit_type")) {
                    // The unit type changes how the adapter formats money values for the current
                    // index_type.
                    String intUnit_Type = screenValue.get("unit_type");
                    mAdapter.setMoneyType(intUnit_Type,index_type);
                }

                if (screenValue.containsKey("end_date_time")) {
                    end_date = screenValue.get("end_date_time");
                }
                if (screenValue.containsKey("start_date_time")) {
                    start_date = screenValue.get("start_date_time");
                }
                if (screenValue.containsKey("goods_mode")) {//1带物流，2免物流
                    goods_type = screenValue.get("goods_mode");
                }
                if (screenValue.containsKey("distribution_mode")) {
                    distribution_mode = screenValue.get("distribution_mode");
                }
                // Cleared so an earlier product or category choice does not carry into a result
                // that lacks select_level.
                categories_id = "";
                goods_id = "";
                goods_id_title = "";
                // select_level says how deep the pick went: 1 to 3 take that level's category id;
                // 4 is a single product. For level 4 the deepest category present is used, e.g.
                // selectMap1 and selectMap2 present but no selectMap3 gives selectMap2's id.
                if (screenValue.containsKey("select_level")) {
                    String selectLevel = "" + screenValue.get("select_level");
                    switch (selectLevel) {
                        case "1":
                            categories_id = screenValue.get("selectMap1_categories_id");
                            break;
                        case "2":
                            categories_id = screenValue.get("selectMap2_categories_id");
                            break;
                        case "3":
                            categories_id = screenValue.get("selectMap3_categories_id");
                            break;
                        case "4":
                            goods_id_title = screenValue.get("goods_selectTitle");
                            goods_id = screenValue.get("goods_id");
                            if (screenValue.containsKey("selectMap1_categories_id")) {//带了品类
                                if (screenValue.containsKey("selectMap2_categories_id")
                                        && screenValue.containsKey("selectMap3_categories_id")) {
                                   categories_id = screenValue.get("selectMap3_categories_id");
                                } else if (screenValue.containsKey("selectMap2_categories_id")) {
                                    categories_id = screenValue.get("selectMap2_categories_id");
                                } else {
                                    categories_id = screenValue.get("selectMap1_categories_id");
                                }
                            }
                            break;
                    }
                }
            }
            // Refreshes the filter bar shown on this screen with the new data and selections
            // before reloading.
            screenOutSideView.onRefresh(allData, screenValue);
            LogUtils.normal(JsonUtils.gsonString(screenValue));
            page = 1;
            saleIndexByGoodsList();
        }
        if (event.getCode() == EC.CRM.SEARCH_INDEX) {
            Object obj =  event.getData();
            // The event data is turned into text by string concatenation and sent as search_text
            // together with the current filters.
            search_text = obj+"";
            page = 1;
            saleIndexByGoodsList();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns true so that filter and search results, which arrive as bus events, can reach
        // receiveEvent.
        return true;
    }

}
