/*
 * Shows flow-direction query results in a web view, with totals and a month/goods filter above it.
 * prepareActivity finds the views, sets the toolbar, builds the filter bar and calls getListData.
 * getListData loads the web page from the current month_date, goods_id and search_text and
 * requests the totals, which configView writes into the header. Filter picks (onScreenSelected)
 * and search results (receiveEvent) update those three fields and call getListData again.
 */
package com.sellevik.p2pscrm.activity.flowQuery;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseWebViewActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.webview.P2psWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/flowQuery/FlowQuery")
public class FlowQueryActivity extends BaseWebViewActivity implements ScreenOutSideView.ScreenSelected {
    private P2psWebView mWebView;
    private LinearLayout mLl_base_top_bg;
    private LinearLayout ll_screen_view;

    private ScreenOutSideView screenOutSideView;
    private TextView mTv_total_count;
    private TextView mTv_sum_number;
    private TextView mTv_search_text;
    private ImageView iv_flow_appeal;
    private View screenView;
    /**
     * Single filter section built in initScreen from ScreenData.getScreenData(2) and passed to the
     * filter view inside allData.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();

    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String, Object> otherList = new HashMap<>();
    private HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Starts at last month as "yyyy-MM". Both the URL and the request add "-01" to make the first
     * day of that month.
     */
    private String month_date = DayUtils.getLastMonth("yyyy-MM");
    /**
     * Empty means no goods filter. loadUrl turns it into "-1" for the URL path, and getListData
     * turns it back to empty.
     */
    private String goods_id = "";
    private String search_text = "";
    /**
     * Last totals response, read by configView. It is replaced on each successful response.
     */
    private Map<String, Object> data = new LinkedTreeMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Must run before initData, which uses mLl_base_top_bg and mWebView.
        findView();
        initData();
    }


    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);

        // These static flags are set before getScreenData(2) is called, then the result is added
        // as the only section of screenList.
        ScreenData.needMap.put("isHaveGoodsAll", true);
        ScreenData.needMap.put("isSingle", true);
        ScreenData.needMap.put("goods_choose_range", "1");
        HashMap<String, Object> map = ScreenData.getScreenData(2);
        screenList.add(map);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        allData.put("timeTitle", "流向时间");
        allData.put("screenDoubleList", screenDoubleList);
        // Set before putData, so the filter view receives it together with the data.
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }


    private void findView() {
        mWebView = (P2psWebView) f(R.id.wv_flow_query);
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_total_count = (TextView) f(R.id.tv_total_count);
        mTv_sum_number = (TextView) f(R.id.tv_sum_number);
        mTv_search_text = (TextView) f(R.id.tv_search_text);
        iv_flow_appeal = (ImageView) f(R.id.iv_flow_appeal);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            // The toolbar is only set up when the screen was opened with a bundle.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.icon_search_white), "", mLl_base_top_bg);
        }
        initWebView(mWebView, "");
        initScreen();
        getListData();
    }

    private void loadUrl() {

        // Example: with no goods chosen the path ends in ".../<month_date>-01/-1?search=" followed
        // by the search text.
        if(StringUtil.isEmpty(goods_id)){
            goods_id="-1";
        }
        String url = AppConfig.getPcWebUrl() + "/#/wap/flowDirectionQuery/" + AppConfig.getCompanyId()
                + "/" + AppConfig.getQuarterId()
                + "/" + AppConfig.getIsAdmin()
                + "/" + month_date
                + "-01/" + goods_id
                + "?search=" + search_text;

        LogUtils.normal("url======>>>>>" + url);
        mWebView.loadUrl(url);
        // The page is loaded and then reloaded twice more, once by script and once by the web
        // view.
        mWebView.loadUrl("javascript:window.location.reload( true )");
        mWebView.reload();
    }


    private void getListData() {
        // Must come first: loadUrl may set goods_id to "-1", and the check below resets it to
        // empty for the request.
        loadUrl();

        if ("-1".equals(goods_id)){
            goods_id = "";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("month_date", month_date + "-01");
        map.put("goods_id", goods_id);
        map.put("search_text", search_text);

        LogUtils.normal(JsonUtils.gsonString(map));
        // The map is passed through BodyUtils.formAesBody before it is sent. The totals call
        // reports through the callback below, whose error and completion handlers do nothing.
        baseAPiFactory(createObservable(CrmRetrofitService.class).getDayTotal(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int taskId, String url, String response) {
                // Cleared first, so if taskId is not 0 the header shows empty values instead of
                // the previous totals.
                if (data!=null){
                    data.clear();
                }
                if (taskId == 0) {
                    data = JsonUtils.jsonToMap(response);

                }
                // Runs on every response, so the appeal icon's visibility and listener are set
                // again each time.
                configView();

            }


        });
    }

    private void configView() {
        mTv_total_count.setText("共" + JsonUtils.getMapStr(data, "total_count") + "条数据");
        mTv_sum_number.setText("数量合计：" + JsonUtils.getMapStr(data, "sum_number"));

        String flow_appeal_isContainer = BaseApplication.getInstance().flow_appeal_isContainer;
        // The icon is shown and made clickable only when the application flag is exactly "1"; any
        // other value, including null, hides it.
        if ("1".equals(flow_appeal_isContainer)) {
            iv_flow_appeal.setVisibility(View.VISIBLE);
            iv_flow_appeal.setOnClickListener(new FlowAppealEntryClickListener(this));
        } else {
            iv_flow_appeal.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        bundle.putInt("class", 2);
        bundle.putString("title", "流向查询");
        bundle.putString("historyText", "flow_query");
        bundle.putInt("event_code", EC.CRM.FLOW_QUERY_LIST);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.FLOW_QUERY_LIST) {
            // The event's data is turned into a string by concatenation and replaces the previous
            // search text.
            search_text = event.getData() + "";
            mTv_search_text.setText("关键字搜索\"" + search_text + "\"");
            // The label is always updated, but it is shown only when the search text is non-empty.
            if (StringUtil.isEmpty(search_text)) {
                mTv_search_text.setVisibility(View.GONE);
            } else {
                mTv_search_text.setVisibility(View.VISIBLE);
            }
            getListData();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_flow_query;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    public void onScreenInside() {
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> map, HashMap<String, String> selected) {
        // The merge into allData and screenValue is skipped when map is null, but selected is
        // still read below.
        if (map != null) {
            allData.putAll(map);
            screenValue.putAll(selected);
        }
        // month_date is rebuilt only when a year is chosen: the year, a dash, and the month number
        // passed through TimeUtils.fillZero.
        if (selected.containsKey("year")) {
            String month = selected.get("month");
            month_date = selected.get("year") + "-" + TimeUtils.fillZero(StringUtil.parseInt(month));
        }

        // Left unchanged when no goods were chosen, so the previous goods filter stays in effect.
        if (selected.containsKey("goods_id")) {
            goods_id = selected.get("goods_id");
        }


        // Reloads both the web page and the header totals with the updated filters.
        getListData();
    }

}
