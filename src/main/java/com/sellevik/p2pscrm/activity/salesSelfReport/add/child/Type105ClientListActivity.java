/*
 * Shows a list of map clients fetched from the server, lets the user pick entries and sends the
 * picks back through the event bus. prepareActivity fixes the order: views and the adapter are
 * bound, initData reads the intent bundle and a local cache to fill client_id, cls and field_id,
 * initScreenView builds the cls filter from those values, and getListData posts every filter field
 * to getMapClient. The search box, the search button and filter changes each update shared fields
 * and call getListData again. selectMap is handed to the adapter on each load and read when the
 * toolbar's right button is pressed.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add.child;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pscrm.activity.salesSelfReport.add.child.adapter.Type105ClientListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//地圖打點：地圖企業
@Route(path = "/p2pscrm/activity/salesSelfReport.add.child/Type105ClientListActivity")
public class Type105ClientListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    LinearLayout ll_base_top_bg;
    View mEmpty_view;
    P2PSRecyclerView prcl_list;

    int multi_select = 1;                                        //多選
    /**
     * All three go into every list request: client_id is joined from cached ids, cls starts as the
     * first relation's id and field_id comes from map_client_content.
     */
    String client_id, cls, field_id;                    //标识控制参数
    String title;                                               //标题
    /**
     * These stay empty until a filter selection carrying area_id arrives.
     */
    String province_id = "";                                    //省id
    String city_id = "";                                        //市id
    String area_id = "";                                        //地区id
    String clsName;
    /**
     * Package-private so SearchClickListener can set it before reloading.
     */
    String search_text = "";
    ArrayList<Map<String, Object>> dataList = new ArrayList<>();    //列表数据
    /**
     * Keyed by client_id; the linked order decides the order of the names sent back on confirm.
     */
    Map<String, Object> selectMap = new LinkedHashMap<>();
    Map<String, Object> itemData = new LinkedHashMap<>();
    /**
     * Each entry holds "str" for the relation's name and "int" for its id, the shape used by the
     * filter menu.
     */
    ArrayList<Map<String, Object>> map_relation_cls = new ArrayList<>();
    /**
     * Read from the intent and echoed back unchanged in the result bundle.
     */
    private int mChildPosition;
    private int groupPosition2;

    //筛选相关
    private LinearLayout ll_screen_view;//筛选栏view
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<>();//展示用数据
    private ArrayList<HashMap<String, Object>> screenThreeRegionList = new ArrayList<>();//展示用数据
    /**
     * Passed to the filter view and merged with its refresh data and selected values in
     * onScreenSelected.
     */
    HashMap<String, Object> allData = new HashMap<>();// 筛选所需数据
    HashMap<String, String> screenValue = new HashMap<>();// 筛选之后选中的值
    HashMap<String, Boolean> functionMap = new HashMap<>();

    private Type105ClientListAdapter adapter;

    @Override
    public void prepareActivity() {
        // findView must run first so the adapter exists before getListData's callback binds data;
        // initData must run before initScreenView, which reads cls, clsName and map_relation_cls.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initScreenView();
        getListData();
    }

    private void findView() {
        ll_base_top_bg = (LinearLayout) f(R.id.ll_base_top_bg);
        mEmpty_view = f(R.id.empty_view);
        prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);

        ClearEditText clet_base_search = (ClearEditText) f(R.id.clet_base_search);
        P2PSTextView ptv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);
        // Returns true for every action, so the box consumes all editor actions while only the
        // search action reloads.
        clet_base_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_text = clet_base_search.getText() + "";
                getListData();
            }
            return true;
        });
        ptv_crm_search_client.setOnClickListener(new SearchClickListener(this, clet_base_search));

        adapter = new Type105ClientListAdapter(this);
        prcl_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // The whole selection is replaced by the object the adapter passes, not merged.
                selectMap = (Map<String, Object>) object;
            }
        });
    }

    //获取地图企业
    final void getListData() {
        // Every parameter is sent on each call; cls is still null when itemData had no relations.
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("cls", cls);
        map.put("field_id", field_id);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("area_id", area_id);
        map.put("search_text", search_text);

        // onError, onTimeOut and onCompleted do nothing, so a failed request leaves the current
        // list and selection as they were.
        baseAPiFactory(createObservable(CompRetrofitService.class).getMapClient(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int totalSize, String rspDesc, String data) {
                // Data is bound only when totalSize is 0; any other value leaves the list
                // unchanged.
                if (totalSize == 0) {
                    dataList = JsonUtils.jsonToList(data);
                    List<String> selectIdList = new ArrayList<>();
                    // Preselected ids come from itemData's USRVAL_ID as either a list or a string;
                    // "12,34" becomes ["12","34"], "12" becomes ["12"], and an empty string
                    // selects nothing.
                    if (itemData.get(BaseConstants.USRVAL_ID) instanceof ArrayList) {
                        selectIdList = (List<String>) JsonUtils.getArrayStr(itemData, BaseConstants.USRVAL_ID);
                    } else if (itemData.get(BaseConstants.USRVAL_ID) instanceof String) {
                        String USRVAL_ID = JsonUtils.getMapStr(itemData, BaseConstants.USRVAL_ID);
                        if (USRVAL_ID.length() > 0) {
                            if (USRVAL_ID.contains(",")) {
                                String[] split = USRVAL_ID.split(",");
                                selectIdList = StringUtil.strArrayToList(split);
                            } else {
                                selectIdList.add(USRVAL_ID);
                            }
                        }
                    }
                    // Rows whose client_id is preselected are put into selectMap by id; earlier
                    // entries are kept, so selections carry across reloads and a repeated id only
                    // overwrites its row.
                    for (int k = 0; k < dataList.size(); k++) {
                        String id = JsonUtils.getMapStr(dataList.get(k), "client_id");
                        if (selectIdList.contains(id)) {
                            selectMap.put(id, dataList.get(k));
                        }
                    }
                    adapter.bindData(dataList, selectMap, itemData);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onTimeOut(Throwable e) {

            }
        });
    }

    private void initData() {
        // Without a bundle or its "map" entry, itemData stays the empty map and every lookup below
        // works on it.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            mChildPosition = bundle.getInt("childPosition");
            groupPosition2 = bundle.getInt("groupPosition2");
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
            if (serializableMap != null) {
                itemData = serializableMap.getMap();
            }
        }
        field_id = JsonUtils.getMapStr(itemData, "map_client_content");       //控件id
        ArrayList<Map<String, Object>> relations = JsonUtils.getArray(itemData, "map_relation_cls");
        map_relation_cls.clear();
        // Each relation becomes a filter option; the first one also sets the default cls and the
        // filter title.
        for (int i = 0; i < relations.size(); i++) {
            Map<String, Object> relationMap = relations.get(i);
            String client_name = JsonUtils.getMapStr(relationMap, "client_name");
            String id = JsonUtils.getMapStr(relationMap, "id");
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("str", client_name);
            map.put("int", id);
            map_relation_cls.add(map);
            if (i == 0) {
                cls = id;
                clsName = client_name;
            }
        }

        String map_client = JsonUtils.getMapStr(itemData, "map_client");
        //本地缓存获取
        ArrayList<String> activity_type_15_cache_keys = SharePreUtil.getArrayList("activity_type_15_cache_key", mContext, "activity_type_15_cache_key");
        if (activity_type_15_cache_keys == null) {
            activity_type_15_cache_keys = new ArrayList<>();
        }
        String cache_index = "";
        for (int i = 0; i < activity_type_15_cache_keys.size(); i++) {
            String cacheKey = activity_type_15_cache_keys.get(i);
            if (cacheKey.contains(map_client + groupPosition2)) {
                cache_index = cacheKey;
                break;
            }
        }
        ArrayList mapArrayList = new ArrayList<>();
        // With no matching key the empty list is joined, and DataHolder supplies the id list for a
        // match.
        if (StringUtil.isNotEmpty(cache_index)) {
            mapArrayList = (ArrayList) DataHolder.getInstance().getData(cache_index);
        }
        client_id = StringUtil.listToStr(mapArrayList, ",");

        title = JsonUtils.getMapStr(itemData, "title");
        // The "确定" button set here triggers onToolbarRightClickListener.
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2), title, "确定", "", ll_base_top_bg);
    }

    /**
     * Builds a single filter menu under the key "cls" from map_relation_cls, with the current cls
     * marked in its filterMap; the region list stays empty and isShowSx is turned off.
     */
    private void initScreenView() {
        ll_screen_view = (LinearLayout) f(R.id.ll_screen_view);
        screenList.clear();
        ll_screen_view.removeAllViews();

        // 筛选菜单
        Map<String, Object> clsData = new HashMap<>();
        clsData.put("list", map_relation_cls);
        clsData.put("title", clsName);
        clsData.put("key", "cls");
        HashMap<String, Object> clsScreenData = ScreenData.getScreenData(0, clsData);
        Map<String, String> clsFilterMap = new HashMap<>();
        clsFilterMap.put(cls, "");
        clsScreenData.put("filterMap", clsFilterMap);

        screenList.add(clsScreenData);
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        allData.put("screenThreeRegionList", screenThreeRegionList);//设置三级地区数据
        screenOutSideView.isShowSx = false;
        allData.put("screenList", screenList);
        screenOutSideView.putData(allData, screenValue);//设置筛选的数据以及筛选后值
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }


    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Walks selectMap in its insertion order, collecting each entry's client_id and its name
        // joined by StringUtil.append with a newline separator.
        ArrayList<String> selectId = new ArrayList<>();
        StringBuffer title = new StringBuffer();
        Iterator<String> iterator = selectMap.keySet().iterator();
        while (iterator.hasNext()) {
            String clientKey = iterator.next();
            Map<String, Object> map = JsonUtils.getMap(selectMap, clientKey);
            String name = JsonUtils.getMapStr(map, "name");
            selectId.add(JsonUtils.getMapStr(map, "client_id"));
            StringUtil.append(title, name, "\n");
        }
        String map_client = JsonUtils.getMapStr(itemData, "map_client");
        // The positions and map_client from the intent go back with the ids so the receiver gets
        // the same values it sent.
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", mChildPosition);
        bundle.putInt("groupPosition2", groupPosition2);
        bundle.putString("map_client", map_client);
        bundle.putStringArrayList("selectId", selectId);
        bundle.putString("title", title.toString());
        EventBusUtil.sendEvent(new Event<Bundle>(EC.HOMEPAGE.DATA_REPORT_FILE, bundle));
        // The activity closes right after the event is posted.
        onBackPressed();
    }

    //绑定布局文件
    @Override
    public int bindLayoutID() {
        return R.layout.activity_type105_client_list;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> screenSelectRefreshMap, HashMap<String, String> screenMap) {
        if (screenSelectRefreshMap != null) {
            // 需要更新数据
            allData.putAll(screenSelectRefreshMap);
            screenValue.putAll(screenMap);// 筛选的值
        }

        if (screenMap.containsKey("cls")) {
            cls = screenMap.get("cls");
        }
        // Province and city are taken only when area_id is present, and become null if that map
        // lacks them.
        if (screenMap.containsKey("area_id")) {
            province_id = screenMap.get("province_id");
            city_id = screenMap.get("city_id");
            area_id = screenMap.get("area_id");
        }
        // Reloads with the current search text; selectMap is not cleared, so earlier picks survive
        // a filter change.
        getListData();
    }

    /**
     * Nothing happens here; only onScreenSelected drives reloads.
     */
    @Override
    public void onScreenInside() {

    }
}
