/*
 * Handles a tap on one row of the prescription form. onClick wraps the call in an AspectJ join
 * point and closure and passes it to RepeatClickAspect.throttleClick, so the row logic in
 * onClick_aroundBody0 runs only when that advice proceeds through the closure. The row logic picks
 * an action from the row title: it either opens the activity's date popup or navigates to a
 * doctor, patient, product or channel picker with a Bundle of arguments. The product and patient
 * pickers need a doctor to be chosen first, which they check through the activity's
 * selectDoctorMap.
 */
package com.sellevik.p2pscrm.activity.prescription.create;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * type, title and value are copied when ConfigListView draws the row, so a click acts on the row
 * as it was at the last redraw.
 */
class CreatePrescriptionActivity$4 implements View.OnClickListener { final CreatePrescriptionActivity activity;
	static {ajc$preClinit();}
	final int type;
	final String title;
	final Map value;
	CreatePrescriptionActivity$4(CreatePrescriptionActivity activity, int type, String title, Map value) {
		super();
		this.activity=activity;
		this.type=type;
		this.title=title;
		this.value=value;
	}

	@Override
	@RepeatClick
	public void onClick(View view) {
		// 经 RepeatClickAspect 节流后再执行 onClick_aroundBody0
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0,this,this,view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			ProceedingJoinPoint linkClosureAndJoinPoint = new CreatePrescriptionActivity$4$AjcClosure1(new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648);
			aspect.throttleClick(linkClosureAndJoinPoint);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked generic cast lets any Throwable, checked ones included, leave onClick
	 * unwrapped even though onClick declares none.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static final void onClick_aroundBody0(CreatePrescriptionActivity$4 listener, View view, JoinPoint joinPoint){
		// Rows of type -1 (the read-only hospital row) and type 3 (the count input) have nothing
		// to open.
		switch (listener.type) {
			case -1:
				return;
			case 3:
				return;
		}
		Bundle bundle = new Bundle();

		int code = -1;
		// An unknown title leaves code at -1, so nothing happens; the photo row's title 处方单 is one
		// of these.
		switch (listener.title) {
			case "处方日期":
				code = 1;
				break;
			case "关联患者":
				code = 3;
				break;
			case "处方医生":
				code = 0;
				break;
			case "归属品规":
				code = 2;
				break;
			case "购买渠道":
				code = 4;
				break;
		}

		switch (code) {
			case 1:
				String date = JsonUtils.getMapStr(listener.value, "val");
				// With no stored date, the popup opens on today's date.
				if (StringUtil.isEmpty(date)) {
					date = DayUtils.getCurrDate();
				}
				listener.activity.showDatePopup(date);
				break;
			case 0:
				bundle.putSerializable("map", new SerializableMap(listener.value));
				bundle.putString("title", "选择医生");
				// type 1 asks the picker for doctors. receiveEvent treats an event object of 1 as
				// a doctor and 2 as a patient.
				bundle.putInt("type", 1);
				listener.activity.navigateTo("/p2pscrm/activity/prescription/select/SelectDoctorORPatientActivity", bundle);
				break;
			case 4:
				bundle.putString("title", "购买渠道");
				bundle.putSerializable("map", new SerializableMap(listener.value));

				listener.activity.navigateTo("/p2pscrm/activity/prescription/select/SelectChannelActivity", bundle);

				break;
			case 2:

				if (listener.activity.selectDoctorMap.size() == 0) {
					ToastUtils.normal("请先选择处方医生");
					return;
				}

				// The doctor's client_id limits the product list, and the row's current valId is
				// passed as the one preselected id.
				bundle.putString("doctor_ids", JsonUtils.getMapStr(listener.activity.selectDoctorMap, "client_id"));
				bundle.putString("title", "选择产品");
				bundle.putString("class", BaseApplication.getInstance().getPatient_cls());
				String valId = JsonUtils.getMapStr(listener.value, "valId");
				ArrayList<String> sids = new ArrayList<>();
				sids.add(valId);
				bundle.putStringArrayList("selectGoodIdList", sids);
				bundle.putString("is_client", "1");
				bundle.putString("is_required", "1");
				bundle.putString("multi_select", "1");
	
				bundle.putBoolean("is_need_goods_alias", true);
				listener.activity.navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
				break;
			case 3:

				if (listener.activity.selectDoctorMap.size() == 0) {
					ToastUtils.normal("请先选择处方医生");
					return;
				}

				bundle.putSerializable("map2", new SerializableMap(listener.value));
				bundle.putString("title", "选择患者");
				bundle.putString("doctor_id", JsonUtils.getMapStr(listener.activity.selectDoctorMap, "client_id"));
				bundle.putInt("type", 2);
				listener.activity.navigateTo("/p2pscrm/activity/prescription/select/SelectDoctorORPatientActivity", bundle);
				break;
		}

	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CreatePrescriptionActivity.java", CreatePrescriptionActivity$4.class);
		// Runs from the static block, so ajc$tjp_0 is set before any onClick can build a join
		// point from it.
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.prescription.create.CreatePrescriptionActivity$4", "android.view.View", "v", "", "void"), 366);
	}
	/**
	 * Declared without an initializer, so the value that ajc$preClinit assigns during the earlier
	 * static block is kept.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
}
