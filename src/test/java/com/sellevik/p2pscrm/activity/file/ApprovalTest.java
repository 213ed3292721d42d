package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.approval.FileApprovalActivity;
import com.sellevik.p2pscrm.activity.file.approval.FileBatchApprovalActivity;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.activity.file.detail.RelationClientActivity;
import com.sellevik.p2pscrm.activity.file.relationship.RelationshipDetailActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The approval centre (pending approvals, opening one, approving in a batch). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ApprovalTest {

    private static final String PAGE = "crm/phone/approval/page";
    private static final String APPROVE = "crm/phone/approval/approval";

    private BackendStandIn backend;
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        EventBus.getDefault().register(this);
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"totalCount\":2,\"approvalPage\":["
                + "{\"approval_id\":501,\"data_id\":11,\"cls\":2,\"category\":1,\"content\":\"第一人民医院-新建档案\","
                + "\"realname\":\"李四\",\"quarter_name\":\"代表\"},"
                + "{\"approval_id\":502,\"data_id\":77,\"cls\":6,\"category\":7,\"content\":\"代理关系-阿司匹林\","
                + "\"realname\":\"王五\",\"quarter_name\":\"代表\"}]}");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private static Bundle files() {
        Bundle extras = new Bundle();
        extras.putString("title", "档案审批");
        extras.putInt("scene", 1);
        return extras;
    }

    @Test
    public void pendingApprovalsAreListedAndEachOpensItsOwnDetail() {
        FileApprovalActivity list = route("/p2pscrm/activity/file/approval/fileapproval", files(), FileApprovalActivity.class);

        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("1", String.valueOf(asked.get("scene")));
        assertEquals("1", String.valueOf(asked.get("page")));
        String rows = shown(list);
        assertTrue(rows, rows.contains("共2条审批"));
        assertTrue(rows, rows.contains("第一人民医院-新建档案") && rows.contains("[提交人：李四 代表]"));

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/baseInfo",
                "{\"clientRow\":{\"name\":\"第一人民医院\",\"cls\":2,\"approval_status\":2},\"statement\":{}}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/getContrast", "{\"fieldList\":["
                + "{\"field\":\"pharmacy\",\"title\":\"关联药店\",\"type\":20,\"old_value\":\"\",\"new_value\":\"31,32\"}]}");
        tap(list, "提交人：李四 代表");
        FileDetailActivity file = follow(list, FileDetailActivity.class);
        assertEquals("11", file.getIntent().getStringExtra("data"));
        assertEquals("501", file.getIntent().getStringExtra("approval_id"));
        tap(file, "已关联2家");
        assertEquals("31,32", started(file, RelationClientActivity.class).getStringExtra("client_ids"));

        tap(list, "提交人：王五 代表");
        assertEquals("77", started(list, RelationshipDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void aContactInTheFilesApprovalShowsItsNameWhenTheNameIsItsLastField() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/baseInfo",
                "{\"clientRow\":{\"name\":\"第一人民医院\",\"cls\":2,\"approval_status\":2},\"statement\":{}}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/getContrast", "{\"fieldList\":[{\"type\":7,\"title\":\"联系人\","
                + "\"valueList\":[[{\"title\":\"电话\",\"option_text\":\"13800000001\",\"tag\":\"2\"},"
                + "{\"title\":\"姓名\",\"option_text\":\"赵六\",\"tag\":\"2\"}]]}]}");
        FileApprovalActivity list = route("/p2pscrm/activity/file/approval/fileapproval", files(), FileApprovalActivity.class);
        tap(list, "提交人：李四 代表");
        String screen = shown(follow(list, FileDetailActivity.class));
        assertTrue(screen, screen.contains("[赵六]") && screen.contains("[电话:13800000001]"));
    }

    @Test
    public void aBatchIsApprovedOneRequestPerItemAndAReturnNeedsAReason() {
        backend.put(BackendStandIn.COMPANY, APPROVE, "{\"status\":0,\"msg\":\"审批成功\"}");
        FileBatchApprovalActivity batch = route("/p2pscrm/activity/file/approval/filebatchapproval", files(),
                FileBatchApprovalActivity.class);

        tap(batch, "提交人：李四 代表");
        tap(batch, "提交人：王五 代表");
        tap(batch, "全选");
        tap(batch, "通过");
        assertEquals("both rows picked tick select-all, which then clears them", "请选择要审批的内容", toast());

        tap(batch, "全选");
        tap(batch, "退回");
        tap(batch, "确定");
        assertEquals("请输入退回理由", toast());
        assertEquals(0, count(backend, APPROVE));
        assertFalse(batch.isFinishing());

        ((EditText) batch.getWindow().getDecorView().findViewById(R.id.et_popup_content)).setText("同意");
        tap(batch, "确定");
        List<String> approved = new ArrayList<>();
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.equals(APPROVE)) {
                Map<String, Object> one = JsonUtils.jsonToMap(r.json);
                assertEquals("a return", "2", String.valueOf(one.get("approval_operate")));
                assertEquals("同意", one.get("reason"));
                approved.add(String.valueOf(one.get("approval_id")));
            }
        }
        assertTrue(approved.toString(), approved.size() == 2 && approved.contains("501") && approved.contains("502"));
        assertTrue("the approval list is told to reload", events.contains(114));
        assertTrue(batch.isFinishing());
    }
}
