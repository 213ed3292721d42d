/*
 * Handles a tap on one row of SelectCategoryGoodsAdapter1, filtering repeated taps before the
 * selection runs. The constructor captures the adapter, the row's map and its position. onClick
 * wraps the call in a join point built from a static part that is prepared once when the class
 * loads, then hands it to RepeatClickAspect's around logic in onClick_aroundBody1$advice. That
 * logic reads and writes a timestamp tag on the tapped view. When it lets the tap through, it
 * calls onClick_aroundBody0, which sets the adapter's selectMap, reports the row to the adapter's
 * listener and refreshes the list.
 */
package com.sellevik.p2psbase.filter.goods;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;

import java.lang.reflect.Method;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class SelectCategoryGoodsAdapter1$1 implements View.OnClickListener {
    // Selects the clicked item and notifies the listener.
    private static final void onClick_aroundBody0(SelectCategoryGoodsAdapter1$1 listener, View view, JoinPoint joinPoint) {
        // The whole body is skipped when no listener is registered, so a tap then does not even
        // move the highlight.
        if (listener.adapter.mClickListener2 != null) {
            // Storing this row's map as selectMap makes onBindChildViewHolder colour this row blue
            // on the refresh below, because it compares categories_id values against this map.
            listener.adapter.selectMap = listener.map;
            if (listener.adapter.mClickListener2 != null)
                listener.adapter.mClickListener2.onItemClick(null, listener.childPosition, listener.map);
            // The refresh runs after the callback, and rebinding recolours the previously selected
            // row black and this one blue.
            listener.adapter.notifyDataChanged();
        }
    }

    /**
     * Static description of the onClick(View) execution, built once in ajc$preClinit and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Row data and position captured at bind time, handed to the listener and stored as the new
     * selection when the tap goes through.
     */
    final Map map;
    final int childPosition;
    final SelectCategoryGoodsAdapter1 adapter;

    static {
        // This must run before any onClick, because onClick reads ajc$tjp_0 to build its join
        // point.
        ajc$preClinit();
    }

    SelectCategoryGoodsAdapter1$1(SelectCategoryGoodsAdapter1 adapter, Map map, int childPosition) {
        this.adapter = adapter;
        this.map = map;
        this.childPosition = childPosition;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectCategoryGoodsAdapter1.java", SelectCategoryGoodsAdapter1$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.filter.goods.SelectCategoryGoodsAdapter1$1", "android.view.View", "view", "", "void"), 100);
    }

    @Override
    public void onClick(View view) {
        // The join point carries this listener as both this and target, and the clicked view as
        // its only argument, which is where the advice later finds the view.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The tap's real work happens only if the advice decides to call onClick_aroundBody0.
        onClick_aroundBody1$advice(this, view, point, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Ignores clicks that come too soon after the previous one, unless the handler is marked with @RepeatClick.
    private static final void onClick_aroundBody1$advice(SelectCategoryGoodsAdapter1$1 listener, View view, JoinPoint joinPoint, RepeatClickAspect repeatClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        boolean isAnnotationPresent;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            boolean isMethodSignature = signature instanceof MethodSignature;
            // A @RepeatClick on the resolved onClick method opts out of throttling entirely;
            // onClick as declared here carries no such annotation, so the timing check below
            // applies.
            if (isMethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                isAnnotationPresent = method != null && method.isAnnotationPresent(RepeatClick.class);
                if (isAnnotationPresent) {
                    LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                    onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
            // The view is taken from the join point's arguments, meaning the view passed to
            // onClick; a null result skips throttling and the tap runs at the end.
            View clickedView = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(repeatClickAspect, proceedingJoinPoint.getArgs());
            if (clickedView != null) {
                // Each view keeps its own last accepted click time under SINGLE_CLICK_KEY, so
                // throttling is per view and not shared across rows.
                Long lastClickTime = (Long) clickedView.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
                if (lastClickTime == null) {
                    LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                    // elapsedRealtime counts milliseconds since boot and is unaffected by
                    // wall-clock changes, so later gaps measured from it stay meaningful.
                    clickedView.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), Long.valueOf(SystemClock.elapsedRealtime()));
                    onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                } else if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(repeatClickAspect, lastClickTime)) {
                    Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                    clickedView.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), Long.valueOf(SystemClock.elapsedRealtime()));
                    onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                } else {
                    // A rejected tap shows a toast only when onClick carries @RepeatToast with
                    // isShowToast true; the toast text comes from its str value.
                    if (isMethodSignature) {
                        Method method2 = ((MethodSignature) signature).getMethod();
                        isAnnotationPresent = method2 != null ? method2.isAnnotationPresent(RepeatToast.class) : false;
                        if (isAnnotationPresent) {
                            LogUtils.debug("RepeatToast2");
                            RepeatToast repeatToast = method2.getAnnotation(RepeatToast.class);
                            if (repeatToast != null) {
                                LogUtils.debug("RepeatToast3");
                                String toastText = repeatToast.str();
                                boolean showToast = repeatToast.isShowToast();
                                LogUtils.debug("RepeatToast4" + showToast);
                                if (showToast) {
                                    ToastUtils.normal(toastText);
                                }
                            }
                        }
                    }
                    LogUtils.debug("限制click事件, view id = " + clickedView.getId());
                    // Returning without calling onClick_aroundBody0 drops the tap: the selection
                    // does not change, the listener is not called and nothing is refreshed.
                    return;
                }
            }
            LogUtils.debug("p2ps", "未知类型的方法，所以继续");
            onClick_aroundBody0(listener, view, proceedingJoinPoint);
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.error(th.getMessage());
            onClick_aroundBody0(listener, view, proceedingJoinPoint);
        }
    }

}
