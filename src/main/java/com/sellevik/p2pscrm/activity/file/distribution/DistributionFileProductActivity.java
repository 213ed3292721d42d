/*
 * Lets the user pick goods for a client, then opens the quarter screen carrying those picks.
 * prepareActivity reads the client id, title, class and a comma-joined goods id string from the
 * intent, then loads goods through distributionGoodsList. Tapping a row toggles its entry in
 * selectGoods, keyed by goods id. The next button passes through RepeatClickAspect, checks that
 * something is picked, and navigates to the quarter route with the picks as JSON. An EC.FROM
 * event, such as the one the distribution fragment's continue button posts, reloads the list.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionFileProductAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

@Route(path = "/p2pscrm/activity/file/distribution/distributionfileproduct")
public class DistributionFileProductActivity extends BaseActivity {
    private View mEmptyView;
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mPrlDistributionFile;
    private SmartRefreshLayout mSmrDistributionFile;
    private P2PSTextView mPtvDistributionNext;
    /**
     * The fields from mCls to client_name are filled from the intent in initData. handleClick
     * passes all except mGoodsIdDot on to the quarter screen.
     */
    private String mCls;
    private String mClientId;
    private String mTitle;
    private String mGoodsIdDot;
    private String client_address;
    private String client_name;

    private DistributionFileProductAdapter mAdapter;

    /**
     * Maps a goods id, as a string, to the row map that was tapped; it holds the current
     * selection.
     */
    private Map<String, Object> selectGoods = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_file_product;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initList();
        initEvent();
        getProductList();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mPrlDistributionFile = f(R.id.prl_crm_distribution_file);
        mPtvDistributionNext = f(R.id.ptv_crm_distribution_next);
        mEmptyView = f(R.id.empty_view);
        mSmrDistributionFile = f(R.id.smr_crm_distribution_file);
        // Registers this activity as the next button's listener, so taps reach the onClick below.
        setClickListener(this, mPtvDistributionNext);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (null != bundle) {
            mCls = bundle.getString("class");
            mClientId = bundle.getString("client_id");
            mTitle = bundle.getString("title");
            client_address = bundle.getString("client_address");
            client_name = bundle.getString("client_name");
            // Bundle.getString with a default gives "" when the extra is absent or null, so the
            // request never sends a null goods_id_dot from this path.
            mGoodsIdDot = bundle.getString("goods_id_dot", "");
            // The toolbar is set up only when intent data exists; without a bundle the header
            // stays unconfigured.
            initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, "", "", mLlBaseTopBg);
        }
    }

    private void initList() {
        mPrlDistributionFile.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new DistributionFileProductAdapter(this);
        mPrlDistributionFile.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are both off, so the list changes only when getProductList
        // runs, at start or on an EC.FROM event.
        mSmrDistributionFile.setEnableLoadMore(false);
        mSmrDistributionFile.setEnableRefresh(false);

    }

    private void initEvent() {
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                // Assumes each row object is a Map; any other type throws ClassCastException here.
                Map<String, Object> map = (Map<String, Object>) obj;
                // String concatenation makes the key text, so a row without goods_id gets the key
                // "null". Tapping the row for goods "12" adds key "12", and tapping it again
                // removes it.
                String key = "" + map.get("goods_id");
                if (selectGoods.containsKey(key)) {
                    // Scans every key and removes the matching one through the iterator. Because
                    // map keys are unique, at most one entry is removed.
                    Iterator<String> iterator = selectGoods.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key2 = iterator.next();
                        if (key.equals(key2)) {
                            iterator.remove();
                        }
                    }
                } else {
                    selectGoods.put(key, map);
                }
            }
        });
    }

    /**
     * Posts client_id and goods_id_dot through BodyUtils.formAesBody. On index 0 it binds the
     * response's goodsList array to the adapter; on index 1 it shows the message as a toast.
     */
    private void getProductList() {
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        map.put("goods_id_dot", mGoodsIdDot);
        LogUtils.debug("cls==" + mCls + " clientId=" + mClientId + "  goods_id_dot=" + mGoodsIdDot);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .distributionGoodsList(body);

        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int index, String msg, String data) {
                if (index == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // The raw list is handed to the adapter unchanged; each element is the map
                    // that onItemClick later receives as obj.
                    ArrayList list = (ArrayList) map.get("goodsList");
                    mAdapter.bindData(list);
                }
                if (index == 1) {
                    ToastUtils.normal(msg);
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

    @Override
    protected void receiveEvent(Event info) {
        super.receiveEvent(info);
        // Only EC.FROM events reload the list. The event data is stored as text, so null data
        // becomes "null".
        if (info.getCode() == EC.FROM) {
            from = info.getData() + "";
            getProductList();
        }
    }

    private String from;

    @Override
    protected void onToolbarLeftClickListener(View v) {
        super.onToolbarLeftClickListener(v);

    }

    /**
     * Runs once RepeatClickAspect lets the click through. The base onClick always runs first, and
     * only the next button does more.
     */
    void handleClick(View v, JoinPoint point) {
        super.onClick(v);
        if (v == mPtvDistributionNext) {
            // An empty selection stops here with a toast, so the quarter screen is only opened
            // with at least one goods entry.
            if (null == selectGoods || selectGoods.size() == 0) {
                ToastUtils.normal(R.string.please_select_product);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("class", mCls);
            bundle.putString("client_id", mClientId);
            bundle.putString("title", mTitle);
            bundle.putString("client_address", client_address);
            bundle.putString("client_name", client_name);
            bundle.putInt("distrbutionMethod", 22);
            // The selection is sent as a JSON object keyed by goods id, with each value being the
            // row map.
            bundle.putString("selectGoods", JsonUtils.gsonString(selectGoods));
            navigateTo("/p2pscrm/activity/file/distribution/distributionfilequarter", bundle);
        }
    }

    /**
     * Built once by the static initializer and reused for every onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DistributionFileProductActivity.java", DistributionFileProductActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.distribution.DistributionFileProductActivity",
                        "android.view.View", "view", "", "void"), 193);
    }

    // Routes the click through RepeatClickAspect, which throttles repeated taps
    @Override
    public void onClick(View v) {
        try {
            // Each tap gets a fresh join point and closure carrying this activity and the tapped
            // view. Whether and when handleClick runs is decided inside throttleClick.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            DistributionFileProductClickClosure closure = new DistributionFileProductClickClosure(new Object[]{this, v, joinPoint});
            aspect.throttleClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
