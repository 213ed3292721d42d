/*
 * Handles a tap that opens a contact picker for one visit field. After RepeatClickAspect lets the
 * click through, onClick_aroundBody0 turns the already selected ids into strings. It bundles them
 * with the title, multi-select flag, child position and doctor list. The field's
 * choose_contact_type then picks one of two screens, and each branch adds its own extra keys
 * before calling navigateTo.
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

class ExecuteVisitAdapter$41 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final int childPosition;
    final ArrayList doctor_list;
    final Map field;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$41.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$41",
                        "android.view.View", "view", "", "void"), 4187);
    }

    ExecuteVisitAdapter$41(ExecuteVisitAdapter adapter, Map field, int childPosition, ArrayList doctor_list) {
        this.adapter = adapter;
        this.field = field;
        this.childPosition = childPosition;
        this.doctor_list = doctor_list;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$41 listener, View view, JoinPoint aspectJPoint) {
        int i;
        // The selected ids may be of any type, so each one is turned into a String to fit
        // putStringArrayList; for example [12, 15] becomes ["12", "15"], and a null array gives an
        // empty list.
        ArrayList userIdsArray = JsonUtils.getArray(listener.field, BaseConstants.USRVAL_ID);
        ArrayList<String> userIdsArrayNew = new ArrayList();
        if (userIdsArray != null) {
            for (i = 0; i < userIdsArray.size(); i++) {
                userIdsArrayNew.add("" + userIdsArray.get(i));
            }
        }
        Bundle bundle = new Bundle();
        // Only the exact text "0" chooses the client-for-doctor screen; an absent key becomes
        // "null" and, like any other value, leads to the VisitObject screen.
        String chooseContactType = "" + listener.field.get("choose_contact_type");
        bundle.putString("title", "" + listener.field.get("title"));
        bundle.putInt("childPosition", listener.childPosition);
        bundle.putString("multi_select", "" + listener.field.get("multi_select"));
        bundle.putStringArrayList("selectIds", userIdsArrayNew);
        // doctor_list goes into the bundle before the branch, so both screens receive it.
        bundle.putSerializable("doctor_list", listener.doctor_list);
        if ("0".equals(chooseContactType)) {
            // This branch returns early, so class and client_id are added only for the VisitObject
            // screen.
            bundle.putString("from", "2");
            bundle.putSerializable("doctor_client_list", JsonUtils.getArray(listener.field, "doctor_client_list"));
            listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/activity/select/SelectClientForDoctor", bundle);
            return;
        }
        // class and client_id come from the adapter's visit detail map, with "cls" sent under the
        // name "class".
        bundle.putString("class", "" + listener.adapter.mVisitDetailMap.get("cls"));
        bundle.putString("client_id", "" + listener.adapter.mVisitDetailMap.get("client_id"));
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/visit/execute/VisitObject", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new ExecuteVisitAdapter$41$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
