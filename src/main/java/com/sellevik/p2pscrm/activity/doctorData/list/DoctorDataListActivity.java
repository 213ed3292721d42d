/*
 * Shows summary figures and two ranking tabs, activity ranking and read-article ranking, with the
 * figures and endpoints chosen by the "class" extra held in cls. prepareActivity reads the intent,
 * builds the filter bar and tabs, then loads the activity ranking. Each load sends the shared
 * period fields and fills the single DoctorDataListAdapter, and both the tab listener and
 * onScreenSelected choose between getData and indexArticlePage. index_type records the current tab
 * and is read by the item click handler and by DoctorDataListActivity$2, while cls also picks
 * labels, adapter type and the help page in DoctorDataListActivity$3.
 */
package com.sellevik.p2pscrm.activity.doctorData.list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.doctorData.list.adapter.DoctorDataListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

@Route(path = "/p2pscrm/activity/doctorData/list/DoctorDataList")
public class DoctorDataListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private P2PSRecyclerView prcl_doctor_data;
    private DoctorDataListAdapter adapter;
    private ScreenOutSideView screenOutSideView;
    private TabLayout tb_crm_doctor_data;
    private LinearLayout ll_screen_view;

    private View screenView;
    /**
     * Filter option lists handed to ScreenOutSideView inside allData under the keys "screenList"
     * and "YearMonthSeason".
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Passed to putData together with screenValue; onScreenSelected merges whatever data the
     * filter view returns back into it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter selections, passed to putData and extended by onScreenSelected.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Assigned in onTabSelected only after that tab's request has been started.
     */
    int index_type = 1;//1-活跃度排行，2-阅读文章排行
    private String search_text = "";
    private String target_department_id = "";
    /**
     * Period filters start at the current year and month with an empty season and period "1";
     * getData and indexArticlePage both send all four, and onScreenSelected replaces them
     * together.
     */
    private String year = "" + TimeUtils.getCurrentYear();
    private String month = TimeUtils.getCurrentMonthStr();
    private String season = "";
    private String period = "1";
    /**
     * Taken from the "class" extra; stays null when no intent bundle arrives, which leaves the
     * doctor endpoint, adapter type "2" and no class-specific labels or figures.
     */
    String cls;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initdata();
        initScreen();

        // initdata must run before this because cls chooses the endpoint; the call is needed since
        // the tab listener is attached after the first tab is already selected and so never fires
        // for it.
        getData();
    }

    private void findView() {
        prcl_doctor_data = (P2PSRecyclerView) f(R.id.prcl_doctor_data);
        tb_crm_doctor_data = (TabLayout) f(R.id.tb_crm_doctor_data);
        adapter = new DoctorDataListAdapter(this);
        prcl_doctor_data.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object entity) {
                Map<String, Object> data = (Map) entity;
                if (index_type == 1) {
                    String client_id = "";
                    //点了某一项，进入该项的医院细节
                    int type = 1;
                    // client_id is checked after doctor_id, so a row with both opens class 1 with
                    // client_id; e.g. a row with only doctor_id "7" opens class 5 with data "7".
                    if (data.containsKey("doctor_id")) {
                        client_id = JsonUtils.getMapStr(data, "doctor_id");
                        type = 5;
                    }
                    if (data.containsKey("client_id")) {
                        client_id = JsonUtils.getMapStr(data, "client_id");
                        type = 1;
                    }
                    // Rows with neither key, or with an empty id, show a toast and do not
                    // navigate.
                    if (StringUtil.isEmpty(client_id)) {
                        ToastUtils.normal("客户信息未进入主数据库，无法查看");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("class", type);
                    bundle.putString("data", client_id);
                    bundle.putString("show_tab", "1");
                    navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                } else {
                    //点了某一篇文章，进入该文章的详情
                    Bundle bundle = new Bundle();
                    // Article rows pass their article_id plus cls to the detail screen.
                    bundle.putString("article_id", JsonUtils.getMapStr(data, "article_id"));
                    bundle.putString("class", cls);
                    navigateTo("/p2pscrm/activity/doctorData/detail/ArticleDetailActivity", bundle);
                }
            }
        });

        // Both listeners keep this activity so they read index_type and cls at click time, not at
        // setup.
        f(R.id.ictv_more).setOnClickListener(new DoctorDataListActivity$2(this));

        f(R.id.ll_help).setOnClickListener(new DoctorDataListActivity$3(this));
    }

    private void initdata() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");
            // cls also selects the toolbar background through IconUtils.getTopBgForCls2.
            cls = bundle.getString("class");
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), title, (LinearLayout) f(R.id.ll_base_top_bg));
        }
        // Placeholder label until data arrives; configDoctorView overwrites tv_doctor_num for both
        // "5" and "1".
        if ("5".equals(cls)) {
            ((TextView) f(R.id.tv_doctor_num)).setText("医生总数：");//医生总数
        }
        if ("1".equals(cls)) {
            ((TextView) f(R.id.tv_doctor_num)).setText("已加入云拜访：");//已加入云拜访
        }
    }

    private void initScreen() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        allData.put("YearMonthSeason", screenDoubleList);
        //初始化筛选
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        // This activity was registered with setScreenSelected, so filter changes come back through
        // onScreenSelected.
        screenOutSideView.putData(allData, screenValue);

        // MATCH_PARENT width with weight 1 lets the filter view fill the container row.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        configTab();
    }

    private void configTab() {
        ArrayList<TabLayout.Tab> tabs = new ArrayList<>();
        String[] arr = {"活跃度排行", "阅读文章排行"};
        for (int i = 0; i < arr.length; i++) {
            TabLayout.Tab tab = tb_crm_doctor_data.newTab();
            View inflate = View.inflate(this, R.layout.tab_item_layout, null);
            TextView tv_app_home_tab = inflate.findViewById(R.id.tv_app_home_tab);
            TextView tv_app_home_tab_unread = inflate.findViewById(R.id.tv_app_home_tab_unread);
            // The first tab starts blue because TabLayout selects the first tab added; the others
            // start black.
            if (i == 0) {
                tv_app_home_tab.setTextColor(getResources().getColor(R.color.blue_base));
            } else {
                tv_app_home_tab.setTextColor(getResources().getColor(R.color.base_text_black_color));
            }
            tv_app_home_tab.setTextSize(15);
            tv_app_home_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_app_home_tab.setText(arr[i]);
            tab.setCustomView(inflate);
            tabs.add(tab);
        }
        int black = getResources().getColor(R.color.base_text_black_color);
        int blue = getResources().getColor(R.color.blue_base);
        // Clearing first guarantees the layout holds only these two tabs.
        tb_crm_doctor_data.removeAllTabs();
        tb_crm_doctor_data.setTabTextColors(black, blue);
        tb_crm_doctor_data.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb_crm_doctor_data.setUnboundedRipple(true);
        tb_crm_doctor_data.setTabIndicatorFullWidth(false);
        tb_crm_doctor_data.setSelectedTabIndicator(R.drawable.indicator_tab);
        tb_crm_doctor_data.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue_base));
        for (int i = 0; i < tabs.size(); i++) {
            tb_crm_doctor_data.addTab(tabs.get(i));
        }
        // Added after the tabs, so adding them triggers no load.
        tb_crm_doctor_data.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_app_home_tab = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.blue_base));

                String name = tv_app_home_tab.getText() + "";
                // The tab is recognised by its label: the first label reloads getData, any other
                // label loads articles.
                if ("活跃度排行".equals(name)) {
                    getData();
                } else {
                    indexArticlePage();
                }

                index_type = "活跃度排行".equals(name) ? 1 : 2;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the black label so only the selected tab is blue.
                TextView tv_app_home_tab = tab.getCustomView().findViewById(R.id.tv_app_home_tab);
                tv_app_home_tab.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        // Both requests ask only for page 1 with 10 rows; longer lists are reached through
        // ictv_more.
        params.put("page", 1);
        params.put("page_size", 10);
        params.put("search_text", search_text);
        params.put("target_department_id", target_department_id);
        params.put("period", period);
        params.put("year", year);
        params.put("month", month);
        params.put("season", season);

        // The indexDoctorPage observable is built first and replaced for cls "1", which also swaps
        // the doctor block for the pharmacy block.
        Observable<String> observable = createObservable(CrmRetrofitService.class).indexDoctorPage(BodyUtils.formAesBody(params));
        if ("1".equals(cls)) {
            f(R.id.ll_doctor).setVisibility(View.GONE);
            f(R.id.ll_pharmacy).setVisibility(View.VISIBLE);
            observable = createObservable(CrmRetrofitService.class).assistantPage(BodyUtils.formAesBody(params));
        }

        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                // Non-zero codes are ignored, and onError does nothing, so a failed load leaves
                // the previous list on screen.
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    Map<String, Object> list = JsonUtils.getMap(map, "doctor_list");
                    if ("1".equals(cls)) {
                        list = JsonUtils.getMap(map, "page");//药店总览页 从page字段拿数据
                    }
                    // row holds the summary counts and rates; for cls "1" the rows sit under
                    // "page" instead of "doctor_list".
                    Map<String, Object> row = JsonUtils.getMap(map, "row");

                    configDoctorView(row);
                    configIndexDoctorView(list);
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

    private void indexArticlePage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("page_size", 10);
        // The article ranking sends no search text and no department filter, only the period
        // fields.
        params.put("search_text", "");
        params.put("period", period);
        params.put("year", year);
        params.put("month", month);
        params.put("season", season);

        baseAPiFactory(createObservable(CrmRetrofitService.class).indexArticlePage(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String result) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> articleList = JsonUtils.getArray(map, "articleList");

                    adapter.bindData(articleList);
                    // Type "3" marks article rows; configIndexDoctorView sets "1" or "2".
                    adapter.setType("3");
                    adapter.notifyDataChanged();

                    int count = JsonUtils.getMapInt(map, "dataCount");
                    // Shows ictv_more only when more than one page of 10 exists; e.g. dataCount 10
                    // hides it and 11 shows it.
                    if (count > 10) {
                        f(R.id.ictv_more).setVisibility(View.VISIBLE);
                    } else {
                        f(R.id.ictv_more).setVisibility(View.GONE);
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

    private void configIndexDoctorView(Map<String, Object> map) {
        ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "list");
        adapter.bindData(array);
        // cls "5" gives type "1"; any other value, null included, gives "2".
        adapter.setType("5".equals(cls) ? "1" : "2");
        adapter.notifyDataChanged();

        int count = JsonUtils.getMapInt(map, "totalCount");
        // Same rule as the article tab, but read from totalCount.
        if (count > 10) {
            f(R.id.ictv_more).setVisibility(View.VISIBLE);
        } else {
            f(R.id.ictv_more).setVisibility(View.GONE);
        }
    }

    private void configDoctorView(Map<String, Object> map) {
        String active_rate = JsonUtils.getMapStr(map, "frequency_rate");
        // Turns a fraction into a percentage with two decimals; rounding mode 4 is ROUND_HALF_UP,
        // so "0.12345" becomes 12.345 and then 12.35. frequency_rate must be a decimal string,
        // since new BigDecimal rejects other text.
        BigDecimal dec = (new BigDecimal(active_rate)).multiply(new BigDecimal(100)).divide(new BigDecimal(1), 2, 4);//活跃率

        // Only cls "5" and "1" fill the summary; any other value leaves the layout text as is.
        if ("5".equals(cls)) {
            //医生
            ((TextView) f(R.id.tv_doctor_num)).setText("医生总数：" + StringUtil.checkValTo0(JsonUtils.getMapStr(map, "doctor_count")) + "人");
            ((TextView) f(R.id.tv_add_num)).setText("已加入云拜访：" + StringUtil.checkValTo0(JsonUtils.getMapStr(map, "join_count")) + "人");
            String join_rate = JsonUtils.getMapStr(map, "join_rate");
            // join_rate is converted to a percentage the same way as frequency_rate.
            BigDecimal join_rate_dec = (new BigDecimal(join_rate)).multiply(new BigDecimal(100)).divide(new BigDecimal(1), 2, 4);//加入率
            ((TextView) f(R.id.tv_add_num_sub)).setText("(加入率:" + join_rate_dec.toString() + "%，未加入:" + StringUtil.checkValTo0(JsonUtils.getMapStr(map, "no_join_count")) + "人)");
            ((TextView) f(R.id.tv_active_num)).setText("活跃数：" + StringUtil.checkValTo0(JsonUtils.getMapStr(map, "frequency")));
            ((TextView) f(R.id.tv_active_num_top)).setText(StringUtil.checkValToADD_RE(JsonUtils.getMapStr(map, "frequency_difference")));
            ((TextView) f(R.id.tv_active_num_sub)).setText("(活跃率:" + dec.toString() + "%)");
        }
        // Writes to the *2 views inside the pharmacy block that getData made visible for cls "1".
        if ("1".equals(cls)) {
            //药店
            ((TextView) f(R.id.tv_doctor_num)).setText("已加入云拜访：" + StringUtil.checkValTo0(JsonUtils.getMapStr(map, "join_count")) + "人");
            ((TextView) f(R.id.tv_active_num2)).setText("活跃数：" + StringUtil.checkValTo0(JsonUtils.getMapStr(map, "frequency")));
            ((TextView) f(R.id.tv_active_num_top2)).setText(StringUtil.checkValToADD_RE(JsonUtils.getMapStr(map, "frequency_difference")));
            ((TextView) f(R.id.tv_active_num_sub2)).setText("活跃率:" + dec.toString() + "%");
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> data, HashMap<String, String> selected) {
        // data may be null and is then skipped; selected is read unconditionally below.
        if (data != null) {
            allData.putAll(data);
            screenValue.putAll(selected);
        }

        // A selection carrying a year replaces all four period fields; any of month, season or
        // period missing from it becomes null and is sent that way.
        if (selected.containsKey("year")) {
            year = selected.get("year");
            month = selected.get("month");
            season = selected.get("season");
            period = selected.get("period");
        }

        // Reloads whichever tab is current with the new filters.
        if (index_type == 1) {
            getData();
        } else {
            indexArticlePage();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_data_list;
    }

    @Override
    public void onScreenInside() {

    }
}
