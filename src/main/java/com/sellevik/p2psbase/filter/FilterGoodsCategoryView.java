/*
 * Builds a product filter panel: it fetches a category tree from the server, shows it as up to
 * three linked category lists plus a goods list, and reports the chosen goods back through the
 * screen listener. The constructor starts the request, and onClickView inflates the views and
 * creates the adapters, so the response binds to goodsAdapter1 only if the panel has already been
 * opened. Otherwise the stored child list is bound later in initEvent. Clicking a category either
 * fills the next level or shows its goods_list. Picking a goods item or the "全部" entry goes
 * through onDis, which writes goods_id and title into screenValue, notifies the listener and saves
 * the clicked category path for the next opening.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.filter.goods.SelectCategoryGoodsAdapter1;
import com.sellevik.p2psbase.filter.goods.SelectCategoryGoodsAdapter2;
import com.sellevik.p2psbase.filter.goods.SelectCategoryGoodsAdapter3;
import com.sellevik.p2psbase.filter.goods.SelectGoodsAdapter;
import com.sellevik.p2psbase.filter.goods.SelectGoodsSingleAdapter;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class FilterGoodsCategoryView extends BaseScreenView {


    private Activity mContext;
    /**
     * When true, the response gets a synthetic "全部" entry at the front of the first level.
     */
    private boolean isHaveAll = true;

    private boolean is_need_goods_alias = false;
    /**
     * "1" routes the fourth list to mSingleAdapter; any other value routes it to mAdapter.
     */
    private String multi_select = "1";//商品选择规则，多选与单选

    public FilterGoodsCategoryView(Activity mContext, Map<String, Object> map) {
        super(mContext, map);
        this.mContext = mContext;
        setSeletedText("涉及产品");

        // The request starts before the map flags are read, which is harmless because the response
        // handler reads neither flag.
        getCategoryData(true);
        if (map.containsKey("is_need_goods_alias")) {
            this.is_need_goods_alias = JsonUtils.getMapBool(map, "is_need_goods_alias");
        }

        if (map.containsKey("multi_select")) {
            multi_select = JsonUtils.getMapStr(map, "multi_select");
        }
    }

    private SelectCategoryGoodsAdapter1 goodsAdapter1;
    private SelectCategoryGoodsAdapter2 goodsAdapter2;
    private SelectCategoryGoodsAdapter3 goodsAdapter3;
    private SelectGoodsAdapter mAdapter;
    private SelectGoodsSingleAdapter mSingleAdapter;

    @Override
    public void onClickView() {
        initView2();
        initList();
    }

    private void initView2() {
        llSelectedRole.setVisibility(View.VISIBLE);
        ll_height.setVisibility(View.GONE);
        // A fresh layout is inflated on every open and replaces the old content, so the list and
        // layout fields always point at the views now on screen.
        View view = View.inflate(mContext, R.layout.filter_fragment_category_4, null);
        llSelectedRole.removeAllViews();
        mLl_filter_category1 = (LinearLayout) view.findViewById(R.id.ll_filter_category1);
        mLl_filter_category4 = (LinearLayout) view.findViewById(R.id.ll_filter_category4);
        mPrcl_filter_category1 = (P2PSRecyclerView) view.findViewById(R.id.prcl_filter_category1);
        mPrcl_filter_category2 = (P2PSRecyclerView) view.findViewById(R.id.prcl_filter_category2);
        mPrcl_filter_category3 = (P2PSRecyclerView) view.findViewById(R.id.prcl_filter_category3);
        mPrcl_filter_category4 = (P2PSRecyclerView) view.findViewById(R.id.prcl_filter_category4);
        LinearLayout ll_select_ok = (LinearLayout) view.findViewById(R.id.ll_select_ok);
        // The confirm row stays hidden because picking an item commits at once through onDis.
        ll_select_ok.setVisibility(View.GONE);
        llSelectedRole.addView(view);
    }


    private void initList() {
        goodsAdapter1 = new SelectCategoryGoodsAdapter1(mContext);

        goodsAdapter2 = new SelectCategoryGoodsAdapter2(mContext);

        goodsAdapter3 = new SelectCategoryGoodsAdapter3(mContext);


        mAdapter = new SelectGoodsAdapter(mContext);
        mSingleAdapter = new SelectGoodsSingleAdapter(mContext);

        // The alias flag must be set on both adapters, since which one is shown depends only on
        // multi_select.
        mAdapter.setIs_need_goods_alias(is_need_goods_alias);
        mSingleAdapter.setIs_need_goods_alias(is_need_goods_alias);
        mPrcl_filter_category1.setAdapter(goodsAdapter1);
        mPrcl_filter_category2.setAdapter(goodsAdapter2);
        mPrcl_filter_category3.setAdapter(goodsAdapter3);

        if ("1".equals(multi_select)) {
            mPrcl_filter_category4.setAdapter(mSingleAdapter);
        } else {
            mPrcl_filter_category4.setAdapter(mAdapter);
        }
        mPrcl_filter_category2.setVisibility(View.VISIBLE);
        mPrcl_filter_category3.setVisibility(View.VISIBLE);
        mPrcl_filter_category4.setVisibility(View.VISIBLE);
        mLl_filter_category4.setVisibility(View.VISIBLE);

        // Restores the category path saved by the last onDis, using the key it stored; a missing
        // entry leaves an empty path.
        String selectLevelKey = SharePreUtil.getString("User", mContext, "selectLevelKey");
        selectLevel = (Map<String, Object>) DataHolder.getInstance().getData(selectLevelKey);
        if (selectLevel == null) {
            selectLevel = new LinkedHashMap<>();
        }
        initEvent();
    }

    private void initEvent() {
        // Binds whatever child holds now: the server list if the response has arrived, or an empty
        // list that onNext fills later.
        goodsAdapter1.bindData(child, selectLevel);

        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                // The multi-select adapter hands over a Bundle while the single adapter hands over
                // a Map, hence the different extraction; in the Map case a missing key becomes the
                // string "null".
                Bundle map = (Bundle) item;
                String goods_id = map.getString("goods_id");
                String goods_name = map.getString("goods_name");
                onDis(goods_name, goods_id);
            }
        });


        mSingleAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                Map<String, Object> result = (Map<String, Object>) item;
                String goods_id = "" + result.get("goods_id");
                String goods_name = "" + result.get("goods_name");
                onDis(goods_name, goods_id);
            }
        });

        goodsAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                Map<String, Object> result = (Map<String, Object>) item;
                String goods_id = JsonUtils.getMapStr(result, "goods_id");
                String goods_name = JsonUtils.getMapStr(result, "name");

                // The "全部" sentinel is recognised by an empty goods_id together with that name;
                // choosing it commits an empty goods_id.
                if (StringUtil.isEmpty(goods_id) && "全部".equals(goods_name)) {
                    onDis("全部", goods_id);
                    return;
                }


                ArrayList<Map<String, Object>> childLevel2 = JsonUtils.getArray(result, "child");
                // Records the clicked node as the level-1 part of the path; the adapters receive
                // selectLevel to mark it.
                selectLevel.put("categories1", result);
                // For example, a node whose child holds 3 entries shows list 2 with them and hides
                // lists 3 and 4, while a node with an empty child shows its own goods_list
                // directly in list 4.
                if (childLevel2.size() > 0) {
                    mPrcl_filter_category2.setVisibility(View.VISIBLE);
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    mPrcl_filter_category4.setVisibility(View.GONE);
                    goodsAdapter2.bindData(childLevel2, selectLevel);
                } else {// goods_list
                    mPrcl_filter_category2.setVisibility(View.GONE);
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    mLl_filter_category4.setVisibility(View.VISIBLE);
                    mPrcl_filter_category4.setVisibility(View.VISIBLE);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(result, "goods_list");
                    if ("1".equals(multi_select)) {
                        // selectGoods holds the single id committed last, so the single adapter
                        // can mark it.
                        mSingleAdapter.bindData2(goods_list, selectGoods);
                    } else {
                        mAdapter.bindData(goods_list);
                    }
                }
            }


        });

        goodsAdapter2.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                Map<String, Object> result = (Map<String, Object>) item;
                String goods_id = JsonUtils.getMapStr(result, "goods_id");
                String goods_name = JsonUtils.getMapStr(result, "name");

                if (StringUtil.isEmpty(goods_id) && "全部".equals(goods_name)) {
                    onDis("全部", goods_id);
                    return;
                }

                ArrayList<Map<String, Object>> childLevel3 = JsonUtils.getArray(result, "child");
                // Same flow as level 1, one step down: children fill list 3, otherwise the goods
                // are shown.
                selectLevel.put("categories2", result);
                if (childLevel3.size() > 0) {
                    mPrcl_filter_category3.setVisibility(View.VISIBLE);
                    mPrcl_filter_category4.setVisibility(View.GONE);
                    goodsAdapter3.bindData(childLevel3, selectLevel);
                } else {// goods_list
                    mPrcl_filter_category3.setVisibility(View.GONE);
                    mLl_filter_category4.setVisibility(View.VISIBLE);
                    mPrcl_filter_category4.setVisibility(View.VISIBLE);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(result, "goods_list");
                    if ("1".equals(multi_select)) {
                        mSingleAdapter.bindData2(goods_list, selectGoods);
                    } else {
                        mAdapter.bindData(goods_list);
                    }
                }
            }
        });

        goodsAdapter3.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                Map<String, Object> result = (Map<String, Object>) item;
                String goods_id = JsonUtils.getMapStr(result, "goods_id");
                String goods_name = JsonUtils.getMapStr(result, "name");

                if (StringUtil.isEmpty(goods_id) && "全部".equals(goods_name)) {
                    onDis("全部", goods_id);
                    return;
                }

                selectLevel.put("categories3", result);
                // Level 3 has no further categories, so its goods_list always goes straight to
                // list 4.
                ArrayList<Map<String, Object>> child = JsonUtils.getArray(result, "goods_list");
                mPrcl_filter_category4.setVisibility(View.VISIBLE);
                mLl_filter_category4.setVisibility(View.VISIBLE);
                if ("1".equals(multi_select)) {
                    mSingleAdapter.bindData2(child, selectGoods);
                } else {
                    mAdapter.bindData(child);
                }
            }
        });
    }


    /**
     * Filled by putData with a filterMap keyed by goods_id.
     */
    Map<String, Object> data = new HashMap<>();

    private void getCategoryData(boolean isShowLoading) {
        Observable<String> answer = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .getCategoriesList(BodyUtils.formAesBody(null));
        ApiFactory.getInstance().setObservable(mContext, answer, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String decode = JsonUtils.getDecodeString(s);
                // Only a status of 0 is handled; any other status and onError leave the lists
                // unchanged.
                if (JsonUtils.getJsonStatus(decode) == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(decode);
                    child = JsonUtils.getArray(map, "child");

                    // An empty tree returns early, so no "全部" entry is added and nothing is bound.
                    if (child.size() == 0) {
                        return;
                    }

                    if (isHaveAll) {
                        Map<String, Object> all = new HashMap<>();
                        all.put("name", "全部");
                        all.put("spec", "");
                        all.put("goods", "");
                        all.put("categories_id", "");
                        all.put("goods_id", "");

                        String goods_id = screenValue.get("goods_id");
                        for (int i = 0; i < child.size(); i++) {
                            ArrayList<Map<String, Object>> child3 = JsonUtils.getArray(child.get(i), "child");
                            JsonUtils.getArray(child.get(i), "goods_list");
                            for (int j = 0; j < child3.size(); j++) {
                            }
                        }


                        // Inserted at index 0 with empty ids, which matches the sentinel test in
                        // the click handlers.
                        child.add(0, all);
                    }
                    // The adapter is null until the panel is first opened; in that case initEvent
                    // binds child later.
                    if (goodsAdapter1 != null) {
                        goodsAdapter1.bindData(child, selectLevel);
                    }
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

    private void onDis(String title, String goods_id) {
        setSeletedText(title);
        screenValue.put("goods_id", goods_id);
        screenValue.put("goods_id_title", title);
        // Reset to exactly one entry, the committed id, which may be empty for "全部".
        selectGoods.clear();
        selectGoods.put(goods_id, "");

        allData.put("screenValue", screenValue);

        if (listener != null) {
            listener.selectItem(allData, screenValue);
        }

        // The key includes the selection mode, for example "selectLevel1" in single mode, and is
        // saved so initList can find the path again.
        String selectLevelKey = "selectLevel" + multi_select;
        SharePreUtil.putString("User", mContext, "selectLevelKey", selectLevelKey);
        DataHolder.getInstance().setData(selectLevelKey, selectLevel);
        // Closes the panel after the listener has seen the new values.
        onDissmiss();
    }

    private ArrayList<Map<String, Object>> child = new ArrayList<>();

    private P2PSRecyclerView mPrcl_filter_category1;
    private P2PSRecyclerView mPrcl_filter_category2;
    private P2PSRecyclerView mPrcl_filter_category3;
    private P2PSRecyclerView mPrcl_filter_category4;
    private LinearLayout mLl_filter_category1;
    private LinearLayout mLl_filter_category4 ;

    /**
     * The LinkedHashMap keeps the order in which levels were picked (categories1, categories2,
     * categories3).
     */
    private Map<String, Object> selectLevel = new LinkedHashMap<>();
    Map<String, Object> selectGoods = new LinkedHashMap<>();

    @Override
    public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The caller's map replaces the local one, so later onDis writes go straight into it.
        if (screenValue != null) {
            this.screenValue = screenValue;
            if (screenValue.containsKey("goods_id_title") && StringUtil.isNotEmpty(screenValue.get("goods_id_title"))) {
                setSeletedText(screenValue.get("goods_id_title"));
                HashMap<String, HashMap<String, String>> map = new HashMap<>();
                // "" + turns an absent goods_id into the key "null".
                map.put(screenValue.get("goods_id") + "", screenValue);
                // Restores the committed id so the single adapter marks it when the goods list is
                // shown again.
                if (screenValue.containsKey("goods_id")) {
                    selectGoods.clear();
                    selectGoods.put(screenValue.get("goods_id"), "");
                }
                data.put("filterMap", map);
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }


    @Override
    public void onMutiClick(int view) {
    }

    @Override
    protected boolean setIsDismiss() {
        return true;
    }
}
