/*
 * Shows a list of people from the todayWorkList endpoint, filtered by one department id, in a
 * recycler view with pull refresh and load-more turned off. prepareActivity builds the views and
 * the adapter before the first load, because the response handler writes into the list the adapter
 * already holds. The toolbar's right icon opens the shared filter route with this screen's event
 * code. receiveEvent reloads when an event with that code arrives. Requests go out as AES form
 * bodies, and replies are decoded before their status is read.
 */
package com.sellevik.s2p.activity.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.TodayWorkAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 今日未工作人员
 */
@Route(path = "/p2psapp/activity/dashboard/todaynowork")
public class TodayNoWorkActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private TodayWorkAdapter adapter;

    /**
     * This is the same list instance handed to TodayWorkAdapter in initView. initData only clears
     * and refills it in place, so the adapter keeps seeing the current rows.
     */
    ArrayList<Map<String, Object>> quarterLists = new ArrayList<>();
    private LinearLayout mLlBaseTopBg;
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Department filter sent with every load. It is empty until a filter event supplies target_id,
     * and it is kept across later events that lack that key.
     */
    private String target_department_id = "";
    private SmartRefreshLayout srlMap;
    private P2PSRecyclerView recycleMap;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == EC.HOMEPAGE.TODAY_NO_WORK_FILTER) {
            Map map = (Map) event.getData();
            // The value is turned into text by concatenation, so a null stored under target_id
            // becomes the string "null". The reload below runs even when the key is absent,
            // reusing the previous department.
            if (map.containsKey("target_id")) {
                target_department_id = map.get("target_id") + "";
            }
            initData();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_today_no_work;
    }

    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("is_list", "1");
        params.put("target_department_id", StringUtil.checkVal(target_department_id));
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING).todayWorkList(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                String decodeBase64 = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(decodeBase64);
                String msg = JsonUtils.getJsonMsg(decodeBase64);
                if (status == 0) {
                    Map map = JsonUtils.jsonToMap(decodeBase64);
                    ArrayList<Map<String, Object>> quarterList = ObjectUtils.checkArray((ArrayList) map.get("quarterList"));
                    quarterLists.clear();
                    // A blank map is put at index 0 ahead of the server rows, so the adapter gets
                    // one more entry than quarterList holds. For example, three rows from the
                    // server give a list of four.
                    quarterLists.add(new HashMap<String, Object>());
                    quarterLists.addAll(quarterList);
                    adapter.notifyDataChanged();
                } else {
                    // On a non-zero status the list is emptied, without the leading blank entry,
                    // and the server message is shown as a toast.
                    quarterLists.clear();
                    adapter.notifyDataChanged();
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    private void initView() {
        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        recycleMap = (P2PSRecyclerView) findViewById(R.id.recycle_map);
        srlMap = (SmartRefreshLayout) findViewById(R.id.srl_map);

        adapter = new TodayWorkAdapter(mContext, quarterLists);
        adapter.setIsNoWork(true);
        recycleMap.setAdapter(adapter);
        srlMap.setEnableRefresh(false);
        srlMap.setEnableLoadMore(false);
        int ids = IconUtils.getTopBgForCls(0, 2);
        initGeneralToolbar(ids, "未工作人员", getString(R.string.icon_screen_white), "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // Each click rebuilds the options passed to the filter route. isNeedDepartment=false goes
        // in the function map, and event_code is set to TODAY_NO_WORK_FILTER, the same code
        // receiveEvent checks for.
        functionMap.put("isNeedDepartment", false);
        allData.put("functionMap", functionMap);
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", allData);
        bundle.putInt("event_code", EC.HOMEPAGE.TODAY_NO_WORK_FILTER);
        navigateTo("/p2psbase/filter/filter", bundle);
    }


    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {

    }

    @Override
    public void onScreenInside() {

    }
}
