/*
 * Shows a paged list of approval flows for one template, fetched from the server and accumulated
 * in oaPageList, which the adapter renders. Every reload goes through getListData, which sends the
 * current page number, template id, tab scene and filter values. Each trigger (empty-view button,
 * pull-to-refresh, load-more, tab change, filter result, refresh event) sets pageNum before
 * calling it. The response also supplies statement and is_open_approval. These decide whether the
 * tabs show, what the toolbar's create button does, and what the detail and create pages receive.
 */
package com.sellevik.p2pscrm.activity.oa.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.oa.list.adapter.FlowListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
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

@Route(path = "/p2pscrm/activity/oa/list/FlowList")
public class FlowListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_flow_list;
    private P2PSRecyclerView mPrcl_crm_flow_list;
    private FlowListAdapter mFlowListAdapter;
    private String mTitle;
    /**
     * approval_flow_scene and leaveId are only carried through to the create-flow page.
     */
    private String template_type,approval_flow_scene, leaveId;
    /**
     * Server-supplied settings for the create button; null until a code 0 response, or a code 1
     * response whose data parses, has arrived.
     */
    private Map<String, Object> statement;
    private TabLayout mTbFlowList;
    /**
     * Read from the extras and only forwarded to the create page.
     */
    private int module_int  = 0;
    /**
     * One tab per title; a tab's index becomes the scene value sent to the server, so reordering
     * these changes which list each tab requests.
     */
    private String[] tabTitle = new String[]{"全部审批", "待我审批", "我提交的审批"};
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList();
    /**
     * Set from templateRow on each successful load; 1 shows the tabs, and the latest value is
     * passed to the adapter, the detail page and the create page.
     */
    private int is_open_approval = 0;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        
        // findView must run first: initData builds the toolbar into mLl_base_top_bg and starts the
        // first request, which uses the list and empty views.
        findView();
        initData();
        initView();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_flow_list = (SmartRefreshLayout) f(R.id.smr_flow_list);
        mTbFlowList = (TabLayout) f(R.id.tb_flow_list);
        mPrcl_crm_flow_list = (P2PSRecyclerView) f(R.id.prcl_crm_flow_list);
    }

    /**
     * 读取上一个页面传入的参数
     */
    private String id_2;
    private String from = "";
    private void initData() {
        Bundle bundle = this.getIntentData();
        if (bundle != null) {
            this.mTitle = bundle.getString("title");
            module_int = bundle.getInt("module_int");
            template_type = bundle.getString("template_type");
            approval_flow_scene = bundle.getString("approval_flow_scene");
            leaveId = bundle.getString("leaveId", "");
            // The template id; getListData sends it as crm_template_id and the create page
            // receives it back as id.
            id_2 = bundle.getString("id");
            from = bundle.getString("from");
            this.initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), this.mTitle,
                    this.getString(R.string.icon_more_function), this.getString(R.string.icon_screen_white), this.mLl_base_top_bg);
        }
        // The first load runs even without extras, in which case id_2 is null in the request.
        getListData(null);
    }

    
    private void initView() {
        mFlowListAdapter = new FlowListAdapter(this);
        mPrcl_crm_flow_list.setAdapter(mFlowListAdapter);

        // Tabs are added before initEvent registers the selection listener, so the first tab
        // becoming selected as it is added does not start a second request on top of the one
        // initData made.
        initTab();
        initEvent();
    }

    private void initEvent() {
        
        //空页面点击监听
        mPrcl_crm_flow_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle resultMap) {
                // Retrying from the empty view reloads page one but keeps the current tab and
                // filters.
                pageNum = 1;
                getListData(null);
            }
        });

        //刷新及加载更多监听
        mSmr_flow_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is advanced before the request; onError steps it back if that page
                // fails.
                pageNum += 1;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Pull-to-refresh also drops every filter value, unlike the other reload paths.
                screenValue.clear();
                getListData(refreshLayout);
            }
        });


        mTbFlowList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageNum = 1;
                // Tab positions 0, 1 and 2 become scene "0", "1" and "2", and the list restarts
                // from page one.
                scene = tab.getPosition() + "";
                getListData(null);

                View tabView = tab.getCustomView();
                if (tabView != null) {
                    // Recolours the title inside the custom view built in initTab; the unselected
                    // handler below sets it back to black.
                    TextView tv_app_home_tab = (TextView) tabView.findViewById(R.id.tv_app_home_tab);
                    tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView tv_app_home_tab = (TextView) tabView.findViewById(R.id.tv_app_home_tab);
                    tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //list点击监听
        mFlowListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Rows are the maps parsed from oaPage; crm_oa_id becomes the detail id, and a
                // missing key is sent as the text "null".
                Map<String, Object> map = (Map<String, Object>) item;
                Bundle bundle = new Bundle();
                bundle.putString("id", map.get("crm_oa_id") + "");
                // This is the value from the latest response, not the one current when this row
                // was loaded.
                bundle.putInt("is_open_approval", is_open_approval);
                
                navigateTo("/p2pscrm/activity/oa/detail/OADetail", bundle);
            }
        });
    }


    private void initTab() {
        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = mTbFlowList.newTab();
            View view = View.inflate(this, R.layout.tab_item_layout_oa, null);
            TextView titleTextView = (TextView) view.findViewById(R.id.tv_app_home_tab);
            TextView unReadTextView = (TextView) view.findViewById(R.id.tv_app_home_tab_unread);

            titleTextView.getPaint();
            // Only the first tab starts blue, matching the tab that becomes selected when the tabs
            // are added.
            if (i == 0) {
                titleTextView.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                titleTextView.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            titleTextView.setText(tabTitle[i]);
            tab.setCustomView(view);
            mTabs.add(tab);
        }
        // Empties the layout so it holds only the tabs built above.
        mTbFlowList.removeAllTabs();
        int base_text_black_color = getResources().getColor(R.color.base_text_black_color);
        int blue_base = getResources().getColor(R.color.base_text_blue_color);
        mTbFlowList.setTabTextColors(base_text_black_color, blue_base);
        mTbFlowList.setTabMode(TabLayout.MODE_FIXED);
        mTbFlowList.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTbFlowList.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < mTabs.size(); i++) {
            mTbFlowList.addTab(mTabs.get(i));
        }
    }

    /**
     * pageNum is 1-based, and a successful page 1 rebuilds the list from scratch; scene starts at
     * the first tab.
     */
    private int pageNum = 1;
    private String scene = "0";
    /**
     * Rows accumulated across pages; the adapter is rebound to this same list on every response.
     */
    private ArrayList<Map<String, Object>> oaPageList = new ArrayList<>();

    private void getListData(RefreshLayout refreshLayout) {
        // The normal empty view is reinstated on every request, replacing any timeout view left by
        // an earlier failure.
        mPrcl_crm_flow_list.setEmptyView(mEmpty_view, getEmptyViewModel());

        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("crm_template_id", id_2);
        map.put("scene", scene);
        // Filter entries are copied last, so a filter key named page, crm_template_id or scene
        // would override those values.
        for (String s : screenValue.keySet()) {
            map.put(s, screenValue.get(s));
        }
        RequestBody body = BodyUtils.formAesBody(map);

        CrmRetrofitService crmService = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING);
        // The third argument is true only for calls made without a refresh layout, that is, not
        // from pull-to-refresh or load-more.
        baseAPiFactory(crmService.flowDetailPage(body), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String responseInfo, String data) {
                if (code == 0) {
                    Map<String, Object> pageData = JsonUtils.jsonToMap(data);

                    statement = (Map<String, Object>) pageData.get("statement");
                    Map<String, Object> templateRow = JsonUtils.getMap(pageData, "templateRow");
                    is_open_approval = JsonUtils.getMapInt(templateRow, "is_open_approval");
                    
                    // Tabs stay hidden unless the template reports is_open_approval equal to 1.
                    mTbFlowList.setVisibility(View.GONE);
                    if(is_open_approval == 1){
                        mTbFlowList.setVisibility(View.VISIBLE);
                    }

                    ArrayList<Map<String, Object>> oaPage = JsonUtils.getArray(pageData, "oaPage");
                    
                    // Example: page 1 with 10 rows replaces the list with those 10; load-more then
                    // fetches page 2 with 10 rows and the list grows to 20.
                    if (pageNum == 1) {
                        oaPageList.clear();
                    }
                    oaPageList.addAll(oaPage);
                    mFlowListAdapter.bindData(oaPageList, is_open_approval);
                }
                
                // Code 1 brings no rows: on page one it empties the list, on a later page it
                // rebinds what is already shown; statement is still refreshed when data parses.
                if(code == 1){
                    if (pageNum == 1) {
                        oaPageList.clear();
                    }
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    
                    if(map != null){
                        statement = (Map<String, Object>) map.get("statement");
                    }
                    mFlowListAdapter.bindData(oaPageList, is_open_approval);
                }
                
                // Ends whichever indicator started this request; calling both is harmless when
                // only one is active.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable error) {
                
                // Only timeouts switch to the timeout empty view; other errors keep the view set
                // at the start of the request.
                if (error instanceof TimeoutException || error instanceof SocketTimeoutException) {
                    mPrcl_crm_flow_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // A failed first page empties the list. A failed later page keeps the rows already
                // shown and steps pageNum back, so the next load-more requests that page again.
                if (pageNum == 1) {
                    oaPageList.clear();
                    mFlowListAdapter.bindData(oaPageList);
                } else {
                    pageNum -= 1;
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // Nothing happens until a response has supplied statement.
        if(statement == null){
            return;
        }

        // When statement's is_show reads as 1, creation is refused and create_text is shown as a
        // toast instead.
        if("1".equals(StringUtil.checkValDot("" + statement.get("is_show")))){
            ToastUtils.normal("" + statement.get("create_text"));
            return;
        }

        // Otherwise the create page gets the template id, title and other extras this page
        // received, plus the latest is_open_approval.
        Bundle bundle = new Bundle();
        bundle.putString("id", id_2);
        bundle.putString("title", mTitle);
        bundle.putString("leaveId", leaveId);
        bundle.putString("approval_flow_scene", approval_flow_scene);
        bundle.putString("is_leave", JsonUtils.getMapStr(statement, "is_leave"));
        bundle.putInt("module_int", module_int);
        bundle.putInt("is_open_approval", is_open_approval);
        bundle.putString("from", from);
        navigateTo("/p2pscrm/activity/oa/create/CreateOAFlow", bundle);
    }

    /**
     * State shared with the filter page: allData is sent whole, holding functionMap, otherList and
     * the live screenValue map, whose entries are added to every list request.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * 筛选
     */
    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);

        functionMap.put("isNeedOther", true);
        allData.put("functionMap", functionMap);
        // The filter page is opened with this fixed scene in otherList, separate from the tab
        // scene sent with list requests.
        otherList.put("scene", "6");
        allData.put("otherList", otherList);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // A filter result replaces all previous filter values and reloads page one in the current
        // tab.
        if(event.getCode() == FilterContants.FILTER && event.getData() != null){
            HashMap<String, String> data = (HashMap<String, String>) event.getData();

            if(data != null){
                screenValue.clear();
                screenValue.putAll(data);
                pageNum = 1;
                getListData(null);
            }
        }
        
        // Reloads page one keeping the current tab and filters.
        if(event.getCode() == EC.CRM.OA_REFRESH){
            pageNum = 1;
            getListData(null);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_flow_list;
    }

    @Override
    public void onScreenInside() {

    }

    /**
     * 其他筛选
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> dataMap, HashMap<String, String> screenData) {
        // Unlike a filter event, this merges screenData into the existing filters rather than
        // replacing them, and only when dataMap is non-null.
        if (dataMap != null) {
            allData.putAll(dataMap);
            screenValue.putAll(screenData);
        }
        pageNum = 1;
        getListData(null);

        // If another tab is active, selecting the first tab fires onTabSelected, which sets scene
        // to "0" and issues a second page-one request after the one above.
        if (mTbFlowList.getSelectedTabPosition() != 0) {
            try {
                TabLayout.Tab firstTab = mTbFlowList.getTabAt(0);
                firstTab.select();
            } catch (Exception e) {
            }
        }
    }
}
