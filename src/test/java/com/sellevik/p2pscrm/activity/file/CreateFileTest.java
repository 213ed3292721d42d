/*
 * Covers creating a customer file. A name check screen searches existing files, a form is built
 * from the field template served by getClientField and checked row by row, and the save is sent
 * only after a confirm dialog. setUp serves a three-row template: a required name, an optional
 * short name, and a required custom remark with client_custom_id 7. Tests that need other rows
 * replace that template. Events posted on the default EventBus are collected to check which
 * reloads follow a save. Form input goes into the EditTexts under the form container, in layout
 * order.
 */
package com.sellevik.p2pscrm.activity.file;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.confirm;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.dialogShowing;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.dialogText;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.route;
import static com.sellevik.p2pscrm.activity.file.CrmScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ess.filepicker.FilePicker;
import com.ess.filepicker.activity.SelectFileByBrowserActivity;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.create.CreateFileActivity;
import com.sellevik.p2pscrm.activity.file.create.select.SelectAssociateFileActivity;
import com.sellevik.p2pscrm.activity.file.select.NewClientActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Creating a customer file (duplicate check by name, form from the field template, confirmed submit). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CreateFileTest {

    /**
     * Save path; tests read its last request, or check that none was sent before confirmation.
     */
    private static final String SAVE = "masterdata/phone/client/save";
    /**
     * The name row is type 0 and is filled from the name handed in, not typed, so only the two
     * type 3 rows render as editable fields. The custom row is marked by is_custom 1, and its
     * value is keyed by client_custom_id 7.
     */
    private static final String TEMPLATE = "{\"fieldList\":[{\"desc\":\"基础资料\",\"fieldList\":["
            + "{\"field\":\"name\",\"title\":\"药店名称\",\"type\":0,\"is_required\":1,\"is_custom\":0,\"option_text\":\"\"},"
            + "{\"field\":\"short_name\",\"title\":\"简称\",\"type\":3,\"is_required\":0,\"is_custom\":0},"
            + "{\"field\":\"\",\"client_custom_id\":7,\"title\":\"备注\",\"type\":3,\"is_required\":1,\"is_custom\":1}]}]}";

    private BackendStandIn backend;
    /**
     * Whole events are kept because the related-file test reads the data of the last one, not only
     * its code.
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
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/getClientField", TEMPLATE);
    }

    @After
    public void tearDown() {
        // The picker files are set through a static call, so they are cleared here to keep a
        // chosen file out of later tests.
        FilePicker.setMockFiles(null);
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * Under the default template, index 0 is the short name and index 1 is the remark.
     */
    private static List<EditText> formFields(CreateFileActivity form) {
        return CrmScreens.edits(form.findViewById(R.id.ll_crm_create_file_container));
    }

    /**
     * Opens the form directly for class 1 in create mode. A non-null name goes into
     * EC.CRM.NEW_CLIENT_NAME and fills the required name row; null leaves that row empty.
     */
    private static CreateFileActivity newPharmacy(String name) {
        Bundle extras = new Bundle();
        extras.putInt("class", 1);
        extras.putString("title", "药店");
        extras.putString("operate", "1");
        extras.putString("client_id", "");
        extras.putString("from", "create");
        if (name != null) {
            extras.putString("EC.CRM.NEW_CLIENT_NAME", name);
        }
        return route("/p2pscrm/activity/file/create/Createfile", extras, CreateFileActivity.class);
    }

    @Test
    public void aNewPharmacyIsCheckedByNameThenFilledFromTheTemplateAndSubmittedAfterConfirmation() {
        // The search finds one similar name; creating a new file still goes ahead.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/clientSearch", "{\"clientList\":[{\"name\":\"百姓大药房(总店)\"}]}");
        backend.put(BackendStandIn.COMPANY, SAVE, "{\"status\":0,\"msg\":\"创建成功\"}");
        Bundle extras = new Bundle();
        extras.putString("class", "1");
        extras.putString("title", "药店");
        extras.putString("historyClass", "1");
        extras.putString("is_can_add", "1");
        extras.putString("data", "");
        NewClientActivity check = route("/p2pscrm/activity/file/select/newclient", extras, NewClientActivity.class);
        EditText name = check.findViewById(R.id.clet_base_search);
        // The search fires on the IME search action; idle(1200) lets it finish before its request
        // is read.
        name.setText("百姓");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle(1200);
        Map<String, Object> searched = sent(backend, "masterdata/phone/client/clientSearch");
        // The string class extra goes out as cls, and the typed text as search_text.
        assertEquals("1", String.valueOf(searched.get("cls")));
        assertEquals("百姓", searched.get("search_text"));
        assertTrue(shown(check), shown(check).contains("[共1条数据]") && shown(check).contains("百姓大药房(总店)"));

        // The full name replaces the search text, and the right button carries it on to the form.
        name.setText("百姓大药房");
        tap(check.mTvRightButton);
        CreateFileActivity form = follow(check, CreateFileActivity.class);
        // The form asks for its template with cls 1 and operate 1.
        Map<String, Object> asked = sent(backend, "masterdata/phone/client/getClientField");
        assertEquals("1", String.valueOf(asked.get("cls")));
        assertEquals("1", String.valueOf(asked.get("operate")));
        String rows = shown(form);
        // The passed name appears on the form as shown text, not inside an editable field.
        assertTrue(rows, rows.contains("[基础资料]") && rows.contains("[百姓大药房]") && rows.contains("简称") && rows.contains("备注"));

        List<EditText> fields = formFields(form);
        assertEquals(2, fields.size());
        fields.get(0).setText("百姓");
        fields.get(1).setText("24小时营业");
        // Submitting only opens the confirm dialog; the save is sent only once confirm(true)
        // accepts it.
        tap(form.mTvRightButton);
        assertTrue(dialogText(), dialogText().contains("确认提交档案信息吗？"));
        assertNull("nothing goes before the confirmation", backend.last(SAVE));
        confirm(true);

        Map<String, Object> saved = sent(backend, SAVE);
        // Fixed rows go out as top-level parameters by their field key, together with cls, operate
        // and is_temp 0.
        assertEquals("百姓大药房", saved.get("name"));
        assertEquals("百姓", saved.get("short_name"));
        assertEquals("1", String.valueOf(saved.get("cls")));
        assertEquals("1", String.valueOf(saved.get("operate")));
        assertEquals("0", String.valueOf(saved.get("is_temp")));
        // Custom rows go into custom_json keyed by client_custom_id, sent as the string "7"
        // although the template gave the number 7.
        String custom = String.valueOf(saved.get("custom_json"));
        assertTrue(custom, custom.contains("24小时营业") && custom.contains("\"client_custom_id\":\"7\""));
        assertEquals("创建成功", toast());
        assertTrue(form.isFinishing());
        List<Integer> codes = new ArrayList<>();
        for (Event e : events) {
            codes.add(e.getCode());
        }
        // A successful save posts both 115 and 145.
        assertTrue("the lists reload and the name check closes: " + codes, codes.contains(115) && codes.contains(145));
    }

    @Test
    public void anEmptyRequiredRowBlocksTheSubmitAndAFailedSaveKeepsTheForm() {
        // Status 1 sends the save down its failure path.
        backend.put(BackendStandIn.COMPANY, SAVE, "{\"status\":1,\"msg\":\"名称已存在\"}");
        CreateFileActivity form = newPharmacy(null);
        List<EditText> fields = formFields(form);
        fields.get(1).setText("24小时营业");

        // The empty name row is reported by its title plus 不能为空, and no dialog opens.
        tap(form.mTvRightButton);
        assertEquals("药店名称不能为空", toast());
        assertFalse("no confirmation for an incomplete form", dialogShowing("确认提交档案信息吗？"));

        // Posting code 50 with a name fills the name row from outside the form; idle gives the bus
        // time to deliver it. The next toast naming the remark proves the name row is now filled.
        EventBus.getDefault().post(new Event<>(50, "百姓大药房"));
        AppTestSupport.idle(300);
        // With the name set, clearing the remark shows that required custom rows are checked too,
        // by their title.
        fields.get(1).setText("");
        tap(form.mTvRightButton);
        assertEquals("a required custom row counts too", "备注不能为空", toast());
        assertFalse(dialogShowing("确认提交档案信息吗？"));

        fields.get(1).setText("24小时营业");
        tap(form.mTvRightButton);
        // A failed save still sends the name, shows the server's msg as a toast and leaves the
        // form open.
        confirm(true);
        assertEquals("百姓大药房", sent(backend, SAVE).get("name"));
        assertEquals("名称已存在", toast());
        assertFalse(form.isFinishing());
        // Neither reload code may be posted after a failed save.
        for (Event e : events) {
            assertFalse("no reload for a failed save", e.getCode() == 115 || e.getCode() == 145);
        }
    }

    @Test
    public void aRequiredAttachmentRowIsSatisfiedByTheChosenFile() throws Exception {
        // Storage permissions are granted so the file picker can be opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This template has a required attachment row of type 10 and no editable text rows.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/getClientField", "{\"fieldList\":[{\"desc\":\"基础资料\",\"fieldList\":["
                + "{\"field\":\"name\",\"title\":\"药店名称\",\"type\":0,\"is_required\":1,\"is_custom\":0,\"option_text\":\"\"},"
                + "{\"field\":\"licence_file\",\"title\":\"资质文件\",\"type\":10,\"is_required\":1,\"is_custom\":0}]}]}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/uploadFile", "{\"file_url\":\"/upload/资质.pdf\"}");
        backend.put(BackendStandIn.COMPANY, SAVE, "{\"status\":0,\"msg\":\"创建成功\"}");
        // A three-byte file in the cache directory is set as the picker's chosen file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "资质.pdf");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        FilePicker.setMockFiles(Collections.singletonList(file));
        CreateFileActivity form = newPharmacy("百姓大药房");

        // The tap starts the picker for a result. The test builds the picker with that intent and
        // feeds its result code and intent back to the form by hand.
        AppTestSupport.tap(form, "+ 添加附件");
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(form).getNextStartedActivityForResult();
        SelectFileByBrowserActivity picker = Robolectric.buildActivity(SelectFileByBrowserActivity.class, asked.intent).create().get();
        Shadows.shadowOf(form).receiveResult(asked.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // The upload finishes later than the tap, so waitUntil polls until an uploadFile request
        // is recorded.
        assertTrue("the chosen file is uploaded",
                AppTestSupport.waitUntil(() -> backend.last("masterdata/phone/common/uploadFile") != null));

        // The uploaded file fills the required row, so submitting reaches the confirm dialog; if
        // it does not, the failure message shows the toast instead.
        tap(form.mTvRightButton);
        assertTrue("a chosen file fills the required row: " + toast(), dialogShowing("确认提交档案信息吗？"));
        confirm(true);
        assertEquals("百姓大药房", sent(backend, SAVE).get("name"));
        assertEquals("创建成功", toast());
    }

    @Test
    public void aRelatedFileRowPicksFilesWithinItsRegionAndHandsThemBackAsEvent325() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/client/page", "{\"clientPage\":["
                + "{\"client_id\":21,\"name\":\"仁济医院\",\"cls\":2,\"location\":\"上海市\",\"address\":\"东方路\"},"
                + "{\"client_id\":9,\"name\":\"百姓大药房\",\"cls\":1,\"address\":\"南京路\"}]}");
        // One default address holding province, city and area ids.
        ArrayList<HashMap<String, Object>> addresses = new ArrayList<>();
        HashMap<String, Object> address = new HashMap<>();
        address.put("pid", "310000");
        address.put("cid", "310100");
        address.put("aid", "310101");
        addresses.add(address);
        Bundle extras = new Bundle();
        extras.putString("class", "1");
        // class_dot "2,1" is sent as cls_dot; client_id 9 is the file being created, which the
        // list must refuse to pick.
        extras.putString("class_dot", "2,1");
        extras.putString("client_id", "9");
        extras.putInt("relation_client_region_type", 3);
        extras.putSerializable("defaultSelectAddress", addresses);
        SelectAssociateFileActivity pick = route("/p2pscrm/activity/file/create.select/electAssociateFile", extras,
                SelectAssociateFileActivity.class);

        // With region type 3, province and city ids come from the default address, and the aid is
        // not sent.
        Map<String, Object> asked = sent(backend, "masterdata/phone/client/page");
        assertEquals("2,1", asked.get("cls_dot"));
        assertEquals("310000", asked.get("province_id"));
        assertEquals("by city: the area is left open", "310100", asked.get("city_id"));
        assertEquals("", asked.get("area_id"));

        // The row with client_id 9 matches the screen's own client_id, so tapping it only toasts
        // and it stays unpicked.
        AppTestSupport.tap(pick, "地址:南京路");
        assertEquals("a file cannot be related to itself", "请选择其它档案", toast());
        // The address label joins location and address: 上海市 plus 东方路.
        AppTestSupport.tap(pick, "地址:上海市东方路");
        tap(pick.mTvRightButton);

        // The last posted event carries code 325 and a map keyed by client_id as a string; only
        // "21" is in it because the tap on the screen's own file was refused.
        Event picked = events.get(events.size() - 1);
        assertEquals(325, picked.getCode());
        Map<String, Object> files = (Map<String, Object>) picked.getData();
        assertEquals(files.toString(), 1, files.size());
        assertEquals("仁济医院", JsonUtils.getMapStr(JsonUtils.getMap(files, "21"), "name"));
        assertTrue(pick.isFinishing());
    }
}
