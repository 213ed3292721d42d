/*
 * Shows one visit-list report. initData takes the report id from the launching bundle, getDataList
 * posts it to complianceReportInfo, and on code 0 the parsed response goes into mData. configView
 * then rebuilds the status icon, the base-info, aggregate and per-client rows, and the score text.
 * The confirm row appears only for the report's owner while the report is unconfirmed; its click
 * ends in showConfirmDialog. Accepting posts confirmComplianceReport, reloads this detail and
 * sends REPORT_REFRESH, which makes ComplianceReportListActivity reload its first page.
 */
package com.sellevik.p2pscrm.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 拜访清单详情
 */
@Route(path = "/p2pscrm/activity/report/ComplianceReportDetail")
public class ComplianceReportDetailActivity extends BaseActivity {
    /**
     * Set only in the detail request's success branch, right before configView reads it.
     */
    private Map<String, Object> mData;
    /**
     * Comes from the intent extra "id" and stays null when no bundle was passed; both requests
     * send it as crm_compliance_report_id.
     */
    private String crm_compliance_report_id;

    private LinearLayout mLlBaseTopBg;
    private ImageView mIv_crm_report_status_icon;
    private LinearLayout mLlMineConfirmVisitList;
    private TextView mTvMineConfirmVisitList;
    private IconTextView mIctvCrmItemSource;
    private LinearLayout mLl_crm_report_detail_base_info;
    private LinearLayout mLl_crm_report_detail_aggregate_data;
    private LinearLayout mLl_crm_report_detail_visit_list;

