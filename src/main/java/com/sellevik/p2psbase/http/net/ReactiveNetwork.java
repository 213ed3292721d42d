/*
 * Offers RxJava streams about the device's network: connectivity status from broadcasts, Wi-Fi
 * info and cell signal strength by polling, and ping delay every ten seconds. The connectivity
 * stream registers a BroadcastReceiver for each subscription and unregisters it on dispose. The
 * polled streams run on Flowable.interval, drop ticks under backpressure and suppress repeats with
 * distinctUntilChanged. Work starts only on subscription, since the constructor does nothing, and
 * wifiManager is created by the first Wi-Fi poll and then reused.
 */
package com.sellevik.p2psbase.http.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.core.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReactiveNetwork {

    /**
     * Shared by all connectivity subscriptions: it is UNKNOWN until a broadcast arrives, then
     * holds the status last emitted by whichever subscription saw a change.
     */
    private NetConnectStatus status = NetConnectStatus.UNKNOWN;
    private WifiManager wifiManager;
     public Observable<NetConnectStatus> observeNetworkConnectivity(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return Observable
                .create(new ObservableOnSubscribe<NetConnectStatus>() {
                    @Override
                    public void subscribe(final ObservableEmitter<NetConnectStatus> emitter) throws Exception {
                        // 网络变化时只在状态改变后发出新状态
                        final BroadcastReceiver receiver = new BroadcastReceiver() {
                            // Starts null, so the first broadcast always differs from it and is
                            // emitted.
                            private NetConnectStatus lastStatus;

                            @Override
                            public void onReceive(final Context context, final Intent intent) {
                                // Status is compared with a per-subscription value, so each new
                                // subscriber first receives the current state and then only changes.
                                NetConnectStatus status = getNetConnectStatus(context);
                                if (status != lastStatus) {
                                    lastStatus = status;
                                    ReactiveNetwork.this.status = status;
                                    emitter.onNext(status);
                                }
                            }
                        };

                        // Each subscription registers its own receiver and so keeps its own
                        // lastStatus; dispose unregisters exactly this instance.
                        context.registerReceiver(receiver, filter);
                        emitter.setDisposable(new Disposable() {
                            @Override
                            public void dispose() {
                                LogUtils.debug("dispose()");
                                context.unregisterReceiver(receiver);
                            }

                            @Override
                            public boolean isDisposed() {
                                LogUtils.debug("isDisposed()");
                                return false;
                            }
                        });
                    }
                })
                .defaultIfEmpty(NetConnectStatus.OFFLINE);
    }

     /**
      * Ticks every two seconds, and WifiInfo values are compared with equals, so a reading equal
      * to the previous one is not emitted.
      */
     public Flowable<WifiInfo> observeWifiInfo(final Context context) {
        return Flowable
                .interval(2000, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .map(new Function<Long, WifiInfo>() {
                    @Override
                    public WifiInfo apply(Long aLong) throws Exception {
                        // Fetched from the application context on the first tick and cached in the
                        // field, so later ticks and later subscriptions reuse one manager.
                        if (wifiManager == null)
                            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        return wifiManager.getConnectionInfo();
                    }
                }).distinctUntilChanged();
    }


    /**
     * Polls every second and emits only when the reading changes, including a change to -1 when no
     * reading is available.
     */
    public Flowable<Integer> observeMobileNetInfo(final Context context) {
        return Flowable
                .interval(1000, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // Stays -1 when the cell list is null or empty, when no cell has a
                        // readable type, or below API 17.
                        int asu = -1;
                        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        List<CellInfo> infos = telManager.getAllCellInfo();
                        if (Build.VERSION.SDK_INT >= 17 && infos != null) {
                            // Every matching cell overwrites the value, so the last GSM, CDMA, LTE
                            // or (from API 18) WCDMA entry in the list decides the result, in dBm
                            // from getDbm. A trailing cell of another type keeps the earlier
                            // value.
                            for (CellInfo info : infos) {
                                if (info instanceof CellInfoGsm) {
                                    asu = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
                                } else if (info instanceof CellInfoCdma) {
                                    asu = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
                                } else {
                                    if (info instanceof CellInfoWcdma) {
                                        if (Build.VERSION.SDK_INT >= 18) {
                                            asu = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
                                        }
                                    } else if (info instanceof CellInfoLte) {
                                        asu = ((CellInfoLte) info).getCellSignalStrength().getDbm();
                                    }
                                }

                            }
                        }
                        return asu;
                    }
                }).distinctUntilChanged();
    }

    public ReactiveNetwork() {
    }


    /**
     * Only the active network is examined: none, or one that is neither Wi-Fi nor mobile, counts
     * as OFFLINE.
     */
    private NetConnectStatus getNetConnectStatus(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return NetConnectStatus.OFFLINE;
        }
        if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetConnectStatus.WIFI_CONNECTED;
        }
        if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetConnectStatus.MOBILE_CONNECTED;
        }
        return NetConnectStatus.OFFLINE;
    }

    /**
     * 网络延迟检测：ping 一次公司地址，取平均延迟并评级
     */
    private NetBean netWorkDelayPing() {

        String ping = "";// ping 网络之后的平均值

        String PING_URL_NAME = "";// ping 的网址
        String url = AppConfig.getCompanyUrl();
        if(url.contains("https")){
            url = url.replace("https://", "");
            url = url.replace("/", "");
            PING_URL_NAME = url;
        }else if(url.contains("http")){
            url = url.replace("http://", "");
            url = url.replace("/", "");
            PING_URL_NAME = url;
        }else{
            PING_URL_NAME = "www.baidu.com";
        }
        // One echo request is sent and only standard output is read, line by line until the
        // process closes it.
        try {
            // 执行ping功能并且获得执行的结果
            Process process = Runtime.getRuntime().exec("ping -c 1 " + PING_URL_NAME);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String content = "";
            while ((content = bufferedReader.readLine()) != null) {
                if (content.contains("avg")) {// 最后一行内容
                    // For a summary line like "rtt min/avg/max/mdev = 10.123/45.678/60.1/2.0 ms",
                    // searching from index 20 passes the header slashes at 7, 11 and 15 and finds
                    // the slash at 29. The next "." is at 32, so substring(30, 32) yields "45",
                    // the whole-millisecond average.
                    int mdevIndex = content.indexOf("/", 20);// 平均值前面的 /
                    int mdevIndex2 = content.indexOf(".", mdevIndex);// 平均值小数点的位置
                    System.out.println("--->str:" + content);
                    ping = content.substring(mdevIndex + 1, mdevIndex2);
                }
            }
        } catch (Exception e) {
            // A failure to run or read ping is reported to the crash reporter and leaves ping
            // empty, which yields the -1 result below.
            CrashReport.postCatchedException(new Throwable("网络延迟 检测 >>>>>> " + e.getMessage()));
            e.printStackTrace();
        }


        if (ping != null && !TextUtils.isEmpty(ping)) {
            int pingData = Integer.parseInt(ping);
            String level = "";
            // An average of 45 falls in 30 to 49 and is rated 良好; 0, negatives, and 1000 or more
            // fall through to 无法访问.
            if (0 < pingData && pingData < 30) {
                level = "极快";
            } else if (30 <= pingData && pingData < 50) {
                level = "良好";
            } else if (50 <= pingData && pingData < 100) {
                level = "普通";
            } else if (100 <= pingData && pingData < 200) {
                level = "较差";
            } else if (200 <= pingData && pingData < 500) {
                level = "很差";
            } else if (500 <= pingData && pingData < 1000) {
                level = "极差";
            } else {
                level = "无法访问";
            }
            return new NetBean(pingData, level);
        } else {
            // An empty result, whether from failure or from output with no "avg" line, gives lag
            // -1 with the no-connection label.
            return new NetBean(-1, "无网络连接");
        }

    }

    public Flowable<Integer> observeNetDelay() {
        return Flowable
                .interval(10, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // Runs the blocking ping on the thread of each ten-second tick and emits
                        // only the NetBean's lag, with repeated values suppressed.
                        return netWorkDelayPing().getLag();
                    }
                }).distinctUntilChanged();
    }
}
