/*
 * Lets the click aspect run a photo-area tap later: state holds the listener, the view and the
 * join point in that order, and run() unpacks them into PhotoClickListener's click body.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoClickClosure extends AroundClosure {
  public PhotoClickClosure(Object[] state) {
    super(state);
  }

  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    PhotoClickListener listener = (PhotoClickListener) state[0];
    View v = (View) state[1];
    JoinPoint joinPoint = (JoinPoint) state[2];
    PhotoClickListener.onClick_aroundBody0(listener, v, joinPoint);
    return null;
  }
}
