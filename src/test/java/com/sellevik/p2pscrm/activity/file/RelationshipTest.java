package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.near;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.RelationshipDetailActivity;
import com.sellevik.p2pscrm.activity.file.relationship.RelationshipListActivity;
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

/** Job 32: agent / service-provider relationships (list, detail with approval, approve or return). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RelationshipTest {

    private static final String SETTING = "masterdata/phone/setting/globalSetting";
    private static final String LIST = "masterdata/phone/agency_relation/page";
    private static final String DETAIL = "masterdata/phone/agency_relation/detail";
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
        backend.put(BackendStandIn.COMPANY, DETAIL, "{\"agencyRelationRow\":{\"agency_relation_cls\":6,\"cls\":2,"
                + "\"client_name\":\"第一人民医院\",\"name_spec\":\"阿司匹林 100mg\",\"approval_status\":2,"
                + "\"agency_one_name\":\"国药控股\",\"realname\":\"李四\",\"quarter_name\":\"代表\"},"
                + "\"statement\":{\"approval_id\":601,\"is_approval\":1},\"approvalStepList\":[]}");
        backend.put(BackendStandIn.COMPANY, APPROVE, "{\"status\":0,\"msg\":\"审批成功\"}");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private static RelationshipListActivity relations(int cls) {
        Bundle extras = new Bundle();
        extras.putInt("class", cls);
        extras.putString("title", cls == 6 ? "代理关系" : "服务关系");
        return route("/p2pscrm/activity/file/relationship/RelationshipList", extras, RelationshipListActivity.class);
    }

    private static RelationshipDetailActivity detail(String id) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        return route("/p2pscrm/activity/file/relationship/RelationshipDetail", extras, RelationshipDetailActivity.class);
    }

    @Test
    public void anAgencyRelationIsListedOpenedAndApproved() {
        backend.put(BackendStandIn.COMPANY, SETTING, "{\"flow_type\":\"1\",\"flow_type_title\":\"流向类型\",\"one_agent\":\"1\"}");
        backend.put(BackendStandIn.COMPANY, LIST, "{\"totalCount\":1,\"agencyRelationPage\":[{\"agency_relation_id\":77,\"cls\":2,"
                + "\"client_name\":\"第一人民医院\",\"name_spec\":\"阿司匹林 100mg\",\"agency_name\":\"国药控股\","
                + "\"flow_relation\":\"直销\",\"approval_status\":2}]}");
        RelationshipListActivity list = relations(6);
        assertEquals("28", String.valueOf(sent(backend, SETTING).get("type")));
        Map<String, Object> asked = sent(backend, LIST);
        assertEquals("6", String.valueOf(asked.get("cls")));
        assertEquals("1", String.valueOf(asked.get("page")));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[共1条数据]") && rows.contains("第一人民医院"));
        assertTrue(rows, rows.contains("[产品:][阿司匹林 100mg]") && rows.contains("[代理商:][国药控股]") && rows.contains("[流向类型:][直销]"));

        tap(near(text(list, "代理商:"), R.id.ll_item_crm_relationship_list));
        RelationshipDetailActivity detail = follow(list, RelationshipDetailActivity.class);
        assertEquals("77", String.valueOf(sent(backend, DETAIL).get("agency_relation_id")));
        String screen = shown(detail);
        assertTrue(screen, screen.contains("[第一人民医院]") && screen.contains("[产品：阿司匹林 100mg]"));
        assertTrue(screen, screen.contains("[一级代理商:][国药控股]") && screen.contains("[流向类型:]"));

        tap(detail.findViewById(R.id.ptv_crm_approval_pass));
        tap(detail.getWindow().getDecorView().findViewById(R.id.ptv_popup_right));
        Map<String, Object> approved = sent(backend, APPROVE);
        assertEquals("601", String.valueOf(approved.get("approval_id")));
        assertEquals("a pass needs no reason", "1", String.valueOf(approved.get("approval_operate")));
        assertEquals("审批成功", toast());
        assertTrue("the list is told to reload", events.contains(86));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void serviceRelationsUseTheirOwnLabelsAndAReturnNeedsAReason() {
        backend.put(BackendStandIn.COMPANY, SETTING, "{\"flow_type\":\"0\",\"flow_type_title\":\"流向类型\"}");
        backend.put(BackendStandIn.COMPANY, LIST, "{\"totalCount\":1,\"agencyRelationPage\":[{\"agency_relation_id\":78,\"cls\":1,"
                + "\"client_name\":\"百姓大药房\",\"name_spec\":\"阿司匹林 100mg\",\"agency_name\":\"\",\"flow_relation\":\"直销\"}]}");
        RelationshipListActivity list = relations(9);
        assertEquals("29", String.valueOf(sent(backend, SETTING).get("type")));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[服务商:][暂无]"));
        assertFalse("no flow row when the flow is off: " + rows, rows.contains("流向类型"));

        RelationshipDetailActivity detail = detail("77");
        tap(detail.findViewById(R.id.ptv_crm_approval_return));
        tap(detail.getWindow().getDecorView().findViewById(R.id.ptv_popup_right));
        assertEquals("请输入退回理由", toast());
        assertEquals(0, count(backend, APPROVE));
        ((EditText) detail.getWindow().getDecorView().findViewById(R.id.et_popup_content)).setText("终止时间有误");
        tap(detail.getWindow().getDecorView().findViewById(R.id.ptv_popup_right));
        Map<String, Object> returned = sent(backend, APPROVE);
        assertEquals("2", String.valueOf(returned.get("approval_operate")));
        assertEquals("终止时间有误", returned.get("reason"));
    }
}
