/*
 * Shows the dates and clients chosen on the previous screen, received as JSON strings under
 * "dataJson", in a list through VisitDateConfirmAdapter. The toolbar's right button broadcasts
 * that list with the filter JSON as a SELECT_VISIT_DATE_CONFIRM event, which makes
 * VisitDateActivity finish, then closes this screen too.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.adapter.VisitDateConfirmAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.util.ArrayList;
import java.util.Map;

@Route(path = "/p2pscrm/activity/visit/create/visitdateconfirm")
public class VisitDateConfirmActivity extends BaseActivity {
    private ArrayList<Map<String, Object>> mSelectClientPageBeans = new ArrayList<>();
    private LinearLayout mLlBaseTopBg;
    private P2PSRecyclerView mPrcl_list;
    private View mEmptyView;
    private int mCls;
    private String mTitle;
    private ArrayList<String> mDataJson = new ArrayList<>();
    private String selectMap;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        // Must run before configList, since the adapter is bound to the mDataJson read here.
        initData();
        configList();
    }

    private void initData() {
        Bundle bundle = getIntentData();
        if (null != bundle) {
            mSelectClientPageBeans.clear();
            mCls = bundle.getInt("class");
            // Kept as the raw JSON string, passed on unchanged in the confirm event.
            selectMap = bundle.getString("selectMap");
            mTitle = bundle.getString("title");
            mDataJson = bundle.getStringArrayList("dataJson");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(mCls, 3), mTitle, getString(R.string.ok), "", mLlBaseTopBg);
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mPrcl_list = f(R.id.prcl_list);
        mEmptyView = f(R.id.empty_view);
    }

    private void configList() {
        VisitDateConfirmAdapter mAdapter = new VisitDateConfirmAdapter(this);
        mPrcl_list.setAdapter(mAdapter);
        mPrcl_list.setEmptyView(mEmptyView, getEmptyViewModel());
        mAdapter.bindData(mDataJson);
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // The event data is the date JSON list and its object is the filter JSON string.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_VISIT_DATE_CONFIRM, mDataJson, selectMap));
        finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_visit_date_confirm;
    }
}
