/*
 * Shows one service-provider admission record and routes taps on its three stage rows.
 * prepareActivity binds views, reads the list item passed in the intent, then fetches the record
 * by business_entry_id; the reply fills detail, and configView paints the text, stage completion
 * and the close button. Taps pass through RepeatClickAspect into performOnClick, which uses the
 * stages and label values in detail to open the editor for the current stage, block a later stage,
 * or fall back to the read-only detail page. Closing calls the server, broadcasts a list refresh
 * and finishes the screen, and a fill-refresh event reloads the record.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/p2pscrm/activity/serviceAllow/detail/ServiceAllowFill")
public class ServiceAllowFillActivity extends BaseActivity {

    /**
     * Static description of onClick, set once in the static initializer and combined with the
     * clicked view into a JoinPoint on each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LinearLayout mLl_base_top_bg;
    private TextView mTv_service_name;
    private TextView mTv_service_code;
    private TextView mTv_service_people;
    private TextView mTv_service_region;
    private TextView mTv_service_goods;
    private TextView mTv_service_create_time;
    private LinearLayout mLl_crm_qualification_ability;
    private LinearLayout mLl_crm_strength_assessment;
    private LinearLayout mLl_crm_sign_and_file;
    private TextView mTv_crm_qualification_ability;
    private TextView mTv_crm_strength_assessment;
    private TextView mTv_crm_sign_and_file;
    /**
     * Starts empty and is replaced by the map passed in the intent; its business_entry_id is the
     * key that both getDetail and closeEntry send.
     */
    private Map<String, Object> itemData = new LinkedTreeMap<>();
    /**
     * Stays an empty map until the server answers, so performOnClick can tell "not loaded yet"
     * from a loaded record by its size.
     */
    private Map<String,Object> detail = new LinkedTreeMap<>();

    static {
        // Runs before any instance exists, so ajc$tjp_0 is ready by the time onClick can be
        // called.
        ajc$preClinit();
    }

    // Join point describing onClick, used to throttle repeated clicks
    private static void ajc$preClinit() {
        Factory factory = new Factory("ServiceAllowFillActivity.java", ServiceAllowFillActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.serviceAllow.detail.ServiceAllowFillActivity", "android.view.View", "view",
                        "", "void"), 108);
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        initEvent();
        getDetail();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_service_name = (TextView) f(R.id.tv_service_name);
        mTv_service_code = (TextView) f(R.id.tv_service_code);
        mTv_service_people = (TextView) f(R.id.tv_service_people);
        mTv_service_region = (TextView) f(R.id.tv_service_region);
        mTv_service_goods = (TextView) f(R.id.tv_service_goods);
        mTv_service_create_time = (TextView) f(R.id.tv_service_create_time);
        mLl_crm_qualification_ability = (LinearLayout) f(R.id.ll_crm_qualification_ability);
        mLl_crm_strength_assessment = (LinearLayout) f(R.id.ll_crm_strength_assessment);
        mLl_crm_sign_and_file = (LinearLayout) f(R.id.ll_crm_sign_and_file);
        mTv_crm_qualification_ability = (TextView) f(R.id.tv_crm_qualification_ability);
        mTv_crm_strength_assessment = (TextView) f(R.id.tv_crm_strength_assessment);
        mTv_crm_sign_and_file = (TextView) f(R.id.tv_crm_sign_and_file);
        // All three stage rows share this activity as listener, so onClick tells them apart by
        // comparing the view reference in performOnClick.
        setClickListener(this,mLl_crm_qualification_ability,mLl_crm_strength_assessment,
                mLl_crm_sign_and_file);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // If the bundle or its "data" entry is missing, itemData stays an empty map and
            // getDetail sends whatever JsonUtils returns for an absent key.
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            if(serializableMap != null)itemData = serializableMap.getMap();
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(9, 1),"服务商准入","关闭","",mLl_base_top_bg);
        // The close button starts hidden; only configView can show it, once the loaded record
        // passes its quarter and label check.
        mTvRightButton.setVisibility(View.GONE);
    }

    private void initEvent() {
    }

    // Clicks go through RepeatClickAspect, which throttles them before running performOnClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            // The closure carries this, the view and the join point; the aspect decides whether to
            // let the click through, and if it does, the closure's run calls performOnClick.
            aspect.throttleClick(new ServiceAllowFillActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    final void performOnClick(View v, JoinPoint point) {
        // Calls the base handler first, so any base-class click behaviour runs even when this
        // method returns early below.
        super.onClick(v);

        // Guards taps made before getDetail has answered: the empty initial detail map triggers a
        // toast and no navigation.
        if(detail == null || detail.size() == 0){
            ToastUtils.normal("请待详情加载完成");
            return;
        }

        // stages and label are compared as strings; label "3" disables every stage gate, so all
        // three rows then go straight to the read-only detail page.
        String stages = JsonUtils.getMapStr(detail,"stages");
        String label = JsonUtils.getMapStr(detail,"label");

        // Every route gets the same bundle: the whole detail map under "data", the entry id, and
        // an index naming which row was tapped.
        Bundle bundle = new Bundle();
        bundle.putString("data",JsonUtils.getMapStr(detail,"client_name"));
        bundle.putSerializable("data",new SerializableMap(detail));
        bundle.putString("business_entry_id",JsonUtils.getMapStr(detail,"business_entry_id"));//准入表id

        if(v == mLl_crm_qualification_ability){
            bundle.putInt("index",0);
            // Example: stages "0" with label "1" opens the qualification editor, while stages "1"
            // or label "3" falls through to the detail page with index 0.
            if("0".equals(stages) && !"3".equals(label)){
                bundle.putString("title","资质能力");
                navigateTo("/p2pscrm/activity/serviceAllow/detail/QualificationAbility",bundle);
                return;
            }
        }else if(v == mLl_crm_strength_assessment){
            // Strength assessment is blocked while the first stage is still open; with stages "2"
            // it is neither blocked nor editable, so it opens the detail page with index 1.
            if("0".equals(stages) && !"3".equals(label)){
                ToastUtils.normal("请先完善上一阶段内容");
                return;
            }
            bundle.putInt("index",1);
            if("1".equals(stages) && !"3".equals(label)){
                bundle.putString("title","实力评估");
                navigateTo("/p2pscrm/activity/serviceAllow/detail/StrengthAssessment",bundle);
                return;
            }
        }else if(v == mLl_crm_sign_and_file){
            // Sign-and-file needs both earlier stages done: stages "0" or "1" shows the toast,
            // stages "2" opens the editor, and stages "3" or label "3" opens the detail page with
            // index 2.
            if(("0".equals(stages) || "1".equals(stages)) && !"3".equals(label)){
                ToastUtils.normal("请先完善上一阶段内容");
                return;
            }
            bundle.putInt("index",2);
            if("2".equals(stages) && !"3".equals(label)){
                bundle.putString("title","签约建档");
                navigateTo("/p2pscrm/activity/serviceAllow/detail/SignAndFile",bundle);
                return;
            }
        }
        // Reached by every case not returned above, including a tap on a view other than the three
        // rows, which then has no index in its bundle.
        bundle.putString("title","准入详情");
        navigateTo("/p2pscrm/activity/serviceAllow/detail/ServiceAllowDetail",bundle);
    }

    private void getDetail() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("business_entry_id",JsonUtils.getMapStr(itemData,"business_entry_id"));
        // Sends the id as an AES-encrypted form body; code 0 means success, and any other code
        // shows the server's message and leaves detail unchanged.
        baseAPiFactory(createObservable(CrmRetrofitService.class).business_entry_detail(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String str, String json) {
                if(code == 0){
                    Map<String,Object> map = JsonUtils.jsonToMap(json);
                    // Replacing detail before configView matters, because both configView and
                    // later taps read this field rather than the raw reply.
                    detail = JsonUtils.getMap(map,"detail");
                    configView();
                }else{
                    ToastUtils.normal(str);
                }
            }

            @Override
            public void onTimeOut(Throwable e) {
                ToastUtils.info(R.string.connection_time_out);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void configView() {
        mTv_service_name.setText(JsonUtils.getMapStr(detail,"client_name"));
        mTv_service_code.setText("系统编码:" + JsonUtils.getMapStr(detail,"client_code"));
        mTv_service_people.setText("负责人:" + JsonUtils.getMapStr(detail,"realname"));
        mTv_service_region.setText("意向服务区域:" + JsonUtils.getMapStr(detail,"region"));
        mTv_service_goods.setText("意向品种:" + JsonUtils.getMapStr(detail,"name_dot"));
        mTv_service_create_time.setText("准入时间:" + JsonUtils.getMapStr(detail,"create_time"));

        // The stage value counts finished sections: "2" marks the first two as completed and blue
        // while the third stays incomplete; any value outside "0" to "3" leaves all three
        // incomplete.
        String stages = JsonUtils.getMapStr(detail,"stages");
        String stages1 = "未完善";
        String stages2 = "未完善";
        String stages3 = "未完善";
        switch (stages){
            case "0":
                break;
            case "1":
                stages1 = "已完善";
                mTv_crm_qualification_ability.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                break;
            case "2":
                stages1 = "已完善";
                stages2 = "已完善";
                mTv_crm_qualification_ability.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                mTv_crm_strength_assessment.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                break;
            case "3":
                stages1 = "已完善";
                stages2 = "已完善";
                stages3 = "已完善";
                mTv_crm_qualification_ability.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                mTv_crm_strength_assessment.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                mTv_crm_sign_and_file.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                break;
        }
        // Texts are set after the switch, so each row always shows either the completed or the
        // incomplete label.
        mTv_crm_qualification_ability.setText(stages1);
        mTv_crm_strength_assessment.setText(stages2);
        mTv_crm_sign_and_file.setText(stages3);


        //关闭权限
        String quarter = JsonUtils.getMapStr(detail,"quarter_id");
        String create_label = JsonUtils.getMapStr(detail,"label");
        // The close button is shown only when the record's quarter_id equals the current quarter
        // from AppConfig and its label is "1"; otherwise it is hidden again, which also covers a
        // refresh after the state changed.
        if(quarter.equals(AppConfig.getQuarterId()) && "1".equals(create_label)){
            mTvRightButton.setVisibility(View.VISIBLE);
        }else{
            mTvRightButton.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Confirming starts closeEntry; the dialog is dismissed on both confirm and cancel.
        new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    closeEntry();
                }
                dialog.dismiss();
            }
        }).setDialogContent("是否确认关闭当前服务商准入？")
                .setOkText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setDialogImg(R.drawable.img_popup_mismatch)
                .show();
    }

    //关闭准入
    private void closeEntry(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("business_entry_id",JsonUtils.getMapStr(itemData,"business_entry_id"));
        // On success the list screen is told to refresh before this screen finishes; on failure
        // the server message is shown and the screen stays open.
        baseAPiFactory(createObservable(CrmRetrofitService.class).closeEntry(BodyUtils.formAesBody(params)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int code, String str, String json) {
                if(code == 0){
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.SERVICE_ALLOW_LIST_REFRESH));
                    finish();
                }else{
                    ToastUtils.normal(str);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Other screens post this code after saving a stage, and getDetail then reloads detail and
        // repaints the rows and the close button.
        if(event.getCode() == EC.CRM.SERVICE_ALLOW_FILL_REFRESH){
            getDetail();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_service_arrow_fill;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
