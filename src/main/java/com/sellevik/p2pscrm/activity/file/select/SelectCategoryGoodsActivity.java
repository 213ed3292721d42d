/*
 * Shows a goods picker that loads goods from the server either as a flat list or as a category
 * tree, and sends the chosen goods ids and display names back through EventBus when the toolbar's
 * right button is pressed. prepareActivity runs findView, initData, initList and initEvent, then
 * calls getGoodsList with an empty keyword. When the response has no categories, getGoodsList
 * fills one flat list. Otherwise the category columns inside the horizontal scroller cascade,
 * level 1 to level 3, into a goods column. The selected ids, names and id-to-name map, the last
 * category tree and selectLevel are fields shared by the request callback, the item listeners and
 * the confirm handler.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.filter.goods.SelectCategoryGoodsAdapter1;
import com.sellevik.p2psbase.filter.goods.SelectCategoryGoodsAdapter2;
import com.sellevik.p2psbase.filter.goods.SelectCategoryGoodsAdapter3;
import com.sellevik.p2psbase.filter.goods.SelectGoodsAdapter;
import com.sellevik.p2psbase.filter.goods.SelectGoodsSingleAdapter;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/file/select/SelectCategoryGoods")
public class SelectCategoryGoodsActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mPrcl_category;
    private P2PSRecyclerView mPrcl_category1;
    private P2PSRecyclerView mPrcl_category2;
    private P2PSRecyclerView mPrcl_category3;
    private P2PSRecyclerView mPrcl_category4;
    private HorizontalScrollView mHor_crm_goods;
    private ClearEditText mClet_base_search;
    /**
     * Sent as client_id in the goods request and made part of the key under which selectLevel is
     * saved on confirm.
     */
    private String mClientId = "";
    private SelectCategoryGoodsAdapter1 goodsAdapter1;
    private SelectCategoryGoodsAdapter2 goodsAdapter2;
    private SelectCategoryGoodsAdapter3 goodsAdapter3;
    private SelectGoodsAdapter mAdapter;
    private SelectGoodsSingleAdapter mSingleAdapter;
    private TextView micTv_select_goods;
    private TextView tv_select_goods_num;
    /**
     * Ids of the chosen goods, seeded from the intent. Goods whose goods_id matches one of them
     * get "select" put on their map, and this list is the payload of the event sent on confirm.
     */
    private ArrayList<String> selectGoodIdList = new ArrayList<>();
    /**
     * When "2", confirm sends EC.CRM.SELECT_GOODS_PHOTO with photoIndex added to the bundle. Any
     * other value sends EC.CRM.SELECT_GOODS, unless mEventCode is set.
     */
    private String from = "1"; //调用该页面的来源
    private int photoIndex; //from==2时随结果一起返回

    /**
     * Echoed back in the result bundle and also part of the saved selectLevel key.
     */
    private String field_id;//选择common_field的id
    /**
     * When true, display names become the alias in 【】 followed by the goods name, if the goods map
     * has a non-empty goods_alias.
     */
    private boolean is_need_goods_alias = false;
    /**
     * Display names of the chosen goods. Their count decides the required-field check on confirm
     * and fills the summary line in multi mode.
     */
    private ArrayList<String> selectGoodNameList = new ArrayList<>();
    /**
     * goods_id to the display name that getGoodsName built for it. It lets a multi-mode untap
     * remove a name whose text differs from the tapped goods_name.
     */
    private Map<String, String> selectGoodShowNameMap = new HashMap<>();
    /**
     * Category maps last tapped at each level, stored under categories1, categories2 and
     * categories3. It is handed to the category adapters and kept in DataHolder on confirm so it
     * can be restored on the next open.
     */
    private Map<String, Object> selectLevel = new LinkedHashMap<>();
    /**
     * The "goods" sub-map of the item last tapped in single mode, sent in the result bundle as a
     * SerializableMap.
     */
    private Map<String, Object> selectGoods = new LinkedHashMap<>();
    /**
     * Top-level categories from the latest response. Both tree walks read it, and it is empty when
     * the response is a flat list.
     */
    private ArrayList<Map<String, Object>> child = new ArrayList<>();
    /**
     * Goods of a flat response, with no categories. getSelectGoodsName only reads it when child is
     * empty.
     */
    private ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
    private String is_required;
    /**
     * "1" uses the single adapter, where each tap replaces the selection. Any other value uses the
     * multi adapter, but the selected-names summary is only shown for "2".
     */
    private String multi_select;
    private String isDoctor;
    private String is_client;
    private String goods_choose_range;
    private String is_doctor_visit;

    private int mChildPosition;
    private String mFromType;
    /**
     * A non-zero value replaces both default event codes on confirm.
     */
    private int mEventCode;

    private View mEmpty_view;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_category_goods;
    }

    @Override
    public void prepareActivity() {

        setImmersiveStatusBar(this, true);

        findView();
        initData();
        initList();
        initEvent();

        getGoodsList("");
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mPrcl_category = f(R.id.prcl_category);
        mPrcl_category1 = f(R.id.prcl_category1);
        mPrcl_category2 = f(R.id.prcl_category2);
        mPrcl_category3 = f(R.id.prcl_category3);
        mPrcl_category4 = f(R.id.prcl_category4);
        mHor_crm_goods = f(R.id.hor_crm_goods);
        mClet_base_search = f(R.id.clet_base_search);
        micTv_select_goods = f(R.id.tv_select_goods);
        tv_select_goods_num = f(R.id.tv_select_goods_num);
        mEmpty_view = f(R.id.empty_view);
    }

    /**
     * Every field is read only when an intent bundle exists. Without one, the field defaults stay
     * and the toolbar is not set up.
     */
    private void initData() {
        Bundle bundleForIntent = getIntentData();
        if (bundleForIntent != null) {
            String fid = bundleForIntent.getString("data");
            String title = bundleForIntent.getString("title");
            mClientId = bundleForIntent.getString("client_id");
            is_required = bundleForIntent.getString("is_required");
            isDoctor = bundleForIntent.getString("is_doctor");
            is_client = bundleForIntent.getString("is_client", "0");
            goods_choose_range = bundleForIntent.getString("goods_choose_range");
            is_doctor_visit = bundleForIntent.getString("is_doctor_visit");
            is_need_goods_alias = bundleForIntent.getBoolean("is_need_goods_alias", false);
            // getStringArrayList gives null when the key is absent, so an empty list is put in its
            // place. Later code can then call size and add on it without checks.
            selectGoodIdList = bundleForIntent.getStringArrayList("selectGoodIdList");
            if (selectGoodIdList == null) {
                selectGoodIdList = new ArrayList<>();
            }
            field_id = bundleForIntent.getString("field_id", "");
            // Defaults to "1", the single-selection mode.
            multi_select = bundleForIntent.getString("multi_select", "1");
            mChildPosition = bundleForIntent.getInt("childPosition");
            photoIndex = bundleForIntent.getInt("photoIndex");
            from = bundleForIntent.getString("from", "1");
            mFromType = bundleForIntent.getString("fromType", "0");
            mEventCode = bundleForIntent.getInt("event_code", 0);

            // The key read here is the one written on the last confirm, not one built from this
            // launch's extras. The map is looked up in DataHolder by that key, and an empty map is
            // used when nothing is found.
            String as = SharePreUtil.getString("User", mContext, "selectLevelKey");
            selectLevel = (Map<String, Object>) DataHolder.getInstance().getData(as);
            if (selectLevel == null)
                selectLevel = new LinkedHashMap<>();

            // The right button labelled with R.string.ok triggers onToolbarRightClickListener
            // below.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, getString(R.string.ok), getString(R.string.empty), mLlBaseTopBg);
        }
    }

    /**
     * Only the three category columns get their adapters here. The goods adapter is attached to
     * the flat list or to column 4 once the response shows which layout applies.
     */
    private void initList() {
        goodsAdapter1 = new SelectCategoryGoodsAdapter1(this);
        goodsAdapter2 = new SelectCategoryGoodsAdapter2(this);
        goodsAdapter3 = new SelectCategoryGoodsAdapter3(this);
        mAdapter = new SelectGoodsAdapter(this);
        mSingleAdapter = new SelectGoodsSingleAdapter(this);
        mAdapter.setIs_need_goods_alias(is_need_goods_alias);
        mSingleAdapter.setIs_need_goods_alias(is_need_goods_alias);
        mPrcl_category1.setAdapter(goodsAdapter1);
        mPrcl_category2.setAdapter(goodsAdapter2);
        mPrcl_category3.setAdapter(goodsAdapter3);

        EmptyCompModel emptyCompModel = new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty);
    }

    private void initEvent() {

        // Multi-select toggle. This adapter hands a Bundle to the listener, while the single
        // adapter hands a Map. For example, with ids ["12"], tapping 12 removes it and its name,
        // and tapping 15 appends "15" and its goods_name.
        mAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Bundle b = (Bundle) data;
                String goods_id = b.getString("goods_id");
                String goods_name = b.getString("goods_name");

                // The names of preselected goods are listed in the goods' order, not the ids', so
                // the name is removed by its text, or by the display text recorded for the id.
                int containPos = StringUtil.arrayListContainRepeatChar(selectGoodIdList, goods_id);
                if (containPos != -1) {
                    selectGoodIdList.remove(containPos);
                    int namePos = selectGoodNameList.indexOf(goods_name);
                    if (namePos == -1) {
                        namePos = selectGoodNameList.indexOf(selectGoodShowNameMap.get(goods_id));
                    }
                    if (namePos != -1) {
                        selectGoodNameList.remove(namePos);
                    }
                } else {
                    selectGoodIdList.add(goods_id);
                    selectGoodNameList.add(goods_name);
                }
                // Passing false only refreshes the summary views from the edited name list,
                // without walking the category tree again.
                getSelectGoodsName(false);

                LogUtils.debug(goods_id);
            }
        });
        // Single-select. Both lists are cleared first, so they hold only the tapped goods, and the
        // summary views are not touched.
        mSingleAdapter.setOnItemClickListener2(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                Map<String, Object> b = (Map<String, Object>) data;
                String goods_id = b.get("goods_id") + "";
                String goods_name = b.get("goods_name") + "";
                selectGoodIdList.clear();
                selectGoodNameList.clear();
                selectGoodIdList.add(goods_id);
                selectGoodNameList.add(goods_name);
                selectGoods = JsonUtils.getMap(b,"goods");
                LogUtils.debug(goods_id);
            }
        });
        // Only the keyboard's search action reloads the list, with the trimmed text as the name
        // filter. Returning false leaves the event unconsumed.
        mClet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = (view.getText() + "").trim();
                    getGoodsList(keyword);
                }
                return false;
            }
        });

        // A level-1 tap records the category as categories1. If it has sub-categories, it shows
        // column 2 and hides columns 3 and 4 so stale deeper columns vanish. Otherwise it shows
        // its own goods_list in column 4, using the adapter that matches multi_select.
        goodsAdapter1.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                mEmpty_view.setVisibility(View.GONE);
                Map<String, Object> b1 = (Map<String, Object>) data;
                ArrayList<Map<String, Object>> child = JsonUtils.getArray(b1, "child");
                selectLevel.put("categories1", b1);
                if (child.size() > 0) {
                    mPrcl_category2.setVisibility(View.VISIBLE);
                    mPrcl_category3.setVisibility(View.GONE);
                    mPrcl_category4.setVisibility(View.GONE);
                    goodsAdapter2.bindData(child, selectLevel);
                } else {
                    mPrcl_category2.setVisibility(View.GONE);
                    mPrcl_category3.setVisibility(View.GONE);
                    mPrcl_category4.setVisibility(View.VISIBLE);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(b1, "goods_list");
                    if ("1".equals(multi_select)) {
                        mSingleAdapter.bindData(goods_list);
                    } else {
                        mAdapter.bindData(goods_list);
                    }
                }
            }
        });
        // The same as level 1, one step down: the tap is recorded as categories2, and either
        // column 3 or the goods column is shown.
        goodsAdapter2.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                mEmpty_view.setVisibility(View.GONE);
                Map<String, Object> b1 = (Map<String, Object>) data;
                ArrayList<Map<String, Object>> child = JsonUtils.getArray(b1, "child");
                selectLevel.put("categories2", b1);
                if (child.size() > 0) {
                    mPrcl_category3.setVisibility(View.VISIBLE);
                    mPrcl_category4.setVisibility(View.GONE);
                    goodsAdapter3.bindData(child, selectLevel);
                } else {
                    mPrcl_category3.setVisibility(View.GONE);
                    mPrcl_category4.setVisibility(View.VISIBLE);
                    ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(b1, "goods_list");
                    if ("1".equals(multi_select)) {
                        mSingleAdapter.bindData(goods_list);
                    } else {
                        mAdapter.bindData(goods_list);
                    }
                }
            }
        });
        // Level 3 has no deeper column, so its goods_list always goes to column 4, and the tap is
        // recorded as categories3.
        goodsAdapter3.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                mEmpty_view.setVisibility(View.GONE);
                Map<String, Object> b1 = (Map<String, Object>) data;
                selectLevel.put("categories3", b1);
                ArrayList<Map<String, Object>> goods_list = JsonUtils.getArray(b1, "goods_list");
                mPrcl_category4.setVisibility(View.VISIBLE);
                if ("1".equals(multi_select)) {
                    mSingleAdapter.bindData(goods_list);
                } else {
                    mAdapter.bindData(goods_list);
                }
            }
        });
    }

    private void saveSelectLevel(Map<String, Object> b, int level, String cateId_parentId) {
        if (level == 1) {
            //获取cateId
            selectLevel.clear();
            String categories1 = JsonUtils.getMapStr(b, cateId_parentId);
            LinkedHashMap<String, Object> level2 = new LinkedHashMap<>();
            selectLevel.put(categories1, level2);
        }

        if (level == 2) {
            String categories2 = JsonUtils.getMapStr(b, cateId_parentId);
            Map<String, Object> level_3 = new LinkedHashMap<>();
            if (selectLevel.size() > 0) {
                for (String str_1 : selectLevel.keySet()) {
                    level_3 = JsonUtils.getMap(selectLevel, str_1);
                }
                LinkedHashMap<String, Object> level4 = new LinkedHashMap<>();
                level_3.put(categories2, level4);
            }
        }
        if (level == 3) {
            String categories3 = JsonUtils.getMapStr(b, cateId_parentId);
            Map<String, Object> level_2 = new LinkedHashMap<>();
            if (selectLevel.size() > 0) {
                for (String str_1 : selectLevel.keySet()) {
                    level_2 = JsonUtils.getMap(selectLevel, str_1);
                }

                Map<String, Object> level_3 = new LinkedHashMap<>();
                for (String str_2 : level_2.keySet()) {
                    level_3 = JsonUtils.getMap(level_2, str_2);
                }
                LinkedHashMap<String, Object> level4 = new LinkedHashMap<>();
                level_3.put(categories3, level4);
            }
        }
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(String word) {
        // The empty view is attached to the flat list before each request, so an empty flat result
        // shows the no-data state.
        mPrcl_category.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        // Empty or null flags are sent as "0".
        String isDoctorTemp = StringUtil.isEmpty(isDoctor) ? "0" : isDoctor;
        Object isClientTemp = StringUtil.isEmpty(is_client) ? "0" : is_client;

        map.put("client_id", StringUtil.isEmpty(mClientId) ? "" : mClientId);
        map.put("goods_choose_range", StringUtil.isEmpty(goods_choose_range) ? "" : goods_choose_range);
        map.put("is_doctor_visit", StringUtil.isEmpty(is_doctor_visit) ? "" : is_doctor_visit);
        // When isDoctor is "1", the integer 0 is sent. Otherwise the is_client string is sent, for
        // example "1" when is_client is "1" and isDoctor is null.
        map.put("is_client", "1".equals(isDoctorTemp) ? 0 : isClientTemp);//「1-选择医生商品时传0」
        map.put("name", word);

        LogUtils.debug(JsonUtils.gsonString(map));

        // The parameter map is turned into an encrypted form body by BodyUtils.formAesBody. The
        // response is read as a raw string and decoded in onNext.
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(
                BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsCategories2(requestBody);
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String decodeString = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                // Status 0 carries data. Status 1 only shows msg as a toast, and any other status
                // is ignored.
                if (status == 0) {
                    goodsList.clear();
                    Map<String, Object> data = JsonUtils.jsonToMap(decodeString);
                    child = JsonUtils.getArray(data, "child");

                    // An empty child array means the response is a flat goods list, not a category
                    // tree.
                    if (child.size() == 0) {
                        // goods_list can arrive as a JSON object whose values are goods maps, or
                        // as an array. In the object branch, each value is cast to a map in key
                        // order and collected into goodsList.
                        if (data.get("goods_list") instanceof Map) {
                            Map<String, Object> goodsListMap = (Map<String, Object>) data.get("goods_list");
                            if (goodsListMap != null) {
                                for (String key : goodsListMap.keySet()) {
                                    Map<String, Object> category3 = (Map<String, Object>) goodsListMap.get(key);
                                    // Each goods map is compared with every preselected id, and
                                    // "select" is put on any match so the adapter shows it
                                    // checked.
                                    for (int j = 0; j < selectGoodIdList.size(); j++) {
                                        if (StringUtil.containRepeatChar(selectGoodIdList.get(j), category3.get("goods_id") + "")) {
                                            category3.put("select", BaseConstants.SELECT);
                                        }
                                    }
                                    goodsList.add(category3);
                                }
                            }
                        } else {
                            // In the array branch the parsed list itself becomes goodsList. A null
                            // result is replaced by an empty list before the marking loop.
                            goodsList = JsonUtils.getArray(data, "goods_list");
                            if (goodsList == null)
                                goodsList = new ArrayList<>();
                            for (int i = 0; i < goodsList.size(); i++) {
                                Map<String, Object> mapx = goodsList.get(i);
                                for (int j = 0; j < selectGoodIdList.size(); j++) {
                                    if (StringUtil.containRepeatChar(selectGoodIdList.get(j), "" + mapx.get("goods_id"))) {
                                        mapx.put("select", BaseConstants.SELECT);
                                    }
                                }
                            }
                        }
                        // The flat layout is shown and the category scroller hidden.
                        mHor_crm_goods.setVisibility(View.GONE);
                        mPrcl_category.setVisibility(View.VISIBLE);

                        // Only the multi branch collects names. getSelectGoodsName(true) falls
                        // back to goodsList here because child is empty.
                        if ("1".equals(multi_select)) {
                            mPrcl_category.setAdapter(mSingleAdapter);
                            mSingleAdapter.bindData(goodsList);
                        } else {
                            mPrcl_category.setAdapter(mAdapter);
                            mAdapter.bindData(goodsList);
                            getSelectGoodsName(true);
                        }

                    } else {
                        if ("1".equals(multi_select)) {
                            mPrcl_category4.setAdapter(mSingleAdapter);
                        } else {
                            mPrcl_category4.setAdapter(mAdapter);
                        }
                        setGoodListSelect();
                        getSelectGoodsName(true);
                        mPrcl_category.setVisibility(View.GONE);
                        mPrcl_category.setAdapter(null);
                        mEmpty_view.setVisibility(View.GONE);
                        mHor_crm_goods.setVisibility(View.VISIBLE);
                        goodsAdapter1.bindData(child, selectLevel);
                    }
                }

                if (status == 1) {
                    ToastUtils.normal(msg);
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

    //列表页面默认选中本身已经选中的商品
    private void setGoodListSelect() {
        for (int i = 0; i < child.size(); i++) {
            Map<String, Object> category1 = child.get(i);
            ArrayList<Map<String, Object>> category2 = JsonUtils.getArray(category1, "child");
            if (category2.size() == 0) {
                ArrayList<Map<String, Object>> category2Listx = JsonUtils.getArray(child.get(i), "goods_list");
                setSelectGoodIdList(category2Listx);
            } else {
                for (int j = 0; j < category2.size(); j++) {
                    Map<String, Object> category3 = category2.get(j);
                    ArrayList<Map<String, Object>> category3List = JsonUtils.getArray(category3, "child");
                    if (category3List.size() == 0) {
                        ArrayList<Map<String, Object>> category3Listx = JsonUtils.getArray(category2.get(j), "goods_list");
                        setSelectGoodIdList(category3Listx);
                    } else {
                        for (int k = 0; k < category3List.size(); k++) {
                            Map<String, Object> category4 = category3List.get(k);
                            ArrayList<Map<String, Object>> category4List = JsonUtils.getArray(category4, "child");
                            if (category4List.size() == 0) {
                                ArrayList<Map<String, Object>> category3Listy = JsonUtils.getArray(category3List.get(k), "goods_list");
                                setSelectGoodIdList(category3Listy);
                            } else {
                                for (int l = 0; l < category4List.size(); l++) {
                                    Map<String, Object> category5 = category4List.get(l);
                                    ArrayList<Map<String, Object>> category4Listx = JsonUtils.getArray(category5, "child");
                                    if (category4Listx.size() == 0) {
                                        ArrayList<Map<String, Object>> category3Listz = JsonUtils.getArray(category4List.get(l), "goods_list");
                                        setSelectGoodIdList(category3Listz);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves selectGoodIdList unchanged. It puts "select" on each goods map in the list whose
     * goods_id matches any selected id, using StringUtil.containRepeatChar. The maps belong to
     * child, so the category adapters see the mark.
     */
    private void setSelectGoodIdList(ArrayList<Map<String, Object>> category3Listz) {
        for (int m = 0; m < category3Listz.size(); m++) {
            Map<String, Object> category3Listz_ = category3Listz.get(m);
            for (int n = 0; n < selectGoodIdList.size(); n++) {
                if (StringUtil.containRepeatChar(selectGoodIdList.get(n), "" + category3Listz_.get("goods_id"))) {
                    category3Listz_.put("select", BaseConstants.SELECT);
                }
            }
        }
    }

    /**
     * When clearned is true, it walks the same four levels as setGoodListSelect, passing each leaf
     * goods_list to getGoodsName. With no categories, it passes the flat goodsList instead. Then
     * the summary views are updated from selectGoodNameList.
     */
    private void getSelectGoodsName(boolean clearned) {
        if (clearned) {
            for (int i = 0; i < child.size(); i++) {
                Map<String, Object> category1 = child.get(i);
                ArrayList<Map<String, Object>> category2 = JsonUtils.getArray(category1, "child");
                if (category2.size() == 0) {
                    ArrayList<Map<String, Object>> category2Listx = JsonUtils.getArray(child.get(i), "goods_list");
                    getGoodsName(category2Listx);
                } else {
                    for (int j = 0; j < category2.size(); j++) {
                        Map<String, Object> category3 = category2.get(j);
                        ArrayList<Map<String, Object>> category3List = JsonUtils.getArray(category3, "child");
                        if (category3List.size() == 0) {
                            ArrayList<Map<String, Object>> category3Listx = JsonUtils.getArray(category2.get(j), "goods_list");
                            getGoodsName(category3Listx);
                        } else {
                            for (int k = 0; k < category3List.size(); k++) {
                                Map<String, Object> category4 = category3List.get(k);
                                ArrayList<Map<String, Object>> category4List = JsonUtils.getArray(category4, "child");
                                if (category4List.size() == 0) {
                                    ArrayList<Map<String, Object>> category3Listy = JsonUtils.getArray(category3List.get(k), "goods_list");
                                    getGoodsName(category3Listy);
                                } else {
                                    for (int l = 0; l < category4List.size(); l++) {
                                        Map<String, Object> category5 = category4List.get(l);
                                        ArrayList<Map<String, Object>> category4Listx = JsonUtils.getArray(category5, "child");
                                        if (category4Listx.size() == 0) {
                                            ArrayList<Map<String, Object>> category3Listz = JsonUtils.getArray(category4List.get(l), "goods_list");
                                            getGoodsName(category3Listz);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // child is empty only in the flat layout, so the flat list is scanned only there.
            if (child.size() == 0) {
                getGoodsName(goodsList);
            }
        }

        // Shown only in multi mode "2" with at least one name. For example, names ["A  x", "B  y"]
        // give the count text 已选择(2)： and the line "A  x;B  y".
        if (selectGoodNameList.size() > 0 && "2".equals(multi_select)) {
            micTv_select_goods.setVisibility(View.VISIBLE);
            tv_select_goods_num.setVisibility(View.VISIBLE);
            tv_select_goods_num.setText("已选择(" + selectGoodNameList.size() + ")：");

            micTv_select_goods.setText(StringUtil.listToStr(selectGoodNameList, ";"));
        } else {
            micTv_select_goods.setVisibility(View.GONE);
            tv_select_goods_num.setVisibility(View.GONE);
        }
    }

    /**
     * The bundle is built before the required check. With is_required "1" and no names, a toast is
     * shown and the page stays open without sending anything.
     */
    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", mChildPosition);
        bundle.putString("fromType", mFromType);
        bundle.putString("field_id", field_id);
        bundle.putSerializable("goods", new SerializableMap(selectGoods));
        bundle.putStringArrayList("selectGoodname", selectGoodNameList);
        if ("1".equals(is_required) && selectGoodNameList.size() == 0) { //必填
            ToastUtils.normal("请先选择");
            return;
        } else {
            //选择选择完毕
            if (mEventCode != 0) {
                EventBusUtil.sendEvent(new Event(mEventCode, selectGoodIdList, bundle));
            } else {
                if ("2".equals(from)) {
                    bundle.putInt("photoIndex", photoIndex);
                    EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_GOODS_PHOTO, selectGoodIdList, bundle));
                } else {
                    EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_GOODS, selectGoodIdList, bundle));
                }
            }
            //每次确定后保存选中的层级
            String selectLevelKey = "selectLevel" + mClientId + field_id + is_doctor_visit + goods_choose_range + from;
            // The key goes to SharePreUtil and the map to DataHolder under that key. initData
            // reads them back in the same two steps.
            SharePreUtil.putString("User", mContext, "selectLevelKey", selectLevelKey);
            DataHolder.getInstance().setData(selectLevelKey, selectLevel);

            finish();
        }
    }

    /**
     * Builds the display name of every goods map in the list that matches a selected id. It adds
     * the name to selectGoodNameList once and records it in selectGoodShowNameMap by goods_id.
     */
    private void getGoodsName(ArrayList<Map<String, Object>> categorylist) {
        for (int i = 0; i < categorylist.size(); i++) {
            Map map = categorylist.get(i);
            String goodsId = map.get("goods_id") + "";
            String goodsName = "";
            String goodsSpec = "";

            // Goods maps use either name/spec or goods_name/goods_spec. A missing value
            // concatenates as "null".
            if (map.containsKey("name")) {
                goodsName = map.get("name") + "";
                goodsSpec = map.get("spec") + "";
            } else {
                goodsName = map.get("goods_name") + "";
                goodsSpec = map.get("goods_spec") + "";
            }
            // For example, name "Aspirin" and spec "10mg" give "Aspirin  10mg", with two spaces
            // between.
            String showName = goodsName + "  " + goodsSpec;
            if (is_need_goods_alias) {
                String goods_alias = JsonUtils.getMapStr(map, "goods_alias");
                if (StringUtil.isNotEmpty(goods_alias)) {
                    // With an alias, the spec is dropped. For example, alias "A1" and name
                    // "Aspirin" give "【A1】Aspirin".
                    showName = "【" + goods_alias + "】" + goodsName;
                }

            }
            // The contains check keeps repeated walks from adding a name twice. The map entry is
            // overwritten on each match.
            for (int j = 0; j < selectGoodIdList.size(); j++) {
                if (StringUtil.containRepeatChar(goodsId, selectGoodIdList.get(j))) {
                    if (!selectGoodNameList.contains(showName)) {
                        selectGoodNameList.add(showName);
                    }
                    selectGoodShowNameMap.put(goodsId, showName);
                }
            }
        }
    }

}
