/*
 * Lists delegates near the device's position and lets the user confirm a follow-up visit with one,
 * call them, search, or open a map. Setup wires views, builds the toolbar from the intent title,
 * registers list listeners and then starts a location client. The first fix stops the client,
 * stores latitude and longitude, and loads the list. getListData sends those coordinates to
 * nearHeadList and binds the rows. followVisit posts a task's id and reloads the list when the
 * server accepts it.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.nearbyCustomer.adapter.NearbyDelegateListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/*附近代表*/
@Route(path = "/p2pscrm/activity/nearbyCustomer/list/NearbyDelegateList")
public class NearbyDelegateListActivity  extends BaseNearbyCustomerActivity {

    private ImageView mIv_nearby_delegate;
    private LinearLayout mLl_base_top_bg;
    private SmartRefreshLayout mSmr_crm_nearby_customer;
    private LinearLayout mLl_crm_nearby_customer_list;
    private P2PSRecyclerView mPrcl_crm_nearby_customer_list;
    private NearbyDelegateListAdapter mAdapter;
    private View mEmpty_view;

    @Override
    public int bindLayoutID() {
        // Reuses the nearby-customer layout, so findView looks up the same view ids.
        return R.layout.activity_nearby_customer_list;
    }

    private LocationClient mLocationClient;
    private String lat = "";
    private String lng = "";
    /**
     * Title taken from the intent; it becomes the toolbar text and is not changed afterwards.
     */
    private String mTitle;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();
        initData();
        initEvent();

        // Location starts last, once the adapter exists, because the success callback loads the
        // list straight into it.
        mLocationClient = initLocationOption( 0 );
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mSmr_crm_nearby_customer = f(R.id.smr_crm_nearby_customer);
        mLl_crm_nearby_customer_list = f(R.id.ll_crm_nearby_customer_list);
        mPrcl_crm_nearby_customer_list = f(R.id.prcl_crm_nearby_customer_list);
        mEmpty_view = f(R.id.empty_view);
        mIv_nearby_delegate = f(R.id.iv_nearby_delegate);

