/*
 * Shows a four-column product-category filter, lets the user pick down to goods, and returns the
 * choice as a map of filter values. putData restores a saved choice and initFragmentData sets the
 * request and mode values; prepareFragment then builds the views and adapters and loads the
 * category tree. The loaded tree gets a synthetic "全部" row at the head of each level. Clicks at
 * each level write into the shared screenValue map and the selectMap1..selectMap4 maps and bind
 * the next column. getData copies screenValue back into the map it hands out.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter1;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter2;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter3;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter4;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Behaviour depends on two mode values: krrpGoodsListType, where "achievement" turns on saving the
 * selection per level, and goods_type, which picks columns and key names.
 */
public class GoodsCategoryFragment extends BaseFilterFragment {

    /**
     * Holds the map passed to putData itself, not a copy. getData writes screenValue into it and
     * returns it, so the caller's map changes too.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values the user has picked, such as categories_id, goods_id, their "_title"
     * companions, select_level and the selectMapN_* keys saved in achievement mode.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    private KrrpGoodsCategoryAdapter1 mAdapter1;
    private KrrpGoodsCategoryAdapter2 mAdapter2;
    private KrrpGoodsCategoryAdapter3 mAdapter3;
    private KrrpGoodsCategoryAdapter4 mAdapter4;
    private BaseActivity mContext;
    private LinearLayout mLl_filter_category4;
    private P2PSRecyclerView mPrcl_filter_category1;
    private P2PSRecyclerView mPrcl_filter_category2;
    private P2PSRecyclerView mPrcl_filter_category3;
    private P2PSRecyclerView mPrcl_filter_category4;
    private LinearLayout mLl_filter_category1;
    private String krrpGoodsListType = "";//区分是哪一个模块跳过来的
    private String form_type = "";
    /**
     * Sent as the only parameter of the category-list request. A value set by initFragmentData
     * only counts if it is set before prepareFragment runs.
     */
    private String index_type="1";
    //    goods_type 1、找产品  2 找业绩  3 找配方  4 填表(销售月报) 5 填表(评价上级) 6(业绩-高阶版本)
    protected String goods_type="2";
    /**
     * Controls whether getCategoryData inserts the "全部" rows. Nothing in this class reassigns it.
     */
    private boolean isHaveAll = true;//下级若不为空是否有“全部” 默认为true

