/*
 * Shows the history of one agency or service-provider relationship as a single list with no
 * paging. initData reads the relation class, record class and relation id from the launch bundle,
 * fills the name and spec text, and fires getData. getData posts agency_relation_id_dot through
 * historyRelationList and binds the agencyRelationList array to the adapter together with the
 * relation class. The empty-view button repeats the same request.
 */
package com.sellevik.p2pscrm.activity.file.relationship;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.relationship.adapter.HistoryRelationshipListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

/**
 * 功能描述：历史关系列表
 */
@Route(path = "/p2pscrm/activity/file/relationship/HistoryRelationshipList")
public class HistoryRelationshipListActivity extends BaseActivity {

    private LinearLayout mLlBaseTopBg;
    private TextView mTvBaseDetailName;
    private TextView mTvProduct;
    private P2PSTextView mStv_base_cls_icon;
    private P2PSRecyclerView mPrclHistoryRelationship;
    private View mEmpty_view;

    /**
     * Overwritten with each response; only its agencyRelationList entry is read.
     */
    private Map<String, Object> data = new HashMap<>();

    private HistoryRelationshipListAdapter mAdapter;

    private String agency_relation_cls;
    private String cls;
    private String agency_relation_id_dot;


    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        initEvent();
    }

    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mTvBaseDetailName = f(R.id.tv_base_detail_name);
        mTvProduct = f(R.id.tv_relationship_client_product);
        mPrclHistoryRelationship = f(R.id.prcl_crm_history_relationship);
        mEmpty_view = f(R.id.empty_view);
        mStv_base_cls_icon = f(R.id.stv_base_cls_icon);
    }

    private void initData() {

        Bundle bundle = getIntentData();
        // Without a bundle nothing is requested and the header stays blank. The toolbar checks
        // below then also fail, because agency_relation_cls stays null.
        if (bundle != null) {
            agency_relation_cls = bundle.getString("agency_relation_cls");
            cls = bundle.getString("class");
            agency_relation_id_dot = bundle.getString("agency_relation_id_dot");

            mTvBaseDetailName.setText(bundle.getString("client_name", ""));
            mTvProduct.setText(bundle.getString("name_spec", ""));

            IconUtils.setClassIcon(mStv_base_cls_icon, cls, 0);
            getData();
        }
        // Only "6" and "9" get an initGeneralToolbar call; any other relation class skips both
        // branches.
        if ("6".equals(agency_relation_cls)) {//代理商
            initGeneralToolbar(IconUtils.getTopBgForCls2("6", 1), "代理关系详情", mLlBaseTopBg);
        }
        if ("9".equals(agency_relation_cls)) {//服务商
            initGeneralToolbar(IconUtils.getTopBgForCls2("9", 1), "服务商关系详情", mLlBaseTopBg);
        }
    }

    private void initEvent() {

        mAdapter = new HistoryRelationshipListAdapter(this);
        mPrclHistoryRelationship.setAdapter(mAdapter);

        // The retry button reruns the same request; there is no page state to reset.
        mPrclHistoryRelationship.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                getData();
            }
        });

    }

    private void getData() {

        // Resetting to the plain empty view first replaces any timeout view left by a previous
        // failure.
        mPrclHistoryRelationship.setEmptyView(mEmpty_view, getEmptyViewModel());
        HashMap<String, Object> map = new HashMap<>();
        map.put("agency_relation_id_dot", agency_relation_id_dot);


        RequestBody body = BodyUtils.formAesBody(map);

        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .historyRelationList(body), true, true, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                // A non-zero code shows the server message and leaves whatever the adapter last
                // showed.
                if (code == 0) {

                    data = JsonUtils.jsonToMap(json);
                    // The list is cast straight from the parsed map. The value must be an
                    // ArrayList or absent; a missing key passes null to bindData.
                    ArrayList<Map<String, Object>> array = (ArrayList<Map<String, Object>>) data.get("agencyRelationList");
                    mAdapter.bindData(array, agency_relation_cls);
                } else ToastUtils.normal(msg);
            }

            @Override
            public void onError(Throwable e) {

                // Other errors keep the plain empty view set before the request.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    mPrclHistoryRelationship.setEmptyView(mEmpty_view, getTimeOutViewModel());
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_history_relationship;
    }

}
