package com.sellevik.p2psoffice;

import static com.sellevik.support.AppTestSupport.follow;
import static com.sellevik.support.AppTestSupport.open;
import static com.sellevik.support.AppTestSupport.param;
import static com.sellevik.support.AppTestSupport.sent;
import static com.sellevik.support.AppTestSupport.shown;
import static com.sellevik.support.AppTestSupport.toast;
import static com.sellevik.p2psoffice.OfficeScreens.officeTab;
import static com.sellevik.p2psoffice.OfficeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psoffice.activity.questionnaire.QuestionnaireListActivity;
import com.sellevik.p2psoffice.activity.questionnaire.SearchQuestionnaireListActivity;
import com.sellevik.p2psoffice.activity.questionnaire.detail.QuestionnaireDetailActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Questionnaires: internal and outside lists, a questionnaire's detail tabs, the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class QuestionnaireTest {

    private static final String PAGE = "crm/phone/questionnaire/page";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"templatePage\":[{\"id\":15,\"questionnaire_id\":150,\"cls\":\"2\","
                + "\"name\":\"客户满意度调查\",\"status\":\"1\",\"questionnaire_object\":\"2\",\"count\":12}]}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The extras NavigateUtils adds for the internal (3080800) or outside (1410400) questionnaire module. */
    private static Bundle module(int moduleInt, String isOutside) {
        Bundle bundle = officeTab(moduleInt, "调查问卷");
        bundle.putString("is_outside", isOutside);
        return bundle;
    }

    @Test
    public void anInternalQuestionnaireOpensItsBasicInformationAndStatistics() {
        QuestionnaireListActivity list = open(QuestionnaireListActivity.class, module(3080800, "0"));
        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("0", asked.get("is_outside"));
        assertEquals("1", asked.get("questionnaire_scene"));
        assertEquals("internal questionnaires have no kind tabs", View.GONE, list.findViewById(R.id.ll_tab).getVisibility());
        String rows = shown(list);
        assertTrue(rows, rows.contains("[客户满意度调查]") && rows.contains("[问卷对象：外部人员]") && rows.contains("[问卷收集数：12]"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/questionnaire/getTemplateInfo", "{\"templateRow\":{\"name\":\"客户满意度调查\","
                + "\"questionnaire_object\":\"2\",\"start_date\":\"2026-12-01\",\"end_date\":\"2026-12-31\",\"paper_count\":12,"
                + "\"upper_limit\":100,\"remark\":\"请如实填写\",\"url\":\"${base}company/q/15\"}}");
        backend.put(BackendStandIn.COMPANY, "crm/phone/questionnaire/recordList", "{\"recordList\":[]}");
        AppTestSupport.tap(list, "客户满意度调查");
        QuestionnaireDetailActivity detail = follow(list, QuestionnaireDetailActivity.class);
        assertEquals("15", param(backend, "crm/phone/questionnaire/getTemplateInfo", "template_id"));
        String page = shown(detail);
        assertTrue(page, page.contains("[调查问卷详情]"));
        assertTrue(page, page.contains("[问卷名称][客户满意度调查]") && page.contains("[问卷类型][活动问卷]"));
        assertTrue(page, page.contains("[收集时间][2026-12-01~2026-12-31]") && page.contains("[收集总数][12份]")
                && page.contains("[收集上限][100份]"));
        assertTrue(page, page.contains("[问卷分享][" + backend.url(BackendStandIn.COMPANY) + "q/15]"));

        TabLayout tabs = detail.findViewById(R.id.tb_office_question_detail);
        assertEquals(3, tabs.getTabCount());
        AppTestSupport.tapTab(detail.getWindow().getDecorView(), "数据统计");
        Map<String, Object> statistics = sent(backend, "crm/phone/questionnaire/recordList");
        assertEquals("15", statistics.get("template_id"));
        assertEquals("2", statistics.get("scene"));

        backend.put(BackendStandIn.COMPANY, "crm/phone/questionnaire/recordList", "{\"recordList\":{\"recordList\":[],\"fields\":[]}}");
        AppTestSupport.tapTab(detail.getWindow().getDecorView(), "数据收集");
        assertFalse("only a type-2 questionnaire's collection shows its summary rows", shown(detail).contains("[问卷名称：]"));
    }

    @Test
    public void outsideQuestionnairesSwitchKindAndTheSearchNeedsWords() {
        QuestionnaireListActivity list = open(QuestionnaireListActivity.class, module(1410400, "1"));
        assertEquals("1", param(backend, PAGE, "is_outside"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_tab).getVisibility());
        AppTestSupport.tapTab(list.getWindow().getDecorView(), "考核问卷");
        assertEquals("the assessment tab asks for scene 2", "2", param(backend, PAGE, "questionnaire_scene"));

        tap(list.mTvRightButton);
        SearchQuestionnaireListActivity search = follow(list, SearchQuestionnaireListActivity.class);
        assertEquals("the search shows no empty kind tabs", View.GONE, search.findViewById(R.id.ll_tab).getVisibility());
        AppTestSupport.tap(search.findViewById(R.id.search_box), "搜索");
        assertEquals(search.getString(R.string.not_empty), toast());
        ((EditText) search.findViewById(R.id.clet_base_search)).setText("满意度");
        AppTestSupport.tap(search.findViewById(R.id.search_box), "搜索");
        Map<String, Object> asked = sent(backend, PAGE);
        assertEquals("满意度", asked.get("search_text"));
        assertEquals("the search keeps the outside scope", "1", asked.get("is_outside"));
        assertTrue(shown(search), shown(search).contains("[客户满意度调查]"));
    }

    @Test
    public void aFailedLoadOfMoreIsAskedForAgainOnTheNextPull() {
        QuestionnaireListActivity list = open(QuestionnaireListActivity.class, module(3080800, "0"));
        backend.put(BackendStandIn.COMPANY, PAGE, "{\"status\":1,\"msg\":\"网络繁忙\"}");
        AppTestSupport.drag(list.findViewById(R.id.smr_office_question_list), 900, 700, 300, 0);
        AppTestSupport.idle(1000);

        backend.put(BackendStandIn.COMPANY, PAGE, "{\"templatePage\":[{\"id\":16,\"questionnaire_id\":160,\"cls\":\"2\","
                + "\"name\":\"用药习惯调查\",\"status\":\"1\",\"questionnaire_object\":\"2\",\"count\":3}]}");
        AppTestSupport.drag(list.findViewById(R.id.smr_office_question_list), 900, 700, 300, 0);
        AppTestSupport.idle(1000);
        assertEquals("2", String.valueOf(sent(backend, PAGE).get("page")).replace(".0", ""));
        AppTestSupport.read(list.getWindow().getDecorView(), "用药习惯调查");
    }
}
