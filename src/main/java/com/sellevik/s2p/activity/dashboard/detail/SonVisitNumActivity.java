/*
 * Shows a table of subordinates' dashboard figures for a chosen year and month, where homeModuleId
 * ("45" to "48") picks the column headers, the service call and the fields each row reads.
 * prepareActivity runs setup in a fixed order: views are found, intent extras fill the headers and
 * the filter state, the filter bar is built from that state, then the first page is fetched. The
 * filter map screenValue is shared state: initData, onScreenSelected and receiveEvent change it,
 * processScreen turns it into the year and month fields, and workStatistics sends those fields.
 * Each response updates list, and addView rebuilds every row from it.
 */
package com.sellevik.s2p.activity.dashboard.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * @describe: (子仪表盘)下级拜访情况
 **/
@Route(path = "/p2psapp/activity/dashboard/detail/SonVisitNum")
public class SonVisitNumActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private LinearLayout mLl_content;
    private LinearLayout mLl_screen_view;
    private SmartRefreshLayout mSmr_sleep_client;
    /**
     * Header cells; initData sets their text per homeModuleId, and only modules 46 to 48 set the
     * third and fourth cells visible here.
     */
    private TextView tv_name_title;
    private TextView tv_charge_title;
    private TextView tv_three_title;
    private TextView tv_four_title;
    /**
     * 筛选条件
     **/
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Defaults handed to the filter view under the key screenDoubleListMap; initData puts a year
     * and month into it only when the incoming filters contain a year.
     */
    private Map<String, Object> screenDoubleListMap = new HashMap<>();
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    /**
     * 分页
     **/
    int pageNum = 1;
    /**
     * 显示的数据
     **/
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * 首页模块id，决定表头、接口和显示字段
     **/
    private String homeModuleId;
    /**
     * 所选的年
     **/
    String year = "";
    /**
     * 所选的月
     **/
    String month = "";
    /**
     * 保存筛选的所有数据，传递给筛选框
     **/
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * 保存筛选的功能是否隐藏,隐藏或者显示
     **/
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * 保存筛选的
     **/
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * 部门数据
     **/
    HashMap<String, Object> departmentList = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_sleep_client_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Order matters: initData writes text into the header views found here, and initScreen
        // hands screenValue and screenDoubleListMap, both filled by initData, to the filter view.
        findView();
        initData();
        initScreen();
        initEvent();
        pageNum = 1;
        // No refresh layout is passed because no gesture started this first load.
        workStatistics(null);
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mLl_content = (LinearLayout) f(R.id.ll_content);
        mLl_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        mSmr_sleep_client = (SmartRefreshLayout) findViewById(R.id.smr_sleep_client);
        tv_name_title = (TextView) findViewById(R.id.tv_name_title);
        tv_charge_title = (TextView) findViewById(R.id.tv_charge_title);
        tv_three_title = (TextView) findViewById(R.id.tv_three_title);
        tv_four_title = (TextView) findViewById(R.id.tv_four_title);
        // Pull-to-refresh and load-more both start disabled.
        mSmr_sleep_client.setEnableLoadMore(false);
        mSmr_sleep_client.setEnableRefresh(false);
        ViewUtils.setEmptyView(mEmpty_view);
    }

    private void initData() {
        Bundle bunder = getIntentData();
        if (null != bunder) {
            // The "data" extra replaces the empty default filter map; it is read with containsKey
            // right after, so callers that pass extras must include it.
            screenValue = (HashMap<String, String>) bunder.getSerializable("data");
            String title = bunder.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, "", "", mLl_base_top_bg);
            // Defaults to an empty string so the switch below never receives null; an id outside
            // 45 to 48 changes no header text.
            homeModuleId = bunder.getString("homeModuleId", "");
            bunder.clear();
            if (screenValue.containsKey("year")) {
                String year = screenValue.get("year");
                // The default month is the current month, not the incoming month, so a passed year
                // is paired with today's month in the filter view.
                String goodsDate = TimeUtils.getCurrentMonthStr();
                screenDoubleListMap.put("year", year);
                screenDoubleListMap.put("month", goodsDate);
            }
            // Module 45 sets only two headers; 46, 47 and 48 set four and make the last two
            // visible.
            switch (homeModuleId) {
                case "45":
                    tv_name_title.setText("姓名");
                    tv_charge_title.setText("日均客户数");
                    break;
                case "46":
                    tv_name_title.setText("姓名");
                    tv_charge_title.setText("AB医生总数");
                    tv_three_title.setText("已覆盖数");
                    tv_three_title.setVisibility(View.VISIBLE);
                    tv_four_title.setText("覆盖率");
                    tv_four_title.setVisibility(View.VISIBLE);
                    break;
                case "47":
                    tv_name_title.setText("姓名");
                    tv_charge_title.setText("AB医生总数");
                    tv_three_title.setText("正确拜访数");
                    tv_three_title.setVisibility(View.VISIBLE);
                    tv_four_title.setText("达标率");
                    tv_four_title.setVisibility(View.VISIBLE);
                    break;
                case "48":
                    tv_name_title.setText("姓名");
                    tv_charge_title.setText("医生总数");
                    tv_three_title.setText("休眠医生数");
                    tv_three_title.setVisibility(View.VISIBLE);
                    tv_four_title.setText("休眠比例");
                    tv_four_title.setVisibility(View.VISIBLE);
            }
            // Derives year and month now so the first request in prepareActivity sends them;
            // without extras this is skipped and both stay empty strings.
            processScreen();
        }
    }

    private void initEvent() {
        mSmr_sleep_client.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 so onNext clears the old rows before adding new
                // ones.
                pageNum = 1;
                workStatistics(refreshlayout);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more advances the page so onNext appends instead of clearing.
                pageNum++;
                workStatistics(refreshlayout);
            }
        });
    }

    private void workStatistics(RefreshLayout refreshLayout) {
        HashMap<String, Object> params = new HashMap<>();
        // Only year and month go into the request; the same encoded body form is used for every
        // module.
        params.put("year", year);
        params.put("month", month);
        // visitLowerCustom is the default request, kept for module 45 and for any id not matched
        // below, including a null homeModuleId.
        Observable<String> o1 = createObservable(AppRetrofitService.class).visitLowerCustom(BodyUtils.formAesBody(params));
        if ("46".equals(homeModuleId)) {
            o1 = createObservable(AppRetrofitService.class).visitLowerAbRate(BodyUtils.formAesBody(params));
        }
        if ("47".equals(homeModuleId)) {
            o1 = createObservable(AppRetrofitService.class).visitLowerIndexAbRate(BodyUtils.formAesBody(params));
        }
        if ("48".equals(homeModuleId)) {
            o1 = createObservable(AppRetrofitService.class).sleepLowerDoctorRate(BodyUtils.formAesBody(params));
        }
        baseAPiFactory(o1, refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int code, String msg, String data) {
                // A first page replaces the rows and later pages append, so pageNum must be set
                // before workStatistics is called.
                if (pageNum == 1) {
                    list.clear();
                }
                // Rows are added only on code 0, yet addView still runs, so a failed first page
                // leaves the table empty with the empty view shown.
                if (code == 0) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(data);
                    list.addAll(JsonUtils.getArray(mapData, "list"));
                }
                addView();
            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }

    private void addView() {
        // The whole table is rebuilt from list on each call, so rows from earlier pages are
        // inflated again too.
        mLl_content.removeAllViews();
        mEmpty_view.setVisibility(View.GONE);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(mContext, R.layout.item_sleep_client_list, null);
                LinearLayout ll_title = view.findViewById(R.id.ll_work_statistics_title);
                // The item layout has both a title row and a content row; only the content row is
                // used for data.
                ll_title.setVisibility(View.GONE);
                LinearLayout ll_content = view.findViewById(R.id.ll_work_statistics_content);
                ll_content.setVisibility(View.VISIBLE);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_charge = view.findViewById(R.id.tv_charge);
                TextView tv_three = view.findViewById(R.id.tv_three);
                TextView tv_four = view.findViewById(R.id.tv_four);
                //日均客户数
                if ("45".equals(homeModuleId)) {
                    tv_name.setText(JsonUtils.getMapStr(list.get(i), "account_realname"));
                    // The daily average is formatted with pattern ###0.00 without scaling or a
                    // percent sign.
                    tv_charge.setText(StringUtil.formatThousands(JsonUtils.getMapStr(list.get(i), "visit_custom_rate"), "###0.00"));
                }
                if ("46".equals(homeModuleId)) {
                    //AB医生覆盖率
                    tv_name.setText(JsonUtils.getMapStr(list.get(i), "account_realname"));
                    tv_charge.setText(JsonUtils.getMapStr(list.get(i), "all_ab_doctor_count"));
                    tv_three.setText(JsonUtils.getMapStr(list.get(i), "visit_ab_doctor_count"));
                    // The rate arrives as a fraction and is scaled to a percent: "0.5" parses to
                    // 0.5, times 100 gives 50.0, the string "50.0" is formatted with pattern
                    // ###0.00, then "%" is appended.
                    tv_four.setText(StringUtil.formatThousands(StringUtil.parseFloat(JsonUtils.getMapStr(list.get(i), "visit_ab_rate")) * 100 + "", "###0.00") + "%");
                    tv_three.setVisibility(View.VISIBLE);
                    tv_four.setVisibility(View.VISIBLE);
                }
                if ("47".equals(homeModuleId)) {
                    //AB医生正确拜访达标率
                    tv_name.setText(JsonUtils.getMapStr(list.get(i), "account_realname"));
                    tv_charge.setText(JsonUtils.getMapStr(list.get(i), "all_ab_doctor_count"));
                    tv_three.setText(JsonUtils.getMapStr(list.get(i), "visit_ab_doctor_index_count"));
                    tv_four.setText(StringUtil.formatThousands(StringUtil.parseFloat(JsonUtils.getMapStr(list.get(i), "visit_ab_index_rate")) * 100 + "", "###0.00") + "%");
                    tv_three.setVisibility(View.VISIBLE);
                    tv_four.setVisibility(View.VISIBLE);
                }
                //休眠医生比例
                if ("48".equals(homeModuleId)) {
                    tv_name.setText(JsonUtils.getMapStr(list.get(i), "account_realname"));
                    tv_charge.setText(JsonUtils.getMapStr(list.get(i), "total_doctor_count"));
                    tv_three.setText(JsonUtils.getMapStr(list.get(i), "sleep_doctor_count"));
                    // Same fraction-to-percent conversion as the coverage rate above, applied to
                    // the sleeping-doctor share.
                    tv_four.setText(StringUtil.formatThousands(StringUtil.parseFloat(JsonUtils.getMapStr(list.get(i), "sleep_doctor_rate")) * 100 + "", "###0.00") + "%");
                    tv_three.setVisibility(View.VISIBLE);
                    tv_four.setVisibility(View.VISIBLE);
                }
                mLl_content.addView(view);
            }
        } else {
            // Shown only when list is empty; it was hidden at the top so a non-empty result never
            // keeps it visible.
            mEmpty_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化筛选
     */
    private void initScreen() {
        screenOutSideView = new ScreenOutSideView(mContext);
        // The filter view builds its own layout, which is later added to mLl_screen_view.
        screenView = screenOutSideView.initView();
        //注册筛选结果回调
        screenOutSideView.setScreenSelected(this);
        // allData holds the same list and map objects by reference under fixed keys, so later
        // changes to them are seen through allData.
        allData.put("screenDoubleList", screenDoubleList);
        allData.put("screenDoubleListMap", screenDoubleListMap);
        //筛选不包含功能
        screenOutSideView.isShowSx = false;
        //设置数据和筛选框的选择值
        screenOutSideView.putData(allData, screenValue);
        //添加筛选显示的布局
        mLl_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenData, HashMap<String, String> screenValue2) {
        // Selections are merged into the existing maps, so keys missing from a new selection keep
        // their previous values.
        if (screenData != null) {
            allData.putAll(screenData);
            screenValue.putAll(screenValue2);
            //根据筛选结果获取拜访总任务下的参数
            processScreen();
        }
        // The table reloads from page 1 even when screenData is null, using the year and month
        // already stored.
        pageNum = 1;
        workStatistics(null);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.HOMEPAGE.WORK_STATISTICS_LIST_FILTER) {
            // Unlike onScreenSelected, this replaces every filter value: screenValue is cleared
            // before the event's map is copied in.
            HashMap<String, String> resultMap = (HashMap<String, String>) event.getData();
            if (null != resultMap) {
                screenValue.clear();
                screenValue.putAll(resultMap);
                //根据筛选结果获取拜访总任务下的参数
                processScreen();
                // Restarting at page 1 makes onNext discard rows fetched under the old filter.
                pageNum = 1;
                workStatistics(null);
            }
        }
    }

    /**
     * 根据筛选结果获取拜访总任务下的参数
     */
    private void processScreen() {
        // With a year key the month is read as stored, even if absent; without one, the current
        // year and current month are used, so an empty filter map still sends a valid period.
        if (screenValue.containsKey("year")) {
            year = screenValue.get("year");
            month = screenValue.get("month");
        } else {
            year = "" + TimeUtils.getCurrentYear();
            month = TimeUtils.getCurrentMonthStr();
        }
    }

    @Override
    public void onScreenInside() {

    }
}
