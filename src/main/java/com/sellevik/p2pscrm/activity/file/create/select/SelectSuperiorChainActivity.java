/*
 * Shows a paged list of top-level clients to pick a superior chain headquarters from, filtered by
 * file type and level. prepareActivity runs a fixed order: it finds views, reads the intent extras
 * (class, client_id, the current pick and the relation type options), wires the list and adapter,
 * builds the filter bar, and then loads page 1. Filter picks collect in screenValue, and
 * getDataList merges them into every request. Tapping a row posts SELECT_SUPER_CHAIN and closes
 * the screen. The toolbar search opens a search screen, and a SELECT_SUPER_CHAIN_SEARCH event from
 * it closes this screen too.
 */
package com.sellevik.p2pscrm.activity.file.create.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.select.adapter.SelectSuperChainAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 编辑档案-选择上级机构-选择上级连锁总部
 */
@Route(path = "/p2pscrm/activity/file/create.select/SelectSuperiorChain")
public class SelectSuperiorChainActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    //筛选条件控件
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    private LinearLayout mLl_base_top_bg;
    /**
     * Each entry's "client_name" and "cls" become one option of the type filter, and the first
     * entry also overrides cls in initScreenView.
     */
    private ArrayList<Map<String, Object>> relation_cls_options = new ArrayList<>();//holder中当前的关联档案类型信息
    /**
     * Sent as "cls" on every request and used to load the level filter; the default "3" is
     * replaced by the intent's "class" and then by the first relation option.
     */
    private String cls ="3";
    /**
     * Sent as top_client_id, passed to the adapter, and forwarded to the search screen.
     */
    private String client_id = "";//顶级机构id

    //    档案类型筛选规范
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();//默认传递的空筛选项目

    //筛选的基础数据(显示在界面上,供用户选择的数据)
    HashMap<String, Object> allData = new HashMap<>();//所有列表
    /**
     * Filter picks keyed by request parameter name; getDataList copies them over the base
     * parameters, so a picked key replaces the base value of the same name.
     */
    HashMap<String, String> screenValue = new HashMap<>();//筛选选择的内容

    //list列表
    private SmartRefreshLayout mSmr_select_distributor;
    private P2PSRecyclerView mPrcl_select_distributor;
    private View mLl_empty_view;
    private SelectSuperChainAdapter mAdapter;
    /**
     * The currently chosen chain; the adapter uses it to mark a row, and it is forwarded to the
     * search screen.
     */
    private Map<String, Object> select_clientMap = new HashMap<>();
    /**
     * 1-based page index: set to 1 on refresh, filter change and empty-view retry, raised on
     * load-more, and lowered again on timeout.
     */
    private int pageNum = 1;
    /**
     * Holds all loaded pages; it is cleared only when a page-1 response arrives.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_super_chain;
    }

    /**
     * initData must run before initScreenView because the filter options come from
     * relation_cls_options, and initEvent must run before getDataList because it creates mAdapter,
     * which the response handler uses.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        initScreenView();
        getDataList(null);
    }



    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mLl_empty_view = f(R.id.empty_view);
        mSmr_select_distributor = f(R.id.smr_crm_super_chain_list);
        mPrcl_select_distributor = f(R.id.prcl_crm_super_chain_list);
        ll_screen_view = findViewById(R.id.ll_screen_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Replaces the default cls; Bundle.getString yields null when the key is absent.
            cls =bundle.getString("class");
            client_id = bundle.getString("client_id");
            // The chain picked earlier is passed back in so the list can mark it as selected.
            SerializableMap serializableMap =(SerializableMap)bundle.getSerializable("superChain");
            if (serializableMap != null) {
                select_clientMap = serializableMap.getMap();
            }
            ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) bundle.getSerializable("relation_cls_options");
            if (options != null) {
                relation_cls_options = options;
            }

        }
        // The toolbar background depends on cls, and the right icon is the search button handled
        // in onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), "选择档案",
                getString(R.string.icon_search_white), "", mLl_base_top_bg);
    }

    private void initEvent() {
        // Pull-to-refresh restarts at page 1 and load-more requests the next page; both pass the
        // refresh layout on to the request.
        mSmr_select_distributor.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });

        // The retry button on the empty view reloads from page 1 without a refresh layout.
        mPrcl_select_distributor.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getDataList(null);
            }
        });

        mAdapter = new SelectSuperChainAdapter(this);
        mPrcl_select_distributor.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // data is the tapped row's map; it is stored, broadcast for the form to update its
                // superior chain, and then the screen closes.
                SelectSuperiorChainActivity.this.select_clientMap = (Map<String, Object>) data;
                //通知刷新上级总部信息
                EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_SUPER_CHAIN, data));
                finish();
            }
        });
    }


    /**
     * 筛选初始化
     */
    private void initScreenView() {
//        关联档案 类型
        ArrayList<HashMap<String, Object>> listRegion = new ArrayList<>();
        String cls_name = "连锁总部";
        // Maps each relation option to a filter entry with cls as "int" and client_name as "str",
        // e.g. [{cls:"4", client_name:"A"}, {cls:"5", …}] makes cls "4" and the title "A". With no
        // options the title stays "连锁总部" and cls keeps its value.
        for (int i = 0; i < relation_cls_options.size(); i++) {
            HashMap<String, Object> option = new HashMap<>();
            String name = JsonUtils.getMapStr(relation_cls_options.get(i), "client_name");
            String tag = JsonUtils.getMapStr(relation_cls_options.get(i), "cls");
            option.put("int", tag);
            option.put("str", name);
            if (i == 0) {
                cls = tag;
                cls_name = name;
            }
            listRegion.add(option);
        }

        Map<String, Object> screenConfig = new HashMap<>();
        screenConfig.put("list", listRegion);
        screenConfig.put("title",cls_name);
        screenConfig.put("key", "cls");
        HashMap<String, Object> clsHashMap = ScreenData.getScreenData(0, screenConfig);
        screenList.add(clsHashMap);


//        等级
        Map<String, Object> level_options_Map =new HashMap<>();
        level_options_Map.put("class", cls);
        level_options_Map.put("title","等级");
        // The level filter (kind 16) is built for the current cls, so it depends on the loop above
        // having set cls first.
        HashMap<String, Object> levelHashMap = ScreenData.getScreenData(16, level_options_Map);
        screenList.add(levelHashMap);
//        筛选
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();

//                筛选事件
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);

        //筛选的基础项目
        allData.put("screenThreeRegionList", screenList);
        // The same list is registered under both keys the filter view reads.
        allData.put("screenList", screenList);
        //筛选的基础数据(显示在界面上)
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void getDataList(RefreshLayout refreshLayout) {
        // Resets the empty view to the normal model on every request, replacing the timeout model
        // that onTimeOut may have set.
        mPrcl_select_distributor.setEmptyView(mLl_empty_view, getEmptyViewModel());
        HashMap<String, Object> objectMap = new HashMap<>();
        {
            // Base query: the current page, only top-level clients ("is_top" "1"), the current
            // type, the top client id and an empty search text.
            objectMap.put("page", pageNum);
            objectMap.put("is_top", "1");
            objectMap.put("cls", cls);
            objectMap.put("top_client_id",StringUtil.checkVal(client_id));
            objectMap.put("search_text","");
        }
        // Filter values are copied after the base parameters, so a picked "cls" or
        // "client_level_id" wins.
        for (String key : screenValue.keySet()) {
            objectMap.put(key, screenValue.get(key));
        }


        baseAPiFactory(createObservable(BaseRetrofitService.class).getClientList(BodyUtils.formAesBody(objectMap)),
                refreshLayout, false, new IHttpCallback2() {
                    @Override
                    public void onNext(int status, String message, String data) {
                        // The list is cleared only when the response comes in, so page 1 replaces
                        // the old rows even if its status is non-zero, which leaves the list
                        // empty.
                        if (SelectSuperiorChainActivity.this.pageNum == 1) {
                            pageBeanList.clear();
                        }
                        // Status 0 counts as success, and only then is the "clientPage" array
                        // appended.
                        if (status == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(data);
                            ArrayList<Map<String, Object>> clientPage = JsonUtils.getArray(map, "clientPage");
                            pageBeanList.addAll(clientPage);
                        }
                        // The adapter is rebound with the whole accumulated list, the current pick
                        // and the top client id.
                        mAdapter.bindData(pageBeanList,select_clientMap ,client_id);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onTimeOut(Throwable e) {
                        // pageNum is rolled back here, so a timed-out load-more requests the
                        // same page again next time.
                        if (SelectSuperiorChainActivity.this.pageNum > 1) {
                            SelectSuperiorChainActivity.this.pageNum--;
                        }
                        // Shows the timeout empty-view model; the next getDataList call restores
                        // the normal one.
                        mPrcl_select_distributor.setEmptyView(mLl_empty_view, getTimeOutViewModel());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Opens the search screen with the same type, top client id and current pick, and tells it
        // which event code to report with.
        Bundle bundle = new Bundle();
        bundle.putString("historyText","SelectSuperChainActivity");
        bundle.putString("class",cls);
        bundle.putString("client_id",client_id);
        bundle.putSerializable("superChain",new SerializableMap(select_clientMap));
        bundle.putInt("event_code", EC.CRM.SELECT_SUPER_CHAIN);
        navigateTo("/p2pscrm/activity/file/create.select/SearchSelectSuperiorChain",bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A pick made on the search screen arrives as SELECT_SUPER_CHAIN_SEARCH, and this list
        // then closes as well.
        switch (event.getCode()){
            case EC.CRM.SELECT_SUPER_CHAIN_SEARCH:
                finish();
                break;
        }
    }

    /*=================================筛选ScreenSelected回调三个===================================*/

    @Override
    public void onScreenInside() {
    }

    /**
     * 筛选条件更新,按照条件去请求网络
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> screenDataMap, HashMap<String, String> selectedMap) {
//        更新筛选条件
        if (screenDataMap != null) {
            // Merges the new filter data and picks; selectedMap is read below even when
            // screenDataMap is null.
            allData.putAll(screenDataMap);
            screenValue.putAll(selectedMap);
        }

        // For a type pick that differs from cls, the level pick is cleared (empty id, title back
        // to "等级"), the bar is redrawn and levels for the new type are fetched asynchronously with
        // is_chang_cls true. For an unchanged type, is_chang_cls is set to false.
        if (selectedMap.containsKey("cls")) {//等级数据刷新
            // String concatenation turns a null value into "null", so the comparison never throws.
            String oldCls = ""+ selectedMap.get("cls");
            // The level map shared through DataHolder; a new empty map is used when none is
            // stored.
            Map<String,Object> clientLevelMap = (Map<String, Object>)DataHolder.getInstance()
                    .getData("clientLevelMap");
            if (clientLevelMap == null) {
                clientLevelMap = new HashMap<>();
            }
            if (!oldCls.equals(cls)) {
                cls = selectedMap.get("cls");
                screenValue.put("client_level_id", "");
                screenValue.put("client_level_id_title", "等级");
                screenOutSideView.onRefresh(screenDataMap, screenValue);
//                档案类型变更后重新获取等级数据
                Map<String, Object> finalClientLevelMap = clientLevelMap;
                new NetData().getLevel(mContext,null, cls, "client_level_id", true,
                        new OnItemClickListener2() {
                            @Override
                            public void onItemClick(View v, int position, Object data) {
                                // Runs when the level request returns, possibly after the list
                                // reload below has already started.
                                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) data;
                                finalClientLevelMap.put("list", list);
                                finalClientLevelMap.put("is_chang_cls", true);
                                BaseApplication.getInstance().clientLevelMap = new LinkedHashMap<>();
                                BaseApplication.getInstance().clientLevelMap = finalClientLevelMap;
                            }
                        });
            } else {
                clientLevelMap.put("is_chang_cls", false);
                BaseApplication.getInstance().clientLevelMap = new LinkedHashMap<>();
                BaseApplication.getInstance().clientLevelMap = clientLevelMap;
            }
        }
        // Any filter change restarts paging at page 1.
        pageNum = 1;
        getDataList(null);
    }
}
