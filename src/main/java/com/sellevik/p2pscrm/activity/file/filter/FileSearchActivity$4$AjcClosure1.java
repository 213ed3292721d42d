/*
 * Holds the arguments of one search-button click so that RepeatClickAspect can later run the click
 * body of FileSearchActivity$4.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileSearchActivity$4$AjcClosure1 extends AroundClosure {
    public FileSearchActivity$4$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // The casts follow the order FileSearchActivity$4.onClick packs the array in: listener,
        // view, join point.
        FileSearchActivity$4.onClick_aroundBody0((FileSearchActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
