/*
 * Shows a paged list of per-client sales index rows fetched from the CRM service, lets the user
 * filter and search it, and opens a detail screen for a tapped row. Filter choices reach the
 * activity in two ways: as an event from the full filter screen, handled in receiveEvent, or
 * through onScreenSelected. Both turn screenValue into the query fields (dates, region, target,
 * goods or category), set page back to 1 and call saleIndexByClientList. Search text arrives as a
 * SEARCH_INDEX event. Paging state lives in page and allList: load-more appends rows, and any
 * page-1 response replaces them.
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
import com.sellevik.p2pscrm.activity.salesData.adapter.index.FileTypeIndexAdapter;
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

@Route(path = "/p2pscrm/activity/salesData/index/FileTypeIndex")
public class FileTypeIndexActivity extends BaseSalesListActivity {

    /**
     * One-based page number sent with a fixed pagesize of 20; every path that changes the query
     * sets it back to 1 before loading.
     */
    private int                                    page          = 1;
    /**
     * Both range ends default to the current month in yyyy-MM form, and the filter handlers reset
     * them to this default before reading the chosen range.
     */
    private String                                 start_date    = DayUtils.getCurrDate("yyyy-MM");
    private String                                 end_date      = DayUtils.getCurrDate("yyyy-MM");
    private FileTypeIndexAdapter                   mAdapter;
    /**
     * Query fields below are always sent; each filter pass resets them to "" when screenValue
     * lacks the matching key.
     */
    private String                                 goods_id      = "";
    private String                                 categories_id = "";
    private String                                 goods_id_title= "";
    private String                                 target_department_id  = "";
    private String                                 target_quarter_id     = "";
    private String                                 search_text = "";
    private String                                 province_id = "";
    private String                                 city_id = "";
    private String                                 area_id = "";
    //总列表
    private ArrayList<Map<String, Object>>         allList = new ArrayList<>();

    /**
     * These maps configure the filter screen; allData holds the other three by reference, so later
     * changes to them also show up in allData.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Last filter values chosen by the user: extra keys are merged into the request, and the map
     * is passed on to the detail screen.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected void configView() {

        // The second toolbar button becomes the search entry, handled by
        // onToolbarRight2ClickListener.
        mTvRightButton2.setText(getString(R.string.icon_search_white));
        mTvRightButton2.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isRegisterEventBus() {

        // Needed so receiveEvent gets the filter and search results that the other screens post
        // back.
        return true;
    }

    @Override
    protected void onActivity() {

        // initEvent must run first, because the response callback binds data through mAdapter,
        // which is created there.
        initEvent();
        saleIndexByClientList();

    }

    private void initEvent(){

        mSmr_crm_sales_department.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // Load-more asks for the next page; since page is not 1, onNext appends to allList
                // instead of clearing it.
                page++;
                saleIndexByClientList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // Refresh goes back to page 1, so the response clears allList before adding rows.
                page = 1;
                saleIndexByClientList();
            }
        });

        //空心列表刷新点击事件
        mPrcl_crm_sales_data.setOnEmptyViewBtnClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View v, int state, Bundle data) {

                page = 1;
                saleIndexByClientList();
            }
        });


        //列表点击事件
        mAdapter = new FileTypeIndexAdapter(this);
        // Starts with money type "1"; a unit_type from the filter later replaces it.
        mAdapter.setMoneyType("1", index_type + "");
        mPrcl_crm_sales_data.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {

            @Override
            public void onItemClick(View v, int p, Object item) {

                // Each item is one row map from the server's "list" array; values are turned into
                // strings with + "", so a missing key becomes the text "null".
                Map<String, Object> client = (Map<String, Object>)item;
                Bundle data = new Bundle();
                data.putString("title", mTitle + "详情");
                data.putString("index_type", index_type + "");
                data.putString("realname", client.get("realname") + "");
                data.putString("quarter_name", client.get("quarter_name") + "");
                data.putString("department_id", client.get("department_id") + "");
                data.putString("client_id", client.get("client_id") + "");
                data.putString("client_name", client.get("name") + "");
                // The detail screen gets only the year, which is the part of start_date before the
                // first dash.
                data.putString("year", start_date.split("-")[0]);

                data.putString("goods_id", goods_id);
                data.putString("categories_id", categories_id);
                data.putString("goods_id_title", goods_id_title);
                data.putSerializable("screenValue", screenValue);

                data.putString("class", mCls);

                // Tells the detail screen which list opened it.
                data.putString("from", "file_type");

                navigateTo("/p2pscrm/activity/salesData/detail/SalesDataDetail", data);
            }
        });
    }

    private void saleIndexByClientList(){

        // The request is rebuilt from the current fields on every call, so it reflects whatever
        // the last filter or search set.
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("page", page);
        valueMap.put("pagesize", 20);
        valueMap.put("index_type", index_type);
        valueMap.put("start_date", start_date);
        valueMap.put("end_date", end_date);
        valueMap.put("cls", mCls);
        valueMap.put("goods_id", goods_id);
        valueMap.put("categories_id", categories_id);

        valueMap.put("target_department_id", target_department_id);
        valueMap.put("target_quarter_id", target_quarter_id);
        valueMap.put("search_text", search_text);

        valueMap.put("province_id", province_id);
        valueMap.put("city_id", city_id);
        valueMap.put("area_id", area_id);

        // Filter keys are added only when a fixed field of the same name is not already present,
        // so the fields set above take priority. For example, a screenValue holding goods_id and
        // unit_type adds only unit_type; goods_id keeps the value resolved into the goods_id
        // field.
        for (String item : screenValue.keySet()){

            if (!valueMap.containsKey(item)){

                valueMap.put(item, StringUtil.checkVal(screenValue.get(item)));
            }
        }

        // These filter keys are dropped after the merge: target_id has already been translated
        // into target_department_id or target_quarter_id, and scene only chose between them.
        if (valueMap.containsKey("target_id")){

            JsonUtils.delMapElement(valueMap, "target_id");
        }
        if (valueMap.containsKey("scene")){

            JsonUtils.delMapElement(valueMap, "scene");
        }
        if (valueMap.containsKey("department_id")){

            JsonUtils.delMapElement(valueMap, "department_id");
        }

        // The normal empty view is set before each request so an empty result shows it; a timeout
        // swaps in the timeout view.
        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getEmptyViewModel());
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                .saleIndexByClientList(BodyUtils.formAesBody(valueMap)), mSmr_crm_sales_department, false,
                new IHttpCallback2() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onTimeOut(Throwable e) {

                        mPrcl_crm_sales_data.setEmptyView(mEmptyView, getTimeOutViewModel());
                    }

                    @Override
                    public void onNext(int apiType, String msg, String jsonInfo) {

                        // The page-1 clear happens before apiType is checked, so a failed first
                        // page leaves the list empty rather than showing stale rows.
                        if (page == 1) {

                            allList.clear();
                        }

                        // Only apiType 0 adds rows; any other value rebinds the list unchanged, or
                        // empty on page 1.
                        if(apiType == 0){

                            Map<String, Object> jsonInfoMap = JsonUtils.jsonToMap(jsonInfo);
                            ArrayList<Map<String, Object>> less = JsonUtils.getArray(jsonInfoMap, "list");

                            allList.addAll(less);
                        }

                        mAdapter.bindData(allList);
                    }
                });

    }

    //点击筛选事件
    @Override
    protected void onToolbarRightClickListener(View v) {

        // Builds the configuration for the shared filter screen. Flags are only ever added to
        // functionMap here and never removed, so repeated clicks put the same entries again.
        super.onToolbarRightClickListener(v);
        functionMap.put("isNeedDepartment", true);
        // Index type "2" filters by a single goods item; every other type filters by goods
        // category instead.
        if ("2".equals(index_type)) {
            functionMap.put("isNeedGoods", true);
            goodsList.put("isSingle", true); // 只能单选
        } else {
            functionMap.put("isNeedGoodsCategory", true);
        }
        functionMap.put("isNeedOther", true);
        otherList.put("cls", mCls);
        // Index type "1" uses scene "15" and all others use "17"; this value goes to the filter
        // screen through otherList.
        if ("1".equals(index_type)) {
            otherList.put("scene", "15");
        } else {
            otherList.put("scene","17");
        }

        goodsList.put("isHaveGoodsAll", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);

        allData.put("krrpGoodsListType","achievement");
        allData.put("goodsList", goodsList);
        Bundle data = new Bundle();
        data.putSerializable("allData", allData);
        // The filter screen posts its result back under this event code, which receiveEvent
        // matches.
        data.putInt("event_code",EC.CRM.FILE_TYPE_INDEX_FILTER2);
        navigateTo("/p2psbase/filter/filter", data);
    }

    //搜索事件
    @Override
    protected void onToolbarRight2ClickListener(View v) {

        super.onToolbarRight2ClickListener(v);

        Bundle data = new Bundle();
        // mCls is parsed to an int for the search screen; historyText keys the search history to
        // this list.
        data.putInt("class", StringUtil.parseInt(mCls));
        data.putString("title", "");
        data.putString("historyText", "file_type");
        data.putString("hint", "请输入档案名称");
        // The search screen reports the entered text through this event code, which receiveEvent
        // handles.
        data.putInt("event_code", EC.CRM.SEARCH_INDEX);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", data);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> functionMap,
                                 HashMap<String, String> screenValue) {

        // Values are merged into the existing screenValue, not swapped in, so keys from earlier
        // filters stay unless they are overwritten; receiveEvent clears the map first instead.
        if (functionMap != null) {

            allData.putAll(functionMap);
            this.screenValue.putAll(screenValue);
        }

        if (this.screenValue != null) {

            // Dates go back to the current month and are then replaced by whatever range the
            // filter holds.
            start_date = DayUtils.getCurrDate("yyyy-MM");
            end_date = DayUtils.getCurrDate("yyyy-MM");
            if (this.screenValue.containsKey("end_date_time")) {

                end_date = this.screenValue.get("end_date_time");
            }
            if (this.screenValue.containsKey("start_date_time")) {

                start_date = this.screenValue.get("start_date_time");
            }
            province_id = "";
            if (this.screenValue.containsKey("province_id")) {

                province_id = this.screenValue.get("province_id");
            }
            area_id = "";
            if (this.screenValue.containsKey("area_id")) {

                area_id = this.screenValue.get("area_id");
            }
            city_id = "";
            if (this.screenValue.containsKey("city_id")) {

                city_id = this.screenValue.get("city_id");
            }

            target_department_id = "";
            // The department target is set only when scene is "2"; this path leaves
            // target_quarter_id unchanged.
            if (this.screenValue.containsKey("scene") && "2".equals(this.screenValue.get("scene"))) {

                target_department_id = this.screenValue.get("target_id");
            }

            if (this.screenValue.containsKey("end_date_time")) {

                end_date = this.screenValue.get("end_date_time");
            }
            if (this.screenValue.containsKey("start_date_time")) {

                start_date = this.screenValue.get("start_date_time");
            }
            goods_id = "";
            goods_id_title = "";
            categories_id = "";
            // For index type "2" the goods id and its title come straight from screenValue; the
            // category stays empty.
            if ("2".equals(index_type)) {

                if (this.screenValue.containsKey("goods_id")) {

                    goods_id = this.screenValue.get("goods_id");
                    goods_id_title = this.screenValue.get("goods_id_title");
                }
            } else if (this.screenValue.containsKey("select_level")) {

                String goods_level = this.screenValue.get("select_level");
                goods_id = "";
                goods_id_title = "";
                switch (goods_level + "") {

                    case "1":
                        categories_id = this.screenValue.get("selectMap1_categories_id");
                        break;

                    case "2":
                        categories_id = this.screenValue.get("selectMap2_categories_id");
                        break;

                    case "3":
                        categories_id = this.screenValue.get("selectMap3_categories_id");
                        break;

                    case "4":

                        // At level 4 with no goods id, the deepest category present is used
                        // instead. Example: if selectMap1 and selectMap2 ids exist but selectMap3
                        // does not, categories_id and the title come from selectMap2. This
                        // fallback only applies when a selectMap1 id exists.
                        goods_id = this.screenValue.get("goods_id");
                        goods_id_title = this.screenValue.get("goods_id_title");
                        if (this.screenValue.containsKey("selectMap1_categories_id")
                                && StringUtil.isEmpty(goods_id)) {

                            if (this.screenValue.containsKey("selectMap2_categories_id")
                                    && this.screenValue.containsKey("selectMap3_categories_id")) {

                                categories_id = this.screenValue.get("selectMap3_categories_id");
                                goods_id_title = this.screenValue.get("selectMap3_categories_title");
                            } else if (this.screenValue.containsKey("selectMap2_categories_id")) {

                                categories_id = this.screenValue.get("selectMap2_categories_id");
                                goods_id_title = this.screenValue.get("selectMap2_categories_title");
                            } else {

                                categories_id = this.screenValue.get("selectMap1_categories_id");
                                goods_id_title = this.screenValue.get("selectMap1_categories_title");
                            }
                        }
                        break;
                }
            }

            // Any change of filter reloads from the first page.
            page = 1;
            saleIndexByClientList();

        }
    }

    @Override
    protected void receiveEvent(Event event) {

        super.receiveEvent(event);
        // page is reset for every event, including codes this method does not handle.
        page = 1;
        //筛选
        if (event.getCode() == EC.CRM.FILE_TYPE_INDEX_FILTER2 && event.getData() != null) {

            // The filter screen posts a HashMap of string values as the event data.
            HashMap<String, String> screenValue = (HashMap<String, String>) event.getData();

            if (screenValue != null) {

                // Unlike onScreenSelected, this path replaces the stored filter entirely, so keys
                // the new filter lacks do not carry over.
                this.screenValue.clear();
                this.screenValue.putAll(screenValue);
                target_department_id = "";
                target_quarter_id = "";
                // Scene "2" makes target_id a department target; any other scene value makes it a
                // quarter target. The unused one stays "".
                if (this.screenValue.containsKey("scene")) {

                    if ("2".equals(this.screenValue.get("scene"))) {

                        target_department_id = this.screenValue.get("target_id");
                    } else {

                        target_quarter_id = this.screenValue.get("target_id");
                    }
                }

                // unit_type changes only how the adapter shows amounts; it is not a query field
                // here, though it is still merged into the request as an extra key.
                if (this.screenValue.containsKey("unit_type")) {

                    String unit_type = this.screenValue.get("unit_type");
                    mAdapter.setMoneyType(unit_type, index_type);
                }

                start_date = DayUtils.getCurrDate("yyyy-MM");
                end_date = DayUtils.getCurrDate("yyyy-MM");
                if (this.screenValue.containsKey("end_date_time")) {

                    end_date = this.screenValue.get("end_date_time");
                }
                if (this.screenValue.containsKey("start_date_time")) {

                    start_date = this.screenValue.get("start_date_time");
                }
                goods_id = "";
                goods_id_title = "";
                categories_id = "";
                if ("2".equals(index_type)) {

                    if (this.screenValue.containsKey("goods_id")) {

                        goods_id = this.screenValue.get("goods_id");
                        // This path reads the goods title from goods_selectTitle, while
                        // onScreenSelected reads goods_id_title.
                        goods_id_title = this.screenValue.get("goods_selectTitle");
                    }
                } else if (this.screenValue.containsKey("select_level")) {

                    String goods_level = "" + this.screenValue.get("select_level");
                    switch (goods_level) {

                        case "1":
                            categories_id = this.screenValue.get("selectMap1_categories_id");
                            break;

                        case "2":
                            categories_id = this.screenValue.get("selectMap2_categories_id");
                            break;

                        case "3":
                            categories_id = this.screenValue.get("selectMap3_categories_id");
                            break;

                        case "4":

                            goods_id = this.screenValue.get("goods_id");
                            goods_id_title = this.screenValue.get("goods_selectTitle");
                            if (this.screenValue.containsKey("selectMap1_categories_id")
                                    && StringUtil.isEmpty(goods_id)) {

                                if (this.screenValue.containsKey("selectMap2_categories_id")
                                        && this.screenValue.containsKey("selectMap3_categories_id")) {

                                    categories_id = this.screenValue.get("selectMap3_categories_id");
                                    goods_id_title = this.screenValue.get("selectMap3_categories_title");
                                } else if (this.screenValue.containsKey("selectMap2_categories_id")) {

                                    categories_id = this.screenValue.get("selectMap2_categories_id");
                                    goods_id_title = this.screenValue.get("selectMap2_categories_title");
                                } else {

                                    categories_id = this.screenValue.get("selectMap1_categories_id");
                                    goods_id_title = this.screenValue.get("selectMap1_categories_title");
                                }
                            }
                            break;
                    }
                }

                province_id = "";
                if (this.screenValue.containsKey("province_id")) {

                    province_id = this.screenValue.get("province_id");
                }
                area_id = "";
                if (this.screenValue.containsKey("area_id")) {

                    area_id = this.screenValue.get("area_id");
                }
                city_id = "";
                if (this.screenValue.containsKey("city_id")) {

                    city_id = this.screenValue.get("city_id");
                }
            }

            // Passes the filter configuration and the new values to the outside filter view, so
            // what it shows matches the query that follows.
            screenOutSideView.onRefresh(allData, this.screenValue);
            LogUtils.normal(JsonUtils.gsonString(this.screenValue));
            saleIndexByClientList();
        }

        //搜索
        if(event.getCode() == EC.CRM.SEARCH_INDEX){

            // Event data is turned into a string with + "", so null data becomes the text "null".
            // The search then applies together with the current filter fields.
            search_text = event.getData() + "";
            page = 1;
            saleIndexByClientList();
        }
    }
}
