/*
 * Checks the notice screens: the paged list with its urgent and unread marks, a notice's detail
 * with attachments and its one-time receipt, and the search started from the list's title button.
 * Replies are registered per endpoint before the tap that needs them, and each step checks the
 * request parameters and the shown texts.
 */
package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.text;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.support.AppTestSupport.up;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static com.sellevik.p2psoffice.OfficeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psoffice.activity.notice.NoticeDetailActivity;
import com.sellevik.p2psoffice.activity.notice.NoticeListActivity;
import com.sellevik.p2psoffice.activity.notice.SearchNoticeListActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Notices: the list, a notice with its attachments and read receipt, the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NoticeTest {

    /**
     * Paths for the paged list, which the search also uses, and for one notice.
     */
    private static final String PAGE = "crm/phone/notice/page";
    private static final String DETAIL = "crm/phone/notice/detail";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Notice 7 is urgent "2" without a receipt and notice 8 is urgent "1" with is_receipt "1".
        // The list shows the urgent icon on the first and hides the unread mark on the second.
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"noticePage\":[{\"crm_notice_id\":7,\"title\":\"年终总结会议通知\","
                + "\"urgent\":\"2\",\"is_receipt\":\"0\",\"create_realname\":\"行政部\",\"create_time\":\"2026-12-01\"},"
                + "{\"crm_notice_id\":8,\"title\":\"元旦放假安排\",\"urgent\":\"1\",\"is_receipt\":\"1\",\"create_realname\":\"人事部\","
                + "\"create_time\":\"2026-12-05\"}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aNoticeFromTheListShowsItsAttachmentsAndTakesAReceipt() {
        NoticeListActivity list = open(NoticeListActivity.class, officeTab(3120100, "通知公告"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("[通知公告]"));
        assertTrue(rows, rows.contains("[年终总结会议通知]") && rows.contains("[发布人：行政部][2026-12-01]"));
        assertTrue(rows, rows.contains("[元旦放假安排]") && rows.contains("[发布人：人事部][2026-12-05]"));
        // The first load asks for page "1".
        assertEquals("1", param(backend, PAGE, "page"));
        // Icons are looked up inside the row that holds the title, by going up to ll_notice_list,
        // so another row's icon cannot match.
        View urgent = up(text(list, "年终总结会议通知"), R.id.ll_notice_list).findViewById(R.id.iv_notice_urgent);
        assertEquals(View.VISIBLE, urgent.getVisibility());
        assertEquals(View.GONE, up(text(list, "元旦放假安排"), R.id.ll_notice_list).findViewById(R.id.iv_notice_unread).getVisibility());

        // is_send_receipt "1" shows the receipt bar. The attachment is shown by its description.
        backend.put(BackendStandIn.COMPANY, DETAIL, "{\"noticeRow\":{\"title\":\"年终总结会议通知\",\"urgent\":\"2\",\"create_realname\":\"行政部\","
                + "\"create_time\":\"2026-12-01\",\"content_url\":\"${base}company/notice/7.html\",\"is_send_receipt\":\"1\","
                + "\"enclosureList\":[{\"description\":\"会议议程.pdf\",\"file_name\":\"a1\",\"file_url\":\"/upload/a1.pdf\"}]}}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/notice/receipt", "{}");
        AppTestSupport.tap(list, "年终总结会议通知");
        NoticeDetailActivity detail = follow(list, NoticeDetailActivity.class);
        assertEquals("7", param(backend, DETAIL, "crm_notice_id"));
        String page = shown(detail);
        assertTrue(page, page.contains("[通知公告详情]") && page.contains("[年终总结会议通知]") && page.contains("[发布人：行政部]"));
        assertTrue(page, page.contains("[会议议程.pdf]"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_send_receipt).getVisibility());

        // After the receipt the bar is expected to be hidden, and this reply sets is_send_receipt
        // to "0".
        backend.put(BackendStandIn.COMPANY, DETAIL, "{\"noticeRow\":{\"title\":\"年终总结会议通知\",\"is_send_receipt\":\"0\"}}");
        AppTestSupport.tap(detail, "回执");
        assertEquals("7", param(backend, "crm/phone/notice/receipt", "crm_notice_id"));
        assertEquals("the receipt is taken once", View.GONE, detail.findViewById(R.id.ll_send_receipt).getVisibility());
    }

    @Test
    public void theSearchNeedsWordsAndSendsThem() {
        NoticeListActivity list = open(NoticeListActivity.class, officeTab(3120100, "通知公告"));
        tap(list.mTvRightButton);
        SearchNoticeListActivity search = follow(list, SearchNoticeListActivity.class);
        // The list's request count is recorded so the test can show that an empty search sends
        // nothing.
        int loads = AppTestSupport.count(backend, PAGE);
        AppTestSupport.tap(search, "搜索");
        // The toast for an empty search is the app's hint_search string.
        assertEquals(search.getString(R.string.hint_search), toast());
        assertEquals(loads, AppTestSupport.count(backend, PAGE));

        backend.put(BackendStandIn.COMPANY, PAGE, "{\"noticePage\":[{\"crm_notice_id\":8,\"title\":\"元旦放假安排\","
                + "\"create_realname\":\"人事部\",\"create_time\":\"2026-12-05\"}]}");
        ((EditText) search.findViewById(R.id.clet_base_search)).setText(" 放假 ");
        AppTestSupport.tap(search, "搜索");
        assertEquals("放假", param(backend, PAGE, "search_text"));
        // Only the reply's notice is shown and the list's other title is gone.
        assertTrue(shown(search), shown(search).contains("[元旦放假安排]") && !shown(search).contains("年终总结"));
    }
}
