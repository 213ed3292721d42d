/*
 * Checks the shared picker screens for goods, goods by category, goods varieties and clients. Each
 * is opened through route with extras and answers through an Event on the default EventBus. setUp
 * registers the test so onEvent collects every event, and last() returns the newest one or fails
 * the test when none came. Each test puts a canned answer for the picker's endpoint and checks the
 * request through sent. It then ticks rows by their visible text, confirms with mTvRightButton and
 * reads the event's code, data and object. Preselected ids in the extras and flags in the answers
 * decide which rows may be ticked.
 */
package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.SelectCategoryGoodsActivity;
import com.sellevik.p2pscrm.activity.file.select.SelectClientActivity;
import com.sellevik.p2pscrm.activity.file.select.SelectGoodsActivity;
import com.sellevik.p2pscrm.activity.file.select.SelectGoodsVarietiesActivity;
import com.sellevik.p2pswidget.core.SerializableMap;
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shared pickers for goods, goods by category, varieties and clients. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PickersTest {

    /**
     * GOODS is the goods list endpoint; THREE_GOODS is a bare array of three goods, reused as the
     * category goods and variety answers.
     */
    private static final String GOODS = "masterdata/phone/goods/getGoodsList";
    private static final String THREE_GOODS = "[{\"goods_id\":1,\"name\":\"阿司匹林\",\"spec\":\"100mg\"},"
            + "{\"goods_id\":2,\"name\":\"布洛芬\",\"spec\":\"0.2g\"},"
            + "{\"goods_id\":3,\"name\":\"头孢\",\"spec\":\"0.5g\"}]";

    private BackendStandIn backend;
    /**
     * Filled in posting order by onEvent; each test runs on a new instance, so the list starts
     * empty.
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
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * Throws rather than returning null, so a missing result fails with a clear message instead of
     * a NullPointerException later.
     */
    private Event last() {
        if (events.isEmpty()) {
            throw new AssertionError("no result sent");
        }
        return events.get(events.size() - 1);
    }

    /**
     * Named apart because the statically imported tap is CrmScreens.tap, which takes a single
     * view, not an activity and a row text.
     */
    private static void pickRow(android.app.Activity picker, String row) {
        AppTestSupport.tap(picker, row);
    }

    @Test
    public void goodsArePickedForAFileAndTheChoiceGoesBackWithTheirNames() {
        // Good 3 carries is_lock 1, which makes its row refuse a tick.
        backend.put(BackendStandIn.COMPANY, GOODS, "{\"goodsList\":[{\"goods_id\":1,\"name\":\"阿司匹林\",\"spec\":\"100mg\"},"
                + "{\"goods_id\":2,\"name\":\"布洛芬\",\"spec\":\"0.2g\"},"
                + "{\"goods_id\":3,\"name\":\"头孢\",\"spec\":\"0.5g\",\"is_lock\":1}]}");
        Bundle extras = new Bundle();
        extras.putString("title", "选择产品");
        extras.putString("class", "1");
        extras.putString("client_id", "9");
        // Good 2 arrives pre-ticked through selectGoodIdList.
        extras.putStringArrayList("selectGoodIdList", new ArrayList<>(Arrays.asList("2")));
        SelectGoodsActivity picker = route("/p2pscrm/activity/file/select/selectgoods", extras, SelectGoodsActivity.class);

        // client_id 9 comes from the extras, and is_client goes as "0".
        Map<String, Object> asked = sent(backend, GOODS);
        assertEquals("9", asked.get("client_id"));
        assertEquals("0", asked.get("is_client"));
        // List rows join name and spec with no space, as in "阿司匹林100mg".
        assertTrue(shown(picker), shown(picker).contains("[阿司匹林100mg]") && shown(picker).contains("[布洛芬0.2g]"));

        // Tapping the locked good toasts "不能选择此产品" and leaves it unticked.
        pickRow(picker, "头孢0.5g");
        assertEquals("不能选择此产品", toast());
        pickRow(picker, "阿司匹林100mg");
        // Tapping the pre-ticked good 2 unticks it, leaving only good 1.
        pickRow(picker, "布洛芬0.2g");
        tap(picker.mTvRightButton);

        // Event 48 carries the picked ids as data and a Bundle whose "selectGoodname" list joins
        // name and spec with two spaces.
        Event result = last();
        assertEquals(48, result.getCode());
        assertEquals(Arrays.asList("1"), result.getData());
        assertEquals(Arrays.asList("阿司匹林  100mg"), ((Bundle) result.getObject()).getStringArrayList("selectGoodname"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aRequiredPickNeedsAGoodAndSearchAsksByName() {
        backend.put(BackendStandIn.COMPANY, GOODS, "{\"goodsList\":" + THREE_GOODS + "}");
        Bundle extras = new Bundle();
        extras.putString("title", "选择产品");
        // With is_required "1", confirm refuses an empty choice: it toasts, posts no event and
        // leaves the screen open.
        extras.putString("is_required", "1");
        SelectGoodsActivity picker = route("/p2pscrm/activity/file/select/selectgoods", extras, SelectGoodsActivity.class);

        tap(picker.mTvRightButton);
        assertEquals("请先选择产品", toast());
        assertTrue(events.isEmpty());
        assertFalse(picker.isFinishing());

        // The search box sends its text as the name parameter; idle gives the search time to run
        // before sent is read.
        EditText search = picker.findViewById(R.id.clet_base_search);
        search.setText("头孢");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(1200);
        assertEquals("头孢", sent(backend, GOODS).get("name"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's window, which the 24 goods overfill
    public void theSearchBarStaysInSightOverALongListOfGoods() {
        StringBuilder goods = new StringBuilder();
        // 24 goods with numeric ids named 产品1 to 产品24, comma-separated except before the first.
        for (int i = 1; i <= 24; i++) {
            goods.append(i == 1 ? "" : ",").append("{\"goods_id\":").append(i).append(",\"name\":\"产品").append(i)
                    .append("\",\"spec\":\"10mg\"}");
        }
        backend.put(BackendStandIn.COMPANY, GOODS, "{\"goodsList\":[" + goods + "]}");
        Bundle extras = new Bundle();
        extras.putString("title", "选择产品");
        SelectGoodsActivity picker = route("/p2pscrm/activity/file/select/selectgoods", extras, SelectGoodsActivity.class);
        // Name "产品1" and spec "10mg" join with no space into "[产品110mg]".
        assertTrue(shown(picker), shown(picker).contains("[产品110mg]"));

        EditText search = picker.findViewById(R.id.clet_base_search);
        // getGlobalVisibleRect returns false when no part of the view lies in the window, so the
        // search bar must still show with 24 rows laid out.
        assertTrue("the search bar shows in the window", search.getGlobalVisibleRect(new Rect()));
        search.setText("产品24");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(1200);
        assertEquals("产品24", sent(backend, GOODS).get("name"));
    }

    @Test
    public void untickingAPreselectedGoodDropsItsOwnName() {
        // The category endpoint answers no child categories and the three goods directly under
        // goods_list.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsCategories", "{\"child\":[],\"goods_list\":" + THREE_GOODS + "}");
        Bundle extras = new Bundle();
        extras.putString("title", "选择产品");
        extras.putString("multi_select", "2");
        // Goods 3 and 1 are pre-ticked in that order, so the header starts at "已选择(2)：".
        extras.putStringArrayList("selectGoodIdList", new ArrayList<>(Arrays.asList("3", "1")));
        SelectCategoryGoodsActivity picker = route("/p2pscrm/activity/file/select/SelectCategoryGoods", extras,
                SelectCategoryGoodsActivity.class);
        assertTrue(shown(picker), shown(picker).contains("[已选择(2)：]"));

        // Unticking good 1 drops the count to 1 and must keep good 3's own name, "头孢  0.5g", among
        // the selected goods rather than another good's name.
        pickRow(picker, "阿司匹林100mg");
        assertTrue(shown(picker), shown(picker).contains("[已选择(1)：]") && shown(picker).contains("[头孢  0.5g]"));
        tap(picker.mTvRightButton);

        Event result = last();
        assertEquals(48, result.getCode());
        // Only id 3 and its own name must go back with event 48.
        assertEquals(Arrays.asList("3"), result.getData());
        assertEquals(Arrays.asList("头孢  0.5g"), ((Bundle) result.getObject()).getStringArrayList("selectGoodname"));
    }

    @Test
    public void varietiesTakenByAChannelCannotBePickedAndTheChoiceGoesBackAsAMap() {
        // chooseGoodsList answers the bare array, not an object wrapping it under goodsList.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/Hospital/chooseGoodsList", THREE_GOODS);
        // taken marks good 3 as used once by a channel; chosen pre-ticks good 2 with an empty map
        // as its value. Both travel as SerializableMap extras.
        Map<String, Object> taken = new LinkedHashMap<>();
        taken.put("3", 1);
        Map<String, Object> chosen = new LinkedHashMap<>();
        chosen.put("2", new LinkedHashMap<String, Object>());
        Bundle extras = new Bundle();
        extras.putString("title", "选择品种");
        extras.putString("goods_level", "2");
        extras.putString("client_custom_id", "12");
        extras.putSerializable("map", new SerializableMap(chosen));
        extras.putSerializable("channel_select_goods_num", new SerializableMap(taken));
        SelectGoodsVarietiesActivity picker = route("/p2pscrm/activity/file/select/SelectGoodsVarieties", extras,
                SelectGoodsVarietiesActivity.class);
        // Variety rows join name and spec with one space.
        assertTrue(shown(picker), shown(picker).contains("[阿司匹林 100mg]") && shown(picker).contains("[头孢 0.5g]"));

        // The tap on 头孢 must change nothing, since it is taken; 阿司匹林 joins the pre-ticked good 2.
        AppTestSupport.tap(picker, "头孢 0.5g");
        AppTestSupport.tap(picker, "阿司匹林 100mg");
        tap(picker.mTvRightButton);

        // Event 344 returns client_custom_id "12" as its object and the picked map as data, keyed
        // by goods id, so its keys must be exactly 1 and 2.
        Event result = last();
        assertEquals(344, result.getCode());
        assertEquals("12", String.valueOf(result.getObject()));
        Map<String, Object> picked = (Map<String, Object>) result.getData();
        assertEquals(picked.toString(), new java.util.HashSet<>(Arrays.asList("1", "2")), picked.keySet());
    }

    @Test
    public void aClientIsFoundByNameAndHandedBackWithItsSlot() {
        // The client list answers one class 2 client, 11.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/getClientList", "{\"clientPage\":[{\"client_id\":11,"
                + "\"name\":\"第一人民医院\",\"cls\":2,\"top_sort\":0}]}");
        Bundle extras = new Bundle();
        extras.putString("title", "选择客户");
        extras.putInt("class", 2);
        // index 4 must come back unchanged in the result Bundle.
        extras.putInt("index", 4);
        SelectClientActivity picker = route("/p2pscrm/activity/file/select/selectclient", extras, SelectClientActivity.class);
        EditText search = picker.findViewById(R.id.clet_base_search);

        // An empty search toasts "请输入搜索内容" before any text is typed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", toast());
        search.setText("人民");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(1200);
        // The request carries the keyword as search_text and cls 2 from the extras.
        Map<String, Object> asked = sent(backend, "crm/phone/visit/getClientList");
        assertEquals("人民", asked.get("search_text"));
        assertEquals("2", String.valueOf(asked.get("cls")));

        // Tapping the row posts event 53 with a Bundle holding the client id as the string "data"
        // and the index, then closes the picker.
        AppTestSupport.tap(picker, "第一人民医院");
        Event result = last();
        assertEquals(53, result.getCode());
        Bundle client = (Bundle) result.getData();
        assertEquals("11", client.getString("data"));
        assertEquals(4, client.getInt("index"));
        assertTrue(picker.isFinishing());
    }
}
