package com.sellevik.p2pscrm.activity.activity;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.near;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tab;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.create.CreateActivityActivity;
import com.sellevik.p2pscrm.activity.activity.detail.ActivityApprovalActivity;
import com.sellevik.p2pscrm.activity.activity.detail.ActivityDetailActivity;
import com.sellevik.p2pscrm.activity.activity.detail.ActivityPlanActivity;
import com.sellevik.p2pscrm.activity.activity.detail.ExecuteActivityActivity;
import com.sellevik.p2pscrm.activity.activity.detail.child.ClockInRecordsActivity;
import com.sellevik.p2pscrm.activity.activity.list.ActivityListActivity;
import com.sellevik.p2pscrm.activity.file.create.ContactActivity;
import com.sellevik.p2pscrm.activity.file.map.AddressActivity;
import com.sellevik.p2pscrm.activity.file.select.SelectGoodsActivity;
import com.sellevik.p2pscrm.activity.oa.list.AssociatedOaListActivity;
import com.sellevik.p2pscrm.activity.visit.create.select.SelectFileActivity;
import com.sellevik.p2pscrm.activity.visit.execute.SelectContactActivity;
import com.sellevik.p2pscrm.activity.visit.execute.VisitObjectActivity;
import com.sellevik.p2pscrm.activity.visit.execute.widget.SecondaryFormActivity;
import com.sellevik.p2pslearn.activity.material.MaterialListActivity;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Marketing activities: the list and creating one, executing one, detail, plan and approval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MarketingActivityTest {

    private static final String LIST = "crm/phone/activity/activityList";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String row(int id, String title, int progress, int isRefer) {
        return "{\"activity_id\":" + id + ",\"activity_title\":\"" + title + "\",\"activity_date\":\"2026-03-10\","
                + "\"template_title\":\"学术会议\",\"charge\":{\"realname\":\"张三\"},\"member\":[{\"realname\":\"李四\"}],"
                + "\"progress\":{\"progress_type\":" + progress + "},\"is_refer\":" + isRefer + ","
                + "\"custorm\":[{\"type\":1,\"title\":\"会议地点\",\"custom_value\":\"上海\",\"is_show\":1}]}";
    }

    @Test
    public void theListShowsActivitiesAndOneIsCreatedFromTheOnlyTemplate() {
        backend.put(BackendStandIn.COMPANY, LIST, "{\"totalCount\":1,\"list\":[" + row(11, "春季学术会", 1, 0) + "]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/checkCreateActivity", "{\"setting\":1}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/activityTemplateList", "[{\"id\":4,\"name\":\"学术会议\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getTemplateField",
                "{\"field\":[{\"id\":41,\"type\":3,\"title\":\"会议主题\",\"is_required\":1}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/createActivity", "{\"status\":0,\"msg\":\"创建成功\",\"data\":{}}");
        ActivityListActivity list = open(ActivityListActivity.class, tab(3010300, "市场活动"));
        assertEquals("3", param(backend, LIST, "quarter_id"));
        assertEquals("1", param(backend, LIST, "page"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[春季学术会]") && rows.contains("[共1个活动]") && rows.contains("[张三、李四]"));
        assertTrue(rows, rows.contains("[会议地点]") && rows.contains("[上海]"));

        CrmActScreens.menu(list.mTvRightButton, "创建活动");
        CreateActivityActivity create = follow(list, CreateActivityActivity.class);
        assertEquals("4", param(backend, "crm/phone/activity/getTemplateField", "template_id"));
        String form = shown(create);
        assertTrue(form, form.contains("[学术会议]") && form.contains("会议主题]"));

        AppTestSupport.tap(create, "*活动日期");
        CrmActScreens.inDialog("确定");
        ((EditText) create.findViewById(R.id.et_crm_create_activity_title)).setText("春季学术会");
        CrmActScreens.edit(create.findViewById(R.id.set_crm_item_create_file_type3_val)).setText("新药推广");
        int loads = count(backend, LIST);
        tap(create.findViewById(R.id.tv_crm_create_activity_submit));
        Map<String, Object> made = sent(backend, "crm/phone/activity/createActivity");
        assertEquals("4", made.get("template_id"));
        assertEquals("春季学术会", made.get("activity_title"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), made.get("activity_date"));
        assertTrue(String.valueOf(made.get("custom_json")), String.valueOf(made.get("custom_json")).contains("新药推广"));
        assertEquals("创建成功", toast());
        assertTrue(create.isFinishing());
        assertTrue("the list reloads", count(backend, LIST) > loads);
    }

    @Test
    public void eachRowOpensTheScreenItsStateNeedsAndALongPressCancels() {
        backend.put(BackendStandIn.COMPANY, LIST, "{\"totalCount\":5,\"list\":[" + row(11, "计划中", 1, 0) + ","
                + row(12, "审批退回", 2, 3) + "," + row(13, "待执行", 3, 0) + "," + row(14, "已提交", 4, 1) + ","
                + row(15, "审批中", 5, 0).replace("\"is_refer\"", "\"can_cancel\":0,\"is_refer\"") + "]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/checkCreateActivity", "{\"setting\":0}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/cancel", "{}");
        ActivityListActivity list = open(ActivityListActivity.class, tab(3010300, "市场活动"));
        assertEquals("no create menu without the setting", View.GONE, list.mTvRightButton.getVisibility());
        String[][] routes = {{"计划中", "11", ActivityPlanActivity.class.getName()}, {"审批退回", "12", ActivityPlanActivity.class.getName()},
                {"待执行", "13", ExecuteActivityActivity.class.getName()}, {"已提交", "14", ActivityDetailActivity.class.getName()},
                {"审批中", "15", ActivityApprovalActivity.class.getName()}};
        for (String[] route : routes) {
            AppTestSupport.tap(list, route[0]);
            Intent next = Shadows.shadowOf(list).getNextStartedActivity();
            assertEquals(route[0], route[2], next.getComponent().getClassName());
            assertEquals(route[1], next.getStringExtra("activity_id"));
        }

        up(text(list, "审批中"), R.id.ll_crm_item_activity_list).performLongClick();
        AppTestSupport.idle(300);
        assertFalse("an activity that may not be cancelled asks nothing", ShadowDialog.getLatestDialog() instanceof ImgTxtDialog);
        int loads = count(backend, LIST);
        up(text(list, "待执行"), R.id.ll_crm_item_activity_list).performLongClick();
        CrmActScreens.inDialog("确定");
        assertEquals("13", param(backend, "crm/phone/activity/cancel", "activity_id"));
        assertTrue("the list reloads", count(backend, LIST) > loads);
    }

    @Test
    public void aNewActivityNeedsTemplateNameDateAndRequiredFields() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/activityTemplateList", "[{\"id\":4,\"name\":\"学术会议\"},{\"id\":5,\"name\":\"科室会\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getTemplateField",
                "{\"field\":[{\"id\":51,\"type\":3,\"title\":\"参会科室\",\"is_required\":1}]}");
        CreateActivityActivity create = open(CreateActivityActivity.class, CrmActScreens.extras("title", "创建活动"));
        View submit = create.findViewById(R.id.tv_crm_create_activity_submit);
        tap(submit);
        assertEquals("请选择活动模板", toast());
        AppTestSupport.tap(create, "*活动模板");
        CrmActScreens.inDialog("科室会");
        assertEquals("5", param(backend, "crm/phone/activity/getTemplateField", "template_id"));
        tap(submit);
        assertEquals("活动名称不能为空", toast());
        ((EditText) create.findViewById(R.id.et_crm_create_activity_title)).setText("心内科室会");
        tap(submit);
        assertEquals("请选择活动日期", toast());
        AppTestSupport.tap(create, "*活动日期");
        CrmActScreens.inDialog("确定");
        tap(submit);
        assertEquals("参会科室不能为空", toast());
        assertNull(backend.last("crm/phone/activity/createActivity"));
        assertFalse(create.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aMultipleChoiceWithMoreOptionsThanTheWindowHoldsIsConfirmedBelowItsList() {
        StringBuilder options = new StringBuilder();
        for (int i = 1; i <= 24; i++) {
            options.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"option_val\":\"科室").append(i).append("\"}");
        }
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/activityTemplateList", "[{\"id\":4,\"name\":\"学术会议\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getTemplateField",
                "{\"field\":[{\"id\":91,\"type\":2,\"title\":\"参会科室\",\"options\":[" + options + "]}]}");
        CreateActivityActivity create = open(CreateActivityActivity.class, CrmActScreens.extras("title", "创建活动"));

        AppTestSupport.tap(create, " 参会科室");
        CrmActScreens.inDialog("科室2");
        CrmActScreens.inDialog("确定");
        assertTrue(shown(create), shown(create).contains("[科室2]"));
    }

    @Test
    public void theFormsPickerRowsOpenTheirPickersAndPickedGoodsAreSubmitted() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/activityTemplateList", "[{\"id\":4,\"name\":\"学术会议\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getTemplateField", "{\"field\":["
                + "{\"id\":81,\"type\":7,\"title\":\"联系人\"},{\"id\":82,\"type\":12,\"title\":\"会议地址\",\"location_type\":1},"
                + "{\"id\":83,\"type\":14,\"title\":\"会议议程\",\"son\":[{\"id\":1,\"type\":3,\"title\":\"议题\"}]},"
                + "{\"id\":84,\"type\":15,\"title\":\"参会医院\",\"choose_client_type\":\"1\"},"
                + "{\"id\":85,\"type\":16,\"title\":\"客户联系人\",\"choose_contact_type\":1,\"multi_select\":1},"
                + "{\"id\":86,\"type\":18,\"title\":\"推广产品\",\"multi_select\":2},"
                + "{\"id\":87,\"type\":19,\"title\":\"参会医生\",\"choose_contact_type\":1,\"multi_select\":1},"
                + "{\"id\":88,\"type\":26,\"title\":\"签到问卷\",\"is_write\":1,\"url\":\"https://q.example/s/9\"},"
                + "{\"id\":89,\"type\":34,\"title\":\"会议资料\",\"study_material\":\"1\",\"study_material_type\":[2]},"
                + "{\"id\":90,\"type\":36,\"title\":\"关联审批\"}]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":1,\"name\":\"阿司匹林\",\"spec\":\"100mg\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/createActivity", "{\"status\":0,\"msg\":\"创建成功\",\"data\":{}}");
        CreateActivityActivity create = open(CreateActivityActivity.class, CrmActScreens.extras("title", "创建活动"));

        AppTestSupport.tap(create, " 联系人");
        started(create, ContactActivity.class);
        AppTestSupport.tap(create, " 会议地址");
        Intent address = started(create, AddressActivity.class);
        assertEquals("1", address.getStringExtra("type"));
        assertEquals("82", address.getStringExtra("field_id"));
        AppTestSupport.tap(create, " 会议议程");
        Intent agenda = started(create, SecondaryFormActivity.class);
        assertEquals("会议议程", agenda.getStringExtra("title"));
        assertEquals(1, ((List<?>) agenda.getSerializableExtra("son")).size());
        AppTestSupport.tap(create, " 参会医院");
        assertEquals("1", started(create, SelectFileActivity.class).getStringExtra("cls"));
        AppTestSupport.tap(create, " 客户联系人");
        assertEquals(4, started(create, SelectContactActivity.class).getIntExtra("childPosition", -1));
        AppTestSupport.tap(create, " 参会医生");
        assertEquals(6, started(create, VisitObjectActivity.class).getIntExtra("childPosition", -1));
        AppTestSupport.tap(create, " 签到问卷");
        assertNotNull("the questionnaire's share popup", AppTestSupport.findText(create.getWindow().getDecorView(), "https://q.example/s/9"));
        // Picked materials and the associated OA flow come back into their rows.
        backend.put(BackendStandIn.COMPANY, "study/phone/material/getTypeList", "{\"typeList\":[{\"id\":\"2\",\"value\":\"附件\"}]}");
        backend.put(BackendStandIn.COMPANY, "study/phone/material/materialPage", "{\"materialPage\":[{\"study_material_id\":12,"
                + "\"type\":2,\"title\":\"说明书\",\"update_time\":\"2024-01-03\",\"fileList\":[]}]}");
        AppTestSupport.tap(create, " 会议资料");
        MaterialListActivity materials = follow(create, MaterialListActivity.class);
        assertEquals("0", materials.getIntent().getStringExtra("is_outside"));
        tap(materials.findViewById(com.sellevik.p2pslearn.R.id.prcl_learn_material_list).findViewById(com.sellevik.p2pslearn.R.id.iv_select));
        tap(materials.findViewById(com.sellevik.p2pslearn.R.id.tv_select_confrim));
        assertTrue(shown(create), shown(create).contains("[说明书]"));
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/flowDetailPage", "{\"oaPage\":[{\"crm_oa_id\":91,\"title\":\"张三的会议申请\","
                + "\"create_date\":\"2026-03-01\",\"approval_status\":2,\"oa_code\":\"OA091\",\"custom\":[]}]}");
        AppTestSupport.tap(create, " 关联审批");
        AssociatedOaListActivity flows = follow(create, AssociatedOaListActivity.class);
        assertEquals(9, flows.getIntent().getIntExtra("childPosition", -1));
        AppTestSupport.tap(flows, "张三的会议申请");
        assertTrue(shown(create), shown(create).contains("[张三的会议申请]"));

        AppTestSupport.tap(create, " 推广产品");
        SelectGoodsActivity goods = follow(create, SelectGoodsActivity.class);
        assertEquals("86", goods.getIntent().getStringExtra("field_id"));
        tap(near(text(goods, "阿司匹林100mg"), R.id.v_crm_item_clickview));
        tap(goods.mTvRightButton);
        assertTrue(shown(create), shown(create).contains("阿司匹林  100mg"));
        AppTestSupport.tap(create, "*活动日期");
        CrmActScreens.inDialog("确定");
        ((EditText) create.findViewById(R.id.et_crm_create_activity_title)).setText("春季学术会");
        tap(create.findViewById(R.id.tv_crm_create_activity_submit));
        String custom = String.valueOf(sent(backend, "crm/phone/activity/createActivity").get("custom_json"));
        assertTrue(custom, custom.contains("{\"template_field_id\":\"86\",\"custom_json\":{\"goods_ids\":\"[\\\"1\\\"]\"}}"));
    }

    private void activityInfo(int progress, int isRefer) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/activityInfo", infoJson(progress, isRefer, ""));
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getTemplateField",
                "{\"field\":[{\"id\":71,\"type\":3,\"title\":\"科室\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/getImplementActivityField",
                "{\"field\":[{\"id\":61,\"type\":3,\"title\":\"参会人数\",\"is_required\":1,\"is_filter_words\":0}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/ruleDetail", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/implementActivityInfo", "[]");
    }

    private static String infoJson(int progress, int isRefer, String reason) {
        return "{\"activity_id\":13,\"activity_title\":\"心内科室会\","
                + "\"activity_code\":\"HD001\",\"crm_template_id\":4,\"activity_form_id\":8,\"template_title\":\"科室会\","
                + "\"activity_date\":\"2026-03-10\",\"create_time\":\"2026-03-01 09:00\",\"is_leader\":1,\"charge_quarter_id\":3,"
                + "\"create_quarter\":{\"quarter_id\":3,\"realname\":\"张三\",\"quarter_name\":\"医药代表\",\"department_name\":\"华东一区\"},"
                + "\"charge\":{\"quarter_id\":3,\"realname\":\"张三\",\"quarter_name\":\"医药代表\",\"department_name\":\"华东一区\","
                + "\"is_refer\":" + isRefer + ",\"reason_expiry\":\"" + reason + "\"},\"member\":[{\"quarter_id\":9,\"realname\":\"李四\",\"quarter_name\":\"医药代表\","
                + "\"department_name\":\"华东二区\",\"is_refer\":0}],\"progress\":{\"progress_type\":" + progress + "},"
                + "\"custorm\":[{\"crm_template_field_id\":71,\"type\":3,\"custom_value\":\"心内科\"}],"
                + "\"statement\":{\"approval_id\":31,\"is_approval\":1},"
                + "\"approvalStepList\":[{\"approval_type\":1,\"quarterInfoList\":[{\"realname\":\"王经理\",\"quarter_name\":\"地区经理\"}]}]}";
    }

    @Test
    public void anActivityIsExecutedFieldByFieldAndSubmitted() {
        activityInfo(2, 0);
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/implementActivity", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/submitActivity", "{}");
        ExecuteActivityActivity execute = open(ExecuteActivityActivity.class, CrmActScreens.extras("activity_id", "13"));
        assertEquals("3", param(backend, "crm/phone/activity/getImplementActivityField", "target_quarter_id"));
        String page = shown(execute);
        assertTrue(page, page.contains("[心内科室会]") && page.contains("[活动编号：HD001]") && page.contains("参会人数]"));
        assertTrue(page, page.contains("[创建人：张三 医药代表 华东一区 ]") && page.contains("[创建时间：2026-03-01 09:00]")
                && page.contains("[活动模板：科室会]"));
        assertFalse("each label once: " + page, page.contains("[创建人：]") || page.contains("[创建时间：]") || page.contains("[活动模板：]"));

        EditText count = CrmActScreens.edit(execute.findViewById(R.id.set_crm_item_create_file_type3_val));
        count.requestFocus();
        count.setText("35");
        count.clearFocus();
        AppTestSupport.idle(1000);
        Map<String, Object> saved = sent(backend, "crm/phone/activity/implementActivity");
        assertEquals("13", saved.get("activity_id"));
        assertEquals("61", saved.get("crm_template_field_id"));
        assertEquals("35", saved.get("custom"));

        tap(execute.findViewById(R.id.tv_crm_activity_submit));
        assertEquals("13", param(backend, "crm/phone/activity/submitActivity", "activity_id"));
        assertTrue(execute.isFinishing());
    }

    @Test
    public void anExecutionIsNotSubmittedWithoutRequiredFieldsOrWhenTheServerRefuses() {
        activityInfo(2, 0);
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/implementActivityInfo", "[{\"crm_template_field_id\":61,\"type\":3,\"custom_value\":\"\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/submitActivity", "{\"status\":1,\"msg\":\"请先签到\"}");
        ExecuteActivityActivity execute = open(ExecuteActivityActivity.class, CrmActScreens.extras("activity_id", "13"));
        tap(execute.findViewById(R.id.tv_crm_activity_submit));
        assertEquals("参会人数不能为空", toast());
        assertNull(backend.last("crm/phone/activity/submitActivity"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/implementActivityInfo", "[{\"crm_template_field_id\":61,\"type\":3,\"custom_value\":\"35\"}]");
        execute = open(ExecuteActivityActivity.class, CrmActScreens.extras("activity_id", "13"));
        tap(execute.findViewById(R.id.tv_crm_activity_submit));
        assertNotNull(backend.last("crm/phone/activity/submitActivity"));
        assertEquals("请先签到", toast());
        assertFalse(execute.isFinishing());
    }

    @Test
    public void theClockInRecordsStayShownWhenTheScreenIsRecreated() {
        ArrayList<Map<String, Object>> records = new ArrayList<>();
        records.add(JsonUtils.jsonToMap("{\"sort\":\"1\",\"clock_status\":1,\"start_time\":\"2026-03-10 09:30:00\",\"text\":\"到场签到\"}"));
        DataHolder.getInstance().setData("sign_otc", records);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockInRecordsActivity.class)
                .putExtras(CrmActScreens.extras("activity_date", "2026-03-10", "clock_total_str", "共需签到打卡1次,已打1次,未打0次"));
        ActivityController<ClockInRecordsActivity> screen = Robolectric.buildActivity(ClockInRecordsActivity.class, intent).setup().visible();
        assertTrue(shown(screen.get()), shown(screen.get()).contains("[09:30 到场签到]"));
        screen.recreate();
        assertTrue(shown(screen.get()), shown(screen.get()).contains("[09:30 到场签到]"));
    }

    @Test
    public void aPlanShowsItsPeopleAndStepsTakesASuggestionAndIsEditedByItsCreator() {
        activityInfo(1, 0);
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/leavingProposal", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/editorActivity", "{\"status\":0,\"msg\":\"修改成功\",\"data\":{}}");
        ActivityPlanActivity plan = open(ActivityPlanActivity.class, CrmActScreens.extras("activity_id", "13"));
        String page = shown(plan);
        assertTrue(page, page.contains("[心内科室会]") && page.contains("[活动编号：HD001]") && page.contains("[科室][心内科]"));
        assertTrue(page, page.contains("[张三 医药代表 华东一区负责人][李四 医药代表 华东二区]") && page.contains("[王经理][地区经理]"));

        AppTestSupport.tap(plan, "写评论…");
        CrmActScreens.answerPopup(plan, "建议提前准备会议资料");
        Map<String, Object> said = sent(backend, "crm/phone/proposal/leavingProposal");
        assertEquals("13", said.get("task_id"));
        assertEquals("建议提前准备会议资料", said.get("content"));

        assertEquals("编辑", plan.mTvRightButton.getText().toString());
        tap(plan.mTvRightButton);
        CreateActivityActivity edit = follow(plan, CreateActivityActivity.class);
        int loads = count(backend, "crm/phone/activity/activityInfo");
        tap(edit.findViewById(R.id.tv_crm_create_activity_submit));
        Map<String, Object> edited = sent(backend, "crm/phone/activity/editorActivity");
        assertEquals("13", edited.get("activity_id"));
        assertEquals("8", edited.get("activity_form_id"));
        assertEquals("心内科室会", edited.get("activity_title"));
        assertEquals("2026-03-10", edited.get("activity_date"));
        assertTrue(String.valueOf(edited.get("custom_json")), String.valueOf(edited.get("custom_json")).contains("心内科"));
        assertTrue(String.valueOf(edited.get("member_json")), String.valueOf(edited.get("member_json")).contains("9"));
        assertTrue(edit.isFinishing());
        assertTrue("the plan reloads", count(backend, "crm/phone/activity/activityInfo") > loads);
    }

    @Test
    public void aReturnNeedsAReasonAndAPassDoesNot() {
        activityInfo(5, 0);
        backend.put(BackendStandIn.COMPANY, "crm/phone/approval/approval", "{\"status\":1,\"msg\":\"该审批已处理\"}");
        ActivityApprovalActivity approval = open(ActivityApprovalActivity.class, CrmActScreens.extras("activity_id", "13"));
        tap(approval.findViewById(R.id.ptv_crm_approval_return));
        CrmActScreens.answerPopup(approval, "");
        assertEquals("请输入退回理由", toast());
        assertNull(backend.last("crm/phone/approval/approval"));
        CrmActScreens.answerPopup(approval, "时间冲突");
        Map<String, Object> returned = sent(backend, "crm/phone/approval/approval");
        assertEquals("31", returned.get("approval_id"));
        assertEquals("2", param(backend, "crm/phone/approval/approval", "approval_operate"));
        assertEquals("时间冲突", returned.get("reason"));
        assertEquals("该审批已处理", toast());
        assertFalse(approval.isFinishing());

        backend.put(BackendStandIn.COMPANY, "crm/phone/approval/approval", "{\"status\":0,\"msg\":\"审批成功\",\"data\":{}}");
        tap(approval.findViewById(R.id.ptv_crm_approval_pass));
        CrmActScreens.answerPopup(approval, "");
        assertEquals("1", param(backend, "crm/phone/approval/approval", "approval_operate"));
        assertTrue(approval.isFinishing());
    }

    @Test
    public void aMemberWhoseActivityExpiredGivesTheReasonOnce() {
        activityInfo(4, 2);
        backend.put(BackendStandIn.COMPANY, "crm/phone/proposal/proposalList", "[]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/saveReasonExpiry", "{\"status\":0,\"msg\":\"保存成功\",\"data\":{}}");
        ActivityDetailActivity detail = open(ActivityDetailActivity.class, CrmActScreens.extras("activity_id", "13"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_crm_activity_bottom_view2).getVisibility());
        String first = shown(detail);
        assertTrue(first, first.contains("[创建人：张三 医药代表 华东一区]") && first.contains("[创建时间：2026-03-01 09:00]")
                && first.contains("[活动模板：科室会]"));
        assertFalse("each label once: " + first, first.contains("[创建人：]") || first.contains("[创建时间：]") || first.contains("[活动模板：]"));
        tap(detail.findViewById(R.id.ptv_crm_reason_expiration_submit));
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/activityInfo", infoJson(4, 2, "客户临时取消"));
        CrmActScreens.answerPopup(detail, "客户临时取消");
        Map<String, Object> reason = sent(backend, "crm/phone/activity/saveReasonExpiry");
        assertEquals("13", reason.get("activity_id"));
        assertEquals("客户临时取消", reason.get("reason_expiry"));
        assertEquals("保存成功", toast());
        String page = shown(detail);
        assertTrue("the detail reloads with the reason: " + page, page.contains("[客户临时取消]"));
        assertEquals("the reason is given once", View.GONE, detail.findViewById(R.id.ll_crm_activity_bottom_view2).getVisibility());
    }
}
