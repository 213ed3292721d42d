package com.sellevik.p2psoffice.activity.businessGuidance.list.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GuidanceItemClickClosure extends AroundClosure {

    public GuidanceItemClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Indices 0, 1 and 2 must match the array order built in
        // GuidanceItemClickListener.onClick.
        GuidanceItemClickListener.handleClick((GuidanceItemClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
