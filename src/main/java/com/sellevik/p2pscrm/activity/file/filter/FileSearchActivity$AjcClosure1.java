/*
 * Holds the arguments of one activity click so that RepeatClickAspect can later run
 * FileSearchActivity's click body.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileSearchActivity$AjcClosure1 extends AroundClosure {
    public FileSearchActivity$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // The casts follow the order FileSearchActivity.onClick packs the array in: activity,
        // view, join point.
        FileSearchActivity.onClick_aroundBody0((FileSearchActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
