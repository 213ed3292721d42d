/*
 * Shows one customer's yearly figures for a single product: monthly task counts as bars, purchase
 * and last_purchase as two lines, a table row per month, and a summary for one chosen month.
 * prepareFragment finds the views and wires up the chart, the spinners and the help bubble. onLoad
 * fetches the product list, selects the first product and calls getData. getData fetches monthList
 * for the client, product and year. Either spinner changes goods_id or year and calls getData
 * again. monthList is shared state: getData replaces it, and a chart tap reads it by the tapped x
 * index to fill the summary.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.bubble.BubblePopupHelper;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.selector.spinner.P2PSSpinner;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 客户档案——数据分析
 */

public class FileDetailDataAnlysisFragment extends BaseFragment implements ILazyLoadCallBack {

    /**
     * Runs while the fragment is being constructed; the three-argument constructor then overwrites
     * it with the activity it is given, and that activity is the context for inflation, popups and
     * requests.
     */
    FileDetailActivity mFileDetailActivity=(FileDetailActivity)getActivity();

    private P2PSSpinner sp_year,sp_goods;
    private TextView tv_visit_num,tv_purchase,tv_period;
    private View view_visit_color;
    private ImageView mIv_question;
    private IconTextView mIctv_crm_unit;
    private View mEmpty_view;
    private ScrollView mScl_analysis_data;

    PopupWindow popupWindow;

    private TextView mTvEmptyTips;
    private TextView mTvEmptyBtn;
    private ImageView mIvEmpty;

    /**
     * Axis labels indexed by chart x value, so index 0 is January and index 11 is December.
     */
    protected final String[] months = new String[]{
            "1月", "2月", "3月", "4月", "5月", "6月", "7月",
            "8月", "9月", "10月", "11月", "12月"
    };

    private String client_id;
    private CombinedChart chart;
    private LinearLayout ll_data_analysis_excel;
    /**
     * goodsId and good_unit are filled in the same loop as the product spinner titles, so one
     * spinner position indexes all three lists.
     */
    private ArrayList<String> goodsId = new ArrayList<>();
    private ArrayList<String> good_unit = new ArrayList<>();
    /**
     * goods_id, year and client_id are the three request parameters getData sends.
     */
    private String goods_id = "";
    private String year = "";
    private String mCls;
    /**
     * Replaced on every successful getData; the chart-tap listener reads whatever list is current.
     */
    private ArrayList<Map<String, Object>> monthList = new ArrayList<>();

    /**
     * mCls is sent with the product request and picks the bar and summary colour; client_id scopes
     * both requests.
     */
    public FileDetailDataAnlysisFragment(String cls,FileDetailActivity fileDetailActivity, String clientId) {
        this.mFileDetailActivity=fileDetailActivity;
        this.mCls = cls;
        client_id = clientId;
    }

    /**
     * Leaves client_id, mCls and the activity reference null.
     */
    public FileDetailDataAnlysisFragment() {
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_file_detail_data_analysis;
    }

    @Override
    public void prepareFragment() {
        initView();
    }

    private void initView() {

        sp_year = (P2PSSpinner) f(R.id.sp_file_detail_data_analysis_year);
        sp_goods = (P2PSSpinner) f(R.id.sp_file_detail_data_analysis_goods);
        tv_visit_num = (TextView) f(R.id.tv_file_detail_data_analysis_visit_num);
        tv_purchase = (TextView) f(R.id.tv_file_detail_data_analysis_purchase);
        tv_period = (TextView) f(R.id.tv_file_detail_data_analysis_period);

        view_visit_color = f(R.id.view_visit_color);
        mIv_question = (ImageView) f(R.id.iv_question);
        mIctv_crm_unit = (IconTextView) f(R.id.ictv_crm_unit);
        mEmpty_view = f(R.id.empty_view);
        mScl_analysis_data = (ScrollView) f(R.id.scl_analysis_data);
        ll_data_analysis_excel=(LinearLayout)f(R.id.ll_data_analysis_excel);
        chart = (CombinedChart) f(R.id.chart1);

        // Seeds year with the current year, so the first getData, which the product fetch
        // triggers, asks for this year without any spinner choice.
        year = TimeUtils.getCurrentYear() + "";

        configChart();
        configSpinner();
        configBubble();
        setEmptyView();
    }


