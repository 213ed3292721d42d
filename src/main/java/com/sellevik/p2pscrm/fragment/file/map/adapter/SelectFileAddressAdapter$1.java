/*
 * Click listener for one row of the address list: in mode "1" it makes the row the only selected
 * one, redraws the adapter and sends the row's location fields to the adapter's item listener.
 * onClick does not run that body itself. It builds a JoinPoint and wraps the body in a closure
 * that it hands to RepeatClickAspect.throttleClick, so that aspect decides whether and when
 * onClick_aroundBody0 runs. The static JoinPoint descriptor is built once, when the class loads.
 */
package com.sellevik.p2pscrm.fragment.file.map.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectFileAddressAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SelectFileAddressAdapter adapter;
    /**
     * Row index captured when the row was bound; it picks both the entry to select and the entry
     * whose fields go into the Bundle.
     */
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectFileAddressAdapter.java", SelectFileAddressAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.map.adapter.SelectFileAddressAdapter$1", "android.view.View", "view", "", "void"), 77);
    }

    SelectFileAddressAdapter$1(SelectFileAddressAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(SelectFileAddressAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Single-select: every row's "select" becomes "2" and then only the clicked row becomes
        // "1". With rows 0 to 3 and childPosition 2, only row 2 ends up "1". Other modes leave the
        // selection untouched.
        if ("1".equals(listener.adapter.mode)) {
            for (int i = 0; i < listener.adapter.clientPageList.size(); i++) {
                ((Map) listener.adapter.clientPageList.get(i)).put("select", "2");
                if (i == listener.childPosition) {
                    ((Map) listener.adapter.clientPageList.get(i)).put("select", "1");
                }
            }
        }
        listener.adapter.notifyDataChanged();
        if (listener.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            // Each value is joined with "", so a missing key arrives as the text "null". The keys
            // "cls" and "location" go out under the names "class" and "region".
            bundle.putString("lat", ((Map) listener.adapter.clientPageList.get(listener.childPosition)).get("lat") + "");
            bundle.putString("lng", ((Map) listener.adapter.clientPageList.get(listener.childPosition)).get("lng") + "");
            bundle.putString("class", ((Map) listener.adapter.clientPageList.get(listener.childPosition)).get("cls") + "");
            bundle.putString("client_id", ((Map) listener.adapter.clientPageList.get(listener.childPosition)).get("client_id") + "");
            bundle.putString("region", ((Map) listener.adapter.clientPageList.get(listener.childPosition)).get("location") + "");
            bundle.putString("address", ((Map) listener.adapter.clientPageList.get(listener.childPosition)).get("address") + "");
            bundle.putString("name", ((Map) listener.adapter.clientPageList.get(listener.childPosition)).get("name") + "");
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new SelectFileAddressAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
