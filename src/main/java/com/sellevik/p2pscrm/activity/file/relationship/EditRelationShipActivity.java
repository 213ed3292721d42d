/*
 * Screen for filling in or editing an agency or service-provider relation for one client and
 * product. prepareActivity binds views, reads the passed row and class from the intent bundle,
 * then fetches a display config whose flags reveal optional rows and decide whether the flow type
 * can be chosen. Row taps pass through RepeatClickAspect before onClick_aroundBody0 opens dialogs,
 * the month picker or the client picker route. Picker results come back as EventBus events handled
 * by receiveEvent. The toolbar submit button checks the visible required fields, asks for
 * confirmation and posts the collected ids and values with saveData, closing the screen on
 * success.
 */
package com.sellevik.p2pscrm.activity.file.relationship;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description: 编辑代理关系
 */
@Route(path = "/p2pscrm/activity/file/relationship/EditRelationShip")
public class EditRelationShipActivity extends BaseActivity {

    /**
     * Static descriptor of the onClick execution join point, built once by ajc$preClinit during
     * class initialisation; onClick combines it with the current instance and view on every tap.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LinearLayout mLl_base_top_bg, mLl_crm_flow_type, ll_crm_agency_one_level, ll_crm_agency_one_client,
            mLl_crm_create_activity_member, ll_crm_agency_two_client, ll_crm_agency_three_client,
            ll_crm_select_start_time;
    private TextView mTvCrmHospitalName, mTvCrmRelationProduct, mTvCrmCflowRelation, mTvCrmAgencyOneLevel,
            mTvCrmAgencyOneClient, mTvCrmAgencyTwoClient, mTvCrmAgencyThreeClient, mTvCrmSelectStartTime;
    private AppCompatEditText mEtCrmRemark;
    private IconTextView mTv_crm_flow_type, mIctv_flow_type_next, ictv_client_name, ictv_one_level_type,
            ictv_one_level_client, ictv_two_level_client, ictv_three_level_client, ictv_crm_select_date_next;

    /**
     * Empty until the passed row supplies it; a value of "0" together with a non-empty start_date
     * locks the start date, hiding its arrow and ignoring taps on that row.
     */
    private String approval_status = "";
    /**
     * True when the bundle's "isEdit" is "1", which is also the default when the key is absent.
     * When false, the row's existing values are shown and its agency_relation_id is sent on save;
     * when true, that id is sent empty.
     */
    private boolean isEdit;
    /**
     * date is the bundle's start_date cut at its last hyphen once longer than 8 characters, so a
     * yyyy-MM-dd value becomes yyyy-MM; dateSelector uses it as the earliest pickable month when
     * end_date has no hyphen.
     */
    private String client_id, flow_relation, agency_relation_id, goods_id, date, start_date, end_date;
    /**
     * Selected client ids per level: empty or "0" counts as not chosen, and "-1" marks the none
     * choice for level one, which blocks picking levels two and three.
     */
    private String agency_one_client_id = "", agency_two_client_id = "", agency_three_client_id = "";
    /**
     * Relation class: "6" selects agent labels, the agent toolbar and config type 28; any other
     * value, including "9", selects service-provider labels and config type 29, though only "9"
     * gets a toolbar.
     */
    private String agency_relation_cls = "6";
    /**
     * temp_cls_name is spliced into row titles and toasts. is_app comes from the config response;
     * "1" makes the flow type selectable and styles its row as active.
     */
    private String temp_cls_name = "代理商", is_app;
    /**
     * Flow type options from the config response; empty until it arrives, and while empty the flow
     * dialog only shows a toast.
     */
    private ArrayList<Map<String, Object>> flow_type_field = new ArrayList<>();

    static {
        ajc$preClinit();
    }

