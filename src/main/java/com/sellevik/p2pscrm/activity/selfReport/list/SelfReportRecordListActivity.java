/*
 * Shows a paged list of a client's self-report records. Each request posts client_id, page and
 * goods_ids, then adds the returned reportList to dataList before rebinding the adapter.
 * Pull-to-refresh and the empty view's retry start over at page 1, while load-more asks for the
 * next page. The toolbar's right button opens the filter screen, whose SELF_RECORD_LIST_FILTER
 * event sets the goods filter and reloads page 1.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.os.Bundle;
import android.view.View;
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
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.list.adapter.SelfReportRecordListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/selfReport/list/SelfReportRecordList")//自报表记录列表
public class SelfReportRecordListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private SmartRefreshLayout mSmr_self_report_list;
    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView prcl_crm_self_report_record;
    private View mEmpty_view;
    /**
     * 1-based page number sent as "page" with every request; each fresh load resets it to 1.
     */
    private int pageNum = 1;
    private SelfReportRecordListAdapter mAdapter1;
    private TextView mTv_crm_total_file_num;
    private LinearLayout mLl_top_tips;
    private String client_id;
    /**
     * Sent as goods_ids; starts empty and is replaced by the goods_id the filter screen returns.
     */
    private String goods_id_dot = "";
    /**
     * Rows of every page loaded so far; it is cleared only when a page-1 response arrives, so
     * load-more appends to it.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String, Boolean> functionMap = new HashMap<>();
    //筛选的值
    private HashMap<String, String> screenValue = new HashMap<>();
    //添加品牌的数据可选
    private Map<String, Object> goodsList = new HashMap<>();

    @Override
    public void prepareActivity() {
        /* 设置沉浸式状态栏 */
        setImmersiveStatusBar(this, true);

        findView();
        initData();
        getListData(null);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_record_list;    //加载布局
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        prcl_crm_self_report_record = (P2PSRecyclerView) f(R.id.prcl_crm_self_report_record);
        mEmpty_view = f(R.id.empty_view);
        mSmr_self_report_list = (SmartRefreshLayout) f(R.id.smr_crm_self_report_record);
        mTv_crm_total_file_num = (TextView) f(R.id.tv_crm_total_file_num);
        mLl_top_tips = (LinearLayout) f(R.id.ll_top_tips);
    }

    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            String top_cls = data.getString("class");
            client_id = data.getString("client_id");
            String doctorName = data.getString("title");
            // The toolbar background is picked from the passed class value, and the right slot
            // gets the screen icon that onToolbarRightClickListener handles.
            int top_bg = IconUtils.getTopBgForCls2(top_cls, 2);
            initGeneralToolbar(top_bg, doctorName, getString(R.string.icon_screen_white), getString(R.string.empty), mLl_base_top_bg);
        }
        mAdapter1 = new SelfReportRecordListAdapter(this);
        prcl_crm_self_report_record.setAdapter(mAdapter1);

        /* 刷新监听器，加载监听器 */
        mSmr_self_report_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if the request fails, onError lowers it
                // again so the next load-more asks for the same page, e.g. a failed page 3 leaves
                // pageNum at 2.
                pageNum++;
                getListData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData(refreshLayout);
            }
        });
        prcl_crm_self_report_record.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, @NonNull Bundle bundle) {
                pageNum = 1;
                getListData(null);
            }
        });
    }

    /**
     * 配置View
     */
    private void configView() {
    }

    private void getListData(RefreshLayout refreshLayout) {
        // Resets the empty view to the normal model on each load, replacing a timeout model left
        // by an earlier onTimeOut.
        prcl_crm_self_report_record.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        // Concatenating with "" turns a null client_id into the text "null" before checkVal sees
        // it.
        map.put("client_id", StringUtil.checkVal("" + client_id));
        map.put("page", pageNum);//页码
        map.put("goods_ids", goods_id_dot);//产品id
        // BodyUtils.formAesBody turns the map into the request body; the RefreshLayout, null for
        // non-gesture loads, is passed along with the callback.
        baseAPiFactory(createObservable(CrmRetrofitService.class)
                        .self_report_recordPage(BodyUtils.formAesBody(map)), refreshLayout,
                false, new IHttpCallback2() {
                    @Override
                    public void onNext(int code, String errMsg, String message) {
                        //第一页刷新
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        // The clear above runs whatever the code, so a failed page-1 response
                        // leaves an empty list; only code 0 appends reportList and updates the
                        // total text.
                        if (code == 0) {
                            Map<String, Object> data = JsonUtils.jsonToMap(message);
                            dataList.addAll(JsonUtils.getArray(data, "reportList"));
                            String totalCount = JsonUtils.getMapStr(data, "totalCount");//总条数
                            // The count shown is the server's totalCount, not the number of rows
                            // loaded so far.
                            mTv_crm_total_file_num.setText("共" + totalCount + "条结果");
                            configView();
                        }
                        // Rebinds the whole accumulated list on every response, failed ones
                        // included.
                        mAdapter1.bindData(dataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onTimeOut(Throwable error) {
                        // A timeout swaps in the timeout empty-view model; pageNum is left
                        // unchanged here.
                        prcl_crm_self_report_record.setEmptyView(mEmpty_view, getTimeOutViewModel());
                    }
                }
        );
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only filter results for this list are handled here; other codes reach just the base
        // class.
        if (event.getCode() == EC.CRM.SELF_RECORD_LIST_FILTER) {
            HashMap datamap = (HashMap) event.getData();
            if (datamap != null) {
                // Clearing first drops keys the new selection no longer has, so screenValue
                // mirrors the latest filter exactly.
                screenValue.clear();
                screenValue.putAll(datamap);
                // Without a goods_id key the selections are stored but the list is not reloaded.
                if (screenValue.containsKey("goods_id")) {
                    goods_id_dot = screenValue.get("goods_id");
                    pageNum = 1;
                    getListData(null);
                }
            }
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // These maps are fields, so every click reuses and overwrites the same instances;
        // screenValue carries the current selections to the filter screen.
        functionMap.put("selfReportIsNeedGoods", true);
        goodsList.put("client_id", client_id);
        allData.put("goodsList", goodsList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // event_code matches the code receiveEvent checks, which ties the filter's reply to this
        // list.
        bundle.putInt("event_code", EC.CRM.SELF_RECORD_LIST_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> selectedList, HashMap<String, String> screenValue) {

    }

    @Override
    public void onScreenInside() {

    }
}
