/*
 * Shows one period's capability scores as a radar chart. prepareFragment styles the chart and then
 * calls getData, which sends year, month and target_quarter_id to analyseTable. On status 0 the
 * reply's optionItemList goes to configChart, which draws one spoke per item. All inputs come only
 * from the argument constructor. After a rebuild through the empty one, activity is null, so no
 * request is made and the chart keeps its no-data text, and tv_data_time is null, so the period
 * label is left alone.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.capability;

import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One page of the capability radar: the option item scores of a post for one year and month.
 */
public class RadarChartFragment extends BaseFragment {

    private BaseActivity activity;
    /**
     * The detail page's period label; set to this page's period when the page becomes visible.
     */
    private TextView tv_data_time;
    private String quarter_id;
    private String year;
    private String month;
    private RadarChart radar_chart;

    /**
     * Android recreates fragments through this constructor, which leaves the fields empty.
     */
    public RadarChartFragment() {
    }

    public RadarChartFragment(BaseActivity activity, TextView tv_data_time, String quarter_id, String year, String month) {
        this.activity = activity;
        this.tv_data_time = tv_data_time;
        this.quarter_id = quarter_id;
        this.year = year;
        this.month = month;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_radar_chart;
    }

    @Override
    public void prepareFragment() {
        radar_chart = (RadarChart) f(R.id.radar_chart);
        radar_chart.getDescription().setEnabled(false);
        radar_chart.getLegend().setEnabled(false);
        radar_chart.setNoDataText("暂无数据");
        radar_chart.setWebColor(ResUtils.getColor(R.color.base_text_grey_color));
        // A fixed minimum of 0 makes every spoke start at the centre; the Y labels are hidden
        // because the scores are drawn on the data set instead.
        radar_chart.getYAxis().setAxisMinimum(0f);
        radar_chart.getYAxis().setDrawLabels(false);
        // Called last so the chart is fully styled before any data can arrive.
        getData();
    }

    /**
     * Both refresh hooks are empty, so a refresh never reloads the scores; only prepareFragment
     * requests them.
     */
    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && tv_data_time != null && StringUtil.isNotEmpty(year)) {
            // The label is year and month joined with a dash, with 月 appended; only year is
            // checked, so month is used as given.
            tv_data_time.setText(year + "-" + month + "月");
        }
    }

    private void getData() {
        if (activity == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("target_quarter_id", quarter_id);
        baseAPiFactory(activity, createObservable(CrmRetrofitService.class).analyseTable(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String message, String data) {
                // Any other status, and any error because onError is empty, leaves the chart as it
                // was, which is the no-data text on first load.
                if (status == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                    configChart(JsonUtils.getArray(dataMap, "optionItemList"));
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * One spoke per option item: its name at the rim and its score on the spoke.
     */
    private void configChart(ArrayList<Map<String, Object>> optionItemList) {
        final ArrayList<String> names = new ArrayList<>();
        ArrayList<RadarEntry> entries = new ArrayList<>();
        // Item position becomes the entry's x index, which the formatter below maps back to names.
        // For items A with score 80 and B with score 60, the spoke at index 1 is labelled B and
        // drawn at 60.
        for (int i = 0; i < optionItemList.size(); i++) {
            Map<String, Object> item = optionItemList.get(i);
            names.add(JsonUtils.getMapStr(item, "name"));
            entries.add(new RadarEntry(StringUtil.parseFloat(JsonUtils.getMapStr(item, "score"))));
        }
        if (entries.size() == 0) {
            // clear() drops any old data so the no-data text shows instead of an empty web.
            radar_chart.clear();
            return;
        }
        radar_chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Indices outside the names list get an empty label instead of throwing.
                int index = (int) value;
                return index >= 0 && index < names.size() ? names.get(index) : "";
            }
        });
        int color = ResUtils.getColor(R.color.base_text_blue_color);
        RadarDataSet dataSet = new RadarDataSet(entries, "");
        dataSet.setColor(color);
        dataSet.setFillColor(color);
        dataSet.setDrawFilled(true);
        dataSet.setLineWidth(1.5f);
        RadarData radarData = new RadarData(dataSet);
        // Draws each score as a number at its point on the web.
        radarData.setDrawValues(true);
        radar_chart.setData(radarData);
        // Forces a redraw so the new data shows at once.
        radar_chart.invalidate();
    }
}
