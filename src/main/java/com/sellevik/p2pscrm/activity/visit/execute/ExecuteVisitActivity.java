/*
 * Runs the screen where one CRM visit or assist task is carried out: it shows the header, the
 * member list and the template fields of a visit, and saves each field as soon as it is filled in.
 * onCreateActivity reads the intent and starts getvisitDetail; the configView override then
 * rebuilds the screen from mVisitDetailMap, creating the adapters in initList before initEvent2
 * wires their listeners. Picker screens report back through receiveEvent, and each branch updates
 * one adapter row and then calls savevisitExecuteField. Template changes go through
 * showSwitchTemplate or showTemplateDialog into ruleDetail, and selectTemplateFieldCall merges
 * saved values into the new field list. Shared state lives in mVisitDetailMap, mTemplateFieldMap,
 * DataHolder keys and BaseApplication caches.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.shinichi.library.tool.common.HandlerUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.ess.filepicker.model.EssFile;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.SoftKeyboardUtil;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitMemberAdapter;
import com.sellevik.p2pscrm.activity.visit.execute.model.TemplateListModel;
import com.sellevik.p2pscrm.activity.visit.execute.widget.GroupVisitDialog;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;
import com.sellevik.p2pswidget.callback.OnDoubleClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.DoctorBatchSubmitDialog;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.popwindow.UploadFileWidgetPopup;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * ARouter path that other screens use to open this activity; the extras it reads are id, title and
 * from, all taken in initData.
 */
@Route(path = "/p2pscrm/activity/visit/execute/executvVisit")
public class ExecuteVisitActivity extends BaseVisitDetailActivity implements Handler.Callback {

    /**
     * Main adapter for the current template's fields. It is created in initList and used by the
     * listeners and event branches to update a row before that row is saved.
     */
    private ExecuteVisitAdapter mAdapter;
    /**
     * Second field adapter, used only in sign-one mode. It is attached to the member list, and
     * selectTemplateFieldCall feeds it when the template holds exactly one field and that field is
     * type 17.
     */
    private ExecuteVisitAdapter doctorSignOneAdapter;
    /**
     * Adapter for doctor_list. It is bound in initList and limited to 8 rows by
     * doctorHeadPicExpand until the user expands it.
     */
    private VisitMemberAdapter mVisitMemberAdapter;
    /**
     * Starts as the intent's title extra; configView later replaces it with the executive visit or
     * assist string. The statistics check in configView therefore sees the intent value on the
     * first call and the replaced value on any later call.
     */
    private String mTitle;
    /**
     * The detail map's type as text. "1" selects the visit wording; "2" selects the assist date
     * suffix and also hides the edit button.
     */
    private String mVisitType;
    /**
     * Id of the visit on screen. The member single-click listener replaces it with another
     * member's visit_id before reloading, so later saves and uploads target that visit.
     */
    private String mVisit_id;

    /**
     * Local chat database that handleMessage writes the camera result to; it is opened in
     * initData.
     */
    private DBHelper helper;

    /**
     * Set when submit is tapped while a text field is still being edited. The adapter's later text
     * save then shows a progress dialog, and a SUBMIT_VISIT event finishes the submit. Only
     * onCreateActivity clears it.
     */
    private boolean click_submit_visit = false;

    /**
     * Sign and visit-kind flags copied from the detail map as strings such as "0" or "1". They
     * decide the edit button, the outside-visit badge and whether the sign-leave callback reloads
     * the detail.
     */
    private String is_sign_leave = "0";
    private String is_sign = "0";
    private String is_hospital_visit = "0";
    private String is_home_visit = "0";
    /**
     * Client id from the detail map. The name single-tap opens that client's file detail when cls
     * is not "5".
     */
    String client_id = "";
    /**
     * Intent extra. "uploadFile" together with a pending app-level upload path makes
     * selectTemplateFieldCall open the upload popup. getTemplateList and templateListData take a
     * parameter with the same name that hides this field.
     */
    String from = "";

    /**
     * Opens the camera and keeps the helper entities written for each photo in the DATA_TYPE9
     * branch.
     */
    private PhotoUtils photoUtils;

    /**
     * "1" makes configView call longPressSign after loading, unless the custom list already holds
     * a type 17 entry. The member long-click sets it and the single-click preview clears it.
     */
    String is_long_press = "0";

    /**
     * Handler holder whose callback is this activity; onActivityResult queues the camera message
     * on it.
     */
    private HandlerUtils.HandlerHolder mHandler;

    Map<String, Integer> selectIndex = new LinkedHashMap<>();

    /**
     * Options for the template picker. showTemplateDialog clears and refills it on every call, so
     * options from an earlier call do not remain.
     */
    private ArrayList<SelectorModel> models = new ArrayList<>();
    /**
     * Last visit_id picked in the group visit dialog. When it is set, the group-visit callback
     * reloads this visit instead of mVisit_id.
     */
    String last_select_id = "";

