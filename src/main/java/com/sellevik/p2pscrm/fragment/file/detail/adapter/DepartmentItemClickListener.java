/*
 * Handles a tap on one department row. onClick builds an AspectJ join point, wraps the click body
 * in a closure and passes it to RepeatClickAspect.throttleClick. When the body runs, it reports
 * the row's view, position and data entry to the adapter's OnItemClickListener2. The listener
 * keeps a reference to the adapter rather than copying its list or listener, so it reads whatever
 * the adapter holds at the moment of the click.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DepartmentItemClickListener implements View.OnClickListener {

    /**
     * Describes the onClick execution for the aspect. The static initializer fills it once, before
     * any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final FileDetailDepartmentListAdapter adapter;
    /**
     * This index is fixed when the row is bound, but dataList is read at this index only when the
     * click fires, so the list must still have at least that many entries then.
     */
    final int childPosition;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FileDetailDepartmentListAdapter.java", DepartmentItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.fragment.file.detail.adapter.DepartmentItemClickListener",
                        "android.view.View", "view", "", "void"), 62);
    }

    DepartmentItemClickListener(FileDetailDepartmentListAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    /**
     * 把点击的科室回调给监听器
     */
    static final void onClick_aroundBody0(DepartmentItemClickListener listener, View view, JoinPoint point) {
        // If no listener is registered, the click does nothing.
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition,
                    listener.adapter.dataList.get(listener.childPosition));
        }
    }

    /**
     * 经 RepeatClickAspect 防重复点击后再执行点击逻辑
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // onClick never calls the body itself; the body runs only when throttleClick proceeds
            // through this closure.
            aspect.throttleClick(new DepartmentItemClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included. The unchecked cast to the inferred
     * type lets it leave onClick, which declares no checked exceptions, without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
