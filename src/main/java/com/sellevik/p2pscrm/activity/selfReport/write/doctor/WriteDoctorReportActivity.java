/*
 * Shows a form, grouped by product, for entering estimate values per doctor for one year and
 * month, and posts the edited values back through CrmRetrofitService. prepareActivity binds the
 * views, then reads the intent bundle and settingData. fillPage then loads the product list into
 * allList and renders it with either one editor per doctor or one editor per configured field.
 * Text watchers write input straight into the doctor maps inside allList and mark them with
 * is_edit. The toolbar's right button then collects the edited, non-imported doctors into jsonVal
 * and posts them, while clicks on the add button pass through RepeatClickAspect before reaching
 * onClick_aroundBody0.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.doctor;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The route path string lets other screens open this activity by path, as
 * SelfReportSelectDoctorActivity is opened by path further down.
 */
@Route(path = "/p2pscrm/activity/selfReport/write/doctor/WriteDoctorReportActivity")
public class WriteDoctorReportActivity extends BaseActivity {
    /**
     * Static descriptor of the onClick execution, built once in ajc$preClinit and reused by every
     * onClick call to create its JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Sent unchanged with both the load and save requests and forwarded when leaving for doctor
     * selection; both stay empty strings when the activity gets no intent bundle.
     */
    String month = "", year = "";
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private LinearLayout ll_doctor_report, ll_add_doctor_btn;
    /**
     * Only received from the intent and handed back when navigating to the doctor-selection
     * screen; rendering never reads it.
     */
    ArrayList<Map<String, Object>> selectDoctorList = new ArrayList<>();
    private TextView mTv_crm_top_tips;
    /**
     * Field descriptors with field, title and custom_title keys. More than one entry switches
     * loading, clicking and saving to multi-field mode; otherwise each doctor's single "value" key
     * is used.
     */
    ArrayList<Map<String, Object>> settingData = new ArrayList<>();

    static {
        ajc$preClinit();
    }

