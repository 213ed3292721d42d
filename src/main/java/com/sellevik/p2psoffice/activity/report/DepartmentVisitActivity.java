/*
 * Screen that lists department statistics for the current month and reloads them whenever the
 * filter changes. The intent's type picks the toolbar title, the count label and the endpoint.
 * initData builds the request from the year and month, the type and every entry of screenValue; on
 * a status 0 reply it refills visitList in place and notifies the adapter. screenValue is updated
 * either by the outside filter bar through onScreenSelected or by a FILTER event after
 * onScreenInside opens the full filter screen, and both paths end in initData.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.sellevik.p2psoffice.adapter.DepartmentVisitAdapter;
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

@Route(path = "/p2psoffice/activity/report/departmentvisit")
public class DepartmentVisitActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private DepartmentVisitAdapter adapter;
    private LinearLayout ll_screen_view;
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView recycleReport;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private SmartRefreshLayout srlReport;
    private TextView tvCountName;
    /**
     * Defaults to "1" but is overwritten from the intent in initView; a bundle without "type"
     * makes Bundle.getString return null, so no title branch matches and the request sends a null
     * type.
     */
    private String type = "1";
    /**
     * The same list instance is given to the adapter, so replies clear and refill it rather than
     * replacing it.
     */
    private ArrayList<Map<String, Object>> visitList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Filter configuration shared with ScreenOutSideView and sent to the filter screen, holding
     * screenList, screenDoubleList, functionMap and screenValue.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter keys and values; each entry is copied into the request parameters.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_department_visit;
    }

    @Override
    public void prepareActivity() {
        // initView must run first, because it reads type from the intent and creates the adapter
        // that initData's reply handler notifies.
        initView();
        initData();
    }

    private void initData() {
        HashMap params = new HashMap();
        params.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March yields 2 and is sent as "3".
        params.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        params.put("type", this.type);
        // Filter entries are added after the defaults, so a filter key named year, month or type
        // overrides them.
        for (String key : this.screenValue.keySet()) {
            params.put(key, this.screenValue.get(key));
        }
        // the department filter is sent to the server as target_department_id
        if (params.containsKey("target_id")) {
            // For example, {target_id=12} is sent as {target_department_id=12}.
            params.put("target_department_id", "" + params.get("target_id"));
            params.remove("target_id");
        }
        RequestBody formAesBody = BodyUtils.formAesBody(params);
        Observable<String> departmentStatistical = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).departmentStatistical(formAesBody);
        // Type "3" swaps in the activity statistics endpoint; every other type, including null,
        // keeps departmentStatistical.
        if ("3".equals(this.type)) {
            departmentStatistical = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).departmentActivityStatistical(formAesBody);
        }
        ApiFactory.getInstance().setObservable(this.mContext, departmentStatistical, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String response) {
                String decodeString = JsonUtils.getDecodeString(response);
                int jsonStatus = JsonUtils.getJsonStatus(decodeString);
                String jsonMsg = JsonUtils.getJsonMsg(decodeString);
                // On any non-zero status, the message is shown as a toast and the previously
                // loaded rows stay on screen.
                if (jsonStatus == 0) {
                    ArrayList<Map<String, Object>> jsonToList = JsonUtils.jsonToList(decodeString);
                    DepartmentVisitActivity.this.visitList.clear();
                    DepartmentVisitActivity.this.visitList.addAll(jsonToList);
                    DepartmentVisitActivity.this.adapter.notifyDataChanged();
                    return;
                }
                ToastUtils.normal(jsonMsg);
            }
        });
    }

    private void initView() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            this.type = intentData.getString("type");
        }
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_report);
        this.srlReport = smartRefreshLayout;
        // Pull-to-refresh and load-more are off, so data reloads only through filter changes.
        smartRefreshLayout.setEnableRefresh(false);
        this.srlReport.setEnableLoadMore(false);
        this.recycleReport = (P2PSRecyclerView) findViewById(R.id.recycle_report);
        this.mLlBaseTopBg = (LinearLayout) findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);
        this.tvCountName = (TextView) findViewById(R.id.tv_count_name);
        // Type "1" keeps the layout's own count label and changes only the toolbar.
        if ("2".equals(this.type)) {
            this.tvCountName.setText("协访次数");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "部门协访统计", "", "", this.mLlBaseTopBg);
        } else if ("3".equals(this.type)) {
            this.tvCountName.setText("活动次数");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "部门活动统计", "", "", this.mLlBaseTopBg);
        } else if ("1".equals(this.type)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "部门拜访统计", "", "", this.mLlBaseTopBg);
        }
        setImmersiveStatusBar(this, true);
        this.adapter = new DepartmentVisitAdapter(this.mContext, this.visitList);
        this.recycleReport.setAdapter(this.adapter);
        this.ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        this.screenList.add(ScreenData.getScreenData(5));
        this.screenOutSideView = new ScreenOutSideView(this.mContext);
        this.screenView = this.screenOutSideView.initView();
        this.screenOutSideView.setScreenSelected(this);
        this.allData.put("screenList", this.screenList);
        this.allData.put("screenDoubleList", this.screenDoubleList);
        // The filter bar receives the shared allData and screenValue maps before its view is added
        // to the layout.
        this.screenOutSideView.putData(this.allData, this.screenValue);
        this.ll_screen_view.addView(this.screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        this.screenOutSideView.tvFilter.setText("部门筛选");
    }

    @Override // com.sellevik.p2psbase.filter.ScreenOutSideView.ScreenSelected
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> valueData) {
        // A null selection skips the merge but still reloads; merging keeps filter keys that this
        // selection does not mention.
        if (selectedData != null) {
            this.allData.putAll(selectedData);
            this.screenValue.putAll(valueData);
        }
        initData();
    }

    @Override // com.sellevik.p2psbase.filter.ScreenOutSideView.ScreenSelected
    public void onScreenInside() {
        // Disables the department option flag, then passes the current screenValue to the full
        // filter screen inside the serialized allData; its result comes back through receiveEvent.
        this.functionMap.put("isNeedDepartment", false);
        this.allData.put("functionMap", this.functionMap);
        this.allData.put("screenValue", this.screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", this.allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap screen = (HashMap) event.getData();
            if (screen != null) {
                // Unlike onScreenSelected, a FILTER event replaces every filter value. Clearing
                // the map in place keeps the instance that allData already holds under
                // "screenValue".
                this.screenValue.clear();
                this.screenValue.putAll(screen);
                this.screenOutSideView.onRefresh(this.allData, this.screenValue);
                // The filter label shows the chosen department name, or the default text when the
                // name is missing or empty.
                if (this.screenValue.containsKey("department_name")) {
                    String departmentName = this.screenValue.get("department_name");
                    this.screenOutSideView.tvFilter.setText(StringUtil.isEmpty(departmentName) ? "部门筛选" : departmentName);
                } else {
                    this.screenOutSideView.tvFilter.setText("部门筛选");
                }
                initData();
            }
        }
    }
}
