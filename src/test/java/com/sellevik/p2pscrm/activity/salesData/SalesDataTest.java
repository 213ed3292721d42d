/*
 * Checks the sales index flow. The company index reads the goods setting and passes its tab and
 * setting to the department index, whose request and cards are checked. The department's year
 * detail then loads its own column setting and monthly rows. Other tests cover the client index
 * progress list and its yearly detail, and the hospital index route to the terminal list plus a
 * post progress list without goods labels. Replies are queued by path before the screen that asks
 * opens, and a path can be put again mid-test so the next screen gets a different reply.
 */
package com.sellevik.p2pscrm.activity.salesData;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesData.detail.SalesDataDetailActivity;
import com.sellevik.p2pscrm.activity.salesData.index.DepartmentIndexActivity;
import com.sellevik.p2pscrm.activity.salesData.index.FileTypeIndexActivity;
import com.sellevik.p2pscrm.activity.salesData.progress.IndexProgressActivity;
import com.sellevik.p2pscrm.activity.salesData.progress.IndexProgressDetailActivity;
import com.sellevik.p2pscrm.activity.salesData.index.SalesDataActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Sales indexes (company index → department index → yearly/monthly detail) and index progress. */
@RunWith(RobolectricTestRunner.class)
public class SalesDataTest {

    /**
     * This path serves two shapes: an object carrying quarter_goods_type for the index screen, and
     * a list of field selections for the detail screen. The requests differ by type, 45 and 56.
     */
    private static final String SETTING = "masterdata/phone/setting/globalSetting";
    private static final String LABELS = "masterdata/phone/goods_label/getList";
    private static final String BY_DEPARTMENT = "jurisdiction/phone/saleindex/salesIndexByDepartmentList";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As the home card for module 3080010 opens it. */
    private static Bundle card(String title, int cls) {
        Bundle bundle = new Bundle();
        bundle.putInt("module_int", 3080010);
        bundle.putInt("parent_module_int", 3080010);
        bundle.putString("title", title);
        bundle.putInt("class", cls);
        return bundle;
    }

    @Test
    public void theCompanyIndexLeadsToTheDepartmentIndexAndItsYearDetail() {
        backend.put(BackendStandIn.COMPANY, SETTING, "{\"quarter_goods_type\":\"2\"}");
        backend.put(BackendStandIn.COMPANY, BY_DEPARTMENT, "[{\"department_name\":\"全国\",\"sale_index\":{\"year_index\":\"100000\","
                + "\"year_finish\":\"85600\",\"year_rate\":\"85.6%\"}},{\"department_id\":5,\"department_name\":\"华东一区\","
                + "\"realname\":\"李四\",\"quarter_name\":\"经理\",\"sale_index\":{\"year_index\":\"40000\",\"year_finish\":\"52000\","
                + "\"year_rate\":\"130%\"}}]");
        SalesDataActivity index = open(SalesDataActivity.class, card("销售指标", 0));
        shown(root(index), "销售指标", "金额指标", "数量指标", "按岗位统计", "按部门统计", "按产品统计");
        // The index screen's setting request carries type "45"; its reply's quarter_goods_type "2"
        // comes back later as an extra of the department intent.
        assertEquals("45", sent(backend, SETTING).get("type"));

        // Switching to the quantity tab before tapping makes the intent carry index_type "2"; the
        // hospital test stays on the default tab and gets "1".
        AppTestSupport.tapTab(root(index), "数量指标");
        tap(root(index), "按部门统计");
        Intent byDepartment = next();
        assertEquals("2", byDepartment.getStringExtra("index_type"));
        assertEquals("department_index", byDepartment.getStringExtra("from"));
        assertEquals("2", byDepartment.getStringExtra("quarter_goods_type"));

        DepartmentIndexActivity list = open(DepartmentIndexActivity.class, byDepartment);
        // The department request's start_date is the current yyyy-MM, computed here so the test
        // does not depend on the day it runs.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        Map<String, Object> asked = sent(backend, BY_DEPARTMENT);
        assertEquals("2", asked.get("index_type"));
        assertEquals("1", asked.get("distribution_mode"));
        assertEquals(month, asked.get("start_date"));
        // Amounts are shown with thousands separators, so 100000 appears as 100,000. The person
        // line joins name and post with two spaces.
        String all = shown(root(list), "全国", "100,000", "85,600", "85.6%", "华东一区", "李四  经理", "40,000", "52,000", "130%");
        // shown returns every text in brackets, so the bracketed label matches only a whole text.
        assertFalse("a quantity index shows no amount label: " + all, all.contains("[指标金额：]"));
        View card = findText(root(list), "华东一区");
        // Climbs from the name text to its enclosing card so that this row's progress bar is read,
        // not another row's.
        while (card.getId() != R.id.cv_click) {
            card = (View) card.getParent();
        }
        // year_rate is 130%, which is above full, so the bar is expected at 100.
        assertEquals("an index over 100% fills the bar", 100, ((ProgressBar) card.findViewById(R.id.progress_coverage)).getProgress());

        tap(root(list), "华东一区");
        Intent detail = next();
        assertEquals("5", detail.getStringExtra("department_id"));
        assertEquals(month.substring(0, 4), detail.getStringExtra("year"));
        // Both paths are put again before the detail opens, so its requests get the
        // field-selection list and the monthly values. last_rate is unselected. The _one fields
        // become the first month row, shown as 3,000, 3,300 and 110%.
        backend.put(BackendStandIn.COMPANY, SETTING, "[{\"filed\":\"year_index\",\"is_select\":\"1\"},{\"filed\":\"year_finish\","
                + "\"is_select\":\"1\"},{\"filed\":\"year_rate\",\"is_select\":\"1\"},"
                + "{\"filed\":\"now_index\",\"is_select\":\"1\"},{\"filed\":\"now_finish\",\"is_select\":\"1\"},"
                + "{\"filed\":\"now_rate\",\"is_select\":\"1\"},{\"filed\":\"last_rate\",\"is_select\":\"0\"}]");
        backend.put(BackendStandIn.COMPANY, BY_DEPARTMENT, "[{\"department_id\":5,\"department_name\":\"华东一区\",\"realname\":\"李四\","
                + "\"quarter_name\":\"经理\",\"sale_index\":{\"year_index\":\"40000\",\"year_finish\":\"52000\",\"year_rate\":\"130%\","
                + "\"now_index_one\":\"3000\",\"now_finish_one\":\"3300\",\"now_rate_one\":\"110%\"}}]");
        SalesDataDetailActivity year = open(SalesDataDetailActivity.class, detail);
        // The detail's setting request uses type "56", while the index screen used "45".
        assertEquals("56", sent(backend, SETTING).get("type"));
        shown(root(year), "部门指标详情", "华东一区", month.substring(0, 4), "40,000", "52,000", "130%", "1月", "3,000", "3,300", "110%");
        // The detail reuses the department path, narrowed to the tapped row by
        // search_department_id.
        assertEquals("5", sent(backend, BY_DEPARTMENT).get("search_department_id"));
    }

