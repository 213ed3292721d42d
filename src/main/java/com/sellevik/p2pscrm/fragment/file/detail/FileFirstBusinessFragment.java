/*
 * Lists a client's qualification records, with a retry button on the empty view. prepareFragment
 * takes the host activity and builds the list, the adapter and the retry hook. onLoad and the
 * retry button both call getData, which posts client_id to qualificationPage and binds the array
 * found under the response data's list key. The IHttpCallback2 callback handles timeouts on their
 * own path, which swaps the empty view to a timeout model.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileFirstBusinessAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FileFirstBusinessFragment extends BaseFragment implements ILazyLoadCallBack {


    private String mClientId;
    private P2PSRecyclerView mPrcl_crm_file_first_business;
    private View mEmpty_view;
    private FileFirstBusinessAdapter mAdapter;
    private FileDetailActivity mFileDetailActivity;

    public FileFirstBusinessFragment() {
    }

    /**
     * Stores the client id sent with every request; the no-argument constructor leaves it null.
     */
    public FileFirstBusinessFragment(String clientId) {
        mClientId = clientId;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_first_business;
    }

    @Override
    public void prepareFragment() {
        // Throws ClassCastException if another activity hosts the fragment. The adapter and the
        // request both use this reference.
        mFileDetailActivity = (FileDetailActivity) getActivity();
        initView();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String,Object> map) {

    }

    private void initView() {
        // Unlike the doctor and goods fragments, the views here are found with f(id), without
        // passing mView.
        mPrcl_crm_file_first_business = (P2PSRecyclerView) f(R.id.prcl_crm_file_first_business);
        mEmpty_view = f(R.id.empty_view);
        mAdapter = new FileFirstBusinessAdapter(mFileDetailActivity);
        mPrcl_crm_file_first_business.setAdapter(mAdapter);
        // The empty view's retry button reruns getData.
        mPrcl_crm_file_first_business.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, @NonNull Bundle bundle) {
                getData();
            }
        });
    }

    @Override
    public void onLoad() {
        getData();
    }

    private void getData() {
        // Uses the no-schedule image, the first_business_nodata text and 0 as the third argument.
        // It is set again on every call, so a retry replaces an earlier timeout view.
        mPrcl_crm_file_first_business.setEmptyView(mEmpty_view, getOtherViewModel(R.drawable.img_default_no_schedule, R.string.first_business_nodata, 0));
        HashMap<String,Object> params = new HashMap<>();
        params.put("client_id", mClientId);
        Observable<String> observable = createObservable(CrmRetrofitService.class).qualificationPage(BodyUtils.formAesBody(params));

        // IHttpCallback2 delivers status, msg and data already split and adds onTimeOut, so no
        // instanceof check on the throwable is needed here.
        baseAPiFactory(mFileDetailActivity, observable, true,false, new IHttpCallback2() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    // Here data is an object whose list key holds the records, unlike the
                    // department list, where data is the array itself.
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "list");
                    mAdapter.bindData(array);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                // Uses the fragment's own getTimeOutViewModel, not the activity's as the doctor
                // and goods fragments do.
                mPrcl_crm_file_first_business.setEmptyView(mEmpty_view, getTimeOutViewModel());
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
