/*
 * Shows a follow-up plan form built from the field list passed in the intent and submits it as a
 * follow-up to a visit. On start it posts a rule-detail request for the template. When that
 * request completes, it hands the fields and the parsed rules to the adapter together. The
 * toolbar's confirm button checks required fields when a template id is present, reads the
 * custom-field JSON and posts a follow request. A goods-selection event from the event bus writes
 * the picked names back into one form row.
 */
package com.sellevik.p2pscrm.activity.visit.detail.child;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.adapter.CreateActivityAdapter;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Plan Content（拜访计划 / 客户详情  跟进拜访计划）
 */
@Route(path = "/p2pscrm/activity/visit/detail/child/plancontent")
public class PlanContentActivity extends BaseActivity {
    /**
     * Created after the rule request is started in findView, but it is only read later in
     * callbacks and on confirm.
     */
    private CreateActivityAdapter activityAdapter;
    /**
     * Visit being followed, sent as visit_id on submit.
     */
    private String id = "";
    private String cls = "";
    /**
     * Used both for the rule lookup and for the submit. When it is empty, confirm skips validation
     * and sends an empty module_json.
     */
    private String create_template_id = "";
    /**
     * Replaced with the parsed response on success. It is reset to an empty map if parsing throws,
     * so bindData never gets a half-parsed result.
     */
    protected Map<String, Object> ruleData = new LinkedHashMap<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
    }

    private void findView() {
        LinearLayout ll_base_top_bg = f(R.id.ll_base_top_bg);
        P2PSRecyclerView rv = f(R.id.prcl_plan);
        ArrayList<Map<String, Object>> field = new ArrayList<>();
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // The unchecked cast assumes the extra holds a list of maps. A missing extra yields
            // null here, and getString likewise overwrites the empty-string defaults with null.
            field = (ArrayList<Map<String, Object>>) bundle.getSerializable("field");
            cls = bundle.getString("cls");
            id = bundle.getString("id");
            create_template_id = bundle.getString("create_template_id");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), "计划内容", "确定", "", ll_base_top_bg);
        // Started before the adapter below exists. onCompleted dereferences activityAdapter, so it
        // depends on the response arriving after findView has returned.
        ruleDetail(field);
        activityAdapter = new CreateActivityAdapter(this, 1, "0");
        activityAdapter.setRecyclerView(rv);
        rv.setAdapter(activityAdapter);
    }

    protected void ruleDetail(ArrayList<Map<String, Object>> field) {
        Map<String, Object> map = new HashMap<>();
        map.put("template_id", create_template_id);
        map.put("rule_id", "2");

        baseAPiFactory(createObservable(BaseRetrofitService.class).ruleDetail(BodyUtils.formAesBody(map))
                , true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int status, String jsonString, String info) {
                        try {
                            // The status is not checked: whatever info parses is used as the rule
                            // set.
                            ruleData = JsonUtils.jsonToMap(info);
                        } catch (Exception e) {
                            ruleData = new LinkedHashMap<>();
                        }
                    }

                    @Override
                    public void onError(Throwable arg0) {
                    }

                    @Override
                    public void onCompleted() {
                        // Binding waits until the request ends so the adapter gets the fields and
                        // rules in one call.
                        activityAdapter.bindData(field, ruleData);
                        activityAdapter.notifyDataChanged();
                    }
                });
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        String custom_json2 = "";
        if (StringUtil.isNotEmpty(create_template_id)) {// 自定义模块
            // 判断内容是否正确
            if (activityAdapter.checkIsRequired()) {// 必填错误，不执行下面的代码
                return;
            }
            custom_json2 = activityAdapter.getCustom_json2();// 获取自定义字段的值的json数组字符串
        }
        // Without a template, this still submits, with module_json as an empty string.
        followVisit(custom_json2);
    }

    /**
     * 拜访计划跟进接口
     */
    private void followVisit(String module_json) {
        Map<String, Object> map = new HashMap<>();
        map.put("visit_id", id);
        map.put("template_id", create_template_id);
        map.put("module_json", module_json);
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).followVisit(body)
                , true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int status, String jsonString, String info) {
                        // On a non-zero status nothing is shown and the screen stays open.
                        if (status == 0) {
                            ToastUtils.normal("操作成功！请至协访列表中查看本次拜访");
                            // Broadcasts REFRESH so event-bus subscribers can reload before this
                            // screen closes.
                            EventBusUtil.sendEvent(new Event(EC.REFRESH));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable arg0) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_plan_content;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Must return true, or receiveEvent below never gets the goods-selection event.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // The event carries a Bundle (the target row in childPosition and the picked names) and,
        // as data, the selected item maps.
        if (event.getCode() == EC.CRM.SELECT_GOODS) {
            ArrayList<Map<String, Object>> mIndicatorTagBeans = new ArrayList<>();
            ArrayList<String> selectGoodname = new ArrayList<>();
            Bundle ben = (Bundle) event.getObject();
            mIndicatorTagBeans = (ArrayList<Map<String, Object>>) event.getData();
            int childPosition = ben.getInt("childPosition");
            selectGoodname = ben.getStringArrayList("selectGoodname");
            StringBuilder show_values = new StringBuilder();
            // Joins names with newlines and no trailing separator, e.g. ["A","B"] gives "A\nB". An
            // empty list gives "".
            for (int i = 0; i < selectGoodname.size(); i++) {
                if (show_values.length() == 0) {
                    show_values.append(selectGoodname.get(i));
                } else {
                    show_values.append("\n").append(selectGoodname.get(i));
                }
            }
            LogUtils.debug(JsonUtils.gsonString(mIndicatorTagBeans));
            // Writes both the display text and the raw selection into the row at childPosition.
            activityAdapter.updateData(childPosition, show_values.toString(), mIndicatorTagBeans);
        }
    }

}
