/*
 * Robolectric tests of the template form adapters CreateActivityAdapter and ExecuteVisitAdapter,
 * bound on a VisitScreen that puts a P2PSRecyclerView into a BaseBaiduMapActivity. Each test
 * builds a template from a JSON field list and a rule map that can hide fields until a choice
 * shows them. It then works the form as a user would: it finds rows by title with row(), types
 * into their inputs and taps options. It reads the toast that the required check leaves, where a
 * true result means something is still missing. The plan form is read back through
 * getCustom_json2. The report form passes each answer to its item click listener, which appends a
 * Bundle to saved.
 */
package com.sellevik.p2pscomp.adapter;

import static com.sellevik.support.AppTestSupport.findText;
import static com.sellevik.support.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The template forms: CreateActivityAdapter (the purpose template of a new visit plan) and
 * ExecuteVisitAdapter (the visit report), bound with the template the screens get from the server, as
 * CreateVisitActivity and ExecuteVisitActivity bind them. The host below stands in for those screens (their sign-in
 * map and request chain are not what is tested here) as a map screen (BaseBaiduMapActivity), which is what
 * ExecuteVisitAdapter requires.
 */
@RunWith(RobolectricTestRunner.class)
public class FormAdaptersTest {

    /** The screen the forms sit on. */
    public static class VisitScreen extends BaseBaiduMapActivity {
        /**
         * Created in prepareActivity, so it exists once setup() returns.
         */
        P2PSRecyclerView list;

        @Override
        public int bindLayoutID() {
            return com.sellevik.p2psbase.R.layout.activity_demo;
        }

        @Override
        public void prepareActivity() {
            list = new P2PSRecyclerView(this);
            // View.generateViewId gives the list an id that no layout resource uses.
            list.setId(View.generateViewId());
            ((ViewGroup) findViewById(android.R.id.content)).addView(list, new ViewGroup.LayoutParams(-1, -1));
        }

        /**
         * The host ignores location fixes, so the forms never get a position from it.
         */
        @Override
        protected void onReceiveLocationSuccess(BDLocation location) {
        }
    }

    private VisitScreen screen;

    @Before
    public void setUp() {
        // visible() attaches the window, so the list is laid out and has child rows for row() to
        // search.
        screen = Robolectric.buildActivity(VisitScreen.class).setup().visible().get();
    }

    /** The template's fields, read from the server's reply as the screens read them. */
    private static ArrayList<Map<String, Object>> fields(String json) {
        // Wraps the field array under the key "field" so that getArray returns it as a list of
        // maps. For example, "[{...}]" becomes {"field":[{...}]}.
        return JsonUtils.getArray(JsonUtils.jsonToMap("{\"field\":" + json + "}"), "field");
    }

    /** The row of the field with this title, the form scrolled to it as a finger would, or null when no row shows it. */
    private View row(String title) {
        idle(100);
        // Position -1 checks the rows already on screen without scrolling. Each later position
        // scrolls there and idles so that layout runs before the children are searched.
        for (int position = -1; position < screen.list.getAdapter().getItemCount(); position++) {
            if (position >= 0) {
                screen.list.scrollToPosition(position);
                idle(100);
            }
            for (int i = 0; i < screen.list.getChildCount(); i++) {
                View child = screen.list.getChildAt(i);
                // Only visible children count, so a field hidden by a rule reads as null here.
                // Null is also returned after the last position.
                if (child.getVisibility() == View.VISIBLE && AppTestSupport.texts(child).contains(title)) {
                    return child;
                }
            }
        }
        return null;
    }

    private static EditText input(View row) {
        // A field row's text box is the SensitiveEditText with this id, and getInput gives the
        // EditText inside it.
        return ((SensitiveEditText) row.findViewById(R.id.set_crm_item_create_file_type3_val)).getInput();
    }

    // ------------------------------------------------------------------ CreateActivityAdapter

    /** Sets the template up as CreateVisitActivity does once createVisitModule and ruleDetail have answered. */
    private CreateActivityAdapter planForm(String fieldJson, String ruleJson) {
        CreateActivityAdapter adapter = new CreateActivityAdapter(screen, 1, "0");
        adapter.setRecyclerView(screen.list);
        screen.list.setAdapter(adapter);
        adapter.bindData(fields(fieldJson), JsonUtils.jsonToMap(ruleJson));
        adapter.notifyDataChanged();
        // Lets the rows lay out before the first row() lookup.
        idle(200);
        return adapter;
    }

