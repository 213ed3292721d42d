/*
 * Lets the user add a new client address or edit an existing one. The incoming bundle supplies the
 * class, origin, title prefix and, when editing, a map with the existing address. Tapping the
 * address row asks for location permission and then opens the map-selection route. The chosen
 * location comes back through receiveEvent, where it is read from DataHolder and replaces the map.
 * The toolbar confirm button checks that the name and address are not empty. It then adds the name
 * to the map, posts it as a HOSPITAL_ADDRESS event and closes the screen.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClick;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;

@Route(path = "/p2pscrm/activity/file/select/addnewaddress")
public class AddNewAddressActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private AppCompatEditText mEtHospitalName;
    private LinearLayout mLlHospitalAddress;
    private TextView mTvHospitalAddress;
    private String mCls;
    /**
     * Holds the address that is sent back on confirm. It is filled from an edited address, rebuilt
     * whenever a new location arrives, and gets "name" added only at confirm time.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private String lat;
    private String lng;
    private String mRegion;
    private String address;
    private String pid;
    private String cid;
    private String aid;
    private TextView mTv_address_client_name;
    private String mClsTitle = "";
    private TextView mTv_address_name;
    private String mFrom = "";
    /**
     * A new address defaults to "0". An edited address overrides it, and the value is copied into
     * every rebuilt map.
     */
    private String is_default = "0";
    private String client_address_id;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_add_new_address;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Turned on because the chosen location arrives through receiveEvent.
        return true;
    }

    @Override
    public void prepareActivity() {
        // findView must run before initData, because initData writes into the views it looks up.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEtHospitalName = f(R.id.et_crm_hospital_name);
        mLlHospitalAddress = f(R.id.ll_crm_item_hospital_address);
        mTvHospitalAddress = f(R.id.tv_crm_hospital_address);
        mTv_address_client_name = f(R.id.tv_app_file_new_address_client);
        mTv_address_name = f(R.id.tv_app_file_new_address_name);
        setClickListener(this, mLlHospitalAddress);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (null != bundle) {
            mCls = bundle.getString("class");
            mFrom = bundle.getString("from","");
            mClsTitle = bundle.getString("cls_title","");
            int bgImg = IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2);
            // Sets up the toolbar with the "add" title. When an existing address map is present,
            // it is set up again below with the "edit" title.
            initGeneralToolbar(bgImg, R.string.add_new_address, R.string.ok, R.string.empty, mLlBaseTopBg);
            HashMap addressMap = (HashMap) bundle.getSerializable("map");
            if (null != addressMap) {
                mEtHospitalName.setText(addressMap.get("name") + "");
                // Shown as location, a space, then address, the same format used when a new
                // location is received.
                mTvHospitalAddress.setText(addressMap.get("location") + " " + addressMap.get("address"));
                if (addressMap.containsKey("is_default")) {
                    is_default = addressMap.get("is_default") + "";
                }

                if (addressMap.containsKey("client_address_id")) {
                    client_address_id = addressMap.get("client_address_id") + "";
                }

                // Copies every existing field, so confirming without picking a new location
                // returns the original address with the updated name.
                map.putAll(addressMap);
                int bgImg1 = IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2);
                initGeneralToolbar(bgImg1, R.string.edit_new_address, R.string.ok, R.string.empty, mLlBaseTopBg);
            }

            mTv_address_client_name.setText(mClsTitle + "名称");
            mTv_address_name.setText(mClsTitle + "地址");
        }
    }

    @RepeatClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mLlHospitalAddress) {
            // Navigation happens only when the location permission check returns true.
            if (PermissionUtil.checkPermissions(this,
                    0, com.sellevik.p2pscomp.R.mipmap.empty,
                    getString(R.string.permission_localtion),
                    new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.LOCATION)) {
                Bundle bundle = new Bundle();
                bundle.putString("class", mCls);
                bundle.putString("from", mFrom);
                bundle.putString("是否多地址","是");
                bundle.putSerializable("map", map);
                bundle.putString("是否多地址", "是");
                bundle.putString("title",mClsTitle + "地址");
                navigateTo("/p2pscrm/activity/file/map/clientselectaddress", bundle);
            }
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.FILE_CLIENT_ADDRESS) {
            // The location is read from DataHolder under a fixed key, not from the event itself.
            // Anything other than a Bundle is ignored.
            Object obj = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
            if (!(obj instanceof Bundle)) {
                return;
            }
            Bundle bundle = (Bundle) obj;
            // Clears the shared slot so a later event does not apply the same location again.
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());
            pid = bundle.getString("pid");
            cid = bundle.getString("cid");
            aid = bundle.getString("aid");
            lat = bundle.getString("lat");
            lng = bundle.getString("lng");
            mRegion = bundle.getString("region");
            address = bundle.getString("address");
            // A fresh map replaces the old one, so fields from an edited address other than the
            // ones set here are dropped. is_default is carried over, and client_address_id is
            // carried over with null turned into "".
            map = new HashMap<>();
            map.put("province_id", pid);
            map.put("city_id", cid);
            map.put("area_id", aid);
            map.put("lat", lat);
            map.put("lng", lng);
            map.put("location", mRegion);
            map.put("address", address);
            map.put("is_default",is_default);
            map.put("client_address_id", StringUtil.isEmpty(client_address_id) ? "" : client_address_id);
            mTvHospitalAddress.setText(mRegion + " " + address);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Both the trimmed name and the trimmed address text must be non-empty. The address check
        // reads the TextView, so an address shown from an edited map also passes.
        String s = mEtHospitalName.getText() + "";
        if (StringUtil.isEmpty(s.trim())) {
            ToastUtils.normal("医院名称不能为空");
            return;
        }
        String location = mTvHospitalAddress.getText() + "";
        if (StringUtil.isEmpty(location.trim())) {
            ToastUtils.normal("医院地址不能为空");
            return;
        }
        map.put("name", s);
        // The map is posted before onBackPressed, so the event is sent before this screen closes.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.HOSPITAL_ADDRESS, map));
        onBackPressed();
    }
}
