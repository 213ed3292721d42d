/*
 * WakedResultReceiver subclass whose wake callback only forwards the context and wake type to the
 * superclass.
 */
package com.sellevik.s2p.jpush;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {

	public MyWakedResultReceiver() {
		super();
	}

	@Override
	public void onWake(Context context, int wakeType) {
		super.onWake(context, wakeType);
	}

}
