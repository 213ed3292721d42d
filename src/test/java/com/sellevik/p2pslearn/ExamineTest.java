/*
 * Drives the exam screens under Robolectric against a local backend that answers each company path
 * with canned JSON, and checks both the requests the screens send and what they show. Each test
 * first puts the replies it needs, then opens ExamineListActivity through openList. It reads rows,
 * dialogs and the next started intent to follow the flow into ExamineDetailActivity or
 * ExamineDataDetailActivity. Request bodies are read back with sent, which parses the last body
 * posted to a path. setUp and tearDown create and stop one backend per test, so replies never
 * carry over from one test to another.
 */
package com.sellevik.p2pslearn;

import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pslearn.activity.examine.ExamineDataDetailActivity;
import com.sellevik.p2pslearn.activity.examine.ExamineDetailActivity;
import com.sellevik.p2pslearn.activity.examine.ExamineListActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Online exams — the exam list and its tabs, starting an attempt, the exam page, results and statistics. */
@RunWith(RobolectricTestRunner.class)
public class ExamineTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so every test must put its own replies
     * before it builds a screen.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        // Company and user are stored before any activity is built, because the screens send
        // requests as soon as they are set up and the tests read those requests back from this
        // backend.
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so a failed test does not leave its backend running
        // into the next one.
        backend.stop();
    }

    /**
     * Launches the list with only a title extra; setup().visible() runs the lifecycle through
     * resume and attaches the window so that taps and layout work, and the 2000 ms idle lets the
     * first page request return and fill the list before callers read its rows.
     */
    private static ActivityController<ExamineListActivity> openList() {
        Bundle extras = new Bundle();
        extras.putString("title", "知识考核");
        Intent intent = new Intent(BaseApplication.getGlobalContext(), ExamineListActivity.class).putExtras(extras);
        ActivityController<ExamineListActivity> list = Robolectric.buildActivity(ExamineListActivity.class, intent).setup().visible();
        idle(2000);
        return list;
    }

    /**
     * Returns only the RecyclerView's current children, which are the laid-out rows rather than
     * the whole adapter; that is why the second test scrolls before it reaches the third row. The
     * short idle lets pending layout run first.
     */
    private static List<View> rows(android.app.Activity activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        idle(100);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /**
     * Parses the JSON body last sent to the path into a map; numbers come back as Number, hence
     * the intValue casts on page.
     */
    private Map<String, Object> sent(String path) {
        return JsonUtils.jsonToMap(backend.last(path).json);
    }

    @Test
    public void anExamIsStartedAfterConfirmingTheAttemptAndLeftOnlyAfterConfirmingAgain() {
        // One cycle attempted once out of three chances, scored 80, with its periods and counts;
        // the row and the confirm dialog derive their text from these fields, e.g. record_count 1
        // becomes "第2次" and original_count 3 becomes "共3次".
        backend.put(BackendStandIn.COMPANY, "study/phone/cycle/cyclePage", "{\"cyclePage\":[{\"study_cycle_id\":5,\"title\":\"一月考核\","
                + "\"status\":\"2\",\"is_over\":\"0\",\"record_count\":\"1\",\"original_count\":\"3\",\"participant_score\":\"80\","
                + "\"correct_count\":\"8\",\"wrong_count\":\"2\",\"scene\":\"2\",\"is_exam\":\"1\",\"start_date\":\"2024-01-01\","
                + "\"node_date\":\"2024-01-10\",\"end_date\":\"2024-01-20\",\"exam_count\":\"10\",\"total_score\":\"100\","
                + "\"pass_score\":\"60\",\"exam_url\":\"http://127.0.0.1:9/exam\",\"material_url\":\"http://127.0.0.1:9/m\"}]}");
        ActivityController<ExamineListActivity> list = openList();

        // The first tab asks for type "1", starting at page 1.
        Map<String, Object> asked = sent("study/phone/cycle/cyclePage");
        assertEquals("1", asked.get("type"));
        assertEquals(1, ((Number) asked.get("page")).intValue());
        View row = rows(list.get(), R.id.prcl_learn_examine).get(0);
        String shown = texts(row);
        // texts wraps each shown text in brackets and keeps their order, so this check matches two
        // whole text views that sit side by side.
        assertTrue(shown, shown.contains("[学习时间：2024-01-01~2024-01-10][考核时间：2024-01-10~2024-01-20]"));
        assertTrue(shown, shown.contains("[学习考核  10题  总分：100    合格分：60]") && shown.contains("[80分]"));

        AppTestSupport.tap(row, "开始考核");
        // Tapping "开始考核" must first show a confirm dialog, whose text is read from the latest
        // dialog before anything is started.
        Dialog confirm = ShadowDialog.getLatestDialog();
        String asks = texts(confirm.getWindow().getDecorView());
        assertTrue(asks, asks.contains("[本次为第2次考核][共3次考核机会，取最高分]"));
        AppTestSupport.tap(confirm.getWindow().getDecorView(), "确定");
        // Only after "确定" is an activity started, with the row's exam_url passed as the url extra.
        Intent exam = Shadows.shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ExamineDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/exam", exam.getStringExtra("url"));

        // The started intent is built into a real ExamineDetailActivity to check that its WebView
        // loads that url.
        ActivityController<ExamineDetailActivity> page = Robolectric.buildActivity(ExamineDetailActivity.class, exam).setup().visible();
        WebView web = page.get().findViewById(R.id.wv_learn_detail);
        assertEquals("http://127.0.0.1:9/exam", Shadows.shadowOf(web).getLastLoadedUrl());
        // Back shows a leave dialog instead of finishing; the idle lets the dialog appear.
        page.get().onBackPressed();
        idle(300);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(texts(leave.getWindow().getDecorView()).contains("[退出考试会清空答题内容，是否确认退出？]"));
        assertFalse("back alone does not leave the exam", page.get().isFinishing());
        // Only confirming the leave dialog finishes the page.
        AppTestSupport.tap(leave.getWindow().getDecorView(), "确定");
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void aRowOpensItsResultOnlyOnceOverAndSaysSoBeforeItStarts() {
        // Three rows that differ by status and is_over: status "1" has not begun, status "2" is
        // under way, and status "2" with is_over "1" is finished and carries a participant_url.
        backend.put(BackendStandIn.COMPANY, "study/phone/cycle/cyclePage", "{\"cyclePage\":["
                + "{\"title\":\"二月考核\",\"status\":\"1\",\"is_over\":\"0\",\"scene\":\"1\",\"is_exam\":\"1\"},"
                + "{\"title\":\"三月考核\",\"status\":\"2\",\"is_over\":\"0\",\"scene\":\"1\",\"is_exam\":\"1\"},"
                + "{\"title\":\"一月考核\",\"status\":\"2\",\"is_over\":\"1\",\"scene\":\"1\",\"is_exam\":\"1\","
                + "\"participant_url\":\"http://127.0.0.1:9/result\"}]}");
        ActivityController<ExamineListActivity> list = openList();
        List<View> rows = rows(list.get(), R.id.prcl_learn_examine);
        // The start button is hidden before the exam begins and shown while it runs.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.ptv_learn_start).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.ptv_learn_start).getVisibility());

        AppTestSupport.tap(rows.get(0), "二月考核");
        // A row that has not begun only shows a toast.
        assertEquals("未到考核/学习时间！", AppTestSupport.toast());
        AppTestSupport.tap(rows.get(1), "三月考核");
        // getNextStartedActivity pops the queue, so a null here means neither of the two taps
        // started anything.
        assertNull("under way: no result yet", Shadows.shadowOf(list.get()).getNextStartedActivity());
        // The third row lies below the list's window: the list is scrolled to it first.
        RecyclerView rv = list.get().findViewById(R.id.prcl_learn_examine);
        rv.scrollToPosition(2);
        idle(100);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out; the
        // scroll and idle before it make the holder exist.
        View over = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("an exam that is over cannot be started", View.GONE, over.findViewById(R.id.ptv_learn_start).getVisibility());
        AppTestSupport.tap(over, "一月考核");
        // Only the finished row opens ExamineDetailActivity, titled "考核结果" and with
        // participant_url as its url.
        Intent result = Shadows.shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ExamineDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("考核结果", result.getStringExtra("title"));
        assertEquals("http://127.0.0.1:9/result", result.getStringExtra("url"));
    }

    @Test
    public void theDataTabListsCyclesAndOpensTheirStatistics() {
        // On the data tab, a row shows allCount and averageScore; the three further replies feed
        // the statistics page.
        backend.put(BackendStandIn.COMPANY, "study/phone/cycle/cyclePage", "{\"cyclePage\":[{\"study_cycle_id\":5,\"title\":\"一月考核\","
                + "\"scene\":\"1\",\"start_date\":\"2024-01-01\",\"end_date\":\"2024-01-20\",\"allCount\":\"12\",\"averageScore\":\"75\"}]}");
        backend.put(BackendStandIn.COMPANY, "study/phone/cycle/getCycleInfo", "{\"cycleInfo\":{\"exam_count\":\"10\",\"total_score\":\"100\","
                + "\"start_date\":\"2024-01-01\",\"end_date\":\"2024-01-20\",\"scene\":\"1\"}}");
        backend.put(BackendStandIn.COMPANY, "study/phone/cycle/getParticipantStatement", "{\"allCount\":\"12\",\"hasCount\":\"10\","
                + "\"noCount\":\"2\",\"averageScore\":\"75\",\"highScore\":\"98\",\"lowScore\":\"40\"}");
        backend.put(BackendStandIn.COMPANY, "study/phone/cycle/participantPage", "{\"list\":[{\"realname\":\"张三\",\"quarter_name\":\"代表\","
                + "\"department_name\":\"华东\",\"score\":\"90\",\"correct_count\":\"9\",\"wrong_count\":\"1\",\"end_date\":\"2024-01-05\"}]}");
        ActivityController<ExamineListActivity> list = openList();
        // Switching to the data tab asks for the list again with type "3".
        AppTestSupport.tapTab(list.get().getWindow().getDecorView(), "考核数据");

        assertEquals("3", sent("study/phone/cycle/cyclePage").get("type"));
        View row = rows(list.get(), R.id.prcl_learn_examine).get(0);
        String shown = texts(row);
        assertTrue(shown, shown.contains("[考核人数 : ][12人]") && shown.contains("[平均得分 : ][75分]"));
        AppTestSupport.tap(row, "一月考核");
        Intent data = Shadows.shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ExamineDataDetailActivity.class.getName(), data.getComponent().getClassName());
        // The cycle id is passed as a string extra even though the reply gave it as the number 5.
        assertEquals("5", data.getStringExtra("study_cycle_id"));

        // The statistics page sends three requests on creation; the 1500 ms idle lets all three
        // return before anything is read.
        ActivityController<ExamineDataDetailActivity> detail = Robolectric.buildActivity(ExamineDataDetailActivity.class, data).setup().visible();
        idle(1500);
        // Each of the three requests carries the study_cycle_id taken from the intent.
        for (String path : new String[]{"study/phone/cycle/getCycleInfo", "study/phone/cycle/getParticipantStatement", "study/phone/cycle/participantPage"}) {
            assertEquals(path, "5", sent(path).get("study_cycle_id"));
        }
        String stats = texts(detail.get().getWindow().getDecorView());
        // scene "1" is shown as "常规考核", while scene "2" in the first test gave "学习考核".
        assertTrue(stats, stats.contains("[常规考核  10题  总分：100][考核时间：2024-01-01~2024-01-20]"));
        assertTrue(stats, stats.contains("[12]") && stats.contains("[98]") && stats.contains("[40]"));
        // The participants have their own RecyclerView; one entry in the reply gives exactly one
        // row.
        List<View> people = rows(detail.get(), R.id.prcl_learn_examine_detail);
        assertEquals(1, people.size());
        assertTrue(texts(people.get(0)), texts(people.get(0)).contains("[张三]") && texts(people.get(0)).contains("[90]"));
    }
}
