/*
 * Shows the custom fields of a weekly or monthly report template, filled with values already
 * saved, and saves a field to the server as soon as the adapter reports a change to it. initData
 * takes the title, report id and report type from the extras, and the template data from
 * DataHolder under "week_field". configView copies saved values onto their matching template
 * fields and hands the list to an ExecuteVisitAdapter. Item clicks from the adapter carry the
 * edited field as JSON and go to saveReportCustom. The save button only runs the adapter's
 * required check and leaves, and leaving by back press broadcasts WEEK_SELF_REFRESH.
 */
package com.sellevik.p2psoffice.activity.report.week;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2psoffice/activity/report/week/WeekTemplate")
public class WeekTemplateActivity extends BaseBaiduMapActivity {

    /**
     * Report kind from the extras, mapped to the server's report_type in the item click listener.
     */
    private int mType;

    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private TextView mTv_office_week_save;
    private P2PSRecyclerView mPrcl_office_week_field;
    /**
     * Report the fields belong to; it is sent with every field save.
     */
    private String mCrm_report_id;

    /**
     * 填写周总结/计划
     */
    ExecuteVisitAdapter weekTemplateAdapter;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true, false, false);
        findView();
        initData();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mTv_office_week_save = (TextView) f(R.id.tv_office_week_save);
        mPrcl_office_week_field = (P2PSRecyclerView) f(R.id.prcl_office_week_field);
        setClickListener(this, mTv_office_week_save);

    }

    private void initData() {
        Bundle bundle = getIntentData();
        Map<String, Object> weekFieldMap = null;
        if (bundle != null) {
            String title = bundle.getString("title");
            mCrm_report_id = bundle.getString("crm_report_id");
            mType = bundle.getInt("type");

            // Template data comes from DataHolder rather than the intent. A missing entry becomes
            // an empty map, so configView builds an empty list instead of failing.
            weekFieldMap = (Map<String, Object>) DataHolder.getInstance().getData("week_field");
            if (weekFieldMap == null) {
                weekFieldMap = new HashMap<>();
            }

            configView(weekFieldMap);

            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);
        }

        mPrcl_office_week_field.setEmptyView(mEmpty_view, getEmptyViewModel());
    }

    /**
     * 处理列表数据
     *
     * @param dailyFieldMap
     */
    private void configView(Map<String, Object> dailyFieldMap) {

        // Keys read here: "template_field" is the list of field maps, "templateRow" goes to the
        // adapter, and "custom" (read in the loop) holds the saved values. Missing lists or maps
        // become empty ones.
        ArrayList<Map<String, Object>> template_field = (ArrayList<Map<String, Object>>) dailyFieldMap.get("template_field");
        Map<String, Object> templateRow = (Map<String, Object>) dailyFieldMap.get("templateRow");


        if (template_field == null) {
            template_field = new ArrayList<>();
        }
        if (templateRow == null) {
            templateRow = new HashMap<>();
        }

        // For each template field, scans all saved values and merges those whose
        // crm_template_field_id equals the field's id as a string. Both sides go through "" +, so
        // a number and its string form match. When several saved values match one field, later
        // ones overwrite earlier ones because put replaces the key. A missing value becomes the
        // text "null" through string concatenation.
        for (int i = 0; i < template_field.size(); i++) {

            String f_id = "" + template_field.get(i).get("id");

            ArrayList<Map<String, Object>> custom = (ArrayList<Map<String, Object>>) dailyFieldMap.get("custom");
            if (custom == null) {
                custom = new ArrayList<>();
            }
            for (int j = 0; j < custom.size(); j++) {

                String crm_template_field_id = "" + custom.get(j).get("crm_template_field_id");
                String sign_type = "" + custom.get(j).get("sign_type");
                String type = "" + custom.get(j).get("type");
                if (f_id.equals(crm_template_field_id)) {

                    // Type 17 counts as a sign-in only with sign_type "1". With any other
                    // sign_type it falls to the last branch and is stored as plain text.
                    if ("17".equals(type) && "1".equals(sign_type)) {

                        Map<String, Object> arrayMap = new HashMap<>();

                        arrayMap.put("custom_value", "" + custom.get(j).get("custom_value"));
                        arrayMap.put("sign_type", "" + custom.get(j).get("sign_type"));

                        // 签到
                        template_field.get(i).put(BaseConstants.USRVAL_ID, arrayMap);

                    } else if ("13".equals(type) || "14".equals(type)) {

                        // Types 13 and 14 store the value as the id, not as display text.
                        template_field.get(i).put(BaseConstants.USRVAL_ID, "" + custom.get(j).get("custom_value"));

                    } else if ("15".equals(type) || "19".equals(type)) {
                        // 选择客户

                        ArrayList<Object> client_ids = (ArrayList<Object>) custom.get(j).get("client_ids");
                        Object client_name = custom.get(j).get("client_name");
                        ArrayList<String> clientIds = new ArrayList<>();

                        // Ids are stringified, so a list like [12, 15] becomes ["12", "15"]. A
                        // missing list leaves the list empty, and client_name is stored as it is.
                        if (client_ids != null) {
                            for (int i1 = 0; i1 < client_ids.size(); i1++) {
                                clientIds.add("" + client_ids.get(i1));
                            }
                        }

                        template_field.get(i).put(BaseConstants.USRVAL_ID, clientIds);
                        template_field.get(i).put(BaseConstants.USRVAL, client_name);

                    } else if ("16".equals(type)) {
                        // 选择联系人

                        template_field.get(i).put(BaseConstants.USRVAL_ID, custom.get(j).get("contacts_ids"));
                        // USRVAL_ID keeps contacts_ids unconverted, while the display text and
                        // contacts are stringified.
                        template_field.get(i).put(BaseConstants.USRVAL, "" + custom.get(j).get("custom_value"));
                        template_field.get(i).put("contacts", "" + custom.get(j).get("contacts"));

                    } else if ("18".equals(type)) {
                        // 选择商品

                        Object goods_name = custom.get(j).get("goods_name");

                        template_field.get(i).put(BaseConstants.USRVAL, goods_name);
                        template_field.get(i).put(BaseConstants.USRVAL_ID, custom.get(j).get("goods_ids"));
                        // This branch and the default one also keep the whole saved-value map
                        // under "fieldMap" for the adapter.
                        template_field.get(i).put("fieldMap", custom.get(j));

                    } else {
                        template_field.get(i).put(BaseConstants.USRVAL, "" + custom.get(j).get("custom_value"));
                        template_field.get(i).put("fieldMap", custom.get(j));
                    }
                }
            }
        }

        // weekTemplateAdapter is assigned only here, so it exists only after initData found an
        // extras bundle.
        weekTemplateAdapter = new ExecuteVisitAdapter(this, templateRow, 4, "0");
        weekTemplateAdapter.updateVisitDetail(template_field, null);
        mPrcl_office_week_field.setAdapter(weekTemplateAdapter);

        weekTemplateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                String custom_json = bundle.getString("custom_json", "");
                String crm_template_id = bundle.getString("template_id", "");
                String crm_template_field_id = bundle.getString("template_field_id", "");


                int report_type = 0;
                // Maps the screen type to the server report_type: 2 becomes 2, 3 becomes 1 and 4
                // becomes 3. Any other type sends 0. So a weekly plan opened with type 3 is saved
                // as report_type 1.
                if (mType == 2) {
                    // 周总结
                    report_type = 2;
                } else if (mType == 3) {
                    // 周计划
                    report_type = 1;
                } else if (mType == 4) {
                    // 月计划
                    report_type = 3;
                }

                // Each edit is saved at once and on its own; the save button sends nothing
                // further.
                saveReportCustom(mCrm_report_id, crm_template_id, crm_template_field_id, report_type, custom_json);


            }
        });
    }

    /**
     * 保存报告自定义字段
     *
     * @param crm_report_id
     * @param crm_template_id
     * @param crm_template_field_id
     * @param report_type
     * @param custom_json
     */
    private void saveReportCustom(String crm_report_id, String crm_template_id, String crm_template_field_id, int report_type, String custom_json) {
        Map<String, Object> map = new HashMap<>();

        map.put("crm_report_id", crm_report_id);
        map.put("crm_template_id", crm_template_id);
        map.put("crm_template_field_id", crm_template_field_id);
        map.put("report_type", report_type);
        map.put("custom", custom_json);
        RequestBody body = BodyUtils.formAesBody(map);


        // Form body with the report, template and field ids, the report type and the field's JSON.
        Observable<String> observable = ApiFactory.getInstance().createApi(OfficeRetrofitService.class, BaseConstants.TYPE_STRING).saveReportCustom(body);
        // A field save that fails, or that the server refuses, is reported to the user.
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.normal("保存失败");
            }

            @Override
            public void onNext(int status, String msg, String data) {
                // A zero status is silent; only a refusal shows the server's message.
                if (status != 0) {
                    ToastUtils.normal(msg);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // If the adapter's check returns true the screen stays open. Otherwise it closes through
        // onBackPressed, so the refresh event is sent as well.
        if (v == mTv_office_week_save) {
            // 保存
            boolean isRequired = weekTemplateAdapter.checkType27IsRequired();
            // 是否是必填
            if (isRequired) {
                return;
            }

            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes first and then posts WEEK_SELF_REFRESH. The event therefore goes out for both
        // the save button and the system back key.
        super.onBackPressed();

        EventBusUtil.sendEvent(new Event<>(EC.OFFICE.WEEK_SELF_REFRESH));
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_week_template;
    }

    @Override
    protected void onReceiveLocationSuccess(BDLocation bdLocation) {

    }
}
