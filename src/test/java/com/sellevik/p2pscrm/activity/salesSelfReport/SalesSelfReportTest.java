/*
 * Covers sales self-reports: the report list of a template, a report's detail and approval, and
 * filling in a new report. The list builds its columns from the template's titleList, then passes
 * dateRow and goods ids to the fill screen. The detail reads fieldList and the custom values, and
 * sends an approval request to the approval path. The add screen loads the template, refuses a row
 * with no values, and posts rows as nested JSON strings. The goods list reply is stored before
 * every test, so screens that ask for goods always get one product.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.next;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.sent;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.salesSelfReport.add.AddSalesSelfReport2Activity;
import com.sellevik.p2pscrm.activity.salesSelfReport.add.AddSalesSelfReportActivity;
import com.sellevik.p2pscrm.activity.salesSelfReport.detail.SalesSelfReportDetailActivity;
import com.sellevik.p2pscrm.activity.salesSelfReport.list.SalesSelfReportListActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Sales data self-reports — the report list of a template, a report's detail and approval, filling a new report. */
@RunWith(RobolectricTestRunner.class)
public class SalesSelfReportTest {

    private static final String PAGE = "crm/phone/data_report/page";
    private static final String ADD = "crm/phone/data_report/add";
    /**
     * Formatted with can_add. titleList gives two default columns, types 15 and 18, and one custom
     * column, id 3, whose cell value is found in custom by crm_template_field_id 3. dateRow's
     * report_date_id and have_goods_ids are handed on to the fill screen.
     */
    private static final String LIST = "{\"template_name\":\"终端库存填报\",\"can_add\":\"%s\",\"have_goods_ids\":\"4\","
            + "\"dateRow\":{\"report_date_id\":\"9\"},\"titleList\":[{\"id\":1,\"type\":15,\"is_default\":1,\"title\":\"档案名称\"},"
            + "{\"id\":2,\"type\":18,\"is_default\":1,\"title\":\"产品名称\"},{\"id\":3,\"type\":3,\"is_default\":0,\"title\":\"库存数量\"}],"
            + "\"list\":[{\"data_report_id\":51,\"client_name\":\"仁济医院\",\"goods_dot\":\"阿司匹林 10mg\",\"approval_status\":\"1\","
            + "\"fill_realname\":\"张三\",\"fill_quarter_name\":\"代表\",\"fill_time\":\"2025-03-05 10:00\","
            + "\"custom\":[{\"crm_template_field_id\":3,\"custom_value\":\"120\",\"type\":\"3\"}]}]}";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        backend.put(BackendStandIn.COMPANY, "crm/phone/data_report/goodsList", "[{\"goods_id\":4,\"name\":\"阿司匹林\"}]");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As the home card of a sub-module of 3210100 opens the list. */
    private static SalesSelfReportListActivity list(String from) {
        Bundle extras = new Bundle();
        extras.putInt("module_int", 3210106);
        extras.putInt("parent_module_int", 3210100);
        extras.putInt("template_id", 6);
        extras.putString("title", "数据填报");
        if (from != null) {
            extras.putString("from", from);
        }
        return open(SalesSelfReportListActivity.class, extras);
    }

