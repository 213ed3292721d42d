/*
 * Shows doctor counts for levels 1 to 3 plus a total row, each split into a, b and c columns with
 * a change badge, for a chosen month, goods and target. On start it sets up the toolbar, asks the
 * server for goods options to build the inline filter bar, and fetches statistics for the current
 * month at the same time. Filter choices collect in screenValue, either merged from the inline bar
 * callback or replaced by an event bus event from the full filter page. Each change triggers
 * getChangeStatistics, which rebuilds all four rows. allData carries the filter configuration and
 * current choices to both filter views.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 医生分级变化统计
 */
@Route(path = "/p2psapp/activity/dashboard/DoctorLevelChange")
public class DoctorLevelChangeActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    /**
     * Toolbar background container, passed to initGeneralToolbar, so it must be found before
     * initData runs.
     */
    private LinearLayout ll_base_top_bg;

    /**
     * Holds the four inflated rows and is emptied at the start of every configView call.
     */
    private LinearLayout ll_list_content;

    /**
     * Found only in initScreen, so it stays null until the goods options request succeeds.
     */
    private LinearLayout ll_screen_view;

    private View screenView;

    /**
     * Set only in initScreen; receiveEvent calls onRefresh on it and relies on it being set by
     * then.
     */
    private ScreenOutSideView screenOutSideView;

    /**
     * Filter sections handed to the filter views; initScreen appends one section built from the
     * goods list.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();

    /**
     * Shared filter bundle holding screenList, screenDoubleList, functionMap and screenValue; it
     * is merged with data from the inline bar and serialized to the full filter page.
     */
    HashMap<String, Object> allData = new HashMap<>();

    /**
     * Current selections read by getChangeStatistics under the keys "year", "month", "goods_id",
     * "scene" and "target_id".
     */
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * Registered in allData under "screenDoubleList"; nothing in this class adds entries to it.
     */
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();

    @Override
    public void prepareActivity() {
        // findView must run before initData because the toolbar needs ll_base_top_bg; the two
        // requests then run independently, so statistics load with default filters without waiting
        // for the filter bar.
        setImmersiveStatusBar(this, true);

        findView();

        initData();

        getGoodsOptions();

        getChangeStatistics();
    }

    private void findView() {
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        ll_list_content = (LinearLayout) f(R.id.ll_list_content);
    }

    private void initData() {
        Bundle data = getIntentData();
        // When the intent carries a bundle, its "title" replaces this default even if the key is
        // absent, in which case Bundle.getString gives null.
        String title = "医生分级变化统计";
        if (data != null) {
            title = data.getString("title");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), title, ll_base_top_bg);
    }

    private void initScreen(ArrayList<Map<String, Object>> goodsArray) {
        ll_screen_view = findViewById(R.id.ll_screen_view);

        allData.put("screenDoubleList", screenDoubleList);
        // These flags are written to a static map on ScreenData before getScreenData is called, so
        // the section it builds can read them; they are not scoped to this instance.
        ScreenData.needMap.put("isHaveGoodsAll", true);
        ScreenData.needMap.put("goods_type", "2");
        ScreenData.needMap.put("isSingleForGoods", true);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("goodsList", goodsArray);
        HashMap<String, Object> first = ScreenData.getScreenData(44, map);
        screenList.add(first);

        // The selection callback is registered and the data is loaded before the view is attached,
        // so the bar is complete when it first shows.
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void getGoodsOptions() {
        HashMap<String, Object> map = new HashMap<>();
        // An empty parameter map is passed through BodyUtils.formAesBody as the request body.
        baseAPiFactory(createObservable(AppRetrofitService.class).getGoodsOptions(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int state, String msg, String data) {
                // State 0 means success: the data is parsed as a JSON list and builds the filter
                // bar. Otherwise the server message is toasted, and since the error and timeout
                // callbacks do nothing, the bar never appears in those cases.
                if (state == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(data);
                    initScreen(list);
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onTimeOut(Throwable error) {

            }
        });
    }

    private void getChangeStatistics() {
        // The default is the current month as "yyyy-MM". When "month" is selected, "year" and
        // "month" are joined with a hyphen. Only "month" is checked, so a missing "year" yields
        // the text "null-" before the month.
        String month = DayUtils.getCurrDate("yyyy-MM");
        HashMap<String, Object> map = new HashMap<>();
        if (screenValue.containsKey("month")) {
            month = screenValue.get("year") + "-" + screenValue.get("month");
        }
        String goods_id = "";
        if (screenValue.containsKey("goods_id")) {
            goods_id = screenValue.get("goods_id");
        }
        String quarter_id = "";
        String department_id = "";
        // Scene "1" sends target_id as target_quarter_id; any other scene sends it as
        // target_department_id. The unused one, or both when no scene is set, stays an empty
        // string.
        if (screenValue.containsKey("scene")) {
            if ("1".equals(screenValue.get("scene"))) {
                quarter_id = screenValue.get("target_id");
            } else {
                department_id = screenValue.get("target_id");
            }
        }
        // All four keys are always sent, with empty strings when no filter is set.
        map.put("month", month);
        map.put("goods_id", goods_id);
        map.put("target_quarter_id", quarter_id);
        map.put("target_department_id", department_id);
        baseAPiFactory(createObservable(AppRetrofitService.class).getChangeStatistics(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int state, String msg, String data) {
                if (state == 0) {
                    // A successful response is parsed as a JSON object and fully replaces the
                    // displayed rows.
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                    configView(dataMap);
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onTimeOut(Throwable error) {

            }
        });
    }

    private void configView(Map<String, Object> map) {
        // Clearing first keeps repeated filter changes from stacking extra rows.
        ll_list_content.removeAllViews();
        // Indexes 0 to 2 build level rows from keys such as "a1_doctor_num" and
        // "a1_doctor_num_change" with the digit i+1. Index 3 builds the total row from unnumbered
        // keys and hides every change badge.
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(this, R.layout.item_doctor_level_change, null);
            TextView tv_level_num = view.findViewById(R.id.tv_level_num);
            TextView tv_level_num_a = view.findViewById(R.id.tv_level_num_a);
            TextView tv_level_num_b = view.findViewById(R.id.tv_level_num_b);
            TextView tv_level_num_c = view.findViewById(R.id.tv_level_num_c);
            TextView tv_level_total = view.findViewById(R.id.tv_level_total);

            TextView tv_level_change_a = view.findViewById(R.id.tv_level_change_a);
            TextView tv_level_change_b = view.findViewById(R.id.tv_level_change_b);
            TextView tv_level_change_c = view.findViewById(R.id.tv_level_change_c);
            TextView tv_change_total = view.findViewById(R.id.tv_change_total);
            TextView tv_level_num_total = view.findViewById(R.id.tv_level_num_total);

            LinearLayout ll_change_a = view.findViewById(R.id.ll_change_a);
            LinearLayout ll_change_b = view.findViewById(R.id.ll_change_b);
            LinearLayout ll_change_c = view.findViewById(R.id.ll_change_c);
            LinearLayout ll_change_total = view.findViewById(R.id.ll_change_total);
            if (i == 0) {
                tv_level_num.setText("1级");
                tv_level_num_a.setText(JsonUtils.getMapStr(map, "a1_doctor_num"));
                tv_level_num_b.setText(JsonUtils.getMapStr(map, "b1_doctor_num"));
                tv_level_num_c.setText(JsonUtils.getMapStr(map, "c1_doctor_num"));
                tv_level_total.setText(JsonUtils.getMapStr(map, "one_doctor_num"));

                setChangeView(ll_change_a, JsonUtils.getMapInt(map, "a1_doctor_num_change"), tv_level_change_a);
                setChangeView(ll_change_b, JsonUtils.getMapInt(map, "b1_doctor_num_change"), tv_level_change_b);
                setChangeView(ll_change_c, JsonUtils.getMapInt(map, "c1_doctor_num_change"), tv_level_change_c);
                // The total column always gets 0, which takes setChangeView's zero branch and
                // hides its badge.
                setChangeView(ll_change_total, 0, tv_change_total);
            }
            if (i == 1) {
                tv_level_num.setText("2级");
                tv_level_num_a.setText(JsonUtils.getMapStr(map, "a2_doctor_num"));
                tv_level_num_b.setText(JsonUtils.getMapStr(map, "b2_doctor_num"));
                tv_level_num_c.setText(JsonUtils.getMapStr(map, "c2_doctor_num"));
                tv_level_total.setText(JsonUtils.getMapStr(map, "two_doctor_num"));

                setChangeView(ll_change_a, JsonUtils.getMapInt(map, "a2_doctor_num_change"), tv_level_change_a);
                setChangeView(ll_change_b, JsonUtils.getMapInt(map, "b2_doctor_num_change"), tv_level_change_b);
                setChangeView(ll_change_c, JsonUtils.getMapInt(map, "c2_doctor_num_change"), tv_level_change_c);
                setChangeView(ll_change_total, 0, tv_change_total);
            }
            if (i == 2) {
                tv_level_num.setText("3级");
                tv_level_num_a.setText(JsonUtils.getMapStr(map, "a3_doctor_num"));
                tv_level_num_b.setText(JsonUtils.getMapStr(map, "b3_doctor_num"));
                tv_level_num_c.setText(JsonUtils.getMapStr(map, "c3_doctor_num"));
                tv_level_total.setText(JsonUtils.getMapStr(map, "three_doctor_num"));

                setChangeView(ll_change_a, JsonUtils.getMapInt(map, "a3_doctor_num_change"), tv_level_change_a);
                setChangeView(ll_change_b, JsonUtils.getMapInt(map, "b3_doctor_num_change"), tv_level_change_b);
                setChangeView(ll_change_c, JsonUtils.getMapInt(map, "c3_doctor_num_change"), tv_level_change_c);
                setChangeView(ll_change_total, 0, tv_change_total);
            }
            if (i == 3) {
                tv_level_num.setText("总计");
                tv_level_num_a.setText(JsonUtils.getMapStr(map, "a_doctor_num"));
                tv_level_num_b.setText(JsonUtils.getMapStr(map, "b_doctor_num"));
                tv_level_num_c.setText(JsonUtils.getMapStr(map, "c_doctor_num"));
                tv_level_total.setText(JsonUtils.getMapStr(map, "doctor_num"));

                // The total row shows no changes, so the change containers and tv_level_num_total
                // are removed from layout, not just made invisible.
                ll_change_a.setVisibility(View.GONE);
                ll_change_b.setVisibility(View.GONE);
                ll_change_c.setVisibility(View.GONE);
                ll_change_total.setVisibility(View.GONE);
                tv_level_num_total.setVisibility(View.GONE);
            }
            ll_list_content.addView(view);
        }
    }

    /**
     * The sign picks the style: 5 shows "+5" with the red stroke drawable, -3 shows "-3" because
     * the number already carries its minus sign, and 0 hides the text with INVISIBLE so the row
     * keeps its spacing. Rows are freshly inflated on each configView call, so the hidden state
     * never needs to be undone.
     */
    private void setChangeView(LinearLayout ll_change, int num, TextView tv_change) {
        if (num > 0) {
            tv_change.setText("+" + num);
            tv_change.setTextColor(ResUtils.getColor("#FB797D"));
            tv_change.setBackground(getResources().getDrawable(R.drawable.shape_red_stroke));
        } else if (num < 0) {
            tv_change.setText(num + "");
            tv_change.setTextColor(ResUtils.getColor("#2BC564"));
            tv_change.setBackground(getResources().getDrawable(R.drawable.shape_green_stroke));
        } else {
            tv_change.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_level_change;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> getData, HashMap<String, String> itemChild) {
        // The inline bar merges its data into the existing maps rather than replacing them. A null
        // getData skips the merge, but statistics are still refetched with the current selections.
        if (getData != null) {
            allData.putAll(getData);
            screenValue.putAll(itemChild);
        }
        getChangeStatistics();
    }

    @Override
    public void onScreenInside() {
        // Opens the full filter page with the department option turned on and the current
        // selections inside the serialized allData. Its result comes back as a FILTER event
        // handled in receiveEvent.
        functionMap.put("isNeedDepartment", true);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    /**
     * Option flags passed to the full filter page through allData.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true registers this screen for events, which is how results from the full
        // filter page arrive.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Unlike onScreenSelected, a FILTER event replaces all selections: screenValue is cleared
        // before the new map is copied in. The bar is then refreshed to show them, and statistics
        // are fetched again.
        if (event.getCode() == FilterContants.FILTER && event.getData() != null) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            if (map != null) {
                screenValue.clear();
                screenValue.putAll(map);
                screenOutSideView.onRefresh(allData, screenValue);
                getChangeStatistics();
            }
        }
    }
}
