/*
 * Shows a paged, pull-to-refresh list of articles from the indexArticlePage endpoint, and tapping
 * a row opens that article's detail page. Shared fields hold the page counter, the search text and
 * the year/month/season/period filters. The refresh listener, the filter bar callback and search
 * events each change these fields and then call indexArticlePage. Each response either replaces or
 * extends articleList, depending on whether page is 1, and the whole list is rebound to the
 * adapter. cls comes from the intent bundle and is passed on by row taps and the search button.
 */
package com.sellevik.p2pscrm.activity.doctorData.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.doctorData.list.adapter.DoctorDataListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 阅读文章排行
 */
@Route(path = "/p2pscrm/activity/doctorData/list/DoctorDataMoreList2")
public class DoctorDataMoreList2Activity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private P2PSRecyclerView prcl_doctor_data;
    private SmartRefreshLayout smr_doctor_data;
    private DoctorDataListAdapter adapter;

    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * screenList is never filled in this class; it and screenDoubleList reach ScreenOutSideView
     * only through allData, under the keys screenList and YearMonthSeason.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Holds the filter bar's current selections; the same instance is given to putData, and
     * onScreenSelected merges new selections into it.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<HashMap<String, Object>>();

    private String cls;
    private String search_text = "";
    private String target_department_id = "";

    /**
     * Defaults request the current year and month with period "1"; onScreenSelected replaces all
     * four fields together when a year is selected.
     */
    private String year = "" + TimeUtils.getCurrentYear();
    private String month = TimeUtils.getCurrentMonthStr();
    private String season = "";
    private String period = "1";

    /**
     * One-based page index sent to the server: set to 1 on refresh, filter change and incoming
     * events, and incremented on load-more.
     */
    private int page = 1;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_data_morelist;
    }


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        // Order matters: findView creates the adapter that the first load binds into, and initdata
        // reads cls before any tap or search can use it.
        findView();
        initdata();
        initScreen();
        // The first load does not come from a pull gesture, so no RefreshLayout is passed.
        indexArticlePage(null);
    }

    private void findView() {
        prcl_doctor_data = f(R.id.prcl_doctor_data);
        smr_doctor_data = f(R.id.smr_doctor_data);
        adapter = new DoctorDataListAdapter(this);
        prcl_doctor_data.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Rows are the maps added to articleList from the response; the tapped row's
                // article_id and this screen's cls go to the detail page.
                Map<String, Object> map = (Map<String, Object>) obj;
                Bundle bundle = new Bundle();
                bundle.putString("article_id", JsonUtils.getMapStr(map, "article_id"));
                bundle.putString("class", cls);
                navigateTo("/p2pscrm/activity/doctorData/detail/ArticleDetailActivity", bundle);
            }
        });


        smr_doctor_data.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the next page, and because page is then above 1, onNext
                // appends to the list instead of clearing it.
                page++;
                indexArticlePage(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so onNext clears the old rows before adding the new
                // ones.
                page = 1;
                indexArticlePage(refreshLayout);
            }
        });
    }

    private void initdata() {
        Bundle bundle = getIntentData();
        // Without a bundle, cls stays null and the toolbar is not set up.
        if (bundle != null) {
            cls = bundle.getString("class");
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), "阅读文章排行", getString(R.string.icon_search_white), "", f(R.id.ll_base_top_bg));
        }
    }

    private void initScreen() {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        allData.put("YearMonthSeason", screenDoubleList);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    ArrayList<Map<String, Object>> articleList = new ArrayList<>();

    private void indexArticlePage(RefreshLayout refreshLayout) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 20);
        params.put("search_text", search_text);
        params.put("period", period);
        params.put("year", year);
        params.put("month", month);
        params.put("season", season);
        // The parameters are encrypted into a form body by BodyUtils.formAesBody before the
        // Retrofit call, e.g. page 2, page_size 20 plus the current search and period fields.
        baseAPiFactory(createObservable(CrmRetrofitService.class).indexArticlePage(BodyUtils.formAesBody(params)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onError(Throwable arg0) {

            }

            @Override
            public void onNext(int i, String arg0, String arg1) {

                // Clearing happens before the status check, so a failed first-page response still
                // leaves an empty list; for later pages the existing rows stay, e.g. after pages 1
                // and 2 the list holds up to 40 rows.
                if (page == 1) {
                    articleList.clear();
                }

                // i is the response code; only code 0 parses arg1 as JSON and appends its
                // articleList array.
                if (i == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(arg1);
                    ArrayList<Map<String, Object>> pages = JsonUtils.getArray(map, "articleList");
                    articleList.addAll(pages);
                }

                // The full accumulated list is rebound on every response, with adapter type "3"
                // for this screen.
                adapter.bindData(articleList);
                adapter.setType("3");
                adapter.notifyDataChanged();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        Bundle bundle = new Bundle();
        // The search page gets the class as an int and a history key that combines this screen's
        // name with cls; entered text comes back as a SEARCH_DOCTOR event handled in receiveEvent.
        bundle.putInt("class", StringUtil.parseInt(cls));
        bundle.putString("historyText", "DoctorDataMoreList2" + cls);

        bundle.putString("hint", "请输入文章标题");
        bundle.putInt("event_code", EC.CRM.SEARCH_DOCTOR);
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> selected) {

        // New filter data is merged only when allData is non-null; the period fields are replaced
        // only when the selection carries a year key, and the list always reloads from page 1.
        if (allData != null) {
            this.allData.putAll(allData);
            screenValue.putAll(selected);
        }

        if (selected.containsKey("year")) {
            this.year = selected.get("year");
            this.month = selected.get("month");
            this.season = selected.get("season");
            this.period = selected.get("period");
        }
        page = 1;
        indexArticlePage(null);
    }


    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        // page is reset for every event, but only SEARCH_DOCTOR stores the event data as
        // search_text, by string concatenation, and reloads.
        page = 1;


        if (event.getCode() == EC.CRM.SEARCH_DOCTOR) {
            search_text = "" + event.getData();
            indexArticlePage(null);
        }

    }

}
