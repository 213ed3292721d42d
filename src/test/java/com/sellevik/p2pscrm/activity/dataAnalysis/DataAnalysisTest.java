/*
 * Opens capability analysis and battle map screens against a backend whose responses are set per
 * path, then checks their texts, the parameters they send and the screens they start. setUp stores
 * a company and a user and sets the post list, score table and warning page that every capability
 * test uses. Each test then adds the paths it needs, such as the warning dialog list, before it
 * opens its screen. The capability tests follow a post from the list to a detail with a three-page
 * radar pager and a sequence of warning dialogs. The battle map test covers template tabs, a swipe
 * to set follow-up and two levels of detail.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.dataAnalysis.capability.CapabilityAnalysisActivity;
import com.sellevik.p2pscrm.activity.dataAnalysis.capability.CapabilityAnalysisDetailActivity;
import com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.CombatMapDetail2Activity;
import com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.CombatMapDetailActivity;
import com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.CombatMapListActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Capability analysis (posts, radar of scores, warnings) and battle maps (templates, follow-up, details). */
@RunWith(RobolectricTestRunner.class)
public class DataAnalysisTest {

    private static final String C = BackendStandIn.COMPANY;
    /**
     * Named once because the dialog test both sets this response and counts requests sent to it.
     */
    private static final String CLICK = "crm/phone/crm_warning_template/clickDialog";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // The single post has quarter_id 3, which the list test expects in the detail intent and
        // the detail screen sends as target_quarter_id.
        backend.put(C, "crm/phone/crm_warning_template/quarterPage", "{\"list\":[{\"quarter_id\":3,\"realname\":\"张三\","
                + "\"department_name\":\"华东一区\",\"quarter_name\":\"代表\",\"gender\":1}]}");
        // dateRow gives three year/month pairs with the newest as one_*, and optionItemList gives
        // the three scored items the radar plots in that order.
        backend.put(C, "crm/phone/crm_warning_template/analyseTable", "{\"dateRow\":{\"one_year\":\"2026\",\"one_month\":\"11\","
                + "\"two_year\":\"2026\",\"two_month\":\"10\",\"three_year\":\"2026\",\"three_month\":\"9\"},\"optionItemList\":["
                + "{\"name\":\"拜访\",\"score\":80},{\"name\":\"覆盖\",\"score\":60},{\"name\":\"活动\",\"score\":70}]}");
        // totalCount 1 is the count the warning heading shows; the two-warning test replaces this
        // response.
        backend.put(C, "crm/phone/crm_warning_template/contentPage", "{\"row\":{\"realname\":\"张三\",\"department_name\":\"华东一区\","
                + "\"quarter_name\":\"代表\"},\"list\":{\"totalCount\":1,\"list\":[{\"content\":\"本月拜访不足\",\"nature\":1,"
                + "\"create_time\":\"2026-11-30\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Puts module_int as an int next to the title, which the opened screen shows as its heading.
     */
    private static Bundle titled(int module, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", module);
        bundle.putString("title", title);
        return bundle;
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp") // room for the warnings under the radar
    public void aPostsCapabilityIsARadarOfItsLatestScoresWithItsWarnings() {
        // An empty dialog list means no warning dialog is expected in this test.
        backend.put(C, "crm/phone/crm_warning_template/dialogList", "[]");
        CapabilityAnalysisActivity list = open(CapabilityAnalysisActivity.class, titled(3021700, "能力分析"));
        shown(root(list), "能力分析", "张三", "华东一区", "代表");
        tap(root(list), "张三");
        Intent intent = next();
        // The post's quarter_id 3 is passed on to the detail as a string extra.
        assertEquals("3", intent.getStringExtra("quarter_id"));

        CapabilityAnalysisDetailActivity detail = open(CapabilityAnalysisDetailActivity.class, intent);
        // The heading joins department and post with a slash, and the warning heading shows
        // totalCount.
        shown(root(detail), "能力分析详情", "张三", "华东一区/代表", "2026-11月", "预警内容(1条)", "本月拜访不足");
        assertEquals("3", sent(backend, "crm/phone/crm_warning_template/contentPage").get("target_quarter_id"));

        ViewPager pager = detail.findViewById(R.id.vp_analysis_chart);
        // Three months give pages 0 to 2 with the newest month last, so the pager starts on index
        // 2.
        assertEquals("the latest month is shown first", 2, pager.getCurrentItem());
        // The chart data arrives after the page opens, so the test waits for it; chartOf looks the
        // chart up again on every call.
        waitUntil(() -> chartOf(pager, 2).getData() != null);
        IRadarDataSet scores = chartOf(pager, 2).getData().getDataSetByIndex(0);
        assertEquals(3, scores.getEntryCount());
        // Entries follow optionItemList order: index 0 is 80, index 1 is 60, and the x-axis label
        // at 1 is the second item's name.
        assertEquals(80f, scores.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(60f, scores.getEntryForIndex(1).getY(), 0.001f);
        assertEquals("覆盖", chartOf(pager, 2).getXAxis().getValueFormatter().getAxisLabel(1f, chartOf(pager, 2).getXAxis()));
        // asked scans every recorded request rather than the latest, since each page sends its own
        // month and another page's request may come last.
        assertTrue("the page asks for its own month", asked("crm/phone/crm_warning_template/analyseTable", "11"));

        // Page 0 holds the oldest month, built from the three_* pair of dateRow.
        pager.setCurrentItem(0);
        shown(root(detail), "2026-9月");
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void inAPhoneWindowTheWarningsUnderTheRadarCanBeRead() {
        backend.put(C, "crm/phone/crm_warning_template/dialogList", "[]");
        // Two warnings in a 320x470 dp window, so the second one sits further below the radar than
        // the first.
        backend.put(C, "crm/phone/crm_warning_template/contentPage", "{\"row\":{\"realname\":\"张三\",\"department_name\":\"华东一区\","
                + "\"quarter_name\":\"代表\"},\"list\":{\"totalCount\":2,\"list\":[{\"content\":\"本月拜访不足\",\"nature\":1,"
                + "\"create_time\":\"2026-11-30\"},{\"content\":\"覆盖医生增加\",\"nature\":2,\"create_time\":\"2026-11-28\"}]}}");
        Bundle extras = new Bundle();
        extras.putString("title", "能力分析详情");
        extras.putString("quarter_id", "3");
        CapabilityAnalysisDetailActivity detail = open(CapabilityAnalysisDetailActivity.class, extras);
        shown(root(detail), "预警内容(2条)");

        // Both warning texts are passed to read, so the lower one is checked as well as the first.
        AppTestSupport.read(root(detail), "本月拜访不足");
        AppTestSupport.read(root(detail), "覆盖医生增加");
    }

    private static RadarChart chartOf(ViewPager pager, int page) {
        // Reaches the page's fragment through the adapter and finds its radar_chart view by id.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.radar_chart);
    }

    private boolean asked(String path, String month) {
        for (BackendStandIn.Request request : backend.requests()) {
            // Requests without a body are skipped; the body is parsed and counts only if its month
            // equals the given text.
            if (request.path.equals(path) && request.json != null && month.equals(JsonUtils.jsonToMap(request.json).get("month"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void atMostThreeWarningsPopUpAndTheThirdAcknowledgesTheRest() {
        // Four warnings with ids 11 to 14, while the dialog sequence shows at most three.
        backend.put(C, "crm/phone/crm_warning_template/dialogList", "[" + warning(11, "拜访不足") + "," + warning(12, "覆盖下降") + ","
                + warning(13, "活动偏少") + "," + warning(14, "流向异常") + "]");
        backend.put(C, CLICK, "{}");
        Bundle extras = new Bundle();
        extras.putString("title", "能力分析详情");
        extras.putString("quarter_id", "3");
        open(CapabilityAnalysisDetailActivity.class, extras);
        List<String> acknowledged = new ArrayList<>();
        // Each round waits for the dialog showing this warning, taps its confirm button and
        // records the id that acknowledgement sent.
        for (String text : new String[]{"拜访不足", "覆盖下降", "活动偏少"}) {
            Dialog dialog = dialogShowing(text);
            tap(dialog.getWindow().getDecorView(), "确定");
            // Waits until the number of acknowledge requests exceeds the ids already recorded, so
            // each round reads the request its own tap caused.
            waitUntil(() -> backend.requests().stream().filter(r -> r.path.equals(CLICK)).count() > acknowledged.size());
            acknowledged.add((String) sent(backend, CLICK).get("crm_warning_content_id"));
        }
        assertEquals("11", acknowledged.get(0));
        assertEquals("12", acknowledged.get(1));
        // The third acknowledgement carries 13 and 14 joined by a comma, covering the fourth
        // warning that never pops up.
        assertEquals("13,14", acknowledged.get(2));
        AppTestSupport.idle(500);
        // Passes if the latest dialog is closed or does not show the fourth warning's text.
        assertTrue("no fourth warning", !ShadowDialog.getLatestDialog().isShowing()
                || !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("流向异常"));
    }

    private static String warning(int id, String content) {
        return "{\"crm_warning_content_id\":" + id + ",\"content\":\"" + content + "\",\"nature\":1}";
    }

    /** Swipes the list row showing this text to the left with a finger, which slides its menu buttons in. */
    private static void swipeOpen(View root, String text) {
        View row = AppTestSupport.findText(root, text);
        // Climbs from the text's view up to the enclosing SwipeMenuLayout, the view that handles
        // the swipe.
        while (!(row instanceof SwipeMenuLayout)) {
            row = (View) row.getParent();
        }
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px in from the row's right edge, at mid-height.
        float x = row.getWidth() - 10;
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 25 px, 16 ms apart, drag the finger 250 px left; the up event ends there at
        // t + 176.
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * 25, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x - 250, y, 0));
        // Idles 300 ms so the menu has slid in before the caller taps one of its buttons.
        AppTestSupport.idle(300);
    }

    private static Dialog dialogShowing(String text) {
        // The warning content is expected inside square brackets in the dialog's text, and the
        // test waits because the dialog may appear after opening returns.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[" + text + "]"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(text, dialog);
        // Repeats the wait's condition as assertions so a failure names the warning text.
        assertTrue(text, dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("[" + text + "]"));
        return dialog;
    }

    @Test
    public void aBattleMapListsClientsToFollowAndOpensTheirDetails() {
        // Two templates; the list asks contentPage with the first template's id, 1.
        backend.put(C, "masterdata/phone/battle_map_template/templateList", "{\"openList\":[{\"battle_map_template_id\":1,"
                + "\"title\":\"核心医院\"},{\"battle_map_template_id\":2,\"title\":\"潜力医院\"}]}");
        // The first client has follow_type 2, content id 7 and one suggestion; the second has no
        // contentList, so its card shows the no-suggestion text.
        backend.put(C, "masterdata/phone/battle_map_template/contentPage", "{\"year\":\"2026\",\"month\":\"11\",\"list\":{\"list\":["
                + "{\"client_name\":\"仁济医院\",\"realname\":\"张三\",\"follow_type\":\"2\",\"battle_map_content_id\":7,\"quarter_id\":3,"
                + "\"contentList\":[\"增加拜访频次\"]},{\"client_name\":\"瑞金医院\",\"realname\":\"李四\",\"battle_map_content_id\":8,"
                + "\"quarter_id\":4}]}}");
        CombatMapListActivity list = open(CombatMapListActivity.class, titled(3022000, "覆盖分析"));
        shown(root(list), "覆盖分析", "核心医院", "潜力医院", "2026年11月数据，点击卡片查看明细", "仁济医院", "张三", "增加拜访频次",
                "瑞金医院", "暂无行动建议，请查看明细");
        assertEquals("1", sent(backend, "masterdata/phone/battle_map_template/contentPage").get("battle_map_template_id"));

        backend.put(C, "masterdata/phone/battle_map_template/setFollowType", "{}");
        // The follow-up buttons sit in the row's swipe menu, so the row is swiped open before one
        // is tapped.
        swipeOpen(root(list), "仁济医院");
        tap(root(list), "已解决");
        Map<String, Object> follow = sent(backend, "masterdata/phone/battle_map_template/setFollowType");
        assertEquals("7", follow.get("battle_map_content_id"));
        // The tapped button sends follow_type 3 for content 7.
        assertEquals("3", follow.get("follow_type"));

        // Only the second item has a count and link id 5; tapping that count opens the
        // second-level detail.
        backend.put(C, "masterdata/phone/battle_map_template/detail", "{\"row\":{\"template_title\":\"核心医院\",\"client_name\":\"仁济医院\"},"
                + "\"list\":[{\"title\":\"月拜访\",\"content\":\"4次\"},{\"title\":\"覆盖医生\",\"count\":\"12\","
                + "\"battle_map_template_link_id\":5}]}");
        tap(root(list), "仁济医院");
        Intent intent = next();
        assertEquals("7", intent.getStringExtra("battle_map_content_id"));
        assertEquals("1", intent.getStringExtra("battle_map_template_id"));
        CombatMapDetailActivity detail = open(CombatMapDetailActivity.class, intent);
        shown(root(detail), "详情", "模板名称", "核心医院", "代理商", "仁济医院", "月拜访", "4次", "覆盖医生", "12");

        backend.put(C, "masterdata/phone/battle_map_template/twoDetail", "{\"titleList\":[{\"title\":\"医生\"},{\"title\":\"科室\"}],"
                + "\"contentList\":[[{\"content\":\"王医生\"},{\"content\":\"心内科\"}]]}");
        tap(root(detail), "12");
        CombatMapDetail2Activity second = open(CombatMapDetail2Activity.class, next());
        shown(root(second), "医生", "科室", "王医生", "心内科");
        // The second-level detail sends the link id 5 taken from the tapped item.
        assertEquals("5", sent(backend, "masterdata/phone/battle_map_template/twoDetail").get("battle_map_template_link_id"));
    }
}
