/*
 * Checks that each CRM shortcut on the home page grid starts the screen its route names, with the
 * route's extras, and that the started screen comes up showing its title. setUp points admin_url
 * at the backend, stores a company and user, and stubs the day-report, quick-create and red-tip
 * calls the home page makes. tearDown stops the backend and clears the property so later tests do
 * not inherit it. The test hands the home page its module lists through the homeData extra, and
 * opened() then drives one shortcut at a time.
 */
package com.sellevik.p2pscrm;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscrm.activity.activity.list.ActivityListActivity;
import com.sellevik.p2pscrm.activity.file.list.FileListActivity;
import com.sellevik.p2pscrm.activity.salesData.index.SalesDataActivity;
import com.sellevik.p2pscrm.activity.visit.list.VisitListActivity;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's shortcut grid opens one screen of each CRM area by its route: files, visits,
 * activities and sales data (the modules the post selection's crmList offers, module_int mapped by
 * NavigateUtils.to2/to).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmRoutesTest {

    /**
     * Second-level modules, given as module int, parent module int, label and cls. Files use cls
     * 2, which the files route is expected to pass on as the "class" extra.
     */
    private static final String FILES = module(2010100, 2010000, "医院档案", 2);
    private static final String VISITS = module(3010100, 3010000, "走访", 0);
    private static final String ACTIVITIES = module(3010300, 3010000, "学术活动", 0);
    private static final String SALES = module(3080011, 3080010, "销售指标", 0);

    private BackendStandIn backend;

    /**
     * Builds one level-2 module the way the module lists carry it. Every entry is open and marked
     * common, and the test expects all of them in the shortcut grid.
     */
    private static String module(int moduleInt, int parent, String name, int cls) {
        return "{\"template_id\":0,\"module_int\":" + moduleInt + ",\"parent_module_int\":" + parent + ",\"level\":2,"
                + "\"module_type\":1,\"cls\":" + cls + ",\"is_open\":1,\"module_app_name\":\"" + name + "\",\"module_app_icon\":\"\","
                + "\"is_common\":1}";
    }

    /**
     * Wraps child modules in a level-1 menu under submenuList, the shape the crmList entries take.
     */
    private static String parent(int moduleInt, String name, String... children) {
        return "{\"module_int\":" + moduleInt + ",\"level\":1,\"module_type\":1,\"cls\":0,\"is_open\":1,\"module_app_name\":\""
                + name + "\",\"is_common\":0,\"submenuList\":[" + String.join(",", children) + "]}";
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // checkDayReport answers type "1". The test waits for BaseApplication.dayType to reach
        // that value, so the home page's startup replies have arrived before any tap.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/checkDayReport", "{\"type\":\"1\"}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/speedCreate", "{\"createList\":[]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/home/redTips", "{\"tipsArray\":{}}");
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("admin_url");
    }

    @Test
    public void theShortcutsOfTheCrmAreasOpenTheirScreensByRoute() {
        // The decoded quarterSelect reply, as the post confirmation hands it to the home page.
        String homeData = "{\"status\":0,\"msg\":\"\",\"data\":{\"homeModuleShowList\":[],\"dashboardShowList\":[],"
                + "\"commonModuleList\":[" + FILES + "," + VISITS + "," + ACTIVITIES + "," + SALES + "],"
                + "\"crmList\":[" + parent(2010000, "客户档案", FILES) + "," + parent(3010000, "客户拜访", VISITS, ACTIVITIES) + ","
                + parent(3080010, "销售数据", SALES) + "],\"workList\":[]}}";
        Intent home = new Intent(BaseApplication.getGlobalContext(), HomePageActivity.class).putExtra("homeData", homeData);
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        idle(500);
        View grid = page.mHomeFragment.getView();
        // The grid is expected to show the four common modules plus a trailing more tile.
        shown(grid, "医院档案", "走访", "学术活动", "销售指标", "更多");
        AppTestSupport.waitUntil(() -> "1".equals(BaseApplication.getInstance().dayType));

        Intent files = opened(grid, "医院档案", FileListActivity.class);
        assertEquals("a file shortcut carries its parent module", 2010000, files.getIntExtra("module_int", 0));
        // The 2 comes from the files module's cls.
        assertEquals(2, files.getIntExtra("class", 0));

        Intent visits = opened(grid, "走访", VisitListActivity.class);
        assertEquals("visit", visits.getStringExtra("type"));

        opened(grid, "学术活动", ActivityListActivity.class);

        Intent sales = opened(grid, "销售指标", SalesDataActivity.class);
        // Sales data also receives its parent module int, 3080010, rather than its own 3080011.
        assertEquals(3080010, sales.getIntExtra("module_int", 0));
        assertEquals("销售指标", sales.getStringExtra("title"));
    }

    /** Taps the shortcut, checks the screen its route names was started, and starts it. */
    private static Intent opened(View grid, String shortcut, Class<? extends Activity> screen) {
        // The tap must start exactly one screen, and that screen's title extra must equal the
        // shortcut label.
        tap(grid, shortcut);
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(shortcut, intent.getStringExtra("title"));
        // The intent is then used to build the real screen. The screen must not finish itself
        // during setup, and it must eventually show its title.
        Activity started = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle(600);
        assertFalse(screen.getSimpleName() + " started", started.isFinishing());
        // waitUntil covers screens that fill their views from a reply. The assert after it repeats
        // the check, so a timeout reports the screen's texts.
        AppTestSupport.waitUntil(() -> texts(root(started)).contains(shortcut));
        assertTrue(texts(root(started)), texts(root(started)).contains(shortcut));
        return intent;
    }
}
