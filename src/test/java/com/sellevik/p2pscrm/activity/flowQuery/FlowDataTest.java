/*
 * Robolectric tests for four flow data screens: the monthly flow query with its totals and
 * embedded web page, the diligence ranking with its podium, business flows by client with their
 * detail, and abnormal purchases. The LoadedPages shadow records the URLs that pages load. setUp
 * clears that record and stores the web base URL and an admin flag for the screens to read. Each
 * test registers replies, opens a screen through SalesScreens.open, and checks the parameters sent
 * and the texts shown. For filters it also checks the request sent again after a new selection is
 * pushed in.
 */
package com.sellevik.p2pscrm.activity.flowQuery;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.businessFlow.BusinessFlowActivity;
import com.sellevik.p2pscrm.activity.businessFlow.BusinessFlowDetailActivity;
import com.sellevik.p2pscrm.activity.diligence.DiligenceListActivity;
import com.sellevik.p2pscrm.activity.salesAbnormal.list.SalesAbnormalActivity;
import com.sellevik.p2pscrm.activity.salesData.LoadedPages;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.support.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Flow data — monthly flow query page, diligence ranking, business flows and abnormal purchases. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedPages.class)
public class FlowDataTest {

    private static final String ABNORMAL = "flow/phone/flow/abnormalPurchase";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Every embedded page URL checked below starts with this base.
        SharePreUtil.putString("pc_web_url", BaseApplication.getGlobalContext(), "pc_web_url", "https://pc.example");
        SharePreUtil.putString("user", BaseApplication.getGlobalContext(), "user_is_admin", "0");
        // URLS is static, so it is cleared before each test; otherwise it could still hold URLs
        // from an earlier test.
        LoadedPages.URLS.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Bundle titled(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Steps the current month back by one and formats the result as yyyy-MM. In January the month
     * becomes -1, which a default lenient Calendar rolls back to December of the year before.
     */
    private static String lastMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(cal.getTime());
    }

    @Test
    public void theFlowQueryShowsLastMonthsFlowPageAndTotalsAndFollowsTheFilter() {
        backend.put(BackendStandIn.COMPANY, "flow/phone/flow/getDayTotal", "{\"total_count\":12,\"sum_number\":\"340\"}");
        FlowQueryActivity query = open(FlowQueryActivity.class, titled("流向查询"));
        shown(root(query), "流向查询", "共12条数据", "数量合计：340");
        Map<String, Object> asked = sent(backend, "flow/phone/flow/getDayTotal");
        // The query defaults to the first of last month and an empty goods id.
        assertEquals(lastMonth() + "-01", asked.get("month_date"));
        assertEquals("", asked.get("goods_id"));
        // The page URL ends with the month and -1 while no goods is picked; after the filter below
        // it ends with 9.
        assertEquals("https://pc.example/#/wap/flowDirectionQuery/8/3/0/" + lastMonth() + "-01/-1?search=", LoadedPages.page());
        assertEquals("no appeal entry unless the post has flow appeals", View.GONE,
                query.findViewById(R.id.iv_flow_appeal).getVisibility());

        HashMap<String, String> picked = new HashMap<>();
        picked.put("year", "2025");
        picked.put("month", "3");
        picked.put("goods_id", "9");
        // onScreenSelected is called directly. Month 3 goes out zero-padded, so the year, 03 and
        // 01 are joined with dashes.
        query.onScreenSelected(new HashMap<>(), picked);
        // The reload does not finish within the call, so the test waits until a request carries
        // goods_id 9.
        waitUntil(() -> "9".equals(sent(backend, "flow/phone/flow/getDayTotal").get("goods_id")));
        assertEquals("2025-03-01", sent(backend, "flow/phone/flow/getDayTotal").get("month_date"));
        assertEquals("https://pc.example/#/wap/flowDirectionQuery/8/3/0/2025-03-01/9?search=", LoadedPages.page());
    }

