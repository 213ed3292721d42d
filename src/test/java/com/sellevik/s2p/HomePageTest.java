package com.sellevik.s2p;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pshome.activity.HomeMoreActivity;
import com.sellevik.s2p.fragment.home.HomeFragment;
import com.sellevik.p2pshome.activity.TravelAssistantActivity;
import com.sellevik.p2psoffice.activity.report.DayListActivity;
import com.sellevik.p2psoffice.activity.report.DaySelfActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.s2p.activity.login.ScanQrLoginActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import cn.bertsir.zbar.QRActivity;
import cn.bertsir.zbar.QrManager;

/** The home page a post opens: the schedule tab, the office tab and the web-login scan. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Module entries: each has its own module number, its parent group's number and a display
     * name.
     */
    private static final String VISIT = module(3010100, 3010000, "走访");
    private static final String TRAVEL = module(3010400, 3010000, "行程助手");
    private static final String DAY_REPORT = module(3030100, 3030000, "日报");
    private static final String WEEK_REPORT = module(3030200, 3030000, "周报");
    private static final String NOTICE = module(3120100, 3080000, "通知公告");
    /**
     * Two cards to show. When the list is empty, the empty view appears instead.
     */
    private static final String CARDS = "\"homeModuleShowList\":[{\"home_module_id\":1,\"home_module_name\":\"行程\",\"is_show\":1},"
            + "{\"home_module_id\":2,\"home_module_name\":\"日程审批\",\"is_show\":1}]";
    /**
     * Two office groups. The notice module sits under the second group, and redTips gives it a
     * badge.
     */
    private static final String WORK = "\"workList\":[{\"module_int\":3030000,\"module_app_name\":\"工作汇报\",\"submenuList\":["
            + DAY_REPORT + "," + WEEK_REPORT + "]},{\"module_int\":3080000,\"module_app_name\":\"行政办公\",\"submenuList\":[" + NOTICE + "]}]";

    private BackendStandIn backend;

    /**
     * Builds one module entry with is_open and is_common set to 1, the form the shortcut grid and
     * work lists read.
     */
    private static String module(int moduleInt, int parent, String name) {
        return "{\"module_int\":" + moduleInt + ",\"parent_module_int\":" + parent + ",\"module_app_name\":\"" + name
                + "\",\"cls\":0,\"is_open\":1,\"is_common\":1}";
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        backend.put(BackendStandIn.ADMIN, "admin/phone/banner/bannerList", "{\"bannerList\":[{\"title\":\"合规拜访指南\","
                + "\"banner_url\":\"${base}admin/b1.png\",\"content_url\":\"${base}admin/b1.html\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/speedCreate", "{\"createList\":[{\"module_int\":3010000,"
                + "\"module_app_name\":\"拜访\",\"submenuList\":[{\"module_int\":3010100,\"module_app_name\":\"创建拜访\",\"cls\":0}]}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/travelAssistant", "{\"taskCount\":1,\"finishCount\":0,\"taskList\":["
                + "{\"title\":\"上海市第六人民医院\",\"cls\":\"1\",\"quarter_name\":\"医药代表\",\"realname\":\"张三\",\"data_id\":\"5001\","
                + "\"data_type\":\"1\",\"task_type\":\"1\",\"status\":\"1\",\"progress\":{\"progress_type\":\"0\"}}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/approvalAssistant", "{\"approvalCount\":1,\"approvalList\":["
                + "{\"content\":\"费用报销3200元\",\"realname\":\"李四\",\"quarter_name\":\"地区经理\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/getCalendarStat", "{\"dateList\":[]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":9,\"name\":\"阿司匹林\"}]}");
        // The key is the notice module's number, so its count of 5 shows as [ 5 ] beside that
        // module.
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/redTips", "{\"tipsArray\":{\"3120100\":5}}");
        // Type 1 here makes dayType 1, and the day report then opens the user's own report. One
        // test puts type 2 before opening to get the team list.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/checkDayReport", "{\"type\":\"1\"}");
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("admin_url");
    }

    /** The home page as the post confirmation opens it: with the decoded quarterSelect reply. */
    private static HomePageActivity openHome(String homeData) {
        // Wraps homeData in a status-0 envelope shaped like the server reply. The activity is
        // built through setup, and the looper idles so the first requests can answer.
        Intent intent = new Intent(BaseApplication.getGlobalContext(), HomePageActivity.class)
                .putExtra("homeData", "{\"status\":0,\"msg\":\"\",\"data\":" + homeData + "}");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        idle(500);
        return home;
    }

    /**
     * Polls until every text appears in brackets, then asserts each one, so a failure names the
     * missing text. Returns the joined texts for further checks.
     */
    private static String shown(View view, String... texts) {
        waitUntil(() -> {
            String all = texts(view);
            for (String text : texts) {
                if (!all.contains("[" + text + "]")) {
                    return false;
                }
            }
            return true;
        });
        String all = texts(view);
        for (String text : texts) {
            assertTrue(text + " in " + all, all.contains("[" + text + "]"));
        }
        return all;
    }

    private static Intent next() {
        // Polls the application's started activities up to 50 times, idling 100 ms each time,
        // which is about 5 s, before failing.
        for (int i = 0; i < 50; i++) {
            Intent intent = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(100);
        }
        throw new AssertionError("no screen was started");
    }

    private static void assertOpens(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static Dialog dialogShowing(String text) {
        // Waits until the latest dialog is showing and contains the text, then asserts the same
        // conditions so a timeout still fails with that text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[" + text + "]"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, dialog != null && dialog.isShowing()
                && texts(dialog.getWindow().getDecorView()).contains("[" + text + "]"));
        return dialog;
    }


    @Test
    public void theScheduleTabShowsThePostsShortcutsTripsAndApprovals() {
        HomePageActivity home = openHome("{\"commonModuleList\":[" + VISIT + "," + TRAVEL + "," + DAY_REPORT + "]," + CARDS
                + "," + WORK + ",\"crmList\":[],\"is_show_dashboard\":0}");
        View schedule = home.mHomeFragment.getView();
        String all = shown(schedule, "日程", "合规拜访指南", "上海市第六人民医院", "执行人：张三 医药代表", "任务 1",
                "费用报销3200元", "提交人:李四 地区经理");
        // The three common modules are shown in order, with [更多] after them.
        assertTrue(all, all.contains("[走访][行程助手][日报][更多]"));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Map<String, Object> trips = JsonUtils.jsonToMap(backend.last("crm/phone/home/travelAssistant").json);
        // Trips are requested for today's date, formatted the same way as here.
        assertEquals(today, trips.get("visit_date"));
        assertEquals(BackendStandIn.ADMIN, backend.last("admin/phone/banner/bannerList").host);
        // The goods reply fills two lists. The second starts with a 全部 entry ahead of the goods.
        assertEquals("阿司匹林", BaseApplication.getInstance().goodsLists.get(0).get("name"));
        assertEquals("全部", BaseApplication.getInstance().goodsHaveAllLists.get(0).get("name"));

        AppTestSupport.tap(schedule, "行程助手");
        Intent travel = next();
        assertOpens(TravelAssistantActivity.class, travel);
        assertEquals("行程助手", travel.getStringExtra("title"));
    }

    @Test
    public void atMostNineShortcutsThenMoreAndNoCardsShowTheEmptyPage() {
        StringBuilder modules = new StringBuilder();
        // Eleven modules, numbered from 3010001 to 3010011.
        for (int i = 1; i <= 11; i++) {
            modules.append(i > 1 ? "," : "").append(module(3010000 + i, 3010000, "模块" + i));
        }
        HomePageActivity home = openHome("{\"commonModuleList\":[" + modules + "],\"homeModuleShowList\":[],"
                + WORK + ",\"crmList\":[]}");
        View schedule = home.mHomeFragment.getView();
        RecyclerView grid = schedule.findViewById(R.id.rcl_app_icon);
        // The grid holds nine modules plus [更多], making 10; modules 10 and 11 are left out.
        assertEquals(10, grid.getAdapter().getItemCount());
        String all = shown(schedule, "模块9", "更多");
        assertFalse(all, all.contains("[模块10]"));
        // An empty card list shows the empty view.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.empty_view).getVisibility());

        AppTestSupport.tap(schedule, "更多");
        assertOpens(HomeMoreActivity.class, next());
    }

    @Test
    public void theDashboardChosenAmongAllAppsShowsTheHomeDashboard() {
        // is_show_dashboard 1, and the dashboard module is offered among all apps.
        HomePageActivity home = openHome("{\"commonModuleList\":[" + VISIT + "]," + CARDS + ",\"workList\":[{\"module_int\":3020000,"
                + "\"module_app_name\":\"数据\",\"submenuList\":[" + module(3020100, 3020000, "仪表盘") + "]}],\"crmList\":[],\"is_show_dashboard\":1}");
        AppTestSupport.tap(home.mHomeFragment.getView(), "更多");
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class, next()).setup().visible().get();
        idle(500);
        AppTestSupport.tap(more.findViewById(R.id.ll_app_all_show), "仪表盘");
        // Choosing the dashboard closes the more page, selects the home tab and moves the static
        // inner pager to page 1.
        assertTrue(more.isFinishing());
        assertEquals(HomePageActivity.TAB_HOME, home.mVp_home_page.getCurrentItem());
        assertEquals(1, HomeFragment.mVpAppHome.getCurrentItem());
    }

    @Test
    public void quickCreateOffersWhatThePostMayCreate() {
        HomePageActivity home = openHome("{\"commonModuleList\":[" + VISIT + "]," + CARDS + "," + WORK + ",\"crmList\":[]}");
        View schedule = home.mHomeFragment.getView();
        // Waits for the quick-create reply and for the is_create_visit flag it stores in the user
        // preferences.
        waitUntil(() -> backend.last("crm/phone/home/speedCreate") != null
                && SharePreUtil.getBoolean("user", home, "is_create_visit"));
        assertTrue(SharePreUtil.getBoolean("user", home, "is_create_visit"));

        AppTestSupport.tap(schedule.findViewById(R.id.img_quick_create));
        dialogShowing("拜访");
        // The quick-create dialog lists the group and the submodule the post may create.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[创建拜访]"));
    }


    @Test
    public void theOfficeTabShowsTheWorkModulesWithBadgesAndOpensTheUsersOwnReport() {
        HomePageActivity home = openHome("{\"commonModuleList\":[]," + CARDS + "," + WORK + ",\"crmList\":[]}");
        AppTestSupport.tap(home.findViewById(R.id.ll_home_page_tab_bar), "工作台");
        assertEquals(HomePageActivity.TAB_OFFICE, home.mVp_home_page.getCurrentItem());
        View office = home.mOfficeFragment.getView();
        // The badge text is shown directly before the module name.
        String all = shown(office, "工作台", "工作汇报", "日报", "周报", "行政办公", "通知公告", " 5 ");
        assertTrue(all, all.contains("[ 5 ][通知公告]"));
        // The flag is filled in by the checkDayReport reply, so the test waits for it before
        // tapping.
        waitUntil(() -> "1".equals(BaseApplication.getInstance().dayType));
        assertEquals("1", BaseApplication.getInstance().dayType);

        AppTestSupport.tap(office, "日报");
        assertOpens(DaySelfActivity.class, next());
    }

    @Test
    public void aTeamReportOpensTheListAndNoWorkModulesShowThePlaceholder() {
        // Put before the home page opens, so that its first check sets dayType 2.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/checkDayReport", "{\"type\":\"2\"}");
        HomePageActivity home = openHome("{\"commonModuleList\":[]," + CARDS + "," + WORK + ",\"crmList\":[]}");
        View office = home.mOfficeFragment.getView();
        waitUntil(() -> "2".equals(BaseApplication.getInstance().dayType));
        AppTestSupport.tap(home.findViewById(R.id.ll_home_page_tab_bar), "工作台");
        AppTestSupport.tap(office, "日报");
        assertOpens(DayListActivity.class, next());

        HomePageActivity empty = openHome("{\"commonModuleList\":[]," + CARDS + ",\"workList\":[],\"crmList\":[]}");
        // With an empty workList, the office tab shows the placeholder string.
        shown(empty.mOfficeFragment.getView(), home.getString(R.string.home_empty_page_text));
    }


    @Test
    public void aWebLoginCodeScannedFromHomeIsConfirmed() {
        // Permissions are granted ahead of time so that tapping the scan icon starts the scanner
        // without a prompt.
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/scanQrLogin", "{}");
        // The scanner returns this content instead of reading the camera.
        QrManager.setMockScanContent("pc-login-7f3a");
        HomePageActivity home = openHome("{\"commonModuleList\":[]," + CARDS + "," + WORK + ",\"crmList\":[]}");

        AppTestSupport.tap(home.mHomeFragment.getView(), "扫");
        Intent scanner = next();
        assertOpens(QRActivity.class, scanner);
        QRActivity scanning = Robolectric.buildActivity(QRActivity.class, scanner).setup().get();
        // The scanner first checks the code with type 0, then opens the confirmation page and
        // finishes.
        Intent confirm = next();
        assertOpens(ScanQrLoginActivity.class, confirm);
        Map<String, Object> check = JsonUtils.jsonToMap(backend.last("jurisdiction/phone/login/scanQrLogin").json);
        assertEquals("pc-login-7f3a", check.get("qr_data"));
        assertEquals(0, ((Number) check.get("type")).intValue());
        assertTrue(scanning.isFinishing());

        ScanQrLoginActivity page = Robolectric.buildActivity(ScanQrLoginActivity.class, confirm).setup().get();
        shown(page.getWindow().getDecorView(), "销讯通网页端登录确认", "确认登录", "取消登录");
        AppTestSupport.tap(page.getWindow().getDecorView(), "确认登录");
        waitUntil(() -> ShadowToast.showedToast("登录成功"));
        assertTrue(ShadowToast.showedToast("登录成功"));
        Map<String, Object> login = JsonUtils.jsonToMap(backend.last("jurisdiction/phone/login/scanQrLogin").json);
        // Confirming sends type 1 with the same qr_data. Success shows a toast and closes the
        // page.
        assertEquals("1", login.get("type"));
        assertEquals("pc-login-7f3a", login.get("qr_data"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aForeignCodeIsRefusedAndAFailedOrExpiredLoginIsShown() {
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A status-1 reply to the type-0 check makes the scanner show a dialog and stay open.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/scanQrLogin", "{\"status\":1,\"msg\":\"不是登录二维码\"}");
        QrManager.setMockScanContent("https://shop.example/item/1");
        HomePageActivity home = openHome("{\"commonModuleList\":[]," + CARDS + "," + WORK + ",\"crmList\":[]}");
        AppTestSupport.tap(home.mHomeFragment.getView(), "扫");
        QRActivity scanning = Robolectric.buildActivity(QRActivity.class, next()).setup().get();
        dialogShowing("请扫描销讯通登录二维码");
        assertFalse(scanning.isFinishing());

        // Opens the confirmation page directly with a qr_data extra, the one value that page
        // needs.
        Intent intent = new Intent(home, ScanQrLoginActivity.class).putExtra("qr_data", "pc-login-7f3a");
        ScanQrLoginActivity page = Robolectric.buildActivity(ScanQrLoginActivity.class, intent).setup().get();
        // A status-1 reply to the confirmation is shown as a toast with the server's msg.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/scanQrLogin", "{\"status\":1,\"msg\":\"二维码已被使用\"}");
        AppTestSupport.tap(page.getWindow().getDecorView(), "确认登录");
        waitUntil(() -> ShadowToast.showedToast("二维码已被使用"));
        assertTrue("the server's reason is shown", ShadowToast.showedToast("二维码已被使用"));

        // Status 4 shows a dialog offering a rescan or cancel, and the page stays open.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/scanQrLogin", "{\"status\":4,\"msg\":\"二维码已失效\"}");
        AppTestSupport.tap(page.getWindow().getDecorView(), "确认登录");
        shown(page.getWindow().getDecorView(), "二维码失效请重新扫描登录!", "重新扫码登录", "取消");
        assertFalse(page.isFinishing());

        // Cancel sends type 2 for the code and then closes the page.
        AppTestSupport.tap(page.getWindow().getDecorView(), "取消");
        waitUntil(() -> "2".equals(JsonUtils.jsonToMap(backend.last("jurisdiction/phone/login/scanQrLogin").json).get("type")));
        assertEquals("2", JsonUtils.jsonToMap(backend.last("jurisdiction/phone/login/scanQrLogin").json).get("type"));
        assertTrue(page.isFinishing());
    }
}
