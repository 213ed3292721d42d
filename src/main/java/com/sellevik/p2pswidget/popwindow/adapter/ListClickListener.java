/*
 * Handles a tap on one row of ListPopWindowAdapter, passing it through ListClickClosure to
 * RepeatClickAspect, whose throttleClick may run onClickBody. onClickBody makes the tapped model
 * the only selected one, rebinds the list and reports the choice to each click listener the
 * adapter holds. With neither listener set, a tap changes nothing. The static join point is built
 * once at class load and reused for every click.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ListClickListener implements View.OnClickListener {
    final int childPosition;

    final ListPopWindowAdapter adapter;
    ListClickListener(ListPopWindowAdapter adapter, int childPosition){
        this.adapter =adapter;
        this.childPosition=childPosition;
    }
    @Override
    public void onClick(View v) {
        // Routes the click through RepeatClickAspect so repeated clicks are throttled
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.throttleClick(new ListClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * When both listeners are set, the marking and refresh run twice, and each callback fires
     * once: the Bundle form first, then the model form.
     */
    static final void onClickBody(ListClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener!=null){
            // Single selection: in a three-row list, a tap on row 1 sets rows 0 and 2 to false and
            // row 1 to true.
            for (int j = 0; j < listener.adapter.mList.size(); j++) {
                if (j==listener.childPosition) listener.adapter.mList.get(j).setSelect(true);
                else listener.adapter.mList.get(j).setSelect(false);
            }
            listener.adapter.notifyDataChanged();
            // The Bundle form carries only the tapped model's id and content strings, under the
            // keys id and content.
            Bundle bundle=new Bundle();
            bundle.putString("id", listener.adapter.mList.get(listener.childPosition).getId());
            bundle.putString("content", listener.adapter.mList.get(listener.childPosition).getContent());
            listener.adapter.mOnItemClickListener.onItemClick(v, listener.childPosition, bundle);
        }
        if (listener.adapter.mOnItemClickListener2!=null){
            for (int j = 0; j < listener.adapter.mList.size(); j++) {
                if (j==listener.childPosition) listener.adapter.mList.get(j).setSelect(true);
                else listener.adapter.mList.get(j).setSelect(false);
            }
            listener.adapter.notifyDataChanged();
            // The model object itself is passed, so the receiver sees its select flag already set
            // to true.
            listener.adapter.mOnItemClickListener2.onItemClick(v, listener.childPosition, listener.adapter.mList.get(listener.childPosition));
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ListPopWindowAdapter.java", ListClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.ListPopWindowAdapter$1", "android.view.View", "view", "", "void"), 72);
    }

    /**
     * Throws any Throwable unchanged, checked ones included. The return type only lets callers
     * write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
