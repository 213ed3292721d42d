/*
 * Shows a development-completion dashboard for one selected template. It first loads the account's
 * template list, makes the first template the default and fills a spinner with the names, then
 * fetches completion statistics for the chosen template. The statistics map feeds summary counts,
 * a coverage progress bar, a pie chart of per-status rates, a four-column status grid and a table,
 * all built from the same status_list. template_id and template_name are shared state: the list
 * callback and the spinner listener write them, and getData reads them, so statistics reload
 * whenever the selection changes.
 */
package com.sellevik.s2p.activity.dashboard;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.selector.spinner.P2PSSpinner;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.adapter.HospitalDevFinishAdapter;
import com.sellevik.s2p.activity.dashboard.adapter.HospitalDevFinishPieChartAdapter;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 模式开发情况
 */
@Route(path = "/p2psapp/activity/dashboard/HospitalDevFinish")
public class HospitalDevFinishActivity extends BaseActivity {
    private LinearLayout mLl_base_top_bg;
    private TextView mTv_doing_count, mTv_update_count, mTv_rate;
    private ProgressBar mProgress_coverage;
    private P2PSRecyclerView mPrcl_hospital_dev_finish;
    private P2PSRecyclerView mPrcl_app_pie_chart;
    private PieChart pie_chart;
    /**
     * Latest statistics map from developFinishStat; it is replaced on each successful reload and
     * read only by configView.
     */
    private Map<String, Object> mData;
    /**
     * Templates from getCreateTemplateList; each map is read here only for its "id" and "name"
     * entries.
     */
    private ArrayList<Map<String,Object>> templateData=new ArrayList<>();
    private P2PSSpinner sp_dev_model;
    /**
     * Eight colors indexed by a status's position: status i uses colors_arr[i] for its slice and
     * value text, and positions 8 and above fall back to index 0.
     */
    private String[] colors_arr = ObjectUtils.of("#00B1FF", "#48D3B5", "#FF8FD2", "#9F78F8", "#41CD5C", "#FF886D", "#FFC300", "#648CFF");

