/*
 * Toggles one option of a multi-choice field. After RepeatClickAspect lets the click through, the
 * body flips the item's is_select between "1" and "0" and sets the matching check icon. It then
 * collects option_val and id from every selected option into two separate strings and passes them
 * to the adapter's saveVal. It also flags fieldId in allTemplateFieldIdMap and calls
 * clickHideWidget with the id string. When item is one of the maps in options, the toggle is part
 * of both strings.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.widget.ImageView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$42 implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	final CreateActivityAdapter adapter;
	final Map item;
	final ImageView imgSelect;
	final ArrayList options;
	final Map map;
	final String fieldId;
	final BaseViewHolder holder;

	CreateActivityAdapter$42(CreateActivityAdapter adapter, Map item, ImageView imgSelect, ArrayList options, Map map, String fieldId, BaseViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.imgSelect = imgSelect;
		this.options = options;
		this.map = map;
		this.fieldId = fieldId;
		this.holder = holder;
	}

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$42.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$42", "android.view.View", "view", "", "void"), 3105);
	}

	// Clicks go through RepeatClickAspect, which throttles repeated clicks before running the body.
	@Override  // android.view.View.OnClickListener
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] state = {this, view, joinPoint};
			aspect.throttleClick(new CreateActivityAdapter$42$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	static final void onClick_aroundBody0(CreateActivityAdapter$42 listener, View view, JoinPoint joinPoint) {
		// While the adapter's unclick field is "unclick", neither the item nor the icon changes.
		if ("unclick".equals(listener.adapter.unclick)) {
			return;
		}
		// Any value other than "1", a missing one included, counts as unselected and is switched
		// to "1".
		if ("1".equals("" + listener.item.get("is_select"))) {
			listener.item.put("is_select", "0");
			listener.imgSelect.setImageResource(R.drawable.icon_button_unchecked);
		} else {
			listener.item.put("is_select", "1");
			listener.imgSelect.setImageResource(R.drawable.icon_button_selection);
		}
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer stringBuffer2 = new StringBuffer();
		// Both buffers are filled in list order in the same step, so the n-th value always belongs
		// to the n-th id.
		for (int i = 0; i < listener.options.size(); i++) {
			Map map = (Map) listener.options.get(i);
			if ("1".equals("" + map.get("is_select"))) {
				StringUtil.append(stringBuffer, "" + map.get("option_val"), ",");
				StringUtil.append(stringBuffer2, "" + map.get("id"), ",");
			}
		}
		// With no option selected, both strings passed to saveVal are empty.
		listener.adapter.saveVal(listener.map, stringBuffer.toString(), stringBuffer2.toString());
		listener.adapter.allTemplateFieldIdMap.put(listener.fieldId, true);
		// clickHideWidget receives the id string, not the values.
		listener.adapter.clickHideWidget(listener.holder, listener.map, "" + stringBuffer2.toString(), true);
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
