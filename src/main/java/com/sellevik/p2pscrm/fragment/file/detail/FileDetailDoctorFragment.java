/*
 * Loads the doctors linked to a client and lists them, with a retry button on the empty view.
 * prepareFragment takes the host activity, finds the views and wires the adapter. onLoad and the
 * retry button both call getData, which posts client_id and cls to relationDoctor and binds the
 * returned list. The timeout view model comes from the host activity, so the fragment must sit in
 * a FileDetailActivity.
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
import com.sellevik.p2pscrm.fragment.file.detail.adapter.FileDetailDoctorAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public class FileDetailDoctorFragment extends BaseFragment implements ILazyLoadCallBack{

    private P2PSRecyclerView mPrclList;
    private FileDetailDoctorAdapter mAdapter;
    private FileDetailActivity mFileDetailActivity;
    private View mEmptyView;
    protected String mClientId;
    /**
     * Sent as the cls parameter with every request and set only by the two-argument constructor.
     */
    private String mCls;

    public FileDetailDoctorFragment() {

    }

    /**
     * Both values are kept for later requests; the no-argument constructor leaves them null.
     */
    public FileDetailDoctorFragment(String cls,String clientId) {
        this.mClientId = clientId;
        mCls = cls;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_base_detail;
    }

    @Override
    public void prepareFragment() {
        // The cast throws ClassCastException if any other activity hosts the fragment. The
        // adapter, the request and the timeout model all use this reference.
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
    public void onLoad() {
        getData();
    }

    private void findView() {
        // Both views are looked up under mView, so that view must be set before prepareFragment
        // calls this.
        mPrclList = (P2PSRecyclerView) f(mView, R.id.prcl_crm_file_detail);
        mEmptyView = f(mView, R.id.empty_view);
    }

    private void configList() {
        mAdapter = new FileDetailDoctorAdapter(mFileDetailActivity);
        mPrclList.setAdapter(mAdapter);
        // Tapping the empty view's button reruns getData, which resets the empty view and repeats
        // the request.
        mPrclList.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, @NonNull Bundle bundle) {
                getData();
            }
        });
    }

    private void getData() {
        // Reset to the no-doctor image and text on every call, so a timeout view left by an
        // earlier failure is replaced when the user retries.
        mPrclList.setEmptyView(mEmptyView, getOtherViewModel(R.drawable.img_default_no_data,R.string.no_doctor,R.string.empty));
        HashMap<String,Object> params = new HashMap<>();
        params.put("client_id",mClientId );
        params.put("cls",mCls);
        LogUtils.debug("mClientId=="+mClientId);
        RequestBody body = BodyUtils.formAesBody(params);
        // RxCallback receives the raw response string, so onNext decodes it and reads the status
        // itself rather than getting them split out.
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).relationDoctor(body);
        ApiFactory.getInstance().setObservable(mFileDetailActivity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                jsonStr = JsonUtils.getDecodeString(jsonStr);
                int status = JsonUtils.getJsonStatus(jsonStr);
                String msg = JsonUtils.getJsonMsg(jsonStr);
                if (status == 0) {
                    // The whole decoded response is parsed, so departmentList is read from its top
                    // level. The unchecked cast throws ClassCastException if that value is not an
                    // ArrayList.
                    Map<String, Object> map = JsonUtils.jsonToMap(jsonStr);
                    ArrayList<Map<String,Object>> data = (ArrayList<Map<String,Object>>) map.get("departmentList");
                    mAdapter.bindData(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts swap in the activity's timeout model; other errors keep the
                // no-doctor view set at the start of getData.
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
