/*
 * Developer screen that shows SimulatorUtil's emulator checks next to one Baidu location fix.
 * Setup writes three SimulatorUtil results into text views, then configures a LocationClient and
 * asks for a fix at once. Each fix stops the client and fills mTvLocation, so every press of the
 * locate button yields one result. onDestroy unregisters the listener and stops the client.
 */
package com.sellevik.s2p.demo;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.SimulatorUtil;
import com.sellevik.s2p.R;

/**
 * 开发用的测试页：显示 SimulatorUtil 的防作弊判定（CPU 指令集、模拟器特征、综合判定）和一次百度定位的结果。
 */
@Route(path = "/p2psapp/demo/BaiduAntiCheatingTestActivity")
public class BaiduAntiCheatingTestActivity extends BaseActivity {

    private TextView mTvLocation;
    private LocationClient mLocationClient;

    /**
     * Created with the activity, so the same listener instance is registered in prepareActivity
     * and unregistered in onDestroy.
     */
    private final BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client stops on the first fix so updates do not keep arriving. Pressing locate
            // again starts it anew through locate().
            mLocationClient.stop();
            // Shows the locType, the coordinates and the address, with a null address printed as
            // an empty line.
            mTvLocation.setText(getString(R.string.start_anti_cheating_location) + "：locType=" + location.getLocType()
                    + "\n" + location.getLatitude() + ", " + location.getLongitude()
                    + "\n" + (location.getAddrStr() == null ? "" : location.getAddrStr()));
        }
    };

    @Override
    public int bindLayoutID() {
        return R.layout.activity_baidu_anti_cheating_test;
    }

    @Override
    public void prepareActivity() {
        // The instance is discarded; it is only created with this activity before the static
        // checks below run.
        new SimulatorUtil(this);
        TextView tvCpu = f(R.id.tv_anti_cheating_cpu);
        TextView tvEmulator = f(R.id.tv_anti_cheating_emulator);
        TextView tvResult = f(R.id.tv_anti_cheating_result);
        mTvLocation = f(R.id.tv_anti_cheating_location);
        tvCpu.setText(getString(R.string.start_anti_cheating_cpu) + "：" + SimulatorUtil.checkIsNotRealPhone());
        tvEmulator.setText(getString(R.string.start_anti_cheating_emulator) + "：" + SimulatorUtil.isEmulator());
        tvResult.setText(getString(R.string.start_anti_cheating_result) + "：" + SimulatorUtil.isSimulator());

        // The options must be set and the listener registered before locate() starts the client at
        // the end of setup.
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // "bd09ll" asks for Baidu's coordinates as latitude and longitude. setIsNeedAddress makes
        // getAddrStr carry a street address.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListener);
        setClickListener(this, f(R.id.tv_anti_cheating_locate));
        locate();
    }

    private void locate() {
        // The placeholder text is shown until the listener replaces it with the result.
        mTvLocation.setText(R.string.start_anti_cheating_locating);
        // A running client is asked for one more fix, and a stopped one is started instead.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_anti_cheating_locate) {
            locate();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered before stopping so that a late fix cannot write to a
        // destroyed screen.
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
        super.onDestroy();
    }
}
