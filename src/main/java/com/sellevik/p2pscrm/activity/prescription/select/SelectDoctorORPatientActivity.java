/*
 * Single-choice picker that lists either doctors (type 1) or linked clients (type 2) from the
 * paged getClientList call and returns the chosen map as an event. initData reads type, doctor_id
 * and any preset choices from the bundle, then creates the adapter for that type. getData builds a
 * request for that type from pageNum and the search box. Its callback clears the list on page 1,
 * appends each page and rebinds with the current choice. Pull-to-refresh, the empty-view button,
 * the keyboard search action and the search button all reset pageNum to 1; load-more increments
 * it.
 */
package com.sellevik.p2pscrm.activity.prescription.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.prescription.select.adapter.SelectDoctorAdapter;
import com.sellevik.p2pscrm.fragment.file.detail.adapter.AssociatedPatientAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/prescription/select/SelectDoctorORPatientActivity")
public class SelectDoctorORPatientActivity extends BaseActivity {

    private SmartRefreshLayout smr_list;
    private P2PSRecyclerView prcl_list;
    private View empty_view;
    private TextView tv_head;
    private SelectDoctorAdapter mFileAdapter;
    private AssociatedPatientAdapter adapter;
    private ClearEditText clet_base_search;
    private P2PSTextView ptv_crm_search_client;

    /**
     * Defaults to 1, but initData sets it to 0 when a bundle without "type" arrives. Any value
     * other than 1 or 2 attaches no adapter and makes getData return without a request.
     */
    private int type = 1; //1医生 2 关联客户
    /**
     * Choices are kept per type, so the one not in use is left untouched; each is replaced by the
     * tapped row's map.
     */
    private Map<String, Object> select_DoctorMap = new LinkedHashMap<>();
    private Map<String, Object> select_PatientMap = new LinkedHashMap<>();
    private String doctor_id = ""; //医生id 关联客户需要
    private String doctor_field_id = ""; //关联客户
    private String search_text = "";


