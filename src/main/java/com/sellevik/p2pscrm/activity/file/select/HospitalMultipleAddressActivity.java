/*
 * Edits a client's list of addresses, passed in as "sonFieldList", and hands the edited list back.
 * Tapping a row opens the add-new-address screen with that row's data, while the add button opens
 * it blank, up to ten addresses. The saved address comes back as a HOSPITAL_ADDRESS event.
 * tempPosition, set before navigating, decides whether the event replaces the tapped row or is
 * appended. Before the list changes, checkChangMulAddr compares the incoming default address with
 * the current one and stores the result in DataHolder. On confirm, the list is placed in
 * DataHolder under "EC.CRM.FILE_CLIENT_ADDRESS", and an event with an empty Bundle tells the
 * caller to read it from there.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.HospitalMultipleAddressAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(
        path = "/p2pscrm/activity/file/select/hospitalmultipleaddress"
)
public class HospitalMultipleAddressActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private View mEmpty_view;
    private P2PSRecyclerView mPrclMutipleAddress;
    private P2PSTextView mPtvAddNewAddress;
    private String pid, cid, aid, address, mCls, mClsTitle, mTitle, lat, lng, mRegion;
    /**
     * Index of the row being edited, or -1 when the next address received should be appended as a
     * new row.
     */
    private int tempPosition = -1;

    private HospitalMultipleAddressAdapter mAddressAdapter;

    /**
     * Working copy of the addresses; the rows are copied in from the intent and later replaced or
     * appended as edits arrive.
     */
    private ArrayList<Map<String, Object>> sonFieldList = new ArrayList<>();
    private String mFrom = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_hospital_mutiple_address;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findview();
        initData();
        configList();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen in to event delivery, which the HOSPITAL_ADDRESS
        // handling in receiveEvent depends on.
        return true;
    }

    private void initData() {
        Bundle data = getIntentData();
        if (data != null) {
            mCls = data.getString("class");
            mTitle = data.getString("title");
            mClsTitle = data.getString("cls_title");
            mFrom = data.getString("from", "");
            Serializable address = data.getSerializable("sonFieldList");
            if (address != null) {
                sonFieldList.addAll((ArrayList<Map<String, Object>>) address);
            }
            // The toolbar is only set up when intent data is present, and the class string is
            // parsed to an int to choose its background.
            initGeneralToolbar(IconUtils.getTopBgForCls(StringUtil.parseInt(mCls), 2), mTitle, getString(R.string.ok), getString(R.string.empty), mLlBaseTopBg);
        }

    }

    private void findview() {
        mEmpty_view = f(R.id.empty_view);
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mPrclMutipleAddress = (P2PSRecyclerView) f(R.id.prcl_crm_mutiple_address);
        mPtvAddNewAddress = (P2PSTextView) f(R.id.ptv_crm_add_new_address);
        setClickListener(this, mPtvAddNewAddress);
    }

    private void configList() {
        mAddressAdapter = new HospitalMultipleAddressAdapter(this);
        mPrclMutipleAddress.setAdapter(mAddressAdapter);
        mAddressAdapter.bindData(sonFieldList);
        mAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                // The tapped position is remembered so the returning event replaces this row
                // instead of adding one.
                tempPosition = position;
                bundle.putString("class", mCls);
                bundle.putString("from", mFrom);
                bundle.putString("cls_title", mClsTitle);
                navigateTo("/p2pscrm/activity/file/select/addnewaddress", bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mPtvAddNewAddress) {
            // The limit applies only to new addresses; editing an existing row is allowed even at
            // ten.
            if (sonFieldList.size() >= 10) {
                ToastUtils.normal("最多添加10个地址");
                return;
            }
            // -1 makes the returning address an appended row.
            tempPosition = -1;
            Bundle data = new Bundle();
            data.putString("class", mCls);
            data.putString("from", mFrom);
            data.putString("cls_title", mClsTitle);
            navigateTo("/p2pscrm/activity/file/select/addnewaddress", data);
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.CRM.HOSPITAL_ADDRESS) {
            HashMap<String, Object> addressRow = (HashMap) event.getData();
            // This must run before sonFieldList changes, because it reads the current default
            // address from the list as it was before the edit.
            checkChangMulAddr(addressRow);
            if (tempPosition != -1) {
                sonFieldList.remove(tempPosition);
                sonFieldList.add(tempPosition, addressRow);
            } else {
                sonFieldList.add(addressRow);
            }
            mAddressAdapter.bindData(sonFieldList);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View btn) {
        super.onToolbarRightClickListener(btn);
        // In this configuration with class "6", the list is handed back without the null check
        // used by the path below; both paths store the list in DataHolder, and the event only
        // carries an empty Bundle.
        if (AppConfig.isHrjz() && "6".equals(mCls)) {
            Bundle addressBundle = new Bundle();
            addressBundle.putSerializable("sonFieldList", sonFieldList);
            DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", addressBundle);
            EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_CLIENT_ADDRESS, new Bundle()));
            finish();
            return;
        }
        if (sonFieldList == null) {
            ToastUtils.normal(R.string.not_empty);
            return;
        }
        Bundle addressBundle = new Bundle();
        addressBundle.putSerializable("sonFieldList", sonFieldList);
        DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", addressBundle);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_CLIENT_ADDRESS, new Bundle()));
        finish();
    }

    /**
     * 功能描述： 判断修改的地址是否影响默认地址
     *
     * @param new_Address 新的地址
     */
    public void checkChangMulAddr(HashMap<String, Object> new_Address) {
        String old_pid = "", old_cid = "", old_aid = "", new_pid = "", new_cid = "", new_aid = "";
        Map<String, Object> old_address;
        // If several rows are marked default, the last one's ids are taken; if none is, the old
        // ids stay empty strings.
        for (int i = 0; i < sonFieldList.size(); i++) {
            old_address = sonFieldList.get(i);
            String is_default = JsonUtils.getMapStr(old_address, "is_default");
            if ("1".equals(is_default)) {
                // Rows may use either province_id/city_id/area_id or pid/cid/aid, so the long key
                // is used when present and the short one otherwise.
                old_pid = JsonUtils.getMapStr(old_address, old_address.containsKey("province_id") ? "province_id" : "pid");
                old_cid = JsonUtils.getMapStr(old_address, old_address.containsKey("city_id") ? "city_id" : "cid");
                old_aid = JsonUtils.getMapStr(old_address, old_address.containsKey("area_id") ? "area_id" : "aid");
            }
        }
        boolean shouldChange = false;
        String is_default = JsonUtils.getMapStr(new_Address, "is_default");
        if ("1".equals(is_default)) {
            new_pid = JsonUtils.getMapStr(new_Address, new_Address.containsKey("province_id") ? "province_id" : "pid");
            new_cid = JsonUtils.getMapStr(new_Address, new_Address.containsKey("city_id") ? "city_id" : "cid");
            new_aid = JsonUtils.getMapStr(new_Address, new_Address.containsKey("area_id") ? "area_id" : "aid");
        }
        // The flag is true only when the incoming address is itself the default and any of its
        // three ids differ from the old default's. For example, an old default with pid 11 and a
        // new default with pid 12 gives true. A new address that is not the default always gives
        // false, and a new default with no prior default gives true as soon as any id is
        // non-empty.
        if ((!new_pid.equals(old_pid) || !new_cid.equals(old_cid) || !new_aid.equals(old_aid)) && "1".equals(is_default))
            shouldChange = true;
        DataHolder.getInstance().setData("isChangMulAddr", shouldChange);
    }
}
