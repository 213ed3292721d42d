/*
 * Handles taps on the map button of the file detail screen. onClick routes the click through a
 * MapButtonClickClosure to RepeatClickAspect.throttleClick. handleClick, reached via that closure,
 * copies the client's name, coordinates, address and related lists from the activity's maps into a
 * bundle and opens the client address screen.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MapButtonClickListener implements View.OnClickListener {
    /**
     * Set once by initJoinPoint in the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final FileDetailActivity activity;

    MapButtonClickListener(FileDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this,v);
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] message = new Object[]{this, v, point};
            ProceedingJoinPoint extLinkMethod = new MapButtonClickClosure(message).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(extLinkMethod);
        } catch (Throwable e) {
            // Rethrows any throwable from the aspect unwrapped, since onClick cannot declare
            // checked exceptions.
            throw sneakyThrow(e);
        }
    }
    static final void handleClick(MapButtonClickListener listener, View v, JoinPoint point) {
        // 跳转客户地址页
        Bundle mBundle = new Bundle();
        mBundle.putString("title", listener.activity.getString(R.string.address));
        // The class goes as a string here, while other routes in this package put it as an int.
        mBundle.putString("class", listener.activity.mCls + "");
        mBundle.putString("name", listener.activity.clientRow.get("name") + "");
        // lat and lng are turned into text first, so a missing value reaches parseDouble as
        // "null".
        mBundle.putDouble("lat", StringUtil.parseDouble("" + listener.activity.clientRow.get("lat")));
        mBundle.putDouble("lng", StringUtil.parseDouble("" + listener.activity.clientRow.get("lng")));
        mBundle.putString("address", "" + listener.activity.clientRow.get("address"));
        mBundle.putString("location", "" + listener.activity.clientRow.get("location"));

        // clientAddressList is read from tempMap, which after a load is the same map as clientRow,
        // and is added only when present.
        if(listener.activity.tempMap.containsKey("clientAddressList")){
            ArrayList<Map<String,Object>> clientAddressList = (ArrayList<Map<String,Object>>)listener.activity.tempMap.get("clientAddressList");

            mBundle.putSerializable("clientAddressList",clientAddressList);

        }
        // plantList defaults to an empty list, so the address screen always receives one.
        ArrayList<Map<String,Object>> plantList = new ArrayList<>();

        if(listener.activity.clientRow.containsKey("plantList")){
            plantList = (ArrayList<Map<String,Object>>)listener.activity.clientRow.get("plantList");
        }
        mBundle.putSerializable("plantList",plantList);
        listener.activity.navigateTo("/p2pscrm/activity/file/map/clientaddress", mBundle);
    }
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("FileDetailActivity.java", MapButtonClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity$1", "android.view.View", "view", "", "void"), 100);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
