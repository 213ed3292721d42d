/*
 * Shows the business flow detail for one client as a web page with native total labels above it.
 * prepareActivity reads the title, client id and saved filter values from the intent and builds
 * the year/month filter bar. It then calls getListData, which loads the page URL and posts the
 * same year, month, client, goods and keyword values to the detail endpoint; the response fills
 * the row-count and quantity-sum labels. Later filter picks (onScreenSelected) and keyword events
 * from the search screen (receiveEvent) update these shared fields and call getListData again, so
 * the page and the totals always use one query.
 */
package com.sellevik.p2pscrm.activity.businessFlow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseWebViewActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.webview.P2psWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/businessFlow/BusinessFlowDetailActivity")
public class BusinessFlowDetailActivity extends BaseWebViewActivity implements  ScreenOutSideView.ScreenSelected{

    private P2psWebView mWebView ;
    private LinearLayout mLl_base_top_bg ;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    private ArrayList<HashMap<String,Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String,Object>> screenDoubleList = new ArrayList<>();
    private HashMap<String,Object> allData = new HashMap<>();
    private HashMap<String,Object> otherList = new HashMap<>();
    private HashMap<String,Boolean> functionMap = new HashMap<>();
    private HashMap<String, String> screenValue = new HashMap<String, String>();

    private Map<String, Object> data; // 流向详情数据
    private String client_id = "";  // 客户id
    private String goods_id = "";   // 商品id
    private String search_text = ""; // 搜索关键词
    private TextView mTv_total_count; // 共x条数据
    private String month = TimeUtils.getCurrentMonthStr(); // 月，默认当月
    private String year = TimeUtils.getCurrentYear() + ""; // 年，默认今年
    private TextView mTv_sum_number; // 数量合计
    private TextView mTv_search_text;// 搜索关键词

    @Override
    public void prepareActivity() {
        // The order matters: views must be found before initData uses the toolbar and web view,
        // and initData must restore screenValue before initScreen hands it to the filter bar.
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        initScreen();
        getListData();
    }

    /**
     * 筛选相关
     */
    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // These flags go into the static ScreenData.needMap, so they are shared with every other
        // user of that class. They are set before the filter data is built.
        ScreenData.needMap.put("isHaveGoodsAll" , true);
        ScreenData.needMap.put("isSingle" , true);
        ScreenData.needMap.put("is_all" , "1");

//      这里加往年筛选项
        HashMap<String, Object> yearScreen =  ScreenData.getScreenData(2);
        screenList.add(yearScreen);

