/*
 * Click handler for a Type27Comp row. onClick wraps the listener, the view and a new JoinPoint in
 * a Type27ClickClosure for RepeatClickAspect.throttleClick, whose run calls onClickBody. That
 * method copies the component's client id, custom field id and current structure ids into a
 * Bundle, then navigates to the chain architecture screen.
 */
package com.sellevik.p2pscomp.type;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class Type27ClickListener implements View.OnClickListener {

    /**
     * Created once in the static initializer; every click builds its JoinPoint from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final Type27Comp component;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("Type27Comp.java", Type27ClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.type.Type27Comp$1", "android.view.View", "view", "", "void"), 145);
    }

    Type27ClickListener(Type27Comp component) {
        this.component = component;
    }

    static final void onClickBody(Type27ClickListener listener, View view, JoinPoint joinPoint) {
        // Read-only rows, where operate is "2" and is_click is "0", never navigate.
        if("2".equals(listener.component.mOperate) && "0".equals(listener.component.isClick)){   //点击
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("client_id", listener.component.client_id);
        // The same custom id that Type27Comp.setVal compares before it accepts a result.
        bundle.putString("client_custom_id", listener.component.mClient_custom_id + "");
        // is_single_select is passed on unchanged from the field definition.
        bundle.putString("is_single_select", JsonUtils.getMapStr(listener.component.mData, "is_single_select"));
        // Passes the current selection, which after setVal is the comma-joined list of ids.
        bundle.putString("client_organization_structure_id", "" +listener.component.client_organization_structure_id);

        bundle.putInt("event_code", EC.CRM.CHAIN_ARCH);
        listener.component.navigateTo("/p2pscrm/activity/file/chainArchitecture/ChainArchitectureActivity", bundle);


    }


    //经 RepeatClickAspect 防重复点击后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new Type27ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or the closure throws without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets any Throwable pass as unchecked; the return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
