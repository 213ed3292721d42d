/*
 * Lists sales index figures grouped by department, with rows that open a detail screen. The query
 * state (index_type, period fields, goods, categories and department) lives in the parent list
 * activity, and getData sends it and binds the returned list to the adapter. The toolbar's right
 * button requests the index config, after which saleIndexConfig packs the filter arguments and
 * opens the filter route. The filter result comes back as an event handled in receiveEvent, which
 * rewrites the query state and reloads. Closing the date picker and tapping the empty view's
 * button also reload through getData(null).
 */
package com.sellevik.p2pscrm.activity.salesData;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.activity.salesData.adapter.SalesDataDepartmentListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/** @Description 按部门-终端查看 */
@Route(path = "/p2pscrm/activity/salesData/SalesDataDepartmentList")
@Deprecated
public class SalesDataDepartmentListActivity extends BaseSalesDataListActivity implements ScreenOutSideView.ScreenSelected {

    /**
     * Class value sent as cls; it is replaced by the filter result's "cls" entry.
     */
    private String cls = "0";
    private SalesDataDepartmentListAdapter mAdapter;

    @Override
    protected void onActivity() {
        configView();
    }

    private void configView() {
        mAdapter = new SalesDataDepartmentListAdapter(this);
        mPrcl_crm_sales_data.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object bean) {
                Map<String, Object> map = (Map<String, Object>)bean;
                Bundle bundle = new Bundle();
                // Rows are maps from the response list, and "" + map.get turns a missing key into
                // the text "null" in the bundle.
                bundle.putString("title","1".equals(index_type)? "金额指标详情":"数量指标详情");
                bundle.putString("index_type",index_type);
                bundle.putString("date_type",""+date_type );
                bundle.putString("realname",""+map.get("realname"));
                bundle.putString("quarter_name",""+map.get("quarter_name"));
                bundle.putString("is_top",""+map.get("is_top"));
                bundle.putString("quarter_code",""+map.get("quarter_code"));
                bundle.putString("quarter_id",""+map.get("quarter_id"));
                bundle.putString("quarter_ids",""+map.get("quarter_ids"));
                bundle.putString("account_code",""+map.get("account_code"));
                bundle.putString("department_name",""+map.get("department_name"));
                bundle.putString("categories_id",""+map.get("categories_id"));
                // goods_type is filled in saleIndexConfig when the filter is opened.
                bundle.putString("goods_type", goods_type);
                bundle.putString("from", "department");

                navigateTo("/p2pscrm/activity/salesData/detail/SalesDataDetail", bundle );
            }
        });
        mPrcl_crm_sales_data.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int index, @NonNull Bundle bundle) {
                getData(null);
            }
        });
    }

    @Override
    protected void moneyPopCallBack() {
        // Passes the money display type chosen in the popup to the adapter.
        mAdapter.setMoneyType(moneyType);
    }

    @Override
    protected void selectYearMonthCallBack() {
        /**
         * 关闭弹窗回调刷新数据
         */
        getData(null);
    }
    /** 按部门获取销售指标 */
    @Override
    protected void getData(RefreshLayout refreshLayout) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Text fields pass through StringUtil.checkVal, while the period fields are sent as they
        // are.
        params.put("index_type", index_type);
        params.put("year", year);
        params.put("month", month);
        params.put("season", season);
        params.put("date_type", date_type);
        params.put("goods_id", StringUtil.checkVal(goods_id));
        params.put("goods", StringUtil.checkVal(goods));
        params.put("cls", StringUtil.checkVal(cls));
        params.put("categories_id", StringUtil.checkVal(categories_id));
        params.put("target_department_id", StringUtil.checkVal(department_id));
        // The normal empty view is restored before each request, so an earlier timeout view does
        // not persist.
        mPrcl_crm_sales_data.setEmptyView(mEmptyView,getEmptyViewModel());
        LogUtils.normal(JsonUtils.gsonString(params));

        RequestBody requestBody = BodyUtils.formAesBody(params);
        // A null refreshLayout marks a direct load rather than a pull-to-refresh, and that is what
        // the second argument passes.
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saleIndexByDepartmentPage(requestBody), refreshLayout ==null, false, new IHttpCallback() {
            @Override
            public void onNext(int state, String message, String data) {
                if (state == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) stringObjectMap.get("list");
                    // index_type is passed along with the rows so the adapter binds them for the
                    // current index.
                    mAdapter.bindData(list,index_type);
                }
                // Refresh and load-more are finished in each of onNext, onError and onCompleted,
                // so the indicator stops whichever callback ends the request.
                if(refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout empty view; other errors keep the normal
                // empty view set before the request.
                if(e instanceof TimeoutException || e instanceof SocketTimeoutException){
                    mPrcl_crm_sales_data.setEmptyView(mEmptyView,getTimeOutViewModel());
                }
                if(refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                if(refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> map = (HashMap<String, String>) event.getData();
                if (map != null ) {
                    // The filter result replaces, rather than merges, the previous screen values,
                    // and these are sent back to the filter page on its next opening.
                    screenValue.clear();
                    screenValue.putAll(map);
                    // department_id is always taken from target_id and becomes "null" when the key
                    // is absent; goods_id and categories_id keep their old values when their keys
                    // are absent.
                    department_id = ""+screenValue.get("target_id");
                    if(screenValue.containsKey("goods_id")){
                        goods_id =  ""+screenValue.get("goods_id");
                    }
                    // goods uses the first key present among goods, goods_id_title and
                    // categories_id_title; for example, a result holding only categories_id_title
                    // "A" sets goods to "A".
                    if(screenValue.containsKey("goods")){
                        goods = ""+screenValue.get("goods");
                    }else
                    if(screenValue.containsKey("goods_id_title")){
                        goods = ""+screenValue.get("goods_id_title");
                    }else
                    if(screenValue.containsKey("categories_id_title")){
                        goods = ""+screenValue.get("categories_id_title");
                    }

                    if(screenValue.containsKey("categories_id")){
                        categories_id = ""+screenValue.get("categories_id");
                    }
                    // cls becomes "null" if the result has no cls entry.
                    cls = ""+screenValue.get("cls");
                    getData(null);
                }
            }
        }
    }
    /** 标题栏右侧按钮点击，打开筛选 */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // The filter page opens only after the config arrives in saleIndexConfig.
        getSaleIndexConfig(false);
    }


    // 获取销售指标配置后打开筛选页
    @Override
    protected void saleIndexConfig(Map<String, Object> bean) {
        // For this screen, department choice is turned off and the other section is turned on.
        functionMap.put("isNeedDepartment", false);
        functionMap.put("isNeedOther", true);
        if(bean != null){
            // index_type "1" is the money index, which allows an all-goods option and reads
            // money_goods_type; otherwise number_goods_type is used. Because goodsList is a field,
            // isHaveGoodsAll stays true on later openings.
            if("1".equals(index_type)){
                goodsList.put("isHaveGoodsAll", true);
                goods_type = ""+bean.get("money_goods_type");
            }else{
                goods_type = ""+bean.get("number_goods_type");
            }
            goodsList.put("isSingle", true);
            goodsList.put("goods_type", goods_type);
        }
        // index_type is always passed, even when the config is null.
        goodsList.put("index_type", index_type);
        functionMap.put("krrpIsNeedGoods", true);
        allData.put("goodsList", goodsList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        otherList.put("scene", "7");
        allData.put("otherList", otherList);
        Bundle bundle = new Bundle();
        // The whole argument map is passed as one serializable extra.
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Enables the event subscription that delivers the filter result to receiveEvent.
        return true;
    }

    /**
     * These maps are reused across filter openings and hold the arguments packed by
     * saleIndexConfig.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenMap, HashMap<String, String> sortTypeValue) {

    }
}
