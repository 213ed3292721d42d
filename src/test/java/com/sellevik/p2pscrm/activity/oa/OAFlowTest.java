/*
 * Drives the OA approval screens under Robolectric against a backend whose replies are registered
 * per path before the screen that asks for them comes up. The tests then check what the screens
 * show and what they sent. setUp stores a company and user, a one-template flow list and a
 * one-flow PAGE reply; each test adds the detail, form or revoke replies it needs. Screens are
 * opened with open, or reached by tapping and then calling follow. Requests are read back by path
 * with param, sent, count and last. Taking count(PAGE) before an action and comparing it after is
 * how a test proves the flow list reloaded.
 */
package com.sellevik.p2pscrm.activity.oa;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.answerPopup;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.db.config.DbSession;
import com.sellevik.p2psbase.db.dao.PhotoDao;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.CrmActScreens;
import com.sellevik.p2pscrm.activity.oa.create.CreateOAFlowActivity;
import com.sellevik.p2pscrm.activity.oa.detail.OADetailActivity;
import com.sellevik.p2pscrm.activity.oa.list.FlowListActivity;
import com.sellevik.p2pscrm.activity.oa.list.OAListActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Map;

/** OA approval flows: templates, submitted flows, a new flow with its approvers, a flow's detail and its approval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OAFlowTest {

    /**
     * The page of submitted flows under one template; it is asked with the template's id and
     * scene, and its statement block decides whether tapping create opens the form.
     */
    private static final String PAGE = "crm/phone/oa/flowDetailPage";
    /**
     * One flow's detail, asked with crm_oa_id; its statement block, set per test through detail(),
     * decides which action buttons appear.
     */
    private static final String DETAIL = "crm/phone/oa/detail";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for every test, stopped in tearDown, so replies and recorded requests
        // never carry over between tests.
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Template 7 with approval_flow_scene 0 is the row the first test taps; those two values
        // come back as crm_template_id and scene on PAGE.
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/flowList", "{\"flowList\":[{\"id\":7,\"name\":\"请假\",\"template_type\":1,"
                + "\"approval_flow_scene\":0}]}");
        // statement.is_show 0 lets the create button open the form; the second test swaps in
        // is_show 1 to block it. Flow 91 is the row that opens DETAIL.
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"templateRow\":{\"is_open_approval\":1},\"statement\":{\"is_show\":0,\"is_leave\":0},"
                + "\"oaPage\":[{\"crm_oa_id\":91,\"title\":\"张三的请假\",\"create_date\":\"2026-03-01\",\"approval_status\":2,"
                + "\"oa_code\":\"OA091\",\"custom\":[{\"type\":3,\"title\":\"请假事由\",\"custom_value\":\"家中有事\"}]}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The extras NavigateUtils builds for the OA icon of the work tab. */
    private static Bundle oaTab() {
        // Same module id twice: once inside the tab extras and once more as an int under
        // module_int.
        Bundle bundle = CrmActScreens.tab(3080100, "OA流程");
        bundle.putInt("module_int", 3080100);
        return bundle;
    }

    /** The create form's template fields and its one approval step. */
    private void form(String fields, String step) {
        // Registers the three replies the create form asks for when it opens; fields is a JSON
        // array, and step is a single step object wrapped into realStepList.
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/templateDetail", "{\"field\":" + fields + "}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/realStepList", "{\"realStepList\":[" + step + "]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/ruleDetail", "{}");
    }

    private void detail(String statement) {
        // The statement flags passed in pick the buttons: is_revoke 1 shows revoke only, and
        // is_approval 1 shows agree and reject but hides revoke.
        backend.put(BackendStandIn.COMPANY, DETAIL, "{\"title\":\"张三的请假\",\"create_date\":\"2026-03-01\",\"oa_code\":\"OA091\","
                + "\"approval_status\":2,\"custom\":[{\"type\":3,\"title\":\"请假事由\",\"custom_value\":\"家中有事\"}],"
                + "\"approvalStepList\":[{\"approval_type\":1,\"quarterInfoList\":[{\"realname\":\"王经理\",\"quarter_name\":\"地区经理\"}]}],"
                + "\"statement\":" + statement + "}");
    }

    @Test
    public void aSubmittedFlowIsFoundThroughItsTemplateAndRevokedBySubmitter() {
        detail("{\"is_revoke\":1}");
        OAListActivity templates = open(OAListActivity.class, oaTab());
        AppTestSupport.tap(templates, "请假");
        // follow returns the activity that the tap started on templates, already created, so its
        // PAGE request has been sent by the next line.
        FlowListActivity flows = follow(templates, FlowListActivity.class);
        assertEquals("7", param(backend, PAGE, "crm_template_id"));
        assertEquals("0", param(backend, PAGE, "scene"));
        String rows = shown(flows);
        // shown puts each view text in brackets, so "[OA091]" matches a whole label rather than
        // part of a longer text.
        assertTrue(rows, rows.contains("[张三的请假]") && rows.contains("[OA091]") && rows.contains("[家中有事]"));

        AppTestSupport.tap(flows, "张三的请假");
        OADetailActivity detail = follow(flows, OADetailActivity.class);
        assertEquals("91", param(backend, DETAIL, "crm_oa_id"));
        String page = shown(detail);
        assertTrue(page, page.contains("[张三的请假]") && page.contains("[OA091]") && page.contains("[请假事由][家中有事]") && page.contains("[王经理]"));
        // With only is_revoke set, the submitter sees no agree button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_crm_oa_agree).getVisibility());

        // Registered before the tap because confirming the popup sends the request straight away.
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/revoke", "{\"status\":0,\"msg\":\"已撤销\",\"data\":{}}");
        int loads = count(backend, PAGE);
        tap(detail.findViewById(R.id.tv_crm_oa_revoke));
        // Revoking takes an empty answer; unlike rejecting, no reason is checked.
        answerPopup(detail, "");
        Map<String, Object> revoked = sent(backend, "crm/phone/oa/revoke");
        assertEquals("91", revoked.get("crm_oa_id"));
        // operate 1 is what revoke sends; the approver test expects 3 for agree and 4 for reject
        // on the same path.
        assertEquals("1", param(backend, "crm/phone/oa/revoke", "operate"));
        assertEquals("已撤销", toast());
        // A larger PAGE count than before the tap shows that the list asked for its flows again
        // after the revoke.
        assertTrue("the flows reload", count(backend, PAGE) > loads);
    }

    @Test
    public void aNewFlowNeedsItsRequiredFieldsAndGoesWithItsApprovers() {
        // Field 81 is required (is_required 1), so the form labels it with a leading "*" and
        // refuses to submit while it is empty.
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/templateDetail", "{\"field\":[{\"id\":81,\"type\":3,\"title\":\"请假事由\","
                + "\"is_required\":1,\"is_filter_words\":0}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/realStepList", "{\"realStepList\":[{\"approval_step_id\":5,\"type\":\"approver\","
                + "\"approval_type\":1,\"quarterInfoList\":[{\"quarter_id\":8,\"realname\":\"王经理\"}]}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/ruleDetail", "{}");
        // No PAGE override, so the list gets setUp's reply with is_show 0 and the create button
        // opens the form.
        FlowListActivity flows = open(FlowListActivity.class, CrmActScreens.extras("id", "7", "title", "请假", "approval_flow_scene", "0"));
        tap(flows.mTvRightButton);
        CreateOAFlowActivity create = follow(flows, CreateOAFlowActivity.class);
        assertEquals("7", param(backend, "crm/phone/oa/templateDetail", "template_id"));
        assertTrue(shown(create), shown(create).contains("[*请假事由]") && shown(create).contains("[王经理]"));
        tap(create.findViewById(R.id.tv_crm_create_oa_submit));
        assertEquals("请假事由不能为空", toast());
        // last is null when nothing went to the path, proving the empty-field check stopped the
        // submit before any request.
        assertNull(backend.last("crm/phone/oa/add"));

        // The text field of a type-3 item; filling it is the only thing that changes between the
        // refused and the accepted submit.
        CrmActScreens.edit(create.findViewById(R.id.set_crm_item_create_file_type3_val)).setText("家中有事");
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/add", "{\"status\":0,\"msg\":\"提交成功\",\"data\":{}}");
        int loads = count(backend, PAGE);
        tap(create.findViewById(R.id.tv_crm_create_oa_submit));
        Map<String, Object> added = sent(backend, "crm/phone/oa/add");
        assertEquals("7", added.get("template_id"));
        assertTrue(String.valueOf(added.get("custom_json")), String.valueOf(added.get("custom_json")).contains("家中有事"));
        // The chosen approver travels inside approval_real_step_json, built from the realStepList
        // step shown on the form.
        assertTrue(String.valueOf(added.get("approval_real_step_json")), String.valueOf(added.get("approval_real_step_json")).contains("王经理"));
        assertTrue(create.isFinishing());
        assertTrue("the flows reload", count(backend, PAGE) > loads);

        // is_show 1 with a create_text makes the create button show that text instead of opening
        // the form.
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"templateRow\":{\"is_open_approval\":1},\"statement\":{\"is_show\":1,"
                + "\"create_text\":\"本月请假次数已用完\"},\"oaPage\":[]}");
        flows = open(FlowListActivity.class, CrmActScreens.extras("id", "7", "title", "请假"));
        tap(flows.mTvRightButton);
        assertEquals("本月请假次数已用完", toast());
        // Nothing was started, so the blocked template never reaches CreateOAFlowActivity.
        assertNull(Shadows.shadowOf(flows).getNextStartedActivity());
    }

    @Test
    public void cancellingTheDiscardDialogKeepsTheFormsPhotos() {
        // A single type-9 field with id 82; the stored photo and the event below both name field
        // 82 so the form ties them together.
        form("[{\"id\":82,\"type\":9,\"title\":\"请假证明\"}]", "{\"approval_step_id\":5,\"type\":\"approver\","
                + "\"approval_type\":1,\"quarterInfoList\":[{\"quarter_id\":8,\"realname\":\"王经理\"}]}");
        CreateOAFlowActivity create = open(CreateOAFlowActivity.class, CrmActScreens.extras("id", "7", "title", "请假"));
        // What the photo screen does when the user comes back with a photo: it stores it and tells the form.
        PhotoDao photos = DbSession.get().mPhotoDaoDao();
        // Keyed by FLOW_PHOTO and field 82, the same keys the final query uses to find it again.
        photos.insert(DbSession.generatePhotoEntity(PhotoEntity.FLOW_PHOTO, "{\"1\":{\"photo\":{\"file_path\":\"oa/82/1.jpg\"}}}", "0", "", "0", "82"));
        Bundle taken = CrmActScreens.extras("type", PhotoEntity.FLOW_PHOTO, "taskid", "0", "fieldid", "82", "cls", "0", "fromType", "0");
        taken.putInt("childPosition", 0);
        // Event 33 carries the same type, task, field and cls values as the stored row, with
        // childPosition 0 for the first slot.
        EventBusUtil.sendEvent(new Event<>(33, taken));
        // Gives the form time to handle the event before back is pressed.
        AppTestSupport.idle(1200);

        // With a photo on the form, back asks whether to discard; cancelling must neither close
        // the form nor delete the stored photo.
        create.onBackPressed();
        CrmActScreens.inDialog("取消");
        assertFalse(create.isFinishing());
        assertNotNull("the photo stays stored for its field", photos.queryPhotoIsExist(PhotoEntity.FLOW_PHOTO, "0", "0", "82"));
    }

    @Test
    public void aFlowWhoseApproverIsNotPickedIsNotSent() {
        // The step has no quarterInfoList, so no approver is set, and with no fields only the
        // approver check can stop the submit.
        form("[]", "{\"approval_step_id\":6,\"type\":\"approver\",\"approval_scene\":\"4\",\"properties\":{}}");
        Bundle extras = CrmActScreens.extras("id", "7", "title", "请假");
        // Passed as an int, as the create screen reads it, so the approval step is applied to this
        // form.
        extras.putInt("is_open_approval", 1);
        CreateOAFlowActivity create = open(CreateOAFlowActivity.class, extras);
        AppTestSupport.tap(create, "提交");
        assertEquals("请选择审批人", toast());
        assertNull(backend.last("crm/phone/oa/add"));
    }

    @Test
    public void anApproverRejectsOnlyWithAReasonAndAgreesWithout() {
        // is_approval 1 puts the viewer in the approver's place: agree and reject show, revoke
        // hides.
        detail("{\"is_approval\":1}");
        // Agree and reject both post to the revoke path and differ only in operate, so one reply
        // serves both.
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/revoke", "{\"status\":0,\"msg\":\"操作成功\",\"data\":{}}");
        Bundle extras = CrmActScreens.extras("id", "91");
        extras.putInt("is_open_approval", 1);
        OADetailActivity detail = open(OADetailActivity.class, extras);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_crm_oa_revoke).getVisibility());
        tap(detail.findViewById(R.id.tv_crm_oa_reject));
        // A blank reason counts as none: the toast asks for one and nothing is sent.
        answerPopup(detail, " ");
        assertEquals("请输入退回理由", toast());
        assertNull(backend.last("crm/phone/oa/revoke"));
        // The same popup is answered again, now with a reason; this time the reject goes out with
        // operate 4 and that reason.
        answerPopup(detail, "时间冲突");
        assertEquals("4", param(backend, "crm/phone/oa/revoke", "operate"));
        assertEquals("时间冲突", param(backend, "crm/phone/oa/revoke", "reason"));

        tap(detail.findViewById(R.id.tv_crm_oa_agree));
        // Agreeing needs no text; an empty answer still sends operate 3.
        answerPopup(detail, "");
        assertEquals("3", param(backend, "crm/phone/oa/revoke", "operate"));
    }
}
