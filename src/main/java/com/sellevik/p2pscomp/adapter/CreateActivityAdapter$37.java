/*
 * Opens a goods selection screen for one form field. Each click builds a join point and passes a
 * closure to RepeatClickAspect.throttleClick. The body copies the field's chosen ids, title and
 * flags into a Bundle and calls the adapter's activity navigateTo with one of two routes. The
 * static part must be set in the class initializer before any click.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$37 implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}
	private	static	void	ajc$preClinit	(){
		Factory factory	= new	Factory("CreateActivityAdapter.java",	CreateActivityAdapter$37.class);
		ajc$tjp_0	= factory.makeSJP("method-execution",	factory.makeMethodSig("1",
				"onClick",	"com.sellevik.p2pscomp.adapter.CreateActivityAdapter$37",
				"android.view.View",	"view",	"",	"void"),	2758);
	}

	// Clicks go through RepeatClickAspect, which throttles repeated clicks before running the body.
	@Override
	public	void	onClick(View	view)	{
		try	{
			JoinPoint	joinPoint	=	Factory.makeJP(ajc$tjp_0,	this,	this,	view);
			RepeatClickAspect	aspect	=	RepeatClickAspect.aspectOf();
			Object[]	state	=	new	Object[]	{	this,	view, joinPoint	};
			// The closure carries this, view and the join point in that order; the matching
			// AjcClosure1 casts state[0..2] back in the same order, so reordering state breaks
			// the cast.
			aspect.throttleClick(new CreateActivityAdapter$37$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		}	catch	(Throwable	th)	{
			// Checked throwables from the aspect or the body leave onClick as they are, without
			// being wrapped.
			throw	rethrow(th);
		}
	}
	final	String	fieldId;
	final	int	childPosition;
	final	String	isProductAlias;
	final	Map	field;
	final	String	isChooseCategories;
	final	CreateActivityAdapter	adapter;

	CreateActivityAdapter$37(CreateActivityAdapter adapter, Map field, String fieldId, int childPosition, String isProductAlias, String isChooseCategories) {
		this.adapter = adapter;
		this.field = field;
		this.fieldId = fieldId;
		this.childPosition = childPosition;
		this.isProductAlias = isProductAlias;
		this.isChooseCategories = isChooseCategories;
	}

	static final void onClick_aroundBody0(CreateActivityAdapter$37 listener, View view, JoinPoint joinPoint) {
		Bundle bundle = new Bundle();
		// The string concatenation turns a missing USRVAL_ID entry into the text "null", so
		// JsonUtils always receives a string.
		JsonArray jsonArray = JsonUtils.getJsonArray("" + listener.field.get(BaseConstants.USRVAL_ID));
		ArrayList selectGoodIdList = new ArrayList();
		// The field is flagged in the adapter's shared map before the Bundle is built, so the flag
		// stays set even if a later step throws.
		listener.adapter.allTemplateFieldIdMap.put(listener.fieldId, true);
		for (int i2 = 0; i2 < jsonArray.size(); i2++) {
			// Gson's getAsString works only on a primitive element or a one-element array; any
			// other element throws, and no navigation follows.
			selectGoodIdList.add(jsonArray.get(i2).getAsString());
		}
		bundle.putStringArrayList("selectGoodIdList", selectGoodIdList);
		// A missing map entry reaches the next screen as the text "null", not as an absent key;
		// field_id, goods_choose_range and multi_select behave the same way.
		bundle.putString("title", "" + listener.field.get("title"));
		bundle.putInt("childPosition", listener.childPosition);
		bundle.putInt("groupPosition2", listener.adapter.groupPosition2);
		bundle.putInt("module_int", listener.adapter.module_int);
		bundle.putInt("template_id", JsonUtils.getMapInt(listener.field, "template_id"));
		bundle.putString("from", "1");
		bundle.putString("field_id", "" + listener.field.get("id"));
		bundle.putString("goods_choose_range", "" + listener.field.get("goods_choose_range"));
		bundle.putString("multi_select", "" + listener.field.get("multi_select"));
		// Only the exact string "1" gives true; null or any other value gives false.
		bundle.putBoolean("is_need_goods_alias", "1".equals(listener.isProductAlias));
		if ("1".equals(listener.isChooseCategories)) {
			// The category route is taken only when isChooseCategories is exactly "1"; both routes
			// receive the same Bundle.
			listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle);
		} else {
			listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
