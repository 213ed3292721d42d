/*
 * Lets the user pick intended goods from a server-loaded list and hands the choice back to the
 * screen that opened it. prepareActivity finds the views, reads the title and any earlier
 * selection from the intent, sets up listeners, then sends the first request. Each successful load
 * binds the returned goodsList together with the shared selectGoods map, so the adapter can mark
 * what is already chosen, and adapter clicks replace that map. The toolbar's save button posts
 * selectGoods on the event bus under SELECT_SERVICE_GOODS and closes the screen.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.serviceAllow.select.adapter.SelectServiceGoodsAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/serviceAllow/select/SelectServiceGoods")
public class SelectServiceGoodsActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;

    private SmartRefreshLayout mSmr_crm_service_good;           // 刷新布局
    private P2PSRecyclerView mPrcl_crm_service_goods;           // 数据列表
    private View mEmpty_view;                                   // 空白页面

    /**
     * Page counter: load-more raises it by one, while pull-to-refresh and the empty-view button
     * reset it to 1.
     */
    private int pageNum = 1;

    /**
     * Starts as an empty map, so saving with no intent data and no click still posts a non-null
     * selection.
     */
    private Map<String, Object> selectGoods = new LinkedTreeMap<>();

    //适配器
    private SelectServiceGoodsAdapter mGoodsAdapter;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_service_goods;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        // The first load passes null because there is no refresh gesture to finish.
        getGoodsList(null);
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmr_crm_service_good = (SmartRefreshLayout) f(R.id.smr_crm_service_good);
        mPrcl_crm_service_goods = (P2PSRecyclerView) f(R.id.prcl_crm_service_goods);
        mEmpty_view = f(R.id.empty_view);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        String title = "意向品种";
        if (bundle != null) {
            title = bundle.getString("title", "意向品种");
            // An earlier selection arrives wrapped in a SerializableMap; when the key is absent,
            // the empty default map stays.
            SerializableMap serializable = (SerializableMap) bundle.getSerializable("select_goods");
            if (serializable != null)
                selectGoods = serializable.getMap();
        }

        // The right-hand toolbar text is the save label, and tapping it runs
        // onToolbarRightClickListener below.
        initGeneralToolbar(IconUtils.getTopBgForCls(9, 2), title, getString(R.string.save), "", mLl_base_top_bg);
    }

    private void initEvent() {
        // The adapter must exist before any response arrives because onNext binds into it, which
        // is why prepareActivity calls initEvent before getGoodsList.
        mGoodsAdapter = new SelectServiceGoodsAdapter(this);
        mPrcl_crm_service_goods.setAdapter(mGoodsAdapter);

        mSmr_crm_service_good.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getGoodsList(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getGoodsList(refreshLayout);
            }
        });

        // Retrying from the empty or timeout page restarts at page 1 and passes no refresh layout.
        mPrcl_crm_service_goods.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getGoodsList(null);
            }
        });

        mGoodsAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // Replaces the whole selection with the map the adapter passes, so what gets saved
                // is exactly the adapter's last reported value.
                selectGoods = (Map<String, Object>) data;
            }
        });

    }

    private void getGoodsList(RefreshLayout refreshLayout) {

        // Resets the placeholder to the normal empty model before each request, so an earlier
        // timeout view does not stay after a retry.
        mPrcl_crm_service_goods.setEmptyView(mEmpty_view, getEmptyViewModel());

        HashMap<String, Object> params = new HashMap<>();

        IHttpCallback2 iHttpCallback = new IHttpCallback2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int code, String message, String data) {
                // Only code 0 binds data; other codes and errors leave the list unchanged.
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> goodsList = JsonUtils.getArray(map, "goodsList");
                    mGoodsAdapter.bindData(goodsList, selectGoods);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                // Switches the placeholder to the timeout model, whose button leads back to
                // getGoodsList through the listener set in initEvent.
                mPrcl_crm_service_goods.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        };

        // The params map is AES-encoded into the form body, and refreshLayout is passed along with
        // the request.
        baseAPiFactory(createObservable(BaseRetrofitService.class).getGoodsList(BodyUtils.formAesBody(params)),
                refreshLayout, false, iHttpCallback);
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // Listeners receive the current selectGoods, which is still the map passed in if the user
        // clicked nothing.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_SERVICE_GOODS, selectGoods));

        finish();
    }
}
