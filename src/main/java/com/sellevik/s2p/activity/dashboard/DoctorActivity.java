/*
 * Shows a monthly client statistics screen with a grid of doctor levels, an optional product
 * picker, a filter bar and a list of counts. prepareActivity builds the views from the launching
 * bundle, then calls initData. initData sends cls, scene, the current year and month, the chosen
 * goods and level ids and every filter value to clientStat, and rebuilds both lists from the
 * reply. Tapping a level, picking a product, a filter callback or a FILTER event each updates
 * these shared fields and calls initData again. Clicks pass through RepeatClickAspect before they
 * reach handleOnClick.
 */
package com.sellevik.s2p.activity.dashboard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.DoctorCountAdapter;
import com.sellevik.s2p.adapter.DoctorGoodsAdapter;
import com.sellevik.s2p.adapter.DoctorLevelAdapter;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

@Route(path = "/p2psapp/activity/dashboard/doctor")
public class DoctorActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private GridView gvLevel;
    private DoctorLevelAdapter adapter;
    private TextView tvGoods;
    /**
     * Products shown in the picker dialog; configGoods refills it from the application-wide list
     * that matches the reply's type.
     */
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    /**
     * Sent as cls on every request; it stays "1" unless the launching bundle supplies a value.
     */
    private String cls = "1";
    private P2PSRecyclerView rvDoctor;
    private DoctorCountAdapter doctorCountAdapter;
    private LinearLayout mLlBaseTopBg;
    private ArrayList<Map<String, Object>> numberLists = new ArrayList<>();
    /**
     * Backs the level grid; after each successful load its first entry is the added "all" item.
     */
    ArrayList<Map<String, Object>> doctorLevelLists = new ArrayList<>();
    /**
     * An empty id means the request has no product or level restriction.
     */
    private String goods_id = "";
    private String doctor_level_id = "";
    /**
     * Set once the user picks from the product dialog, so configGoods no longer resets the label
     * to the first product.
     */
    private boolean is_select_goods = false;

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor;
    }

    private void initView() {
        gvLevel = findViewById(R.id.gv_level);
        tvGoods = findViewById(R.id.tv_goods);
        rvDoctor = findViewById(R.id.rv_doctor);
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);

        Bundle intent = getIntentData();
        if (intent != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializable("map");
            cls = "" + map.get("cls");
            // The toolbar title joins client_text and home_module_name; for example "A" and "B"
            // give "AB".
            String home_module_name = "" + map.get("home_module_name");
            String client_text = "" + map.get("client_text");
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), client_text + home_module_name, "", "", mLlBaseTopBg);
        }
        setImmersiveStatusBar(this, true);
        adapter = new DoctorLevelAdapter(mContext, doctorLevelLists);
        adapter.setOnItemClickListener(new DoctorLevelAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClick(Map<String, Object> map) {
                // The "all" entry carries an empty id, so tapping it clears the level restriction
                // before reloading.
                doctor_level_id = "" + map.get("doctor_level_id");
                initData();
            }
        });
        gvLevel.setAdapter(adapter);
        doctorCountAdapter = new DoctorCountAdapter(mContext, numberLists);
        rvDoctor.setAdapter(doctorCountAdapter);
        ll_screen_view = findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // allData must hold screenDoubleList before it is handed to putData together with the
        // current screenValue.
        allData.put("screenDoubleList", screenDoubleList);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.tvFilter.setText("部门筛选");
    }

    /**
     * Builds the request from the current selection, wraps it with BodyUtils.formAesBody and calls
     * clientStat; only onNext acts on the reply, and errors and completion are ignored.
     */
    private void initData() {
        HashMap<String, Object> connection = new HashMap<>();
        connection.put("cls", cls);
        connection.put("scene", "2");
        connection.put("year", Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so in March it returns 2 and "3" is sent; the year goes as
        // an Integer and the month as a String.
        connection.put("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        connection.put("goods_id", goods_id);
        connection.put("level_id", doctor_level_id);
        // Filter values are copied last, so a filter key such as level_id replaces the value set
        // above.
        Iterator iterator = screenValue.keySet().iterator();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            connection.put(k, screenValue.get(k));
        }
        RequestBody form = BodyUtils.formAesBody(connection);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).clientStat(form);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                s = JsonUtils.getDecodeString(s);
                // Status 0 counts as success; any other status shows the reply's message as a
                // toast and leaves the lists unchanged.
                if (JsonUtils.getJsonStatus(s) == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(s);
                    String type = JsonUtils.getMapStr(map, "type");
                    // Type "2" or "3" shows the product row and fills the picker; any other type
                    // hides the row.
                    if ("3".equals(type) || "2".equals(type)) {
                        findViewById(R.id.ll_goods).setVisibility(View.VISIBLE);
                        configGoods(type);
                    } else {
                        findViewById(R.id.ll_goods).setVisibility(View.GONE);
                    }
                    ArrayList<Map<String, Object>> statList = JsonUtils.getArray(map, "statList");
                    numberLists.clear();
                    numberLists.addAll(statList);
                    // The adapter gets max_value as text (120 becomes "120") together with the
                    // active level id.
                    doctorCountAdapter.setMax(map.get("max_value") + "");
                    doctorCountAdapter.setDoctor_level_id(doctor_level_id);
                    doctorCountAdapter.notifyDataSetChanged();
                    ArrayList<Map<String, Object>> doctorLevelList = JsonUtils.getArray(map, "doctorLevelList");
                    doctorLevelLists.clear();
                    // The "all" entry is prepended to the freshly parsed list, and the backing
                    // list is cleared first, so the entry never repeats across reloads.
                    Map<String, Object> levelMap = new HashMap<>();
                    levelMap.put("level", "全部");
                    levelMap.put("doctor_level_id", "");
                    doctorLevelList.add(0, levelMap);
                    doctorLevelLists.addAll(doctorLevelList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(s));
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
     * Type "2" takes the application's goodsLists and any other type its goodsNameList; until the
     * user chooses, the label shows the first product's name and spec, so "X" and "Y" give "X Y".
     */
    private void configGoods(String type) {
        goodsList.clear();
        if ("2".equals(type)) {
            goodsList.addAll(BaseApplication.getInstance().goodsLists);
        } else {
            goodsList.addAll(BaseApplication.getInstance().goodsNameList);
        }
        if (goodsList != null && goodsList.size() > 0 && !is_select_goods) {
            tvGoods.setText(goodsList.get(0).get("name") + " " + goodsList.get(0).get("spec"));
            tvGoods.setOnClickListener(this);
        }
    }

    /**
     * Static description of onClick, built by initJoinPoints in the static initializer so that it
     * exists before any click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    @Override
    public void onClick(View view) {
        // 点击经 RepeatClickAspect 防重复处理后再执行 handleOnClick
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.throttleClick((new OnClickClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Anything thrown, checked or not, propagates unchanged through rethrow.
            throw rethrow(e);
        }
    }

    /**
     * Reached through OnClickClosure; passes the click to the base class first, then opens the
     * product dialog for tv_goods.
     */
    void handleOnClick(View view, JoinPoint joinPoint) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_goods:
                showDialog();
                break;
        }
    }

    /**
     * Sizes the dialog to the screen width minus 40dp by 300dp, and shows nothing if the dialog
     * has no window. Choosing a product marks the choice as user-made, stores its id and label,
     * reloads the data and closes the dialog.
     */
    private void showDialog() {
         final Dialog dialog = new Dialog(mContext, R.style.dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ToolsUtils.getsW(mContext) - ToolsUtils.dp2px(mContext, 40);
            attributes.height = ToolsUtils.dp2px(mContext, 300);
            dialog.getWindow().setAttributes(attributes);
            View view = View.inflate(mContext, R.layout.dialog_task_value, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("请选择产品");
            P2PSRecyclerView lv_goods = view.findViewById(R.id.lv_goods);
            DoctorGoodsAdapter doctorGoodsAdapter = new DoctorGoodsAdapter(mContext);
            doctorGoodsAdapter.bindData(goodsList);
            // The current goods_id lets the adapter mark the product that is already selected.
            doctorGoodsAdapter.setSelect_goods_id(goods_id);
            doctorGoodsAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    Map<String, Object> map = (Map<String, Object>) data;
                    is_select_goods = true;
                    goods_id = "" + map.get("goods_id");
                    tvGoods.setText(map.get("name") + " " + map.get("spec"));
                    initData();
                    dialog.dismiss();
                }
            });
            lv_goods.setAdapter(doctorGoodsAdapter);
            dialog.setContentView(view);
            dialog.show();
        }
    }

    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private View screenView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> screenDoubleList = new ArrayList<>();//筛选双选列表
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Current filter values; initData merges them into every request, and onScreenInside puts this
     * same map into allData for the filter page.
     */
    HashMap<String, String> screenValue = new HashMap<>();

    //筛选回调，合并筛选条件后刷新数据
    @Override
    public void onScreenSelected(HashMap<String, Object> simpleMap, HashMap<String, String> screenValue) {
        // A null simpleMap skips merging, including the passed screenValue, but the data is still
        // reloaded.
        if (simpleMap != null) {
            allData.putAll(simpleMap);
            this.screenValue.putAll(screenValue);
        }
        initData();
    }

    @Override
    public void onScreenInside() {
        // Department choice is turned off before the whole filter state goes to the filter route
        // in a bundle.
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
        // A FILTER event replaces screenValue entirely, unlike onScreenSelected, which merges. It
        // then refreshes the filter bar and reloads.
        if (event.getCode() == FilterContants.FILTER) {
            if (event.getData() != null) {
                HashMap<String, String> obj = (HashMap<String, String>) event.getData();
                if (obj != null) {
                    screenValue.clear();
                    screenValue.putAll(obj);
                    screenOutSideView.onRefresh(allData, screenValue);
                    initData();
                }
            }
        }
    }

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        // Describes onClick's execution once, and onClick uses it to create each runtime join
        // point.
        Factory factory = new Factory("DoctorActivity.java", DoctorActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.dashboard.DoctorActivity", "android.view.View", "view", "", "void"), 206);
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
