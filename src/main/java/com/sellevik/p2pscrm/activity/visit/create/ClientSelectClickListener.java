/*
 * Toggles whether the client behind a tapped map marker is in the activity's selection, keeping
 * the id set, the list of client maps, the select button image and the badge count in step. The
 * static initializer builds one AspectJ join-point description for the class. onClick wraps the
 * call in a ClientSelectClickListenerAjcClosure1 and hands it to RepeatClickAspect's throttleClick
 * advice, and onClickBody runs only when that advice proceeds through the closure.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClientSelectClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;
    /**
     * Client map that is appended to the selection list when the client is added;
     * MarkerClickListener passes the marker's clientInfo here.
     */
    final LinkedTreeMap itemData;
    final MarkerClickListener markerListener;
    final String clientId;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("VisitCustomerActivity.java",
                ClientSelectClickListener.class);
        pointcut = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.create.VisitCustomerActivity$3$2", "android.view.View", "v", "", "void"),
                356);
    }
    ClientSelectClickListener(MarkerClickListener markerListener, String clientId, LinkedTreeMap itemData){
        this.markerListener = markerListener;
        this.clientId = clientId;
        this.itemData = itemData;
    }

    static final void onClickBody(ClientSelectClickListener listener, View v, JoinPoint joinPoint) {
        //选择或取消选择客户
        if (listener.markerListener.activity.mSelectClientId.contains(listener.clientId)) {
            // Already selected: the id is dropped, then the first list entry whose client_id
            // matches as text is removed. The image goes back to btn_select only when such an
            // entry is found, and break stops after one removal, so any duplicate entries stay.
            listener.markerListener.activity.mSelectClientId.remove(listener.clientId);
            for(int i=0; i<listener.markerListener.activity.mSelectClientPageBeans.size(); i++){
                if((listener.markerListener.activity.mSelectClientPageBeans.get(i).get("client_id")+"").equals(listener.clientId)){
                    listener.markerListener.activity.mSelectClientPageBeans.remove(listener.markerListener.activity.mSelectClientPageBeans.get(i));
                    listener.markerListener.activity.iv_map_select.setImageResource(R.drawable.btn_select);
                    break;
                }
            }
        } else {
            // Not yet selected: the id and the map are appended together, and btn_unselect marks a
            // selected client, the same pairing MarkerClickListener uses when it opens the panel.
            listener.markerListener.activity.mSelectClientId.add(listener.clientId);
            listener.markerListener.activity.mSelectClientPageBeans.add(listener.itemData);
            listener.markerListener.activity.iv_map_select.setImageResource(R.drawable.btn_unselect);
        }
        // Runs on both branches so the badge follows the new selection size.
        listener.markerListener.activity.showSelectBadgeNum();
    }

    @Override
    public void onClick(View v) {
        try {
            // Listener, view and join point go in that order, and the closure casts them back by
            // these indices.
            JoinPoint thisJoinPoint = Factory.makeJP(pointcut, this, this, v);
            Object[] state = { this, v,thisJoinPoint };
            RepeatClickAspect.aspectOf().throttleClick(new ClientSelectClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow always throws by itself, so the outer throw only lets the catch block
            // end without a return value.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面中的受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
