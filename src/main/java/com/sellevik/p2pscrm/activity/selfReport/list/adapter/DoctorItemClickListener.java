/*
 * Handles taps on the name cell of SelfReportDoctorListAdapter1 rows. onClick packs itself, the
 * view and an AspectJ join point into a state array and hands a DoctorItemClickListenerAjcClosure1
 * to RepeatClickAspect.throttleClick. onClickBody runs only when that closure is run. It then
 * forwards the row position and data map to the adapter's mListener2, except for the total row.
 */
package com.sellevik.p2pscrm.activity.selfReport.list.adapter;

import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoctorItemClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; each click makes its own
     * join point from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final SelfReportDoctorListAdapter1 adapter;
    final BaseViewHolder holder;
    final int childPosition;
    final Map map;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SelfReportDoctorListAdapter1.java", DoctorItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.selfReport.list.adapter.DoctorItemClickListener",
                        "android.view.View", "view", "", "void"), 70);
    }

    DoctorItemClickListener(SelfReportDoctorListAdapter1 adapter, BaseViewHolder holder, int childPosition, Map map) {
        this.adapter = adapter;
        this.holder =holder;
        this.childPosition = childPosition;
        this.map = map;
    }

    static final void onClickBody(DoctorItemClickListener listener, View v, JoinPoint point) {
        if (listener.adapter.mListener2 != null) {
            // The cell's text is read at click time, so any row currently showing 合计 is skipped,
            // whatever its map holds.
            String field = "" + ((TextView) listener.holder.get(R.id.tv_item_item_content)).getText();
            if("合计".equals(field)){
                return;
            }
            listener.adapter.mListener2.onItemClick(v, listener.childPosition, listener.map);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            // 防重复点击：交由切面节流后再执行点击逻辑
            aspect.throttleClick(new DoctorItemClickListenerAjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the type parameter lets any caught Throwable, checked ones included, leave
     * onClick unchanged and unwrapped; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
