/*
 * Shows the detail of one combat-map template: a two-row summary of template title and client name
 * above a recycler list of entries. initData reads the template and content ids from the intent,
 * hands them to CombatMapDetailAdapter, and calls battle_map_detail. That request's callback feeds
 * the list rows to the adapter and rebuilds the summary from the row object of the same response.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter.CombatMapDetailAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 跟进地图模板详情页
 */
@Route(path = "/p2pscrm/activity/dataAnalysis/combatMap/CombatMapDetail")
public class CombatMapDetailActivity extends BaseActivity {
    private P2PSRecyclerView mPrcl_list;
    private CombatMapDetailAdapter mAdapter;
    private LinearLayout mLl_base_top_bg;

    /**
     * Read from the intent in initData and passed both to the adapter and to the detail request;
     * they stay null when no bundle is given.
     */
    private String battle_map_template_id, battle_map_content_id;
    private View mEmpty_view;
    private LinearLayout mLl_combat_detail_top_view;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
    }

    private void initView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mPrcl_list = f(R.id.prcl_list);
        mEmpty_view = f(R.id.empty_view);
        mLl_combat_detail_top_view = f(R.id.ll_combat_detail_top_view);

    }

    private void initData() {
        Bundle aBundle = getIntentData();
        if( aBundle != null){
            battle_map_template_id = aBundle.getString("battle_map_template_id");
            battle_map_content_id = aBundle.getString("battle_map_content_id");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0,2),"详情",mLl_base_top_bg);
        mAdapter = new CombatMapDetailAdapter(this);
        mPrcl_list.setAdapter(mAdapter);
        // The adapter is attached and given both ids before the request starts, so it already
        // holds them when rows are bound.
        mAdapter.setBattle_map_template_id(battle_map_template_id, battle_map_content_id);

        battle_map_detail();
    }


    private void battle_map_detail() {
        // The empty view is attached before the request, so the list has its empty state in place
        // if no rows come back.
        mPrcl_list.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("battle_map_template_id",battle_map_template_id);
        map.put("battle_map_content_id",battle_map_content_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).battle_map_detail(BodyUtils.formAesBody(map)), true, false, new IHttpCallback(){
            @Override
            public void onNext(int code, String msg, String data) {
                // Only code 0 updates the list and summary; any other code leaves both unchanged.
                if(code == 0){
                    Map<String, Object> mapMap = JsonUtils.jsonToMap(data);
                    Map<String, Object> row = JsonUtils.getMap(mapMap, "row");
                    // The list key fills the recycler, while row fills the summary; both come from
                    // the same parsed response.
                    ArrayList<Map<String, Object>> rows = JsonUtils.getArray(mapMap, "list");
                    mAdapter.bindData(rows);
                    // Cleared first so a repeated response replaces the summary rows rather than
                    // duplicating them.
                    mLl_combat_detail_top_view.removeAllViews();
                    // Exactly two summary rows are built. Index 0 shows the template_title field
                    // and index 1 shows client_name, each under a fixed label.
                    for (int i=0;i<2;i++) {
                        View inflate = View.inflate(mContext, R.layout.item_combat_map_detail, null);
                        IconTextView crm_item_title = inflate.findViewById(R.id.ictv_crm_item_title);
                        IconTextView crm_item_name = inflate.findViewById(R.id.ictv_crm_item_name);
                        if(i == 0){
                            crm_item_title.setText("模板名称");
                            crm_item_name.setText(JsonUtils.getMapStr(row,"template_title"));
                        }
                        if(i == 1){
                            crm_item_title.setText("代理商");
                            crm_item_name.setText(JsonUtils.getMapStr(row,"client_name"));
                        }
                        mLl_combat_detail_top_view.addView(inflate);
                        // A single divider follows the second row only, separating the summary
                        // from the list below.
                        if(i == 1){
                            View view = View.inflate(mContext, R.layout.component_line, null);
                            mLl_combat_detail_top_view.addView(view);
                        }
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


    @Override
    public int bindLayoutID() {
        return R.layout.activity_combat_map_detail;
    }


}
