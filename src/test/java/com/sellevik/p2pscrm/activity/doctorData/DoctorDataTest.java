/*
 * Drives the doctor library list screen under Robolectric and checks three things: what the screen
 * sent to the backend, what it renders, and which screens it starts. Each test serves canned JSON
 * replies with backend.put before routing to the screen, because the screen makes its requests as
 * it opens. The "class" extra picks the library: "5" reads the doctor ranking and "1" reads the
 * assistant page instead. The same value is passed on as the "class" of any file that is opened.
 * Text checks match bracketed fragments returned by shown, so any change in how a label is
 * formatted breaks them.
 */
package com.sellevik.p2pscrm.activity.doctorData;

import static com.sellevik.support.AppTestSupport.count;
import static com.sellevik.support.AppTestSupport.follow;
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.doctorData.detail.ArticleDetailActivity;
import com.sellevik.p2pscrm.activity.doctorData.list.DoctorDataListActivity;
import com.sellevik.p2pscrm.activity.doctorData.list.DoctorDataMoreList2Activity;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2psbase.webview.P2PSWebViewActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Map;

/** The doctor library (activity ranking, article ranking, opening a doctor's file or an article). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DoctorDataTest {

    /**
     * Path of the activity ranking request; tests both serve replies on it and read or count the
     * requests sent to it.
     */
    private static final String DOCTORS = "yht/phone/outside/indexDoctorPage";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test, so each test only sees its own replies and recorded requests.
        backend = new BackendStandIn(null);
        // Company and user are stored before any screen is routed, since every test opens its
        // screen right after this setup.
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        // Stops this test's backend so the next setUp can create its own.
        backend.stop();
    }

    /**
     * Opens the list through its route path. The title is fixed and only "class" varies: the tests
     * pass "5" for the doctor ranking and "1" for the assistant page.
     */
    private static DoctorDataListActivity library(String cls) {
        Bundle extras = new Bundle();
        extras.putString("class", cls);
        extras.putString("title", "医生库");
        return route("/p2pscrm/activity/doctorData/list/DoctorDataList", extras, DoctorDataListActivity.class);
    }

    @Test
    public void theActivityRankingShowsTheTotalsAndOpensADoctorsFileThenTheArticleRankingOpensAnArticleAndItsReaders() {
        // Totals plus two doctors. Only the first has a doctor_id and all_frequency; the second
        // has no id, which is why tapping it refuses to open a file. totalCount 12 is above the
        // ten rows asked for, so the more link is expected.
        backend.put(BackendStandIn.COMPANY, DOCTORS, "{\"row\":{\"doctor_count\":120,\"join_count\":30,\"join_rate\":\"0.25\","
                + "\"no_join_count\":90,\"frequency\":15,\"frequency_difference\":\"3\",\"frequency_rate\":\"0.12345\"},"
                + "\"doctor_list\":{\"totalCount\":12,\"list\":[{\"doctor_id\":901,\"doctor_name\":\"张医生\",\"department_name\":\"心内科\","
                + "\"frequency\":8,\"all_frequency\":40,\"hospital_name\":\"第一人民医院\"},"
                + "{\"doctor_name\":\"王医生\",\"department_name\":\"骨科\",\"frequency\":2}]}}");
        // The article ranking reply is served up front as well, so switching tabs later needs no
        // extra setup; dataCount 1 fits in one page.
        backend.put(BackendStandIn.COMPANY, "yht/phone/outside/indexArticlePage", "{\"dataCount\":1,\"articleList\":["
                + "{\"article_id\":3301,\"title\":\"PCI术后管理\",\"month_count\":6,\"count\":21}]}");
        DoctorDataListActivity library = library("5");

        // The first page asks for ten rows and the current calendar year, so the year check
        // follows the clock of the machine running the test.
        Map<String, Object> asked = sent(backend, DOCTORS);
        assertEquals("10", String.valueOf(asked.get("page_size")));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), String.valueOf(asked.get("year")));
        String screen = shown(library);
        // Rates arrive as decimal strings and are shown as percentages with two decimals: "0.25"
        // becomes 25.00%.
        assertTrue(screen, screen.contains("[医生总数：120人]") && screen.contains("[已加入云拜访：30人]"));
        // "0.12345" is rounded to 12.35%, and no_join_count 90 is shown beside the join rate.
        assertTrue(screen, screen.contains("[(加入率:25.00%，未加入:90人)]") && screen.contains("[(活跃率:12.35%)]"));
        // frequency_difference "3" gets a plus sign, and all_frequency 40 is shown as the
        // cumulative figure.
        assertTrue(screen, screen.contains("[+3]") && screen.contains("[张医生]") && screen.contains("[(累计:40)]"));
        assertEquals("more than ten: the more link shows", View.VISIBLE, library.findViewById(R.id.ictv_more).getVisibility());

        // The info mark opens the web view; only the ending of the url is checked.
        tap(library, "ⓘ");
        assertTrue(started(library, P2PSWebViewActivity.class).getStringExtra("url").endsWith("#/wap/help/1"));
        tap(library, "张医生");
        Intent file = started(library, FileDetailActivity.class);
        // doctor_id 901 goes out as the string extra "data", while the library's "5" goes out as
        // an int "class".
        assertEquals("901", file.getStringExtra("data"));
        assertEquals(5, file.getIntExtra("class", 0));
        assertEquals("opens on the activity tab", "1", file.getStringExtra("show_tab"));
        // A row without doctor_id only raises a toast.
        tap(library, "王医生");
        assertEquals("客户信息未进入主数据库，无法查看", toast());
        // No new screen is queued by that tap.
        assertNull(Shadows.shadowOf(library).getNextStartedActivity());

        // The tab switch shows the article reply served earlier; dataCount 1 does not exceed a
        // page, so the more link is hidden.
        AppTestSupport.tapTab(library.getWindow().getDecorView(), "阅读文章排行");
        assertTrue(shown(library), shown(library).contains("[PCI术后管理]") && shown(library).contains("[(累计:21)]"));
        assertEquals(View.GONE, library.findViewById(R.id.ictv_more).getVisibility());
        // Six readers: the first has company_doctor_id 901 and date 05-01, and the loop adds five
        // more dated 05-02 to 05-06.
        StringBuilder readers = new StringBuilder("{\"company_doctor_id\":901,\"realname\":\"张医生\",\"last_date\":\"05-01\"}");
        // day stays a single digit, so the fixed "05-0" prefix always gives a valid date label.
        for (int day = 2; day <= 6; day++) {
            readers.append(",{\"realname\":\"读者\",\"last_date\":\"05-0").append(day).append("\"}");
        }
        // Served just before the tap, because the detail screen requests it when it opens.
        backend.put(BackendStandIn.COMPANY, "yht/phone/outside/readDetail", "{\"articleRow\":{\"title\":\"PCI术后管理\",\"content\":\"\"},"
                + "\"doctorList\":[" + readers + "],\"assistantList\":[]}");
        tap(library, "PCI术后管理");
        // follow builds the screen the tap started, so its request is answered by the reply just
        // served.
        ArticleDetailActivity article = follow(library, ArticleDetailActivity.class);
        // article_id 3301 goes out as a string.
        assertEquals("3301", sent(backend, "yht/phone/outside/readDetail").get("article_id"));
        // Here the library's class arrives as a string extra, unlike the int "class" given to the
        // file screen.
        assertEquals("5", article.getIntent().getStringExtra("class"));
        // At first the list stops at five readers: 05-05 is shown and 05-06 is not.
        assertTrue("five readers until all are asked for: " + shown(article), shown(article).contains("[05-05]") && !shown(article).contains("[05-06]"));
        tap(article.findViewById(R.id.ll_look_all));
        // After "look all", the reader count (6) and the sixth reader appear.
        assertTrue(shown(article), shown(article).contains("[(6)]") && shown(article).contains("[05-06]"));
        // Only the first reader has company_doctor_id, so tapping 05-01 opens that doctor's file
        // with id 901 and class 5.
        tap(article, "05-01");
        Intent reader = started(article, FileDetailActivity.class);
        assertEquals("901", reader.getStringExtra("data"));
        assertEquals(5, reader.getIntExtra("class", 0));
    }

    /** The activity ranking's reply: its totals and doctors 医生1 ... 医生{rows} (ids 901 on), of totalCount doctors. */
    private void serveRanking(int rows, int totalCount) {
        // Row i gets id 900+i and frequency i, so 医生2 has id 902.
        StringBuilder doctors = new StringBuilder();
        for (int i = 1; i <= rows; i++) {
            // A comma goes before every row except the first, keeping the JSON array valid.
            doctors.append(i > 1 ? "," : "").append("{\"doctor_id\":").append(900 + i).append(",\"doctor_name\":\"医生").append(i)
                    .append("\",\"department_name\":\"心内科\",\"frequency\":").append(i).append(",\"hospital_name\":\"第一人民医院\"}");
        }
        // totalCount is set apart from the number of rows, so a caller can claim more doctors than
        // are returned.
        backend.put(BackendStandIn.COMPANY, DOCTORS, "{\"row\":{\"doctor_count\":120,\"join_count\":30,\"join_rate\":\"0.25\","
                + "\"no_join_count\":90,\"frequency\":15,\"frequency_difference\":\"3\",\"frequency_rate\":\"0.5\"},"
                + "\"doctor_list\":{\"totalCount\":" + totalCount + ",\"list\":[" + doctors + "]}}");
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void withAFullRankingTheTabsAndTheMoreLinkStillShowBesideTheList() {
        // 20 rows are returned out of 40, twice the ten-row page the screen asks for.
        serveRanking(20, 40);
        StringBuilder articles = new StringBuilder();
        // Twenty articles with ids 3301 to 3320 and count i; dataCount 40 marks more to come.
        for (int i = 1; i <= 20; i++) {
            articles.append(i > 1 ? "," : "").append("{\"article_id\":").append(3300 + i).append(",\"title\":\"文章").append(i)
                    .append("\",\"month_count\":1,\"count\":").append(i).append("}");
        }
        backend.put(BackendStandIn.COMPANY, "yht/phone/outside/indexArticlePage", "{\"dataCount\":40,\"articleList\":[" + articles + "]}");
        DoctorDataListActivity library = library("5");
        // The adapter holds every row served, all 20, not only the ten that were asked for.
        assertEquals(20, ((RecyclerView) library.findViewById(R.id.prcl_doctor_data)).getAdapter().getItemCount());

        AppTestSupport.tapTab(library.getWindow().getDecorView(), "阅读文章排行");
        assertTrue(shown(library), shown(library).contains("[文章1]"));
        // In the 320×470 dp window the more link must still be reachable on the article tab; it
        // starts the second more-list screen.
        tap(library, "更多");
        started(library, DoctorDataMoreList2Activity.class);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void inAPhoneWindowTheRankingRowsScrollUpUnderTheTotalsAndTheSecondOpensItsDoctor() {
        // Ten rows of ten, so the ranking has no further page.
        serveRanking(10, 10);
        DoctorDataListActivity library = library("5");

        // Both the first and the second row must be readable in the short window before the second
        // is tapped.
        AppTestSupport.read(library.getWindow().getDecorView(), "医生1");
        AppTestSupport.read(library.getWindow().getDecorView(), "医生2");
        tap(library, "医生2");
        Intent file = started(library, FileDetailActivity.class);
        // 医生2 maps to id 902 by the 900+i rule in serveRanking.
        assertEquals("902", file.getStringExtra("data"));
        assertEquals(5, file.getIntExtra("class", 0));
    }

    @Test
    public void thePharmacyLibraryReadsTheAssistantPage() {
        // The assistant reply uses other keys: client_id instead of doctor_id, realname and
        // client_name, and "page" instead of doctor_list.
        backend.put(BackendStandIn.COMPANY, "yht/phone/outside/assistantPage", "{\"row\":{\"join_count\":8,\"frequency\":3,"
                + "\"frequency_rate\":\"0.5\"},\"page\":{\"totalCount\":1,\"list\":[{\"client_id\":61,\"realname\":\"店员小李\","
                + "\"client_name\":\"百姓大药房\",\"frequency\":3}]}}");
        DoctorDataListActivity library = library("1");
        // Class "1" never sends the doctor ranking request.
        assertEquals(0, count(backend, DOCTORS));
        String screen = shown(library);
        // frequency_rate "0.5" is shown as 50.00%, here without the parentheses used in the doctor
        // view.
        assertTrue(screen, screen.contains("[已加入云拜访：8人]") && screen.contains("[活跃率:50.00%]"));
        assertTrue(screen, screen.contains("[店员小李]") && screen.contains("[百姓大药房]"));
        tap(library, "店员小李");
        Intent file = started(library, FileDetailActivity.class);
        // client_id 61 becomes "data", and class 1 is passed on as the int extra.
        assertEquals("61", file.getStringExtra("data"));
        assertEquals(1, file.getIntExtra("class", 0));
    }
}
