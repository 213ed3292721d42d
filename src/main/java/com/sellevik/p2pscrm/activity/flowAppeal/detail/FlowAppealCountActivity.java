/*
 * Shows a read-only list of flow records passed in by the caller, with a count line above it.
 * prepareActivity sets the status bar, looks up the views, and then calls initData. initData
 * attaches a FlowAppealCountAdapter, reads the serialized allList from the intent bundle and sets
 * up the toolbar.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.detail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.flowAppeal.detail.adapter.FlowAppealCountAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 *           申诉流向条数
 */
@Route(path = "/p2pscrm/activity/flowAppeal/detail/FlowAppealCount")
public class FlowAppealCountActivity extends BaseActivity {


    private P2PSRecyclerView prcl_appeal_list;
    private TextView tv_tips;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_flow_appeal_count;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        // The views must be found before initData runs, because initData writes to tv_tips and
        // prcl_appeal_list.
        finidView();
        initData();
    }


   private void finidView(){
       tv_tips = (TextView) f(R.id.tv_tips);
       prcl_appeal_list = (P2PSRecyclerView) f(R.id.prcl_appeal_list);
   }

    private void initData(){

        FlowAppealCountAdapter adapter = new FlowAppealCountAdapter(this);
        prcl_appeal_list.setAdapter(adapter);

        Bundle bundle = getIntentData();
        // With no bundle, the adapter stays empty and the count text is left unset. If the bundle
        // lacks allList, an empty list is used, so the text reads 共0条数据.
        if (bundle!=null){
            ArrayList<Map<String,Object>> allList = (ArrayList<Map<String, Object>>) bundle.getSerializable("allList");
            if (allList==null) allList = new ArrayList<>();
            tv_tips.setText("共"+allList.size()+"条数据");
            adapter.bindData(allList);
        }


        initGeneralToolbar(
                IconUtils.getTopBgForCls(0, 0),
                "申诉流向条数",
                (LinearLayout) f(R.id.ll_base_top_bg));
    }




}
