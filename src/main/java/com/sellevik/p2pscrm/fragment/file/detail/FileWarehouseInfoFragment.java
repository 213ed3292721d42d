/*
 * Shows a client's warehouse records as a list, loading them from the housePage endpoint with the
 * client id given at construction. prepareFragment caches the host FileDetailActivity and wires
 * the recycler view and adapter, and getData (run from onLoad or the empty view's button) needs
 * those views in place. Each request first resets the list's empty view to the no-data
 * placeholder. A timeout switches it to the timeout placeholder.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileWarehouseInfoAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 描述 ： 档案仓库信息
 */
public class FileWarehouseInfoFragment extends BaseFragment implements ILazyLoadCallBack {

    private FileDetailActivity mFileDetailActivity;
    private View mEmpty_view;
    private P2PSRecyclerView mPrclCrmFileWarehouseInfo;
    private FileWarehouseInfoAdapter mAdapter;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, and it
     * is then sent as-is as client_id.
     */
    private String mClientId;

    public FileWarehouseInfoFragment() {

    }

    public FileWarehouseInfoFragment(String clientId) {
        mClientId = clientId;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_warehouse_info;
    }

    @Override
    public void refreshFragment() {
    }

    @Override
    public void refreshFragment(Map<String, Object> map) {
    }

    @Override
    public void onLoad() {
        getData();
    }

    @Override
    public void prepareFragment() {
        // Casting requires the host to be a FileDetailActivity, otherwise this throws
        // ClassCastException.
        mFileDetailActivity = (FileDetailActivity) getActivity();
        initView();
    }

    private void initView() {
        mPrclCrmFileWarehouseInfo = (P2PSRecyclerView) f(R.id.prcl_crm_file_warehouse_info);
        mEmpty_view = f(R.id.empty_view);
        mAdapter = new FileWarehouseInfoAdapter(mFileDetailActivity);
        mPrclCrmFileWarehouseInfo.setAdapter(mAdapter);
        // The empty view's button re-runs the same request, so a user can retry after no data or a
        // timeout.
        mPrclCrmFileWarehouseInfo.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                getData();
            }
        });
    }

    private void getData() {
        // The empty view is reset to the no-data placeholder before every request, which undoes
        // any timeout placeholder left by an earlier attempt.
        mPrclCrmFileWarehouseInfo.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_default_no_schedule, R.string.warehouse_info_nodata, 0));
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", mClientId);

        Observable<String> observable = createObservable(CrmRetrofitService.class).housePage(BodyUtils.formAesBody(map));
        baseAPiFactory(mFileDetailActivity, observable, true, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Only code 0 replaces the adapter's rows; any other code shows the server message
                // and leaves the previous rows on screen.
                if (code == 0) {
                    ArrayList<Map<String, Object>> mapArrayList = JsonUtils.jsonToList(data);
                    mAdapter.bindData(mapArrayList);
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                // A timeout only swaps the placeholder; the adapter keeps whatever rows it already
                // had.
                mPrclCrmFileWarehouseInfo.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
