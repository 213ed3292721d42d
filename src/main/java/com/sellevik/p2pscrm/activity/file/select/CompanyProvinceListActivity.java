/*
 * Shows the province list from the CRM province endpoint as a single-choice list and returns the
 * chosen province to the caller. initData reads the class, title and the caller's current
 * region_id from the intent. When the list arrives, the row whose region_id equals that id is
 * marked with BaseConstants.SELECT and also becomes the current choice. A row tap replaces the
 * choice with the tapped row's map. Confirming posts the current choice on the event bus under
 * COMPANY_PROVINCE_LIST and finishes the activity.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.adapter.CompanyProvinceListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/file/select/CompanyProvinceList")
public class CompanyProvinceListActivity extends BaseActivity {
    private LinearLayout mLlBaseTopBg;
    private SmartRefreshLayout mSmrCrmProvinceList;
    private P2PSRecyclerView mPrclProvincelist;
    private View mEmptyView;
    private CompanyProvinceListAdapter mListadapter;
    /**
     * company_region_id is the region id the caller already had; it is compared against each row's
     * region_id to pre-mark a row.
     */
    private String company_region_id, mCls, mTitle;
    /**
     * Starts as an empty map and takes the pre-marked province when the list loads, so confirming
     * without tapping a row sends that province with event 83.
     */
    private Map<String, Object> province = new HashMap<>();

    @Override
    public int bindLayoutID() {
        return R.layout.activity_company_provincelist;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
        getData();
        initEvent();
    }

    private void findView() {
        mLlBaseTopBg = (LinearLayout) f(R.id.ll_base_top_bg);
        mSmrCrmProvinceList = (SmartRefreshLayout) f(R.id.smr_crm_province_list);
        mPrclProvincelist = (P2PSRecyclerView) f(R.id.prcl_provincelist);
        mEmptyView = f(R.id.empty_view);
    }

    private void initData() {
        Bundle data = getIntentData();
        if (null != data) {
            // The class defaults to "2" when the intent does not carry one, which picks the
            // toolbar background.
            mCls = data.getString("class", "2");
            mTitle = data.getString("title");
            company_region_id = data.getString("region_id");
        }
        initGeneralToolbar(IconUtils.getTopBgForCls2(mCls, 2), mTitle, getString(R.string.confirm), getString(R.string.empty), mLlBaseTopBg);
    }

    private void initEvent() {
        // The list is one fixed response, so pull-to-refresh and load-more are both turned off.
        mSmrCrmProvinceList.setEnableRefresh(false);
        mSmrCrmProvinceList.setEnableLoadMore(false);

        mListadapter = new CompanyProvinceListAdapter(this);
        mPrclProvincelist.setAdapter(mListadapter);
        // The empty or timeout view's button repeats the request.
        mPrclProvincelist.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, @NonNull Bundle bundle) {
                getData();
            }
        });

        mListadapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, int pos, Object obj) {
                // The adapter hands back the tapped row object, which is kept as-is as the answer
                // to send on confirm.
                province = (Map<String, Object>) obj;
            }
        });

    }

    private void getData() {
        // Reset to the normal empty model so a retry clears a previous timeout view.
        mPrclProvincelist.setEmptyView(mEmptyView, getEmptyViewModel());
        RequestBody body = BodyUtils.formBody(null);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).provinceList(body), true, false,
                new IHttpCallback() {
                    @Override
                    public void onNext(int flag, String message, String object) {
                        if (flag == 0) {
                            ArrayList<Map<String, Object>> mData = JsonUtils.jsonToList(object);
                            for (int i = 0; i < mData.size(); i++) {
                                // Both sides are compared as strings, so a numeric region_id still
                                // matches; if several rows match, each is marked, and the last one
                                // becomes the choice.
                                if ((mData.get(i).get("region_id") + "").equals(StringUtil.checkVal(company_region_id))) {
                                    mData.get(i).put(BaseConstants.SELECT, BaseConstants.SELECT);
                                    province = mData.get(i);
                                }
                            }
                            mListadapter.bindData(mData);

                        }
                        if (flag == 1) {
                            ToastUtils.normal(message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only timeouts switch the list to the timeout view; other errors leave
                        // the empty view unchanged.
                        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                            mPrclProvincelist.setEmptyView(mEmptyView, getTimeOutViewModel());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected void onToolbarRightClickListener(View btn) {
        super.onToolbarRightClickListener(btn);

        // If no row matched the incoming id and none was tapped, the empty map is sent.
        EventBusUtil.sendEvent(new Event<>(EC.CRM.COMPANY_PROVINCE_LIST, province));
        finish();

    }
}
