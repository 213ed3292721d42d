/*
 * Shows a paged list of study materials split into type tabs, with search and filter screens that
 * feed back through EventBus. At startup it binds views, reads the launch extras, wires listeners,
 * and then fetches the type list; the response builds the tabs. Tab changes, pull-to-refresh,
 * load-more, the empty-view button, search events and filter events all set pageNum and call
 * getDataList. getDataList posts the shared filter fields (type, search text, goods, classify,
 * download) and merges the result into materialPageList. When launched with from "execteVisit",
 * items become selectable, the tabs are limited to the passed type ids, and confirming posts the
 * selection with childPosition before finishing.
 */
package com.sellevik.p2pslearn.activity.material;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pslearn.activity.material.adapter.MaterialListAdapter;
import com.sellevik.p2pslearn.net.LearnRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

@Route(path = "/p2pslearn/activity/material/MaterialList")
public class MaterialListActivity extends BaseActivity {
    private TabLayout mTb_learn_material;
    private SmartRefreshLayout mSmr_learn_material;
    private P2PSRecyclerView mPrcl_learn_material_list;
    private TextView tv_selelct_num;

    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private MaterialListAdapter mMaterialListAdapter;

    /**
     * "1" switches to the outside variant: it picks the alternate title, adds outside_type and
     * is_outside to page requests, and uses scene 13 in the filter. initData overwrites this
     * default with "" when the extra is absent.
     */
    private String is_outside = "0";
    private String mTitle;
    private String outside_type = "0";
    private String from = "";
    /**
     * Allowed type ids, stored as strings so that contains() matches the string ids read from the
     * type list; only used to filter tabs in execteVisit mode.
     */
    ArrayList<String> study_material_type = new ArrayList<>();
    /**
     * Current selection, keyed as the adapter decides. The reference is replaced by the incoming
     * map or by the adapter callback, pushed into the adapter on every load, and sent as the
     * confirm event's data.
     */
    Map<String, Object> select_study_material = new LinkedHashMap<>();
    private LinearLayout mLl_bottom_view;
    /**
     * Passed through unchanged to the confirm event so the receiver knows which of its entries the
     * selection belongs to.
     */
    int childPosition;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_material_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();
        initData();
        initEvent();

