/*
 * Shows filter options fetched from the screenClient endpoint. prepareComponent finds the
 * RecyclerView and starts the request. The layout manager, adapter and data are set up in
 * configList only when a response arrives, so the list stays empty until then and stays empty on
 * error.
 */
package com.sellevik.p2pscomp.file.filter;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.adapter.OtherFilterCompAdapter;
import com.sellevik.p2pscomp.file.model.OtherFilterModel;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class OtherFilterComponent extends BaseComponent {
    private Activity mActivity;
    private RecyclerView mRclCompOtherFilter;
    private OtherFilterCompAdapter mAdapter;
    private OtherFilterModel mOtherFilterModel;

    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        findview( );
        getRegionList();
    }

    private void findview( ) {
        mRclCompOtherFilter = f(mView, R.id.rcl_comp_other_filter);
    }
    /**
     * Each call builds a new adapter and layout manager, replacing any set before.
     */
    private void configList(OtherFilterModel otherFilterModel) {
        mRclCompOtherFilter.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new OtherFilterCompAdapter(mActivity);
        mAdapter.bindData(otherFilterModel);
        mRclCompOtherFilter.setAdapter(mAdapter);
    }

    private void getRegionList() {
        // The request is sent with null parameters.
        RequestBody formBody = BodyUtils.formAesBody(null);
        Observable<String> regionList = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).screenClient(formBody);
        ApiFactory.getInstance().setObservable(mActivity, regionList, false, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String data) {
                String decodeString = JsonUtils.getDecodeString(data);
                // The decoded body is parsed straight into OtherFilterModel, with no status field
                // checked here.
                mOtherFilterModel = JsonUtils.gsonToBean(decodeString, OtherFilterModel.class);
                configList(mOtherFilterModel);

            }
        });
    }
    @Override
    public int bindLayoutID() {
        return R.layout.component_other_filter;
    }

    @Override
    public void refreshComponent(Map<String, Object> value, Boolean isShow) {

    }
}
