/*
 * Shows the client's distributable goods as a selectable list and hands the chosen goods on to the
 * quarter step. prepareFragment fetches the list once with the parent activity's client id and
 * goods ids; an EC.FROM event records where the user came from and fetches it again. Row taps keep
 * mSelectGoodList2 in step with the adapter's selection. The Next button's clicks go through
 * RepeatClickAspect, which then runs onClickAround; that method either asks for a selection or
 * switches the activity to the quarter fragment and broadcasts the picks as JSON.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionFileProductAdapter;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileProductModel;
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
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class DistributionFileProductFragment extends BaseDistributionFileFragment{

    // join point describing onClick, handed to the repeat-click aspect
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    static {
        // Built once when the class loads, so each click only has to create its own join point
        // from this shared static part in onClick.
        Factory factory = new Factory("DistributionFileProductFragment.java", DistributionFileProductFragment.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.distribution.DistributionFileProductFragment", "android.view.View",
                        "view", "", "void"), 170);
    }

    private LinearLayout mLlBaseTopBg;

    private P2PSRecyclerView mPrlDistributionFile;
    private P2PSTextView mPtvDistributionNext;

    private DistributionFileActivity mActivity;

    private DistributionFileProductAdapter mAdapter;
    private View mEmptyView;
    /**
     * Selected goods in tap order. Entries are matched by goods_id, so tapping the same item twice
     * deselects it. The list is cleared on every reload, so stale picks never survive a refresh.
     */
    private ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> mSelectGoodList2 = new ArrayList<>();
    private SmartRefreshLayout mSmrDistributionFile;

    /**
     * Set only by an EC.FROM event. While it stays null, the toolbar back button finishes the
     * activity rather than returning to the file step.
     */
    private String from;//区分顺序问题,防错误处理

    @Override
    public void prepareFragment() {
        // This must run first: findView reads mActivity.mCls and mActivity.mTitle, and
        // getProductList reads the client and goods ids from it. initList must also come before
        // initEvent, because initEvent attaches its listener to mAdapter.
        mActivity = (DistributionFileActivity) getActivity();
        findView();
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

        // Only the Next button is wired here. Its clicks reach onClick and, through the aspect,
        // onClickAround.
        setClickListener(this, mPtvDistributionNext);
        initGeneralToolbar(IconUtils.getTopBgForCls(mActivity.mCls, 3), mActivity.mTitle, "", "", mLlBaseTopBg);
    }

    private void initList() {
        mPrlDistributionFile.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new DistributionFileProductAdapter(mActivity);
        mPrlDistributionFile.setAdapter(mAdapter);
        // With pull-to-refresh and load-more both off, the list changes only when getProductList
        // runs, either at start or after an EC.FROM event.
        mSmrDistributionFile.setEnableLoadMore(false);
        mSmrDistributionFile.setEnableRefresh(false);
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, int position, Object o) {
                // Rows are the reply's generic maps, already toggled by the adapter; the pick is
                // kept as a bean and matched by goods_id.
                Map<String, Object> row = (Map<String, Object>) o;
                String goodsId = JsonUtils.getMapStr(row, "goods_id");
                // Walks backwards so that removing an entry does not shift entries not yet
                // checked. Every entry with this goods_id is dropped, so duplicates cannot build
                // up.
                for (int i = mSelectGoodList2.size() - 1; i >= 0; i--) {
                    if (goodsId.equals(mSelectGoodList2.get(i).getGoods_id())) {
                        mSelectGoodList2.remove(i);
                    }
                }
                // A missing "select" key becomes the string "null", so such a row counts as
                // deselected and is only removed. A selected row is turned into a bean by a Gson
                // round trip.
                if (BaseConstants.SELECT.equals(row.get("select") + "")) {
                    mSelectGoodList2.add(JsonUtils.gsonToBean(JsonUtils.gsonString(row), DistributionFileProductModel.DataBean.GoodsListBean.class));
                }
            }
        });
    }

    private void getProductList() {
        mSelectGoodList2.clear();
        Map<String,Object> map = new HashMap<>();
        map.put("client_id", mActivity.mClientId);
        map.put("goods_id_dot",mActivity.mGoodsIdDot);
        LogUtils.debug("cls=="+mActivity.mCls+" clientId="+mActivity.mClientId+"  goods_id_dot="+mActivity.mGoodsIdDot);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory
                .getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .distributionGoodsList(body);

        baseAPiFactory(mActivity,observable,true,false,new IHttpCallback(){

            @Override
            public void onNext(int stateCode, String msg, String entry) {
                // When the state code is not 0, the adapter is not rebound. It keeps its earlier
                // rows while the selection stays empty.
                if(stateCode==0){
                    DistributionFileProductModel model = JsonUtils.gsonToBean(entry,DistributionFileProductModel.class);
                    Map<String,Object> objectMap = JsonUtils.jsonToMap(entry);
                    ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> datas = (ArrayList)objectMap.get("goodsList");
                    mAdapter.bindData(datas);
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
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String,Object> map) {

    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Any EC.FROM event stores its data as text and reloads the list. The reload also clears
        // the current picks.
        if(event.getCode()==EC.FROM){
            from=event.getData()+"";
            getProductList();
        }
    }

    /**
     * Calls the base onClick first, then handles the Next button. With no picks it shows a toast
     * and stays on this page. Otherwise it switches fragments and then sends EC.REFRESH, which
     * DistributionFileQuarterActivity handles by rebuilding its goods ids from this JSON.
     */
    static void onClickAround(DistributionFileProductFragment fragment, View v, JoinPoint point) {
        fragment.superOnClick(v);
        if(v==fragment.mPtvDistributionNext){
            ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> selectGoodList = fragment.mSelectGoodList2;
            if(selectGoodList==null||selectGoodList.size()==0){
                ToastUtils.normal(R.string.please_select_product);
            }else{
                fragment.mActivity.showFragment(DistributionFileActivity.quarterIndex);
                EventBusUtil.sendEvent(new Event<>(EC.REFRESH, JsonUtils.gsonString(fragment.mSelectGoodList2)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Every click builds its own join point with this fragment as both this and target and
            // the view as the argument. The closure's state array carries the fragment, view and
            // join point to onClickAround in that order.
            JoinPoint point = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            // the aspect throttles repeated clicks before running onClickAround
            aspect.throttleClick(new DistributionFileProductFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any Throwable from the aspect through unchanged, checked exceptions included,
            // without wrapping it.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onToolbarLeftClickListener(View view) {
        super.onToolbarLeftClickListener(view);
        // The literal must match the data string sent with EC.FROM. Any other value, including
        // null, closes the activity.
        if("DistributionFileFragment".equals(from)){
            mActivity.showFragment(mActivity.fileIndex);
        }else{
            mActivity.finish();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_file_product;
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Uses an unchecked cast to a generic throwable type, so the compiler accepts throwing a
     * checked exception without declaring it. It never returns; the RuntimeException return type
     * lets callers write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exists because the static onClickAround cannot call super.onClick on the fragment directly.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

}
