/*
 * Callback told whether the network is connected when connectivity is reported.
 */
package com.sellevik.p2psbase.http.callbacks;

/***
 * 网络连接状态监听
 */
public interface onNetConnectListener {
    void onNetConnect(boolean isConnected);
}