    /**
     * Runs from the static initializer before any instance exists, so ajc$tjp_0 is set before the
     * first onClick needs it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("WriteDoctorReportActivity.java", WriteDoctorReportActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.write.doctor.WriteDoctorReportActivity", "android.view.View",
                        "view", "", "void"), 409);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_write_doctor_report;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // findView has to run before initData, because the fillPage callback writes into
        // mTv_crm_top_tips and ll_doctor_report.
        findView();
        initData();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_crm_top_tips = f(R.id.tv_crm_top_tips);
        ll_doctor_report = f(R.id.ll_doctor_report);
        ll_add_doctor_btn = f(R.id.ll_add_doctor_btn);
        mEmpty_view = f(R.id.empty_view);
        // ll_add_doctor_btn is the only view wired to this activity's onClick, and the click body
        // compares the view against it.
        setClickListener(this, ll_add_doctor_btn);
        // While the soft keyboard is open the add button is hidden; see mBoardChangeListener.
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            year = intentData.getString("year");
            month = intentData.getString("month");
            // Bundle.getSerializable returns null for an absent key, so selectDoctorList can end
            // up null here and is passed on that way.
            selectDoctorList = (ArrayList) intentData.getSerializable("selectDoctorList");
            // The toolbar is only set up when a bundle exists; its right-hand button leads to
            // onToolbarRightClickListener, which saves.
            initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2), "医生估量填报", "保存", "", mLl_base_top_bg);
        }
        settingData = (ArrayList) DataHolder.getInstance().getData("settingData");
        // Replacing null with an empty list keeps the later size() checks from failing and selects
        // single-value mode.
        if (settingData == null) {
            settingData = new ArrayList<>();
        }
        fillPage();
    }

    private void fillPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        // The body carries only year and month. The callback renders only for resultCode 0; any
        // other code or an error leaves the page as it was.
        baseAPiFactory(createObservable(CrmRetrofitService.class).fillPage(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int resultCode, String tag, String msg) {
                if (resultCode == 0) {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(msg);
                    Map<String, Object> statement = JsonUtils.getMap(resultMap, "statement");
                    mTv_crm_top_tips.setText(JsonUtils.getMapStr(statement, "text"));
                    // allList keeps the very maps parsed from the response. The editors built
                    // below mutate these maps, and onClick and the save step read them back, so
                    // copying or replacing allList after rendering would cut the input off from
                    // saving.
                    allList = JsonUtils.getArray(resultMap, "list");
                    // Example: two settingData entries with fields "a" and "b" lead to
                    // configView2, which gives each doctor two editors. Zero or one entry leads to
                    // configView, which gives each doctor one editor bound to "value".
                    if (settingData.size() > 1) {
                        configView2(allList);
                    } else {
                        configView(allList);
                    }
                }
            }

            // Single-field layout: one row per product, with its doctors listed under it, each
            // with one editor bound to the doctor's "value".
            private void configView(ArrayList<Map<String, Object>> list) {
                ll_doctor_report.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map = list.get(i);
                    Map<String, Object> goodsRow = JsonUtils.getMap(map, "goods_row");
                    String goods_name = JsonUtils.getMapStr(goodsRow, "goods_name");
                    String goods_spec = JsonUtils.getMapStr(goodsRow, "goods_spec");
                    String goods_id = JsonUtils.getMapStr(goodsRow, "goods_id");
                    View view = View.inflate(mContext, R.layout.item_write_doctor_report, null);
                    TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
                    ImageView iv_goods_all_select = (ImageView) view.findViewById(R.id.iv_goods_all_select);
                    tv_goods_name.setText(goods_name + " " + goods_spec);
                    ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(map, "list");
                    // The product's tick shows selected only when every doctor has a non-empty
                    // value; a product with no doctors therefore counts as all filled.
                    boolean allFilled = true;
                    for (int j = 0; j < doctorList.size(); j++) {
                        Map<String, Object> doctor = doctorList.get(j);
                        String value = JsonUtils.getMapStr(doctor, "value");
                        if (StringUtil.isEmpty(value)) {
                            allFilled = false;
                        }
                    }
                    if (allFilled) {
                        iv_goods_all_select.setImageResource(R.drawable.icon_single_election_pressed_blue);
                    } else {
                        iv_goods_all_select.setImageResource(R.drawable.icon_single_election_default);
                    }
                    LinearLayout ll_doctor = (LinearLayout) view.findViewById(R.id.ll_doctor);
                    ll_doctor.removeAllViews();
                    for (int j = 0; j < doctorList.size(); j++) {
                        Map doctor = doctorList.get(j);
                        String doctor_name = JsonUtils.getMapStr(doctor, "doctor_name");
                        String value = JsonUtils.getMapStr(doctor, "value");
                        String is_import = JsonUtils.getMapStr(doctor, "is_import");
                        String standard_department_name = JsonUtils.getMapStr(doctor, "standard_department_name");
                        View doctorView = View.inflate(mContext, R.layout.item_doctor_write_report, null);
                        TextView tv_department_name = (TextView) doctorView.findViewById(R.id.tv_department_name);
                        TextView tv_doctor_name = (TextView) doctorView.findViewById(R.id.tv_doctor_name);
                        AppCompatEditText et_write_doctor = (AppCompatEditText) doctorView.findViewById(R.id.et_write_doctor);
                        tv_department_name.setText(standard_department_name);
                        tv_doctor_name.setText(doctor_name);
                        et_write_doctor.setText(value);
                        // Imported doctors (is_import "1") get a disabled editor, so their values
                        // cannot change here and the save step skips them.
                        et_write_doctor.setEnabled(!"1".equals(is_import));
                        // The watcher is added after setText, so filling in the loaded value does
                        // not mark the doctor as edited.
                        et_write_doctor.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // This writes into the same map object held in allList. is_edit
                                // stays true even if the text is cleared, so a doctor cleared to
                                // "" is still collected by the save step.
                                doctor.put("value", s.toString());
                                doctor.put("is_edit", true);
                                // After each change the tick is recomputed over all doctors of
                                // this product, using the same rule as the initial check.
                                boolean isAllFilled = true;
                                for (int j = 0; j < doctorList.size(); j++) {
                                    Map<String, Object> doctor = doctorList.get(j);
                                    String value = JsonUtils.getMapStr(doctor, "value");
                                    if (StringUtil.isEmpty(value)) {
                                        isAllFilled = false;
                                    }
                                }
                                if (isAllFilled) {
                                    iv_goods_all_select.setImageResource(R.drawable.icon_single_election_pressed_blue);
                                } else {
                                    iv_goods_all_select.setImageResource(R.drawable.icon_single_election_default);
                                }
                            }
                        });

                        ll_doctor.addView(doctorView);
                        // A thin separator follows each doctor row; a second one follows each
                        // product block below.
                        ll_doctor.addView(View.inflate(mContext, R.layout.view_line_0_5, null));
                    }
                    ll_doctor_report.addView(view);
                    ll_doctor_report.addView(View.inflate(mContext, R.layout.view_line_0_5, null));

                }
            }

            // Multi-field layout: hides ll_tv_crm_title and gives every doctor one editor per
            // settingData entry. Each editor is bound to the doctor-map key named by that entry's
            // field.
            private void configView2(ArrayList<Map<String, Object>> list) {
                f(R.id.ll_tv_crm_title).setVisibility(View.GONE);
                ll_doctor_report.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map = list.get(i);
                    Map<String, Object> goodsRow = JsonUtils.getMap(map, "goods_row");
                    String goods_name = JsonUtils.getMapStr(goodsRow, "goods_name");
                    String goods_spec = JsonUtils.getMapStr(goodsRow, "goods_spec");
                    String goods_id = JsonUtils.getMapStr(goodsRow, "goods_id");
                    View view = View.inflate(mContext, R.layout.item_write_doctor_report, null);
                    TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
                    ImageView iv_goods_all_select = (ImageView) view.findViewById(R.id.iv_goods_all_select);
                    tv_goods_name.setText(goods_name + " " + goods_spec);
                    ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(map, "list");
                    // The tick needs every configured field of every doctor to be non-empty. With
                    // two doctors and fields a and b, four values are checked, and any empty one
                    // clears the tick.
                    boolean allFilled = true;
                    for (int k = 0; k < doctorList.size(); k++) {
                        Map<String, Object> doctor = doctorList.get(k);
                        for (int j = 0; j < settingData.size(); j++) {
                            Map<String, Object> setting = settingData.get(j);
                            String field = JsonUtils.getMapStr(setting, "field");
                            String value = JsonUtils.getMapStr(doctor, field);
                            if (StringUtil.isEmpty(value)) {
                                allFilled = false;
                            }
                        }
                    }
                    if (allFilled) {
                        iv_goods_all_select.setImageResource(R.drawable.icon_single_election_pressed_blue);
                    } else {
                        iv_goods_all_select.setImageResource(R.drawable.icon_single_election_default);
                    }
                    LinearLayout ll_doctor = (LinearLayout) view.findViewById(R.id.ll_doctor);
                    ll_doctor.removeAllViews();
                    for (int k = 0; k < doctorList.size(); k++) {
                        Map doctor = doctorList.get(k);
                        String doctor_name = JsonUtils.getMapStr(doctor, "doctor_name");
                        String is_import = JsonUtils.getMapStr(doctor, "is_import");
                        String standard_department_name = JsonUtils.getMapStr(doctor, "standard_department_name");
                        View doctorView = View.inflate(mContext, R.layout.item_write_doctor_report_setting, null);
                        TextView tv_department_name = (TextView) doctorView.findViewById(R.id.tv_department_name);
                        TextView tv_doctor_name = (TextView) doctorView.findViewById(R.id.tv_doctor_name);
                        LinearLayout ll_add_doctor_write = (LinearLayout) doctorView.findViewById(R.id.ll_add_doctor_write);
                        tv_department_name.setText(standard_department_name);
                        tv_doctor_name.setText(doctor_name);
                        tv_doctor_name.setTypeface(tv_doctor_name.getTypeface(), Typeface.BOLD);
                        ll_add_doctor_write.removeAllViews();
                        for (int j = 0; j < settingData.size(); j++) {
                            Map<String, Object> setting = settingData.get(j);
                            View doctor_write = View.inflate(mContext, R.layout.item_item_self_report_doctor_setting_list, null);
                            TextView tv_title = (TextView) doctor_write.findViewById(R.id.tv_title);
                            TextView tv_val = (TextView) doctor_write.findViewById(R.id.tv_val);
                            EditText et_write_doctor = (EditText) doctor_write.findViewById(R.id.et_write_doctor);
                            tv_val.setVisibility(View.GONE);
                            et_write_doctor.setVisibility(View.VISIBLE);
                            // 字段
                            String title = JsonUtils.getMapStr(setting, "title");
                            String custom_title = JsonUtils.getMapStr(setting, "custom_title");
                            String field = JsonUtils.getMapStr(setting, "field");
                            String value = JsonUtils.getMapStr(doctor, field);
                            // A non-empty custom_title replaces the default title as the label.
                            if (StringUtil.isNotEmpty(custom_title)) {
                                title = custom_title;
                            }
                            tv_title.setText(title);
                            et_write_doctor.setText(value);
                            // The editor is disabled for imported doctors, the same as in
                            // single-field mode.
                            et_write_doctor.setEnabled(!"1".equals(is_import));
                            et_write_doctor.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // field is captured from this setting entry, so each editor
                                    // writes only its own key in the doctor map.
                                    doctor.put(field, s.toString());
                                    doctor.put("is_edit", true);
                                    // After each edit, every doctor of this product with any empty
                                    // configured field gets is_edit false, so only doctors with
                                    // all fields filled stay marked for saving. Example: with
                                    // fields a and b, typing 3 into a while b is empty sets
                                    // is_edit true and then resets it to false, and the save step
                                    // skips that doctor.
                                    boolean isAllFilled = true;
                                    for (int k = 0; k < doctorList.size(); k++) {
                                        Map<String, Object> doctor = doctorList.get(k);
                                        for (int j = 0; j < settingData.size(); j++) {
                                            Map<String, Object> setting = settingData.get(j);
                                            String field = JsonUtils.getMapStr(setting, "field");
                                            String value = JsonUtils.getMapStr(doctor, field);
                                            if (StringUtil.isEmpty(value)) {
                                                doctor.put("is_edit", false);
                                                isAllFilled = false;
                                            }
                                        }
                                    }
                                    if (isAllFilled) {
                                        iv_goods_all_select.setImageResource(R.drawable.icon_single_election_pressed_blue);
                                    } else {
                                        iv_goods_all_select.setImageResource(R.drawable.icon_single_election_default);
                                    }
                                }
                            });
                            ll_add_doctor_write.addView(doctor_write);
                        }
                        ll_doctor.addView(doctorView);
                        ll_doctor.addView(View.inflate(mContext, R.layout.view_line_0_5, null));
                    }
                    ll_doctor_report.addView(view);
                    ll_doctor_report.addView(View.inflate(mContext, R.layout.view_line_0_5, null));

                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof TimeoutException) {

                } else if (e instanceof SocketTimeoutException) {

                } else {

                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Product entries from the last fillPage response, each with goods_row and a doctor "list".
     * The renderer, the watchers, the click body and the save step all share this list.
     */
    ArrayList<Map<String, Object>> allList = new ArrayList<>();

