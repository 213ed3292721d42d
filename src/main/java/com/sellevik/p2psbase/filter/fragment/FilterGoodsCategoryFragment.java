/*
 * Shows a category tree fetched from the server as up to three category lists plus a goods list,
 * and records the chosen goods id as a filter value. prepareFragment restores the last saved
 * category path, starts the request and builds the lists. Each category click stores its node in
 * selectLevel and then fills either the next list with the node's children or, when there is at
 * most one child, the goods list. Picking a goods row or a "全部" entry goes through onDis, which
 * writes goods_id into screenValue inside allData, the map getData hands back, and saves
 * selectLevel for next time. initFragmentData must run before prepareFragment, because initList
 * reads multi_select and is_need_goods_alias when it picks and sets up the goods adapter.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;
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

public class FilterGoodsCategoryFragment extends BaseFilterFragment {

    /**
     * Result map returned by getData; onDis stores screenValue under the "screenValue" key.
     * putData replaces this reference with the caller's own map rather than copying it.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values for this fragment, such as goods_id and its title. After putData it is the
     * same map object held in allData, so later writes show up through getData.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    private BaseActivity mContext;

    private LinearLayout mLl_filter_category1;
    private LinearLayout mLl_filter_category4;

    private P2PSRecyclerView mPrcl_filter_category1;
    private P2PSRecyclerView mPrcl_filter_category2;
    private P2PSRecyclerView mPrcl_filter_category3;
    private P2PSRecyclerView mPrcl_filter_category4;

    private boolean isHaveAll = false;
    private boolean is_need_goods_alias = false;
    private String multi_select = "1";//"1" 使用单选商品列表，其他使用多选商品列表
    /**
     * Current category path: the keys "categories1" to "categories3" map to the clicked node maps.
     * It is passed to the category adapters and saved through DataHolder by onDis.
     */
    private Map<String,Object> selectLevel = new LinkedHashMap<>();
    /**
     * Used as a set of selected goods ids whose values are always empty strings. Every writer
     * clears it first, so it holds at most one id; only the single-select goods adapter receives
     * it.
     */
    Map<String,Object> selectGoods = new LinkedHashMap<>();

    private SelectCategoryGoodsAdapter1 goodsAdapter1;
    private SelectCategoryGoodsAdapter2 goodsAdapter2;
    private SelectCategoryGoodsAdapter3 goodsAdapter3;
    private SelectGoodsAdapter mAdapter;
    private SelectGoodsSingleAdapter mSingleAdapter;

    /**
     * Top-level category list from the last successful response; it stays empty until then.
     */
    private ArrayList<Map<String,Object>> child = new ArrayList<>();

    /**
     * Adopts the caller's map and, if it already carries a goods_id filter, preselects that id in
     * selectGoods so the single-select list can show it as chosen. A null argument leaves the
     * previous state untouched.
     */
    @Override
    public void putData(HashMap<String, Object> allData) {
        if(null != allData) {
            this.allData = allData;
            if (this.allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) this.allData.get("screenValue");
                if(screenValue.containsKey("goods_id")){
                    selectGoods.clear();
                    selectGoods.put(screenValue.get("goods_id"),"");
                }
            }
        }
    }

    /**
     * The flags are cast straight to boolean, so a non-Boolean value throws ClassCastException.
     * multi_select is turned into text with "" + value: an Integer 1 becomes "1" and picks the
     * single-select adapter, while null becomes "null" and picks the multi-select one.
     */
    @Override
    public void initFragmentData(HashMap<String, Object> data) {
        if(null != data) {
            if (data.containsKey("isHaveGoodsAll")) {
                isHaveAll = (boolean) data.get("isHaveGoodsAll");
            }
            if (data.containsKey("is_need_goods_alias")) {
                is_need_goods_alias = (boolean) data.get("is_need_goods_alias");
            }
            if (data.containsKey("multi_select")) {
                multi_select = ""+data.get("multi_select");
            }
        }
    }

    /**
     * Returns the live map, not a copy. It holds screenValue only after putData received one or
     * onDis ran.
     */
    @Override
    public HashMap<String, Object> getData() {
        return allData;
    }

    /**
     * Drops the in-memory category path and goods selection and resets the goods entries of
     * screenValue. The path already saved in DataHolder by onDis is left in place, so
     * prepareFragment can still restore it.
     */
    @Override
    public void setClear() {
        selectLevel.clear();
        selectGoods.clear();
        screenValue.put("goods_id","");
        screenValue.put("goods_title","涉及产品");
    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    /**
     * The key name comes from the last onDis, which builds it from the multi_select of that time.
     * The restored path is therefore the most recently committed one, even if multi_select has
     * changed since. When nothing was saved, the path starts empty.
     */
    @Override
    public void prepareFragment() {
        mContext = (BaseActivity)getActivity();

        String selectLevelKey = SharePreUtil.getString("User",mContext,"selectLevelKey");
        selectLevel = (Map<String, Object>) DataHolder.getInstance().getData(selectLevelKey);
        if(selectLevel == null){
            selectLevel = new LinkedHashMap<>();
        }

        // The request starts before the adapters exist, so its response may arrive either before
        // or after initList.
        getCategoryData(true);
        initView();
        initList();
    }

    private void initView(){
        mLl_filter_category4 = (LinearLayout) f(R.id.ll_filter_category4);

        mPrcl_filter_category1 = (P2PSRecyclerView) f(R.id.prcl_filter_category1);
        mPrcl_filter_category2 = (P2PSRecyclerView) f(R.id.prcl_filter_category2);
        mPrcl_filter_category3 = (P2PSRecyclerView) f(R.id.prcl_filter_category3);
        mPrcl_filter_category4 = (P2PSRecyclerView) f(R.id.prcl_filter_category4);

        // The confirm row stays hidden because every goods or 全部 click commits at once through
        // onDis.
        LinearLayout ll_select_ok = (LinearLayout) f(R.id.ll_select_ok);
        ll_select_ok.setVisibility(View.GONE);
    }

    private void initList(){
        goodsAdapter1 = new SelectCategoryGoodsAdapter1(mContext);
        goodsAdapter2 = new SelectCategoryGoodsAdapter2(mContext);
        goodsAdapter3 = new SelectCategoryGoodsAdapter3(mContext);
        mAdapter = new SelectGoodsAdapter(mContext);
        mSingleAdapter = new SelectGoodsSingleAdapter(mContext);

        mAdapter.setIs_need_goods_alias(is_need_goods_alias);
        mSingleAdapter.setIs_need_goods_alias(is_need_goods_alias);

        mPrcl_filter_category1.setAdapter(goodsAdapter1);
        mPrcl_filter_category2.setAdapter(goodsAdapter2);
        mPrcl_filter_category3.setAdapter(goodsAdapter3);
        if("1".equals(multi_select))
            mPrcl_filter_category4.setAdapter(mSingleAdapter);
        else
            mPrcl_filter_category4.setAdapter(mAdapter);

        // All lists start visible; the click handlers later hide the levels below a choice.
        mPrcl_filter_category2.setVisibility(View.VISIBLE);
        mPrcl_filter_category3.setVisibility(View.VISIBLE);
        mPrcl_filter_category4.setVisibility(View.VISIBLE);
        mLl_filter_category4.setVisibility(View.VISIBLE);
        initEvent();
    }

    /**
     * Wires the four lists into a cascade. The first list is bound here with child, which already
     * holds the tree if the response came before initList.
     */
    private void initEvent(){
        goodsAdapter1.bindData(child,selectLevel);
        // The multi-select adapter reports a Bundle, while the single-select one reports the row
        // Map. In the Map case, + "" turns a missing key into the text "null".
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
            Bundle bundle = (Bundle) object;
            String goods_id = bundle.getString("goods_id");
            String goods_name = bundle.getString("goods_name");
            onDis(goods_name,goods_id);
            }
        });
        mSingleAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String,Object> map = (Map<String, Object>) object;
                String goods_id = map.get("goods_id")+"";
                String goods_name = map.get("goods_name")+"";
                onDis(goods_name,goods_id);
            }
        });
        goodsAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String,Object> map = (Map<String, Object>) object;

                String goods_id = JsonUtils.getMapStr(map,"goods_id");
                String name = JsonUtils.getMapStr(map,"name");
                // An empty goods_id together with the name "全部" is the marker for the top-level
                // "全部" entry. Lower-level "全部" entries carry joined ids, so their own lists match
                // them by name alone.
                if(StringUtil.isEmpty(goods_id) && ("全部").equals(name)){
                    onDis("全部",goods_id);
                }else {
                    ArrayList<Map<String, Object>> child = JsonUtils.getArray(map, "child");
                    selectLevel.put("categories1", map);
                    // More than one child means there is a real sublevel to show. With isHaveAll
                    // every child list starts with an added 全部 entry: a category with one real
                    // subcategory has size 2 and opens list 2, while one whose only child is that
                    // 全部 entry goes straight to its goods list.
                    if (child.size() > 1) {
                        mPrcl_filter_category2.setVisibility(View.VISIBLE);
                        mPrcl_filter_category3.setVisibility(View.GONE);
                        mPrcl_filter_category4.setVisibility(View.GONE);
                        goodsAdapter2.bindData(child, selectLevel);
                    } else {
                        mPrcl_filter_category2.setVisibility(View.GONE);
                        mPrcl_filter_category3.setVisibility(View.GONE);
                        mLl_filter_category4.setVisibility(View.VISIBLE);
                        mPrcl_filter_category4.setVisibility(View.VISIBLE);
                        ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(map, "goods_list");
                        // The single-select adapter also gets selectGoods so the current id can be
                        // marked; the multi-select one gets only the rows.
                        if("1".equals(multi_select))
                            mSingleAdapter.bindData2(goods_list,selectGoods);
                        else
                            mAdapter.bindData(goods_list);
                    }
                }
            }
        });
        goodsAdapter2.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String,Object> map = (Map<String, Object>) object;

                String goods_id = JsonUtils.getMapStr(map,"goods_id");
                String name = JsonUtils.getMapStr(map,"name");
                // At this level any entry named 全部 counts, whatever its goods_id. The 全部 at the
                // head of list 2 was built from its level-1 parent, so onDis receives that
                // parent's joined ids.
                if(("全部").equals(name)){
                    onDis("全部",goods_id);
                }else {
                    ArrayList<Map<String, Object>> child = JsonUtils.getArray(map, "child");
                    selectLevel.put("categories2", map);
                    if (child.size() > 1) {
                        mPrcl_filter_category3.setVisibility(View.VISIBLE);
                        mPrcl_filter_category4.setVisibility(View.GONE);

                        goodsAdapter3.bindData(child, selectLevel);
                    } else {
                        mPrcl_filter_category3.setVisibility(View.GONE);
                        mLl_filter_category4.setVisibility(View.VISIBLE);
                        mPrcl_filter_category4.setVisibility(View.VISIBLE);
                        ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(map, "goods_list");
                        if("1".equals(multi_select))
                            mSingleAdapter.bindData2(goods_list,selectGoods);
                        else
                            mAdapter.bindData(goods_list);
                    }
                }
            }
        });
        goodsAdapter3.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Map<String,Object> map = (Map<String, Object>) object;

                String goods_id = JsonUtils.getMapStr(map,"goods_id");
                String name = JsonUtils.getMapStr(map,"name");
                if(("全部").equals(name)){
                    onDis("全部",goods_id);
                }else {

                    // Level 3 never opens a further category list. It always shows the node's
                    // goods_list, even when the node has children.
                    selectLevel.put("categories3", map);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(map, "goods_list");
                    mPrcl_filter_category4.setVisibility(View.VISIBLE);
                    mLl_filter_category4.setVisibility(View.VISIBLE);
                    if("1".equals(multi_select))
                        mSingleAdapter.bindData2(goods_list,selectGoods);
                    else
                        mAdapter.bindData(goods_list);
                }
            }
        });

    }

    /**
     * Requests the whole category tree, decodes the reply and, on status 0, replaces child with
     * its top-level list. Failed requests and non-zero statuses leave the lists unchanged.
     */
    private void getCategoryData(final boolean is_Default){
        Observable<String> defaultObserable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .getCategoriesList(BodyUtils.formAesBody(null));
        ApiFactory.getInstance().setObservable(mContext,defaultObserable,true, false,  new RxCallback<String>() {
            @Override
            public void onNext(String data) {
                data = JsonUtils.getDecodeString(data);
                if (JsonUtils.getJsonStatus(data)==0) {
                    Map<String,Object> map = JsonUtils.jsonToMap(data);
                    child = JsonUtils.getArray(map, "child");
                    // An empty tree returns here, so no 全部 entry is added and the first adapter is
                    // not rebound.
                    if(child.size()==0) return;
                    Map<String,Object> allMap = new HashMap<>();
                    allMap.put("name","全部");
                    allMap.put("spec","");
                    allMap.put("goods","");
                    allMap.put("categories_id","");
                    allMap.put("goods_id","");

                    if(isHaveAll){
                        for(int i=0;i<child.size();i++){
                            ArrayList<Map<String,Object>> child2 = JsonUtils.getArray(child.get(i),"child");
                            ArrayList<Map<String,Object>> goods_list2 = JsonUtils.getArray(child.get(i),"goods_list");
                            // Each 全部 copies spec, goods and categories_id from the category it
                            // stands for. Its goods_id joins that category's goods_ids with
                            // StringUtil.arrayListToStringDot, so onDis can pass every id of the
                            // category at once.
                            Map<String,Object> allMap2 = new HashMap<>();
                            allMap2.put("name","全部");
                            allMap2.put("spec",JsonUtils.getMapStr(child.get(i),"spec"));
                            allMap2.put("goods",JsonUtils.getMapStr(child.get(i),"goods"));
                            allMap2.put("categories_id",JsonUtils.getMapStr(child.get(i),"categories_id"));
                            allMap2.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child.get(i),"goods_ids")));
                            for(int j=0;j<child2.size();j++) {
                                ArrayList<Map<String, Object>> child3 = JsonUtils.getArray(child2.get(j), "child");
                                ArrayList<Map<String, Object>> goods_list3 = JsonUtils.getArray(child2.get(j), "goods_list");
                                Map<String, Object> allMap3 = new HashMap<>();
                                allMap3.put("name", "全部");
                                allMap3.put("spec", JsonUtils.getMapStr(child2.get(j), "spec"));
                                allMap3.put("goods", JsonUtils.getMapStr(child2.get(j), "goods"));
                                allMap3.put("categories_id", JsonUtils.getMapStr(child2.get(j), "categories_id"));
                                allMap3.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child2.get(j), "goods_ids")));

                                for(int k=0;k<child3.size();k++) {
                                    ArrayList<Map<String, Object>> child4 = JsonUtils.getArray(child3.get(k), "child");
                                    ArrayList<Map<String, Object>> goods_list4 = JsonUtils.getArray(child3.get(k), "goods_list");
                                    Map<String, Object> allMap4 = new HashMap<>();
                                    allMap4.put("name", "全部");
                                    allMap4.put("spec", JsonUtils.getMapStr(child3.get(k), "spec"));
                                    allMap4.put("goods", JsonUtils.getMapStr(child3.get(k), "goods"));
                                    allMap4.put("categories_id", JsonUtils.getMapStr(child3.get(k), "categories_id"));
                                    allMap4.put("goods_id", StringUtil.arrayListToStringDot(JsonUtils.getArray(child3.get(k), "goods_ids")));

                                    // Inserting at index 0 keeps 全部 first in each list. The same
                                    // map object goes into both the child list and the goods_list
                                    // of the node.
                                    goods_list4.add(0, allMap4);
                                    child4.add(0, allMap4);
                                }
                                goods_list3.add(0, allMap3);
                                child3.add(0, allMap3);
                            }
                            goods_list2.add(0,allMap2);
                            child2.add(0,allMap2);
                        }
                        // Added after the loop so the top-level 全部, which has no child lists, is
                        // never walked as a category.
                        child.add(0,allMap);
                    }
                    // goodsAdapter1 is null when this response arrives before initList; in that
                    // case initEvent binds child later instead.
                    if(null != goodsAdapter1) {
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

    /**
     * Commits a choice. It writes the id and title into screenValue, puts that map in allData so
     * getData carries it, and makes the id the only entry of selectGoods. It then saves
     * selectLevel in DataHolder under "selectLevel" plus multi_select and records that key in
     * SharePreUtil for prepareFragment. The top-level 全部 passes an empty id, so goods_id becomes
     * empty.
     */
    private void onDis(String goods_title,String goods_id){
        screenValue.put("goods_id",goods_id);
        screenValue.put("goods_id_title",goods_title);
        allData.put("screenValue",screenValue);

        selectGoods.clear();
        selectGoods.put(goods_id,"");
        // With multi_select "1" this key is "selectLevel1", so single-select and multi-select
        // modes keep separate saved paths.
        String selectLevelKey = "selectLevel"+multi_select;
        SharePreUtil.putString("User",mContext,"selectLevelKey",selectLevelKey);
        DataHolder.getInstance().setData(selectLevelKey,selectLevel);
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_category_4;
    }
}
