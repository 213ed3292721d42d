package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.dialogText;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.activity.file.detail.RelationClientActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.detail.FileAnnualAgreementDetailActivity;
import com.sellevik.p2pscrm.fragment.file.detail.detail.YltReadActivity;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A customer file's detail (header, tabs, base data) and its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FileDetailTest {

    private static final String DETAIL = "/p2pscrm/activity/file/detail/hospitalfiledetail";
    private static final String BASE_INFO = "masterdata/phone/client/baseInfo";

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
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/getClientField", "{\"fieldList\":[{\"desc\":\"基础资料\","
                + "\"fieldList\":[{\"field\":\"level\",\"title\":\"医院等级\",\"option_text\":\"三甲\"},"
                + "{\"field\":\"tel\",\"title\":\"电话\",\"option_text\":\"\"},"
                + "{\"field\":\"relation_count\",\"title\":\"关联客户\",\"option_text\":\"已关联2家\"}]}]}");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private void hospital(String statement) {
        backend.put(BackendStandIn.COMPANY, BASE_INFO, "{\"clientRow\":{\"name\":\"第一人民医院\",\"cls\":2,\"approval_status\":1,"
                + "\"location\":\"上海市 黄浦区\",\"address\":\"人民路1号\"},\"statement\":" + statement + "}");
    }

    private static View menu() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Bundle file(String id) {
        Bundle extras = new Bundle();
        extras.putString("data", id);
        extras.putInt("class", 2);
        extras.putString("title", "医院");
        return extras;
    }

    /** Opens the file of this class, whose statement allows one tab, and brings that tab up. */
    private FileDetailActivity openOnTab(String id, int cls, String name, String allowed, String tab) {
        backend.put(BackendStandIn.COMPANY, BASE_INFO, "{\"clientRow\":{\"name\":\"" + name + "\",\"cls\":" + cls
                + ",\"approval_status\":1},\"statement\":{\"" + allowed + "\":1}}");
        Bundle extras = file(id);
        extras.putInt("class", cls);
        FileDetailActivity detail = route(DETAIL, extras, FileDetailActivity.class);
        AppTestSupport.tapTab(detail.getWindow().getDecorView(), tab);
        return detail;
    }

    @Test
    public void theDetailShowsTheHeaderTheTabsTheStatementAllowsAndTheBaseFieldsWhoseRelatedClientsOpen() {
        hospital("{\"is_doctor\":1,\"is_edit\":1}");
        FileDetailActivity detail = route(DETAIL, file("11"), FileDetailActivity.class);

        assertEquals("11", String.valueOf(sent(backend, BASE_INFO).get("client_id")));
        Map<String, Object> fields = sent(backend, "masterdata/phone/client/getClientField");
        assertEquals("11", String.valueOf(fields.get("client_id")));
        assertEquals("3", String.valueOf(fields.get("operate")));
        String screen = shown(detail);
        assertTrue(screen, screen.contains("[第一人民医院]"));
        assertTrue("the region goes before an address without it: " + screen, screen.contains("[上海市 黄浦区 人民路1号]"));
        assertTrue(screen, screen.contains("[基础数据]") && screen.contains("[科室医生]"));
        assertFalse("no visit tab without is_task_record", screen.contains("[拜访记录]"));
        assertTrue(screen, screen.contains("[医院等级]") && screen.contains("[三甲]"));
        assertTrue("an empty phone shows --: " + screen, screen.contains("[--]"));

        AppTestSupport.tap(detail, "已关联2家");
        Intent related = started(detail, RelationClientActivity.class);
        assertEquals("11", related.getStringExtra("client_id"));
        assertEquals("关联客户", related.getStringExtra("title"));
    }

    @Test
    public void aDetailRebuiltAfterRotationStillLoadsItsTabsForThatFile() {
        backend.put(BackendStandIn.COMPANY, BASE_INFO, "{\"clientRow\":{\"name\":\"张医生\",\"cls\":5,\"approval_status\":1,"
                + "\"third_platform_id\":\"88\"},\"statement\":{\"is_task_record\":1,\"is_data_analyse\":1,\"is_industry\":1,"
                + "\"is_agency_relation\":1,\"is_jxc_analyse\":1}}");
        Bundle extras = file("21");
        extras.putInt("class", 5);
        ActivityController<FileDetailActivity> detail = Robolectric.buildActivity(FileDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileDetailActivity.class).putExtras(extras)).setup().visible();
        AppTestSupport.idle(1500);

        detail.recreate();
        AppTestSupport.idle(1500);
        View page = detail.get().getWindow().getDecorView();
        AppTestSupport.read(page, "活动记录");
        assertEquals("21", AppTestSupport.param(backend, "crm/phone/visit/visitPage", "client_id"));
        String[][] tabAndPath = {{"数据分析", "masterdata/phone/goods/getGoodsListForSelect"},
                {"工商信息", "masterdata/phone/client/getBusinessDetail"}, {"代理关系", "masterdata/phone/client/agencyRelation"},
                {"进销存分析", "masterdata/phone/goods/getGoodsList"}, {"涉及产品", "masterdata/phone/client/relationClientGoods"}};
        for (String[] tab : tabAndPath) {
            AppTestSupport.tapTab(page, tab[0]);
            assertEquals(tab[0], "21", AppTestSupport.param(backend, tab[1], "client_id"));
        }
        assertEquals("88", AppTestSupport.param(backend, "masterdata/phone/client/getBusinessDetail", "third_platform_id"));
    }

    @Test
    public void deletingAFileIsConfirmedAndOnlyASuccessClosesTheDetail() {
        hospital("{\"is_del_client\":1}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/del", "{\"status\":1,\"msg\":\"该档案有拜访记录，不能删除\"}");
        FileDetailActivity detail = route(DETAIL, file("11"), FileDetailActivity.class);

        tap(detail.mTvRightButton);
        AppTestSupport.tap(menu(), "删除");
        assertTrue(dialogText(), dialogText().contains("是否删除该档案?"));
        AppTestSupport.tap(dialog(), "取消");
        assertEquals("cancelling sends nothing", null, backend.last("masterdata/phone/client/del"));

        tap(detail.mTvRightButton);
        AppTestSupport.tap(menu(), "删除");
        AppTestSupport.tap(dialog(), "确定");
        assertEquals("11", String.valueOf(sent(backend, "masterdata/phone/client/del").get("client_id")));
        assertEquals("该档案有拜访记录，不能删除", toast());
        assertFalse(detail.isFinishing());
        assertFalse(events.contains(153));

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/del", "{\"status\":0,\"msg\":\"删除成功\"}");
        tap(detail.mTvRightButton);
        AppTestSupport.tap(menu(), "删除");
        AppTestSupport.tap(dialog(), "确定");
        assertEquals("删除成功", toast());
        assertTrue("the lists are told to reload", events.contains(153));
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aDoctorsActivityAnalysisScrollsToItsArticlesMoreLinkInAPhoneWindow() {
        backend.put(BackendStandIn.COMPANY, "yht/phone/outside/outsideBaseInfo", "{\"articleList\":["
                + "{\"title\":\"文章一\"},{\"title\":\"文章二\"},{\"title\":\"文章三\"}]}");
        FileDetailActivity detail = openOnTab("15", 5, "张医生", "is_liveness", "活动分析");
        AppTestSupport.tap(AppTestSupport.up(AppTestSupport.text(detail, "文章三"), R.id.ll_article), "更多");
        assertEquals("15", started(detail, YltReadActivity.class).getStringExtra("client_id"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aPharmacysActivityAnalysisScrollsToItsLastShopAssistantsMoreLink() {
        backend.put(BackendStandIn.COMPANY, "yht/phone/outside/outsideBaseInfo", "{\"list\":["
                + "{\"realname\":\"店员1\",\"account_id\":71,\"frequency\":3},{\"realname\":\"店员2\",\"account_id\":72},"
                + "{\"realname\":\"店员3\",\"account_id\":73}]}");
        FileDetailActivity detail = openOnTab("16", 1, "康民大药房", "is_liveness", "活动分析");
        AppTestSupport.read(detail.getWindow().getDecorView(), "店员3");
        AppTestSupport.tap((View) AppTestSupport.text(detail, "店员3").getParent(), "更多");
        assertEquals("73", started(detail, YltReadActivity.class).getStringExtra("client_id"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    // text measured by its font, so the hospital names wrap in their customer column as on a phone
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAnnualAgreementShowsItsTableHeadersAndEachSupplementUnderItsOwnTab() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/agreementPage", "{\"list\":[{\"crm_agreement_id\":5,"
                + "\"agreement_order\":2,\"number\":\"XY-01\",\"client_name\":\"华东医药商业公司\"}]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/agreementDetail", "{\"field_row1\":{\"number\":\"XY-01\","
                + "\"sale_custom_list\":[" + customer("H101", "签约终端1") + "," + customer("H102", "签约终端2") + ","
                + customer("H103", "山东省立医院东院区") + "," + customer("H104", "山东省立医院西院区") + "],"
                + "\"sign_representative_row\":{\"realname\":\"韩雪\",\"department_name\":\"华东一区\",\"quarter_name\":\"医药代表\"},"
                + "\"buy_channel_client_list\":[{\"company_code\":\"C201\",\"name\":\"购进渠道1\"},"
                + "{\"company_code\":\"C202\",\"name\":\"购进渠道2\"}]},"
                + "\"field_list1\":[{\"type\":44,\"title\":\"销售客户\"},{\"type\":49,\"title\":\"签约代表\"},"
                + "{\"type\":67,\"title\":\"购进渠道\"}],"
                + "\"field_list3\":[{\"type\":1,\"id\":31,\"title\":\"补充条款\"}],"
                + "\"field_row3\":[{\"crm_template_field_id\":31,\"custom_value\":\"季度对账\"}],"
                + "\"field_list2\":[{\"type\":53,\"title\":\"产品\"},{\"type\":56,\"title\":\"协议价\"},"
                + "{\"type\":54,\"title\":\"执行期\"}],\"field_row5\":[" + product("1", "1.50") + "," + product("2", "2.80") + "],"
                + "\"oa_list\":[{\"oa_code\":\"OA-7\",\"title\":\"年度协议审批\"}],"
                + "\"file_list\":[{\"type_doc\":\"2\",\"description\":\"协议正本\"}],"
                + "\"supplements_list\":[{\"title\":\"补充协议一\",\"content\":\"一季度增加两家门店\"},"
                + "{\"title\":\"补充协议二\",\"content\":\"二季度调整返利\",\"sign_date\":\"2026-04-01\"}]}");
        FileDetailActivity detail = openOnTab("17", 4, "华东医药", "is_agreement", "年度协议");
        AppTestSupport.tap(detail, "华东医药商业公司");
        FileAnnualAgreementDetailActivity agreement = AppTestSupport.follow(detail, FileAnnualAgreementDetailActivity.class);
        assertEquals("5", AppTestSupport.param(backend, "masterdata/phone/client/agreementDetail", "crm_agreement_id"));
        View page = agreement.getWindow().getDecorView();
        for (String text : new String[] {"山东省立医院西院区", "韩雪/华东一区/医药代表", "购进渠道2", "季度对账",
                "审批编号", "OA-7", "文件名称", "协议正本", "补充协议一", "一季度增加两家门店"}) {
            AppTestSupport.read(page, text);
        }
        String[][] headerAboveRow = {{"客户名称", "签约终端1"}, {"渠道名称", "购进渠道1"}, {"协议价", "1.50"}};
        for (String[] pair : headerAboveRow) {
            AppTestSupport.read(page, pair[0]);
            AppTestSupport.read(page, pair[1]);
            assertTrue(pair[0], baseline(AppTestSupport.text(agreement, pair[0])) < baseline(AppTestSupport.text(agreement, pair[1])));
        }
        assertEquals(baseline(AppTestSupport.text(agreement, "H102")), baseline(AppTestSupport.text(agreement, "签约终端2")));
        AppTestSupport.read(page, "2026-01-01~2026-12-31");
        View lastColumn = AppTestSupport.text(agreement, "2026-01-01~2026-12-31");
        android.graphics.Rect visible = new android.graphics.Rect();
        assertTrue(lastColumn.getGlobalVisibleRect(visible) && visible.width() == lastColumn.getWidth());
        AppTestSupport.tap(page, "补充协议二");
        AppTestSupport.read(page, "二季度调整返利");
        AppTestSupport.read(page, "2026-04-01");
        assertFalse(AppTestSupport.shown(agreement).contains("一季度增加两家门店"));
    }

    @Test
    public void aFailedLoadOfMoreAgreementsIsAskedForAgainOnTheNextPull() {
        String agreements = "masterdata/phone/client/agreementPage";
        backend.put(BackendStandIn.COMPANY, agreements, "{\"list\":[{\"crm_agreement_id\":5,\"client_name\":\"协议客户一\"}]}");
        FileDetailActivity detail = openOnTab("18", 4, "华东医药", "is_agreement", "年度协议");
        backend.put(BackendStandIn.COMPANY, agreements, "{\"status\":1,\"msg\":\"网络繁忙\"}");
        pullUp(detail.findViewById(R.id.smr_crm_agreement));

        backend.put(BackendStandIn.COMPANY, agreements, "{\"list\":[{\"crm_agreement_id\":6,\"client_name\":\"协议客户二\"}]}");
        pullUp(detail.findViewById(R.id.smr_crm_agreement));
        assertEquals("2", AppTestSupport.param(backend, agreements, "page"));
        AppTestSupport.read(detail.getWindow().getDecorView(), "协议客户二");
    }

    @Test
    public void aFailedLoadOfMoreVisitsIsAskedForAgainOnTheNextPull() {
        String visits = "crm/phone/visit/visitPage";
        backend.put(BackendStandIn.COMPANY, visits, "{\"list\":[{\"doctor_id\":\"0\",\"client_name\":\"拜访客户一\"}]}");
        FileDetailActivity detail = openOnTab("19", 2, "第一人民医院", "is_task_record", "拜访记录");
        View list = AppTestSupport.up(AppTestSupport.text(detail, "拜访客户一"), R.id.smr_crm_file_visit_list);
        backend.put(BackendStandIn.COMPANY, visits, "{\"status\":1,\"msg\":\"网络繁忙\"}");
        pullUp(list);

        backend.put(BackendStandIn.COMPANY, visits, "{\"list\":[{\"doctor_id\":\"0\",\"client_name\":\"拜访客户二\"}]}");
        pullUp(list);
        assertEquals("2", AppTestSupport.param(backend, visits, "page"));
        AppTestSupport.read(detail.getWindow().getDecorView(), "拜访客户二");
    }

    @Test
    public void aFailedSettingCallStillLoadsTheSuppliers() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/setting/globalSetting", "500");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/supplierClientList",
                "{\"list\":[{\"client_name\":\"华东医药\",\"goods_name_arr\":[\"产品1\"]}]}");
        FileDetailActivity detail = openOnTab("20", 2, "第一人民医院", "is_superior", "上游供应商");
        assertEquals("20", String.valueOf(sent(backend, "masterdata/phone/client/supplierClientList").get("client_id")));
        AppTestSupport.read(detail.getWindow().getDecorView(), "华东医药");
    }

    private static void pullUp(View layout) {
        AppTestSupport.drag(layout, 900, 700, 300, 0);
        AppTestSupport.idle(1000);
    }

    private static String customer(String code, String name) {
        return "{\"cls_name\":\"医院\",\"company_code\":\"" + code + "\",\"name\":\"" + name + "\",\"level\":\"三甲\"}";
    }

    private static String product(String number, String price) {
        return "{\"name\":\"协议产品" + number + "\",\"spec\":\"10mg\",\"agreement_price\":\"" + price + "\","
                + "\"agreement_start_date\":\"2026-01-01\",\"agreement_end_date\":\"2026-12-31\"}";
    }

    private static int baseline(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getBaseline();
    }
}
