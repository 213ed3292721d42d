/*
 * Lists the patients linked to one doctor, with pull-to-refresh and paging. onLoad fetches page 1
 * without a refresh layout. SmartRefreshLayout's refresh resets page to 1 and its load-more
 * increments page, and both then call getData with their layout. getData posts a filter map to
 * getClientList, and the callback adds the clientPage rows to pageBeanList, clearing it first when
 * page is 1. It then rebinds the whole list and doctor_field_id to the adapter. initView must
 * create the adapter before any response arrives.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import androidx.annotation.NonNull;

import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.AssociatedPatientAdapter;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 医生关联的患者列表
 */
public class AssociatedPatientFragment extends BaseFragment implements ILazyLoadCallBack {

    private BaseActivity activity;
    /**
     * Stays "" when the no-argument constructor is used, and is then sent as patient_doctor_id.
     */
    private String doctor_id = "";
    private String doctor_field_id = "";
    /**
     * A 1-based page number shared by the refresh and load-more listeners and the response
     * callback.
     */
    private int page = 1;
    /**
     * Holds every row loaded so far, across all pages, and is always bound to the adapter as a
     * whole.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList();
    private P2PSRecyclerView prcl_list;
    private AssociatedPatientAdapter adapter;
    private SmartRefreshLayout src_list;

    public AssociatedPatientFragment() {

    }

    public AssociatedPatientFragment(String doctor_id, BaseActivity activity) {
        this.doctor_id = doctor_id;
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        getData(null);
    }

    private void getData(final RefreshLayout refreshLayout) {
        // The same patient_cls value is sent as cls and is also used to derive is_maket.
        String patient_cls = BaseApplication.getInstance().getPatient_cls();

        HashMap map = new HashMap();
        map.put("is_province_view", "0");
        map.put("is_show_blank_client", "0");
        map.put("approval_status", "1");
        map.put("is_maket", AppConfig.getIsMaket("" + patient_cls));
        map.put("patient_doctor_id", doctor_id);
        // The page is read when the request is built, so load-more has already incremented it by
        // this point.
        map.put("page", page);
        map.put("cls", patient_cls);

        Observable<String> clientList = createObservable(BaseRetrofitService.class).getClientList(BodyUtils.formAesBody(map));
        // The third argument is true only for the onLoad call, which has no refresh layout.
        baseAPiFactory(activity, clientList, refreshLayout == null, false, new IHttpCallback2() {
            @Override
            public void onCompleted() {
                // The onLoad request has no layout to finish. Refresh and load-more both finish
                // both states, since either action may be the one running.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(int type, String msg, String response) {
                // The list is cleared even when type is not 0, so a failed page-1 response empties
                // the list. For example, page 1 with 10 clientPage rows gives 10 entries, and a
                // load-more of page 2 with 10 more gives 20.
                if (page == 1) {
                    pageBeanList.clear();
                }
                if (type == 0) {
                    Map map = JsonUtils.jsonToMap(response);
                    Map<String, Object> statement = JsonUtils.getMap(map, "statement");

                    doctor_field_id = JsonUtils.getMapStr(statement, "doctor_field_id");
                    pageBeanList.addAll(JsonUtils.getArray(map, "clientPage"));
                }
                // These calls run whatever the type is. On failure, doctor_field_id keeps its
                // earlier value, and the list is rebound as it stands.
                adapter.setDoctor_field_id(doctor_field_id);
                adapter.bindData(pageBeanList);
            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    @Override
    public void prepareFragment() {
        initView();
    }

    private void initView() {
        prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);
        src_list = (SmartRefreshLayout) f(R.id.src_list);

        adapter = new AssociatedPatientAdapter(activity);
        prcl_list.setAdapter(adapter);
        src_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request is sent; nothing in the callbacks
                // lowers it again.
                page += 1;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(refreshLayout);
            }
        });

    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_associate_patient;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }
}
