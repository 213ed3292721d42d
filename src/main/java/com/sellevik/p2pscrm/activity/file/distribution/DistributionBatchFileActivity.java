/*
 * Moves a batch of selected clients to one target quarter. On start it reads the target quarter
 * and the selected client maps from the intent. It shows the target's header and a client count,
 * lists the clients, and asks the server for their charge records, which it stores in clientList.
 * Tapping the toolbar's right action groups those records by client_id and sends one
 * distribution-charge request per client. chargeDoneCount, reset before each round, counts
 * successes; the last success broadcasts close and refresh events and finishes the screen.
 * Submitting depends on the charge-record response having arrived first, because an empty
 * clientList makes the tap do nothing.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionBatchFileAdapter;
import com.sellevik.p2pscrm.activity.file.distribution.model.DistributionFileQuarterModel;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/file/distribution/distributionbatchfile")
public class DistributionBatchFileActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private QMUIRadiusImageView mQivDistributionBatchHeadimg;
    private TextView mTvDistributionBatchTitle;
    private TextView mTvDistributionBatchQuarter;
    private P2PSRecyclerView mPrclBatchDistributionFile;
    private TextView mTvDistributionBatchNum;
    private View mEmptyView;
    /**
     * Target quarter that every selected client is moved to. It is parsed from the JSON string
     * passed under "quarterListBean" and read by the header and by both submit methods.
     */
    private DistributionFileQuarterModel.DataBean.QuarterListBean quarterListBean;
    /**
     * Client maps chosen on the previous screen. They drive the list, the count label and the
     * client_id_dot request.
     */
    private ArrayList<Map<String, Object>> clientPageBeans = new ArrayList<>();
    /**
     * Charge records returned for the selected clients. The list is replaced on each successful
     * fetch and stays empty until then, so a submit tap does nothing before the response arrives.
     */
    ArrayList<Map<String, Object>> clientList = new ArrayList<>();
    /**
     * Number of clients whose charge submit has succeeded in the current submit round.
     */
    private int chargeDoneCount;


    @Override
    public int bindLayoutID() {
        return R.layout.activity_distribution_batch_file;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }


    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEmptyView = f(R.id.empty_view);
        mQivDistributionBatchHeadimg = f(R.id.qiv_crm_distribution_batch_headimg);
        mTvDistributionBatchTitle = f(R.id.tv_crm_distribution_batch_title);
        mTvDistributionBatchQuarter = f(R.id.tv_distribution_batch_quarter);
        mPrclBatchDistributionFile = f(R.id.prcl_crm_batch_distribution_file);
        mTvDistributionBatchNum = f(R.id.tv_crm_distribution_batch_num);
    }

    /**
     * Everything depends on the intent bundle: with no bundle, the toolbar, list and request are
     * all skipped. The steps run in this order because initView and initList read the fields set
     * just above, and the request needs clientPageBeans filled.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            int customerType = bundle.getInt("class");
            String clientId = bundle.getString("client_id");
            String title = bundle.getString("title");
            ArrayList<Map<String, Object>> clientPageBeans= (ArrayList<Map<String, Object>>) bundle.getSerializable("data");
            String s = bundle.getString("quarterListBean");
            quarterListBean = JsonUtils.gsonToBean( s, DistributionFileQuarterModel.DataBean.QuarterListBean.class);
            // The local on the line above shadows the field, so this assignment is what makes the
            // passed clients visible to the other methods.
            this.clientPageBeans=clientPageBeans;
            // The "class" extra selects the toolbar background.
            int topBgForCls = IconUtils.getTopBgForCls(customerType, 2);
            initGeneralToolbar(topBgForCls, title, getString(R.string.submit), "", mLlBaseTopBg);
            initView();
            initList();
            batchDistributionClient();
        }
    }

    /**
     * The header is filled only when the quarter JSON parsed to a bean. The quarter text is the
     * name and code separated by two spaces, so name N and code C show as "N  C".
     */
    private void initView() {
        if (quarterListBean != null) {
            IconUtils.setUserHeadImg(mQivDistributionBatchHeadimg, "" + quarterListBean.getGender(), quarterListBean.getHead_pic(), false);
            mTvDistributionBatchTitle.setText(quarterListBean.getRealname());
            String quarterName = quarterListBean.getQuarter_name();
            String quarterCode = quarterListBean.getQuarter_code();
            mTvDistributionBatchQuarter.setText(quarterName + "  " + quarterCode);
            mTvDistributionBatchNum.setText(ResUtils.formatString(R.string.total_homes_format, clientPageBeans.size() + ""));
        }
    }

    private void initList() {
        DistributionBatchFileAdapter mAdapter = new DistributionBatchFileAdapter(this);
        mAdapter.bindData(clientPageBeans);
        mPrclBatchDistributionFile.setAdapter(mAdapter);
    }

    /**
     * Fetches charge records for every selected client in one call. With no selection it only
     * shows a toast and returns, which leaves clientList empty.
     */
    private void batchDistributionClient() {

        if (clientPageBeans.size() == 0) {
            ToastUtils.normal(R.string.please_select_file);
            return;
        }
        // Collects each client's client_id into one string through StringUtil.append with "," as
        // the separator, which is then sent as client_id_dot.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < clientPageBeans.size(); i++) {
            String clientId = JsonUtils.getMapStr(clientPageBeans.get(i), "client_id");
            StringUtil.append(buffer, clientId, ",");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("client_id_dot", buffer + "");
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).batchClientCharge(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int resultCode, String errorMsg, String json) {
                // Only resultCode 0 replaces clientList with the response's clientChargeList. Any
                // other code, or an error, leaves the previous list in place.
                if (resultCode == 0) {
                    LogUtils.normal(json);
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    clientList = JsonUtils.getArray(map, "clientChargeList");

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
     * Per-goods variant that builds one row per entry in the client's clientGoodsList. Each row
     * copies the old_* quarter fields from the goods entry and the target_* fields from
     * quarterListBean, and the rows are sent as a JSON string. A client with a missing or empty
     * goods list sends nothing.
     */
    @Deprecated
    private void submitDistribution(Map<String, Object> clientPage, int index, int count) {
        LogUtils.debug("j=" + index + "count=" + count);
        ArrayList<Map<String, Object>> addHttpData = new ArrayList();
        addHttpData.clear();
        String clientId = "" + clientPage.get("client_id");
        ArrayList<Map<String, Object>> goodList = (ArrayList<Map<String, Object>>) clientPage.get("clientGoodsList");
        if (goodList == null || goodList.size() == 0)
            return;
        for (int i = 0; i < goodList.size(); i++) {
            Map<String, Object> mapItem = goodList.get(i);
            Map<String, Object> map = new HashMap<>();
            String specName = "" + mapItem.get("goods_spec");
            String goodsName = "" + mapItem.get("goods_name");
            map.put("old_quarter_id", "" + mapItem.get("quarter_id"));
            map.put("old_account_id", "" + mapItem.get("account_id"));
            map.put("old_quarter_name", "" + mapItem.get("quarter_name"));
            map.put("old_realname", "" + mapItem.get("realname"));
            map.put("old_quarter_code", "" + mapItem.get("quarter_code"));
            map.put("name_spec", goodsName + " " + specName);
            map.put("goods_spec", specName);
            map.put("goods_name", goodsName);
            map.put("goods_id", "" + mapItem.get("goods_id"));
            map.put("target_quarter_id", quarterListBean.getQuarter_id());
            map.put("target_account_id", quarterListBean.getAccount_id());
            map.put("target_quarter_name", quarterListBean.getQuarter_name());
            map.put("target_realname", quarterListBean.getRealname());
            map.put("target_quarter_code", quarterListBean.getQuarter_code());
            addHttpData.add(map);
        }
        String quarterJson = JsonUtils.gsonString(addHttpData);
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", clientId);
        map.put("quarter_json", quarterJson);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).distribution(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int resultCode, String errorMsg, String json) {

                if (resultCode == 0) {
                    LogUtils.normal(json);
                    // index == count marks the last client, so only that response sends the refresh
                    // events and closes the screen.
                    if (index == count) {
                        Event event = new Event(EC.CRM.FILE_DETAIL_CLOSE);
                        EventBusUtil.sendEvent(event);
                        Event event_all = new Event(EC.FINISH);
                        EventBusUtil.sendEvent(event_all);
                        Event event_home = new Event(EC.CRM.FILE_LIST_REFRESH2);
                        EventBusUtil.sendEvent(event_home);
                        finish();
                        ToastUtils.normal(errorMsg);
                    }
                }
                if (resultCode == 1) {
                    ToastUtils.normal(errorMsg);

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
     * Sends one distribution-charge request for a single client's group of charge records. Each
     * record becomes a row that pairs its own quarter, account, name and code as old_* values with
     * the target quarter's values as target_*. clientId ends as the last record's client_id, which
     * equals every record's because the caller grouped them by that key. The rows go under
     * quarter_json as a list rather than a pre-built JSON string.
     */
    private void submitDistributionCharge(ArrayList<Map<String, Object>> clientPage, int index, int count) {

        ArrayList<Map<String, Object>> addHttpData = new ArrayList();
        String clientId = "";
        for (int i = 0; i < clientPage.size(); i++) {
            clientId = JsonUtils.getMapStr(clientPage.get(i), "client_id");
            Map<String, Object> map = new HashMap<>();
            map.put("old_quarter_id", JsonUtils.getMapStr(clientPage.get(i), "quarter_id"));
            map.put("old_account_id", JsonUtils.getMapStr(clientPage.get(i), "account_id"));
            map.put("old_quarter_name", JsonUtils.getMapStr(clientPage.get(i), "quarter_name"));
            map.put("old_realname", JsonUtils.getMapStr(clientPage.get(i), "realname"));
            map.put("old_quarter_code", JsonUtils.getMapStr(clientPage.get(i), "quarter_code"));
            map.put("target_quarter_id", quarterListBean.getQuarter_id());
            map.put("target_account_id", quarterListBean.getAccount_id());
            map.put("target_quarter_name", quarterListBean.getQuarter_name());
            map.put("target_realname", quarterListBean.getRealname());
            map.put("target_quarter_code", quarterListBean.getQuarter_code());
            addHttpData.add(map);
        }


        Map<String, Object> map = new HashMap<>();
        map.put("client_id", clientId);
        map.put("quarter_json", addHttpData);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(createObservable(CrmRetrofitService.class).distributionCharge(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int resultCode, String errorMsg, String json) {

                if (resultCode == 0) {
                    LogUtils.normal(json);
                    // The screen closes only once every client's request has succeeded; count is
                    // the last index, so count + 1 is the number of clients.
                    chargeDoneCount++;
                    if (chargeDoneCount == count + 1) {
                        // On the last success this sends the close, finish and list-refresh
                        // events, closes this screen and shows the server message.
                        Event event = new Event(EC.CRM.FILE_DETAIL_CLOSE);
                        EventBusUtil.sendEvent(event);
                        Event event_all = new Event(EC.FINISH);
                        EventBusUtil.sendEvent(event_all);
                        Event event_home = new Event(EC.CRM.FILE_LIST_REFRESH2);
                        EventBusUtil.sendEvent(event_home);
                        finish();
                        ToastUtils.normal(errorMsg);
                    }
                }
                // A resultCode of 1 only shows the server message. It does not count toward
                // chargeDoneCount, so the screen stays open.
                if (resultCode == 1) {
                    ToastUtils.normal(errorMsg);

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
     * Runs on the toolbar's right action. If no charge records have been fetched yet, it does
     * nothing.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        if (clientList.isEmpty()) {
            return;
        }

        // group the charge records by client, then submit one request per client
        Map<String, Object> map = new LinkedHashMap<>();
        // The LinkedHashMap keeps clients in first-seen order. Records for clients A, B, A give
        // {A: [r1, r3], B: [r2]}, which are submitted as A with index 0 and then B with index 1,
        // both with count 1, so chargeDoneCount must reach 2.
        for (int i = 0; i < clientList.size(); i++) {
            String clientId = JsonUtils.getMapStr(clientList.get(i), "client_id");
            ArrayList<Map<String, Object>> array = new ArrayList();
            // A later record for an already-seen client re-reads that client's list, so the record
            // is appended rather than replacing the earlier ones.
            if (map.containsKey(clientId)) {
                array = JsonUtils.getArray(map, clientId);
            }
            array.add(clientList.get(i));
            map.put(clientId, array);
        }

        // Indexes run from 0 to size-1, matching the count argument, so exactly one call sees index ==
        // count.
        int i = 0;
        // Reset before sending so that each tap starts counting successes from zero.
        chargeDoneCount = 0;
        for (String clientId : map.keySet()) {
            submitDistributionCharge(JsonUtils.getArray(map, clientId), i, map.size() - 1);
            i++;
        }


    }

}