    // 点击事件织入 RepeatClickAspect 的连接点信息
    private static void ajc$preClinit() {
        // The factory records the source file name and declaring class that every join point from
        // this class reports.
        Factory factory = new Factory("EditRelationShipActivity.java", EditRelationShipActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.relationship.EditRelationShipActivity", "android.view.View",
                        "view", "", "void"), 377);
    }

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_edit_relationship;
    }

    /**
     * Order matters: imm must exist before a tap can try to hide the keyboard, and findView must
     * run before initData, which writes into those views and starts the config request.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        findView();
        initData();
        initEvent();
    }

    /**
     * Binds every view field, then registers this activity as click listener on the six selectable
     * rows so their taps reach onClick and, through the throttling aspect, onClick_aroundBody0.
     */
    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTvCrmHospitalName = f(R.id.tv_crm_hospital_name);
        mTvCrmRelationProduct = f(R.id.tv_crm_relation_product);
        mTvCrmCflowRelation = f(R.id.tv_crm_cflow_relation);
        mLl_crm_flow_type = f(R.id.ll_crm_flow_type);
        mIctv_flow_type_next = f(R.id.ictv_flow_type_next);
        mTvCrmAgencyOneLevel = f(R.id.tv_crm_agency_one_level);
        ll_crm_agency_one_level = f(R.id.ll_crm_agency_one_level);
        mTvCrmAgencyOneClient = f(R.id.tv_crm_agency_one_client);
        ll_crm_agency_one_client = f(R.id.ll_crm_agency_one_client);
        mLl_crm_create_activity_member = f(R.id.ll_crm_create_activity_member);
        mTv_crm_flow_type = f(R.id.tv_crm_flow_type);
        ictv_client_name = f(R.id.ictv_client_name);
        mTvCrmAgencyTwoClient = f(R.id.tv_crm_agency_two_client);
        ll_crm_agency_two_client = f(R.id.ll_crm_agency_two_client);
        mTvCrmAgencyThreeClient = f(R.id.tv_crm_agency_three_client);
        ll_crm_agency_three_client = f(R.id.ll_crm_agency_three_client);
        mTvCrmSelectStartTime = f(R.id.tv_crm_select_start_time);
        ll_crm_select_start_time = f(R.id.ll_crm_select_start_time);
        mEtCrmRemark = f(R.id.et_crm_remark);
        ictv_one_level_type = f(R.id.ictv_one_level_type);
        ictv_one_level_client = f(R.id.ictv_one_level_client);
        ictv_two_level_client = f(R.id.ictv_two_level_client);
        ictv_three_level_client = f(R.id.ictv_three_level_client);
        ictv_crm_select_date_next = f(R.id.ictv_crm_select_date_next);
        setClickListener(this, mLl_crm_flow_type, ll_crm_agency_one_level, ll_crm_agency_one_client,
                ll_crm_agency_two_client, ll_crm_agency_three_client, ll_crm_select_start_time);
    }

    /**
     * Reads the bundle keys "agencyRelationRow", "isEdit", "class" and "start_date", fills the
     * header texts, and in non-edit mode copies the row's existing selections into fields and
     * views; then sets labels and toolbar by class and requests the config.
     */
    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("agencyRelationRow");
            String is_edit = bundle.getString("isEdit", "1");
            agency_relation_cls = bundle.getString("class");
            isEdit = "1".equals(is_edit);

            if (serializableMap != null) {
                Map<String, Object> data = serializableMap.getMap();
                // Concatenating with "" turns a missing key into the text "null" instead of
                // throwing.
                String client_no = "" + data.get("client_name");
                approval_status = JsonUtils.getMapStr(data, "approval_status");
                client_id = "" + data.get("client_id");
                String goods_name = "" + data.get("name_spec");
                flow_relation = "" + data.get("flow_relation");
                goods_id = "" + data.get("goods_id");
                date = bundle.getString("start_date");
                start_date = "" + data.get("start_date");
                end_date = "" + data.get("end_date");
                if (date.length() > 8) {
                    date = date.substring(0, date.lastIndexOf("-"));
                }
                // The first part of the name label comes from the row's cls through IconUtils.
                ictv_client_name.setTextRight(IconUtils.getClsForName(JsonUtils.getMapStr(data, "cls")) + "名称");
                mTvCrmHospitalName.setText(client_no);
                mTvCrmRelationProduct.setText(goods_name);
                mTvCrmCflowRelation.setText(flow_relation);

                // Only the non-edit path preloads ids and texts; in edit mode the three ids keep
                // their empty defaults and the level rows start blank.
                if (!isEdit) {
                    agency_relation_id = "" + data.get("agency_relation_id");
                    agency_one_client_id = "" + data.get("agency_one_id");
                    agency_two_client_id = "" + data.get("agency_two_id");
                    agency_three_client_id = "" + data.get("agency_three_id");
                    mTvCrmAgencyOneLevel.setText(StringUtil.checkVal("" + data.get("agent_one_level")));
                    mTvCrmAgencyOneClient.setText(StringUtil.checkVal("" + data.get("agency_one_name")));
                    mTvCrmAgencyTwoClient.setText(StringUtil.checkVal("" + data.get("agency_two_name")));
                    mTvCrmAgencyThreeClient.setText(StringUtil.checkVal("" + data.get("agency_three_name")));
                    mTvCrmSelectStartTime.setText(StringUtil.checkVal(start_date));
                    mEtCrmRemark.setText(StringUtil.checkVal("" + data.get("remark")));
                }

                // The start date is locked when approval_status is "0" and the row already has a
                // start_date; onClick_aroundBody0 repeats the same test before opening the picker.
                boolean isHiddenNext = "0".equals(approval_status) && StringUtil.isNotEmpty(start_date);
                ictv_crm_select_date_next.setVisibility(isHiddenNext ? View.GONE : View.VISIBLE);
            }
        }
        // Computed after the bundle is read, so it follows the passed class rather than the field
        // default.
        temp_cls_name = "6".equals(agency_relation_cls) ? getString(R.string.agent) : "服务商";
        // Keeps isShowSoftKeyBoard current; onClick_aroundBody0 reads it to decide whether a tap
        // only closes the keyboard.
        SoftKeyBoardListener.setListener(this, mBoardChangeListener);
        // 增加头部背景图
        if ("6".equals(agency_relation_cls)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(6, 2), isEdit ? "编辑代理关系" : "填写代理关系", getString(R.string.submit),
                    getString(R.string.empty), mLl_base_top_bg);
        }
        if ("9".equals(agency_relation_cls)) {
            initGeneralToolbar(IconUtils.getTopBgForCls(9, 2), isEdit ? "编辑服务商关系" : "填写服务商关系", getString(R.string.submit),
                    getString(R.string.empty), mLl_base_top_bg);
        }
        // Both run after temp_cls_name is set, since the labels and the config type depend on the
        // class.
        setItemText();
        getBackConfig();
    }

    /**
     * Row titles join a level prefix with temp_cls_name, so the same layout serves agents and
     * service providers.
     */
    private void setItemText() {
        ictv_one_level_type.setTextRight("一级" + temp_cls_name + "类型");
        ictv_one_level_client.setTextRight("一级" + temp_cls_name);
        ictv_two_level_client.setTextRight("二级" + temp_cls_name);
        ictv_three_level_client.setTextRight("三级" + temp_cls_name);
    }

    /**
     * Fetches the display config for the class through the global setting endpoint and applies it:
     * each flag equal to "1" reveals its row, the flow type title is set, and the index of
     * flow_relation in the option list is stored for the flow dialog.
     */
    private void getBackConfig() {
        HashMap<String, Object> params = new HashMap<>();
        String type = "6".equals(agency_relation_cls) ? "28" : "29"; // 28代理商 29服务商
        params.put("type", type);

        baseAPiFactory(createObservable(BaseRetrofitService.class).globalSetting(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String success, String result) {
                if (code == 0) {// 成功
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    String flow_type = JsonUtils.getMapStr(map, "flow_type");
                    String flow_type_title = JsonUtils.getMapStr(map, "flow_type_title");
                    flow_type_field = JsonUtils.getArray(map, "flow_type_field");
                    String one_agent_level = JsonUtils.getMapStr(map, "one_agent_level");
                    String one_agent = JsonUtils.getMapStr(map, "one_agent");
                    String two_agent = JsonUtils.getMapStr(map, "two_agent");
                    String three_agent = JsonUtils.getMapStr(map, "three_agent");
                    JsonUtils.getMapStr(map, "operator");
                    String remark = JsonUtils.getMapStr(map, "remark");
                    // is_app is assigned before the showOrHideView calls because each call
                    // restyles the flow row from it.
                    is_app = JsonUtils.getMapStr(map, "is_app");

                    // Rows are only ever switched to visible here; a flag other than "1" leaves
                    // the visibility the layout gave them.
                    showOrHideView(flow_type, mLl_crm_flow_type);
                    showOrHideView(one_agent_level, ll_crm_agency_one_level);
                    showOrHideView(one_agent, ll_crm_agency_one_client);
                    showOrHideView(two_agent, ll_crm_agency_two_client);
                    showOrHideView(three_agent, ll_crm_agency_three_client);
                    showOrHideView(remark, mLl_crm_create_activity_member);

                    mTv_crm_flow_type.setTextRight(flow_type_title);
                    // Keeps the last index whose text equals flow_relation, e.g. options [A, B]
                    // with flow_relation B gives 1; no match leaves -1, so the dialog opens with
                    // nothing checked.
                    for (int i = 0; i < flow_type_field.size(); i++) {
                        if (flow_relation.equals("" + flow_type_field.get(i))) {
                            singleSelectPostion2 = i;
                        }
                    }

                    // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does
                    // not shift.
                    mIctv_flow_type_next.setVisibility("1".equals(is_app) ? View.VISIBLE : View.INVISIBLE);
                }
                // Only code 1 shows the server message; other non-zero codes and request errors
                // produce no feedback.
                if (code == 1) {
                    ToastUtils.normal(success);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Besides revealing the view, every call reapplies the flow row's hint and text colour from
     * is_app, so the styling depends only on the current is_app value.
     */
    private void showOrHideView(String filed, View view) {
        if ("1".equals(filed)) {
            view.setVisibility(View.VISIBLE);
        }
        if ("1".equals(is_app)) {
            mTvCrmCflowRelation.setHint(ResUtils.getString(R.string.click_choose));
            mTv_crm_flow_type.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        } else {
            mTvCrmCflowRelation.setHint("");
            mTv_crm_flow_type.setTextRightColor(ResUtils.getColor(R.color.base_text_grey_color2));
        }
    }

    private void initEvent() {

    }

    /**
     * Builds the save request from the fields plus the one-level type text captured at validation,
     * encodes it with BodyUtils.formAesBody and posts it to agencyEdit. On code 0 the screen
     * finishes and broadcasts AGENT_FINISH; any other code shows the server message.
     */
    private void saveData(String agency_one_level) {
        // Concatenation turns a null editable into the text "null" rather than throwing, and trim
        // strips surrounding spaces.
        String remark = ("" + mEtCrmRemark.getText()).trim();
        HashMap<String, Object> params = new HashMap<>();
        // Non-edit mode sends the existing relation id; edit mode always sends it empty.
        if (!isEdit) {
            params.put("agency_relation_id", StringUtil.checkVal(agency_relation_id));
        } else {
            params.put("agency_relation_id", "");
        }

        params.put("cls", StringUtil.checkVal(agency_relation_cls));
        params.put("agency_one_client_id", StringUtil.checkVal(agency_one_client_id));
        params.put("agency_two_client_id", StringUtil.checkVal(agency_two_client_id));
        params.put("agency_three_client_id", StringUtil.checkVal(agency_three_client_id));
        params.put("agency_one_level", StringUtil.checkVal(agency_one_level));
        params.put("client_id", StringUtil.checkVal(client_id));
        params.put("goods_id", StringUtil.checkVal(goods_id));
        params.put("remark", StringUtil.checkVal(remark));
        params.put("flow_relation", StringUtil.checkVal(flow_relation));
        params.put("start_date", StringUtil.checkVal(start_date));

        RequestBody requestBody = BodyUtils.formAesBody(params);
        LogUtils.normal(JsonUtils.gsonString(params));
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .agencyEdit(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String success, String result) {
                if (code == 0) {// 成功
                    // finish only schedules the activity's destruction, so the event below is
                    // still sent.
                    finish();
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.AGENT_FINISH));
                } else {
                    ToastUtils.normal(success);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only timeouts are reported to the user; other failures end silently.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {   //连接超时
                    ToastUtils.info(R.string.connection_time_out);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The real click handling, run by the closure once RepeatClickAspect lets the tap through. It
     * first runs BaseActivity.onClick. With the keyboard open a tap only closes it; otherwise the
     * tapped row opens the one-level type dialog, the client picker route, the month picker or the
     * flow dialog.
     */
    static final void onClick_aroundBody0(EditRelationShipActivity activity, View view, JoinPoint joinPoint) {
        activity.super$onClick(view);
        if (activity.isShowSoftKeyBoard) {// 如果输入法在窗口上已经显示，则隐藏
            if (activity.imm != null) {
                try {
                    activity.imm.hideSoftInputFromWindow(activity.mEtCrmRemark.getWindowToken(), 0);// 强制隐藏输入法面板
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {// 输入法未显示
            // The picker route receives the class, its label and all three current ids; "from" is
            // added per level below to name which level is being chosen.
            Bundle bundle = new Bundle();
            bundle.putString("title", activity.temp_cls_name);
            bundle.putString("class", activity.agency_relation_cls);
            bundle.putString("agency_one_client_id", activity.agency_one_client_id);
            bundle.putString("agency_two_client_id", activity.agency_two_client_id);
            bundle.putString("agency_three_client_id", activity.agency_three_client_id);

            if (view == activity.ll_crm_agency_one_level) {// 一级代理商类型
                activity.showAgencyOneLevelDialog();
            }
            if (view == activity.ll_crm_agency_one_client) {// 一级代理商
                bundle.putString("from", "one_client");
                activity.navigateTo("/p2pscrm/activity/file/relationship/AgentClient", bundle);
            }
            if (view == activity.ll_crm_agency_two_client) {// 二级代理商
                // Level two needs a real level-one choice: empty or "0" asks for level one first,
                // and "-1", the none choice, forbids deeper levels.
                if (StringUtil.isEmpty(activity.agency_one_client_id) || "0".equals(activity.agency_one_client_id)) {
                    ToastUtils.normal("请先选择一级" + activity.temp_cls_name);
                    return;
                }
                if ("-1".equals(activity.agency_one_client_id)) {
                    ToastUtils.normal("自然流无法选择二三级" + activity.temp_cls_name);
                    return;
                }
                bundle.putString("from", "two_client");
                activity.navigateTo("/p2pscrm/activity/file/relationship/AgentClient", bundle);
            }
            if (view == activity.ll_crm_agency_three_client) {// 三级代理商
                // Level three checks the level-two id first, then repeats the none test on level
                // one; after choosing none the level-two id is already cleared, so the first
                // message appears.
                if (StringUtil.isEmpty(activity.agency_two_client_id) || "0".equals(activity.agency_two_client_id)) {
                    ToastUtils.normal("请先选择二级" + activity.temp_cls_name);
                    return;
                }

                if ("-1".equals(activity.agency_one_client_id)) {
                    ToastUtils.normal("自然流无法选择二三级" + activity.temp_cls_name);
                    return;
                }
                bundle.putString("from", "three_client");
                activity.navigateTo("/p2pscrm/activity/file/relationship/AgentClient", bundle);
            }

            if (view == activity.ll_crm_select_start_time) {// 起始时间
                // Re-evaluated on each tap: with approval_status "0", one pick makes start_date
                // non-empty and locks further picks.
                boolean isHiddenNext = "0".equals(activity.approval_status) && StringUtil.isNotEmpty(activity.start_date);
                if (!isHiddenNext) {
                    // Type "1" shows only the year and month columns.
                    activity.dateSelector("1");
                }
            }
            if (view == activity.mLl_crm_flow_type) {// 选择流向
                // Taps are ignored unless the config enabled flow selection.
                if ("1".equals(activity.is_app)) {
                    activity.showFlowTypeDialog();
                }
            }
        }
    }

    // 点击经 RepeatClickAspect 防重复点击后再执行 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        // Packs this instance, the view and a fresh join point into the closure and hands it to
        // RepeatClickAspect.throttleClick, which decides whether onClick_aroundBody0 runs for this
        // tap; any Throwable is rethrown unchanged through rethrow$.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new EditRelationShipActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any Throwable without wrapping: the cast to T is unchecked and erased, so checked
     * exceptions escape although onClick declares none. It never returns; the RuntimeException
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static body, which has no super of its own, run BaseActivity.onClick for this
     * activity.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

    /**
     * Indexes of the last choices in the one-level type and flow dialogs, -1 meaning none; they
     * decide which option starts checked.
     */
    private int singleSelectPostion = -1, singleSelectPostion2 = -1;

    /**
     * 一级代理商类型
     */
    private void showAgencyOneLevelDialog() {
        // Two fixed options with values "0" and "1"; the chosen title text, not the value, goes
        // into mTvCrmAgencyOneLevel, which onToolbarRightClickListener reads and saveData sends. A
        // preloaded row text leaves singleSelectPostion at -1, so nothing starts checked.
        ArrayList<SelectorModel> mBeans = new ArrayList<>();
        mBeans.add(new SelectorModel("省代", singleSelectPostion == 0, "0"));
        mBeans.add(new SelectorModel("非省代", singleSelectPostion == 1, "1"));
        new SingleDialog(this, R.style.dialog, mBeans, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean which, Bundle bundle) {
                // Only a positive result updates state; the dialog is dismissed either way.
                if (which) {
                    String select_str = bundle.getString("title");
                    singleSelectPostion = bundle.getInt("index_list");
                    mTvCrmAgencyOneLevel.setText(select_str);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    private void showFlowTypeDialog() {
        // With no configured options, the toast names the flow row by its current title text.
        if (flow_type_field.size() == 0) {
            ToastUtils.normal(mTv_crm_flow_type.getText() + "没有配置");
            return;
        }
        ArrayList<SelectorModel> mBeans = new ArrayList<>();
        for (int i = 0; i < flow_type_field.size(); i++) {
            // Each option carries its position as value; the selected title becomes flow_relation,
            // which saveData sends.
            mBeans.add(new SelectorModel("" + flow_type_field.get(i), singleSelectPostion2 == i, "" + i));
        }

        new SingleDialog(this, R.style.dialog, mBeans, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean which, Bundle bundle) {
                if (which) {
                    flow_relation = bundle.getString("title");
                    singleSelectPostion2 = bundle.getInt("index_list");
                    mTvCrmCflowRelation.setText(flow_relation);
                }
                dialog.dismiss();
            }
        }).setTitle(ResUtils.getString(R.string.please_choose)).setDialogCancelable(true).show();
    }

    /**
     * 选择时间
     *
     * @param type 1是年月 2是年月日 3是年月日时分
     */
    private void dateSelector(String type) {
        TimePickerView pvTime;
        boolean[] booleans = null;
        // The six flags are the year, month, day, hour, minute and second columns of the
        // pickerview library; this screen only calls type "1".
        switch (type) {
            case "1":
                booleans = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                booleans = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                booleans = new boolean[]{true, true, true, true, true, false};
                break;
            default:
                booleans = new boolean[]{true, true, true, false, false, false};
                break;
        }
        // The picker opens on the current time.
        Calendar selectedCalendar = Calendar.getInstance();// 选中的日期
        Calendar startDate = Calendar.getInstance();
        String limitDate;
        // The earliest selectable month comes from end_date when it contains a hyphen, else from
        // date; with neither, ViewUtils.getDateStartCalendar supplies the bound.
        if (StringUtil.isNotEmpty(end_date) && end_date.contains("-")) {// 起始时间在结束时间范围
            limitDate = end_date;
        } else {
            limitDate = date;
        }

        if (StringUtil.isNotEmpty(limitDate) && limitDate.contains("-")) {
            try {
                String[] split = limitDate.split("-");
                // The year and the month number from the first two hyphen parts are passed to
                // Calendar.set with day 23; a parse failure leaves startDate at the current time.
                startDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 23);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startDate = ViewUtils.getDateStartCalendar();
        }

        // The upper bound of the selectable range comes from ViewUtils.getDateEndCalendar.
        Calendar endDate = ViewUtils.getDateEndCalendar();
        // 时间选择器 TimePickerView（1是年月 2是年月日 3是年月日时分）
        TimePickerBuilder timePickBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The callback's date parameter shadows the field date; the pick is stored as
                // yyyy-MM in start_date and shown, and the shown text is read back at submit.
                start_date = getTime(date, "1");
                mTvCrmSelectStartTime.setText(start_date);
            }
        });

        pvTime = timePickBuilder.setType(booleans)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))//设置选中项的颜色
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(selectedCalendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))//确定按钮文字颜色
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))//取消按钮文字颜色
                .build();
        pvTime.show();
    }

    /**
     * 1是年月 2是年月日 3是年月日时分
     */
    private String getTime(Date date, String type) {
        // Formats with SimpleDateFormat in the default locale; an unknown type falls back to
        // yyyy-MM-dd.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        String resultTime = "";
        switch (type) {
            case "1":
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                resultTime = formatter.format(date);
                break;
            case "2":
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                resultTime = formatter2.format(date);
                break;
            case "3":
                SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                resultTime = formatter3.format(date);
                break;
            default:
                SimpleDateFormat formatter4 = new SimpleDateFormat("yyyy-MM-dd");
                resultTime = formatter4.format(date);
                break;
        }

        return resultTime;
    }

    /**
     * Opts this activity into EventBus registration, through which receiveEvent gets the client
     * picker results.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Last event payload per level; only read inside receiveEvent.
     */
    Map<String, Object> oneClient = new HashMap<>(), twoClient = new HashMap<>(), threeClient = new HashMap<>();

    /**
     * Applies a client chosen on the picker screen: the display text is the name, two spaces, then
     * owner_company_name passed through StringUtil.checkVal, and the level's id is taken from
     * client_id.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        String name;
        switch (event.getCode()) {
            case EC.CRM.ONE_CLIENT:// 选择一级
                oneClient = (Map<String, Object>) event.getData();
                // A payload with a "title" key is the none choice: level one becomes "-1", levels
                // two and three are cleared in fields and views, and the row shows 无. A real
                // level-one choice leaves the lower levels untouched.
                if (oneClient.containsKey("title")) {
                    agency_one_client_id = "-1";
                    agency_two_client_id = "";
                    agency_three_client_id = "";
                    mTvCrmAgencyTwoClient.setText("");
                    mTvCrmAgencyThreeClient.setText("");
                    name = "无";
                } else {
                    name = oneClient.get("name") + "  "
                            + StringUtil.checkVal("" + oneClient.get("owner_company_name"));
                    agency_one_client_id = "" + oneClient.get("client_id");
                }
                mTvCrmAgencyOneClient.setText(name);
                break;
            case EC.CRM.TWO_CLIENT:// 选择二级
                twoClient = (Map<String, Object>) event.getData();
                name = twoClient.get("name") + "  "
                        + StringUtil.checkVal("" + twoClient.get("owner_company_name"));
                agency_two_client_id = "" + twoClient.get("client_id");
                mTvCrmAgencyTwoClient.setText(name);
                break;
            case EC.CRM.THREE_CLIENT:// 选择三级
                threeClient = (Map<String, Object>) event.getData();
                name = threeClient.get("name") + "  "
                        + StringUtil.checkVal("" + threeClient.get("owner_company_name"));
                agency_three_client_id = "" + threeClient.get("client_id");
                mTvCrmAgencyThreeClient.setText(name);
                break;
        }
    }

    /**
     * Submit button: checks in order the one-level type and one-level client, each only while its
     * row is visible, then the start date, stopping with a toast at the first gap; then asks for
     * confirmation and saves.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        String agency_one_level = "" + mTvCrmAgencyOneLevel.getText();
        if (StringUtil.isEmpty(agency_one_level) && ll_crm_agency_one_level.getVisibility() == View.VISIBLE) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, "一级" + temp_cls_name + "类型"));
            return;
        }
        // "0" counts as unchosen, but the none value "-1" passes.
        if ((StringUtil.isEmpty(agency_one_client_id) || "0".equals(agency_one_client_id))
                && ll_crm_agency_one_client.getVisibility() == View.VISIBLE) {
            ToastUtils.normal(ResUtils.formatString(R.string.type_tips, "一级" + temp_cls_name));
            return;
        }

        // start_date is refreshed from the displayed text, which is exactly what saveData sends.
        start_date = "" + mTvCrmSelectStartTime.getText();
        if (StringUtil.isEmpty(start_date)) {
            ToastUtils.normal("请选择起始时间");
            return;
        }

        new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // agency_one_level is the text read above, captured for the confirmed save.
                if (confirm) {
                    saveData(agency_one_level);
                }
                dialog.dismiss();
            }
        }).setDialogContent("确认提交该内容？").setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok))
                .setDialogImg(R.drawable.img_popup_submission).show();
    }

    /**
     * Set in prepareActivity before any tap can arrive.
     */
    private InputMethodManager imm;
    /**
     * Tracks keyboard visibility through mBoardChangeListener; while true, a row tap only hides
     * the keyboard.
     */
    private boolean isShowSoftKeyBoard = false;
    /**
     * Registered with SoftKeyBoardListener in initData; it only flips isShowSoftKeyBoard.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
            isShowSoftKeyBoard = true;
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            isShowSoftKeyBoard = false;
        }
    };
}
