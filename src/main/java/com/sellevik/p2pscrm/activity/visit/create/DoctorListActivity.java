/*
 * Lists a client's doctors grouped by department, lets the user pick some, and starts an immediate
 * visit for them. prepareActivity wires the views, fetches the list with initData, then calls
 * showHideFloatBtn. The floating button reloads through ReloadClickListener, which calls
 * initData(true). Each fetch posts an AES form body to doctorList and rebuilds mapArrayLists, the
 * list the adapter was built with. The toolbar's right button joins the adapter's saveMap keys and
 * posts them to immediatelyVisit, which opens the execute-visit screen on success.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.adapter.DoctorListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 立即拜访-拜访对象
 */
@Route(path = "/p2pscrm/activity/visit/create/doctorlist")
public class DoctorListActivity extends BaseActivity {

    private ImageView mIv_crm_my_customer;
    private String clientId;
    private String show_button = "";
    private DoctorListAdapter adapter;
    private P2PSRecyclerView recycleDoctor;
    private LinearLayout mLlBaseTopBg;
    /**
     * Holds the is_all value the next fetch sends. When market flag "5" is "1", showHideFloatBtn
     * flips it after the first fetch and after each successful reload.
     */
    private String is_all = "0"; //        是否展示全部医生


    @Override
    public void prepareActivity() {
        // Order matters: initData copies is_all into its request before showHideFloatBtn flips it,
        // so the first fetch sends "0" and the next reload sends "1".
        initView();
        initData(false);
        showHideFloatBtn();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_doctor_list;
    }

    private void initView() {
        mLlBaseTopBg = findViewById(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "拜访对象", "确定", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);
        recycleDoctor = findViewById(R.id.recycle_doctor);
        mIv_crm_my_customer = findViewById(R.id.iv_crm_my_customer);
        // client_id is read once here and reused by both the doctor list request and the visit
        // creation.
        clientId = getIntentData().getString("client_id");
        show_button = getIntentData().getString("show_button", "");
        // mapArrayLists is already set by its field initializer, which runs before
        // prepareActivity, so the adapter gets the same instance that initData later clears and
        // refills.
        adapter = new DoctorListAdapter(mContext, mapArrayLists);
        recycleDoctor.setAdapter(adapter);
        
        mIv_crm_my_customer.setOnClickListener(new ReloadClickListener(this));
    }

    private ArrayList<Map<String, Object>> mapArrayLists = new ArrayList<>();

    /**
     * isIVclick is true only for reloads from the floating button. Only then does a successful
     * response also flip is_all and the button image, so a failed reload leaves both unchanged.
     */
    final void initData(boolean isIVclick) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("client_ids", clientId);
        // With market flag "5" set to "1", the current toggle value is sent. Otherwise is_all is
        // sent, as "1", only when the screen was opened with show_button "3", and it is left out
        // of the request in every other case.
        if ("1".equals(AppConfig.getIsMaket("5"))) {
            paramMap.put("is_all", is_all);
        } else {
            if ("3".equals(show_button)) {
                is_all = "1";
                paramMap.put("is_all", is_all);
            }
        }

