/*
 * Shows one card per questionnaire question, with the question's correct-answer rate, its option
 * list and a chart of how many people chose each option. A caller passes the record list and the
 * scene through the two-argument bindData, and onBindChildViewHolder then fills each card from one
 * record map. Each option is labelled with the entry at its index in the letter array, both in the
 * nested option list and in the chart, so the array needs at least as many entries as a question
 * has options. Questions with at most two options get a pie chart and the rest get a bar chart.
 */
package com.sellevik.p2psoffice.fragment.onlineQuestion.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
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
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class OnlineQuestionDetailDataAdapter extends BaseAdapter2 {
    /**
     * Question records. Each map is read for "type", "title", "true_rate" and "optionList", and
     * each option map for "content", "count" and "is_answer".
     */
    private ArrayList<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();
    private String[] letter = ResUtils.getArrayRes(R.array.letter);
    /**
     * Read on every bind. Only the value "2" shows the correct-answer row, so a null scene hides
     * it.
     */
    private String questionnaire_scene;

    public OnlineQuestionDetailDataAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Replaces the whole list with an unchecked cast and refreshes the view, so the object must be
     * an ArrayList of maps.
     */
    @Override
    public <T> T bindData(T object) {
        recordList = (ArrayList<Map<String, Object>>) object;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {

    }

    /**
     * Stores the scene before delegating, so the refresh that bindData triggers already binds with
     * the new scene.
     */
    public <T> T bindData(T object, String questionnaire_scene) {
        this.questionnaire_scene = questionnaire_scene;
        bindData(object);
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return createViewByType(viewType);
    }

    /**
     * "type" must hold an integer string, or parseInt throws while the view type is being
     * resolved.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return Integer.parseInt("" + recordList.get(childPosition).get("type"));
    }

    /**
     * Ignores viewType, so every type uses the same layout and differs only in what is bound into
     * it.
     */
    private static int createViewByType(int viewType) {
        return R.layout.item_questionnaire_type_1;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = recordList.get(childPosition);
        TextView tv_title = holder.get(R.id.tv_office_title);
        P2PSRecyclerView prcl_office_option = holder.get(R.id.prcl_office_option);
        BarChart bar_chart = holder.get(R.id.bar_chart);
        PieChart pie_chart = holder.get(R.id.pie_chart);

        LinearLayout ll_answer = holder.get(R.id.ll_answer);
        TextView tv_answer = holder.get(R.id.tv_answer);
        TextView tv_true_rate = holder.get(R.id.tv_true_rate);

        // Both charts are hidden first because views are recycled, and only the chart picked below
        // is made visible again.
        bar_chart.setVisibility(View.GONE);
        pie_chart.setVisibility(View.GONE);
        if ("2".equals("" + questionnaire_scene)) {
            ll_answer.setVisibility(View.VISIBLE);
        } else {
            ll_answer.setVisibility(View.GONE);
        }

        // true_rate must be a numeric string, or the BigDecimal constructor throws. Dividing by 1
        // at scale 0 with HALF_UP rounds to a whole percent, so "0.756" becomes 75.600 and shows
        // as 76%.
        String true_rate = JsonUtils.getMapStr(map, "true_rate");
        tv_true_rate.setText("正确率:" + new BigDecimal(true_rate).multiply(new BigDecimal(100)).divide(new BigDecimal(1), 0, BigDecimal.ROUND_HALF_UP).toString() + "%");

        tv_title.setText((childPosition + 1) + ". " + map.get("title"));
        ArrayList<Map<String, Object>> optionList = JsonUtils.getArray(map, "optionList");
        OnlineQuestionDetailDataOptionAdapter adapter = new OnlineQuestionDetailDataOptionAdapter(mContext);
        // A missing option list becomes an empty one, which has size 0 and so takes the pie-chart
        // branch.
        if (optionList == null) {
            optionList = new ArrayList<>();
        }
        adapter.bindData(optionList);
        prcl_office_option.setAdapter(adapter);
        if (optionList.size() <= 2) { // 两个及以下选项显示饼图
            bar_chart.setVisibility(View.GONE);
            showPieChart(pie_chart, optionList, tv_answer);
        } else {// 两个以上选项显示柱状图
            pie_chart.setVisibility(View.GONE);
            showLineChart(bar_chart, optionList, tv_answer);
        }
    }

    /**
     * Draws one bar per option at x = index with height = count, and lists the letters of the
     * options flagged "1" as correct answers, joined by commas.
     */
    private void showLineChart(BarChart mChart, ArrayList<Map<String, Object>> optionList, TextView tv_answer) {
        mChart.setVisibility(View.VISIBLE);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        StringBuffer sb_answer = new StringBuffer();
        for (int i = 0; i < optionList.size(); i++) {
            float count = StringUtil.parseFloat("" + optionList.get(i).get("count"));
            String is_answer = JsonUtils.getMapStr(optionList.get(i), "is_answer");
            if ("1".equals(is_answer)) {
                StringUtil.append(sb_answer, letter[i], ",");
            }
            yVals1.add(new BarEntry(i, count));
        }
        tv_answer.setText("正确答案：" + sb_answer.toString());
        mChart.getDescription().setEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDragDecelerationFrictionCoef(0.95f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴的显示位置
        xAxis.setDrawGridLines(false); // 不绘制网格线
        xAxis.setLabelRotationAngle(0f); // 设置x轴坐标文字旋转角度
        xAxis.setTextSize(13f); // 设置字体大小
        xAxis.setAxisLineColor(Color.BLACK); // 设置x轴线颜色
        xAxis.setAxisLineWidth(1f); // 设置x轴线宽度
        // Tick count equals the option count so each bar can get its own letter label.
        xAxis.setLabelCount(optionList.size()); // 设置x轴的刻度数量
        xAxis.setAxisMinimum(0); // 设置x轴的最小值

        xAxis.setValueFormatter(new ValueFormatter() { // 设置x轴文字显示的自定义格式
            @Override
            public String getFormattedValue(float value) {
                // Casts the axis value to an index into the letter array, so a tick at 2 is
                // labelled with the third letter.
                return letter[(int) value];
            }

            @Override
            public String getPointLabel(Entry entry) {
                return super.getPointLabel(entry);
            }

            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return super.getAxisLabel(value, axis);
            }
        });

        YAxis axisRight = mChart.getAxisRight(); // 得到右边的轴
        axisRight.setEnabled(false); // 不显示右边

        YAxis axisLeft = mChart.getAxisLeft(); // 得到左边的轴
        axisLeft.setDrawAxisLine(true); // 绘制坐标轴线
        axisLeft.setDrawGridLines(false); // 不绘制格网线
        // The second argument forces exactly this many labels on the y axis, whatever the count
        // range is.
        axisLeft.setLabelCount(optionList.size(), true); // 设置y轴刻度数量与选项数一致
        axisLeft.setAxisMinimum(0); // 设置y轴的最小值

        BarDataSet barDataSet = new BarDataSet(yVals1, "");
        BarData data = new BarData(barDataSet);
        List<Integer> colors = new ArrayList<>();
        // 颜色集合
        colors.add(ResUtils.getColor(R.color.icon_base_color));
        barDataSet.setColors(colors);
        data.setValueTextColor(ResUtils.getColor(R.color.base_text_blue_color));
        data.setValueTextSize(ScreenUtil.px2dip(mContext, ResUtils.getResources().getDimension(R.dimen.text_size_normal)));
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the bar value to a whole number, so 12.0 shows as 12人.
                return (int) value + "人";
            }
        });
        // Replaces the minimum of 0 set earlier. With four options, x runs from 0 to 3 and the
        // axis spans -0.5 to 3.5, which leaves half a slot beside the outer bars.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        mChart.setData(data);
    }

    /**
     * Builds one slice per option, sized by its count and labelled with the option's letter, a
     * space and its content. It fills the correct-answer text the same way the bar chart does, and
     * uses two colours, one per possible slice.
     */
    private void showPieChart(PieChart mPieChart, ArrayList<Map<String, Object>> optionList, TextView
            tv_answer) {
        mPieChart.setVisibility(View.VISIBLE);
        // 饼状图
        List<PieEntry> vals1 = new ArrayList<>();
        // This local copy shadows the field inside this method and inside the formatter below.
        String[] letter = ResUtils.getArrayRes(R.array.letter);
        StringBuffer sb_answer = new StringBuffer();
        // Counts options so that each one gets the letter at its own position.
        int i = 0;
        for (Map<String, Object> map : optionList) {
            String content = map.get("content") + "";
            StringUtil.replaceChar(map.get("percent") + "", "%");
            String count = map.get("count") + "";
            String is_answer = JsonUtils.getMapStr(map, "is_answer");
            String l = letter[i];
            if ("1".equals(is_answer)) {
                StringUtil.append(sb_answer, l, ",");
            }
            vals1.add(new PieEntry(StringUtil.parseFloat(count), l + " " + content));
            i++;
        }
        tv_answer.setText("正确答案：" + sb_answer.toString());
        mPieChart.getDescription().setEnabled(false);
        List<Integer> colors = new ArrayList<>();
        // 颜色集合
        colors.add(ResUtils.getColor(R.color.icon_base_color));
        colors.add(ResUtils.getColor(R.color.color_F06F35));
        PieDataSet dataSet = new PieDataSet(vals1, "");
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setExtraOffsets(10, 5, 10, 5);

        // 饼图自转动画
        mPieChart.animateY(1400, Easing.EaseInOutQuad);

        dataSet.setValueLineColor(ResUtils.getColor(R.color.base_text_black_color));

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        // Value labels sit outside the slices and are joined to them by two-part lines. These
        // lengths set the shape of those lines.
        dataSet.setValueLinePart1OffsetPercentage(80.f);         //折线中第一段起始位置相对于百分比饼图的偏移，比如80%表示为从饼图边缘到饼图中点的距离
        dataSet.setValueLinePart1Length(.5f);
        dataSet.setValueLinePart2Length(.9f);
        // The text size is given in pixels converted from 5 dp.
        dataSet.setValueTextSize(ScreenUtil.dip2px(mContext, 5f));

        //利用PieData的ValueFormatter来实现饼图显示人数，只需要实现getPieLabel方法即可。
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry entry) {
                // The value passed in is the slice's count and is cast to int, so 7.0 reads as 7人.
                String result = "";
                int d = (int) value;
                String s = entry.getLabel();
                // With exactly two slices, the label starting with the first letter is shown as the
                // first letter and every other label as the second. Only the label's leading letter
                // is tested, so option content does not affect the match.
                if (vals1.size() == 2) {
                    if (s.startsWith(letter[0] + " ")) {
                        result = letter[0] + ":" + d + "人";
                        // Text colour matches the slice colour order, blue for the first letter
                        // and orange for the second.
                        data.setValueTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                    } else {
                        result = letter[1] + ":" + d + "人";
                        data.setValueTextColor(ResUtils.getColor(R.color.color_F06F35));
                    }
                } else {
                    result = d + "人";
                }

                return result;

            }

        });

        mPieChart.setEntryLabelColor(Color.BLACK);
        // Entry labels are turned off, so the only text drawn is what getPieLabel returns.
        mPieChart.setDrawEntryLabels(false);

        // 设置数据
        mPieChart.setData(data);
    }

    /**
     * Builds a colour from three independent random channels, each in the range 0 to 255.
     */
    public static int getRandColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
}
