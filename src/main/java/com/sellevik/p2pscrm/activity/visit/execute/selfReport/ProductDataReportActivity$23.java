/*
 * Opens the visit-object picker for a contact row after checking that goods are chosen for key. A
 * click goes through RepeatClickAspect.throttleClick as a closure whose run calls
 * onClick_aroundBody0. That method turns finalDoctorList into preselected ids. It then sends the
 * ids, the list itself, a row position parsed from key, the field's title, the visit's class and
 * client_id and the goods chosen for key to the VisitObject page. Multi-select is set on every
 * call.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDataReportActivity$23 implements View.OnClickListener {
	final ProductDataReportActivity activity;

	final String key;

	/**
	 * Contacts already chosen for this row; it may be null, and then no ids are preselected and a
	 * null doctor_list extra is sent.
	 */
	final ArrayList finalDoctorList;

	final Map field;

	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	private static  void ajc$preClinit() {
		Factory factory = new Factory("ProductDataReportActivity.java", ProductDataReportActivity$23.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity$23", "android.view.View", "view", "", "void"), 1727);
	}

	ProductDataReportActivity$23(ProductDataReportActivity activity, String key, ArrayList finalDoctorList, Map field) {
		this.activity = activity;
		this.key = key;
		this.finalDoctorList = finalDoctorList;
		this.field = field;
	}

	static final void onClick_aroundBody0(ProductDataReportActivity$23 listener, View view, JoinPoint point) {
		// Without goods selected for key, only goods_toast_str is shown and the picker stays
		// closed.
		if (!listener.activity.checkSelectGoods(listener.key)) {
			ToastUtils.normal(listener.activity.goods_toast_str);
			return;
		} else {
			ArrayList<String> selectIds = new ArrayList<>();
			if (listener.finalDoctorList != null) {
				for (int i = 0; i < listener.finalDoctorList.size(); i++) {
					// Example: an entry with doctor_id "" and client_id "88" yields "88"; a
					// non-empty doctor_id takes priority over client_id.
					String id = JsonUtils.getMapStr((Map) listener.finalDoctorList.get(i), "doctor_id");
					if (StringUtil.isEmpty(id)) {
						id = JsonUtils.getMapStr((Map) listener.finalDoctorList.get(i), "client_id");
					}
					// Concatenating onto an empty string means a null id would be added as the
					// text "null" rather than as a null entry.
					StringBuilder idBuilder = new StringBuilder();
					idBuilder.append("");
					idBuilder.append(id);
					selectIds.add(idBuilder.toString());
				}
			}
			Bundle bundle = new Bundle();
			StringBuilder builder = new StringBuilder();
			builder.append(listener.field.get("choose_contact_type"));
			builder.toString();
			StringBuilder titleBuilder = new StringBuilder();
			titleBuilder.append(listener.field.get("title"));
			bundle.putString("title", titleBuilder.toString());
			// The key gives the row's child position, so it must be numeric text for a meaningful
			// value.
			bundle.putInt("childPosition", StringUtil.parseInt(listener.key));
			builder = new StringBuilder();
			builder.append(listener.field.get("multi_select"));
			builder.toString();
			// Multi-select is sent as "1" no matter what the field holds.
			bundle.putString("multi_select", "1");
			bundle.putStringArrayList("selectIds", selectIds);
			bundle.putSerializable("doctor_list", listener.finalDoctorList);
			bundle.putInt("event_code", EC.CRM.VISIT_OBJ_REPORT);
			builder = new StringBuilder();
			builder.append(listener.activity.mVisitDetailMap.get("cls"));
			bundle.putString("class", builder.toString());
			// Replaces the title put earlier, because a Bundle keeps one value per key, so the
			// page receives getRealTitle's result.
			bundle.putString("title", listener.activity.getRealTitle(listener.field));
			builder = new StringBuilder();
			// Unlike the goods picker, client_id here comes straight from the visit map; a missing
			// value becomes "null".
			builder.append(listener.activity.mVisitDetailMap.get("client_id"));
			bundle.putString("client_id", builder.toString());
			// Reads the goods chosen for this row from allSelectGoods by the same key that
			// checkSelectGoods just accepted.
			bundle.putString("goods_id", JsonUtils.getMapStr(listener.activity.allSelectGoods, listener.key));
			listener.activity.navigateTo("/p2pscrm/activity/visit/execute/VisitObject", bundle);
			return;
		}
	}

	public void onClick(View view) {
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
			Object[] args = new Object[3];
			args[0] = this;
			args[1] = view;
			args[2] = point;
			// Listener, view and join point are stored in the order that the closure's run
			// expects.
			repeatClickAspect.throttleClick(new ProductDataReportActivity$23$AjcClosure1(args).linkClosureAndJoinPoint(69648));
			return;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// Rethrows checked and unchecked throwables unchanged, so errors in the click body reach
		// the caller as they were thrown.
		throw (T) throwable;
	}
}