    /**
     * 保存值
     */
    private void saveValue() {
        // Posts year, month and jsonVal serialized by Gson under "json"; jsonVal has to be rebuilt
        // by onToolbarRightClickListener just before this call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("json", JsonUtils.gsonString(jsonVal));
        baseAPiFactory(createObservable(CrmRetrofitService.class).saveValue(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int resultCode, String tag, String msg) {
                if (resultCode == 0) {
                    // On success this posts SELF_DOCTOR_LIST_REFRESH so listeners can reload, then
                    // closes the page. The tag is shown as a toast for every result code.
                    EventBusUtil.sendEvent(new Event(EC.CRM.SELF_DOCTOR_LIST_REFRESH));
                    finish();
                }
                ToastUtils.normal(tag);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
            // The add button is hidden while typing and shown again in keyBoardHide.
            ll_add_doctor_btn.setVisibility(View.GONE);
        }

        @Override
        public void keyBoardHide(int height) {
            ll_add_doctor_btn.setVisibility(View.VISIBLE);
        }
    };

    // Click handling body, invoked through the repeat-click throttle aspect
    static final void onClick_aroundBody0(WriteDoctorReportActivity activity, View view, JoinPoint point) {
        // The static body cannot call super, so BaseActivity.onClick runs first through the
        // super$onClick bridge.
        activity.super$onClick(view);
        if (view == activity.ll_add_doctor_btn) {
            // Becomes true once any non-imported doctor has is_edit set and a non-empty value. If
            // so, a confirmation dialog is shown before leaving; otherwise the activity moves to
            // doctor selection straight away.
            boolean isAllFilled = false;
            for (int i = 0; i < activity.allList.size(); i++) {
                Map<String, Object> map = activity.allList.get(i);
                ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(map, "list");
                for (int j = 0; j < doctorList.size(); j++) {
                    Map<String, Object> params = new LinkedHashMap<>();
                    Map<String, Object> doctor = doctorList.get(j);
                    String is_import = JsonUtils.getMapStr(doctor, "is_import");
                    boolean isEdit = JsonUtils.getMapBool(doctor, "is_edit");
                    String value = JsonUtils.getMapStr(doctor, "value");
                    // In multi-field mode, value becomes the last non-empty configured field. With
                    // fields a="" and b="2" it is "2"; with a="1" and b="" it is "1"; with both
                    // empty it is "".
                    if (activity.settingData.size() > 1) {
                        value = "";
                        for (Map<String, Object> setting : activity.settingData) {
                            String fieldVal = JsonUtils.getMapStr(doctor, JsonUtils.getMapStr(setting, "field"));
                            if (StringUtil.isNotEmpty(fieldVal)) {
                                value = fieldVal;
                            }
                        }
                    }
                    if (!"1".equals(is_import)) {
                        if (!StringUtil.isEmpty(value) && isEdit) {
                            isAllFilled = isEdit;
                        }
                    }
                }
            }
            if (isAllFilled) {
                ImgTxtDialog dialog = new ImgTxtDialog(activity, R.style.dialog, new OnCloseListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean confirm) {
                        if (confirm) {
                            // Both branches build the same bundle (class "5", month, year, from
                            // "write_doctor", selectDoctorList), open
                            // SelfReportSelectDoctorActivity and finish this activity.
                            Bundle bundle = new Bundle();
                            bundle.putString("class", "5");
                            bundle.putString("month", activity.month);
                            bundle.putString("year", activity.year);
                            bundle.putString("from", "write_doctor");
                            bundle.putSerializable("selectDoctorList", activity.selectDoctorList);
                            activity.navigateTo("/p2pscrm/activity/selfReport/write/SelfReportSelectDoctorActivity", bundle);
                            activity.finish();
                        }
                        // The dialog closes on both confirm and cancel; cancel keeps the page and
                        // everything entered so far.
                        dialog.dismiss();
                    }
                });
                dialog.setDialogContent("添加医生操作会清空当前已填写的医生估量数据，是否确认添加？").setCancelText(activity.getString(R.string.cancel)).setOkText(activity.getString(R.string.ok)).setDialogImg(R.drawable.img_popup_return).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("class", "5");
                bundle.putString("month", activity.month);
                bundle.putString("year", activity.year);
                bundle.putString("from", "write_doctor");
                bundle.putSerializable("selectDoctorList", activity.selectDoctorList);
                activity.navigateTo("/p2pscrm/activity/selfReport/write/SelfReportSelectDoctorActivity", bundle);
                activity.finish();
            }


        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Builds the JoinPoint and packs this, view and point into the closure, so that
            // RepeatClickAspect.throttleClick decides whether onClick_aroundBody0 runs; 69648 is
            // passed on as is.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] os = {this, view, point};
            aspect.throttleClick(new WriteDoctorReportActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable from the aspect leave unchanged, even though onClick
            // declares no checked exceptions.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rows for the save request. The list is cleared and rebuilt on every save click, so rows from
     * an earlier attempt are not sent again.
     */
    private ArrayList<Map<String, Object>> jsonVal = new ArrayList<>();

    @Override
    protected void onToolbarRightClickListener(View view) {
        // Handler for the toolbar's right-hand button: collects edited rows and saves them, or
        // shows a toast when nothing was edited.
        super.onToolbarRightClickListener(view);
        jsonVal.clear();
        boolean isAllFilled = false;
        for (int i = 0; i < allList.size(); i++) {
            Map<String, Object> map = allList.get(i);
            ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(map, "list");
            for (int j = 0; j < doctorList.size(); j++) {
                Map<String, Object> params = new LinkedHashMap<>();
                Map<String, Object> doctor = doctorList.get(j);
                String is_import = JsonUtils.getMapStr(doctor, "is_import");
                String value = JsonUtils.getMapStr(doctor, "value");
                // isAllFilled is set when any doctor has "is_edit" true. If none has, nothing is
                // saved.
                if (JsonUtils.getMapBool(doctor, "is_edit")) isAllFilled = true;
                boolean isEdit = JsonUtils.getMapBool(doctor, "is_edit");
                // Only non-imported doctors with is_edit true produce a row, and hospital_id,
                // doctor_id and goods_id are read from the doctor map itself.
                if (!"1".equals(is_import)) {
                    if (isEdit) {
                        params.put("hospital_id", JsonUtils.getMapStr(doctor, "hospital_id"));
                        params.put("doctor_id", JsonUtils.getMapStr(doctor, "doctor_id"));
                        params.put("goods_id", JsonUtils.getMapStr(doctor, "goods_id"));
                        // Multi-field mode sends one key per configured field, so fields a and b
                        // give {hospital_id, doctor_id, goods_id, a, b}; single mode sends
                        // "value". Each value passes through StringUtil.checkVal7 first.
                        if (settingData.size() > 1) {
                            for (int k = 0; k < settingData.size(); k++) {
                                Map<String, Object> setting = settingData.get(k);
                                String field = JsonUtils.getMapStr(setting, "field");
                                String fieldVal = JsonUtils.getMapStr(doctor, field);
                                params.put(field, StringUtil.checkVal7(fieldVal));
                            }
                        } else {
                            value = StringUtil.checkVal7(value);
                            params.put("value", value);
                        }
                        jsonVal.add(params);
                    }
                }
            }
        }
        // When no doctor has is_edit set, no request is made and only a toast is shown.
        if (isAllFilled) {
            saveValue();
        } else {
            ToastUtils.normal("无数据更新");
        }


    }

    @Override
    public void onBackPressed() {
        // Back no longer closes the page directly; the activity finishes only after the user
        // confirms the dialog.
        showConfirmPopup();
    }

    private void showConfirmPopup() {
        ImgTxtDialog dialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialog.setDialogContent("是否确认退出医生估量填报？").setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(R.drawable.img_popup_return).show();
    }

    /**
     * The cast to the generic T is unchecked, so a checked Throwable passes through without
     * wrapping. The method never returns; its RuntimeException return type only lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge that gives the static click body access to BaseActivity.onClick on this instance.
     */
    private void super$onClick(View p0) {
        super.onClick(p0);
    }

}