    /**
     * The holder has to exist before any result arrives, because onActivityResult posts the camera
     * path through it.
     */
    public ExecuteVisitActivity() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    /**
     * Opting in to the event bus is what delivers the picker results, the submit signal and the
     * refresh events to receiveEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Clears the pending-submit flag, prepares PhotoUtils, reads the intent and starts the detail
     * request, then registers the keyboard listener and asks for location permission. The detail
     * request does not wait for the permission answer.
     */
    @Override
    public void onCreateActivity() {
        click_submit_visit = false;
        photoUtils = new PhotoUtils();
        this.initData();
        SoftKeyboardUtil.setListener(this);
        // Asks for location permission; the location fixes that onReceiveLocationSuccess stores
        // for photos and chat entries depend on it. The callback supplies the text shown when the
        // user denies it.
        PermissionUtil.checkPermissions(this, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_localtion),
                new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION);
    }

    /**
     * Re-renders the screen from mVisitDetailMap: header labels by cls, sign icons, the member
     * list, side entries and buttons. It then calls initList and initEvent2 in that order, because
     * initEvent2 and longPressSign use the adapters that initList creates. It ends by starting the
     * template cache load.
     */
    @Override
    protected void configView() {
        client_id = JsonUtils.getMapStr(mVisitDetailMap, "client_id");
        is_hospital_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_hospital_visit");
        is_home_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_home_visit");
        String template_id = JsonUtils.getMapStr(mVisitDetailMap, "template_id");
        is_sign_leave = JsonUtils.getMapStr(mVisitDetailMap, "is_sign_leave");
        is_sign = JsonUtils.getMapStr(mVisitDetailMap, "is_sign");
        String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");

        String id = JsonUtils.getMapStr(mVisitDetailMap, "id");
        String create_template_id = JsonUtils.getMapStr(mVisitDetailMap, "create_template_id");

        // Loads the creation-template fields asynchronously. The result only fills
        // ll_create_module, so the rest of configView does not wait for it.
        this.createVisitModule(id, create_template_id);

        // Makes the visit's own template the current choice. The doctor tabs, the picker
        // preselection and the has_task_purpose lookup below all compare against it.
        this.singleSelecttemplateId = template_id;
        IconUtils.getMapImgForCls(mIvBaseMapIcon, cls);

        // QZ customers get no map icon; every other cls shows the icon chosen by getMapImgForCls.
        if (AppConfig.isQZCustomer(cls)) {
            mIvBaseMapIcon.setVisibility(View.GONE);
        } else {
            mIvBaseMapIcon.setVisibility(View.VISIBLE);
        }

        // Sends feature statistic 2200 when the title contains the visit word and 2300 otherwise.
        // mTitle must already be non-null here, so on the first call the intent has to supply a
        // title.
        if (mTitle.contains("拜访")) {
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2200", null);
        } else {
            BaseActivity.sendUseStatistics(BaseConstants.TJ.TYPE_FEATURE_CLICK, "2300", null);
        }

        if ("1".equals(JsonUtils.getMapStr(mVisitDetailMap, "is_record"))) {
            mIv_record.setVisibility(View.VISIBLE);
        } else {
            mIv_record.setVisibility(View.GONE);
        }



        // Prefixing with "" turns a missing form into "null". "0" gives an empty label, "1" and
        // "2" each have their own label, and any other text, "null" included, gets the last label.
        // Only cls "6" shows this line.
        String form = "" + mVisitDetailMap.get("form");
        if ("6".equals(cls)) {
            String exp = "0".equals(form) ? "" : "1".equals(form) ? "正式" : "2".equals(form) ? "流失" : "潜在";

            mTv_visit_agent_from.setText("合作形态:" + exp);
            mTv_visit_agent_from.setVisibility(View.VISIBLE);
        } else {
            mTv_visit_agent_from.setVisibility(View.GONE);
        }

        // Batch submit is offered only for cls "5".
        mLlCrmVisitBatchSubmit.setVisibility("5".equals(cls) ? View.VISIBLE : View.GONE);
        String real_visit_date = JsonUtils.getMapStr(mVisitDetailMap, "real_visit_date") + "";

        // Uses the doctor layout only when doctor_id differs from "0" and doctor_list is
        // non-empty. A missing doctor_id reads as "null" and so passes the first test.
        if (!"0".equals(mVisitDetailMap.get("doctor_id") + "") && doctor_list != null && doctor_list.size() > 0) {
            //医生拜访
            String doctor_title = JsonUtils.getMapStr(mVisitDetailMap, "doctor_title") + "";
            String standard_name = JsonUtils.getMapStr(mVisitDetailMap, "standard_name") + "";
            String doctor_name = JsonUtils.getMapStr(mVisitDetailMap, "doctor_name") + "";
            String client_name = JsonUtils.getMapStr(mVisitDetailMap, "client_name") + "";

            // In sign-one mode the client name is the title and the doctor is the second line;
            // otherwise the doctor is the title and the client is shown as the owning hospital.
            if (is_can_sign_one) {
                mTvBaseDetailName.setText(client_name);
                mTv_visit_client_address.setText(getString(R.string.visit_doctor_dot) + doctor_name + "  " + doctor_title + "  " + standard_name);
            } else {
                mTvBaseDetailName.setText(doctor_name + "  " + doctor_title + "  " + standard_name);
                mTv_visit_client_address.setText(getString(R.string.belong_hospital1) + StringUtil.checkVal(mVisitDetailMap.get("client_name") + ""));
            }
        } else {
            if (AppConfig.isQZCustomer(cls)) {
                mIvBaseMapIcon.setVisibility(View.GONE);
                mTvBaseDetailName.setText(JsonUtils.getMapStr(mVisitDetailMap, "qz_client_name") + "");
            } else {
                mTvBaseDetailName.setText(JsonUtils.getMapStr(mVisitDetailMap, "client_name") + "");
            }

            // With is_mult_address "0" a single location plus address is shown. Otherwise every
            // entry of client_address_list is appended with newline separators, and a missing list
            // yields empty text for checkVal2.
            if ("0".equals((mVisitDetailMap.get("is_mult_address") + ""))) {
                mTv_visit_client_address.setText(getString(R.string.address_dot) + StringUtil.checkVal2(JsonUtils.getMapStr(mVisitDetailMap, "location") + JsonUtils.getMapStr(mVisitDetailMap, "address")));
            } else {
                ArrayList<Map<String, Object>> client_address_list = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("client_address_list");

                if (client_address_list == null) {
                    client_address_list = new ArrayList<>();
                }
                StringBuffer mult_sb = new StringBuffer();
                for (int i = 0; i < client_address_list.size(); i++) {
                    String loc_address = JsonUtils.getMapStr(client_address_list.get(i), "location");
                    String address = JsonUtils.getMapStr(client_address_list.get(i), "address");

                    StringUtil.append(mult_sb, loc_address + address, "\n");
                }

                mTv_visit_client_address.setText(getString(R.string.address_dot) + StringUtil.checkVal2(mult_sb.toString()));

            }
        }

        mTvVisitClientVisitid.setText(ResUtils.getString(R.string.visit_id_dot) + JsonUtils.getMapStr(mVisitDetailMap, "task_code"));
        mTvVisitClientVisitTemplate.setText(ResUtils.getString(R.string.visit_template_dot) + JsonUtils.getMapStr(mVisitDetailMap, "template_name"));

        // cls "5" uses a fixed hospital-level label; every other cls prefixes its own client_text.
        // For example, client_text "Pharmacy" gives "Pharmacy等级:".
        String levelLabel = "5".equals(cls) ? "医院等级:" : JsonUtils.getMapStr(mVisitDetailMap, "client_text") + "等级:";

        mTv_visit_hospital_level.setText(levelLabel + StringUtil.checkVal2(mVisitDetailMap.get("level") + ""));

        // Each part is passed through checkVal2 and the two are joined with a dash. When both
        // parts come back as the placeholder, the result "无-无" is collapsed to one placeholder
        // below.
        String area_code = mVisitDetailMap.get("tel_code") + "";
        String tel = mVisitDetailMap.get("tel") + "";
        String tel_text = StringUtil.checkVal2(area_code) + "-" + StringUtil.checkVal2(tel);

        // cls "5" and the default case show the switchboard number and make mImg_tel dial it. "6"
        // shows the mobile number with no dial action. "9" reuses both rows for nature and level,
        // overwriting the level text set just above.
        switch (cls) {
            case "5":
                this.setHeadTextView(mTv_visit_hospital_tel, "医院总机:", tel_text.equals("无-无") ? "无" : tel_text);
                SystemUtil.callPhone(mImg_tel, tel_text);
                break;
            case "6":
                this.setHeadTextView(mTv_visit_hospital_tel, "代理商手机:", StringUtil.checkVal2(mVisitDetailMap.get("mobile") + ""));
                break;
            case "9":
                this.setHeadTextView(mTv_visit_hospital_level, "服务商性质:", StringUtil.checkVal2(mVisitDetailMap.get("nature_text") + ""));
                this.setHeadTextView(mTv_visit_hospital_tel, "服务商等级:", StringUtil.checkVal2(mVisitDetailMap.get("level") + ""));
                break;
            default:
                this.setHeadTextView(mTv_visit_hospital_tel, mVisitDetailMap.get("client_text") + "总机:", tel_text.equals("无-无") ? "无" : tel_text);
                SystemUtil.callPhone(mImg_tel, tel_text);
                break;
        }

        //自定义档案客户不展示等级和总机
        if (AppConfig.isCustomFile(cls)) {
            mTv_visit_hospital_level.setVisibility(View.GONE);
            mTv_visit_hospital_tel.setVisibility(View.GONE);
        } else {
            mTv_visit_hospital_level.setVisibility(View.VISIBLE);
            mTv_visit_hospital_tel.setVisibility(View.VISIBLE);
        }

        // The title and date suffix come from type. "1" gives the visit title and any other value
        // the assist title, while only "2" switches the date suffix, so type "3" pairs the assist
        // title with the visit suffix.
        mVisitType = mVisitDetailMap.get("type") + "";
        mTvVisitDetailDate.setText(real_visit_date + " " + getString(R.string.visit));
        mTitle = getString(mVisitType.equals("1") ? R.string.executive_visit : R.string.executive_assist);
        if (mVisitType.equals("2")) {
            mTvVisitDetailDate.setText(real_visit_date + " " + getString(R.string.assist_visit));
        }

        // The toolbar background depends on cls; mTitle must be set just before this call.
        this.initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 1), mTitle, mLlBaseTopBg);

        // Hides the three sign icons, then shows one of them when any type 17 entry has a sign
        // item with is_fill_sign "1": the sign-one icon in sign-one mode, otherwise the cls "5"
        // icon or the general one. The break ends only that entry's sign scan.
        ArrayList<Map<String, Object>> custom = JsonUtils.getArray(mVisitDetailMap, "custom");
        iconSign.setVisibility(View.GONE);
        icon_sign_for_doctor.setVisibility(View.GONE);
        if (custom != null) {
            for (int i = 0; i < custom.size(); i++) {
                Map<String, Object> customMap = custom.get(i);
                String type = customMap.get("type") + "";
                if ("17".equals(type)) {
                    ArrayList<Map<String, Object>> sign = JsonUtils.getArray(customMap, "sign");
                    if (sign != null) {
                        for (int k = 0; k < sign.size(); k++) {
                            String is_fill_sign = sign.get(k).get("is_fill_sign") + "";
                            if ("1".equals(is_fill_sign)) {
                                if (is_can_sign_one) {
                                    f(R.id.icon_sign_for_doctor_sign_one).setVisibility(View.VISIBLE);
                                } else {
                                    if ("5".equals(cls)) {
                                        icon_sign_for_doctor.setVisibility(View.VISIBLE);
                                    } else {
                                        iconSign.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The top badge icon depends on both the visit type and cls.
        IconUtils.setVisitTopIcon(mStvBaseClsIcon, mVisitType, cls);

        // Must run before initEvent2, which attaches listeners to the adapters that initList
        // creates.
        this.initList();
        this.initEvent2();

        // After a member long-press, sign-in starts automatically only when no entry of the custom
        // list has type 17, meaning that no sign record exists yet.
        if ("1".equals(is_long_press)) {
            ArrayList<Map<String, Object>> custom1 = JsonUtils.getArray(mVisitDetailMap, "custom");
            int flag = 0;
            for (int i = 0; i < custom1.size(); i++) {
                for (int k = 0; k < custom1.size(); k++) {
                    String type = custom1.get(k).get("type") + "";
                    if ("17".equals(type)) {
                        flag = 1;
                    }
                }
            }

            if (flag == 0) {
                this.longPressSign();
            }
        }

        // More than 8 doctors shows the expand control, matching the 8-row limit set by
        // doctorHeadPicExpand. With 8 or fewer the control is hidden, and sign-one mode still
        // keeps the doctor card visible.
        if (doctor_list != null && doctor_list.size() > 8) {
            mCvVisitDoctor.setVisibility(View.VISIBLE);
            if (is_can_sign_one) {
                mLl_crm_visit_member_expand_sign_one.setVisibility(View.VISIBLE);
            } else {
                mLl_crm_visit_member_expand.setVisibility(View.VISIBLE);
            }
        } else {
            if (is_can_sign_one) {
                mCvVisitDoctor.setVisibility(View.VISIBLE);
                mLl_crm_visit_member_expand_sign_one.setVisibility(View.GONE);
            } else {
                mLl_crm_visit_member_expand.setVisibility(View.GONE);
            }
        }

        // A non-empty assist list forces the member card visible even when the doctor branch above
        // left it alone.
        if (assist_list != null && assist_list.size() > 0) {
            mCvVisitDoctor.setVisibility(View.VISIBLE);
        }

        String is_choose_agent = mVisitDetailMap.get("is_choose_agent") + "";
        String is_measure = mVisitDetailMap.get("is_measure") + "";
        String is_have_template = mVisitDetailMap.get("is_have_template") + "";

        // Both side entries start hidden. cls "5" or "2" with a template shows only the
        // development entry; otherwise is_measure and is_choose_agent each show their own entry
        // independently.
        mLl_item_dev_hospital.setVisibility(View.GONE);
        mLl_item_upper_num_hospital.setVisibility(View.GONE);

        if (("5".equals(cls) || "2".equals(cls)) && "1".equals(is_have_template)) {
            mLl_item_dev_hospital.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(is_measure)) {
                mLl_item_upper_num_hospital.setVisibility(View.VISIBLE);
            }
            if ("1".equals(is_choose_agent)) {
                mLl_item_dev_hospital.setVisibility(View.VISIBLE);
            }
        }


        // Editing is offered only before sign-in and sign-out, and never for type "2".
        if ("1".equals(is_sign) || "1".equals(is_sign_leave) || "2".equals(mVisitType)) {
            mTvRightButton.setVisibility(View.GONE);
        } else {
            mTvRightButton.setText(R.string.edit);
            mTvRightButton.setVisibility(View.VISIBLE);
        }

        // Either flag shows the badge. When both are "1", the home-visit image wins.
        if ("1".equals(is_hospital_visit) || "1".equals(is_home_visit)) {
            if ("1".equals(is_home_visit)) {
                mIctv_crm_visit_outside.setBackgroundResource(R.drawable.icon_label_home_visit);
            } else {
                mIctv_crm_visit_outside.setBackgroundResource(R.drawable.icon_external_control);
            }

            mIctv_crm_visit_outside.setVisibility(View.VISIBLE);
        } else {
            mIctv_crm_visit_outside.setVisibility(View.GONE);
        }


        // isToday2 answers through the Handler: message what 1 carries a Boolean in obj. The
        // template arrow shows only for today's visits, matching showSwitchTemplate, which opens
        // its dialog only for today.
        DayUtils.isToday2(JsonUtils.getMapStr(mVisitDetailMap, "real_visit_date"), new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    boolean is_today = (boolean) msg.obj;
                    mIctvTemplateTitleArrow.setVisibility(is_today ? View.VISIBLE : View.GONE);
                }
            }
        });


//从app里获取，如果是千纸订单需要屏蔽
        if (BaseApplication.getInstance().homeMap != null && ("1".equals(JsonUtils.getMapStr(BaseApplication.getInstance().homeMap, "is_show_history")) && !AppConfig.isQZCustomer(JsonUtils.getMapStr(mVisitDetailMap, "cls")))) {
            // Needs the app home map to enable is_show_history and the visit not to be a QZ
            // customer. Nothing in this class hides the shortcut again, so once shown it stays
            // visible across reloads.
            imgPs.setVisibility(View.VISIBLE);
            imgPs.setOnClickListener(this);
        }


         // Purpose summary text; the row starts hidden and is shown below only when
         // has_task_purpose is "1".
         tv_visit_purpose.setText(JsonUtils.getMapStr(mVisitDetailMap,"purpose_count_text"));
         ll_item_visit_purpose.setVisibility(View.GONE);

         String has_task_purpose = mVisitDetailMap.get("has_task_purpose") + "";

         // Takes has_task_purpose from the cached template entry whose id equals the visit's
         // template_id. The value overrides the detail's own value and is written back into
         // mVisitDetailMap, so the purpose screen, which receives this map, sees the same value.
         if (mVisitDetailMap != null && templateListModel != null) {

             for (int i = 0; i < templateListModel.getData().size(); i++) {
                 String template_id1 = templateListModel.getData().get(i).getId() + "";
                     String current_tpl = template_id;

                     if (current_tpl.equals(template_id1)) {
                         has_task_purpose = templateListModel.getData().get(i).getHas_task_purpose() + "";
                         mVisitDetailMap.put("has_task_purpose", has_task_purpose);
                     }
             }
         }

         if ("1".equals(has_task_purpose)) {
             ll_item_visit_purpose.setVisibility(View.VISIBLE);
         }
        // Runs last, so the template list is fetched only after the screen has been built and only
        // if no list is cached yet.
        this.loadCache();
    }

    /**
     * Joins a label with its value, after passing the value through checkVal2, into a single
     * TextView.
     */
    private void setHeadTextView(TextView tv, String tag, String text) {
        tv.setText(tag + StringUtil.checkVal2(text));
    }

    /**
     * Reads id, title and from from the intent bundle, opens the chat database and starts loading
     * the visit. Without a bundle, mVisit_id stays null and getvisitDetail receives null.
     */
    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            mVisit_id = intentData.getString("id");
            mTitle = intentData.getString("title");
            from = intentData.getString("from");
        }
        helper = new DBHelper(mContext);
        this.getvisitDetail(mVisit_id);
    }

    /**
     * Acts only when the first template field is type 17: the adapter runs the long-press visit
     * for position 0 of mVisit_id. An empty template or any other first field leaves this a no-op.
     */
    private void longPressSign() {
        if (mTemplateFieldMap != null && mTemplateFieldMap.size() > 0) {
            Map<String, Object> temp = mTemplateFieldMap.get(0);
            String type1 = temp.get("type") + "";

            if ("17".equals(type1)) {
                mAdapter.longPressVisit(mVisit_id, temp, 0);
            }
        }
    }

    /**
     * Offers the edit button only when the visit's quarter equals the configured current quarter
     * and its custom list is empty. person_type "2" or a different quarter hides it.
     */
    public void showHideEdit() {
        String currQuarter_id = mVisitDetailMap.get("quarter_id") + "";
        String person_type = mVisitDetailMap.get("person_type") + "";
        if (AppConfig.getQuarterId().equals(currQuarter_id)) {
            int index = JsonUtils.getArray(mVisitDetailMap, "custom").size();
            if (index == 0) {
                mTvRightButton.setVisibility(View.VISIBLE);
                mTvRightButton.setText(getString(R.string.edit));
            } else {
                mTvRightButton.setVisibility(View.GONE);
            }

            if ("2".equals(person_type)) {
                mTvRightButton.setVisibility(View.GONE);
            }
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the field list and member list for the loaded detail. It creates mAdapter,
     * mVisitMemberAdapter and, in sign-one mode, doctorSignOneAdapter, so initEvent2 and
     * longPressSign have to run after it.
     */
    private void initList() {
        // The detail must contain a progress map; its progress_type selects the progress icon.
        String progress_type = ((Map<String, Object>) mVisitDetailMap.get("progress")).get("progress_type") + "";
        IconUtils.setActivityProgressTypeDetail(mIvVisitProgress, progress_type);
        Bundle bundle = new Bundle();
        bundle.putString("id", mVisit_id);
        // A template title that is already set is kept. Only a blank title or the please-choose
        // placeholder is replaced by the detail's template_name, or by the placeholder when that
        // name is empty.
        String title = mTvTemplateTitle.getText() + "";
        if (title.equals("") || title.equals(ResUtils.getString(R.string.please_choose))) {
            String template_name = mVisitDetailMap.get("template_name") + "";
            mTvTemplateTitle.setText((mVisitDetailMap == null || StringUtil.isEmpty(template_name)) ? ResUtils.getString(R.string.please_choose) : template_name);
        }

        String type = JsonUtils.getMapStr(mVisitDetailMap, "type");

        // The empty-view hint to pick a template is used when there are no doctors or when
        // sign-one mode is off; doctor_list has to be non-null here.
        if (doctor_list.size() <= 0 || !is_can_sign_one) {
            EmptyCompModel emptyCompModel = new EmptyCompModel(R.drawable.img_default_no_schedule, "1".equals(type) ? R.string.select_visit_template : R.string.select_assist_template, R.string.empty);
            mPrclVisitWidgetList.setEmptyView(mEmptyView, emptyCompModel);
        }

        // The main field adapter receives the live detail map rather than a copy, so later writes
        // into mVisitDetailMap are visible to it.
        mAdapter = new ExecuteVisitAdapter(this, mVisitDetailMap, 1, "0");
        mAdapter.setLinearLayout(llRecycler);
        mPrclVisitWidgetList.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mPrclVisitWidgetList);

        if (mTemplateFieldMap == null || mTemplateFieldMap.size() == 0) {
            mTvTemplateTitle.setText(R.string.please_choose);
        }

        mVisitMemberAdapter = new VisitMemberAdapter(this);

        // The member list is bound to the visit id and the sign-one flag, so a tap on a row can
        // report that row's own visit_id.
        mVisitMemberAdapter.bindData(doctor_list, mVisitDetailMap.get("id") + "", is_can_sign_one);

        // Starts collapsed to 8 rows, with the matching label and icon set on the expand control.
        this.doctorHeadPicExpand();

        // In sign-one mode the member adapter moves to the separate sign-one list, and
        // mPrclVisitMember instead holds a vertical field adapter that selectTemplateFieldCall
        // fills when the template is one type 17 field.
        if (is_can_sign_one) {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mPrclVisitMember.setLayoutManager(linearLayoutManager);
            mPrclVisitMember_sign_one.setAdapter(mVisitMemberAdapter);

            doctorSignOneAdapter = new ExecuteVisitAdapter(mContext, mVisitDetailMap, 1, "0");
            mPrclVisitMember.setAdapter(doctorSignOneAdapter);
        } else {

            mPrclVisitMember.setAdapter(mVisitMemberAdapter);
        }

        // Doctor visits replace the template title row with tabs. getTemplateList with an empty
        // from ends in configDoctorTemplateTab, straight away when a template list is already
        // cached.
        if (doctor_list.size() > 0) {
            mRl_crm_visit_template_title.setVisibility(View.GONE);
            String id = JsonUtils.getMapStr(mVisitDetailMap, "id");
            String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
            this.getTemplateList(id, cls, "");
        } else {
            mRl_crm_visit_template_title.setVisibility(View.VISIBLE);
        }
    }

    //控件点击
    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The arrow text follows the layout state: collapsed shows the down icon, expanded the up
        // icon.
        if (view == mIctvVisitDetailExpand) {
            if (mExpandableLayout.isExpanded()) {
                mExpandableLayout.collapse();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow);
            } else {
                mExpandableLayout.expand();
                mIctvVisitDetailExpand.setText(R.string.icon_calendar_arrow_up);
            }
        }

        // Submit passes four checks in order: network, a chosen template, required type 27
        // children, and no text field still being typed. Failing the first two shows a toast;
        // failing the third returns without further action here.
        if (view == mTvVisitSubmit) {
            if (!isConnectNet) {
                ToastUtils.info(R.string.net_tips_nonetwork);
                return;
            }
            if (mTemplateFieldMap == null) {
                ToastUtils.normal("1".equals(mVisitType) ? R.string.select_visit_template : R.string.select_assist_template);
                return;
            }
            if (mAdapter != null) {
                if (mAdapter.checkType27IsRequired()) {
                    return;
                }
            }

            // While a text field is being edited, submission is only noted. The adapter's save for
            // that field later shows the dialog, and the SUBMIT_VISIT event in receiveEvent
            // performs the submit.
            if (mAdapter != null && mAdapter.checkTextWidget()) {
                if (mAdapter != null && mAdapter.is_inputing) {
                    click_submit_visit = true;
                    return;
                }
            }
            submitVisit();
        }

        // Template switching from the title row starts with no preset template id or title.
        if (view == mRlVisitTemplateTitle) {
            this.showSwitchTemplate("", "");
        }

        // Opens the upper-number list for this client; the id comes from the detail map, so it
        // follows the last loaded visit.
        if (view == mLl_item_upper_num_hospital) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id", mVisitDetailMap.get("client_id") + "");
            this.navigateTo("/p2pscrm/activity/hospitalUpperNum/list/VisitHospitalUpperNumList", bundle);
        }

        if (view == mLl_item_dev_hospital) {
            Bundle bundle = new Bundle();
            bundle.putString("id", mVisitDetailMap.get("client_id") + "");
            bundle.putString("class", JsonUtils.getMapStr(mVisitDetailMap, "cls"));
            this.navigateTo("/p2pscrm/activity/hospitalDev/list/VisitHospitalDevList", bundle);
        }

        // Opens the client's file detail; the entry is clickable only when the history check in
        // configView made it visible.
        if (view == imgPs) {

            Bundle bundle = new Bundle();
            bundle.putString("data", mVisitDetailMap.get("client_id") + "");
            this.mContext.navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
        }

        if (view == mLl_crm_exec_assistant) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExecute", true);
            this.navigateTo("/p2psapp/activity/assistant/assistant", bundle);
        }


        // checkPermissions returns true only when location, storage and camera are already
        // granted; only then is the camera opened, and its result returns to onActivityResult with
        // request code 909.
        if (view == mLl_crm_exec_photo) {
            if (PermissionUtil.checkPermissions(this.mContext, 0, R.mipmap.app_logo, getString(R.string.permission_camera_storage_localtion), new PermissionUtil.PermissionDeniedMsg() {
                @Override
                public String setDenieDialog() {
                    return "拒绝这些权限后你将不能使用完整功能的软件";
                }
            }, PermissionUtil.LOCATION_STORAGE_CAMERA)) {
                photoUtils.jumpCamera(mContext);
            }
        }

        // Asks the server which tasks can be submitted together and lets the user pick them.
        if (view == mLlCrmVisitBatchSubmit) {
            this.showBatchSubmitDoctorList();
        }


        // The expand state is kept as a tag on the icon view, because the icon's own text is a
        // glyph. The show-all tag expands the list with setChildCount(-1); any other tag collapses
        // it back through doctorHeadPicExpand.
        if (view == mLl_crm_visit_member_expand) {
            String mTextSelect = mIctv_crm_visit_member_expand.getTag(R.id.tag_key_data) + "";

            if ("查看全部".equals(mTextSelect)) {
                mTv_crm_visit_member_expand.setText("收起");
                mIctv_crm_visit_member_expand.setText(R.string.icon_drop_up_white);
                mIctv_crm_visit_member_expand.setTag(R.id.tag_key_data, "收起");
                mVisitMemberAdapter.setChildCount(-1);
            } else {
                this.doctorHeadPicExpand();
            }

        }

        if (view == mLl_crm_visit_member_expand_sign_one) {
            String mTextSelect = mIctv_crm_visit_member_expand_sign_one.getTag(R.id.tag_key_data) + "";

            if ("查看全部".equals(mTextSelect)) {
                mTv_crm_visit_member_expand_sign_one.setText("收起");
                mIctv_crm_visit_member_expand_sign_one.setText(R.string.icon_drop_up_white);
                mIctv_crm_visit_member_expand_sign_one.setTag(R.id.tag_key_data, "收起");
                mVisitMemberAdapter.setChildCount(-1);
            } else {
                this.doctorHeadPicExpand();
            }
        }

        // The purpose screen receives the live detail map wrapped in a SerializableMap, including
        // the has_task_purpose value written back in configView.
        if (view == ll_item_visit_purpose) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("map", new SerializableMap(mVisitDetailMap));
            this.navigateTo("/p2pscrm/activity/visit/execute/visitPurpose/VisitPurpose",bundle);
        }
    }

    /**
     * Resets whichever expand control is in use to its collapsed label, icon and tag and limits
     * the member list to 8 rows, the same threshold configView uses to decide whether the control
     * is needed.
     */
    private void doctorHeadPicExpand() {
        if (is_can_sign_one) {
            mTv_crm_visit_member_expand_sign_one.setText("查看全部");
            mIctv_crm_visit_member_expand_sign_one.setText(R.string.icon_drop_down_white);
            mIctv_crm_visit_member_expand_sign_one.setTag(R.id.tag_key_data, "查看全部");
            mVisitMemberAdapter.setChildCount(8);
        } else {
            mTv_crm_visit_member_expand.setText("查看全部");
            mIctv_crm_visit_member_expand.setText(R.string.icon_drop_down_white);
            mIctv_crm_visit_member_expand.setTag(R.id.tag_key_data, "查看全部");
            mVisitMemberAdapter.setChildCount(8);
        }
    }


    /**
     * Handles only successful camera results (request code 909); every other result is ignored
     * after the base class has seen it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The photo path comes from PhotoUtils.mOutFile after isAndroidQFile has run for this
        // context, and it is queued on mHandler instead of being written to the database inline.
        if (requestCode == 909) {
            PhotoUtils.isAndroidQFile(mContext);
            String filePath = PhotoUtils.mOutFile.getAbsolutePath();
            Message msg = new Message();
            msg.what = 909;
            msg.obj = filePath;
            mHandler.sendMessage(msg);

        }
    }


    /**
     * Turns a captured photo into a type 6 chat entry in the local database with a random guid,
     * the current time and, when a fix is cached, the address of the last location.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 909:
                // The location is whatever onReceiveLocationSuccess stored most recently. Before
                // any fix arrives it is null and the entry is saved without an address.
                BDLocation loc = (BDLocation) DataHolder.getInstance().getData("execvisitLocation");
                String obj = (String) msg.obj;
                ChatMsgEntity entity = new ChatMsgEntity();
                entity.setSendSuccess("success");
                entity.setPhotoUrl(obj);
                entity.setLoginuserid(AppConfig.getAccountId() + "");
                entity.setUserhead(AppConfig.getUserHeadPic());
                entity.setMsgType(6);
                entity.setGuid(UUID.randomUUID().toString());
                entity.setDateTime(PictureUtils.formatDate1(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                if (loc != null)
                    entity.setAddress(loc.getAddrStr());
                helper.insertChat(entity);
                break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }

    /**
     * Wires every adapter callback. It must run after initList, since mAdapter and
     * mVisitMemberAdapter are used here without null checks.
     */
    private void initEvent2() {

        // After the adapter changes the visit, the detail is reloaded and other screens are told
        // to refresh their visit lists.
        mAdapter.setonVisitDetail(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                getvisitDetail(mVisit_id);
                EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_LIST_REFRESH));
            }
        });

        //拜访执行-访前签到、访后签退---选择医院二次签到
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                String custom_json = data.getString("custom_json");
                String template_id = data.getString("template_id");
                String template_field_id = data.getString("template_field_id");
                String type = data.getString("type");
                int is_fill_sign = data.getInt("is_fill_sign");

                // The count is reset to -1 for every save, so only a batch submission, reported
                // with position -22, carries a count; it is read from totalSubmit and defaults to
                // -1 when absent.
                totalSubmitCount = -1;

                if (position == -22) {//批量提交
                    totalSubmitCount = data.getInt("totalSubmit", -1);
                }

                // While a submit is pending, the save of a type "3" or "4" text field shows the
                // submitting dialog and sets is_sumbit_text, so the submit can continue once this
                // save is done.
                if (click_submit_visit && ("3".equals(type) || "4".equals(type))) {
                    is_sumbit_text = true;
                    showDialog(false, "提交中...");
                }

                // Saves one field with the visit's cls and id and the template and field ids from
                // the adapter bundle; a null template id arrives as the text "null".
                savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", template_id + "", template_field_id + "", is_fill_sign, custom_json, type);
            }
        });

        //拜访执行--签到签退--是否请假、日志、总结
        mAdapter.setOnSignLeaveCallback(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                Map<String, Object> txtVal = (Map<String, Object>) obj;
                String p1type = txtVal.get("type") + "";
                // Reloads only when a flag is still "0", so the detail is refreshed on the first
                // sign-out leave or first sign-in and not on later ones.
                if ("0".equals(is_sign_leave) && "2".equals(p1type)) getvisitDetail(mVisit_id);//签退请假
                if ("0".equals(is_sign) && "1".equals(p1type))
                    getvisitDetail(mVisit_id);//签退其它（日志、总结）
            }
        });

        // A tap on the adapter header opens the same template switch as the title row.
        mAdapter.setHeadClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                showSwitchTemplate("", "");
            }
        });

        // Double-click handling for member rows is delegated to GroupVisitClickListener, which
        // receives this activity.
        mVisitMemberAdapter.setOnDouableClickListener(new GroupVisitClickListener(this));

        //预览
        mVisitMemberAdapter.setSingleClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                // Previewing another member clears the long-press flag so that configView does not
                // start sign-in, then switches mVisit_id and reloads without the loading dialog.
                is_long_press = "0";
                Map<String, Object> map = (Map<String, Object>) obj;

                mVisit_id = map.get("visit_id") + "";
                String is_sign_leave = map.get("is_sign_leave") + "";
                getvisitDetail(mVisit_id, ObjectUtils.fromMap("show_dialog", false));
            }
        });

        //撤销拜访之后 重新请求  刷新列表
        mAdapter.setGroupVisitCallback(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                // After a cancelled group visit, the reload targets the last visit picked in the
                // group dialog when one was picked, otherwise the current visit.
                if (StringUtil.isNotEmpty(last_select_id)) {
                    getvisitDetail(last_select_id);
                } else {
                    getvisitDetail(mVisit_id);
                }
            }
        });


        //删除文件上传之后
        mAdapter.setOnDelFileItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                ArrayList<Map<String, Object>> fileData = (ArrayList<Map<String, Object>>) obj;

                // The remaining file list is written into the row, then the whole list is saved as
                // JSON for that field. The position has to index both the adapter and
                // mTemplateFieldMap.
                mAdapter.updateData(position, "", fileData);

                String custom_field_json4 = JsonUtils.gsonString(fileData);

                int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(position).get("status") + "");

                savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(position).get("id") + "", is_fill_sign, custom_field_json4, "");
            }
        });


        //"多次签到"
        mVisitMemberAdapter.setOnLongClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                Map<String, Object> map = (Map<String, Object>) obj;

                Bundle bundle = new Bundle();
                String is_refer = bundle.get("is_refer") + "";

                String visit_id = map.get("visit_id") + "";
                bundle.putString("id", visit_id);

                if ("1".equals(is_refer)) {
                    bundle.putString("is_long_press", "0");
                    bundle.putString("title", ResUtils.getString(R.string.visit_detail));
                    navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                    finish();
                } else {
                    // Marks the reload as a long-press, so configView calls longPressSign once the
                    // member's visit is loaded.
                    is_long_press = "1";
                    getvisitDetail(visit_id);
                }
            }
        });

        // A single tap opens a file detail; a double tap offers to convert the task type.
        mTvBaseDetailName.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onClick() {
                // 单击事件
                String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");

                String doctor_id = JsonUtils.getMapStr(mVisitDetailMap, "doctor_id");
                // For cls other than "5" the file detail opens for client_id instead of doctor_id;
                // an empty id opens nothing.
                if (!"5".equals(cls)) {
                    doctor_id = client_id;
                }
                if (StringUtil.isNotEmpty(doctor_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", doctor_id);
                    navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
                }
            }

            @Override
            public void onDoubleClick() {
                // 双击事件

                String cls = JsonUtils.getMapStr(mVisitDetailMap, "cls");
                // Conversion is offered only for cls "2" and "5" and only when the detail lists at
                // least one task type.
                if (!"2".equals(cls) && !"5".equals(cls)) return;

                ArrayList<Map<String, Object>> taskTypeList = JsonUtils.getArray(mVisitDetailMap, "taskTypeList");

                if (taskTypeList.size() <= 0) {
                    return;
                }
                ArrayList<SelectorModel> model = new ArrayList<>();
                for (int i = 0; i < taskTypeList.size(); i++) {

                    // Each task type becomes a radio option whose id is its type, with the first
                    // option preselected.
                    SelectorModel selectorModel = new SelectorModel(JsonUtils.getMapStr(taskTypeList.get(i), "type_name"), i == 0, JsonUtils.getMapStr(taskTypeList.get(i), "type"));
                    model.add(selectorModel);
                }

                new SingleDialog(mContext, R.style.dialog, model, new OnDialogItemListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean isOk, Bundle data) {
                        if (isOk) {
                            String id = data.getString("id");
                            // Only a confirmed choice converts the task; the dialog closes either
                            // way.
                            switchHospitalVisit(id);
                        }
                        dialog.dismiss();
                    }
                }).setStyle(SingleDialog.style.RADIO_BUTTON).setShowOk_CancelBtn(true).setTitle("1".equals(mVisitType) ? "将该拜访任务转换为" : "将该协访任务转换为").setDialogCancelable(true).show();
            }


        }));

        // Taps on the client name area are handled by FileDetailClickListener, which receives this
        // activity.
        ll_base_top_client_name.setOnClickListener(new FileDetailClickListener(this));
    }


    //医生拜访切换列表
    private void switchHospitalVisit(String type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("visit_id", JsonUtils.getMapStr(mVisitDetailMap, "visit_id"));
        maps.put("type", type);

        baseAPiFactory(createObservable(CrmRetrofitService.class).changeTaskType(BodyUtils.formAesBody(maps)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);

                    String templateId = JsonUtils.getMapStr(map, "template_id");
                    // An empty or "0" template id means no template is attached, so the detail is
                    // simply reloaded. Otherwise isChange is set and ruleDetail loads the new
                    // template's rules for this visit.
                    if (StringUtil.isEmpty(templateId) || "0".equals(templateId)) {
                        getvisitDetail(JsonUtils.getMapStr(mVisitDetailMap, "id"));

                    } else {
                        isChange = true;
                        ruleDetail(templateId, JsonUtils.getMapStr(mVisitDetailMap, "id"), "");
                    }
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_LIST_REFRESH));
                }
                // The server message is toasted whatever the code, success included.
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


    //批量提交 list
    private void showBatchSubmitDoctorList() {

        HashMap<String, Object> param = new HashMap<>();
        param.put("id", mVisit_id);
        LogUtils.normal(JsonUtils.gsonString(param));
        RequestBody body = BodyUtils.formAesBody(param);

        Observable<String> doctorGroupList = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorGroupList(body);


        baseAPiFactory(doctorGroupList, true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(json);
                    if (list == null || list.size() == 0) {
                        ToastUtils.normal("当前无任务可提交");
                    } else {
                        new DoctorBatchSubmitDialog(ExecuteVisitActivity.this, list).setDialogCancelable(true).setDialogConfirmListener(new OnDialogItemListener2() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean isOk, Object data) {

                                ArrayList<Map<String, Object>> datas = (ArrayList<Map<String, Object>>) data;
                                if (datas != null) {
                                    // The chosen rows' ids are joined with commas, e.g. ids 11 and
                                    // 12 give "11,12". A null selection submits nothing, but the
                                    // dialog is still dismissed.
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < datas.size(); i++) {
                                        StringUtil.append(sb, datas.get(i).get("id") + "", ",");
                                    }
                                    submitVisitGroup(sb.toString());
                                }
                                dialog.dismiss();
                            }
                        }).show();
                    }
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

    //提交批量提交列表
    private void submitVisitGroup(String visit_ids) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("task_ids", visit_ids);
        LogUtils.normal(JsonUtils.gsonString(param));
        RequestBody body = BodyUtils.formAesBody(param);

        Observable<String> submit = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).submitVisitGroup(body);


        baseAPiFactory(submit, false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.VISIT_LIST_REFRESH));
                    finish();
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
     * Offers to replace the template, but only for visits dated today; on other days the isToday2
     * answer opens nothing. Confirming discards the filled-in content, as the dialog text states.
     */
    final void showSwitchTemplate(String id, String title) {

        DayUtils.isToday2(JsonUtils.getMapStr(mVisitDetailMap, "real_visit_date"), new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    boolean is_today = (boolean) msg.obj;
                    if (is_today) {
                        new ImgTxtDialog(ExecuteVisitActivity.this, R.style.dialog, new OnCloseListener() {

                            @Override
                            public void onClick(AppCompatDialog dialog, boolean isConfirm) {

                                dialog.dismiss();
                                if (isConfirm) {

                                    // Clears the visit's cached photos once a new template is
                                    // chosen, because switching templates throws away what was
                                    // already filled in. Doctor
                                    // visits reload the rules for the chosen template, while other
                                    // visits open the template picker.
                                    if (doctor_list.size() > 0) {
                                        // Doctor visits drop the cached photos for this visit and
                                        // cls, take the passed id as the current template, mark
                                        // the change and load that template's rules with the
                                        // doctorChangeTemplate tag.
                                        mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.VISIT_PHOTO, mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "");
                                        singleSelecttemplateId = id;
                                        isChange = true;
                                        ruleDetail(singleSelecttemplateId, mVisit_id, "doctorChangeTemplate");
                                    } else {
                                        // Other visits go through getTemplateList, which with this
                                        // from value ends in showTemplateDialog, where photos are
                                        // cleared once a template is confirmed.
                                        getTemplateList(mVisitDetailMap.get("id") + "", mVisitDetailMap.get("cls") + "", "changeTemplate");
                                    }
                                } else {
                                    if (doctor_list.size() > 0) { //医生拜访切换模板
                                    }
                                }
                            }
                        }).setDialogContent("重新选择拜访模板将会清空当前模板已经填写过的内容及操作,请确认是否继续?")
                                .setDialogImg(R.drawable.img_popup_clear_template)
                                .setCancelText(getString(R.string.cancel)).setOkText("重新选择").show();

                    }
                }
            }
        });
    }


    /**
     * Opens the edit screen with the whole detail map as JSON; the title depends on whether the
     * type is "1".
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);

        if (mVisitDetailMap == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("title", getString("1".equals(mVisitType) ? R.string.edit_visit : R.string.edit_assist));
        bundle.putString("model", JsonUtils.gsonString(mVisitDetailMap));
        navigateTo("/p2pscrm/activity/visit/edit/EditVisit", bundle);
    }

    /**
     * The base class handles back first; if the soft keyboard is still showing afterwards, it is
     * hidden.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (SoftKeyboardUtil.isSoftShowing(this)) {
            SoftKeyboardUtil.hideShowKeyboard(this);
        }
    }


    /**
     * Merges the visit's saved answers into a freshly loaded template field list by matching each
     * field id against crm_template_field_id, storing each answer under the key its type uses. It
     * then hands the list to the adapter, shows the upload popup if one is pending and mirrors a
     * single type 17 field into the sign-one adapter.
     */
    @Override
    protected void selectTemplateFieldCall(ArrayList<Map<String, Object>> custom_list) {
        ArrayList<Map<String, Object>> visitallList = JsonUtils.getArray(mVisitDetailMap, "custom");

        Map<String, Object> fieldMap = new LinkedHashMap<>();//自定义报表数据

        // Each custom_report entry, turned into text, becomes a key with an empty value; type "32"
        // and "33" fields share this one map.
        ArrayList<Map<String, Object>> custom_report = JsonUtils.getArray(mVisitDetailMap, "custom_report");
        for (int r = 0; r < custom_report.size(); r++) {
            fieldMap.put(custom_report.get(r) + "", "");
        }

        ArrayList<Map<String, Object>> file_widget_data = new ArrayList<>();//存储文件字段，用来更新文件选择字段

        for (int k = 0; k < custom_list.size(); k++) {
            String id = JsonUtils.getMapStr(custom_list.get(k), "id");
            String type = JsonUtils.getMapStr(custom_list.get(k), "type");

            // File fields remember their own index as childPosition, because the upload popup
            // later returns the field and its file must be saved at that position.
            if ("10".equals(type)) {
                custom_list.get(k).put("childPosition", k);
                file_widget_data.add(custom_list.get(k));
            }
            if ("32".equals(type) || "33".equals(type)) {
                custom_list.get(k).put("fieldMap", fieldMap);
            }

            for (int j = 0; j < visitallList.size(); j++) {
                String crm_template_field_id = visitallList.get(j).get("crm_template_field_id") + "";
                String sign_type = visitallList.get(j).get("sign_type") + "";
                String visitallType = visitallList.get(j).get("type") + "";

                // Only saved entries whose crm_template_field_id equals this field's id are merged
                // into it.
                if (!id.equals(crm_template_field_id)) {
                    continue;
                }
                // A type 17 entry with sign_type "1" stores its value and sign type as a small map
                // under USRVAL_ID. Type 17 entries with other sign types fall to the final else.
                if ("17".equals(visitallType) && "1".equals(sign_type)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("custom_value", visitallList.get(j).get("custom_value") + "");
                    map.put("sign_type", visitallList.get(j).get("sign_type") + "");
                    custom_list.get(k).put(BaseConstants.USRVAL_ID, map);
                } else if ("13".equals(visitallType) || "14".equals(visitallType)) {
                    custom_list.get(k).put(BaseConstants.USRVAL_ID, visitallList.get(j).get("custom_value") + "");
                } else if ("15".equals(visitallType) || "19".equals(visitallType)) {
                    Object client_name = visitallList.get(j).get("client_name");
                    ArrayList client_ids = (ArrayList) visitallList.get(j).get("client_ids");

                    ArrayList<String> newClient_ids = new ArrayList<>();

                    if (client_ids != null) {
                        for (int i = 0; i < client_ids.size(); i++) {
                            newClient_ids.add(client_ids.get(i) + "");
                        }
                    }

                    custom_list.get(k).put(BaseConstants.USRVAL_ID, newClient_ids);
                    custom_list.get(k).put(BaseConstants.USRVAL, client_name);
                    custom_list.get(k).put("fieldMap", visitallList.get(j));
                } else if ("16".equals(visitallType)) {
                    custom_list.get(k).put(BaseConstants.USRVAL_ID, visitallList.get(j).get("contacts_ids"));
                    mTemplateFieldMap.get(k).put("contacts", visitallList.get(j).get("contacts"));
                } else if ("18".equals(visitallType)) {
                    Object goods_name = visitallList.get(j).get("goods_name");
                    custom_list.get(k).put(BaseConstants.USRVAL, goods_name);
                    custom_list.get(k).put(BaseConstants.USRVAL_ID, visitallList.get(j).get("goods_ids"));
                    custom_list.get(k).put("fieldMap", visitallList.get(j));
                    custom_list.get(k).put("fieldMap2", visitallList.get(j));
                } else if ("10".equals(visitallType)) {
                    String custom_value = JsonUtils.getMapStr(visitallList.get(j), "custom_value");
                    ArrayList<Map<String, Object>> jsonToList = JsonUtils.jsonToList2(custom_value);

                    custom_list.get(k).put(BaseConstants.USRVAL_ID, jsonToList);
                    DataHolder.getInstance().setData("upload_file_size" + k, jsonToList);

                } else {
                    custom_list.get(k).put(BaseConstants.USRVAL, visitallList.get(j).get("custom_value") + "");
                    custom_list.get(k).put("fieldMap", visitallList.get(j));
                }
            }
        }

        // A second pass, run after every field has its value, attaches extra data that depends on
        // other entries.
        for (int k = 0; k < custom_list.size(); k++) {
            String id = custom_list.get(k).get("id") + "";
            for (int j = 0; j < visitallList.size(); j++) {
                String crm_template_field_id = visitallList.get(j).get("crm_template_field_id") + "";
                String type = visitallList.get(j).get("type") + "";

                //品规
                if (id.equals(crm_template_field_id) && "18".equals(type)) {
                    if (visitallList.get(j).containsKey("template_list"))
                        custom_list.get(k).put("fieldMap2", visitallList.get(j));
                }

                //分类样板数据显示
                if ("27".equals(type)) {
                    // A saved type 27 entry whose field id matches one of field k's child ("son")
                    // ids puts its value in USRVAL2 and the entry in fieldMap2. When several
                    // children match, the last one wins.
                    ArrayList<Map<String, Object>> son = JsonUtils.getArray(custom_list.get(k), "son");
                    for (int l = 0; l < son.size(); l++) {
                        if (JsonUtils.getMapStr(son.get(l), "id").equals(crm_template_field_id)) {
                            custom_list.get(k).put(BaseConstants.USRVAL2, JsonUtils.getMapStr(visitallList.get(j), "custom_value"));
                            custom_list.get(k).put("fieldMap2", visitallList.get(j));
                        }
                    }
                }
            }
        }

        // The isShowQd preference is cleared first, then set to true if any field is type 17, so
        // it always reflects the template just loaded.
        SharePreUtil.putBoolean("isShowQd", this, "isShowQd", false);

        for (int i = 0; i < custom_list.size(); i++) {
            String type = custom_list.get(i).get("type") + "";
            if ("17".equals(type)) {
                SharePreUtil.putBoolean("isShowQd", this, "isShowQd", true);
            }
        }
        // The adapter gets the merged list with the current ruleData, and messages still queued on
        // its handler are dropped so that nothing queued before this refresh runs after it.
        mAdapter.updateVisitDetail(custom_list, ruleData);
        mAdapter.handler.removeCallbacksAndMessages(null);
        mAdapter.notifyDataChanged();

        // The upload popup lists only the type 10 fields gathered above.
        showUploadFilePopup(file_widget_data);

        // In sign-one mode, a template made of a single type 17 field also feeds the second
        // adapter shown in the member area.
        if (custom_list.size() == 1 && is_can_sign_one && "17".equals(JsonUtils.getMapStr(custom_list.get(0), "type"))) {
            doctorSignOneAdapter.updateVisitDetail(custom_list, ruleData);
            doctorSignOneAdapter.handler.removeCallbacksAndMessages(null);
            doctorSignOneAdapter.notifyDataChanged();
        }
    }

    /**
     * Shows the upload popup only when the app holds a pending upload path and this screen was
     * opened with from "uploadFile". Picking a field uploads the file into it; cancelling leaves
     * the screen.
     */
    private void showUploadFilePopup(ArrayList<Map<String, Object>> file_widget_data) {

        if (StringUtil.isNotEmpty(BaseApplication.getInstance().file_upload_path) && "uploadFile".equals(from)) {


            UploadFileWidgetPopup customPrePopupView = (UploadFileWidgetPopup) new XPopup.Builder(this).asCustom(new UploadFileWidgetPopup(this));

            customPrePopupView.setWidgetList(file_widget_data);

            customPrePopupView.setFileInfo(BaseApplication.getInstance().file_upload_map);


            customPrePopupView.setOnPopupDismissListener(new OnPopupDismissListener2() {
                @Override
                public <T> T onPopupDismiss(T data, T data2, T data3) {

                    Map<String, Object> customMap = (Map<String, Object>) data;
                    Map<String, Object> infoMap = (Map<String, Object>) data2;

                    // The chosen field carries the index stored in selectTemplateFieldCall, and
                    // that index is the row the upload is saved to.
                    int childPosition = JsonUtils.getMapInt(customMap, "childPosition");

                    //主动上传文件
                    String filePath = JsonUtils.getMapStr(infoMap, "file_path");

                    updateFileToWidget(filePath, childPosition);


                    // The pending upload is cleared after use, so a later template refresh does
                    // not open the popup again.
                    BaseApplication.getInstance().file_upload_map = new LinkedHashMap<>();
                    BaseApplication.getInstance().file_upload_path = "";

                    return null;
                }
            });


            customPrePopupView.setCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });

            customPrePopupView.show();
        }
    }

    /**
     * Fills models from the template list, preselecting the current template and attaching each
     * template's is_record flag, then shows a single-choice dialog.
     */
    protected void showTemplateDialog(TemplateListModel model) {

        models.clear();

        for (int i = 0; i < model.getData().size(); i++) {
            String id = model.getData().get(i).getId() + "";
            String is_record = model.getData().get(i).getIs_record() + "";
            Map<String, Object> map = new HashMap<>();
            map.put("is_record", is_record);
            // The preselection compares ids as text, so int template id 12 matches a
            // singleSelecttemplateId of "12".
            SelectorModel selectorModel = new SelectorModel(model.getData().get(i).getName(), id.equals(singleSelecttemplateId + ""), id);
            selectorModel.setDataMap(map);

            models.add(selectorModel);
        }

        new SingleDialog(this, R.style.dialog, models, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean isOk, Bundle data) {
                if (isOk) {
                    String templateName = data.getString("title");

                    // is_record arrives through the option's dataMap. A missing map leaves it
                    // empty, which hides the record icon.
                    SerializableMap dataMap = (SerializableMap) data.getSerializable("dataMap");

                    String is_record = "";
                    if (dataMap != null) {
                        is_record = JsonUtils.getMapStr(dataMap.getMap(), "is_record");
                    }

                    String templateId = data.getString("id");
                    // Confirming a template drops this visit's cached photos, records the new id
                    // and name, sets isChange and loads the template's rules with the
                    // changeTemplate tag. Cancelling changes nothing.
                    mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.VISIT_PHOTO, mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "");
                    singleSelecttemplateId = templateId;
                    singleSelecttemplateName = templateName;
                    if ("1".equals(is_record)) {
                        mIv_record.setVisibility(View.VISIBLE);
                    } else {
                        mIv_record.setVisibility(View.GONE);
                    }
                    isChange = true;
                    ruleDetail(templateId, mVisit_id, "changeTemplate");
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();

    }

    /**
     * Resets the detail map to the newly chosen template. Sign flags and the data-report flag
     * become Integer 0, which the string comparisons in configView read as "0", and the purpose,
     * custom and custom_report lists become empty.
     */
    @Override
    protected void changeTemplateCache() {
        mTvTemplateTitle.setText(singleSelecttemplateName);
        mVisitDetailMap.put("template_id", singleSelecttemplateId);
        mVisitDetailMap.put("template_name", singleSelecttemplateName);
        mVisitDetailMap.put("is_sign", 0);
        mVisitDetailMap.put("is_sign_leave", 0);
        mVisitDetailMap.put("is_data_report", 0);

        mVisitDetailMap.put("purpose_count_text","");
        mVisitDetailMap.put("purpose_list",new ArrayList<>());
        mVisitDetailMap.put("custom", new ArrayList<>());
        mVisitDetailMap.put("custom_report", new ArrayList<>());
    }

    /**
     * 获取模板列表
     */
    protected void getTemplateList(String visit_id, String client_type, String from) {
        // A cached non-empty list skips the request entirely, so this from value is applied to the
        // cached data right away.
        if (templateListModel != null && templateListModel.getData().size() > 0) { //有缓存
            templateListData(from);
            return;
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("visit_id", visit_id);
        param.put("client_type", client_type);
        LogUtils.normal(JsonUtils.gsonString(param));

        RequestBody body = BodyUtils.formAesBody(param);

        Observable<String> ob = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getTemplateList(body);

        // Only status 0 replaces the cached model; on any other status or on error,
        // templateListData is not called.
        baseAPiFactory(ob, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String Json) {
                if (status == 0) {
                    templateListModel = JsonUtils.gsonToBean(Json, TemplateListModel.class);
                    templateListData(from);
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
     * "cache" builds the comma-separated list of all template ids on a new thread and asks for
     * their field cache. Any other from value shows doctor tabs or the picker, depending on
     * whether doctors exist.
     */
    private void templateListData(String from) {
        if ("cache".equals(from)) {//从后台获取模板缓存数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (templateListModel.getData().size() > 0) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < templateListModel.getData().size(); i++) {
                            int id = templateListModel.getData().get(i).getId();
                            StringUtil.append(sb, id + "", ",");
                        }
                        gettemplateFieldCache(sb.toString());
                    }
                }
            }).start();
        } else {
            if (doctor_list.size() > 0) {
                this.configDoctorTemplateTab();
            } else {
                mHor_doctor_template_tab.setVisibility(View.GONE);//无tab 隐藏
                this.showTemplateDialog(templateListModel);
            }
        }
    }

    /**
     * 规则细节得到缓存值
     */
    protected void ruleDetailCache(String template_id, int i) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("template_id", template_id);
        // The rule is selected by the visit type, so the cache holds rules for this visit type
        // only.
        param.put("rule_id", JsonUtils.getMapStr(mVisitDetailMap, "type"));

        baseAPiFactory(createObservable(BaseRetrofitService.class).ruleDetail(BodyUtils.formAesBody(param)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String json) {
                // A response that fails to parse is cached as an empty map, so that template still
                // gets an entry.
                Map<String, Object> stringObjectMap = new LinkedHashMap<>();
                try {
                    stringObjectMap = JsonUtils.jsonToMap(json);
                } catch (Exception e) {

                }
                BaseApplication.ruleDataCache.put(template_id, stringObjectMap);
            }

            @Override
            public void onCompleted() {
                // The chain advances only from onCompleted; onError does nothing, so the walk does
                // not reach any later template.
                int next = i + 1;
                if (next < templateListModel.getData().size()) {
                    ruleDetailCache(templateListModel.getData().get(next).getId() + "", next);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

        });
    }


    /**
     * 得到模板缓存值
     */
    private void gettemplateFieldCache(String template_id) {
        if (BaseApplication.mTemplateFieldMapCache.size() == 0) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("template_id", template_id);
            LogUtils.normal(JsonUtils.gsonString(param));

            RequestBody body = BodyUtils.formAesBody(param);

            Observable<String> ob = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getTemplateFieldList(body);

            baseAPiFactory(ob, false, false, new IHttpCallback() {
                @Override
                public void onNext(int status, String msg, String json) {
                    if (status == 0) {
                        BaseApplication.mTemplateFieldMapCache = JsonUtils.jsonToMap(json);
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
    }

    /**
     * Builds one tab per template, with the current template moved to the front and highlighted.
     * Tapping a tab selects it and, for today's visits, opens the group visit dialog.
     */
    private void configDoctorTemplateTab() {
        mHor_doctor_template_tab.setVisibility(View.VISIBLE);
        mLl_doctor_template_tab.removeAllViews();
        TemplateListModel.DataBean dataBean = null;
        for (int i = 0; i < templateListModel.getData().size(); i++) {
            int templateId = templateListModel.getData().get(i).getId();
            if ((singleSelecttemplateId + "").equals(templateId + "")) {
                dataBean = templateListModel.getData().get(i);
            }
        }

        // Moving the current template to index 0 reorders the cached templateListModel itself, so
        // later reads see the new order.
        if (dataBean != null) {
            templateListModel.getData().remove(dataBean);
            templateListModel.getData().add(0, dataBean);
        }


        for (int i = 0; i < templateListModel.getData().size(); i++) {
            String title = templateListModel.getData().get(i).getName();
            String templateId = templateListModel.getData().get(i).getId() + "";
            // Each tab is inflated from item_tab_template and must have a TextView as its root.
            TextView tv = (TextView) View.inflate(mContext, R.layout.item_tab_template, null);

            tv.setText(title);

            // Ids are compared as text, the same way as in configView and showTemplateDialog.
            if ((singleSelecttemplateId + "").equals(templateId)) {
                tv.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                tv.setBackgroundResource(R.drawable.shape_fill_rtlb_white_4);
            } else {
                tv.setBackgroundResource(R.drawable.shape_fill_trl_gray_4);
                tv.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            }

            // The tab records its id and title as the current choice before the date check, so the
            // choice changes even when the visit is not for today.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleSelecttemplateId = templateId;
                    singleSelecttemplateName = title;


                    DayUtils.isToday2(mVisitDetailMap.get("real_visit_date") + "", new Handler() {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                boolean is_today = (boolean) msg.obj;
                                if (is_today) {
                                    showGroupVisitDialog();
                                } else {
                                    String real_visit_date = JsonUtils.getMapStr(mVisitDetailMap, "real_visit_date");
                                    ToastUtils.normal(real_visit_date + "的拜访未签到，请选择当天拜访进行签到");
                                }
                            }
                        }
                    });

                }
            });
            mLl_doctor_template_tab.addView(tv);
        }
    }


    //综合拜访弹左侧窗
    final void showGroupVisitDialog() {
        new GroupVisitDialog(mContext, R.style.dialog, doctor_list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean b, Bundle bundle) {
                dialog.dismiss();
            }
        }).setOnDialogOKListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object data) {

                // Selections with visit_id 11 and 12 give "11,12" and leave last_select_id at
                // "12", which the group-visit callback reloads later.
                ArrayList<Map<String, Object>> maps2 = (ArrayList<Map<String, Object>>) data;
                String visit_id = "";
                for (int i = 0; i < maps2.size(); i++) {
                    String id = maps2.get(i).get("visit_id") + "";
                    if (StringUtil.isEmpty(visit_id)) {
                        visit_id = id;
                    } else {
                        visit_id += "," + id;
                    }
                    last_select_id = id; //记录下最后一个visit-id
                }

                if (mTemplateFieldMap != null && mTemplateFieldMap.size() > 0) {
                    Map<String, Object> temp = mTemplateFieldMap.get(0);
                    String type1 = temp.get("type") + "";

                    if ("17".equals(type1)) {
                        mAdapter.groupVisit(visit_id, temp, 0);
                    }
                }
            }
        }).show();
    }


    //文件上传图片包含‘.’点号，无法上传
    private void updateFileToWidget(String filePath, int childPosition) {
        File file = new File(filePath);
        String fileName = file.getName();
        // The name is split on dots: "report.pdf" gives 2 parts and passes, "README" gives 1 and
        // passes, and "a.b.pdf" gives 3 and is rejected before any upload.
        String[] splitName = fileName.split("\\.");

        if (splitName.length > 2) {
            ToastUtils.normal("文件名中不能包含小数点符号，否则无法上传");
            return;
        }
        // Uploads the file for this visit, passing "2" as the task kind for type "1" and "3"
        // otherwise, together with the visit's template id, the target field's id and today's
        // date.
        this.upLoadRequest("visit", "5", "1".equals(JsonUtils.getMapStr(mVisitDetailMap, "type")) ? "2" : "3", "0", JsonUtils.getMapStr(mVisitDetailMap, "template_id"), JsonUtils.getMapStr(mTemplateFieldMap.get(childPosition), "id"), "", JsonUtils.getMapStr(mVisitDetailMap, "id"), DayUtils.getCurrDate(), new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // New uploads are appended to the list kept under upload_file_size plus the
                    // position, which selectTemplateFieldCall seeded with the saved files; an
                    // absent list starts empty.
                    ArrayList<Map<String, Object>> fileData = (ArrayList<Map<String, Object>>) DataHolder.getInstance().getData("upload_file_size" + childPosition);
                    if (fileData == null) {
                        fileData = new ArrayList<>();
                    }
                    String file_name_ext = JsonUtils.getMapStr(map, "file_name_ext");
                    String file_path = JsonUtils.getMapStr(map, "file_path");
                    // doc_type is derived from file_name_ext, falling back to file_path when the
                    // extension is empty.
                    String compared_txt = StringUtil.isEmpty(file_name_ext) ? file_path : file_name_ext;
                    map.put("doc_type", getDocType(compared_txt));
                    fileData.add(map);
                    DataHolder.getInstance().setData("upload_file_size" + childPosition, fileData);

                    mAdapter.updateData(childPosition, "", fileData);
                    String custom_field_json4 = JsonUtils.gsonString(fileData);

                    int is_fill_sign4 = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(childPosition).get("status") + "");

                    // The whole file list, not just the new file, is saved as JSON for the field.
                    savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(childPosition).get("id") + "", is_fill_sign4, custom_field_json4, "");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, file);
    }

    /**
     * Routes bus events by code. Most branches update one adapter row, or a type 27 child adapter,
     * and then save that field. Each branch reads its payload under the code-specific keys below.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // Completes a submit that was deferred while text was being typed, then closes the
        // submitting dialog. Without the pending flag, the event is ignored.
        if (event.getCode() == EC.CRM.SUBMIT_VISIT && click_submit_visit) {
            submitVisit();
            endDialog();
        }


        //上传文件提交
        if (event.getCode() == EC.CRM.SELECT_FILE_TYPE10) {
            ArrayList<EssFile> photoList = (ArrayList<EssFile>) event.getData();
            if (photoList == null) {
                photoList = new ArrayList<>();
            }
            // The event object is the field position, and every chosen file is uploaded into that
            // field in turn.
            int position = (int) event.getObject();
            for (EssFile entity : photoList) {

                // The size limit is 10 × 1024 × 1024 = 10,485,760 bytes. The first larger file
                // returns from receiveEvent, so files after it in the list are not uploaded, while
                // earlier ones already were.
                if (entity.getFile().length() > 1024 * 1024 * 10) {//10M
                    ToastUtils.normal("附件无法上传，大小需小于10M。");
                    return;
                }
                updateFileToWidget(entity.getAbsolutePath(), position);
            }
        }

        // Saves a selection from the object picker. The row position comes from childPosition, and
        // the chosen ids are saved as a JSON list.
        if (event.getCode() == EC.CRM.VISIT_OBJ) {
            Map<String, Object> tmpMap = (Map<String, Object>) event.getData();
            ArrayList<String> questionModels = new ArrayList<>();
            int po = (int) tmpMap.get("childPosition");
            String multi_select = tmpMap.get("multi_select") + "";
            questionModels = (ArrayList<String>) tmpMap.get("list");
            if (questionModels == null) {
                questionModels = new ArrayList<>();
            }
            ArrayList<Map<String, Object>> array = JsonUtils.getArray(tmpMap, "select_doctor_list");

            // Multi-select shows showName. Single select shows the count through
            // select_doctor_format when something is chosen, and an empty label otherwise.
            String custom_value = "1".equals(multi_select) ? tmpMap.get("showName") + "" : (questionModels.size() > 0 ? ResUtils.formatString(R.string.select_doctor_format, questionModels.size() + "") : "");

            mAdapter.updateData2(po, custom_value, questionModels, array);
            String custom_field_json2 = JsonUtils.gsonString(questionModels);

            int is_fill_sign2 = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(po).get("status") + "");

            savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(po).get("id") + "", is_fill_sign2, custom_field_json2, "");
        }
        // Saves a product selection. Names are joined with newlines for display, and ids are saved
        // as {"goods_ids": [...]}. The products' page templates are then loaded, and submission is
        // blocked until the script lookup ends.
        if (event.getCode() == EC.CRM.SELECT_GOODS) {//产品选择
            ArrayList<String> mSelectName = new ArrayList<>();
            ArrayList<String> mSelectId = new ArrayList<>();

            Bundle data = (Bundle) event.getObject();

            ArrayList<String> selectId = (ArrayList<String>) event.getData();
            int childPosition = data.getInt("childPosition");
            mSelectName = data.getStringArrayList("selectGoodname");
            String fromType = data.getString("fromType", "0");
            String field_id = data.getString("field_id", "");

            StringBuilder mSb_name = new StringBuilder();
            for (int i = 0; i < mSelectName.size(); i++) {
                StringUtil.append(mSb_name, mSelectName.get(i), "\n");
            }

            // Builds the comma-joined id string by hand, e.g. ids "3" and "7" give "3,7". An empty
            // selection gives "".
            String mSelectGoodId = "";
            for (int i = 0; i < selectId.size(); i++) {
                if (i == (selectId.size() - 1)) {
                    mSelectGoodId += selectId.get(i);
                } else {
                    mSelectGoodId += selectId.get(i) + ",";
                }
            }

            Map<String, Object> map = new HashMap<>();
            map.put("goods_ids", selectId);

            String custom_field_json3 = JsonUtils.gsonString(map);
            LogUtils.debug(custom_field_json3);

            // A fromType such as "27-4" targets a child adapter: the full text "27-4" is the key
            // into type27_adapter, and 4 is the parent field's index in mTemplateFieldMap. A key
            // with no adapter does nothing.
            if (fromType.contains("-")) {
                String[] split = fromType.split("-");

                if (split.length == 2 && "27".equals(split[0]) && mAdapter.type27_adapter.size() > 0) {
                    ExecuteVisitAdapter tempAdapter = (ExecuteVisitAdapter) mAdapter.type27_adapter.get(fromType + "");
                    if (tempAdapter != null) {
                        int index = StringUtil.parseInt(split[1]);
                        tempAdapter.updateData(childPosition, mSb_name.toString(), selectId);

                        ArrayList<Map<String, Object>> typeList = JsonUtils.getArray(mAdapter.typeInputMap, index + "");
                        String custom_field_json = mAdapter.getType27CustomJson(typeList, index + "", field_id, custom_field_json3);
                        String status_json = mAdapter.type27SelectMap.get(index + "") + "";

                        int is_fill_sighn = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(index).get("status") + "");

                        // Type 27 children are saved with the parent's status JSON in place of a
                        // field id, and the custom JSON rebuilt for that parent.
                        savevisitExecuteField2(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", status_json, is_fill_sighn, custom_field_json, childPosition);
                        // Templates for the chosen products are loaded after a delay, into the
                        // child adapter, at the parent's index.
                        getTemplatePage(tempAdapter, mSelectGoodId, StringUtil.parseInt(split[1]), is_fill_sighn);
                    }
                }
            } else {
                // In the plain case, the row's fill state comes from its template status before
                // the row is updated and saved.
                int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(childPosition).get("status") + "");


                mAdapter.updateData(childPosition, mSb_name.toString(), selectId);
                savevisitExecuteField2(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(childPosition).get("id") + "", is_fill_sign, custom_field_json3, childPosition);
                getTemplatePage(mAdapter, mSelectGoodId, childPosition, is_fill_sign);
            }

            // Submission stays blocked until the standard-script lookup finishes. That lookup sets
            // the flag back to true however it ends, whether or not it writes any fields.
            is_can_submit_visit = false;
            getStandardScriptByCrmTaskId(mSelectGoodId);

        }


        // A newly created visit closes this screen.
        if (event.getCode() == EC.CRM.CREATE_VISIT) {
            finish();
        }


        //拍照
        if (event.getCode() == EC.COMP.DATA_TYPE9) {
            ArrayList<Map<String, Object>> picturesData = new ArrayList<>();
            Bundle mBundle = (Bundle) event.getData();
            int fromPosition = mBundle.getInt("childPosition");
            String type = mBundle.getString("type");
            String crm_visit_id = mBundle.getString("taskid");
            String crm_visit_field_id = mBundle.getString("fieldid");
            String cls = mBundle.getString("cls");
            String fromType = mBundle.getString("fromType", "0");

            // The record is looked up by type, cls, task id and field id. If there is none, both
            // lists stay empty and the field is saved with no photos.
            PhotoEntity photoDaoDao1 = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, cls, crm_visit_id, crm_visit_field_id);
            ArrayList<Map<String, Object>> photoModel = new ArrayList<>();
            if (photoDaoDao1 != null) {
                picturesData.clear();
                LogUtils.debug("receiveEvent==" + photoDaoDao1.photo_json);
                // photo_json is a map of entries. Each entry may hold a json_data map and a photo
                // map; a missing part becomes an empty map.
                Map<String, Object> jsonToMap = JsonUtils.jsonToMap(photoDaoDao1.photo_json);

                for (String key : jsonToMap.keySet()) {
                    Map<String, Object> photoEntry = JsonUtils.getMap(jsonToMap, key);

                    Map<String, Object> map = new HashMap<>();
                    if (photoEntry.containsKey("json_data")) {
                        map = JsonUtils.getMap(photoEntry, "json_data");
                    }

                    Map<String, Object> photoMap = new HashMap<>();
                    if (photoEntry.containsKey("photo")) {
                        photoMap = JsonUtils.getMap(photoEntry, "photo");
                    }

                    picturesData.add(photoMap);
                    HashMap<String, Object> uploadFile = new HashMap<>();
                    uploadFile.put("file_path", photoMap.get("file_path") + "");
                    uploadFile.put("file_time", photoMap.get("file_time") + "");
                    uploadFile.put("is_meet", JsonUtils.getMapStr(photoMap, "is_meet") + "");

                    uploadFile.put("file_address", StringUtil.checkVal(photoMap.get("file_address") + ""));
                    uploadFile.put("file_longitude", photoMap.get("file_longitude") + "");
                    uploadFile.put("file_dimension", photoMap.get("file_dimension") + "");
                    uploadFile.put("file_source", JsonUtils.getMapStr(photoMap, "file_source"));
                    uploadFile.put("mobile_brand", JsonUtils.getMapStr(photoMap, "mobile_brand"));
                    uploadFile.put("platform", JsonUtils.getMapStr(photoMap, "platform"));
                    uploadFile.put("function_type", JsonUtils.getMapStr(photoMap, "function_type"));


                    uploadFile.put("json_data", map);
                    photoModel.add(uploadFile);

                    // Only photos that have a photo_path get a helper entry, and any older entry
                    // for the same path and visit is deleted first, so each photo appears once.
                    String photo_path = JsonUtils.getMapStr(photoMap, "photo_path");

                    Map<String, Object> jsonMap = new LinkedHashMap<>();
                    String client_name = JsonUtils.getMapStr(mVisitDetailMap, "client_name");

                    // For cls "5" the message names the doctor and title and keeps the client name
                    // under doctor_client_name. The message prefix is the assist word for type "2"
                    // and the visit word otherwise.
                    if ("5".equals(cls)) {
                        String doctor_title = JsonUtils.getMapStr(mVisitDetailMap, "doctor_title") + "";
                        String doctor_name = JsonUtils.getMapStr(mVisitDetailMap, "doctor_name") + "";
                        client_name = doctor_name + " " + doctor_title;

                        jsonMap.put("doctor_client_name", JsonUtils.getMapStr(mVisitDetailMap, "client_name"));
                    }
                    if ("2".equals(mVisitType)) {
                        jsonMap.put("message_text", "协访 · " + client_name);
                    } else {
                        jsonMap.put("message_text", "拜访 · " + client_name);
                    }


                    jsonMap.put("visit_id", mVisit_id);

                    BDLocation loc = (BDLocation) DataHolder.getInstance().getData("execvisitLocation");
                    String address = "";
                    String longitude_latitude = "";
                    if (loc != null) {
                        longitude_latitude = loc.getLatitude() + "," + loc.getLongitude();
                        address = loc.getAddrStr();
                    }

                    if (StringUtil.isNotEmpty(photo_path)) {
                        photoUtils.delHelpEntity(mVisit_id, photo_path);
                        photoUtils.insertHelpEntity(photo_path, 12, jsonMap, longitude_latitude, address);
                    }
                }
                LogUtils.debug("photoModel1s==" + JsonUtils.gsonString(picturesData));
            }


            // Type 27 children get the photo dot and list on the child adapter, but the save goes
            // under the parent's status JSON with the rebuilt parent JSON.
            if (fromType.contains("-")) {
                String[] split = fromType.split("-");

                if (split.length == 2 && "27".equals(split[0]) && mAdapter.type27_adapter.size() > 0) {
                    ExecuteVisitAdapter tempAdapter = (ExecuteVisitAdapter) mAdapter.type27_adapter.get(fromType + "");
                    if (tempAdapter != null) {
                        int index = StringUtil.parseInt(split[1]);
                        tempAdapter.updatePhoto(true, fromPosition); //更改小圆点

                        String custom_json1 = JsonUtils.gsonString(photoModel);//保存到mAdapter里面
                        tempAdapter.updateData2(fromPosition, "", picturesData, photoModel);


                        //保存到数据库
                        ArrayList<Map<String, Object>> typeList = JsonUtils.getArray(mAdapter.typeInputMap, index + "");
                        String custom_field_json = mAdapter.getType27CustomJson(typeList, index + "", crm_visit_field_id, custom_json1);
                        String status_json = mAdapter.type27SelectMap.get(index + "") + "";


                        int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(index).get("status") + "");
                        savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", status_json, is_fill_sign, custom_field_json, "");
                    }
                }

            } else {

                // A plain photo field marks its dot, shows the photos and saves the upload model
                // list as JSON under its own field id.
                mAdapter.updatePhoto(true, fromPosition); //更改小圆点

                mAdapter.updateData(fromPosition, "", picturesData);


                //提交保存
                String ja = JsonUtils.gsonString(photoModel);
                int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(fromPosition).get("status") + "");
                savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(fromPosition).get("id") + "", is_fill_sign, ja, "");
            }


        }

        // Reads the picked address from DataHolder rather than from the event. A missing or
        // non-Bundle entry ends receiveEvent at this point.
        if (event.getCode() == EC.CRM.FILE_CLIENT_ADDRESS) {

            Object storedData = DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");

            if (!(storedData instanceof Bundle)) return;

            Bundle data = (Bundle) storedData;

            String from = data.getString("from", "");
            //考察创建这个页面跳过来的
            boolean is_file_creat = "file_create".equals(from);

            // The stored bundle is cleared unless the file creation screen sent it, so a repeated
            // event does not apply the same address twice.
            if (!is_file_creat) {//清空地址数据
                DataHolder.getInstance().setData("EC.CRM.FILE_CLIENT_ADDRESS", new Bundle());
            }


            String mSelectProvinceId = data.getString("pid");
            String mSelectCityId = data.getString("cid");
            String mSelectAreaId = data.getString("aid");
            String lat = data.getString("lat");
            String lng = data.getString("lng");
            String region = data.getString("name");
            int mChildPosition = data.getInt("childPosition");
            String showClientJD = data.getString("address");
            String showClientAdd = data.getString("region");
            String fromType = data.getString("fromType", "0");
            String field_id = data.getString("field_id", "");
            // Saved as {"address": region plus address text, "lng": ..., "lat": ...}; the same
            // JSON goes to the adapter row and to the server.
            Map<String, Object> addressMap = new HashMap<>();
            addressMap.put("address", showClientAdd + showClientJD);
            addressMap.put("lng", lng);
            addressMap.put("lat", lat);

            String client_address = JsonUtils.gsonString(addressMap);

            if (fromType.contains("-")) {
                String[] split = fromType.split("-");

                if (split.length == 2 && "27".equals(split[0]) && mAdapter.type27_adapter.size() > 0) {
                    ExecuteVisitAdapter tempAdapter = (ExecuteVisitAdapter) mAdapter.type27_adapter.get(fromType + "");
                    if (tempAdapter != null) {
                        int index = StringUtil.parseInt(split[1]);
                        tempAdapter.updateRegionId(mChildPosition + "", showClientAdd, showClientJD, mSelectProvinceId, mSelectCityId, mSelectAreaId, region);
                        tempAdapter.updateData(mChildPosition, showClientAdd + showClientJD, client_address);

                        ArrayList<Map<String, Object>> typeList = JsonUtils.getArray(mAdapter.typeInputMap, index + "");
                        String custom_field_json = mAdapter.getType27CustomJson(typeList, index + "", field_id, client_address);
                        String status_json = mAdapter.type27SelectMap.get(index + "") + "";

                        int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(index).get("status") + "");

                        savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", status_json, is_fill_sign, custom_field_json, "");
                    }
                }

            } else {
                int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(mChildPosition).get("status") + "");
                mAdapter.updateRegionId(mChildPosition + "", showClientAdd, showClientJD, mSelectProvinceId, mSelectCityId, mSelectAreaId, region);
                mAdapter.updateData(mChildPosition, showClientAdd + showClientJD, client_address);
                savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(mChildPosition).get("id") + "", is_fill_sign, client_address, "");
            }

        }

        //新手册
        if (event.getCode() == FilterContants.MATERIAL) {
            HashMap tmpMap = (HashMap) event.getData();
            int position = (Integer) tmpMap.get("childPosition");
            tmpMap.remove("childPosition");
            ArrayList<String> selectId = new ArrayList<>();
            for (String key : (Set<String>) tmpMap.keySet()) {
                selectId.add(key);
            }


            Map<String, Object> map = new HashMap<>();
            map.put("material_id", selectId);
            String custom_field_json2 = JsonUtils.gsonString(map);
            int is_fill_sign2 = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(position).get("status") + "");

            // The ids are saved as {"material_id": [...]} with save type "18".
            savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(position).get("id") + "", is_fill_sign2, custom_field_json2, "18");

        }

        //选择协访
        if (event.getCode() == EC.CRM.SELECT_FILE) {
            int mChild = 0;
            String selectName = "";
            Bundle data = (Bundle) event.getData();
            mChild = data.getInt("childPosition");
            ArrayList<String> selectId = data.getStringArrayList("selectId");
            selectName = data.getString("title");

            mAdapter.updateData(mChild, selectName, selectId);

            LogUtils.debug("selectName" + selectName + "  childPosition=" + mChild);
            int is_fill_sign4 = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(mChild).get("status") + "");

            savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(mChild).get("id") + "", is_fill_sign4, JsonUtils.gsonString(selectId), "");
        }

        //文字签到
        if (event.getCode() == EC.CRM.MAP_SIGN_BACK) {
            Map<String, Object> signResult = (Map<String, Object>) event.getData();
            int sign_type = JsonUtils.getMapInt(signResult, "sign_type");
            int isResubmit = JsonUtils.getMapInt(signResult, "quickEdit");
            int fillSignDialog = JsonUtils.getMapInt(signResult, "fillSignDialog");
            // MapSignActivity sends the fix under "BDLocation".
            BDLocation mApplicationLocation = (BDLocation) signResult.get("BDLocation");
            Map<String, Object> signType17Data = JsonUtils.getMap(signResult, "field");
            // Only sign types 1 and 2 trigger a sign-in save, which always targets field position
            // 0 with the returned location and field data.
            if (sign_type == 1 || sign_type == 2) {
                mAdapter.saveSignIn(mApplicationLocation, signType17Data, 0);
            }

        }

        // A first sign-in changes flags that configView depends on, so the whole detail is
        // reloaded.
        if (event.getCode() == EC.CRM.SIGN_FIRST) {
            //重新获取这个页面的数据
            this.getvisitDetail(mVisit_id);
        }

        //刷新活动进度
        if (event.getCode() == FilterContants.VISITDETAIL) {
            this.getvisitDetail(mVisit_id);
        }

        // Saves picked contacts. For single select, the names are joined with newlines and replace
        // the provided mSelectName.
        if (event.getCode() == EC.CRM.ADD_CONTACT) {
            ArrayList<String> mSelectId = new ArrayList<>();
            ArrayList<String> mSelectNameArr = new ArrayList<>();
            Bundle data = (Bundle) event.getData();
            int childPosition = data.getInt("childPosition");
            mSelectId = data.getStringArrayList("mSelectId");
            mSelectNameArr = data.getStringArrayList("mSelectNameArr");
            String multi_select = data.getString("multi_select");
            String mSelectName = data.getString("mSelectName");
            String fromType = data.getString("fromType", "0");
            String field_id = data.getString("field_id", "");

            if (!"1".equals(multi_select)) {
                StringBuffer sb = new StringBuffer();
                for (String name : mSelectNameArr) {
                    StringUtil.append(sb, name, "\n");
                }
                mSelectName = sb.toString();
            }

            if (fromType.contains("-")) {
                String[] split = fromType.split("-");

                if (split.length == 2 && "27".equals(split[0]) && mAdapter.type27_adapter.size() > 0) {
                    ExecuteVisitAdapter tempAdapter = (ExecuteVisitAdapter) mAdapter.type27_adapter.get(fromType + "");
                    if (tempAdapter != null) {
                        int index = StringUtil.parseInt(split[1]);
                        tempAdapter.updateData(childPosition, mSelectName, mSelectId);

                        ArrayList<Map<String, Object>> typeList = JsonUtils.getArray(tempAdapter.typeInputMap, index + "");
                        String custom_field_json = mAdapter.getType27CustomJson(typeList, index + "", field_id, mSelectId);
                        String status_json = mAdapter.type27SelectMap.get(index + "") + "";

                        int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(index).get("status") + "");

                        savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", status_json, is_fill_sign, custom_field_json, "");
                    }
                }
            } else {
                mAdapter.updateData(childPosition, mSelectName, mSelectId);
                int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(childPosition).get("status") + "");
                savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(childPosition).get("id") + "", is_fill_sign, JsonUtils.gsonString(mSelectId), "");
            }
        }

        // The row shows the filled-in label only when the returned list is non-empty, and the list
        // is saved as JSON.
        if (event.getCode() == EC.CRM.SECONDARY_FROM) {
            int childPosition = ((Bundle) event.getObject()).getInt("childPosition");
            int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(childPosition).get("status") + "");
            ArrayList tmpList = (ArrayList) event.getData();
            mAdapter.updateData(childPosition, tmpList.size() == 0 ? "" : "已填写", tmpList);
            savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(childPosition).get("id") + "", is_fill_sign, JsonUtils.gsonString(tmpList), "");
        }

        //数据分析录入
        if (event.getCode() == EC.CRM.CUSTOM_STATEMENT || event.getCode() == EC.CRM.CUSTOM_STATEMENT_CURRENT) {
            Map tmpMap = (Map) event.getData();
            int po = (int) tmpMap.get("childPosition");
            int pos = (int) tmpMap.get("fromIndex");
            String field_id = JsonUtils.getMapStr(tmpMap, "field_id");
            String input_value = JsonUtils.getMapStr(JsonUtils.getMap(tmpMap, "custom"), "content");
            String fromType = JsonUtils.getMapStr(tmpMap, "fromType");


            if (event.getCode() == EC.CRM.CUSTOM_STATEMENT_CURRENT) {
                // An empty field_id ends receiveEvent here; the later branches check other codes,
                // so nothing else is skipped for this event.
                if (StringUtil.isEmpty(field_id)) {
                    return;
                }
                Map<String, Object> newFormat = new LinkedTreeMap<>();
                newFormat.put(field_id, input_value);

                ArrayList<Map<String, Object>> infoModels = new ArrayList<>();

                Map<String, Object> stringObjectMap = mTemplateFieldMap.get(po);

                // The stored rows may be JSON text or an already parsed list, and both forms end
                // up as a list of maps.
                if (stringObjectMap.get(BaseConstants.USRVAL_ID) instanceof String) {
                    String selectReportData = stringObjectMap.get(BaseConstants.USRVAL_ID) + "";
                    infoModels = JsonUtils.jsonToList2(selectReportData);
                } else {
                    infoModels = JsonUtils.getArray(stringObjectMap, BaseConstants.USRVAL_ID);
                }


                boolean is_exist = false;

                // Only row pos holding field_id is overwritten. Rows [{a:1},{a:2}] with field a,
                // pos 1 and value 5 become [{a:1},{a:5}]; with pos 2 the value is appended as a
                // new row {a:5}.
                for (int i = 0; i < infoModels.size(); i++) {
                    Map<String, Object> infoModel = infoModels.get(i);

                    Set<String> strings = infoModel.keySet();

                    for (String key : strings) {

                        if (field_id.equals(key)) {

                            if (i == pos) {
                                infoModels.get(i).put(field_id, input_value);

                                is_exist = true;
                            }
                        }
                    }
                }

                if (!is_exist) {
                    infoModels.add(newFormat);
                }

                // From here on, input_value is the JSON of the whole row list rather than the
                // single value.
                input_value = JsonUtils.gsonString(infoModels);
            }

            if (fromType.contains("-")) {
                String[] split = fromType.split("-");

                if (split.length == 2 && "27".equals(split[0]) && mAdapter.type27_adapter.size() > 0) {
                    ExecuteVisitAdapter tempAdapter = (ExecuteVisitAdapter) mAdapter.type27_adapter.get(fromType + "");
                    if (tempAdapter != null) {
                        int index = StringUtil.parseInt(split[1]);

                        tempAdapter.updateData(po, input_value, input_value);

                        ArrayList<Map<String, Object>> typeList = JsonUtils.getArray(tempAdapter.typeInputMap, index + "");
                        String custom_field_json = mAdapter.getType27CustomJson(typeList, index + "", field_id, input_value);
                        String status_json = mAdapter.type27SelectMap.get(index + "") + "";

                        int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(index).get("status") + "");

                        savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", status_json, is_fill_sign, custom_field_json, "");
                    }
                }

            } else {

                mAdapter.updateData(po, input_value, input_value);

                int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(po).get("status") + "");
                savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(po).get("id") + "", is_fill_sign, input_value, "");
            }

        }


        //收样单位
        if (event.getCode() == EC.CRM.TYPE_COST) {
            Map<String, Object> tmpMap = (Map<String, Object>) event.getData();
            int childPosition = (int) event.getObject();
            // The map is both the row's label and its value, as JSON, and the same JSON is saved.
            mAdapter.updateData(childPosition, JsonUtils.gsonString(tmpMap), tmpMap);
            int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(childPosition).get("status") + "");

            savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(childPosition).get("id") + "", is_fill_sign, JsonUtils.gsonString(tmpMap), "");
        }


        //销售场景
        if (event.getCode() == 385) {
            Map<String, Object> tmpMap = (Map<String, Object>) event.getData();
            StringBuffer selectId = new StringBuffer();
            StringBuffer selectName = new StringBuffer();

            // Event code 385 carries a map keyed by id. Ids and titles are joined with commas in
            // map order; for example keys "1" and "2" titled A and B give "1,2" and "A,B".
            for (String key : tmpMap.keySet()) {

                Map<String, Object> data = JsonUtils.getMap(tmpMap, key);

                StringUtil.append(selectId, key, ",");
                StringUtil.append(selectName, JsonUtils.getMapStr(data, "title"), ",");
            }

            int childPosition = (int) event.getObject();
            mAdapter.updateData(childPosition, selectName.toString(), selectId.toString());
            mAdapter.updateDataMaterial(childPosition, tmpMap);
            int is_fill_sign = mAdapter.getIs_fill_sign(mTemplateFieldMap.get(childPosition).get("status") + "");
            savevisitExecuteField(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(childPosition).get("id") + "", is_fill_sign, selectId.toString(), "");
        }
    }

    /**
     * After a 2-second Timer delay, requests page templates for the comma-joined product ids on
     * the UI thread, shows them on the given adapter at index and saves their ids. A failed status
     * reloads that row through getvisitDetail2 instead.
     */
    private void getTemplatePage(ExecuteVisitAdapter adapter, String goods_ids, int index, int is_fill_sign) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("goods", goods_ids);

                        RequestBody body = BodyUtils.formAesBody(param);

                        Observable<String> ob = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getTemplatePage(body);

                        baseAPiFactory(ob, false, false, new IHttpCallback() {
                            @Override
                            public void onNext(int status, String msg, String json) {
                                if (status == 0) {
                                    ArrayList<Map<String, Object>> infoModels = JsonUtils.jsonToList(json);
                                    adapter.updateGoodsTemplate(index, infoModels);

                                    ArrayList<String> ids = new ArrayList<>();

                                    for (int i = 0; i < infoModels.size(); i++) {
                                        String id = infoModels.get(i).get("id") + "";
                                        ids.add(id);
                                    }

                                    // The ids are saved as {"visit_template_id": [...]} only when
                                    // at least one template came back.
                                    if (ids.size() > 0) {
                                        Map<String, Object> typeMap = new HashMap<>();
                                        typeMap.put("visit_template_id", ids);
                                        String templateIds = JsonUtils.gsonString(typeMap);
                                        savevisitExecuteField2(mVisitDetailMap.get("cls") + "", mVisitDetailMap.get("id") + "", mVisitDetailMap.get("template_id") + "", mTemplateFieldMap.get(index).get("id") + "", is_fill_sign, templateIds, index);
                                    }
                                } else {
                                    getvisitDetail2(mVisitDetailMap.get("id") + "", index);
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
                });

            }
        }, 2000);
    }


    /**
     * Shows the previous visit card: a bold header with the last visit time, or the no-data
     * placeholder, followed by one selectable title and value row for each key of the content map.
     */
    @Override
    protected void showLastVisitInfo(Map<String, Object> lastVisitInfo) {

        cv_last_visit_info.setVisibility(View.VISIBLE);
        ll_crm_last_visit_info.removeAllViews();

        Map<String, Object> content_map = JsonUtils.getMap(lastVisitInfo, "content");
        String last_time = JsonUtils.getMapStr(lastVisitInfo, "last_time");

        String type = JsonUtils.getMapStr(mVisitDetailMap, "type");


        View headerView = View.inflate(mContext, R.layout.item_create_file_type_0, null);
        IconTextView ictv_title = headerView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        ictv_title.setTypeface(Typeface.DEFAULT_BOLD);
        ictv_title.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
        IconTextView ictv_val = headerView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        ictv_title.setText("最近" + ("1".equals(type) ? "拜访" : "协访"));
        ictv_val.setText(StringUtil.isEmpty(last_time) ? "无" : last_time);
        ictv_val.setGravity(Gravity.LEFT);
        ll_crm_last_visit_info.addView(headerView);


        Set<String> strings = content_map.keySet();
        for (String title : strings) {
            String val = JsonUtils.getMapStr(content_map, title);
            View view = View.inflate(mContext, R.layout.item_create_file_type_0, null);
            IconTextView ictv_title1 = view.findViewById(R.id.ictv_crm_item_create_file_type0_title);
            IconTextView ictv_val1 = view.findViewById(R.id.ictv_crm_item_create_file_type0_val);
            ictv_title1.setText(title);
            ictv_title1.setTextColor(ResUtils.getColor(R.color.base_text_black_color));
            ictv_val1.setText(val);
            ictv_val1.setSelected(true);
            ictv_val1.setTextIsSelectable(true);
            ictv_val1.setGravity(Gravity.LEFT);
            ll_crm_last_visit_info.addView(view);
        }
    }


    /**
     * Turns the returned material ids into map keys with empty values, the shape upMaterialDate
     * expects for the type 27 row.
     */
    @Override
    protected void conigMaterialView(ArrayList result, int type27Position) {
        if (result != null) {
            HashMap tmpMap = new HashMap<>();

            for (int i = 0; i < result.size(); i++) {
                tmpMap.put(result.get(i) + "", "");
            }
            mAdapter.upMaterialDate(type27Position, tmpMap);
        }

    }


    /**
     * Passes the returned goods templates straight to the type 27 row; a null result changes
     * nothing.
     */
    @Override
    protected void conigGoodsTemplateView(ArrayList result, int type27Position) {
        if (result != null) {
            mAdapter.updateGoodsTemplate(type27Position, result);
        }
    }


    /**
     * The latest location fix is shared through DataHolder; handleMessage and the photo branch
     * read it, and onDestroy clears it.
     */
    @Override
    protected void onReceiveLocationSuccess(BDLocation location) {
        DataHolder.getInstance().setData("execvisitLocation", location);
    }

    /**
     * Looks up the standard script for the chosen products, template name and task. When the
     * server asks for it, the script, feedback and follow-up texts are written into their template
     * fields.
     */
    private void getStandardScriptByCrmTaskId(String goods_id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("goods_id", goods_id);
        param.put("template_name", JsonUtils.getMapStr(mVisitDetailMap, "template_name"));
        param.put("crm_task_id", JsonUtils.getMapStr(mVisitDetailMap, "id"));

        baseAPiFactory(createObservable(CrmRetrofitService.class).getStandardScriptByCrmTaskId(BodyUtils.formAesBody(param)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String json) {
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);

                    int is_submit = JsonUtils.getMapInt(map, "request_after_api");

                    // An empty reply, or request_after_api other than 1, unblocks submission
                    // without writing any field.
                    if (map.size() == 0 || is_submit != 1) {
                        is_can_submit_visit = true;
                        return;
                    }


                    String standard_script = JsonUtils.getMapStr(map, "standard_script");
                    // Each text goes to the field id the server names for it, with is_fill_sign 0;
                    // the script uses save type "18" and the other two use "".
                    savevisitExecuteField(JsonUtils.getMapStr(mVisitDetailMap, "cls"), JsonUtils.getMapStr(mVisitDetailMap, "id"), JsonUtils.getMapStr(mVisitDetailMap, "template_id"), JsonUtils.getMapStr(map, "standard_script_template_field_id"), 0, standard_script, "18");

                    String feedback_content = JsonUtils.getMapStr(map, "feedback_content");
                    savevisitExecuteField(JsonUtils.getMapStr(mVisitDetailMap, "cls"), JsonUtils.getMapStr(mVisitDetailMap, "id"), JsonUtils.getMapStr(mVisitDetailMap, "template_id"), JsonUtils.getMapStr(map, "feedback_content_template_field_id"), 0, feedback_content, "");

                    String follow_content = JsonUtils.getMapStr(map, "follow_content");
                    savevisitExecuteField(JsonUtils.getMapStr(mVisitDetailMap, "cls"), JsonUtils.getMapStr(mVisitDetailMap, "id"), JsonUtils.getMapStr(mVisitDetailMap, "template_id"), JsonUtils.getMapStr(map, "follow_content_template_field_id"), 0, follow_content, "");
                }
                // With no script found there is nothing to write back either.
                is_can_submit_visit = true;
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                is_can_submit_visit = true;
            }
        });
    }

    /**
     * Builds one "title: value" line per field of the creation template, taking values from the
     * detail's create_custom. For example, field 7 titled "Product" with a type 18 entry for field
     * 7 shows "Product: " followed by that entry's goods_name.
     */
    private void createVisitModule(String id, String create_template_id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("template_id", create_template_id);
        param.put("id", id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).createVisitModule(BodyUtils.formAesBody(param)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String json) {
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> custom = JsonUtils.getArray(map, "field");
                    ArrayList<Map<String, Object>> custom2 = JsonUtils.getArray(mVisitDetailMap, "create_custom");
                    ll_create_module.removeAllViews();

                    for (int m = 0; m < custom.size(); m++) {
                        int cid = JsonUtils.getMapInt(custom.get(m), "id");
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(JsonUtils.getMapStr(custom.get(m), "title") + ": ");
                        for (int i = 0; i < custom2.size(); i++) {
                            int crm_template_field_id = JsonUtils.getMapInt(custom2.get(i), "crm_template_field_id");
                            int type = JsonUtils.getMapInt(custom2.get(i), "type");

                            // Values are matched as ints. Type 18 shows goods_name and other types
                            // custom_value, and several matching entries are appended with no
                            // separator.
                            if (cid == crm_template_field_id) {
                                if (type == 18) {
                                    String goods_name = JsonUtils.getMapStr(custom2.get(i), "goods_name");
                                    stringBuffer.append(goods_name);
                                } else {
                                    String custom_value = JsonUtils.getMapStr(custom2.get(i), "custom_value");
                                    stringBuffer.append(custom_value);
                                }
                            }
                        }

                        TextView textView = new TextView(mContext);
                        textView.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                        textView.setText(stringBuffer.toString());
                        textView.setPadding(0, 3, 0, 0);
                        ll_create_module.addView(textView);
                    }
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
     * Drops the adapter's queued messages, stops the location client and clears this screen's
     * DataHolder keys.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdapter != null && mAdapter.handler != null) {
            mAdapter.handler.removeCallbacksAndMessages(null);
        }

        locationClient.stop();

        DataHolder.getInstance().clearData("execvisitLocation");

        // Only upload lists for positions 0 through 29 are cleared.
        for (int i = 0; i < 30; i++) {
            DataHolder.getInstance().clearData("upload_file_size" + i);
        }
    }

    /**
     * Fetches the template list for caching, on a new thread, only when none is cached. With from
     * "cache" the result goes to the field-cache request instead of the picker or tabs.
     */
    private void loadCache() {
        if (templateListModel == null || templateListModel.getData().size() == 0) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    getTemplateList(mVisitDetailMap.get("id") + "", mVisitDetailMap.get("cls") + "", "cache");
                }
            }).start();
        }
    }
}
