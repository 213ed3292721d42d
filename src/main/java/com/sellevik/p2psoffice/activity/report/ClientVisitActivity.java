/*
 * Shows a client-visit statistics list for the current month, filtered by department.
 * prepareActivity builds the views, then initData sends the current year, the current month and
 * every screenValue entry to clientStatistical, and fills visitList from the response. The filter
 * can change in two ways: ScreenOutSideView calls onScreenSelected, or the filter page opened by
 * onScreenInside answers with a FILTER EventBus event handled in receiveEvent. Both update the
 * shared screenValue map and then call initData again.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.ClientVisitAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Description:客户拜访统计文件
 */
@Route(path = "/p2psoffice/activity/report/clientvisit")
public class ClientVisitActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private SmartRefreshLayout srlReport;
    private P2PSRecyclerView recycleReport;
    private ClientVisitAdapter adapter;
    /**
     * Holds the rows from the statistics response. This same instance is given to
     * ClientVisitAdapter, so it is cleared and refilled but never reassigned.
     */
    private ArrayList<Map<String, Object>> visitList = new ArrayList<>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;//外部筛选
    private View screenView;//外部筛选
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Filter state shared with ScreenOutSideView and, serialized, with the filter page. It holds
     * screenList and screenDoubleList, and after onScreenInside also functionMap and screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();//筛选的数据,全部数据
    private LinearLayout mLlBaseTopBg;

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true subscribes this activity to EventBus, and that is how receiveEvent
        // receives the filter page's result.
        return true;
    }

    @Override
    public void prepareActivity() {
        // The views must exist before the request, because initData's callback notifies the
        // adapter that initView creates.
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
        // Calendar.MONTH counts from zero, hence the +1. In March it gives 2, and 2 + 1 + "" is
        // evaluated left to right, so the value sent is "3".
        params.put("month", Calendar.getInstance().get(Calendar.MONTH) + 1 + "");
        // Filter values are copied after year and month, so a screenValue entry with either key
        // overrides the current date.
        for (String key : screenValue.keySet()) {
            params.put(key, screenValue.get(key));
        }
        //接口以 target_department_id 传递部门
        if (params.containsKey("target_id")) {
            // For example, target_id "12" is sent as target_department_id "12", and target_id
            // itself is not sent.
            params.put("target_department_id", params.get("target_id") + "");
            params.remove("target_id");
        }

        RequestBody powerBody = BodyUtils.formAesBody(params);

        Observable<String> listObservable = ApiFactory.getInstance()
                .createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING)
                .clientStatistical(powerBody);
        ApiFactory.getInstance().setObservable(mContext, listObservable, true,false, new RxCallback<String>() {
            @Override
            public void onNext(String value) {
                String body = JsonUtils.getDecodeString(value);
                int status = JsonUtils.getJsonStatus(body);
                String msg = JsonUtils.getJsonMsg(body);
                // Only status 0 counts as success. Any other status shows the server message and
                // leaves the current rows unchanged.
                if (status == 0) {
                    ArrayList<Map<String, Object>> temp = JsonUtils.jsonToList(body);
                    // Clearing before addAll makes each response replace the previous rows rather
                    // than append to them.
                    visitList.clear();
                    visitList.addAll(temp);
                    adapter.notifyDataChanged();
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

    private void initView() {

        srlReport = (SmartRefreshLayout) findViewById(R.id.srl_report);
        // Both pull-to-refresh and load-more are turned off, so the list reloads only when the
        // filter changes.
        srlReport.setEnableRefresh(false);
        srlReport.setEnableLoadMore(false);
        recycleReport = (P2PSRecyclerView) findViewById(R.id.recycle_report);
        mLlBaseTopBg = (LinearLayout) findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "档案受访统计", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        adapter = new ClientVisitAdapter(mContext, visitList);


        recycleReport.setAdapter(adapter);

        //部门筛选
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        HashMap<String, Object> screenData = ScreenData.getScreenData(6);
        screenList.add(screenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // screenList and screenDoubleList are stored by reference. screenValue is passed as the
        // same map that the callbacks later change.
        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.tvFilter.setText("部门筛选");
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_client_visit;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> valueData) {
        // A null first map leaves the filter state as it was but still reloads with the current
        // screenValue; valueData is used only when selectedData is non-null.
        if (selectedData != null) {
            // Unlike receiveEvent, this merges: keys already in screenValue that valueData lacks
            // are kept.
            allData.putAll(selectedData);
            screenValue.putAll(valueData);

        }

        initData();
    }

    @Override
    public void onScreenInside() {
        // The department option is turned off for the filter page. Both maps go into allData,
        // which reaches the page serialized in the Bundle.
        functionMap.put("isNeedDepartment", false);
        //筛选条件，入参
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);


    }

    /**
     * 接收EventBus消息
     *
     * @param event
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {

                HashMap<String, String> backData = (HashMap<String, String>) event.getData();

                if (backData != null) {
                    // Clearing first makes the returned map replace the whole filter, so a
                    // condition removed on the filter page is also dropped from the next request.
                    screenValue.clear();
                    //筛选条件改变
                    screenValue.putAll(backData);
                    screenOutSideView.onRefresh(allData, screenValue);
                    // The label falls back to 部门筛选 when department_name is absent or
                    // StringUtil.isEmpty reports it empty.
                    if (screenValue.containsKey("department_name")) {
                        String dep_name = screenValue.get("department_name");
                        screenOutSideView.tvFilter.setText(StringUtil.isEmpty(dep_name) ? "部门筛选" : dep_name);
                    } else {
                        screenOutSideView.tvFilter.setText("部门筛选");
                    }
                    initData();

                }
            }
        }
    }

}
