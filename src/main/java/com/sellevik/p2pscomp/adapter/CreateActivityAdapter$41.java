/*
 * Handles a click on one option of a single-choice field. After RepeatClickAspect lets the click
 * through, the body marks the option at index as selected and every other option in options as not
 * selected. It then flags fieldId in allTemplateFieldIdMap and empties the template container.
 * Last, it asks the adapter to rebuild that container through addType. The options maps are
 * changed in place, so every holder of the same list sees the new is_select values.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$41 implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final CreateActivityAdapter adapter;
	final int index;
	final ArrayList options;
	final LinearLayout llAddGoodsTemplate;
	final String fieldId;
	final int layoutView;
	final Map map;
	final String type;
	final BaseViewHolder holder;

	CreateActivityAdapter$41(CreateActivityAdapter adapter, ArrayList options, int index, LinearLayout llAddGoodsTemplate, String fieldId, int layoutView, Map map, String type, BaseViewHolder holder) {
		this.adapter = adapter;
		this.options = options;
		this.index = index;
		this.llAddGoodsTemplate = llAddGoodsTemplate;
		this.fieldId = fieldId;
		this.layoutView = layoutView;
		this.map = map;
		this.type = type;
		this.holder = holder;
	}

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$41.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$41", "android.view.View", "view", "", "void"), 3053);
	}

	// Clicks go through RepeatClickAspect, which throttles repeated clicks before running the body.
	@Override  // android.view.View.OnClickListener
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] state = {this, view, joinPoint};
			aspect.throttleClick(new CreateActivityAdapter$41$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	static final void onClick_aroundBody0(CreateActivityAdapter$41 listener, View view, JoinPoint joinPoint) {
		// While the adapter's unclick field equals "unclick", the click changes nothing.
		if ("unclick".equals(listener.adapter.unclick)) {
			return;
		}
		// Every option gets an is_select value. For three options and index 1 they end as "0",
		// "1", "0"; an index outside the list leaves them all at "0". Each element must be a Map,
		// or the cast throws.
		for (int i = 0; i < listener.options.size(); i++) {
			if (i == listener.index) {
				((Map) listener.options.get(i)).put("is_select", "1");
			} else {
				((Map) listener.options.get(i)).put("is_select", "0");
			}
		}
		// The container is cleared first, so addType starts from an empty container.
		listener.llAddGoodsTemplate.removeAllViews();
		listener.adapter.allTemplateFieldIdMap.put(listener.fieldId, true);
		listener.adapter.addType(listener.layoutView, listener.llAddGoodsTemplate, listener.map, listener.type, listener.holder, true);
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
