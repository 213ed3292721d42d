/*
 * Shows a paged list of stores linked to an optional investment_id, with pull-to-refresh and
 * load-more driving the page counter. Refresh sets page to 1 and load-more raises it. Both then
 * call initData, which posts page, cls 1 and the id, and merges the reply into hospitalPages, the
 * list the adapter draws. Page 1 replaces the list while later pages append, and a request error
 * rolls page back so the next load-more asks for the same page. Tapping a store opens the platform
 * detail screen with its third_platform_id and cls "1".
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.platform.adapter.PlatformChainListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/platform/activity/articleChainList")
public class PlatformChainListActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView recycleList;
    private PlatformChainListAdapter adapter;

    /**
     * Starts at 1 and is shared by both listeners and the callback, which reads it when the reply
     * arrives, not when the request was sent.
     */
    int page = 1;
    private SmartRefreshLayout srl_list;
    private ArrayList<Map<String, Object>> hospitalPages = new ArrayList<>();
    private String investmentId;


    @Override
    public int bindLayoutID() {
        return R.layout.activity_platform_chain_list;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData(true);
    }

    /**
     * dia is passed as the third setObservable flag: true only for the first load from
     * prepareActivity, false for refresh and load-more.
     */
    private void initData(boolean dia) {
        HashMap<String, Object> mapBody = new HashMap<>();
        mapBody.put("page", page);
        mapBody.put("cls", 1);
        // Whenever StringUtil.isEmpty reports the id empty, an empty string is sent in its place.
        mapBody.put("investment_id", StringUtil.isEmpty(investmentId) ? "" : investmentId);
        RequestBody requestBody = BodyUtils.formBody(mapBody);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).hospitalPage(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, dia, false, new RxCallback<String>() {
            @Override
            public void onNext(String json) {
                int jsonStatus = JsonUtils.getJsonStatus(json);
                // Both the refresh and load-more indicators are stopped on every reply, whichever
                // gesture started the request.
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                if (jsonStatus == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) map.get("dataPage");
                    // Example: after a refresh, page 1 clears the old rows first; after two
                    // load-mores, the rows of page 3 are appended after those of pages 1 and 2.
                    if (page == 1) {
                        hospitalPages.clear();
                    }
                    hospitalPages.addAll(array);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a failed status for page 1 the list is emptied so rows from an earlier
                    // load do not remain; for later pages the rows stay and page is not rolled
                    // back.
                    if (page == 1) {
                        hospitalPages.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                // Page 1 is never lowered. A failed load-more of page 4 returns page to 3, while a
                // failed refresh keeps page at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    private void initView() {
        investmentId = getIntentData().getString("investment_id");
        setImmersiveStatusBar(this, true);
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(3, 2), "关联门店", "", "", mLlBaseTopBg);

        srl_list = findViewById(R.id.srl_list);
        srl_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData(false);
            }
        });
        srl_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request and is lowered again only if the request errors.
                page++;
                initData(false);
            }
        });
        recycleList = findViewById(R.id.recycle_list);

        adapter = new PlatformChainListAdapter(mContext, hospitalPages);
        adapter.setItemClick(new MyBaseAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                Bundle bundle = new Bundle();
                bundle.putString("third_platform_id", "" + map.get("third_platform_id"));
                bundle.putString("cls", "1");
                navigateTo("/p2pscrm/activity/platform/activity/platformDetail", bundle);
            }
        });
        recycleList.setAdapter(adapter);
    }
}
