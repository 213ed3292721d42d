/*
 * Shows a paged, filterable list of agency relationships for the class passed in the intent, with
 * a filter bar, pull-to-refresh, load-more and a search screen opened from the toolbar. Every load
 * goes through getBackConfig: first open, refresh, load-more, filter change, empty-view tap and
 * bus events all call it. It first fetches a settings record, and only on code 0 does it call
 * getListData with that record's flow title. The fields pageNum, lastSearchText, screenValue,
 * flow_type and dataList carry state between those two requests and across pages. Callers set
 * pageNum before calling getBackConfig, and onLoadFailed rolls it back when a request fails.
 */
package com.sellevik.p2pscrm.activity.file.relationship;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.adapter.RelationshipListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * Registered under this path for navigation. initData reads the "title" string and the "class" int
 * from the caller's bundle.
 */
@Route(path = "/p2pscrm/activity/file/relationship/RelationshipList")
public class RelationshipListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mBase_top_bg;
    private View mEmptyView;
    private P2PSRecyclerView mPrclRelationship;
    private SmartRefreshLayout mSmrRelationship;

    /**
     * Relationship class from the intent extra "class". It stays 0 without a bundle, is sent as
     * cls with every list request, and the values 6 and 9 pick the settings type in getBackConfig.
     */
    private int mCls = 0;
    private RelationshipListAdapter mListAdapter;
    private String mTitle;


    /**
     * Replaced by the settings response on each code-0 getBackConfig, before the list request
     * runs, so the adapter gets the value from the latest settings response.
     */
    private String flow_type="0";// 是否启用流程
    /**
     * One-based page sent with the list request. It is incremented before a load-more, reset to 1
     * before any fresh load, and stepped back by onLoadFailed.
     */
    private int pageNum = 1;
    /**
     * Search text of the most recent getBackConfig call, reused by load-more so that later pages
     * match the first one.
     */
    private String lastSearchText = "";
    /**
     * Rows from every page loaded so far. It is cleared when page 1 comes back, then appended to
     * per page and rebound to the adapter as a whole.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    //筛选
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    //筛选
    HashMap<String, Object> allData = new HashMap<>();// 传到筛选布局的数据
    HashMap<String, String> screenValue = new HashMap<>();// 传到请求接口的参数
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenGoodsCategoriesList = new ArrayList<>();


    @Override
    public int bindLayoutID() {
        return R.layout.activity_relationship_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        initScreen();
        initEvent();
    }

    private void findView() {
        mBase_top_bg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mPrclRelationship = f(R.id.prcl_crm_relationship);
        mSmrRelationship = f(R.id.smr_crm_relationship);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mCls = bundle.getInt("class");
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls,3), mTitle, getString(R.string.icon_search_white), getString(R.string.empty), mBase_top_bg);
        }
        getBackConfig(null, "");
    }
    /**
     * Fetches the global settings, sending type 28 when mCls is 6, 29 when it is 9, and no type
     * otherwise. On code 0 it stores flow_type and chains into getListData with the same
     * refreshLayout and search text. On code 1 it only shows the message, so no list request
     * follows. A null refreshLayout marks a load that did not come from the refresh gesture.
     */
    private void getBackConfig(RefreshLayout refreshLayout, String searchText) {
        // Recorded before the request, so a load-more after a failed search still reuses that
        // text.
        lastSearchText = searchText;
        HashMap<String, Object> map = new HashMap<>();
        if("6".equals(mCls+"")){
            map.put("type", "28");
        }
        if("9".equals(mCls+"")){
            map.put("type", "29");
        }

        baseAPiFactory(createObservable(BaseRetrofitService.class).globalSetting(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String returnData) {
                if (code == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(returnData);
                    String flow_type = JsonUtils.getMapStr(data, "flow_type");
                    RelationshipListActivity.this.flow_type = flow_type;
                    String flow_type_title = JsonUtils.getMapStr(data, "flow_type_title");
                    ArrayList<Map<String, Object>> flow_type_field = JsonUtils.getArray(data, "flow_type_field");
                    String one_agent_level = JsonUtils.getMapStr(data, "one_agent_level");
                    String one_agent = JsonUtils.getMapStr(data, "one_agent");
                    String two_agent = JsonUtils.getMapStr(data, "two_agent");
                    String three_agent = JsonUtils.getMapStr(data, "three_agent");
                    String operator = JsonUtils.getMapStr(data, "operator");
                    String remark = JsonUtils.getMapStr(data, "remark");
                    getListData(refreshLayout,searchText,flow_type_title);
                }
                if (code == 1) {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                onLoadFailed(refreshLayout, e);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * getListData's callback calls mListAdapter, so the adapter created here has to exist before
     * any list response arrives.
     */
    private void initEvent() {

        mListAdapter=new RelationshipListAdapter(this);
        mPrclRelationship.setAdapter(mListAdapter);
        mSmrRelationship.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, onLoadFailed
                // steps it back, for example from 3 to 4 and back to 3.
                pageNum++;
                getBackConfig(refreshLayout, lastSearchText);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes getListData clear dataList when the response arrives instead of
                // appending to it.
                pageNum = 1;
                getBackConfig(refreshLayout, "");
            }
        });


        // 空布局点击
        mPrclRelationship.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle extra) {
                // A retry from the empty view also starts over at page 1 with no search text, but
                // keeps the current filter values.
                pageNum = 1;
                getBackConfig(null, "");
            }
        });
    }

    /**
     * Builds the filter bar. Both branches of the goodCategories preference set the same two
     * flags. They differ only in whether screen entry 2 joins screenList or an empty list is
     * handed over under screenGoodsCategoriesList. Entries 17 and 22 are then appended after it.
     */
    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        if ("1".equals(SharePreUtil.getString("User",this,"goodCategories"))){
            ScreenData.needMap.put("isHaveGoodsAll", true);
            allData.put("is_need_goods_alias", true);
            HashMap<String, Object> goodsCategoriesScreen = ScreenData.getScreenData(2);
            screenList.add(goodsCategoriesScreen);
        }else {
            ScreenData.needMap.put("isHaveGoodsAll", true);
            allData.put("is_need_goods_alias", true);
            allData.put("screenGoodsCategoriesList", screenGoodsCategoriesList);
        }

        HashMap<String, Object> popSearch = ScreenData.getScreenData(17);
        screenList.add(popSearch);

        HashMap<String, Object> counterScreenData = ScreenData.getScreenData(22);
        screenList.add(counterScreenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // allData has to hold screenList before putData passes both maps to the view.
        allData.put("screenList", screenList);
        screenOutSideView.isShowSx=false;
        screenOutSideView.putData(allData,screenValue);
        ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1));
    }

    /**
     * Merges the picked filters with putAll, so keys from earlier picks stay unless they are
     * overwritten. A null resultMap skips the whole merge, paramMap included. The list is then
     * reloaded from page 1 with an empty search.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> resultMap, HashMap<String, String> paramMap) {
        if (resultMap != null){

            allData.putAll(resultMap);
            screenValue.putAll(paramMap);
        }
        pageNum = 1;
        getBackConfig(null, "");
    }

    @Override
    public void onScreenInside() {

    }

    /**
     * Posts the list request. page and cls go in first, then every screenValue entry, which
     * replaces them if it uses the same key, and search_text goes in last so it always wins. The
     * empty view is reset to the normal model before each request, and onLoadFailed may swap it
     * for the timeout model.
     */
    private void getListData(RefreshLayout refreshLayout, String searchText,String flow_type_title) {
        mPrclRelationship.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("cls",mCls);
        if(screenValue!=null){
            map.putAll(screenValue);
        }
        map.put("search_text", searchText);
        RequestBody body = BodyUtils.formAesBody(map);
        // The second argument is true only for loads that have no refreshLayout.
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).agencyRelationList(body), refreshLayout == null, true, new IHttpCallback() {

            @Override
            public void onNext(int code, String msg, String returnData) {
                // Set on every response, whatever its code.
                mListAdapter.setAgent_relation_cls(mCls+"");
                if (code == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(returnData);
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    ArrayList<Map<String, Object>> agencyRelationPage = JsonUtils.getArray(data, "agencyRelationPage");
                    // The concatenation turns a missing totalCount into the text "null" instead of
                    // throwing.
                    String totalCount = data.get("totalCount") + "";
                    dataList.addAll(agencyRelationPage);
                    mListAdapter.bindData(dataList, totalCount,flow_type_title,flow_type);
                }
                // On code 1, only page 1 clears the list and binds a count of "0". A code 1 on a
                // later page leaves the rows already loaded on screen.
                if (code == 1) {
                    if (pageNum == 1) {
                        dataList.clear();
                        mListAdapter.bindData(dataList, "0",flow_type_title,flow_type);
                    }
                }
                // Both finish calls are made because the same layout serves refresh and load-more,
                // and either gesture may have started this load.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                onLoadFailed(refreshLayout, e);
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        bundle.putInt("class",mCls);
        bundle.putString("title",mTitle);
        bundle.putString("historyText","agent_list");
        navigateTo("/p2pscrm/activity/file/relationship/SearchAgent", bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
    /**
     * AGENT_FINISH reloads from page 1 without search text.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.AGENT_FINISH) {
            pageNum = 1;
            getBackConfig(null, "");
        }
        // The event data is turned into text by concatenation, so null data becomes the search
        // text "null".
        if (event.getCode() == EC.CRM.RELATION_SEARCH) {// 搜索
            String searchStr = event.getData() + "";
            pageNum = 1;
            // The search text is kept for load more. A later refresh sends an empty search.
            getBackConfig(null, searchStr);
        }

    }
    /**
     * Removes the DataHolder entry whose key is stored as selectLevelKey in the User preferences.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String selectLevelKey = SharePreUtil.getString("User", this, "selectLevelKey");
        DataHolder.getInstance().clearData(selectLevelKey);
    }

    /**
     * A failed settings or list request steps a load-more page back and stops the spinner. Only
     * timeouts switch to the timeout view. Other errors keep the normal empty view set before the
     * request.
     */
    private void onLoadFailed(RefreshLayout refreshLayout, Throwable e) {
        if (pageNum > 1) {
            pageNum--;
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            mPrclRelationship.setEmptyView(mEmptyView, getTimeOutViewModel());
        }
    }
}
