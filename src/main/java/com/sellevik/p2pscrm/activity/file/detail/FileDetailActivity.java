/*
 * Shows the detail screen for one client file. onCreateActivity reads the intent extras, requests
 * the detail data with a FileDetailDataCallback, and wires the map and follow buttons. On success
 * the callback fills clientRow, statement, licenceRow and doctorHospitalList, then calls
 * isShowAdd, isShowMapBtn, isYueLaiBtn and getTabInfo; those methods read the fields, so they must
 * run after the fields are filled. getTabInfo picks tabs from statement flags and the file class,
 * either in the server's sort order or in a fixed order. The toolbar menu leads to editing,
 * assignment, patient creation or deletion. Follow changes and deletions go to the server and then
 * reload the data or close the screen.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.adapter.LazyFragmentPagerAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.ActivityAnalysisFragment;
import com.sellevik.p2pscrm.fragment.file.detail.ActivityAnalysisFragment1;
import com.sellevik.p2pscrm.fragment.file.detail.AssociatedPatientFragment;
import com.sellevik.p2pscrm.fragment.file.detail.Doctor360ViewFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileAgencyRelationshipFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileAnnualAgreementFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileApprovalInfoFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileBaseDetailFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileBusinessInfoFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileDetailDataAnlysisFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileDetailDepartmentListFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileDetailDoctorFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileDetailGoodsFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileFirstBusinessFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileSuperiorSupplierFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileVisitRecordFragment;
import com.sellevik.p2pscrm.fragment.file.detail.FileWarehouseInfoFragment;
import com.sellevik.p2pscrm.fragment.file.detail.PSIAnlysisFragment;
import com.sellevik.p2pscrm.fragment.file.detail.SubCompanyFragment;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.HospitalSelectDialog;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/file/detail/hospitalfiledetail")
public class FileDetailActivity extends BaseFileDetailActivity {

    /**
     * Created when getTabInfo adds the approval tab, otherwise it keeps its earlier value, which
     * is null on the first load. The edit action reads its approval_id.
     */
    private FileApprovalInfoFragment fileApprovalInfoFragment;

    @Override
    public void onCreateActivity() {
        // initData must come before getData, because getData sends the mClientId taken from the
        // intent.
        initData();
        getData();
        initEvent();
    }

    private void initEvent() {
        // Both listeners are attached before any data arrives, and their handlers read clientRow,
        // tempMap and statement only when tapped.
        mIvFileDetailMap.setOnClickListener(new MapButtonClickListener(this));
        mIv_attention.setOnClickListener(new AttentionClickListener(this));
    }

    private String mListTitle;
    /**
     * Package-private so FileDetailDataCallback can overwrite it with the server's cls. Until then
     * it holds the intent's class, default 0.
     */
    int mCls;
    /**
     * The intent's from value; "助手" limits the screen to the base data tab and an empty menu.
     */
    private String from;
    private String approval_id;
    private void initData() {
        Bundle bundle = getIntentData();
        // Without a bundle nothing here runs, so mClientId and mCls keep their previous values and
        // the toolbar is not set up here.
        if (bundle != null) {
            mClientId = bundle.getString("data", "");
            mCls = bundle.getInt("class", 0);
            approval_id = bundle.getString("approval_id", "");
            mListTitle = bundle.getString("title");
            from = bundle.getString("from");
            show_tab = bundle.getString("show_tab", "");
            // The toolbar background follows the intent class; the callback later recolours the
            // top area from the server's cls.
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls,1), R.string.detail, R.string.icon_more_function, R.string.empty, mLlBaseFileDetailTopBg);
        }
    }

    protected void configViewPager(ArrayList<Fragment> fragments, ArrayList<Integer> tabStr) {
        // Picks the map icon by class; by the time the callback calls this, mCls holds the server
        // value.
        IconUtils.getMapImgForCls(mIvFileDetailMap,""+mCls);

        // The adapter takes an array, so the tab title ids are copied in the same order as the
        // fragments, index for index.
        Integer[] arr = new Integer[tabStr.size()];

        for (int i = 0; i < tabStr.size(); i++) {
            arr[i] = tabStr.get(i);
        }

        LazyFragmentPagerAdapter viewPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), fragments, arr);
        mVpBaseFileDetail.setAdapter(viewPagerAdapter);
        // A limit of page count minus one keeps every tab's page alive once it is created, e.g. 5
        // tabs give a limit of 4.
        mVpBaseFileDetail.setOffscreenPageLimit(arr.length - 1);
        mVpBaseFileDetail.setCurrentItem(selectIndex);
    }


    /**
     * After each load the callback sets tempMap and then points clientRow at the same map, so a
     * change made through one is seen through the other.
     */
    LinkedTreeMap<String, Object> tempMap;
    LinkedTreeMap<String, Object> clientRow = new LinkedTreeMap<>();
    /**
     * Permission and display flags from the response. Tab choice, the menu, the follow button and
     * the choice of delete action all read it.
     */
    LinkedTreeMap<String, Object> statement = new LinkedTreeMap<>();
    Map<String, Object> licenceRow = new LinkedTreeMap<>();
    /**
     * Hospitals linked to a doctor file, replaced only when the response carries a list. Its first
     * row supplies the default hospital_id in several places.
     */
    ArrayList<Map<String, Object>> doctorHospitalList = new ArrayList<>();

    private void getData() {
        // Each call builds a new callback, which on success rebuilds the header, menu and tabs;
        // attentionDoctor calls this again after a change.
        getDetailData("" + mClientId, new FileDetailDataCallback(this));
    }

    /**
     * Filled by getTabInfo from clientRow and passed as a string to the edit screen.
     */
    private int is_lock_address = 0;
    /**
     * Set by the callback from the response's is_charge and forwarded when editing.
     */
    String is_charge = "";

    final void addPatient() {
        // With no linked hospital the user only sees a toast.
        if (doctorHospitalList == null || doctorHospitalList.size() == 0) {
            ToastUtils.normal("医生没有所属医院，无法添加患者");
            return;
        }
        // Several hospitals go to a picker keyed by hospital_id, so two rows with the same id
        // collapse into one entry holding the later row. A single hospital skips the picker, e.g.
        // one row with hospital_id 7 navigates at once.
        if (doctorHospitalList.size() > 1) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < doctorHospitalList.size(); i++) {
                map.put(JsonUtils.getMapStr(doctorHospitalList.get(i), "hospital_id"), doctorHospitalList.get(i));
            }
            showMulitHospital(map);
        } else {
            jumpAddPatient(doctorHospitalList.get(0));
        }
    }

    private void showMulitHospital(Map<String, Object> map) {
        // The picker's confirm listener gets the chosen hospital row as obj. Navigation happens
        // only on OK, and the dialog is dismissed either way.
        new HospitalSelectDialog(this, map).setDialogCancelable(true).setDialogConfirmListener(new OnDialogItemListener2() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Object obj) {
                if (isOk) {
                    Map<String, Object> hospitalRow = (Map<String, Object>) obj;
                    jumpAddPatient(hospitalRow);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Opens the create-file screen in create mode ("operate" 1, "from" create) for a new patient.
     * client_id is empty and the class comes from the application's patient cls. The chosen
     * hospital id is sent as both hospital_id and patient_hospital_id, together with the whole
     * hospital row and the doctor's clientRow.
     */
    private void jumpAddPatient(Map<String, Object> hospitalRow) {
        Bundle mBundle = new Bundle();
        mBundle.putString("title", "医生");
        mBundle.putString("operate", "1");
        mBundle.putInt("class", StringUtil.parseInt(BaseApplication.getInstance().getPatient_cls()));
        mBundle.putString("client_id", "");
        mBundle.putString("hospital_id", JsonUtils.getMapStr(hospitalRow, "hospital_id"));
        mBundle.putString("patient_hospital_id", JsonUtils.getMapStr(hospitalRow, "hospital_id"));
        mBundle.putSerializable("hospitalRow", new SerializableMap(hospitalRow));
        mBundle.putSerializable("clientRow", new SerializableMap(clientRow));
        mBundle.putString("from", "create");
        navigateTo("/p2pscrm/activity/file/create/Createfile", mBundle);
    }

    /**
     * Returns a map whose "fragments" and "tabStr" lists grow in step, one title id per fragment,
     * which configViewPager relies on. The callback calls it after statement, clientRow and
     * doctorHospitalList are set. It also stores is_lock_address and may replace
     * fileApprovalInfoFragment.
     */
    final Map<String, Object> getTabInfo() {

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<Integer> tabStr = new ArrayList<>();
        // String concatenation turns a missing approval_scene into the text "null" instead of
        // failing.
        String approval_scene = "" + tempMap.get("approval_scene");
        int approval_status = JsonUtils.getMapInt(clientRow, "approval_status");
        String third_platform_id = JsonUtils.getMapStr(clientRow, "third_platform_id");
        int is_client_subsidiary = JsonUtils.getMapInt(clientRow, "is_client_subsidiary");
        is_lock_address = JsonUtils.getMapInt(clientRow, "is_lock_address");
        // Below, a tab flag counts only when it equals 1; the exceptions are the base data tab and
        // the class-based rules.
        int is_task_record = JsonUtils.getMapInt(statement, "is_task_record");
        int is_data_analyse = JsonUtils.getMapInt(statement, "is_data_analyse");
        int is_industry = JsonUtils.getMapInt(statement, "is_industry");
        int is_doctor = JsonUtils.getMapInt(statement, "is_doctor");
        int is_goods = JsonUtils.getMapInt(statement, "is_goods");
        int is_agency_relationship = JsonUtils.getMapInt(statement, "is_agency_relation");
        int is_business_relationship = JsonUtils.getMapInt(statement, "is_business_relation");
        int is_superior_supplier = JsonUtils.getMapInt(statement, "is_superior");
        int is_first_business = JsonUtils.getMapInt(statement, "is_qualification");
        int is_annual_agreement = JsonUtils.getMapInt(statement, "is_agreement");

        int is_warehouse = JsonUtils.getMapInt(statement, "is_house");
        int is_sub_company = JsonUtils.getMapInt(statement, "is_subsidiary");
        int is_department_structure = JsonUtils.getMapInt(statement, "is_department");
        int is_activity_analysis = JsonUtils.getMapInt(statement, "is_liveness");
        int is_doctor_360 = JsonUtils.getMapInt(statement, "is_doctor_overall");
        int is_associated_patient = JsonUtils.getMapInt(statement, "is_patient");
        int is_psi = JsonUtils.getMapInt(statement, "is_jxc_analyse");
        // This local sort value from statement decides the order below, not the show_tab field set
        // from the intent.
        String show_tab = JsonUtils.getMapStr(statement, "sort");

        // A sort of "0" means no order, so the fixed order further down is used.
        if ("0".equals(show_tab)) {
            show_tab = "";
        }

        // A file whose approval_status is neither 0 nor 1 gets an approval tab. It is added before
        // all others, so it is always first.
        if (approval_status != 0 && approval_status != 1) {
            tabStr.add(R.string.approval_info);
            fileApprovalInfoFragment = null;
            fileApprovalInfoFragment = new FileApprovalInfoFragment(""+mCls,mClientId,approval_id,approval_scene,is_lock_address);
            fragments.add(fileApprovalInfoFragment);
        }

        // Tabs follow the comma-separated keys in sort. Unknown keys are skipped and a repeated
        // key adds its tab again. For example, "is_base,is_task_record" with is_task_record 1
        // gives base data, then visiting record.
        if (StringUtil.isNotEmpty(show_tab)) {
            // 按 sort 配置的顺序添加 tab
            String[] titArr = show_tab.split(",");
            for (int i = 0; i < titArr.length; i++) {
                switch (titArr[i]) {
                    case "is_jxc_analyse":
                        if (is_psi == 1) {
                            tabStr.add(R.string.psi_analysis);
                            fragments.add(new PSIAnlysisFragment(mClientId,this));
                        }
                        break;
                    case "is_department":
                        if (is_department_structure == 1 && mCls == 2) {
                            fragments.add(new FileDetailDepartmentListFragment(this,mClientId));
                            tabStr.add(R.string.department_structure);
                        }
                        break;
                    // Base data is added whenever its key is listed, with no flag check; if the
                    // key is missing from sort, the screen has no base data tab.
                    case "is_base":
                        tabStr.add(R.string.base_data);
                        fragments.add(new FileBaseDetailFragment(clientRow, "" + mCls, mClientId, licenceRow,null));
                        break;
                    case "is_subsidiary":
                        if (is_sub_company == 1 && is_client_subsidiary==1) {
                            tabStr.add(R.string.sub_company);
                            fragments.add(new SubCompanyFragment(this,mClientId));
                        }
                        break;
                    // is_show_data and is_show_goods are accepted as aliases of is_data_analyse
                    // and is_goods.
                    case "is_show_data":
                    case "is_data_analyse":
                        if (is_data_analyse == 1) {
                            tabStr.add(R.string.data_analysis);
                            fragments.add(new FileDetailDataAnlysisFragment(""+mCls,this,mClientId));
                        }
                        break;
                    case "is_show_goods":
                    case "is_goods":
                        // Class 5 files always get the product tab, whatever is_goods says.
                        if (is_goods == 1 || mCls == 5) {
                            tabStr.add(R.string.product_involved);
                            fragments.add(new FileDetailGoodsFragment(""+mCls,mClientId));
                        }
                        break;
                    case "is_task_record":
                        if (is_task_record == 1) {
                            fragments.add(new FileVisitRecordFragment(""+mCls,mClientId,""+clientRow.get("name")));
                            tabStr.add(R.string.visiting_record);
                        }
                        break;
                    case "is_industry": {
                        // An empty or "0" third_platform_id means there is no platform link, and
                        // that hides the business info tab even when is_industry is 1.
                        boolean b = StringUtil.isEmpty(third_platform_id) || "0".equals(third_platform_id);
                        if (is_industry == 1 && !b) {
                            tabStr.add(R.string.business_info);
                            fragments.add(new FileBusinessInfoFragment(this, third_platform_id,mCls,mClientId));
                        }
                        break;
                    }
                    case "is_doctor":
                        if (is_doctor == 1) {
                            tabStr.add(R.string.department_doctor);
                            fragments.add(new FileDetailDoctorFragment(""+mCls,mClientId));
                        }
                        break;
                    case "is_agency_relation":
                        if (is_agency_relationship == 1) {
                            tabStr.add(R.string.agency_relationship);
                            fragments.add(new FileAgencyRelationshipFragment(mClientId,""+mCls,"1"));
                        }
                        break;
                    case "is_business_relation":
                        if (is_business_relationship == 1) {
                            tabStr.add(R.string.business_relationship);
                            fragments.add(new FileAgencyRelationshipFragment(mClientId,""+mCls,"2"));
                        }
                        break;
                    case "is_superior":
                        if (is_superior_supplier == 1) {
                            tabStr.add(R.string.superior_supplier);
                            fragments.add(new FileSuperiorSupplierFragment(mClientId,mCls));
                        }
                        break;
                    case "is_qualification":
                        if (mCls == 4 && is_first_business == 1) {
                            tabStr.add(R.string.first_business);
                            fragments.add(new FileFirstBusinessFragment(mClientId));
                        }
                        break;
                    case "is_agreement":
                        if (mCls == 4 || mCls == 3) {
                            if (is_annual_agreement == 1) {
                                tabStr.add(R.string.annual_agreement);
                                fragments.add(new FileAnnualAgreementFragment(mClientId));
                            }
                        }
                        break;
                    case "is_house":
                        if (mCls == 4 && is_warehouse == 1) {
                            tabStr.add(R.string.warehouse_info);
                            fragments.add(new FileWarehouseInfoFragment(mClientId));
                        }
                        break;
                    case "is_liveness":
                        if (mCls == 1 || mCls == 5) {
                            if (is_activity_analysis == 1) {
                                tabStr.add(R.string.activity_analysis);
                                // Class 1 uses ActivityAnalysisFragment1 and class 5 uses
                                // ActivityAnalysisFragment, under the same tab title.
                                if(mCls == 1) {
                                    fragments.add(new ActivityAnalysisFragment1(this, mClientId, mCls));
                                }else{
                                    fragments.add(new ActivityAnalysisFragment(this, mClientId, mCls));
                                }
                            }
                        }
                        break;
                    case "is_doctor_overall":
                        if (mCls == 5) {
                            boolean b2 = StringUtil.isEmpty(third_platform_id) || "0".equals(third_platform_id);
                            if (is_doctor_360 == 1 && !b2) {

                                // The 360 view uses the first linked hospital, or an empty id when
                                // the doctor has none.
                                String hospital_id = "";
                                if(doctorHospitalList!=null && doctorHospitalList.size()>0)
                                    hospital_id = JsonUtils.getMapStr(doctorHospitalList.get(0),"hospital_id");

                                tabStr.add(R.string.doctor_360view);
                                fragments.add(new Doctor360ViewFragment(this,mClientId,third_platform_id,hospital_id));
                            }
                        }
                        break;
                    case "is_patient":
                        if (is_associated_patient == 1) {
                            AssociatedPatientFragment fragAssociatedPatient = new AssociatedPatientFragment(mClientId,this);

                            // The fragment was just created, so isAdded is false and the tab is
                            // added.
                            if (!fragAssociatedPatient.isAdded()) {
                                tabStr.add(R.string.associated_patient);
                                fragments.add(fragAssociatedPatient);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With no sort order, tabs come in this fixed order: visiting record, data analysis,
            // base data (always), business info, doctors, departments, sub companies, products,
            // agency and business relations, superior supplier, first business, annual agreement,
            // warehouse, activity analysis, 360 view, patients, PSI.
            if (is_task_record == 1) {
                fragments.add(new FileVisitRecordFragment(""+mCls,mClientId,""+clientRow.get("name")));
                tabStr.add(R.string.visiting_record);
            }
            if (is_data_analyse == 1) {
                tabStr.add(R.string.data_analysis);
                fragments.add(new FileDetailDataAnlysisFragment(""+mCls,this,mClientId));
            }
            tabStr.add(R.string.base_data);
            fragments.add(new FileBaseDetailFragment(clientRow, "" + mCls, mClientId, licenceRow,null));
            boolean b = StringUtil.isEmpty(third_platform_id) || "0".equals(third_platform_id);
            if (is_industry == 1 && !b) {
                tabStr.add(R.string.business_info);
                fragments.add(new FileBusinessInfoFragment(this, third_platform_id,mCls,mClientId));
            }
            if (is_doctor == 1) {
                tabStr.add(R.string.department_doctor);
                fragments.add(new FileDetailDoctorFragment(""+mCls,mClientId));
            }
            if (mCls == 2 && is_department_structure == 1) {
                fragments.add(new FileDetailDepartmentListFragment(this,mClientId));
                tabStr.add(R.string.department_structure);
            }
            if (is_sub_company == 1 && is_client_subsidiary==1) {
                tabStr.add(R.string.sub_company);
                fragments.add(new SubCompanyFragment(this,mClientId));
            }
            if (is_goods == 1 || mCls == 5) {
                tabStr.add(R.string.product_involved);
                fragments.add(new FileDetailGoodsFragment(""+mCls,mClientId));
            }

            if (is_agency_relationship == 1) {
                tabStr.add(R.string.agency_relationship);
                fragments.add(new FileAgencyRelationshipFragment(mClientId,""+mCls,"1"));
            }

            if (is_business_relationship == 1) {
                tabStr.add(R.string.business_relationship);
                fragments.add(new FileAgencyRelationshipFragment(mClientId,""+mCls,"2"));
            }

            if (is_superior_supplier == 1) {
                tabStr.add(R.string.superior_supplier);
                fragments.add(new FileSuperiorSupplierFragment(mClientId,mCls));
            }

            if (mCls == 4 && is_first_business == 1) {
                tabStr.add(R.string.first_business);
                fragments.add(new FileFirstBusinessFragment(mClientId));
            }

            if (mCls == 4 || mCls == 3) {
                if (is_annual_agreement == 1) {
                    tabStr.add(R.string.annual_agreement);
                    fragments.add(new FileAnnualAgreementFragment(mClientId));
                }
            }

            if (mCls == 4 && is_warehouse == 1) {
                tabStr.add(R.string.warehouse_info);
                fragments.add(new FileWarehouseInfoFragment(mClientId));
            }

            if (mCls == 5 || mCls == 1) {
                if (is_activity_analysis == 1) {
                    tabStr.add(R.string.activity_analysis);
                    if(mCls==1) {
                        fragments.add(new ActivityAnalysisFragment1(this, mClientId, mCls));
                    }else{
                        fragments.add(new ActivityAnalysisFragment(this, mClientId, mCls));
                    }
                }
            }

            if (mCls == 5) {
                boolean b2 = StringUtil.isEmpty(third_platform_id) || "0".equals(third_platform_id);
                if (is_doctor_360 == 1 && !b2) {

                    String hospital_id = "";
                    if(doctorHospitalList!=null && doctorHospitalList.size()>0){
                        hospital_id = JsonUtils.getMapStr(doctorHospitalList.get(0),"hospital_id");
                    }

                    tabStr.add(R.string.doctor_360view);
                    fragments.add(new Doctor360ViewFragment(this,mClientId,third_platform_id,hospital_id));
                }
            }

            if (is_associated_patient == 1) {

                AssociatedPatientFragment fragAssociatedPatient = new AssociatedPatientFragment(mClientId,this);

                if (!fragAssociatedPatient.isAdded()) {
                    tabStr.add(R.string.associated_patient);
                    fragments.add(fragAssociatedPatient);
                }
            }
            if (is_psi == 1) {
                tabStr.add(R.string.psi_analysis);
                fragments.add(new PSIAnlysisFragment(mClientId,this));
            }
        }
        // Entering from "助手" drops every tab chosen above, the approval tab included, and keeps
        // only base data. from is passed in so that fragment knows the entry point.
        if ("助手".equals(from)) {//从助手进入时只显示基础资料 tab
            fragments.clear();
            tabStr.clear();

            tabStr.add(R.string.base_data);
            LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
            map.put("from",from);
            fragments.add(new FileBaseDetailFragment(clientRow, "" + mCls, mClientId, licenceRow,map));
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("fragments", fragments);
        map.put("tabStr", tabStr);

        return map;
    }

    /**
     * 控制地图按钮与关注按钮的显示
     */
    final void isShowMapBtn() {
        // The map button is hidden for QZ customers, for class "5" and for patient classes, all
        // judged from the server's cls string.
        String cls = JsonUtils.getMapStr(clientRow, "cls");
        if (AppConfig.isQZCustomer(cls) || "5".equals(cls) || BaseApplication.getInstance().is_patient(cls)) {
            mIvFileDetailMap.setVisibility(View.GONE);
        } else {
            mIvFileDetailMap.setVisibility(View.VISIBLE);
        }

        // The follow button shows only when is_show_maket_relation is 1. Its image then reflects
        // is_maket_relation: cancel when 1, follow otherwise, which matches the request
        // AttentionClickListener sends.
        int is_show_maket_relation = StringUtil.parseInt(JsonUtils.getMapStr(statement, "is_show_maket_relation"));
        int is_maket_relation = StringUtil.parseInt(JsonUtils.getMapStr(statement, "is_maket_relation"));
        if (is_show_maket_relation == 1) {
            mIv_attention.setVisibility(View.VISIBLE);
            if (is_maket_relation == 1) {
                mIv_attention.setBackgroundResource(R.drawable.btn_cancel_attention);
            } else {
                mIv_attention.setBackgroundResource(R.drawable.btn_follow);
            }
        } else {
            mIv_attention.setVisibility(View.GONE);
        }
    }

    private String[] mPopList;

    /**
     * 初始化加号
     */
    final void isShowAdd() {
        // mPopList is kept for initAddBtnPop. This only ever hides the right button; nothing here
        // shows it again if a later reload yields menu entries.
        mPopList = getMenuPopList();
        if (mPopList.length == 0) {
            mTvRightButton.setVisibility(View.GONE);
        }
    }

    private void initAddBtnPop(View v) {
        // The item handler compares the tapped title with string resources, so the menu text and
        // these comparisons must come from the same resources.
        PopWindowUtils.setAddPop(this, mPopList, v, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                String text = bundle.getString("pop_title");
                // Every action gets the file class and client id. Class 5 files with a linked
                // hospital also get the first hospital_id.
                bundle.putInt("class",mCls);
                bundle.putString("client_id",mClientId);
                if (mCls == 5 && doctorHospitalList.size()>0) {
                    bundle.putString("hospital_id",JsonUtils.getMapStr(doctorHospitalList.get(0),"hospital_id"));
                }
                if (getString(R.string.map_display).equals(text)) {
                    // The map screen opens only when checkPermissions returns true for the
                    // location and storage group.
                    if (PermissionUtil.checkPermissions(FileDetailActivity.this, 0, R.mipmap.app_logo, "此功能需要位置权限和存储权限", new PermissionUtil.PermissionDeniedMsg() {
                        @Override
                        public String setDenieDialog() {
                            return "拒绝这个权限后你将不能使用完整功能的软件";
                        }
                    }, PermissionUtil.LOCATION_STORAGE)) {
                        bundle.putString("title", mListTitle);
                        navigateTo("/p2pscrm/activity/file/map/filemap", bundle);
                    }
                } else if (getString(R.string.new_create).equals(text)) {
                } else if (getString(R.string.edit).equals(text)) {
                    ArrayList<Map<String,Object>> plantList = new ArrayList<>();

                    // plantList defaults to an empty list when clientRow has none, so the edit
                    // screen always receives a list.
                    if(clientRow.containsKey("plantList")){
                        plantList = (ArrayList<Map<String,Object>>)clientRow.get("plantList");
                    }

                    bundle.putString("is_lock_address",is_lock_address+"");
                    bundle.putSerializable("plantList", plantList);
                    bundle.putString("is_charge",is_charge);
                    bundle.putString("from","file_detail");
                    // When statement flags returned data and an approval tab exists, the user
                    // chooses whether to edit from the returned record. OK adds approval_id and
                    // Cancel leaves it out; both then open the edit screen.
                    if ("1".equals(""+statement.get("is_show_return"))) {
                        if (fileApprovalInfoFragment != null) {
                            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                                @Override
                                public void onClick(AppCompatDialog dialog, boolean isOk) {
                                    if (isOk) {
                                        bundle.putString("approval_id",fileApprovalInfoFragment.approval_id);
                                    }
                                    bundle.putString("title", mListTitle);
                                    bundle.putString("operate", "2");
                                    navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
                                    dialog.dismiss();
                                }
                            }).setDialogContent("是否使用退回状态中的信息进行编辑?").setCancelText("不使用").setOkText("使用").setDialogImg(R.drawable.img_popup_return).show();
                            // Returning here keeps the direct navigation below from opening the
                            // edit screen a second time.
                            return;
                        }
                    }
                    // Without the return prompt, the approval id is sent whenever an approval tab
                    // exists.
                    if (fileApprovalInfoFragment != null) {
                        bundle.putString("approval_id",fileApprovalInfoFragment.approval_id);
                    }
                    bundle.putString("title", mListTitle);
                    bundle.putString("operate", "2");
                    navigateTo("/p2pscrm/activity/file/create/Createfile", bundle);
                } else if (getString(R.string.product_line).equals(text)) {
                    bundle.putString("title", text);
                    bundle.putSerializable("map", tempMap);
                    navigateTo("/p2pscrm/activity/file/distribution/distributiongoods", bundle);
                } else if (getString(R.string.distribution_jurisdiction).equals(text)) {
                    haveClientShare(bundle);
                } else if (getString(R.string.can_create_patient).equals(text)) {
                    addPatient();
                } else if (getString(R.string.del).equals(text)) {
                    // An is_del of "1" leads to removing the doctor relation for chosen posts.
                    // Otherwise the whole file is deleted, which covers the is_del_client case
                    // from getMenuPopList.
                    if ("1".equals("" + statement.get("is_del"))) {
                        showDelAssociatedDoctorPopup();
                    } else {
                        showDelClient();
                    }
                }
            }
        });

    }


    /**
     * Asks the server whether jurisdiction can be assigned. Code 0 opens the assignment screen
     * with tempMap, and any other code shows the server message. Errors are ignored.
     */
    private void haveClientShare(final Bundle bundle){
        HashMap<String, Object> param = new HashMap<>();
        param.put("client_id", mClientId);
        Observable<String> observable0 = createObservable(CrmRetrofitService.class).haveClientShare(BodyUtils.formAesBody(param));
        baseAPiFactory(observable0, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    bundle.putSerializable("map",tempMap);
                    bundle.putString("title", "分配辖区");
                    navigateTo("/p2pscrm/activity/file/jurisdiction/DistributionJurisdiction", bundle);
                }else{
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
     * is_attention "1" means follow and anything else means unfollow. The dialog texts follow the
     * same choice, and only OK sends the change.
     */
    final void showAttentionDialog(final String is_attention) {
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk) {
                if (isOk) {
                    attentionDoctor(is_attention);
                }
                dialog.dismiss();
            }
        }).setDialogContent("1".equals(is_attention) ? "确认关注该医生？" : "确认取消关注该医生？").setCancelText("1".equals(is_attention) ? "取消" : "放弃").setOkText("1".equals(is_attention) ? "关注" : "取消关注").setDialogImg(R.drawable.img_focus_on_doctors).show();

    }


    /**
     * Confirms before delDel deletes the file; cancel just closes the dialog.
     */
    private void showDelClient() {
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk) {
                if (isOk) {
                    delDel();
                }
                dialog.dismiss();
            }
        }).setDialogContent("是否删除该档案?").setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_relation).show();
    }

    private void showDelAssociatedDoctorPopup() {
        final ArrayList del_quarter_list = JsonUtils.getArray(statement, "del_quarter_list");
        // With exactly one post the user only confirms, and that post's quarter_id is used.
        if (del_quarter_list.size() == 1) {
            new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
                @Override
                public void onClick(AppCompatDialog dialog, boolean isOk) {
                    if (isOk) {
                        String quarter_id = JsonUtils.getMapStr((Map) del_quarter_list.get(0), "quarter_id");
                        delDoctorRelation(quarter_id);
                    }
                    dialog.dismiss();
                }
            }).setDialogContent(ResUtils.formatString(R.string.tips_del_doctor_relation)).setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_relation).show();
            return;
        }
        // Each model keeps the same index as its entry in del_quarter_list. Its title is
        // realname/quarter_name and its id is quarter_id.
        final ArrayList<SelectorModel> models = new ArrayList<SelectorModel>();
        for (int i = 0; i < del_quarter_list.size(); i++) {
            SelectorModel model = new SelectorModel();
            String realname = JsonUtils.getMapStr((Map) del_quarter_list.get(i), "realname");
            String quarter_name = JsonUtils.getMapStr((Map) del_quarter_list.get(i), "quarter_name");
            String quarter_id = JsonUtils.getMapStr((Map) del_quarter_list.get(i), "quarter_id");
            model.setTitle(realname + "/" + quarter_name);
            model.setId(quarter_id);
            models.add(model);
        }
        new MultipleDialog(mContext, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle bundle) {
                if (isOk) {
                    ArrayList<Integer> list = bundle.getIntegerArrayList("index_list");
                    if (list == null) {
                        list = new ArrayList<Integer>();
                    }
                    // OK with nothing selected shows a toast and returns before dismiss, so the
                    // dialog stays open.
                    if (list.size() == 0) {
                        ToastUtils.normal("请选择该医生关联关系的岗位");
                        return;
                    }
                    String quarter_id = "";
                    String realnames = "";
                    // Selected ids are joined with commas, e.g. picks at indices 0 and 2 with ids
                    // 11 and 13 give "11,13". The separator check looks at realnames, which is
                    // non-empty after the first pick because every title contains "/".
                    for (int i = 0; i < list.size(); i++) {
                        if (StringUtil.isNotEmpty(realnames)) {
                            realnames += "," + models.get(list.get(i)).getTitle();
                            quarter_id += "," + models.get(list.get(i)).getId();
                        } else {
                            realnames = models.get(list.get(i)).getTitle();
                            quarter_id = models.get(list.get(i)).getId();
                        }
                    }
                    delDoctorRelation(quarter_id);
                }
                dialog.dismiss();
            }
        }).setTitle("删除医生关系").setDialogCancelable(true).setTipsText("请选择需删除该医生关联关系的岗位").show();

    }

    /**
     * Both deletion paths of the relation dialogs end here, with the chosen quarter ids.
     */
    private void delDoctorRelation(String quarter_id) {
        delAssociatedDoctor(new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                // On status 0 the list screen is told to refresh and this screen closes. The
                // server message is shown whether or not the call succeeded.
                if (status == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_LIST_REFRESH3));
                    finish();
                }
                ToastUtils.normal(msg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, quarter_id);
    }

    /**
     * Same result handling as delDoctorRelation, but it deletes the whole file through delClient.
     */
    private void delDel() {
        delClient(new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                int status = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (status == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_LIST_REFRESH3));
                    finish();
                }
                ToastUtils.normal(msg);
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
     * Sends the requested follow state. On code 0, getData reloads everything, and isShowMapBtn
     * redraws the follow button; on any other code the server message is shown.
     */
    private void attentionDoctor(String is_attention) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("client_id", mClientId);
        param.put("is_maket_relation", is_attention);
        baseAPiFactory(createObservable(CrmRetrofitService.class).editMaketRelation(BodyUtils.formAesBody(param)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    getData();
                } else {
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
     * Entries come in a fixed order: edit, product line, jurisdiction, add patient, delete, each
     * only when its flag is 1. Delete appears if either is_del or is_del_client is "1". From "助手"
     * the list is empty, so isShowAdd hides the button.
     */
    protected String[] getMenuPopList() {
        if ("助手".equals(from)) {
            return new String[]{};
        } else {
            int is_create = JsonUtils.getMapInt(statement, "is_create");//创建
            int is_edit = JsonUtils.getMapInt(statement, "is_edit");    //编辑
            int is_distribution = JsonUtils.getMapInt(statement, "is_distribution");//商类分配
            int is_jurisdiction = JsonUtils.getMapInt(statement, "is_jurisdiction");//辖区分配
            int can_create_patient = JsonUtils.getMapInt(statement, "can_create_patient");//添加患者
            int is_del = 0;
            if ("1".equals(JsonUtils.getMapStr(statement, "is_del")) || "1".equals(JsonUtils.getMapStr(statement, "is_del_client"))) {
                is_del = 1;
            } else {
                is_del = 0;
            }
            ArrayList<String> list = new ArrayList<String>();
            list.clear();
            if (is_edit == 1) {
                list.add(getString(R.string.edit));
            }
            if (is_distribution == 1) {
                list.add(getString(R.string.product_line));
            }
            if (is_jurisdiction == 1) {
                list.add(getString(R.string.distribution_jurisdiction));
            }
            if (can_create_patient == 1) {
                list.add(getString(R.string.can_create_patient));
            }
            if (is_del == 1) {
                list.add(getString(R.string.del));
            }

            String[] menuPopList = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                menuPopList[i] = list.get(i);
            }
            return menuPopList;
        }
    }

    final void isYueLaiBtn() {


        // The scan-code icon starts hidden. It is shown when approval_scene is not "1" and either
        // is_show_doctor is "1" for class "5" or is_show_assistant is "1" for class "1". These
        // switches come from yhtRow in the application's homeMap.
        String is_outside = JsonUtils.getMapStr(clientRow, "is_outside");
        String cls = JsonUtils.getMapStr(clientRow, "cls");
        String approval_scene = JsonUtils.getMapStr(clientRow, "approval_scene");
        Map yhtRow = JsonUtils.getMap(BaseApplication.getInstance().homeMap,"yhtRow");
        String is_show_doctor = JsonUtils.getMapStr(yhtRow,"is_show_doctor");
        String is_show_assistant = JsonUtils.getMapStr(yhtRow,"is_show_assistant");
        String is_show_detail = JsonUtils.getMapStr(yhtRow,"is_show_detail");
        mIctv_outside_icon.setVisibility(View.GONE);
        if (!"1".equals(approval_scene)) {
            if ("1".equals(is_show_doctor)&&"5".equals(cls)) {
                mIctv_outside_icon.setVisibility(View.VISIBLE);
            }

            if ("1".equals(is_show_assistant)&&"1".equals(cls)) {
                mIctv_outside_icon.setVisibility(View.VISIBLE);
            }
        }

        // For classes "1" and "5" the icon is blue when is_outside is "1" and grey otherwise.
        if ("1".equals(cls) || "5".equals(cls)) {
            if ("1".equals(is_outside)) {
                mIctv_outside_icon.setBackgroundResource(R.drawable.btn_scancode_blue_big);
            } else {
                mIctv_outside_icon.setBackgroundResource(R.drawable.btn_scancode_grey_big);
            }
        }

        // A new listener is set on every load, so the cls and is_show_detail it holds come from
        // the latest response. It is set even when the icon is hidden.
        mIctv_outside_icon.setOnClickListener(new YueLaiClickListener(this, cls, is_show_detail));
    }


    /**
     * Fetches platform doctor data by third_platform_id; the callback calls it only for class 5
     * files that have a platform id. Only labelList is used from the reply: a non-empty list shows
     * the label row, otherwise the row is hidden.
     */
    final void doctorInfo() {
        String hospital_id = "";
        if (doctorHospitalList != null && doctorHospitalList.size() > 0) {
            hospital_id = JsonUtils.getMapStr((Map) doctorHospitalList.get(0), "hospital_id");
        }

        String doctor_id = JsonUtils.getMapStr(clientRow,"third_platform_id");

        HashMap<String, Object> param = new HashMap<>();
        param.put("doctor_id", doctor_id);

        RequestBody requestBody = BodyUtils.formBody(param);
        Observable<String> observable0 = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorInfo(requestBody);
        ApiFactory.getInstance().setObservable(this, observable0, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String s) {
                int status = JsonUtils.getJsonStatus(s);
                if (status == 0) {
                    Map map = JsonUtils.jsonToMap(s);
                    Map doctorRow = JsonUtils.getMap(map, "doctorRow");
                    ArrayList hospital = JsonUtils.getArray(doctorRow, "hospital");
                    ArrayList images = JsonUtils.getArray(doctorRow, "articleList");
                    ArrayList<String> labelList = (ArrayList<String>) doctorRow.get("labelList");
                    ArrayList sameDoctorList = JsonUtils.getArray(doctorRow, "sameDoctorList");
                    if (labelList != null && labelList.size() > 0) {
                        ll_doctor_label.setVisibility(View.VISIBLE);
                        addViewLabel(labelList);
                    } else {
                        ll_doctor_label.setVisibility(View.GONE);
                    }

                } else {
                    // A non-zero status shows the server message and leaves the label row as it
                    // was.
                    ToastUtils.normal(JsonUtils.getJsonMsg(s));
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

    private void addViewLabel(ArrayList<String> labelList) {
        // Old chips are removed first, so reloads don't stack duplicate labels.
        ll_doctor_label.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            View view = View.inflate(this, R.layout.item_label, null);
            TextView tv_lab = (TextView)view.findViewById(R.id.tv_lab);
            tv_lab.setText(labelList.get(i));
            // Each chip gets its own listener holding that chip's text view.
            tv_lab.setOnClickListener(new DoctorLabelClickListener(this,tv_lab));
            ll_doctor_label.addView(view);
        }
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Both close events ask the list to refresh with FILE_LIST_REFRESH2 and close this screen;
        // other events are left to the base class.
        if (event.getCode() == EC.CRM.FILE_LIST_REFRESH) {
            EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_LIST_REFRESH2));
            finish();
        } else if (event.getCode() == EC.CRM.FILE_DETAIL_CLOSE) {
            EventBusUtil.sendEvent(new Event<>(EC.CRM.FILE_LIST_REFRESH2));
            finish();
        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // statement starts as an empty map, but the callback sets it to null when the response
        // lacks it, so the menu opens only when it is present.
        if (statement != null) {
            initAddBtnPop(v);
        }
    }

    @Override
    protected void onToolbarLeftClickListener(View v) {
        super.onToolbarLeftClickListener(v);
        onBackPressed();
    }
}