    @Test
    public void aVisitPlanTemplateChecksItsRequiredFieldsAndSendsWhatWasEntered() {
        // The template has field 31, a required text of at least four characters, and field 32, a
        // required single choice with ids 1 and 2. Field 33 is an optional type 18 goods field.
        CreateActivityAdapter form = planForm("[{\"id\":31,\"type\":\"3\",\"title\":\"拜访目的\",\"is_required\":\"1\",\"min_character\":4,"
                + "\"is_filter_words\":\"0\",\"options\":[]},{\"id\":32,\"type\":\"5\",\"title\":\"拜访方式\",\"is_required\":\"1\","
                + "\"options\":[{\"id\":1,\"option_val\":\"面访\"},{\"id\":2,\"option_val\":\"电话\"}]},"
                + "{\"id\":33,\"type\":\"18\",\"title\":\"推广产品\",\"is_required\":\"0\",\"options\":[]}]", "{}");

        // The check stops at the first missing field in template order and toasts its title, so 31
        // is reported before 32.
        assertTrue(form.checkIsRequired());
        assertEquals("拜访目的不能为空", AppTestSupport.toast());
        input(row("拜访目的")).setText("复查");
        assertTrue(form.checkIsRequired());
        // "复查" has two characters, fewer than the four min_character asks for, so the length
        // message replaces the empty message.
        assertEquals("\"拜访目的\"输入字符长度需不少于4", AppTestSupport.toast());
        input(row("拜访目的")).setText("新品推广会邀约");
        assertTrue(form.checkIsRequired());
        assertEquals("拜访方式不能为空", AppTestSupport.toast());
        // Picking 电话 stores option id 2, which is what gets sent for field 32.
        AppTestSupport.tap(row("拜访方式"), "电话");
        // The goods picker's answer (event 48) comes back through updateData.
        form.updateData(2, "阿司匹林\n布洛芬", new ArrayList<>(Arrays.asList("7", "9")));
        // Field 33 is optional, so the check passes once 31 and 32 hold valid values.
        assertFalse(form.checkIsRequired());

        // One entry per field in template order. The choice is sent as its option id, and the
        // goods field as a map whose goods_ids are the picked ids.
        List<Map<String, Object>> sent = JsonUtils.jsonToList2(form.getCustom_json2());
        assertEquals(3, sent.size());
        assertEquals("新品推广会邀约", sent.get(0).get("custom_json"));
        assertEquals("2", sent.get(1).get("custom_json"));
        // The id is compared as text, so the check passes whether the JSON gives it as a number or
        // a string.
        assertEquals("33", "" + sent.get(2).get("template_field_id"));
        assertEquals(Arrays.asList("7", "9"), ((Map<?, ?>) sent.get(2).get("custom_json")).get("goods_ids"));
        // The goods row shows the names handed to updateData, joined with a newline.
        assertNotNull(findText(row("推广产品"), "阿司匹林\n布洛芬"));
    }

    @Test
    public void ruleHiddenFieldsAreNeitherCheckedNorSentUntilAChoiceShowsThem() {
        // hideList hides 41 and 42 at first. The one rule shows 41 when field 40 has option 1, and
        // nothing ever shows 42. Field 43 is always required.
        CreateActivityAdapter form = planForm("[{\"id\":40,\"type\":\"5\",\"title\":\"是否有费用\",\"is_required\":\"0\","
                + "\"options\":[{\"id\":1,\"option_val\":\"有\"},{\"id\":2,\"option_val\":\"无\"}]},"
                + "{\"id\":41,\"type\":\"3\",\"title\":\"费用金额\",\"is_required\":\"1\",\"is_filter_words\":\"0\",\"options\":[]},"
                + "{\"id\":42,\"type\":\"27\",\"title\":\"费用类别\",\"is_required\":\"1\",\"options\":[],"
                + "\"son\":[{\"id\":\"a\",\"title\":\"餐费\",\"son\":[]},{\"id\":\"b\",\"title\":\"交通\",\"son\":[]}]},"
                + "{\"id\":43,\"type\":\"3\",\"title\":\"备注\",\"is_required\":\"1\",\"is_filter_words\":\"0\",\"options\":[]}]",
                "{\"hideList\":[\"41\",\"42\"],\"list\":[[{\"template_field_id\":40,\"template_field_options_name_list\":[{\"id\":1}],"
                + "\"logical\":1,\"showControlList\":[\"41\"]}]]}");

        assertEquals(null, row("费用金额"));
        assertTrue("a hidden field does not excuse the fields after it", form.checkIsRequired());
        assertEquals("备注不能为空", AppTestSupport.toast());
        input(row("备注")).setText("无");
        assertFalse(form.checkIsRequired());
        // The hidden field 41 does not appear in the sent JSON.
        assertFalse(form.getCustom_json2().contains("\"41\""));

        // Option 1 of field 40 meets the rule's condition, so 41 shows.
        AppTestSupport.tap(row("是否有费用"), "有");
        assertNotNull("the choice shows the amount", row("费用金额"));
        assertTrue(form.checkIsRequired());
        assertEquals("费用金额不能为空", AppTestSupport.toast());
        input(row("费用金额")).setText("300");
        assertFalse(form.checkIsRequired());
        // Once shown, 41 is sent with its field id and value as strings.
        assertTrue(form.getCustom_json2(), form.getCustom_json2().contains("{\"template_field_id\":\"41\",\"custom_json\":\"300\"}"));

        // Picking option 2 hides 41 again. Its typed 300 is then neither sent nor checked, and 42
        // never blocks the check because it stays hidden.
        AppTestSupport.tap(row("是否有费用"), "无");
        assertEquals(null, row("费用金额"));
        assertFalse(form.getCustom_json2().contains("\"41\""));
        assertFalse(form.checkIsRequired());
    }
    // ------------------------------------------------------------------ ExecuteVisitAdapter

