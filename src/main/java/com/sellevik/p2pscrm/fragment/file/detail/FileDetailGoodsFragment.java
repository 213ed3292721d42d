/*
 * Fetches a client's goods for a given cls and lists them as cards, with a retry button on the
 * empty view. prepareFragment takes the host activity, finds the views and sets up the adapter.
 * onLoad and the retry button both run getData, which posts cls and client_id to
 * relationClientGoods. The typed response is reshaped into one small map per goods item, reordered
 * by StringUtil.stringRepeatSort and bound to the adapter. Timeouts switch the empty view to the
 * host activity's timeout model.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileDetailGoodsAdapter;
import com.sellevik.p2pscrm.fragment.file.detail.model.FileDetailGoodsModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public class FileDetailGoodsFragment extends BaseFragment implements ILazyLoadCallBack {

    private P2PSRecyclerView mPrclList;
    private FileDetailGoodsAdapter mAdapter;
    private FileDetailActivity mFileDetailActivity;
    private View mEmptyView;
    protected String mCls;
    private String mClientId;

    public FileDetailGoodsFragment() {

    }

    /**
     * The cls and client id feed every request; the no-argument constructor leaves both null.
     */
    public FileDetailGoodsFragment(String cls,String clientId) {
        mCls = cls;
        mClientId = clientId;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.recyclerview_card_margin;
    }

    @Override
    public void prepareFragment() {
        // Throws ClassCastException if another activity hosts the fragment. The adapter, the
        // request and the timeout model all use this reference.
        mFileDetailActivity = (FileDetailActivity) getActivity();
        findView();
        configList();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String,Object> map) {

    }

    @Override
    public void onLoad() {//lazyLoad
        getData();
    }


    private void findView() {
        // Both views are looked up under mView in the card layout returned by bindLayoutID.
        mPrclList = (P2PSRecyclerView) f(mView, R.id.prcl_general_card);
        mEmptyView = f(mView, R.id.empty_view);
    }

    private void configList() {
        mAdapter = new FileDetailGoodsAdapter(mFileDetailActivity);
        mPrclList.setAdapter(mAdapter);
        // The empty view's button reruns the whole request through getData.
        mPrclList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, @NonNull Bundle bundle) {
                getData();
            }
        });
    }

    private void getData() {
        // The generic empty model is set again on every call, replacing any timeout view left by
        // an earlier failed attempt.
        mPrclList.setEmptyView(mEmptyView, getEmptyViewModel());
        HashMap<String,Object> params = new HashMap<>();
        params.put("cls",mCls);
        params.put("client_id", mClientId);
        LogUtils.debug("cls=="+mCls);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).relationClientGoods(body);
        ApiFactory.getInstance().setObservable(mFileDetailActivity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                // The raw response is decoded first, and status and message are then read from the
                // decoded JSON.
                jsonStr = JsonUtils.getDecodeString(jsonStr);
                int status = JsonUtils.getJsonStatus(jsonStr);
                String msg = JsonUtils.getJsonMsg(jsonStr);
                if (status == 0) {
                    // The decoded response is mapped with Gson into FileDetailGoodsModel, and the
                    // goods list sits under its data object.
                    FileDetailGoodsModel model = JsonUtils.gsonToBean(jsonStr, FileDetailGoodsModel.class);
                    List<FileDetailGoodsModel.DataBean.ClientGoodsListBean> list = model.getData().getClientGoodsList();
                    ArrayList<Map<String, Object>> items = new ArrayList<>();
                    // Each item becomes a two-entry map keyed by its own id: goods_id 42 gives
                    // {"42": bean, "goods_id": "42"}. Concatenating with "" makes that key and the
                    // goods_id value strings whatever type the getter returns.
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(list.get(i).getGoods_id()+"",list.get(i));
                        map.put("goods_id",list.get(i).getGoods_id()+"");
                        items.add(map);
                    }
                    //自定义排序
                    items = StringUtil.stringRepeatSort(items);
                    // The list bound to the adapter is the one returned by stringRepeatSort, not
                    // the list built in the loop.
                    mAdapter.bindData(items);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeout errors switch to the activity's timeout model; other failures leave
                // the generic empty view in place.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclList.setEmptyView(mEmptyView, mFileDetailActivity.getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
