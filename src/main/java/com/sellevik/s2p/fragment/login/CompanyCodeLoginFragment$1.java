/*
 * Handles taps on the submit button of the company-code screen. onClick does no work itself: it
 * packs the listener, view and join point into a CompanyCodeLoginFragment$1$AjcClosure1 and passes
 * it to RepeatClickAspect.throttleClick. The real body, onClick_aroundBody0, runs only when that
 * closure is run, and it calls the fragment's submitCompanyCode. The static join-point description
 * is built in the class initializer, so it exists before any click.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**企业登录
 */

class  CompanyCodeLoginFragment$1 implements View.OnClickListener {
	static {
		ajc$preClinit();
	}
	final CompanyCodeLoginFragment fragment;

	private static void ajc$preClinit() {
		Factory factory = new Factory("CompanyCodeLoginFragment.java",  CompanyCodeLoginFragment$1.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.login.CompanyCodeLoginFragment$1", "android.view.View", "v", "", "void"), 84);
	}


	CompanyCodeLoginFragment$1(CompanyCodeLoginFragment fragment) {
		this.fragment = fragment;
	}

	static final void onClick_aroundBody0( CompanyCodeLoginFragment$1 listener, View view, JoinPoint joinpoint) {
		listener.fragment.submitCompanyCode();
	}

	/**
	 * 拦截点击事件
	 */
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinpoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[] { this, view, joinpoint };
			aspect.throttleClick(new CompanyCodeLoginFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// 以非受检方式重新抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint;
}
