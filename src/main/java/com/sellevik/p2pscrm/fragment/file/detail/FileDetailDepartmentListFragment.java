/*
 * Lists a client's departments and opens a department detail screen when a row is tapped. The host
 * activity and client id come in through the two-argument constructor. initView, run from
 * prepareFragment, builds the list and its adapter. onLoad later fetches the departments for the
 * client id and binds them to that adapter. getDepartmentList uses mPrcl_list and mListAdapter, so
 * prepareFragment must run before onLoad.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileDetailDepartmentListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FileDetailDepartmentListFragment extends BaseFragment implements ILazyLoadCallBack {

    private P2PSRecyclerView mPrcl_list;
    private View mEmpty_view;
    /**
     * Built in initView with the host activity; each successful load in getDepartmentList replaces
     * its rows.
     */
    FileDetailDepartmentListAdapter mListAdapter;
    private FileDetailActivity mFileDetailActivity;
    protected String mClientId;

    /**
     * With this constructor mFileDetailActivity and mClientId stay null, so the adapter gets a
     * null activity and requests send a null client_id.
     */
    public FileDetailDepartmentListFragment() {

    }

    public FileDetailDepartmentListFragment(FileDetailActivity activity, String clientId) {
        mFileDetailActivity = activity;
        this.mClientId = clientId;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_detail_department_list;
    }

    @Override
    public void prepareFragment() {
        initView();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    private void initView() {
        mPrcl_list = (P2PSRecyclerView) f(R.id.prcl_crm_department_list);
        mEmpty_view = f(R.id.empty_view);
        mListAdapter = new FileDetailDepartmentListAdapter(mFileDetailActivity);
        mPrcl_list.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int postion, Object map) {
                // The row object is cast back to the string-keyed map bound in getDepartmentList.
                // The bundle carries the fragment's client id and that row's department_level_id
                // to the routed screen.
                Map<String, Object> tempmap = (Map<String, Object>) map;
                Bundle bundle = new Bundle();
                bundle.putString("client_id", mClientId);
                bundle.putString("department_level_id", JsonUtils.getMapStr(tempmap, "department_level_id"));
                navigateTo("/p2pscrm/fragment/file/detail/detail/FileDetailHospitalDepartment", bundle);
            }
        });

    }

    @Override
    public void onLoad() {
        getDepartmentList();
    }

    private void getDepartmentList() {
        // The default empty view is attached before each request, and onError does nothing, so no
        // other model replaces it after a failure.
        mPrcl_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String,Object> params = new HashMap<>();
        params.put("client_id",mClientId);
        // The parameters are packed into an AES form body before the departmentList call.
        Observable<String> observable = createObservable(CrmRetrofitService.class).departmentList(BodyUtils.formAesBody(params));

        baseAPiFactory(mFileDetailActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                // Only status 0 rebinds the adapter; any other status keeps the rows already
                // shown.
                if (status == 0) {
                    // Here data is the list payload itself, parsed into one map per department.
                    ArrayList<Map<String, Object>> array = JsonUtils.jsonToList(data);
                    mListAdapter.bindData(array);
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
}
