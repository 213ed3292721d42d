package com.sellevik.s2p.fragment.message;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.message.list.DoctorVisitAlertActivity;
import com.sellevik.s2p.activity.question.PlatformPushDetailActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The message centre on the home page's message tab, a platform push and a doctor-visit warning. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private static final String SCENES = "\"sceneList\":[{\"scene\":\"\",\"message_scene_value\":\"全部\",\"is_read\":0},"
            + "{\"scene\":\"9\",\"message_scene_value\":\"平台推送\",\"is_read\":1}]";

    private BackendStandIn backend;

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

    private static String message(int id, int scene, int type, String title) {
        return "{\"message_remind_id\":" + id + ",\"scene\":" + scene + ",\"type\":" + type + ",\"title\":\"" + title + "\","
                + "\"content\":\"请查看\",\"realname\":\"系统\",\"quarter_name\":\"管理员\",\"create_time\":\"2024-01-02 10:00\",\"is_read\":0}";
    }

    /** Opens the home page on its message tab, whose first page is the message list. */
    private ActivityController<HomePageActivity> openMessages(String... messages) {
        ActivityController<HomePageActivity> home = showMessages(messages);
        layout(home.get());
        return home;
    }

    /** The same, laid out by the window it runs in. */
    private ActivityController<HomePageActivity> showMessages(String... messages) {
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/page", "{" + SCENES + ",\"list\":[" + String.join(",", messages) + "]}");
        Bundle extras = new Bundle();
        extras.putString("homeData", "{\"status\":0,\"data\":{\"commonModuleList\":[],\"homeModuleShowList\":[],\"crmList\":[],\"workList\":[]}}");
        Intent intent = new Intent(BaseApplication.getGlobalContext(), HomePageActivity.class).putExtras(extras);
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().visible();
        AppTestSupport.tap(home.get().findViewById(R.id.ll_home_page_tab_bar), "消息");
        waitUntil(() -> list(home.get()).getAdapter().getItemCount() == messages.length);
        return home;
    }

    private static RecyclerView list(HomePageActivity home) {
        return home.mMessageFragment.getView().findViewById(R.id.recycle_message);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    private static View row(HomePageActivity home, int position) {
        return list(home).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_message_detail);
    }

    private static Intent started(Activity activity) {
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPlatformPushInTheListOpensItsArticle() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/readDetail", "{\"messageRemindRow\":{\"scene\":9,\"type\":1,\"data_id\":4,"
                + "\"quarter_id\":3}}");
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/pushDetail", "{\"title\":\"新版本发布\",\"create_time\":\"2024-01-02\","
                + "\"file_path\":\"\"}");
        ActivityController<HomePageActivity> home = openMessages(message(1, 9, 1, "平台推送"));
        String tabs = texts(home.get().mMessageFragment.getView().findViewById(R.id.tab_message_tab));
        assertTrue(tabs, tabs.contains("[全部]") && tabs.contains("[平台推送]"));
        String shown = texts(list(home.get()));
        assertTrue(shown, shown.contains("[平台推送]") && shown.contains("[系统-管理员]") && shown.contains("[请查看]"));
        assertEquals("", JsonUtils.jsonToMap(backend.last("crm/phone/message/page").json).get("scene"));

        AppTestSupport.tap(list(home.get()), "平台推送");
        Intent intent = started(home.get());
        assertEquals("1", JsonUtils.jsonToMap(backend.last("crm/phone/message/readDetail").json).get("message_remind_id"));
        assertEquals(PlatformPushDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlatformPushDetailActivity> push = Robolectric.buildActivity(PlatformPushDetailActivity.class, intent).setup().visible();
        waitUntil(() -> texts(push.get().findViewById(R.id.tv_push_title)).equals("[新版本发布]"));
        assertEquals("4", backend.last("admin/phone/question/pushDetail").form.get("push_id"));
        assertEquals(View.GONE, push.get().findViewById(R.id.ll_bottom_video).getVisibility());
    }

    @Test
    public void aMessageForAnotherPostAsksToSwitchPostInsteadOfOpening() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/readDetail", "{\"messageRemindRow\":{\"scene\":9,\"type\":1,\"data_id\":4,"
                + "\"quarter_id\":9,\"realname\":\"张三\",\"quarter_name\":\"区域经理\"}}");
        ActivityController<HomePageActivity> home = openMessages(message(1, 9, 1, "平台推送"));
        AppTestSupport.tap(list(home.get()), "平台推送");
        waitUntil(() -> backend.last("crm/phone/message/readDetail") != null);
        idle(500);
        assertEquals("当前岗位与操作不符，请切换至<张三-区域经理>后再进行查看", AppTestSupport.toast());
        assertNull(Shadows.shadowOf(home.get()).peekNextStartedActivity());
    }

    @Test
    public void selectedMessagesAreDeletedTogetherAfterConfirmation() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/del", "{\"status\":0,\"msg\":\"删除成功\"}");
        ActivityController<HomePageActivity> home = openMessages(message(1, 9, 1, "甲"), message(2, 9, 1, "乙"), message(3, 9, 1, "丙"));
        row(home.get(), 0).performLongClick();
        idle(100);
        layout(home.get());
        AppTestSupport.tap(list(home.get()), "甲");
        layout(home.get());
        AppTestSupport.tap(list(home.get()), "丙");
        idle(100);
        View page = home.get().mMessageFragment.getView();
        assertEquals("[已选择2条通知]", texts(page.findViewById(R.id.tv_msg_select_num)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_msg_del).getVisibility());

        AppTestSupport.tap(page, "删除");
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> backend.last("crm/phone/message/del") != null);
        idle(500);
        String ids = (String) JsonUtils.jsonToMap(backend.last("crm/phone/message/del").json).get("message_remind_id");
        assertEquals(2, ids.split(",").length);
        assertTrue(ids, ids.contains("1") && ids.contains("3"));
        assertEquals("删除成功", AppTestSupport.toast());
        assertEquals(View.GONE, page.findViewById(R.id.ll_msg_del).getVisibility());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void messagesTickedByTheirBoxesAreDeletedAndLeaveTheList() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/del", "{\"status\":0,\"msg\":\"删除成功\"}");
        ActivityController<HomePageActivity> home = showMessages(message(1, 9, 1, "甲"), message(2, 9, 1, "乙"), message(3, 9, 1, "丙"));
        RecyclerView list = list(home.get());
        row(home.get(), 0).performLongClick();
        idle(300);
        AppTestSupport.tap(AppTestSupport.near(AppTestSupport.findText(list, "甲"), R.id.view_checkbox_click));
        AppTestSupport.tap(AppTestSupport.near(AppTestSupport.findText(list, "乙"), R.id.view_checkbox_click));
        View page = home.get().mMessageFragment.getView();
        assertEquals("[已选择2条通知]", texts(page.findViewById(R.id.tv_msg_select_num)));

        backend.put(BackendStandIn.COMPANY, "crm/phone/message/page", "{" + SCENES + ",\"list\":[" + message(3, 9, 1, "丙") + "]}");
        AppTestSupport.tap(page, "删除");
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        idle(300);
        String ids = AppTestSupport.param(backend, "crm/phone/message/del", "message_remind_id");
        assertTrue(ids, ids.equals("1,2") || ids.equals("2,1"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("[丙]") && !shown.contains("[甲]") && !shown.contains("[乙]"));
    }

    @Test
    public void readingAMessageAfterLoadingMoreReloadsFromTheFirstPage() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/readDetail", "{\"messageRemindRow\":{\"scene\":9,\"type\":1,\"data_id\":4,"
                + "\"quarter_id\":3}}");
        ActivityController<HomePageActivity> home = openMessages(message(1, 9, 1, "甲"));
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/page", "{" + SCENES + ",\"list\":[" + message(2, 9, 1, "乙") + "]}");
        View refresh = home.get().mMessageFragment.getView().findViewById(R.id.srl_message_refresh);
        AppTestSupport.drag(refresh, 900, 700, 300, 0);
        waitUntil(() -> list(home.get()).getAdapter().getItemCount() == 2);
        assertEquals(2, ((Number) JsonUtils.jsonToMap(backend.last("crm/phone/message/page").json).get("page")).intValue());

        // The first page, as the server gives it to a reload from the top.
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/page", "{" + SCENES + ",\"list\":[" + message(1, 9, 1, "甲") + "]}");
        layout(home.get());
        AppTestSupport.tap(list(home.get()), "乙");
        waitUntil(() -> ((Number) JsonUtils.jsonToMap(backend.last("crm/phone/message/page").json).get("page")).intValue() != 2);
        idle(500);
        assertEquals(1, ((Number) JsonUtils.jsonToMap(backend.last("crm/phone/message/page").json).get("page")).intValue());
        assertEquals(1, list(home.get()).getAdapter().getItemCount());
    }

    @Test
    public void aVisitWarningOpensTheDoctorsItNames() {
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/readDetail", "{\"messageRemindRow\":{\"scene\":8,\"type\":10,\"quarter_id\":3,"
                + "\"title\":\"拜访预警\"}}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/message/readActivityDetail", "{\"activityRow\":{\"activity_code\":\"HD01\","
                + "\"activity_title\":\"科室会\",\"activity_date\":\"2024-05-01\"},\"doctorList\":[{\"doctor_name\":\"王医生\","
                + "\"hospital_name\":\"人民医院\"},{\"doctor_name\":\"赵医生\",\"hospital_name\":\"中心医院\"}]}");
        ActivityController<HomePageActivity> home = openMessages(message(7, 8, 10, "拜访预警"));
        AppTestSupport.tap(list(home.get()), "拜访预警");
        Intent intent = started(home.get());
        assertEquals(DoctorVisitAlertActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DoctorVisitAlertActivity> alert = Robolectric.buildActivity(DoctorVisitAlertActivity.class, intent).setup().visible();
        RecyclerView doctors = alert.get().findViewById(R.id.prcl_doctor_alert_lsit);
        waitUntil(() -> doctors.getAdapter().getItemCount() == 2);
        layout(alert.get());
        String shown = texts(doctors);
        assertTrue(shown, shown.contains("[王医生]") && shown.contains("[中心医院]") && shown.contains("[科室会]") && shown.contains("[HD01]"));
        assertEquals("7", JsonUtils.jsonToMap(backend.last("crm/phone/message/readActivityDetail").json).get("message_remind_id"));
    }
}
