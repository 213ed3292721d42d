/*
 * Shows a list with two collection entries, task collections and shared collections, and opens the
 * matching screen when one is tapped. prepareActivity runs its steps in a fixed order. Views are
 * looked up first because initData uses the toolbar background and the recycler view. initEvent
 * comes last because it attaches the click listener to the adapter that initData creates. Task
 * collections go to a native route, while shared collections open a web view with a URL built from
 * the configured web base, company id and account id.
 */
package com.sellevik.p2pscrm.activity.visit.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.MineItemAdapter;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.model.MineItemModel;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.util.ArrayList;

@Route(path = "/p2pscrm/activity/visit/list/collectionlist")
public class CollectionListActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private P2PSRecyclerView mPrcl_crm_visit_list;

    public MineItemAdapter adapter;
    public ArrayList<MineItemModel> mineItemModels = new ArrayList<>();


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mPrcl_crm_visit_list = f(R.id.prcl_crm_visit_list);
    }

    private void initData() {

        initGeneralToolbar(IconUtils.getTopBgForCls(0,2), R.string.my_collection, mLl_base_top_bg);

        //给ItemModel集合赋值
        mineItemModels.add(new MineItemModel(R.string.icon_my_collection, R.string.task_collection, "", false, true));
        // The click handler matches entries by title resource, so their order here does not decide
        // which action runs.
        mineItemModels.add(new MineItemModel(R.string.icon_share_collection, R.string.sharing_collection, "", false, true));

        //创建MineItemAdapter对象
        adapter = new MineItemAdapter(CollectionListActivity.this);
        //绑定数据
        adapter.bindData(mineItemModels);
        //把适配器设置给RecyclerView控件
        mPrcl_crm_visit_list.setAdapter(adapter);

    }

    private void initEvent() {
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Bundle extraBundle) {
                // The shared-collection branch writes into the bundle, so a null one is replaced
                // with an empty Bundle.
                if (extraBundle == null)
                    extraBundle = new Bundle();

                int title = mineItemModels.get(position).getTitle();


                if (title == R.string.task_collection) {
                    navigateTo("/p2pscrm/activity/visit/list/CollectionTask");
                }

                //分享收藏
                if (title == R.string.sharing_collection) {
                    extraBundle.putString("title", getString(R.string.sharing_collection));
                    // The trailing path segments are the company id and the account id from
                    // AppConfig, followed by a fixed 2.
                    extraBundle.putString("url", AppConfig.getXfsWebUrl() + "wap/main.html#/banner/collect-article-list/" + AppConfig.getCompanyId() + "/" + AppConfig.getAccountId() + "/2");
                    extraBundle.putInt("event_code", EC.CRM.COLLECTION_SHARE_WEB);
                    navigateTo("/p2psbase/webview/p2pswebview", extraBundle);
                }

            }
        });
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_collection_list;
    }
}
