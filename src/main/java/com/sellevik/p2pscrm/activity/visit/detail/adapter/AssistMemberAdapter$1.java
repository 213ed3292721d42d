/*
 * Handles a tap on one member row by routing it through RepeatClickAspect.throttleClick, an around
 * advice that receives a closure wrapping the real click body. The body bumps a counter kept on
 * the adapter and schedules a 400 ms check on the adapter's handler. That check fires the single-
 * or double-click callback by the counter's value, then clears pending callbacks and resets the
 * counter. The static join point part is built in the class initializer, before any click can
 * happen.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pswidget.utils.ResUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AssistMemberAdapter$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, set once by ajc$preClinit and reused for every
     * join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AssistMemberAdapter adapter;
    /**
     * Row index captured at bind time; used to read memberMapList when the single-click callback
     * fires.
     */
    final int childPosition;

    static void ajc$preClinit() {
        Factory factory = new Factory("AssistMemberAdapter.java", AssistMemberAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.AssistMemberAdapter$1", "android.view.View", "v", "", "void"), 152);
    }

    static {
        ajc$preClinit();
    }

    AssistMemberAdapter$1(AssistMemberAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    // Counts taps within 400 ms: one tap is a single click, two taps a double click (after the location permission check)
    static final void onClickBody(final AssistMemberAdapter$1 listener, final View v, JoinPoint jPoint) {
        listener.adapter.clickNum++;
        listener.adapter.handler.postDelayed(new Runnable() {
            public void run() {
                if (listener.adapter.clickNum == 1) {
                    if (listener.adapter.mSingleClick != null) {
                        listener.adapter.mSingleClick.onItemClick(v, listener.childPosition, listener.adapter.memberMapList.get(listener.childPosition));
                    }
                } else if (listener.adapter.clickNum == 2 && PermissionUtil.checkPermissions(listener.adapter.mBaseActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION) && listener.adapter.mOnClickListener != null) {
                    listener.adapter.mOnClickListener.onClick(v);
                }
                // Clearing the handler drops the later taps' pending checks, so a double tap
                // yields one callback instead of two.
                listener.adapter.handler.removeCallbacksAndMessages((Object) null);
                listener.adapter.clickNum = 0;
            }
        }, 400);
    }

    @Override
    @RepeatClick
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, (Object) v);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = v;
            objArr[2] = thisJoinPoint;
            // The advice decides whether to invoke the closure; if it does, run calls onClickBody
            // with the three state entries.
            aspectOf.throttleClick(new AssistMemberAdapter$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
