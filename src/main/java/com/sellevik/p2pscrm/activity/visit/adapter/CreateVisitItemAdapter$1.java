/*
 * Click listener for one row of CreateVisitItemAdapter that keeps the adapter and the row index. A
 * click packs the listener, the view and a join point into a closure and passes it to
 * RepeatClickAspect. When that closure runs, onClick_aroundBody0 sends the row's id and title to
 * the adapter's item listener.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateVisitItemAdapter$1 implements android.view.View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CreateVisitItemAdapter adapter;
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        // Built once when the class loads, and the same static part is reused by every click.
        Factory factory = new Factory("CreateVisitItemAdapter.java", CreateVisitItemAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.adapter.CreateVisitItemAdapter$1", "android.view.View", "view", "", "void"), 79);
    }

    static final void onClick_aroundBody0(CreateVisitItemAdapter$1 listener, View view, JoinPoint joinpoint)
    {
        // When no listener is set on the adapter, the click does nothing.
        if(listener.adapter.mOnItemClickListener != null)
        {
            Bundle bundle = new Bundle();
            // The row is read at click time, so the list must still contain childPosition; a
            // shorter list throws IndexOutOfBoundsException.
            bundle.putInt("id", listener.adapter.mCreateVisitModel.get(listener.childPosition).getId());
            bundle.putString("title", listener.adapter.mCreateVisitModel.get(listener.childPosition).getTitle());
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
        }
    }

    // 经 RepeatClickAspect 防重复点击后执行 onClick_aroundBody0
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[] {
                this, view, joinPoint
            };
            aspect.throttleClick(new CreateVisitItemAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(0x11010));
        }
        catch(Throwable throwable)
        {
            throw rethrow$(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so any Throwable leaves unchanged; the
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }


    CreateVisitItemAdapter$1(CreateVisitItemAdapter adapter, int childPosition)
    {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }
}
