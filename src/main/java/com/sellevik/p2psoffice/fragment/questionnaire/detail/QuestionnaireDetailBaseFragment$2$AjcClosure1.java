/*
 * Closure that holds the click listener, the clicked view and the join point, and whose run method
 * passes those three saved entries to the listener's click body, returning null for its void
 * result.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuestionnaireDetailBaseFragment$2$AjcClosure1 extends AroundClosure {
  public QuestionnaireDetailBaseFragment$2$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    QuestionnaireDetailBaseFragment$2.onClick_aroundBody0((QuestionnaireDetailBaseFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
