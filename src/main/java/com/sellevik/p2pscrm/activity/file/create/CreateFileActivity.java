/*
 * Hosts CreateFileFragment, the form for creating a client record, and submits that form's data to
 * the CRM saveClient endpoint. onCreateActivity reads the launching bundle into fields, packs some
 * of them into a map and passes them to the fragment along with the rest. The submit action asks
 * the fragment for its data, adds the class and operation, and shows a confirm dialog; confirming
 * adds ids and flags and posts the request. File-picker and phone-contact results are posted as
 * EventBus events, and the screen closes on a close event, a successful save or a confirmed
 * discard.
 */
package com.sellevik.p2pscrm.activity.file.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/file/create/Createfile")
public class CreateFileActivity extends BaseCreateFileActivity {

    private int mCls;
    private CreateFileFragment mHospitalCreateFileFragment;//创建档案界面
    private String from;
    private String flag;
    private String hospital_id;
    private String mNew_client_name;
    private String mSelect_client_name;
    private String standard_department_id;
    private String is_charge;
    private String doctorFlag;
    private String is_can_add;
    private String licence_id;
    private String licence_pic;
    private String licence_address;
    private String is_lock_address;
    private String credit_code;
    private String admin_custom_id;
    /**
     * Replaced by the bundle's plantList in initData; Bundle.getSerializable returns null when
     * that extra is absent.
     */
    ArrayList<Map<String, Object>> plantList = new ArrayList<>();
    /**
     * Filled from the clientRow and hospitalRow extras when present and otherwise left empty; both
     * reach the fragment inside the datas map.
     */
    Map<String, Object> doctorRow = new LinkedHashMap<>();
    Map<String, Object> hospitalRow = new LinkedHashMap<>();
    public String approval_id;

    @Override
    public void onCreateActivity() {
        // initData must run before the fragment is built, because every constructor argument comes
        // from fields it sets.
        initData();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Values that have no constructor parameter of their own are passed in this ordered map.
        Map<String,Object> datas=new LinkedHashMap<>();
        datas.put("credit_code",credit_code);
        datas.put("admin_custom_id",admin_custom_id);
        datas.put("is_lock_address",is_lock_address);
        datas.put("doctorRow",doctorRow);
        datas.put("hospitalRow",hospitalRow);
        datas.put("patient_hospital_id",patient_hospital_id);

        mHospitalCreateFileFragment = new CreateFileFragment(this, mCls, mOperate, mClientId, from, flag, standard_department_id, hospital_id, doctorFlag, mNew_client_name, mSelect_client_name, plantList, licence_address,is_can_add,is_charge,datas);
        transaction.add(R.id.ll_crm_create_file_fragment, mHospitalCreateFileFragment);
        transaction.commit();
        // Removes any value stored under type5_select_id each time this form opens.
        SharePreUtil.clear("type5_select_id", this);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_hospital_create_file;
    }


    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            // getInt gives 0 when the bundle has no class extra.
            mCls = intentData.getInt("class");
            from = intentData.getString("from");
            mOperate = intentData.getString("operate", "");
            licence_pic = intentData.getString("licence_pic", "");
            flag = intentData.getString("flag", "0");
            approval_id = intentData.getString("approval_id");
            plantList = (ArrayList<Map<String, Object>>) intentData.getSerializable("plantList");
            is_charge = intentData.getString("is_charge","");
            doctorFlag = intentData.getString("doctorFlag");
            standard_department_id = intentData.getString("standard_department_id");
            hospital_id = intentData.getString("hospital_id");
            is_can_add = intentData.getString("is_can_add", "");
            licence_address = intentData.getString("licence_address", "");
            licence_id = intentData.getString("licence_id","");
            server_client_id = intentData.getString("server_client_id","");
            credit_code = intentData.getString("credit_code","");
            admin_custom_id = intentData.getString("admin_custom_id","");

            mThirdPlatformId = intentData.getString("thirdPlatformId","");
            SerializableMap clientRow = (SerializableMap) intentData.getSerializable("clientRow");
            SerializableMap hospitalRow = (SerializableMap) intentData.getSerializable("hospitalRow");
            // patient_hospital_id is taken from hospital_id only when a clientRow was passed;
            // otherwise it keeps whatever value it already had.
            if (clientRow != null) {
                doctorRow = clientRow.getMap();
                patient_hospital_id = intentData.getString("hospital_id");
            }
            if (hospitalRow != null) {
                this.hospitalRow = hospitalRow.getMap();
            }

