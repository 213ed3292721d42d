/*
 * Wraps the listener, view and join point captured in FileListAdapter$1.onClick as an AspectJ
 * around-closure, so running it forwards them to FileListAdapter$1.handleClick.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileListAdapter$1$AjcClosure1 extends AroundClosure {
    public FileListAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; the state array keeps the order set in onClick: listener,
        // view, join point.
        Object[] state = this.state;
        FileListAdapter$1.handleClick((FileListAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