    private final List<Bundle> saved = new ArrayList<>();

    /**
     * Sets the report up as ExecuteVisitActivity does: the adapter on the visit detail, then the chosen template's
     * fields with the template's rules; every answer the adapter hands back is what the screen saves
     * (visitExecute).
     */
    private ExecuteVisitAdapter reportForm(Map<String, Object> visit, String fieldJson, String ruleJson) {
        ExecuteVisitAdapter adapter = new ExecuteVisitAdapter(screen, visit, 1, "0");
        screen.list.setAdapter(adapter);
        adapter.setRecyclerView(screen.list);
        // Every answer the adapter hands back is appended in order. The tests read the last entry
        // for the most recent answer.
        adapter.setOnItemClickListener((view, position, data) -> saved.add(data));
        adapter.updateVisitDetail(fields(fieldJson), JsonUtils.jsonToMap(ruleJson));
        adapter.notifyDataChanged();
        idle(200);
        return adapter;
    }

    private static void leave(EditText input) {
        // Calls the focus listener directly with hasFocus false. Text answers are handed back when
        // focus leaves, so the tests call this after setText.
        input.getOnFocusChangeListener().onFocusChange(input, false);
    }

    @Test
    public void aVisitReportHandsBackEachAnswerAsItIsGivenAndChecksTheRulesOnSubmit() {
        // template_name heads the report. has_task_purpose "1" with purpose_count_text 0 means the
        // check still demands 目的与达成 after all fields pass.
        Map<String, Object> visit = JsonUtils.jsonToMap("{\"id\":501,\"cls\":\"1\",\"type\":\"1\",\"template_name\":\"常规拜访\","
                + "\"progress\":{\"progress_type\":\"2\"},\"has_task_purpose\":\"1\",\"purpose_count_text\":0}");
        ExecuteVisitAdapter form = reportForm(visit, "[{\"id\":61,\"template_id\":9,\"type\":\"3\",\"title\":\"沟通内容\","
                + "\"is_required\":\"1\",\"min_character\":5,\"is_filter_words\":\"0\"},{\"id\":62,\"template_id\":9,\"type\":\"5\","
                + "\"title\":\"客户反馈\",\"is_required\":\"1\",\"options\":[{\"id\":1,\"option_val\":\"积极\"},"
                + "{\"id\":2,\"option_val\":\"一般\"}]}]", "{}");

        assertNotNull("the template's name heads the report", row("常规拜访"));
        assertTrue(form.checkType27IsRequired());
        assertEquals("沟通内容不能为空", AppTestSupport.toast());

        EditText text = input(row("沟通内容"));
        // The surrounding spaces are trimmed when the answer is saved. The answer is saved even
        // though it is shorter than min_character 5, which only the check enforces.
        text.setText(" 同意 ");
        leave(text);
        assertEquals("a short answer is still saved", "同意", saved.get(0).getString("custom_json"));
        assertEquals("61", saved.get(0).getString("template_field_id"));
        assertTrue(form.checkType27IsRequired());
        assertEquals("\"沟通内容\"输入字符长度需不少于5", AppTestSupport.toast());
        text.setText("同意下月进院");
        leave(text);
        // A choice is saved at once, with its option id and with the field and template ids as
        // strings.
        AppTestSupport.tap(row("客户反馈"), "一般");
        Bundle choice = saved.get(saved.size() - 1);
        assertEquals("2", choice.getString("custom_json"));
        assertEquals("62", choice.getString("template_field_id"));
        assertEquals("9", choice.getString("template_id"));

        assertTrue(form.checkType27IsRequired());
        assertEquals("目的与达成不能为空", AppTestSupport.toast());
        // The adapter reads the visit map at check time, so changing purpose_count_text after
        // binding changes the result without rebinding.
        visit.put("purpose_count_text", 1);
        assertFalse(form.checkType27IsRequired());
    }

