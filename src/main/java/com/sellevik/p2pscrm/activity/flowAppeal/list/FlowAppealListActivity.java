/*
 * Lists flow appeals in a paged pull-to-refresh view with two tabs, a filter screen, a search
 * screen and an add menu. Every reload either resets or advances the shared page counter and then
 * calls flowAppealPage. That method builds the request from the filter fields, replaces or appends
 * to allList and rebinds the adapter. Filter and search results come back as event-bus events in
 * receiveEvent, which rewrites the filter fields. getNowAppealDateConfig decides whether the right
 * toolbar button that opens the add menu is shown.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.flowAppeal.list.adapter.FlowAppealListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/flowAppeal/list/flowAppeal")
public class FlowAppealListActivity extends BaseActivity {

    private SmartRefreshLayout src_appeal_list;
    private P2PSRecyclerView prcl_appeal_list;
    private TabLayout mTbFlowList;
    private FlowAppealListAdapter adapter;
    private TextView tv_tips;
    /**
     * Index of the selected tab; flowAppealPage uses it to decide how status is sent.
     */
    int selectIndex = 0;
    private String[] tabTitle = new String[]{"全部", "待我审批"};
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList<TabLayout.Tab>();

    /**
     * Filter fields sent with every list request. receiveEvent resets them to these defaults
     * before it applies a new filter result.
     */
    String start_date = TimeUtils.getFirstDay();
    String end_date = DayUtils.getCurrDate();
    String status = "";
    String department_id = "";
    String search_text = "";
    String goods_id = "";
    /**
     * Next page to request, starting at 1. Load-more raises it. Refresh, tab switch, search,
     * filter and refresh events reset it to 1, and a failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Rows gathered across the loaded pages; this same list object is handed to the adapter on
     * every response.
     */
    ArrayList<Map<String,Object>> allList = new ArrayList<>();

    private String[] popList = new String[]{"发起申诉"};

    /**
     * Payload for the filter screen, assembled in onToolbarRight2ClickListener. screenValue also
     * keeps the last filter result so it is reused when the filter opens again.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views must be found before initEvent attaches listeners. initEvent must also run before
        // initTab, because adding the first tab selects it, which fires the tab listener and calls
        // flowAppealPage, and that call needs the adapter to exist.
        findView();
        initEvent();
        initTab();
        initdata();
        getNowAppealDateConfig();
        flowAppealPage(null);
    }

    private void findView() {
        src_appeal_list = f(R.id.src_appeal_list);
        mTbFlowList = f(R.id.tb_flow_list);
        prcl_appeal_list = f(R.id.prcl_appeal_list);
        tv_tips = f(R.id.tv_tips);
    }

    private void initEvent() {

        src_appeal_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request and is rolled back if the request
                // fails.
                page++;
                flowAppealPage(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again from the first page, and onNext then clears allList because
                // page is 1.
                page = 1;
                flowAppealPage(refreshLayout);
            }
        });

        mTbFlowList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                page = 1;
                selectIndex = tab.getPosition();
                // Tab 1 limits the list to status 4. Tab 0 clears both the status field and the
                // stored filter status, so reopening the filter does not bring it back.
                if(selectIndex == 1) {
                    status = "4";
                } else {
                    status = "";
                    screenValue.put("status","");
                }
                // No refresh layout is passed because this reload does not come from a pull
                // gesture.
                flowAppealPage(null);
                View view = tab.getCustomView();
                if(view != null) {
                    TextView tv = view.findViewById(R.id.tv_app_home_tab);
                    tv.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view != null) {
                    TextView tv = view.findViewById(R.id.tv_app_home_tab);
                    tv.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        adapter = new FlowAppealListAdapter(this);
        prcl_appeal_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View viewItem, int position, Object object) {
                // The clicked record map is wrapped in SerializableMap so it can go into the
                // Bundle under key map for the detail route.
                Map<String,Object> mapStr = (Map<String, Object>) object;
                Bundle bundle = new Bundle();
                bundle.putSerializable("map",new SerializableMap(mapStr));
                navigateTo("/p2pscrm/activity/flowAppeal/detail/FlowAppealDetail",bundle);
            }
        });
    }

    private void initTab() {

        for (int i = 0; i < tabTitle.length; i++) {

            TabLayout.Tab tab = mTbFlowList.newTab();
            View v = View.inflate(this, R.layout.tab_item_layout_oa, null);
            TextView tab_tv = (TextView) v.findViewById(R.id.tv_app_home_tab);
            TextView tab_tv_unread = (TextView) v.findViewById(R.id.tv_app_home_tab_unread);

            tab_tv.getPaint();

            // The first tab starts blue because it becomes selected when it is added; the other
            // tab starts black.
            if (i == 0) {
                tab_tv.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                tab_tv.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            tab_tv.setText(tabTitle[i]);

            tab.setCustomView(v);

            mTabs.add(tab);
        }

        // Any tabs already present are removed before the prepared ones are added, so only the
        // tabTitle tabs remain. The tab listener recolors the custom views when selection changes.
        mTbFlowList.removeAllTabs();
        int current = getResources().getColor(R.color.base_text_black_color);
        int selected = getResources().getColor(R.color.base_text_blue_color);
        mTbFlowList.setTabTextColors(current, selected);
        mTbFlowList.setTabMode(TabLayout.MODE_FIXED);
        mTbFlowList.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTbFlowList.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));

        for (int j = 0; j < mTabs.size(); j++) {
            mTbFlowList.addTab(mTabs.get(j));
        }
    }

    private void initdata() {
        Bundle bundle = getIntentData();
        // Without intent extras the toolbar is not initialized, so no title or right-side icons
        // are set up.
        if (bundle != null) {
            String title = bundle.getString("title");
            LinearLayout topbg = f(R.id.ll_base_top_bg);
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 0), title, "", getString(R.string.icon_screen_white), getString(R.string.icon_search_white), topbg);
        }
    }

    private void getNowAppealDateConfig() {
        HashMap<String, Object> map = new HashMap<>();
        baseAPiFactory(createObservable(CrmRetrofitService.class).getNowAppealDateConfig(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int responseId, String msg, String result) {
                if (responseId == 0) {
                    Map<String, Object> o = JsonUtils.jsonToMap(result);
                    String config = JsonUtils.getMapStr(o, "config");
                    // A config value of 1 shows the right button with the more-function icon, and
                    // any other value hides it. A non-zero responseId leaves the button unchanged.
                    if ("1".equals(config)) {
                        mTvRightButton.setText(getString(R.string.icon_more_function));
                        mTvRightButton.setVisibility(View.VISIBLE);
                    } else {
                        mTvRightButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void flowAppealPage(RefreshLayout refreshLayout) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("start_date", start_date);
        map.put("end_date", end_date);
        // On tab 0 the status is sent as stored. On tab 1 a filter status of 1 is sent as 4, and
        // other values pass through; for example, tab 1 with status 1 requests status 4.
        if(selectIndex == 0) {
            map.put("status", StringUtil.checkData(status));
        } else {
            if("1".equals(status)) {
                map.put("status", "4");
            } else {
                map.put("status", StringUtil.checkData(status));
            }
         }
        map.put("department_id", department_id); //科室
        map.put("goods_id", goods_id);
        map.put("search_text", search_text);
        map.put("page", page);
        // The page this request asks for, kept so that onError can tell whether page has moved
        // since.
        final int requestPage = page;
        prcl_appeal_list.setEmptyView(f(R.id.empty_view), getEmptyViewModel());
        baseAPiFactory(createObservable(CrmRetrofitService.class).flowAppealPage(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {

            @Override
            public void onNext(int responseId, String msg, String result) {
                // This checks the current page, not requestPage: a first-page result replaces the
                // list, while later pages are appended to it.
                if (page == 1) {
                    allList.clear();
                }
                tv_tips.setText("");
                if (responseId == 0) {
                    Map<String,Object> dataMap = JsonUtils.jsonToMap(result);
                    if(dataMap != null) {
                        String totalCount =  JsonUtils.getMapStr(dataMap,"totalCount");
                        tv_tips.setText("共" + totalCount + "条数据");
                        ArrayList<Map<String,Object>> list = JsonUtils.getArray(dataMap,"list");
                        allList.addAll(list);
                    }
                }
                // The adapter is rebound even when responseId is non-zero, so it keeps showing the
                // rows already in allList.
                adapter.bindData(allList);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more is rolled back only if nothing reset page in the meantime.
                // Example: page 3 fails while page is still 3, so page becomes 2 and the next
                // load-more asks for 3 again. If a refresh had already set page to 1, nothing
                // changes. A failed first page is never lowered.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed so that receiveEvent gets the filter, search and refresh events.
        return true;
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // This button is visible only when getNowAppealDateConfig received config 1.
        initAddBtnPop(view);
    }

    private void initAddBtnPop(View view) {

        if (popList == null) return;

        PopWindowUtils.setAddPop(this, popList, view, new OnItemClickListener() {
            @Override
            public void onItemClick(View object, int position, @NonNull Bundle bundle) {
                String title = bundle.getString("pop_title");
                // The popup reports the chosen entry's text under pop_title, so this match must
                // use the same string as popList.
                if ("发起申诉".equals(title)) {
                    navigateTo("/p2pscrm/activity/flowAppeal/create/SelectFlowAppealActivity");
                }
            }
        });
    }

    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        // Flags and options that the filter route reads to build its screen.
        functionMap.put("isNeedDepartment", false);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedGoods", true);
        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        otherList.put("cls", 2);
        otherList.put("scene", "21");
        // The dates are filled with the defaults only when no earlier filter result supplied them,
        // so reopening the filter shows the last choice.
        if(!screenValue.containsKey("start_date")) {
            screenValue.put("start_date",TimeUtils.getFirstDay());
        }
        if(!screenValue.containsKey("end_date")) {
            screenValue.put("end_date",DayUtils.getCurrDate());
        }
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);
        allData.put("goodsList", goodsList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The filter result comes back as a FilterContants.FILTER event handled in receiveEvent.
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight3ClickListener(View view) {
        super.onToolbarRight3ClickListener(view);
        Bundle bundle = new Bundle();
        // The search text comes back as an EC.CRM.FILE_SEARCH event.
        bundle.putInt("class", 2);
        bundle.putString("historyText", "FlowAppealListActivity");
        bundle.putString("hint", "请输入申诉编号/备注");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.FILE_SEARCH) {
            // A new search keeps the other filter fields and restarts at page 1.
            search_text = event.getData() + "";
            page = 1;
            flowAppealPage(null);
        }
        if (event.getCode() == EC.CRM.OA_REFRESH) {
            page = 1;
            flowAppealPage(null);
        }
        if (event.getCode() == EC.CRM.ADD_FLOW_APPEAL_FINISH) {
            page = 1;
            flowAppealPage(null);
        }
        // A filter result replaces screenValue entirely and resets every filter field to its
        // default before applying the keys present. A key the filter omits therefore falls back to
        // its default instead of keeping its old value.
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                start_date = TimeUtils.getFirstDay();
                end_date = DayUtils.getCurrDate();
                status = "";
                department_id ="";
                goods_id = "";

                // target_id counts as a department only when scene is 2; otherwise department_id
                // stays empty.
                if (screenValue.containsKey("target_id")) {
                    String scene = screenValue.get("scene");
                    if("2".equals(scene)) {
                        department_id = screenValue.get("target_id");
                    }
                }
                if (screenValue.containsKey("start_date")) {
                    start_date = screenValue.get("start_date");
                }
                if (screenValue.containsKey("end_date")) {
                    end_date = screenValue.get("end_date");
                }
                // The filter status is stored as given; on tab 1, flowAppealPage still sends 1 as
                // 4.
                if (screenValue.containsKey("status")) {
                    status = screenValue.get("status");
                }
                if (screenValue.containsKey("goods_id")) {
                    goods_id = screenValue.get("goods_id");
                }
                page = 1;
                flowAppealPage(null);
            }
        }
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_flow_appeal_list;
    }
}
