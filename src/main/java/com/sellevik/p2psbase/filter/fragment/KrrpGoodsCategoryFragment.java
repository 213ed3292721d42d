/*
 * Drives a four-level linked category picker used as one page of a filter. getCategoryData fetches
 * the category tree for index_type, prepends a synthetic "全部" entry to each level's child and
 * goods_list arrays, and binds level one. Each adapter's click handler then binds the next level's
 * list, hides levels that the goods type skips, and records the pick in screenValue. putData and
 * initFragmentData seed state before prepareFragment builds the views, and getData hands back the
 * caller's allData with the finished screenValue. In "achievement" mode the handlers also track
 * goods ids, the pick depth and per-level ids, which putData can restore.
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
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 商品分类四级联动
 * <p>
 * goods_type  商品类型：1：水果；2：蔬菜；4：进口；5：鲜花；6：包材
 */
public class KrrpGoodsCategoryFragment extends BaseFilterFragment {
    //  入参
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Output filter values, keyed by the goods type's id key plus "_title", "categories_id" and,
     * in achievement mode, goods and per-level keys. After putData it is the same map object taken
     * from allData.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Set in prepareFragment and used to build the adapters and to host the category request, so
     * it is null before then.
     */
    private BaseActivity mContext;

    /**
     * Only the value "achievement" changes behaviour. It turns on goods-level tracking in the
     * click handlers and the flat goods-list fallback when no categories come back.
     */
    private String krrpGoodsListType = "";//列表类型  特殊处理
    /**
     * Drives getKey, getIdKey and which levels are skipped; the handlers have special cases for
     * "1", "4", "5" and "6".
     */
    protected String goods_type;
    //额外添加参数
    private String index_type = "1";//索引类型
    /**
     * When true, getCategoryData prepends a "全部" entry to every level before binding.
     */
    private boolean isHaveAll = true;//默认添加全部

    // 组件
    private LinearLayout mLl_filter_category1;
    /**
     * Recycler views for levels one to four. The click handlers hide or show levels two and three
     * depending on goods type and depth.
     */
    private P2PSRecyclerView mPrcl_filter_category1;
    private P2PSRecyclerView mPrcl_filter_category2;
    private P2PSRecyclerView mPrcl_filter_category3;
    private P2PSRecyclerView mPrcl_filter_category4;
    /**
     * Each adapter is rebound with bindData(list, selectionMap) whenever a parent level is
     * clicked.
     */
    private KrrpGoodsCategoryAdapter1 mAdapter1;
    private KrrpGoodsCategoryAdapter2 mAdapter2;
    private KrrpGoodsCategoryAdapter3 mAdapter3;
    private KrrpGoodsCategoryAdapter4 mAdapter4;
    //参数
    private Map<String, Object> selectMap1 = new HashMap<>();
    /**
     * selectMap1 to selectMap4 are the selection maps handed to the four adapters; putData seeds
     * them and the handlers fill them.
     */
    private Map<String, Object> selectMap2 = new HashMap<>();
    private Map<String, Object> selectMap3 = new HashMap<>();
    private Map<String, Object> selectMap4 = new HashMap<>();
    /**
     * Level-one list from the last successful request, with "全部" entries added; setClear rebinds
     * level one from it without a new request.
     */
    private ArrayList<Map<String, Object>> child = new ArrayList<>();


