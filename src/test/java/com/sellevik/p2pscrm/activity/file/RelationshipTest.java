/*
 * Robolectric tests that drive the relationship screens through routing, canned backend replies
 * and taps, then check what each screen renders and the parameters it sends. setUp stores company
 * and user data, registers this test on the default EventBus so onEvent can record event codes,
 * and installs shared replies for the detail and approval paths. Each test then adds its own
 * setting and list replies before opening a screen. tearDown unregisters the test and stops the
 * backend, so every test starts with a fresh backend and an empty event list. The tests cover an
 * agency relation that is listed, opened and passed, a service relation that is returned with a
 * reason along with its history list, the edit form's setting-driven rows, and a pass from a long
 * approval flow on a small window.
 */
package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.confirm;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.dialogShowing;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.AgentClientActivity;
import com.sellevik.p2pscrm.activity.file.relationship.EditRelationShipActivity;
import com.sellevik.p2pscrm.activity.file.relationship.HistoryRelationshipListActivity;
import com.sellevik.p2pscrm.activity.file.relationship.RelationshipDetailActivity;
import com.sellevik.p2pscrm.activity.file.relationship.RelationshipListActivity;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Agent / service-provider relationships (list, detail with approval, approve or return). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RelationshipTest {

    /**
     * Each path is both the key under which backend.put registers a reply and the key used to read
     * back what a screen sent.
     */
    private static final String SETTING = "masterdata/phone/setting/globalSetting";
    private static final String LIST = "masterdata/phone/agency_relation/page";
    private static final String DETAIL = "masterdata/phone/agency_relation/detail";
    private static final String APPROVE = "crm/phone/approval/approval";

    private BackendStandIn backend;
    /**
     * Holds the codes of Events posted on the default bus while this test is registered; JUnit
     * builds a new test object for each method, so the list starts empty every time.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this for every Event posted while this object is registered. Only the code is
     * kept, which is enough to check that a given code was posted.
     */
    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Registered before any screen opens so events posted during a test are captured; the
        // matching unregister in tearDown keeps the default bus from holding on to this instance.
        EventBus.getDefault().register(this);
        // The default detail reply is an agency relation (agency_relation_cls 6) with approval_id
        // 601 and is_approval 1, and the tests tap its pass and return buttons. The last test
        // replaces it with a reply that carries 24 approval steps.
        backend.put(BackendStandIn.COMPANY, DETAIL, "{\"agencyRelationRow\":{\"agency_relation_cls\":6,\"cls\":2,"
                + "\"client_name\":\"第一人民医院\",\"name_spec\":\"阿司匹林 100mg\",\"approval_status\":2,"
                + "\"agency_one_name\":\"国药控股\",\"realname\":\"李四\",\"quarter_name\":\"代表\"},"
                + "\"statement\":{\"approval_id\":601,\"is_approval\":1},\"approvalStepList\":[]}");
        // Status 0 with a message; the pass test expects this message as the toast.
        backend.put(BackendStandIn.COMPANY, APPROVE, "{\"status\":0,\"msg\":\"审批成功\"}");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * Opens the list through its route with the class as an int extra. The title follows the
     * class: 6 gives the agency title and any other value gives the service title, so relations(9)
     * gets 服务关系.
     */
    private static RelationshipListActivity relations(int cls) {
        Bundle extras = new Bundle();
        extras.putInt("class", cls);
        extras.putString("title", cls == 6 ? "代理关系" : "服务关系");
        return route("/p2pscrm/activity/file/relationship/RelationshipList", extras, RelationshipListActivity.class);
    }

    /**
     * Opens the detail screen directly by route with the id as a string extra. Its reply comes
     * from the DETAIL path whatever the id is.
     */
    private static RelationshipDetailActivity detail(String id) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        return route("/p2pscrm/activity/file/relationship/RelationshipDetail", extras, RelationshipDetailActivity.class);
    }

    @Test
    public void anAgencyRelationIsListedOpenedAndApproved() {
        // flow_type is 1 and one_agent is 1, so the list rows carry the flow type label taken from
        // flow_type_title.
        backend.put(BackendStandIn.COMPANY, SETTING, "{\"flow_type\":\"1\",\"flow_type_title\":\"流向类型\",\"one_agent\":\"1\"}");
        backend.put(BackendStandIn.COMPANY, LIST, "{\"totalCount\":1,\"agencyRelationPage\":[{\"agency_relation_id\":77,\"cls\":2,"
                + "\"client_name\":\"第一人民医院\",\"name_spec\":\"阿司匹林 100mg\",\"agency_name\":\"国药控股\","
                + "\"flow_relation\":\"直销\",\"approval_status\":2}]}");
        RelationshipListActivity list = relations(6);
        // The list reads its setting before its page. Class 6 sends setting type 28, while class 9
        // in the next test sends 29.
        assertEquals("28", String.valueOf(sent(backend, SETTING).get("type")));
        Map<String, Object> asked = sent(backend, LIST);
        assertEquals("6", String.valueOf(asked.get("cls")));
        assertEquals("1", String.valueOf(asked.get("page")));
        // shown gives the visible texts each wrapped in brackets, so a label and its value can be
        // matched as adjacent bracketed strings.
        String rows = shown(list);
        assertTrue(rows, rows.contains("[共1条数据]") && rows.contains("第一人民医院"));
        assertTrue(rows, rows.contains("[产品:][阿司匹林 100mg]") && rows.contains("[代理商:][国药控股]") && rows.contains("[流向类型:][直销]"));

        // Tapping a row's label opens the detail for that row; follow picks up the activity that
        // was started.
        tap(list, "代理商:");
        RelationshipDetailActivity detail = follow(list, RelationshipDetailActivity.class);
        // The row's agency_relation_id 77 is sent as the key of the detail request.
        assertEquals("77", String.valueOf(sent(backend, DETAIL).get("agency_relation_id")));
        String screen = shown(detail);
        assertTrue(screen, screen.contains("[第一人民医院]") && screen.contains("[产品：阿司匹林 100mg]"));
        assertTrue(screen, screen.contains("[一级代理商:][国药控股]") && screen.contains("[流向类型:]"));

        // Pass, then confirm the dialog. No reason is typed, yet the request goes out with
        // approval_operate 1.
        tap(detail, "通过");
        tap(detail, "确定");
        Map<String, Object> approved = sent(backend, APPROVE);
        assertEquals("601", String.valueOf(approved.get("approval_id")));
        assertEquals("a pass needs no reason", "1", String.valueOf(approved.get("approval_operate")));
        assertEquals("审批成功", toast());
        // The pass posts event code 86, which onEvent records, and the detail screen then
        // finishes.
        assertTrue("the list is told to reload", events.contains(86));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void serviceRelationsUseTheirOwnLabelsAndAReturnNeedsAReason() {
        // flow_type is 0 here, and the list below shows no flow type row.
        backend.put(BackendStandIn.COMPANY, SETTING, "{\"flow_type\":\"0\",\"flow_type_title\":\"流向类型\"}");
        backend.put(BackendStandIn.COMPANY, LIST, "{\"totalCount\":1,\"agencyRelationPage\":[{\"agency_relation_id\":78,\"cls\":1,"
                + "\"client_name\":\"百姓大药房\",\"name_spec\":\"阿司匹林 100mg\",\"agency_name\":\"\",\"flow_relation\":\"直销\"}]}");
        RelationshipListActivity list = relations(9);
        assertEquals("29", String.valueOf(sent(backend, SETTING).get("type")));
        String rows = shown(list);
        // An empty agency_name is shown as 暂无 under the service provider label that class 9 uses.
        assertTrue(rows, rows.contains("[服务商:][暂无]"));
        assertFalse("no flow row when the flow is off: " + rows, rows.contains("流向类型"));

        // Opened directly, so the reply is still the shared DETAIL one from setUp.
        RelationshipDetailActivity detail = detail("77");
        tap(detail, "退回");
        tap(detail, "确定");
        // Confirming a return with an empty reason only shows a toast, so the approval request
        // count stays at 0.
        assertEquals("请输入退回理由", toast());
        assertEquals(0, count(backend, APPROVE));
        ((EditText) detail.getWindow().getDecorView().findViewById(R.id.et_popup_content)).setText("终止时间有误");
        // Once a reason is typed into the popup's et_popup_content, confirming sends
        // approval_operate 2 with that text as reason.
        tap(detail, "确定");
        Map<String, Object> returned = sent(backend, APPROVE);
        assertEquals("2", String.valueOf(returned.get("approval_operate")));
        assertEquals("终止时间有误", returned.get("reason"));

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/agency_relation/historyRelationList", "{\"agencyRelationList\":["
                + "{\"agency_relation_id\":70,\"start_date\":\"2022-01\",\"end_date\":\"2022-12\",\"actual_name\":\"百姓物流\"}]}");
        // The history screen takes the class and the relation id as string extras, under
        // agency_relation_cls and agency_relation_id_dot.
        Bundle extras = new Bundle();
        extras.putString("agency_relation_cls", "9");
        extras.putString("agency_relation_id_dot", "70");
        HistoryRelationshipListActivity history = route("/p2pscrm/activity/file/relationship/HistoryRelationshipList", extras,
                HistoryRelationshipListActivity.class);
        // A history row shows its label joined to the name. Tapping it starts the detail with that
        // row's agency_relation_id 70 as the id extra, which started reads without opening the
        // screen.
        tap(history, "服务商：百姓物流");
        assertEquals("70", started(history, RelationshipDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void theEditFormShowsOnlyTheRowsItsSettingEnablesAndAsksForNoOther() {
        // Only one_agent, two_agent and remark are on. The form therefore shows the first and
        // second level agent rows and the remark, and leaves out the type and third level rows.
        backend.put(BackendStandIn.COMPANY, SETTING, "{\"one_agent\":\"1\",\"two_agent\":\"1\",\"remark\":\"1\"}");
        // Reply for the agent picker opened from the first level row; its only client has
        // client_id 31.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/agency_relation/agencyPage", "{\"totalCount\":1,\"clientPage\":["
                + "{\"client_id\":31,\"cls\":6,\"name\":\"国药控股\",\"owner_company_name\":\"上海医药\"}]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/agency_relation/edit", "{\"status\":0,\"msg\":\"\"}");
        // The row being edited travels as a SerializableMap under agencyRelationRow, and its
        // values fill the form rows.
        HashMap<String, Object> row = new HashMap<>();
        row.put("client_name", "第一人民医院");
        row.put("start_date", "2023-05");
        row.put("name_spec", "阿司匹林 100mg");
        row.put("remark", "年度续签");
        Bundle extras = new Bundle();
        extras.putSerializable("agencyRelationRow", new SerializableMap(row));
        // Here class and isEdit are string extras, unlike the int class that the list route takes.
        extras.putString("class", "6");
        extras.putString("start_date", "2023-05");
        extras.putString("isEdit", "2");
        EditRelationShipActivity edit = route("/p2pscrm/activity/file/relationship/EditRelationShip", extras, EditRelationShipActivity.class);
        String form = shown(edit);
        assertTrue(form, form.contains("[一级代理商]") && form.contains("[二级代理商]"));
        assertFalse("the setting leaves these rows off: " + form, form.contains("类型") || form.contains("三级"));
        assertTrue("each row shows its label by its value: " + form, form.contains("[产品][阿司匹林 100mg]")
                && form.contains("[备注][年度续签]") && form.contains("[起始时间][2023-05]"));
        // The start date label and its value share a parent, so they sit on one row.
        assertEquals(text(edit, "起始时间").getParent(), text(edit, "2023-05").getParent());

        // Tapping the date value opens a month picker with a confirm button. It is cancelled so
        // the start date stays as given and is sent unchanged below.
        tap(edit, "2023-05");
        assertTrue("the start date row opens the month picker", dialogShowing("确定"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        tap(edit, "一级代理商");
        // The picker row joins the name and the owner company with two spaces; tapping it hands
        // client 31 back to the form.
        tap(follow(edit, AgentClientActivity.class), "国药控股  上海医药");
        tap(edit, "提交");
        // confirm(true) accepts the submit confirmation, and only then does the edit request go
        // out.
        confirm(true);
        Map<String, Object> saved = sent(backend, "masterdata/phone/agency_relation/edit");
        assertEquals("31", saved.get("agency_one_client_id"));
        // With one_agent_level off, the level is sent as an empty string.
        assertEquals("no level is asked for", "", saved.get("agency_one_level"));
        assertEquals("2023-05", saved.get("start_date"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's window, which the 13 rows and 24 approval steps overfill
    public void aRelationWithAllItsRowsAndALongApprovalFlowIsPassedFromTheBarBelowThem() {
        // Every row this setting controls is on. Together with the small window from the Config
        // above, the 13 rows and 24 steps overfill the screen, so the pass button is reached in
        // the bar below them.
        backend.put(BackendStandIn.COMPANY, SETTING, "{\"flow_type\":\"1\",\"flow_type_title\":\"流向类型\",\"one_agent_level\":\"1\","
                + "\"one_agent\":\"1\",\"two_agent\":\"1\",\"three_agent\":\"1\",\"operator\":\"1\",\"remark\":\"1\"}");
        // Builds 24 steps, each with one approver whose name ends in its index. A comma goes
        // before every step after the first, which keeps the JSON array valid.
        StringBuilder steps = new StringBuilder();
        for (int i = 1; i <= 24; i++) {
            steps.append(i == 1 ? "" : ",").append("{\"approval_type\":2,\"quarterInfoList\":[{\"realname\":\"审批人")
                    .append(i).append("\",\"quarter_name\":\"经理\"}]}");
        }
        // Replaces the setUp reply with the same relation, now carrying these steps.
        backend.put(BackendStandIn.COMPANY, DETAIL, "{\"agencyRelationRow\":{\"agency_relation_cls\":6,\"cls\":2,"
                + "\"client_name\":\"第一人民医院\",\"name_spec\":\"阿司匹林 100mg\",\"approval_status\":2},"
                + "\"statement\":{\"approval_id\":601,\"is_approval\":1},\"approvalStepList\":[" + steps + "]}");
        RelationshipDetailActivity detail = detail("77");

        tap(detail, "通过");
        tap(detail, "确定");
        // The pass still sends approval_id 601 and finishes the screen.
        assertEquals("601", String.valueOf(sent(backend, APPROVE).get("approval_id")));
        assertTrue(detail.isFinishing());
    }
}