        // Runs last so the tab listener already exists when the tabs are built: adding the first
        // tab to an empty TabLayout selects it, which fires onTabSelected and loads page 1.
        getTypeList();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTb_learn_material = (TabLayout) f(R.id.tb_learn_material);
        mSmr_learn_material = (SmartRefreshLayout) f(R.id.smr_learn_material);
        mPrcl_learn_material_list = (P2PSRecyclerView) f(R.id.prcl_learn_material_list);
        tv_selelct_num = (TextView) f(R.id.tv_selelct_num);
        mLl_bottom_view = (LinearLayout) f(R.id.ll_bottom_view);
        mEmpty_view = f(R.id.empty_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            from = bundle.getString("from", "");
            is_outside = bundle.getString("is_outside", "");
            mTitle = bundle.getString("title", "");
            childPosition = bundle.getInt("childPosition");
            // Elements are turned into strings with + "", so a list of numbers still matches the
            // string ids compared in getTypeList.
            ArrayList list = (ArrayList) bundle.getSerializable("study_material_type");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    study_material_type.add(list.get(i) + "");
                }
            }
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("select_study_material");
            if (serializableMap!= null){

                select_study_material = serializableMap.getMap();
                // Shows the count of an incoming selection straight away; later changes update it
                // from the adapter callback.
                tv_selelct_num.setText("已选择数量：" + select_study_material.size());
            }

            // In this mode the given title is replaced by one of two fixed titles chosen by
            // is_outside, and the bottom confirm bar is shown.
            if (from.equals("execteVisit")) {
                mTitle = "1".equals(is_outside) ? "云资料" : "资料库";
                mLl_bottom_view.setVisibility(View.VISIBLE);//在跟访记录里用的
            }
            //icon_screen_white  icon_search_white
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, getString(R.string.icon_screen_white), getString(R.string.icon_search_white), mLl_base_top_bg);
        }
    }

    private void initEvent() {
        mTb_learn_material.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions line up with mTypeList indexes because confitTabLayout adds one
                // tab per entry in list order.
                int num = tab.getPosition();
                Map<String, Object> map = mTypeList.get(num);
                type = JsonUtils.getMapStr(map, "id");
                // Storing the type in screenValue lets the filter screen open with the current
                // tab's type already chosen.
                screenValue.put("type", type);
                pageNum = 1;
                getDataList(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting repeats the selection logic, so tapping the current tab reloads from
                // page 1.
                int num = tab.getPosition();
                Map<String, Object> map = mTypeList.get(num);
                type = JsonUtils.getMapStr(map, "id");
                screenValue.put("type", type);
                pageNum = 1;
                getDataList(null);
            }
        });

        mMaterialListAdapter = new MaterialListAdapter(this);
        // Mode 1 makes rows selectable, which is only wanted when picking materials for the
        // caller.
        mMaterialListAdapter.setSelectMode("execteVisit".equals(from) ? 1 : 0);
        mPrcl_learn_material_list.setAdapter(mMaterialListAdapter);

        mSmr_learn_material.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; both failure paths in getDataList step
                // it back so the next load-more retries the same page.
                pageNum++;
                getDataList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });

        mPrcl_learn_material_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle b) {
                pageNum = 1;
                getDataList(null);
            }
        });
        mMaterialListAdapter.setOnItemClickListener(new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int pos, Object object) {
                        // The adapter hands back the whole selection map, so the field is replaced
                        // rather than merged.
                        select_study_material = (Map<String, Object>) object;
                        tv_selelct_num.setText("已选择数量：" + select_study_material.size());
                    }
                }
        );
        f(R.id.tv_select_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets the selection map plus childPosition; the activity then
                // closes.
                EventBusUtil.sendEvent(new Event(EC.CRM.MATERIAL_LIST, select_study_material, childPosition));

                finish();
            }
        });
    }

    private void getTypeList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_outside", is_outside);
        baseAPiFactory(createObservable(LearnRetrofitService.class).getTypeList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String jsonData) {
                // Any non-zero code leaves mTypeList and the tabs empty, so no tab is selected and
                // nothing loads.
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(jsonData);
                    if ("execteVisit".equals(from)){//在跟访记录里加载的资料库或者云资料
                        //过滤只显示跟访设置的文件类型
                        ArrayList<Map<String, Object>> typeList = JsonUtils.getArray(map, "typeList");
                        ArrayList<Map<String, Object>> filterTypeList = new ArrayList<>();

                        StringBuffer stringBuffer = new StringBuffer();
                        // Example: allowed ids ["3","5"] and type ids "", "2", "3", "5" give
                        // filterTypeList ["", "3", "5"], and the buffer collects 3 and 5 joined by
                        // commas.
                        for (int i = 0; i < typeList.size(); i++) {
                            String type_id = JsonUtils.getMapStr(typeList.get(i), "id");
                            if (StringUtil.isEmpty(type_id)) {
                                filterTypeList.add(typeList.get(i));//id为空表示加载所有
                            }
                            if (study_material_type.contains(type_id)) {
                                filterTypeList.add(typeList.get(i));
                                StringUtil.append(stringBuffer, type_id, ",");
                            }

                        }
                        // This runs after the first loop because the id list is only complete
                        // then; the "all" tab then requests just the allowed types. The maps from
                        // typeList are changed in place.
                        for (int i = 0; i < filterTypeList.size(); i++) {
                            if (StringUtil.isEmpty(JsonUtils.getMapStr(filterTypeList.get(i), "id"))){
                                filterTypeList.get(i).put("id",stringBuffer.toString());//将空id换成设置好的类型
                            }
                        }
                        mTypeList = filterTypeList;
                    } else {//在其他界面直接加载资料库或者云资料
                        mTypeList = JsonUtils.getArray(map, "typeList");
                    }
                    confitTabLayout();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    protected void confitTabLayout() {
        ArrayList<String> tabTitles = null;
        tabTitles = new ArrayList<>();
        for (int i = 0; i < mTypeList.size(); i++) {
            String name = JsonUtils.getMapStr(mTypeList.get(i), "value");
            TabLayout.Tab tab = mTb_learn_material.newTab();
            tab.setText(name);
            tabTitles.add(name);
            mTb_learn_material.addTab(tab);
        }
        // Up to four tabs keep the layout's default mode; more become scrollable so titles are not
        // squeezed.
        if (mTypeList.size() > 4) {
            mTb_learn_material.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        int normalColor = ResUtils.getColor(R.color.base_text_grey_color);
        int selectColor = ResUtils.getColor(R.color.base_text_black_color);
        mTb_learn_material.setTabTextColors(normalColor, selectColor);
        mTb_learn_material.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.icon_base_color));
        mTb_learn_material.setTabIndicatorFullWidth(false);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Page numbers start at 1; every reload resets to 1, and load-more increments.
     */
    private int pageNum = 1;
    private String study_material_classify_id = "";
    private String is_download = "";
    private String goods_id = "";
    private String type = "";

    /**
     * Accumulates rows across pages; it is cleared only when a response for page 1 arrives.
     */
    private ArrayList<Map<String, Object>> materialPageList = new ArrayList<>();

    private void getDataList(RefreshLayout refreshLayout) {
        // Resets the empty view to the normal model on each call, replacing a timeout model left
        // by an earlier failure.
        mPrcl_learn_material_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", pageNum);
        map.put("study_material_classify_id", study_material_classify_id);
        map.put("goods_id", goods_id);
        map.put("is_download", is_download);
        map.put("search_text", mSearchText);
        // The two outside fields are sent only for the outside variant; otherwise the request
        // omits them.
        if ("1".equals(is_outside)) {//是否是云资料，如果是云资料传几个值，资料库不用传这几个值
            map.put("outside_type", outside_type);
            map.put("is_outside", is_outside);
        }

        baseAPiFactory(createObservable(LearnRetrofitService.class).materialPage(BodyUtils.formAesBody(map)), refreshLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String jsonData) {
                // Clearing happens before the code check, so a failed first page shows an empty
                // list instead of stale rows.
                if (pageNum == 1) {
                    materialPageList.clear();
                }
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(jsonData);
                    ArrayList<Map<String, Object>> itemList = JsonUtils.getArray(map, "materialPage");
                    materialPageList.addAll(itemList);
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // The selection is set before binding so rebound rows show their checked state.
                mMaterialListAdapter.setSelect_study_material(select_study_material);
                mMaterialListAdapter.bindData(materialPageList, is_outside);
                // Both finish calls are made because the callback cannot tell whether a refresh or
                // a load-more started it. Calls made with null (tabs, filters, search) skip this.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout empty view; other errors keep the normal
                // empty model set at the start of the call.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_learn_material_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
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

    private ArrayList<Map<String, Object>> mTypeList = new ArrayList<>();
    private String mSearchText = "";


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Event code 66 carries the search text; it replaces mSearchText, which later requests
        // keep sending until another such event arrives.
        if (event.getCode() == 66) {
            mSearchText = event.getData() + "";
            pageNum = 1;
            getDataList(null);
        }
        if (event.getCode() == EC.LEARN.MATERIAL_LIST_FILTER) {
            HashMap data = (HashMap) event.getData();
            // The returned filter values replace screenValue entirely, and each field is read back
            // through checkVal; the same map is handed to the filter screen next time.
            screenValue.clear();
            screenValue.putAll(data);
            type = StringUtil.checkVal(screenValue.get("type"));
            is_download = StringUtil.checkVal(screenValue.get("is_download"));
            goods_id = StringUtil.checkVal(screenValue.get("goods_id"));
            outside_type = StringUtil.checkVal(screenValue.get("outside_type"));
            study_material_classify_id = StringUtil.checkVal(screenValue.get("study_material_classify_id"));

            // setScrollPosition only moves the indicator to the matching tab without selecting it,
            // so the tab listener does not fire and the single load below is the only request.
            for (int i = 0; i < mTypeList.size(); i++) {
                if (JsonUtils.getMapStr(mTypeList.get(i), "id").equals(type)) {
                    mTb_learn_material.setScrollPosition(i, 0, true);
                }
            }
            // Example: type "1" with is_download "1" is sent as is_download "", because the
            // download filter is kept only for type "2".
            if (!"2".equals(type)) {//类型不是2时清空下载筛选
                is_download = "";
            }
            pageNum = 1;
            getDataList(null);
        }

    }

    /**
     * These maps describe the sections and options of the filter screen; they are fields, so later
     * clicks overwrite the same entries.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Object> goodsList = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Object> categoryList = new HashMap<>();

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedCategory", true);

        goodsList.put("isHaveGoodsAll", true);
        goodsList.put("isSingle", false);
        goodsList.put("goods_type", "88");


        // Scene "13" is used for the outside variant and "8" otherwise.
        if ("1".equals(is_outside)) {//是否是云资料
            otherList.put("scene", "13");
        } else {
            otherList.put("scene", "8");
        }
        categoryList.put("isHaveAll", true);

        allData.put("otherList", otherList);
        allData.put("goodsList", goodsList);
        allData.put("categoryList", categoryList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The filter screen is told which event code to send back, so its result arrives in
        // receiveEvent's MATERIAL_LIST_FILTER branch.
        bundle.putInt("event_code", EC.LEARN.MATERIAL_LIST_FILTER);//筛选
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRight2ClickListener(View view) {
        super.onToolbarRight2ClickListener(view);
        // The search screen receives the current title and is_outside, plus a fixed history key,
        // so the search matches the same variant.
        Bundle bundle = new Bundle();
        bundle.putInt("class", 0);
        bundle.putString("title", mTitle);
        bundle.putString("is_outside", is_outside);
        bundle.putString("historyText", "learn_material");

        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }
}
