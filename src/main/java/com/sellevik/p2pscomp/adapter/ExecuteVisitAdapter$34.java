/*
 * Opens the clock-in records route for a visit when tapped, once RepeatClickAspect's advice
 * invokes the wrapped body. onClick_aroundBody0 stores signOtc in the DataHolder singleton. It
 * then sends the sign-out time, the activity date and a count summary in a Bundle.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$34 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ExecuteVisitAdapter adapter;
    /**
     * List handed to the next screen through DataHolder under the key "sign_otc" rather than
     * through the Bundle.
     */
    final ArrayList signOtc;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$34.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$34",
                "android.view.View", "v", "", "void"), 2816);
    }

    ExecuteVisitAdapter$34(ExecuteVisitAdapter adapter, ArrayList signOtc) {
        this.adapter = adapter;
        this.signOtc = signOtc;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$34 listener, View paramView, JoinPoint point) {
        // The data is stored before navigateTo is called, so it is already set when the route
        // opens.
        DataHolder.getInstance().setData("sign_otc", listener.signOtc);
        Bundle bundle = new Bundle();
        bundle.putString("sign_out_time", listener.adapter.sign_out_time);
        bundle.putString("activity_date", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "activity_date"));
        // Summary built from the adapter's counters; the third number is their difference. For
        // example, clock_number 3 and clock_numbered 1 give "共需签到打卡3次,已打1次,未打2次".
        bundle.putString("clock_total_str", "共需签到打卡" + listener.adapter.clock_number + "次,已打" + listener.adapter.clock_numbered + "次,未打" + (listener.adapter.clock_number - listener.adapter.clock_numbered) + "次");
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/activity/detail/child/clockinrecords", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The closure stores {this, view, point} in the order
            // ExecuteVisitAdapter$34$AjcClosure1.run unpacks them.
            aspect.throttleClick(new ExecuteVisitAdapter$34$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
