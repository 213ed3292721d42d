/*
 * Lists combat-map entries for one template at a time, with one scrollable tab per template, paged
 * loading and a filter screen. Startup binds views, sets the toolbar, wires the listeners and
 * adapter, then fetches the template list. configTab turns that list into tabs, and adding the
 * first tab selects it, which triggers getList. getList posts the template id, page and filter
 * fields, then merges each page into allList and rebinds the adapter. The filter screen's values
 * come back through receiveEvent, which resets paging and reloads, while onResume recolors the
 * filter button from screenValue.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter.CombatMapListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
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

/**
 * 作战图模板列表页
 */
@Route(path = "/p2pscrm/activity/dataAnalysis/combatMap/CombatMapList")
public class CombatMapListActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private TabLayout mTb_item_list;

    /**
     * Holds the tabs built by configTab; configTab clears it before refilling.
     */
    private ArrayList<TabLayout.Tab> mTabs = new ArrayList<>();
    private SmartRefreshLayout mSmr_combat_map;
    private P2PSRecyclerView prcl_combat_map_list;
    private CombatMapListAdapter mAdapter;

    /**
     * One-based page index sent with each list request. It is reset to 1 by a tab switch, a
     * refresh, a follow-type change and a filter result.
     */
    private int page = 1;
    /**
     * Filter fields sent with every list request. All start empty; year and month are later
     * overwritten by server responses and by filter results.
     */
    private String year = "", month = "", follow_type = "", target_department_id = "", target_quarter_id = "";
    /**
     * Id of the selected template, read from the tab tag; it stays null until a tab is first
     * selected.
     */
    private String battle_map_template_id;
    /**
     * Rows from all pages loaded so far, rebound to the adapter as a whole after each response.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();
    private View mEmpty_view;
    private TextView mTv_crm_top_tips;

    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this, true);
        // Views must be bound before initData and initEvent use them. The adapter created in
        // initEvent must exist before getTemplateList, because the first tab selection calls
        // getList.
        initView();
        initData();
        initEvent();
        getTemplateList();
    }

    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTb_item_list = f(R.id.tb_item_list);
        mTv_crm_top_tips = f(R.id.tv_crm_top_tips);
        prcl_combat_map_list = f(R.id.prcl_combat_map_list);
        mEmpty_view = f(R.id.empty_view);
        mSmr_combat_map = f(R.id.smr_combat_map);

    }

    private void initData() {
        Bundle aBundle = getIntentData();
        if (aBundle != null) {
            String title = aBundle.getString("title");
            // The toolbar is only set up when the intent carries a bundle. Its right icon opens
            // the filter through onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.icon_screen_white), "", mLl_base_top_bg);

        }
    }


    private void initEvent() {

        mTb_item_list.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv_app_home_tab = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                    tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
                    // The tag holds the template id stored in configTab. Selecting a tab makes
                    // that id the current template and restarts from page 1.
                    String tabTag = (String) tv_app_home_tab.getTag(R.id.tag_key_position);

                    battle_map_template_id = tabTag;
                    page = 1;
                    getList(battle_map_template_id, null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv_app_home_tab = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                    tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        mSmr_combat_map.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 and hands the refresh layout to the request.
                // Tab, filter and follow-type reloads pass null instead.
                page = 1;
                getList(battle_map_template_id, refreshlayout);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // The page is incremented before the request and is rolled back if the request
                // fails.
                page++;
                getList(battle_map_template_id, refreshlayout);
            }
        });

        mAdapter = new CombatMapListAdapter(this);
        prcl_combat_map_list.setAdapter(mAdapter);


        // The adapter reports a follow-type change with the entry id and new type in the bundle.
        // setFollowType posts them, then reloads.
        mAdapter.setOnFollowTypeClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String follow_type = bundle.getString("follow_type");
                String battle_map_content_id = bundle.getString("battle_map_content_id");

                setFollowType(battle_map_content_id, follow_type);

            }
        });
    }

    private void setFollowType(String battle_map_content_id, String follow_type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("battle_map_content_id", battle_map_content_id);
        map.put("follow_type", follow_type);
        baseAPiFactory(createObservable(CrmRetrofitService.class).setFollowType(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // After the server accepts the new follow type, the list reloads from page 1 for
                // the current template; a non-zero code does nothing.
                if (code == 0) {
                    page = 1;
                    getList(battle_map_template_id, null);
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

    private void getTemplateList() {
        baseAPiFactory(createObservable(CrmRetrofitService.class).templateList(BodyUtils.formAesBody(null)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> openList = JsonUtils.getArray(stringObjectMap, "openList");

                    // An empty openList produces no tabs, so no tab is selected and no list
                    // request is made.
                    configTab(openList);
                } else {
                    ToastUtils.normal(msg);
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


    private void getList(String battle_map_template_id, RefreshLayout refreshLayout) {
        mAdapter.setBattle_map_template_id(battle_map_template_id);
        // Until the response arrives, the tip shows the current year and month fields; on the very
        // first request both are empty strings.
        mTv_crm_top_tips.setText(year + "年" +month+ "月数据，点击卡片查看明细");
        HashMap<String, Object> map = new HashMap<>();
        map.put("battle_map_template_id", battle_map_template_id);
        map.put("page", page);
        // Records the page this request asked for, so onError can compare it with the field after
        // other requests may have changed it.
        final int requestPage = page;
        map.put("year", year);
        map.put("month", month);
        map.put("follow_type", follow_type);
        map.put("target_department_id", target_department_id);
        map.put("target_quarter_id", target_quarter_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).battle_map_contentPage(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                // On page 1 the accumulated rows are cleared even when the code is not 0, so a
                // failed first page binds an empty list.
                if (page == 1) {
                    allList.clear();
                }
                if (code == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    Map<String, Object> list = JsonUtils.getMap(stringObjectMap, "list");
                    ArrayList<Map<String, Object>> pageRows = JsonUtils.getArray(list, "list");

                    // The server's year and month replace the local values, so the tip reflects
                    // the period actually returned and later requests send it back.
                    year = JsonUtils.getMapStr(stringObjectMap, "year");
                    month = JsonUtils.getMapStr(stringObjectMap, "month");
                    mTv_crm_top_tips.setText(year + "年" + month + "月数据，点击卡片查看明细");
                    allList.addAll(pageRows);
                }

                // The adapter is rebound with the whole accumulated list on every response, not
                // just the new page.
                mAdapter.bindData(allList);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Rolls back only for a load-more request (requestPage above 1), and only if no
                // other request has changed page since. For example, a failed page 3 sets page
                // back to 2, so the next load-more asks for 3 again. If a refresh has already
                // reset page to 1, the value is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });

    }


    private void configTab(ArrayList<Map<String, Object>> openList) {
        mTabs.clear();
        // Each tab stores its template id as a view tag under tag_key_position, where
        // onTabSelected reads it back.
        for (int i = 0; i < openList.size(); i++) {
            Map<String, Object> stringObjectMap = openList.get(i);
            TabLayout.Tab tab = mTb_item_list.newTab();
            String battle_map_template_id = JsonUtils.getMapStr(stringObjectMap, "battle_map_template_id");
            View view = View.inflate(mContext, R.layout.tab_item_layout, null);
            TextView tv_app_home_tab = view.findViewById(R.id.tv_app_home_tab);
            tv_app_home_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_app_home_tab.setText(JsonUtils.getMapStr(stringObjectMap, "title"));
            tv_app_home_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv_app_home_tab.setTag(R.id.tag_key_position, battle_map_template_id);
            tab.setCustomView(view);
            mTabs.add(tab);
        }

        int black = getResources().getColor(R.color.black);
        int blue_base = getResources().getColor(R.color.blue_base);

        mTb_item_list.setTabTextColors(black, blue_base);
        mTb_item_list.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTb_item_list.setUnboundedRipple(true);
        // Old tabs are removed before the rebuilt ones are added. The first addTab into the empty
        // layout becomes selected, which fires onTabSelected and loads that template's list.
        mTb_item_list.removeAllTabs();
        mTb_item_list.setTabIndicatorFullWidth(false);
        mTb_item_list.setSelectedTabIndicator(R.drawable.indicator_tab);
        mTb_item_list.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < mTabs.size(); i++) {
            mTb_item_list.addTab(mTabs.get(i));
        }

    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        // These flags choose which sections the filter screen shows. scene is sent as the fixed
        // value "18".
        functionMap.put("isNeedDepartment", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedYearMonth", true);

        // Year and month default to the current period only while screenValue lacks a year. Once a
        // filter result returns, its values are kept and sent back when the filter is reopened.
        if (!screenValue.containsKey("year")) {
            screenValue.put("year", TimeUtils.getCurrentYear() + "");
            screenValue.put("month", TimeUtils.getCurrentMonthStr());
        }
        otherList.put("scene","18");

        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("otherList", otherList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);

        // The same event code is checked in receiveEvent, which is how the filter screen's result
        // is matched to this page.
        bundle.putInt("event_code", EC.CRM.FILTER_COMBAT_LIST);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * Filter state shared by onToolbarRightClickListener and receiveEvent. screenValue holds the
     * last returned filter values, and allData bundles all three maps for the filter screen.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected void receiveEvent(Event aEvent) {
        super.receiveEvent(aEvent);
        if (aEvent.getCode() == EC.CRM.FILTER_COMBAT_LIST) {
            if (aEvent.getData() != null) {
                page = 1;
                HashMap data = (HashMap) aEvent.getData();
                if (data != null) {
                    screenValue.clear();
                    screenValue.putAll(data);
                    // Year and month fall back to the current date when the returned filter has no
                    // year key; when that key is present, month is read alongside it.
                    year = TimeUtils.getCurrentYear() + "";
                    month = TimeUtils.getCurrentMonth() + "";
                    if (screenValue.containsKey("year")) {
                        year = screenValue.get("year");
                        month = screenValue.get("month");
                    }


                    // follow_type and both target ids are reset on every filter result, so a value
                    // cleared in the filter stops being sent.
                    follow_type = "";
                    if (screenValue.containsKey("follow_type")) {
                        String s = screenValue.get("follow_type");
                        if (StringUtil.isEmpty(s)) {
                            s = "";
                        }
                        follow_type = s;
                    }


                    target_department_id = "";
                    target_quarter_id = "";

                    // target_id goes to target_quarter_id when scene is "1" and to
                    // target_department_id for any other scene value. Without a scene key, both
                    // stay empty.
                    if (screenValue.containsKey("scene")) {
                        if ("1".equals(screenValue.get("scene"))) {
                            target_quarter_id = screenValue.get("target_id");
                        } else {
                            target_department_id = screenValue.get("target_id");
                        }
                    }

                }
                // Reloads from page 1 for the currently selected template, with no refresh layout.
                getList(battle_map_template_id, null);
            }
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_combat_map_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The plain icon shows when no filter values are held, or when exactly two are held and
        // follow_type is empty, as with only the default year and month. Otherwise the blue label
        // icon marks an active filter.
        if (screenValue.size() == 0 || (screenValue.size() == 2 && "".equals(follow_type))) {
            mTvRightButton.setText(R.string.icon_screen_white);
            mTvRightButton.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        } else {
            mTvRightButton.setText(R.string.icon_label_screen);
            mTvRightButton.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        }
    }
}
