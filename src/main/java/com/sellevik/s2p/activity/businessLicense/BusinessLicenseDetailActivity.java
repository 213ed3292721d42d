/*
 * Shows a business licence's registered details and image, and offers archive creation or linking
 * from the toolbar. prepareActivity binds the views, reads the credit code from the launching
 * bundle and requests the licence record. The reply fills the text fields, stores the record in
 * row and makes the image open a full-size preview. A second request decides whether the toolbar's
 * right button is shown, and that button's pop-up passes row and createLists to the create dialog.
 * Both requests ignore errors, so a failed call leaves the fields empty and the button hidden.
 */
package com.sellevik.s2p.activity.businessLicense;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2psapp/activity/businessLicense/BusinessLicenseDetail")
public class BusinessLicenseDetailActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private TextView mTv_register_num;//统一信用编码
    private TextView mTv_company_name;
    private TextView mTv_register_addr;//住所
    private TextView mTv_company_legal_person;//经营者
    private TextView mTv_company_type;
    private TextView mTv_period_date;//有效期

    private ImageView mIv_business_license;
    private String mUrl;

    private ArrayList<Map<String, Object>> createLists = new ArrayList<>();
    private String licence_id = "";
    /**
     * Starts as an empty map and is replaced by the "row" object of the detail reply; the pop-up
     * actions read it, so using them before the reply arrives passes the empty map.
     */
    private Map<String, Object> row = new LinkedTreeMap<>();
    private String[] popList = ObjectUtils.of("关联档案", "创建档案");

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Views are bound first because the network callbacks started in initData and isHaveCreate
        // write to them.
        findView();
        initData();
        // createLists is handed to NetData.initCreate here and later passed unchanged to the
        // create dialog.
        new NetData().initCreate(this, createLists);
        isHaveCreate();
    }

    private void findView(){
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_register_num = f(R.id.tv_register_num);
        mTv_company_name = f(R.id.tv_company_name);
        mTv_register_addr = f(R.id.tv_register_addr);
        mTv_company_legal_person = f(R.id.tv_company_legal_person);
        mTv_company_type = f(R.id.tv_company_type);
        mTv_period_date = f(R.id.tv_period_date);
        mIv_business_license = f(R.id.iv_business_license);
    }

    private void initData(){
        Bundle bundle = getIntentData();
        if (null != bundle) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            // Without a "data" entry no detail request is sent, and the labels and image are never
            // filled.
            if (serializableMap != null) {
                Map<String, Object> map = serializableMap.getMap();
                mUrl = bundle.getString("url");
                getDetail(map);
            }
        }

        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "营业执照详情", "更多", "", mLl_base_top_bg);
        // The right button stays hidden from here until isHaveCreate reports is_create "1".
        mTvRightButton.setVisibility(View.GONE);
    }

    private void getDetail(Map<String, Object> map){
        Map<String, Object> params = new HashMap<>();
        // The code is read two levels deep, e.g. {"社会信用代码": {"words": "X"}} sends code "X".
        params.put("code", JsonUtils.getMapStr(JsonUtils.getMap(map, "社会信用代码"), "words"));
        baseAPiFactory(createObservable(AppRetrofitService.class).getLicenceDetail(BodyUtils.formAesBody(params)),
                true, false, new IHttpCallback() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(int isSuccess, String method, String json) {
                        // Only a status of 0 updates state; any other status leaves row empty and
                        // licence_id as "".
                        if (isSuccess == 0) {
                            Map<String, Object> retMap = JsonUtils.jsonToMap(json);
                            row = JsonUtils.getMap(retMap, "row");
                            licence_id = JsonUtils.getMapStr(row, "licence_id");
                            configView(row);
                        }
                    }
                });
    }

    private void isHaveCreate(){
        Map<String, Object> params = new HashMap<>();
        baseAPiFactory(createObservable(AppRetrofitService.class).isHaveCreate(BodyUtils.formAesBody(params)),
                true, false, new IHttpCallback() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(int isSuccess, String method, String json) {
                        if (isSuccess == 0) {
                            Map<String, Object> retMap = JsonUtils.jsonToMap(json);
                            String is_create = JsonUtils.getMapStr(retMap, "is_create");
                            // Any value other than "1", including a missing one, hides the button.
                            if ("1".equals(is_create)){
                                mTvRightButton.setVisibility(View.VISIBLE);
                            } else {
                                mTvRightButton.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void configView(Map<String, Object> resultMap){
        mTv_register_num.setText(JsonUtils.getMapStr(resultMap, "code"));
        mTv_company_name.setText(JsonUtils.getMapStr(resultMap, "company_name"));
        mTv_register_addr.setText(JsonUtils.getMapStr(resultMap, "address"));
        mTv_company_legal_person.setText(JsonUtils.getMapStr(resultMap, "company_people"));
        mTv_company_type.setText(JsonUtils.getMapStr(resultMap, "type"));
        mTv_period_date.setText(JsonUtils.getMapStr(resultMap, "validity_date"));

        IconUtils.setPic(mIv_business_license, JsonUtils.getMapStr(resultMap, "path"));

        // The listener keeps this same map and previews its "path" entry on click.
        mIv_business_license.setOnClickListener(new ImageClickListener(this, resultMap));
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Opens the two-entry pop-up anchored on the pressed button.
        initAddBtnPop(v);
    }

    private void initAddBtnPop(View v) {
        if (popList == null) {
            return;
        }
        PopWindowUtils.setAddPop(this, popList, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int type, @NonNull Bundle param) {
                String pop_title = param.getString("pop_title");
                // Entries are matched by their title text: creating sends type "2" and linking
                // sends type "3", both with the current row.
                if ("创建档案".equals(pop_title)){
                    DialogUtils.showCreateDiaLog(BusinessLicenseDetailActivity.this, createLists, "2", row);
                } else if ("关联档案".equals(pop_title)){
                    DialogUtils.showCreateDiaLog(BusinessLicenseDetailActivity.this, createLists, "3", row);
                }
            }
        });
    }

    @Override
    public int bindLayoutID() {
        // This layout supplies every view id bound in findView.
        return R.layout.activity_business_license_detail;
    }

}
