/*
 * Carries a FieldClickListener, the clicked view and the join point in state, in that order; run
 * casts each one by index and passes them to FieldClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面重复点击
 */
public class FieldClickClosure extends AroundClosure {
    public FieldClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        FieldClickListener.handleClick(((FieldClickListener) this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
