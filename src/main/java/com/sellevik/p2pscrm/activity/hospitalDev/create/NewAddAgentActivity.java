/*
 * Runs the create or edit screen for a potential agent: name, mobile, address, business provinces
 * and custom fields from an embedded fragment. Starting values come from intent extras and, when
 * an id is passed, from an agent detail request. configView copies a value map into the inputs,
 * mAddressBundle and the businessProvince id set. The address and business-province picker screens
 * report back through events that update the same state. The toolbar right button validates that
 * state, publishes it as a NEW_ADD_AGENT event and finishes, so any saving is left to whoever
 * handles that event.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.hospitalDev.NewAddAgentFieldFragment;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Opened through this ARouter path; callers may pass the optional extras "id", "map" and
 * "fieldNameVal", which initData reads.
 */
@Route(path = "/p2pscrm/activity/hospitalDev/create/NewAddAgent")
public class NewAddAgentActivity extends BaseActivity {
    /**
     * When non-empty, initData fetches the agent detail and the toolbar shows the edit title
     * instead of the create title.
     */
    private String agentId;
    /**
     * Raw agent values keyed as the server names them. They come from the intent, from the detail
     * response (only while still null), or are rebuilt by the address event, and are handed to the
     * address picker.
     */
    private HashMap<String, Object> map;
    /**
     * Custom field name/value pairs, replaced by the intent's SerializableMap when one is present
     * and passed with map to the fragment's refreshFragment.
     */
    private Map<String, Object> fieldNameVal = new LinkedTreeMap<>();

    //基础信息
    private LinearLayout mLl_base_top_bg;
    private AppCompatEditText et_item_agent_content, et_item_mobile_content;
    private TextView tv_item_address_content, mTv_item_province_content;
    private IconTextView mictv_crm_agent_address;
    private LinearLayout mLl_crm_item_address_view, mLl_crm_item_business_province_view;
    /**
     * Holds pid, cid, aid, lat, lng, region and address; submit reads its address parameters only
     * from here. configView fills it, and the address event replaces it entirely.
     */
    Bundle mAddressBundle = new Bundle();
    //输入框
    private LinearLayout ll_add_agent_field;
    /**
     * Built with "1" in findView; a null from its getAllData stops submission.
     */
    private NewAddAgentFieldFragment mFieldFragment;
    //业务省份选择
    private Map<String, Object> businessProvince = new HashMap<>();


    @Override
    protected boolean isRegisterEventBus() {
        // Returning true lets receiveEvent get the address and business province results sent back
        // by the picker screens.
        return true;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView must run first because initData uses the views and mFieldFragment through
        // configView and refreshFragment.
        findView();
        initData();
    }

