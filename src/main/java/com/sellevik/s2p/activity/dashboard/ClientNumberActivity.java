/*
 * Shows client counts per department for one dashboard module as a pie chart, a colour legend grid
 * and a table of rows. prepareActivity builds the views, then initData posts an AES-encoded form
 * to clientStat. A status-0 reply refills numberLists, which feeds the chart, legend and rows
 * alike. For cls "5", a doctor-level grid and a goods picker also appear, and their choices go
 * into the next request. Choosing a level, choosing goods, a filter-bar selection or a FILTER
 * event each call initData again. Clicks on the activity and on each row pass through
 * RepeatClickAspect before their bodies run.
 */
package com.sellevik.s2p.activity.dashboard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.demo.TestFragment;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ScreenUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.adapter.HospitalDevFinishPieChartAdapter;
import com.sellevik.s2p.adapter.DoctorGoodsAdapter;
import com.sellevik.s2p.adapter.DoctorLevelAdapter;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 终端数量
 */
@Route(path = "/p2psapp/activity/dashboard/clientnumber")
public class ClientNumberActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    /**
     * Built once in the static initializer; each onClick pairs it with the clicked view through
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart onClickPart;

    /**
     * Replaced by the intent's "map" extra when a bundle exists, and passed unchanged to the
     * row-detail page.
     */
    HashMap<String, Object> map = new HashMap<>();
    private LinearLayout mLlBaseTopBg;
    /**
     * Module class from the launch map, "1" by default; only "5" turns on the goods and level
     * parameters and the level/goods views.
     */
    private String cls = "1";
    private PieChart pie_chart;
    private P2PSRecyclerView prcl_app_pie_chart;
    private LinearLayout ll_crm_list;
    /**
     * One map per department from statList. The pie chart, legend adapter and row list all read
     * it, and each successful load clears and refills it.
     */
    private ArrayList<Map<String, Object>> numberLists = new ArrayList<>();
    private GridView gv_level;
    DoctorLevelAdapter doctorLevelAdapter;
    ArrayList<Map<String, Object>> doctorLevelLists = new ArrayList<>();
    private LinearLayout ll_doctor_level;
    private LinearLayout ll_goods;
    private TextView tv_goods;
    /**
     * Both stay "" until the user picks something, and they are sent only when cls is "5".
     */
    private String goods_id = "";
    private String doctor_level_id = "";
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    /**
     * Once a goods item has been picked, configGoods no longer resets the label to the first goods
     * entry.
     */
    private boolean is_select_goods = false;
    /**
     * Only ever grows, so index i keeps the same colour for department i across reloads. Entries
     * are colour strings resolved through ResUtils.getColor.
     */
    private ArrayList<String> colors_arr = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();

    /**
     * Shared with the filter bar and the filter page. It holds the two screen lists, and later
     * functionMap and screenValue as well.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter selections; every key is copied into the request parameters and sent on to
     * the row-detail page.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    static {
        initJoinPoints();
    }

    // Join point describing onClick, used by the click-throttling aspect
    private static void initJoinPoints() {
        Factory factory;
        onClickPart = (factory = new Factory("ClientNumberActivity.java", ClientNumberActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.ClientNumberActivity",
                "android.view.View", "view", "", "void"), 447);
    }

    @Override
    public void prepareActivity() {
        // initView must come first so the views and the level adapter exist before the
        // asynchronous reply uses them.
        setImmersiveStatusBar(this, true);
        initView();
        initData();
    }

    private void initView() {

        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        Bundle bundle = getIntentData();
        if (bundle != null) {
            map = (HashMap<String, Object>) bundle.getSerializable("map");
            // String concatenation turns a missing key into the text "null", which matches neither
            // the "5" branch nor any other cls check.
            cls = map.get("cls") + "";
            String title = map.get("home_module_name") + "";
            String text = map.get("client_text") + "";
            // Toolbar title is client_text followed directly by home_module_name; the background
            // is picked by cls.
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), text + title, "", "", mLlBaseTopBg);
        }
        ll_doctor_level = f(R.id.ll_doctor_level);
        gv_level = f(R.id.gv_level);
        ll_goods = f(R.id.ll_goods);
        tv_goods = f(R.id.tv_goods);
        pie_chart = f(R.id.pie_chart);
        prcl_app_pie_chart = f(R.id.prcl_app_pie_chart);
        ll_crm_list = f(R.id.ll_crm_list);

        doctorLevelAdapter = new DoctorLevelAdapter(mContext, doctorLevelLists);
        doctorLevelAdapter.setOnItemClickListener(new DoctorLevelAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClick(Map<String, Object> map) {
                // The prepended "全部" entry carries an empty id, so choosing it clears the level
                // filter before reloading.
                doctor_level_id = map.get("doctor_level_id") + "";
                initData();
            }
        });
        gv_level.setAdapter(doctorLevelAdapter);


        // The filter bar reports selections back through onScreenSelected and onScreenInside,
        // since this activity is registered as its listener.
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(ClientNumberActivity.this);

        allData.put("screenList", screenList);
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);
        screenOutSideView.tvFilter.setText("部门筛选");
        ll_screen_view = findViewById(R.id.ll_screen_view);
        // Full width with weight 1 inside ll_screen_view.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // scene is always "2" here.
        params.put("cls", cls);
        params.put("scene", "2");
        // year goes in as an Integer and month as a String. Calendar.MONTH counts from 0, so March
        // gives 2 + 1 = "3".
        params.put("year", Calendar.getInstance().get(Calendar.YEAR));
        params.put("month", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
        if ("5".equals(cls)) {
            params.put("goods_id", goods_id);
            params.put("level_id", doctor_level_id);
        }
        // Filter values are added last, so a filter key equal to cls, scene, year, month, goods_id
        // or level_id overrides the value set above.
        for (String s : this.screenValue.keySet()) {
            params.put(s, this.screenValue.get(s));
        }

        // The whole parameter map is AES-encoded into a form body before the clientStat call.
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().
                createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).clientStat(body);
        ApiFactory.getInstance().
                setObservable(mContext,
                        observable,
                        true,
                        false,
                        new RxCallback<String>() {
                            @Override
                            public void onNext(String results) {
                                // The reply is decoded first; status 0 means success, and any
                                // other status only shows the server message as a toast.
                                String data = JsonUtils.getDecodeString(results);
                                int status = JsonUtils.getJsonStatus(data);
                                if (status == 0) {
                                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                                    ArrayList<Map<String, Object>> statList = (ArrayList<Map<String, Object>>) map.get("statList");
                                    numberLists.clear();
                                    numberLists.addAll(statList);
                                    // Tops the colour list up to the department count. With 3
                                    // colours and 5 departments, random colours are added for
                                    // indices 3 and 4, and the first three are kept.
                                    if (colors_arr.size() < numberLists.size()) {
                                        for (int i = colors_arr.size(); i < numberLists.size(); i++) {
                                            colors_arr.add(TestFragment.getRandColor());
                                        }
                                    }

                                    if ("5".equals(cls)) {
                                        ll_doctor_level.setVisibility(View.VISIBLE);
                                        ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "doctorLevelList");
                                        doctorLevelLists.clear();
                                        Map<String, Object> level_map = new HashMap<>();
                                        level_map.put("level", "全部");
                                        level_map.put("doctor_level_id", "");
                                        // Goes in at index 0 of the reply's list, so the "全部" item
                                        // is always the first grid cell.
                                        list.add(0, level_map);
                                        doctorLevelLists.addAll(list);
                                        doctorLevelAdapter.notifyDataSetChanged();
                                        String type = JsonUtils.getMapStr(map, "type");
                                        // Goods type "2" or "3" shows the goods picker; any other
                                        // type hides it.
                                        if ("3".equals(type) || "2".equals(type)) {
                                            ll_goods.setVisibility(View.VISIBLE);
                                            configGoods(type);
                                        } else {
                                            ll_goods.setVisibility(View.GONE);
                                        }
                                    }
                                    setPieChart();
                                    // A new legend adapter is created on each load and bound with
                                    // the same index-aligned numberLists and colors_arr.
                                    prcl_app_pie_chart.setLayoutManager(new GridLayoutManager(mContext, 4));
                                    HospitalDevFinishPieChartAdapter adapter = new HospitalDevFinishPieChartAdapter(mContext);
                                    prcl_app_pie_chart.setAdapter(adapter);
                                    adapter.bindData(numberLists, colors_arr, 1);
                                    // Runs after the chart so the table is rebuilt from the
                                    // refreshed numberLists.
                                    addView();
                                } else {
                                    ToastUtils.normal(JsonUtils.getJsonMsg(data));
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

    private void configGoods(String type) {
        goodsList.clear();
        // Type "2" copies the application's goodsLists; every other type, which here means "3",
        // copies goodsNameList.
        if ("2".equals(type)) {
            goodsList.addAll(BaseApplication.getInstance().goodsLists);
        } else {
            goodsList.addAll(BaseApplication.getInstance().goodsNameList);
        }
        if (goodsList != null && goodsList.size() > 0) {
            // Before any pick, the label shows the first entry as "name spec". The click listener
            // is attached only on this path, and later reloads keep it.
            if (!is_select_goods) {
                tv_goods.setText(goodsList.get(0).get("name") + " " + goodsList.get(0).get("spec"));
                tv_goods.setOnClickListener(this);
            }
        }
    }

    private void showDialog() {
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is screen width minus 40dp and height is a fixed 300dp. Nothing is shown if
            // the dialog has no window.
            lp.width = ToolsUtils.getsW(mContext) - ToolsUtils.dp2px(mContext, 40f);
            lp.height = ToolsUtils.dp2px(mContext, 300f);
            dialog.getWindow().setAttributes(lp);

            View inflate = View.inflate(mContext, R.layout.dialog_task_value, null);

            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            tv_name.setText("请选择产品");

            P2PSRecyclerView lv_goods = (P2PSRecyclerView) inflate.findViewById(R.id.lv_goods);
            DoctorGoodsAdapter goodsAdapter = new DoctorGoodsAdapter(mContext);
            goodsAdapter.bindData(goodsList);
            // Marks the current goods_id in the list so the active choice is highlighted.
            goodsAdapter.setSelect_goods_id(goods_id);
            goodsAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View v, int position, Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    // A pick sets the flag, id and label, reloads the stats, then closes the
                    // dialog.
                    is_select_goods = true;
                    goods_id = JsonUtils.getMapStr(map, "goods_id");
                    tv_goods.setText(JsonUtils.getMapStr(map, "name") + " " + JsonUtils.getMapStr(map, "spec"));
                    initData();
                    dialog.dismiss();
                }
            });
            lv_goods.setAdapter(goodsAdapter);
            dialog.setContentView(inflate);
            dialog.show();
        }
    }


    /**
     * 饼图
     */
    private void setPieChart() {
        List<PieEntry> pieEntries = new ArrayList<>();
        List<String> pieColorList = new ArrayList<>();

        // Keys are the department index plus a suffix. For index 0, "0rate" holds "count ,rate%"
        // and "0rate2" holds the colour string. The label formatter reads both keys.
        final Map valMap = new LinkedTreeMap<>();
        int x = 0;
        for (Map<String, Object> map : numberLists) {
            String client_total_count = JsonUtils.getMapStr(map, "client_total_count");

            String client_count_rate = JsonUtils.getMapStr(map, "client_count_rate");


            valMap.put(x + "rate", client_total_count + " ," + client_count_rate + "%");
            valMap.put(x + "rate2", colors_arr.get(x));


            // The entry label is the valMap key, which links each slice back to its text and
            // colour.
            PieEntry bean = new PieEntry(StringUtil.parseFloat(client_count_rate), x + "rate");
            // A department is left out of the chart when its rate is empty or exactly the text
            // "0", yet x still advances. Labels and colours therefore stay tied to the department
            // index. Example: rates "40", "0", "60" give slices labelled "0rate" and "2rate" with
            // colors_arr[0] and colors_arr[2].
            if (!StringUtil.isEmpty(client_count_rate)) {
                if (!"0".equals(client_count_rate)) {
                    pieEntries.add(bean);
                    // Colours are added only for kept entries, so the colour list lines up
                    // one-to-one with pieEntries.
                    if (colors_arr.size() > x) {
                        pieColorList.add(colors_arr.get(x));
                    } else {
                        pieColorList.add(colors_arr.get(0));
                    }
                }

            }
            x++;
        }
        pie_chart.getDescription().setEnabled(false);

        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < pieColorList.size(); i++) {
            colors.add(ResUtils.getColor(pieColorList.get(i)));
        }

        // The empty label is harmless because the legend is turned off below.
        PieDataSet dataSet = new PieDataSet(pieEntries, "");


        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        pie_chart.setDrawHoleEnabled(false);
        pie_chart.setExtraOffsets(10f, 5f, 10f, 5f);
        pie_chart.animateY(1400, Easing.EaseInOutQuad);
        dataSet.setValueLineColor(ResUtils.getColor(R.color.color_base_grey));
        // Values are drawn outside the slices on value lines, since in-slice labels are disabled
        // further down.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pie_chart.setDragDecelerationFrictionCoef(0.95f);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.9f);
        dataSet.setSliceSpace(2f);
        pie_chart.getLegend().setEnabled(false);

        dataSet.setValueTextSize(ScreenUtil.dip2px(mContext, 5));
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                // For label "2rate" this reads colour key "2rate2" and returns text such as "12
                // ,30%" for a count of 12 and a rate of 30.
                String label = pieEntry.getLabel();
                String mapStr = JsonUtils.getMapStr(valMap, label + "2");
                data.setValueTextColor(ResUtils.getColor(mapStr));
                return JsonUtils.getMapStr(valMap, label);
            }
        });
        pie_chart.setEntryLabelColor(Color.BLACK);
        pie_chart.setDrawEntryLabels(false);
        pie_chart.setData(data);
    }

    private void addView() {
        // The table is rebuilt from scratch on every load.
        ll_crm_list.removeAllViews();
        for (int i = 0; i < numberLists.size(); i++) {
            Map<String, Object> map = numberLists.get(i);
            View view = View.inflate(mContext, R.layout.item_sleep2, null);

            TextView tv_one = view.findViewById(R.id.tv_one);
            TextView tv_two = view.findViewById(R.id.tv_two);
            TextView tv_three = view.findViewById(R.id.tv_three);
            TextView tv_four = view.findViewById(R.id.tv_four);
            ImageView img_jt = view.findViewById(R.id.img_jt);
            // The header row is inflated only with the first department, so an empty statList
            // leaves the table with no header at all.
            if (i == 0) {
                View inflate = View.inflate(mContext, R.layout.item_sleep2, null);
                TextView inflate_tv_one = inflate.findViewById(R.id.tv_one);
                TextView inflate_tv_two = inflate.findViewById(R.id.tv_two);
                TextView inflate_tv_three = inflate.findViewById(R.id.tv_three);
                TextView inflate_tv_four = inflate.findViewById(R.id.tv_four);
                ImageView inflate_img_jt = inflate.findViewById(R.id.img_jt);
                LinearLayout inflate_ll_four = inflate.findViewById(R.id.ll_four);
                inflate_ll_four.setVisibility(View.VISIBLE);
                // The header keeps its arrow slot invisible rather than gone, so its columns line
                // up with the data rows.
                inflate_img_jt.setVisibility(View.INVISIBLE);
                inflate_tv_four.setTextColor(ResUtils.getColor(R.color.black));
                inflate_tv_four.setCompoundDrawables(null, null, null, null);
                inflate_tv_one.setText("部门");
                inflate_tv_two.setText("本月数量");
                inflate_tv_three.setText("上月数量");
                inflate_tv_four.setText("变化量");
                ll_crm_list.addView(inflate);
            }


            LinearLayout ll_four = view.findViewById(R.id.ll_four);
            LinearLayout ll_color = view.findViewById(R.id.ll_color);
            // Rows alternate white and white1 backgrounds by index, starting with white.
            if (i % 2 == 0) {
                ll_color.setBackgroundColor(ResUtils.getColor(R.color.white));
            } else {
                ll_color.setBackgroundColor(ResUtils.getColor(R.color.white1));
            }
            tv_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_three.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_four.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_four.setCompoundDrawables(null, null, null, null);
            // The last-month column is coloured by module class; cls is parsed to an int for this.
            tv_three.setTextColor(IconUtils.getColorForCls(StringUtil.parseInt(cls)));
            ll_four.setVisibility(View.VISIBLE);
            tv_one.setText(JsonUtils.getMapStr(map, "department_name"));
            tv_two.setText(JsonUtils.getMapStr(map, "client_total_count"));
            tv_three.setText(JsonUtils.getMapStr(map, "client_last_total_count"));
            // A negative change shows green with a down arrow. Zero or any rise shows red with an
            // up arrow.
            int change_amount = JsonUtils.getMapInt(map, "change_amount");
            tv_four.setText(change_amount + "");
            if (change_amount < 0) {
                tv_four.setTextColor(ResUtils.getColor(R.color.icon_dark_green));
                img_jt.setImageResource(R.drawable.icon_arrow_decline_green);
            } else {
                tv_four.setTextColor(ResUtils.getColor(R.color.icon_red));
                img_jt.setImageResource(R.drawable.icon_arrow_increase_red);
            }

            View ictv_next = view.findViewById(R.id.ictv_next);
            ictv_next.setVisibility(View.VISIBLE);

            // Each row's listener captures that row's own map, so a tap opens details for that
            // department.
            view.setOnClickListener(new ClientNumberActivity$5(this, map));
            ll_crm_list.addView(view);
        }
    }

    /**
     * Runs only after RepeatClickAspect allows the click. Base-class handling always runs first,
     * and only tv_goods adds the goods dialog.
     */
    static final void onClickBody(ClientNumberActivity activity, View v, JoinPoint point) {
        activity.superOnClick(v);
        switch (v.getId()) {
            case R.id.tv_goods:
                activity.showDialog();
                break;
            default:
                break;
        }
    }

    // Routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order activity, view, join point must match the state indices read in
            // ClientNumberActivity$AjcClosure1.run.
            Object[] args = {this, v, point};
            aspect.throttleClick(new ClientNumberActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Lets any throwable from the aspect leave onClick unchanged, even though onClick
            // declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> selectedData, HashMap<String, String> selectValueMap) {
        // When selectedData is null, nothing is merged but the stats still reload. putAll merges, so
        // keys missing from selectValueMap keep their old values.
        if (selectedData != null) {
            allData.putAll(selectedData);
            screenValue.putAll(selectValueMap);
        }
        initData();
    }

    @Override
    public void onScreenInside() {
        // The full filter page opens with department filtering turned off and receives allData,
        // including the current screenValue.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Unlike onScreenSelected, which merges, a FILTER event replaces screenValue completely.
        // The filter bar is then refreshed with it before the stats reload.
        if (FilterContants.FILTER == event.getCode()) {
            if (event.getData() != null) {
                HashMap<String, String> mcrmScreenValue = (HashMap<String, String>) event.getData();
                if (mcrmScreenValue != null) {
                    screenValue.clear();
                    screenValue.putAll(mcrmScreenValue);
                    screenOutSideView.onRefresh(allData, screenValue);
                    initData();
                }
            }
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_client_number;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static onClickBody cannot call super directly, so this instance method forwards to
     * BaseActivity's onClick.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }
}