    /**
     * Views must be bound before initData sets the toolbar and before the request whose callback
     * fills them.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        getDataList();
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mIv_crm_report_status_icon = (ImageView) f(R.id.iv_crm_report_status_icon);
        mLlMineConfirmVisitList = (LinearLayout) f(R.id.ll_mine_confirm_visit_list);
        mTvMineConfirmVisitList = (TextView) f(R.id.tv_mine_confirm_visit_list);
        mIctvCrmItemSource = (IconTextView) f(R.id.ictv_crm_item_source);
        mLl_crm_report_detail_base_info = (LinearLayout) f(R.id.ll_crm_report_detail_base_info);
        mLl_crm_report_detail_aggregate_data = (LinearLayout) f(R.id.ll_crm_report_detail_aggregate_data);
        mLl_crm_report_detail_visit_list = (LinearLayout) f(R.id.ll_crm_report_detail_visit_list);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            crm_compliance_report_id = bundle.getString("id");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "拜访清单详情", mLlBaseTopBg);
        }
    }

    /**
     * Runs on start and again after a successful confirm. A non-zero code or an error leaves the
     * current screen as it is.
     */
    private void getDataList() {
        HashMap map = new HashMap();
        map.put("crm_compliance_report_id", crm_compliance_report_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .complianceReportInfo(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    mData = JsonUtils.jsonToMap(data);
                    configView();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof TimeoutException || //超时处理
                        t instanceof SocketTimeoutException) {

                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void configView() {
        // Each value is concatenated to a string first, so a missing key reaches
        // StringUtil.checkVal as the text "null"; an absent score, for example, arrives as "null".
        String is_confirm = StringUtil.checkVal("" + mData.get("is_confirm"));
        String score = StringUtil.checkVal("" + mData.get("score"));
        // "0" shows the unconfirmed image. "1" shows the no-score image while score is empty and
        // hides the icon once scored. Any other value leaves the icon as it was.
        switch (is_confirm) {  //未确认 0、已确认 1
            case "0":
                mIv_crm_report_status_icon.setBackgroundResource(R.drawable.icon_unconfirmed1);
                break;
            case "1":
                if (StringUtil.isEmpty(score)) {  //未评分

                    mIv_crm_report_status_icon.setBackgroundResource(R.drawable.icon_no_score1);
                } else {
                    mIv_crm_report_status_icon.setVisibility(View.GONE);
                }
                break;
        }
        // Every container is cleared before its rows are added, so a reload after confirming
        // replaces the rows instead of duplicating them.
        mLl_crm_report_detail_base_info.removeAllViews();
        addBaseInfoView("人员姓名", "" + mData.get("realname"));
        addBaseInfoView("岗位名称", "" + mData.get("quarter_name"));
        addBaseInfoView("负责区域", "" + mData.get("area"));
        addBaseInfoView("手机号", "" + mData.get("phone"));
        addBaseInfoView("负责终端数", "" + mData.get("client_number"));

        mLl_crm_report_detail_aggregate_data.removeAllViews();
        addDataView("拜访时间", "" + mData.get("month_date"));
        addDataView("拜访次数", "" + mData.get("task_number"));
        addDataView("拜访终端数", "" + mData.get("client_task_number"));
        addDataView("拜访覆盖率", "" + mData.get("coverage_rate"));

        mIctvCrmItemSource.setText(score);
        mLl_crm_report_detail_visit_list.removeAllViews();
        // task_json is a nested object keyed by id whose values carry client_name and num. It is
        // re-parsed from its string form and rendered as one row per key.
        addViewListView(JsonUtils.jsonToMap("" + mData.get("task_json")));

        //只有本人的岗位ID相等&&未确认时显示按钮
        String quarterID = "" + mData.get("quarter_id");
        // The row shows only when AppConfig's quarter id equals the report's quarter_id and the
        // report is unconfirmed. For example, quarter 12 viewing an unconfirmed report of quarter
        // 12 sees it, and it hides on the reload after confirming.
        if (AppConfig.getQuarterId().equals(quarterID) && "0".equals(is_confirm)) {
            mLlMineConfirmVisitList.setVisibility(View.VISIBLE);
        } else {
            mLlMineConfirmVisitList.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on every configView call; clicks pass through
        // the aspect wrapper in ComplianceReportDetailActivity$2.
        mTvMineConfirmVisitList.setOnClickListener(new ComplianceReportDetailActivity$2(this));
    }

    /**
     * Inflates one title/value row into the base-info section; addDataView is identical except
     * that it targets the aggregate section.
     */
    private void addBaseInfoView(String left, String right) {
        View view = View.inflate(this, R.layout.item_create_file_detail_type_0, null);
        IconTextView ictv_left = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_right = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        ictv_left.setTextRight(StringUtil.checkVal(left));
        ictv_right.setText(StringUtil.checkVal(right));
        mLl_crm_report_detail_base_info.addView(view);
    }

    private void addDataView(String left, String right) {
        View view = View.inflate(this, R.layout.item_create_file_detail_type_0, null);
        IconTextView ictv_left = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictv_right = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        ictv_left.setTextRight(StringUtil.checkVal(left));
        ictv_right.setText(StringUtil.checkVal(right));
        mLl_crm_report_detail_aggregate_data.addView(view);
    }

    /**
     * Clears the list again, since configView already did, and adds one row per client entry in
     * the key order of the map jsonToMap returned.
     */
    private void addViewListView(Map<String, Object> map) {
        mLl_crm_report_detail_visit_list.removeAllViews();
        Set<String> set = map.keySet();
        for (String key : set) {
            //<id,{num:拜访次数,client_name:终端名称}>
            Map subMap = (Map) map.get(key);
            String client_name = "" + subMap.get("client_name");
            String number = "" + subMap.get("num");

            View view = View.inflate(this, R.layout.item_crm_report_detail_visit_list, null);
            TextView tv_left = view.findViewById(R.id.tv_item_crm_visit_list_client_name);
            TextView tv_right = view.findViewById(R.id.tv_item_crm_visit_list_val);
            tv_left.setText(StringUtil.checkVal(client_name));
            tv_right.setText(StringUtil.checkVal(number));
            mLl_crm_report_detail_visit_list.addView(view);
        }
    }

    /**
     * Package-visible so ComplianceReportDetailActivity$2 can call it from its click body. Only a
     * confirm answer sends the request, and the dialog is dismissed either way.
     */
    final void showConfirmDialog() {
        new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    confirmComplianceReport();
                }
                dialog.dismiss();
            }
        }).setDialogContent("清单确认后，拥有评分权限的人 员可对清单进行评分！")
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_submission)
                .show();
    }

    /**
     * 确认拜访清单
     */
    private void confirmComplianceReport() {
        // Posts the same id. On code 0 it reloads this screen, which hides the confirm row once
        // is_confirm becomes "1", and broadcasts REPORT_REFRESH for the list screen.
        HashMap map = new HashMap();
        map.put("crm_compliance_report_id", crm_compliance_report_id);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .confirmComplianceReport(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    getDataList();
                    EventBusUtil.sendEvent(new Event(EC.CRM.REPORT_REFRESH));
                }
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof TimeoutException || //超时处理
                        t instanceof SocketTimeoutException) {

                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Layout whose views initView looks up by id.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_compliance_report_detail;
    }
}
