/*
 * Loads one page of approvals from the server for a subclass's list screen. prepareActivity looks
 * up the shared views, reads title, class and scene from the intent bundle and sets up the
 * toolbar, then calls the subclass's onCreateActivity. A subclass calls getListData with its own
 * callback and either a refresh layout or null; the request posts the current mScene and mPageNum
 * in a body built by BodyUtils.formAesBody. Each response is decoded and passed to the stored
 * callback, and a non-null refresh layout has its refresh and load-more indicators stopped on
 * success, error and completion.
 */
package com.sellevik.p2pscrm.activity.file.approval;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.callbacks.IBaseActivity;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

public abstract class BaseApprovalActivity extends BaseActivity implements IBaseActivity {
    protected LinearLayout mLlBaseTopBg;
    protected TextView mTv_totalApproval_num;
    protected P2PSRecyclerView mPrlFileApproval;
    protected View mEmptyView;
    protected ImageView mDfbtnBatchApproval;
    /**
     * Page to request, starting at 1; subclasses change it before calling getListData, and it is
     * read only when the request map is built.
     */
    protected int mPageNum = 1;

    protected String mTitle;
    protected String mCls;
    /**
     * Stays 0 when the intent has no bundle; a value of 3 sends the request to the assistant
     * endpoint instead of the page endpoint.
     */
    protected int mScene;
    /**
     * Holds only the latest callback, and the response handlers read this field when a response
     * arrives, so a reply is delivered to whichever callback was stored last.
     */
    private RxCallback mRxCallback;
    protected SmartRefreshLayout mSmrApproval;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_approval;
    }

    @Override
    public void prepareActivity() {
        // Views are found before initData because the toolbar setup needs mLlBaseTopBg, and
        // onCreateActivity runs last so the subclass sees both the views and the intent values.
        setImmersiveStatusBar(this, true);

        findView();
        initData();

        onCreateActivity();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mTv_totalApproval_num = f(R.id.tv_crm_total_file_approval_num);
        mPrlFileApproval = f(R.id.prl_crm_file_approval);
        mSmrApproval = f(R.id.smr_crm_approval);
        mEmptyView = f(R.id.empty_view);
        mDfbtnBatchApproval = f(R.id.iv_batch_approval);
    }

    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            mTitle = data.getString("title");
            mCls = data.getString("class");
            // The default of 1 applies only when a bundle exists but has no scene entry.
            mScene = data.getInt("scene", 1);
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, getString(R.string.empty), "", mLlBaseTopBg);
    }

    private void getApprovalList(RefreshLayout refreshLayout) {
        // Resetting the empty view to the no-approval model on every request keeps a timeout model
        // from an earlier failure from staying on screen.
        mPrlFileApproval.setEmptyView(mEmptyView, getOtherViewModel(
                R.drawable.img_default_no_data, R.string.no_approval, R.string.empty));
        LogUtils.debug("cls==" + mCls);
        Observable<String> call;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("scene", mScene);
        map.put("page", mPageNum);
        // Scene 3 overwrites the scene entry with 2, so mScene 3 on page 2 posts scene 2 and page
        // 2 to approvalAssistant, while any other scene posts its own value to approvalPage.
        if (mScene == 3) {
            map.put("scene", 2);
            RequestBody body = BodyUtils.formAesBody(map);
            call = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).approvalAssistant(body);
        } else {
            RequestBody body = BodyUtils.formAesBody(map);
            call = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).approvalPage(body);
        }
        // The third argument is true only for loads made without a refresh layout, which is how
        // the first load, the empty-view retry and event reloads call it.
        ApiFactory.getInstance().setObservable(this, call, refreshLayout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String deResponse = JsonUtils.getDecodeString(response);
                mRxCallback.onNext(deResponse);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The timeout empty view is set here before the subclass callback runs, so
                // subclasses can rely on it already being in place.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrlFileApproval.setEmptyView(mEmptyView, getTimeOutViewModel());
                }
                mRxCallback.onError(e);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                mRxCallback.onCompleted();
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    protected void getListData(RefreshLayout refreshLayout, RxCallback<String> rxCallback) {
        // The callback must be stored before the request starts because the response handlers read
        // the field, not a parameter.
        this.mRxCallback = rxCallback;
        getApprovalList(refreshLayout);
    }

}
