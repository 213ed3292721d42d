/*
 * Checks that the hospital industry coverage screen, opened with class 1, loads a web page whose
 * address carries the current tab and that tab's province and product filter. LoadedPages is
 * installed as a shadow and records the loaded addresses, and page() returns the latest one. setUp
 * stores the web base address that the page addresses begin with and clears earlier records. A
 * filter arrives as an EventBus event with id 353 carrying a map, and the test shows each tab
 * keeps its own filter when switching back and forth.
 */
package com.sellevik.p2pscrm.activity.industryData;

import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.open;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.root;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.shown;
import static com.sellevik.p2pscrm.activity.salesData.SalesScreens.tap;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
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

import java.util.HashMap;

/** The industry coverage page of hospitals (class 1), per tab and filter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedPages.class)
public class IndustryDataTest {

    /**
     * Base of every expected address; the tests append province_id, 1, pcititle, goods_id and the
     * tab number, using -1 where no filter has been chosen.
     */
    private static final String PAGE = "https://pc.example/#/wap/industryAnalysis/coverageRate/8/3/";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(null);
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
        // The page address begins with this stored base, so it must be in place before the screen
        // opens.
        SharePreUtil.putString("pc_web_url", BaseApplication.getGlobalContext(), "pc_web_url", "https://pc.example/");
        // URLS is static and outlives a test, so it is cleared to keep page() from returning an
        // earlier test's address.
        LoadedPages.URLS.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachTabShowsItsCoveragePageWithItsOwnProvinceAndProductFilter() {
        // As NavigateUtils.to opens module 3170200 (hospital industry data).
        Bundle extras = new Bundle();
        extras.putString("title", "医院行业数据");
        extras.putString("class", "1");
        IndustryDataCoverageActivity page = open(IndustryDataCoverageActivity.class, extras);
        shown(root(page), "医院行业数据", "终端覆盖率", "流向覆盖率",
                "覆盖率指终端名称与平台大数据名称相同终端数的比对。数据来源于公开信息，仅供参考。");
        // The page loads after the screen starts, so the test waits until an address is recorded.
        waitUntil(() -> LoadedPages.page() != null);
        assertEquals(PAGE + "-1/1/-1/-1/1", LoadedPages.page());

        HashMap<String, String> filter = new HashMap<>();
        filter.put("province_id", "31");
        filter.put("pcititle", "上海");
        filter.put("goods_id", "4");
        // The map's province_id, pcititle and goods_id fill the first tab's address as 31, 上海 and
        // 4.
        EventBus.getDefault().post(new Event<>(353, filter));
        waitUntil(() -> LoadedPages.page().contains("上海"));
        assertEquals(PAGE + "31/1/上海/4/1", LoadedPages.page());

        tap(root(page), "流向覆盖率");
        waitUntil(() -> LoadedPages.page().endsWith("/2"));
        // Tab two starts from the -1 defaults; the first tab's filter is not copied to it.
        assertEquals("the second tab has no province or product chosen yet", PAGE + "-1/1/-1/-1/2", LoadedPages.page());

        tap(root(page), "终端覆盖率");
        waitUntil(() -> LoadedPages.page().endsWith("/1"));
        assertEquals("the first tab keeps its own filter", PAGE + "31/1/上海/4/1", LoadedPages.page());
    }
}
