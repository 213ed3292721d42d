/*
 * Shows the visit alerts for one reminder. The reminder id is read from the launching intent and
 * sent to the server in an encoded form body. The parsed response map is then handed to
 * DoctorVisitAlertAdapter, which fills the recycler list. prepareActivity runs findView before
 * getListData, so the views, toolbar and adapter exist before that request is sent.
 */
package com.sellevik.s2p.activity.message.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.message.list.adapter.DoctorVisitAlertAdapter;
import com.sellevik.s2p.net.AppRetrofitService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Description:拜访预警
**/
@Route(path = "/p2papp/activity/message/list/DoctorVisitAlert")
public class DoctorVisitAlertActivity extends BaseActivity {

    private DoctorVisitAlertAdapter adapter;
    private P2PSRecyclerView prcl_doctor_alert_lsit;
    private View empty_view;
    /**
     * Starts empty, so a launch without a bundle still sends the key, with an empty value.
     */
    private String message_remind_id="";
    private LinearLayout ll_base_top_bg;
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        getListData();
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        prcl_doctor_alert_lsit = f(R.id.prcl_doctor_alert_lsit);
        empty_view = f(R.id.empty_view);
        // The toolbar is set up only when intent data is present. With a bundle, the list is also
        // requested here, in addition to the request made from prepareActivity.
        Bundle bundle=getIntentData();
        if (bundle!=null){
            // getString returns null if the key is absent, and that null is then sent as the id.
            message_remind_id=bundle.getString("message_remind_id");
            initGeneralToolbar(IconUtils.getTopBgForCls(2,2),"医生拜访预警", ll_base_top_bg);
            getListData();
        }
        adapter=new DoctorVisitAlertAdapter(this);
        prcl_doctor_alert_lsit.setAdapter(adapter);
        prcl_doctor_alert_lsit.setEmptyView(empty_view,getEmptyViewModel());
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_visit_alert;
    }

    /**
     * description: 获取列表数据
     *
    **/

    private void getListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("message_remind_id",message_remind_id);
        Observable<String> observable = createObservable(AppRetrofitService.class).readActivityDetail(BodyUtils.formAesBody(map));
        baseAPiFactory(observable, null, false, new IHttpCallback2() {
            @Override
            public void onNext(int resposeCode, String responseType, String response) {
                // Only code 0 updates the list. Other codes, errors and timeouts leave the current
                // contents unchanged because those callbacks are empty.
                if (resposeCode == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(response);
                    adapter.bindData(map);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onTimeOut(Throwable throwable) {

            }
        });
    }
}
