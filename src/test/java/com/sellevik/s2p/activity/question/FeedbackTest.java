/*
 * Drives the problem-report screens under Robolectric against a BackendStandIn that answers admin
 * paths with the JSON given to put and records every request. Each test starts an activity and
 * waits with waitUntil and idle for its requests and views to settle. It then follows a tap to the
 * next screen by taking the intent the activity started and building that activity from it. The
 * list test checks the tab counts and one report's replies, and the add test walks both validation
 * toasts before a real submission. The share tests cover ShareQuestionActivity passing its image
 * to the add screen, and closing by itself when left alone.
 */
package com.sellevik.s2p.activity.question;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.ShareQuestionActivity;
import com.sellevik.support.AppTestSupport;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Problem reports to the vendor: the list with its counts, a report's replies, a new report, a report from a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * One page of the report list: a single report with question_id 5, and a statement whose
     * doingCount 3 and goneCount 9 are the numbers the tabs show in brackets. The same body
     * answers every status, so the requests of both tabs get it.
     */
    private static final String PAGE = "{\"list\":[{\"question_id\":5,\"question_code\":\"Q5\",\"description\":\"登录很慢\","
            + "\"submit_time\":\"2024-01-02\",\"categoryText\":\"使用问题\",\"is_read\":\"0\"}],\"statement\":{\"doingCount\":3,\"goneCount\":9}}";

    /**
     * Made fresh in setUp and stopped in tearDown, so replies put in one test never reach another.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        // Sets admin_url to the backend's ADMIN address, the base from which the admin replies put
        // below are served.
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // The category dialog lists what this reply holds; "数据问题" has val "2", which is why the
        // add test expects category "2" to be sent.
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/categoryList", "{\"categoryList\":[{\"str\":\"使用问题\",\"val\":\"1\"},"
                + "{\"str\":\"数据问题\",\"val\":\"2\"}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Measures and lays out the whole window at a fixed 1080 by 2400 pixels. A RecyclerView
     * creates its row views only during layout, so without this texts and tap would find no rows.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    /**
     * Waits until the activity has asked to start another, then takes that intent off the queue,
     * so a later call sees only the next start.
     */
    private static Intent started(Activity activity) {
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private void pickCategory(QuestionAddActivity add, String name) {
        // The dialog offers the categories loaded when the screen opened.
        waitUntil(() -> backend.last("admin/phone/question/categoryList") != null);
        // idle lets the category reply reach the screen before the click opens the dialog; the tap
        // then picks the entry by its shown name.
        idle(300);
        add.findViewById(R.id.tv_category).performClick();
        idle(200);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    @Test
    public void theReportListCountsProcessingAndSolvedAndOpensAReportsReplies() {
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/page", PAGE);
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/detail", "{\"question_code\":\"Q5\",\"submit_time\":\"2024-01-02\","
                + "\"solve_time\":\"\",\"categoryText\":\"使用问题\",\"description\":\"登录很慢\",\"photoList\":[],"
                + "\"list\":[{\"submit_time\":\"2024-01-03\",\"description\":\"已修复，请更新\",\"photoList\":[]}]}");
        ActivityController<QuestionPageActivity> page = Robolectric.buildActivity(QuestionPageActivity.class).setup().visible();
        TabLayout tabs = page.get().findViewById(R.id.ptb_filter_tab);
        // Tab 0 shows doingCount and tab 1 goneCount; waiting for the exact text "正在处理(3)" shows
        // the page reply has been applied.
        waitUntil(() -> String.valueOf(tabs.getTabAt(0).getText()).equals("正在处理(3)"));
        assertTrue(String.valueOf(tabs.getTabAt(1).getText()), String.valueOf(tabs.getTabAt(1).getText()).endsWith("(9)"));
        // Both tabs load: one request carries status "1" and another "2", and both get the same
        // PAGE.
        assertTrue(backend.requests().stream().anyMatch(r -> "1".equals(r.form.get("status")))
                && backend.requests().stream().anyMatch(r -> "2".equals(r.form.get("status"))));
        // Laid out first so the list rows exist before texts reads them; each shown text comes
        // back in square brackets, hence "[Q5]".
        layout(page.get());
        RecyclerView list = page.get().findViewById(R.id.recycle_list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("[Q5]") && shown.contains("[登录很慢]") && shown.contains("[使用问题]"));

        // Tapping the description starts the detail screen, which is then built from that intent
        // as the system would.
        AppTestSupport.tap(page.get(), "登录很慢");
        Intent intent = started(page.get());
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuestionDetailActivity> detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().visible();
        // The reply from the detail's list appears under ll_add_reply. The detail is asked for by
        // question_id "5", the id from PAGE, not by the code "Q5".
        waitUntil(() -> texts(detail.get().findViewById(R.id.ll_add_reply)).contains("[已修复，请更新]"));
        assertEquals("5", backend.last("admin/phone/question/detail").form.get("question_id"));
        assertEquals("[Q5]", texts(detail.get().findViewById(R.id.tv_code)));
        assertEquals("[登录很慢]", texts(detail.get().findViewById(R.id.tv_description)));
    }

    @Test
    public void aNewReportNeedsACategoryAndTenCharactersAndRefreshesTheList() {
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/page", PAGE);
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/add", "{\"status\":0,\"msg\":\"提交成功\"}");
        ActivityController<QuestionPageActivity> page = Robolectric.buildActivity(QuestionPageActivity.class).setup().visible();
        // The list must have loaded before "提问" is tapped, or the tap can land before the screen
        // is ready.
        waitUntil(() -> backend.last("admin/phone/question/page") != null);
        idle(300);
        AppTestSupport.tap(page.get(), "提问");
        Intent intent = started(page.get());
        assertEquals(QuestionAddActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuestionAddActivity> add = Robolectric.buildActivity(QuestionAddActivity.class, intent).setup().visible();
        EditText text = add.get().findViewById(R.id.ed_hint);

        // This text is long enough but no category is chosen yet, so the category toast is the one
        // expected.
        text.setText("客户列表打不开了，一直转圈");
        AppTestSupport.tap(add.get(), "提交");
        assertEquals("请选择问题分类", AppTestSupport.toast());
        pickCategory(add.get(), "数据问题");
        assertEquals("[数据问题]", texts(add.get().findViewById(R.id.tv_category)));
        // With a category picked, "打不开" has only three characters, under the ten required. Neither
        // failed submit reaches the backend, as the assertNull shows.
        text.setText("打不开");
        AppTestSupport.tap(add.get(), "提交");
        assertEquals("问题描述至少输入10个字", AppTestSupport.toast());
        assertNull(backend.last("admin/phone/question/add"));

        text.setText("客户列表打不开了，一直转圈");
        // The counter shows characters used out of 500: this description has 13 characters, giving
        // "[13/500]".
        assertEquals("[13/500]", texts(add.get().findViewById(R.id.tv_count)));
        // Counts list requests before submitting, so the later wait can tell that a fresh list
        // load followed the add screen finishing.
        long pagesBefore = backend.requests().stream().filter(r -> r.path.equals("admin/phone/question/page")).count();
        AppTestSupport.tap(add.get(), "提交");
        waitUntil(() -> add.get().isFinishing());
        Map<String, String> sent = backend.last("admin/phone/question/add").form;
        // "2" is the val of "数据问题"; photo_json is "[]" since no photo was added, and mobile is the
        // one stored by storeUser.
        assertEquals("2", sent.get("category"));
        assertEquals("客户列表打不开了，一直转圈", sent.get("description"));
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("[]", sent.get("photo_json"));
        waitUntil(() -> backend.requests().stream().filter(r -> r.path.equals("admin/phone/question/page")).count() > pagesBefore);
        // The reload after adding asks for status "1", the first tab's list.
        assertEquals("1", backend.last("admin/phone/question/page").form.get("status"));
    }

    @Test
    public void aScreenshotBecomesTheFirstPhotoOfANewReport() throws Exception {
        // A small file in the cache dir gives the share screen a path that exists; its four bytes
        // are never read by the test.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The upload reply supplies file_url and thumbnail_url, which the submitted photo_json
        // must carry unchanged.
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/upload", "{\"thumbnail_url\":\"/t/1.png\",\"file_url\":\"/f/1.png\"}");
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/add", "{\"status\":0,\"msg\":\"提交成功\"}");
        Intent offer = new Intent(BaseApplication.getGlobalContext(), ShareQuestionActivity.class).putExtra("imagePath", shot.getPath());
        ActivityController<ShareQuestionActivity> share = Robolectric.buildActivity(ShareQuestionActivity.class, offer).setup().visible();
        // Tapping "问题反馈" starts the add screen with the image path under "url" and finishes the
        // share screen at once.
        AppTestSupport.tap(share.get(), "问题反馈");
        Intent intent = started(share.get());
        assertTrue(share.get().isFinishing());
        assertEquals(shot.getPath(), intent.getStringExtra("url"));

        ActivityController<QuestionAddActivity> add = Robolectric.buildActivity(QuestionAddActivity.class, intent).setup().visible();
        RecyclerView photos = add.get().findViewById(R.id.recycle_add);
        // The list reaches two items once the screenshot has been added; the submitted photo_json
        // still holds one entry, so only one of the two items is a photo.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        pickCategory(add.get(), "使用问题");
        ((EditText) add.get().findViewById(R.id.ed_hint)).setText("截图里的数据和电脑上不一致");
        AppTestSupport.tap(add.get(), "提交");
        waitUntil(() -> backend.last("admin/phone/question/add") != null);
        // photo_json is a JSON array in string form; its one object carries the urls from the
        // upload reply.
        JSONArray sentPhotos = new JSONArray(backend.last("admin/phone/question/add").form.get("photo_json"));
        assertEquals(1, sentPhotos.length());
        assertEquals("/f/1.png", sentPhotos.getJSONObject(0).getString("file_url"));
        assertEquals("/t/1.png", sentPhotos.getJSONObject(0).getString("thumbnail_url"));
    }

    @Test
    public void anUntouchedScreenshotOfferGoesAwayAfterThreeSeconds() {
        Intent offer = new Intent(BaseApplication.getGlobalContext(), ShareQuestionActivity.class).putExtra("imagePath", "/none.png");
        ActivityController<ShareQuestionActivity> share = Robolectric.buildActivity(ShareQuestionActivity.class, offer).setup().visible();
        idle(2800);
        assertTrue(!share.get().isFinishing());
        idle(400);
        assertTrue(share.get().isFinishing());
        assertNull(Shadows.shadowOf(share.get()).peekNextStartedActivity());
    }
}
