/*
 * Shows a paged list of approval-flow records for the user to pick, then sends the picked record
 * to its caller over the event bus and closes. At start-up the activity reads leaveId,
 * childPosition and title from the intent. A non-empty leaveId fixes the template filter and hides
 * the approval-type selector; otherwise the template list is fetched to fill a filter popup. Every
 * reload goes through getListData, which builds its form from the shared fields pageNum,
 * searchText and the template id. The refresh, load-more, popup-pick and search-event paths each
 * set those fields before calling it.
 */
package com.sellevik.p2pscrm.activity.oa.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.oa.list.adapter.FlowListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * Navigated to by path; initData reads leaveId, childPosition and title from the bundle the caller
 * passes.
 */
@Route(path = "/p2pscrm/activity/oa/list/AssociatedOaList")
public class AssociatedOaListActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_flow_list;
    private TextView tv_approval_type;
    private P2PSRecyclerView mPrcl_crm_flow_list;
    private FlowListAdapter mFlowListAdapter;
    /**
     * Set once from the intent; when it is non-empty it replaces the popup-picked template id in
     * every list request.
     */
    String leaveId = "";
    /**
     * Read from the intent and sent back unchanged, together with the picked record, in the
     * ASSOCIATEED_OA event.
     */
    int childPosition;

    /**
     * 1-based page sent to the server; a page 1 response replaces oaPageList, and a later page
     * appends to it.
     */
    private int pageNum = 1;
    private String scene = "0";
    /**
     * Every row loaded so far, across all pages; each bind passes this whole list to the adapter.
     */
    private ArrayList<Map<String, Object>> oaPageList = new ArrayList<>();
    private Map<String, Object> statement;
    private String crm_template_id = "";

    /**
     * Template options for the popup, with an empty-id entry inserted at index 0, so popup
     * position i matches flowList index i and goodSelectIndex.
     */
    ArrayList<Map<String, Object>> flowList = new ArrayList<>();
    private ListPopup goodsPop;
    /**
     * Position of the last popup pick; -1 leaves every row unselected.
     */
    private int goodSelectIndex = -1;
    /**
     * Keyword posted back by the search screen; empty until a search event arrives.
     */
    String searchText = "";

    /**
     * Lets receiveEvent get the keyword that the search screen posts back under
     * ASSOCIATEED_OA_SEARCH.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_associated_oa_list;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views must be bound before initData, because initData may hide tv_approval_type and
        // starts the first load into the adapter.
        findView();
        initData();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_flow_list = f(R.id.smr_flow_list);
        tv_approval_type = f(R.id.tv_approval_type);
        mPrcl_crm_flow_list = f(R.id.prcl_crm_flow_list);

        mFlowListAdapter = new FlowListAdapter(this);
        mPrcl_crm_flow_list.setAdapter(mFlowListAdapter);

        tv_approval_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlowPop();
            }
        });

        mSmr_flow_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is bumped before the request, and onError rolls it back if the request
                // fails.
                pageNum += 1;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1, so the response clears oaPageList before
                // it adds rows.
                pageNum = 1;
                getListData(refreshLayout);
            }
        });

        mFlowListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object d) {
                // The item data is a row map taken from oaPageList; posting it and finishing means
                // one record is picked per visit.
                Map<String, Object> map = (Map<String, Object>) d;
                EventBusUtil.sendEvent(new Event<>(EC.CRM.ASSOCIATEED_OA, map, childPosition));
                finish();
            }
        });

    }

    private void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {
            leaveId = bundle.getString("leaveId", "");
            childPosition = bundle.getInt("childPosition");
            String name = bundle.getString("title", "");
            // The toolbar's right icon opens search through onToolbarRightClickListener; the
            // toolbar is only set up when the intent has extras.
            initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2), name, getString(R.string.icon_search_white), "", mLl_base_top_bg);
        }

        // With a fixed leaveId there is nothing to choose, so the selector is hidden and the
        // template list is not fetched.
        if (StringUtil.isNotEmpty(leaveId)) {
            tv_approval_type.setVisibility(View.GONE);
        } else {
            oaFlowList();
        }

        // First load; null means there is no refresh gesture to finish.
        getListData(null);
    }

    private void getListData(RefreshLayout refreshSenderLayout) {
        // Resets the empty view on each request, so a timeout placeholder set by an earlier
        // onError does not stay in place.
        mPrcl_crm_flow_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("search_text", searchText);
        // When leaveId is set, it overrides the template picked in the popup.
        if (StringUtil.isEmpty(leaveId)) {
            map.put("crm_template_id", StringUtil.checkVal(crm_template_id));
        } else {
            map.put("crm_template_id", leaveId);
        }
        map.put("scene", "2");
        map.put("approval_status", "1");

        RequestBody body = BodyUtils.formAesBody(map);
        // The second argument is true only for the initial, popup and search loads, which pass
        // null instead of a refresh layout.
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).flowDetailPage(body), refreshSenderLayout == null, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                mFlowListAdapter.setIs_assoc_oa(true);
                //更多页加载数据
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    statement = (Map<String, Object>) map.get("statement");
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "oaPage");
                    // Page 1 replaces the rows and later pages append. Example: pages 1 and 2 with
                    // 10 rows each leave 20 rows; a refresh back to page 1 that returns 10 rows
                    // leaves 10.
                    if (pageNum == 1) {
                        oaPageList.clear();
                    }
                    oaPageList.addAll(array);
                    mFlowListAdapter.bindData(oaPageList);
                }

                // Code 1 adds no rows. It empties the list on page 1, keeps earlier rows on later
                // pages, and still rebinds the current list.
                if (code == 1) {
                    if (pageNum == 1) {
                        oaPageList.clear();
                    }

                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    if (map != null)
                        statement = (Map<String, Object>) map.get("statement");
                    mFlowListAdapter.bindData(oaPageList);
                }

                // Both finish calls run whichever gesture started the request; onError and
                // onCompleted repeat them.
                if (refreshSenderLayout != null) {
                    refreshSenderLayout.finishRefresh();
                    refreshSenderLayout.finishLoadMore();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts switch to the timeout placeholder; other errors keep the empty
                // view set at the start of the request.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrcl_crm_flow_list.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
                if (refreshSenderLayout != null) {
                    refreshSenderLayout.finishRefresh();
                    refreshSenderLayout.finishLoadMore();
                }

                // A failed first page clears stale rows. A failed later page keeps the rows
                // already shown and steps pageNum back, so the next load-more asks for it again.
                if (pageNum == 1) {
                    oaPageList.clear();
                    mFlowListAdapter.bindData(oaPageList);
                } else {
                    pageNum -= 1;
                }

            }

            @Override
            public void onCompleted() {
                if (refreshSenderLayout != null) {
                    refreshSenderLayout.finishRefresh();
                    refreshSenderLayout.finishLoadMore();
                }
            }
        });
    }

    private void oaFlowList() {
        // The template-list request sends no form fields.
        RequestBody body = BodyUtils.formAesBody(null);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).oaFlowList(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    flowList.clear();
                    // The response list replaces flowList. If the response has no flowList, the
                    // field becomes null and showFlowPop then returns at once.
                    flowList = (ArrayList<Map<String, Object>>) map.get("flowList");
                    // Leading entry with an empty id, placed at index 0 so that it appears first
                    // in the popup.
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", "");
                    m.put("name", "全部");
                    if (flowList != null) {
                        flowList.add(0, m);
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

    final void showFlowPop() {
        // Before the template list arrives, flowList is still the initial empty list, so the popup
        // opens with no rows.
        if (flowList == null) return;

        boolean isSelect;
        ArrayList<ListPopWindowModel> list = new ArrayList<>();

        for (int i = 0; i < flowList.size(); i++) {
            Map<String, Object> map = flowList.get(i);

            String id = JsonUtils.getMapStr(map, "id");
            String title = JsonUtils.getMapStr(map, "name");

            // Marks the row picked last time; the row models are rebuilt from flowList every time
            // the popup opens.
            isSelect = goodSelectIndex == i;

            list.add(new ListPopWindowModel(title, isSelect, id));
        }

        // The popup is built once, anchored at the toolbar container, and reused; its listener and
        // rows are rebound on each open.
        if (goodsPop == null) {
            goodsPop = (ListPopup) new XPopup.Builder(mContext).atView(mLl_base_top_bg)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).asCustom(new ListPopup(mContext));
        }
        goodsPop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle extras) {
                // The pick stores its position for the next open's highlight, then reloads from
                // page 1 with the new template and no refresh gesture.
                goodSelectIndex = position;
                crm_template_id = extras.getString("id");
                String name = extras.getString("content");
                tv_approval_type.setText(name);
                goodsPop.dismiss();
                pageNum = 1;
                getListData(null);
            }
        });
        goodsPop.bindData(list);
        goodsPop.show();
    }

    @Override
    protected void onToolbarRightClickListener(View right_ll) {
        super.onToolbarRightClickListener(right_ll);
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("historyText", "AssociatedOaListActivity");
        bundle.putInt("event_code", EC.CRM.ASSOCIATEED_OA_SEARCH);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.ASSOCIATEED_OA_SEARCH) {
            // Any payload is turned into a string; a new keyword reloads from page 1, so the
            // response replaces the current rows.
            searchText = event.getData() + "";
            pageNum = 1;
            getListData(null);
        }
    }
}
