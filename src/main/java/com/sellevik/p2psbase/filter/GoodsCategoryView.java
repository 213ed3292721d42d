/*
 * Runs a filter panel where the user picks a product category through up to four linked lists:
 * three category levels and a goods list. The constructor restores an earlier choice from
 * paramsMap's screenValue and starts loading the category tree into child. onClickView builds the
 * layout and wires the adapters. A click on one level fills the next level and writes its choice
 * into screenValue, and the confirm button hands getData() and screenValue to the listener. The
 * "achievement" list type also writes per-level keys so the next panel can restore each level, and
 * goods_type decides which keys getKey and getIdKey use.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter1;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter2;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter3;
import com.sellevik.p2psbase.filter.fragment.adapter.KrrpGoodsCategoryAdapter4;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class GoodsCategoryView extends BaseScreenView {

    /**
     * Map handed back by getData; putData replaces it with the caller's map, and getData stores
     * screenValue into it under "screenValue".
     */
    private HashMap<String, Object> allData = new HashMap<String, Object>();

    /**
     * Flat string map of the current choice, shared by every click handler, getData and the
     * confirm listener; it is replaced wholesale when paramsMap or putData carries a "screenValue"
     * entry.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();

    /**
     * Only the value "achievement" is tested; it turns on per-level restore keys, the goods-list
     * fallback and the early display of levels 2 and 3.
     */
    private String krrpGoodsListType = ""; // 列表类型

    private P2PSRecyclerView mPrcl_filter_category1;
    private P2PSRecyclerView mPrcl_filter_category2;
    private P2PSRecyclerView mPrcl_filter_category3;
    private P2PSRecyclerView mPrcl_filter_category4;

    private TextView tv_select_ok;

    /**
     * Adapters are created once in initEvent and kept across openings, so their bound data
     * survives while the views are inflated anew.
     */
    private KrrpGoodsCategoryAdapter1 mAdapter1;
    private KrrpGoodsCategoryAdapter2 mAdapter2;
    private KrrpGoodsCategoryAdapter3 mAdapter3;
    private KrrpGoodsCategoryAdapter4 mAdapter4;

    /**
     * Container of the level-1 list, stretched to fill the panel when level 1 shows goods instead
     * of categories.
     */
    private LinearLayout mLl_filter_category1;

    /**
     * 请求分类列表时使用的 index_type
     */
    private String index_type = "1";
    /**
     * goods_type also selects the keys returned by getKey and getIdKey and the depth at which a
     * level click stops; values "4", "5" and "6" are also handled below.
     */
    protected String goods_type = "2"; // [1:根据品名筛选，2：根据品类筛选]

    /**
     * When true, a "全部" row is put at the head of each level of the loaded tree.
     */
    private boolean isHaveAll = true;

    private Activity mContext;

    /**
     * Selection state of each list; maps 1 to 3 hold categories_id or goods_id of the chosen row,
     * and selectMap4 holds the chosen goods row itself.
     */
    private Map<String, Object> selectMap1 = new HashMap<>();

    private Map<String, Object> selectMap2 = new HashMap<>();

    private Map<String, Object> selectMap3 = new HashMap<>();

    private Map<String, Object> selectMap4 = new HashMap<>();

    /**
     * Text shown on the panel after confirm and saved as goods_selectTitle so it can be restored.
     */
    String selectTitle = "产品筛选";

    /**
     * Top-level category nodes from the last successful load, each carrying nested "child",
     * "goods_list" and "goods_ids" arrays.
     */
    private ArrayList<Map<String, Object>> child = new ArrayList<>();

    public GoodsCategoryView(Activity context, Map<String, Object> paramsMap) {
        super(context, paramsMap);
        mContext = context;
        // The first load runs with isfirst true, so its response only stores child; the adapters
        // do not exist yet and are bound later in initEvent.
        getCategoryData(true);

        if (paramsMap.containsKey("krrpGoodsListType")){
            krrpGoodsListType = JsonUtils.getMapStr(paramsMap, "krrpGoodsListType");
        }

        // Restoring an earlier choice: the cast assumes the entry is a HashMap of strings.
        if (paramsMap.containsKey("screenValue")) {
            screenValue = (HashMap<String, String>) paramsMap.get("screenValue");

            if (screenValue.containsKey("goods_selectTitle")){
                selectTitle = screenValue.get("goods_selectTitle");
                setSeletedText(selectTitle);
            }else {
                setSeletedText("涉及产品");
            }
            // Seeds selectMap4 with the earlier goods id so getData returns it again if the user
            // confirms without picking a goods row. It uses goods_type as it stands at
            // construction, before any initFragmentData call.
            selectMap4.put(getIdKey(), screenValue.get(getKey()) );

            // Rebuilds each level's selection from the flat keys written by the level click
            // handlers; for example screenValue {selectMap2_goods_id: "35"} gives selectMap2
            // {goods_id: "35"}. Clearing first drops any value from an earlier restore.
            if ("achievement".equals(krrpGoodsListType)){

                selectMap1.clear();
                if (screenValue.containsKey("selectMap1_categories_id")){
                    selectMap1.put("categories_id",screenValue.get("selectMap1_categories_id"));
                }
                if (screenValue.containsKey("selectMap1_goods_id")){
                    selectMap1.put("goods_id",screenValue.get("selectMap1_goods_id"));
                }

                selectMap2.clear();
                if (screenValue.containsKey("selectMap2_categories_id")){
                    selectMap2.put("categories_id",screenValue.get("selectMap2_categories_id"));
                }
                if (screenValue.containsKey("selectMap2_goods_id")){
                    selectMap2.put("goods_id",screenValue.get("selectMap2_goods_id"));
                }

                selectMap3.clear();
                if (screenValue.containsKey("selectMap3_categories_id")){
                    selectMap3.put("categories_id",screenValue.get("selectMap3_categories_id"));
                }
                if (screenValue.containsKey("selectMap3_goods_id")){
                    selectMap3.put("goods_id",screenValue.get("selectMap3_goods_id"));
                }


            }

        } else {
            setSeletedText("涉及产品");
        }

    }

    @Override
    public void onMutiClick(int position) {
    }

    @Override
    protected boolean setIsDismiss() {
        return true;
    }

    /**
     * Replaces allData with the given map and restores the selection from its "screenValue" entry,
     * if present.
     */
    @Override
    public void putData(HashMap<String, Object> data, HashMap<String, String> info) {
        if (data != null) {
            allData = data;
            if (allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) allData.get("screenValue");

                if (screenValue != null){
                    if (allData.containsKey("screenValue")) {

                        // Outside achievement mode one categories_id marks all three category
                        // levels; the achievement branch below clears these maps and puts
                        // per-level values instead.
                        selectMap1.put("categories_id",screenValue.get("categories_id"));
                        selectMap2.put("categories_id",screenValue.get("categories_id"));
                        selectMap3.put("categories_id",screenValue.get("categories_id"));

                    }

                    // Same seeding as in the constructor, using the goods_type in force when
                    // putData is called.
                    selectMap4.put(getIdKey(), screenValue.get(getKey()) );

                    if ("achievement".equals(krrpGoodsListType)){
                        selectMap1.clear();
                        if (screenValue.containsKey("selectMap1_categories_id")){
                            selectMap1.put("categories_id",screenValue.get("selectMap1_categories_id"));
                        }
                        if (screenValue.containsKey("selectMap1_goods_id")){
                            selectMap1.put("goods_id",screenValue.get("selectMap1_goods_id"));
                        }

                        selectMap2.clear();
                        if (screenValue.containsKey("selectMap2_categories_id")){
                            selectMap2.put("categories_id",screenValue.get("selectMap2_categories_id"));
                        }
                        if (screenValue.containsKey("selectMap2_goods_id")){
                            selectMap2.put("goods_id",screenValue.get("selectMap2_goods_id"));
                        }

                        selectMap3.clear();
                        if (screenValue.containsKey("selectMap3_categories_id")){
                            selectMap3.put("categories_id",screenValue.get("selectMap3_categories_id"));
                        }
                        if (screenValue.containsKey("selectMap3_goods_id")){
                            selectMap3.put("goods_id",screenValue.get("selectMap3_goods_id"));
                        }

                        // The saved title is restored only in achievement mode here; otherwise the
                        // panel text is left as it was.
                        if (screenValue.containsKey("goods_selectTitle")){
                            selectTitle = screenValue.get("goods_selectTitle");
                            setSeletedText(selectTitle);
                        }else {
                            setSeletedText("涉及产品");
                        }
                    }

                }
            }
        }
    }

    /**
     * Overrides the request index_type and goods_type. It has to run before onClickView for
     * goods_type to reach adapter4 and the key choice; index_type only affects later loads, since
     * the constructor's request is already sent.
     */
    public void initFragmentData(HashMap<String, Object> swithCategories) {

        if (swithCategories != null) {
            if (swithCategories.containsKey("index_type")) {
                index_type = (String)swithCategories.get("index_type");
            }
            if (swithCategories.containsKey("goods_type")) {
                goods_type = (String)swithCategories.get("goods_type");
            }
        }

    }

    /**
     * --------------------------------
     * 点击事件
     * --------------------------------
     */
    @Override
    public void onClickView() {

        // initView2 has to run first because initEvent attaches adapters and listeners to the
        // views it inflates.
        initView2();
        initEvent();

    }

    @Override
    public HashMap<String, Object> getData() {

        // Concatenation turns whatever the id key holds into text; getIdKey depends on goods_type,
        // for example "goods" when it is "1".
        String id = selectMap4.get(getIdKey()) + "";

        // A goods id takes precedence over any category: categories_id is blanked so the result
        // filters by the goods id alone.
        if (StringUtil.isNotEmpty(id)) {

            screenValue.put(getIdKey(), id);
            screenValue.put("categories_id", "");
        }

        // A "全部" goods row carries its parent category's categories_id, built in getCategoryData.
        // Picking the "全部" row under category "12" therefore sends categories_id "12" rather than
        // an empty one.
        if ("全部".equals(JsonUtils.getMapStr(selectMap4, "name"))) {
            screenValue.put(getIdKey(), id);
            screenValue.put("categories_id", JsonUtils.getMapStr(selectMap4, "categories_id"));
        }

        allData.put("screenValue", screenValue);
        return allData;
    }

    /**
     * 初始化分类筛选
     */
    private void initView2() {

        // llSelectedRole and ll_height come from BaseScreenView; the category layout takes the
        // place of the height area.
        llSelectedRole.setVisibility(View.VISIBLE);
        ll_height.setVisibility(View.GONE);
        View viewCategory = View.inflate(mContext, R.layout.filter_fragment_category_4, null);

        // Removes the previous opening's layout so repeated clicks do not stack copies.
        llSelectedRole.removeAllViews();
        mLl_filter_category1 = (LinearLayout) viewCategory.findViewById(R.id.ll_filter_category1);
        mPrcl_filter_category1 = (P2PSRecyclerView) viewCategory.findViewById(R.id.prcl_filter_category1);
        mPrcl_filter_category2 = (P2PSRecyclerView) viewCategory.findViewById(R.id.prcl_filter_category2);
        mPrcl_filter_category3 = (P2PSRecyclerView) viewCategory.findViewById(R.id.prcl_filter_category3);
        mPrcl_filter_category4 = (P2PSRecyclerView) viewCategory.findViewById(R.id.prcl_filter_category4);

        tv_select_ok = (TextView) viewCategory.findViewById(R.id.tv_select_ok);

        tv_select_ok.setVisibility(View.VISIBLE);

        llSelectedRole.addView(viewCategory);

        // In achievement mode levels 2 and 3 are visible from the start instead of after a level-1
        // click.
        if ("achievement".equals(krrpGoodsListType)){
            mPrcl_filter_category2.setVisibility(View.VISIBLE);
            mPrcl_filter_category3.setVisibility(View.VISIBLE);
        }

    }

    private void initEvent() {

        if (mAdapter1 == null) {
            mAdapter1 = new KrrpGoodsCategoryAdapter1(mContext);
        }
        if (mAdapter2 == null) {
            mAdapter2 = new KrrpGoodsCategoryAdapter2(mContext);
        }
        if (mAdapter3 == null) {
            mAdapter3 = new KrrpGoodsCategoryAdapter3(mContext);
        }
        if (mAdapter4 == null) {
            mAdapter4 = new KrrpGoodsCategoryAdapter4(mContext);
        }

        // The views are new on each opening, so the kept adapters are attached again every time.
        mPrcl_filter_category1.setAdapter(mAdapter1);
        mPrcl_filter_category2.setAdapter(mAdapter2);
        mPrcl_filter_category3.setAdapter(mAdapter3);
        mPrcl_filter_category4.setAdapter(mAdapter4);

        mAdapter4.setGood_type(goods_type);

        // With the tree already loaded, level 1 is bound and the other adapters get their
        // selection maps. Otherwise the tree is requested again with isfirst false, so the
        // response binds level 1 itself.
        if (child != null && child.size() != 0) {

            mAdapter1.bindData(child, selectMap1);
            mAdapter2.setSelectMap(selectMap2);
            mAdapter3.setSelectMap(selectMap3);
            mAdapter4.setSelectMap(selectMap4);

        } else {
            getCategoryData(false);
        }

        // Level-1 click: records the category, then either ends the selection or fills level 2 and
        // empties levels 3 and 4.
        mAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {

                Map<String, Object> data = (Map<String, Object>) item;

                String depth = JsonUtils.getMapStr(data, "depth");
                screenValue.put("categories_id", JsonUtils.getMapStr(data, "categories_id"));

                String select_title = JsonUtils.getMapStr(data, "name");
                screenValue.put("categories_id_title", select_title);

                // In achievement mode goods_id becomes the node's joined goods_ids and
                // select_level marks level 1. The chosen value is also kept under a selectMap1_
                // key for the restore in the constructor and putData.
                if ("achievement".equals(krrpGoodsListType)){

                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(data, "goods_ids");
                    screenValue.put("goods_id", StringUtil.arrayListToStringDot(goods_ids));
                    screenValue.put("select_level", "1");

                    // True when level 1 shows goods rows (the fallback set in getCategoryData);
                    // the title then adds spec, and the row's own goods_id replaces the joined
                    // list.
                    if (mAdapter1.isData_is_goodslist()){
                        select_title = JsonUtils.getMapStr(data, "name") + " " + JsonUtils.getMapStr(data, "spec");
                        selectMap1.put("goods_id", JsonUtils.getMapStr(data, "goods_id"));
                        screenValue.put("goods_id", JsonUtils.getMapStr(data, "goods_id"));
                        screenValue.put("selectMap1_goods_id", JsonUtils.getMapStr(data, "goods_id"));
                    }else {
                        selectMap1.put("categories_id", screenValue.get("categories_id"));
                        screenValue.put("selectMap1_categories_id", screenValue.get("categories_id"));
                    }

                    // Only achievement mode updates the title sent on confirm here.
                    selectTitle = select_title;
                }

                // With goods_type "4" the choice ends at the first level: the lower category lists
                // are hidden, and the return leaves the goods list as it was.
                if ("4".equals(goods_type) && "1".equals(depth)) {
                    mPrcl_filter_category2.setVisibility(View.GONE);
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    return;
                }

                // isCategory is true when the node has no real subcategories: an empty child list,
                // or one holding just the inserted "全部" row. For example [全部] gives true, [全部, A]
                // false and [] true.
                ArrayList<Map<String, Object>> child_2 = JsonUtils.getArray(data, "child");
                boolean isCategory = false;
                if (child_2.size() == 1) {
                    Object child_name = child_2.get(0).get("name");
                    isCategory = "全部".equals(child_name);
                } else {
                    isCategory = child_2.size() == 0;
                }

                // Filtering by name with no subcategories skips levels 2 and 3 and shows the
                // node's goods directly.
                if ("1".equals(goods_type) && isCategory) {
                    mPrcl_filter_category2.setVisibility(View.GONE);
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(data, "goods_list");
                    mAdapter4.bindData(goods_list, selectMap4);
                } else {

                    if ("achievement".equals(krrpGoodsListType)){

                        // A single entry here is only the "全部" placeholder, so level 2 shows the
                        // node's goods_list instead and is flagged as goods rows.
                        if (child_2.size() == 1) {

                            child_2 = JsonUtils.getArray(data, "goods_list");
                            mAdapter2.setData_is_goodslist(true);

                        }else {
                            mAdapter2.setData_is_goodslist(false);
                        }
                    }
                    mAdapter2.bindData(child_2, selectMap2);
                    mPrcl_filter_category2.setVisibility(View.VISIBLE);
                    mPrcl_filter_category3.setVisibility(View.VISIBLE);
                    // Deeper lists are emptied so rows from a previously clicked parent do not
                    // stay on screen.
                    mAdapter3.bindData(new ArrayList<Map<String, Object>>(), selectMap3);
                    mAdapter4.bindData(new ArrayList<Map<String, Object>>(), selectMap4);
                }

            }
        });
        // Level-2 click: the same recording as level 1 with select_level "2" and selectMap2_ keys,
        // then fills level 3 or the goods list depending on goods_type and depth.
        mAdapter2.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {

                Map<String, Object> data = (Map<String, Object>) item;

                String depth = JsonUtils.getMapStr(data, "depth");
                screenValue.put("categories_id", JsonUtils.getMapStr(data, "categories_id"));

                String select_title = JsonUtils.getMapStr(data, "name");
                screenValue.put("categories_id_title", select_title);

                if ("achievement".equals(krrpGoodsListType)) {

                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(data, "goods_ids");
                    screenValue.put("goods_id", StringUtil.arrayListToStringDot(goods_ids));
                    screenValue.put("select_level", "2");

                    if (mAdapter2.isData_is_goodslist()){
                        select_title = JsonUtils.getMapStr(data, "name") + " " + JsonUtils.getMapStr(data, "spec");
                        selectMap2.put("goods_id", JsonUtils.getMapStr(data, "goods_id"));
                        screenValue.put("goods_id", JsonUtils.getMapStr(data, "goods_id"));
                        screenValue.put("selectMap2_goods_id", JsonUtils.getMapStr(data, "goods_id"));
                    }else {
                        selectMap2.put("categories_id", screenValue.get("categories_id"));
                        screenValue.put("selectMap2_categories_id", screenValue.get("categories_id"));
                    }

                    selectTitle = select_title;

                }

                // With goods_type "5" the choice ends at depth 2: level 3 is hidden and the goods
                // list is left unchanged.
                if ("5".equals(goods_type) && "2".equals(depth)) {
                    mPrcl_filter_category3.setVisibility(View.GONE);
                } else if ("1".equals(goods_type) && "2".equals(depth)) {
                    // Filtering by name at depth 2 skips level 3 and shows this node's goods.
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(data, "goods_list");
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    mAdapter4.bindData(goods_list, selectMap4);
                } else {
                    ArrayList<Map<String, Object>> child_3 = JsonUtils.getArray(data, "child");

                    if ("achievement".equals(krrpGoodsListType)) {

                        // As at level 2, a lone placeholder is swapped for the node's goods_list
                        // and adapter3 is told its rows are goods.
                        if (child_3.size() == 1) {
                            child_3 = JsonUtils.getArray(data, "goods_list");
                            mAdapter3.setData_is_goodslist(true);
                        }else {
                            mAdapter3.setData_is_goodslist(false);
                        }
                    }

                    mAdapter3.bindData(child_3, selectMap3);
                    mPrcl_filter_category3.setVisibility(View.VISIBLE);
                    mAdapter4.bindData(new ArrayList<Map<String, Object>>(), selectMap4);
                }

            }
        });

        // Level-3 click: records the category with select_level "3", then fills the goods list
        // unless goods_type "6" ends the choice at depth 3.
        mAdapter3.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {

                Map<String, Object> data = (Map<String, Object>) item;

                String depth = JsonUtils.getMapStr(data, "depth");
                screenValue.put("categories_id", JsonUtils.getMapStr(data, "categories_id"));

                String select_title = JsonUtils.getMapStr(data, "name");
                screenValue.put("categories_id_title", select_title);

                if ("achievement".equals(krrpGoodsListType)) {

                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(data, "goods_ids");
                    screenValue.put("goods_id", StringUtil.arrayListToStringDot(goods_ids));
                    screenValue.put("select_level", "3");

                    if (mAdapter3.isData_is_goodslist()){
                        select_title = JsonUtils.getMapStr(data, "name") + " " + JsonUtils.getMapStr(data, "spec");
                        selectMap3.put("goods_id", JsonUtils.getMapStr(data, "goods_id"));
                        screenValue.put("goods_id", JsonUtils.getMapStr(data, "goods_id"));
                        screenValue.put("selectMap3_goods_id", JsonUtils.getMapStr(data, "goods_id"));
                    }else {
                        selectMap3.put("categories_id", screenValue.get("categories_id"));
                        screenValue.put("selectMap3_categories_id", screenValue.get("categories_id"));
                    }

                    selectTitle = select_title;

                }

                // With goods_type "6" at depth 3 the goods list is left as it was.
                if ("6".equals(goods_type) && "3".equals(depth)) {

                } else {
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(data, "goods_list");
                    mAdapter4.bindData(goods_list, selectMap4);
                }

            }
        });

        // Goods click: selectMap4 now refers to the clicked row map itself, and getData later
        // reads the id from it.
        mAdapter4.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // 商品

                selectMap4 = (Map<String, Object>) item;

                // Category keys from earlier level clicks are dropped so screenValue describes the
                // goods choice.
                screenValue.remove("categories_id");
                screenValue.remove("categories_id_title");
                // The value is read from the row under getKey and stored under getIdKey. For
                // example, goods_type "1" stores the row's name under "goods" and again under
                // "goods_title".
                screenValue.put(getIdKey(), JsonUtils.getMapStr(selectMap4, getKey()));
                screenValue.put(getIdKey() + "_title", JsonUtils.getMapStr(selectMap4, "name"));

                if ("achievement".equals(krrpGoodsListType)) {
                    String goods_id = JsonUtils.getMapStr(selectMap4, "goods_id");
                    screenValue.put("goods_id", goods_id);
                    screenValue.put("select_level", "4");
                    selectTitle = JsonUtils.getMapStr(selectMap4, "name");
                }

            }
        });

        // Confirm: nothing happens while no listener is set. Otherwise the title is shown and
        // saved for the next restore, the result is delivered, and the panel is dismissed.
        tv_select_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    setSeletedText(selectTitle);
                    screenValue.put("goods_selectTitle", selectTitle);
                    listener.selectItem(getData(), screenValue);
                    onDissmiss();
                }

            }
        });

    }

    /**
     * Row field read for the chosen goods: "1" gives name, "2" gives goods_id, and "4", "5" and
     * "6" give categories_id; any other value keeps goods_id.
     */
    private String getKey() {
        String key = "goods_id";
        switch (goods_type) {// [1:根据品名筛选，2：根据品类筛选]
            case "1":
                key = "name";
                break;
            case "2":
                key = "goods_id";
                break;
            case "4":
                key = "categories_id";
                break;
            case "5":
                key = "categories_id";
                break;
            case "6":
                key = "categories_id";
                break;
        }
        return key;
    }

    /**
     * screenValue key for the chosen goods, matching getKey except that "1" gives "goods"; any
     * other value keeps goods_id.
     */
    private String getIdKey() {
        String idKey = "goods_id";
        switch (goods_type) {// [1:根据品名筛选，2：根据品类筛选]
            case "1":
                idKey = "goods";
                break;
            case "2":
                idKey = "goods_id";
                break;
            case "4":
                idKey = "categories_id";
                break;
            case "5":
                idKey = "categories_id";
                break;
            case "6":
                idKey = "categories_id";
                break;
        }
        return idKey;
    }

    /**
     * 获取产品分类
     */
    private void getCategoryData(final boolean isfirst) {

        // The request carries only index_type and is sent as the body built by
        // BodyUtils.formAesBody.
        HashMap<String, Object> map = new HashMap<>();
        map.put("index_type", index_type);
        RequestBody requestBody = BodyUtils.formAesBody(map);

        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .getSaleindexCategoriesList(requestBody);
        // onCompleted and onError do nothing, so a failed load leaves child with its previous
        // contents and no list is refilled.
        ApiFactory.getInstance().setObservable(mContext,  observable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String jsonString) {
                // The response is decoded first; status 0 is the only case that is processed.
                String responseResult =  JsonUtils.getDecodeString(jsonString);

                if (JsonUtils.getJsonStatus(responseResult) == 0) {
                    Map<String, Object> date = JsonUtils.jsonToMap(responseResult);
                    // The loaded tree replaces child as a whole.
                    child = JsonUtils.getArray(date, "child");

                    if (child != null && child.size() > 0) {

                        // Top-level "全部" row with empty ids, so choosing it at level 1 records an
                        // empty categories_id.
                        Map<String, Object> all = new HashMap<>();
                        all.put("name", "全部");
                        all.put("spec", "");
                        all.put("goods", "");
                        all.put("categories_id", "");
                        all.put("goods_id", "");

                        // Each node receives a "全部" row at the head of both its child list and its
                        // goods_list. The row carries that node's spec, goods and categories_id,
                        // with goods_id set to its goods_ids joined by
                        // StringUtil.arrayListToStringDot.
                        if (isHaveAll) {
                            // 在每一级分类及其商品列表前插入“全部”项
                            for (int position = 0; position < child.size(); position++) {
                                ArrayList<Map<String, Object>> barns = JsonUtils
                                        .getArray(child.get(position), "child");
                                ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(child.get(position), "goods_list");
                                Map<String, Object> allS = new HashMap<>();
                                allS.put("name", "全部");
                                allS.put("spec", JsonUtils
                                        .getMapStr(child.get(position), "spec"));
                                allS.put("goods", JsonUtils
                                        .getMapStr(child.get(position), "goods"));
                                allS.put("categories_id", JsonUtils
                                        .getMapStr(child.get(position), "categories_id"));
                                allS.put("goods_id",StringUtil.arrayListToStringDot(JsonUtils.getArray(child.get(position), "goods_ids")));

                                // Second-level nodes get the same treatment, and their third-level
                                // nodes are handled in the inner loop.
                                for (int posi = 0; posi < barns.size(); posi++) {
                                    ArrayList<Map<String, Object>> specs = JsonUtils.getArray(barns.get(posi), "child");
                                    ArrayList<Map<String, Object>> goods_list2 = JsonUtils.getArray(barns.get(posi), "goods_list");
                                    Map<String, Object> allB = new HashMap<>();
                                    allB.put("name", "全部");
                                    allB.put("spec", JsonUtils.getMapStr(barns.get(posi), "spec"));
                                    allB.put("goods", JsonUtils.getMapStr(barns.get(posi), "goods"));
                                    allB.put("categories_id", JsonUtils.getMapStr(barns.get(posi), "categories_id"));
                                    allB.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(barns.get(posi), "goods_ids")));

                                    for (int positio = 0; positio < specs.size(); positio++) {
                                        ArrayList<Map<String, Object>> goods = JsonUtils
                                                .getArray(specs.get(positio), "child");
                                        ArrayList<Map<String, Object>> goods_list3 = JsonUtils
                                                .getArray(specs.get(positio), "goods_list");
                                        Map<String, Object> all3 = new HashMap<>();
                                        all3.put("name", "全部");
                                        all3.put("spec", JsonUtils.getMapStr(specs.get(positio), "spec"));
                                        all3.put("goods", JsonUtils.getMapStr(specs.get(positio), "goods"));
                                        all3.put("categories_id", JsonUtils.getMapStr(specs.get(positio), "categories_id"));
                                        all3.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(specs.get(positio), "goods_ids")));

                                        // The same placeholder map is put first in both lists of
                                        // the third-level node; this is the deepest level handled.
                                        goods_list3.add(0, all3);
                                        goods.add(0, all3);
                                    }
                                    // Added after the loop over specs ends, so that loop never
                                    // treats the placeholder as a third-level node.
                                    goods_list2.add(0, allB);
                                    specs.add(0, allB);
                                }

                                // Added only after the loop over barns, so the placeholder itself
                                // is never handled as a second-level node.
                                goods_list.add(0, allS);
                                barns.add(0, allS);

                            }
                            // The top-level row goes in last, after the loop, so the loop never
                            // reaches it.
                            child.add(0, all);
                        }

                        // The first load only stores child because the adapters do not exist yet;
                        // later loads are started from initEvent and bind level 1 directly.
                        if (!isfirst) {
                            mAdapter1.bindData(child, selectMap1);
                        }
                    } else if (!isfirst && "achievement".equals(krrpGoodsListType)) {

                        // Achievement fallback when there are no categories: level 1 shows the
                        // top-level goods list, headed by a "全部" row without ids.
                        ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(date, "goods_list");

                        Map<String, Object> all = new HashMap<>();
                        all.put("name", "全部");
                        all.put("spec", "");
                        all.put("goods", "");

                        goods_list.add(0, all);

                        // Flags the rows as goods so level-1 clicks use their goods_id and spec.
                        mAdapter1.setData_is_goodslist(true);
                        mAdapter1.bindData(goods_list, selectMap1);
                        // The level-1 container is stretched to fill the panel, and the goods list
                        // at level 4 is hidden below.
                        mLl_filter_category1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                        mPrcl_filter_category2.setVisibility(View.VISIBLE);
                        mPrcl_filter_category3.setVisibility(View.VISIBLE);
                        mPrcl_filter_category4.setVisibility(View.GONE);

                    }
                }
            }
        });
    }

}
