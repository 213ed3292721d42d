/*
 * Click listener that opens the custom statement screen. It passes along the child position,
 * character type and character length captured when the listener was made. onClick routes through
 * RepeatClickAspect.throttleClick with a CreateActivityAdapter$15$AjcClosure1. Navigation happens
 * in onClick_aroundBody0, only if the advice runs the closure. The join point static part is built
 * once in the class initializer.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$15
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateActivityAdapter adapter;
    /**
     * The constructor captures these values, so each click sends the values from when the listener
     * was made, not current ones.
     */
    final int childPosition;
    final String characterType;
    final int characterLong;

    static {
        CreateActivityAdapter$15.preClinit();
    }

    CreateActivityAdapter$15(CreateActivityAdapter adapter, int childPosition, String characterType, int characterLong) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.characterType = characterType;
        this.characterLong = characterLong;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$15.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$15", "android.view.View", "view", "", "void"), 1231);
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$15 listener, View view, JoinPoint joinPoint) {
        // The receiving screen can find these values only under these exact keys: childPosition,
        // character_type and character_long.
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", listener.childPosition);
        bundle.putString("character_type", listener.characterType);
        bundle.putInt("character_long", listener.characterLong);
        // Navigation goes through the adapter's activity using a route path string, not a class
        // reference.
        listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/statement/CustomStatement", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            repeatClickAspect.throttleClick(new CreateActivityAdapter$15$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Unchecked erased cast that rethrows any throwable unchanged, so checked exceptions can leave
     * onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
