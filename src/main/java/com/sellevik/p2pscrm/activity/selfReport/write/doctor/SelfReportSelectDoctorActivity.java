/*
 * Lets the user pick doctors, each paired with a hospital, for a self report, then saves the
 * choice and opens the doctor report writer. The selection lives in allSelect, keyed by doctor_id
 * + "_" + hospital_id. setBottomTextView turns such a map into three things: the bottom summary,
 * the full doctor list selectDoctorList, and the id-pair list json that the save request sends.
 * getDataList pages the server list using pageNum, year, month, search_text and the filter values
 * in screenValue, and on page 1 it replaces the selection with the server's. Filter and search
 * results come back through onScreenSelected or as EventBus events in receiveEvent, and each one
 * resets to page 1 and reloads.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.doctor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.NetData;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.write.adapter.SelfReportSelectDoctorAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 完成医生选择
 */
@Route(path = "/p2pscrm/activity/selfReport/write/SelfReportSelectDoctorActivity")
public class SelfReportSelectDoctorActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    /**
     * Created in initData; it receives the accumulated rows, the selection map and the
     * doctor/hospital label on every bindData call.
     */
    private SelfReportSelectDoctorAdapter mAdapter;

    /**
     * Full doctor maps of the current selection, rebuilt by setBottomTextView and handed to
     * WriteDoctorReportActivity after a successful save.
     */
    private ArrayList<Map<String, Object>> selectDoctorList = new ArrayList<>();

    private TextView mTv_crm_top_tips;
    private LinearLayout mLl_base_top_bg;
    private View mEmpty_view;
    private P2PSRecyclerView mPrcl_select_hospital;
    private SmartRefreshLayout mSmr_crm_select_hospital;
    private TextView mTv_select_goods_num, mTv_select_goods;

    /**
     * Current selection keyed by doctor_id + "_" + hospital_id; the LinkedHashMap keeps insertion
     * order, so names appear in the bottom bar in the order they were added.
     */
    private Map<String, Object> allSelect = new LinkedHashMap<>();
    /**
     * Request payload of hospital_id/doctor_id pairs; the confirm button refuses to save while it
     * is empty.
     */
    ArrayList<Map<String, Object>> json = new ArrayList<>();

    /**
     * 1-based page index: load-more increments it, while refresh, filter, search and the
     * empty-view button reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Category code from the extras; it feeds the toolbar, the goods request and the filter page's
     * otherList.
     */
    private String cls = "";
    private String year = "";
    private String month = "";
    /**
     * Only the value "write_doctor" is checked, in onBackPressed.
     */
    private String from;
    /**
     * Rows from every page loaded so far; cleared when page 1 comes back.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();

    private LinearLayout ll_screen_view;
    /**
     * Filter state shared with ScreenOutSideView and sent whole to the filter page; it holds
     * screenList, and onScreenInside adds its flag maps to it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Active filter values, copied into every list request; receiveEvent replaces them wholesale,
     * while onScreenSelected merges into them.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    /**
     * Set only from the search event; empty until a search runs.
     */
    String search_text = "";

    HashMap<String, Object> otherList = new HashMap<>();
    /**
     * Flag map for the filter page, unrelated to the goods list that getGoodsList passes to
     * initScreen.
     */
    HashMap<String, Object> goodsList = new HashMap<>();
    /**
     * Label fetched by doctorClientName; bindData receives the initial empty string until that
     * response arrives.
     */
    private String doctor_hospital_name = "";


    @Override
    public int bindLayoutID() {
        return R.layout.activity_self_report_select_hospital;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void prepareActivity() {
        // Asynchronous and started first, but its response can arrive before or after the first
        // page of the list.
        doctorClientName();
        setImmersiveStatusBar(this, true);
        // findView must run before initData, which writes the views; initData must run before
        // initEvent, which sets a listener on the adapter that initData creates.
        findView();
        initData();
        initEvent();
        // First page load; no refresh layout is passed because no pull gesture started it.
        getDataList(null);
        // The filter bar is built only after the goods list returns.
        getGoodsList();
    }

    private void findView() {
        mTv_crm_top_tips = f(R.id.tv_crm_top_tips);
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        mPrcl_select_hospital = f(R.id.prcl_select_hospital);
        mSmr_crm_select_hospital = f(R.id.smr_crm_select_hospital);
        mTv_select_goods_num = f(R.id.tv_select_goods_num);
        mTv_select_goods = f(R.id.tv_select_goods);

    }

    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            // Bundle.getString returns null for a missing key, so these fields can become null
            // rather than keep their empty defaults.
            cls = intentData.getString("class");
            month = intentData.getString("month");
            year = intentData.getString("year");
            from = intentData.getString("from");
            // getSerializable returns null when the extra is absent; the size check below covers
            // that case.
            selectDoctorList = (ArrayList<Map<String, Object>>) intentData.getSerializable("selectDoctorList");
            allSelect.clear();
            if (selectDoctorList != null && selectDoctorList.size() > 0) {
                Map<String, Object> map;
                for (int i = 0; i < selectDoctorList.size(); i++) {
                    map = selectDoctorList.get(i);
                    String doctor_id = JsonUtils.getMapStr(map, "doctor_id");
                    String hospital_id = JsonUtils.getMapStr(map, "hospital_id");
                    // Same doctor_id + "_" + hospital_id key as used after loading, so entries passed in
                    // and entries from the server line up in the adapter.
                    allSelect.put(doctor_id + "_" + hospital_id, map);
                }
                // Shows the passed-in selection before the first page arrives; the page-1 response
                // then rebuilds allSelect from the server's list.
                setBottomTextView(allSelect, false);
            }

            // The toolbar, with its confirm and search buttons, is set up only when extras were
            // passed.
            initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 2), "选择" + IconUtils.getClsForName(cls), "确定", getString(R.string.icon_search_white), mLl_base_top_bg);
        }
        mAdapter = new SelfReportSelectDoctorAdapter(this);
        mPrcl_select_hospital.setAdapter(mAdapter);
    }

    private void initEvent() {
        mSmr_crm_select_hospital.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances the page, and the response is appended to dataList.
                pageNum++;
                getDataList(refreshLayout);
            }

            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, and the response clears dataList before
                // adding.
                pageNum = 1;
                getDataList(refreshLayout);
            }
        });

        mPrcl_select_hospital.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                pageNum = 1;
                getDataList(null);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override public void onItemClick(View view, int position, Object o) {
                // Whatever map the adapter passes becomes the source of the bottom summary and of
                // json.
                Map<String, Object> map = (Map<String, Object>) o;
                setBottomTextView(map, true);
            }
        });

    }

    private void getDataList(final RefreshLayout refreshLayout) {
        // Resets the empty view to its normal model before each request, so an earlier time-out
        // view does not stay.
        mPrcl_select_hospital.setEmptyView(mEmpty_view, getEmptyViewModel());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("page", pageNum);
        data.put("month", month);
        data.put("year", year);
        data.put("search_text", search_text);
        // Filter values are copied after the base keys, so a filter key with the same name
        // replaces the base value.
        for (String key : screenValue.keySet()) data.put(key, screenValue.get(key));
        // With a scene filter, the four id keys are dropped and target_id is renamed: scene "1"
        // with target_id "7" sends target_quarter_id=7, and any other scene sends
        // target_department_id=7.
        if (screenValue.containsKey("scene")) {
            data.remove("target_department_id");
            data.remove("target_quarter_id");
            data.remove("quarter_id");
            data.remove("department_id");
            if ("1".equals(screenValue.get("scene"))) data.put("target_quarter_id", screenValue.get("target_id"));
            else data.put("target_department_id", screenValue.get("target_id"));
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).selectDoctorPage(BodyUtils.formAesBody(data)), refreshLayout, false, new IHttpCallback2() {
            @Override public void onNext(int code, String msg, String data) {
                // The list is cleared before the code check, so a failed page-1 response leaves an
                // empty list.
                if (pageNum == 1) dataList.clear();
                if (code == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(data);
                    Map<String, Object> statement = JsonUtils.getMap(dataMap, "statement");
                    Map<String, Object> doctorPage = JsonUtils.getMap(dataMap, "doctorPage");
                    mTv_crm_top_tips.setText(JsonUtils.getMapStr(statement, "text"));
                    if (pageNum == 1) {
                        // Page 1 replaces the local selection with the server's stored one,
                        // dropping picks not yet saved.
                        selectDoctorList = JsonUtils.getArray(dataMap, "selectDoctorList");
                        allSelect.clear();
                        if (selectDoctorList != null && selectDoctorList.size() > 0) {
                            for (int i = 0; i < selectDoctorList.size(); i++) {
                                Map<String, Object> map = selectDoctorList.get(i);
                                String doctor_id = JsonUtils.getMapStr(map, "doctor_id");
                                String hospital_id = JsonUtils.getMapStr(map, "hospital_id");
                                // The key joins doctor_id and hospital_id with "_", so the same
                                // doctor at two hospitals counts as two selections,
                                // while a repeated pair from the server overwrites the earlier
                                // entry.
                                allSelect.put(doctor_id + "_" + hospital_id, map);
                            }
                            setBottomTextView(allSelect, false);
                        } else {
                            // When the server has no selection, json is emptied so that confirm
                            // shows the prompt; selectDoctorList keeps the server value.
                            json.clear();
                            f(R.id.maxScr).setVisibility(View.GONE);
                        }
                    }
                    // Every successful page is appended, so load-more extends the rows already
                    // shown.
                    dataList.addAll(JsonUtils.getArray(doctorPage, "list"));
                }
                // Binds even when the code is non-zero, redrawing the list as it stands.
                mAdapter.bindData(dataList, allSelect, doctor_hospital_name);
            }

            @Override public void onTimeOut(Throwable e) {
                // A time-out swaps in the time-out empty view; the other failure callbacks change
                // nothing.
                mPrcl_select_hospital.setEmptyView(mEmpty_view, getTimeOutViewModel());
            }

            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }
        });

    }

    /**
     * Rebuilds the bottom bar, selectDoctorList and json from a map whose values are doctor maps.
     * For keys "5_9" and "6_9", json becomes [{hospital_id "9", doctor_id "5"}, {hospital_id "9",
     * doctor_id "6"}]. An empty map clears both lists and hides the bar. isSameInfo is not read.
     */
    private void setBottomTextView(Map<String, Object> map, boolean isSameInfo) {
        if (map.size() > 0) {
            f(R.id.maxScr).setVisibility(View.VISIBLE);
            // The map passed in is either allSelect (keyed by doctor_id + "_" + hospital_id, each value
            // a doctor map) or a single clicked item from the adapter; its size drives the shown
            // count, e.g. two selected doctors give "已选择（2）：".
            mTv_select_goods_num.setText("已选择（" + map.size() + "）：");
            // Collects the doctor names joined by "、" for the summary text.
            StringBuffer stringBuffer = new StringBuffer();
            ArrayList<Map<String, Object>> requestParams = new ArrayList<>();
            ArrayList<Map<String, Object>> doctor_id_json = new ArrayList<>();
            Set<String> strings = map.keySet();
            for (String select : strings) {
                Map<String, Object> doctor = JsonUtils.getMap(map, select);
                String doctor_name = JsonUtils.getMapStr(doctor, "doctor_name");
                String doctor_id = JsonUtils.getMapStr(doctor, "doctor_id");
                String hospital_id = JsonUtils.getMapStr(doctor, "hospital_id");
                StringUtil.append(stringBuffer, doctor_name, "、");
                // LinkedHashMap keeps hospital_id before doctor_id in the serialized request.
                Map<String, Object> requestParam = new LinkedHashMap<>();
                requestParam.put("hospital_id", hospital_id);
                requestParam.put("doctor_id", doctor_id);

                requestParams.add(requestParam);
                doctor_id_json.add(doctor);
            }
            // Both fields are assigned new lists rather than modified in place.
            selectDoctorList = doctor_id_json;
            json = requestParams;
            mTv_select_goods.setText(stringBuffer.toString());
        } else {
            // Empty selection: confirm will then show the prompt instead of saving.
            json.clear();
            selectDoctorList.clear();
            f(R.id.maxScr).setVisibility(View.GONE);
        }
    }

    //获取商品
    private void getGoodsList() {
        Map<String, Object> data = new LinkedHashMap<>();
        // Goods request limited by the report flag and the current category; its result drives
        // initScreen.
        data.put("is_report_limit", "1");
        data.put("cls", cls);
        new NetData().goodList(this, null, data, new OnItemClickListener2() {
            @Override public void onItemClick(View view, int position, Object o) {
                ArrayList<Map<String, Object>> goodsList = (ArrayList<Map<String, Object>>) o;
                initScreen(goodsList);
            }
        });
    }

    //初始化筛选
    private void initScreen(ArrayList<Map<String, Object>> goodsList) {
        ll_screen_view = (LinearLayout) (findViewById(R.id.ll_screen_view));
        // These flags go into ScreenData's static needMap, which is not a field of this activity.
        ScreenData.needMap.put("isHaveGoodsAll", true);
        ScreenData.needMap.put("isSingle", false);//多选

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goodsList", goodsList);
        HashMap<String, Object> screenGoods = ScreenData.getScreenData(44, data);
        // Each call appends to screenList, so the goods filter comes before the time range filter.
        screenList.add(screenGoods);

        HashMap<String, Object> screenRangeTime = ScreenData.getScreenData(34);
        screenList.add(screenRangeTime);

        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        // Registers this activity, so bar selections arrive in onScreenSelected and
        // onScreenInside.
        screenOutSideView.setScreenSelected(this);

        //筛选数组整合
        allData.put("screenList", screenList);
        screenOutSideView.isShowSx = false;
        // Hands over the same screenValue map that getDataList reads.
        screenOutSideView.putData(allData, screenValue);
        //设置布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Weight 1 lets the filter bar share the row's width.
        ll_screen_view.addView(screenView, params);
    }


    @Override protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Result of the full filter page opened by onScreenInside, which set this event code.
        if (event.getCode() == EC.CRM.SELF_SELECT_CLIENT_FILTER) {//筛选条件回调
            HashMap<String, String> screenData = (HashMap<String, String>) event.getData();
            if (screenData != null) {
                // Replaces all filter values instead of merging them, so filters cleared on the
                // filter page are dropped here too.
                screenValue.clear();
                screenValue.putAll(screenData);
                screenOutSideView.onRefresh(allData, screenValue);
            }
            // Reloads from page 1 even when the event carries no data.
            pageNum = 1;
            getDataList(null);
        }
        if (event.getCode() == EC.CRM.SELF__LIST_REFRESH) {//刷新列表
            pageNum = 1;
            getDataList(null);
        }
        if (event.getCode() == EC.CRM.SEARCH_DOCTOR) {//搜索
            pageNum = 1;
            // The payload is turned into text by string concatenation and then sent as
            // search_text.
            search_text = event.getData() + "";
            getDataList(null);
        }
    }


    @Override public void onScreenSelected(HashMap<String, Object> screenDataAll, HashMap<String, String> screenData) {
        if (screenDataAll != null) {
            // Merges into the existing filters, so keys from earlier selections stay unless they
            // are overwritten; a null map only triggers the reload.
            allData.putAll(screenDataAll);
            screenValue.putAll(screenData);
        }
        pageNum = 1;
        getDataList(null);
    }

    @Override
    public void onScreenInside() {
        // Builds the bundle the full filter page reads: feature flags, context in otherList, goods
        // options and the current screenValue.
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedArea", true);
        otherList.put("scene", "20");
        otherList.put("cls", cls);
        goodsList.put("isHaveGoodsAll", true);//默认选中第一个商品
        goodsList.put("isSingle", false);

        allData.put("otherList", otherList);
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        allData.put("goodsList", goodsList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // This code makes the filter page's result come back through receiveEvent.
        bundle.putSerializable("event_code", EC.CRM.SELF_SELECT_CLIENT_FILTER);//返回刷新
        navigateTo("/p2psbase/filter/filter", bundle);
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);//确定
        // json, not allSelect, decides whether there is anything to save.
        if (json.size() == 0) {
            ToastUtils.normal("请选择医生");
        } else {
            saveDoctorList();
        }
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);//搜索
        Bundle bundle = new Bundle();
        bundle.putInt("class", 2);
        // The search page reports back with SEARCH_DOCTOR, which receiveEvent turns into
        // search_text and a page-1 reload.
        bundle.putInt("event_code", EC.CRM.SEARCH_DOCTOR);
        bundle.putString("title", "选择医生");
        bundle.putString("historyText", "SelfReportSelectDoctorActivity");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }

    private void saveDoctorList() {
        HashMap<String, Object> data = new HashMap<>();
        // json is serialized with Gson into a single "json" field of the encrypted form body.
        data.put("json", JsonUtils.gsonString(json));
        baseAPiFactory(createObservable(CrmRetrofitService.class).saveSelectDoctorPage(BodyUtils.formAesBody(data)), true, true, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Only a zero code moves on; any other result leaves the user on this screen with
                // the selection kept.
                if (code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("year", year);
                    bundle.putString("month", month);
                    // Passes the full doctor maps, not the id pairs that were saved.
                    bundle.putSerializable("selectDoctorList", selectDoctorList);
                    navigateTo("/p2pscrm/activity/selfReport/write/doctor/WriteDoctorReportActivity", bundle);
                    finish();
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

    private void doctorClientName() {
        // Sends an encrypted body built from null, with no parameters.
        baseAPiFactory(createObservable(BaseRetrofitService.class).doctorClientName(BodyUtils.formAesBody(null)), true, false, new IHttpCallback() {
            @Override public void onNext(int code, String msg, String data) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    // Later bindData calls pass this label to the adapter; page-1 rows already
                    // bound before it arrived got the empty string.
                    doctor_hospital_name = JsonUtils.getMapStr(map, "doctor_hospital_name");
                }
            }

            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Coming from the report writer, back returns there with json (the hospital_id/doctor_id
        // pairs) as selectDoctorList and makes no save request; from anywhere else it is the
        // normal back action.
        if ("write_doctor".equals(from)) {
            Bundle bundle = new Bundle();
            bundle.putString("year", year);
            bundle.putString("month", month);
            bundle.putSerializable("selectDoctorList", json);
            navigateTo("/p2pscrm/activity/selfReport/write/doctor/WriteDoctorReportActivity", bundle);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