    private void configChart() {
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(ResUtils.getColor(R.color.base_text_grey_color2));
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.animateX(2000);

        // Bars are drawn first and the lines after them, so the purchase lines stay visible on top
        // of the bars.
        CombinedChart.DrawOrder[] orders = new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.LINE
        };
        chart.setDrawOrder(orders);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight h) {
                // Entries are built with x equal to their position in monthList, so the
                // highlighted x maps straight back to the same month map.
                setCurrentMonthData(monthList, (int) h.getX());
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    private void setEmptyView() {
        mIvEmpty = (ImageView) mEmpty_view.findViewById(R.id.iv_comp_empty);
        mTvEmptyTips = (TextView) mEmpty_view.findViewById(R.id.tv_comp_empty_tips);
        mTvEmptyBtn = (TextView) mEmpty_view.findViewById(R.id.tv_comp_empty_btn);

        mIvEmpty.setImageResource(R.drawable.img_default_no_data);
        mTvEmptyTips.setText(R.string.no_data);
        mTvEmptyBtn.setVisibility(View.GONE);
    }

    private void configSpinner() {
        ArrayList<String> years = new ArrayList<>();
        // Lists years from 2015 up to and including the year after the current one, because count
        // is the current year plus 2 and the loop stops before it.
        for (int i = 2015, count = TimeUtils.getCurrentYear() + 2; i < count; i++)
            years.add(i + "年");

        sp_year.setGravity(Gravity.CENTER);
        sp_year.setItems(years);
        // Only the displayed text is set here; the year field was already seeded in initView.
        sp_year.setText(TimeUtils.getCurrentYear() + "年");

        //产品监听
        sp_goods.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(P2PSSpinner view, int position, long id, Object item) {
                // The position indexes goodsId and good_unit, which were filled in step with the
                // titles passed to setItems.
                goods_id = goodsId.get(position);
                mIctv_crm_unit.setText("单位：" + good_unit.get(position));
                getData();
            }
        });

        //年份监听
        sp_year.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(P2PSSpinner view, int position, long id, Object item) {
                // Strips the 年 suffix so the request gets the bare number, e.g. 2015年 becomes
                // 2015.
                year = (item + "").replace("年", "");
                sp_year.setText(item + "");
                getData();
            }
        });

    }


    private void configBubble() {
       // Any exception while building the popup is logged and skipped; the question icon then has
       // no click handler.
       try {
           BubbleLayout bl = (BubbleLayout) View.inflate(mFileDetailActivity, R.layout.layout_tips_popup, null);
           popupWindow = BubblePopupHelper.create(mFileDetailActivity, bl);

           mIv_question.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   int[] location = new int[2];
                   view.getLocationInWindow(location);
                   // Opens the bubble just below the icon, shifted 170dp to the left of the icon's
                   // left edge in window coordinates.
                   popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                           location[0] - ScreenUtil.dip2px(mFileDetailActivity, 170),
                           location[1] + view.getHeight());
               }
           });
       }catch (Exception e){
           LogUtils.error(e.getMessage());
       }
    }

    /**
     * Lazy-load entry point; it only fetches products, and getData follows from that response.
     */
    @Override
    public void onLoad() {
        getGoodsData();
    }

    private void getGoodsData() {
        Map<String, Object> params = new HashMap<>();
        // Keyed by cls and client_id, so the list holds products for this customer and this cls.
        params.put("cls", mCls);
        params.put("client_id", client_id);
        params.put("has_all_select", "1");
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> locus = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsListForSelect(body);
        baseAPiFactory(mFileDetailActivity, locus, true, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int state, String msg, String result) {
                // State 0 is success; any other state only shows the server message, and the
                // previous product list stays as it was.
                if (state == 0) {
                    // Clears the parallel lists before refilling them so that a repeated load does
                    // not append duplicates.
                    good_unit.clear();
                    goodsId.clear();
                    ArrayList<Map<String, Object>> goods = JsonUtils.jsonToList(result);
                    ArrayList<String> goodTitles = new ArrayList<>();

                    if (goods != null && goods.size() > 0) {
                        mScl_analysis_data.setVisibility(View.VISIBLE);
                        mEmpty_view.setVisibility(View.GONE);
                        // Shows the first product and makes it current before the spinner items
                        // are set, so the first getData call requests that product.
                        sp_goods.setText(goods.get(0).get("goods_name_spec") + "");
                        goods_id = goods.get(0).get("goods_id") + "";
                        mIctv_crm_unit.setText("单位：" + StringUtil.checkVal(goods.get(0).get("unit") + ""));
                        // getData reads only client_id, goods_id and year, all set by now, so it
                        // can run before the loop fills the spinner lists.
                        getData();
                        for (int i = 0; i < goods.size(); i++) {
                            goodsId.add(goods.get(i).get("goods_id") + "");
                            goodTitles.add(goods.get(i).get("goods_name_spec") + "");
                            good_unit.add(StringUtil.checkVal(" " + goods.get(i).get("unit")));

                            if (goods.size() == 1) {
                                goodsId.add(goods.get(i).get("goods_id") + "");
                                goodTitles.add(goods.get(i).get("goods_name_spec") + "");
                                good_unit.add(StringUtil.checkVal(" " + goods.get(i).get("unit")));
                            }
                        }
                        sp_goods.setItems(goodTitles);
                    } else {
                        mScl_analysis_data.setVisibility(View.GONE);
                        mEmpty_view.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("client_id", client_id);
        params.put("goods_id", goods_id);
        params.put("year", year);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> locus = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).taskAndFlow(body);
        baseAPiFactory(mFileDetailActivity, locus, false, false, new IHttpCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int state, String msg, String result) {
                // A non-zero state changes nothing: the old chart, table and monthList stay on
                // screen.
                if (state == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(result);
                    monthList = (ArrayList<Map<String, Object>>) data.get("monthList");
                    // Calendar.MONTH is zero-based, so it serves directly as a list index: March
                    // gives 2, the third entry. The summary is filled before the empty check; a
                    // null or short list makes setCurrentMonthData return without changes.
                    setCurrentMonthData(monthList, Calendar.getInstance().get(Calendar.MONTH));

                    //给图表添加数据
                    if (monthList != null && monthList.size() > 0){
                        mScl_analysis_data.setVisibility(View.VISIBLE);
                        mEmpty_view.setVisibility(View.GONE);
                        // Calls the overload that takes the month list, which loads the data,
                        // unlike the no-argument setup in initView.
                        configChart(monthList);
                        //添加excel
                        addExcelView(monthList);
                    }else {
                        mScl_analysis_data.setVisibility(View.GONE);
                        mEmpty_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void addExcelView(ArrayList<Map<String, Object>> monthList) {
        // Clears old rows first, so changing product or year replaces the table instead of
        // appending to it.
        ll_data_analysis_excel.removeAllViews();

        for (int i = 0; i < monthList.size(); i++) {
            Map<String, Object> item=monthList.get(i);
            View view= View.inflate(mFileDetailActivity,R.layout.item_data_analysis,null);

            TextView tv_data_analysis_time=(TextView)view.findViewById(R.id.tv_data_analysis_time);
            TextView tv_data_analysis_visit_num=(TextView)view.findViewById(R.id.tv_data_analysis_visit_num);
            TextView tv_data_analysis_purchase=(TextView)view.findViewById(R.id.tv_data_analysis_purchase);
            TextView tv_data_analysis_period=(TextView)view.findViewById(R.id.tv_data_analysis_period);

            // Takes the text after the first hyphen of the month value, so a value such as 2015-03
            // shows as 03月; a value with no hyphen would leave no second part to read.
            tv_data_analysis_time.setText((item.get("month")+"").split("-")[1]+"月");
            tv_data_analysis_visit_num.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            // checkVal3 formats each raw value as text before display, the same way as in the
            // summary fields.
            tv_data_analysis_visit_num.setText(StringUtil.checkVal3(item.get("task_count")+""));
            tv_data_analysis_purchase.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            tv_data_analysis_purchase.setText(StringUtil.checkVal3(item.get("purchase")+""));
            tv_data_analysis_period.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            tv_data_analysis_period.setText(StringUtil.checkVal3(item.get("last_purchase")+""));

            ll_data_analysis_excel.addView(view);
        }

    }

    private void configChart(ArrayList<Map<String, Object>> monthList) {
        Legend l = chart.getLegend();
        // Legend sits below the chart, centred and wrapping, so it does not overlap the plotted
        // area.
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Both axes start at 0, so bars and lines share a zero baseline even when values are
        // small.
        rightAxis.setAxisMinimum(0f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 with 12 labels gives one label per whole x value, matching one entry per
        // month.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates toward zero, so the minimum of -0.5 still maps to index 0; an
                // x value of 12 or more would fall outside the twelve labels.
                return months[(int) value];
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

        ArrayList<Entry> purchaseEntries = new ArrayList<>();
        ArrayList<Entry> lastPurchaseEntries = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < monthList.size(); i++) {
            // Each month map must carry numeric purchase, last_purchase and task_count values;
            // string concatenation turns a missing one into the text null, which Float.valueOf
            // cannot parse.
            Map monthData = monthList.get(i);

            //判断这个月是否应该出现采购额
            String month=monthData.get("month")+"";
            // Only months for which DayUtils.compareTo returns true get a purchase point, so that
            // line can stop short while the last_purchase line and the bars cover every month.
            boolean isRight= DayUtils.compareTo(DayUtils.getCurrDate_15(),month);
            if (isRight) {
                purchaseEntries.add(new Entry(i, Float.valueOf(monthData.get("purchase") + "")));
            }

            lastPurchaseEntries.add(new Entry(i, Float.valueOf(monthData.get("last_purchase") + "")));
            barEntries.add(new BarEntry(i, Float.valueOf(monthData.get("task_count") + "")));
        }

        CombinedData data = new CombinedData();
        // Turns off value labels for the whole set; each data set below also turns them off on its
        // own.
        data.setDrawValues(false);

        // Line data and bar data go into separate slots of CombinedData, so the order of these two
        // calls does not decide the drawing order; setDrawOrder does.
        data.setData(generateLineData(purchaseEntries, lastPurchaseEntries));
        data.setData(generateBarData(barEntries));

        // Pads the x range by half a step on each side so the first and last bars are not cut in
        // half; with 12 months the axis runs from -0.5 to 11.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);

        chart.setData(data);
        // Forces a redraw so the new data replaces the previous product or year at once.
        chart.invalidate();
    }

    private LineData generateLineData(ArrayList<Entry> purchaseEntries, ArrayList<Entry> lastPurchaseEntries) {

        LineData d = new LineData();
        // Current purchase line in red, tied to the left axis along with the last_purchase line,
        // so both purchase series share one scale.
        LineDataSet set1 = new LineDataSet(purchaseEntries, "");
        set1.setColor(Color.rgb(244, 67, 54));
        set1.setLineWidth(2.5f);
        set1.setCircleColor(Color.rgb(244, 67, 54));
        set1.setCircleRadius(5f);
        set1.setFillColor(Color.rgb(244, 67, 54));
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setDrawValues(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set1);

        // last_purchase line in grey, one point per month, drawn with the same width and circle
        // size as the red line.
        LineDataSet set2 = new LineDataSet(lastPurchaseEntries, "");
        set2.setColor(Color.rgb(181, 181, 181));
        set2.setLineWidth(2.5f);
        set2.setCircleColor(Color.rgb(181, 181, 181));
        set2.setCircleRadius(5f);
        set2.setFillColor(Color.rgb(181, 181, 181));
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setDrawValues(false);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set2);

        return d;
    }

    private BarData generateBarData(ArrayList<BarEntry> barEntries) {

        BarData d = new BarData();

        // The cls colour is read as three RGB components; the same colour marks the visit swatch
        // in setCurrentMonthData, so the swatch matches the bars.
        int color[] = IconUtils.getClsRGBColor(mCls);
        BarDataSet set1 = new BarDataSet(barEntries, "");
        set1.setColor(Color.rgb(color[0], color[1], color[2]));
        set1.setDrawValues(false);
        // Bars use the right axis, so task counts scale apart from the purchase lines on the left
        // axis.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set1);

        return d;
    }


    private void setCurrentMonthData(ArrayList<Map<String, Object>> monthList, int month) {
        // no data for this month (e.g. empty or missing list)
        if (monthList == null || month < 0 || month >= monthList.size()) {
            return;
        }

        // Month is a list position, not a calendar number, so it only matches a calendar month
        // when monthList starts at January.
        Map monthData = monthList.get(month);
        int color[] = IconUtils.getClsRGBColor(mCls);
        // Colours the visit swatch with the bar colour so the summary reads as a legend for the
        // bars.
        view_visit_color.setBackgroundColor(Color.rgb(color[0], color[1], color[2]));
        tv_visit_num.setText(StringUtil.checkVal3(monthData.get("task_count") + ""));
        tv_purchase.setText(StringUtil.checkVal3(monthData.get("purchase") + ""));
        tv_period.setText(StringUtil.checkVal3(monthData.get("last_purchase") + ""));
    }
}