    @Test
    public void aTemplatesReportsAreListedByItsColumnsAndAnApproverPassesOne() {
        backend.put(BackendStandIn.COMPANY, PAGE, String.format(LIST, "1"));
        SalesSelfReportListActivity list = list(null);
        String all = shown(root(list), "终端库存填报", "档案名称", "产品名称", "库存数量", "上报状态", "填报人", "填报时间",
                "仁济医院", "阿司匹林 10mg", "120", "审核中", "张三 代表", "2025-03-05 10:00");
        // Default columns come first, then custom ones, then the fixed status column, checked by
        // the order of the bracketed texts.
        assertTrue(all, all.indexOf("[产品名称]") < all.indexOf("[库存数量]") && all.indexOf("[库存数量]") < all.indexOf("[上报状态]"));
        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("6", asked.get("template_id"));
        // year_month is the current yyyy-MM, so it is computed from the clock.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()), asked.get("year_month"));
        // can_add "1" shows the fill button bar.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_btn).getVisibility());

        tap(root(list), "填报数据");
        Intent write = next();
        // The fill button opens AddSalesSelfReport2Activity, carrying the template id plus the
        // report_date_id and have_goods_ids from the list reply.
        assertEquals(AddSalesSelfReport2Activity.class.getName(), write.getComponent().getClassName());
        assertEquals("6", write.getStringExtra("template_id"));
        assertEquals("9", write.getStringExtra("report_date_id"));
        assertEquals("4", write.getStringExtra("have_goods_ids"));

        // Put before the row is tapped, because the detail asks when it starts;
        // statement.approval_id 801 is the id the approval request must send.
        backend.put(BackendStandIn.COMPANY, "crm/phone/data_report/detail", "{\"template_name\":\"终端库存填报\","
                + "\"fill_realname\":\"张三\",\"fill_quarter_id\":\"3\",\"approval_status\":\"1\",\"fill_time\":\"2025-03-05 10:00\","
                + "\"client_name\":\"仁济医院\",\"goods_dot\":\"阿司匹林 10mg\",\"statement\":{\"is_approval\":\"1\",\"approval_id\":\"801\","
                + "\"approvalStepList\":[]},\"custom\":[{\"crm_template_field_id\":3,\"custom_value\":\"120\",\"type\":\"3\"}],"
                + "\"fieldList\":[{\"id\":3,\"type\":\"3\",\"is_default\":\"0\",\"title\":\"库存数量\"}]}");
        tap(root(list), "仁济医院");
        Intent open = next();
        assertEquals("51", open.getStringExtra("data_report_id"));
        SalesSelfReportDetailActivity detail = open(SalesSelfReportDetailActivity.class, open);
        shown(root(detail), "终端库存填报详情", "张三提交的终端库存填报", "终端名称:", "仁济医院", "产品名称:", "阿司匹林 10mg",
                "库存数量:", "120");
        assertEquals("51", sent(backend, "crm/phone/data_report/detail").get("data_report_id"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/approval/approval", "{\"status\":0,\"msg\":\"已通过\"}");
        // The approve button opens a popup inside the detail's own window; its reason field is
        // found under root and filled before OK is tapped.
        tap(root(detail), "通过");
        ((EditText) root(detail).findViewById(R.id.et_popup_content)).setText("数据属实");
        tap(root(detail), "确定");
        Map<String, Object> approval = sent(backend, "crm/phone/approval/approval");
        assertEquals("801", approval.get("approval_id"));
        // Compared through Number.intValue so the check passes whether the decoded number is an
        // Integer or a Double.
        assertEquals(1, ((Number) approval.get("approval_operate")).intValue());
        assertEquals("数据属实", approval.get("reason"));
        waitUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void withoutTheRightToAddOrFromAVisitThereIsNoFillButton() {
        // can_add "0" alone is enough to hide the fill button.
        backend.put(BackendStandIn.COMPANY, PAGE, String.format(LIST, "0"));
        SalesSelfReportListActivity noRight = list(null);
        shown(root(noRight), "仁济医院");
        assertEquals(View.GONE, noRight.findViewById(R.id.ll_btn).getVisibility());

        backend.put(BackendStandIn.COMPANY, PAGE, String.format(LIST, "1"));
        // Here can_add is "1", yet opening from a visit still hides the button.
        SalesSelfReportListActivity fromVisit = list("visit_detail");
        shown(root(fromVisit), "仁济医院");
        assertEquals(View.GONE, fromVisit.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void aNewReportForAVisitTasksClientIsSentWithItsValuesAndNotEmpty() {
        // The product field comes with goodsData, so the product is preset. The stock field has
        // is_required "0", yet a row with no values at all is still refused.
        backend.put(BackendStandIn.COMPANY, "crm/phone/oa/templateDetail", "{\"fill_max_count\":10,\"is_multiple\":0,"
                + "\"report_date\":{\"content\":\"每月5日前填报\"},\"field\":[{\"id\":1,\"type\":\"15\",\"is_default\":\"1\","
                + "\"title\":\"档案名称\"},{\"id\":2,\"type\":\"18\",\"is_default\":\"1\",\"title\":\"产品名称\",\"goodsData\":{\"goods_id\":4,"
                + "\"goods_dot\":\"阿司匹林 10mg\"}},{\"id\":3,\"type\":\"3\",\"is_default\":\"0\",\"is_required\":\"0\",\"title\":\"库存数量\"}]}");
        Bundle extras = new Bundle();
        extras.putString("task_id", "77");
        extras.putString("task_client_id", "21");
        extras.putString("task_client_name", "仁济医院");
        extras.putString("data_report_id", "");
        extras.putString("report_date_id", "9");
        extras.putString("template_id", "6");
        AddSalesSelfReportActivity add = open(AddSalesSelfReportActivity.class, extras);
        // The custom field title is matched with a leading space, as the screen renders it.
        shown(root(add), "填报数据", "每月5日前填报", "填报数据1", "仁济医院", "阿司匹林 10mg", " 库存数量");
        assertEquals("9", sent(backend, "crm/phone/oa/templateDetail").get("report_date_id"));

        tap(root(add), "提交");
        // Submitting before any value is typed is refused with a toast naming the two default
        // fields, and the add path is never requested.
        assertTrue(ShadowToast.showedToast("【档案名称】与【产品名称】未填写上报内容"));
        assertNull(backend.last(ADD));

        backend.put(BackendStandIn.COMPANY, ADD, "{}");
        // The first visible EditText under the template area is the stock field, the only editable
        // one here.
        edit((ViewGroup) add.findViewById(R.id.ll_template)).setText("120");
        tap(root(add), "提交");
        Map<String, Object> report = sent(backend, ADD);
        assertEquals("77", report.get("task_id"));
        assertEquals("6", report.get("template_id"));
        // json is a string holding a JSON array of rows. Its single row takes client_id from
        // task_client_id and goods_id from goodsData, and it carries its values as a further
        // nested string.
        List<Map<String, Object>> rows = new Gson().fromJson((String) report.get("json"), List.class);
        assertEquals(1, rows.size());
        assertEquals("21", rows.get(0).get("client_id"));
        assertEquals("4", rows.get(0).get("goods_id"));
        List<Map<String, Object>> values = new Gson().fromJson((String) rows.get(0).get("custom_json"), List.class);
        assertEquals("3", values.get(0).get("template_field_id"));
        // The value itself also sits under the key custom_json, while template_field_id names the
        // field.
        assertEquals("120", values.get(0).get("custom_json"));
        waitUntil(add::isFinishing);
        assertTrue(add.isFinishing());
    }

    @Test
    public void aPhotoFieldAfterTheDefaultFieldsShowsItsPhotoCountInTheDetail() {
        // A photo field, type 9, placed after the two default fields, with two file_information
        // entries and no custom_value.
        backend.put(BackendStandIn.COMPANY, "crm/phone/data_report/detail", "{\"template_name\":\"终端库存填报\","
                + "\"fill_realname\":\"张三\",\"approval_status\":\"1\",\"fill_time\":\"2025-03-05 10:00\",\"client_name\":\"仁济医院\","
                + "\"goods_dot\":\"阿司匹林 10mg\",\"statement\":{\"approvalStepList\":[]},\"custom\":[{\"crm_template_field_id\":5,"
                + "\"type\":\"9\",\"file_information\":[{\"file_url\":\"http://img/1.png\"},{\"file_url\":\"http://img/2.png\"}]}],"
                + "\"fieldList\":[{\"id\":1,\"type\":\"15\",\"is_default\":\"1\",\"title\":\"档案名称\"},{\"id\":2,\"type\":\"18\","
                + "\"is_default\":\"1\",\"title\":\"产品名称\"},{\"id\":5,\"type\":\"9\",\"is_default\":\"0\",\"title\":\"陈列照片\"}]}");
        Bundle extras = new Bundle();
        extras.putString("data_report_id", "51");
        SalesSelfReportDetailActivity detail = open(SalesSelfReportDetailActivity.class, extras);
        String all = shown(root(detail), "终端名称:", "仁济医院", "陈列照片:");
        // The count 2 must be the very next text after the photo label, which is what adjacent
        // brackets check.
        assertTrue(all, all.contains("[陈列照片:][2]"));
    }

    /**
     * Depth-first search returning the first EditText that isShown, meaning it and all its
     * ancestors are visible; returns null when none is found.
     */
    private static EditText edit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText && child.isShown()) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = edit((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
