package com.sellevik.p2pscrm.activity.serviceAllow;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.near;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.activity.CrmActScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.CrmActScreens;
import com.sellevik.p2pscrm.activity.serviceAllow.add.AddServiceAllowActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.detail.QualificationAbilityActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.detail.ServiceAllowDetailActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.detail.ServiceAllowFillActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.detail.StrengthAssessmentActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.list.SearchServiceAllowListActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.list.ServiceAllowListActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.select.SelectServiceAllowActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.select.SelectServiceGoodsActivity;
import com.sellevik.p2pscrm.activity.serviceAllow.select.SelectServiceRegionActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Service-provider admission: cases list, a new case, the step pages by stage, closing a case. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ServiceAllowTest {

    private static final String LIST = "crm/phone/business_entry/page";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        backend.put(BackendStandIn.COMPANY, LIST, "{\"isHave\":1,\"list\":[{\"business_entry_id\":51,\"client_name\":\"华东医药\","
                + "\"label\":1,\"region\":\"上海,江苏\",\"name_dot\":\"心安片\",\"create_time\":\"2026-03-01\"}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aCaseIsAddedWithItsProviderRegionsAndVarieties() {
        ServiceAllowListActivity list = open(ServiceAllowListActivity.class, tab(3010600, "服务商准入"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("华东医药") && rows.contains("[上海,江苏]") && rows.contains("[心安片]"));

        CrmActScreens.menu(list.mTvRightButton, "新增服务商准入");
        AddServiceAllowActivity add = follow(list, AddServiceAllowActivity.class);
        tap(add.mTvRightButton);
        assertEquals("准入服务商为必填", toast());

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/page", "{\"clientPage\":[{\"client_id\":601,\"name\":\"康泰商业\","
                + "\"cls\":3,\"location\":\"上海\",\"address\":\"浦东路3号\"}]}");
        tap(add, "服务商");
        SelectServiceAllowActivity providers = follow(add, SelectServiceAllowActivity.class);
        assertEquals("1", param(backend, "masterdata/phone/client/page", "is_business_entry"));
        tap(providers, "地址:上海 浦东路3号");

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/regionList", "{\"regionList\":[{\"region_id\":1,\"region_name\":\"上海\"},"
                + "{\"region_id\":2,\"region_name\":\"江苏\"}]}");
        tap(add, "服务区域");
        SelectServiceRegionActivity regions = follow(add, SelectServiceRegionActivity.class);
        tap(regions, "上海");
        tap(near(text(regions, "江苏"), R.id.view_check_click));
        tap(regions.mTvRightButton);

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":88,\"goods_name\":\"心安片\",\"goods_spec\":\"10mg\"}]}");
        tap(add, "服务产品");
        SelectServiceGoodsActivity goods = follow(add, SelectServiceGoodsActivity.class);
        tap(near(text(goods, "心安片"), R.id.v_crm_item_clickview));
        tap(goods.mTvRightButton);
        assertTrue(shown(add), shown(add).contains("[康泰商业]") && shown(add).contains("[服务区域][已选择]") && shown(add).contains("[服务产品][已选择]"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/business_entry/add", "{}");
        int loads = count(backend, LIST);
        tap(add.mTvRightButton);
        Map<String, Object> made = sent(backend, "crm/phone/business_entry/add");
        assertEquals("601", made.get("client_id"));
        assertEquals("全国", made.get("region"));
        assertEquals("1,2", made.get("province_ids"));
        assertEquals("88", made.get("goods_id_dot"));
        assertTrue(add.isFinishing());
        assertTrue("the list reloads", count(backend, LIST) > loads);
    }

    private void detail(int stages, int label) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/business_entry/detail", "{\"detail\":{\"business_entry_id\":51,"
                + "\"client_name\":\"华东医药\",\"client_code\":\"C51\",\"realname\":\"张三\",\"region\":\"上海,江苏\","
                + "\"name_dot\":\"心安片\",\"create_time\":\"2026-03-01\",\"stages\":" + stages + ",\"label\":" + label + ",\"quarter_id\":3}}");
    }

    @Test
    public void aCaseShowsItsStagesAndIsClosedAfterConfirmation() {
        detail(1, 1);
        backend.put(BackendStandIn.COMPANY, "crm/phone/business_entry/closeEntry", "{}");
        ServiceAllowListActivity list = open(ServiceAllowListActivity.class, tab(3010600, "服务商准入"));
        tap(list, "上海,江苏");
        ServiceAllowFillActivity fill = follow(list, ServiceAllowFillActivity.class);
        assertEquals("51", param(backend, "crm/phone/business_entry/detail", "business_entry_id"));
        String page = shown(fill);
        assertTrue(page, page.contains("[华东医药]") && page.contains("[系统编码:C51]") && page.contains("[意向品种:心安片]"));
        assertTrue(page, page.contains("[资质能力][已完善]") && page.contains("[实力评估][未完善]"));

        int loads = count(backend, LIST);
        tap(fill.mTvRightButton);
        CrmActScreens.inDialog("确定");
        assertEquals("51", param(backend, "crm/phone/business_entry/closeEntry", "business_entry_id"));
        assertTrue(fill.isFinishing());
        assertTrue("the list reloads", count(backend, LIST) > loads);
    }

    @Test
    public void aCaseFoundBySearchOpensAsFromTheList() {
        detail(1, 1);
        ServiceAllowListActivity list = open(ServiceAllowListActivity.class, tab(3010600, "服务商准入"));
        tap(list.mTvRightButton2);
        SearchServiceAllowListActivity search = follow(list, SearchServiceAllowListActivity.class);
        EditText box = search.findViewById(R.id.clet_base_search);
        box.setText("华东");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(1200);
        assertEquals("华东", param(backend, LIST, "search_text"));

        tap(search, "上海,江苏");
        follow(search, ServiceAllowFillActivity.class);
        assertEquals("51", param(backend, "crm/phone/business_entry/detail", "business_entry_id"));
    }

    private static String opens(ServiceAllowFillActivity fill, String row) {
        ShadowToast.reset();
        tap(fill, row);
        Intent next = Shadows.shadowOf(fill).getNextStartedActivity();
        return next == null ? toast() : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void eachStepOpensOnlyWhenTheStepsBeforeItAreDone() {
        detail(1, 1);
        ServiceAllowFillActivity fill = open(ServiceAllowFillActivity.class, (android.os.Bundle) null);
        assertEquals(ServiceAllowDetailActivity.class.getSimpleName(), opens(fill, "资质能力"));
        assertEquals(StrengthAssessmentActivity.class.getSimpleName(), opens(fill, "实力评估"));
        assertEquals("请先完善上一阶段内容", opens(fill, "签约备案"));

        detail(2, 3);
        fill = open(ServiceAllowFillActivity.class, (android.os.Bundle) null);
        assertEquals("a case not of one's own only shows its detail", ServiceAllowDetailActivity.class.getSimpleName(),
                opens(fill, "签约备案"));
        detail(0, 1);
        fill = open(ServiceAllowFillActivity.class, (android.os.Bundle) null);
        assertEquals(QualificationAbilityActivity.class.getSimpleName(), opens(fill, "资质能力"));
        assertEquals("请先完善上一阶段内容", opens(fill, "实力评估"));

        QualificationAbilityActivity ability = open(QualificationAbilityActivity.class, (android.os.Bundle) null);
        String tip = "从业经验/案例超出最大300字符限制";
        assertFalse("no tip on an empty field", shown(ability).contains(tip));
        CrmActScreens.edit(ability.findViewById(R.id.set_crm_experience)).setText(new String(new char[301]).replace('\0', '字'));
        AppTestSupport.idle(600);
        assertTrue(shown(ability), shown(ability).contains(tip));
    }
}
