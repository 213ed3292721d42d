/*
 * Shows a paged, filterable list of hospital-development records for one customer or contact, and
 * opens the schedule-creation screen for a tapped record once the server approves it.
 * prepareActivity binds the views, reads the intent extras, installs the listeners and the filter
 * bar, then loads page 1. Every load goes through getListData, which builds the request from the
 * id, the accumulated filter values in screenValue and pageNum. Pull-to-refresh, load-more, filter
 * selection, the empty-view button and REFRESH events all change pageNum and then reload. A page-1
 * response replaces dataList and later pages append to it.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.list.adapter.VisitHospitalDevListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/hospitalDev/list/VisitHospitalDevList")
public class VisitHospitalDevListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private LinearLayout mLl_base_top_bg;
    private LinearLayout mEmpty_view;
    private SmartRefreshLayout mSmr_crm_visit_hospital_dev_list;
    private P2PSRecyclerView mPrcl_crm_hospital_dev_list;
    private VisitHospitalDevListAdapter mAdapter;
    private String id_2 = "";//客户或者联系人id
    /**
     * Chooses the request key for id_2 in getListData: "6" sends it as id, any other value,
     * including null, sends it as client_id.
     */
    private String cls = "";
    /**
     * One-based page index, sent as "page"; set back to 1 by every full reload.
     */
    private int pageNum = 1;
    /**
     * Accumulated rows across pages; the same list instance is rebound to the adapter after each
     * response.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Filter key/value pairs merged into every list request; onScreenSelected only adds or
     * overwrites keys, so earlier filters persist until replaced.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    //筛选
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        // initEvent must run before the first getListData because it creates mAdapter, which
        // onNext binds to.
        initEvent();
        initScreen();
        // Null marks a load not started by the pull layout, so onCompleted has no refresh or
        // load-more animation to finish.
        getListData(null);
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_crm_visit_hospital_dev_list = f(R.id.smr_crm_visit_hospital_dev_list);
        mPrcl_crm_hospital_dev_list = f(R.id.prcl_crm_hospital_dev_list);
    }

    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            id_2 = data.getString("id");
            cls = data.getString("class");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "医院开发", mLl_base_top_bg);
    }

    private void initEvent() {
        mSmr_crm_visit_hospital_dev_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before requesting, so onNext sees pageNum above 1 and appends instead
                // of replacing.
                pageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout);
            }
        });

        mAdapter = new VisitHospitalDevListAdapter(this);
        mPrcl_crm_hospital_dev_list.setAdapter(mAdapter);
        mPrcl_crm_hospital_dev_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                pageNum = 1;
                getListData(null);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, final Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                canDevelop(map);
            }
        });
    }

    private void getListData(final RefreshLayout refreshLayout) {
        // Resets to the normal empty view on each load, replacing a timeout view left by an
        // earlier onError.
        mPrcl_crm_hospital_dev_list.setEmptyView(mEmpty_view, getEmptyViewModel());

        HashMap<String, Object> data = new HashMap<>();
        // For example, cls "6" with id_2 "42" sends {id: 42}, while any other cls sends
        // {client_id: 42}.
        if ("6".equals(cls)){
            data.put("id", id_2);
        }else {
            data.put("client_id", id_2);
        }
        if (screenValue != null && screenValue.size() > 0) {
            // Filters are merged after the id key, so a filter named id or client_id would
            // override it; page is put last and always wins.
            data.putAll(screenValue);
        }
        data.put("page", pageNum);
        final RequestBody body = BodyUtils.formAesBody(data);

        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getClientDevelopment(body), refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int code, String errorMsg, String value) {
                if (code == 0) {
                    // Reads the "list" array from the parsed JSON response.
                    ArrayList<Map<String, Object>> arrays = JsonUtils.getArray(JsonUtils.jsonToMap(value), "list");
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(arrays);
                    mAdapter.bindData(dataList);
                }

                // Code 1 on the first page empties the list; on later pages code 1 leaves the rows
                // already loaded.
                if(1 == code && pageNum == 1){
                    dataList.clear();
                    mAdapter.bindData(dataList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout empty view; other errors keep the view set
                // at the start of the load.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_crm_hospital_dev_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                // The same callback serves both refresh and load-more, so both are finished;
                // gesture-free loads pass null and skip this.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Asks the server whether the tapped record's id may be developed; code 0 opens AddSchedule
     * with the record's fields, any other code shows errorMsg as a toast.
     */
    private void canDevelop(final Map<String, Object> data) {
        final String planId = JsonUtils.getMapStr(data, "id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", planId);
        final RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).canDevelop(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String errorMsg, String value) {
                if (code == 0) {
                    String level = JsonUtils.getMapStr(data, "level");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", planId);
                    // The "" + prefix turns a missing key into the text "null" rather than a null
                    // extra.
                    bundle.putString("client_name", "" + data.get("name"));
                    bundle.putString("goods_name", "" + data.get("goods_name"));
                    bundle.putString("level", level);
                    bundle.putString("status", "" + data.get("status"));
                    bundle.putString("template_name", "" + data.get("template_name"));
                    bundle.putString("template_id", "" + data.get("template_id"));
                    navigateTo("/p2pscrm/activity/hospitalDev/create/AddSchedule", bundle);
                } else {
                    ToastUtils.normal(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Any REFRESH event reloads from page 1, replacing the current rows.
        if (event.getCode() == EC.REFRESH) {
            pageNum = 1;
            getListData(null);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_hospital_dev_list;
    }

    /**
     * desc:筛选
     */
    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        //★★★★★★★★★★★★★★★★★★★★以下是全部筛选的集合★★★★★★★★★★★★★★★★★★★★
        HashMap<String, Object> screenData = ScreenData.getScreenData(11);
        screenList.add(screenData);
        //★★★★★★★★★★★★★★★★★★★★以下是筛选UI和数据绑定★★★★★★★★★★★★★★★★★★★★
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        // The filter view reads its option sets from allData under the "screenList" key.
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        // Fills the width with weight 1 inside ll_screen_view.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenMap, HashMap<String, String> screenValue) {
        if (screenMap != null) {
            // Merges the filter view's selection state into allData.
            allData.putAll(screenMap);
            //意向产品
            if (screenValue.containsKey("goods_name") && "全部".equals("" + screenValue.get("goods_name"))) {
                screenValue.put("goods_name", "");
            }
            // Keys missing from this selection keep their earlier values in this.screenValue.
            this.screenValue.putAll(screenValue);
        }
        // Every callback reloads from page 1, even when screenMap is null and no filters changed.
        pageNum = 1;
        getListData(null);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
