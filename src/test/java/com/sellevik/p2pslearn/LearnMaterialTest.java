/*
 * Drives the learning-material screens under Robolectric, checking what they request from the
 * backend and what they show, start or post. setUp puts the type list and first-page replies and
 * registers this instance on the default EventBus, so any Event a screen posts lands in events.
 * openList builds MaterialListActivity from the given extras. rows measures and lays out the list
 * at a fixed size so that its children exist. sent reads back the last request body for a path.
 * Each test then follows the started intent into MaterialDetailActivity, or inspects events for
 * the pick mode.
 */
package com.sellevik.p2pslearn;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pslearn.activity.material.MaterialDetailActivity;
import com.sellevik.p2pslearn.activity.material.MaterialListActivity;
import com.sellevik.p2pslearn.activity.material.MaterialSearchActivity;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The learning-material library, its list by type, the pick mode a visit report uses, search, and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class LearnMaterialTest {

    /**
     * Four types, the first with an empty id under "全部"; the library turns all four into tabs,
     * while the pick mode keeps only the allowed ones.
     */
    private static final String TYPES = "{\"typeList\":[{\"id\":\"\",\"value\":\"全部\"},{\"id\":\"1\",\"value\":\"文章\"},"
            + "{\"id\":\"2\",\"value\":\"附件\"},{\"id\":\"5\",\"value\":\"课件\"}]}";
    /**
     * Two materials: an article (type 1) with a url, is_share "1" and no files, and an attachment
     * (type 2) with one file; the detail intents carry url for the first and file_name/file_url
     * for the second.
     */
    private static final String PAGE = "{\"materialPage\":[{\"study_material_id\":11,\"type\":1,\"title\":\"产品手册\","
            + "\"classify_title\":\"培训\",\"update_time\":\"2024-01-02\",\"url\":\"http://127.0.0.1:9/a.html\",\"is_share\":\"1\","
            + "\"fileList\":[]},{\"study_material_id\":12,\"type\":2,\"title\":\"说明书\",\"update_time\":\"2024-01-03\","
            + "\"fileList\":[{\"file_url\":\"http://127.0.0.1:9/b.pdf\",\"file_description\":\"b.pdf\"}]}]}";

    private BackendStandIn backend;
    /**
     * Filled by onEvent while this test is registered; read by the pick test after it confirms.
     */
    private final List<Event> events = new ArrayList<>();

    /**
     * With EventBus's default posting thread mode, this runs on the posting thread, so an event is
     * already in the list when the tap that posts it returns.
     */
    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Both replies are put before any screen opens, because MaterialListActivity asks for the
        // types and the first page when it is set up.
        backend.put(BackendStandIn.COMPANY, "study/phone/material/getTypeList", TYPES);
        backend.put(BackendStandIn.COMPANY, "study/phone/material/materialPage", PAGE);
        // The default bus is shared across the whole process, so tearDown unregisters first;
        // otherwise a later test's events would also reach this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * Same launch as in the exam tests, but the caller supplies all the extras, which select
     * between library, pick and cloud behaviour.
     */
    private static ActivityController<MaterialListActivity> openList(Bundle extras) {
        Intent intent = new Intent(BaseApplication.getGlobalContext(), MaterialListActivity.class).putExtras(extras);
        ActivityController<MaterialListActivity> list = Robolectric.buildActivity(MaterialListActivity.class, intent).setup().visible();
        idle(2000);
        return list;
    }

    /** The material rows shown, laid out on a phone-sized screen. */
    private static List<View> rows(android.app.Activity activity) {
        // Measures at exactly 1080×1920 and lays out by hand, so the RecyclerView creates its
        // children without depending on the window size; only children holding ll_item_learn_list
        // count as material rows, and any other item view is skipped.
        RecyclerView rv = activity.findViewById(R.id.prcl_learn_material_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.ll_item_learn_list) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    private static Map<String, Object> sent(BackendStandIn backend, String path) {
        return JsonUtils.jsonToMap(backend.last(path).json);
    }

    @Test
    public void theLibraryListsMaterialsByTypeAndOpensOneInTheDetailPage() {
        Bundle extras = new Bundle();
        extras.putString("title", "资料库");
        extras.putString("is_outside", "0");
        ActivityController<MaterialListActivity> list = openList(extras);

        TabLayout tabs = list.get().findViewById(R.id.tb_learn_material);
        // One tab per entry in TYPES.
        assertEquals(4, tabs.getTabCount());
        // The type request carries the is_outside extra.
        assertEquals("0", sent(backend, "study/phone/material/getTypeList").get("is_outside"));
        Map<String, Object> asked = sent(backend, "study/phone/material/materialPage");
        // The "全部" tab sends its empty id as type.
        assertEquals("", asked.get("type"));
        assertEquals(1, ((Number) asked.get("page")).intValue());
        // The page request leaves is_outside out, even though the extra was set.
        assertFalse("the library sends no cloud fields", asked.containsKey("is_outside"));
        List<View> rows = rows(list.get());
        assertEquals(2, rows.size());
        // classify_title and update_time are joined into a single text, with five spaces between
        // them.
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).contains("[培训     2024-01-02]"));

        // Tapping the 附件 tab asks again with that tab's id, "2".
        AppTestSupport.tapTab(list.get().getWindow().getDecorView(), "附件");
        assertEquals("2", sent(backend, "study/phone/material/materialPage").get("type"));

        // The rows are read again after the tab switch because the list was refilled; PAGE answers
        // every type, so row 0 is still 产品手册.
        AppTestSupport.tap(rows(list.get()).get(0), "产品手册");
        Intent detail = Shadows.shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("资料库", detail.getStringExtra("title"));
        assertEquals("http://127.0.0.1:9/a.html", detail.getStringExtra("url"));
        // is_share "1" becomes a true extra, and an article is sent with is_show_download false.
        assertTrue(detail.getBooleanExtra("is_share", false));
        assertFalse(detail.getBooleanExtra("is_show_download", true));

        ActivityController<MaterialDetailActivity> page = Robolectric.buildActivity(MaterialDetailActivity.class, detail).setup().visible();
        WebView web = page.get().findViewById(R.id.wv_learn_detail);
        assertEquals("http://127.0.0.1:9/a.html", Shadows.shadowOf(web).getLastLoadedUrl());
        // The share button shows; the second toolbar button stays hidden because download was
        // turned off.
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.toolbar_rightbutton).getVisibility());
        assertEquals("no download offered", View.GONE, page.get().findViewById(R.id.toolbar_rightbutton2).getVisibility());
    }

    @Test
    public void aVisitReportOffersOnlyItsMaterialTypesAndGetsThePicksBack() {
        // Pick mode: "from" execteVisit, allowed types 2 and 5, an empty selection map, and a
        // childPosition of 3 that must come back in the event.
        Bundle extras = new Bundle();
        extras.putString("title", "推广资料");
        extras.putInt("childPosition", 3);
        extras.putString("from", "execteVisit");
        extras.putSerializable("study_material_type", new ArrayList<>(Arrays.asList(2, 5)));
        extras.putSerializable("select_study_material", new SerializableMap(new HashMap<String, Object>()));
        extras.putString("is_outside", "0");
        ActivityController<MaterialListActivity> list = openList(extras);

        TabLayout tabs = list.get().findViewById(R.id.tb_learn_material);
        // Only the types listed in study_material_type get tabs, plus the "全部" tab, which keeps
        // the first place.
        assertEquals("全部, 附件 and 课件 only", 3, tabs.getTabCount());
        assertEquals("附件", tabs.getTabAt(1).getText().toString());
        // In pick mode "全部" sends the allowed ids joined by a comma instead of an empty string.
        assertEquals("'all' asks for the allowed types only", "2,5", sent(backend, "study/phone/material/materialPage").get("type"));
        // The bottom bar with the count and the confirm button shows in pick mode.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.ll_bottom_view).getVisibility());

        List<View> rows = rows(list.get());
        // The second row is 说明书, id 12; tapping its select icon adds it to the selection.
        View pick = rows.get(1).findViewById(R.id.iv_select);
        pick.performClick();
        TextView count = list.get().findViewById(R.id.tv_selelct_num);
        assertEquals("已选择数量：1", count.getText().toString());
        // Confirming posts one event and finishes the list.
        AppTestSupport.tap(list.get(), "确定");

        assertEquals(1, events.size());
        // The code is the one the screen posts, the object is the childPosition from the extras,
        // and the data is a map keyed by picked ids as strings, so the picked material with id 12
        // appears as the key "12".
        assertEquals(385, events.get(0).getCode());
        assertEquals(3, events.get(0).getObject());
        Map<?, ?> picked = (Map<?, ?>) events.get(0).getData();
        assertEquals(Arrays.asList("12"), new ArrayList<>(picked.keySet()));
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void aCloudArticleCanOnlyBeSharedOnceItsShareCardHasArrived() {
        // The cloud detail page asks for this on creation; the reply has status 1 and carries no
        // share card.
        backend.put(BackendStandIn.COMPANY, "yht/phone/outside/getQuestionnaire", "{\"status\":1,\"msg\":\"暂无\"}");
        Bundle extras = new Bundle();
        extras.putString("title", "云资料");
        extras.putString("url", "http://127.0.0.1:9/c.html");
        extras.putString("is_outside", "1");
        extras.putString("outside_type", "2");
        extras.putString("outside_article_id", "77");
        Intent intent = new Intent(BaseApplication.getGlobalContext(), MaterialDetailActivity.class).putExtras(extras);
        ActivityController<MaterialDetailActivity> page = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().visible();
        idle(1000);

        Map<String, Object> asked = sent(backend, "yht/phone/outside/getQuestionnaire");
        // outside_article_id is sent as article_id and outside_type as cls.
        assertEquals("77", asked.get("article_id"));
        assertEquals("2", asked.get("cls"));
        View share = page.get().findViewById(R.id.toolbar_rightbutton);
        assertEquals("cloud articles always offer sharing", View.VISIBLE, share.getVisibility());
        // The request count is taken before the tap, to show that the click sends exactly one more
        // request.
        int before = backend.requests().size();
        share.performClick();
        // Sharing before the card has arrived only toasts a please-wait message and asks for the
        // card again, instead of sharing.
        assertEquals(BaseApplication.getGlobalContext().getString(R.string.please_wait_data_load_done), AppTestSupport.toast());
        idle(500);
        assertEquals("the share card is asked for again", before + 1, backend.requests().size());
    }
    @Test
    public void aSearchListsTheMaterialsFoundAndOpensThem() {
        Bundle extras = new Bundle();
        extras.putString("title", "资料库");
        extras.putString("is_outside", "0");
        Intent intent = new Intent(BaseApplication.getGlobalContext(), MaterialSearchActivity.class).putExtras(extras);
        MaterialSearchActivity search = Robolectric.buildActivity(MaterialSearchActivity.class, intent).setup().visible().get();

        TextView box = search.findViewById(R.id.clet_base_search);
        // The padded text checks that the search trims it before sending.
        box.setText(" 手册 ");
        // The IME search action starts the search; there is no button tap.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1000);
        Map<String, Object> asked = sent(backend, "study/phone/material/materialPage");
        assertEquals("手册", asked.get("search_text"));
        assertEquals("", asked.get("type"));
        // rows works here too because the search page's list uses the same id,
        // prcl_learn_material_list.
        List<View> rows = rows(search);
        assertEquals(2, rows.size());
        AppTestSupport.tap(search, "说明书");
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // An attachment opens with the name and url of its first fileList entry rather than with a
        // url extra.
        assertEquals("b.pdf", detail.getStringExtra("file_name"));
        assertEquals("http://127.0.0.1:9/b.pdf", detail.getStringExtra("file_url"));
    }
}
