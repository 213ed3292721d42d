/*
 * Turns connectivity broadcasts into a yes/no callback on one optional listener. Wi-Fi state
 * changes are only logged. For connectivity changes it reports true only when a Wi-Fi or mobile
 * network is connected and available, and false whenever the network in the intent is not. The
 * listener is set through setOnNetChangeListener and may stay null, in which case only logging
 * happens.
 */
package com.sellevik.p2psbase.http.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.sellevik.p2psbase.http.callbacks.onNetConnectListener;

public class NetWorkChangReceiver extends BroadcastReceiver {

    /**
     * Holds a single listener: a later set replaces the earlier one, and null silences
     * notifications.
     */
    private onNetConnectListener mOnNetConnectListener;

    /**
     * 记录wifi状态改变，并在wifi或移动网络连上/断开时通知监听者
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Log.e("TAG", "wifiState:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取广播中携带的NetworkInfo对象
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Intents without a NetworkInfo extra are ignored, so no callback fires for them.
            if (networkInfo != null) {
                //连接上的
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("TAG", getConnectionType(networkInfo.getType()) + "连上");
                        if (null != mOnNetConnectListener) {
                            mOnNetConnectListener.onNetConnect(true);
                        }
                    }
                } else {
                    // Any network that is not connected or not available reports false, whatever
                    // its type, while a connected network of a type other than Wi-Fi or mobile
                    // reports nothing at all. getConnectionType gives an empty label for types
                    // other than Wi-Fi and mobile.
                    Log.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
                    if (null != mOnNetConnectListener) {
                        mOnNetConnectListener.onNetConnect(false);
                    }
                }
            }
        }
    }

    public void setOnNetChangeListener(onNetConnectListener onNetConnectListener) {
        mOnNetConnectListener = onNetConnectListener;
    }

    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }
}
