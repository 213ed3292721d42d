/*
 * Shows a client and, for each target quarter in the activity's quarter-to-goods map, the goods
 * assigned to it, then submits those assignments. Nothing is filled in until an
 * EC.CRM.FILE_QUARTERBEAN event arrives. receiveEvent then parses the activity's client-row JSON,
 * fills the header and rebuilds the list, writing the comma-joined goods ids back to the
 * activity's mGoodsIdDot. The toolbar's right button posts every goods-to-quarter pair and
 * finishes the activity when the callback gets index 0. The continue button's listener switches
 * the activity back to the product page.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.model.FileBaseInfoModel;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionFileAdapter;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileProductModel;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileQuarterModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class DistributionFileFragment extends BaseDistributionFileFragment {
    /**
     * Package-private and also read by DistributionFileClickListener. It is set in
     * prepareFragment, and every later step reads fields of this activity.
     */
    DistributionFileActivity mActivity;
    private LinearLayout mLlBaseTopBg;
    private IconTextView mIctvDistributionIcon;

    private TextView mTvDistributionFileName;
    private TextView mTvDistributionFileAddress;
    private P2PSRecyclerView mPrlDistributionFile;
    private DistributionFileAdapter mAdapter;

    /**
     * Stays null until the first FILE_QUARTERBEAN event, so initView may only run after that
     * event's parse.
     */
    private FileBaseInfoModel.DataBean.ClientRowBean clientRow;
    private P2PSTextView mPtvDistributionContinue;
    private View mEmptyView;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_file;
    }

    @Override
    public void prepareFragment() {
        // The cast throws ClassCastException if the host is any other activity type. It must come
        // first because findView already reads mActivity.mCls and mTitle.
        mActivity = (DistributionFileActivity) getActivity();
        findView();
        initList();
        initEvent();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mIctvDistributionIcon = f(R.id.ictv_crm_distribution_icon);
        mTvDistributionFileName = f(R.id.tv_crm_distribution_file_name);
        mTvDistributionFileAddress = f(R.id.tv_crm_distribution_file_address);
        mPrlDistributionFile = f(R.id.prl_crm_distribution_file);
        mPtvDistributionContinue = f(R.id.ptv_crm_distribution_continue);

        // The right toolbar text is the submit label, and its click is routed to
        // submitDistribution in onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(mActivity.mCls, 2), mActivity.mTitle, getString(R.string.submit), "", mLlBaseTopBg);
    }

    private void initList() {
        // The empty view is registered before any data is bound, so the list shows it until
        // setAdapterData supplies rows.
        mPrlDistributionFile.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter = new DistributionFileAdapter(mActivity);
        mPrlDistributionFile.setAdapter(mAdapter);
    }

    private void initView() {
        IconUtils.setClassIcon(mIctvDistributionIcon, mActivity.mCls, 0);
        mTvDistributionFileName.setText(clientRow.getName());
        mTvDistributionFileAddress.setText(clientRow.getAddress());
    }

    private void initEvent() {
        mPtvDistributionContinue.setOnClickListener(new DistributionFileClickListener(this));
    }

    /**
     * Builds one row per goods item, titled with its name and spec and subtitled with the target
     * quarter's realname. An empty TextModel follows each quarter's rows. Example: quarter A
     * holding goods with ids 5 and 7, then quarter B holding id 9, gives five models (5, 7, blank,
     * 9, blank) and mGoodsIdDot "5,7,9".
     */
    private void setAdapterData() {
        StringBuilder sdBuilder = new StringBuilder();
        List<TextModel> textModels = new ArrayList<>();
        // Reset so that a repeated event rebuilds the id string instead of appending to the one
        // from the previous event.
        mActivity.mGoodsIdDot = null;
        for (DistributionFileQuarterModel.DataBean.QuarterListBean quarterModel : mActivity.mQuarterAndGoodsMap.keySet()) {
            ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> goodsModels = mActivity.mQuarterAndGoodsMap.get(quarterModel);
            // Cleared per quarter, so the builder holds only the current quarter's ids before they
            // are joined onto mGoodsIdDot.
            sdBuilder.setLength(0);
            for (int i = 0; i < goodsModels.size(); i++) {
                TextModel textModel = new TextModel();
                textModel.setTitle(goodsModels.get(i).getGoods_name() + "  " + goodsModels.get(i).getGoods_spec());
                textModel.setSubTitle(quarterModel.getRealname());
                textModel.setSubTitleHint("占位");
                textModels.add(textModel);
                // The comma goes only between ids, so the first id of a quarter is written without
                // one.
                if (sdBuilder.length() == 0) {
                    sdBuilder.append(goodsModels.get(i).getGoods_id());
                } else {
                    sdBuilder.append(",").append(goodsModels.get(i).getGoods_id());
                }
            }
            // The first quarter's ids start the string; each later quarter's ids are added after a
            // comma.
            if (StringUtil.isEmpty(mActivity.mGoodsIdDot)) {
                mActivity.mGoodsIdDot = sdBuilder.toString();
            } else {
                mActivity.mGoodsIdDot = mActivity.mGoodsIdDot + "," + sdBuilder.toString();
            }
            LogUtils.normal("goods_id_dot==" + mActivity.mGoodsIdDot);
            textModels.add(new TextModel());
        }
        LogUtils.normal("textModels.size=" + textModels.size());
        mAdapter.bindData(textModels);
    }

    /**
     * Sends one record per goods item to the server. The old_* fields come from the goods item
     * itself, and the target_* fields come from the quarter key it is filed under in
     * mQuarterAndGoodsMap.
     */
    private void submitDistribution() {
        List<Map<String, String>> mWaitList = new ArrayList<>();
        mWaitList.clear();
        for (DistributionFileQuarterModel.DataBean.QuarterListBean quarterModel : mActivity.mQuarterAndGoodsMap.keySet()) {
            ArrayList<DistributionFileProductModel.DataBean.GoodsListBean> goodsModels = mActivity.mQuarterAndGoodsMap.get(quarterModel);
            for (int i = 0; i < goodsModels.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("old_quarter_id", goodsModels.get(i).getQuarter_id());
                map.put("old_account_id", goodsModels.get(i).getAccount_id());
                map.put("old_quarter_name", goodsModels.get(i).getQuarter_name());
                map.put("old_realname", goodsModels.get(i).getRealname());
                map.put("old_quarter_code", goodsModels.get(i).getQuarter_code());
                map.put("name_spec", goodsModels.get(i).getName_spec());
                map.put("goods_spec", goodsModels.get(i).getGoods_spec());
                map.put("goods_name", goodsModels.get(i).getGoods_name());
                map.put("goods_id", goodsModels.get(i).getGoods_id());
                map.put("target_quarter_id", quarterModel.getQuarter_id());
                map.put("target_account_id", quarterModel.getAccount_id());
                map.put("target_quarter_name", quarterModel.getQuarter_name());
                map.put("target_realname", quarterModel.getRealname());
                map.put("target_quarter_code", quarterModel.getQuarter_code());
                mWaitList.add(map);
            }
        }
        // The whole list is serialized as a single JSON array string and sent as one form field
        // next to client_id.
        String quarter_goods_json = JsonUtils.gsonString(mWaitList);
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", mActivity.mClientId);
        map.put("quarter_goods_json", quarter_goods_json);
        LogUtils.debug("cls==" + mActivity.mCls + " clientId=" + mActivity.mClientId + "  quarter_goods_json=" + quarter_goods_json);
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .distributionQuarterList(body);
        // On index 0 the returned data is only logged and the activity is finished. On index 1 the
        // message is shown as a toast. Other indexes, completion and errors do nothing here.
        baseAPiFactory(mActivity, observable, true, false, new IHttpCallback() {
            @Override
            public void onNext(int index, String msg, String data) {
                if (index == 0) {
                    LogUtils.normal(data);
                    mActivity.finish();
                }
                if (index == 1) {
                    ToastUtils.normal(msg);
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

    /**
     * The base handling runs first; then the right toolbar button (labelled submit in findView)
     * starts the submission.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        submitDistribution();
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        // The base handling runs before the back press is delegated to the activity.
        super.onToolbarLeftClickListener(v);
        mActivity.onBackPressed();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    protected void receiveEvent(Event info) {
        super.receiveEvent(info);
        // Only this event code parses the client JSON and rebuilds the header and list. The parse
        // must precede initView, which dereferences clientRow.
        if (info.getCode() == EC.CRM.FILE_QUARTERBEAN) {
            clientRow = JsonUtils.gsonToBean(mActivity.mClientRowJson, FileBaseInfoModel.DataBean.ClientRowBean.class);
            initView();
            setAdapterData();
        }
        // This runs for every event received, not only FILE_QUARTERBEAN, so mQuarterAndGoodsMap
        // must be non-null whenever any event arrives.
        LogUtils.debug("mQuarterAndGoodsMap size==" + mActivity.mQuarterAndGoodsMap.size() + "  mQuarterAndGoodsMap json=" + JsonUtils.gsonString(mActivity.mQuarterAndGoodsMap));
    }

    /**
     * Returning true enrolls this fragment for events, which is how receiveEvent gets the
     * FILE_QUARTERBEAN trigger.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
