/*
 * Click listener placed on each search-history chip. onClick wraps the click in an AspectJ join
 * point and passes a SearchSelfReportListActivity$8$AjcClosure1 to
 * RepeatClickAspect.throttleClick. When the aspect lets the click proceed, that closure calls
 * onClick_aroundBody0, which copies the chip's text into the activity's search text, resets paging
 * to page 1 and reloads the list. The static initializer fills ajc$tjp_0 before any instance
 * exists, so makeJP receives its static part.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

class SearchSelfReportListActivity$8 implements android.view.View.OnClickListener {

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

	final SearchSelfReportListActivity activity;
	final android.widget.TextView textView;
	
	// Clicks are routed through RepeatClickAspect, which throttles repeated taps.
	@Override
	public void onClick(final android.view.View view){
		try {
			org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this, view);
			com.sellevik.p2psbase.click.RepeatClickAspect aspect = com.sellevik.p2psbase.click.RepeatClickAspect.aspectOf();
			java.lang.Object[] arguments = new java.lang.Object[] {this, view, point };
			SearchSelfReportListActivity$8$AjcClosure1 ajc$aroundClosure = new SearchSelfReportListActivity$8$AjcClosure1(arguments);
			aspect.throttleClick(ajc$aroundClosure.linkClosureAndJoinPoint(69648));
		} catch (java.lang.Throwable throwable) {
			throw rethrow(throwable);
		}
	}


	static final void onClick_aroundBody0(SearchSelfReportListActivity$8 listener,final android.view.View view,org.aspectj.lang.JoinPoint point) {
		// Concatenating with an empty string turns the chip's CharSequence into the String that
		// getListData sends as the search filter.
		listener.activity.mSearchText = listener.textView.getText() + "";
		listener.activity.pageNum = 1;
		listener.activity.getListData(null, true);
	}
	
	
	private static void ajc$preClinit() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SearchSelfReportListActivity.java", SearchSelfReportListActivity$8.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.selfReport.list.SearchSelfReportListActivity$8", "android.view.View", "view", "", "void"), 435);
	}
	
	
	SearchSelfReportListActivity$8( SearchSelfReportListActivity activity, android.widget.TextView textView){
		super();
		this.activity = activity;
		this.textView = textView;
	}

	
	static {
		ajc$preClinit();
	}

	private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T {
		throw (T) thrown;
	}
}
