/*
 * Lists the goods a client can still be filed under and passes the user's selection on to
 * DistributionPeopleActivity. Any earlier instance recorded in the application's temporary
 * activity list is finished first, so only the newest remains open. initView builds
 * "quarter_goods" keys from the optional details list. When the server's goods list arrives,
 * entries matching those keys are dropped before the adapter is told to refresh. The Next button
 * moves on only when the adapter's saveMap holds a selection.
 */
package com.sellevik.p2pscrm.activity.file.distribution;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.distribution.adapter.DistributionGoodsAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 新建档案-产品列表
 */
@Route(path = "/p2pscrm/activity/file/distribution/distributiongoods")
public class DistributionGoodsActivity extends BaseActivity {
    private P2PSRecyclerView recycleGoods;
    /**
     * Backing list given to the adapter, refilled on each successful response.
     */
    private ArrayList<Map<String, Object>> goodsLists = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> detailsList;
    private DistributionGoodsAdapter adapter;
    private HashMap<String, Object> map;
    private LinearLayout mLlBaseTopBg;
    private String mTitle;
    private View mEmpty_view;
    private String clientId = "";
    /**
     * Keys of the form quarterId_goodsId for goods already present in detailsList.
     */
    private ArrayList<String> goods_quarterIdDot = new ArrayList<>();


    @Override
    public void prepareActivity() {
        // Only the first earlier instance found is finished, then the loop stops; after that, this
        // activity is added to the list.
        for (int i = 0; i < BaseApplication.getInstance().tempActivity.size(); i++) {
            if (BaseApplication.getInstance().tempActivity.get(i) instanceof DistributionGoodsActivity) {
                BaseApplication.getInstance().tempActivity.get(i).finish();
                break;
            }
        }
        BaseApplication.getInstance().tempActivity.add(this);
        // The client map is read from the intent data first and from the intent extras if that is
        // null. It must be non-null by the time client_id is read.
        map = (HashMap<String, Object>) getIntentData().getSerializable("map");
        mTitle = getIntentData().getString("title");
        if (map == null) {
            map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        }
        detailsList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("detailsList");
        // Concatenating with "" gives the text "null" when client_id is missing.
        clientId = map.get("client_id") + "";
        // initView must run first, because it creates the adapter and the exclusion keys that the
        // response handler uses.
        initView();
        initData();
    }




    private void initData() {
        recycleGoods.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", clientId);
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).distributionGoodsList(requestBody);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String s) {
                String json = JsonUtils.getDecodeString(s);
                // The response is decoded first, and goods are only loaded when its status is 0;
                // other statuses leave the list as it was.
                if (JsonUtils.getJsonStatus(json) == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> goodsList = (ArrayList<Map<String, Object>>) map.get("goodsList");
                    goodsLists.clear();
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    goodsLists.addAll(goodsList);

                    // Matches are gathered first and removed afterwards, because removing during
                    // the for-each loop would throw ConcurrentModificationException. For example,
                    // a details entry with old_quarter_id 3 and goods_id 7 gives the key "3_7",
                    // which removes the server item with quarter_id 3 and goods_id 7.
                    ArrayList<Map<String, Object>> maps = new ArrayList<>();
                    for (Map<String, Object> products : goodsLists) {
                        String goods_quarterIdDot = products.get("quarter_id") + "_" + products.get("goods_id");
                        if (DistributionGoodsActivity.this.goods_quarterIdDot.contains(goods_quarterIdDot)) {
                            maps.add(products);
                        }
                    }
                    goodsLists.removeAll(maps);

                    // The adapter was built with goodsLists, so it is notified after that list is
                    // refilled and filtered.
                    adapter.notifyDataChanged();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initView() {
        recycleGoods = findViewById(R.id.recycle_goods);
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        mEmpty_view = findViewById(R.id.empty_view);
        initGeneralToolbar(IconUtils.getTopBgForCls2(map.get("cls") + "", 2), mTitle, "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        adapter = new DistributionGoodsAdapter(mContext, goodsLists);
        recycleGoods.setAdapter(adapter);
        // Clicks are sent to this activity's onClick, which checks for this id.
        findViewById(R.id.ptv_crm_distribution_next).setOnClickListener(this);

        if(detailsList != null){
            goods_quarterIdDot.clear();
            for (int i =0 ;i<detailsList.size(); i++){
                HashMap<String, Object> map = detailsList.get(i);
                // Details rows use old_quarter_id, while server goods use quarter_id; the keys are
                // built to match across the two.
                String goods_quarterIdDot = map.get("old_quarter_id")+"_"+ map.get("goods_id");
                this.goods_quarterIdDot.add(goods_quarterIdDot);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.ptv_crm_distribution_next) {
            // With nothing selected, a toast asks the user to choose a product and the screen
            // stays open.
            if (adapter.saveMap.size() == 0) {
                ToastUtils.normal("请选择产品");
                return;
            }
            Intent intent = new Intent(mContext, DistributionPeopleActivity.class);
            intent.putExtra("GoodsMap", adapter.saveMap);
            intent.putExtra("clientMap", map);
            intent.putExtra("title", mTitle);
            // The details list is passed on only when it was provided, so the next screen can tell
            // the two flows apart by its presence.
            if (detailsList != null) {
                intent.putExtra("detailsList", detailsList);
            }
            startActivity(intent);

        }
    }

    @Override
    public int bindLayoutID() {
        return  R.layout.activity_distribution_goods;
    }

}
