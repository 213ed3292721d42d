/*
 * Tests the quick-phrase picker a visit form opens for one text field. The picker loads saved
 * phrases from the backend, and a tapped phrase is checked against the field's type and length
 * rules from the extras. An accepted phrase is posted on the default EventBus together with the
 * field's identifiers, and the picker then finishes. This test class subscribes to that bus to
 * capture the event. Adding a phrase goes through a popup whose text is trimmed and sent to the
 * backend without an id.
 */
package com.sellevik.p2pscrm.activity.statement;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The quick-phrase picker a visit's text field opens (statement package): pick within the field's rules, add one. */
@RunWith(RobolectricTestRunner.class)
public class CustomStatementTest {

    private BackendStandIn backend;
    /**
     * Collects every Event posted while a test runs. A new instance per test keeps the list empty
     * at the start.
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
        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/contentList", "{\"list\":[{\"crm_content_id\":1,\"content\":\"患者反馈良好\"},"
                + "{\"crm_content_id\":2,\"content\":\"follow up next week\"}]}");
        // Registered after the replies are in place. The matching unregister in tearDown keeps the
        // default bus from holding old test instances, which would receive later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /** As a Chinese-only text field of at most 10 characters opens it. */
    private static CustomStatementActivity picker() {
        Bundle extras = new Bundle();
        extras.putInt("character_long", 10);
        extras.putString("character_type", "3");
        extras.putString("field_id", "f9");
        // childPosition and field_id are not used to pick phrases; they come back unchanged inside
        // the posted event, so the caller knows which field to fill.
        extras.putInt("childPosition", 2);
        extras.putInt("fromIndex", 1);
        extras.putString("fromType", "visit");
        return open(CustomStatementActivity.class, extras);
    }

    @Test
    public void aPhraseFittingTheFieldIsHandedBackAndOneThatDoesNotIsRefused() {
        CustomStatementActivity picker = picker();
        shown(root(picker), "选择快捷语句", "添加", "患者反馈良好", "follow up next week");

        // The English phrase breaks the Chinese-only rule, so the picker shows the toast and stays
        // open.
        AppTestSupport.tap(picker, "follow up next week");
        assertTrue(ShadowToast.showedToast("当前语句字符类型不符/字符超出最大限制"));
        assertFalse(picker.isFinishing());

        AppTestSupport.tap(picker, "患者反馈良好");
        // Exactly one event is posted, and only for the accepted phrase.
        assertEquals(1, events.size());
        assertEquals(313, events.get(0).getCode());
        // The event data is a map echoing field_id and childPosition, with the picked phrase's row
        // under "custom".
        Map<String, Object> picked = (Map<String, Object>) events.get(0).getData();
        assertEquals("f9", picked.get("field_id"));
        assertEquals(2, picked.get("childPosition"));
        assertEquals("患者反馈良好", ((Map<String, Object>) picked.get("custom")).get("content"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aNewPhraseMustNotBeEmpty() {
        CustomStatementActivity picker = picker();
        shown(root(picker), "患者反馈良好");
        AppTestSupport.tap(picker, "添加");
        // Confirming an empty popup shows a toast and sends nothing.
        AppTestSupport.tap(picker, "确定");
        assertTrue(ShadowToast.showedToast("请输入自定义语句"));
        assertNull(backend.last("crm/phone/visit/editContent"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/visit/editContent", "{\"status\":0,\"msg\":\"添加成功\"}");
        ((EditText) root(picker).findViewById(R.id.et_popup_content)).setText(" 下次复访 ");
        AppTestSupport.tap(picker, "确定");
        Map<String, Object> added = sent(backend, "crm/phone/visit/editContent");
        assertEquals("下次复访", added.get("content"));
        assertFalse("a new phrase has no id", added.containsKey("crm_content_id"));
    }
}