    /**
     * Package-visible so the search button listener can reset it. Pages start at 1, and a page-1
     * response replaces the accumulated list.
     */
    int pageNum = 1;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
        initData();
        getData(null);
    }

    private void initView() {
        smr_list = (SmartRefreshLayout) f(R.id.smr_list);
        prcl_list = (P2PSRecyclerView) f(R.id.prcl_list);
        empty_view = f(R.id.empty_view);
        tv_head = (TextView) f(R.id.tv_crm_total_file_num);
        clet_base_search = (ClearEditText) f(R.id.clet_base_search);
        ptv_crm_search_client = (P2PSTextView) f(R.id.ptv_crm_search_client);


        //下拉刷新监听
        smr_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before the request, so the callback appends because pageNum is no
                // longer 1.
                pageNum++;
                getData(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData(refreshLayout);
            }
        });

        //页面按钮监听
        prcl_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                pageNum = 1;
                getData(null);
            }
        });

        clet_base_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, so only the keyboard's search key starts a
                // new search. Returning true consumes every editor action, including the others.
                if (actionId == 3) {
                    pageNum = 1;
                    getData(null);
                }

                return true;
            }
        });

        ptv_crm_search_client.setOnClickListener(new SelectDoctorORPatientActivity$4(this));
    }

    private void initData() {
        Bundle bundle = getIntentData();

        if (null != bundle) {
            String title = bundle.getString("title");
            // A missing "type" gives 0, not the field's default of 1.
            type = bundle.getInt("type", 0);
            doctor_id = bundle.getString("doctor_id", "");

            // The preset doctor choice comes under "map" and the preset client choice under
            // "map2". Either may be absent, which leaves an empty map.
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
            if (null != serializableMap) {
                select_DoctorMap = serializableMap.getMap();
            }

            SerializableMap serializableMap2 = (SerializableMap) bundle.getSerializable("map2");
            if (null != serializableMap2) {
                select_PatientMap = serializableMap2.getMap();
            }

            if (type == 1) {
                clet_base_search.setHint("客户编码/医生姓名/所属医院");
            }
            if (type == 2) {
                clet_base_search.setHint("客户编码/患者姓名/所属医院");
            }


            initGeneralToolbar(IconUtils.getTopBgForCls(2, 0),
                               title, "确认", "", (LinearLayout) f(R.id.ll_base_top_bg));
        }

        // Adapter setup sits outside the bundle check. Without a bundle, type keeps its default of
        // 1 and the doctor adapter is used. The two branches exclude each other, so at most one
        // adapter is attached.
        if (type == 2) {
            adapter = new AssociatedPatientAdapter(SelectDoctorORPatientActivity.this);
            prcl_list.setAdapter(adapter);

            adapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    //单选
                    select_PatientMap = (Map<String, Object>) object;
                }
            });
        }

        if (type == 1) {
            mFileAdapter = new SelectDoctorAdapter(SelectDoctorORPatientActivity.this);
            prcl_list.setAdapter(mFileAdapter);

            mFileAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    //单选
                    select_DoctorMap = (Map<String, Object>) object;
                }
            });
        }

    }

    /**
     * Holds every page loaded since the last page-1 response; the adapter is rebound with the
     * whole list each time.
     */
    private ArrayList<Map<String, Object>> pageBeanList = new ArrayList<>();

    final void getData(final RefreshLayout layout) {

        // The search text is read fresh on every call, so load-more uses whatever is in the box
        // now, not the text used for the first page.
        search_text = (clet_base_search.getText() + "").trim();
        prcl_list.setEmptyView(empty_view, getEmptyViewModel());
        HashMap<String, Object> httpBody = new HashMap<>();
        httpBody.put("page", pageNum);
        httpBody.put("search_text", search_text);

        // Type 1 asks for order status with cls_dot 5. Type 2 sends client filters plus the
        // doctor_id from the bundle and the patient cls from the application.
        if (type == 1) {
            httpBody.put("is_order", "1"); // 是否显示下单状态，1显示
            httpBody.put("cls_dot", 5);
        } else if (type == 2) {
            String cls = BaseApplication.getInstance().getPatient_cls();
            httpBody.put("is_province_view", "0");   //是否按省份显示 0
            httpBody.put("is_show_blank_client", "0");  //是否显示待划分客户， 0
            httpBody.put("approval_status", "1");  // 审核状态
            httpBody.put("is_maket", AppConfig.getIsMaket(cls + ""));    //是否市场专员
            httpBody.put("patient_doctor_id", doctor_id);
            httpBody.put("cls", cls);
        } else {
            // Any other type sends no request, so nothing is bound.
            return;
        }

        // The refresh layout, when given, is handed over with the request; null comes from first
        // load, search and empty-view retry.
        baseAPiFactory(createObservable(BaseRetrofitService.class).getClientList(BodyUtils.formAesBody(httpBody)), layout, false, new IHttpCallback2() {

            @Override
            public void onNext(int code, String responseMessage, String body) {

                // Cleared even when code is not 0, so a failed page-1 load shows an empty list.
                // For example, a refresh whose code-0 response carries ten clientPage rows leaves
                // exactly ten rows.
                if (pageNum == 1) {
                    pageBeanList.clear();
                }

                // totalCount stays empty on a non-zero code, which hides the header.
                String totalCount = "";
                if (code == 0) {
                    Map<String, Object> fileMap = JsonUtils.jsonToMap(body);

                    Map<String, Object> map = JsonUtils.getMap(fileMap, "statement");
                    totalCount = JsonUtils.getMapStr(fileMap, "totalCount");
                    // doctor_field_id comes from the response's statement map and is given to the
                    // client adapter before each type-2 bind.
                    doctor_field_id = JsonUtils.getMapStr(map, "doctor_field_id");
                    pageBeanList.addAll(JsonUtils.getArray(fileMap, "clientPage"));
                }

                if (StringUtil.isNotEmpty(totalCount)) {
                    tv_head.setVisibility(View.VISIBLE);
                    tv_head.setText("共" + totalCount + "个档案");
                } else {
                    tv_head.setVisibility(View.GONE);
                }

                if (type == 1) {
                    mFileAdapter.bindData(pageBeanList, select_DoctorMap);
                }

                if (type == 2) {
                    adapter.setDoctor_field_id(doctor_field_id);
                    adapter.bindData(pageBeanList, select_PatientMap);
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
                // Only a timeout swaps in the timeout empty view; onError and onCompleted do
                // nothing here.
                prcl_list.setEmptyView(empty_view, getTimeOutViewModel());
            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        // Type 2 posts the client choice and every other type posts the doctor choice, with type
        // attached so the receiver can tell them apart. Unlike the channel screen, an empty choice
        // is still posted.
        if (type == 2) {
            EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_DOCTOR_OR_PATIENT, select_PatientMap, type));
        } else {
            EventBusUtil.sendEvent(new Event<>(EC.CRM.SELECT_DOCTOR_OR_PATIENT, select_DoctorMap, type));
        }

        finish();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_select_doctor_or_patient;
    }
}
