/*
 * Shows the achievement entry menu as a two-column grid of three fixed tiles: department, terminal
 * and product. Each tile opens its own list screen and passes a matching title. The tiles are
 * built locally, so no request is made.
 */
package com.sellevik.p2pscrm.activity.achievement.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.achievement.list.adapter.AchievementListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * p2pscrm 业绩达成
 */
@Route(path = "/p2pscrm/activity/achievement/list/AchievementListActivity")
public class AchievementListActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_achievement_list;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_achievement_list;
    }

    /**
     * findView runs before initData because the toolbar is placed in the top-bar view it finds.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        configList();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);

        mPrcl_achievement_list = f(R.id.prcl_achievement_list);
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String title = bundle.getString("title");

            initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, mLl_base_top_bg);

        }
    }

    private void configList() {
        AchievementListAdapter adapter = new AchievementListAdapter(AchievementListActivity.this);
        // With two columns, the three tiles fill one full row and then one half row.
        mPrcl_achievement_list.setLayoutManager(new GridLayoutManager(AchievementListActivity.this, 2));

        mPrcl_achievement_list.setAdapter(adapter);

        adapter.bindData(getData());

        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                Map<String, Object> objectMap = (Map<String, Object>) item;
                // Tiles are routed by their title text, so the titles in getData must match these
                // case labels exactly; a title that matches no case does nothing.
                String title = JsonUtils.getMapStr(objectMap, "title");

                Bundle bundle = new Bundle();
                switch (title) {
                    case "部门达成":
                        bundle.putString("title", "部门业绩达成");

                        navigateTo("/p2pscrm/activity/achievement/list/AchievementDepartmentListActivity", bundle);
                        break;
                    case "终端达成":
                        bundle.putString("title", "终端业绩达成");

                        navigateTo("/p2pscrm/activity/achievement/list/AchievementTerminalListActivity", bundle);
                        break;
                    case "产品达成":
                        bundle.putString("title", "产品业绩达成");

                        navigateTo("/p2pscrm/activity/achievement/list/AchievementProductListActivity", bundle);
                        break;
                }
            }
        });
    }

    /**
     * The loop adds one tile per index, giving the fixed order department, terminal, product;
     * title_pic holds a drawable resource id for the adapter to show.
     */
    private ArrayList<Map<String, Object>> getData() {
        ArrayList<Map<String, Object>> listData = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // LinkedTreeMap keeps the keys in insertion order, matching the map type used
                // elsewhere for row data.
                Map<String, Object> departmentEntry = new LinkedTreeMap<>();
                departmentEntry.put("title", "部门达成");
                departmentEntry.put("title_pic", R.drawable.icon_reached_department);

                listData.add(departmentEntry);
            }

            if (i == 1) {
                Map<String, Object> terminalEntry = new LinkedTreeMap<>();
                terminalEntry.put("title", "终端达成");
                terminalEntry.put("title_pic", R.drawable.icon_reached_terminal);

                listData.add(terminalEntry);
            }

            if (i == 2) {
                Map<String, Object> productEntry = new LinkedTreeMap<>();
                productEntry.put("title", "产品达成");
                productEntry.put("title_pic", R.drawable.icon_reached_product);

                listData.add(productEntry);
            }
        }

        return listData;
    }
}
