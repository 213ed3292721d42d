/*
 * Shows a single, unpaged visit statistics list for the current year and month, narrowed by a
 * department filter. prepareActivity builds the views and the filter bar first, then initData
 * sends the current filters through BodyUtils.formAesBody and replaces visitList with the returned
 * list. Filters change in two ways: a pick in the filter bar arrives in onScreenSelected, and the
 * full filter screen opened by onScreenInside sends its result back as a FILTER event to
 * receiveEvent. Both paths update screenValue and call initData again. allData and screenValue are
 * the state handed to ScreenOutSideView and to the filter screen.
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
import com.sellevik.p2psoffice.adapter.InsideOutsideAdapter;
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

@Route(path = "/p2psoffice/activity/report/insideoutside")
public class InsideOutsideActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private SmartRefreshLayout srlReport;
    private P2PSRecyclerView recycleReport;
    private LinearLayout mLlBaseTopBg;
    private InsideOutsideAdapter adapter;
    /**
     * Backing list given to the adapter in initView; it is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    private ArrayList<Map<String, Object>> visitList = new ArrayList<>();

    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * Holds screenList and screenDoubleList, plus functionMap and screenValue once the filter
     * screen is opened; it is given to ScreenOutSideView and serialized into the filter route's
     * Bundle.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    //功能性
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    //筛选使用
    HashMap<String, String> screenValue = new HashMap<String, String>();

    @Override
    public void prepareActivity() {
        // initView must run first, because initData's callback uses the adapter created there.
        initView();
        initData();
    }

    private void initData() {
        HashMap params = new HashMap<>();
        params.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so one is added: in March it is 2, and "3" is sent.
        params.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));

        // Filter values are copied after year and month, so a "year" or "month" key in screenValue
        // overrides the current date.
        for (String key : screenValue.keySet()) {
            params.put(key, screenValue.get(key));
        }

        // The server takes the department as target_department_id, so a filter {target_id: "12"}
        // is sent as {target_department_id: "12"}.
        if (params.containsKey("target_id")) {
            params.put("target_department_id", "" + params.get("target_id"));
            params.remove("target_id");
        }

        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING)
                .hospitalStatistical(body);

        ApiFactory.getInstance()
                .setObservable(mContext, observable, true, false, new RxCallback<String>() {
                    // onCompleted and onError do nothing, so a failed request leaves the current
                    // rows on screen with no message.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String o) {
                        String json = JsonUtils.getDecodeString(o);
                        int status = JsonUtils.getJsonStatus(json);
                        String msg = JsonUtils.getJsonMsg(json);
                        // Status 0 means success and the whole list is replaced; any other status
                        // shows the server message and keeps the old rows.
                        if (status == 0) {
                            ArrayList<Map<String, Object>> lists = JsonUtils.jsonToList(json);
                            visitList.clear();
                            visitList.addAll(lists);
                            adapter.notifyDataChanged();
                        } else {
                            ToastUtils.normal(msg);
                        }
                    }
                });

    }

    private void initView() {
        srlReport = (SmartRefreshLayout) findViewById(R.id.srl_report);
        // Pull-to-refresh and load-more are both off, because the whole list comes in one request
        // with no page parameter.
        srlReport.setEnableRefresh(false);
        srlReport.setEnableLoadMore(false);

        recycleReport = (P2PSRecyclerView) findViewById(R.id.recycle_report);

        mLlBaseTopBg = (LinearLayout) findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3),
                "院内院外拜访统计", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        adapter = new InsideOutsideAdapter(mContext, visitList);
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
        // Passes this activity's screenValue map, so the bar starts from the current filters.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        //筛选名称固定为部门筛选
        screenOutSideView.tvFilter.setText("部门筛选");
        //筛选数据end
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_inside_outside;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> itemData, HashMap<String, String> screenValue) {
        // Merges with putAll, so earlier keys stay unless the new selection overwrites them; with
        // null itemData nothing is merged, but the list still reloads.
        if (itemData != null) {
            allData.putAll(itemData);
            this.screenValue.putAll(screenValue);
        }
        initData();
    }

    @Override
    public void onScreenInside() {
        // Marks the department option as not needed on the filter screen before allData is
        // serialized into the navigation Bundle.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle args = new Bundle();
        args.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", args);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Unlike onScreenSelected, this replaces screenValue entirely, so filters cleared on the
        // filter screen are dropped here too. The label then shows department_name, or the default
        // text when that key is missing or empty.
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                screenOutSideView.onRefresh(allData, screenValue);
                if (screenValue.containsKey("department_name")) {
                    String depName = screenValue.get("department_name");
                    screenOutSideView.tvFilter.setText(StringUtil.isEmpty(depName) ? "部门筛选" : depName);
                } else {
                    screenOutSideView.tvFilter.setText("部门筛选");
                }
                initData();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registers this activity on the event bus, the path by which the filter screen's result
        // reaches receiveEvent.
        return true;
    }
}
