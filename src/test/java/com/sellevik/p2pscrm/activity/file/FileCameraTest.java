/*
 * Robolectric tests of creating a customer file from a licence photo. The screen opens with the
 * photo's url, asks the server to read the licence, and lists the recognised fields in editable
 * text boxes. Confirming checks the required credit code, then sends the edited values for
 * recognition. That reply decides whether a new create form opens (operate 1), an existing file
 * opens for editing (operate 2), or an error toast keeps the screen open.
 */
package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.started;
import static com.sellevik.support.AppTestSupport.tap;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.CreateFileActivity;
import com.sellevik.p2pscrm.activity.file.list.FileCameraActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Creating a file from a business-licence photo (recognised fields, then the prefilled create form). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FileCameraTest {

    /**
     * Path of the request sent on confirm, whose reply picks the next screen.
     */
    private static final String RECOGNISE = "masterdata/phone/client/recognitionLicence";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // The licence read that every test starts from. Each field arrives wrapped in an object
        // under words, and the screen shows only that inner text.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/getLicenceMore", "{\"words_result\":{"
                + "\"company_name\":{\"words\":\"百姓大药房\"},\"code\":{\"words\":\"91430100MA4L0001X\"},"
                + "\"company_people\":{\"words\":\"王五\"},\"address\":{\"words\":\"长沙市芙蓉路1号\"}}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The url extra is both sent to the licence read and passed on to the form as licence_pic;
     * class 1 comes back as cls in the confirm request.
     */
    private static FileCameraActivity licence() {
        Bundle extras = new Bundle();
        extras.putString("url", "/upload/licence.jpg");
        extras.putInt("class", 1);
        extras.putString("title", "药店");
        return route("/p2pscrm/activity/file/list/fileCamera", extras, FileCameraActivity.class);
    }

    @Test
    public void theRecognisedLicenceIsShownAndConfirmedIntoANewFileForm() {
        // A reply with no client_id leads to a new file form. Its third_platform_id is passed on
        // as thirdPlatformId.
        backend.put(BackendStandIn.COMPANY, RECOGNISE, "{\"third_platform_id\":\"55\",\"admin_custom_id\":\"3\"}");
        FileCameraActivity camera = licence();

        assertEquals("/upload/licence.jpg", sent(backend, "masterdata/phone/client/getLicenceMore").get("url"));
        String rows = shown(camera);
        assertTrue(rows, rows.contains("药店名称") && rows.contains("[百姓大药房]") && rows.contains("[91430100MA4L0001X]"));
        assertTrue(rows, rows.contains("[王五]") && rows.contains("[长沙市芙蓉路1号]"));

        tap(camera, "确定");
        Map<String, Object> asked = sent(backend, RECOGNISE);
        assertEquals("1", String.valueOf(asked.get("cls")));
        assertEquals("百姓大药房", asked.get("company_name"));
        assertEquals("91430100MA4L0001X", asked.get("code"));
        assertEquals("长沙市芙蓉路1号", asked.get("address"));
        // The recognised values reach the create form as string extras, with operate 1 marking a
        // new file.
        Intent form = started(camera, CreateFileActivity.class);
        assertEquals("1", form.getStringExtra("operate"));
        assertEquals("百姓大药房", form.getStringExtra("EC.CRM.NEW_CLIENT_NAME"));
        assertEquals("91430100MA4L0001X", form.getStringExtra("credit_code"));
        assertEquals("/upload/licence.jpg", form.getStringExtra("licence_pic"));
        assertEquals("长沙市芙蓉路1号", form.getStringExtra("licence_address"));
        assertEquals("55", form.getStringExtra("thirdPlatformId"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's window, which the twelve licence fields overfill
    public void theLicenceIsConfirmedBelowAllItsFieldsInAPhonesWindow() {
        backend.put(BackendStandIn.COMPANY, RECOGNISE, "{\"third_platform_id\":\"55\",\"admin_custom_id\":\"3\"}");
        FileCameraActivity camera = licence();

        tap(camera, "确定");
        assertEquals("百姓大药房", started(camera, CreateFileActivity.class).getStringExtra("EC.CRM.NEW_CLIENT_NAME"));
    }

    @Test
    public void aRequiredFieldMustBeFilledAndAKnownLicenceOpensItsFileForEditing() {
        FileCameraActivity camera = licence();
        // These are the visible text fields in child order. Index 1 is the credit-code field, as
        // the required-field toast and the code sent later both show.
        List<EditText> fields = CrmScreens.edits(camera.findViewById(R.id.ll_file_camera));
        fields.get(1).setText("");
        tap(camera, "确定");
        assertEquals("统一社会信用代码为必填", toast());
        // A failed required check stops before any request is made.
        assertEquals(0, count(backend, RECOGNISE));

        // The list holds the screen's own EditText views, so setting text here changes what
        // confirm will send.
        fields.get(1).setText("91430100MA4L0002Y");
        // The stored reply is changed between taps, and each confirm sends a new request, so the
        // same screen can be driven through failure and then success.
        backend.put(BackendStandIn.COMPANY, RECOGNISE, "{\"status\":1,\"msg\":\"识别失败\"}");
        tap(camera, "确定");
        assertEquals("the edited value is sent", "91430100MA4L0002Y", sent(backend, RECOGNISE).get("code"));
        assertEquals("识别失败", toast());
        assertNull(Shadows.shadowOf(camera).getNextStartedActivity());

        // A reply with a client_id means the licence belongs to an existing file, so the form
        // opens that file with operate 2 and keeps the edited credit code.
        backend.put(BackendStandIn.COMPANY, RECOGNISE, "{\"client_id\":\"88\"}");
        tap(camera, "确定");
        Intent form = started(camera, CreateFileActivity.class);
        assertEquals("2", form.getStringExtra("operate"));
        assertEquals("88", form.getStringExtra("client_id"));
        assertEquals("91430100MA4L0002Y", form.getStringExtra("credit_code"));
    }
}
