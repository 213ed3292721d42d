/*
 * Lets the user pick one chain headquarters record from a paged list with pull-to-refresh, a
 * filter bar and keyword search. Intent extras supply the class, brand id, preselected client id
 * and class options; the first option's cls replaces the class, and the options plus a level
 * filter form the filter menus. searchClient sends page, cls, brand_id, search text and any filter
 * values from screenValue, appends the returned rows to allList and marks the row matching the
 * passed client id. Filter changes, refresh and keyword events reset page to 1 and search again;
 * the toolbar confirm posts the chosen row and closes the screen.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.SelectChainHeadquarterAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 选择连锁总部档案
 */
@Route(path = "/p2pscrm/activity/file/select/selectchainheadquarters")
public class SelectChainHeadquartersActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private SmartRefreshLayout smr_crm_new_client;
    private LinearLayout ll_screen_view;
    private P2PSRecyclerView mRclSelectClient;
    private SelectChainHeadquarterAdapter mAdapter;
    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private String mCls;
    /**
     * Brand id from the extras. It is sent as brand_id unless a chain_brand_id filter value
     * replaces it.
     */
    private String mBrandId;
    private ArrayList<Map<String, Object>> relation_cls_options = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    /**
     * Client id to preselect; getInt gives 0 when the extra is absent, and that value is then
     * compared with each row's client_id.
     */
    private int clientId;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();//一级菜单
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<HashMap<String, Object>>();//三级联动
    private View screenView;
    HashMap<String, Object> allData = new HashMap<String, Object>();//将所有条件筛选条件存储在这里，便于调这个接口时使用
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    /**
     * Current filter selections keyed by field, such as client_level_id, chain_brand_id and
     * province_id; searchClient copies the keys that are present into the request.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Chosen row; an empty map means nothing is chosen, which the toolbar confirm checks by size.
     */
    private Map<String, Object> mBrandClientListBean = new LinkedHashMap<>();
    /**
     * One-based page number; onLoadMore raises it before its request, and onError lowers it again
     * when that load-more fails.
     */
    private int page = 1;
    /**
     * Keyword from the search screen's event; pull-to-refresh clears it.
     */
    private String text = "";
    private String mTitle;
    /**
     * Rows from all loaded pages, in order; cleared when a page-1 response arrives.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_chain_headquarter;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();

        // initData must run before initScreen because the filter menus are built from
        // relation_cls_options, and initList must run before initEvent, which registers on
        // mAdapter.
        initData();

        initScreen();

        initList();

        initEvent();

    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mRclSelectClient = (P2PSRecyclerView) f(R.id.rcl_crm_new_client);
        smr_crm_new_client = (SmartRefreshLayout) f(R.id.smr_crm_new_client);
        mEmptyView = f(R.id.empty_view);
    }

    private void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {

            bundle.getString("data");
            mCls = bundle.getString("class");
            mBrandId = bundle.getString("brand_id");
            clientId = bundle.getInt("client_id");
            mTitle = bundle.getString("title");
            // A bundle without this extra keeps the empty default list.
            ArrayList<Map<String, Object>> options = (ArrayList<Map<String, Object>>) bundle.getSerializable("relation_cls_options");
            if (options != null) {
                relation_cls_options = options;
            }

            // When options exist, the first option's cls overrides the class extra, so the toolbar
            // colour and the first request use it.
            if (relation_cls_options.size() > 0) {
                mCls = JsonUtils.getMapStr(relation_cls_options.get(0), "cls");
            }

            initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(
                    mCls), 2), "选择档案", getString(R.string.ok), getString(R.string.icon_search_white), mLlBaseTopBg);

            // The first request runs with page 1, no keyword and no refresh layout to finish.
            searchClient(null);

        }
    }

    private void initScreen() {

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        //绘制一级菜单
        ArrayList<HashMap<String, Object>> clsOptions = new ArrayList<HashMap<String, Object>>();
        // Default title of the class menu, replaced by the first option's client_name when any
        // option exists.
        String firstTitle = "连锁总部";

        for (int i = 0; i < relation_cls_options.size(); i++) {
            HashMap<String, Object> option = new HashMap<String, Object>();
            String name = JsonUtils.getMapStr(relation_cls_options.get(i), "client_name");
            String intString = JsonUtils.getMapStr(relation_cls_options.get(i), "cls");
            // Each menu entry pairs the cls under "int" with the display name under "str".
            option.put("int", intString);
            option.put("str", name);
            if (i == 0) {

                // The first option sets mCls again, and the level menu built next reads mCls, so
                // it starts from the same class as the class menu.
                mCls = intString;

                firstTitle = name;
            }
            clsOptions.add(option);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("list", clsOptions);
        map.put("title", firstTitle);
        map.put("key", "cls");
        HashMap<String, Object> clsScreen = ScreenData.getScreenData(0, map);

        screenList.add(clsScreen);

        //等级
        Map<String, Object> levelMap = new HashMap<>();
        levelMap.put("class", mCls);
        levelMap.put("title", "等级");

        HashMap<String, Object> levelhashMap = ScreenData.getScreenData(16, levelMap);


        screenList.add(levelhashMap);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();

        //设置筛选完成监听回调
        screenOutSideView.setScreenSelected(this);
        //是否显示筛选至上
        screenOutSideView.isShowSx = false;
        //初始化筛选数据
        allData.put("screenList", screenList);
        allData.put("screenThreeRegionList", screenThreeRegionList);
        // onScreenSelected later merges the view's results back into allData and screenValue.
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

    }

    private void initEvent() {

        //下拉刷新 上拉加载监听
        smr_crm_new_client.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The page is raised before the request; if the request fails, onError in
                // searchClient lowers it back.
                page++;

                searchClient(refreshLayout);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Refresh drops the keyword but keeps the filter values in screenValue.
                page = 1;
                text = "";

                searchClient(refreshLayout);

            }
        });

        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {

                // Tapping a row replaces the chosen row; the cast expects the adapter to pass a
                // Map.
                mBrandClientListBean = (Map<String, Object>) data;
            }
        });
    }

    private void initList() {

        mAdapter = new SelectChainHeadquarterAdapter(this);
        mRclSelectClient.setAdapter(mAdapter);

        EmptyCompModel emptyCompModel = new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty);
        mRclSelectClient.setEmptyView(mEmptyView, emptyCompModel);

    }

    /**
     * 搜索客户
     */
    private void searchClient(RefreshLayout refreshLayout) {

        LogUtils.debug("cls==" + mCls + "brand_id==" + mBrandId);

        HashMap<String, Object> map = new HashMap<>();

        map.put("page", page);
        // Records the page this request was made for, so onError can tell whether page has moved
        // on since.
        final int requestPage = page;
        map.put("cls", mCls);
        // Example: with mBrandId "5" and a chain_brand_id filter of "9", the brand_id put here is
        // overwritten below and "9" is sent.
        map.put("brand_id", mBrandId);
        map.put("search_text", StringUtil.checkVal(text));//搜索

        // Filters are added only when their key exists in screenValue. An empty string, as set
        // when the class changes, is still sent.
        if (screenValue.containsKey("client_level_id")) {

            map.put("client_level_id", screenValue.get("client_level_id"));
        }

        if (screenValue.containsKey("chain_brand_id")) {

            map.put("brand_id", screenValue.get("chain_brand_id"));
        }

        // City and area are copied whenever a province key exists; an absent city or area puts
        // null into the map.
        if (screenValue.containsKey("province_id")) {
            map.put("province_id", screenValue.get("province_id"));
            map.put("city_id", screenValue.get("city_id"));
            map.put("area_id", screenValue.get("area_id"));
        }

        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).brandChainList(body), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int status, String msg, String json) {

                // A page-1 response clears the list before the status is checked, so refreshes and
                // new filters never keep rows from earlier results.
                if (page == 1) {
                    allList.clear();
                }

                if (status == 0) {

                    Map map = JsonUtils.jsonToMap(json);
                    Map brandClientList = JsonUtils.getMap(map, "brandClientList");

                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(brandClientList, "list");
                    allList.addAll(list);

                    // The scan covers all of allList, not just the new page, and stops at the
                    // first row whose client_id matches. That row gets the select flag and becomes
                    // the chosen row, so a match loaded on page 1 is marked again with each later
                    // page.
                    for (int i = 0; i < allList.size(); i++) {

                        Map client = allList.get(i);

                        if (JsonUtils.getMapInt(client, "client_id") == clientId) {

                            client.put("select", BaseConstants.SELECT);

                            mBrandClientListBean = client;

                            break;
                        }
                    }

                    // The adapter is rebound with the whole accumulated list every time.
                    mAdapter.bindData(allList);

                } else if (status == 1 && page == 1) {
                    mAdapter.bindData(null);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Example: load-more raises page from 2 to 3 and this request fails; page is still
                // 3, so it drops to 2, and the next load-more asks for 3 again. If a refresh has
                // reset page to 1 in the meantime, the check fails and page stays as it is.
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
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        // An empty map means no row was tapped and no response matched clientId; the toast uses
        // the title extra.
        if (mBrandClientListBean.size() == 0) {
            ToastUtils.normal(ResUtils.formatString(R.string.please_choose_format, mTitle));
            return;
        }

        // The chosen row map is posted on the event bus under EC.CRM.CHAIN_HEAD_QUARTERS before
        // the activity closes.
        Event event = new Event(EC.CRM.CHAIN_HEAD_QUARTERS, mBrandClientListBean);
        EventBusUtil.sendEvent(event);
        finish();

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration lets receiveEvent get the CHAIN_HEAD_SEARCH event that carries the keyword.
        return true;
    }

    //筛选完成后的回调方法
    @Override
    public void onScreenSelected(HashMap<String, Object> hm, HashMap<String, String> s) {

        // Only hm is checked for null; s is read below in every case, so callers must pass a
        // non-null s.
        if (hm != null) {
            allData.putAll(hm);
            screenValue.putAll(s);
        }

        if (s.containsKey("cls")) {

            // Concatenation turns the selected class into a String so it can be compared with
            // mCls.
            String selectedCls = "" + s.get("cls");
            //获取客户等级缓存
            Map clientLevelMap = (Map) DataHolder.getInstance().getData("clientLevelMap");
            if (clientLevelMap == null)
                clientLevelMap = new HashMap();
            // A new class makes the old level choice invalid. The level value is cleared to an
            // empty string, its title reset, the view refreshed, and the levels for the new class
            // fetched; the level map is then set on BaseApplication with is_chang_cls true.
            if (!selectedCls.equals(mCls)) {
                mCls = s.get("cls");

                screenValue.put("client_level_id", "");
                screenValue.put("client_level_id_title", "等级");
                screenOutSideView.onRefresh(hm, screenValue);

                final Map finalClientLevelMap = clientLevelMap;
                new NetData().getLevel(mContext, null, mCls, "client_level_id", true, new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int position, Object data) {
                        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) data;
                        finalClientLevelMap.put("list", list);
                        finalClientLevelMap.put("is_chang_cls", true);
                        BaseApplication.getInstance().clientLevelMap = new LinkedHashMap<>();
                        BaseApplication.getInstance().clientLevelMap = finalClientLevelMap;

                    }
                });
            } else {
                // Same class: the cached level map is marked as unchanged and set on
                // BaseApplication as it is.
                clientLevelMap.put("is_chang_cls", false);
                BaseApplication.getInstance().clientLevelMap = new LinkedHashMap<>();
                BaseApplication.getInstance().clientLevelMap = clientLevelMap;
            }
        }

        //筛选完成后重新请求数据
        page = 1;
        // Any filter change restarts from page 1 and keeps the keyword in text.
        searchClient(null);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);

        // Opens the keyword search screen, passing CHAIN_HEAD_SEARCH as event_code, the same code
        // receiveEvent listens for, along with the current class as an int.
        Bundle bundle = new Bundle();
        bundle.putInt("event_code", EC.CRM.CHAIN_HEAD_SEARCH);
        bundle.putInt("class", StringUtil.parseInt(mCls));
        bundle.putString("historyText", "CHAIN_HEAD_SEARCH");

        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);


    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        if (event.getCode() == EC.CRM.CHAIN_HEAD_SEARCH) {

            // The event data becomes the keyword through concatenation, so null data becomes the
            // text "null".
            text = event.getData() + "";
            page = 1;

            searchClient(null);
        }
    }
}
