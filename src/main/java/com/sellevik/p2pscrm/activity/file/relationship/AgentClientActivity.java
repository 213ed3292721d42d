/*
 * Shows a paged, filterable, searchable list of agency client records and returns the tapped
 * record to whoever opened it. getData builds a form from page, filter values, search text and cls
 * and posts it through agencyPage. Its callback either replaces dataList (page 1) or extends it
 * before rebinding the adapter. Pull refresh, filter changes, the empty-view retry and the search
 * event all reset pageNum to 1; only load-more advances it and keeps the last search text. A pick
 * is posted on the event bus with a code chosen by the from extra, and then the activity closes.
 */
package com.sellevik.p2pscrm.activity.file.relationship;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.adapter.AgentClientAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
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
 * 代理商选择档案
 */
@Route(path = "/p2pscrm/activity/file/relationship/AgentClient")
public class AgentClientActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLlBaseTopBg;
    private LinearLayout ll_screen_view;
    private SmartRefreshLayout mSmrCrmAgentClient;
    private P2PSRecyclerView mPrclCrmAgentClient;
    private View mEmptyView;

    private String mTitle;
    private String mCls;
    private String mFrom;
    private String agency_one_client_id;
    private String agency_two_client_id;
    private String agency_three_client_id;

    /**
     * pageNum is 1-based and shared by every request path. The response handler reads it again to
     * decide whether to clear dataList, so it must be set before getData is called.
     */
    private int pageNum = 1;
    /**
     * The last search text sent. Only onLoadMore reuses it, so further pages stay within the same
     * search.
     */
    private String mSearchText = "";

    private AgentClientAdapter mAgentClientAdapter;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    /**
     * allData and screenValue are handed by reference to the filter view in initScreen and merged
     * into in onScreenSelected. Every entry in screenValue goes out with each request.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();


    /**
     * findView must run first, because initData draws the toolbar into mLlBaseTopBg and getData
     * uses the list view. initScreen runs last, so the first request goes out with screenValue
     * still empty.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        initScreen();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true lets receiveEvent get the search-text event.
        return true;
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        ll_screen_view = f(R.id.ll_screen_view);
        mSmrCrmAgentClient = f(R.id.smr_crm_agent_client);
        mPrclCrmAgentClient = f(R.id.prcl_crm_agent_client);
        mEmptyView = f(R.id.empty_view);
    }

    private void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {

            mTitle = bundle.getString("title");
            mCls = bundle.getString("class");
            mFrom = bundle.getString("from", "");

            // These are the ids already chosen for the three slots. They default to "", so a
            // missing extra never matches a row's non-empty client_id in the item click.
            agency_one_client_id = bundle.getString("agency_one_client_id", "");
            agency_two_client_id = bundle.getString("agency_two_client_id", "");
            agency_three_client_id = bundle.getString("agency_three_client_id", "");

            //初始化标题
            initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 3), mTitle,
                    getString(R.string.icon_search_white), getString(R.string.empty), mLlBaseTopBg);
        }
        // This runs even without a bundle; mCls and mTitle then stay null, and the request carries
        // a null cls.
        getData(null, "");
    }

    private void initEvent() {
        //初始化适配器
        mAgentClientAdapter = new AgentClientAdapter(this);
        mPrclCrmAgentClient.setAdapter(mAgentClientAdapter);

        mSmrCrmAgentClient.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances one page and keeps the current search: page 2 becomes page 3
                // with the same text.
                pageNum++;
                getData(refreshLayout, mSearchText);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull refresh drops the search text as well as going back to page 1.
                pageNum = 1;
                getData(refreshLayout, "");
            }
        });

        //刷新监听
        mPrclCrmAgentClient.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getData(null, "");
            }
        });

        //选择赋值
        mAgentClientAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Map<String, Object> map = (Map<String, Object>) item;

                String client_id = StringUtil.checkVal(map.get("client_id") + "");
                // A row is refused when its client_id is non-empty and equals any of the three ids
                // passed in, so one record cannot fill two slots. The "无" row built in onNext
                // carries no client_id key.
                if (StringUtil.isNotEmpty(client_id) && (client_id.equals(agency_one_client_id)
                        || client_id.equals(agency_two_client_id)
                        || client_id.equals(agency_three_client_id))) {
                    ToastUtils.normal("此档案已被选择");
                    return;
                }


                // The event code follows the from extra. Any other value sends nothing, but finish
                // still runs, and the screen closes without a pick.
                switch (mFrom) {
                    case "one_client":
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.ONE_CLIENT, map));
                        break;
                    case "two_client":
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.TWO_CLIENT, map));
                        break;
                    case "three_client":
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.THREE_CLIENT, map));
                        break;
                }
                finish();
            }
        });
    }

    /**
     * 接口调用
     *
     * @param refreshLayout
     */
    private void getData(RefreshLayout refreshLayout, String search_text) {
        mSearchText = search_text;

        // The plain empty view is restored before each request, so a timeout view left by an
        // earlier failure does not stay after a retry.
        mPrclCrmAgentClient.setEmptyView(mEmptyView, getEmptyViewModel());

        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        if (screenValue != null) {
            // Filters go in after page. search_text and cls are put last, so they replace any
            // same-named keys coming from screenValue.
            map.putAll(screenValue);
        }
        map.put("search_text", search_text);
        map.put("cls", mCls);

        RequestBody body = BodyUtils.formAesBody(map);

        // The third argument is true only for calls not driven by the refresh layout: first load,
        // retry, filter and search.
        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .agencyPage(body), refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                // Page 1 clears first, so a refresh or new filter replaces the list while later
                // pages append. For example, page 1 with 20 rows and then page 2 with 20 rows
                // gives 40 rows.
                if (pageNum == 1) dataList.clear();
                Map<String, Object> map = new LinkedTreeMap<>();
                // A non-zero code leaves map empty, so the page adds no server rows, though the
                // "无" row below can still be added.
                if (code == 0) {
                    map = JsonUtils.jsonToMap(json);
                }

                ArrayList<Map<String, Object>> clientList = JsonUtils.getArray(map, "clientPage");

                //首次从一级档案选择时，第一页加一个"无"选项
                if ("one_client".equals(mFrom) && pageNum == 1) {
                    Map<String, Object> zero = new HashMap<>();
                    zero.put("title", "无");
                    zero.put("cls", mCls);
                    clientList.add(0, zero);
                }

                // totalCount is turned into a string and falls back to "0" when empty. It goes to
                // the adapter with the whole accumulated list, not just this page.
                String total = JsonUtils.getMapStr(map, "totalCount") + "";
                total = StringUtil.isEmpty(total) ? "0" : total;

                dataList.addAll(clientList);
                mAgentClientAdapter.bindData(dataList, total);

                // One callback serves both gestures, so both finish calls are made. Calls made
                // without a layout skip this.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onError(Throwable e) {

                // Only timeouts switch to the timeout view; other errors leave the empty view that
                // getData set.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclCrmAgentClient.setEmptyView(mEmptyView, getTimeOutViewModel());
                }

                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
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
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        // Opens the search screen with class 6 and this title. Separately, receiveEvent reloads
        // page 1 with the text of any AGENT_SEARCH event.
        bundle.putInt("class", 6);
        bundle.putString("title", mTitle);
        bundle.putString("historyText", "agent_client");
        navigateTo("/p2pscrm/activity/file/relationship/SearchAgent", bundle);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_agent_client;
    }


    /**
     * 初始化筛选栏
     */
    private void initScreen() {
        // needMap is static on ScreenData, so this flag stays set for every later user of it, not
        // just this screen.
        ScreenData.needMap.put("isHaveGoodsAll", true);

        // allData holds the two list objects themselves, so the filter view and this activity
        // share the same instances.
        allData.put("screenThreeRegionList", screenThreeRegionList);

        //创建item并加入到容器中
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);

        // The filter bar is added under ll_screen_view at full width and at its own content
        // height.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> dataMap, HashMap<String, String> hashValueMap) {
        // A null dataMap keeps the old filters but still reloads page 1.
        if (dataMap != null) {
            allData.putAll(dataMap);
            screenValue.putAll(hashValueMap);
        }
        // A filter change always restarts from page 1 with no search text. Merged filters keep any
        // old keys that the new selection does not overwrite.
        pageNum = 1;
        getData(null, "");
    }

    @Override
    public void onScreenInside() {

    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Event 87 carries the search text; later page loads keep it, while refreshes, filters and
        // retries send "" again.
        if (event.getCode() == EC.CRM.AGENT_SEARCH) {
            // The payload is string-concatenated, so a null payload becomes the text "null".
            String search_text = event.getData() + "";
            pageNum = 1;
            getData(null, search_text);

        }
    }
}