        // The delegate icon belongs to the shared layout but has no role here, so it is hidden and
        // given no click listener.
        mIv_nearby_delegate.setVisibility( View.GONE );
    }


    private void initData() {
        Bundle bundle = getIntentData();
        // The toolbar is built only when an intent bundle exists; with none, no toolbar setup runs
        // here.
        if (bundle!=null){
            mTitle = bundle.getString("title");
            initGeneralToolbar(IconUtils.getTopBgForCls(0,2), mTitle, getString(R.string.icon_label_map), getString(R.string.icon_search_white) ,mLl_base_top_bg );
        }
    }

    private void initEvent() {
        mAdapter = new NearbyDelegateListAdapter( this );
        mPrcl_crm_nearby_customer_list.setAdapter(mAdapter);

        mSmr_crm_nearby_customer.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getListData(refreshLayout);
            }
        });
        mPrcl_crm_nearby_customer_list.setOnEmptyViewBtnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                getListData(null);
            }
        });


        mAdapter.setVisitNowClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String,Object> map = (Map<String, Object>) obj;
                // Asks for confirmation first: followVisit runs only on confirm, and the dialog is
                // dismissed for either answer.
                new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                    @Override
                    public void onClick(AppCompatDialog dialog, boolean confirm) {
                        if ( confirm )
                            followVisit( map );
                        dialog.dismiss();
                    }
                }).
                        setDialogContent("确认协访本次任务?").
                        setCancelText("否").
                        setOkText("是").
                        setDialogImg(R.drawable.img_popup_implement).show();
            }
        });

        // Row taps do nothing on this screen.
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {

            }
        });

        mAdapter.setCallPhoneClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String,Object> map = (Map<String, Object>) obj;
                // The adapter row supplies "visit_name" and "phone", which are handed to
                // callPhone.
                String visit_name = JsonUtils.getMapStr(map, "visit_name");
                String visit_phone = JsonUtils.getMapStr(map, "phone");
                callPhone(visit_phone, visit_name);
            }
        });
    }

    /*协访执行*/
    private void followVisit( Map<String,Object> client ) {
        HashMap<String,Object> map = new HashMap<>();
        // The row's "task_id" is sent under the key "visit_id".
        map.put( "visit_id", JsonUtils.getMapStr( client,"task_id" ));

        // Logs the plain parameters before they are turned into the request body.
        LogUtils.normal(JsonUtils.gsonString(map));
        RequestBody requestBody = BodyUtils.formAesBody(map);
        // Built with ApiFactory and TYPE_STRING rather than createObservable as in getListData.
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .followVisit(requestBody), true, false, new IHttpCallback() {
                    @Override
                    public void onNext(int code, String msg, String data) {
                        // Code 0 means accepted: the toast points the user to the follow-visit
                        // list and the nearby list reloads. Any other code shows the server's
                        // message.
                        if (code == 0) {
                            ToastUtils.normal("操作成功！请至协访列表中查看本次拜访");
                            getListData(null);
                        }else {
                            ToastUtils.normal( msg );
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    @Override
    protected void onReceiveLocationSuccess(BDLocation location) {
        // Stopping after the first fix means later fixes do not trigger further reloads.
        mLocationClient.stop();
        lat = location.getLatitude() + "";
        lng = location.getLongitude() + "";

        // Unlike the customer list there is no client-type step, so the list loads straight from
        // the fix.
        getListData(null);
    }


    // ============================================= 接口请求 ================================

    /*附近协访代表*/
    private void getListData(RefreshLayout refreshLayout) {
        // No fix check is made here, so a pull-to-refresh before the first fix sends the empty lat
        // and lng strings.
        mPrcl_crm_nearby_customer_list.setEmptyView( mEmpty_view , getEmptyViewModel() );

        HashMap<String,Object> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        RequestBody requestBody = BodyUtils.formAesBody(map);

        baseAPiFactory( createObservable(CrmRetrofitService.class).nearHeadList(requestBody), refreshLayout,false,new IHttpCallback2() {
            @Override
            public void onNext(int code, String msg, String data) {
                ArrayList<Map<String,Object>> listData = new ArrayList<>();
                listData.clear();
                // A non-zero code binds an empty list so old rows are cleared; code 0 parses data
                // into a list of maps.
                ArrayList<Map<String, Object>> maps = code != 0 ? listData : JsonUtils.jsonToList(data);
                mAdapter.bindData(maps);
            }

            @Override
            public void onTimeOut(Throwable e) {//网络请求超时
                // A timeout swaps the empty view to its timeout model, and its button calls
                // getListData again.
                mPrcl_crm_nearby_customer_list.setEmptyView( mEmpty_view, getTimeOutViewModel() );
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * 右侧图标点击事件回调方法
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        Bundle bundle = new Bundle();
        // The map always opens with this fixed title, not mTitle.
        bundle.putString( "title" , "附近代表" );
        navigateTo("/p2pscrm/activity/nearbyCustomer/map/NearbyDelegateMap",bundle);
    }

    /**
     * 右侧第二个图标点击事件回调方法
     */
    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);

        // Search is offered only after a fix, since lng stays empty until then.
        if (StringUtil.isEmpty(lng))
            return;

        Bundle bundle = new Bundle();
        bundle.putInt("class", 2);
        bundle.putString("title" ,"附近代表");
        bundle.putString("historyText" ,"nearby_delegate");
        bundle.putInt("event_code", EC.CRM.SEARCH_NEARBY_DELEGATE);
        bundle.putBoolean("needBack" ,false);
        bundle.putBoolean("isForDoctor",isForDoctor);
        // No class filter is passed for delegates, so "class" is sent empty.
        bundle.putString("class", "");
        bundle.putString("lng", lng);
        bundle.putString("lat", lat);
        navigateTo("/p2pscrm/activity/nearbyCustomer/list/SearchNearbyDelegateList",bundle);
    }

    @Override
    protected void clientTypeCallback() {
    }

}
