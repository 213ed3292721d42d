/*
 * Shows a paged list of sales self-reports for one task and template, in one of two layouts chosen
 * through the filter bar: a single list, or a row layout with a header strip and two lists that
 * scroll together. prepareActivity binds the views, reads the intent and wires the listeners, then
 * loads the goods list and the first page. When the goods request finishes, the filter bar is
 * built. Filter choices are kept in screenValue, which getListData turns into request parameters.
 * Every filter change, retry, pull-to-refresh or refresh event resets pageNum to 1 and reloads.
 * Each response sets the header columns, the toolbar title, whether the add button shows, and the
 * dateRow that is passed on to the detail and add pages.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.refresh.P2PSClassicsFooter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter.SalesSelfReportListAdapter;
import com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter.SalesSelfReportListAdapter1;
import com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter.SalesSelfReportListAdapter2;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.p2pswidget.utils.WidgetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registered under this route path so other screens can open it by path, passing title, from, task
 * and template extras.
 */
@Route(path = "/p2pscrm/activity/salesSelfReport/list/SalesSelfReportList")
public class SalesSelfReportListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sales_self_report;
    }

    /**
     * ll_look_method_list, ll_title and ll_title_content are bound in findViewbyList;
     * ll_base_top_bg and ll_btn are bound in findView.
     */
    LinearLayout ll_base_top_bg, ll_btn, ll_look_method_list, ll_title, ll_title_content;
    /**
     * prcl_crm_data_report shows the single-list layout; prcl_crm_self_report1 and
     * prcl_crm_self_report2 make up the row layout and are kept scrolling together by
     * associatedSliding.
     */
    P2PSRecyclerView prcl_crm_data_report, prcl_crm_self_report1, prcl_crm_self_report2;
    SalesSelfReportListAdapter adapter;
    /**
     * adapter1 and adapter2 are always bound with the same dataList and titleList, so their rows
     * line up.
     */
    SalesSelfReportListAdapter1 adapter1;
    SalesSelfReportListAdapter2 adapter2;
    SmartRefreshLayout smr_crm_data_report;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    TextView tv_write;
    View mEmpty_view;
    /**
     * Default title, replaced first by the intent extra and then by template_name from each list
     * response.
     */
    String title = "自报";
    /**
     * Holds the intent's "from" extra: "visit_detail" hides the add button, and "exec_visit" makes
     * back press post an event.
     */
    String form = "";
    /**
     * "1" selects the row layout and any other value the single list; only onScreenSelected
     * changes it.
     */
    String look_method_value = "1";//列表查看方式默认行
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();//产品
    /**
     * 1-based page index: load-more increments it and every other reload resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Taken from each list response and passed only to the row-layout add page.
     */
    String have_goods_ids = "";
    String task_id = "";
    String task_client_name = "";
    String task_client_id = "";
    /**
     * Kept as a string; initData fills it from an int extra.
     */
    String template_id = "";
    private String goods_id = "";//产品id
    private String target_department_id = "";//组织目标ID
    private String target_quarter_id = "";//目标id
    /**
     * Recomputed on every getListData call, so this initial value only matters before the first
     * request.
     */
    private String year_month = DayUtils.getCurrDate("yyyy-MM");//年份+月
    /**
     * Accumulates rows across pages and is cleared when a page-1 response arrives.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Replaced, not merged, on each successful response, so the headers follow the latest page.
     */
    private ArrayList<Map<String, Object>> titleList = new ArrayList<>();
    /**
     * Its report_date_id is forwarded to both the detail page and the add page.
     */
    Map<String, Object> dateRow = new LinkedHashMap<>();
    /**
     * Set only in onLoadMore; onCompleted uses it to end load-more in the row layout.
     */
    RefreshLayout refreshLayout = null;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter keys and values; the same map is given to ScreenOutSideView and to the full
     * filter page through allData.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> otherList = new HashMap<>();

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findViewbyList must run before configView, because configView attaches a listener to
        // adapter1, which is created there.
        findView();
        findViewbyList();
        initData();
        configView();
        // The goods request and the first page request run independently; the filter bar is built
        // only once the goods request completes.
        getGoodsList();
        getListData(null);
    }

    /**
     * view
     */
    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        ll_btn = f(R.id.ll_btn);
        tv_write = f(R.id.tv_write);
        prcl_crm_data_report = f(R.id.prcl_crm_data_report);
        smr_crm_data_report = f(R.id.smr_crm_data_report);
        mEmpty_view = f(R.id.empty_view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so an absent extra replaces these
            // defaults with null.
            title = bundle.getString("title");
            form = bundle.getString("from");
            task_id = bundle.getString("task_id");
            task_client_name = bundle.getString("task_client_name");
            task_client_id = bundle.getString("task_client_id");
            // getInt yields 0 when the extra is absent, so template_id then becomes "0".
            template_id = bundle.getInt("template_id") + "";
        }
        // Shows the intent title until getListData replaces it with the server's template_name.
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2), title, "", "", ll_base_top_bg);
    }

    /**
     * 产品
     */
    private void getGoodsList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("template_id", template_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).data_report_goodsList(BodyUtils.formAesBody(params))
                , null, false, new IHttpCallback2() {
                    @Override
                    public void onNext(int key, String result, String msg) {
                        if (key == 0) {
                            // On a non-zero key, goodsList keeps its previous contents.
                            goodsList = JsonUtils.jsonToList(msg);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Builds the filter bar with whatever goodsList holds at this point, which
                        // is an empty list if the request failed.
                        initScreenView();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onTimeOut(Throwable e) {

                    }
                });
    }

    /**
     * 获取列表数据
     */
    private void getListData(RefreshLayout refreshLayout) {
        // Each call rebuilds every parameter from screenValue, so a key that is absent falls back
        // to an empty string or, for year_month, the current month.
        goods_id = "";
        if (screenValue.containsKey("goods_id")) {
            goods_id = screenValue.get("goods_id");
        }
        target_quarter_id = "";
        target_department_id = "";
        // One target_id feeds one of two parameters: scene "2" puts it in target_department_id,
        // any other scene puts it in target_quarter_id, and the other parameter stays empty.
        if (screenValue.containsKey("target_id")) {
            if ("2".equals(screenValue.get("scene"))) {//2：组织
                target_department_id = screenValue.get("target_id");
            } else {
                target_quarter_id = screenValue.get("target_id");
            }
        }

        year_month = DayUtils.getCurrDate("yyyy-MM");
        if (screenValue.containsKey("year")) {
            // Year and month are joined with a hyphen to match the yyyy-MM default; only the year
            // key is checked.
            year_month = screenValue.get("year") + "-" + screenValue.get("month");
        }

        String approval_status = "";
        if (screenValue.containsKey("approval_status")) {
            approval_status = screenValue.get("approval_status");
        }

        // Row layout collapses the footer to height 0 with no progress view and puts the empty
        // view on prcl_crm_self_report2; the single list shows a 30-high footer with progress and
        // puts the empty view on prcl_crm_data_report.
        if (look_method_value.equals("1")) {
            P2PSClassicsFooter foot = new P2PSClassicsFooter(this);
            foot.setHideProgressView();
            smr_crm_data_report.setFooterHeight(0);
            smr_crm_data_report.setRefreshFooter(foot);
            prcl_crm_self_report2.setEmptyView(mEmpty_view, getEmptyViewModel());
        }else{
            P2PSClassicsFooter foot = new P2PSClassicsFooter(this);
            foot.setShowProgressView();
            smr_crm_data_report.setRefreshFooter(foot);
            smr_crm_data_report.setFooterHeight(30);
            prcl_crm_data_report.setEmptyView(mEmpty_view, getEmptyViewModel());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);
        // pageNum is read here when the request is built, so callers set it before calling.
        map.put("page", pageNum);
        map.put("template_id", template_id);
        map.put("approval_status", approval_status);
        map.put("target_department_id", target_department_id);
        map.put("target_quarter_id", target_quarter_id);
        map.put("goods_id", goods_id);
        map.put("year_month", year_month);
        // The refresh layout passed in is handed to the request helper; it is null for first
        // loads, filter changes and row-layout load-more.
        baseAPiFactory(createObservable(CrmRetrofitService.class).data_report_page(BodyUtils.formAesBody(map))
                , refreshLayout, false,
                new IHttpCallback2() {
                    @Override
                    public void onNext(int key, String result, String msg) {
                        // Page 1 clears the old rows even when key signals failure, so the list
                        // empties rather than showing stale rows.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        Map<String, Object> data = JsonUtils.jsonToMap(msg);
                        if (key == 0) {
                            dataList.addAll(JsonUtils.getArray(data, "list"));
                            titleList = JsonUtils.getArray(data, "titleList");
                        }
                        // have_goods_ids, can_add, dateRow and the title are read whatever the key
                        // is.
                        have_goods_ids = JsonUtils.getMapStr(data, "have_goods_ids");
                        String can_add = JsonUtils.getMapStr(data, "can_add");//1  有添加权限
                        if ("visit_detail".equals(form)) {
                            ll_btn.setVisibility(View.GONE);
                        } else {
                            // The add button shows only when the caller is not visit_detail and
                            // the server sends can_add "1".
                            ll_btn.setVisibility("1".equals(can_add) ? View.VISIBLE : View.GONE);
                        }

                        dateRow = JsonUtils.getMap(data, "dateRow");
                        title = JsonUtils.getMapStr(data, "template_name");
                        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2), title, "", "", ll_base_top_bg);
                        // The row layout rebuilds both header strips from titleList on every page.
                        if (look_method_value.equals("1")) {
                            ll_title.removeAllViews();
                            // The left header always holds a single 档案名称 cell.
                            ll_title.addView(WidgetUtils.getItem(SalesSelfReportListActivity.this, -1, -1, "档案名称", true, null, null));
                            ArrayList<String> newList3 = new ArrayList<>();
                            for (int i = 0; i < titleList.size(); i++) {
                                Map<String, Object> titleRow = titleList.get(i);
                                int type = JsonUtils.getMapInt(titleRow, "type");//标题类型
                                int select_by = JsonUtils.getMapInt(titleRow, "select_by");//选择方式
                                int is_default = JsonUtils.getMapInt(titleRow, "is_default");//是否默认
                                String title = JsonUtils.getMapStr(titleRow, "title");//表头名称

                                //处理表头map
                                if (type == 15) {
                                    // For type 15, is_default 1 with select_by 2 yields only 所属医院,
                                    // while is_default 0 with select_by 1 yields only its own
                                    // title.
                                    if (is_default != 1) {
                                        newList3.add(title);
                                    }
                                    if (select_by == 2) {
                                        newList3.add("所属医院");
                                    }
                                } else if (type == 18 && is_default == 1) {
                                    // A default type 18 column is always labelled 产品名称; a
                                    // non-default type 18 falls through to the else branch and
                                    // keeps its own title.
                                    newList3.add("产品名称");
                                } else {//其他情况正常显示
                                    newList3.add(title);
                                }
                            }
                            // Three fixed columns follow; for example, one type 15 default entry
                            // with select_by 2 gives four cells in the right-hand header.
                            newList3.add("上报状态");
                            newList3.add("填报人");
                            newList3.add("填报时间");
                            ll_title_content.removeAllViews();
                            for (int i = 0; i < newList3.size(); i++) {
                                // 填报人 and 填报时间 get the dp_160 width and every other cell gets
                                // dp_120; the pixel dimension is turned into text and parsed back
                                // to an int.
                                if (Arrays.asList("填报人", "填报时间").contains(newList3.get(i))) {
                                    ll_title_content.addView(WidgetUtils.getItem(SalesSelfReportListActivity.this, StringUtil.parseInt(ResUtils.getResources().getDimension(R.dimen.dp_160) + ""), -1, newList3.get(i), true, null, null));
                                } else {
                                    ll_title_content.addView(WidgetUtils.getItem(SalesSelfReportListActivity.this, StringUtil.parseInt(ResUtils.getResources().getDimension(R.dimen.dp_120) + ""), -1, newList3.get(i), true, null, null));
                                }
                            }
                            prcl_crm_data_report.setVisibility(View.GONE);
                            ll_look_method_list.setVisibility(View.VISIBLE);
                            // Both row adapters get the full accumulated dataList, not just the
                            // new page.
                            adapter1.bindData(dataList, titleList);
                            adapter2.bindData(dataList, titleList);

                            //数据如果已经全部加载完成，则提示数据加载已完成
                            if (pageNum > 1
                                    && JsonUtils.getArray(data, "list").isEmpty()) {
                                ToastUtils.normal("数据加载已完成");
                            }
                        }else{
                            // The single list binds only adapter; adapter1 and adapter2 keep
                            // whatever they last held.
                            prcl_crm_data_report.setVisibility(View.VISIBLE);
                            ll_look_method_list.setVisibility(View.GONE);
                            adapter.bindData(dataList, titleList);
                        }
                    }

                    @Override
                    public void onTimeOut(Throwable e) {
                        // On timeout, the timeout view is set on prcl_crm_data_report whatever the
                        // layout.
                        prcl_crm_data_report.setEmptyView(mEmpty_view, getTimeOutViewModel());
                    }

                    @Override
                    public void onCompleted() {
                        // In the row layout, load-more passes null to the request, so the stored
                        // refreshLayout is finished here; it stays null until the first load-more.
                        if (look_method_value.equals("1")&&SalesSelfReportListActivity.this.refreshLayout != null) {
                            SalesSelfReportListActivity.this.refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 配置view
     */
    private void configView() {
        adapter = new SalesSelfReportListAdapter(this);
        prcl_crm_data_report.setAdapter(adapter);
        prcl_crm_data_report.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, @SuppressWarnings("unused") int viewType, @NonNull Bundle bundle) {
                // The empty-view button retries from page 1.
                pageNum = 1;
                getListData(null);
            }
        });
        OnItemClickListener2 onItemClickListener2 = new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object t) {
                // The clicked item is cast to a row map, and its data_report_id opens that
                // report's detail page.
                String data_report_id = JsonUtils.getMapStr((Map<String, Object>) t, "data_report_id");//自报id
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("data_report_id", data_report_id);
                bundle.putString("task_id", task_id);
                bundle.putString("from", form);
                bundle.putString("report_date_id", JsonUtils.getMapStr(dateRow, "report_date_id"));
                navigateTo("/p2pscrm/activity/salesSelfReport/add/SalesSelfReportDetail", bundle);
            }
        };
        // The same click handler goes to adapter and adapter1; adapter2 gets none here.
        adapter.setOnItemClickListener(onItemClickListener2);
        adapter1.setOnItemClickListener(onItemClickListener2);
        smr_crm_data_report.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is appended, because pageNum above 1 skips the clear in onNext.
                pageNum++;
                SalesSelfReportListActivity.this.refreshLayout = refreshLayout;
                //行列表时不把刷新控件交给请求
                getListData(look_method_value.equals("1") ? null : refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 and lets the request helper end the refresh.
                pageNum = 1;
                getListData(refreshLayout);
            }
        });

        tv_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("task_id", task_id);
                bundle.putString("task_client_name", task_client_name);
                bundle.putString("task_client_id", task_client_id);
                // An empty data_report_id opens the add page for a new report.
                bundle.putString("data_report_id", "");
                bundle.putString("report_date_id", JsonUtils.getMapStr(dateRow, "report_date_id"));
                bundle.putString("template_id", template_id);
                if ("1".equals(look_method_value)) { //编辑页根据查看方式跳转
                    // Only the row-layout add page receives have_goods_ids.
                    bundle.putString("have_goods_ids", have_goods_ids);
                    navigateTo("/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport2", bundle);//行查看方式
                }else{
                    navigateTo("/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport", bundle);//列查看方式
                }
            }
        });
    }

    /**
     * 找view
     */
    private void findViewbyList() {
        ll_look_method_list = f(R.id.ll_look_method_list);
        ll_title = f(R.id.ll_title);//二维平铺行列表标头左侧
        ll_title_content = f(R.id.ll_title_content);//二维平铺行列表标头右侧
        prcl_crm_self_report1 = f(R.id.prcl_crm_self_report1);
        prcl_crm_self_report2 = f(R.id.prcl_crm_self_report2);
        // The row-layout adapters are created here so that configView can attach the click
        // listener to adapter1.
        adapter1 = new SalesSelfReportListAdapter1(this);
        adapter2 = new SalesSelfReportListAdapter2(this);
        prcl_crm_self_report1.setAdapter(adapter1);
        prcl_crm_self_report2.setAdapter(adapter2);

        associatedSliding();
    }

    /**
     * 二维平铺滑动联动
     */
    private void associatedSliding() {
        prcl_crm_self_report1.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                LogUtils.normal(dy + "");
                // Deltas are forwarded only while this list is itself dragging or settling, so the
                // partner's programmatic scrollBy, made while the partner is idle, is not echoed
                // back.
                if (v.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    prcl_crm_self_report2.scrollBy(dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        prcl_crm_self_report2.setOnScrollListenerExtension(new P2PSRecyclerView.OnScrollListenerExtension() {
            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                if (v.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    // Same as the listener above, in the other direction.
                    prcl_crm_self_report1.scrollBy(dx, dy);
                    LogUtils.normal("dx=" + dx + "   dy=" + dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    /**
     * 初始化screen
     */
    private void initScreenView() {
        ll_screen_view = f(R.id.ll_screen_view);
        // Clears the previous options and views so that a second call rebuilds the bar instead of
        // stacking it.
        screenList.clear();
        ll_screen_view.removeAllViews();

        // These flags go into ScreenData's static needMap before the goods option is built.
        ScreenData.needMap.put("isSingleForGoods", false);// 是否单选产品
        ScreenData.needMap.put("isHaveGoodsAll", false);// 是否含有产品：全部
        ScreenData.needMap.put("isGoodsCode", false);// 是否显示产品code条件
        Map<String, Object> data_map = new LinkedHashMap<>();
        data_map.put("goodsList", goodsList);//产品列表
        // Option 44 is built from goodsList; option 51 takes no data.
        HashMap<String, Object> screenData1 = ScreenData.getScreenData(44, data_map);//产品
        screenList.add(screenData1);

        HashMap<String, Object> screenData8 = ScreenData.getScreenData(51);
        screenList.add(screenData8);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenDoubleList", screenDoubleList);
        Map<String, Object> dMap = new LinkedTreeMap<>();
        // The year choices span five years either side of the current year.
        dMap.put("start_year", TimeUtils.getCurrentYear() - 5);
        dMap.put("end_year", TimeUtils.getCurrentYear() + 5);
        allData.put("screenDoubleListMap", dMap);
        allData.put("screenList", screenList);
        // This is the same screenValue map that onScreenSelected and receiveEvent later change.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 回调screen 当前选择的值 和options[]
     *
     * @param optionsValues 当前选择的值
     * @param optionsKeys   当前选择的值
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> optionsValues, HashMap<String, String> optionsKeys) {
        // Only the look_method key switches the layout; the other keys only filter.
        if (optionsKeys.containsKey("look_method")) {
            look_method_value = StringUtil.checkVal(optionsKeys.get("look_method"));
        }
        // putAll merges, so keys from earlier selections stay in effect.
        screenValue.putAll(optionsKeys);
        screenOutSideView.onRefresh(optionsValues, optionsKeys);

        pageNum = 1;
        getListData(null);
    }

    /**
     * Screen点击更多跳转页面
     */
    @Override
    public void onScreenInside() {
        // The full filter page receives these flags, the current screenValue and scene "28", all
        // inside the one allData map.
        functionMap.put("isNeedDepartment", true);//是否需要组织
        functionMap.put("isNeedOther", true);//是否需要其他
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        otherList.put("scene", "28");
        allData.put("otherList", otherList);
        Bundle bundle = new Bundle();
        // allData goes into the bundle as a Serializable HashMap, so everything it contains must
        // be serializable too.
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * 接收事件
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A FILTER event from the full filter page replaces screenValue completely, unlike
        // onScreenSelected, which merges.
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap<String, String> tempMap = (HashMap<String, String>) event.getData();
            if (tempMap != null) {
                screenValue.clear();
                screenValue.putAll(tempMap);
                // Refreshes the bar with allData rather than with the selected option values.
                screenOutSideView.onRefresh(allData, screenValue);
                pageNum = 1;
                getListData(null);
            }
        }

        // Other screens can post REPORT_LIST_REFRESH to reload page 1.
        if (event.getCode() == EC.CRM.REPORT_LIST_REFRESH) {
            pageNum = 1;
            getListData(null);
        }

    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed and posts VISITDETAIL only when the screen was opened
        // from exec_visit and at least one row has loaded.
        if ("exec_visit".equals(form) && dataList.size() > 0) {
            EventBusUtil.sendEvent(new Event(FilterContants.VISITDETAIL));
        }
    }
}