    /**
     * Restores an earlier filter state from allData. It calls getIdKey and getKey, which switch on
     * goods_type, so initFragmentData must set goods_type first, because a switch on a null String
     * throws.
     */
    @Override
    public void putData(HashMap<String, Object> allData) {
        if (allData != null) {
            this.allData = allData;
            if (this.allData.containsKey("krrpGoodsListType")) {
                krrpGoodsListType = "" + this.allData.get("krrpGoodsListType");
            }

            if (this.allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) this.allData.get("screenValue");

                if (screenValue != null) {
                    if (screenValue.containsKey("screenValue")) {
                        selectMap1.put("categories_id", screenValue.get("categories_id"));
                        selectMap2.put("categories_id", screenValue.get("categories_id"));
                        selectMap3.put("categories_id", screenValue.get("categories_id"));
                    }
                    // Seeds the level-four pick under the id key with the saved value read by the
                    // item key; for goods type "1" it reads "name" and stores the value under
                    // "goods".
                    selectMap4.put(getIdKey(), screenValue.get(getKey()));

                    // Achievement mode replaces the seeded category ids with the per-level ids
                    // that the click handlers saved under "selectMapN_categories_id" and
                    // "selectMapN_goods_id", so each level highlights its earlier pick.
                    if ("achievement".equals(krrpGoodsListType)) {//业绩
                        selectMap1.clear();
                        if (screenValue.containsKey("selectMap1_categories_id"))
                            selectMap1.put("categories_id", screenValue.get("selectMap1_categories_id"));
                        if (screenValue.containsKey("selectMap1_goods_id"))
                            selectMap1.put("goods_id", screenValue.get("selectMap1_goods_id"));

                        selectMap2.clear();
                        if (screenValue.containsKey("selectMap2_categories_id"))
                            selectMap2.put("categories_id", screenValue.get("selectMap2_categories_id"));
                        if (screenValue.containsKey("selectMap2_goods_id"))
                            selectMap2.put("goods_id", screenValue.get("selectMap2_goods_id"));

                        selectMap3.clear();
                        if (screenValue.containsKey("selectMap3_categories_id"))
                            selectMap3.put("categories_id", screenValue.get("selectMap3_categories_id"));
                        if (screenValue.containsKey("selectMap3_goods_id"))
                            selectMap3.put("goods_id", screenValue.get("selectMap3_goods_id"));
                    }
                }
            }
        }

    }


    @Override
    public void initFragmentData(HashMap<String, Object> data) {
        // Reads index_type for the category request and goods_type for key selection. Both are
        // cast straight to String, so a non-String value throws ClassCastException.
        if (data != null) {
            if (data.containsKey("index_type"))
                index_type = (String) data.get("index_type");
            if (data.containsKey("goods_type"))
                goods_type = (String) data.get("goods_type");
        }
    }

    /**
     * Outside achievement mode the result is built from the level-four pick; achievement mode
     * returns screenValue as the handlers left it.
     */
    @Override
    public HashMap<String, Object> getData() {//特殊处理 获取最终名称
        if (!"achievement".equals(krrpGoodsListType)) {//分类
            String selectId = "" + selectMap4.get(getIdKey());
            // A concrete level-four pick filters by its id alone, so categories_id is blanked.
            if (StringUtil.isNotEmpty(selectId)) {
                screenValue.put(getIdKey(), selectId);
                screenValue.put("categories_id", "");
            }
            // The synthetic "全部" entries carry their parent's categories_id, so picking "全部" at
            // level four keeps the parent category as the filter. For example, a level-three node
            // with categories_id 12 gets a "全部" child holding 12, and that value is restored here
            // after being blanked above.
            if ("全部".equals(JsonUtils.getMapStr(selectMap4, "name"))) {
                screenValue.put(getIdKey(), selectId);
                screenValue.put("categories_id", JsonUtils.getMapStr(selectMap4, "categories_id"));
            }
        }
        // Stores screenValue back into the caller's map so the returned allData carries the
        // filter.
        allData.put("screenValue", screenValue);
        return allData;
    }

    /**
     * Resets every level to no pick. It uses the adapters, so prepareFragment must have run first.
     * Level one gets the cached tree back, while levels two to four are emptied.
     */
    @Override
    public void setClear() {
        selectMap1.clear();
        selectMap2.clear();
        selectMap3.clear();
        selectMap4.clear();

        mAdapter1.bindData(child, selectMap1);
        mAdapter2.bindData(new ArrayList<Map<String, Object>>(), selectMap3);
        mAdapter3.bindData(new ArrayList<Map<String, Object>>(), selectMap3);
        mAdapter4.bindData(new ArrayList<Map<String, Object>>(), selectMap4);

        // Blanks the id and title instead of removing them, so the caller sees a cleared filter.
        screenValue.put(getIdKey(), "");
        screenValue.put(getIdKey() + "_title", "");
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> reqBody) {

    }


    /**
     * Order matters. mContext is needed by the adapters and the request, views must be found
     * before adapters are attached, and the request runs last because its callback binds
     * mAdapter1.
     */
    @Override
    public void prepareFragment() {
        mContext = (BaseActivity) getActivity();
        initView();
        initEvent();
        getCategoryData();
    }

    /**
     * The casts assume R.layout.filter_fragment_category_4 holds these ids with these view types.
     */
    private void initView() {
        mLl_filter_category1 = (LinearLayout) f(R.id.ll_filter_category1);
        mPrcl_filter_category1 = (P2PSRecyclerView) f(R.id.prcl_filter_category1);
        mPrcl_filter_category2 = (P2PSRecyclerView) f(R.id.prcl_filter_category2);
        mPrcl_filter_category3 = (P2PSRecyclerView) f(R.id.prcl_filter_category3);
        mPrcl_filter_category4 = (P2PSRecyclerView) f(R.id.prcl_filter_category4);
    }

    private void initEvent() {
        mAdapter1 = new KrrpGoodsCategoryAdapter1(mContext);
        mAdapter2 = new KrrpGoodsCategoryAdapter2(mContext);
        mAdapter3 = new KrrpGoodsCategoryAdapter3(mContext);
        mAdapter4 = new KrrpGoodsCategoryAdapter4(mContext);
        mPrcl_filter_category1.setAdapter(mAdapter1);
        mPrcl_filter_category2.setAdapter(mAdapter2);
        mPrcl_filter_category3.setAdapter(mAdapter3);
        mPrcl_filter_category4.setAdapter(mAdapter4);
        // Passes goods_type as it is at this point, so initFragmentData has to run before
        // prepareFragment for level four to get it.
        mAdapter4.setGood_type(goods_type);

        // Level-one click records the category, then decides which lower levels to show and what
        // to bind into them.
        mAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> group = (Map<String, Object>) object;
                String depth = JsonUtils.getMapStr(group, "depth");

                //保存选中值
                screenValue.put("categories_id", JsonUtils.getMapStr(group, "categories_id"));
                screenValue.put("categories_id_title", JsonUtils.getMapStr(group, "name"));

                if ("achievement".equals(krrpGoodsListType)) {//业绩
                    // goods_ids is joined with StringUtil.arrayListToStringDot into one goods_id
                    // value; select_level tells the caller how deep the pick was.
                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(group, "goods_ids");
                    screenValue.put("goods_id", StringUtil.arrayListToStringDot(goods_ids));
                    screenValue.put("select_level", "1");

                    String goods_selectTitle = JsonUtils.getMapStr(group, "name");
                    // When level one shows the flat goods list from the fallback in
                    // getCategoryData, the pick is a product, so its goods_id and its name plus
                    // spec become the selection.
                    if (mAdapter1.isData_is_goodslist()) {
                        goods_selectTitle = JsonUtils.getMapStr(group, "name") + " " + JsonUtils.getMapStr(group, "spec");
                        selectMap1.put("goods_id", JsonUtils.getMapStr(group, "goods_id"));
                        screenValue.put("goods_id", JsonUtils.getMapStr(group, "goods_id"));
                        screenValue.put("selectMap1_goods_id", JsonUtils.getMapStr(group, "goods_id"));
                    } else {
                        selectMap1.put("categories_id", screenValue.get("categories_id"));
                        screenValue.put("selectMap1_categories_id", screenValue.get("categories_id"));
                    }

                    selectMap1.put("categories_id", screenValue.get("categories_id"));
                    screenValue.put("selectMap1_categories_id", screenValue.get("categories_id"));
                    screenValue.put("goods_selectTitle", goods_selectTitle);
                }


                // Imported goods at depth one skip levels two and three.
                if ("4".equals(goods_type) && "1".equals(depth)) {//选择进口
                    mPrcl_filter_category2.setVisibility(View.GONE);
                    mPrcl_filter_category3.setVisibility(View.GONE);
                } else {
                    // This local shadows the field child, so reassigning it below leaves the
                    // cached level-one list untouched.
                    ArrayList<Map<String, Object>> child = JsonUtils.getArray(group, "child");
                    // A node counts as having no real subcategories when its child list is empty
                    // or holds only the "全部" entry. Since getCategoryData prepends one "全部" to
                    // each list, a leaf at this level ends up with exactly one child and gives
                    // true.
                    boolean isLinkage = child.size() == 1 ? ("全部".equals(child.get(0).get("name"))) : (child.size() == 0);

                    // Fruit leaves jump straight to level four with the node's goods list.
                    if ("1".equals(goods_type) && isLinkage) {//水果是否联动
                        mPrcl_filter_category2.setVisibility(View.GONE);
                        mPrcl_filter_category3.setVisibility(View.GONE);

                        ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(group, "goods_list");
                        mAdapter4.bindData(goods_list, selectMap4);
                    } else {
                        // In achievement mode a single child means only "全部" exists, so level two
                        // shows the node's goods instead, and its adapter is told the items are
                        // products.
                        if ("achievement".equals(krrpGoodsListType))
                            if (child.size() == 1) {
                                child = JsonUtils.getArray(group, "goods_list");
                                mAdapter2.setData_is_goodslist(true);
                            } else
                                mAdapter2.setData_is_goodslist(false);

                        mAdapter2.bindData(child, selectMap2);
                        mPrcl_filter_category2.setVisibility(View.VISIBLE);
                        mPrcl_filter_category3.setVisibility(View.VISIBLE);

                        // Levels three and four are emptied so lists from an earlier branch do not
                        // stay on screen.
                        mAdapter3.bindData(new ArrayList<Map<String, Object>>(), selectMap3);
                        mAdapter4.bindData(new ArrayList<Map<String, Object>>(), selectMap4);
                    }
                }
            }
        });
        // Level-two click mirrors level one one step down, with select_level "2".
        mAdapter2.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> group = (Map<String, Object>) object;
                String depth = JsonUtils.getMapStr(group, "depth");

                //保存选中值
                screenValue.put("categories_id", JsonUtils.getMapStr(group, "categories_id"));
                screenValue.put("categories_id_title", JsonUtils.getMapStr(group, "name"));

                if ("achievement".equals(krrpGoodsListType)) {//业绩
                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(group, "goods_ids");
                    screenValue.put("goods_id", StringUtil.arrayListToStringDot(goods_ids));
                    screenValue.put("select_level", "2");

                    String goods_selectTitle = JsonUtils.getMapStr(group, "name");
                    if (mAdapter2.isData_is_goodslist()) {
                        goods_selectTitle = JsonUtils.getMapStr(group, "name") + " " + JsonUtils.getMapStr(group, "spec");
                        selectMap2.put("goods_id", JsonUtils.getMapStr(group, "goods_id"));
                        screenValue.put("goods_id", JsonUtils.getMapStr(group, "goods_id"));
                        screenValue.put("selectMap2_goods_id", JsonUtils.getMapStr(group, "goods_id"));
                    } else {
                        selectMap2.put("categories_id", screenValue.get("categories_id"));
                        screenValue.put("selectMap2_categories_id", screenValue.get("categories_id"));
                    }
                    screenValue.put("goods_selectTitle", goods_selectTitle);
                }

                // Flowers at depth two stop here and hide level three without rebinding level
                // four; fruit at depth two sends the node's goods straight to level four.
                if ("5".equals(goods_type) && "2".equals(depth)) {//鲜花是否联动
                    mPrcl_filter_category3.setVisibility(View.GONE);
                } else if ("1".equals(goods_type) && "2".equals(depth)) {//水果是否联动
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(group, "goods_list");
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    mAdapter4.bindData(goods_list, selectMap4);
                } else {
                    ArrayList<Map<String, Object>> child = JsonUtils.getArray(group, "child");

                    // Same single-child rule as level one: level three shows goods when only "全部"
                    // is present.
                    if ("achievement".equals(krrpGoodsListType))//业绩
                        if (child.size() == 1) {
                            child = JsonUtils.getArray(group, "goods_list");
                            mAdapter3.setData_is_goodslist(true);
                        } else
                            mAdapter3.setData_is_goodslist(false);

                    mAdapter3.bindData(child, selectMap3);
                    mPrcl_filter_category3.setVisibility(View.VISIBLE);

                    // Clears level four so a goods list from another branch is not left visible.
                    mAdapter4.bindData(new ArrayList<Map<String, Object>>(), selectMap4);
                }
            }
        });
        // Level-three click records the category and, in achievement mode, the goods or category
        // pick at select_level "3".
        mAdapter3.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String, Object> group = (Map<String, Object>) object;
                String depth = JsonUtils.getMapStr(group, "depth");

                //保存选中值
                screenValue.put("categories_id", JsonUtils.getMapStr(group, "categories_id"));
                screenValue.put("categories_id_title", JsonUtils.getMapStr(group, "name"));

                if ("achievement".equals(krrpGoodsListType)) {//业绩
                    ArrayList<Map<String, Object>> goods_ids = JsonUtils.getArray(group, "goods_ids");
                    screenValue.put("goods_id", StringUtil.arrayListToStringDot(goods_ids));
                    screenValue.put("select_level", "3");

                    String goods_selectTitle = JsonUtils.getMapStr(group, "name");
                    if (mAdapter3.isData_is_goodslist()) {
                        goods_selectTitle = JsonUtils.getMapStr(group, "name") + " " + JsonUtils.getMapStr(group, "spec");
                        selectMap3.put("goods_id", JsonUtils.getMapStr(group, "goods_id"));
                        screenValue.put("goods_id", JsonUtils.getMapStr(group, "goods_id"));
                        screenValue.put("selectMap3_goods_id", JsonUtils.getMapStr(group, "goods_id"));
                    } else {
                        selectMap3.put("categories_id", screenValue.get("categories_id"));
                        screenValue.put("selectMap3_categories_id", screenValue.get("categories_id"));
                    }
                    screenValue.put("goods_selectTitle", goods_selectTitle);
                }

                // Level four gets this node's goods unless goods_type is "6" and depth is "3"; in
                // that case level four keeps whatever it showed.
                if (!"6".equals(goods_type) || !"3".equals(depth)) {//包材不联动
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(group, "goods_list");
                    mAdapter4.bindData(goods_list, selectMap4);
                }
            }
        });
        // Level-four click makes the clicked item itself the selection map, which getData later
        // reads.
        mAdapter4.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                selectMap4 = (Map<String, Object>) object;
                //保存选中值
                screenValue.remove("categories_id");
                screenValue.remove("categories_id_title");
                // Reads the item with getKey and stores the value under getIdKey. For goods type
                // "1" the item's "name" is saved under "goods"; for "2", "goods_id" is saved under
                // "goods_id"; for "4", "5" and "6", "categories_id" is saved under itself.
                screenValue.put(getIdKey(), JsonUtils.getMapStr(selectMap4, getKey()));
                screenValue.put(getIdKey() + "_title", JsonUtils.getMapStr(selectMap4, "name"));

                if ("achievement".equals(krrpGoodsListType)) {//业绩
                    String goods_ids = JsonUtils.getMapStr(selectMap4, "goods_id");
                    screenValue.put("goods_id", goods_ids);
                    screenValue.put("select_level", "4");
                    screenValue.put("goods_selectTitle", JsonUtils.getMapStr(selectMap4, "name"));
                }

            }
        });

    }


    /**
     * Field name read from a picked item; any goods_type not listed falls back to "goods_id". A
     * null goods_type throws, because a switch on a String dereferences it.
     */
    private String getKey() {
        String key = "goods_id";
        switch (goods_type) {
            case "1":
                key = "name";
                break;
            case "2":
                key = "goods_id";
                break;
            case "4":
            case "5":
            case "6":
                key = "categories_id";
                break;
        }
        return key;
    }

    /**
     * Key under which the pick is stored in screenValue and selectMap4. It differs from getKey
     * only for goods type "1", where it is "goods".
     */
    private String getIdKey() {
        String key = "goods_id";
        switch (goods_type) {
            case "1":
                key = "goods";
                break;
            case "2":
                key = "goods_id";
                break;
            case "4":
            case "5":
            case "6":
                key = "categories_id";
                break;
        }
        return key;
    }


    /**
     * 获取分类信息
     */
    private void getCategoryData() {
        //数据
        HashMap<String, Object> reqMaps = new HashMap<>();
        // The request carries only index_type. The body is built by BodyUtils.formAesBody, and the
        // reply is decoded with JsonUtils.getDecodeString before its status is checked.
        reqMaps.put("index_type", index_type);
        //HTTP
        RequestBody reqBody = BodyUtils.formAesBody(reqMaps);
        BaseRetrofitService service = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING);
        Observable<String> info = service.getSaleindexCategoriesList(reqBody);
        ApiFactory.getInstance().setObservable(mContext, info, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String response) {
                String result = JsonUtils.getDecodeString(response);
                // Only status 0 is processed; any other status leaves the lists as they were.
                if (JsonUtils.getJsonStatus(result) == 0) {

                    Map<String, Object> respones = JsonUtils.jsonToMap(result);
                    child = JsonUtils.getArray(respones, "child");//一级分类

                    // The top-level "全部" has empty ids, so choosing it writes an empty
                    // categories_id.
                    if (child != null && child.size() > 0) {//默认添加全部
                        Map<String, Object> group_all = new HashMap<>();
                        group_all.put("name", "全部");
                        group_all.put("spec", "");
                        group_all.put("goods", "");
                        group_all.put("categories_id", "");
                        group_all.put("goods_id", "");

                        // For each node, the "全部" entry is inserted at index 0 of both its child
                        // list and its goods list, the same map in both. This happens after the
                        // loop over that list ends, so the loop never visits the synthetic entry.
                        if (isHaveAll) {
                            for (int i = 0; i < child.size(); i++) {
                                ArrayList<Map<String, Object>> child_1 = JsonUtils.getArray(child.get(i), "child");//二级分类
                                ArrayList<Map<String, Object>> goods_list_1 = JsonUtils.getArray(child.get(i), "goods_list");
                                //二级分类
                                Map<String, Object> group_all_1 = new HashMap<>();
                                group_all_1.put("name", "全部");
                                group_all_1.put("spec", JsonUtils.getMapStr(child.get(i), "spec"));
                                group_all_1.put("goods", JsonUtils.getMapStr(child.get(i), "goods"));
                                group_all_1.put("categories_id", JsonUtils.getMapStr(child.get(i), "categories_id"));
                                // The "全部" entry's goods_id is the node's goods_ids joined into
                                // one string, so picking it in achievement mode covers every goods
                                // id of that node.
                                group_all_1.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child.get(i), "goods_ids")));
                                for (int j = 0; j < child_1.size(); j++) {
                                    ArrayList<Map<String, Object>> child_2 = JsonUtils.getArray(child_1.get(j), "child");//三级分类
                                    ArrayList<Map<String, Object>> goods_list_2 = JsonUtils.getArray(child_1.get(j), "goods_list");
                                    //三级分类
                                    Map<String, Object> group_all_2 = new HashMap<>();
                                    group_all_2.put("name", "全部");
                                    group_all_2.put("spec", JsonUtils.getMapStr(child_1.get(j), "spec"));
                                    group_all_2.put("goods", JsonUtils.getMapStr(child_1.get(j), "goods"));
                                    group_all_2.put("categories_id", JsonUtils.getMapStr(child_1.get(j), "categories_id"));
                                    group_all_2.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child_1.get(j), "goods_ids")));
                                    for (int k = 0; k < child_2.size(); k++) {
                                        ArrayList<Map<String, Object>> child_3 = JsonUtils.getArray(child_2.get(k), "child");//四级分类
                                        ArrayList<Map<String, Object>> goods_list_3 = JsonUtils.getArray(child_2.get(k), "goods_list");
                                        //四级分类
                                        Map<String, Object> group_all_3 = new HashMap<>();
                                        group_all_3.put("name", "全部");
                                        group_all_3.put("spec", JsonUtils.getMapStr(child_2.get(k), "spec"));
                                        group_all_3.put("goods", JsonUtils.getMapStr(child_2.get(k), "goods"));
                                        group_all_3.put("categories_id", JsonUtils.getMapStr(child_2.get(k), "categories_id"));
                                        group_all_3.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child_2.get(k), "goods_ids")));
                                        goods_list_3.add(0, group_all_3);
                                        child_3.add(0, group_all_3);
                                    }
                                    goods_list_2.add(0, group_all_2);
                                    child_2.add(0, group_all_2);
                                }
                                goods_list_1.add(0, group_all_1);
                                child_1.add(0, group_all_1);
                            }
                            child.add(0, group_all);
                        }

                        mAdapter1.bindData(child, selectMap1);
                    } else {
                        // With no categories, achievement mode shows the response's goods_list
                        // flat in level one, stretched to fill the layout, and hides the other
                        // three levels; other modes bind nothing.
                        if ("achievement".equals(krrpGoodsListType)) {//业绩
                            ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(respones, "goods_list");

                            Map<String, Object> group_all = new HashMap<>();
                            group_all.put("name", "全部");
                            group_all.put("spec", "");
                            group_all.put("goods", "");
                            goods_list.add(0, group_all);
                            mAdapter1.setData_is_goodslist(true);
                            mAdapter1.bindData(goods_list, selectMap1);
                            mLl_filter_category1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            mPrcl_filter_category2.setVisibility(View.GONE);
                            mPrcl_filter_category3.setVisibility(View.GONE);
                            mPrcl_filter_category4.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Errors and completion are not handled, so a failed request binds nothing.
            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The layout must contain the views looked up in initView.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_category_4;
    }

}
