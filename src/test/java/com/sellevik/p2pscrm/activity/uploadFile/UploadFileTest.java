package com.sellevik.p2pscrm.activity.uploadFile;

import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.visit.VisitScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.activity.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Job 42: a file shared from another app is attached to a visit's file field. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UploadFileTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        logIn(backend);
    }

    @After
    public void tearDown() {
        closeAll();
        backend.stop();
    }

    /** Shares a file into the app as another app's share sheet does: ACTION_SEND to the launcher. */
    private static File share(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/pdf");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        send.setClass(RuntimeEnvironment.getApplication(), GuideActivity.class);
        Robolectric.buildActivity(GuideActivity.class, send).setup();
        return file;
    }

    private static final String VISITS = "{\"list\":[{\"id\":7,\"cls\":\"-1\",\"doctor_id\":0,\"client_name\":\"仁济医院\","
            + "\"qz_client_name\":\"仁济医院\",\"real_visit_date\":\"2024-05-06\",\"realname\":\"张三\",\"quarter_name\":\"医药代表\","
            + "\"is_jump_execute\":1,\"progress\":{\"progress_type\":2}}]}";

    private static final String VISIT = "{\"id\":7,\"visit_id\":7,\"cls\":\"-1\",\"client_id\":11,\"client_name\":\"仁济医院\","
            + "\"qz_client_name\":\"仁济医院\",\"type\":1,\"quarter_id\":3,\"doctor_id\":0,\"template_id\":5,\"template_name\":\"常规拜访\","
            + "\"create_template_id\":0,\"real_visit_date\":\"2024-05-06\",\"task_code\":\"V001\",\"is_mult_address\":0,"
            + "\"custom\":[],\"custom_report\":[],\"doctor_list\":[],\"assist_list\":[],\"progress\":{\"progress_type\":2}}";

    /** Opens the attach screen as its route is opened for visits, picks the visit and opens it for the file. */
    private ExecuteVisitActivity chooseVisit() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitPage", VISITS);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitDetail", VISIT);
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/ruleDetail", "{}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/templateField", "[{\"id\":71,\"template_id\":5,\"type\":10,"
                + "\"title\":\"附件\"},{\"id\":72,\"template_id\":5,\"type\":4,\"title\":\"拜访总结\"}]");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/createVisitModule", "{\"field\":[]}");
        Bundle extras = new Bundle();
        extras.putString("type", "1");
        extras.putString("title", "拜访");
        UploadFileActivity attach = route("/p2pscrm/activity/uploadFile/UploadFile", extras);
        Map<String, Object> asked = sent(backend, "crm/phone/visit/visitPage");
        assertEquals("1", asked.get("is_attachment"));
        assertEquals("1", asked.get("type"));
        assertTrue(shown(attach), shown(attach).contains("[选择要添加附件的拜访]") && shown(attach).contains("仁济医院"));
        tap(text(attach, "仁济医院"));
        Intent opened = started(attach, ExecuteVisitActivity.class);
        assertEquals("uploadFile", opened.getStringExtra("from"));
        assertEquals("7", opened.getStringExtra("id"));
        return open(ExecuteVisitActivity.class, opened);
    }

    @Test
    public void aSharedFileIsAddedToTheChosenVisitsFileField() throws IOException {
        File file = share("拜访纪要.pdf");
        assertEquals(file.getAbsolutePath(), BaseApplication.getInstance().file_upload_path);

        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/uploadFile", "{\"file_path\":\"/upload/拜访纪要.pdf\","
                + "\"file_name_ext\":\"拜访纪要.pdf\"}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/visitExecute", "{}");
        ExecuteVisitActivity visit = chooseVisit();
        String offered = shown(visit);
        assertTrue(offered, offered.contains("[拜访纪要.pdf]") && offered.contains("[添加到附件]"));
        assertTrue(offered, !offered.contains("添加到拜访总结"));

        tap(text(visit, "添加到附件"));
        assertNotNull(backend.last("masterdata/phone/common/uploadFile"));
        Map<String, Object> saved = sent(backend, "crm/phone/visit/visitExecute");
        assertEquals("71", saved.get("template_field_id"));
        List<Map<String, Object>> files = JsonUtils.jsonToList2(String.valueOf(saved.get("custom_json")));
        assertEquals(1, files.size());
        assertEquals("/upload/拜访纪要.pdf", files.get(0).get("file_path"));
        assertEquals("the shared file is offered once", "", BaseApplication.getInstance().file_upload_path);
    }

    @Test
    public void aSharedFileWithDotsInItsNameIsNotUploaded() throws IOException {
        share("纪要.v2.pdf");
        ExecuteVisitActivity visit = chooseVisit();
        tap(text(visit, "添加到附件"));
        assertEquals("文件名中不能包含小数点符号，否则无法上传", toast());
        assertNull(backend.last("masterdata/phone/common/uploadFile"));
        assertNull(backend.last("crm/phone/visit/visitExecute"));
    }
}
