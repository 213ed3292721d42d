/*
 * Handles clicks on SelectContactActivity's filter control. onClick wraps each click in an AspectJ
 * join point and hands the listener, view and join point to RepeatClickAspect.throttleClick
 * through a closure. onClickBody holds the navigation to the chain architecture screen, passing
 * the activity's client and organization ids.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChainArchitectureClickListener implements View.OnClickListener {
	final SelectContactActivity activity;
	ChainArchitectureClickListener(SelectContactActivity activity){
		this.activity = activity;
	}
	/**
	 * Set once by the static initializer when the class loads and reused by every onClick call.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints(){
		Factory factory = new Factory("SelectContactActivity.java", ChainArchitectureClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.SelectContactActivity$2", "android.view.View", "v", "", "void"), 145);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
			RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
			// The closure receives the listener, view and join point packed in this order.
			Object[] state = {this, v, joinPoint};
			aspectOf.throttleClick(new ChainArchitectureClickClosure(state).linkClosureAndJoinPoint(69648));
		}
		catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	/**
	 * Opens the chain architecture screen for single selection and asks it to reply with event
	 * code CHAIN_ARCH, which SelectContactActivity.receiveEvent handles.
	 */
	static final void onClickBody(ChainArchitectureClickListener listener, View view, JoinPoint joinPoint){
		Bundle mBun = new Bundle();
		mBun.putString("client_id", listener.activity.mClientId);
		mBun.putString("is_single_select", "1");
		mBun.putString("type", "2");
		// organization_structure_id stays null until the chain architecture screen has replied, so
		// a request made before then sends the text "null".
		mBun.putString("client_organization_structure_id", "" + listener.activity.organization_structure_id);
		mBun.putInt("event_code", EC.CRM.CHAIN_ARCH);
		listener.activity.navigateTo("/p2pscrm/activity/file/chainArchitecture/ChainArchitectureActivity", mBun);
	}

	/**
	 * T erases to Throwable at run time, so the cast never fails and checked exceptions leave
	 * onClick unwrapped; the declared return type only lets callers write throw.
	 */
	static private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