    @Test
    public void theClientIndexProgressListsTheFirstClassAndOpensTheClientsYear() {
        // The class config has two entries; the list opens on the first, shown with a dropdown
        // mark, and its request carries cls "2".
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/sale_client_index/getClsConfig", "{\"cls\":[{\"cls\":\"2\","
                + "\"cls_name\":\"医院\"},{\"cls\":\"3\",\"cls_name\":\"药店\"}]}");
        backend.put(BackendStandIn.COMPANY, LABELS, "[{\"goods_label_id\":1,\"name\":\"核心产品\"}]");
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/sale_client_index/getList", "{\"list\":[{\"client_id\":21,"
                + "\"client_name\":\"仁济医院\",\"realname\":\"李四\",\"quarter_name\":\"代表\",\"department_name\":\"华东一区\","
                + "\"cls\":\"2\",\"total_index_num\":\"500\",\"total_complete_num\":\"430\",\"total_complete_rate\":\"86%\"}]}");
        Bundle extras = card("客户指标进展", 0);
        // Puts module_int as a String over the int set by card. This test uses 3188000 and gets
        // the client list; the post test uses 3187000.
        extras.putString("module_int", "3188000");
        IndexProgressActivity list = open(IndexProgressActivity.class, extras);
        shown(root(list), "医院▾", "仁济医院", "李四  代表 华东一区", "指标：", "500", "销量：", "430", "86%");
        Map<String, Object> asked = sent(backend, "jurisdiction/phone/sale_client_index/getList");
        assertEquals("2", asked.get("cls"));
        assertEquals("1", asked.get("index_type"));
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()) + "-01", asked.get("start_month"));
        // last returns null for a path never requested, so this proves the post index path was not
        // asked.
        assertNull("a client index does not ask for post indexes", backend.last("jurisdiction/phone/sale_quarter_index/getList"));

        tap(root(list), "仁济医院");
        // The year reply is put after the tap but before the detail opens, because that screen
        // asks only when it starts. Rates arrive without a percent sign and are shown with one, so
        // "86" appears as 86%.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/sale_client_index/getYearDetail", "{\"year_detail\":{\"year\":\"2026\","
                + "\"index_num\":\"500\",\"complete_num\":\"430\",\"complete_rate\":\"86\"},\"month_detail\":[{\"month_str\":\"1月\","
                + "\"index_num\":\"40\",\"complete_num\":\"44\",\"complete_rate\":\"110\"}]}");
        IndexProgressDetailActivity year = open(IndexProgressDetailActivity.class, next());
        shown(root(year), "客户指标进展查询详情", "仁济医院", "2026", "86%", "1月", "40", "44", "110%");
        assertEquals("21", sent(backend, "jurisdiction/phone/sale_client_index/getYearDetail").get("client_id"));
    }

    @Test
    public void aHospitalIndexCountsByTerminalAndWithoutGoodsLabelsNoProgressIsAsked() {
        SalesDataActivity hospital = open(SalesDataActivity.class, card("医院指标", 5));
        shown(root(hospital), "金额指标", "数量指标", "按医院统计", "按岗位统计", "按部门统计");
        // Opened with class 5, this screen never requests the setting, unlike the company index.
        assertNull("only the company index reads the goods setting", backend.last(SETTING));
        tap(root(hospital), "按医院统计");
        Intent byTerminal = next();
        // The by-hospital entry opens FileTypeIndexActivity with class "2" and index_type "1", the
        // default tab.
        assertEquals(FileTypeIndexActivity.class.getName(), byTerminal.getComponent().getClassName());
        assertEquals("2", byTerminal.getStringExtra("class"));
        assertEquals("1", byTerminal.getStringExtra("index_type"));

        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/saleindex/getSaleIndexJobConfig", "{\"jobList\":[{\"job_id\":7,"
                + "\"job_name\":\"代表\"}]}");
        // With an empty label list, the progress screen shows the no-goods-index text and the post
        // index request never happens, although the labels path itself is asked.
        backend.put(BackendStandIn.COMPANY, LABELS, "[]");
        Bundle extras = card("岗位指标进展", 0);
        extras.putString("module_int", "3187000");
        IndexProgressActivity list = open(IndexProgressActivity.class, extras);
        shown(root(list), "代表▾", list.getString(R.string.no_goods_index_data));
        assertNotNull(backend.last(LABELS));
        assertNull(backend.last("jurisdiction/phone/sale_quarter_index/getList"));
    }
}
