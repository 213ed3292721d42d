/*
 * Shows the report centre list. prepareActivity sets up the toolbar and a list with refresh and
 * load-more turned off, then initData posts a body built from an empty map to the reportList
 * endpoint and refills homeList, which ReportListAdapter shares. The list loads only from
 * prepareActivity; no filter or event triggers another load.
 */
package com.sellevik.p2psoffice.activity.report;

import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.adapter.ReportListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 类描述：报表中心
 */
@Route(path = "/p2psoffice/activity/report/reportlist")
public class ReportListActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private SmartRefreshLayout srlReport;
    private P2PSRecyclerView recycleReport;
    private ReportListAdapter adapter;
    /**
     * The adapter is built on this same list, so it is refilled in place, never reassigned, and
     * the adapter sees the new rows.
     */
    private ArrayList<Map<String, Object>> homeList = new ArrayList<>();//报表列表

    @Override
    public void prepareActivity() {
        // initView must come first, because initData's callback notifies the adapter created
        // there.
        initView();
        initData();
    }

    private void initData() {
        // No parameters are added; the request body is built from an empty map.
        HashMap<String, Object> data = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(data);
        Observable<String> requestBodyObservable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).reportList(body);
        ApiFactory.getInstance().setObservable(mContext, requestBodyObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                String json = JsonUtils.getDecodeString(jsonStr);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);
                // Status 0 swaps in the new rows; any other status only shows the server message
                // and keeps the old ones.
                if (status == 0) {//请求成功
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(json);
                    homeList.clear();
                    homeList.addAll(list);
                    adapter.notifyDataChanged();
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            // Errors are not handled here, so the list stays empty or keeps the rows it had.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initView() {
        srlReport = (SmartRefreshLayout) findViewById(R.id.srl_report);
        srlReport.setEnableRefresh(false);//是否启用下拉刷新功能
        srlReport.setEnableLoadMore(false);//是否启用上拉加载功能
        recycleReport = (P2PSRecyclerView) findViewById(R.id.recycle_report);

        mLlBaseTopBg = (LinearLayout) findViewById(com.sellevik.p2psbase.R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "报表中心", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        adapter = new ReportListAdapter(mContext, homeList);
        recycleReport.setAdapter(adapter);

    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_report_list;
    }

}
