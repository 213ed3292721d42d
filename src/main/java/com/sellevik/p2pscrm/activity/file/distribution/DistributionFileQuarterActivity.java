/*
 * Lists the quarters, the records a distribution file can be filed under, for a client's selected
 * goods. A tap on an unlocked quarter opens the single or the batch distribution file page.
 * initData reads the client, title, selected-goods JSON and distribution method from the intent,
 * then joins the goods ids into goods_id_dot for an encrypted form request. Rows are sorted by the
 * pinyin of realname before binding. EC.FINISH closes the screen, and EC.REFRESH replaces
 * goods_id_dot with the ids broadcast by DistributionFileProductFragment and reloads.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionFileQuarterAdapter;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileProductModel;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileQuarterModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/file/distribution/distributionfilequarter")
public class DistributionFileQuarterActivity extends BaseActivity{

    private String mClientId;
    private String mCls;
    private String mTitle;
    private String client_address;
    private String client_name;
    private Map<String,Object> selectGoodMap = new HashMap<>();
    private String mGoodsIdDot;
    private String mSelectGoods;
    /**
     * Values of distrbutionMethod. They pick the navigation target in initEvent.
     */
    public static final int SINLE = 22;
    public static final int BATCH = 23;
    /**
     * The SINLE default only holds when the intent has no bundle. Otherwise initData replaces it.
     */
    private int distrbutionMethod = SINLE;

    private LinearLayout mLlBaseTopBg;
    private View mEmptyView;
    private ClearEditText mCletBaseSearch;

    private P2PSRecyclerView mPrlDistributionFile;
    private DistributionFileQuarterAdapter mAdapter;
    private DistributionFileActivity mctivity;
    private ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> mSelectGoodList2 = new ArrayList<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        initList();
        getQuarterList();
        initEvent();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mPrlDistributionFile = f(R.id.prl_crm_distribution_file);
        mCletBaseSearch = f(R.id.clet_base_search);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if(bundle!=null){
            mCls = bundle.getString("class");
            mClientId = bundle.getString("client_id");
            mTitle = bundle.getString("title");
            client_address = bundle.getString("client_address");
            client_name = bundle.getString("client_name");
            mSelectGoods = bundle.getString("selectGoods");
            // Bundle.getInt returns 0 when the key is missing. That matches neither SINLE nor
            // BATCH, so taps on unlocked rows then open nothing.
            distrbutionMethod = bundle.getInt("distrbutionMethod");
            selectGoodMap = JsonUtils.jsonToMap(mSelectGoods);
            // The keys of the selected-goods map are joined with commas as goods ids. For example,
            // keys "12" and "15" give "12,15", in the map's own iteration order.
            for (String key :selectGoodMap.keySet()){
                if(!StringUtil.isEmpty(mGoodsIdDot)){
                    mGoodsIdDot = mGoodsIdDot+","+key;
                }else{
                    mGoodsIdDot = key;
                }
            }
            // The toolbar is set up only when a bundle exists, and its background comes from mCls.
            initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 3), mTitle, "", "", mLlBaseTopBg);
        }
    }

    private void initList() {
        mPrlDistributionFile.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new DistributionFileQuarterAdapter(this);
        mPrlDistributionFile.setAdapter(mAdapter);
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, int position, Object o) {
                DistributionFileQuarterModel.DataBean.QuarterListBean data = (DistributionFileQuarterModel.DataBean.QuarterListBean) o;
                // A locked row shows the server's lock_text and stops there, without navigating.
                if(data.getIs_lock()==1){//is_lock 是否锁定，如果锁定了，点击某列，弹窗提示：$lock_text 的返回值
                    ToastUtils.normal(data.getLock_text());
                    return;
                }
                Bundle b = new Bundle();
                b.putString("class", mCls);
                b.putString("client_id", mClientId);
                b.putString("title", mTitle);
                // Passes the selection string from the intent. EC.REFRESH does not change
                // mSelectGoods, so later taps still send the original selection.
                b.putString("selectGoods",mSelectGoods);
                b.putString("quarterListBean",JsonUtils.gsonString(data));
                // Only single distribution passes the client's address and name. Batch sends just
                // the common keys.
                if(distrbutionMethod==SINLE){
                    b.putString("client_address",client_address);
                    b.putString("client_name",client_name);
                    navigateTo("/p2pscrm/activity/file/distribution/distributionfile", b);
                }
                if(distrbutionMethod==BATCH){
                    navigateTo("/p2pscrm/activity/file/distribution/distributionbatchfile", b);
                }
            }
        });
    }

    private void getQuarterList() {
        Map<String,Object> map = new HashMap<>();
        map.put("client_id", mClientId);
        map.put("goods_id_dot", mGoodsIdDot);
        LogUtils.debug("cls=="+mCls+" clientId="+mClientId+"  goods_id_dot="+mGoodsIdDot);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory
                .getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .distributionQuarterList(body);
        baseAPiFactory(observable,true,false,new IHttpCallback(){

            @Override
            public void onNext(int stateCode, String msg, String entry) {
                if(stateCode==0){
                    DistributionFileQuarterModel fileQuarterModel = JsonUtils.gsonToBean(entry,DistributionFileQuarterModel.class);
                    List<DistributionFileQuarterModel.DataBean.QuarterListBean> list = fileQuarterModel.getData().getQuarterList();
                    // Each row's realname is converted to pinyin and stored on the row, because
                    // the sort below compares on that field.
                    for(int i=0; i<list.size(); i++){
                        String realName_pinyin = PinYin.getPinYin(list.get(i).getRealname());
                        list.get(i).setRealname_pinyin(realName_pinyin);
                    }
                    // 根据a-z进行排序
                    Collections.sort(list, new Comparator<DistributionFileQuarterModel.DataBean.QuarterListBean>() {
                        @Override
                        public int compare(DistributionFileQuarterModel.DataBean.QuarterListBean o1, DistributionFileQuarterModel.DataBean.QuarterListBean o2) {
                            // Uses plain String.compareTo, which is case-sensitive, so "li" sorts
                            // before "wang".
                            return o1.getRealname_pinyin().compareTo(o2.getRealname_pinyin());
                        }
                    });
                    mAdapter.bindData(list);
                }else if(stateCode==1){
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
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // FINISH and REFRESH are checked separately, so a REFRESH event is handled even after
        // finish() has been called.
        if(event.getCode()==EC.FINISH){
            finish();
        }
        if(event.getCode()==EC.REFRESH){
            // Rebuilds the selection from the JSON array sent by the product page under 1048576,
            // then reloads quarters for these goods; an event without goods keeps the goods_id_dot
            // it had.
            mSelectGoodList2.clear();
            for (JsonElement element :JsonUtils.getJsonArray(event.getData()+"")) {
                DistributionFileProductModel.DataBean.GoodsListBean data = JsonUtils.gsonToBean(JsonUtils.gsonString(element), DistributionFileProductModel.DataBean.GoodsListBean.class);
                // The first element replaces the old ids and each later one is appended. For
                // example, goods 3 then 7 give "3,7". An empty array never enters the loop, so the
                // old goods_id_dot is kept.
                mGoodsIdDot = mSelectGoodList2.isEmpty() ? data.getGoods_id() : mGoodsIdDot+","+data.getGoods_id();
                mSelectGoodList2.add(data);
            }
            getQuarterList();
        }
    }

    @Override
    protected void onToolbarLeftClickListener(View view) {
        super.onToolbarLeftClickListener(view);
        // Back on the toolbar behaves just like the system back key.
        onBackPressed();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_file_quarter;
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

}
