/*
 * Loads pending approval items page by page, lets the user select some or all of them, and sends a
 * pass or return decision for each selected item. prepareActivity reads the intent extras, builds
 * the adapter, attaches the refresh and selection listeners, then loads page 1. getData posts
 * scene and page as an encrypted form body and appends the decoded rows to mApprovalPageBeans,
 * while mSelectBean holds the rows currently selected. The pass and return buttons open a reason
 * popup whose confirm runs cycleApproval, which calls fileApproval once per selected row; each
 * success reloads page 1.
 */
package com.sellevik.p2pscrm.activity.file.approval;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.approval.adapter.FileBatchApprovalAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/file/approval/filebatchapproval")
public class FileBatchApprovalActivity extends BaseActivity {

    protected LinearLayout mLlBaseTopBg;
    protected TextView mTv_totalApproval_num;
    protected P2PSRecyclerView mPrlFileApproval;
    protected SmartRefreshLayout mSmrApproval;
    protected String mTitle;
    protected String mCls;
    /**
     * Page that getData asks for next; it starts at 1 and is reset to 1 on pull-to-refresh and
     * after each successful approval.
     */
    private int mPageNum = 1;
    private P2PSTextView mPtvApprovalPass;
    private P2PSTextView mPtvApprovalReturn;
    private FileBatchApprovalAdapter mBatchApprovalAdapter;
    private View mEmptyView;
    /**
     * Sent as "scene" in the page request and handed to the adapter; it stays 1 when the extra is
     * missing.
     */
    private int mScene = 1;
    private View mVApprovalClick;
    private CheckBox mCbSelectAll;

