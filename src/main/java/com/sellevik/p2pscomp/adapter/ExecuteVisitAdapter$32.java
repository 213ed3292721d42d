/*
 * Opens a contact picker for a contact field row. The click body rebuilds the current selection as
 * two lists: ids from the stored value array and names from the adapter's display text split by
 * line. If choose_contact_type is "0" it goes to the client-for-doctor picker; anything else goes
 * to the contact picker, with a client id taken from the visit detail map.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$32 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map map;
    /**
     * Passed in by the adapter and sent unchanged as multi_select.
     */
    final String multi_select;
    final int position;

    ExecuteVisitAdapter$32(ExecuteVisitAdapter adapter, Map map, int position, String multi_select) {
        this.adapter = adapter;
        this.map = map;
        this.position = position;
        this.multi_select = multi_select;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$32.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$32", "android.view.View", "view", "", "void"), 2552);
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$32 listener, View view, JoinPoint joinPoint) {
        ArrayList array = JsonUtils.getArray(listener.map, BaseConstants.USRVAL_ID);
        ArrayList selectIds = new ArrayList();
        // A missing value array leaves selectIds empty. Each element is turned into text, so a
        // number 12 becomes "12" and a null element becomes "null".
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                selectIds.add(array.get(i) + "");
            }
        }
        // Java's split drops trailing empty strings, so "A\nB\n" gives ["A","B"], while an empty
        // display text still gives one empty name [""].
        String[] split = listener.adapter.getUSRVAL(listener.map).split("\n");
        ArrayList<String> selectNames = new ArrayList<>();
        for (String name : split) {
            selectNames.add(name);
        }
        Bundle bundle = new Bundle();
        // A missing key yields "null", which is not "0", so it takes the contact picker path
        // below.
        String chooseContactType = listener.map.get("choose_contact_type") + "";
        bundle.putString("title", listener.map.get("title") + "");
        bundle.putInt("childPosition", listener.position);
        bundle.putString("fromType", listener.adapter.fromType);
        bundle.putString("field_id", JsonUtils.getMapStr(listener.map, "id"));
        bundle.putString("multi_select", listener.multi_select);
        bundle.putStringArrayList("selectIds", selectIds);
        bundle.putStringArrayList("mSelectNameArr", selectNames);
        String cls = JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "cls");
        bundle.putString("client_contact_source", JsonUtils.getMapStr(listener.map, "client_contact_source"));
        // This path adds from and cls and leaves out class and client_id, which only the contact
        // picker path sets.
        if ("0".equals(chooseContactType)) {
            bundle.putString("from", "1");
            bundle.putString("cls", cls);
            listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/activity/select/SelectClientForDoctor", bundle);
            return;
        }
        // For class "5" the visit's doctor_id is sent as the client id; every other class sends
        // client_id.
        if ("5".equals(cls)) {
            bundle.putString("client_id", (listener.adapter.mVisitDetailMap.get("doctor_id") + ""));
        } else {
            bundle.putString("client_id", (listener.adapter.mVisitDetailMap.get("client_id") + ""));
        }
        bundle.putString("class", cls);
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/SelectContact", bundle);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) this, view);
            // the click body runs through the repeat-click throttle
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$32$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
