/*
 * Shows a paged agent list for picking one. prepareActivity runs initView, initData and initEvent,
 * then loads page 1 with no search text; initEvent creates the adapter before that first request
 * is sent. Search text comes back as a SEARCH_AGENT event from the search screen that the toolbar
 * button opens. Picking a row posts SELECT_AGENT and closes the screen. The add icon opens the
 * new-agent screen with map and fieldNameVal, and a NEW_ADD_AGENT event closes this picker.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalDev.select.adapter.SelectAgentAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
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

import rx.Observable;

@Route(path = "/p2pscrm/activity/hospitalDev/select/SelectAgent")
public class SelectAgentActivity extends BaseActivity {
    /**
     * Defaults to "" and is passed to the adapter on every bind.
     */
    private String agent_client_id = "";
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private SmartRefreshLayout mSmrCrmSelectAgent;
    private P2PSRecyclerView mPrclCrmSelectAgent;
    private ImageView mIv_new_add_agent;
    /**
     * Package-private because SelectAgentActivity$3 reads it. It starts as an empty map and is
     * replaced only when the bundle carries a wrapper.
     */
    Map<String, Object> fieldNameVal = new LinkedTreeMap<>();
    /**
     * Null unless the bundle carries "map"; the add-agent click skips it when it is null.
     */
    HashMap<String, Object> map;
    /**
     * Current filter, kept for load-more pages. SEARCH_AGENT sets it and pull-to-refresh clears
     * it.
     */
    private String search_text = "";
    private SelectAgentAdapter mAgentAdapter;
    private int pageNum = 1;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_agent;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        initEvent();
        getListData(null, "");
    }

    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmrCrmSelectAgent = f(R.id.smr_crm_select_agent);
        mPrclCrmSelectAgent = f(R.id.prcl_crm_select_agent);
        mIv_new_add_agent = f(R.id.iv_new_add_agent);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            agent_client_id = bundle.getString("client_id", "");
            // Unchecked cast; this is null when the key is absent.
            map = (HashMap<String, Object>) bundle.getSerializable("map");

            SerializableMap data = (SerializableMap) bundle.getSerializable("fieldNameVal");
            if (data != null) {
                fieldNameVal = data.getMap();
            }
        }
        // The right toolbar icon is a search icon; its click is handled in
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "选择代理商", getString(R.string.icon_search_white), "", mLl_base_top_bg);

    }

    private void initEvent() {
        mSmrCrmSelectAgent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                // Load-more reuses the current search_text, so the next page follows the same
                // filter.
                getListData(refreshLayout, search_text);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // Pull-to-refresh clears search_text, so later load-more pages stay unfiltered too.
                search_text = "";
                getListData(refreshLayout, search_text);
            }
        });

        mAgentAdapter = new SelectAgentAdapter(this);
        mPrclCrmSelectAgent.setAdapter(mAgentAdapter);
        mAgentAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos, Object object) {
                EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_AGENT, object));
                finish();
            }
        });

        mIv_new_add_agent.setOnClickListener(new SelectAgentActivity$3(this));
    }

    /**
     * The parameter hides the search_text field; callers pass that field or "".
     */
    private void getListData(RefreshLayout refreshLayout, String search_text) {
        // The normal empty view is set before each request, so an earlier timeout view is
        // replaced.
        mPrclCrmSelectAgent.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("search_text", search_text);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .agencyPage(body);
        baseAPiFactory(observable, refreshLayout == null, true, new IHttpCallback() {
            @Override
            public void onNext(int state, String msg, String data) {
                if (state == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> clientPage = (ArrayList<Map<String, Object>>) map.get("clientPage");
                    // Page 1 replaces the rows and later pages append; for example, 15 rows and
                    // then 15 more leave 30 bound.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(clientPage);
                    mAgentAdapter.bindData(dataList, agent_client_id);
                }

                // State 1 clears the list only on page 1.
                if (state == 1 && pageNum == 1) {
                    dataList.clear();
                    mAgentAdapter.bindData(dataList, agent_client_id);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout view.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclCrmSelectAgent.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
                // Both states are ended, since refresh and load-more share this method.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    @Override
    protected boolean isRegisterEventBus() {
        // Registration is what lets receiveEvent get the NEW_ADD_AGENT and SEARCH_AGENT events.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        int code = event.getCode();

        if (code == EC.CRM.NEW_ADD_AGENT) {
            // Creating a new agent elsewhere closes this picker.
            finish();
        }
        if (code == EC.CRM.SEARCH_AGENT) {
            // String concatenation turns null event data into the text "null", and that text is
            // sent as the filter.
            search_text = event.getData() + "";
            pageNum = 1;
            getListData(null, search_text);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        // The search screen gets the list class, title and history key; the search result reaches
        // this screen through receiveEvent.
        bundle.putInt("class", 6);
        bundle.putString("title", "代理商");
        bundle.putString("historyText", "select_agent");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }
}
