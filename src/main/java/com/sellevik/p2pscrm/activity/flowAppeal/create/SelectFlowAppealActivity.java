/*
 * Lets the user choose flow records to appeal. On start it loads the goods the user may appeal,
 * builds a filter bar from them, then pages flow records from the server into a list whose rows
 * can be ticked. allList holds the loaded rows and their select flags; allSelectList holds the
 * chosen flows, matched by flow_temp_id, and added flows with no such id are also kept in
 * addMissData and appended whenever the selection is rebuilt. Filter results, search text, added
 * flows and refresh requests arrive as event bus events or filter callbacks, which reset page to 1
 * and fetch again. Confirm hands the selection and temp (remarks and images) to the create screen.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.flowAppeal.create.adapter.SelectFlowAppealAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.OnPopupDismissListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unchecked")
@Route(path = "/p2pscrm/activity/flowAppeal/create/SelectFlowAppealActivity")
public class SelectFlowAppealActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private TextView tv_tips,tv_select;
    private LinearLayout ll_screen_view;
    private P2PSRecyclerView prcl_appeal_list;
    private SelectFlowAppealPopup mVisitCustomerPopup;
    private P2PSTextView ptv_popup_left, ptv_popup_right;
    private SmartRefreshLayout src_appeal_list;
    private ImageView img_jt; //弹出收起图标

    private SelectFlowAppealAdapter adapter;
    //暂存筛选列表
    ArrayList<Map<String, Object>> allSelectList = new ArrayList<>();
    /**
     * goods_id of every appealable goods, joined with ",", sent whenever no single goods is
     * filtered; empty until getGoodsList answers.
     */
    String all_goods_id = "";
    /**
     * Filter sections for ScreenOutSideView; initScreen adds two of them, made from ScreenData
     * types 40 and 44.
     */
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>(), self_goods_id = new ArrayList<>();
    /**
     * Filter state shared with the filter screen: screenList from initScreen, plus functionMap and
     * screenValue once onScreenInside runs.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    //主要传的是选择的筛选map
    HashMap<String, String> screenValue = new HashMap<>();
    private View screenView;
    private ScreenOutSideView screenOutSideView;

    /**
     * Page numbers start at 1; every filter, search or refresh resets page to 1, so the next
     * response replaces allList instead of appending to it.
     */
    private int page = 1;
    private String search_text = "";
    private String target_department_id = "";//目标部门ID
    private String goods_id = ""; //商品ID
    private String province_id = "";//省id
    private String city_id = "";//市id
    private String area_id = "";//区id
    /**
     * Default date range; onScreenSelected restores both values whenever its map has no
     * flow_appeal_date.
     */
    private String start_date = TimeUtils.getFirstDay(); //申诉开始时间
    private String end_date = DayUtils.getCurrDate(); //申诉结束时间

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initEvent();
        // Must come after findView and initEvent, since its callback calls initScreen and
        // getFlowPage, which use the views and the adapter set up there.
        getGoodsList();
    }

    private void findView() {
        initGeneralToolbar(IconUtils.getTopBgForCls(0,0),"选择流向申诉",getString(R.string.icon_search_white),"",(LinearLayout) f(R.id.ll_base_top_bg));
        tv_tips = f(R.id.tv_tips);//列表提示
        src_appeal_list = f(R.id.src_appeal_list);//流向列表刷新
        prcl_appeal_list = f(R.id.prcl_appeal_list);//列表
        img_jt = f(R.id.img_jt);//弹出已选择流向列表按钮
        tv_select = f(R.id.tv_select);//更新已选择词条
        ptv_popup_left = f(R.id.ptv_popup_left);//缺失流向
        ptv_popup_right = f(R.id.ptv_popup_right);//确定

        // Restores an earlier selection when one is passed in: system flows come first, then
        // custom flows, and every entry is marked selected.
        Bundle bundle = getIntentData();
        if (null != bundle) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("data");
            if (null != serializableMap) {
                Map<String, Object> data = serializableMap.getMap();
                ArrayList<Map<String, Object>> custom_flow_list = JsonUtils.getArray(data, "custom_flow_list");//自定义流向列表
                ArrayList<Map<String, Object>> flow_list= JsonUtils.getArray(data, "flow_list");//系统流向流向列表
                ArrayList<Map<String, Object>> data_list=new ArrayList<>();
                data_list.addAll(flow_list);
                data_list.addAll(custom_flow_list);
                for (int i = 0; i < data_list.size(); i++) {
                    data_list.get(i).put("select", BaseConstants.SELECT);
                }
                // The same map objects now sit in both allSelectList and addMissData for custom
                // flows.
                allSelectList=data_list;
                // Custom flows have no flow_temp_id, so they are kept as missing flows.
                addMissData.addAll(custom_flow_list);
                tv_select.setText("已选" + allSelectList.size() + "条流向");

                if (null == temp) {
                    temp = new LinkedHashMap<>();
                }
                ArrayList<Map<String, Object>> img_list = JsonUtils.getArray(data, "img_list");//图片的list
                // temp carries remarks and valueList (the image list) on to the create screen
                // through SelectFlowAppealActivity$5.
                temp.put("remarks", JsonUtils.getMapStr(data, "remarks"));//备注
                temp.put("valueList", img_list);
            }
        }
    }

    private void initEvent() {
        src_appeal_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // onNext appends this page to allList, because page is no longer 1.
                page++;
                getFlowPage(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // onNext clears allList before adding page 1.
                page = 1;
                getFlowPage(refreshLayout);
            }
        });
        adapter = new SelectFlowAppealAdapter(this);
        prcl_appeal_list.setAdapter(adapter);

        //选择流向
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Rebuilds the selection from the select flags of the loaded rows. Chosen flows
                // that are not among the loaded rows are kept, and so is addMissData.
                Map<String, Object> selectedMap = new LinkedHashMap<>();
                // Every loaded id, chosen or not, so chosen flows outside the loaded rows can be
                // told apart below.
                ArrayList<String> loadedIds = new ArrayList<>();
                for (int i = 0; i < allList.size(); i++) {
                    Map<String, Object> map = allList.get(i);
                    String select = JsonUtils.getMapStr(map, "select");
                    String flow_temp_id = JsonUtils.getMapStr(map, "flow_temp_id");
                    loadedIds.add(flow_temp_id);
                    // Only the select flags in allList are read; position and data are not used.
                    if (select.equals(BaseConstants.SELECT)) {
                        selectedMap.put(flow_temp_id, map);
                    }
                }
                //根据已经选择的流向ID匹配筛选列表是否有相同
                Map<String, Object> addMap = new LinkedHashMap<>();
                // addMap collects ids that are ticked in the rows and are already in
                // allSelectList; those are removed and put back from saveAddMap below, so the
                // stored map from allSelectList is kept instead of the row's map.
                for (String i : selectedMap.keySet()) {
                    for (int j = 0; j < allSelectList.size(); j++) {
                        String key = JsonUtils.getMapStr(allSelectList.get(j), "flow_temp_id");
                        if (key.equals(i)) {
                            //添加是否选择
                            addMap.put(key + "", "");
                        }
                    }
                }
                //选择相同的SelectedList剔除
                for (String i : addMap.keySet()) {
                    JsonUtils.delMapElement(selectedMap, i + "");
                }
                // Indexes allSelectList by flow_temp_id. If an id appears twice, the later entry
                // wins. A chosen flow that is not among the loaded rows is kept as it is.
                Map<String, Object> saveAddMap = new LinkedHashMap<>();
                for (int i = 0; i < allSelectList.size(); i++) {
                    Map<String, Object> map = allSelectList.get(i);
                    String key = JsonUtils.getMapStr(map, "flow_temp_id");
                    saveAddMap.put(key, allSelectList.get(i));
                    // A chosen flow whose id is among the loaded rows is not carried over here, so
                    // unticking its row drops it from the selection.
                    if (StringUtil.isNotEmpty(key) && !loadedIds.contains(key)) {
                        selectedMap.put(key, map);
                    }
                }
                for (String i : addMap.keySet()) {
                    Map<String, Object> saveMap = JsonUtils.getMap(saveAddMap, i + "");
                    selectedMap.put(i + "", saveMap);
                }
                // Example: rows A ticked, B unticked, N newly ticked; allSelectList is [A', B', C,
                // M] with C not loaded and M id-less. selectedMap ends as N, C, A', B' is dropped,
                // and the result is [N, C, A'] plus addMissData [M].
                ArrayList<Map<String, Object>> selectedList = new ArrayList<>();
                for (String i : selectedMap.keySet()) {
                    Map<String, Object> map = JsonUtils.getMap(selectedMap, i + "");
                    selectedList.add(map);
                }
                // Id-less added flows come from addMissData, not from the old allSelectList,
                // because the isNotEmpty check above skips them.
                selectedList.addAll(addMissData);
                allSelectList = selectedList;
                tv_select.setText("已选" + allSelectList.size() + "条流向");
                // Resets the toggle icon to the collapsed state, the same icon the popup's dismiss
                // callback sets.
                img_jt.setImageResource(R.drawable.icon_arrow_upward);
            }
        });
        //弹出已选择列表
        tv_select.setOnClickListener(new SelectFlowAppealActivity$3(this));

        //缺失的流向
        ptv_popup_left.setOnClickListener(new SelectFlowAppealActivity$4(this));

        //确定 进行创建发起流向申诉
        ptv_popup_right.setOnClickListener(new SelectFlowAppealActivity$5(this));
    }

    /**
     * 获取商品list
     */
    private void getGoodsList() {
        HashMap<String, Object> map = new HashMap<>();
        // Fixed request filters for the goods list, sent in an AES form body built by
        // BodyUtils.formAesBody.
        map.put("goods_choose_range", "1");
        map.put("is_set_flow_appeal", "1");
        baseAPiFactory(createObservable(BaseRetrofitService.class).getGoodsList(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int apiStatus, String msg, String data) {
                ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
                // On a non-zero status goodsList stays empty, so the filter shows the no-goods
                // toast and all_goods_id stays empty.
                if (0 == apiStatus) {
                    Map<String, Object> result = JsonUtils.jsonToMap(data);
                    goodsList = (ArrayList<Map<String, Object>>) result.get("goodsList");
                }
                //筛选
                initScreen(goodsList);
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < goodsList.size(); i++) {
                    Map<String, Object> map = goodsList.get(i);
                    StringUtil.append(stringBuffer, JsonUtils.getMapStr(map, "goods_id"), ",");
                }
                all_goods_id = stringBuffer.toString();
                // The first page is fetched only here, after all_goods_id is known, so the default
                // query can cover every appealable goods.
                getFlowPage(null);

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
     * 筛选
     */
    private void initScreen(ArrayList<Map<String, Object>> goodsList) {
        ll_screen_view = findViewById(R.id.ll_screen_view);
        HashMap<String, Object> screenMap = ScreenData.getScreenData(40);
        screenList.add(screenMap);

        // needMap is static, so these flags are set on shared ScreenData state before type 44 is
        // built.
        ScreenData.needMap.put("isHaveGoodsAll", true);
        ScreenData.needMap.put("isSingleForGoods", false);
        Map<String, Object> goodsMap = new LinkedHashMap<>();
        goodsMap.put("goodsList", goodsList);
        // An empty goods list puts a toast text into the goods section; otherwise the text is
        // empty.
        String toastStr = goodsList.size() == 0 ? "当前无可申诉的产品" : "";
        goodsMap.put("toastStr", toastStr);
        screenMap = ScreenData.getScreenData(44, goodsMap);
        screenList.add(screenMap);//商品
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        // Registers this activity for onScreenSelected and onScreenInside.
        screenOutSideView.setScreenSelected(this);
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);//选择的条目
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }


    //备注和有效凭证存放的参数
    Map<String, Object> temp = new LinkedHashMap<>();

    /**
     * 获取流向列表
     */
    private void getFlowPage(RefreshLayout refreshLayout) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("target_department_id", target_department_id);//目标部门ID
        // An empty goods_id means every appealable goods; once a goods filter sets goods_id, only
        // that value is sent.
        if (StringUtil.isEmpty(goods_id)) {
            params.put("goods_id", all_goods_id);//商品ID
        } else {
            params.put("goods_id", goods_id);//商品ID
        }
        params.put("start_date", start_date);//申诉开始时间
        params.put("end_date", end_date);//申诉结束时间
        params.put("search_text", search_text);//搜索内容
        params.put("province_id", province_id);//省id
        params.put("city_id", city_id);//市id
        params.put("area_id", area_id);//区id
        params.put("page", page);
        params.put("self_regions", "1");
        // Search text switches both flags: no text sends is_all 0 and self_quarter 1, any text
        // sends 1 and 0. FILE_SEARCH events set search_text.
        if (StringUtil.isEmpty(search_text)) {
            params.put("is_all", "0");
            params.put("self_quarter", "1");
        } else {
            params.put("is_all", "1");
            params.put("self_quarter", "0");
        }
        baseAPiFactory(createObservable(CrmRetrofitService.class).getFlowPage(BodyUtils.formAesBody(params)), refreshLayout, false, new IHttpCallback2() {
            @Override
            public void onNext(int apiStatus, String msg, String data) {
                tv_tips.setText("");
                // Page 1 replaces the list and later pages append. The clear happens before the
                // status check, so a failed page 1 empties the list.
                if (page == 1) {
                    allList.clear();
                }
                if (0 == apiStatus) {
                    Map<String, Object> map = JsonUtils.jsonToMap(data);
                    int totalCount = JsonUtils.getMapInt(map, "totalCount");
                    tv_tips.setText("共" + totalCount + "条数据");
                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(map, "list");
                    allList.addAll(array);
                }
                //列表中选择状态追加
                for (int i = 0; i < allList.size(); i++) {
                    String flow_temp_id = JsonUtils.getMapStr(allList.get(i), "flow_temp_id");
                    for (int j = 0; j < allSelectList.size(); j++) {
                        String id = JsonUtils.getMapStr(allSelectList.get(j), "flow_temp_id");
                        if (flow_temp_id.equals(id)) {
                            allList.get(i).put("select", BaseConstants.SELECT);
                        }
                    }
                }
                adapter.bindData(allList);
            }

            @Override
            public void onTimeOut(Throwable throwable) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    //列表
    ArrayList<Map<String, Object>> allList = new ArrayList<>();
    //记录保存
    private ArrayList<Map<String, Object>> addMissData = new ArrayList<>();

    /**
     * 弹出已选择的列表
     */
    final void showSelectListPopup() {
        if (mVisitCustomerPopup != null) {
            mVisitCustomerPopup = null;
        }
        // A new popup is built on each call and filled with the current allSelectList.
        mVisitCustomerPopup = (SelectFlowAppealPopup) new XPopup.Builder(this).asCustom(new SelectFlowAppealPopup(this));
        img_jt.setImageResource(R.drawable.icon_drop_down);
        mVisitCustomerPopup.bindData(allSelectList);
        mVisitCustomerPopup.show();

        //弹窗关闭回调
        mVisitCustomerPopup.setOnPopupDismissListener(new OnPopupDismissListener2() {
            @Override
            public <T> T onPopupDismiss(T data, T data2, T data3) {
                ArrayList<Map<String, Object>> selectedList = (ArrayList<Map<String, Object>>) data;//已选择的list
                ArrayList<Map<String, Object>> removedList = (ArrayList<Map<String, Object>>) data2;//剔除的list
                allSelectList = selectedList;
                addMissData.clear();

                for (int i = 0; i < allList.size(); i++) {
                    Map<String, Object> map = allList.get(i);
                    String key = map.get("flow_temp_id") + "";
                    // Each row is first unticked, then ticked again if its id is still in the kept
                    // list, so rows removed in the popup are unticked.
                    allList.get(i).put("select", BaseConstants.UNSELECT);
                    for (int j = 0; j < allSelectList.size(); j++) {
                        Map<String, Object> selectedItem = allSelectList.get(j);
                        String selectedKey = selectedItem.get("flow_temp_id") + "";
                        if (key.equals(selectedKey)) {
                            allList.get(i).put("select", BaseConstants.SELECT);
                        }
                    }
                }
                for (int i = 0; i < allSelectList.size(); i++) {
                    if (StringUtil.isEmpty(allSelectList.get(i).get("flow_temp_id")+"")) {
                        addMissData.add(allSelectList.get(i));
                    }
                }
                // Rebinds so the list shows the new flags.
                adapter.bindData(allList);
                tv_select.setText("共" + allSelectList.size() + "条数据");
                img_jt.setImageResource(R.drawable.icon_arrow_upward);
                return data;
            }
        });
    }


    //type为1时点击确定关闭此页面
    final void showConfirmDialog(int type) {
        int id;
        String content;
        // Type 1 is the exit warning from onBackPressed; any other value shows the prompt to
        // choose flows.
        if (1 == type) {
            //返回弹窗
            id = R.drawable.img_popup_binding;
            content = "是否确认退出?\n退出后已选择的流向将清空。";
        } else {
            //确定进行创建发起流向申诉弹窗
            id = R.drawable.img_popup_submission;
            content = "请添加/选择需申诉的流向";
        }
        ImgTxtDialog showDialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                // Only confirming the type 1 dialog finishes the activity; cancel, or any other
                // type, just closes the dialog.
                if (confirm && type == 1) {
                    finish();
                }
                dialog.dismiss();
            }
        }).setDialogContent(content).setCancelText(getString(R.string.cancel)).setOkText(getString(R.string.ok)).setDialogImg(id);
        showDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        showDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes at once; it asks first, and only confirm in that dialog calls
        // finish.
        showConfirmDialog(1);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        //返回刷新页面
        if (EC.CRM.SELECT_FLOW_APPEAL_LIST_REFRESH == event.getCode()) {
            page = 1;
            getFlowPage(null);
        }

        //选择缺失的流向
        if (EC.CRM.ADD_MISSING_FLOW == event.getCode()) {
            Map<String, Object> dataMap = (Map<String, Object>) event.getData();
            // Example: allSelectList [A, M1] and addMissData [M1]; adding M2 gives addMissData
            // [M1, M2], the removal below leaves [A], and the result is [A, M1, M2], so no added
            // flow appears twice.
            addMissData.add(dataMap);
            //删除前面没有flow_temp_id的流向
            ArrayList<Integer> idlessPositions = new ArrayList<>();
            for (int i = 0; i < allSelectList.size(); i++) {
                String key = JsonUtils.getMapStr(allSelectList.get(i), "flow_temp_id");
                if (StringUtil.isEmpty(key)) {
                    idlessPositions.add(i);
                }
            }
            //从后往前删除，避免下标错位
            for (int i = idlessPositions.size() - 1; i >= 0; i--) {
                int k = idlessPositions.get(i);
                // k is an int, so this removes by index; passing the Integer object would remove
                // an equal element instead.
                allSelectList.remove(k);
            }
            allSelectList.addAll(addMissData);
            tv_select.setText("共" + allSelectList.size() + "条数据");
            // Reopens the selection popup 200 ms after the count is updated, on the main thread.
            Timer m_timer = new Timer();
            m_timer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showSelectListPopup();
                        }
                    });
                }
            }, 200);
        }

        if (EC.CRM.FILE_SEARCH == event.getCode()) {
            // The payload is turned into text, and a new search restarts from page 1.
            search_text = event.getData() + "";
            page = 1;
            getFlowPage(null);
        }


        //保存已选项和备注数据
        if (EC.CRM.ADD_FLOW_APPEAL == event.getCode()) {
            // Replaces both the selection and temp with the objects carried by the event.
            allSelectList = (ArrayList<Map<String, Object>>) event.getData();
            temp = (Map<String, Object>) event.getObject();
        }

        //关闭此界面
        if (EC.CRM.ADD_FLOW_APPEAL_FINISH == event.getCode()) {
            finish();
        }

        /**
         * 筛选同步数据
         */
        if (EC.CRM.SELECT_FLOW_APPEAL_FILTER == event.getCode()) {
            if (event.getData() != null) {
                HashMap<String, String> value = (HashMap<String, String>) event.getData();
                if (null != value) {
                    screenValue.clear();
                    screenValue.putAll(value);
                    // The ids are cleared first, so a filter that no longer sets them stops
                    // sending them.
                    target_department_id = "";//目标部门ID
                    province_id = "";//省id
                    city_id = "";//市id
                    area_id = "";//区id
                    // target_id is used only when scene is "2".
                    if (screenValue.containsKey("target_id") && "2".equals(screenValue.get("scene"))) {
                        target_department_id = screenValue.get("target_id");
                    }
                    // city_id and area_id are read only when province_id is present; a missing key
                    // gives null.
                    if (screenValue.containsKey("province_id")) {
                        province_id = screenValue.get("province_id");
                        city_id = screenValue.get("city_id");
                        area_id = screenValue.get("area_id");
                    }
                    //获取列表数据
                    page = 1;
                    getFlowPage(null);
                }
            }
        }

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // A null allData ignores the whole call, dates and goods included.
        if (null != allData) {
            this.allData.putAll(allData);
            // putAll merges, so keys from earlier selections stay in the fields unless they are
            // overwritten.
            this.screenValue.putAll(screenValue);

            start_date = TimeUtils.getFirstDay(); //申诉开始时间
            end_date = DayUtils.getCurrDate(); //申诉结束时间
            // screenValue here is the parameter, not the field, so only keys in this callback's
            // map set the dates and goods.
            if (screenValue.containsKey("flow_appeal_date")) {
                String flow_appeal_date = screenValue.get("flow_appeal_date") + "";
                // The value must contain "~": start_date takes the text before it and end_date the
                // text after.
                String[] split = flow_appeal_date.split("~");
                start_date = split[0]; //申诉开始时间
                end_date = split[1]; //申诉结束时间
            }

            // Cleared each time, so a selection without goods_id falls back to all_goods_id in
            // getFlowPage.
            goods_id = "";//商品ID
            if (screenValue.containsKey("goods_id")) {
                goods_id = screenValue.get("goods_id");
            }

            page = 1;
            getFlowPage(null);
        }
    }


    @Override
    public void onScreenInside() {
        functionMap.put("isNeedDepartment", false);
        functionMap.put("isNeedArea", true);
        // Both maps go into allData, which is sent whole to the filter screen.
        allData.put("functionMap", functionMap);
        allData.put("screenValue", screenValue);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        // The same code that receiveEvent handles as SELECT_FLOW_APPEAL_FILTER to apply filter
        // results.
        bundle.putInt("event_code", EC.CRM.SELECT_FLOW_APPEAL_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_flow_appeal;
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        // Opens the search screen; receiveEvent's FILE_SEARCH branch is what applies search text.
        bundle.putInt("class", 2);
        bundle.putString("historyText", "SelectFlowAppealActivity");
        bundle.putString("hint", "请输入流向单位名称搜索");
        navigateTo("/p2pscrm/activity/file/filter/FileSearch", bundle);
    }
}
