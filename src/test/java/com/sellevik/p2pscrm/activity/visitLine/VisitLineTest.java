/*
 * Robolectric tests that drive the visit-route screens against a local backend holding canned JSON
 * replies per endpoint. Each test seeds replies with backend.put, then opens or taps a screen,
 * then checks what the app sent (param, sent, count, last) and what it shows. A reply must be
 * seeded before the action that fires its request, because screens load as soon as they open.
 * setUp logs in and grants location permissions, and tearDown closes the screens and stops the
 * backend, so no test sees another's replies or recorded requests.
 */
package com.sellevik.p2pscrm.activity.visitLine;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.near;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2pscrm.activity.visit.VisitScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.CreateVisitActivity;
import com.sellevik.p2pscrm.activity.visit.create.VisitCustomerActivity;
import com.sellevik.p2pscrm.activity.visitLine.create.CreateVisitLineActivity;
import com.sellevik.p2pscrm.activity.visitLine.detail.VisitLineDetailActivity;
import com.sellevik.p2pscrm.activity.visitLine.list.VisitLineActivity;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Visit routes: the saved routes, a route's clients, editing, creating and deleting routes, visits from a route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VisitLineTest {

    /**
     * A new backend is made for every test in setUp and stopped in tearDown.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        logIn(backend);
        // Both location permissions are granted before any screen opens, so permission checks in
        // the screens find them held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The route list loads once its client-type filter has its types (the first, 全部, is chosen). */
    private VisitLineActivity openRoutes(Bundle extras) {
        // Both replies are seeded before route opens the list, because the list only loads after
        // its type filter receives these types.
        backend.put(BackendStandIn.COMPANY, "crm/phone/Visit/getClientType", "[{\"id\":5,\"client_name\":\"医院\"},"
                + "{\"id\":2,\"client_name\":\"药店\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/line/page", LINES);
        return route("/p2pscrm/activity/visitLine/list/VisitLine", extras);
    }

    @After
    public void tearDown() {
        closeAll();
        backend.stop();
    }

    /**
     * Route 41 has clients 11 and 12, which the list shows as [共2家客户]. Route 42 has none, so it
     * raises the empty-route dialog and is also the route deleted by long press.
     */
    private static final String LINES = "{\"list\":[{\"line_id\":41,\"title\":\"浦东线\",\"cls\":5,\"clientList\":[11,12]},"
            + "{\"line_id\":42,\"title\":\"空线路\",\"cls\":5,\"clientList\":[]}]}";

    /** The extras the CRM tab's icon for 拜访路线 (module 3010700) hands to NavigateUtils. */
    private static Bundle routesIcon() {
        // Module 3010700 under parent 3010000 with class 0 matches what the routes icon passes;
        // routes opened from the task list use different extras.
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", 3010700);
        bundle.putInt("parent_module_int", 3010000);
        bundle.putString("title", "拜访路线");
        bundle.putInt("class", 0);
        return bundle;
    }

    @Test
    public void aRouteShowsItsClientsAndIsRenamed() {
        VisitLineActivity lines = openRoutes(routesIcon());
        // Numbers read back from the sent JSON may come out as "1.0", so ".0" is stripped before
        // comparing; the first load asks for page 1.
        assertEquals("1", param(backend, "crm/phone/line/page", "page").replace(".0", ""));
        String shown = shown(lines);
        assertTrue(shown, shown.contains("浦东线") && shown.contains("[共2家客户]") && shown.contains("空线路"));

        // The detail reply lists clients 11 and 12, matching route 41's clientList, and it must be
        // in place before the tap that loads it.
        backend.put(BackendStandIn.COMPANY, "crm/phone/line/detail", "[{\"client_id\":11,\"title\":\"浦东线\",\"cls\":5,"
                + "\"client_name\":\"仁济医院\",\"location\":\"上海\",\"address\":\"浦东大道1号\"},{\"client_id\":12,\"cls\":5,"
                + "\"client_name\":\"东方医院\",\"location\":\"上海\",\"address\":\"即墨路150号\"}]");
        AppTestSupport.tap(lines, "浦东线");
        VisitLineDetailActivity detail = follow(lines, VisitLineDetailActivity.class);
        assertEquals("41", param(backend, "crm/phone/line/detail", "line_id").replace(".0", ""));
        shown = shown(detail);
        assertTrue(shown, shown.contains("仁济医院") && shown.contains("东方医院") && shown.contains("[共2家客户]"));

        // The detail screen's right toolbar button opens the editor, prefilled with the route's
        // name and clients.
        tap(detail.findViewById(R.id.toolbar_rightbutton));
        CreateVisitLineActivity edit = follow(detail, CreateVisitLineActivity.class);
        EditText name = edit.findViewById(R.id.et_visit_line_name);
        assertEquals("浦东线", name.getText().toString());
        assertTrue(shown(edit), shown(edit).contains("[共2家客户]"));
        name.setText("浦东北线");
        backend.put(BackendStandIn.COMPANY, "crm/phone/line/add", "{}");
        tap(edit.findViewById(R.id.toolbar_rightbutton));
        // The edit keeps line_id 41 and sends the new title. client_ids joins the route's client
        // ids with commas in list order, so 11 and 12 give "11,12".
        Map<String, Object> saved = sent(backend, "crm/phone/line/add");
        assertEquals("41", String.valueOf(saved.get("line_id")).replace(".0", ""));
        assertEquals("浦东北线", saved.get("title"));
        assertEquals("11,12", saved.get("client_ids"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aNewRouteNeedsANameAndClientsAndARouteIsDeleted() {
        VisitLineActivity lines = openRoutes(routesIcon());
        tap(lines.findViewById(R.id.toolbar_rightbutton));
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu label carries its surrounding spaces, so the tap has to match "  新建  " exactly.
        AppTestSupport.tap(menu.getContentView(), "  新建  ");
        CreateVisitLineActivity create = follow(lines, CreateVisitLineActivity.class);

        // Saving is checked in order, name first and clients second, and no add request is sent
        // until both checks pass.
        tap(create.findViewById(R.id.toolbar_rightbutton));
        assertEquals("请填写名称", toast());
        ((EditText) create.findViewById(R.id.et_visit_line_name)).setText("徐汇线");
        tap(create.findViewById(R.id.toolbar_rightbutton));
        assertEquals("请添加客户", toast());
        assertNull(backend.last("crm/phone/line/add"));

        // The client picker's reply holds one client, 13, of cls 5.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/getClientList", "{\"currentPage\":1,\"clientPage\":["
                + "{\"client_id\":13,\"name\":\"中山医院\",\"level\":\"三甲\",\"cls\":5,\"location\":\"上海\",\"address\":\"枫林路180号\"}]}");
        AppTestSupport.tap(create, "+ 添加客户");
        VisitCustomerActivity customers = follow(create, VisitCustomerActivity.class);
        tap(near(text(customers, "中山医院(三甲)"), R.id.v_item_crm_visit_customer_click));
        tap(customers.findViewById(R.id.toolbar_rightbutton));
        assertTrue(shown(create), shown(create).contains("中山医院") && shown(create).contains("[共1家客户]"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/line/add", "{}");
        // The page count is taken before the save, so the check below shows that exactly one
        // reload follows it.
        int loads = count(backend, "crm/phone/line/page");
        tap(create.findViewById(R.id.toolbar_rightbutton));
        Map<String, Object> saved = sent(backend, "crm/phone/line/add");
        // A new route is sent with an empty line_id, while an edited one carries its id (41
        // above).
        assertEquals("", saved.get("line_id"));
        assertEquals("徐汇线", saved.get("title"));
        assertEquals("13", saved.get("client_ids"));
        assertEquals("5", saved.get("cls"));
        assertTrue(create.isFinishing());
        assertEquals("the list reloads after a save", loads + 1, count(backend, "crm/phone/line/page"));

        // A long press deletes a route once confirmed.
        backend.put(BackendStandIn.COMPANY, "crm/phone/line/del", "{}");
        // up climbs from the route's text to its row ll_item, which takes the long press; the
        // short idle lets the confirm dialog appear.
        up(text(lines, "空线路"), R.id.ll_item).performLongClick();
        AppTestSupport.idle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(confirm.getWindow().getDecorView(), "确认");
        // Confirming deletes route 42 through line_ids and reloads the list once more, so the
        // count is loads + 2.
        assertEquals("42", param(backend, "crm/phone/line/del", "line_ids").replace(".0", ""));
        assertEquals(loads + 2, count(backend, "crm/phone/line/page"));
    }

    @Test
    public void visitsArePlannedFromARouteThatHasClients() {
        // The task list's 创建拜访路线 entry opens the routes for creating visits.
        Bundle fromList = new Bundle();
        // With from set to VisitList, tapping a route starts visit creation rather than opening
        // its detail.
        fromList.putString("title", "拜访路线");
        fromList.putString("from", "VisitList");
        VisitLineActivity lines = openRoutes(fromList);

        // The empty route 42 only raises a dialog and starts no visit screen.
        AppTestSupport.tap(lines, "空线路");
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(empty.getWindow().getDecorView()).contains("您选择的拜访路线内无可拜访的档案，无法创建拜访"));
        empty.dismiss();

        AppTestSupport.tap(lines, "浦东线");
        // Route 41 has clients, so CreateVisitActivity starts with isVisitLine, type visit and the
        // route's map in data, while the route list stays open.
        Bundle create = started(lines, CreateVisitActivity.class).getExtras();
        assertTrue(create.getBoolean("isVisitLine"));
        assertEquals("visit", create.getString("type"));
        Map<String, Object> line = ((SerializableMap) create.getSerializable("data")).getMap();
        assertEquals("浦东线", line.get("title"));
        assertFalse(lines.isFinishing());
    }
}
