/*
 * Shows customers near the device's current position. From this screen the user can open a
 * customer, start a visit, filter by class, search, switch to a map, or jump to the
 * nearby-delegate list. Setup reads intent extras, wires the list and refresh listeners, then
 * starts a location client. The first fix stops the client, records latitude and longitude, and
 * either loads the list or first fetches client types, whose callback loads it. Every reload goes
 * through getListData, which reads the shared lat, lng, cls and search_text fields, so filter and
 * search events only update those fields and call it again.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.nearbyCustomer.adapter.NearbyCustomerListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 附近客户
 */
@Route(path = "/p2pscrm/activity/nearbyCustomer/list/NearbyCustomerList")
public class NearbyCustomerListActivity  extends BaseNearbyCustomerActivity {

    private ImageView mIv_nearby_delegate;
    private LinearLayout mLl_base_top_bg;
    private SmartRefreshLayout mSmr_crm_nearby_customer;
    private LinearLayout mLl_crm_nearby_customer_list;
    private P2PSRecyclerView mPrcl_crm_nearby_customer_list;
    private NearbyCustomerListAdapter mAdapter;
    private View mEmpty_view;
    /**
     * Origin tag from the intent. "助手" switches the screen into a fixed-class mode with a plain
     * toolbar and no delegate icon. The tag is also passed on to the adapter and the detail
     * screen.
     */
    String from = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_nearby_customer_list;
    }

    private LocationClient mLocationClient;
    /**
     * Latitude and longitude as strings, empty until the first location fix; getListData and the
     * search button both treat an empty value as no fix yet.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Search keyword sent with every list request; it starts empty and is replaced when a
     * SEARCH_NEARBY_CUSTOMER event arrives.
     */
    private String search_text = "";

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);

        findView();
        initData();

        // Location is requested last, after views and listeners exist, because its success
        // callback loads the list into the adapter created in initEvent.
        mLocationClient = initLocationOption(0);
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mSmr_crm_nearby_customer = f(R.id.smr_crm_nearby_customer);
        mLl_crm_nearby_customer_list = f(R.id.ll_crm_nearby_customer_list);
        mPrcl_crm_nearby_customer_list = f(R.id.prcl_crm_nearby_customer_list);
        mEmpty_view = f(R.id.empty_view);
        mIv_nearby_delegate = f(R.id.iv_nearby_delegate);

        setClickListener(this,mIv_nearby_delegate);
    }

    /**
     * 是否显示代表
     */
    private void initData() {
        Bundle bundle = getIntentData();
        // Without an intent bundle neither branch runs, so mTitle, from and cls keep their earlier
        // values; initEvent still runs below.
        if (bundle!=null){
            mTitle = "全部";
            from =  bundle.getString("from");
            // Assistant mode takes the class filter and title straight from the caller; other
            // callers go through isShowDoctor instead.
            if ( "助手".equals(from) ){
                cls = bundle.getString("class");
                mTitle = bundle.getString("title");
                initCls();
            }else{
                isShowDoctor();
            }
        }
        initEvent();
    }

    private void initCls() {
        mTvToolbarTitle.setTextLeft( mTitle );
        mTvToolbarTitle.setTextLeftStyle( Typeface.BOLD );
        mIv_nearby_delegate.setVisibility(View.GONE);
    }

    private void initEvent() {
        mAdapter = new NearbyCustomerListAdapter(this);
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

        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String,Object> map = (Map<String, Object>) obj;
                Bundle bundle = new Bundle();
                // The detail screen expects the class as an int, so the "cls" string is parsed,
                // e.g. "2" becomes 2.
                bundle.putInt("class", StringUtil.parseInt(JsonUtils.getMapStr( map,"cls" )));
                bundle.putString("data",JsonUtils.getMapStr( map,"client_id" ));
                bundle.putString("from",from);
                navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail",bundle);
            }
        });

        mAdapter.setVisitNowClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                Map<String,Object> map = (Map<String, Object>) obj;

                // When isForDoctor is set, a class "2" row opens the doctor list for that client
                // instead of the visit check; every other case falls through to checkVisit.
                if (isForDoctor){
                    if ( "2".equals(JsonUtils.getMapStr(map, "cls")) ){
                        Bundle bundle = new Bundle();
                        bundle.putString( "client_id",JsonUtils.getMapStr( map,"client_id" ) );
                        navigateTo("/p2pscrm/activity/visit/create/doctorlist",bundle);
                        return;
                    }
                }
                checkVisit(map);
            }
        });

        // Assigned to the base field used by the title popup. Choosing an entry sets cls from its
        // "id" and shows its "content" as the title. It then reloads the list and closes
        // titleListPopup.
        mTitleItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                cls = bundle.getString("id");
                mTitle = bundle.getString("content");
                mTvToolbarTitle.setTextLeft( mTitle );
                getListData(null);
                titleListPopup.dismiss();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is rebuilt on every resume so the current mTitle shows. Assistant mode
        // passes empty strings for both right icons; otherwise the map and search icons are set.
        if ( "助手".equals(from) ){
            initGeneralToolbar(IconUtils.getTopBgForCls(0,2), mTitle, "", "" ,mLl_base_top_bg );
        }else{
            initGeneralToolbar(IconUtils.getTopBgForCls(0,2), mTitle, getString(R.string.icon_label_map), getString(R.string.icon_search_white) ,mLl_base_top_bg );
        }
    }

    @Override
    protected void onReceiveLocationSuccess(BDLocation location) {
        // Stopping the client after the first fix keeps later fixes from triggering more reloads.
        mLocationClient.stop();

        this.location = location;
        lat = this.location.getLatitude() + "";
        lng = this.location.getLongitude() + "";

        // Assistant mode already has its class from the intent, so it loads at once. Other modes
        // first call getClientType, and clientTypeCallback loads the list afterwards.
        if ( "助手".equals(from) ){
            getListData(null);
        }else {
            getClientType();
        }
    }

    @Override
    protected void clientTypeCallback() {
        getListData(null);
    }

    // ============================================= 接口请求 ================================

    // 查询附近客户列表
    private void getListData(RefreshLayout refreshLayout) {
        // Refresh, the empty-view button, the title popup and events can all call this before the
        // first fix; the toast and early return stop a request from going out without coordinates.
        if ( StringUtil.isEmpty(lat) ){
            ToastUtils.normal("请等待定位成功");
            return;
        }
        mPrcl_crm_nearby_customer_list.setEmptyView( mEmpty_view , getEmptyViewModel() );

        HashMap<String,Object> map = new HashMap<>();
        // When no class has been chosen the request uses all_cls, for example right after opening
        // outside assistant mode.
        if ( StringUtil.isEmpty(cls) ){
            map.put("cls", all_cls);
        }else{
            map.put("cls", cls);
        }
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("search", search_text);
        RequestBody requestBody = BodyUtils.formAesBody(map);

        baseAPiFactory( createObservable(CrmRetrofitService.class).nearClientList(requestBody), refreshLayout,false,new IHttpCallback2() {

            @Override
            public void onNext(int code, String msg, String data) {
                ArrayList<Map<String,Object>> listData = new ArrayList<>();
                listData.clear();
                // A non-zero code binds an empty list, so the adapter shows no rows instead of
                // keeping the previous results; code 0 parses data as a list of maps.
                ArrayList<Map<String, Object>> maps = code != 0 ? listData : JsonUtils.jsonToList(data);
                mAdapter.bindData(maps,from);
            }

            @Override
            public void onTimeOut(Throwable e) {//网络请求超时
                // On timeout the empty view switches to the timeout model, and its button calls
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


    // ============================================= 点击事件 ================================

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point describing onClick(View) once, when the class loads; onClick
     * reuses it for every click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NearbyCustomerListActivity.java", NearbyCustomerListActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.nearbyCustomer.list.NearbyCustomerListActivity", "android.view.View",
                        "view", "", "void"), 242);
    }

    // 点击防抖：交由 RepeatClickAspect 包装后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order activity, view, join point must match the indexes ClickClosure.run reads
            // back.
            Object[] args = {this, v, point};
            aspect.throttleClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, is rethrown unchanged through
            // sneakyThrow's unchecked cast.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs only when the aspect lets the click proceed. The base click handling runs first for
     * every view. Only the delegate icon goes on to check location permission and, if granted,
     * opens the nearby-delegate list.
     */
    static void handleClick(final NearbyCustomerListActivity activity, View v, JoinPoint point){
        activity.superOnClick(v);
        if ( v == activity.mIv_nearby_delegate ){
            // If the permission check returns false the click ends here; the refusal text comes
            // from the callback below.
            if ( !PermissionUtil.checkPermissions(activity, 0, R.mipmap.ic_launcher, activity.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                @Override
                public String setDenieDialog() {
                    return activity.getString(R.string.permission_refuse_tips);
                }
            }, PermissionUtil.LOCATION) ) return;

            //附近代表
            Bundle bundle = new Bundle();
            bundle.putString("title", "附近代表");
            activity.navigateTo("/p2pscrm/activity/nearbyCustomer/list/NearbyDelegateList", bundle);
        }
    }

    /**
     * Lets the static handleClick reach the base class's onClick, which a static method cannot
     * call through super.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onToolbarRight2ClickListener(View v) {
        super.onToolbarRight2ClickListener(v);

        // Search needs coordinates, so before the first fix the button does nothing.
        if (StringUtil.isEmpty(lng))
            return;

        Bundle bundle = new Bundle();
        bundle.putInt("class", 2);
        bundle.putString("title" ,"附近客户");
        bundle.putString("historyText" ,"nearby_customer");
        // receiveEvent listens for this same code to pick up the search text and reload.
        bundle.putInt("event_code", EC.CRM.SEARCH_NEARBY_CUSTOMER);
        bundle.putBoolean("needBack" ,false);
        bundle.putBoolean("isForDoctor",isForDoctor);
        bundle.putString("class", all_cls);
        bundle.putString("lng", lng);
        bundle.putString("lat", lat);
        navigateTo("/p2pscrm/activity/nearbyCustomer/list/SearchNearbyCustomerList",bundle);
    }

    /**
     * 右侧图标点击事件回调方法
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);

        Bundle bundle = new Bundle();
        bundle.putString( "title" , mTitle );
        // The map opens with the current title and class filter; cls may be null when no class has
        // been chosen.
        bundle.putString( "class" , cls );
        navigateTo("/p2pscrm/activity/nearbyCustomer/map/NearbyCustomerMap",bundle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opting into event delivery is what lets receiveEvent see search and filter events.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        int code = event.getCode();
        // Both events only change the shared filter fields and reload; lat, lng and the other
        // filter field stay as they are.
        if ( code == EC.CRM.SEARCH_NEARBY_CUSTOMER ){
            search_text = event.getData() + "";
            getListData(null);
        }

        // This event carries a Bundle with "title" and "class", which replace the current filter.
        if (code == EC.CRM.NEARBYCUSTOMER){
            Bundle bundle = (Bundle) event.getData();
            mTitle = bundle.getString("title");
            cls = bundle.getString("class");
            getListData(null);
        }
    }

}
