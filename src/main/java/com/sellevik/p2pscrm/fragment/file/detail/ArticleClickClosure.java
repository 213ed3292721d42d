/*
 * Lets the click aspect run an article tap later: state holds the listener, the view and the join
 * point in that order, and run() unpacks them into ArticleClickListener's click body.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArticleClickClosure extends AroundClosure {
  public ArticleClickClosure(Object[] state) {
    super(state);
  }

  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    ArticleClickListener listener = (ArticleClickListener) state[0];
    View view = (View) state[1];
    JoinPoint joinPoint = (JoinPoint) state[2];
    ArticleClickListener.onClick_aroundBody0(listener, view, joinPoint);
    return null;
  }
}
