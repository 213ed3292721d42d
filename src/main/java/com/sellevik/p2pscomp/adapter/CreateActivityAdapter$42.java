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

	CreateActivityAdapter$42(CreateActivityAdapter createActivityAdapter, Map map, ImageView imageView, ArrayList arrayList, Map map2, String str, BaseViewHolder baseViewHolder) {
		this.adapter = createActivityAdapter;
		this.item = map;
		this.imgSelect = imageView;
		this.options = arrayList;
		this.map = map2;
		this.fieldId = str;
		this.holder = baseViewHolder;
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
			JoinPoint joinPointMakeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
			Object[] objArr = {this, view, joinPointMakeJP};
			aspectOf.throttleClick(new CreateActivityAdapter$42$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	static final void onClick_aroundBody0(CreateActivityAdapter$42 anonymousClass42, View view, JoinPoint joinPoint) {
		// When the adapter is in "unclick" mode, toggling is ignored and the stored values stay as
		// they are.
		if ("unclick".equals(anonymousClass42.adapter.unclick)) {
			return;
		}
		// Multi choice: only this item flips; a missing is_select reads as "null" and so counts as
		// unselected.
		if ("1".equals("" + anonymousClass42.item.get("is_select"))) {
			anonymousClass42.item.put("is_select", "0");
			anonymousClass42.imgSelect.setImageResource(R.drawable.icon_button_unchecked);
		} else {
			anonymousClass42.item.put("is_select", "1");
			anonymousClass42.imgSelect.setImageResource(R.drawable.icon_button_selection);
		}
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer stringBuffer2 = new StringBuffer();
		// All options are scanned again so the saved value reflects every selection, not just this
		// click.
		for (int i = 0; i < anonymousClass42.options.size(); i++) {
			Map map = (Map) anonymousClass42.options.get(i);
			if ("1".equals("" + map.get("is_select"))) {
				// Values and ids stay in the same order; with options A and C selected and ids 3
				// and 7, this saves "A,C" and "3,7".
				StringUtil.append(stringBuffer, "" + map.get("option_val"), ",");
				StringUtil.append(stringBuffer2, "" + map.get("id"), ",");
			}
		}
		// If nothing is selected, both strings are empty.
		anonymousClass42.adapter.saveVal(anonymousClass42.map, stringBuffer.toString(), stringBuffer2.toString());
		anonymousClass42.adapter.allTemplateFieldIdMap.put(anonymousClass42.fieldId, true);
		// Dependent widgets are shown or hidden from the id list, not the display values.
		anonymousClass42.adapter.clickHideWidget(anonymousClass42.holder, anonymousClass42.map, "" + stringBuffer2.toString(), true);
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
