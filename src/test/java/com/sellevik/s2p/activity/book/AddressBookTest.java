/*
 * Drives the address book tab, the organisation chart and the colleague picker through Robolectric
 * against a BackendStandIn that returns a registered JSON reply per request path and records every
 * request. Each test registers replies before the screen opens, waits for the screen's rows, and
 * then checks both what is shown and what was sent. setUp stores the company, the user and a
 * department name and id in shared preferences before any screen is built, and tearDown stops the
 * backend. Started activities are only recorded by the shadow, so navigation is checked through
 * the recorded intent's class and extras.
 */
package com.sellevik.s2p.activity.book;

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
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pswidget.constant.SPContants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.s2p.HomePageActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.fragment.message.SelectQuarterForBookActivity;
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

/** The address book tab of the messages page, the organisation chart and the colleague picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * Three posts for getMailList: post 21 has a region_name, so its post label shows the region
     * in parentheses, and post 22 has a digit-only realname, which the list puts last and under
     * the "#" index header.
     */
    private static final String COLLEAGUES = "{\"is_can_add_bind\":\"0\",\"quarterList\":["
            + "{\"quarter_id\":21,\"realname\":\"王五\",\"quarter_name\":\"经理\",\"region_name\":\"上海\",\"phone\":\"13900000000\"},"
            + "{\"quarter_id\":22,\"realname\":\"123\",\"quarter_name\":\"空岗\"},"
            + "{\"quarter_id\":23,\"realname\":\"李四\",\"quarter_name\":\"代表\",\"phone\":\"13800000000\"}]}";

    /**
     * A new instance is made in setUp and stopped in tearDown. Tests call put before the screen
     * asks and read the request body afterwards through last(path).
     */
    private BackendStandIn backend;

    /** Records the events the screens send. */
    public static class Events {
        /**
         * Only the latest event is kept, and each new one overwrites it. The picker test therefore
         * checks the final event sent, and registers this object before opening the screen.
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
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // The department name becomes the root of the chart's path and the text tapped to open the
        // chart, so tests look for it on screen.
        SharePreUtil.putString(SPContants.USER, BaseApplication.getGlobalContext(), SPContants.USER_DEPARTMENT_NAME, "华东一区");
        SharePreUtil.putString(SPContants.USER, BaseApplication.getGlobalContext(), SPContants.USER_DEPARTMENT_ID, "5");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Measures and lays out the whole window at exactly 1080x2400 pixels so the RecyclerView binds
     * holders for its rows. Without this, findViewHolderForAdapterPosition in names() returns null
     * and the cast chain throws.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    private static Intent started(Activity activity) {
        // Polls until the shadow has recorded a started intent, then pops it, so a second call
        // returns the next launch rather than the same one.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Joins each row's tv_name in adapter order as "[a][b][c]". It needs layout() first and a
     * tv_name in every row. A header or empty row would throw.
     */
    private static String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            sb.append('[').append(((android.widget.TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name))
                    .getText()).append(']');
        }
        return sb.toString();
    }

    @Test
    public void theAddressBookListsColleaguesByNameAndOpensTheOrganisationChart() {
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/quarter/getMailList", COLLEAGUES);
        Bundle extras = new Bundle();
        // A homeData extra with status 0 and every module list empty, so the home page can be
        // built without any module requests.
        extras.putString("homeData", "{\"status\":0,\"data\":{\"commonModuleList\":[],\"homeModuleShowList\":[],\"crmList\":[],\"workList\":[]}}");
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(BaseApplication.getGlobalContext(), HomePageActivity.class).putExtras(extras)).setup().visible();
        AppTestSupport.tap(home.get().findViewById(R.id.ll_home_page_tab_bar), "消息");
        AppTestSupport.tapTab(home.get().mMessageFragment.getView(), "通讯录");
        RecyclerView list = home.get().findViewById(R.id.recycle_book);
        // All three posts must be loaded before layout, or names() would read a shorter list.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(home.get());

        // "123" comes after the two named posts. The "[#]" check below shows it sits in its own
        // index group.
        assertEquals("[李四][王五][123]", names(list));
        String shown = texts(list);
        assertTrue(shown, shown.contains("[经理(上海)]") && shown.contains("[#]"));
        // The first load sends an empty search_text rather than leaving the key out.
        assertEquals("", JsonUtils.jsonToMap(backend.last("jurisdiction/phone/quarter/getMailList").json).get("search_text"));

        AppTestSupport.tap(home.get(), "华东一区");
        // Tapping the department name only records a BookActivity intent. The chart itself is
        // tested separately.
        assertEquals(BookActivity.class.getName(), started(home.get()).getComponent().getClassName());
        AppTestSupport.tap(home.get(), "王五");
        Intent profile = started(home.get());
        // quarter_id arrives in the JSON as the number 21 but is passed on as the string extra
        // "21".
        assertEquals("21", profile.getStringExtra("quarter_id"));
    }

    @Test
    public void theChartOpensDepartmentsAndItsPathLeadsBackWithoutReloading() {
        // The first chart level has one post and one child department. child_count 4 is shown as
        // "(4)" beside the department name.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/departmentScreen", "{\"quarterList\":[{\"quarter_id\":23,"
                + "\"realname\":\"李四\",\"quarter_name\":\"代表\"}],\"departmentList\":[{\"department_id\":6,\"department_name\":\"华东二组\","
                + "\"child_count\":4}]}");
        ActivityController<BookActivity> chart = Robolectric.buildActivity(BookActivity.class).setup().visible();
        RecyclerView list = chart.get().findViewById(R.id.recycle_book);
        // Two rows: the post and the department.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(chart.get());
        ViewGroup path = chart.get().findViewById(R.id.ll_add_department);
        assertEquals("[华东一区]", texts(path));
        assertTrue(texts(list).contains("[华东二组][(4)]"));

        // The reply is replaced before the tap, so only the second level receives this post list.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/departmentScreen", "{\"quarterList\":[{\"quarter_id\":31,"
                + "\"realname\":\"赵六\",\"quarter_name\":\"代表\"}]}");
        AppTestSupport.tap(chart.get(), "华东二组");
        waitUntil(() -> texts(list).contains("[赵六]"));
        assertEquals("6", JsonUtils.jsonToMap(backend.last("jurisdiction/phone/common/departmentScreen").json).get("target_department_id"));
        // Entering a department adds it to the path and gives the earlier crumb a trailing "/".
        // That text is what the crumb tap below looks for.
        assertEquals("[华东一区/][华东二组]", texts(path));

        // The request count is taken before going back. An equal count afterwards shows the first
        // level was restored from memory rather than fetched again.
        int asked = backend.requests().size();
        AppTestSupport.tap(path, "华东一区/");
        idle(300);
        layout(chart.get());
        assertEquals("[华东一区]", texts(path));
        assertTrue(texts(list).contains("[李四]") && texts(list).contains("[华东二组]"));
        assertEquals(asked, backend.requests().size());
    }

    @Test
    public void aSearchWithoutHitsSaysSo() {
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/departmentScreen", "{\"quarterList\":[],\"departmentList\":[]}");
        ActivityController<BookActivity> chart = Robolectric.buildActivity(BookActivity.class).setup().visible();
        ((EditText) chart.get().findViewById(R.id.ed_search)).setText("钱七");
        waitUntil(() -> chart.get().findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("钱七", JsonUtils.jsonToMap(backend.last("jurisdiction/phone/common/departmentScreen").json).get("search_text"));
        // The empty-state text quotes the search term back.
        assertEquals("[找不到关于 \"钱七\"的联系人]", texts(chart.get().findViewById(R.id.tv_no_data)));
    }

    @Test
    public void pickingAColleagueHandsBackTheirPostAndCloses() {
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/quarter/getMailList", COLLEAGUES);
        Events events = new Events();
        EventBus.getDefault().register(events);
        Bundle extras = new Bundle();
        extras.putString("title", "选择岗位");
        ActivityController<SelectQuarterForBookActivity> picker = Robolectric.buildActivity(SelectQuarterForBookActivity.class,
                new Intent(BaseApplication.getGlobalContext(), SelectQuarterForBookActivity.class).putExtras(extras)).setup().visible();
        RecyclerView list = picker.get().findViewById(R.id.recycle_book);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(picker.get());
        // Tapping a row in the picker sends event 103 with the post's quarter_id as a string ("23"
        // for this name), finishes the activity and starts no profile screen.
        AppTestSupport.tap(picker.get(), "李四");
        idle(200);
        // Unregistered before the asserts so the app-wide EventBus does not keep this subscriber
        // after the test.
        EventBus.getDefault().unregister(events);

        assertTrue(picker.get().isFinishing());
        assertEquals(103, events.last.getCode());
        assertEquals("23", events.last.getData());
        assertNull(Shadows.shadowOf(picker.get()).peekNextStartedActivity());
    }
}