    @Test
    public void aHiddenChoiceOnAReportDoesNotExcuseTheRequiredFieldsAfterIt() {
        Map<String, Object> visit = JsonUtils.jsonToMap("{\"id\":502,\"cls\":\"1\",\"type\":\"1\",\"progress\":{\"progress_type\":\"2\"}}");
        // Field 71 is hidden until field 40's option 1 is picked. The required field 72 after it
        // is still checked while 71 stays hidden.
        ExecuteVisitAdapter form = reportForm(visit, "[{\"id\":70,\"template_id\":9,\"type\":\"5\",\"title\":\"是否竞品\",\"is_required\":\"0\","
                + "\"options\":[{\"id\":1,\"option_val\":\"是\"}]},{\"id\":71,\"template_id\":9,\"type\":\"27\",\"title\":\"竞品类别\","
                + "\"is_required\":\"1\",\"son\":[{\"id\":\"a\",\"title\":\"进口\",\"son\":[]}]},{\"id\":72,\"template_id\":9,"
                + "\"type\":\"3\",\"title\":\"备注\",\"is_required\":\"1\",\"is_filter_words\":\"0\"}]",
                "{\"hideList\":[\"71\"],\"list\":[[{\"template_field_id\":70,\"template_field_options_name_list\":[{\"id\":1}],"
                + "\"logical\":1,\"showControlList\":[\"71\"]}]]}");

        assertEquals(null, row("竞品类别"));
        assertTrue(form.checkType27IsRequired());
        assertEquals("备注不能为空", AppTestSupport.toast());
    }
    @Test
    public void aSubFormOnAReportRepeatsItsGroupsAndEveryGroupIsChecked() {
        Map<String, Object> visit = JsonUtils.jsonToMap("{\"id\":503,\"cls\":\"1\",\"type\":\"1\",\"progress\":{\"progress_type\":\"2\"}}");
        // Field 80 is a type 13 sub-form whose groups each hold 81 (a required text), 82 (a text)
        // and 83 (a choice).
        ExecuteVisitAdapter form = reportForm(visit, "[{\"id\":80,\"template_id\":9,\"type\":\"13\",\"title\":\"竞品信息\","
                + "\"is_required\":\"0\",\"son\":[{\"id\":81,\"type\":\"3\",\"title\":\"竞品名称\",\"is_required\":\"1\","
                + "\"is_filter_words\":\"0\"},{\"id\":82,\"type\":\"3\",\"title\":\"价格\",\"is_required\":\"0\","
                + "\"is_filter_words\":\"0\"},{\"id\":83,\"type\":\"1\",\"title\":\"剂型\",\"is_required\":\"0\","
                + "\"options\":[{\"id\":1,\"option_val\":\"片剂\"},{\"id\":2,\"option_val\":\"注射剂\"}]}]}]", "{}");

        // A choice field comes without is_filter_words, as the server sends it; its row binds all the same.
        AppTestSupport.read(row("竞品信息"), "剂型");
        assertTrue(form.checkType27IsRequired());
        assertEquals("竞品名称不能为空", AppTestSupport.toast());
        // Each group contributes two text inputs, for 81 and 82, while the choice 83 has none. The
        // first group's name input is index 0.
        List<EditText> inputs = inputs(row("竞品信息"));
        inputs.get(0).setText("拜阿司匹灵");
        leave(inputs.get(0));
        // A sub-form answer is saved under the parent field 80, not under 81.
        assertEquals("80", saved.get(saved.size() - 1).getString("template_field_id"));
        // Its custom_json is a JSON list with one map per group, keyed by child field id.
        List<Map<String, Object>> groups = JsonUtils.jsonToList2(saved.get(saved.size() - 1).getString("custom_json"));
        assertEquals("拜阿司匹灵", groups.get(0).get("81"));
        assertFalse(form.checkType27IsRequired());

        // "+ 新增" adds a group, and the header then counts two.
        AppTestSupport.tap(row("竞品信息"), "+ 新增");
        assertTrue(AppTestSupport.texts(row("竞品信息")).contains("[竞品信息(2)]"));
        assertTrue("the new group's required field is checked too", form.checkType27IsRequired());
        assertEquals("竞品名称不能为空", AppTestSupport.toast());
        inputs = inputs(row("竞品信息"));
        // Two groups with two inputs each give four inputs, so the second group's name input is
        // index 2.
        assertEquals(4, inputs.size());
        inputs.get(2).setText("波立维");
        leave(inputs.get(2));
        assertFalse(form.checkType27IsRequired());
        groups = JsonUtils.jsonToList2(saved.get(saved.size() - 1).getString("custom_json"));
        assertEquals(2, groups.size());
        assertEquals("波立维", groups.get(1).get("81"));
    }

    private static List<EditText> inputs(View root) {
        // A depth-first walk that collects the EditText of every SensitiveEditText in child order.
        // It does not descend into a SensitiveEditText itself.
        List<EditText> found = new ArrayList<>();
        if (root instanceof SensitiveEditText) {
            found.add(((SensitiveEditText) root).getInput());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(inputs(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
