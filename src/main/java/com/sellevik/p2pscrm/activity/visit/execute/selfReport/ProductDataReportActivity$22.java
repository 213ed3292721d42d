/*
 * Opens a goods picker for a product row, with no checkSelectGoods guard, unlike the other row
 * listeners. A click goes through RepeatClickAspect.throttleClick as a closure whose run calls
 * onClick_aroundBody0. That method fills a Bundle with the row's title, key and goods choose range
 * and the visit's task, class, competition flag and report date. It also adds the row's goods and
 * all selected goods as SerializableMap, an event code and a client_id chosen from the visit's
 * doctor_id. When isChooseCategories is "1" it opens the category goods page with extra selection
 * data; any other value, null included, opens the self-report goods page.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDataReportActivity$22 implements View.OnClickListener {
	final ProductDataReportActivity activity;

	/**
	 * Sent unchanged as the picker's title.
	 */
	final String title;

	final String key;

	/**
	 * This row's current goods; it is wrapped for the Bundle, and its goods_id seeds the category
	 * picker's selection.
	 */
	final Map selectGoods;

	final Map field;

	/**
	 * Only the exact text "1" selects the category route.
	 */
	final String isChooseCategories;

	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	private static  void ajc$preClinit() {
		Factory factory = new Factory("ProductDataReportActivity.java", ProductDataReportActivity$22.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity$22", "android.view.View", "view", "", "void"), 1629);
	}

	ProductDataReportActivity$22(ProductDataReportActivity activity, String title, String key, Map selectGoods, Map field, String isChooseCategories) {
		this.activity = activity;
		this.title = title;
		this.key = key;
		this.selectGoods = selectGoods;
		this.field = field;
		this.isChooseCategories = isChooseCategories;
	}

	static final void onClick_aroundBody0(ProductDataReportActivity$22 listener, View view, JoinPoint point) {
		Bundle bundle = new Bundle();
		bundle.putString("title", listener.title);
		StringBuilder builder = new StringBuilder();
		// A missing doctor_id is appended as the text "null", which StringUtil.isNotEmpty counts as
		// empty, so client_id stays the activity's.
		builder.append(listener.activity.mVisitDetailMap.get("doctor_id"));
		String doctorId = builder.toString();
		// Example: doctor_id 57 gives client_id "57"; doctor_id "0", or an empty value, keeps the
		// activity's client_id.
		String defaultClientId = listener.activity.client_id;
		String clientId = defaultClientId;
		if (StringUtil.isNotEmpty(doctorId)) {
			clientId = defaultClientId;
			// "0" counts as no doctor, so the visit's own client_id is kept.
			if (!"0".equals(doctorId)) {
				builder = new StringBuilder();
				builder.append(listener.activity.mVisitDetailMap.get("doctor_id"));
				clientId = builder.toString();
			}
		}
		bundle.putString("client_id", clientId);
		bundle.putString("task_id", listener.activity.task_id);
		bundle.putString("class", listener.activity.cls);
		bundle.putString("key", listener.key);
		bundle.putString("is_competition", listener.activity.is_competition);
		bundle.putString("report_date_id", listener.activity.report_date_id);
		// Maps are wrapped in SerializableMap so they can travel as Serializable Bundle extras.
		bundle.putSerializable("selectGoods", new SerializableMap(listener.selectGoods));
		bundle.putSerializable("allSelectGoods", new SerializableMap(listener.activity.allSelectGoods));
		bundle.putInt("event_code", EC.CRM.SELECT_SELF_REPORT_GOODS_CATEGORY);
		builder = new StringBuilder();
		// A missing goods_choose_range is sent as the text "null", since StringBuilder.append
		// writes null that way, not as an absent extra.
		builder.append(listener.field.get("goods_choose_range"));
		bundle.putString("goods_choose_range", builder.toString());
		// "1".equals keeps a null flag on the self-report branch instead of throwing.
		if ("1".equals(listener.isChooseCategories)) {
			// The row key doubles as the child position, so keys are expected to be numeric text.
			bundle.putInt("childPosition", StringUtil.parseInt(listener.key));
			ArrayList<String> goodIdList = new ArrayList<>();
			// The preselected list holds only this row's goods_id.
			goodIdList.add(JsonUtils.getMapStr(listener.selectGoods, "goods_id"));
			bundle.putStringArrayList("selectGoodIdList", goodIdList);
			// Same doctor test used for client_id: the doctor flags are added only when doctor_id
			// is non-empty and not "0".
			if ((StringUtil.isNotEmpty(doctorId)) && (!"0".equals(doctorId))) {
				bundle.putString("is_doctor_visit", "1");
				bundle.putString("is_doctor", "1");
			}
			// The return stops the self-report route below from also being opened.
			listener.activity.navigateTo("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle);
			return;
		}
		// Reached for every isChooseCategories value other than "1", with the shared extras but
		// without childPosition, selectGoodIdList or the doctor flags.
		listener.activity.navigateTo("/p2pscrm/activity/visit/execute/selfReport/SelfReportGoods", bundle);
	}

	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[3];
			args[0] = this;
			args[1] = view;
			args[2] = point;
			// The state order listener, view, join point must match the closure's casts.
			repeatClickAspect.throttleClick(new ProductDataReportActivity$22$AjcClosure1(args).linkClosureAndJoinPoint(69648));
			return;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
