/*
 * Callback given a NetConnectStatus value and an int index when network state is reported.
 */
package com.sellevik.p2psbase.http.callbacks;

import com.sellevik.p2psbase.http.net.NetConnectStatus;

/**
 * 网络状态监听
 * 可以根据具体的状态进行不同的操作处理
 */
public interface onNetStateListener {
    void onNetState(NetConnectStatus state, int index);
}
