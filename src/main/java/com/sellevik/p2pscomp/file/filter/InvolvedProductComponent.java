/*
 * Lists products fetched from the server, with a select-all checkbox. prepareComponent finds the
 * views, attaches an empty adapter and then requests the goods list. On status 0 the parsed
 * GoodsListModel is kept and bound; on status 1 the server message is shown as a toast. Tapping
 * the checkbox or its row sets every product's selection to the checkbox state and rebinds, which
 * has no effect until the list has loaded.
 */
package com.sellevik.p2pscomp.file.filter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.file.GoodsListModel;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.adapter.InvolvedProductCompAdapter;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class InvolvedProductComponent extends BaseComponent {
    private Activity mActivity;
    private AppCompatCheckBox mCbProductFilter;
    private LinearLayout mLlProductFilterAll;
    private P2PSRecyclerView mPrclPersonnelFilter;
    /**
     * Stays null until a response with status 0 arrives; onClick checks for that.
     */
    private GoodsListModel mGoodsListModel;
    private InvolvedProductCompAdapter mAdapter;
    @Override
    public void prepareComponent() {
        mActivity = getComponentActivity();
        findView( );
        configList( );
        getGoodsList();
    }

    private void findView( ) {
        mCbProductFilter = f(mView, R.id.cb_comp_personnel_filter);
        mLlProductFilterAll = f(mView, R.id.ll_comp_personnel_filter_all);
        mPrclPersonnelFilter = f(mView, R.id.prcl_comp_personnel_filter);

        // The box and its row both lead to onClick.
        setClickListener(this,mCbProductFilter,mLlProductFilterAll );
    }


    private void configList( ) {
        mPrclPersonnelFilter.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new InvolvedProductCompAdapter(mActivity);
        // The adapter is attached empty so the list exists before any data comes in.
        mPrclPersonnelFilter.setAdapter(mAdapter);
    }

    private void getGoodsList() {
        HashMap<String, String> params = new HashMap<>();
        // The request carries no parameters; the empty map still goes through
        // BodyUtils.formAesBody.
        RequestBody formBody = BodyUtils.formAesBody(params);
        Observable<String> procuctList = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(formBody);
        // onError and onCompleted do nothing, so a failed request leaves the list empty and
        // mGoodsListModel null.
        ApiFactory.getInstance().setObservable(mActivity, procuctList, false, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String data) {
                // The response is decoded before its status and message are read; a status other
                // than 0 or 1 changes nothing.
                String decodeString = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                if (status == 0) {
                    mGoodsListModel = JsonUtils.gsonToBean(decodeString, GoodsListModel.class);
                    mAdapter.bindData(mGoodsListModel);
                }
                if (status == 1) {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    // 点击由 RepeatClickAspect 织入防重复点击处理
    @Override
    public void onClick(View v) {
        // The base handler runs first, before the select-all logic.
        super.onClick(v);
        if (v == mLlProductFilterAll || v == mCbProductFilter) {
            // A tap on the box has already toggled it; a tap on the row toggles it here.
            if (v == mLlProductFilterAll) mCbProductFilter.setChecked(!mCbProductFilter.isChecked());
            if (mGoodsListModel != null) {
                // Each product in the loaded list takes the same value.
                for (int i = 0; i < mGoodsListModel.getData().getGoodsList().size(); i++) {
                    // Every product takes the checkbox's new state.
                    mGoodsListModel.getData().getGoodsList().get(i).setSelect(mCbProductFilter.isChecked());
                    mAdapter.bindData(mGoodsListModel);
                }
            }
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.component_personnel_filter;
    }

    @Override
    public void refreshComponent(Map<String, Object> value, Boolean isShow) {

    }
}
