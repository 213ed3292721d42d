/*
 * Handles a tap on one saved company's icon in the company row. Each listener keeps the fragment
 * and the CompanyLoginModel of the icon it was attached to. A tap goes through
 * RepeatClickAspect.throttleClick by way of CompanyCodeLoginFragment$2$AjcClosure1. The body hands
 * that model to the activity's ConfirmFragment and then switches to fragment 2.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.model.CompanyLoginModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**企业登录
 */

class  CompanyCodeLoginFragment$2 implements View.OnClickListener {
	static {
		ajc$preClinit();
	}
	final CompanyCodeLoginFragment fragment;
	final CompanyLoginModel companyLoginModel;

	private static void ajc$preClinit() {
		Factory factory = new Factory("CompanyCodeLoginFragment.java",  CompanyCodeLoginFragment$2.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.login.CompanyCodeLoginFragment$2", "android.view.View", "view", "", "void"), 110);
	}


	CompanyCodeLoginFragment$2(CompanyCodeLoginFragment fragment,final CompanyLoginModel companyLoginModel) {
		this.fragment = fragment;
		this.companyLoginModel = companyLoginModel;
	}

	static final void onClick_aroundBody0( CompanyCodeLoginFragment$2 listener, View view, JoinPoint joinpoint) {

		// The model is set before showFragment(2), so it is already in place when ConfirmFragment
		// reads it on becoming visible.
		listener.fragment.mLoginActivity.confirmFragment.companyLoginModel = listener.companyLoginModel;
		listener.fragment.mLoginActivity.showFragment(2);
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
			aspect.throttleClick(new CompanyCodeLoginFragment$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// 以非受检方式重新抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * This field has no initializer, so its place after the static block does not reset the value
	 * that ajc$preClinit assigns.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint;
}
