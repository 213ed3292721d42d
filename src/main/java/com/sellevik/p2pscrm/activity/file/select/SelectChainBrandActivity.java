/*
 * Lets the user search chain brands and pick one to send back. prepareActivity binds views, reads
 * the intent extras, builds the adapter and wires listeners; the query text from the extras is
 * searched at once, and later searches come from the throttled search button. searchClient posts
 * the keyword to the brand list API and marks as selected the entry whose id equals the
 * chain_brand_id passed in. Tapping a row records it and writes its id to shared preferences, and
 * the toolbar's right button posts the chosen brand on the event bus and closes the screen.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.model.ChainBrandModel;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.SelectChainBrandAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 选择连锁品牌搜索界面
 */
@Route(path = "/p2pscrm/activity/file/select/selectchainbrand")
public class SelectChainBrandActivity extends BaseActivity {
    /**
     * Left package-private because the search button listener, SelectChainBrandActivity$2, reads
     * it directly.
     */
    ClearEditText mEtBaseSearch;
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mRclSelectClient;
    private P2PSTextView mPtvSearchClient;
    private View mEmptyView;
    private String mCls;
    private String chain_brand_id;
    private SelectChainBrandAdapter mAdapter;
    /**
     * Chosen brand; null means nothing is chosen, and the toolbar confirm then shows a toast
     * instead of posting. Set by a tapped row or by the preselected match in a search response.
     */
    private ChainBrandModel.DataBean.BrandListBean mBrandListBean=null;


    @Override
    public int bindLayoutID() {
        return R.layout.activity_new_client2;
    }

    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this,true);

        // initData writes into the search field that findView binds, and initEvent registers on
        // the adapter that initList creates, so these calls must keep this order.
        findView();

        initData();

        initList();

        initEvent();

    }

    private void findView() {

        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEtBaseSearch = (ClearEditText) f(R.id.clet_base_search);
        mRclSelectClient = (P2PSRecyclerView) f(R.id.rcl_crm_new_client);
        mPtvSearchClient = (P2PSTextView) f(R.id.ptv_crm_search_client);
        mEmptyView = f(R.id.empty_view);

    }

    private void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {

            String data = bundle.getString("data");
            // mCls only picks the toolbar background through IconUtils.getTopBgForCls and is
            // logged; searchClient never sends it.
            mCls = bundle.getString("class");

            String title = bundle.getString("title");
            // Id of the brand chosen earlier; every search response marks the entry whose id, as a
            // string, equals it.
            chain_brand_id=bundle.getString("chain_brand_id");

            if (mEtBaseSearch != null) {
                mEtBaseSearch.setText(data);
            }

            initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(
                    mCls), 2), title, getString(R.string.ok), getString(R.string.empty), mLlBaseTopBg);

            // The initial data extra is searched right away, even when it is empty, unlike the
            // search button, which refuses empty input.
            searchClient(data);

        }
    }

    private void initEvent() {

        mEtBaseSearch.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean hasFoucs, CharSequence s) {

            }
        });

        // The click goes through SelectChainBrandActivity$2, whose onClick is throttled by
        // RepeatClickAspect before it checks the keyword and calls searchClient.
        mPtvSearchClient.setOnClickListener(new SelectChainBrandActivity$2(this));

        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The cast expects the adapter to pass a BrandListBean; a null item stores an
                // empty id string in preferences.
                mBrandListBean =(ChainBrandModel.DataBean.BrandListBean)data;
                String mchain_brand_id="";
                if (mBrandListBean!=null){
                    mchain_brand_id=""+mBrandListBean.getChain_brand_id();
                }
                // The tapped brand's id is saved to shared preferences, and mBrandListBean becomes
                // what the toolbar confirm sends.
                SharePreUtil.putString("chain_brand_id",SelectChainBrandActivity.this,"chain_brand_id",mchain_brand_id);
            }
        });

    }

    private void initList() {

        mAdapter = new SelectChainBrandAdapter(this);
        mRclSelectClient.setAdapter(mAdapter);

        mRclSelectClient.setEmptyView(mEmptyView, getEmptyViewModel());
    }

    /**
     * 搜索客户
     */
    final void searchClient(final String searchstr) {

        LogUtils.debug("cls=="+mCls);

        HashMap<String, Object> map = new HashMap<>();

        // Only the keyword goes into the body that BodyUtils.formAesBody builds; no page or class
        // parameter is sent.
        map.put("search_text", StringUtil.checkVal(searchstr));//搜索

        RequestBody body = BodyUtils.formAesBody(map);

        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).brandList(body);

        // The API is created with TYPE_STRING, so the response arrives as a String. Status 0 fills
        // the list and status 1 clears it and toasts the message; other statuses and errors leave
        // the list unchanged.
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String o) {

                String json = JsonUtils.getDecodeString(o);
                int status = JsonUtils.getJsonStatus(json);
                String msg = JsonUtils.getJsonMsg(json);

                if (status == 0) {

                    ChainBrandModel chainBrandModel = JsonUtils.gsonToBean(json, ChainBrandModel.class);


                    //遍历数据模型中有没有选中的
                    for (int i = 0; i < chainBrandModel.getData().getBrandList().size(); i++) {

                        //先全部重置false
                        chainBrandModel.getData().getBrandList().get(i).setSelect(false);

                        //给匹配到的设为true
                        if (chain_brand_id.equals("" + chainBrandModel.getData().getBrandList().get(i).getChain_brand_id())) {

                            chainBrandModel.getData().getBrandList().get(i).setSelect(true);

                            mBrandListBean=chainBrandModel.getData().getBrandList().get(i);

                        }


                    }

                    mAdapter.bindData(chainBrandModel);
                }

                if (status == 1) {

                    mAdapter.bindData(null);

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
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        // Null here means neither a row tap nor a preselected match in a search response has set a
        // brand.
        if (mBrandListBean== null) {
            ToastUtils.normal(getString(R.string.please_choose_chain_brand_first));
            return;
        }
        // The chosen bean is posted on the event bus under EC.CRM.CHAIN_BRAND before the activity
        // closes.
        Event event = new Event(EC.CRM.CHAIN_BRAND, mBrandListBean);
        EventBusUtil.sendEvent(event);
        finish();
    }
}
