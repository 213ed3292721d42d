/*
 * Robolectric tests walk the business guidance screens: the question list and its search, the ask
 * form with a department choice and a gallery photo, the detail, and editing one's own open
 * question. The backend returns the JSON stored for each path, and the tests read back the
 * parameters each request sent. That way a flow is checked at both ends: what the form sends and
 * what the next screen shows. pickPhoto plays the gallery picker's part through the picker's
 * static mock selection, which tearDown clears.
 */
package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psoffice.activity.businessGuidance.create.CreateBusinessGuidanceActivity;
import com.sellevik.p2psoffice.activity.businessGuidance.detail.BusinessGuidanceDetailActivity;
import com.sellevik.p2psoffice.activity.businessGuidance.list.BusinessGuidanceListActivity;
import com.sellevik.p2psoffice.activity.businessGuidance.list.SearchBusinessGuidanceListActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

/** Business guidance: the question list and search, asking with departments and photos, the detail and its edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BusinessGuidanceTest {

    /**
     * The list path is read for its page number and search_text, and its request count shows when
     * the list reloads.
     */
    private static final String PAGE = "crm/phone/direct/directPage";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Camera and storage permissions are granted up front, so the photo path runs without
        // permission prompts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // One list row and two departments, ids "21" and "22"; the department chooser offers them
        // by title.
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"list\":[{\"crm_direct_id\":5,\"title\":\"新医院准入流程\","
                + "\"content\":\"准入需要哪些资料？\",\"status\":\"1\",\"is_red\":\"1\",\"account_realname\":\"张三\",\"quarter_name\":\"医药代表\","
                + "\"create_time\":\"2026-12-10\"}]}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/depList", "{\"depList\":[{\"crm_direct_dep_id\":\"21\",\"title\":\"医学部\"},"
                + "{\"crm_direct_dep_id\":\"22\",\"title\":\"市场部\"}]}");
    }

    @After
    public void tearDown() {
        // The picker selection is static, and clearing it keeps a photo chosen in one test out of
        // the next.
        PictureSelector.setMockSelection(null);
        backend.stop();
    }

    /**
     * quarter fills quarter_id and status fills the question's status. The detail screen shows its
     * edit bar only for quarter "3" with status "1", as the third test shows. dep_ids is written
     * in braces as "{21}", which the editor turns into one department sent as "21".
     */
    private String detail(String quarter, String status) {
        // The detail has its own "status", so it is given as the whole reply.
        return "{\"status\":0,\"msg\":\"\",\"data\":{\"crm_direct_id\":5,\"title\":\"新医院准入流程\",\"content\":\"准入需要哪些资料？\",\"status\":\"" + status + "\","
                + "\"quarter_id\":\"" + quarter + "\",\"number\":\"YW-0005\",\"account_realname\":\"张三\",\"quarter_name\":\"医药代表\","
                + "\"create_time\":\"2026-12-10\",\"dep_title\":\"医学部\",\"dep_ids\":\"{21}\",\"replyRow\":{\"content\":\"请联系医学部\"},"
                + "\"file_list\":[]}}";
    }

    /** Picks a photo in the gallery the screen opened and hands it back, as the picker does. */
    private static void pickPhoto(Activity screen) throws Exception {
        // The file holds three bytes. The media entry points both its path and its compress path
        // at it and is marked as compressed.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia(photo.getAbsolutePath(), 0, 1, "image/jpeg");
        media.setCompressPath(photo.getAbsolutePath());
        media.setCompressed(true);
        PictureSelector.setMockSelection(Collections.singletonList(media));
        // Takes the intent the screen started for a result and creates the picker with it. The
        // picker's result code and intent are then handed back to the screen, as the system would
        // do on return.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).create().get();
        Shadows.shadowOf(screen).receiveResult(asked.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // The wait ends once the add-picture label carries a count, so callers can assert on it
        // right away.
        AppTestSupport.waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_office_add_pic)).getText().toString().startsWith("添加图片("));
    }

    @Test
    public void aQuestionWithDepartmentsAndAPhotoIsAskedAndItsDetailShown() throws Exception {
        BusinessGuidanceListActivity list = open(BusinessGuidanceListActivity.class, officeTab(3080900, "业务指导"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[新医院准入流程]") && rows.contains("[准入需要哪些资料？]") && rows.contains("[张三   医药代表]"));
        // The first load asks for page "1".
        assertEquals("1", param(backend, PAGE, "page"));

        AppTestSupport.tap(list, "业务提问");
        CreateBusinessGuidanceActivity ask = follow(list, CreateBusinessGuidanceActivity.class);
        ((EditText) ask.findViewById(R.id.clet_guidance_tilte)).setText("学术会议报销标准");
        ((EditText) ask.findViewById(R.id.clet_guidance_content)).setText("省级学术会议的讲者费标准是多少？");
        // Tapping the 部门： row opens the department chooser; both departments are checked, and 确定
        // writes their count into the 指导部门 label.
        AppTestSupport.tap(ask, "部门：");
        AppTestSupport.tap(ask, "医学部");
        AppTestSupport.tap(ask, "市场部");
        AppTestSupport.tap(ask, "确定");
        assertTrue(shown(ask), shown(ask).contains("[指导部门(2)]"));

        // The upload reply is stored before the photo is picked, and its file_url must reappear in
        // file_json when the question is submitted.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/uploadFile", "{\"file_url\":\"/upload/q1.jpg\"}");
        AppTestSupport.tap(ask, "添加照片");
        AppTestSupport.tap(ask, "相册");
        pickPhoto(ask);
        assertTrue(shown(ask), shown(ask).contains("[添加图片(1)]"));

        // directAdd answers with the new id "6". The screen then opens that question's detail and
        // asks directDetail for crm_direct_id 6.
        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/directAdd", "6");
        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/directDetail", detail("3", "1"));
        int loads = count(backend, PAGE);
        AppTestSupport.tap(ask, "提交");
        Map<String, Object> asked = sent(backend, "crm/phone/direct/directAdd");
        assertEquals("学术会议报销标准", asked.get("title"));
        assertEquals("省级学术会议的讲者费标准是多少？", asked.get("content"));
        // Either order of the two department ids is accepted.
        assertTrue(String.valueOf(asked.get("dep_ids")), "21,22".equals(asked.get("dep_ids")) || "22,21".equals(asked.get("dep_ids")));
        assertTrue(String.valueOf(asked.get("file_json")), String.valueOf(asked.get("file_json")).contains("/upload/q1.jpg"));
        assertTrue(ask.isFinishing());
        assertTrue("the list reloads", count(backend, PAGE) > loads);

        BusinessGuidanceDetailActivity shownDetail = follow(ask, BusinessGuidanceDetailActivity.class);
        assertEquals("6", param(backend, "crm/phone/direct/directDetail", "crm_direct_id"));
        String page = shown(shownDetail);
        assertTrue(page, page.contains("[新医院准入流程]") && page.contains("[YW-0005]") && page.contains("[@医学部]") && page.contains("[请联系医学部]"));

        // The list activity is still alive after the ask screen has finished, so its search button
        // opens the search screen.
        AppTestSupport.tap(list, "搜索");
        SearchBusinessGuidanceListActivity search = follow(list, SearchBusinessGuidanceListActivity.class);
        ((EditText) search.findViewById(R.id.clet_base_search)).setText("准入");
        // The search button is looked up within the search field's parent bar, and the query
        // entered there is sent as search_text.
        AppTestSupport.tap((View) search.findViewById(R.id.clet_base_search).getParent(), "搜索");
        assertEquals("准入", param(backend, PAGE, "search_text"));
        assertTrue(shown(search), shown(search).contains("[新医院准入流程]"));
    }

    @Test
    public void aQuestionNeedsAShortTitleContentAndADepartment() {
        CreateBusinessGuidanceActivity ask = open(CreateBusinessGuidanceActivity.class, (android.os.Bundle) null);
        EditText title = ask.findViewById(R.id.clet_guidance_tilte);
        EditText content = ask.findViewById(R.id.clet_guidance_content);
        AppTestSupport.tap(ask, "提交");
        assertEquals("请输入提问标题", toast());
        // Thirty-one characters, one over the 30-character limit that the toast names.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        AppTestSupport.tap(ask, "提交");
        assertEquals("提问标题最多30字", toast());
        title.setText("学术会议报销标准");
        AppTestSupport.tap(ask, "提交");
        assertEquals("请输入提问内容", toast());
        content.setText("讲者费标准是多少？");
        AppTestSupport.tap(ask, "提交");
        // The checks run in order: title, title length, content, then department. No directAdd
        // request is made while any of them fails.
        assertEquals("请选择指导部门", toast());
        assertNull(backend.last("crm/phone/direct/directAdd"));

        AppTestSupport.tap(ask, "部门：");
        AppTestSupport.tap(ask, "医学部");
        AppTestSupport.tap(ask, "确定");
        // A reply with status 1 is a refusal: its msg appears in a failure dialog and the ask
        // screen stays open.
        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/directAdd", "{\"status\":1,\"msg\":\"该部门暂不接受提问\"}");
        AppTestSupport.tap(ask, "提交");
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotNull(failed);
        String said = AppTestSupport.texts(failed.getWindow().getDecorView());
        assertTrue(said, said.contains("提交失败！") && said.contains("该部门暂不接受提问"));
        assertTrue("a refused question stays open", !ask.isFinishing());
    }

    @Test
    public void onlyTheAskerEditsAnUnansweredQuestionAndPhotosStopAtNine() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/directDetail", detail("4", "1"));
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("id", "5");
        extras.putString("title", "业务提问详情");
        // Each open fetches the detail stored just before it, and all three opens reuse the same
        // extras with id "5".
        assertEquals("someone else's question", View.GONE,
                open(BusinessGuidanceDetailActivity.class, extras).findViewById(R.id.ll_edit_bottom_view).getVisibility());
        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/directDetail", detail("3", "2"));
        assertEquals("an answered question", View.GONE,
                open(BusinessGuidanceDetailActivity.class, extras).findViewById(R.id.ll_edit_bottom_view).getVisibility());

        // Builds nine file entries, p1 to p9, joined by commas, which fills the photo list up to
        // its limit.
        StringBuilder nine = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            nine.append(i > 1 ? "," : "").append("{\"file_url\":\"/upload/p").append(i).append(".jpg\"}");
        }
        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/directDetail", detail("3", "1").replace("\"file_list\":[]",
                "\"file_list\":[" + nine + "]"));
        BusinessGuidanceDetailActivity mine = open(BusinessGuidanceDetailActivity.class, extras);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_edit_bottom_view).getVisibility());
        AppTestSupport.tap(mine, "编辑");
        CreateBusinessGuidanceActivity edit = follow(mine, CreateBusinessGuidanceActivity.class);
        // The editor is filled from the detail: dep_ids "{21}" counts as one department, and the
        // nine files count as nine pictures.
        assertTrue(shown(edit), shown(edit).contains("[编辑业务提问]") && shown(edit).contains("[指导部门(1)]")
                && shown(edit).contains("[添加图片(9)]"));
        assertEquals("新医院准入流程", ((EditText) edit.findViewById(R.id.clet_guidance_tilte)).getText().toString());

        // With nine pictures already present, tapping the label raises the limit dialog, and the
        // photo source chooser stays hidden.
        AppTestSupport.tap(edit, "添加图片(9)");
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(full.getWindow().getDecorView()).contains("您最多只能选择9张图片"));
        assertEquals(View.GONE, edit.findViewById(R.id.ll_select_pic_view).getVisibility());

        backend.put(BackendStandIn.COMPANY, "crm/phone/direct/directEdit", "{}");
        ((EditText) edit.findViewById(R.id.clet_guidance_content)).setText("准入需要哪些资料？多久能批？");
        AppTestSupport.tap(edit, "提交");
        Map<String, Object> saved = sent(backend, "crm/phone/direct/directEdit");
        // The id comes from the extras and dep_ids "21" from stripping the braces off "{21}". The
        // existing files, up to p9, are sent again along with the edited content.
        assertEquals("5", saved.get("crm_direct_id"));
        assertEquals("21", saved.get("dep_ids"));
        assertEquals("准入需要哪些资料？多久能批？", saved.get("content"));
        assertTrue(String.valueOf(saved.get("file_json")).contains("/upload/p9.jpg"));
        assertTrue("the detail closes after the edit", mine.isFinishing());
    }
}
