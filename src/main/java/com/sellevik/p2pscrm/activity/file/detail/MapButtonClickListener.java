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

/**
 * Map button click. RepeatClickAspect.throttleClick decides whether handleClick runs, and the
 * address page gets clientRow's fields.
 */
class MapButtonClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final FileDetailActivity activity;

    MapButtonClickListener(FileDetailActivity self) {
        this.activity = self;
    }

    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this,v);
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] message = new Object[]{this, v, point};
            // State order {listener, view, join point} must match the casts in
            // MapButtonClickClosure.run.
            ProceedingJoinPoint extLinkMethod = new MapButtonClickClosure(message).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(extLinkMethod);
        } catch (Throwable e) {
            // Rethrows whatever the aspect throws, checked or not, unwrapped.
            throw sneakyThrow(e);
        }
    }
    static final void handleClick(MapButtonClickListener l, View v, JoinPoint point) {
        // 跳转客户地址页
        Bundle mBundle = new Bundle();
        mBundle.putString("title", l.activity.getString(R.string.address));
        mBundle.putString("class", l.activity.mCls + "");
        mBundle.putString("name", l.activity.clientRow.get("name") + "");
        mBundle.putDouble("lat", StringUtil.parseDouble("" + l.activity.clientRow.get("lat")));
        mBundle.putDouble("lng", StringUtil.parseDouble("" + l.activity.clientRow.get("lng")));
        mBundle.putString("address", "" + l.activity.clientRow.get("address"));
        mBundle.putString("location", "" + l.activity.clientRow.get("location"));

        // The address list is passed only when the response contained one.
        if(l.activity.tempMap.containsKey("clientAddressList")){
            ArrayList<Map<String,Object>> clientAddressList = (ArrayList<Map<String,Object>>)l.activity.tempMap.get("clientAddressList");

            mBundle.putSerializable("clientAddressList",clientAddressList);

        }
        // Defaults to empty so the map page always receives a plantList.
        ArrayList<Map<String,Object>> plantList = new ArrayList<>();

        if(l.activity.clientRow.containsKey("plantList")){
            plantList = (ArrayList<Map<String,Object>>)l.activity.clientRow.get("plantList");
        }
        mBundle.putSerializable("plantList",plantList);
        l.activity.navigateTo("/p2pscrm/activity/file/map/clientaddress", mBundle);
    }
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("FileDetailActivity.java", MapButtonClickListener.class);
        // Static signature handed to the aspect with each click. It is set once in the static
        // initializer, before any click can happen.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity$1", "android.view.View", "view", "", "void"), 100);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
