/*
 * Lists the doctors recommended as same-city for the doctor whose id arrives in the "doctor_id"
 * intent extra. prepareActivity finds the views, reads the id, sets up the toolbar and adapter,
 * then calls sameDoctorList(null) once. A null refreshLayout marks that initial load, which sets
 * setObservable's loading flag to true. On status 0 the "doctorList" array is bound to the
 * adapter, otherwise the server message is toasted. Tapping a row opens the platform doctor detail
 * page for that row's doctor_id.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.platform.activity.adapter.SameCityDoctorAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import rx.Observable;

/**
 * 平台--同城医生推荐
 */
@Route(path = "/p2pscrm/activity/platform/activity/SameCityDoctor")
public class SameCityDoctorActivity extends BaseActivity {
    /**
     * Stays "" when there are no extras; if extras exist without the key, Bundle.getString returns
     * null and that null is sent in the request.
     */
    private String doctor_id = "";
    private LinearLayout ll_base_top_bg;
    private P2PSRecyclerView prcl_same_doctor;
    private SameCityDoctorAdapter adapter;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_same_city_doctor;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        sameDoctorList(null);//同城医生推荐列表
    }

    /**
     * 查找控件
     */
    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        prcl_same_doctor = f(R.id.prcl_same_doctor);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle intentData = getIntentData();
        if (intentData != null) {
            doctor_id = intentData.getString("doctor_id");
        }
        // Uses toolbar background type 5, a cls value that PlatformListActivity does not set.
        initGeneralToolbar(IconUtils.getTopBgForCls(5, 2), "同城医生推荐", ll_base_top_bg);
        //同城医生推荐列表适配器
        adapter = new SameCityDoctorAdapter(this);
        prcl_same_doctor.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // This local doctor_id hides the field, so the clicked row's id is sent, not the
                // id this page was opened with.
                Map<String, Object> map = (Map<String, Object>) obj;
                String doctor_id = JsonUtils.getMapStr(map,"doctor_id");
                Bundle bd = new Bundle();
                bd.putString("doctor_id", doctor_id);
                navigateTo("/p2pscrm/activity/platform/activity/platformDoctorDetail", bd);
            }
        });
    }

    /**
     * refreshLayout may be null, as in the only call here, so every callback checks it before
     * finishing refresh and load-more.
     */
    private void sameDoctorList(RefreshLayout refreshLayout) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("doctor_id", doctor_id);

        Observable<String> observable = createObservable(CrmRetrofitService.class).sameDoctorList(BodyUtils.formBody(param));
        ApiFactory.getInstance().setObservable(mContext, observable, refreshLayout==null, false, new RxCallback<String>() {
            @Override
            public void onNext(String jsonStr) {
                int jsonStatus = JsonUtils.getJsonStatus(jsonStr);
                String jsonMsg = JsonUtils.getJsonMsg(jsonStr);
                if (jsonStatus == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(jsonStr);
                    ArrayList<Map<String, Object>> doctorList = JsonUtils.getArray(map, "doctorList");
                    // Only a zero status reaches the adapter; the list under "doctorList" is
                    // passed as returned.
                    adapter.bindData(doctorList);
                } else {
                    ToastUtils.normal(jsonMsg);
                }
                if(refreshLayout!=null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the list keeps whatever it showed before and no toast is
                // shown.
                LogUtils.error(e.getMessage());
                if (e instanceof TimeoutException) {
                } else if (e instanceof SocketTimeoutException) {
                }
                if(refreshLayout!=null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                // Completion also finishes a non-null layout, so the layout is finished even when
                // onNext has already done so.
                if(refreshLayout!=null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
}
