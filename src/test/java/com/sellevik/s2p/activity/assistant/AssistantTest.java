/*
 * Tests the personal assistant notebook. Notes are stored on the device through DBHelper, written
 * from the input field, and found through the search screen. A photo sent from the scanner is
 * uploaded, its recognised licence words are shown as a card, and the licence detail is fetched by
 * its code. Each test gets a new BackendStandIn with no data, stored company and user details, and
 * only the responses it adds with put. The screens are Robolectric activities, laid out by hand
 * with layout() so their list rows exist before texts or tap look for them.
 */
package com.sellevik.s2p.activity.assistant;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.assistantdb.db.DBHelper;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.businessLicense.BusinessLicenseDetailActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/** The personal assistant notebook: notes kept on the device and found by day, and a scanned business licence. */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    private BackendStandIn backend;

    /** Records the events the screens send. */
    public static class Events {
        /**
         * Keeps only the latest event: earlier ones are overwritten, and the field stays null
         * until one arrives.
         */
        Event last;

        @Subscribe
        public void onEvent(Event event) {
            last = event;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * ListView builds its row views only during layout, so without this 1080x2400 pass new rows
     * would not exist for texts or tap to find.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    private static Intent started(Activity activity) {
        // Waits without consuming, then takes the started intent off the queue.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static void enter(EditText field) {
        // Sends only a key-down event for Enter. The fields act on that alone, since no key-up
        // event is ever sent.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aNoteIsKeptAndFoundAgainOnItsDay() {
        ChatMsgEntity old = new ChatMsgEntity();
        old.setText("昨天拜访王主任");
        old.setMsgType(5);
        old.setLoginuserid("12");
        old.setGuid("old-note");
        // Dated exactly one day (86400000 ms) before now, so this note belongs to a different day
        // from the note written below.
        old.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L)));
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertChat(old);
        // Written and closed before the activity starts, so the screen reads the note through its
        // own connection.
        db.close();

        ActivityController<AssistantActivity> assistant = Robolectric.buildActivity(AssistantActivity.class).setup().visible();
        idle(300);
        ListView notes = assistant.get().findViewById(R.id.listView_chat);
        // The starting count is read rather than assumed, so the checks do not depend on which
        // stored notes the screen lists.
        int before = notes.getAdapter().getCount();
        AppTestSupport.tap(assistant.get(), "发送");
        // Sending with an empty field shows a prompt toast and adds nothing.
        assertEquals("请输入内容", AppTestSupport.toast());
        assertEquals(before, notes.getAdapter().getCount());

        EditText input = assistant.get().findViewById(R.id.et_content);
        input.setText("拜访人民医院王主任，约下周科室会");
        enter(input);
        idle(300);
        layout(assistant.get());
        // After Enter and a layout pass the list holds exactly one more note, the typed one.
        assertEquals(before + 1, notes.getAdapter().getCount());
        assertTrue(texts(notes), texts(notes).contains("[拜访人民医院王主任，约下周科室会]"));

        AppTestSupport.tap(assistant.get(), "搜索");
        Intent intent = started(assistant.get());
        assertEquals(AssistantSearchActivity.class.getName(), intent.getComponent().getClassName());
        Events events = new Events();
        // Registered before the search screen is built, so no event that screen sends is missed.
        EventBus.getDefault().register(events);
        ActivityController<AssistantSearchActivity> search = Robolectric.buildActivity(AssistantSearchActivity.class, intent).setup().visible();
        EditText words = search.get().findViewById(R.id.search_content);
        words.setText("王主任");
        enter(words);
        idle(200);
        ListView found = search.get().findViewById(R.id.listView_chat);
        // Both stored notes contain the search words, yet only one is listed, so the search leaves
        // out the note dated a day earlier.
        assertEquals(1, found.getAdapter().getCount());
        layout(search.get());
        AppTestSupport.tap(found, "拜访人民医院王主任，约下周科室会");
        // Unregistered before the assertions, so a failing assertion cannot leave the subscriber
        // on the default bus for later tests.
        EventBus.getDefault().unregister(events);
        // Tapping the found note sends an Event with code 1023 and closes the search screen.
        assertEquals(1023, events.last.getCode());
        assertTrue(search.get().isFinishing());
    }

    @Test
    public void aScannedLicenceIsRecognisedAndItsDetailLookedUpByItsCode() throws Exception {
        // Granting these up front keeps permission prompts from stopping the scan flow.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is four arbitrary bytes: only a file at the path is needed, because the
            // recognition answer is fixed by the responses below.
            out.write(new byte[]{1, 2, 3, 4});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        // The picker hands back this single item instead of what a user would choose.
        PictureSelector.setMockSelection(Collections.singletonList(media));
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/upload", "{\"file_url\":\"http://files.example/licence.jpg\"}");
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/licence/getMore", "{\"words_result\":{\"社会信用代码\":{\"words\":\"91310000X\"},"
                + "\"单位名称\":{\"words\":\"某某大药房\"},\"地址\":{\"words\":\"上海市徐汇区\"}}}");
        // The three responses chain: upload gives the file address, getMore returns the recognised
        // words for it, and detail returns the licence row.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/licence/detail", "{\"row\":{\"licence_id\":3,\"company_name\":\"某某大药房\"}}");

        ActivityController<AssistantActivity> assistant = Robolectric.buildActivity(AssistantActivity.class).setup().visible();
        idle(300);
        AppTestSupport.tap(assistant.get(), "＋");
        AppTestSupport.tap(assistant.get(), "扫一扫");
        // The album choice is in the dialog that the scan option opens, so the search runs inside
        // that dialog's window.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(assistant.get()).getNextStartedActivityForResult();
        ActivityController<com.luck.picture.lib.PictureSelectorActivity> picker =
                Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity.class, pick.intent).setup();
        Shadows.shadowOf(assistant.get()).receiveResult(pick.intent, Shadows.shadowOf(picker.get()).getResultCode(),
                Shadows.shadowOf(picker.get()).getResultIntent());

        waitUntil(() -> backend.last("masterdata/phone/licence/getMore") != null);
        // The address returned by the upload must be passed on unchanged as url in the recognition
        // request.
        assertEquals("http://files.example/licence.jpg", JsonUtils.jsonToMap(backend.last("masterdata/phone/licence/getMore").json).get("url"));
        idle(500);
        layout(assistant.get());
        ListView notes = assistant.get().findViewById(R.id.listView_chat);
        String shown = texts(notes);
        // The card shows the company name and the credit code taken from words_result.
        assertTrue(shown, shown.contains("[某某大药房]") && shown.contains("[91310000X]"));

        AppTestSupport.tap(notes, "点我查看更多信息");
        waitUntil(() -> backend.last("masterdata/phone/licence/detail") != null);
        // The detail lookup sends the credit code from the recognised words as code.
        assertEquals("91310000X", JsonUtils.jsonToMap(backend.last("masterdata/phone/licence/detail").json).get("code"));
    }

    @Test
    public void theLicenceDetailShowsTheRegisteredCompanyAndOffersFilesOnlyWhenAllowed() {
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/licence/detail", "{\"row\":{\"licence_id\":3,\"code\":\"91310000X\","
                + "\"company_name\":\"某某大药房\",\"address\":\"上海市徐汇区\",\"company_people\":\"赵六\",\"validity_date\":\"长期\"}}");
        // is_create "0" is the case in which the toolbar button must stay hidden.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/licence/isHaveCreate", "{\"is_create\":\"0\"}");
        HashMap<String, Object> words = new HashMap<>();
        HashMap<String, Object> code = new HashMap<>();
        code.put("words", "91310000X");
        // Gives the data extra the same shape as words_result, a key mapped to a map with a words
        // entry, so the screen can read the code from it.
        words.put("社会信用代码", code);
        Bundle extras = new Bundle();
        extras.putSerializable("data", new SerializableMap(words));
        extras.putString("url", "http://files.example/licence.jpg");
        ActivityController<BusinessLicenseDetailActivity> detail = Robolectric.buildActivity(BusinessLicenseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessLicenseDetailActivity.class).putExtras(extras)).setup().visible();
        // The name comes from the detail response, so waiting for it ensures that response has
        // been applied.
        waitUntil(() -> texts(detail.get().findViewById(R.id.tv_company_name)).equals("[某某大药房]"));
        waitUntil(() -> backend.last("masterdata/phone/licence/isHaveCreate") != null);
        idle(300);
        assertEquals("91310000X", JsonUtils.jsonToMap(backend.last("masterdata/phone/licence/detail").json).get("code"));
        assertEquals("[赵六]", texts(detail.get().findViewById(R.id.tv_company_legal_person)));
        // With is_create "0" the right toolbar button stays hidden.
        assertEquals(View.GONE, detail.get().findViewById(R.id.toolbar_rightbutton).getVisibility());

        // Only the isHaveCreate answer changes. A new screen is built with the same extras so that
        // it sends the request again.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/licence/isHaveCreate", "{\"is_create\":\"1\"}");
        ActivityController<BusinessLicenseDetailActivity> allowed = Robolectric.buildActivity(BusinessLicenseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessLicenseDetailActivity.class).putExtras(extras)).setup().visible();
        // With is_create "1" the button becomes visible once the response has been applied.
        waitUntil(() -> allowed.get().findViewById(R.id.toolbar_rightbutton).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, allowed.get().findViewById(R.id.toolbar_rightbutton).getVisibility());
    }
}
