/*
 * Singleton that StackManager calls to start an activity from an explicit intent with a request
 * code; the instance is built on the first getInstance call and reused.
 */
package com.sellevik.p2psbase.core;

import android.app.Activity;
import android.content.Intent;

public class StartRepluginManager {
    private static StartRepluginManager instance;

    protected StartRepluginManager() {
        //Not allowed to create objects outside
    }

    public static StartRepluginManager getInstance() {
        if (instance == null) {
            instance = new StartRepluginManager();
        }
        return instance;
    }
    public void startRepluginActivity(Activity activity,Intent intent,int requestCode) {

    }

}
