/*
 * Click listener for one doctor entry that toggles the doctor in the adapter's saveMap selection.
 * A click is wrapped in a closure and passed to RepeatClickAspect. When the closure runs,
 * onClick_aroundBody0 adds or removes the doctor and then rebinds the whole list, so the selection
 * icons redraw from saveMap.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorListAdapter$1 implements android.view.View.OnClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DoctorListAdapter adapter;
    final Map doctorMap;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        // Built once when the class loads, and the same static part is shared by every click.
        Factory factory = new Factory("DoctorListAdapter.java", DoctorListAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.adapter.DoctorListAdapter$1", "android.view.View", "view", "", "void"), 70);
    }

    static final void onClick_aroundBody0(DoctorListAdapter$1 listener, View view, JoinPoint joinpoint)
    {
        // The key is doctor_id as text, so id 15 gives "15" and a missing id gives "null". A
        // second click on the same doctor removes the entry, so clicks alternate between select
        // and unselect.
        if(listener.adapter.saveMap.containsKey((new StringBuilder()).append(listener.doctorMap.get("doctor_id")).append("").toString()))
        {
            listener.adapter.saveMap.remove((new StringBuilder()).append(listener.doctorMap.get("doctor_id")).append("").toString());
        } else
        {
            listener.adapter.saveMap.put((new StringBuilder()).append(listener.doctorMap.get("doctor_id")).append("").toString(), listener.doctorMap);
        }
        // Rebinding is what swaps the selection icon, since onBindChildViewHolder reads saveMap.
        listener.adapter.notifyDataSetChanged();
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
            aspect.throttleClick(new DoctorListAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(0x11010));
        }
        catch(Throwable throwable)
        {
            throw rethrow$(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    DoctorListAdapter$1(DoctorListAdapter adapter, Map doctorMap)
    {
        this.adapter = adapter;
        this.doctorMap = doctorMap;
    }
}