        RequestBody requestBody = BodyUtils.formAesBody(paramMap);
        rx.Observable<String> observable = ApiFactory.getInstance().
                createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorList(requestBody);
        //开始处理
        ApiFactory.getInstance().setObservable(mContext, observable, true, false,
                new RxCallback<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String model) {
                        String s = JsonUtils.getDecodeString(model);
                        int status = JsonUtils.getJsonStatus(s);
                        if (status == 0) {
                            if (isIVclick) {
                                showHideFloatBtn();
                            }
                            // Example: doctor_info {"内科":[...], "外科":[...]} in the first result
                            // becomes two rows, each {departmentName: the key, list: that
                            // department's doctors}. An empty result list leaves the screen with
                            // no rows.
                            mapArrayLists.clear();
                            ArrayList<Map<String, Object>> results = JsonUtils.jsonToList(s);
                            if (results != null && results.size() > 0) {
                                Map<String, Object> stringObjectMap = results.get(0);
                                Map<String, Object> resultStringObjectMap = (Map<String, Object>) stringObjectMap.get("doctor_info");
                                Set<String> strings = resultStringObjectMap.keySet();
                                for (String key : strings) {
                                    Map<String, Object> mapBean = new HashMap<>();
                                    mapBean.put("departmentName", key);
                                    mapBean.put("list", resultStringObjectMap.get(key));
                                    mapArrayLists.add(mapBean);
                                }
                            }
                            adapter.notifyDataChanged();
                        } else {
                            // A non-zero status keeps the previously shown rows, since the list is
                            // cleared only on status 0.
                            ToastUtils.normal(JsonUtils.getJsonMsg(s));
                        }

                    }
                });
    }

    /**
     * Shows the button only when market flag "5" is "1". It then swaps is_all between "0" and "1"
     * and picks the image for the new value; otherwise the button is hidden and is_all is
     * untouched.
     */
    private void showHideFloatBtn() {
        if ("1".equals(AppConfig.getIsMaket("5"))) {
            mIv_crm_my_customer.setVisibility(View.VISIBLE);
            if ("0".equals(is_all)) {
                is_all = "1"; //        是否展示全部医生
                mIv_crm_my_customer.setBackgroundResource(R.drawable.btn_archives_doctor);
            } else {
                is_all = "0"; //        是否展示全部医生
                mIv_crm_my_customer.setBackgroundResource(R.drawable.btn_concerned_doctors);
            }

        } else {
            mIv_crm_my_customer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onToolbarRightClickListener(View view) {
        super.onToolbarRightClickListener(view);
        // saveMap on the adapter holds the selected doctors keyed by id; nothing is sent while it
        // is empty.
        if (adapter.saveMap.size() == 0) {
            ToastUtils.normal("请选择医生");
            return;
        }
        Iterator iter = adapter.saveMap.keySet().iterator();
        String doctor_ids = "";
        while (iter.hasNext()) {
            String key = (String) iter.next();
            doctor_ids += key + ",";
        }
        // Trims the trailing comma, so keys "12" and "34" give "12,34"; the order follows
        // saveMap's key iteration.
        if (doctor_ids.endsWith(",")) {
            doctor_ids = doctor_ids.substring(0, doctor_ids.length() - 1);
        }

        immediatelyVisit(doctor_ids);

    }

    private void immediatelyVisit(String doctor_ids) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("client_id", clientId);
        paramMap.put("cls", "2");
//        doctor_id  拜访对象的id，多个用,分隔
        paramMap.put("doctor_id", doctor_ids);

        RequestBody requestBody = BodyUtils.formAesBody(paramMap);
        rx.Observable<String> observable = ApiFactory.getInstance().
                createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).immediatelyVisit(requestBody);
        //开始处理
        ApiFactory.getInstance().setObservable(mContext, observable, true, false,
                new RxCallback<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String model) {
                        String s = JsonUtils.getDecodeString(model);
                        int status = JsonUtils.getJsonStatus(s);
                        // Status 0 opens the execute-visit screen with the returned id, posts
                        // QUICKCREATE so listeners can refresh, then finishes this screen. Status
                        // 2 shows the server message in a dialog, and any other status shows it as
                        // a toast.
                        if (0 == status) {
                            Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(s);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", stringObjectMap.get("id") + "");
                            bundle.putString("title", getString(R.string.executive_visit));
                            navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                            //刷新
                            EventBusUtil.sendEvent(new Event(FilterContants.QUICKCREATE));
                            finish();
                        } else if (2 == status) {
                            new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                                @Override
                                public void onClick(AppCompatDialog dialog, boolean confirm) {
                                    dialog.dismiss();
                                }
                            }).hideDialogImg().setOkText("知道了")
                                    .setDialogContent("创建失败！")
                                    .setDialogContent2(JsonUtils.getJsonMsg(s))
                                    .setDialogContent2TextStyle(15, R.color.base_text_dark_grey_color)
                                    .show();

                        } else {
                            ToastUtils.normal(JsonUtils.getJsonMsg(s));
                        }

                    }
                });
    }
}
