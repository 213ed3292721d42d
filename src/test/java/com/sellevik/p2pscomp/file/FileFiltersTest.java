/*
 * Exercises the p2pscomp filter pages inside HospitalFileFilterActivity against canned backend
 * answers for goods, regions and other conditions. setUp registers those three answers, opens the
 * screen and idles so its requests finish. Helpers then find views by id across the whole window,
 * force a RecyclerView layout so that rows exist, and read each row's tick state. One test checks
 * each page's content and the three-level region drill-down. The other checks that select-all
 * ticks and clears every row, whether the row or its box is tapped.
 */
package com.sellevik.p2pscomp.file;

import static com.sellevik.support.AppTestSupport.findText;
import static com.sellevik.support.AppTestSupport.idle;
import static com.sellevik.support.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscrm.activity.file.filter.HospitalFileFilterActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The p2pscomp file filters (people, products, regions, other conditions) as the customer-file filter screen
 * (HospitalFileFilterActivity) shows them, one per page.
 */
@RunWith(RobolectricTestRunner.class)
public class FileFiltersTest {

    private BackendStandIn backend;
    /**
     * The screen opened in setUp; all() searches its decor view, which also finds views on pages
     * that are not showing yet.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // Two goods, which the products page must list by name.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/goods/getGoodsList", "{\"goodsList\":[{\"goods_id\":1,\"name\":\"阿司匹林\","
                + "\"spec\":\"10mg\"},{\"goods_id\":2,\"name\":\"布洛芬\",\"spec\":\"5mg\"}]}");
        // Regions nest through child: 北京 has none, while 浙江 holds 杭州, which holds 西湖区, giving the
        // drill-down its three levels.
        backend.put(BackendStandIn.COMPANY, "jurisdiction/phone/common/regionList", "{\"regionList\":[{\"region_id\":\"1\",\"region_name\":\"北京\"},"
                + "{\"region_id\":\"11\",\"region_name\":\"浙江\",\"child\":[{\"region_id\":\"1101\",\"parent_id\":\"11\",\"region_name\":\"杭州\","
                + "\"child\":[{\"region_id\":\"110101\",\"parent_id\":\"1101\",\"region_name\":\"西湖区\"}]}]}]}");
        // Two conditions of different types; the other-conditions list shows one entry per
        // condition, hence the count of 2 checked later.
        backend.put(BackendStandIn.COMPANY, "masterdata/phone/common/screenClient", "{\"screenList\":[{\"type\":\"2\",\"field\":\"status\","
                + "\"title\":\"状态\",\"optionsList\":[{\"id\":\"1\",\"value\":\"待审批\"},{\"id\":\"2\",\"value\":\"已通过\"}]},"
                + "{\"type\":\"3\",\"field\":\"level\",\"title\":\"级别\",\"optionsList\":[{\"id\":\"1\",\"value\":\"A\"}]}]}");
        Bundle extras = new Bundle();
        extras.putString("title", "医院筛选");
        screen = Robolectric.buildActivity(HospitalFileFilterActivity.class,
                new Intent(BaseApplication.getGlobalContext(), HospitalFileFilterActivity.class).putExtras(extras)).setup().visible().get();
        // Lets the screen's requests be answered before any test reads the lists.
        idle(2000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Every view with this id on the screen, in page order. */
    private List<View> all(int id) {
        // collect walks depth-first, parent before children, so index 0 is the first match in the
        // tree; the tests rely on this to tell the people list (0) from the products list (1),
        // which share one id.
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        // Only groups have children; a plain view ends the recursion.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private static RecyclerView laidOut(View list) {
        RecyclerView rv = (RecyclerView) list;
        // RecyclerView attaches rows only after a measure and layout pass; a fixed exact 1080x1920
        // size gives it room to attach the rows that ticks() then reads.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Reads attached rows only and skips rows that have no box with this id, so the list can be
     * shorter than the adapter's item count.
     */
    private static List<Boolean> ticks(RecyclerView rv, int boxId) {
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            CheckBox box = rv.getChildAt(i).findViewById(boxId);
            if (box != null) {
                ticks.add(box.isChecked());
            }
        }
        return ticks;
    }

    @Test
    public void eachPageListsItsChoicesAndRegionsNarrowDownLevelByLevel() {
        // The people and products pages reuse the same list id, so two lists are found: index 0 is
        // people and index 1 is products.
        List<View> lists = all(R.id.prcl_comp_personnel_filter);
        assertEquals("people and products", 2, lists.size());
        assertEquals(9, ((RecyclerView) lists.get(0)).getAdapter().getItemCount());
        String products = texts(lists.get(1));
        assertTrue(products, products.contains("阿司匹林") && products.contains("布洛芬"));
        // One entry per condition from the screenClient answer.
        assertEquals(2, ((RecyclerView) all(R.id.rcl_comp_other_filter).get(0)).getAdapter().getItemCount());

        // Fetched before switching tabs, which works because all() also finds views on hidden
        // pages.
        RecyclerView provinces = (RecyclerView) all(R.id.rcl_widget_region_list_pop_province).get(0);
        RecyclerView cities = (RecyclerView) all(R.id.rcl_widget_region_list_pop_city).get(0);
        RecyclerView areas = (RecyclerView) all(R.id.rcl_widget_region_list_pop_area).get(0);
        // Turns to the region page so the taps below land on rows that are showing.
        AppTestSupport.tapTab(screen.getWindow().getDecorView(), "区域筛选");
        // Tapping a province fills the city list with its children; tapping a city then fills the
        // area list, and on failure the message prints the whole list.
        AppTestSupport.tap(provinces, "浙江");
        assertNotNull(texts(cities), findText(cities, "杭州"));
        AppTestSupport.tap(cities, "杭州");
        assertNotNull(texts(areas), findText(areas, "西湖区"));
    }

    @Test
    public void selectAllTicksEveryEntryWhetherTheRowOrItsBoxIsTapped() {
        View people = all(R.id.ll_comp_personnel_filter_all).get(0);
        RecyclerView list = laidOut(all(R.id.prcl_comp_personnel_filter).get(0));
        CheckBox all = people.findViewById(R.id.cb_comp_personnel_filter);

        // Tapping the row by its label ticks the select-all box and every people row.
        AppTestSupport.tap(people, "全部");
        assertTrue(all.isChecked());
        // The list is laid out again after each change so the rows rebind with the new state.
        assertFalse(ticks(laidOut(list), R.id.cb_item_comp_multiple).contains(false));
        // performClick has no wait of its own, unlike tap, so this pause lets the previous change
        // settle first.
        idle(2500);
        // Clicking the box itself while it is ticked clears it along with every row.
        all.performClick();
        assertFalse("tapping the box itself clears them", all.isChecked());
        assertFalse(ticks(laidOut(list), R.id.cb_item_comp_multiple).contains(true));
        idle(2500);
        all.performClick();
        assertTrue(all.isChecked());
        assertFalse(ticks(laidOut(list), R.id.cb_item_comp_multiple).contains(false));

        // The second select-all box in tree order belongs to the products list.
        CheckBox allProducts = (CheckBox) all(R.id.cb_comp_personnel_filter).get(1);
        allProducts.performClick();
        assertTrue(allProducts.isChecked());
        // Product rows use a different box id; both goods must now be ticked, in list order.
        assertEquals("[true, true]", ticks(laidOut(all(R.id.prcl_comp_personnel_filter).get(1)), R.id.cb_item_comp_text_multiple).toString());
    }
}