            is_lock_address = intentData.getString("is_lock_address","");
            mSelect_client_name = intentData.getString("EC.CRM.NEW_SELECT_CLIENT_NAME");
            mNew_client_name = intentData.getString("EC.CRM.NEW_CLIENT_NAME");
            String title = "";
            // Flag "1" sets this title and, in submitData, also sets is_temp to "1"; any other
            // flag leaves the title empty.
            if ("1".equals(flag)) {
                title = "创建潜在客户";
            }
            if (mOperate != null) {
                // Only operation "2" reads client_id, and it reads thirdPlatformId again without a
                // default, replacing the value set above.
                switch (mOperate) {
                    case "1":
                        break;
                    case "2":
                        mClientId = intentData.getString("client_id");
                        mThirdPlatformId = intentData.getString("thirdPlatformId");
                        break;
                    default:
                        break;
                }
            }
            // The right toolbar action is the submit button, handled in
            // onToolbarRightClickListener.
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 2), title, getString(R.string.submit), "", mLlCreateFileTopBg);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void submitData(HashMap<String, Object> map) {
        LogUtils.debug("cls==" + mCls + " operate=" + mOperate);
        //1、如果是选择的，需要添加client_id
        //2、如果是创建数据，则正常提交
        map.put("client_id", StringUtil.checkVal(mClientId));
        map.put("third_platform_id", StringUtil.checkVal(mThirdPlatformId));
        map.put("licence_pic", StringUtil.checkVal(licence_pic));
        // is_have_quarter is sent only when all three hold: flag "1", AppConfig.isHrjz() and class
        // 6.
        if ("1".equals(flag)) {
            if (AppConfig.isHrjz()) {
                if (mCls == 6) {
                    map.put("is_have_quarter", "1");
                }
            }
        }
        // is_temp is "1" for flag "1" and "0" otherwise, which includes a missing flag because
        // initData defaults it to "0".
        map.put("is_temp", "1".equals(flag) ? "1" : "0");
        if (StringUtil.isNotEmpty(licence_id)) {
            map.put("licence_id", licence_id);
        }
        // server_client_id is sent only for class 9 and only when it is not empty.
        if (mCls == 9 && StringUtil.isNotEmpty(server_client_id)) {
            map.put("server_client_id", server_client_id);
        }
        // The whole map, including the cls and operate entries added before the dialog, becomes
        // the form body.
        RequestBody requestBody = BodyUtils.formAesBody(map);
        LogUtils.debug(JsonUtils.gsonString(map));
        Observable<String> saveClient = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).saveClient(requestBody);
        // onError and onCompleted do nothing, so a failed request leaves the form open and shows
        // no message from this callback.
        ApiFactory.getInstance().setObservable(this, saveClient, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // The response is decoded first, and the status and message are then read from the
                // decoded JSON.
                String decodeString = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(decodeString);
                String jsonMsg = JsonUtils.getJsonMsg(decodeString);
                // Status 0 means success: saved photos and files for this class are deleted, a
                // list refresh and a close event are posted, and the screen finishes.
                if (status == 0) {
                    mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.FILE_PHOTO, "" + mCls, "0");
                    mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.FILE_FILE, "" + mCls, "0");
                    // A doctorFlag extra equal to the literal "doctorFlag" refreshes the doctor
                    // list; any other value refreshes the file list.
                    if ("doctorFlag".equals(doctorFlag)) {
                        EventBusUtil.sendEvent(new Event(EC.CRM.FILE_DOCTOR_LIST_REFRESH));
                    } else {
                        EventBusUtil.sendEvent(new Event(EC.CRM.FILE_LIST_REFRESH));
                    }
                    EventBusUtil.sendEvent(new Event(EC.HOMEPAGE.ADD_NEW_CLIENT_CLOSE));
                    finish();
                }
                // Runs for every response: it shows the server message when there is one, and
                // otherwise the fixed success text.
                ToastUtils.normal(StringUtil.isEmpty(jsonMsg) ? "提交成功" : jsonMsg);
            }

        });
    }

    /**
     * A null formData means the user is leaving: the dialog asks to discard the edit, and
     * confirming notifies the fragment and finishes. Non-null data asks to submit, and confirming
     * posts it.
     */
    private void showConfirmPopup(final HashMap<String, Object> formData) {
        String dialogContent = "";
        if (formData == null) {
            dialogContent = ResUtils.getString(R.string.tips_confirm_to_abandon_this_edit);
        } else {
            dialogContent = ResUtils.getString(R.string.tips_confirm_submit_user_profile);
        }
        ImgTxtDialog dialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    if (formData == null) {
                        mHospitalCreateFileFragment.onToolbarLeftClickListener(null);
                        finish();
                    } else {
                        submitData(formData);
                    }
                }
                // Dismissed on both confirm and cancel; cancelling leaves the form unchanged.
                dialog.dismiss();
            }
        });
        dialog.setDialogContent(dialogContent).setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_submission).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 107 carries file-picker results and 0 carries a picked phone contact; any
        // other code is ignored here.
        switch (requestCode) {
            case 107:
                if (resultCode == RESULT_OK) {
                    ArrayList<Parcelable> selectedFiles = data.getParcelableArrayListExtra("extra_result_selection");
                    // An event is posted only when at least one file was selected.
                    if (selectedFiles != null && selectedFiles.size() > 0) {
                        Event event = new Event(EC.CRM.SELECT_FILE, selectedFiles);
                        EventBusUtil.sendEvent(event);
                    }
                }
                break;
            case 0:
                if (data != null) {
                    // Contact details are read through the content resolver and posted with event
                    // code 520.
                    String[] contacts = SystemUtil.getPhoneContacts(data.getData(), getContentResolver());
                    Event event = new Event(520, contacts);
                    EventBusUtil.sendEvent(event);
                }
                break;
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Lets other screens close this one by posting CLOSE_CREATE_FILE.
        if (event.getCode() == EC.CRM.CLOSE_CREATE_FILE) {
            finish();
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        //提交数据
        HashMap<String, Object> allData = mHospitalCreateFileFragment.getAllData();
        // A null result from getAllData stops submission without showing the dialog.
        if (allData == null) {
            return;
        }
        LogUtils.normal(JsonUtils.gsonString(allData));
        // cls and operate are added here so they reach the server with the form fields.
        allData.put("cls", mCls);
        allData.put("operate", mOperate);
        showConfirmPopup(allData);
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks first, and only a confirmed
        // discard finishes.
        showConfirmPopup(null);
    }
}
