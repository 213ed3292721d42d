/*
 * Drives the customer file list screens under Robolectric against canned backend answers, and
 * checks both the requests they send and the text they show. setUp stores a company, a user, a
 * global setting and a two-file page answer, so every test starts from the same list; hospitals()
 * supplies the class 2 extras each route call needs. Each test opens the list through route and
 * acts on it with taps, editor actions or filter events posted on the bus. It then reads the
 * request parameters back with sent and count, and the screen with shown, toast, started and
 * follow.
 */
package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.activity.file.filter.HospitalFileFilterActivity;
import com.sellevik.p2pscrm.activity.file.list.FileListActivity;
import com.sellevik.p2pscrm.activity.file.list.SearchFileListActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Browsing customer files (list, search, filter, pin). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FileListTest {

    /**
     * PAGE is the endpoint every list and search request goes to, and the path whose parameters
     * the tests read back; LIST is the route path that opens FileListActivity.
     */
    private static final String PAGE = "masterdata/phone/client/page";
    private static final String LIST = "/p2pscrm/activity/file/list/otherfile";

    /**
     * Created anew in setUp and stopped in tearDown, so an answer put by one test never reaches
     * another.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Both flags are stored as "1" before any screen opens, so every test sees the same global
        // setting.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/setting/globalSetting", "{\"is_open\":\"1\",\"top_open\":\"1\"}");
        // Two class 2 files: 11 with top_sort 0, an address and a charge list, and 12 with
        // top_sort 1 and neither level nor charge list. totalCount 2 is what the header shows as
        // "[共2份档案]". The pin test taps 11 for "置顶" and 12 for "取消置顶", matching their top_sort
        // values.
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"totalCount\":2,\"currentPage\":1,\"clientPage\":["
                + "{\"client_id\":11,\"name\":\"第一人民医院\",\"level\":\"三甲\",\"cls\":2,\"top_sort\":0,\"address\":\"人民路1号\","
                + "\"clientChargeList\":[\"李四\"]},"
                + "{\"client_id\":12,\"name\":\"中心医院\",\"cls\":2,\"top_sort\":1,\"address\":\"中山路9号\"}],"
                + "\"sort_list\":[{\"title\":\"地址\",\"field\":\"address\",\"type\":\"0\"}],"
                + "\"statement\":{\"is_create\":\"1\",\"is_distribution\":\"1\"}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * class goes in as an int 2, matching the cls of the canned files, and comes back as cls in
     * the first request.
     */
    private static Bundle hospitals() {
        Bundle extras = new Bundle();
        extras.putInt("class", 2);
        extras.putString("title", "医院");
        return extras;
    }

    @Test
    public void theHospitalListShowsThePagedFilesOfItsClassAndOpensOne() {
        // The list asks PAGE for its first page as soon as it opens, so sent can be read with no
        // further action.
        FileListActivity list = route(LIST, hospitals(), FileListActivity.class);

        // The first request must carry cls 2 from the extras, page 1 and is_privilege_filed 1;
        // String.valueOf lets a number and a string compare alike.
        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("2", String.valueOf(asked.get("cls")));
        assertEquals("1", String.valueOf(asked.get("page")));
        assertEquals("1", String.valueOf(asked.get("is_privilege_filed")));
        // The assertions look for bracketed texts such as "[李四]", the form in which shown reports
        // each text.
        String rows = shown(list);
        assertTrue(rows, rows.contains("[共2份档案]"));
        assertTrue(rows, rows.contains("第一人民医院") && rows.contains("中心医院"));
        assertTrue(rows, rows.contains("[人民路1号]") && rows.contains("[李四]"));

        // Tapping file 11's address opens its detail; the intent carries the client id as the
        // string extra "data" and the class as an int.
        AppTestSupport.tap(list, "人民路1号");
        Intent detail = started(list, FileDetailActivity.class);
        assertEquals("11", detail.getStringExtra("data"));
        assertEquals(2, detail.getIntExtra("class", 0));
    }

    @Test
    public void aFileIsPinnedOrUnpinnedFromItsMoreMenuAndTheListReloads() {
        // Both pin endpoints answer status 0 with the message the screen then toasts.
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/topAccount", "{\"status\":0,\"msg\":\"置顶成功\"}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/report/cancelTopAccount", "{\"status\":0,\"msg\":\"已取消\"}");
        FileListActivity list = route(LIST, hospitals(), FileListActivity.class);
        // Counted after the first load, so the later comparison proves a reload rather than
        // counting the first load.
        int loads = count(backend, PAGE);

        // up climbs from the address text to its card, cv_item_crm_file, so the more button of
        // that exact row is tapped rather than another row's.
        tap(up(text(list, "人民路1号"), R.id.cv_item_crm_file).findViewById(R.id.rl_file_list_more));
        AppTestSupport.tap(list, "置顶");
        // Pinning file 11 sends it as choose_client_id with type 3.
        Map<String, Object> pin = sent(backend, "crm/phone/report/topAccount");
        assertEquals("11", String.valueOf(pin.get("choose_client_id")));
        assertEquals("3", String.valueOf(pin.get("type")));
        assertEquals("置顶成功", toast());
        assertTrue("the list is asked again", count(backend, PAGE) > loads);

        // File 12 has top_sort 1, so its menu offers "取消置顶", which calls the cancel endpoint
        // instead.
        tap(up(text(list, "中山路9号"), R.id.cv_item_crm_file).findViewById(R.id.rl_file_list_more));
        AppTestSupport.tap(list, "取消置顶");
        assertEquals("12", String.valueOf(sent(backend, "crm/phone/report/cancelTopAccount").get("choose_client_id")));
    }

    @Test
    public void theFilterPageNarrowsTheListAndAFailedPageEmptiesIt() {
        FileListActivity list = route(LIST, hospitals(), FileListActivity.class);
        // The "筛选" text inside ll_screen_view starts the shared FilterActivity; the test then
        // posts that screen's result on the bus itself instead of driving it.
        AppTestSupport.tap(list.findViewById(R.id.ll_screen_view), "筛选");
        started(list, FilterActivity.class);

        HashMap<String, String> byPost = new HashMap<>();
        byPost.put("scene", "1");
        byPost.put("target_id", "33");
        byPost.put("approval_status", "2");
        // With scene "1" the list sends target_id as target_quarter_id and leaves
        // target_department_id out; approval_status passes through.
        EventBusUtil.sendEvent(new Event<>(FilterContants.FILTER, byPost));
        // Lets the looper deliver the event and send the reload before sent is read; the
        // assertions below read sent as the latest request.
        AppTestSupport.idle(1000);
        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("a post scene goes as target_quarter_id", "33", String.valueOf(asked.get("target_quarter_id")));
        assertFalse(asked.containsKey("target_department_id"));
        assertEquals("2", String.valueOf(asked.get("approval_status")));

        HashMap<String, String> byDepartment = new HashMap<>();
        byDepartment.put("scene", "2");
        byDepartment.put("target_id", "5");
        // The page answer becomes a status 1 failure before the second filter, so the reload fails
        // and the list must drop its rows and show a count of 0.
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"status\":1,\"msg\":\"暂无数据\"}");
        EventBusUtil.sendEvent(new Event<>(FilterContants.FILTER, byDepartment));
        AppTestSupport.idle(1000);
        asked = sent(backend, PAGE);
        // Scene "2" sends target_id as target_department_id, and the quarter id from the first
        // filter must not linger.
        assertEquals("5", String.valueOf(asked.get("target_department_id")));
        assertFalse("the filter page's values replace the old ones", asked.containsKey("target_quarter_id"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[共0份档案]"));
        assertFalse(rows, rows.contains("第一人民医院"));
    }

    @Test
    public void searchNeedsAKeywordThenFindsFilesAndKeepsTheKeywordInHistory() {
        FileListActivity list = route(LIST, hospitals(), FileListActivity.class);
        // mTvRightButton2 opens the search screen, and follow returns the SearchFileListActivity
        // it started.
        tap(list.mTvRightButton2);
        SearchFileListActivity search = follow(list, SearchFileListActivity.class);
        // Counted before any search, so the empty attempt can be shown to send nothing.
        int before = count(backend, PAGE);
        EditText box = search.findViewById(R.id.clet_base_search);

        // An empty box is refused with the "请输入关键字" toast and no request is sent.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(500);
        assertEquals("请输入关键字", toast());
        assertEquals(before, count(backend, PAGE));

        box.setText("人民");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(1200);
        // The search goes to the same PAGE endpoint, with the keyword as search_text and cls 2
        // kept from the list it was opened from.
        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("人民", asked.get("search_text"));
        assertEquals("2", String.valueOf(asked.get("cls")));
        assertTrue(shown(search), shown(search).contains("第一人民医院"));

        // A second search screen must list "人民" as history but none of the earlier results.
        tap(list.mTvRightButton2);
        SearchFileListActivity again = follow(list, SearchFileListActivity.class);
        assertTrue(shown(again), shown(again).contains("[人民]"));
        assertNull(AppTestSupport.findText(again.getWindow().getDecorView(), "第一人民医院"));
    }

    @Test
    public void theFilterWordOpensTheFilterScreenWhoseConfirmStaysInReachUnderALongProductList() {
        // 40 goods, comma-separated except before the first, make the product list long enough to
        // test whether the confirm button can still be reached.
        StringBuilder goods = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            goods.append(i == 1 ? "" : ",").append("{\"goods_id\":\"").append(i).append("\",\"name\":\"产品").append(i).append("\",\"spec\":\"10mg\"}");
        }
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[" + goods + "]}");
        FileListActivity list = route(LIST, hospitals(), FileListActivity.class);

        // Tapping the "筛选" tab on the window opens HospitalFileFilterActivity, unlike the "筛选"
        // inside ll_screen_view above, which starts FilterActivity.
        AppTestSupport.tapTab(list.getWindow().getDecorView(), "筛选");
        HospitalFileFilterActivity filter = follow(list, HospitalFileFilterActivity.class);
        AppTestSupport.tapTab(filter.getWindow().getDecorView(), "涉及产品");
        // Product rows join name and spec with two spaces, as in "产品1  10mg".
        assertTrue(shown(filter), shown(filter).contains("产品1  10mg"));

        AppTestSupport.tap(filter, "确定");
        assertEquals("the confirm only shows its placeholder toast", "1", toast());
    }
}
