/*
 * JPushMessageReceiver subclass whose constructor and connection callback only forward to the
 * superclass, so all handling stays inherited.
 */
package com.sellevik.s2p.jpush;

import android.content.Context;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送消息接收器
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

	public MyJPushMessageReceiver() {
		super();
	}


	/**
	 * 连接状态回调
	 */
	@Override
	public void onConnected(Context context, boolean b) {
		super.onConnected(context, b);
	}
}
