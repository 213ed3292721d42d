/*
 * Click listener for one customer row of VisitCustomerAdapter that toggles the customer in and out
 * of the adapter's shared selection. onClick does not do the work itself. It builds an AspectJ
 * join point, wraps itself in VisitCustomerAdapter$1$AjcClosure1 and passes that to
 * RepeatClickAspect.throttleClick, so the selection logic in onClickAroundBody is reached only
 * through the closure's run. The selection lives in two adapter lists, mSelectClientId (ids as
 * strings) and mSelectClientPageBeans (row maps), which the body updates together before reporting
 * the whole selection to the adapter's OnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitCustomerAdapter$1 implements View.OnClickListener {
    final VisitCustomerAdapter adapter;
    final int childPosition;
    final Map clientPageBean;
    final AppCompatCheckBox cbVisitCustomer;
    /**
     * Static description of onClick's execution, built once in the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart staticJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPoint.StaticPart staticPart;
        Factory factory = new Factory("VisitCustomerAdapter.java", VisitCustomerAdapter$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.adapter.VisitCustomerAdapter$1", "android.view.View", "view", "", "void"), 158);
        staticJoinPoint = staticPart;
    }

    VisitCustomerAdapter$1(VisitCustomerAdapter adapter, Map clientPageBean, int childPosition, AppCompatCheckBox cbVisitCustomer) {
        this.adapter = adapter;
        this.clientPageBean = clientPageBean;
        this.childPosition = childPosition;
        this.cbVisitCustomer = cbVisitCustomer;
    }

    // 实际的点击处理，由防重复点击切面调用
    static final void onClickAroundBody(VisitCustomerAdapter$1 listener, View view, JoinPoint joinPoint) {
        // With no OnItemClickListener2 set, a click changes nothing, not even the checkbox.
        if (listener.adapter.mOnItemClickListener != null) {
            // Quick-create mode replaces the selection with just this row and reports it at once;
            // mSelectClientId and the row's "select" flag are left as they are.
            if (listener.adapter.isQuickCreate) {
                // 如果是快速创建的界面，则直接确认客户
                listener.adapter.mSelectClientPageBeans.clear();
                listener.adapter.mSelectClientPageBeans.add((Map<String, Object>) listener.clientPageBean);
                listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, listener.adapter.mSelectClientPageBeans);
                return;
            }
            LogUtils.debug("mSelectClientPageBeans2====" + JsonUtils.gsonString(listener.adapter.mSelectClientPageBeans));
            // Appending "" turns any client_id into its string form, e.g. an Integer 12 becomes
            // "12", so it can be compared with the string ids in mSelectClientId.
            String clientId = listener.clientPageBean.get("client_id") + "";
            // An id already in the selection means this click deselects the row; otherwise it is
            // selected.
            if (listener.adapter.mSelectClientId.contains(clientId)) {
                listener.adapter.mSelectClientId.remove(clientId);
                listener.cbVisitCustomer.setChecked(false);
                listener.clientPageBean.put("select", BaseConstants.UNSELECT);
                // Scans the selected row maps and removes the one whose client_id string equals
                // this row's id, keeping it in step with mSelectClientId.
                int n = 0;
                while (n < listener.adapter.mSelectClientPageBeans.size()) {
                    if ((listener.adapter.mSelectClientPageBeans.get(n).get("client_id") + "").equals(clientId)) {
                        listener.adapter.mSelectClientPageBeans.remove(listener.adapter.mSelectClientPageBeans.get(n));
                    }
                    ++n;
                }
            } else {
                // Selecting marks the row map, ticks the checkbox and appends to both selection
                // lists, so the two lists grow together.
                listener.clientPageBean.put("select", BaseConstants.SELECT);
                listener.cbVisitCustomer.setChecked(true);
                listener.adapter.mSelectClientId.add(clientId);
                listener.adapter.mSelectClientPageBeans.add((Map<String, Object>) listener.clientPageBean);
            }
            LogUtils.debug("mSelectClientPageBeans3====" + JsonUtils.gsonString(listener.adapter.mSelectClientPageBeans));
            // The listener receives the adapter's own selection list, not a copy, along with this
            // row's child position.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, listener.adapter.mSelectClientPageBeans);
        }
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticJoinPoint, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] objectArray = new Object[]{this, view, joinPoint};
            // throttleClick receives the closure holding this listener, the view and the join
            // point; the body only runs if the advice invokes the closure.
            repeatClickAspect.throttleClick(new VisitCustomerAdapter$1$AjcClosure1(objectArray).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable) {
            throw VisitCustomerAdapter$1.rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable as-is without wrapping, using an unchecked generic cast; the
     * RuntimeException return type only lets callers write "throw rethrow(...)", since the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