    @Test
    public void theDiligenceRankingPutsTheTopThreeOnThePodiumAndTiesShareARank() {
        // Five members, with the first two tied at 90.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/diligence/rankList", "{\"dateRow\":{\"last_month\":\"2025-02\"},"
                + "\"diligenceList\":[" + member("张三", 90) + "," + member("李四", 90) + "," + member("王五", 80) + ","
                + member("赵六", 70) + "," + member("钱七", 60) + "]}");
        DiligenceListActivity ranking = open(DiligenceListActivity.class, titled("流向尽职"));
        // The top three sit on the podium, and the fourth and fifth are listed with ranks 4 and 5.
        String all = shown(root(ranking), "张三", "李四", "王五", "90分", "80分", "赵六", "70分", "4", "钱七", "5");
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.ll_rank).getVisibility());
        assertFalse("the podium is not listed again: " + all, all.indexOf("[张三]") != all.lastIndexOf("[张三]"));
        // Tied at 90 with the first place, the second podium place uses the first place drawable.
        assertEquals("a tie with the first shares its medal", R.drawable.img_first,
                org.robolectric.Shadows.shadowOf(((android.widget.ImageView) ranking.findViewById(R.id.iv_second)).getDrawable())
                        .getCreatedFromResId());

        // With only two members there is no podium; both appear in the list with ranks 1 and 2.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/diligence/rankList", "{\"diligenceList\":[" + member("张三", 90) + ","
                + member("李四", 80) + "]}");
        DiligenceListActivity few = open(DiligenceListActivity.class, titled("流向尽职"));
        shown(root(few), "1", "张三", "90分", "2", "李四", "80分");
        assertEquals("three or fewer are listed without a podium", View.GONE, few.findViewById(R.id.ll_rank).getVisibility());
    }

    /**
     * Builds one ranking entry as JSON with a fixed post description; the score is an int, so it
     * stays unquoted.
     */
    private static String member(String name, int score) {
        return "{\"realname\":\"" + name + "\",\"quarter_desc\":\"代表\",\"accountscore\":" + score + "}";
    }

    @Test
    public void aBusinessFlowRowOpensTheClientsFlowDetailForTheSameMonth() {
        backend.put(BackendStandIn.COMPANY, "flow/phone/flow/getPage", "{\"totalCount\":1,\"list\":[{\"client_id\":31,"
                + "\"client_name\":\"国药控股上海\",\"count\":\"120\"}]}");
        // Two empty rows are enough to make the detail count 2, and the total comes from purchase.
        backend.put(BackendStandIn.COMPANY, "flow/phone/flow/getDetail", "{\"purchase\":\"120\",\"list\":[{},{}]}");
        BusinessFlowActivity flows = open(BusinessFlowActivity.class, titled("业务流程"));
        shown(root(flows), "业务流程", "共1条数据", "国药控股上海", "120");
        Map<String, Object> asked = sent(backend, "flow/phone/flow/getPage");
        // Defaults to the current year and sends page as the number 1.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), asked.get("year"));
        assertEquals(1, ((Number) asked.get("page")).intValue());

        tap(root(flows), "国药控股上海");
        Intent intent = next();
        // The row's client_id 31 is passed on as a string extra.
        assertEquals("31", intent.getStringExtra("client_id"));
        BusinessFlowDetailActivity detail = open(BusinessFlowDetailActivity.class, intent);
        shown(root(detail), "商业流向明细", "共2条数据", "数量合计：120");
        assertEquals("31", sent(backend, "flow/phone/flow/getDetail").get("client_id"));
        // The detail page URL is built from the web base and carries the goods, client and company
        // parameters.
        assertTrue(LoadedPages.page(), LoadedPages.page().startsWith("https://pc.example/#/wap/businessFlow/look?year="));
        assertTrue(LoadedPages.page(), LoadedPages.page().contains("&goods_id=-1&client_id=31&company_id=8"));
    }

    @Test
    public void abnormalPurchasesOfLastMonthOpenTheClientsFileAndEmptyRatesFallBackTo150Percent() {
        // One client whose purchases are 300 this period and 100 last period, with type 1.
        backend.put(BackendStandIn.COMPANY, ABNORMAL, "{\"list\":[{\"client_id\":41,\"cls\":2,\"client_name\":\"仁济医院\","
                + "\"client_level\":\"三甲\",\"goods_name\":\"阿司匹林\",\"goods_spec\":\"10mg\",\"account_realname\":\"李四\","
                + "\"now_sum_purchase\":\"300\",\"last_sum_purchase\":\"100\",\"type\":\"1\"}]}");
        SalesAbnormalActivity abnormal = open(SalesAbnormalActivity.class, titled("销售异常"));
        shown(root(abnormal), "销售异常", "仁济医院(三甲)", "阿司匹林 10mg", "李四", "300", "100");
        Map<String, Object> asked = sent(backend, ABNORMAL);
        assertEquals(lastMonth() + "-01", asked.get("date_time"));
        // With no rates set, both go out as 1.5, i.e. 150 percent.
        assertEquals("1.5", asked.get("increase_rate"));
        assertEquals("1.5", asked.get("reduce_rate"));

        tap(root(abnormal), "仁济医院(三甲)");
        Intent file = next();
        // Tapping the client opens FileDetailActivity with client_id 41 as the data extra and
        // show_tab 2.
        assertTrue(file.getComponent().getClassName(), file.getComponent().getClassName().endsWith(".FileDetailActivity"));
        assertEquals("41", file.getStringExtra("data"));
        assertEquals("2", file.getStringExtra("show_tab"));

        // The filter arrives as an EventBus event coded FilterContants.FILTER. Scene 1 with
        // target_id 3 sends target_quarter_id 3 and an empty department id, and the reduce rate
        // left out stays at 1.5.
        HashMap<String, String> filter = new HashMap<>();
        filter.put("increase_rate", "2");
        filter.put("scene", "1");
        filter.put("target_id", "3");
        filter.put("year", "2025");
        filter.put("month", "3");
        EventBus.getDefault().post(new Event(FilterContants.FILTER, filter));
        waitUntil(() -> "2025-03-01".equals(sent(backend, ABNORMAL).get("date_time")));
        Map<String, Object> filtered = sent(backend, ABNORMAL);
        assertEquals("2025-03-01", filtered.get("date_time"));
        assertEquals("2", filtered.get("increase_rate"));
        assertEquals("1.5", filtered.get("reduce_rate"));
        assertEquals("3", filtered.get("target_quarter_id"));
        assertEquals("", filtered.get("target_department_id"));
            }
}
