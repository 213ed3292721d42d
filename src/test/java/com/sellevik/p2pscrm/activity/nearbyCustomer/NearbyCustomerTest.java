/*
 * Checks the nearby customer list, which asks for clients around a Baidu location fix, and
 * starting a visit from a listed client. locate() installs a GPS fix before the screen is opened
 * through its router path; without it the screen toasts a location failure and sends nothing. A
 * visit tap first sends checkVisit. The reply decides between creating a visit with
 * immediatelyVisit and opening the existing one, and both paths end in ExecuteVisitActivity with
 * the id they got. tearDown clears the mock fix and stops the backend so each test starts without
 * a location.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.confirm;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.dialogText;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.activity.nearbyCustomer.list.NearbyCustomerListActivity;
import com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Customers around the current location, and starting a visit from them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NearbyCustomerTest {

    private static final String NEAR = "masterdata/phone/client/nearClientList";
    private static final String CHECK = "crm/phone/visit/checkVisit";
    private static final String NOW = "crm/phone/visit/immediatelyVisit";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Three client types; the list request names every one except id 5 as a comma joined cls.
        backend.put(BackendStandIn.COMPANY, "crm/phone/Visit/getClientType", "[{\"id\":1,\"client_name\":\"药店\"},"
                + "{\"id\":2,\"client_name\":\"医院\"},{\"id\":5,\"client_name\":\"医生\"}]");
        // Client 11 is a hospital with one person in charge, client 9 a pharmacy with none;
        // distances are in km.
        backend.put(BackendStandIn.COMPANY, NEAR, "[{\"client_id\":11,\"cls\":2,\"name\":\"第一人民医院\",\"level\":\"三甲\","
                + "\"distance\":\"0.5\",\"address\":\"人民路1号\",\"clientChargeList\":[\"李四 代表 Q4\"]},"
                + "{\"client_id\":9,\"cls\":1,\"name\":\"百姓大药房\",\"distance\":\"1.2\",\"address\":\"南京路3号\"}]");
    }

    @After
    public void tearDown() {
        // Clearing the fix matters: the second test relies on no location when its first screen
        // opens.
        LocationClient.setMockLocation(null);
        backend.stop();
    }

    /**
     * A GPS fix whose coordinates the list request sends back as lat and lng.
     */
    private static void locate() {
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        LocationClient.setMockLocation(here);
    }

    private static NearbyCustomerListActivity nearby() {
        Bundle extras = new Bundle();
        extras.putString("title", "附近客户");
        // Opened by router path rather than by class, as the app reaches this screen.
        return route("/p2pscrm/activity/nearbyCustomer/list/NearbyCustomerList", extras, NearbyCustomerListActivity.class);
    }

    @Test
    public void clientsAroundThePositionAreListedAndAVisitIsCreatedFromOne() {
        // A checkVisit reply with status 1 means no visit exists yet, so the screen offers to
        // create one; 3001 is the id the creation returns.
        backend.put(BackendStandIn.COMPANY, CHECK, "{\"status\":1,\"msg\":\"未创建\"}");
        backend.put(BackendStandIn.COMPANY, NOW, "{\"id\":3001}");
        locate();
        NearbyCustomerListActivity list = nearby();

        Map<String, Object> asked = sent(backend, NEAR);
        assertEquals("31.23", asked.get("lat"));
        assertEquals("121.47", asked.get("lng"));
        assertEquals("all types but doctors", "1,2", asked.get("cls"));
        String rows = shown(list);
        // The count text and the distance with km appended are asserted as whole view texts.
        assertTrue(rows, rows.contains("[共2条数据]") && rows.contains("第一人民医院") && rows.contains("[0.5km]"));
        assertTrue(rows, rows.contains("[人民路1号]") && rows.contains("[李四 代表]") && rows.contains("[1.2km]"));

        AppTestSupport.tap(list, "人民路1号");
        Intent file = started(list, FileDetailActivity.class);
        assertEquals("11", file.getStringExtra("data"));
        // The client's id is passed as the string extra data and its cls as an int extra class.
        assertEquals(2, file.getIntExtra("class", 0));

        // Walks up to the client's card first so the 去拜访 button tapped belongs to client 11 and
        // not the other card.
        AppTestSupport.tap(up(text(list, "人民路1号"), R.id.cv_item_crm_nearbycustomer), "去拜访");
        assertEquals("11", String.valueOf(sent(backend, CHECK).get("client_id")));
        assertTrue(dialogText(), dialogText().contains("未创建客户拜访是否创建?"));
        // Confirming creates the visit for the same client and type, then opens it with the
        // returned id.
        confirm(true);
        Map<String, Object> created = sent(backend, NOW);
        assertEquals("11", created.get("client_id"));
        assertEquals("2", created.get("cls"));
        assertEquals("3001", started(list, ExecuteVisitActivity.class).getStringExtra("id"));
    }

    @Test
    public void noFixNoListATypeNarrowsItAndAnExistingVisitIsOpenedInstead() {
        // No fix was installed, so the screen fails to locate and never requests the list.
        NearbyCustomerListActivity lost = nearby();
        assertTrue(toast(), toast().startsWith("定位失败"));
        assertEquals(0, count(backend, NEAR));
        // Closed so the second screen opened below is the one whose started activities are read.
        lost.finish();

        // A checkVisit reply carrying an id means a visit already exists; the dialog then offers
        // to run it instead.
        backend.put(BackendStandIn.COMPANY, CHECK, "{\"id\":2002}");
        locate();
        NearbyCustomerListActivity list = nearby();
        // The toolbar title opens the type choice; picking 药店 refetches the list with cls 1 alone.
        tap(BaseActivity.mTvToolbarTitle);
        AppTestSupport.tap(list, "药店");
        assertEquals("1", sent(backend, NEAR).get("cls"));

        AppTestSupport.tap(up(text(list, "南京路3号"), R.id.cv_item_crm_nearbycustomer), "去拜访");
        assertTrue(dialogText(), dialogText().contains("已创建客户拜访是否执行?"));
        confirm(true);
        assertEquals("2002", started(list, ExecuteVisitActivity.class).getStringExtra("id"));
        // Opening an existing visit must not create another, so immediatelyVisit is never called.
        assertEquals("no second visit is created", 0, count(backend, NOW));
    }
}
