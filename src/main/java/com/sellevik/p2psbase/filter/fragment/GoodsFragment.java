/*
 * Shows a selectable list of goods, goods names, categories or varieties inside a filter screen,
 * and turns the user's picks into comma-joined id and title strings in a shared "screenValue" map.
 * The mode comes from goods_type through getCallBackInt, so putData and initFragmentData have to
 * run before prepareFragment, which reads both goods_type and screenValue. prepareFragment calls
 * initView, which fetches the list for the mode (or reuses a cached one) and then calls
 * initGoodData. initGoodData fills goodsLists, restores earlier picks into the adapter's
 * goodsSaveMap and attaches the adapter. getData and setClear later read or reset goodsSaveMap and
 * write the result back into screenValue.
 */
package com.sellevik.p2psbase.filter.fragment;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.FilterGoodsAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class GoodsFragment extends BaseFilterFragment {
    /**
     * Holds the map handed in by putData. Because the reference is kept rather than copied,
     * getData writes "screenValue" back into the caller's own map.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Selected ids and titles, keyed per mode: "goods_id"/"goods_id_title" for modes 1 and 4,
     * "goods"/"goods_title" for mode 2, and "categories_id"/"categories_id_title" for mode 3.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    /**
     * When true, initGoodData shows the list variant that starts with the "全部" row, in the modes
     * that have a choice.
     */
    private boolean isHaveAll = false;
    @Override
    public void putData(HashMap<String, Object> allData) {
        // A null map leaves the defaults in place: an empty allData and an empty screenValue.
        if (allData != null) {
            this.allData = allData;
            if (this.allData.containsKey("screenValue")) {
                // Raw cast: a value that is not a HashMap throws ClassCastException. The same
                // object stays inside allData, so later writes to screenValue show up there too.
                screenValue = (HashMap) this.allData.get("screenValue");
            }
        }
    }

    @Override
    public void initFragmentData(HashMap<String, Object> hasMapData) {
        if (hasMapData != null && hasMapData.containsKey("isHaveGoodsAll")) {
            // This is an unboxing cast, so a key that is present with a null value throws
            // NullPointerException.
            isHaveAll = (boolean) hasMapData.get("isHaveGoodsAll");
        }
        if (hasMapData != null) {
            if (hasMapData.containsKey("isSingle")) {
                isSingle = (boolean) hasMapData.get("isSingle");
            }

            if (hasMapData.containsKey("is_need_goods_alias")) {
                is_need_goods_alias = (boolean) hasMapData.get("is_need_goods_alias");
            }
            if (hasMapData.containsKey("goods_type")) {
                // The string concatenation accepts any value type. A null value becomes "null",
                // which getCallBackInt treats as mode "1".
                goods_type = "" + hasMapData.get("goods_type");
            }
        }

    }

    @Override
    public HashMap<String, Object> getData() {
        // Joins every key of goodsSaveMap into strId. Only entries whose value is a Map add a
        // title. Example in mode 1: {"12": {name "A", spec "1kg"}, "15": "15"} yields goods_id
        // "12,15" and goods_id_title "A 1kg". Key order follows the map's own iteration order.
        if (adapter != null && adapter.goodsSaveMap != null) {
            String strId = "";
            String strName = "";
            for (String key : adapter.goodsSaveMap.keySet()) {
                if (adapter.goodsSaveMap.get(key) instanceof Map) {
                    strId = strId + key + ",";
                    Map<String, Object> temp = (Map) adapter.goodsSaveMap.get(key);
                    // Titles are the name alone in modes 2, 3 and 4. Mode 1 falls to default and
                    // appends the spec after a space.
                    switch (getCallBackInt()) {
                        case TYPE_NAME:
                            strName = strName + temp.get("name") + ",";
                            break;
                        case TYPE_CATEGORIES:
                        case TYPE_VARIETY:
                            strName = strName + temp.get("name") + ",";
                            break;
                        default:
                            strName = strName + temp.get("name") + " " + temp.get("spec") + ",";
                            break;
                    }
                } else {
                    strId = strId + key + ",";
                }
            }
            // Both keys for the mode are blanked first, so an empty selection leaves "" in
            // screenValue and not the previous picks.
            switch (getCallBackInt()) {
                case TYPE_NORMAL:
                    screenValue.put("goods_id", "");
                    screenValue.put("goods_id_title", "");
                    break;
                case TYPE_NAME:
                    screenValue.put("goods", "");
                    screenValue.put("goods_title", "");
                    break;
                case TYPE_CATEGORIES:
                    screenValue.put("categories_id", "");
                    screenValue.put("categories_id_title", "");
                    break;
                case TYPE_VARIETY:
                    screenValue.put("goods_id", "");
                    screenValue.put("goods_id_title", "");
                    break;
            }

            // Drops the trailing comma that the loop always adds. Example: "12,15," becomes
            // "12,15".
            if (StringUtil.isNotEmpty(strId) && strId.endsWith(",")) {
                strId = strId.substring(0, strId.length() - 1);
                switch (getCallBackInt()) {
                    case TYPE_NORMAL:
                        screenValue.put("goods_id", strId);
                        break;
                    case TYPE_NAME:
                        screenValue.put("goods", strId);
                        break;
                    case TYPE_CATEGORIES:
                        screenValue.put("categories_id", strId);
                        break;
                    case TYPE_VARIETY:
                        screenValue.put("goods_id", strId);
                        break;
                }


            }
            // Same trimming for titles. If no selected value was a Map, strName stays empty and
            // the title remains "" from the reset above.
            if (StringUtil.isNotEmpty(strName) && strName.endsWith(",")) {
                strName = strName.substring(0, strName.length() - 1);
                switch (getCallBackInt()) {
                    case TYPE_NORMAL:
                        screenValue.put("goods_id_title", strName);
                        break;
                    case TYPE_NAME:
                        screenValue.put("goods_title", strName);
                        break;
                    case TYPE_CATEGORIES:
                        screenValue.put("categories_id_title", strName);
                        break;
                    case TYPE_VARIETY:
                        screenValue.put("goods_id_title", strName);
                        break;
                }

            }
        }
        // Always stores screenValue, even when there is no adapter yet, and returns the same
        // allData object.
        allData.put("screenValue", screenValue);
        return allData;
    }

    /**
     * Left empty; lists are loaded only through prepareFragment.
     */
    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    @Override
    public void setClear() {
        // adapter is null until a list has loaded, so in that case only screenValue is reset.
        if (adapter != null) {
            adapter.goodsSaveMap.clear();
            adapter.notifyDataChanged();
        }
        switch (getCallBackInt()) {
            case TYPE_NORMAL:
                screenValue.put("goods_id", "");
                screenValue.put("goods_id_title", "涉及产品");
                break;
            case TYPE_NAME:
                screenValue.put("goods", "");
                screenValue.put("goods_title", "涉及产品");
                break;
            case TYPE_CATEGORIES:
                screenValue.put("categories_id", "");
                screenValue.put("categories_id_title", "涉及产品");
                break;
            case TYPE_VARIETY:
                screenValue.put("goods_id", "");
                screenValue.put("goods_id_title", "涉及产品");
                break;
        }
    }

    /**
     * Mode codes produced by getCallBackInt. They are compared as strings in every switch of this
     * class.
     */
    public static final String TYPE_NORMAL = "1";
    public static final String TYPE_NAME = "2";
    public static final String TYPE_CATEGORIES = "3";
    public static final String TYPE_VARIETY = "4";

    private BaseActivity mContext;
    private P2PSRecyclerView rcvGoods;
    private FilterGoodsAdapter adapter;
    private String goods_type = "";
    private ArrayList<Map<String, Object>> goodsLists = new ArrayList<>();
    private ArrayList<Map<String, Object>> goodsNameList = new ArrayList<>();
    private ArrayList<Map<String, Object>> goodsNameListHaveAll = new ArrayList<>();
    private ArrayList<Map<String, Object>> dataGoods = new ArrayList<>();
    private ArrayList<Map<String, Object>> dataGoodsHaveAll = new ArrayList<>();
    private boolean isSingle = true;
    private boolean is_need_goods_alias = false;

    /**
     * Maps the server goods_type to a mode. Examples: "5" gives "3" (categories), "88" gives "4"
     * (varieties), "1" gives "2" (names), and "" or "2" gives "1" (normal).
     */
    private String getCallBackInt() {
        if (StringUtil.isEmpty(goods_type)) {
            return "1";
        }
        String callBackInt = "1";
        switch (goods_type) {
            case "4":
            case "5":
            case "6":
                callBackInt = "3";
                break;
            case "88":
                callBackInt = "4";
                break;
            case "1":
                callBackInt = "2";
                break;
            default:
                callBackInt = "1";
        }
        return callBackInt;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_goods;
    }

    @Override
    public void prepareFragment() {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mContext = (BaseActivity) getActivity();
        initView();
    }


    private void initView() {
        // Only mode 1 uses the application-wide cache, and it asks the server only while
        // goodsHaveAllLists is null. Categories reuse this fragment's dataGoods. Names and
        // varieties always send a request.
        switch (getCallBackInt()) {
            case TYPE_NORMAL:
                if (BaseApplication.getInstance().goodsHaveAllLists == null) {
                    initGoodList();
                } else {
                    initGoodData();
                }
                break;
            case TYPE_NAME:
                getGoodsNameList();
                break;
            case TYPE_CATEGORIES:
                getGoodsCategories();
                break;
            case TYPE_VARIETY:
                getGoodsVarietiesList();
                break;
        }

    }

    /**
     * Runs once a list is available, either straight from initView or from a request callback, and
     * builds a fresh adapter each time.
     */
    private void initGoodData() {
        rcvGoods = (P2PSRecyclerView) mView.findViewById(R.id.rcv_goods);
        adapter = new FilterGoodsAdapter(mContext, goodsLists);
        switch (getCallBackInt()) {
            case TYPE_NORMAL:
                // goodsLists is never cleared here, so each call appends to whatever it already
                // holds.
                goodsLists.addAll(isHaveAll ? BaseApplication.getInstance().goodsHaveAllLists : BaseApplication.getInstance().goodsLists);
                if (screenValue.containsKey("goods_id")) {
                    // Restores earlier picks by putting each id in as both key and value. A
                    // restored entry whose value stays a String adds only its id in getData. An
                    // empty stored value adds the key "", the same empty id that the "全部" rows
                    // carry.
                    if (screenValue.get("goods_id").contains(","))//多选
                    {
                        String[] str_ids = screenValue.get("goods_id").split(",");

                        for (int i = 0; i < str_ids.length; i++) {
                            adapter.goodsSaveMap.put(str_ids[i], str_ids[i]);
                        }
                    } else {
                        adapter.goodsSaveMap.put(screenValue.get("goods_id"), screenValue.get("goods_id"));
                    }
                }
                break;
            case TYPE_NAME:
                // Both name lists begin with the "全部" row, because getGoodsNameList adds it before
                // making the copy.
                goodsLists.addAll(isHaveAll ? goodsNameListHaveAll : goodsNameList);
                if (screenValue.containsKey("goods")) {
                    if (screenValue.get("goods").contains(","))//多选
                    {
                        String[] str_ids = screenValue.get("goods").split(",");

                        for (int i = 0; i < str_ids.length; i++) {
                            adapter.goodsSaveMap.put(str_ids[i], str_ids[i]);
                        }
                    } else {
                        adapter.goodsSaveMap.put(screenValue.get("goods"), screenValue.get("goods"));
                    }
                }
                break;
            case TYPE_VARIETY:
                // Varieties always use dataGoodsHaveAll, whatever isHaveAll says.
                goodsLists.addAll(dataGoodsHaveAll);
                if (screenValue.containsKey("goods_id")) {
                    if (screenValue.get("goods_id").contains(","))//多选
                    {
                        String[] str_ids = screenValue.get("goods_id").split(",");

                        for (int i = 0; i < str_ids.length; i++) {
                            adapter.goodsSaveMap.put(str_ids[i], str_ids[i]);
                        }
                    } else {
                        adapter.goodsSaveMap.put(screenValue.get("goods_id"), screenValue.get("goods_id"));
                    }
                }
                break;
            case TYPE_CATEGORIES:
                // dataGoods has no "全部" row and dataGoodsHaveAll has it at index 0, so here
                // isHaveAll decides whether that row appears.
                goodsLists.addAll(isHaveAll ? dataGoodsHaveAll : dataGoods);
                if (screenValue.containsKey("categories_id")) {
                    if (screenValue.get("categories_id").contains(","))//多选
                    {
                        String[] str_ids = screenValue.get("categories_id").split(",");

                        for (int i = 0; i < str_ids.length; i++) {
                            adapter.goodsSaveMap.put(str_ids[i], str_ids[i]);
                        }
                    } else {
                        adapter.goodsSaveMap.put(screenValue.get("categories_id"), screenValue.get("categories_id"));
                    }
                }
                break;
        }

        adapter.setSingle(isSingle);
        adapter.setIs_need_goods_alias(is_need_goods_alias);
        // Passes the mode code ("1" to "4") to the adapter.
        adapter.setIsSalesData(getCallBackInt());
        rcvGoods.setAdapter(adapter);
    }

    /**
     * 请求产品列表
     */
    private void initGoodList() {
        // The goods list request sends no parameters; the empty map still goes through
        // BodyUtils.formAesBody.
        HashMap<String, Object> params = new HashMap<>();

        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                // The raw response is decoded first. Status 0 means success, and any other status
                // shows the server's message as a toast.
                String msg = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(msg);
                String errDesc = JsonUtils.getJsonMsg(msg);
                if (status == 0) {
                    Map<String, Object> allData = JsonUtils.jsonToMap(msg);
                    // Fills both caches: goodsLists without the "全部" row, and goodsHaveAllLists
                    // with it at index 0. The copy into goodsLists happens before the insertion,
                    // which keeps the row out of it. A missing or empty list caches nothing and
                    // builds no adapter, so the next prepareFragment sends the request again.
                    ArrayList<Map<String, Object>> tempGoodsList = (ArrayList<Map<String, Object>>) allData.get("goodsList");
                    if (tempGoodsList != null && tempGoodsList.size() > 0) {
                        BaseApplication.getInstance().goodsLists = new ArrayList<>();
                        BaseApplication.getInstance().goodsLists.addAll(tempGoodsList);
                        Map<String, Object> allRow = new HashMap<>();
                        allRow.put("name", "全部");
                        allRow.put("spec", "");
                        allRow.put("goods_id", "");
                        tempGoodsList.add(0, allRow);
                        BaseApplication.getInstance().goodsHaveAllLists = new ArrayList<>();
                        BaseApplication.getInstance().goodsHaveAllLists.addAll(tempGoodsList);
                        initGoodData();
                    }
                } else {
                    ToastUtils.normal(errDesc);
                }
            }

            // Errors are ignored, which leaves the screen without an adapter.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取所有产品信息
     */
    private void getGoodsNameList() {
        HashMap<String, Object> params = new HashMap<>();

        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsNameList(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                String msg = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(msg);
                String errDesc = JsonUtils.getJsonMsg(msg);
                if (status == 0) {
                    // The whole decoded message is parsed as the list, not a field inside it.
                    goodsNameList = JsonUtils.jsonToList(msg);
                    Map<String, Object> allRow = new HashMap<>();
                    allRow.put("name", "全部");
                    allRow.put("spec", "");
                    allRow.put("goods", "");
                    allRow.put("categories_id", "");
                    // The "全部" row carries empty "goods" and "categories_id" values, so selecting
                    // it restores as an empty id.
                    goodsNameList.add(0, allRow);
                    goodsNameListHaveAll = new ArrayList<>();
                    goodsNameListHaveAll.addAll(goodsNameList);
                    initGoodData();
                } else {
                    ToastUtils.normal(errDesc);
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
     * 获取产品分类列表
     */
    private void getGoodsCategories() {
        // A category list already loaded by this fragment instance is reused without a request.
        if (dataGoods != null && dataGoods.size() > 0) {
            initGoodData();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Category level is goods_type minus 3: "4" gives level 1, "5" gives 2, "6" gives 3. Only
        // those three values lead here, so the parse cannot fail.
        params.put("level", (Integer.parseInt(goods_type) - 3) + "");
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsCategories(body);
        // This path uses baseAPiFactory, whose callback already separates status, message and
        // data. A non-zero status is dropped without a toast.
        baseAPiFactory((BaseActivity) getActivity(), observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                if (status == 0) {
                    // dataGoods holds the plain list. dataGoodsHaveAll is copied from it and only
                    // then given the "全部" row, so the plain list never contains that row.
                    dataGoods = JsonUtils.jsonToList(data);
                    Map<String, Object> allRow = new HashMap<>();
                    allRow.put("goods", "全部");
                    allRow.put("name", "全部");
                    allRow.put("categories_id", "");
                    dataGoodsHaveAll = new ArrayList<>();
                    dataGoodsHaveAll.addAll(dataGoods);
                    dataGoodsHaveAll.add(0, allRow);
                    initGoodData();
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
     * Loads the varieties list. The "全部" row is inserted into dataGoods itself before the copy, so
     * both lists start with it.
     */
    public void getGoodsVarietiesList() {

        HashMap<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsLevelTwoList(body);
        ApiFactory.getInstance().setObservable((BaseActivity) getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String data) {

                // Same decode-and-status handling as the goods list request, and a failure status
                // shows a toast.
                String msg = JsonUtils.getDecodeString(data);
                int status = JsonUtils.getJsonStatus(msg);
                String errDesc = JsonUtils.getJsonMsg(msg);
                if (status == 0) {
                    dataGoods = JsonUtils.jsonToList(msg);
                    Map<String, Object> allRow = new HashMap<>();
                    allRow.put("name", "全部");
                    allRow.put("spec", "");
                    allRow.put("goods", "");
                    allRow.put("goods_id", "");
                    dataGoods.add(0, allRow);
                    dataGoodsHaveAll = new ArrayList<>();
                    dataGoodsHaveAll.addAll(dataGoods);
                    initGoodData();
                } else {
                    ToastUtils.normal(errDesc);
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

}