    private void findView() {
        // 基础信息
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        et_item_agent_content =  f(R.id.et_item_agent_content);
        et_item_mobile_content =  f(R.id.et_item_mobile_content);
        tv_item_address_content =  f(R.id.tv_item_address_content);
        mLl_crm_item_address_view =  f(R.id.ll_crm_item_address_view);
        mLl_crm_item_business_province_view =  f(R.id.ll_crm_item_business_province_view);
        mTv_item_province_content =  f(R.id.tv_item_province_content);
        mictv_crm_agent_address =  f(R.id.ictv_crm_agent_address);
        ll_add_agent_field = f(R.id.ll_add_agent_field);
        // In this configuration the address icon's left text is blanked, and submit also stops
        // requiring an address.
        if(AppConfig.isHrjz()){
            mictv_crm_agent_address.setTextLeft(" ");
        }
        setClickListener(this,mLl_crm_item_address_view,mLl_crm_item_business_province_view);

        // 输入框
        mFieldFragment = new NewAddAgentFieldFragment("1");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.ll_add_agent_field, mFieldFragment);
        fragmentTransaction.commit();
    }


    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            agentId = bundle.getString("id");
            // Unchecked cast; a non-HashMap extra under "map" would throw here.
            map = (HashMap<String, Object>) bundle.getSerializable("map");
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("fieldNameVal");
            if(null != serializableMap){
                fieldNameVal = serializableMap.getMap();
            }
            // The detail request is asynchronous, so an intent map shown below is displayed first;
            // the response then redisplays that same map, because it only builds a map when none
            // exists.
            if (StringUtil.isNotEmpty(agentId)) {
                getAgentInfo();
            }
            if(null != map){
                // Mirrors region into location so this map has both keys, as the detail response
                // and the address event also do.
                map.put("location",""+map.get("region"));
                configView(map);
                mFieldFragment.refreshFragment(map,fieldNameVal);
            }
        }
        LogUtils.normal(JsonUtils.gsonString(map));

        // The right button text is "ok"; tapping it runs onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls(0,2),
                StringUtil.isEmpty(agentId) ? getString(R.string.create_potential_agent) : "编辑潜在代理商",getString(R.string.ok), "",mLl_base_top_bg);
    }

    /**
     * 查询代理商详情
     */
    private void getAgentInfo() {
        HashMap<String, Object> retMap = new HashMap<>();
        // The server looks up the agent by dev_id; BodyUtils.formAesBody turns the map into the
        // request body.
        retMap.put("dev_id", agentId);
        RequestBody body = BodyUtils.formAesBody(retMap);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                        .getAgentInfo(body), true, false,
                new IHttpCallback() {
                    @Override
                    public void onNext(int tag, String msg, String body) {
                        // Only tag 0 is handled; other tags, errors and completion leave the
                        // screen unchanged.
                        if(tag == 0){
                            Map<String, Object> recordsMap = JsonUtils.jsonToMap(body);
                            // Concatenating with "" turns a missing key into the text "null"
                            // rather than a null value.
                            String name = "" + recordsMap.get("name");
                            String mobile = "" + recordsMap.get("mobile");
                            String provinceId = "" + recordsMap.get("province_id");
                            String cityId = "" + recordsMap.get("city_id");
                            String aid = "" + recordsMap.get("aid");
                            String lat = "" + recordsMap.get("lat");
                            String lng = "" + recordsMap.get("lng");
                            String location = "" + recordsMap.get("location");
                            String address = "" + recordsMap.get("address");
                            String businessProvinceIds = "" + recordsMap.get("business_province_ids");
                            String businessProvinceName = "" + recordsMap.get("business_province");
                            // Fills map only when no map came from the intent, so intent values
                            // win. business_province from the response is stored under
                            // business_provinces through StringUtil.checkVal.
                            if(null == map){
                                map = new HashMap<String, Object>();
                                map.put("name", name);
                                map.put("mobile", mobile);
                                map.put("province_id", provinceId);
                                map.put("city_id", cityId);
                                map.put("area_id", aid);
                                map.put("lat", lat);
                                map.put("lng", lng);
                                map.put("location", location);
                                map.put("region", location);
                                map.put("address", address);
                                map.put("business_province_ids", businessProvinceIds);
                                map.put("business_provinces", StringUtil.checkVal(businessProvinceName));
                            }
                            //显示现有数据
                            configView(map);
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
     * Copies map into the inputs and mAddressBundle. The province text view's tag carries the ids
     * for submit, and businessProvince is rebuilt as an id-to-"" set for the province picker.
     */
    private void configView(HashMap<String, Object> map){
        String businessProvincesIds = "" + map.get("business_province_ids");
        et_item_agent_content.setText("" + map.get("name"));
        et_item_mobile_content.setText("" + map.get("mobile"));
        mAddressBundle.putString("pid",""+map.get("province_id"));
        mAddressBundle.putString("cid",""+map.get("city_id"));
        mAddressBundle.putString("aid",""+map.get("area_id"));
        mAddressBundle.putString("lat",""+map.get("lat"));
        mAddressBundle.putString("lng",""+map.get("lng"));
        mAddressBundle.putString("region",""+map.get("region"));
        mAddressBundle.putString("address",""+map.get("address"));
        mAddressBundle.putString("business_province_ids",""+map.get("business_province_ids"));
        tv_item_address_content.setText("" + map.get("region") + map.get("address"));
        mTv_item_province_content.setText("" + map.get("business_provinces"));
        mTv_item_province_content.setTag("" + map.get("business_province_ids"));
        // businessProvince may be null here after a BUSINESS_PROVINCE event supplied null data.
        if(null != businessProvince){
            businessProvince.clear();
        }else{
            businessProvince = new HashMap<String, Object>();
        }
        // Accepts brace-wrapped or plain id lists: "{12,34}" becomes "12,34" and yields keys "12"
        // and "34". A single "12" yields key "12", and values stay empty strings.
        if(StringUtil.isNotEmpty(businessProvincesIds)){
            if(businessProvincesIds.contains("{")){
                businessProvincesIds = businessProvincesIds.replace("{","");
            }
            if(businessProvincesIds.contains("}")){
                businessProvincesIds = businessProvincesIds.replace("}","");
            }
            if(businessProvincesIds.contains(",")){
                String[] ids = businessProvincesIds.split(",");
                for (int i=0;i<ids.length;i++) {
                    businessProvince.put(ids[i],"");
                }
            }else{
                businessProvince.put(businessProvincesIds, "");
            }
        }
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_new_add_agent;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The address picker opens only if the location permission check returns true. The current
        // map goes along when present, and the choice comes back as a FILE_CLIENT_ADDRESS event.
        if (v == mLl_crm_item_address_view) {
            boolean bLocation = PermissionUtil.checkPermissions(this, 0,
                    com.sellevik.p2pscomp.R.mipmap.empty, getString(R.string.permission_localtion),
                    new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.LOCATION);
            if (bLocation) {
                Bundle bundle = new Bundle();
                bundle.putString("class", "0");
                if (null != map) {
                    bundle.putSerializable("map", map);
                }
                bundle.putString("title", getString(R.string.address));
                navigateTo("/p2pscrm/activity/file/map/clientselectaddress", bundle);
            }
        }
        // Sends the current selection as JSON of businessProvince, e.g. {"12":"","34":""}; the
        // picker answers with a BUSINESS_PROVINCE event.
        if(v == mLl_crm_item_business_province_view){
            Bundle bundle = new Bundle();
            bundle.putString("class", "6");
            bundle.putString("title", "业务省份");
            bundle.putString("business_province_ids", JsonUtils.gsonString(businessProvince));
            navigateTo("/p2pscrm/activity/file/select/BusinessProvince", bundle);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        String name = ("" + et_item_agent_content.getText()).trim();
        String mobile = ("" + et_item_mobile_content.getText()).trim();

        // Checks run in order and each failure shows a toast and returns, so only the first
        // problem is reported.
        if(StringUtil.isEmpty(name)){
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips,getString(R.string.agent_name)));
            return;
        }
        if(StringUtil.isEmpty(mobile)){
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips,getString(R.string.phone_num)));
            return;
        }
        // Only a lower bound: "1380013800" (10 characters) is rejected, while 11 or more
        // characters of any kind pass.
        if(mobile.length() < 11){
            ToastUtils.normal("手机号最少为11位");
            return;
        }

        // A null result ends submission here without a toast from this class.
        HashMap<String, Object> myMap = mFieldFragment.getAllData();
        if (myMap == null) {
            return;
        }
        String province_id = mAddressBundle.getString("pid", "");
        // Address is checked through pid only, and only outside the isHrjz configuration.
        if(!AppConfig.isHrjz() && StringUtil.isEmpty(province_id)){
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips,getString(R.string.address)));
            return;
        }
        // Business province is required by its displayed text, not by its tag.
        if (StringUtil.isEmpty(mTv_item_province_content.getText().toString())) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips,getString(R.string.business_province)));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("province_id", province_id);
        params.put("city_id", mAddressBundle.getString("cid", ""));
        params.put("area_id", mAddressBundle.getString("aid", ""));
        params.put("lat", mAddressBundle.getString("lat", ""));
        params.put("lng", mAddressBundle.getString("lng", ""));
        params.put("region", mAddressBundle.getString("region", ""));
        params.put("address", mAddressBundle.getString("address", ""));
        // Ids come from the text view's tag and names from its text, both set by configView, the
        // address event or the BUSINESS_PROVINCE event.
        params.put("business_province_ids", mTv_item_province_content.getTag()+ "".trim());
        params.put("business_provinces", mTv_item_province_content.getText() + "".trim());
        // The fragment's custom values are nested as one map under client_custom_json.
        params.put("client_custom_json", myMap);

        // The result is returned only through this event, together with the fragment's field name
        // values. The screen then closes with no network call.
        EventBusUtil.sendEvent(new Event(EC.CRM.NEW_ADD_AGENT,params, mFieldFragment.getFieldNameVal()));
        finish();
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The address result is read from DataHolder, not from the event. Non-Bundle data leaves
        // all state unchanged, and the slot is reset to an empty Bundle so a later event cannot
        // reapply the same address.
        if (EC.CRM.FILE_CLIENT_ADDRESS == event.getCode()) {
            Object addressData = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
            if (!(addressData instanceof Bundle)) {
                return;
            }
            mAddressBundle = (Bundle) addressData;
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());

            String region = mAddressBundle.getString("region", "");
            String address = mAddressBundle.getString("address", "");
            // map now holds only address keys; name, mobile and business province entries are
            // dropped from it, though the inputs keep their text.
            map = new HashMap<>();
            map.put("province_id", mAddressBundle.getString("pid", ""));
            map.put("city_id", mAddressBundle.getString("cid", ""));
            map.put("area_id", mAddressBundle.getString("aid", ""));
            map.put("lat", mAddressBundle.getString("lat", ""));
            map.put("lng", mAddressBundle.getString("lng", ""));
            map.put("region", mAddressBundle.getString("region", ""));
            map.put("location", mAddressBundle.getString("region", ""));
            map.put("address", mAddressBundle.getString("address", ""));
            tv_item_address_content.setText(region + address);
            // Business province defaults to the chosen address's province only when none is shown
            // yet. The display text comes from "province", while the tag and set key come from
            // pid.
            if(StringUtil.isEmpty(mTv_item_province_content.getText().toString())){
                mTv_item_province_content.setText(mAddressBundle.getString("province", ""));
                businessProvince.put(mAddressBundle.getString("pid", ""), "");
                mTv_item_province_content.setTag(mAddressBundle.getString("pid", ""));
            }
        }
        // The picker returns an id-to-name map. Names and ids are joined with "," in the same
        // loop, so their order matches, e.g. {"12":"A","34":"B"} gives names "A,B" and ids "12,34"
        // in the map's iteration order.
        if (event.getCode() == EC.CRM.BUSINESS_PROVINCE) {
            businessProvince = (Map<String, Object>) event.getData();
            StringBuffer names = new StringBuffer();
            StringBuffer ids = new StringBuffer();
            for (String key : businessProvince.keySet()) {
                StringUtil.append(names, businessProvince.get(key) + "", ",");
                StringUtil.append(ids, key + "", ",");
            }
            mTv_item_province_content.setText(names.toString());
            mTv_item_province_content.setTag(ids.toString());
        }
    }
}
