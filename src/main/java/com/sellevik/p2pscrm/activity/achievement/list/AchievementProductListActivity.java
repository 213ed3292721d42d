/*
 * Shows a monthly sales breakdown by product as a pie chart, a colour legend grid and a list, all
 * filled from one request. prepareActivity binds the views, starts the request in initData,
 * creates both adapters in initEvent and builds the month and unit filter. getData sums the
 * amounts into totalNum, draws random colours into colors_arr and passes the list to
 * configPieChart and configList. Colour index i in colors_arr belongs to list item i, so the
 * legend adapter and the pie slices share the same colours. onScreenSelected either rescales
 * totalNum in place or runs the request again.
 */
package com.sellevik.p2pscrm.activity.achievement.list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementProductChartAdapter;
import com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementProductListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Route path used by the router to open this screen; initData expects a "title" extra in the
 * intent bundle.
 */
@Route(path = "/p2pscrm/activity/achievement/list/AchievementProductListActivity")
public class AchievementProductListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout mLl_base_top_bg;

    private TextView mTv_total_num;

    private PieChart pie_chart;

    private P2PSRecyclerView prcl_crm_pie_chart;

    private P2PSRecyclerView prcl_achievement_goods;

    private TextView mTv_piechart_select_product;

    private LinearLayout ll_screen_view;

    /**
     * Filter bar shown above the content; it reports choices back through onScreenSelected.
     */
    private ScreenOutSideView screenOutSideView; //筛选框
    private View screenView;

    /**
     * Single-choice filter definitions handed to the filter view; only screen type 27 is added.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();
    /**
     * Configuration map passed to the filter view; it also carries the year range and both filter
     * lists.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    /**
     * First day of the month sent as month_date; starts at the current month and is replaced by
     * the month filter.
     */
    private String month_date = DayUtils.getCurrDate_01();

    /**
     * One random colour per item of the last response, matched by position to the legend grid and
     * to the pie slices.
     */
    private String[] colors_arr;

    private AchievementProductChartAdapter mChartAdapter;
    private AchievementProductListAdapter mAdapter;

    /**
     * Sum of configuration_money over the last response, kept in the unit named by money_unit.
     */
    private double totalNum = 0.00;

    //单位
    private String money_unit = "元";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_achievement_prod_list;
    }

    @Override
    public void prepareActivity() {
        // The order matters: views must be bound before initData sets the toolbar, and the
        // adapters from initEvent must exist before the response reaches configPieChart and
        // configList.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
        initScreenView();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);

        mTv_total_num = f(R.id.tv_total_num);

        pie_chart = f(R.id.pie_chart);
        prcl_crm_pie_chart = f(R.id.prcl_crm_pie_chart);
        prcl_achievement_goods = f(R.id.prcl_achievement_goods);

        mTv_piechart_select_product = f(R.id.tv_piechart_select_product);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        // Without an intent bundle there is no toolbar title and no first request; data then loads
        // only after a filter change.
        if (bundle != null) {

            String title = bundle.getString("title");

            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);

            getData();

        }
    }

    private void initEvent() {

        mChartAdapter = new AchievementProductChartAdapter(this);

        mAdapter = new AchievementProductListAdapter(this);

        prcl_crm_pie_chart.setAdapter(mChartAdapter);
        prcl_achievement_goods.setAdapter(mAdapter);
    }

    private void initScreenView() {
        ll_screen_view = findViewById(R.id.ll_screen_view);

        // Screen type 27 is the only filter added; onScreenSelected reads its month and money_unit
        // keys.
        HashMap<String, Object> screenData27 = ScreenData.getScreenData(27);
        screenList.add(screenData27);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        Map<String, Object> screenDoubleListMap = new LinkedTreeMap<>();
        int currentYear = TimeUtils.getCurrentYear();
        // The year picker spans 2018 to the year after the current one.
        screenDoubleListMap.put("start_year", 2018);
        screenDoubleListMap.put("end_year", currentYear + 1);
        allData.put("screenDoubleListMap", screenDoubleListMap);
        allData.put("screenDoubleList", screenDoubleList);
        allData.put("screenList", screenList);

        // Turns off the isShowSx option of the filter view before putData builds it.
        screenOutSideView.isShowSx = false;

        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("month_date", month_date);

        // Sends month_date in an AES form body through baseAPiFactory; a non-zero code shows the
        // server message as a toast.
        baseAPiFactory(createObservable(CrmRetrofitService.class).saleIndexByGoodsPage(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int code, String message, String data) {
                if (code == 0) {

                    ArrayList<Map<String, Object>> dataList = JsonUtils.jsonToList(data);
                    // A null parse result becomes an empty list, so the chart, legend and list are
                    // cleared and the total shows 0.00.
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }


                    colors_arr = new String[dataList.size()];

                    // The total is reset before summing so that a second request does not add to
                    // the first.
                    totalNum = 0.0;
                    for (int i = 0; i < dataList.size(); i++) {

                        colors_arr[i] = getRandColor();

                        Map<String, Object> mapItem = dataList.get(i);

                        // Amounts that cannot be parsed are passed to StringUtil.parseDouble;
                        // whatever it returns is added to the sum.
                        String configuration_money = JsonUtils.getMapStr(mapItem, "configuration_money");
                        double config_money = StringUtil.parseDouble(configuration_money);

                        totalNum += config_money;
                    }

                    // Amounts arrive in 元; for example 12000 and 8000 sum to 20000, shown as 2.00
                    // when the unit is 万元.
                    if ("万元".equals(money_unit)) {
                        totalNum /= 10000.0;
                    }

                    mTv_total_num.setText("进货金额总计：¥ "
                            + StringUtil.formatThousands(totalNum, "#,##0.00"));

                    //pieChart
                    configPieChart(dataList);

                    configList(dataList);
                } else {
                    ToastUtils.normal(message);
                }
            }
        });
    }

    private void configPieChart(ArrayList<Map<String, Object>> dataList) {


        // The colour legend is a four-column grid, with one cell per item, coloured from
        // colors_arr.
        prcl_crm_pie_chart.setLayoutManager(new GridLayoutManager(mContext, 4));
        mChartAdapter.bindData(dataList, colors_arr);

        setPieChart(dataList);
    }

    private void setPieChart(ArrayList<Map<String, Object>> listData) {

        //饼状图数据
        List<PieEntry> entries = new ArrayList<>();
        List<String> colors = new ArrayList<>();

        Map<String, Object> valMap = new LinkedTreeMap<>();

        // Counts every item, including skipped ones, so the label "<index>rate" always points at
        // the item's position in colors_arr and valMap.
        int index = 0;

        for (Iterator iterator = listData.iterator(); iterator.hasNext(); ) {
            Map<String, Object> dataMap = (Map<String, Object>) iterator.next();

            String rate = dataMap.get("rate") + "";
            // Keeps the raw rate text under the slice label so the value formatter can print it.
            valMap.put(index + "rate", rate);

            float valRate = StringUtil.parseFloat(rate);

            // The whole item map is attached to the entry so the selection listener can read its
            // name.
            PieEntry entry = new PieEntry(valRate, index + "rate", dataMap);

            // Items with an empty or non-positive rate get no slice and no colour; the colour list
            // stays in step with the entries that are added.
            if (StringUtil.isEmpty(rate) || valRate <= 0) {

            } else {
                entries.add(entry);

                if (colors_arr.length > index) {
                    colors.add(colors_arr[index]);
                } else {
                    colors.add(colors_arr[0]);
                }
            }

            index++;
        }


        pie_chart.getDescription().setEnabled(false);// 设置描述
        pie_chart.setContentDescription("");
        // Clears the selected product name, since a new data set has no selection.
        mTv_piechart_select_product.setText("");

        //饼状图颜色
        List<Integer> colorInt = new ArrayList<>();
        for (int i = 0; i < colors.size(); i++) {
            colorInt.add(ResUtils.getColor(colors.get(i)));
        }
        PieDataSet set = new PieDataSet(entries, "");
        //饼状图颜色
        set.setColors(colorInt);
        PieData data = new PieData(set);
        pie_chart.setDrawHoleEnabled(false);

        pie_chart.setExtraOffsets(10.f, 5, 10.f, 5);

        pie_chart.animateY(1400, Easing.EaseInOutQuad); //设置饼状图显示动画

        //饼状图文本线颜色
        set.setValueLineColor(ResUtils.getColor(R.color.color_base_grey));

        //设置饼状图value显示位置
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pie_chart.setDragDecelerationFrictionCoef(0.95f);


        set.setValueLinePart1OffsetPercentage(80.f);
        set.setValueLinePart1Length(0.5f);
        set.setValueLinePart2Length(0.9f);

        set.setSliceSpace(2f);//设置扇形间距
        pie_chart.getLegend().setEnabled(false);// 图例

        set.setValueTextSize(ScreenUtil.dip2px(mContext, 5));
        data.setValueFormatter(new ValueFormatter() {

            // Formats each slice value from the stored rate text, not from the float; for example
            // "12.5" becomes "12.50%".
            public String getPieLabel(float value, PieEntry pieEntry) {

                String key = pieEntry.getLabel();

                try {

                    // Gets the item position back from labels such as "3rate" to pick that item's
                    // colour for the value text.
                    int index = StringUtil.parseInt(key.replace("rate", ""));
                    // This sets the text colour on the whole PieData, not on one slice.
                    data.setValueTextColor(ResUtils.getColor(colors_arr[index]));

                } catch (Exception e) {
                    // A label that cannot be mapped to a colour falls back to the first colour.
                    data.setValueTextColor(ResUtils.getColor(colors_arr[0]));
                }

                String rateStr = JsonUtils.getMapStr(valMap, key);

                String formatRate = StringUtil.formatThousands(rateStr, "###0.00");
                formatRate += "%";
                return formatRate;
            }
        });

        pie_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                Map<String, Object> dataMap = (Map<String, Object>) e.getData();

                // Shows the "name" field of the tapped slice's item below the chart.
                mTv_piechart_select_product.setText(JsonUtils.getMapStr(dataMap, "name"));
            }

            @Override
            public void onNothingSelected() {
                mTv_piechart_select_product.setText("");

            }
        });

        pie_chart.setEntryLabelColor(Color.BLACK); //饼状图文本名称颜色为黑色

        // Slice name labels are hidden; only the formatted percentages are drawn outside the
        // slices.
        pie_chart.setDrawEntryLabels(false); //设置是否显示饼状图文本名称，默认显示
        pie_chart.setData(data);
    }

    private void configList(ArrayList<Map<String, Object>> dataList) {

        mAdapter.bindData(dataList);
    }

    /**
     * 获取随机颜色
     */
    public static String getRandColor() {
        Random rand = new Random();
        // Each channel is drawn from 0 to 255 and written as upper-case hex.
        String R = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        String G = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        String B = Integer.toHexString(rand.nextInt(256)).toUpperCase();

        // Pads single-digit channels; for example 10 gives "A" and then "0A", so results always
        // have the form "#RRGGBB".
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;

        return "#" + R + G + B;
    }


    @Override
    public void onScreenSelected(HashMap<String, Object> screenSelData, HashMap<String, String> screenValue) {
        if (screenValue.containsKey("month")) {
            // The month value is used as the filter returns it, followed by "-01".
            month_date = screenValue.get("year") + "-" + screenValue.get("month") + "-01";
        }
        if (screenValue.containsKey("money_unit")) {
            money_unit = screenValue.get("money_unit_title");
        }

        // A money_unit_select of "2" means only the unit changed, so the total is rescaled locally
        // and no request is sent.
        if ("2".equals(screenValue.get("money_unit_select"))) {

            // Switching to 万元 divides and any other unit multiplies; for example 20000 becomes
            // 2.00 and then 20000.00 again.
            if ("万元".equals(money_unit)) {
                totalNum /= 10000.0;
            } else {
                totalNum *= 10000.0;
            }

            mTv_total_num.setText("进货金额总计：¥ "
                    + StringUtil.formatThousands(totalNum, "#,##0.00"));

            // The list adapter receives the new unit so it can rescale its rows; the pie
            // percentages do not depend on the unit.
            mAdapter.setMoneyUnit(money_unit);

        } else {
            getData();
        }

    }

    @Override
    public void onScreenInside() {

    }
}