        screenOutSideView  = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList" , screenList);
        Map<String,Object> doubleList_map = new LinkedTreeMap<>();
        // The year range runs from two years back to the current year, so three years in all: for
        // current year Y that is Y-2 to Y.
        doubleList_map.put("start_year" , TimeUtils.getCurrentYear() - 2);
        doubleList_map.put("end_year" , TimeUtils.getCurrentYear());
        allData.put("screenDoubleListMap" , doubleList_map);
        allData.put("screenDoubleList" , screenDoubleList);
        screenOutSideView.isShowSx = false;
        // The same screenValue map is passed here and to onRefresh, and onScreenSelected later
        // merges into that map.
        screenOutSideView.putData(allData,screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1));
        screenOutSideView.onRefresh(allData , screenValue);
    }

    private void findView() {
        mWebView = (P2psWebView) f(R.id.wv_flow_query);
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_total_count = (TextView) f(R.id.tv_total_count);
        mTv_sum_number = (TextView) f(R.id.tv_sum_number);
        mTv_search_text = (TextView) f(R.id.tv_search_text);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            client_id = bundle.getString("client_id");
            // This replaces the empty default map; if the bundle has no "screenValue" entry, the
            // empty default map is kept.
            HashMap<String, String> savedScreenValue = (HashMap<String, String>) bundle.getSerializable("screenValue");
            if (savedScreenValue != null) screenValue = savedScreenValue;
            initGeneralToolbar(IconUtils.getTopBgForCls(0,2), title,
                    getString(R.string.icon_search_white),"", mLl_base_top_bg);
        }
        // Both month and year are taken from the saved values only when a "year" key exists;
        // otherwise the current-month defaults stay.
        if (screenValue.containsKey("year")) {
            month = screenValue.get("month");
            year = screenValue.get("year");
        }

        // The web view starts with an empty URL; the real page is loaded by loadUrl once the query
        // fields are set.
        initWebView(mWebView, "");
    }


    private void loadUrl() {
        // An empty goods_id is sent to the page as "-1". getListData turns it back into "" before
        // building the request, so with no goods chosen the URL has goods_id=-1 but the request
        // body has goods_id "".
        if (StringUtil.isEmpty(goods_id)) goods_id = "-1";
        String url = AppConfig.getPcWebUrl() + "/#/wap/businessFlow/look?year=" + year + "&month=" + month + "&goods_id=" + goods_id + "&client_id=" + client_id + "&company_id=" + AppConfig.getCompanyId() + "&search_text=" + search_text;
        LogUtils.debug("url======>>>>>" + url);
        loadUrl(mWebView, url);

    }

    /**
     * 请求列表数据
     */
    private void getListData() {
        // This must run before the "-1" reset below, because the page URL needs the "-1" form.
        loadUrl();
        if ("-1".equals(goods_id))
            goods_id = "";
        HashMap<String, Object> map = new HashMap<>();
        map.put("year",year);
        map.put("month", month);
        map.put("client_id", client_id);
        map.put("goods_id", goods_id);
        map.put("search_text", search_text);

        LogUtils.normal(JsonUtils.gsonString(map));
        // The query map is wrapped by BodyUtils.formAesBody before it is posted; the response is
        // handled on the callback below.
        baseAPiFactory(createObservable(CrmRetrofitService.class).getDetail(BodyUtils.formAesBody(map)),true,false,new IHttpCallback(){

            @Override
            public void onNext(int code, String msg, String result) {
                // The old map is cleared before parsing, and configView runs for every response.
                // If the code is not 0, the labels are rebuilt from the cleared map, or from null
                // on the first call.
                if (data != null) data.clear();
                if (code == 0) {
                    data = JsonUtils.jsonToMap(result);
                }
                configView();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });


    }

    /**
     * 数据绑定
     */
    private void configView() {
        // The row count is the size of the "list" array in the response, so a list of 3 entries
        // shows "共3条数据". The sum label shows the "purchase" value.
        mTv_total_count.setText("共" + JsonUtils.getArray(data, "list").size() + "条数据");
        mTv_sum_number.setText("数量合计：" + JsonUtils.getMapStr(data , "purchase"));


    }



    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        bundle.putInt("class",2);
        bundle.putString("title","流向查询");
        bundle.putString("historyText","flow_query");
        // The search screen is given FLOW_QUERY_LIST, the same code receiveEvent checks, so the
        // keyword entered there comes back to this activity.
        bundle.putInt("event_code",EC.CRM.FLOW_QUERY_LIST);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch",bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if(event.getCode()==EC.CRM.FLOW_QUERY_LIST){
            search_text = event.getData()+"";
            mTv_search_text.setText("关键字搜索\"" + search_text + "\"");
            // The keyword label is hidden when the keyword is empty, but the query still reruns,
            // so clearing the search reloads the page without a keyword filter.
            if (StringUtil.isEmpty(search_text))
                mTv_search_text.setVisibility(View.GONE);
            else
                mTv_search_text.setVisibility(View.VISIBLE);

            getListData();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true is what lets receiveEvent get the keyword events.
        return true;
    }


    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenData, HashMap<String, String> screenDataValue) {
        // If screenData is null, nothing is merged, but screenDataValue is still read below.
        if (screenData != null) {
            allData.putAll(screenData);
            screenValue.putAll(screenDataValue);
        }
        if (screenDataValue.containsKey("year")) {
            month = screenDataValue.get("month");
            year = screenDataValue.get("year");
        }
        // goods_id changes only when the selection carries that key; otherwise the earlier goods
        // filter is kept.
        if (screenDataValue.containsKey("goods_id")) {
            goods_id = screenDataValue.get("goods_id");
        }
        getListData();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_flow_query;
    }
}
