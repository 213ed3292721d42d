/*
 * Robolectric tests that mount single customer-file form rows on a demo activity and drive them
 * the way the file form does. Each test builds rows through row(), which wraps a field's template
 * JSON in the arguments bundle and commits the fragment into its own container. The tests then
 * type into or tap the row's views and read back isRequired() and the getType*Data() bundles.
 * isRequired() returns true when the row would block a save, and it also shows a toast, which the
 * tests read through AppTestSupport.toast(). Rows never share state; only the host activity is
 * common, and it is rebuilt before every test.
 */
package com.sellevik.p2pscomp.type;

import static com.sellevik.support.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.demo.DemoActivity;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pscrm.activity.file.select.SelectGoodsActivity;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.support.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rows of the customer-file form. CreateFileFragment turns each field of the server's template into the
 * Type*Comp of its type, hands it the field as "data" with the class and operate ("1" new, "2" edit), asks every row
 * isRequired() before saving and collects getTypeNData().
 */
@RunWith(RobolectricTestRunner.class)
public class TypeCompsTest {

    /**
     * Rebuilt before every test, so each test starts with an empty content view and no started
     * intents from earlier tests.
     */
    private DemoActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(DemoActivity.class).setup().visible().get();
    }

    /** Adds one form row for the field, with the arguments CreateFileFragment gives it. */
    private <T extends BaseComponent> T row(Class<T> type, String fieldJson, String operate) throws Exception {
        // Each row gets its own FrameLayout with a generated id, because a fragment transaction
        // needs a container id and several rows share one activity.
        FrameLayout box = new FrameLayout(host);
        box.setId(View.generateViewId());
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(box);
        Map<String, Object> field = JsonUtils.jsonToMap(fieldJson);
        Bundle b = new Bundle();
        b.putSerializable("data", new SerializableMap(field));
        b.putString("class", "1");
        // An edit (operate "2") gets client id "31", which the products test later expects to
        // reach the goods picker; a new file gets an empty id.
        b.putString("client_id", "2".equals(operate) ? "31" : "");
        b.putString("operate", operate);
        b.putString("from", "");
        // newInstance() needs a public no-argument constructor on the component class.
        T comp = type.newInstance();
        comp.setArguments(b);
        // commitNow() runs the transaction before returning, so getView() is already non-null; the
        // idle afterwards gives the row's posted setup work time to run.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), comp).commitNow();
        idle(200);
        return comp;
    }

    private static EditText input(BaseComponent comp) {
        // Text rows wrap their field in a SensitiveEditText under this id, and getInput() gives
        // the inner EditText that setText acts on.
        return ((com.sellevik.p2pswidget.edittext.SensitiveEditText) comp.getView().findViewById(R.id.set_crm_item_create_file_type3_val)).getInput();
    }

    @Test
    public void aNewFileSendsWhatIsTypedAndPicked() throws Exception {
        Type3Comp name = row(Type3Comp.class, "{\"title\":\"医院名称\",\"field\":\"name\",\"type\":\"3\",\"is_required\":\"1\","
                + "\"is_custom\":\"0\",\"option_text\":\"\"}", "1");
        Type3Comp note = row(Type3Comp.class, "{\"title\":\"备注\",\"field\":\"c_9\",\"type\":\"3\",\"is_required\":\"0\",\"is_custom\":\"1\","
                + "\"client_custom_id\":\"9\"}", "1");
        Type5Comp level = row(Type5Comp.class, "{\"title\":\"医院等级\",\"field\":\"hospital_level\",\"type\":\"5\",\"is_required\":\"1\","
                + "\"is_custom\":\"0\",\"optionsList\":[{\"id\":\"1\",\"value\":\"一级\"},{\"id\":\"3\",\"value\":\"三级\"}]}", "1");
        Type27Comp org = row(Type27Comp.class, "{\"title\":\"组织架构\",\"field\":\"c_12\",\"type\":\"27\",\"is_required\":\"1\","
                + "\"is_custom\":\"1\",\"client_custom_id\":\"12\"}", "1");

        // The leading and trailing spaces test trimming: getType3Data() is expected to return the
        // name without them.
        input(name).setText(" 人民医院 ");
        input(note).setText("重点");
        // Tapping the option by its label selects id "3", and getType5Data() reports that id, not
        // the label.
        AppTestSupport.tap(level.getView(), "三级");
        Map<String, Object> nodes = new LinkedHashMap<>();
        nodes.put("0", JsonUtils.jsonToMap("{\"client_organization_structure_id\":\"4\",\"structure_name_tree\":\"华东/上海\"}"));
        nodes.put("1", JsonUtils.jsonToMap("{\"client_organization_structure_id\":\"7\",\"structure_name_tree\":\"华东/杭州\"}"));
        // setVal takes the picked nodes and the id of the row the picker was opened for. "99" is
        // not this row's client_custom_id "12", so the result is ignored and the required row
        // stays empty.
        org.setVal(nodes, "99");
        assertTrue("another row's picker result is not taken", org.isRequired());
        org.setVal(nodes, "12");

        // Every row is asked, as the form does before saving, and all of them must pass.
        assertFalse(name.isRequired() || note.isRequired() || level.isRequired() || org.isRequired());
        assertEquals("人民医院", name.getType3Data().getString("data"));
        assertEquals("0", name.getType3Data().getString("is_custom"));
        // Custom fields (is_custom "1") send a JSON string with the value under "vals" and their
        // client_custom_id. The standard name field sends the plain text.
        Map<String, Object> custom = JsonUtils.jsonToMap(note.getType3Data().getString("data"));
        assertEquals("重点", custom.get("vals"));
        assertEquals("9", custom.get("client_custom_id"));
        assertEquals("3", level.getType5Data().getString("data"));
        // The two picked nodes are joined in map order: their ids with a comma ("4,7") and their
        // tree names with a newline.
        Map<String, Object> picked = JsonUtils.jsonToMap(org.getType27Data().getString("data"));
        assertEquals("4,7", picked.get("client_custom_options_id"));
        assertEquals("华东/上海\n华东/杭州", picked.get("vals"));
    }

    @Test
    public void emptyRequiredRowsAndBadTextBlockTheSave() throws Exception {
        Type3Comp name = row(Type3Comp.class, "{\"title\":\"医院名称\",\"field\":\"name\",\"is_required\":\"1\",\"is_custom\":\"0\"}", "1");
        Type3Comp mobile = row(Type3Comp.class, "{\"title\":\"手机\",\"field\":\"mobile\",\"is_required\":\"0\",\"is_custom\":\"0\"}", "1");
        Type3Comp intro = row(Type3Comp.class, "{\"title\":\"简介\",\"field\":\"intro\",\"is_required\":\"0\",\"is_custom\":\"0\","
                + "\"min_character\":5}", "1");
        Type5Comp level = row(Type5Comp.class, "{\"title\":\"医院等级\",\"field\":\"hospital_level\",\"is_required\":\"1\",\"is_custom\":\"0\","
                + "\"optionsList\":[{\"id\":\"1\",\"value\":\"一级\"}]}", "1");

        // Each toast is read right after its check, so the messages of different rows are not
        // confused.
        assertTrue(name.isRequired());
        assertEquals("医院名称不能为空", AppTestSupport.toast());
        assertTrue(level.isRequired());
        assertEquals("医院等级不能为空", AppTestSupport.toast());
        // The optional mobile field still checks the number's form: ten digits are rejected and
        // eleven are accepted.
        input(mobile).setText("1380013800");
        assertTrue(mobile.isRequired());
        assertEquals("请输入正确的手机号", AppTestSupport.toast());
        input(mobile).setText("13800138000");
        assertFalse(mobile.isRequired());
        // min_character 5 against a two-character text fails, and the message names the minimum.
        input(intro).setText("很好");
        assertTrue(intro.isRequired());
        assertEquals("简介不能少于5个字", AppTestSupport.toast());
        input(intro).setText("");
        assertFalse("an empty optional text skips the length rule", intro.isRequired());
    }

    @Test
    public void anEditedFileShowsLockedRowsAsTextAndKeepsTheirSavedValues() throws Exception {
        // In edit mode this row has a server_client_id. The test expects its text view shown, the
        // input gone, and the saved option_text still returned as data. The address row below has
        // no such id, so it stays editable with its saved text prefilled.
        Type3Comp linked = row(Type3Comp.class, "{\"title\":\"医院名称\",\"field\":\"name\",\"is_required\":\"1\",\"is_custom\":\"0\","
                + "\"option_text\":\"人民医院\",\"server_client_id\":\"88\",\"is_click\":\"1\"}", "2");
        Type3Comp free = row(Type3Comp.class, "{\"title\":\"地址\",\"field\":\"address\",\"is_required\":\"0\",\"is_custom\":\"0\","
                + "\"option_text\":\"中山路1号\",\"is_click\":\"1\"}", "2");
        // is_click "0" with saved value "3": the row starts with that option selected, so
        // isRequired() passes, and a tap on another option leaves the data at "3".
        Type5Comp level = row(Type5Comp.class, "{\"title\":\"医院等级\",\"field\":\"hospital_level\",\"is_required\":\"1\",\"is_custom\":\"0\","
                + "\"is_click\":\"0\",\"value\":\"3\",\"optionsList\":[{\"id\":\"1\",\"value\":\"一级\"},{\"id\":\"3\",\"value\":\"三级\"}]}", "2");

        TextView shown = linked.getView().findViewById(R.id.tv_crm_item_create_file_type3_val);
        assertEquals("a file bound to the server's record cannot be renamed", View.VISIBLE, shown.getVisibility());
        assertEquals("人民医院", shown.getText().toString());
        assertEquals(View.GONE, linked.getView().findViewById(R.id.set_crm_item_create_file_type3_val).getVisibility());
        assertEquals("人民医院", linked.getType3Data().getString("data"));
        assertEquals(View.VISIBLE, free.getView().findViewById(R.id.set_crm_item_create_file_type3_val).getVisibility());
        assertEquals("中山路1号", input(free).getText().toString());

        assertFalse("the saved level is preselected", level.isRequired());
        AppTestSupport.tap(level.getView(), "一级");
        assertEquals("a locked choice does not change", "3", level.getType5Data().getString("data"));
    }
    @Test
    public void theProductsRowOpensTheGoodsPickerWithTheSavedPicksAndTakesItsAnswer() throws Exception {
        // The saved value is itself a JSON string of goods ids, hence the double escaping.
        // optionsList supplies the label shown before any pick.
        Type0Comp goods = row(Type0Comp.class, "{\"title\":\"涉及产品\",\"field\":\"client_goods\",\"type\":\"0\",\"is_required\":\"1\","
                + "\"is_custom\":\"0\",\"is_click\":\"1\",\"value\":\"[{\\\"goods_id\\\":\\\"5\\\"}]\","
                + "\"optionsList\":[{\"goods_name\":\"阿司匹林\",\"goods_spec\":\"10mg\",\"goods_alias\":\"拜\"}]}", "2");
        TextView shown = goods.getView().findViewById(R.id.ictv_crm_item_create_file_type0_val);
        // The label is built as the alias in 【】, then the name, then the spec, with no spaces
        // between them.
        assertEquals("【拜】阿司匹林10mg", shown.getText().toString());

        AppTestSupport.tap(goods.getView(), "【拜】阿司匹林10mg");
        // Tapping the label starts the goods picker. It should receive the saved ids, the client
        // id "31" that row() sets for edits, and is_client "1".
        Intent picker = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SelectGoodsActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(Arrays.asList("5"), picker.getStringArrayListExtra("selectGoodIdList"));
        assertEquals("31", picker.getStringExtra("client_id"));
        assertEquals("1", picker.getStringExtra("is_client"));

        // The picker's answer (event 48: ids, and the names in its bundle) as the form hands it to the row.
        goods.bindGoodsData(new ArrayList<>(Arrays.asList("5", "8")), new ArrayList<>(Arrays.asList("阿司匹林10mg", "布洛芬5mg")));
        // After the answer, the label lists the picker's names one per line, and data becomes a
        // JSON array of goods_id objects in the same order.
        assertEquals("阿司匹林10mg\n布洛芬5mg", shown.getText().toString());
        assertEquals("[{\"goods_id\":\"5\"},{\"goods_id\":\"8\"}]", goods.getType0Data().getString("data"));
        // An empty answer clears the row, so the required check fails again and names the field in
        // its toast.
        goods.bindGoodsData(new ArrayList<String>(), new ArrayList<String>());
        assertTrue("a required products row cannot be emptied", goods.isRequired());
        assertEquals("涉及产品不能为空", AppTestSupport.toast());
    }
}
