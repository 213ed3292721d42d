/*
 * Checks, under Robolectric, that a file shared into the app from another app is held on
 * BaseApplication and then offered for attaching to a visit or a marketing activity. Each test
 * calls logIn with a fresh BackendStandIn and registers canned replies with put before the screen
 * that asks for them opens; the requests the screens made are read back afterwards with sent,
 * param and last. send builds the share intent around a real cache file of a chosen size, share
 * delivers it to GuideActivity and follows on to the home page, and chooseVisit walks from the
 * home page through UploadFileActivity into ExecuteVisitActivity. The last test instead keeps a
 * running HomePageActivity in a controller, delivers shares to it as new intents, and leaves that
 * controller for tearDown to close.
 */
package com.sellevik.p2pscrm.activity.uploadFile;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static com.sellevik.p2pscrm.activity.visit.VisitScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.activity.activity.detail.ExecuteActivityActivity;
import com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.activity.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

/** A file shared from another app is offered on the home page and attached to a visit or activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UploadFileTest {

    private BackendStandIn backend;
    /**
     * Set only by the test that drives HomePageActivity through its own controller; the other
     * tests leave it null, and tearDown then skips it.
     */
    private ActivityController<HomePageActivity> running;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        logIn(backend);
    }

    @After
    public void tearDown() {
        if (running != null) {
            // Takes the controller's activity down through pause, stop and destroy so it does not
            // outlive the test.
            running.pause().stop().destroy();
        }
        // Screens are closed before the backend is stopped.
        closeAll();
        backend.stop();
    }

    /** The post's home data: visits and marketing activities are open to it. */
    private static final String HOME = "{\"commonModuleList\":[],\"homeModuleShowList\":[],\"workList\":[],\"crmList\":["
            + "{\"module_int\":3010000,\"submenuList\":[{\"module_int\":3010100,\"module_app_name\":\"拜访\"},"
            + "{\"module_int\":3010300,\"module_app_name\":\"市场活动\"}]}]}";

    /** Another app's share sheet sending a file of this size to the launcher: ACTION_SEND with the file as its stream. */
    private static Intent send(String name, long size) throws IOException {
        // The file keeps exactly the name passed in, so the name rules (the dot check, the path
        // suffix) see what the test chose.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file an exact byte size without writing any content, and size is
            // all that the last test's limit check depends on: 10 * 1024 * 1024 + 1 = 10485761
            // bytes is one byte over.
            out.setLength(size);
        }
        // The file travels as the ACTION_SEND stream extra with a file Uri, and setClass aims the
        // intent at GuideActivity.
        return new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .setClass(RuntimeEnvironment.getApplication(), GuideActivity.class);
    }

    /** Shares a file to the launcher of a user who chose a post before: the home page of that post opens. */
    private HomePageActivity share(String name) throws IOException {
        // Registered before the share, so the home page reached after the guide has its visit and
        // activity entries.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/login/quarterSelect", HOME);
        // A stored selectIndex of 0 stands for a post chosen earlier, which is what lets the guide
        // go on to the home page.
        SharePreUtil.putInt("User", RuntimeEnvironment.getApplication(), "selectIndex", 0);
        // At 2048 bytes the file is far under the size limit.
        GuideActivity guide = open(GuideActivity.class, send(name, 2048));
        // The guide must finish before the screen it started is followed.
        waitUntil(guide::isFinishing);
        return follow(guide, HomePageActivity.class);
    }

    private static final String VISITS = "{\"list\":[{\"id\":7,\"cls\":\"-1\",\"doctor_id\":0,\"client_name\":\"仁济医院\","
            + "\"qz_client_name\":\"仁济医院\",\"real_visit_date\":\"2024-05-06\",\"realname\":\"张三\",\"quarter_name\":\"医药代表\","
            + "\"is_jump_execute\":1,\"progress\":{\"progress_type\":2}}]}";

    private static final String VISIT = "{\"id\":7,\"visit_id\":7,\"cls\":\"-1\",\"client_id\":11,\"client_name\":\"仁济医院\","
            + "\"qz_client_name\":\"仁济医院\",\"type\":1,\"quarter_id\":3,\"doctor_id\":0,\"template_id\":5,\"template_name\":\"常规拜访\","
            + "\"create_template_id\":0,\"real_visit_date\":\"2024-05-06\",\"task_code\":\"V001\",\"is_mult_address\":0,"
            + "\"custom\":[],\"custom_report\":[],\"doctor_list\":[],\"assist_list\":[],\"progress\":{\"progress_type\":2}}";

    /** Chooses visits for the file offered on the home page, picks the visit on the attach screen and opens it for the file. */
    private ExecuteVisitActivity chooseVisit(HomePageActivity home) {
        // Every reply that the attach list and the visit form need is registered before 拜访 is
        // tapped.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitPage", VISITS);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", VISIT);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/ruleDetail", "{}");
        // The template has an attachment field (type 10, id 71) and a summary field (type 4, id
        // 72); the file should be offered only for the first, and id 71 is what the save must
        // carry.
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/templateField", "[{\"id\":71,\"template_id\":5,\"type\":10,"
                + "\"title\":\"附件\"},{\"id\":72,\"template_id\":5,\"type\":4,\"title\":\"拜访总结\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/createVisitModule", "{\"field\":[]}");
        tap(home, "拜访");
        UploadFileActivity attach = follow(home, UploadFileActivity.class);
        // The attach list asks only for visits with is_attachment and type both "1".
        Map<String, Object> asked = sent(backend, "crm/phone/visit/visitPage");
        assertEquals("1", asked.get("is_attachment"));
        assertEquals("1", asked.get("type"));
        // The whole screen text doubles as the failure message, so a mismatch shows what was on
        // screen.
        assertTrue(shown(attach), shown(attach).contains("[选择要添加附件的拜访]") && shown(attach).contains("仁济医院"));
        tap(attach, "仁济医院");
        Intent opened = started(attach, ExecuteVisitActivity.class);
        // The visit form is started with from "uploadFile" and id "7", the listed visit's id; the
        // test then opens that same intent itself.
        assertEquals("uploadFile", opened.getStringExtra("from"));
        assertEquals("7", opened.getStringExtra("id"));
        return open(ExecuteVisitActivity.class, opened);
    }

    @Test
    public void aSharedFileIsAddedToTheChosenVisitsFileField() throws IOException {
        HomePageActivity home = share("拜访纪要.pdf");
        // The share alone must leave the file's path on BaseApplication before any visit is
        // chosen.
        assertTrue(BaseApplication.getInstance().file_upload_path.endsWith("拜访纪要.pdf"));

        // The file_path in this upload reply is the value later expected inside the visit's saved
        // custom_json.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/uploadFile", "{\"file_path\":\"/upload/拜访纪要.pdf\","
                + "\"file_name_ext\":\"拜访纪要.pdf\"}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitExecute", "{}");
        ExecuteVisitActivity visit = chooseVisit(home);
        String offered = shown(visit);
        assertTrue(offered, offered.contains("[拜访纪要.pdf]") && offered.contains("[添加到附件]"));
        // The summary field, type 4, gets no offer.
        assertTrue(offered, !offered.contains("添加到拜访总结"));

        // One tap uploads the file and then saves it to field 71 through visitExecute.
        tap(visit, "添加到附件");
        assertNotNull(backend.last("masterdata/phone/common/uploadFile"));
        Map<String, Object> saved = sent(backend, "crm/phone/visit/visitExecute");
        assertEquals("71", saved.get("template_field_id"));
        List<Map<String, Object>> files = JsonUtils.jsonToList2(String.valueOf(saved.get("custom_json")));
        assertEquals(1, files.size());
        assertEquals("/upload/拜访纪要.pdf", files.get(0).get("file_path"));
        // Once saved, the path is reset to an empty string, so the same file is not offered a
        // second time.
        assertEquals("the shared file is offered once", "", BaseApplication.getInstance().file_upload_path);
    }

    @Test
    public void aSharedFileWithDotsInItsNameIsNotUploaded() throws IOException {
        // 纪要.v2.pdf has a dot besides the one before its extension, and the tap refuses it before
        // any request is sent.
        ExecuteVisitActivity visit = chooseVisit(share("纪要.v2.pdf"));
        tap(visit, "添加到附件");
        assertEquals("文件名中不能包含小数点符号，否则无法上传", toast());
        // No upload reply was even registered here; last staying null for both paths shows that
        // neither request was sent.
        assertNull(backend.last("masterdata/phone/common/uploadFile"));
        assertNull(backend.last("crm/phone/visit/visitExecute"));
    }

    @Test
    public void aFileSharedIntoTheRunningAppGoesToAnActivityUnlessItIsOver10Mb() throws IOException {
        backend.put(BackendStandIn.COMPANY, "crm/phone/activity/activityList", "{\"list\":[{\"activity_id\":13,"
                + "\"activity_title\":\"心内科室会\",\"activity_date\":\"2024-05-06\",\"charge\":{\"realname\":\"张三\"},"
                + "\"member\":[],\"is_refer\":0,\"progress\":{\"progress_type\":2}}]}");
        // Rather than a share through the guide, the home page is started directly with homeData,
        // which wraps HOME in a status 0 envelope.
        Intent posted = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("homeData", "{\"status\":0,\"data\":" + HOME + "}");
        // Kept in running so that tearDown can take the activity down.
        running = Robolectric.buildActivity(HomePageActivity.class, posted).setup().visible();
        HomePageActivity home = running.get();

        // 10485761 bytes, one over the limit, arrives as a new intent to the page that is already
        // running.
        running.newIntent(send("录像.mp4", 10 * 1024 * 1024 + 1));
        idle(300);
        assertEquals("附件无法上传，大小需小于10M。", toast());
        // A refused file adds no entry for attaching it to an activity.
        assertFalse(shown(home).contains("[市场活动]") || shown(home).contains("[活动]"));

        // A 2048-byte file passes, and the activity entry appears for it.
        running.newIntent(send("签到表.pdf", 2048));
        idle(300);
        tap(home, "活动");
        UploadFileActivity attach = follow(home, UploadFileActivity.class);
        assertTrue(shown(attach), shown(attach).contains("[选择要添加附件的活动]"));
        // As with visits, the list is asked only for records that take an attachment.
        assertEquals("1", param(backend, "crm/phone/activity/activityList", "is_attachment"));
        tap(attach, "心内科室会");
        Intent opened = started(attach, ExecuteActivityActivity.class);
        assertEquals("uploadFile", opened.getStringExtra("from"));
        // activity_id 13 is the id from the activityList reply.
        assertEquals("13", opened.getStringExtra("activity_id"));
    }
}