    /**
     * Restores state from an earlier getData result. It only fills fields and selection maps. The
     * adapters show this state when later clicks or the load bind them, so this should run before
     * prepareFragment.
     */
    @Override
    public void putData(HashMap<String, Object> map) {
        //显示和赋值部分是在这个方法里进行的
        if (map != null) {
            allData = map;
            if (allData.containsKey("krrpGoodsListType")) {
                //区分是哪一个模块跳过来的
                krrpGoodsListType = "" + allData.get("krrpGoodsListType");
            }
            // form_type picks the endpoint in getCategoryData, so it must be set before
            // prepareFragment. The cast throws ClassCastException if goodsList is not a HashMap.
            if (map.containsKey("goodsList")) {
                HashMap<String, Object> goodsList = (HashMap<String, Object>) map.get("goodsList");
                form_type = StringUtil.checkVal("" + goodsList.get("form_type"));
            }
            if (allData.containsKey("screenValue")) {
                //筛选分类
                screenValue = (HashMap<String, String>) allData.get("screenValue");
                if (screenValue != null) {
                    if (screenValue.containsKey("screenValue")) {
                        selectMap1.put("categories_id", screenValue.get("categories_id"));
                        selectMap2.put("categories_id", screenValue.get("categories_id"));
                        selectMap3.put("categories_id", screenValue.get("categories_id"));
                    }
                    // selectMap4 is rebuilt from scratch. An empty or missing value under getKey()
                    // leaves it empty.
                    selectMap4.clear();
                    if (StringUtil.isNotEmpty(screenValue.get(getKey()))) {
                        selectMap4.put(screenValue.get(getKey()), new HashMap<>());
                    }
                    // In achievement mode, each level's selection is rebuilt only from its saved
                    // selectMapN_* keys, replacing the shared categories_id set above.
                    if ("achievement".equals(krrpGoodsListType)) {
                        //业绩筛选分类把id赋值正确
                        selectMap1.clear();
                        if (screenValue.containsKey("selectMap1_categories_id")) {
                            selectMap1.put("categories_id", screenValue.get("selectMap1_categories_id"));
                        }
                        if (screenValue.containsKey("selectMap1_goods_id")) {
                            selectMap1.put("goods_id", screenValue.get("selectMap1_goods_id"));
                        }
                        selectMap2.clear();
                        if (screenValue.containsKey("selectMap2_categories_id")) {
                            selectMap2.put("categories_id", screenValue.get("selectMap2_categories_id"));
                        }
                        if (screenValue.containsKey("selectMap2_goods_id")) {
                            selectMap2.put("goods_id", screenValue.get("selectMap2_goods_id"));
                        }
                        selectMap3.clear();
                        if (screenValue.containsKey("selectMap3_categories_id")) {
                            selectMap3.put("categories_id", screenValue.get("selectMap3_categories_id"));
                        }
                        if (screenValue.containsKey("selectMap3_goods_id")) {
                            selectMap3.put("goods_id", screenValue.get("selectMap3_goods_id"));
                        }
                        if (screenValue.containsKey("select_level")) {
                            String select_level = screenValue.get("select_level");
                            String select_title = screenValue.get("goods_selectTitle");
                            // Level 4 restores a multi-selection by splitting goods_id on commas.
                            // For example, "7,9" with title "A" gives keys "7" and "9". With title
                            // "全部" the whole "7,9" stays one key, matching the synthetic row's id.
                            if ("4".equals(select_level)) {
                                selectMap4.clear();
                                String good_ids = "" + screenValue.get("goods_id");
                                if (good_ids.contains(",") && !"全部".equals(select_title)) {
                                    String[] splits = good_ids.split(",");
                                    for (int i = 0; i < splits.length; i++) {
                                        selectMap4.put(splits[i], new HashMap<>());
                                    }
                                } else {
                                    selectMap4.put(good_ids, new HashMap<>());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both values are cast to String, so a non-String value throws ClassCastException. A null
     * goods_type makes the switches in getKey and getIdKey throw NullPointerException. goods_type
     * is read by initEvent, so set it before prepareFragment.
     */
    @Override
    public void initFragmentData(HashMap<String, Object> map) {
        //fragment初始化的数据在这个方法里面
        if (map != null) {
            if (map.containsKey("index_type")){
                index_type= (String) map.get("index_type");
            }
            if (map.containsKey("goods_type")) {
                goods_type = (String) map.get("goods_type");
            }
        }
    }

    /**
     * Turns the current level-4 selection into screenValue entries and returns allData with
     * screenValue stored under "screenValue".
     */
    @Override
    public HashMap<String, Object> getData() {
        //返回fragment关闭之后的数据
        if ("achievement".equals(krrpGoodsListType)) {
            //业绩筛选分类需要过滤掉全部关键字
            if (selectMap4.size() == 1) {
                // In achievement mode, selectMap4 is read as id-to-item entries. When its single
                // entry is the synthetic "全部" row, the goods id is cleared and categories_id is
                // set from that row, so the filter covers the whole category instead of a list of
                // goods.
                for (String key : selectMap4.keySet()) {
                    Map<String, Object> map = JsonUtils.getMap(selectMap4, key);
                    String name = JsonUtils.getMapStr(map, "name");
                    String id = JsonUtils.getMapStr(map, "categories_id");
                    if ("全部".equals(name)) {
                        screenValue.put(getIdKey(), "");
                        screenValue.put("categories_id", id);
                    }

                }
            }

        } else {
            // In other modes, selectMap4 is the clicked item map itself, set by the level-4
            // listener. An id found under getIdKey() replaces the category filter with that id.
            String selectId = selectMap4.get(getIdKey()) + "";
            if (StringUtil.isNotEmpty(selectId)) {
                screenValue.put(getIdKey(), selectId);
                screenValue.put("categories_id", "");
            }
            // Picking the synthetic "全部" row restores the row's categories_id, which the loader
            // copied from its parent node, so the whole category stays selected.
            if ("全部".equals(JsonUtils.getMapStr(selectMap4, "name"))) {
                screenValue.put(getIdKey(), selectId);
                screenValue.put("categories_id", JsonUtils.getMapStr(selectMap4, "categories_id"));
            }
        }
        allData.put("screenValue", screenValue);

        return allData;
    }

    /**
     * Uses all four adapters, so it only works after prepareFragment. Otherwise mAdapter1 is null
     * and this throws. It rebinds level 1 with the loaded tree and empties the other columns.
     * is_first is left as it is.
     */
    @Override
    public void setClear() {
        //清除fragment所有选择的行为
        selectMap1.clear();
        selectMap2.clear();
        selectMap3.clear();
        selectMap4.clear();
        allSelectMap.clear();
        mAdapter1.bindData(child, selectMap1);
        mAdapter2.bindData(new ArrayList(), selectMap3);
        mAdapter3.bindData(new ArrayList(), selectMap3);
        mAdapter4.bindData(new ArrayList(), selectMap4);
        // Only the goods id and its title are blanked. categories_id and the selectMapN_* keys
        // stay in screenValue.
        screenValue.put(getIdKey(), "");
        screenValue.put(getIdKey() + "_title", "");
    }

    /**
     * The order matters. initEvent attaches adapters to the views found by initView, and the load
     * callback binds mAdapter1 and mAdapter4, which initEvent creates.
     */
    @Override
    public void prepareFragment() {
        //在这个方法里初始化fragment
        mContext = (BaseActivity) getActivity();
        initView();
        initEvent();
        getCategoryData();
    }


    private void initView() {
        mLl_filter_category1 = (LinearLayout) f(R.id.ll_filter_category1);
        mLl_filter_category4 = (LinearLayout) f(R.id.ll_filter_category4);
        mPrcl_filter_category1 = (P2PSRecyclerView) f(R.id.prcl_filter_category1);
        mPrcl_filter_category2 = (P2PSRecyclerView) f(R.id.prcl_filter_category2);
        mPrcl_filter_category3 = (P2PSRecyclerView) f(R.id.prcl_filter_category3);
        mPrcl_filter_category4 = (P2PSRecyclerView) f(R.id.prcl_filter_category4);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEvent() {
        mAdapter1 = new KrrpGoodsCategoryAdapter1(mContext);
        mAdapter2 = new KrrpGoodsCategoryAdapter2(mContext);
        mAdapter3 = new KrrpGoodsCategoryAdapter3(mContext);
        mAdapter4 = new KrrpGoodsCategoryAdapter4(mContext);
        // Lets the first level-3 click keep a selectMap4 restored by putData, instead of clearing
        // it.
        is_first = true;
        mPrcl_filter_category1.setAdapter(mAdapter1);
        mPrcl_filter_category2.setAdapter(mAdapter2);
        mPrcl_filter_category3.setAdapter(mAdapter3);
        mPrcl_filter_category4.setAdapter(mAdapter4);
        // Passed before any binding so the level-4 adapter knows the mode from its first data.
        mAdapter4.setGood_type(goods_type);

        // Level-1 click. It always records categories_id and its title. It then decides whether
        // the next column is level 2 or goods directly. When goods_type is neither "1" nor "4" and
        // the mode is not achievement, nothing more is shown.
        mAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            @RepeatClick
            public void onItemClick(View itemView, int position, Object data) {
                Map<String, Object> category = (Map<String, Object>) data;
                String depth = JsonUtils.getMapStr(category, "depth");
                screenValue.put("categories_id", JsonUtils.getMapStr(category, "categories_id"));
                String goods_selectTitle = JsonUtils.getMapStr(category, "name");
                screenValue.put("categories_id_title", goods_selectTitle);
                // Achievement mode saves the level, the node's goods ids joined into goods_id, and
                // a per-level copy of the selection, so putData can rebuild it later.
                if ("achievement".equals(krrpGoodsListType)) {
                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(category, "goods_ids");
                    String id = StringUtil.arrayListToStringDot(goods_ids);
                    screenValue.put("goods_id", id);
                    screenValue.put("select_level", "1");
                    // When the adapter is showing goods rather than categories, the goods_id and a
                    // "name spec" title replace the category choice.
                    if (mAdapter1.isData_is_goodslist()) {
                        //数组
                        goods_selectTitle = JsonUtils.getMapStr(category, "name") + " " + JsonUtils.getMapStr(category, "spec");
                        selectMap1.put("goods_id", JsonUtils.getMapStr(category, "goods_id"));
                        //保存业绩筛选的数据的筛选内容
                        screenValue.put("goods_id", JsonUtils.getMapStr(category, "goods_id"));
                        screenValue.put("selectMap1_goods_id", JsonUtils.getMapStr(category, "goods_id"));
                    } else {
                        //单选
                        selectMap1.put("categories_id", screenValue.get("categories_id"));
                        //保存业绩筛选的数据的筛选内容
                        screenValue.put("selectMap1_categories_id", screenValue.get("categories_id"));
                    }
                    screenValue.put("goods_selectTitle", goods_selectTitle);
                    screenValue.put("selectMap1_categories_title", goods_selectTitle);
                }
                // Monthly sales report mode stops at level 1, so columns 2 and 3 are hidden.
                if ("4".equals(goods_type) && "1".equals(depth)) {
                    //4 销售月报 没有二三级
                    mPrcl_filter_category2.setVisibility(View.GONE);
                    mPrcl_filter_category3.setVisibility(View.GONE);
                } else {
                    ArrayList<Map<String, Object>> child = JsonUtils.getArray(category, "child");
                    //判断child里只有一个元素，且叫全部,这个时候就是商品
                    boolean flag_category4 = false;
                    // A node counts as a goods leaf when it has no children or only one child
                    // named "全部". The loader gives every node whose child list was empty exactly
                    // the synthetic "全部" row, so for those the size is 1 and the flag is true.
                    if (child.size() == 1) {
                        flag_category4 = "全部".equals(child.get(0).get("name"));
                    } else if (child.size() == 0) {
                        flag_category4 = true;
                    }

                    if ("1".equals(goods_type) && flag_category4) {
                        //点击产品，并且child里面只有一个叫全部的元素就是产品
                        mPrcl_filter_category2.setVisibility(View.GONE);
                        mPrcl_filter_category3.setVisibility(View.GONE);
                        mLl_filter_category4.setVisibility(View.VISIBLE);
                        ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(category, "goods_list");
                        mAdapter4.bindData(goods_list, selectMap4);
                    } else if ("achievement".equals(krrpGoodsListType)) {
                        if (flag_category4) {
                            mPrcl_filter_category2.setVisibility(View.GONE);
                            mPrcl_filter_category3.setVisibility(View.GONE);
                            mLl_filter_category4.setVisibility(View.VISIBLE);
                            ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(category, "goods_list");
                            mAdapter4.bindData(goods_list, selectMap4);
                        } else {
                            mAdapter2.setSelected_call(position == -22);
                            mAdapter2.bindData(child, selectMap2);
                            mPrcl_filter_category2.setVisibility(View.VISIBLE);
                            mPrcl_filter_category3.setVisibility(View.VISIBLE);
                            mLl_filter_category4.setVisibility(View.GONE);
                            mAdapter3.bindData(new ArrayList(), selectMap3);
                            mAdapter4.bindData(new ArrayList(), selectMap4);
                        }

                    }


                }
            }
        });
        // Level-2 click. It follows the level-1 pattern, records select_level "2", and fills level
        // 3 or goods.
        mAdapter2.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            @RepeatClick
            public void onItemClick(View itemView, int position, Object data) {
                Map<String, Object> category = (Map<String, Object>) data;
                String depth = JsonUtils.getMapStr(category, "depth");
                screenValue.put("categories_id", JsonUtils.getMapStr(category, "categories_id"));
                String goods_selectTitle = JsonUtils.getMapStr(category, "name");
                screenValue.put("categories_id_title", goods_selectTitle);
                if ("achievement".equals(krrpGoodsListType)) {
                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(category, "goods_ids");
                    String id = StringUtil.arrayListToStringDot(goods_ids);
                    screenValue.put("goods_id", id);
                    screenValue.put("select_level", "2");
                    if (mAdapter2.isData_is_goodslist()) {
                        //数组
                        goods_selectTitle = JsonUtils.getMapStr(category, "name") + " " + JsonUtils.getMapStr(category, "spec");
                        selectMap2.put("goods_id", JsonUtils.getMapStr(category, "goods_id"));

                        //保存业绩筛选的数据的筛选内容
                        screenValue.put("goods_id", JsonUtils.getMapStr(category, "goods_id"));
                        screenValue.put("selectMap2_goods_id", JsonUtils.getMapStr(category, "goods_id"));
                    } else {
                        //单选
                        selectMap2.put("categories_id", screenValue.get("categories_id"));
                        //保存业绩筛选的数据的筛选内容
                        screenValue.put("selectMap2_categories_id", screenValue.get("categories_id"));
                    }
                    screenValue.put("goods_selectTitle", goods_selectTitle);
                    screenValue.put("selectMap2_categories_title", goods_selectTitle);
                }
                if ("5".equals(goods_type) && "2".equals(depth)) {
                    //5 评价上级
                    mPrcl_filter_category3.setVisibility(View.GONE);
                } else if ("1".equals(goods_type) && "2".equals(depth)) {
                    //找产品，三级类别就是商品
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(category, "goods_list");
                    // In find-product mode a depth-2 node's goods go straight into the level-4
                    // adapter. Column 3 is hidden. The level-4 column's visibility is not changed
                    // here.
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    mAdapter4.bindData(goods_list, selectMap4);
                } else {
                    ArrayList<Map<String, Object>> child = JsonUtils.getArray(category, "child");
                    //判断child里只有一个元素，且叫全部,这个时候就是商品
                    boolean flag_category4 = false;
                    if (child.size() == 1) {
                        flag_category4 = "全部".equals(child.get(0).get("name"));
                    } else if (child.size() == 0) {
                        flag_category4 = true;
                    }
                    // Outside achievement mode, and apart from the cases above, a level-2 click
                    // only records the category.
                    if ("achievement".equals(krrpGoodsListType)) {
                        if (flag_category4) {
                            mPrcl_filter_category3.setVisibility(View.GONE);
                            mLl_filter_category4.setVisibility(View.VISIBLE);
                            ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(category, "goods_list");
                            mAdapter4.bindData(goods_list, selectMap4);
                        } else {

                            mAdapter3.setSelected_call(position == -22);
                            mAdapter3.bindData(child, selectMap3);
                            mPrcl_filter_category3.setVisibility(View.VISIBLE);
                            mLl_filter_category4.setVisibility(View.GONE);
                            mAdapter4.bindData(new ArrayList(), selectMap4);
                        }
                    }
                }
            }
        });
        // Level-3 click. It records select_level "3" in achievement mode and then opens the goods
        // column as a multi-select list.
        mAdapter3.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            @RepeatClick
            public void onItemClick(View itemView, int position, Object data) {
                Map<String, Object> category = (Map<String, Object>) data;
                String depth = JsonUtils.getMapStr(category, "depth");
                screenValue.put("categories_id", JsonUtils.getMapStr(category, "categories_id"));
                String goods_selectTitle = JsonUtils.getMapStr(category, "name");
                screenValue.put("categories_id_title", goods_selectTitle);
                if ("achievement".equals(krrpGoodsListType)) {
                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(category, "goods_ids");
                    String id = StringUtil.arrayListToStringDot(goods_ids);
                    screenValue.put("goods_id", id);
                    screenValue.put("select_level", "3");
                    if (mAdapter3.isData_is_goodslist()) {
                        //数组
                        goods_selectTitle = JsonUtils.getMapStr(category, "name") + " " + JsonUtils.getMapStr(category, "spec");
                        selectMap3.put("goods_id", JsonUtils.getMapStr(category, "goods_id"));
                        //保存业绩筛选的数据的筛选内容
                        screenValue.put("goods_id", JsonUtils.getMapStr(category, "goods_id"));
                        screenValue.put("selectMap3_goods_id", JsonUtils.getMapStr(category, "goods_id"));
                    } else {
                        //单选
                        selectMap3.put("categories_id", screenValue.get("categories_id"));
                        //保存业绩筛选的数据的筛选内容
                        screenValue.put("selectMap3_categories_id", screenValue.get("categories_id"));
                    }
                    screenValue.put("goods_selectTitle", goods_selectTitle);
                    screenValue.put("selectMap3_categories_title", goods_selectTitle);
                }
                // goods_type "6" at depth 3 shows no level-4 column.
                if ("6".equals(goods_type) && "3".equals(depth)) {
                    //高阶版本的四级不显示
                } else {
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(category, "goods_list");
                    mAdapter4.setSingleSelect(false);
                    // From the second level-3 pick on, both the current and the accumulated goods
                    // selections are cleared, so goods from another branch don't carry over.
                    if (!is_first) {
                        selectMap4.clear();
                        allSelectMap.clear();
                    }
                    is_first = false;
                    mAdapter4.bindData(goods_list, selectMap4);
                    mLl_filter_category4.setVisibility(View.VISIBLE);
                }

            }
        });
        // Level-4 click. selectMap4 is replaced by whatever the adapter passes. Category keys are
        // dropped from screenValue, so the goods id becomes the filter.
        mAdapter4.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            @RepeatClick
            public void onItemClick(View itemView, int position, Object data) {
                is_first = false;
                selectMap4 = (Map<String, Object>) data;
                screenValue.remove("categories_id");
                screenValue.remove("categories_id_title");
                // The value is read under getKey() but stored under getIdKey(). For goods_type
                // "1", the item's "name" is stored under "goods".
                screenValue.put(getIdKey(), JsonUtils.getMapStr(selectMap4, getKey()));
                screenValue.put(getIdKey() + "_title", JsonUtils.getMapStr(selectMap4, "name"));
                if ("achievement".equals(krrpGoodsListType)) {
                    String id = "";
                    // Single select: the goods id and a title (name plus spec for goods_type "2").
                    // An empty title falls back to "涉及产品".
                    if (mAdapter4.isSingle) {
                        //单选
                        id = JsonUtils.getMapStr(selectMap4, "goods_id");
                        String selectTitle = "";
                        //2 找业绩
                        if ("2".equals(goods_type)) {
                            selectTitle = JsonUtils.getMapStr(selectMap4, "name") + JsonUtils.getMapStr(selectMap4, "spec");
                        } else {
                            selectTitle = JsonUtils.getMapStr(selectMap4, "name");
                        }
                        screenValue.put("goods_selectTitle", StringUtil.isEmpty(selectTitle) ? "涉及产品" : selectTitle);
                    } else {
                        //多选
                        StringBuilder idBuilder = new StringBuilder();
                        StringBuilder title_sb = new StringBuilder();
                        // allSelectMap is a LinkedHashMap that builds up across clicks. Because it
                        // keeps insertion order, the joined ids and titles come out in the order
                        // the items were picked. Besides the removals below, only a clear or a
                        // new level-3 pick empties it.
                        allSelectMap.putAll(selectMap4);
                        ArrayList<String> delLists = new ArrayList<>();
                        // Keys are compared as substrings. For example, a "全部" entry keyed "12,15"
                        // is dropped once the new selection has key "12", so an "all" pick and a
                        // single item under it are not both kept.
                        for (String keyAll : allSelectMap.keySet()) {
                            Map<String, Object> map = JsonUtils.getMap(allSelectMap, keyAll);
                            String name = JsonUtils.getMapStr(map, "name");
                            boolean isAll = "全部".equals(name);
                            for (String keySelect : selectMap4.keySet()) {
                                if (isAll && keyAll.contains(keySelect)) {
                                    delLists.add(keyAll);
                                }
                            }

                        }
                        for (int i = 0; i < delLists.size(); i++) {
                            JsonUtils.delMapElement(allSelectMap, delLists.get(i));
                        }
                        //去掉适配器标记为取消选中的元素
                        if (StringUtil.isNotEmpty(mAdapter4.delselectMapId)) {
                            // Removes the entry the adapter reports as just unselected, so
                            // unticking an item takes it out of the joined result.
                            JsonUtils.delMapElement(allSelectMap, mAdapter4.delselectMapId);
                        }
                        // Builds comma-separated ids and titles from what is left. For example,
                        // picks "5" then "8" give "5,8", since allSelectMap keeps insertion order.
                        for (String key : allSelectMap.keySet()) {
                            StringUtil.append(idBuilder, key, ",");
                            Map<String, Object> map = JsonUtils.getMap(allSelectMap, key);
                            JsonUtils.getMapStr(map, "name");
                            String selectTitle = "";
                            //2 找业绩
                            if ("2".equals(goods_type)) {
                                selectTitle = JsonUtils.getMapStr(map, "name") + JsonUtils.getMapStr(map, "spec");
                            } else {
                                selectTitle = JsonUtils.getMapStr(map, "name");
                            }
                            StringUtil.append(title_sb, selectTitle, ",");
                        }
                        id = idBuilder.toString();
                        String title = title_sb.toString();
                        // select_level here still holds the value from before this click, because
                        // it is set to "4" only after. When no goods id is stored but categories
                        // are, the title falls back to the deepest saved category title.
                        if ("4".equals(screenValue.get("select_level"))) {
                            //只有第四级的标题兼容一下
                            String select_id = screenValue.get("goods_id");
                            if (screenValue.containsKey("selectMap1_categories_id") && StringUtil.isEmpty(select_id)) {
                                if (screenValue.containsKey("selectMap2_categories_id") && screenValue.containsKey("selectMap3_categories_id")) {
                                    //二级三级都有选中
                                    title = screenValue.get("selectMap3_categories_title");
                                } else if (screenValue.containsKey("selectMap2_categories_id")) {
                                    //只有二级选中了
                                    title = screenValue.get("selectMap2_categories_title");
                                } else {
                                    //只有一级选中了
                                    title = screenValue.get("selectMap1_categories_title");
                                }
                            }
                        }
                        screenValue.put("goods_selectTitle", StringUtil.isEmpty(title) ? "涉及产品" : title);
                    }
                    // Overwrites goods_id with this click's id or ids, and marks level 4 as the
                    // last level picked.
                    screenValue.put("goods_id", id);
                    screenValue.put("select_level", "4");
                }

            }
        });
    }

    /**
     * Key of a goods item whose value is restored into selectMap4 and read on a level-4 click. Any
     * goods_type not listed, "3" included, uses "goods_id".
     */
    private String getKey() {
        switch (goods_type) {
            case "1":
                //找产品
                return "name";
            case "2":
                //找业绩
                return "goods_id";
            case "4":
                //销售月报
                return "categories_id";
            case "5":
                //评价上级
                return "categories_id";
            case "6":
                //高阶版本
                return "categories_id";
        }
        return "goods_id";
    }

    /**
     * Key under which the chosen id is stored in screenValue. It differs from getKey only for
     * goods_type "1", where it is "goods" instead of "name".
     */
    private String getIdKey() {
        switch (goods_type) {
            case "1":
                //找产品
                return "goods";
            case "2":
                //找业绩
                return "goods_id";
            case "4":
                //销售月报
                return "categories_id";
            case "5":
                //评价上级
                return "categories_id";
            case "6":
                //高阶版本
                return "categories_id";
        }
        return "goods_id";
    }

    /**
     * Selection maps handed to the level 1–3 adapters along with their data.
     */
    private Map<String, Object> selectMap1 = new HashMap<>();
    private Map<String, Object> selectMap2 = new HashMap<>();
    private Map<String, Object> selectMap3 = new HashMap<>();
    /**
     * Level-4 selection. It starts as the map given to the adapter, but the level-4 listener
     * replaces it with the clicked data, so later binds pass that object.
     */
    private Map<String, Object> selectMap4 = new HashMap<>();
    private boolean is_first = true;
    /**
     * LinkedHashMap so the ids and titles joined in multi-select come out in the order picked.
     */
    private Map<String, Object> allSelectMap = new LinkedHashMap<>();
    /**
     * Loaded category tree, including the synthetic "全部" rows. setClear rebinds level 1 with it.
     */
    private ArrayList<Map<String, Object>> child = new ArrayList<>();


    /**
     * Loads the category tree and binds the first column. The response handler runs after
     * prepareFragment, so views and adapters exist by then.
     */
    private void getCategoryData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index_type", index_type);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .getSaleindexCategoriesList(body);
        // Department or quarter forms use a different endpoint with no parameters, so index_type
        // is not sent.
        if ("department".equals(form_type) || "quarter".equals(form_type)) {
            observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                    .getCategoriesListByQuarter(BodyUtils.formAesBody(null));
        }
        ApiFactory.getInstance().setObservable(mContext, observable, true, false,
                new RxCallback<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        // The body is decoded first. A status other than 0 leaves every column
                        // unbound.
                        s = JsonUtils.getDecodeString(s);
                        if (JsonUtils.getJsonStatus(s) == 0) {
                            Map<String, Object> map = JsonUtils.jsonToMap(s);
                            child = JsonUtils.getArray(map, "child");
                            // Each synthetic "全部" row copies its parent's categories_id, spec and
                            // goods, and takes the parent's goods_ids joined as goods_id. Picking
                            // it then stands for the whole parent.
                            if (child != null && child.size() > 0) {
                                Map<String, Object> allMap = new HashMap<>();
                                allMap.put("name", "全部");
                                allMap.put("spec", "");
                                allMap.put("goods", "");
                                allMap.put("categories_id", "");
                                allMap.put("goods_id", "");

                                if (isHaveAll) {
                                    for (int i = 0; i < child.size(); i++) {
                                        ArrayList<Map<String, Object>> child2 = JsonUtils.getArray(child.get(i), "child");
                                        ArrayList<Map<String, Object>> child2_goods_list = JsonUtils.getArray(child.get(i), "goods_list");
                                        //二级全部生成
                                        Map<String, Object> allMap2 = new HashMap<>();
                                        allMap2.put("name", "全部");
                                        allMap2.put("spec", JsonUtils.getMapStr(child.get(i), "spec"));
                                        allMap2.put("goods", JsonUtils.getMapStr(child.get(i), "goods"));
                                        allMap2.put("categories_id", JsonUtils.getMapStr(child.get(i), "categories_id"));
                                        allMap2.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child.get(i), "goods_ids")));
                                        for (int j = 0; j < child2.size(); j++) {
                                            ArrayList<Map<String, Object>> child3 = JsonUtils.getArray(child2.get(j), "child");
                                            ArrayList<Map<String, Object>> child3_goods_list = JsonUtils.getArray(child2.get(j), "goods_list");
                                            //三级全部生成
                                            Map<String, Object> allMap3 = new HashMap<>();
                                            allMap3.put("name", "全部");
                                            allMap3.put("spec", JsonUtils.getMapStr(child2.get(j), "spec"));
                                            allMap3.put("goods", JsonUtils.getMapStr(child2.get(j), "goods"));
                                            allMap3.put("categories_id", JsonUtils.getMapStr(child2.get(j), "categories_id"));
                                            allMap3.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child2.get(j), "goods_ids")));
                                            for (int k = 0; k < child3.size(); k++) {
                                                ArrayList<Map<String, Object>> child4 = JsonUtils.getArray(child3.get(k), "child");
                                                ArrayList<Map<String, Object>> child4_goops_list = JsonUtils.getArray(child3.get(k), "goods_list");
                                                //四级全部生成
                                                Map<String, Object> allMap4 = new HashMap<>();
                                                allMap4.put("name", "全部");
                                                allMap4.put("spec", JsonUtils.getMapStr(child3.get(k), "spec"));
                                                allMap4.put("goods", JsonUtils.getMapStr(child3.get(k), "goods"));
                                                allMap4.put("categories_id", JsonUtils.getMapStr(child3.get(k), "categories_id"));
                                                allMap4.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child3.get(k), "goods_ids")));
                                                // Rows are inserted at index 0 only after each inner
                                                // loop has walked its list, so the loops never visit
                                                // the synthetic rows, which have no children.
                                                child4_goops_list.add(0, allMap4);
                                                child4.add(0, allMap4);
                                            }
                                            child3_goods_list.add(0, allMap3);
                                            child3.add(0, allMap3);
                                        }
                                        child2_goods_list.add(0, allMap2);
                                        child2.add(0, allMap2);
                                    }
                                    // The top-level "全部" row has empty ids, so picking it selects
                                    // no category.
                                    child.add(0, allMap);
                                }
                                mAdapter1.bindData(child, selectMap1);
                            } else {
                                // With no categories, achievement mode shows the goods list alone,
                                // full height and multi-select, with a leading "全部" row. Other
                                // modes show nothing.
                                if ("achievement".equals(krrpGoodsListType)) {
                                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(map, "goods_list");
                                    Map<String, Object> allMap = new HashMap<>();
                                    allMap.put("name", "全部");
                                    allMap.put("spec", "");
                                    allMap.put("goods", "");
                                    goods_list.add(0, allMap);
                                    mAdapter4.setData_is_goodslist(true);
                                    mAdapter4.setSingleSelect(false);
                                    mAdapter4.bindData(goods_list, selectMap4);
                                    mLl_filter_category4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    mLl_filter_category1.setVisibility(View.GONE);
                                    mPrcl_filter_category2.setVisibility(View.GONE);
                                    mPrcl_filter_category3.setVisibility(View.GONE);
                                    mLl_filter_category4.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void refreshFragment(Map<String, Object> data) {
    }

    @Override
    public void refreshFragment() {

    }

    /**
     * Layout holding the four columns that initView looks up by id.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_category_4;
    }

}
