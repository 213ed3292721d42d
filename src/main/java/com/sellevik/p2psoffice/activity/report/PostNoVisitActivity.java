/*
 * Shows a paged list of positions with no visits or no assisted visits for the current month, with
 * a count line above it; type "1" picks the first wording and any other value picks the second.
 * The launching Intent may supply type and a starting screenValue. initView wires refresh (back to
 * page 1) and load more (next page) to initData. initData merges the filters into the request,
 * then shows totalCount and appends the page's "list" to postList. Any filter change resets page
 * to 1 and reloads. Pressing the toolbar back button posts the current screenValue on the event
 * bus.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.PostNoVisitAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2psoffice/activity/report/postnovisit")
public class PostNoVisitActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private SmartRefreshLayout srlReport;
    private P2PSRecyclerView recycleReport;
    private LinearLayout mLlBaseTopBg;
    private PostNoVisitAdapter adapter;
    /**
     * Sent as the "type" parameter, and also chooses the title and count wording. If the Intent
     * Bundle has no "type", getString returns null, and every "1".equals check then takes the
     * second wording.
     */
    private String type = "1";
    /**
     * One-based page number sent with each request; onNext clears the list only when it is 1.
     */
    private int page = 1;
    private ArrayList<Map<String, Object>> postList = new ArrayList<>();

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    HashMap<String, Object> allData = new HashMap<String, Object>();
    //功能性
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    //筛选使用
    HashMap<String, String> screenValue = new HashMap<String, String>();
    private TextView tvCount;

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        HashMap params = new HashMap<>();
        params.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        params.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        params.put("type", type);
        // Unlike year and month, page is put as an Integer rather than a string.
        params.put("page", page);

        for (String key : screenValue.keySet()) {
            params.put(key, screenValue.get(key));
        }

        if (params.containsKey("target_id")) {
            params.put("target_department_id", "" + params.get("target_id"));
            params.remove("target_id");
        }

        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING)
                .quarterNoStatistical(body);

        ApiFactory.getInstance()
                .setObservable(mContext, observable, true, false, new RxCallback<String>() {
                    @Override
                    public void onCompleted() {
                        // Ends both spinners, whichever gesture started the request.
                        srlReport.finishLoadMore();
                        srlReport.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load more steps back, so the next pull asks for the same page
                        // again; page 1 is never lowered to 0.
                        if (page > 1) {
                            page--;
                        }
                        srlReport.finishLoadMore();
                        srlReport.finishRefresh();
                    }

                    @Override
                    public void onNext(String o) {
                        String json = JsonUtils.getDecodeString(o);
                        int status = JsonUtils.getJsonStatus(json);
                        String msg = JsonUtils.getJsonMsg(json);
                        if (status == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(json);
                            tvCount.setText("1".equals(type) ? "未拜访岗位数: " + map.get("totalCount") : "未协访岗位数: " + map.get("totalCount"));

                            // Page 1 replaces the rows and later pages append: after a 10-row page
                            // 1, page 2 adds its rows after those 10. A missing "list" becomes an
                            // empty list, so addAll cannot fail on null.
                            ArrayList<Map<String, Object>> lists = (ArrayList<Map<String, Object>>) map.get("list");
                            if (page == 1) {
                                postList.clear();
                            }

                            if (lists == null) {
                                lists = new ArrayList<>();
                            }

                            srlReport.finishLoadMore();
                            srlReport.finishRefresh();
                            postList.addAll(lists);
                            adapter.notifyDataChanged();
                        } else {
                            // On a non-zero status, page 1 empties the list and shows a count of
                            // 0. A later page only undoes its page++ and keeps the rows already
                            // loaded. Both cases show the server message.
                            if (page == 1) {
                                postList.clear();
                                tvCount.setText("1".equals(type) ? "未拜访岗位数: 0" : "未协访岗位数: 0");
                                srlReport.finishLoadMore();
                                srlReport.finishRefresh();
                                adapter.notifyDataChanged();
                            } else {
                                page--;
                            }
                            ToastUtils.normal(msg);
                        }
                    }
                });

    }

    private void initView() {
        // Intent arguments replace the default type and the empty screenValue before any view or
        // request uses them.
        Bundle args = getIntentData();
        if (args != null) {
            type = args.getString("type");
            screenValue = (HashMap<String, String>) args.getSerializable("screenValue");
        }

        srlReport = (SmartRefreshLayout) findViewById(R.id.srl_report);
        srlReport.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back if the request
                // fails.
                page++;
                initData();
            }
        });

        // Setting page to 1 makes onNext clear postList, so a refresh replaces the rows instead of
        // adding to them.
        srlReport.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });

        recycleReport = (P2PSRecyclerView) findViewById(R.id.recycle_report);

        mLlBaseTopBg = (LinearLayout) findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3),
                "1".equals(type) ? "岗位拜访统计" : "岗位协访统计", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        tvCount = (TextView) findViewById(R.id.tv_count);
        adapter = new PostNoVisitAdapter(mContext, postList);
        recycleReport.setAdapter(adapter);

        //筛选数据start
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        //部门筛选
        HashMap<String, Object> depHashMap = ScreenData.getScreenData(5);
        screenList.add(depHashMap);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);
        // The bar is refreshed only when the Intent supplied filters, so it shows them from the
        // start.
        if (screenValue.size() > 0) {
            screenOutSideView.onRefresh(allData, screenValue);
        }
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        //筛选数据end
        setDepartmentName();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_post_no_visit;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> itemData, HashMap<String, String> screenValue) {
        if (itemData != null) {
            allData.putAll(itemData);
            this.screenValue.putAll(screenValue);
        }
        // Back to page 1, so the new filter's results replace the old rows rather than being
        // appended.
        page = 1;
        initData();
    }

    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle args = new Bundle();
        args.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", args);
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        super.onToolbarLeftClickListener(v);
        // Posts the current screenValue under event code 373 after the base back handling, so any
        // receiver of that code gets the filters in use when the screen is left.
        EventBusUtil.sendEvent(new Event<HashMap<String,String>>(373,screenValue));
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                // Replaces screenValue wholly, so filters removed on the filter screen are dropped
                // here too; the label and list then follow the new map.
                screenValue.clear();
                screenValue.putAll(map);
                screenOutSideView.onRefresh(allData, screenValue);
                setDepartmentName();
                page = 1;
                initData();
            }
        }
    }

    /**
     * Shows department_name as the filter label, or the default "部门筛选" when that key is missing or
     * its value is empty.
     */
    private void setDepartmentName() {
        if (screenValue.containsKey("department_name")) {
            String depName = screenValue.get("department_name");
            screenOutSideView.tvFilter.setText(StringUtil.isEmpty(depName) ? "部门筛选" : depName);
        } else {
            screenOutSideView.tvFilter.setText("部门筛选");
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registers this activity on the event bus, the path by which the filter screen's FILTER
        // result reaches receiveEvent.
        return true;
    }
}
