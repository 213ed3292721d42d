/*
 * Opens a share popup for one form field. onClick passes the click through RepeatClickAspect with
 * a closure. The body calls PopWindowUtils.showShare with the adapter's activity, the field's
 * qr_code and url values and the isWrite flag, plus fixed empty and "0" arguments.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.utils.PopWindowUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$44 implements View.OnClickListener {

	/**
	 * Set during class initialization; each onClick passes it to Factory.makeJP.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	final CreateActivityAdapter adapter;
	final Map field;
	final String isWrite;

	static {
		ajc$preClinit();}	private	static	void	ajc$preClinit	(){
		Factory factory	= new	Factory("CreateActivityAdapter.java",	CreateActivityAdapter$44.class);
		ajc$tjp_0	= factory.makeSJP("method-execution",	factory.makeMethodSig("1",
				"onClick",	"com.sellevik.p2pscomp.adapter.CreateActivityAdapter$44",
				"android.view.View",	"view",	"",	"void"),	3210);
	}

	// Clicks go through RepeatClickAspect, which throttles repeated clicks before running the body.
	@Override
	public	void	onClick(View	view)	{
		try	{
			JoinPoint joinPoint	=	Factory.makeJP(ajc$tjp_0,	this,	this,	view);
			RepeatClickAspect	aspect	=	RepeatClickAspect.aspectOf();
			Object[]	state	=	new	Object[]	{	this,	view,	joinPoint	};
			aspect.throttleClick(new CreateActivityAdapter$44$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		}	catch	(Throwable	th)	{
			throw	rethrow(th);
		}
	}

	CreateActivityAdapter$44(CreateActivityAdapter adapter, Map field, String isWrite) {
		this.adapter = adapter;
		this.field = field;
		this.isWrite = isWrite;
	}

	static final void onClick_aroundBody0(CreateActivityAdapter$44 listener, View view, JoinPoint joinPoint) {
		// A missing qr_code or url entry reaches showShare as the text "null" because of the
		// string concatenation.
		PopWindowUtils.showShare(listener.adapter.mCreateActivityActivity, "" + listener.field.get("qr_code"), "", "" + listener.field.get("url"), listener.isWrite, "0", "");
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
