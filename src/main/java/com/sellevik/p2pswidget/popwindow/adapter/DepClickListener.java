/*
 * Handles a tap on one department row by handing it, through DepClickClosure, to
 * RepeatClickAspect, whose throttleClick may run onClickBody. onClickBody toggles the row's
 * department id in the adapter's selectDepMap, rebinds the list and passes the whole selection map
 * to the adapter's OnItemClickListener2. The static join point is built once at class load and
 * reused for every click.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DepClickListener implements View.OnClickListener {
    final DepListPopAdapter adapter;
    final String depId;
    /**
     * Row index at bind time, used to fetch the department map from depList when it is added.
     */
    final int childPosition;

    DepClickListener(DepListPopAdapter adapter,String depId,int childPosition){
        this.adapter =adapter;
        this.depId=depId;
        this.childPosition=childPosition;
    }
    @Override
    public void onClick(View v) {
        // Routes the click through RepeatClickAspect so repeated clicks are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new DepClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(DepClickListener listener, View v, JoinPoint joinPoint) {
        // An id already in the map is removed; otherwise it is mapped to its full row. Tapping the
        // same row twice leaves the selection as it was.
        if (listener.adapter.selectDepMap.containsKey(listener.depId))JsonUtils.delMapElement(listener.adapter.selectDepMap,listener.depId);
        else listener.adapter.selectDepMap.put(listener.depId,listener.adapter.depList.get(listener.childPosition));
        listener.adapter.notifyDataChanged();
        // The callback gets the live selectDepMap itself, so later toggles show through any
        // reference the caller keeps.
        if (listener.adapter.mOnItemClickListener2!=null)listener.adapter.mOnItemClickListener2.onItemClick(v, listener.childPosition, listener.adapter.selectDepMap);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DepListPopAdapter.java", DepClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.DepListPopAdapter$1", "android.view.View", "view", "", "void"), 79);
    }

    /**
     * Throws any Throwable unchanged, checked ones included. The RuntimeException return type only
     * lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
