/*
 * Builds the home dashboard as a column of card components from a chain of network calls. A lazy
 * load or a pull-to-refresh starts initData, which fetches a shared "row" map and then the module
 * list (dashboardList). When modules 26 or 27 are present, getTaskIndexList adds task-index
 * entries, and workStatistics swaps module 36 for fresh work-statistics data. configCard turns the
 * final statLists into one component per entry. The whole chain runs strictly in that order, with
 * each stage started from the callback of the one before, and it clears
 * BaseComponent.dashboard_isloading when it ends.
 */
package com.sellevik.s2p.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.home.ClientSalesComponent;
import com.sellevik.p2pscomp.home.CoverageRateComponent;
import com.sellevik.p2pscomp.home.CustomerNumberComponent;
import com.sellevik.p2pscomp.home.DoctorLevelComponent;
import com.sellevik.p2pscomp.home.ExamScoreComponent;
import com.sellevik.p2pscomp.home.PurchaseTaskComponent;
import com.sellevik.p2pscomp.home.TodayComponent;
import com.sellevik.p2pscomp.home.VisitIndicatorsComponent;
import com.sellevik.p2pscomp.home.WeekPlanComponent;
import com.sellevik.p2pscomp.home.WorkPlanComponent;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public class DashboardFragment extends BaseFragment implements ILazyLoadCallBack {

    public ScrollView shsvDashboard; //首页数据
    private LinearLayout llDashboardContainer;

    /**
     * Module entries in display order; every stage of the load chain reads and changes this one
     * list in place, and each reload refills it.
     */
    private ArrayList<LinkedTreeMap<String, Object>> statLists = new ArrayList<>();

    /**
     * Set by obtainComp after each rebuild, so they point at the Today and WeekPlan cards of the
     * latest layout.
     */
    private TodayComponent todayComponent;
    private WeekPlanComponent weekPlanComponent;
    private SmartRefreshLayout srlAppHomeDashboard;
    /**
     * Result of the first request; it is kept between loads, so if that request fails, the map
     * from the previous load (initially empty) is merged into the modules instead.
     */
    private Map<String, Object> row = new LinkedHashMap<String, Object>();
    ArrayList<LinkedTreeMap<String, Object>> temp = new ArrayList<LinkedTreeMap<String, Object>>();

    /**
     * Broadcast refreshes do nothing; the dashboard reloads only through onLoad and
     * pull-to-refresh.
     */
    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> broadcaseData) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_dashboard;
    }


    /**
     * mContent must be set before initView and before any request, because dashboardList and
     * getTaskIndexList pass it to the API factory.
     */
    @Override
    public void prepareFragment() {
        mContent = getActivity();
        initView();
    }

    private Activity mContent;

    /**
     * Lazy-load entry point; passing null marks the load as a first load rather than a
     * pull-to-refresh, which changes how dashboardList reports progress.
     */
    @Override
    public void onLoad() {
        initData(null);
    }

    /**
     * First step of the chain; refreshLayout is null for a lazy load and non-null for a
     * pull-to-refresh, and it is handed on so the spinner can be stopped later.
     */
    public void initData(final RefreshLayout refreshLayout) {
        // Raised for the whole chain and lowered only in obtainComp, after the cards are rebuilt.
        BaseComponent.dashboard_isloading = true;
        HashMap<String, Object> body = new HashMap<>();
        Observable<String> dashboard = createObservable(CompRetrofitService.class)
                .dashboard(BodyUtils.formAesBody(body));
        baseAPiFactory((BaseActivity) (getActivity()), dashboard, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String jsonData) {
                if (status == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(jsonData);
                    // Only a status of 0 replaces row; any other status leaves the previous map in
                    // place.
                    row = JsonUtils.getMap(dataMap, "row");
                }
            }

            // Both completion and error go on to the module list, so a failure here never stops
            // the dashboard from loading.
            @Override
            public void onCompleted() {
                dashboardList(refreshLayout, row);
            }

            @Override
            public void onError(Throwable e) {
                dashboardList(refreshLayout, row);
            }
        });
    }

    /**
     * Fetches the module list, marks modules 36 and 45 to 51 with the row data, and chooses which
     * later requests are needed from whether modules 26 and 27 are present.
     */
    private void dashboardList(RefreshLayout refreshLayout, Map<String, Object> row) {
        HashMap<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING)
                .dashboardList(body);
        // The third argument is true only when no refresh layout was given, that is, only on the
        // lazy first load.
        ApiFactory.getInstance().setObservable(mContent, observable, refreshLayout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String stringData) {
                // The raw response is decoded before its status and message are read.
                String jsonData = JsonUtils.getDecodeString(stringData);
                int status = JsonUtils.getJsonStatus(jsonData);
                String msg = JsonUtils.getJsonMsg(jsonData);

                if (status == 0) {

                    Map<String, Object> tempList = JsonUtils.jsonToMap(jsonData);
                    ArrayList<LinkedTreeMap<String, Object>> tempList2 = (ArrayList<LinkedTreeMap<String, Object>>) tempList.get("statList");
                    // Clearing before addAll keeps a refresh from adding a second copy of every
                    // module.
                    statLists.clear();
                    statLists.addAll(tempList2);
                    boolean isOpenPlan = false;
                    boolean isOpenTask = false;

                    for (int i = 0; i < statLists.size(); i++) {
                        LinkedTreeMap<String, Object> linkedTreeMap = statLists.get(i);
                        // Ids arrive as loose JSON values, so they are turned into text and
                        // parsed; the same pattern is used wherever home_module_id is read.
                        int homeModuleId = StringUtil.parseInt("" + linkedTreeMap.get("home_module_id"));
                        if (homeModuleId == 26) {
                            isOpenPlan = true;
                        }
                        if (homeModuleId == 27) {
                            isOpenTask = true;
                        }
                        switch (homeModuleId) {
                            case 36:
                            case 45:
                            case 46:
                            case 47:
                            case 48:
                            case 49:
                            case 50:
                            case 51:
                                // Every key of row is copied into each of these module maps, so
                                // these cards receive the row data through their own bundles.
                                linkedTreeMap.putAll(row);
                                break;
                        }
                    }

                    // Both present calls type "1" first, which later chains to type "2"; only 26
                    // present calls type "1" alone; only 27 present calls type "2" alone; neither
                    // skips straight to work statistics.
                    if (isOpenPlan && isOpenTask) {
                        getTaskIndexList(statLists, true, "1");
                    } else if (!isOpenPlan && !isOpenTask) {
                        workStatistics(statLists);
                    } else {
                        getTaskIndexList(statLists, false, !isOpenPlan ? "2" : "1");
                    }
                } else {
                    ToastUtils.normal(msg);
                }
                // The spinner is stopped in onNext, onError and onCompleted, so it stops whichever
                // way the call ends; on a lazy load there is no layout to stop.
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Removes module 36 from the list and puts back an entry built from the work-statistics
     * request, then builds the cards.
     */
    private void workStatistics(ArrayList<LinkedTreeMap<String, Object>> statLists) {
        int workStatisticsint = 0;
        boolean isOpenWorkAnalysis = false;
        boolean isWorkStatistics = false;//是否显示工作统计
        for (int i = 0; i < statLists.size(); i++) {
            LinkedTreeMap map = statLists.get(i);
            int homeModuleId = StringUtil.parseInt("" + map.get("home_module_id"));
            // Records where module 36 was, so its replacement can go back to the same place when
            // module 9 is absent.
            if (homeModuleId == 36) {
                statLists.remove(map);
                workStatisticsint = i;
                isWorkStatistics = true;
            }
            if (homeModuleId == 9) {
                isOpenWorkAnalysis = true;
            }
        }
        // The request asks for the current month for the user themself, with no target department
        // and the first page.
        if (isWorkStatistics) {
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("month_date", DayUtils.getCurrDate_01());
            stringObjectHashMap.put("is_self", "1");
            stringObjectHashMap.put("target_department_id", "");
            stringObjectHashMap.put("page", "1");
            Observable<String> msg = createObservable(CompRetrofitService.class).workStatisticsList(BodyUtils.formAesBody(stringObjectHashMap));
            // Copied into effectively final locals so the anonymous callback can read them.
            boolean finalIsOpenWorkAnalysis = isOpenWorkAnalysis;
            int finalWorkStatisticsint = workStatisticsint;
            baseAPiFactory((BaseActivity) getActivity(), msg, false, false, new IHttpCallback() {
                @Override
                public void onNext(int status, String msg1, String jsonData) {
                    if (status == 0) {
                        Map<String, Object> tempList = JsonUtils.jsonToMap(jsonData);
                        ArrayList<Map<String, Object>> list = JsonUtils.getArray(tempList, "list");
                        LinkedTreeMap<String, Object> ss = new LinkedTreeMap<String, Object>();
                        for (int j = 0; j < list.size(); j++) {
                            // After this loop ss holds the last element of the list; if the list
                            // is empty it stays the new empty map.
                            ss = (LinkedTreeMap<String, Object>) list.get(j);
                        }
                        // The rebuilt entry is tagged as module 36, so configCard renders it with
                        // CoverageRateComponent like the entry it replaces.
                        ss.put("home_module_id", 36);
                        ss.put("is_leader", JsonUtils.getMapStr(tempList, "is_leader"));
                        if (!ss.containsKey("home_module_name")) {
                            ss.put("home_module_name", "工作统计");
                        }

                        // With module 9 present, the entry is inserted right after it; otherwise
                        // it goes back at the index module 36 had.
                        if (finalIsOpenWorkAnalysis) {
                            for (int j = 0; j < statLists.size(); j++) {
                                LinkedTreeMap map = statLists.get(j);
                                int homeModuleId = StringUtil.parseInt("" + map.get("home_module_id"));
                                if (homeModuleId == 9) {
                                    statLists.add(j + 1, ss);
                                }
                            }
                        } else {
                            statLists.add(finalWorkStatisticsint, ss);
                        }

                        configCard(statLists);
                    } else {
                        // On a non-zero status or an error, the cards are built without the
                        // work-statistics entry.
                        ToastUtils.normal(msg1);
                        configCard(statLists);
                    }
                }

                @Override
                public void onCompleted() {
                }

                // On error the cards are still built, without the work-statistics entry;
                // onCompleted does nothing, because onNext already built them.
                @Override
                public void onError(Throwable e) {
                    configCard(statLists);
                }
            });
        } else {
            configCard(statLists);

        }


    }

    /**
     * Last stage: filters the list, rebuilds every card view from scratch, and collects the
     * component references.
     */
    private void configCard(ArrayList<LinkedTreeMap<String, Object>> statLists) {
        boolean isShowing11 = false;
        boolean isShowing13 = false;
        for (int i = 0; i < statLists.size(); i++) {
            LinkedTreeMap<String, Object> linkedTreeMap = statLists.get(i);
            int homeModuleId = StringUtil.parseInt("" + linkedTreeMap.get("home_module_id"));
            if (homeModuleId == 26 || homeModuleId == 27) {//判断cls为空都不显示了
                // Entries for modules 26 and 27 that have an empty cls are dropped; the i-- keeps
                // the loop from skipping the entry that moves into the freed slot.
                if (StringUtil.isEmpty("" + linkedTreeMap.get("cls"))) {
                    statLists.remove(linkedTreeMap);
                    i--;
                }
            }
            if (homeModuleId == 11) {
                isShowing11 = true;
            }
            if (homeModuleId == 13) {
                isShowing13 = true;
            }
        }
        // All previous cards are removed first, so a refresh replaces the layout instead of adding
        // to it.
        llDashboardContainer.removeAllViews();
        boolean isSales = false;
        for (int i = 0; i < statLists.size(); i++) {
            LinkedTreeMap<String, Object> linkedTreeMap = statLists.get(i);
            Bundle bunlde = new Bundle();
            // Each card gets its own module map under the key "dashboard"; for modules 36 and 45
            // to 51 this map also carries the merged row data.
            bunlde.putSerializable("dashboard", linkedTreeMap);

            LinearLayout llConditionContainer = new LinearLayout(mContent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llConditionContainer.setOrientation(LinearLayout.VERTICAL);
            params.setMargins(0, 0, 0, 0);
            // Every container is given the same view id, and that id is what addComponent is given
            // for the card.
            llConditionContainer.setId(R.id.ll_app_homeicon_comp_dashboard);
            int homeModuleId = StringUtil.parseInt("" + linkedTreeMap.get("home_module_id"));
            // An id with no case gets no container and no component, so unknown modules are
            // skipped without notice.
            switch (homeModuleId) {
                case 4://今日计划
                    addComponent(TodayComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 5://本周计划
                    addComponent(WeekPlanComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);

                    break;
                case 6://拜访指标
                case 8://终端建档
                case 10://市场分析
                case 30://产品回款
                    addComponent(CoverageRateComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 7:
                    addComponent(CustomerNumberComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 26:
                case 27:
                    addComponent(VisitIndicatorsComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 31://终端拓展
                case 33://处方指标
                    addComponent(CoverageRateComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 9://工作计划
                    addComponent(WorkPlanComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 11://产品销售
                case 13://月累计销售达成占比
                    // With both 11 and 13 in the list, the card is added at the first of them, and
                    // the flags from the first loop tell it that both are present.
                    if (!isSales) {//11和13共用一个卡片,只添加一次
                        bunlde.putBoolean("isShowing11", isShowing11);
                        bunlde.putBoolean("isShowing13", isShowing13);
                        addComponent(ClientSalesComponent.class, llConditionContainer.getId(), bunlde);
                        llDashboardContainer.addView(llConditionContainer);
                        isSales = true;
                    }
                    break;
                case 12://采购任务达成占比
                    addComponent(PurchaseTaskComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 32://接待拜访量
                    addComponent(CustomerNumberComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 34://考试成绩
                    addComponent(ExamScoreComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 36://工作统计
                case 37://招商指标
                case 38://加喷指标
                    addComponent(CoverageRateComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 99:
                case 102:
                case 103:
                    //直播场数
                    addComponent(CoverageRateComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 100://拜访指标2
                    addComponent(VisitIndicatorsComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 101://医生层级
                    addComponent(DoctorLevelComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;
                case 45://会议签到率
                case 46://会议参与率
                case 47://视频学习完成率
                case 48://课程学习完成率
                case 49://文件学习完成率
                case 50://任务完成率
                case 51://学习排行
                    addComponent(CoverageRateComponent.class, llConditionContainer.getId(), bunlde);
                    llDashboardContainer.addView(llConditionContainer);
                    break;

            }

        }

        // commit() returns the tags of the components added above, which obtainComp uses to find
        // them again.
        obtainComp(commit());
    }

    /**
     * Keeps the Today and WeekPlan components among the committed tags; if several match, the last
     * one seen is kept.
     */
    private void obtainComp(List<String> fgComps) {
        for (String tagName : fgComps) {
            if ((getChildComponent(tagName)) instanceof TodayComponent) {
                todayComponent = (TodayComponent) getChildComponent(tagName);
            } else if ((getChildComponent(tagName)) instanceof WeekPlanComponent) {
                weekPlanComponent = (WeekPlanComponent) getChildComponent(tagName);
            }
        }
        // Clearing the flag here marks the end of the whole load chain.
        BaseComponent.dashboard_isloading = false;
    }


    /**
     * Runs once from prepareFragment; load-more is turned off, and a pull calls initData with the
     * layout so that layout's spinner can be stopped when loading ends.
     */
    private void initView() {
        shsvDashboard = (ScrollView) mView.findViewById(R.id.shsv_dashboard); //首页数据
        llDashboardContainer = (LinearLayout) mView.findViewById(R.id.ll_dashboard_container);
        srlAppHomeDashboard = (SmartRefreshLayout) mView.findViewById(R.id.srl_app_home_dashboard);
        srlAppHomeDashboard.setEnableLoadMore(false);
        srlAppHomeDashboard.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(refreshLayout);
            }
        });
    }

    /**
     * Adds task-index entries of one type to statLists; type "1" entries become module 26 and all
     * others module 27. iftask true means a type "2" request still has to follow.
     */
    private void getTaskIndexList(ArrayList<LinkedTreeMap<String, Object>> statLists, boolean iftask, String type) {
        HashMap<String, Object> params = new HashMap<>();
        String currDate = DayUtils.getCurrDate("yyyy-MM");
        // The month is sent as the first day of the current month, written as the year-month text
        // followed by "-01".
        params.put("month_date", currDate + "-01");
        params.put("type", type);
        LogUtils.normal(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING)
                .taskIndexPage(body);
        baseAPiFactory((BaseActivity) mContent, observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String jsonData) {
                if (status == 0) {
                    ArrayList<Map<String, Object>> taskIndexList = new ArrayList<Map<String, Object>>();
                    try {
                        // A response that cannot be read as a list leaves an empty list, so
                        // nothing is added and the chain still goes on.
                        taskIndexList = JsonUtils.jsonToList(jsonData);
                    } catch (Exception e) {
                        taskIndexList = new ArrayList<Map<String, Object>>();
                    }
                    try {
                        boolean tag = false;
                        for (int i = 0; i < taskIndexList.size(); i++) {
                            LinkedTreeMap<String, Object> temp = (LinkedTreeMap<String, Object>) taskIndexList.get(i);
                            temp.put("home_module_id", "1".equals(type) ? 26 : 27);
                            String cls = "" + temp.get("cls");
                            // Each entry is inserted right after every module whose cls equals its
                            // own; contains() stops the same map from being added twice. For
                            // example, with [A(cls x), B(cls y)] and an entry of cls y, the list
                            // becomes [A, B, entry].
                            for (int j = 0; j < statLists.size(); j++) {
                                LinkedTreeMap<String, Object> linkedTreeMap = statLists.get(j);
                                if (cls.equals("" + linkedTreeMap.get("cls"))) {
                                    if (!statLists.contains(temp)) {
                                        statLists.add(j + 1, temp);
                                        tag = true;
                                    }
                                }
                            }
                        }

                        // Only when no entry matched any cls are all entries appended to the end
                        // of the list instead.
                        if (!tag) {
                            for (int i = 0; i < taskIndexList.size(); i++) {
                                LinkedTreeMap<String, Object> temp = (LinkedTreeMap<String, Object>) taskIndexList.get(i);
                                statLists.add(temp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof TimeoutException) {
                } else if (e instanceof SocketTimeoutException) {
                }
                // Errors are handled like completion, so the next request in the chain still runs.
                onCompleted();
            }

            @Override
            public void onCompleted() {
                // After the type "1" pass with iftask true, a type "2" pass follows with iftask
                // false; any pass with iftask false ends by moving on to workStatistics.
                if (iftask) {
                    getTaskIndexList(statLists, false, "2");
                } else {
                    workStatistics(statLists);
                }
            }
        });
    }
}
