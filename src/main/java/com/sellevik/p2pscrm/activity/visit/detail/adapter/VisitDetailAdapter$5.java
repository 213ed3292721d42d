/*
 * Opens the clock-in records screen for a visit. The sign record list is handed over through the
 * DataHolder singleton, while the sign-out time, the activity date and a text summary of clock-in
 * counts go in the bundle. onClick wraps onClick_aroundBody0 in a closure with a new join point
 * and gives it to RepeatClickAspect's throttleClick. The body runs only when that advice proceeds.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$5 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0;
    final VisitDetailAdapter adapter;
    /**
     * Sign records captured at construction; they travel through DataHolder, not the bundle.
     */
    final ArrayList signOtc;
    final String signOutTime;
    /**
     * Total clock-ins required; the summary's remaining count is this minus clockNumbered.
     */
    final int clockNumber;
    final int clockNumbered;
    
    static {
        VisitDetailAdapter$5.ajc$preClinit();
    }
    
    VisitDetailAdapter$5(final VisitDetailAdapter adapter, final ArrayList signOtc, final String signOutTime, final int clockNumber, final int clockNumbered) {
        this.adapter = adapter;
        this.signOtc = signOtc;
        this.signOutTime = signOutTime;
        this.clockNumber = clockNumber;
        this.clockNumbered = clockNumbered;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$5.class);
        VisitDetailAdapter$5.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$5", "android.view.View", "v", "", "void"), 1292);
    }
    
    static final void onClick_aroundBody0(final VisitDetailAdapter$5 listener, final View view, final JoinPoint joinPoint) {
        // The list is stored under "sign_otc" before navigateTo is called, so it is already in
        // DataHolder when the target screen opens; a later click overwrites it under the same key.
        DataHolder.getInstance().setData("sign_otc", listener.signOtc);
        final Bundle bundle = new Bundle();
        bundle.putString("sign_out_time", listener.signOutTime);
        // The activity date is read from the adapter's visit record at click time, not captured at
        // construction.
        bundle.putString("activity_date", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "activity_date"));
        // The summary inserts three numbers, the total, the done count and their difference: with
        // clockNumber 5 and clockNumbered 3 they are 5, 3 and 2. Nothing clamps the difference, so
        // a done count above the total gives a negative remainder.
        bundle.putString("clock_total_str", "\u5171\u9700\u7b7e\u5230\u6253\u5361" + listener.clockNumber + "\u6b21,\u5df2\u6253" + listener.clockNumbered + "\u6b21,\u672a\u6253" + (listener.clockNumber - listener.clockNumbered) + "\u6b21");
        listener.adapter.mVisitDetailActivity.navigateTo("/p2pscrm/activity/activity/detail/child/clockinrecords", bundle);
    }
    
    @Override
    public void onClick(final View view) {
        try {
            RepeatClickAspect.aspectOf().throttleClick(new VisitDetailAdapter$5$AjcClosure1(new Object[] { this, view, Factory.makeJP(VisitDetailAdapter$5.ajc$tjp_0, this, this, view) }).linkClosureAndJoinPoint(69648));
        }
        catch (final Throwable throwable) {
            // onClick cannot declare checked exceptions, so anything thrown is rethrown unchanged.
            throw rethrow(throwable);
        }
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
