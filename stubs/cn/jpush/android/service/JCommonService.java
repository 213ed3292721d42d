/*
 * Stand-in for JPush/JCore (cn.jpush.android.service.JCommonService): the service the push SDK
 * keeps its connection in. There is no push server here, so it binds nothing and stops when asked.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
