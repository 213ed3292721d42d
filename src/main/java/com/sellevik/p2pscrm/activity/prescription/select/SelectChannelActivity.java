/*
 * Single-choice screen that lists channels from the server's channelList call and returns the
 * chosen one as an event. A preset choice can arrive in the intent bundle. It is handed to the
 * adapter along with the list so the adapter can mark it. Tapping a row replaces the choice. The
 * toolbar's right button posts the current choice on the event bus and closes the screen.
 */
package com.sellevik.p2pscrm.activity.prescription.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.prescription.select.adapter.SelectChannelAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/prescription/select/SelectChannelActivity")
public class SelectChannelActivity extends BaseActivity {


    private P2PSRecyclerView prcl_list;
    private View empty_view;
    private SelectChannelAdapter adapter;
    /**
     * Current choice. It starts empty, so confirming with no tap and no preset is refused.
     */
    private Map<String, Object> select = new LinkedHashMap<>();

    @Override

    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        // initView must run first because getDataList uses the list view and the adapter it
        // creates.
        initView();
        initData();
        getDataList();
    }

    private void initView() {
        prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);
        empty_view = f(R.id.empty_view);

        adapter = new SelectChannelAdapter(SelectChannelActivity.this);
        prcl_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                //单选
                select = (Map<String, Object>) object;
            }
        });

    }

    private void initData() {
        Bundle bundle = getIntentData();

        if (null != bundle) {
            String title = bundle.getString("title");
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
            if (null != serializableMap) {
                // Preset choice from the caller; when it is absent, the empty map stays.
                select = serializableMap.getMap();
            }
            // The toolbar is only set up when the intent carries a bundle; its right button is the
            // confirm action handled below.
            initGeneralToolbar(IconUtils.getTopBgForCls(2, 0),
                               title, "确认", "", (LinearLayout) f(R.id.ll_base_top_bg));
        }
    }

    private void getDataList() {

        prcl_list.setEmptyView(empty_view, getEmptyViewModel());

        HashMap<String, Object> httpBody = new HashMap<>();

        // Sends an empty body through BodyUtils.formAesBody. Only code 0 binds data; other codes,
        // errors and timeouts leave the list as it was.
        baseAPiFactory(createObservable(CrmRetrofitService.class).channelList(BodyUtils.formAesBody(httpBody)), null, false, new IHttpCallback2() {

            @Override
            public void onNext(int code, String responseMessage, String body) {

                if (code == 0) {
                    ArrayList<Map<String, Object>> dataList = JsonUtils.jsonToList(body);
                    // The callback reads select when the response arrives, so it holds the preset
                    // or any choice tapped while the request was pending.
                    adapter.bindData(dataList, select);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // An empty choice shows a toast and keeps the screen open.
        if (select.size() == 0) {
            ToastUtils.normal("请选择购买渠道");
            return;
        }

        // Only a non-empty choice is posted, under EC.CRM.SELECT_PATIENT_CHANNEL, and the screen
        // then closes.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_PATIENT_CHANNEL, select));
        finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_prescrption_select_channel;
    }
}
