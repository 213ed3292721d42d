/*
 * Opens a contact choosing screen for one form field. Each click passes through RepeatClickAspect,
 * and then the body runs. When module_int is 3090500 and selectFileId is empty, the body only
 * shows a toast. Otherwise it turns the field's stored ids into strings and puts them in a Bundle
 * with the title, position, multi-select flag and doctor list. It then navigates to one of two
 * routes, chosen by choose_contact_type and module_int.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$38 implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	final CreateActivityAdapter adapter;
	final Map field;
	final int childPosition;
	final String multiSelect;
	final ArrayList doctorList;

	CreateActivityAdapter$38(CreateActivityAdapter adapter, Map field, int childPosition, String multiSelect, ArrayList doctorList) {
		this.adapter = adapter;
		this.field = field;
		this.childPosition = childPosition;
		this.multiSelect = multiSelect;
		this.doctorList = doctorList;
	}

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$38.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$38", "android.view.View", "view", "", "void"), 2872);
	}

	// Clicks go through RepeatClickAspect, which throttles repeated clicks before running the body.
	@Override  // android.view.View.OnClickListener
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] state = {this, view, joinPoint};
			aspect.throttleClick(new CreateActivityAdapter$38$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	static final void onClick_aroundBody0(CreateActivityAdapter$38 listener, View view, JoinPoint joinPoint) {
		// The toast stops the click only for module 3090500; other modules go on even when
		// selectFileId is empty.
		if (listener.adapter.selectFileId.size() == 0 && listener.adapter.module_int == 3090500) {
			ToastUtils.normal("请先选择医院");
			return;
		}

		// The value from getUSRVAL_ID is turned into text and parsed by fastjson; if the result is
		// not a JSONArray, the cast throws ClassCastException.
		JSONArray ids = (JSONArray) JSONObject.parse("" + listener.adapter.getUSRVAL_ID(listener.field));

		ArrayList<String> selectIds = new ArrayList<>();

		// A null parse result leaves selectIds empty, so the next screen still gets a list under
		// selectIds.
		if (ids != null) {
			for (int i = 0; i < ids.size(); i++) {
				// Each element is turned into a string, so a numeric id 12 arrives as "12".
				selectIds.add("" + ids.get(i));
			}

		}
		Bundle bundle = new Bundle();
		bundle.putString("title", "" + listener.field.get("title"));
		bundle.putInt("childPosition", listener.childPosition);
		bundle.putString("multi_select", listener.multiSelect);
		bundle.putStringArrayList("selectIds", selectIds);
		// The list itself is stored as a Serializable, so its elements must be serializable for
		// the Bundle to be written out.
		bundle.putSerializable("doctor_list", listener.doctorList);
		// The client-for-doctor route needs choose_contact_type to be "0" and module_int not to be
		// 3090500; a missing type becomes "null" and leads to the visit route.
		if ("0".equals("" + listener.field.get("choose_contact_type")) && listener.adapter.module_int != 3090500) {
			bundle.putString("from", "2");
			listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/activity/select/SelectClientForDoctor", bundle);
		} else {
			// The visit route always receives the class and client_id keys; client_id stays empty
			// unless module_int is 3090500.
			bundle.putString("class", "");
			bundle.putString("client_id", "");
			if (listener.adapter.module_int == 3090500) {
				// For this module the early return has already rejected an empty selectFileId, so
				// StringUtil joins at least one entry here.
				bundle.putString("client_id", StringUtil.arrayListToStringDot(listener.adapter.selectFileId));

			}

			listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/visit/execute/VisitObject", bundle);
		}

	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
