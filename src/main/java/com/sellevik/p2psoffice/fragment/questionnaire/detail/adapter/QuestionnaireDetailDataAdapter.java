/*
 * Renders one card per questionnaire question. Each row map supplies a title, a type and a list of
 * option maps, and each card shows the numbered title, a lettered option list in a nested adapter,
 * and a chart of each option's answer count. bindData swaps in the question list, and the
 * grouped-adapter callbacks size and lay out the rows. onBindChildViewHolder then picks the chart:
 * two or fewer options get a pie chart, and more get a bar chart. The letter array resource is
 * used by the nested option list, the bar axis labels and the pie labels, so option i carries the
 * same letter in all three.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class QuestionnaireDetailDataAdapter extends BaseAdapter2 {
    /**
     * Questions in display order. bindData replaces the whole list rather than filling it, and if
     * null is passed in, getChildrenCount reports zero.
     */
    private ArrayList<Map<String, Object>> recordList = new ArrayList<>();
    /**
     * Loaded once when the adapter is built. The bar chart's x-axis formatter reads it to turn bar
     * index i into letter[i].
     */
    private String[] letter=ResUtils.getArrayRes(R.array.letter);

    public QuestionnaireDetailDataAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * The cast checks only that the argument is an ArrayList, so any other list type throws
     * ClassCastException here; the return value is always null.
     */
    @Override
    public <T> T bindData(T t) {
        recordList = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return QuestionnaireDetailDataAdapter.createViewByType(viewType);
    }

    /**
     * The type field is turned into text before parsing, so a stored 2 or "2" both give 2, while a
     * missing field becomes "null" and throws NumberFormatException.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        //根据不同类型创建不同vh
        return Integer.parseInt("" + recordList.get(childPosition).get("type"));
    }

    /**
     * Whatever the view type, one layout is returned, so every card has the same title, option
     * list and chart views.
     */
    private static int createViewByType(int viewType) {
        //获取 布局
        return R.layout.item_questionnaire_type_1;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        Map<String, Object> map = recordList.get(childPosition);

        TextView tvTitle = baseViewHolder.get(R.id.tv_office_title);

        P2PSRecyclerView prvOption = baseViewHolder.get(R.id.prcl_office_option);
        BarChart barChart = baseViewHolder.get(R.id.bar_chart);
        PieChart pieChart = baseViewHolder.get(R.id.pie_chart);
        // Holders are reused across questions, so both charts are hidden first; only the chart
        // chosen below is made visible again.
        barChart.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);

        // Numbering is one-based: childPosition 0 reads "1. " plus the title, and a missing title
        // prints as "null".
        tvTitle.setText((childPosition + 1) + ". " + map.get("title"));
        ArrayList<Map<String, Object>> option = (ArrayList<Map<String, Object>>) map.get("options");
        QuestionnaireDetailDataOptionAdapter recordOption = new QuestionnaireDetailDataOptionAdapter(mContext);
        // A question without options gets an empty list, which then takes the pie path with no
        // slices.
        if (option == null) {
            option = new ArrayList<Map<String, Object>>();
        }
        // A new option adapter is made on each bind; its bindData does not refresh, so the list is
        // bound before setAdapter attaches it.
        recordOption.bindData(option);
        prvOption.setAdapter(recordOption);

        // Chart choice by option count: 0, 1 or 2 options draw a pie, and 3 or more draw bars.
        if (option.size() <= 2) {
            barChart.setVisibility(View.GONE);
            showPieChart(pieChart, option);
        } else {
            pieChart.setVisibility(View.GONE);
            showLineChart(barChart, option);
        }

    }



    /**
     * Builds one bar per option, at x equal to the option index and with height equal to its
     * count, then configures the axes. setData is called last so the chart draws with the finished
     * configuration.
     */
    private void showLineChart(BarChart barChart, ArrayList<Map<String, Object>> option) {
        barChart.setVisibility(View.VISIBLE);
        ArrayList<BarEntry> answerDayList = new ArrayList<>();
        for (int i = 0; i < option.size(); i++) {
            // The count is read through its string form, so numbers and numeric strings are both
            // accepted. Using the position as x ties bar i to letter[i] on the axis.
            float count = StringUtil.parseFloat("" + option.get(i).get("count"));
            answerDayList.add(new BarEntry(i, count));
        }

        //描述
        barChart.getDescription().setEnabled(false);

        barChart.setScaleEnabled(false);// 取消缩放手势
        // 图表的摩擦减速系数，取值（0,1），越小摩擦力越大。
        barChart.setDragDecelerationFrictionCoef(0.95f);
        //x轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不设置网格
        xAxis.setLabelRotationAngle(0);
        xAxis.setTextSize(13);
        // 设置轴线颜色
        xAxis.setAxisLineColor(Color.BLACK);
        // 设置轴线宽度。
        xAxis.setAxisLineWidth(1);

        // One x label per option, matching one bar per index.
        xAxis.setLabelCount(option.size());
        xAxis.setAxisMinimum(0f);//设置 x轴方向最小值


        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis values are cast down to an index: 0.0 gives letter[0] and 2.0 gives
                // letter[2].
                int tempValue = (int) value;
                return letter[tempValue];
            }

            @Override
            public String getPointLabel(Entry e) {
                return super.getPointLabel(e);
            }

            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return super.getAxisLabel(value, axis);
            }
        });

        YAxis yAxisRight = barChart.getAxisRight();
        yAxisRight.setEnabled(false);//隐藏右边的坐标轴
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setDrawAxisLine(true); //是否绘制左轴轴线
        yAxisLeft.setDrawGridLines(false);//是否绘画左侧表格线
        // Forces exactly option.size() evenly spaced labels from 0 upward, so four options give
        // four ticks whatever the largest count is.
        yAxisLeft.setLabelCount(option.size(), true);
        yAxisLeft.setAxisMinimum(0f);

        BarDataSet barDataSet = new BarDataSet(answerDayList, "");
        BarData barData = new BarData(barDataSet);
        List<Integer> barColor = new ArrayList<>();
        barColor.add(ResUtils.getColor(R.color.icon_base_color));
        // The list holds a single colour, so every bar uses it.
        barDataSet.setColors(barColor);
        barData.setValueTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        // The dimension resource is in pixels, while setValueTextSize takes a dp value that the
        // chart library scales itself; this is why the value is converted from px to dip.
        barData.setValueTextSize(ScreenUtil.px2dip(mContext,ResUtils.getResources().getDimension(R.dimen.text_size_normal)));

        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The count is truncated and given the 人 suffix, so 12.0 shows as "12人".
                int num = (int) value;
                return num + "人";
            }
        });

        // Half a unit of padding keeps the outer bars, which are centred on 0 and on the last
        // index, fully inside the chart. This replaces the 0 minimum set earlier.
        xAxis.setAxisMinimum(-0.5f);
        // getXMax is the last index, option.size() - 1, so four options give an axis running from
        // -0.5 to 3.5.
        xAxis.setAxisMaximum(barData.getXMax() + 0.5f);
        barChart.setData(barData);
    }


    /**
     * Builds one slice per option, sized by its count and labelled with its letter and option
     * text. The labels are not drawn on the chart; the value formatter below reads them back.
     */
    private void showPieChart(PieChart pieChart, ArrayList<Map<String, Object>> option) {
        pieChart.setVisibility(View.VISIBLE);
        List<PieEntry> yVals = new ArrayList<PieEntry>();
        int i = 0;
        String[] letter=ResUtils.getArrayRes(R.array.letter);
        for (Map<String, Object> map : option) {
            String option_val = "" + map.get("option_val");
            String percent = "" + map.get("percent");
            percent = StringUtil.replaceChar(percent, "%");
            String count = "" + map.get("count");
            // Each label is the letter, a space, then the option text, so the first option with
            // text X becomes letter[0] + " X". The formatter tests for this letter-plus-space
            // prefix.
            yVals.add(new PieEntry(StringUtil.parseFloat(count),letter[i] + " " + option_val));
            i++;
        }

        pieChart.getDescription().setEnabled(false);

        // Colours are applied in slice order. With two options, the first slice gets
        // icon_base_color and the second gets color_F06F35, which is also the text colour the
        // formatter gives the second slice.
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(ResUtils.getColor(R.color.icon_base_color));
        colors.add(ResUtils.getColor(R.color.color_F06F35));


        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);

        pieChart.setDrawHoleEnabled(false);//是否显示PieChart内部圆环

        pieChart.setExtraOffsets(10f, 5f, 10f, 5f);
        // The 1400 ms animation starts on every bind, including when a recycled card is rebound.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        // Values sit outside their slices, joined to them by lines in this colour; the offset and
        // part lengths below shape those lines.
        pieDataSet.setValueLineColor(ResUtils.getColor(R.color.base_text_black_color));
        //设置位置
         pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);
        pieDataSet.setValueLinePart1Length(0.5f);
        pieDataSet.setValueLinePart2Length(0.9f);
        pieDataSet.setValueTextSize(ScreenUtil.dip2px(mContext,5));
        pieData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                // The count is truncated: a single slice shows text such as "7人", while each of
                // two slices gets its letter and a colon in front, as in letter[0] + ":7人".
                int num = (int) value;
                String option = pieEntry.getLabel();

                // With exactly two slices, the text colour follows the slice: a label starting
                // with the first letter is treated as the first option, anything else as the
                // second. Only the leading letter is tested, so option text does not affect it.
                if (yVals.size() == 2) {
                    if (option.startsWith(letter[0] + " ")) {
                        String optionLetter=letter[0];
                        pieData.setValueTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                        return optionLetter + ":" + num + "人";
                    } else {
                        String optionLetter=letter[1];
                        pieData.setValueTextColor(ResUtils.getColor(R.color.color_F06F35));
                        return optionLetter + ":" + num + "人";
                    }
                } else {
                    return num + "人";
                }
            }
        });

        pieChart.setEntryLabelColor(Color.BLACK);
        // Entry labels are off, so on the chart the letter appears only through the two-slice
        // value text, and not at all for a single slice.
        pieChart.setDrawEntryLabels(false);
        pieChart.setData(pieData);


    }


    public static int getRandColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }


}
