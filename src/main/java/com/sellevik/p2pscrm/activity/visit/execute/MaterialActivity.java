/*
 * Shows a list of promotion materials for the user to mark, then sends the marks back to the
 * caller. prepareActivity calls initView first, which reads the intent extras and binds the
 * adapter to the shared lists field. It then either copies a passed-in materialList into lists or
 * fetches page 1 from the server by cls and goodsIds. Pressing the toolbar's right button posts
 * the adapter's saveMap, tagged with childPosition, as a MATERIAL event and closes the screen.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.execute.adapter.MaterialAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 推广材料
 */
@Route(path = "/p2pscrm/activity/visit/execute/material")
public class MaterialActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private SmartRefreshLayout srl_material;
    private P2PSRecyclerView recycleMaterial;
    private MaterialAdapter adapter;
    /**
     * Sent as the page parameter; nothing here changes it from 1, so each successful response
     * replaces the whole list.
     */
    private int page = 1;
    private String cls = "";
    private String goodsIds = "";
    private int childPosition;
    /**
     * Backing list handed to the adapter in initView; it is only changed in place with clear and
     * addAll, so the adapter keeps seeing the same object.
     */
    private ArrayList<Map<String, Object>> lists = new ArrayList<>();
    /**
     * Optional preloaded items from the intent; when non-null the server request is skipped.
     */
    private ArrayList<Map<String, Object>> materialList;


    @Override
    public int bindLayoutID() {
        return R.layout.activity_material;
    }


    @Override
    public void prepareActivity() {
        // Must run first, because it fills materialList and creates the adapter that both branches
        // use.
        initView();
        if (materialList != null) {//已有数据
            lists.addAll(materialList);
            adapter.setHide(true);
            adapter.notifyDataChanged();
            // Rebuilds the toolbar with an empty right label, replacing the 确定 label that initView
            // set.
            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "推广材料", "", "", mLlBaseTopBg);
        } else {
            initData();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        Bundle bundle = getIntentData();
        cls = bundle.getString("cls");
        goodsIds = bundle.getString("goodsIds");
        childPosition = bundle.getInt("childPosition");
        HashMap<String, Object> materialMap = (HashMap<String, Object>) bundle.getSerializable("materialMap");
        materialList = (ArrayList<Map<String, Object>>) bundle.getSerializable("materialList");
        srl_material = (SmartRefreshLayout) findViewById(R.id.srl_material);
        recycleMaterial = (P2PSRecyclerView) findViewById(R.id.recycle_material);
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "推广材料", "确定", "", mLlBaseTopBg);
        setImmersiveStatusBar(MaterialActivity.this, true);
        adapter = new MaterialAdapter(mContext, lists);
        if (materialMap != null) {
            // Seeds saveMap with entries saved earlier, so they are part of what the confirm
            // button sends back.
            adapter.saveMap.putAll(materialMap);
        }
        recycleMaterial.setAdapter(adapter);
    }

    /**
     * 获取数据
     */
    private void initData() {

        HashMap<String, Object> fetion = new HashMap<>();
        fetion.put("page", page);
        fetion.put("cls", cls);
        fetion.put("goods", goodsIds);

        RequestBody body = BodyUtils.formAesBody(fetion);
        Observable<String> collect = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).getMaterialPage(body);
        ApiFactory.getInstance().setObservable(mContext, collect, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String responseInfo) {
                String json_decode = JsonUtils.getDecodeString(responseInfo);
                int status = JsonUtils.getJsonStatus(json_decode);
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json_decode);
                    // A status 0 response is expected to carry its items under the list key.
                    ArrayList<Map<String, Object>> listMaps = ((ArrayList<Map<String, Object>>) map.get("list"));
                    if (page == 1) {
                        lists.clear();
                    }
                    lists.addAll(listMaps);
                    adapter.notifyDataChanged();
                } else {
                    // On a failed first page the old items are cleared, so nothing stale stays on
                    // screen.
                    if (page == 1) {
                        lists.clear();
                        adapter.notifyDataChanged();
                    }
                }

            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // Adds childPosition to the same map the adapter fills, so the event carries it alongside
        // the saved entries.
        adapter.saveMap.put("childPosition", childPosition);
        EventBusUtil.sendEvent(new Event<>(FilterContants.MATERIAL, adapter.saveMap));
        finish();
    }
}
