package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pscrm.activity.file.distribution.DistributionBatchFileActivity;
import com.sellevik.p2pscrm.activity.file.distribution.DistributionBatchFileListActivity;
import com.sellevik.p2pscrm.activity.file.distribution.DistributionFileActivity;
import com.sellevik.p2pscrm.activity.file.distribution.DistributionFileQuarterActivity;
import com.sellevik.p2pscrm.activity.file.distribution.DistributionGoodsActivity;
import com.sellevik.p2pscrm.activity.file.distribution.DistributionPeopleActivity;
import com.sellevik.p2pscrm.activity.file.jurisdiction.DistributionJurisdictionActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Distributing files to another rep in a batch (select files, pick a post, move their charges). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DistributionTest {

    private static final String PAGE = "masterdata/phone/client/page";
    private static final String SHARE = "masterdata/phone/client/haveClientShare";
    private static final String QUARTERS = "masterdata/phone/client/distributionQuarterList";
    private static final String CHARGE = "masterdata/phone/client/distributionCharge";

    private BackendStandIn backend;
    private final List<Integer> events = new ArrayList<>();
    private final Map<Integer, Object> eventData = new HashMap<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
        eventData.put(event.getCode(), event.getData());
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        EventBus.getDefault().register(this);
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"clientPage\":["
                + "{\"client_id\":11,\"name\":\"第一人民医院\",\"cls\":2,\"address\":\"人民路1号\",\"quarter_ids\":\"{3}\"},"
                + "{\"client_id\":12,\"name\":\"中心医院\",\"cls\":2,\"address\":\"中山路9号\"}]}");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    private static DistributionBatchFileListActivity batch() {
        Bundle extras = new Bundle();
        extras.putInt("class", 2);
        return route("/p2pscrm/activity/file/distribution/distributionbatchfilelist", extras, DistributionBatchFileListActivity.class);
    }

    @Test
    public void selectedFilesAreMovedFromTheirRepsToTheChosenPost() {
        backend.put(BackendStandIn.COMPANY, SHARE, "{}");
        backend.put(BackendStandIn.COMPANY, QUARTERS, "{\"quarterList\":["
                + "{\"quarter_id\":\"3\",\"account_id\":\"12\",\"realname\":\"张三\",\"quarter_name\":\"代表\",\"quarter_code\":\"Q3\"},"
                + "{\"quarter_id\":\"8\",\"account_id\":\"20\",\"realname\":\"王五\",\"quarter_name\":\"代表\",\"quarter_code\":\"Q8\"},"
                + "{\"quarter_id\":\"9\",\"account_id\":\"21\",\"realname\":\"赵六\",\"quarter_name\":\"主管\",\"quarter_code\":\"Q9\","
                + "\"is_lock\":1,\"lock_text\":\"该岗位已锁定\"}]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/batchClientCharge", "{\"clientChargeList\":["
                + "{\"client_id\":11,\"quarter_id\":3,\"account_id\":12,\"quarter_name\":\"代表\",\"realname\":\"张三\",\"quarter_code\":\"Q3\"},"
                + "{\"client_id\":11,\"quarter_id\":4,\"account_id\":13,\"quarter_name\":\"代表\",\"realname\":\"李四\",\"quarter_code\":\"Q4\"},"
                + "{\"client_id\":12,\"quarter_id\":4,\"account_id\":13,\"quarter_name\":\"代表\",\"realname\":\"李四\",\"quarter_code\":\"Q4\"}]}");
        backend.put(BackendStandIn.COMPANY, CHARGE, "{\"status\":0,\"msg\":\"分配成功\"}");
        DistributionBatchFileListActivity list = batch();
        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("2", String.valueOf(asked.get("cls")));
        assertEquals("1", asked.get("is_distribution"));
        assertEquals("only approved files", "1", asked.get("approval_status"));

        tap(list, "第一人民医院");
        tap(list, "中心医院");
        assertTrue(shown(list), shown(list).contains("[已选择2家]"));
        tap(list, "继续分配");
        assertEquals("11,12", sent(backend, SHARE).get("client_id"));

        DistributionFileActivity posts = follow(list, DistributionFileActivity.class);
        assertEquals("11,12", sent(backend, QUARTERS).get("client_id"));
        tap(posts, "赵六");
        assertEquals("该岗位已锁定", toast());
        tap(posts, "张三");
        assertEquals("a post already in charge of a chosen file is refused", "该岗位已负责该档案", toast());
        assertNull(Shadows.shadowOf(posts).getNextStartedActivity());
        tap(posts, "王五");

        DistributionBatchFileActivity confirm = follow(posts, DistributionBatchFileActivity.class);
        assertEquals("11,12", sent(backend, "masterdata/phone/client/batchClientCharge").get("client_id_dot"));
        String screen = shown(confirm);
        assertTrue(screen, screen.contains("[王五]") && screen.contains("[共2家]"));
        tap(confirm.mTvRightButton);

        List<Map<String, Object>> moves = new ArrayList<>();
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.equals(CHARGE)) {
                moves.add(JsonUtils.jsonToMap(r.json));
            }
        }
        assertEquals("one request per file", 2, moves.size());
        Map<String, Object> first = moves.get(0).get("client_id").equals("11") ? moves.get(0) : moves.get(1);
        String records = String.valueOf(first.get("quarter_json"));
        assertTrue(records, records.contains("\"old_quarter_id\":\"3\"") && records.contains("\"old_quarter_id\":\"4\""));
        assertTrue(records, records.contains("\"target_quarter_id\":\"8\"") && records.contains("\"target_realname\":\"王五\""));
        assertEquals("分配成功", toast());
        assertTrue("the lists reload and the flow closes: " + events, events.contains(147) && events.contains(1048577));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void continuingNeedsASelectedFileAndTheServersConsent() {
        backend.put(BackendStandIn.COMPANY, SHARE, "{\"status\":1,\"msg\":\"档案存在共享，不能分配\"}");
        DistributionBatchFileListActivity list = batch();

        tap(list, "继续分配");
        assertEquals("请选择档案", toast());
        assertEquals(0, count(backend, SHARE));

        tap(list, "第一人民医院");
        tap(list, "中心医院");
        tap(list, "中心医院");
        assertTrue(shown(list), shown(list).contains("[已选择1家]"));
        tap(list, "继续分配");
        assertEquals("11", sent(backend, SHARE).get("client_id"));
        assertEquals("档案存在共享，不能分配", toast());
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }

    @Test
    public void aFilesRepIsReplacedByThePersonPickedForTheirRow() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/clientChargeList", "{\"clientChargeList\":["
                + "{\"quarter_id\":3,\"account_id\":12,\"quarter_name\":\"代表\",\"realname\":\"张三\",\"quarter_code\":\"Q3\"}]}");
        backend.put(BackendStandIn.COMPANY, QUARTERS, "{\"quarterList\":["
                + "{\"quarter_id\":\"3\",\"realname\":\"张三\",\"quarter_name\":\"代表\",\"quarter_code\":\"Q3\"},"
                + "{\"quarter_id\":\"8\",\"account_id\":\"20\",\"realname\":\"王五\",\"quarter_name\":\"代表\",\"quarter_code\":\"Q8\"}]}");
        backend.put(BackendStandIn.COMPANY, CHARGE, "{\"status\":0,\"msg\":\"分配成功\"}");
        Bundle extras = new Bundle();
        extras.putInt("class", 2);
        extras.putString("client_id", "11");
        extras.putString("title", "分配辖区");
        DistributionJurisdictionActivity charges = route("/p2pscrm/activity/file/jurisdiction/DistributionJurisdiction", extras,
                DistributionJurisdictionActivity.class);
        assertEquals("11", sent(backend, "masterdata/phone/client/clientChargeList").get("client_id"));

        tap(charges, "张三   代表");
        DistributionPeopleActivity people = follow(charges, DistributionPeopleActivity.class);
        tap(people, "张三");
        assertEquals("the rep of the row is not picked again", "该岗位已负责该档案", toast());
        tap(people, "王五");
        assertTrue(people.isFinishing());
        assertTrue(shown(charges), shown(charges).contains("[王五   代表]"));

        tap(charges, "提交");
        String records = String.valueOf(sent(backend, CHARGE).get("quarter_json"));
        assertTrue(records, records.contains("\"old_quarter_id\":3") && records.contains("\"target_quarter_id\":\"8\""));
        assertTrue(charges.isFinishing());
    }

    /** A single file's distribution screen, for file 11, whose product line holds two products. */
    private DistributionFileActivity fileWithTwoProducts() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/distributionGoodsList", "{\"goodsList\":["
                + "{\"goods_id\":1,\"goods_name\":\"产品1\",\"goods_spec\":\"10mg\",\"quarter_id\":3,\"realname\":\"张三\"},"
                + "{\"goods_id\":2,\"goods_name\":\"产品2\",\"goods_spec\":\"20mg\",\"quarter_id\":3,\"realname\":\"张三\"}]}");
        Bundle extras = new Bundle();
        extras.putInt("class", 2);
        extras.putString("client_id", "11");
        extras.putString("title", "分配档案");
        extras.putString("data", "{\"name\":\"第一人民医院\",\"address\":\"人民路1号\"}");
        return route("/p2pscrm/activity/file/distribution/distributionfile", extras, DistributionFileActivity.class);
    }

    @Test
    public void aProductTappedOnTheProductPageGoesOnToThePostsOnce() {
        DistributionFileActivity file = fileWithTwoProducts();
        tap(file, "继续分配");
        tap(file, "产品2");
        tap(file, "产品2");
        tap(file, "产品2");
        tap(file, "下一步");
        String goods = String.valueOf(eventData.get(1048576));
        assertEquals("the posts page gets the product once: " + goods, 1, goods.split("\"goods_id\"", -1).length - 1);
        assertTrue(goods, goods.contains("\"goods_id\":\"2\""));
        assertEquals("11", sent(backend, QUARTERS).get("client_id"));
    }

    @Test
    public void eachPostKeepsTheProductsItWasPickedFor() {
        backend.put(BackendStandIn.COMPANY, QUARTERS, "{\"quarterList\":["
                + "{\"quarter_id\":\"8\",\"account_id\":\"20\",\"realname\":\"王五\",\"quarter_name\":\"代表\"},"
                + "{\"quarter_id\":\"9\",\"account_id\":\"21\",\"realname\":\"赵六\",\"quarter_name\":\"代表\"}]}");
        DistributionFileActivity file = fileWithTwoProducts();

        tap(file, "继续分配");
        tap(file, "产品1");
        tap(file, "下一步");
        tap(file, "王五");
        tap(file, "继续分配");
        tap(file, "产品2");
        tap(file, "下一步");
        tap(file, "赵六");
        String rows = shown(file);
        assertTrue(rows, rows.contains("[产品1  10mg][王五]") && rows.contains("[产品2  20mg][赵六]"));
        assertFalse("王五 keeps only what it was picked for: " + rows, rows.contains("[产品2  20mg][王五]"));
    }

    @Test
    public void thePostsReloadForTheProductsPickedAgainOnTheProductPage() {
        backend.put(BackendStandIn.COMPANY, QUARTERS, "{\"quarterList\":[]}");
        Bundle extras = new Bundle();
        extras.putString("class", "2");
        extras.putString("client_id", "11");
        extras.putString("title", "分配档案");
        extras.putString("selectGoods", "{\"1\":{\"goods_id\":\"1\",\"goods_name\":\"产品1\"}}");
        extras.putInt("distrbutionMethod", DistributionFileQuarterActivity.SINLE);
        route("/p2pscrm/activity/file/distribution/distributionfilequarter", extras, DistributionFileQuarterActivity.class);
        assertEquals("1", sent(backend, QUARTERS).get("goods_id_dot"));

        EventBusUtil.sendEvent(new Event<>(EC.REFRESH, "[{\"goods_id\":\"2\",\"goods_name\":\"产品2\"},"
                + "{\"goods_id\":\"3\",\"goods_name\":\"产品3\"}]"));
        AppTestSupport.idle(1500);
        assertEquals("2,3", sent(backend, QUARTERS).get("goods_id_dot"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's window, which the 16 reps overfill
    public void theLastRepOfAFileWithManyRepsCanBeReplaced() {
        StringBuilder reps = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            reps.append(i == 1 ? "" : ",").append("{\"quarter_id\":").append(i).append(",\"account_id\":").append(i)
                    .append(",\"quarter_name\":\"代表\",\"realname\":\"员工").append(i).append("\"}");
        }
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/clientChargeList", "{\"clientChargeList\":[" + reps + "]}");
        Bundle extras = new Bundle();
        extras.putString("client_id", "11");
        DistributionJurisdictionActivity charges = route("/p2pscrm/activity/file/jurisdiction/DistributionJurisdiction", extras,
                DistributionJurisdictionActivity.class);

        tap(charges, "员工16   代表");
        assertEquals("the picker is asked for the last row", "15",
                started(charges, DistributionPeopleActivity.class).getStringExtra("index"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's window, which the 24 products overfill
    public void aProductPickedInALongProductLineGoesOnWithTheNextStepBelowIt() {
        StringBuilder goods = new StringBuilder();
        for (int i = 1; i <= 24; i++) {
            goods.append(i == 1 ? "" : ",").append("{\"goods_id\":").append(i).append(",\"goods_name\":\"产品").append(i)
                    .append("\",\"goods_spec\":\"10mg\",\"quarter_id\":3,\"account_id\":12,\"realname\":\"张三\"}");
        }
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/distributionGoodsList", "{\"goodsList\":[" + goods + "]}");
        HashMap<String, Object> client = new HashMap<>();
        client.put("client_id", "11");
        client.put("cls", "2");
        Bundle extras = new Bundle();
        extras.putString("title", "产品线");
        extras.putSerializable("map", client);
        DistributionGoodsActivity line = route("/p2pscrm/activity/file/distribution/distributiongoods", extras,
                DistributionGoodsActivity.class);

        tap(line, "产品2 10mg(张三)");
        tap(line, "下一步");
        follow(line, DistributionPeopleActivity.class);
        assertEquals("2", sent(backend, QUARTERS).get("goods_id_dot"));
    }
}
