/*
 * Shows nearby customers on a map screen that subclasses complete. prepareActivity binds the
 * views, reads the title and class from the intent, and creates the location client before calling
 * the subclass hook onCreateActivity. The lifecycle callbacks pass resume, pause and destroy on to
 * the MapView, and location is stopped on pause and on destroy. A single Timer can start location
 * again three minutes after restartLocatingLater is called.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.android.material.card.MaterialCardView;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.nearbyCustomer.list.BaseNearbyCustomerActivity;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseNearbyCustomerMapActivity extends BaseNearbyCustomerActivity {

    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    protected LocationClient mLocationClient;

    protected CardView cv_to_navigation;
    protected MaterialCardView mMv_bottom_view;
    protected LinearLayout mLl_item_map_pop_title;
    protected IconTextView mIctv_crm_nearby_customer_title, mIctv_crm_nearby_next;
    protected TextView mTv_crm_nearby_distance, mTv_crm_near_client_num;
    protected ImageView mIv_crm_nearby_delegate_tel, mIv_crm_nearby_visiting;
    protected QMUIRadiusImageView mQiv_crm_map_localtion;
    protected LinearLayout mLl_crm_charge, mLl_base_top_bg;
    protected P2PSTextView mPtv_to_visit;
    /**
     * Holds at most one pending restart. Each restartLocatingLater call replaces it, and onDestroy
     * cancels and clears it.
     */
    private Timer locateTimer;

    @Override
    public void prepareActivity() {
        //实现白底黑字
        setImmersiveStatusBar(this, true);

        // The order matters here. findView also obtains mBaiduMap, and mMapView, mBaiduMap and
        // mLocationClient are all assigned before onCreateActivity runs, so subclasses can use
        // them there.
        findView();
        initData();
        //百度地图定位
        mLocationClient = initLocationOption(0);
        onCreateActivity();
    }

    /**
     * Called last in prepareActivity, once views, intent data and the location client are ready.
     */
    protected abstract void onCreateActivity();

    /**
     * Starts locating again in three minutes (3 * 60 * 1000 = 180000 ms), in place of a restart
     * still pending; onDestroy cancels it. TimerTask runs on the Timer's own thread, not the main
     * thread.
     */
    protected void restartLocatingLater() {
        if (locateTimer != null) {
            locateTimer.cancel();
        }
        // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created on every
        // call.
        locateTimer = new Timer();
        locateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 一段时间后再次启动定位
                mLocationClient.start();
            }
        }, 3 * 60 * 1000);
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mTv_crm_near_client_num = f(R.id.tv_crm_near_client_num);

        mMv_bottom_view = f(R.id.mv_bottom_view);
        mMapView = f(R.id.mv_nearby_customer);
        mQiv_crm_map_localtion = f(R.id.qiv_crm_map_localtion);
        // mBaiduMap comes from mMapView, so the map view must be looked up first.
        mBaiduMap = mMapView.getMap();
        mIctv_crm_nearby_customer_title = f(R.id.ictv_crm_nearby_customer_title);
        mIv_crm_nearby_delegate_tel = f(R.id.iv_crm_nearby_delegate_tel);
        mTv_crm_nearby_distance = f(R.id.tv_crm_nearby_distance);
        mIctv_crm_nearby_next = f(R.id.ictv_crm_nearby_next);
        cv_to_navigation = f(R.id.cv_to_navigation);
        mLl_crm_charge = f(R.id.ll_crm_charge);
        mLl_item_map_pop_title = f(R.id.ll_item_map_pop);
        mPtv_to_visit = f(R.id.ptv_to_visit);
        mIv_crm_nearby_visiting = f(R.id.iv_crm_nearby_visiting);
    }

    private void initData() {
        // With no bundle, mTitle and cls keep whatever values they already had.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            //设置标题以及图标信息
            mTitle = bundle.getString("title");
            cls = bundle.getString("class");
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_nearby_customer_map;
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume()时，必需执行mMapView.onResume()
        mMapView.onResume();

        // The toolbar is rebuilt on every resume using the title read in initData.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), mTitle, mLl_base_top_bg);
    }

    @Override
    public void onDestroy() {
        // The pending restart is cancelled first, so the timer cannot call start on the client
        // stopped below.
        if (locateTimer != null) {
            locateTimer.cancel();
            locateTimer = null;
        }
        //在activity执行onDestroy()时，必需执行mMapView.onDestroy()
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // activity 暂停时同时暂停地图控件
        super.onPause();
        mMapView.onPause();
        // Location stops on every pause, and onResume does not start it again. Restarting is left
        // to subclasses or to restartLocatingLater.
        mLocationClient.stop();
    }

}
