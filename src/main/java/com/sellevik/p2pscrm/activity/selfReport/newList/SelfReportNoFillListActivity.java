/*
 * Shows the people who have not filled in a self report for one report stage, product and period,
 * as a name column and a data list kept side by side. On start the class code is read from the
 * intent, the stage tabs are loaded from the server, and the product list is fetched to build the
 * inline filter bar. Several triggers set or advance page and call noFillPage, which fills both
 * adapters from the one shared allList: loading the first stage, picking a clickable tab, pull to
 * refresh or load more, and a filter change. Filter state lives in screenValue and allData, which
 * the inline filter view, the full filter page and the event handled by receiveEvent all share.
 */
package com.sellevik.p2pscrm.activity.selfReport.newList;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNoFillListAdapter1;
import com.sellevik.p2pscrm.activity.selfReport.newList.adapter.SelfReportNoFillListAdapter2;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

//自报未填报人员
@Route(path = "/p2pscrm/activity/selfReport/newList/SelfReportNoFillListActivity")
public class SelfReportNoFillListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private TabLayout tb_crm_stage;
    private TextView tv_crm_total_num;
    private SmartRefreshLayout src_list;
    private P2PSRecyclerView rcl_list;
    private P2PSRecyclerView rcl_list_name;
    private View empty_view;
    private LinearLayout ll_base_top_bg;
    /**
     * Both adapters are bound to the same allList, so row i of the name column and row i of the
     * data list always describe the same person.
     */
    private SelfReportNoFillListAdapter1 adapter_name;
    private SelfReportNoFillListAdapter2 adapter2;
    /**
     * Passed to the filter as screenDoubleList; nothing in this class adds entries to it.
     */
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Bag of filter configuration handed to ScreenOutSideView and, serialized, to the full filter
     * page; onScreenSelected merges the view's selections back into it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();

    /**
     * Current filter selections keyed by names such as goods_id, year, month, scene and target_id;
     * the request fields below are derived from it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<HashMap<String, Object>>();
    /**
     * Default product taken from the first entry of the product list; used as the fallback when a
     * filter result carries no goods_id.
     */
    private String first_goods_id = "";
    private String first_goods_name = "";
    /**
     * Defaults to "2" and is replaced only when the intent carries a bundle.
     */
    String cls = "2";

    @Override
    public void prepareActivity() {
        // Views and adapters must exist before initData, because stageList's callback builds tabs
        // and calls noFillPage, which binds data to the adapters; initData also sets cls before
        // getGoodsList sends it.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        getGoodsList();
    }

    private void findView() {
        tb_crm_stage = (TabLayout) f(R.id.tb_crm_stage);
        tv_crm_total_num = (TextView) f(R.id.tv_crm_total_num);
        src_list = (SmartRefreshLayout) f(R.id.src_list);
        rcl_list = (P2PSRecyclerView) f(R.id.rcl_list);
        rcl_list_name = (P2PSRecyclerView) f(R.id.rcl_list_name);
        empty_view = f(R.id.empty_view);
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        ViewUtils.setEmptyView(empty_view);

        src_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // noFillPage only clears allList when page is 1, so a higher page is appended to
                // the rows already shown.
                page++;
                noFillPage(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next response replace the list instead of extending it.
                page = 1;
                noFillPage(refreshLayout);
            }
        });

        adapter_name = new SelfReportNoFillListAdapter1(this);
        adapter2 = new SelfReportNoFillListAdapter2(this);

        rcl_list_name.setAdapter(adapter_name);
        rcl_list.setAdapter(adapter2);

        associatedSliding();
    }

    /**
     * Mirrors scroll offsets between the name column and the data list; the listener forwards only
     * while its own list is dragged or settling, and scrollBy leaves the other list idle, so the
     * two listeners do not echo each other's movement.
     */
    private void associatedSliding() {
        rcl_list_name.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtils.normal("" + dy);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcl_list.scrollBy(dx, dy);
                }
            }
        });

        rcl_list.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rcl_list_name.scrollBy(dx, dy);
                }
            }
        });
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            // Without a bundle cls keeps "2"; the value also picks the toolbar background through
            // StringUtil.parseInt below.
            cls = intentData.getString("class");
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(cls), 2), "自报未填写人员", ll_base_top_bg);
        // year and month here are the field defaults (current year, last month), since field
        // initializers run before prepareActivity.
        stageList();
    }


    /**
     * Asks only for products with the report limit flag for this class; the result arrives as the
     * data argument and is cast back to a list of maps.
     */
    private void getGoodsList() {
        Map<String, Object> parmas = new LinkedHashMap<>();
        parmas.put("is_report_limit", "1");
        parmas.put("cls", cls);

        new NetData().goodList(this, null, parmas, new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                ArrayList<Map<String, Object>> goodsList = (ArrayList<Map<String, Object>>) data;
                initScreen(goodsList);
            }
        });
    }

    //筛选数据处理
    private void initScreen(ArrayList<Map<String, Object>> goodsList) {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Sets a flag in ScreenData's shared needMap so the product filter allows a single choice.
        ScreenData.needMap.put("isSingleForGoods", true);
        Map<String, Object> goodsMap = new LinkedHashMap<>();
        // With products, the first one becomes both the request goods_id and the filter title;
        // with none, goods_id stays empty and a toast text is passed so the filter can tell the
        // user there is nothing to fill in.
        if (goodsList.size() > 0) {
            goods_id = JsonUtils.getMapStr(goodsList.get(0), "goods_id");
            first_goods_id = goods_id;
            first_goods_name = JsonUtils.getMapStr(goodsList.get(0), "name") + " " + JsonUtils.getMapStr(goodsList.get(0),
                    "spec");
            goodsMap.put("title", first_goods_name);
        }
        goodsMap.put("is_first_goods_to_title", "1");
        goodsMap.put("goodsList", goodsList);
        goodsMap.put("toastStr", goodsList.size() == 0 ? "没有需要填写的产品" : "");

        // The product entry is the only item added to screenList here.
        HashMap<String, Object> data_goods = ScreenData.getScreenData(44, goodsMap);
        screenList.add(data_goods);

        //时间
        Map<String, String> timeMap = new HashMap<>();

        // The year-month picker starts from the current year and month fields and is bounded by
        // today's month formatted as yyyy-MM.
        timeMap.put("unclick_end_year_month", DayUtils.getCurrDate("yyyy-MM"));
        timeMap.put("year", year);
        timeMap.put("month", month);
        allData.put("screenDoubleListMap", timeMap);
        allData.put("screenDoubleList", screenDoubleList);
        allData.put("screenList", screenList);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        // screenValue is normally empty on the first build, so the view is refreshed only if
        // selections already exist.
        if (screenValue.size() > 0) {
            screenOutSideView.onRefresh(allData, screenValue);
        }
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

    }

    //标签
    private void stageList() {
        // Stages depend on class, year and month; only returncode 0 rebuilds the tabs, and
        // failures are ignored so existing tabs stay.
        HashMap<String, Object> request = new HashMap<>();
        request.put("cls", cls);
        request.put("year", this.year);
        request.put("month", this.month);
        baseAPiFactory(createObservable(CrmRetrofitService.class).stageList(BodyUtils.formAesBody(request)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int returncode, String msg, String data) {
                if (returncode == 0) {
                    ArrayList<Map<String, Object>> stages = JsonUtils.jsonToList(data);
                    configTab(stages);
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

    private void configTab(ArrayList<Map<String, Object>> stages) {
        // Tabs are cleared first because stageList runs again after a year-month change in the
        // filter.
        tb_crm_stage.removeAllTabs();
        for (int i = 0; i < stages.size(); i++) {
            Map<String, Object> index_item = stages.get(i);
            String start_date = JsonUtils.getMapStr(index_item, "start_date");
            String end_date = JsonUtils.getMapStr(index_item, "end_date");
            String stage = JsonUtils.getMapStr(index_item, "stage");
            // The first stage is always loaded straight away, whether or not its can_click is "1",
            // starting from page 1.
            if (i == 0) {
                report_date_id = JsonUtils.getMapStr(index_item, "report_date_id");
                page = 1;
                noFillPage(null);
            }

            TabLayout.Tab newTab = tb_crm_stage.newTab();
            newTab.setCustomView(R.layout.item_tab_vertical);
            View customView = newTab.getCustomView();

            P2PSTextView stv_item_tab_filter1 = customView.findViewById(R.id.stv_item_tab_filter1);
            P2PSTextView stv_item_tab_filter1_2 = customView.findViewById(R.id.stv_item_tab_filter1_2);
            P2PSTextView stv_item_tab_filter2 = customView.findViewById(R.id.stv_item_tab_filter2);
            int color_grey = getResources().getColor(R.color.base_text_grey_color);
            int color_black = getResources().getColor(R.color.base_text_black_color);
            // Unselected tab text is grey and the selected tab's text is black.
            tb_crm_stage.setTabTextColors(color_grey, color_black);
            stv_item_tab_filter1.setTextLeft(stage);
            // The second line of the tab shows the stage's range as start_date~end_date.
            stv_item_tab_filter2.setText(start_date + "~" + end_date);

            // The whole stage map rides on the tab so the selection listener can read
            // report_date_id and can_click back from it.
            newTab.setTag(index_item);
            tb_crm_stage.addTab(newTab);
        }
        tb_crm_stage.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The stage's report_date_id is always stored; only when can_click is "1" is the
                // list reset and reloaded, otherwise a tip dialog is shown.
                Map<String, Object> index_item = (Map<String, Object>) tab.getTag();
                SelfReportNoFillListActivity.this.report_date_id = JsonUtils.getMapStr(index_item, "report_date_id");

                if ("1".equals(JsonUtils.getMapStr(index_item, "can_click"))) {
                    page = 1;
                    noFillPage(null);
                } else {
                    // The dialog is built once and reused; the isShowing check stops a second show
                    // while it is already open.
                    if (dialog == null) {
                        dialog = new SimpleTipsDialog(mContext, R.style.dialog, new OnCloseListener() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean confirm) {
                                dialog.dismiss();
                            }
                        }).setDialogContent("未到自报时间，无法查看").setOkText("知道了");
                    }
                    if (!dialog.isShowing())
                        dialog.show();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Request parameters for noFillPage; tabs, filters and refresh gestures update them, and page
     * 1 means a fresh list.
     */
    SimpleTipsDialog dialog;

    String report_date_id = "";
    String goods_id = "";
    String target_department_id = "";
    int page = 1;

    /**
     * Sends class, stage, product, page and department in an AES form body; refreshLayout goes to
     * baseAPiFactory, while tab and filter calls pass null.
     */
    private void noFillPage(RefreshLayout refreshLayout) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("cls", cls);
        request.put("report_date_id", report_date_id);
        request.put("goods_id", goods_id);
        request.put("page", page);
        request.put("target_department_id", target_department_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).noFillPage(BodyUtils.formAesBody(request)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int returncode, String msg, String data) {
                // The clear runs before the returncode check, so a failed first page still empties
                // the list, for example a refresh answered with returncode 1 leaves allList at
                // size 0 and shows the empty view.
                if (page == 1)
                    allList.clear();
                if (returncode == 0) {
                    Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(data);
                    String totalCount = JsonUtils.getMapStr(stringObjectMap, "totalCount");
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(stringObjectMap, "list");
                    allList.addAll(list);
                    // totalCount is shown as the server sent it, independent of how many rows are
                    // loaded so far.
                    tv_crm_total_num.setText("共" + totalCount + "人");
                }
                // The refresh layout and the empty view swap visibility so that exactly one of
                // them is showing.
                if (allList.size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    src_list.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    src_list.setVisibility(View.VISIBLE);
                }
                // Both columns are rebound on every response, including failed ones, so they never
                // drift apart.
                adapter_name.bindData(allList);
                adapter2.bindData(allList);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }

    private ArrayList<Map<String, Object>> allList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_no_fill;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true lets receiveEvent get the filter page's result events.
        return true;
    }

    /**
     * Default period is the current year and last month; filter handlers reset to these whenever a
     * selection has no month.
     */
    private String year = TimeUtils.getCurrentYear() + "";
    private String month = TimeUtils.getLastMonthStr();

    /**
     * Set by the year-month click event and consumed by onScreenSelected, so that a period change
     * reloads the stages instead of just the list.
     */
    boolean click_year = false;

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.FILTER_YEAR_MONTH_CLICK) {
            click_year = true;
        }
        // Result of the full filter page (its event_code is set in onScreenInside); the received
        // map replaces screenValue entirely before the inline view is refreshed.
        if (event.getCode() == EC.CRM.SELF_GOODS_LIST_FILTER && event.getData() != null) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                screenOutSideView.onRefresh(allData, screenValue);
            }

            // Without a product choice the first product is used again, and its id and title are
            // written back so the filter bar shows it as selected.
            goods_id = first_goods_id;
            if (screenValue.containsKey("goods_id")) {
                goods_id = screenValue.get("goods_id");
            }
            if (this.first_goods_id.equals(this.goods_id)) {
                screenValue.put("goods_id", this.goods_id);
                screenValue.put("goods_id_title", this.first_goods_name);
                screenOutSideView.onRefresh(allData, screenValue);
            }

            // A department is sent only when scene is "2", taking target_id; any other scene
            // clears it. Appending "" turns a missing scene into "null", so the comparison is
            // simply false.
            target_department_id = "";
            if (screenValue.containsKey("scene")
                    && "2".equals(screenValue.get("scene") + "")) {
                target_department_id = screenValue.get("target_id");
            }

            year = TimeUtils.getCurrentYear() + "";
            month = TimeUtils.getLastMonthStr();
            if (screenValue.containsKey("month")) {
                year = screenValue.get("year");
                month = screenValue.get("month");
            }
            // This path reloads only the list; the stage tabs keep the period they were built
            // with.
            page = 1;
            noFillPage(null);
        }
    }

    /**
     * Called by the inline filter view; unlike receiveEvent it merges into screenValue instead of
     * replacing it, and leaves target_department_id unchanged.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> screenValue) {
        if (selectedData != null) {
            allData.putAll(selectedData);
            this.screenValue.putAll(screenValue);
        }
        // Reads the parameter map, not the field; with no goods_id key the previous product stays
        // selected.
        if (screenValue.containsKey("goods_id")) {
            goods_id = screenValue.get("goods_id");
        }


        year = TimeUtils.getCurrentYear() + "";
        month = TimeUtils.getLastMonthStr();
        if (screenValue.containsKey("month")) {
            year = screenValue.get("year");
            month = screenValue.get("month");
        }
        page = 1;
        // After a year-month click the stages are fetched again, and building the first tab loads
        // page 1 of the list, so noFillPage is not called here too.
        if (click_year) {
            click_year = false;
            stageList();
        } else {
            noFillPage(null);
        }
    }

    /**
     * Opens the full filter page with the department option switched off and the current
     * selections inside allData; receiveEvent handles events carrying SELF_GOODS_LIST_FILTER.
     */
    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.CRM.SELF_GOODS_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

}
