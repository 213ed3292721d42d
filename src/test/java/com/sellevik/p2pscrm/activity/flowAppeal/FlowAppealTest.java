package com.sellevik.p2pscrm.activity.flowAppeal;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.filter.FileSearchActivity;
import com.sellevik.p2pscrm.activity.flowAppeal.create.CreateFlowAppealActivity;
import com.sellevik.p2pscrm.activity.flowAppeal.create.SelectFlowAppealActivity;
import com.sellevik.p2pscrm.activity.flowAppeal.detail.FlowAppealDetailActivity;
import com.sellevik.p2pscrm.activity.flowAppeal.list.FlowAppealListActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Flow appeals — the list, picking flows, submitting the appeal, and approving one. */
@RunWith(RobolectricTestRunner.class)
public class FlowAppealTest {

    private static final String PAGE = "flow/phone/flow/flowAppealPage";
    private static final String FLOWS = "flow/phone/flow/getFlowPage";
    private static final String SUBMIT = "flow/phone/flow/setFlowAppeal";
    private static final String APPROVAL = "crm/phone/approval/approval";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        backend.put(BackendStandIn.COMPANY, "flow/phone/flow/getNowAppealDateConfig", "{\"config\":\"1\"}");
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"totalCount\":1,\"list\":[{\"flow_appeal_id\":61,\"appeal_code\":\"SS2025001\","
                + "\"type_value\":\"数量不对\",\"reason_text\":\"少计20盒\",\"realname\":\"张三\",\"create_time\":\"2025-03-05\","
                + "\"img_count\":\"2\",\"status\":1}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static FlowAppealListActivity list() {
        Bundle extras = new Bundle();
        extras.putInt("module_int", 3022400);
        extras.putString("title", "流向申诉");
        return open(FlowAppealListActivity.class, extras);
    }

    @Test
    public void flowsPickedForAnAppealAreSubmittedWithTheirReasons() {
        FlowAppealListActivity list = list();
        shown(root(list), "流向申诉", "全部", "待我审批", "共1条数据", "SS2025001", "数量不对", "少计20盒", "张三", "2025-03-05");
        Map<String, Object> asked = sent(backend, PAGE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today.substring(0, 8) + "01", asked.get("start_date"));
        assertEquals(today, asked.get("end_date"));
        assertEquals("", asked.get("status"));

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":3,"
                + "\"name\":\"阿司匹林\"},{\"goods_id\":7,\"name\":\"布洛芬\"}]}");
        backend.put(BackendStandIn.COMPANY, FLOWS, "{\"totalCount\":1,\"list\":[{\"flow_temp_id\":88,\"superior_client_name\":"
                + "\"国药控股\",\"client_name\":\"仁济医院\",\"flow_date\":\"2025-03-02\",\"goods_name\":\"阿司匹林\",\"goods_spec\":\"10mg\","
                + "\"purchase\":\"100\",\"unit\":\"盒\"}]}");
        SelectFlowAppealActivity select = open(SelectFlowAppealActivity.class, (Bundle) null);
        shown(root(select), "选择流向申诉", "共1条数据", "国药控股", "仁济医院", "2025-03-02", "100", "已选0条流向");
        Map<String, Object> flows = sent(backend, FLOWS);
        assertEquals("3,7", flows.get("goods_id"));
        assertEquals("0", flows.get("is_all"));
        assertEquals("1", flows.get("self_quarter"));

        tap(select.findViewById(R.id.img_select));
        shown(root(select), "已选1条流向");
        tap(root(select), "确定");
        Intent intent = next();
        CreateFlowAppealActivity create = open(CreateFlowAppealActivity.class, intent);
        shown(root(create), "发起流向申诉ⓘ", "需申诉流向共计1条，请选择流向申诉类型并填写申诉原因", "信息不对", "仁济医院", "100");

        tap(root(create), "提交申诉");
        assertTrue("a flow without a reason is not sent", ShadowToast.showedToast("请填写申诉原因"));
        assertNull(backend.last(SUBMIT));

        backend.put(BackendStandIn.COMPANY, SUBMIT, "{}");
        ((EditText) ((ViewGroup) create.findViewById(R.id.ll_item)).findViewById(R.id.et_remark)).setText(" 应为120盒 ");
        tap(root(create), "提交申诉");
        Map<String, Object> appeal = sent(backend, SUBMIT);
        List<Map<String, Object>> sentFlows = new Gson().fromJson((String) appeal.get("flow_json"), List.class);
        assertEquals(1, sentFlows.size());
        assertEquals("88", sentFlows.get(0).get("flow_day_id"));
        assertEquals("2", sentFlows.get(0).get("type"));
        assertEquals("应为120盒", sentFlows.get(0).get("remarks"));
        assertEquals("[]", appeal.get("custom_flow_json"));
        waitUntil(create::isFinishing);
        assertTrue(create.isFinishing());
        assertTrue("the picking screen closes with it", select.isFinishing());
    }

    @Test
    public void aFlowPickedBeforeASearchStaysPickedWithTheOnesFoundByIt() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":3,\"name\":\"阿司匹林\"}]}");
        backend.put(BackendStandIn.COMPANY, FLOWS, "{\"totalCount\":1,\"list\":[{\"flow_temp_id\":88,\"client_name\":\"仁济医院\"}]}");
        SelectFlowAppealActivity select = open(SelectFlowAppealActivity.class, (Bundle) null);
        tap(select.findViewById(R.id.img_select));
        shown(root(select), "已选1条流向");

        backend.put(BackendStandIn.COMPANY, FLOWS, "{\"totalCount\":1,\"list\":[{\"flow_temp_id\":90,\"client_name\":\"瑞金医院\"}]}");
        tap(select.findViewById(R.id.toolbar_rightbutton));
        Activity search = open(FileSearchActivity.class, next());
        ((EditText) search.findViewById(R.id.clet_base_search)).setText("瑞金");
        tap(search.findViewById(R.id.ptv_crm_search_client));
        waitUntil(() -> "瑞金".equals(sent(backend, FLOWS).get("search_text")));
        shown(root(select), "瑞金医院");
        tap(select.findViewById(R.id.img_select));
        shown(root(select), "已选2条流向");
    }

    @Test
    public void anApproverPassesAnAppealAndARefusalNeedsAReason() {
        FlowAppealListActivity list = list();
        shown(root(list), "SS2025001");
        AppTestSupport.tapTab(root(list), "待我审批");
        waitUntil(() -> !"".equals(sent(backend, PAGE).get("status")));
        assertEquals("the approval tab asks for appeals waiting for me", 4, Integer.parseInt((String) sent(backend, PAGE).get("status")));

        // the appeal has a status of its own, so the reply is given whole
        backend.put(BackendStandIn.COMPANY, "flow/phone/flow/flowAppealRow", "{\"status\":0,\"data\":{\"flow_appeal_id\":61,\"status\":1,"
                + "\"appeal_code\":\"SS2025001\",\"create_time\":\"2025-03-05\",\"realname\":\"张三\",\"is_approval\":\"1\","
                + "\"approval_id\":\"701\",\"flow_list\":[{\"flow_temp_id\":88,\"type\":\"1\",\"remarks\":\"少计20盒\"}],"
                + "\"img_list\":[],\"approvalStepList\":[]}}");
        tap(root(list), "SS2025001");
        FlowAppealDetailActivity detail = open(FlowAppealDetailActivity.class, next());
        shown(root(detail), "申诉详情", "SS2025001", "张三", "数量不对", "少计20盒");
        assertEquals("61", sent(backend, "flow/phone/flow/flowAppealRow").get("flow_appeal_id"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_crm_oa_approval).getVisibility());

        tap(root(detail), "不通过");
        View popup = root(detail);
        tap(popup, "确定");
        assertTrue("a refusal without a reason is refused", ShadowToast.showedToast("请输入审批意见，最多50字"));
        assertNull(backend.last(APPROVAL));
        tap(popup, "取消");
        idle(500);

        backend.put(BackendStandIn.COMPANY, APPROVAL, "{\"status\":0,\"msg\":\"审批成功\"}");
        tap(root(detail), "通过");
        tap(root(detail), "确定");
        Map<String, Object> approved = sent(backend, APPROVAL);
        assertEquals("701", approved.get("approval_id"));
        assertEquals("1", approved.get("approval_operate"));
        waitUntil(detail::isFinishing);
        assertTrue(texts(root(detail)), detail.isFinishing());
        assertTrue(ShadowToast.showedToast("审批成功"));
    }
}