    /**
     * Holds the same map objects as mApprovalPageBeans, limited to the selected ones; its size is
     * compared with the loaded list to set the select-all checkbox.
     */
    private List<Map<String, Object>> mSelectBean = new ArrayList<>();
    /**
     * Every row loaded so far, across pages; it is cleared only when a page-1 response arrives.
     */
    private List<Map<String, Object>> mApprovalPageBeans = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_file_batch_approval;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // initList must run before initEvent, because initEvent registers a listener on
        // mBatchApprovalAdapter, which stays null until initList creates it.
        findView();
        initData();
        initList();
        initEvent();
        // A null refresh layout marks a load not started by a gesture; getData then passes true as
        // the refreshLayout == null flag and skips finishing a refresh layout.
        getData(null);
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_totalApproval_num = (TextView) f(R.id.tv_crm_total_file_approval_num);
        mPrlFileApproval = (P2PSRecyclerView) f(R.id.prl_crm_file_approval);
        mSmrApproval = (SmartRefreshLayout) f(R.id.smr_crm_approval);
        mEmptyView = f(R.id.empty_view);
        mPtvApprovalReturn = (P2PSTextView) f(R.id.ptv_crm_approval_return);
        mPtvApprovalPass = (P2PSTextView) f(R.id.ptv_crm_approval_pass);
        mVApprovalClick = f(R.id.v_approval_click);
        mCbSelectAll = (CheckBox) f(R.id.cb_item_select_all);
        setClickListener(this, mPtvApprovalReturn, mPtvApprovalPass, mVApprovalClick);
    }

    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            mTitle = data.getString("title");
            mCls = data.getString("class");
            mScene = data.getInt("scene", 1);
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle,
                getString(R.string.empty),
                "", mLlBaseTopBg);
    }


    private void initEvent() {
        mSmrApproval.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request. A failed load-more rolls it back, so
                // the next load asks for the same page again.
                mPageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the next response clear both the loaded rows and the
                // selection before adding the new rows.
                mPageNum = 1;
                getData(refreshLayout);
            }
        });


        mBatchApprovalAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // obj is cast to the adapter's full row list; a row counts as selected only when
                // its "isSelect" value, turned into a string, equals "1", so a missing flag
                // ("null") is not selected.
                List<Map<String, Object>> list = (List<Map<String, Object>>) obj;
                mSelectBean.clear();
                for (int i = 0; i < list.size(); i++) {
                    if ("1".equals(list.get(i).get("isSelect") + "")) {
                        mSelectBean.add(list.get(i));
                    }
                }

                // The checkbox is ticked only when every loaded row is selected; with no rows
                // loaded both sizes are 0, so it ticks as well.
                if (mSelectBean.size() == mApprovalPageBeans.size()) {
                    mCbSelectAll.setChecked(true);
                } else {
                    mCbSelectAll.setChecked(false);
                }
            }
        });
    }

    private void initList() {
        mBatchApprovalAdapter = new FileBatchApprovalAdapter(this);
        mBatchApprovalAdapter.setScene(mScene);
        mPrlFileApproval.setAdapter(mBatchApprovalAdapter);
    }

    private void getData(RefreshLayout refreshLayout) {
        // The "no approval" empty model is set again on every load, replacing any timeout model
        // that onError set earlier.
        mPrlFileApproval.setEmptyView(mEmptyView, getOtherViewModel(R.drawable.img_default_noapproval, R.string.no_approval, R.string.empty));
        LogUtils.debug("cls==" + mCls);
        Map<String, Object> params = new HashMap<>();
        params.put("scene", mScene);
        params.put("page", mPageNum);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .approvalPage(body);
        ApiFactory.getInstance().setObservable(this, observable, refreshLayout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String baie64Data) {
                String data = JsonUtils.getDecodeString(baie64Data);
                int status = JsonUtils.getJsonStatus(data);
                JsonUtils.getJsonMsg(data);
                String total = "";
                // Clearing happens when the response arrives, not when the request is sent, so old
                // rows stay visible until page 1 returns; it also happens when a page-1 response
                // has a non-zero status.
                if (mPageNum == 1) {
                    mApprovalPageBeans.clear();
                    mSelectBean.clear();
                }
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    List<Map<String, Object>> list = JsonUtils.getArray(map, "approvalPage");
                    mApprovalPageBeans.addAll(list);
                    // On success, the total shown comes from the server's "totalCount" rather than
                    // from the number of rows loaded.
                    total = JsonUtils.getMapStr(map, "totalCount");
                } else {
                    // On a non-zero status, the count of rows already loaded is shown and the page
                    // is rolled back; e.g. with pages 1 and 2 holding 20 rows each, a failed page
                    // 3 sets mPageNum from 3 back to 2 and shows 40.
                    total = mApprovalPageBeans.size() + "";
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                }
                mBatchApprovalAdapter.bindData(mApprovalPageBeans);
                // Example: all 10 rows of page 1 selected, then page 2 adds 10 unselected rows, so
                // 10 is not equal to 20 and select-all is unticked.
                if (mSelectBean.size() == mApprovalPageBeans.size()) {
                    mCbSelectAll.setChecked(true);
                } else {
                    mCbSelectAll.setChecked(false);
                }
                mTv_totalApproval_num.setText(ResUtils.formatString(R.string.total_approval_format, total));
                // One callback serves both gestures, so both finish calls are made whichever one
                // started the load.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts swap in the timeout empty view; other errors keep the "no
                // approval" model.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrlFileApproval.setEmptyView(mEmptyView, getTimeOutViewModel());
                }
                // Same rollback as for a non-zero status, so a later load-more asks for the failed
                // page again.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Sends one decision (1 passes, 2 returns, as onClick passes them). A toast with the server
     * message is shown for every response, success or not.
     */
    private void fileApproval(final int approvalOperate, String reason, int approvalId,
                              String approvalRealStepId, boolean isFinish) {
        LogUtils.debug("cls==" + mCls);
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("approval_id", approvalId);
        params.put("approval_real_step_id", approvalRealStepId);
        params.put("approval_operate", approvalOperate);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .approval(body);
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String baie64Data) {
                String data = JsonUtils.getDecodeString(baie64Data);
                int status = JsonUtils.getJsonStatus(data);
                String msg = JsonUtils.getJsonMsg(data);
                if (status == 0) {
                    // Every successful response starts its own page-1 reload, so approving n items
                    // can trigger up to n reloads.
                    mPageNum = 1;
                    getData(null);
                    // The refresh event and finish only happen for the call flagged as the last
                    // one, and only if that call's own response has status 0.
                    if (isFinish) {
                        EventBusUtil.sendEvent(new Event(EC.CRM.FILE_APPROVAL_REFRESH));
                        finish();
                    }
                }
                ToastUtils.normal(msg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

        });
    }


    // One request per selected item; only the last one closes the page
    private void cycleApproval(int approvalOperate, String reason) {
        // approval_id is read from each row as a string and parsed to an int. All requests are
        // started in this loop without waiting for earlier responses.
        for (int i = 0; i < mSelectBean.size(); i++) {
            fileApproval(approvalOperate, reason,
                    StringUtil.parseInt(JsonUtils.getMapStr(mSelectBean.get(i), "approval_id")),
                    "", i == mSelectBean.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mPtvApprovalPass) {
            // With nothing selected, a toast is shown and no popup opens.
            if (mSelectBean.size() == 0) {
                ToastUtils.normal("请选择要审批的内容");
                return;
            }
            showApprovalPop(R.string.hint_approval_pass_reason, 1);
        }
        if (v == mPtvApprovalReturn) {
            if (mSelectBean.size() == 0) {
                ToastUtils.normal("请选择要审批的内容");
                return;
            }
            showApprovalPop(R.string.hint_approval_return_reason, 2);
        }
        // The checkbox state is read before it is flipped: if it was ticked, every row gets
        // "isSelect" "0", otherwise "1". Then the checkbox flips and mSelectBean becomes all
        // loaded rows or none, e.g. 15 loaded and unticked gives 15 selected.
        if (v == mVApprovalClick) {
            for (int i = 0; i < mApprovalPageBeans.size(); i++) {
                if (mCbSelectAll.isChecked()) {
                    mApprovalPageBeans.get(i).put("isSelect", "0");
                } else {
                    mApprovalPageBeans.get(i).put("isSelect", "1");
                }
            }
            mBatchApprovalAdapter.bindData(mApprovalPageBeans);
            mCbSelectAll.setChecked(!mCbSelectAll.isChecked());
            mSelectBean.clear();
            if (mCbSelectAll.isChecked()) {
                mSelectBean.addAll(mApprovalPageBeans);
            }
        }
    }

    private void showApprovalPop(int tips, int approvalOperate) {
        // The popup hint is the tips string resource and input is capped at 50 ems; the same
        // resource is reused as the toast when a return reason is missing.
        BottomInputPopup inputPopup = new BottomInputPopup(this);
        ((BottomInputPopup) new XPopup.Builder(this).asCustom(inputPopup)).setHint(tips).setMaxEms(50)
                .setOnPopupDismissListener(new OnPopupListener() {
                    @Override
                    public void onPopup(BasePopupView basePopupView, boolean isOk, Object content) {
                        if (isOk) {
                            // A reason is required only when returning
                            if (StringUtil.isEmpty(content + "") && approvalOperate == 2) {
                                ToastUtils.normal(tips);
                                return;
                            }
                            // content + "" turns a null into the text "null", which passes both
                            // checks; the length limit of 50 matches the ems cap set above.
                            if ((content + "").length() > 50) {
                                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, 50));
                                return;
                            }
                            // On failed checks the method returns before dismiss, so the popup
                            // stays open for correction; cancel or a valid confirm dismisses it.
                            cycleApproval(approvalOperate, content + "");
                        }
                        basePopupView.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        super.onToolbarLeftClickListener(v);
        // Leaving through the toolbar posts the same refresh event as the success path, so the
        // previous screen is told to reload either way.
        EventBusUtil.sendEvent(new Event(EC.CRM.FILE_APPROVAL_REFRESH));
        onBackPressed();
    }
}
