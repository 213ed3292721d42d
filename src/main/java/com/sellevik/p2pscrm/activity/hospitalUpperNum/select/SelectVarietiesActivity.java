/*
 * Variety picker that loads the goods list for the intent's client id in one request, with no
 * paging, and shows it in a list whose adapter tracks the selection. The toolbar's right button,
 * labelled confirm, posts the adapter's selection map as SELECT_VARIETIES and closes the screen.
 * The empty view's button reruns the same load.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.hospitalUpperNum.select.adapter.SelectVarietiesAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 选择品种
 */
@Route(path = "/p2pscrm/activity/hospitalUpperNum/select/SelectVarieties")
public class SelectVarietiesActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_crm_select_varieties;
    private SmartRefreshLayout mSmr_crm_select_varieties;
    private View mEmpty_view;
    private SelectVarietiesAdapter mAdapter;
    /**
     * Defaults to empty and is sent as the only request parameter.
     */
    private String client_id = "";
    private String mTitle;


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        // initData starts the request before initEvent creates mAdapter; the response callback
        // reads mAdapter, which is set right after initData returns.
        initData();
        initEvent();
    }

    private void findView() {
        mEmpty_view = f(R.id.empty_view);
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrcl_crm_select_varieties = (P2PSRecyclerView) f(R.id.prcl_crm_select_varieties);
        mSmr_crm_select_varieties = (SmartRefreshLayout) f(R.id.smr_crm_select_varieties);
    }


    private void initData() {
        Bundle intentData = getIntentData();
        if (null != intentData) {
            mTitle = intentData.getString("title", "");
            client_id = intentData.getString("client_id", "");
        }
        // The right toolbar slot shows the confirm text, whose click is handled by
        // onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), mTitle, getString(R.string.confirm), "", mLl_base_top_bg);
        getDataList();
    }


    private void initEvent() {
        mAdapter = new SelectVarietiesAdapter(this);
        mPrcl_crm_select_varieties.setAdapter(mAdapter);

        mPrcl_crm_select_varieties.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getDataList();
            }
        });
    }

    private void getDataList() {
        // Resets the empty view so a timeout view from an earlier attempt is replaced.
        mPrcl_crm_select_varieties.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", client_id);
        RequestBody requestBody = BodyUtils.formAesBody(params);
        baseAPiFactory(createObservable(CrmRetrofitService.class).hospital_measure_chooseGoodsList(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String message, String data) {
                // On a non-zero code, the adapter keeps whatever it held before.
                if (code == 0) {
                    ArrayList<Map<String, Object>> goodsList = JsonUtils.jsonToList(data);
                    // Binds the whole returned list at once, since there is no page counter here.
                    mAdapter.bindData(goodsList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the two timeout types switch to the timeout view; other errors leave the
                // screen unchanged.
                if ((e instanceof TimeoutException) || e instanceof SocketTimeoutException) {
                    mPrcl_crm_select_varieties.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The map is posted exactly as the adapter returns it, then the screen finishes.
        Map selectMap = mAdapter.getSelectMap();
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_VARIETIES, selectMap));
        finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_varieties;
    }
}
