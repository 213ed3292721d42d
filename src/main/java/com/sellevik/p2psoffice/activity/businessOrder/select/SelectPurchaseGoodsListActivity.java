/*
 * Shows a paged, searchable list of purchasable products for a client and contract, and returns
 * the chosen product through EventBus. prepareActivity looks up the views, reads the launch
 * bundle, attaches the listeners and then requests page one. Every refresh, search or retry sets
 * pageNum and search_text and calls getData. Its callback drops goods that are already selected,
 * then replaces or appends to loadedGoodsList. Tapping a row, or the toolbar button when
 * selectGoodMap is non-empty, posts SELECT_PURCHASE_GOODS_LIST and finishes. Generic clicks pass
 * through RepeatClickAspect via ClickClosure before reaching the base class handler.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.activity.businessOrder.select.adapter.SelectPurchaseGoodsListAdapter;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2psoffice/activity/businessOrder/select/SelectPurchaseGoodsList")
public class SelectPurchaseGoodsListActivity extends BaseActivity {

    /**
     * Static part for onClick join points. It is set once in the static initializer and reused on
     * every onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private SmartRefreshLayout mSmr_office_purchase_goods;
    private P2PSRecyclerView mPrcl_office_purchase_goods;
    ClearEditText mClet_base_search;
    private P2PSTextView mPtv_crm_search_client;
    private SelectPurchaseGoodsListAdapter mAdapter;
    private String client_id = "";//客户id
    private String order_contract_id = "";//合同id
    private ArrayList<String> select_good_id = new ArrayList<>();//选中的商品id
    /**
     * Current 1-based page sent to the server. Refresh, search and retry reset it to 1, and
     * load-more increments it. Like search_text, it is package-private so SearchClickListener can
     * set it.
     */
    int pageNum = 1;
    String search_text = "";
    /**
     * Replaced by the bundle map in initData and by the tapped row in the item listener. The
     * toolbar button sends whatever it holds.
     */
    Map<String, Object> selectGoodMap = new HashMap<>();//选中的商品
    /**
     * Every row received since the last page-one response.
     */
    private final ArrayList<Map<String, Object>> loadedGoodsList = new ArrayList<>();

    static {
        initJoinPoints();
    }

    // 为 onClick 建立切面连接点，供防重复点击使用
    private static void initJoinPoints() {
        Factory factory = new Factory("SelectPurchaseGoodsListActivity.java", SelectPurchaseGoodsListActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2psoffice.activity.businessOrder.select.SelectPurchaseGoodsListActivity",
                        "android.view.View", "view", "", "void"), 240);
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run first because initData and initEvent use the views it assigns. getData
        // goes last so the request carries client_id and order_contract_id read from the bundle.
        findView();
        initData();
        initEvent();
        getData(null);//请求数据
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mSmr_office_purchase_goods = f(R.id.smr_office_purchase_goods);
        mPrcl_office_purchase_goods = f(R.id.prcl_office_purchase_goods);
        mClet_base_search = f(R.id.clet_base_search);
        mPtv_crm_search_client = f(R.id.ptv_crm_search_client);
        mPtv_crm_search_client.setText("查找");
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle the ids stay empty strings, select_good_id stays empty so no goods are
        // filtered out, and the toolbar is not set up here.
        if (bundle != null) {
            client_id = bundle.getString("client_id", "");
            ArrayList<String> selectGoodIds = bundle.getStringArrayList("select_good_id");
            if (selectGoodIds != null) select_good_id = selectGoodIds;
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("selectGoodMap");
            if (serializableMap != null) selectGoodMap = serializableMap.getMap();
            order_contract_id = bundle.getString("order_contract_id", "");

            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "选择采购产品", getString(R.string.ok), "", mLl_base_top_bg);

        }

        mClet_base_search.setHint("产品编码或名称");
        mTvRightButton.setVisibility(View.GONE);
    }

    private void initEvent() {
        mSmr_office_purchase_goods.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page. Because pageNum is no longer 1, the response
                // is appended.
                pageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout);
            }
        });

        mPrcl_office_purchase_goods.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The empty view's button reloads page one with the current search_text.
                pageNum = 1;
                getData(null);
            }
        });

        // Search button taps go through SearchClickListener, which is throttled by the aspect and
        // applies the same blank check as the keyboard search action.
        mPtv_crm_search_client.setOnClickListener(new SearchClickListener(this));

        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, but true is returned for every action, so
                // each one is treated as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtil.isEmpty((v.getText() + "").trim())) {
                        ToastUtils.normal(R.string.hint_search);
                        return true;
                    }
                    pageNum = 1;
                    search_text = (mClet_base_search.getText() + "").trim();
                    getData(null);
                }
                return true;
            }
        });

        // Unlike the other search paths, this one has no blank check. An empty field is sent as an
        // empty search_text and reloads page one.
        mClet_base_search.setOnClick(new ClearEditText.DrawableClickLister() {
            @Override
            public void onClick() {
                pageNum = 1;
                search_text = (mClet_base_search.getText() + "").trim();
                getData(null);
            }
        });

        mAdapter = new SelectPurchaseGoodsListAdapter(this);
        mPrcl_office_purchase_goods.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object val) {
                // The row's value becomes the selection and is posted immediately. The unchecked
                // cast expects the adapter to pass a Map.
                selectGoodMap = (Map<String, Object>) val;
                EventBusUtil.sendEvent(new Event(EC.OFFICE.SELECT_PURCHASE_GOODS_LIST, selectGoodMap));
                finish();
            }
        });
    }

    /**
     * 请求产品列表
     */
    final void getData(RefreshLayout refreshLayout) {
        // The normal empty view model is set again on each request, replacing any timeout model
        // left by an earlier call.
        mPrcl_office_purchase_goods.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("order_contract_id", order_contract_id);
        // Example: after two load-mores while searching "abc", the body carries page 3 and
        // search_text "abc", passed through BodyUtils.formAesBody.
        map.put("page", pageNum);
        map.put("search_text", search_text);
        baseAPiFactory(createObservable(OfficeRetrofitService.class).order_goodsList(BodyUtils.formAesBody(map)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int code, String msg, String obj) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(obj);
                    ArrayList<Map<String, Object>> goodsList = JsonUtils.getArray(map, "goodsList");
                    //过滤掉已选中的产品
                    ArrayList<Map<String, Object>> temp = new ArrayList<>();
                    // Matches are collected first and removed afterwards, because removing inside
                    // the index loop would skip elements. Example: ids [a, b, c] with a and c
                    // selected leaves [b].
                    for (int i = 0; i < goodsList.size(); i++) {
                        String goods_id = JsonUtils.getMapStr(goodsList.get(i), "goods_id");
                        if (select_good_id.contains(goods_id)) temp.add(goodsList.get(i));
                    }
                    for (int i = 0; i < temp.size(); i++) {
                        goodsList.remove(temp.get(i));
                    }
                    // Page one replaces the accumulated list and later pages append. For example,
                    // a 10-row page arriving after 20 rows gives 30, and the adapter gets a fresh
                    // copy.
                    if (pageNum == 1) loadedGoodsList.clear();
                    loadedGoodsList.addAll(goodsList);
                    mAdapter.bindData(new ArrayList<>(loadedGoodsList), selectGoodMap);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout shows the timeout model in the empty view until the next getData
                // resets it.
                mPrcl_office_purchase_goods.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }
        });
    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // A null or empty selection blocks confirmation with a toast.
        if (selectGoodMap == null || selectGoodMap.size() == 0) {
            ToastUtils.normal("请选择采购产品");
            return;
        }
        EventBusUtil.sendEvent(new Event(EC.OFFICE.SELECT_PURCHASE_GOODS_LIST, selectGoodMap));
        finish();
    }

    /**
     * Called by ClickClosure.run when the aspect invokes the closure. It forwards to the base
     * class click handling.
     */
    static final void onClickAround(SelectPurchaseGoodsListActivity activity, View view, JoinPoint point) {
        activity.superOnClick(view);
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click builds a join point and passes the closure to throttleClick, which is the
            // only route from here to onClickAround.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.throttleClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect leave onClick without a throws clause, through
            // rethrow's unchecked cast.
            throw rethrow(throwable);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_purchase_goods_list;
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onClickAround reach BaseActivity.onClick, which super cannot do from a
     * static context.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }

}
