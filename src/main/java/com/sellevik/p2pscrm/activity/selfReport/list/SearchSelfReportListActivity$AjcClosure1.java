/*
 * Lets RepeatClickAspect finish the activity's own click handler. When the aspect lets the click
 * through, run unpacks the stored activity, view and join point, calls
 * SearchSelfReportListActivity.onClick_aroundBody0 and returns null.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

public class SearchSelfReportListActivity$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure{

	public SearchSelfReportListActivity$AjcClosure1(java.lang.Object[] args){
		super(args);
	}

	
	@Override
	public java.lang.Object run(java.lang.Object[] args){
		java.lang.Object[] state = this.state;
		com.sellevik.p2pscrm.activity.selfReport.list.SearchSelfReportListActivity.onClick_aroundBody0((com.sellevik.p2pscrm.activity.selfReport.list.SearchSelfReportListActivity)state[0],(android.view.View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
		return null;

	}
}