    /**
     * Order matters: views are bound by findView before any network callback writes to them, and
     * the template request starts last.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initEvent();
        getCreateTemplateList();
    }

    private void findView() {
        mLl_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mTv_doing_count = (TextView) f(R.id.tv_doing_count);
        mTv_update_count = (TextView) f(R.id.tv_update_count);
        mTv_rate = (TextView) f(R.id.tv_rate);
        mProgress_coverage = (ProgressBar) f(R.id.progress_coverage);
        mPrcl_hospital_dev_finish = (P2PSRecyclerView) f(R.id.prcl_app_hospital_dev_finish);
        pie_chart = (PieChart) f(R.id.pie_chart);
        mPrcl_app_pie_chart = (P2PSRecyclerView) f(R.id.prcl_app_pie_chart);
        sp_dev_model = (P2PSSpinner) f(R.id.sp_dev_model);
    }

    private void initEvent() {
        // Without an intent bundle the toolbar is not set up; the title is the "home_module_name"
        // entry of the serialized "map" extra, joined to "" so any value is shown through its
        // string form.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            HashMap<String, Object> obj = (HashMap<String, Object>) bundle.getSerializable("map");
            String title = "" + obj.get("home_module_name");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);
        }
    }
    /**
     * 开发模式获取列表
     */
    String template_id="";
    /**
     * Together with template_id above, this holds the current selection; both start empty, which
     * getData treats as "no template available".
     */
    String template_name="";
    /**
     * Requests the template list with an empty parameter map, still sent as an AES form body.
     */
    private void getCreateTemplateList() {
        Map<String, Object> params = new HashMap<>();
        RequestBody requestBody = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getCreateTemplateList(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String jsonData) {
                // Only result code 0 is handled; other codes and errors leave the screen unchanged
                // because onError and onCompleted do nothing.
                if (what == 0) {
                    templateData = JsonUtils.jsonToList(jsonData);
                    //获取到模板id默认第一条数据id
                    if(templateData.size()>0){
                        template_id=JsonUtils.getMapStr(templateData.get(0),"id");
                        template_name=JsonUtils.getMapStr(templateData.get(0),"name");
                        sp_dev_model.setText(template_name);
                        //设置开发模式
                        setSpanner();
                    }
                    // Runs even when the list is empty; template_id then stays empty, so getData
                    // shows a toast instead of sending a request.
                    getData();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
            }
        });
    }
    /**
     * 设置开发模式
     */
    private void setSpanner() {
        // idList and nameList are parallel to templateData, so a spinner position picks the
        // matching id and name; strings repeats the names as the spinner's item list.
        ArrayList<String> idList=new ArrayList<>();
        ArrayList<String> nameList=new ArrayList<>();
        ArrayList<String> strings=new ArrayList<>();
        for (int i = 0; i <templateData.size() ; i++) {
            String name=JsonUtils.getMapStr(templateData.get(i),"name");
            String id=JsonUtils.getMapStr(templateData.get(i),"id");
            idList.add(id);
            nameList.add(name);
            strings.add(name);
        }
        sp_dev_model.setItems(strings);
        sp_dev_model.setOnItemSelectedListener(new P2PSSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(P2PSSpinner parent,int position, long id,Object obj) {
               // Selecting an item overwrites the shared selection, updates the spinner text and
               // reloads statistics for the new template_id.
               template_name=nameList.get(position);
               template_id=idList.get(position);
                sp_dev_model.setText(template_name);
                getData();
            }
        });
    }
    private void getData() {
        // Guards the request: with no template id nothing is sent and configView never runs.
        if(StringUtil.isEmpty(template_id)){
            ToastUtils.normal("当前账号没有可使用的开发模式");
            return ;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("template_id",template_id);
        baseAPiFactory(createObservable(AppRetrofitService.class).developFinishStat(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int what, String msg, String jsonData) {
                if (what == 0) {
                    // On success the whole statistics map is replaced and every view is rebuilt
                    // from it.
                    mData = JsonUtils.jsonToMap(jsonData);
                    //配置view
                    configView();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void configView() {
        // Counts and rate are shown as the raw strings from the response, without formatting.
        mTv_doing_count.setText(JsonUtils.getMapStr(mData,"doing_count"));
        mTv_update_count.setText(JsonUtils.getMapStr(mData,"update_count"));
        mTv_rate.setText(JsonUtils.getMapStr(mData,"update_rate"));
        // The rate is scaled before the cast, so a fractional rate keeps its value: "0.85" gives
        // 85 and "1" gives 100.
        mProgress_coverage.setProgress((int) (StringUtil.parseFloat(JsonUtils.getMapStr(mData,"update_rate"))*100));
        // The progress drawable is set again on every configView call, after the progress value.
        Drawable gd = getResources().getDrawable(R.drawable.progress_class_7);
        mProgress_coverage.setProgressDrawable(gd);
        ArrayList<Map<String, Object>> status_list = JsonUtils.getArray(mData,"status_list");
        //设置饼图
        setPieChart(status_list);
        //设置tab bar
        mPrcl_app_pie_chart.setLayoutManager(new GridLayoutManager(mContext, 4));
        HospitalDevFinishPieChartAdapter hospitalDevFinishPieChartAdapter = new HospitalDevFinishPieChartAdapter(mContext);
        mPrcl_app_pie_chart.setAdapter(hospitalDevFinishPieChartAdapter);
        hospitalDevFinishPieChartAdapter.bindData(status_list, colors_arr);
        //设置表格
        HospitalDevFinishAdapter hospitalDevFinishAdapter = new HospitalDevFinishAdapter(this);
        mPrcl_hospital_dev_finish.setAdapter(hospitalDevFinishAdapter);
        // The table adapter also receives the current template_id alongside the status rows.
        hospitalDevFinishAdapter.bindData(status_list,template_id);

    }

    private void setPieChart(ArrayList<Map<String, Object>> status_list) {
        // Builds one slice per status whose rate is neither empty nor "0". For example, rates
        // ["30","0","70"] give slices labelled 0rate and 2rate, colored #00B1FF and #FF8FD2, while
        // the skipped status 1 uses no color.
        List<PieEntry> entries = new ArrayList<PieEntry>();
        List<String> colors = new ArrayList<>();
        Map<String, Object> valueMap = new LinkedTreeMap<>();
        int i = 0;
        for (Map<String, Object> map : status_list) {
            String rate = "" + map.get("rate");
            // The key i+"rate" is both the valueMap key and the entry label, so the formatter can
            // recover a slice's raw rate string from its label.
            valueMap.put(i+"rate", rate);
            PieEntry pieEntry = new PieEntry(StringUtil.parseFloat(rate), i+"rate");
            if (!StringUtil.isEmpty(rate) && !"0".equals(rate)) {
                entries.add(pieEntry);
                // A color is added only together with an entry, so colors.get(k) stays the color
                // of the k-th drawn slice even when zero-rate statuses are skipped.
                if (colors_arr.length > i) {
                    colors.add(colors_arr[i]);
                } else {
                    colors.add(colors_arr[0]);
                }
            }
            i++;
        }
        pie_chart.getDescription().setEnabled(false);
        List<Integer> colorInts=new ArrayList<>();
        // Converts the hex strings to color ints in the same order as the entries, as setColors
        // needs.
        for (int j = 0; j <colors.size() ; j++) {
            int colors_ = ResUtils.getColor(colors.get(j));
            colorInts.add(colors_);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colorInts);
        PieData data = new PieData(dataSet);
        pie_chart.setDrawHoleEnabled(false);
        pie_chart.setExtraOffsets(10F, 5F, 10F, 5F);
        pie_chart.animateY(1400, Easing.EaseInOutQuad);
        dataSet.setValueLineColor(ResUtils.getColor(R.color.color_base_grey));
        // Values are drawn outside the slices and joined to them by lines in color_base_grey.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//设置折线的位置
        pie_chart.setDragDecelerationFrictionCoef(0.95f);
        //设置第一部分上的偏移量和长度和最后一部分长度
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.9f);
        dataSet.setSliceSpace(2f);//切块缝隙
        pie_chart.getLegend().setEnabled(false);
        // Text size is the pixel value of 5 dp.
        dataSet.setValueTextSize(ScreenUtil.dip2px(mContext, 5));
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                // 未知标签按第一项处理
                String key;
                // Maps the labels 0rate to 7rate to palette indexes; any other label, such as
                // 8rate, takes the default branch and reads index 0.
                switch (pieEntry.getLabel()) {
                    case "1rate":
                        // Set just before the label is returned, so the value text color of the
                        // whole PieData becomes this slice's palette color.
                        data.setValueTextColor(ResUtils.getColor(colors_arr[1]));
                        key = "1rate";
                        break;
                    case "2rate":
                        data.setValueTextColor(ResUtils.getColor(colors_arr[2]));
                        key = "2rate";
                        break;
                    case "3rate":
                        data.setValueTextColor(ResUtils.getColor(colors_arr[3]));
                        key = "3rate";
                        break;
                    case "4rate":
                        data.setValueTextColor(ResUtils.getColor(colors_arr[4]));
                        key = "4rate";
                        break;
                    case "5rate":
                        data.setValueTextColor(ResUtils.getColor(colors_arr[5]));
                        key = "5rate";
                        break;
                    case "6rate":
                        data.setValueTextColor(ResUtils.getColor(colors_arr[6]));
                        key = "6rate";
                        break;
                    case "7rate":
                        data.setValueTextColor(ResUtils.getColor(colors_arr[7]));
                        key = "7rate";
                        break;
                    case "0rate":
                    default:
                        data.setValueTextColor(ResUtils.getColor(colors_arr[0]));
                        key = "0rate";
                }
                // Shows the stored rate string from valueMap, not the float value, formatted with
                // the pattern ###0.0 and followed by a percent sign. For labels past 7rate the key
                // falls back to 0rate, so those slices show the first status's rate.
                return StringUtil.formatThousands(JsonUtils.getMapStr(valueMap, key), "###0.0") + "%";
            }
        });
        pie_chart.setEntryLabelColor(Color.BLACK);
        // Entry labels, which are the internal keys such as "0rate", are hidden, so only the
        // formatted values appear.
        pie_chart.setDrawEntryLabels(false);
        // setData comes after all data-set and chart settings.
        pie_chart.setData(data);
    }

    @Override
    public int bindLayoutID() {
        // Layout inflated by BaseActivity; it must contain every id looked up in findView.
        return R.layout.activity_hospital_dev_finish;
    }
}
