/*
 * Lets RepeatClickAspect finish a history-chip click. run ignores its argument, unpacks the stored
 * state (listener, view, join point) into SearchSelfReportListActivity$8.onClick_aroundBody0, and
 * returns null because the click returns nothing.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

public class SearchSelfReportListActivity$8$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure{

	public SearchSelfReportListActivity$8$AjcClosure1(java.lang.Object[] args){
		super(args);
	}

	
	@Override
	public java.lang.Object run(java.lang.Object[] args){
		java.lang.Object[] state = this.state;
		SearchSelfReportListActivity$8 listener = (SearchSelfReportListActivity$8)state[0];
		SearchSelfReportListActivity$8.onClick_aroundBody0(listener,(android.view.View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
		return null;

	}
}
