/*
 * Exercises the location pickers of a customer file: the map address screen, the business and
 * company province lists, and the superior chain picker. Each picker hands its result back as an
 * Event on the default EventBus, so the test registers itself in setUp and collects every event in
 * events. last(code) then picks the newest event with a given code, or null. Backend answers are
 * put before a screen is routed to, because screens send their requests as they open. tearDown
 * unregisters, clears the mock location and stops the backend so nothing carries into the next
 * test.
 */
package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.select.SelectSuperiorChainActivity;
import com.sellevik.p2pscrm.activity.file.map.ClientSelectAddressActivity;
import com.sellevik.p2pscrm.activity.file.select.BusinessProvinceActivity;
import com.sellevik.p2pscrm.activity.file.select.CompanyProvinceListActivity;
import com.sellevik.p2pswidget.utils.DataHolder;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Picking a file's location on the map, its business provinces and its superior chain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FileLocationTest {

    private BackendStandIn backend;
    /**
     * Filled by onEvent in arrival order and never cleared; JUnit makes a new instance for each
     * test, so each test starts with an empty list.
     */
    private final List<Event> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Registered before any screen opens, so events posted while a screen starts are caught
        // too.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The mock location is static, so it is reset here to keep this test's position from
        // reaching a later test.
        LocationClient.setMockLocation(null);
        backend.stop();
    }

    /**
     * Scans from the end so the latest event with that code wins; null when none came, which the
     * map test uses to prove nothing was posted yet.
     */
    private Event last(int code) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getCode() == code) {
                return events.get(i);
            }
        }
        return null;
    }

    @Test
    public void theCurrentPositionIsTracedToRegionIdsAndHandedBackToTheForm() {
        // A GPS-type fix at 31.23, 121.47 with a full street address and adcode 310101; the screen
        // later hands lat and lng back as the strings "31.23" and "121.47".
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setAddr(new Address.Builder().province("上海市").city("上海市").district("黄浦区").street("人民路")
                .streetNumber("1号").adcode("310101").build());
        LocationClient.setMockLocation(here);
        // The region tree nests province 310000, city 310100 and district 310101, so the region
        // list can show "[上海市]".
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/regionList", "{\"regionList\":[{\"region_id\":310000,"
                + "\"region_name\":\"上海市\",\"child\":[{\"region_id\":310100,\"region_name\":\"上海市\",\"child\":["
                + "{\"region_id\":310101,\"region_name\":\"黄浦区\"}]}]}]}");
        // signToRegion answers the three ids that end up in the result as pid, cid and aid.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/signToRegion", "{\"province_id\":310000,\"city_id\":310100,"
                + "\"area_id\":310101}");
        // class goes in as the string "2" here, not as an int, and reaches regionList as cls "2".
        Bundle extras = new Bundle();
        extras.putString("title", "地址");
        extras.putString("class", "2");
        extras.putString("from", "file_create");
        ClientSelectAddressActivity map = route("/p2pscrm/activity/file/map/clientselectaddress", extras, ClientSelectAddressActivity.class);
        // The stand-in's first fix comes before the map is on screen; the screen's next fix (its scan span) is taken.
        ShadowLooper.idleMainLooper(18000000, TimeUnit.MILLISECONDS);
        // The region list is asked for as soon as the map screen opens, before any tap.
        assertEquals("2", String.valueOf(sent(backend, "jurisdiction/phone/common/regionList").get("cls")));

        // Confirming with no region picked toasts "请选择省市区" and posts no event 35.
        tap(map.mTvRightButton);
        assertEquals("no region, no address", "请选择省市区", toast());
        assertTrue(last(35) == null);
        // The region row carries that same text, and tapping it opens the region list.
        tap(map, "请选择省市区");
        assertTrue("the region row opens the region list: " + shown(map), shown(map).contains("[上海市]"));

        // The locate button sends the current fix to signToRegion, which answers area_id 310101.
        // The region text then joins province, city and district, and the search box joins street
        // and street number.
        tap(map.findViewById(R.id.qiv_crm_client_map_localtion));
        assertEquals("310101", String.valueOf(sent(backend, "masterdata/phone/client/signToRegion").get("area_id")));
        assertEquals("上海市上海市黄浦区", ((TextView) map.findViewById(R.id.ictv_crm_client_address)).getText().toString());
        assertEquals("人民路1号", ((TextView) map.findViewById(R.id.clet_base_search)).getText().toString());

        // With a region now set, confirm posts event 35, stores the address Bundle in DataHolder
        // under "EC.CRM.FILE_CLIENT_ADDRESS" and finishes the screen.
        tap(map.mTvRightButton);
        assertTrue("the form is told the address is ready", last(35) != null);
        Bundle address = (Bundle) DataHolder.getInstance().getData("EC.CRM.FILE_CLIENT_ADDRESS");
        assertEquals("310000", address.getString("pid"));
        assertEquals("310100", address.getString("cid"));
        assertEquals("310101", address.getString("aid"));
        assertEquals("31.23", address.getString("lat"));
        assertEquals("121.47", address.getString("lng"));
        assertEquals("人民路1号", address.getString("address"));
        assertEquals("上海市上海市黄浦区", address.getString("region"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void businessProvincesAreListedByPinyinAndTheTickedOnesGoBackAsDoesTheCompanyProvince() {
        // The provinces arrive as 浙江, 上海, 北京, so the screen's order is its own, by pinyin.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/provinceList", "[{\"region_id\":330000,\"region_name\":\"浙江\"},"
                + "{\"region_id\":310000,\"region_name\":\"上海\"},{\"region_id\":110000,\"region_name\":\"北京\"}]");
        Bundle extras = new Bundle();
        extras.putString("title", "业务省份");
        extras.putString("class", "4");
        // business_province_ids is a JSON map from id to name that pre-ticks 上海 (310000).
        extras.putString("business_province_ids", "{\"310000\":\"上海\"}");
        BusinessProvinceActivity provinces = route("/p2pscrm/activity/file/select/BusinessProvince", extras, BusinessProvinceActivity.class);

        String list = shown(provinces);
        assertTrue(list, list.indexOf("[北京]") < list.indexOf("[上海]") && list.indexOf("[上海]") < list.indexOf("[浙江]"));
        // Ticking 北京 and tapping the pre-ticked 上海 unticks it, so the event 105 map holds one
        // entry, 110000 to 北京.
        tap(provinces, "北京");
        tap(provinces, "上海");
        tap(provinces.mTvRightButton);

        Map<String, Object> picked = (Map<String, Object>) last(105).getData();
        assertEquals(picked.toString(), 1, picked.size());
        assertEquals("北京", String.valueOf(picked.get("110000")));
        assertTrue(provinces.isFinishing());

        // The same extras plus region_id open the company province list, whose confirm posts event
        // 83 with the tapped province's region_id.
        extras.putString("region_id", "310000");
        CompanyProvinceListActivity company = route("/p2pscrm/activity/file/select/CompanyProvinceList", extras,
                CompanyProvinceListActivity.class);
        tap(company, "北京");
        tap(company.mTvRightButton);
        assertEquals("the company's one province", "110000", JsonUtils.getMapStr((Map<String, Object>) last(83).getData(), "region_id"));
    }

    @Test
    public void aSuperiorChainIsPickedAmongTopFilesButNotTheFileItself() {
        // Two class 3 files; 7 is the file being edited, passed below as client_id.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/page", "{\"clientPage\":["
                + "{\"client_id\":7,\"name\":\"老百姓连锁\",\"cls\":3,\"location\":\"长沙\",\"address\":\"芙蓉路\"},"
                + "{\"client_id\":8,\"name\":\"益丰连锁\",\"cls\":3,\"location\":\"常德\",\"address\":\"武陵路\"}]}");
        ArrayList<HashMap<String, Object>> options = new ArrayList<>();
        HashMap<String, Object> chain = new HashMap<>();
        chain.put("cls", "3");
        chain.put("client_name", "连锁总部");
        options.add(chain);
        Bundle extras = new Bundle();
        extras.putString("class", "3");
        extras.putString("client_id", "7");
        // The options travel as a serializable list of maps; nothing below checks how they are
        // used.
        extras.putSerializable("relation_cls_options", options);
        SelectSuperiorChainActivity pick = route("/p2pscrm/activity/file/create.select/SelectSuperiorChain", extras,
                SelectSuperiorChainActivity.class);

        // Only top files (is_top "1") of the same class are asked for, and the edited file goes as
        // top_client_id; here the values compare as strings directly.
        Map<String, Object> asked = sent(backend, "masterdata/phone/client/page");
        assertEquals("1", asked.get("is_top"));
        assertEquals("3", asked.get("cls"));
        assertEquals("7", asked.get("top_client_id"));

        // Rows are found by their "地址:" text of location and address; picking file 7, the file
        // itself, is refused with a toast and the screen stays open.
        tap(pick, "地址:长沙 芙蓉路");
        assertEquals("请选择其它上级连锁", toast());
        assertFalse(pick.isFinishing());
        // Picking file 8 posts event 323 with that file's map and closes the picker.
        tap(pick, "地址:常德 武陵路");
        Map<String, Object> superior = (Map<String, Object>) last(323).getData();
        assertEquals("益丰连锁", JsonUtils.getMapStr(superior, "name"));
        assertTrue(pick.isFinishing());
    }
}
