/*
 * Lets the user choose which of three fixed task types count, then saves the choice to the server.
 * On start, the ids already selected are read from the intent extra "business_types", and
 * configView draws one row per type with a selected or unchecked icon. Tapping a row toggles its
 * id in the shared business_types list and redraws all rows. The toolbar's right button sends the
 * ids; on success it posts a dashboard event and leaves the screen.
 */
package com.sellevik.s2p.activity.dashboard.child;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ObjectUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务范围配置
 */
@Route(path = "/p2psapp/activity/dashboard/child/TaskRangSetting")
public class TaskRangSettingActivity extends BaseActivity {


    /**
     * Container whose children are fully rebuilt on each configView call.
     */
    private LinearLayout ll_view;

    /**
     * Selected ids as strings matching the "id" values from getData; shared by row drawing, the
     * click toggles and the save request.
     */
    ArrayList<String> business_types =  new ArrayList<>();

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
    }


    private void initView() {
        initGeneralToolbar(
                IconUtils.getTopBgForCls(0, 2), "任务范围配置", "保存", "",
                f(R.id.ll_base_top_bg)
        );
        Bundle bundle = getIntentData();
        if (bundle != null) {
            // If the extra is absent the empty list is kept, so the later contains and size calls
            // still work.
            ArrayList<String> types = bundle.getStringArrayList("business_types");
            if (types != null) {
                business_types = types;
            }
        }
        ll_view = f(R.id.ll_view);
        configView();
    }



    /**
     * removeAllViews runs first so that calling this again after every tap does not stack
     * duplicate rows. Example: with business_types ["1","3"], rows 1 and 3 get the selected icon
     * and row 2 the unchecked one.
     */
    final void configView(){
        ArrayList<Map<String, Object>> data = getData();
        ll_view.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            View view =  View.inflate(this, R.layout.item_select_text, null);
            ImageView ivSelect = view.findViewById(R.id.iv_select);
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(JsonUtils.getMapStr(data.get(i),"name"));
            String id = JsonUtils.getMapStr(data.get(i),"id");

            if (business_types.contains(id)){
                ivSelect.setBackgroundResource(R.drawable.icon_button_selection);
            }else {
                ivSelect.setBackgroundResource(R.drawable.icon_button_unchecked);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (business_types.contains(id)){
                        // id is a String, so this removes the matching element by value, not by
                        // index.
                        business_types.remove(id);
                    }else {
                        business_types.add(id);
                    }
                    // Redrawing everything is how the tapped row's icon is updated.
                    configView();
                }
            });

            ll_view.addView(view);
        }

    }


    /**
     * The ids "1" to "3" built here are the values kept in business_types and sent on save.
     */
    private ArrayList<Map<String,  Object>> getData() {
        ArrayList<Map<String,  Object>> list = new ArrayList<>();
        list.add(ObjectUtils.ofMap("id","1", "name", "拜访任务"));
        list.add(ObjectUtils.ofMap("id","2", "name", "协访任务"));
        list.add(ObjectUtils.ofMap("id","3", "name", "市场活动"));
        return list;
    }



    /**
     *  设置任务范围
     */
    private void setDayAvgTaskTypes() {
        // An empty selection is refused locally with a toast, and no request is sent.
        if (business_types.size() == 0){
            ToastUtils.normal("请至少选择一种任务类型");
            return;
        }
        final HashMap<String, Object> data = new HashMap<>();
        // The ids are joined by StringUtil with "," as separator and sent under the business_types
        // key in a body built by BodyUtils.formAesBody.
        data.put("business_types", StringUtil.arrayListToStringDot(business_types,","));

        baseAPiFactory(createObservable(AppRetrofitService.class).setDayAvgTaskTypes(BodyUtils.formAesBody(data)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int outputStatus, String outputMsg, String outputTips) {
                // Only status 0 counts as success: the DASH_BOARD_DAY_AVG_TASK event is posted and
                // the screen closes. The server's message is toasted in either case.
                if (outputStatus == 0){
                    EventBusUtil.sendEvent(new Event(EC.HOMEPAGE.DASH_BOARD_DAY_AVG_TASK));
                    onBackPressed();
                }
                ToastUtils.normal(outputMsg);
            }


            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable throwable) {
            }
        });
    }




    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // The toolbar's right-hand "保存" text triggers the save.
        setDayAvgTaskTypes();
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_task_rang_setting;
    }
}
