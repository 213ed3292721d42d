package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Row click handler bound to one doctor id and row position, throttled through RepeatClickAspect.
 */
class ChildClickListener implements View.OnClickListener {
    final int childPosition;
    final String doctorId;
    final SelectDoctorItemItemAdapter adapter;

    ChildClickListener(SelectDoctorItemItemAdapter adapter, String doctor_id, int childPosition) {
        this.adapter = adapter;
        this.doctorId = doctor_id;
        this.childPosition = childPosition;
    }


    /**
     * Changes nothing when no item listener is set. Otherwise it toggles both the id list and the
     * row's select field, then passes the real child position, so the outer adapter toggles the
     * shared map too.
     */
    static final void handleClick(ChildClickListener clickListener, View view, JoinPoint jp) {
        if (clickListener.adapter.mOnItemClickListener2 != null) {
            LogUtils.debug("selectDoctorId1=" + JsonUtils.gsonString(clickListener.adapter.selectDoctorId));
            if (clickListener.adapter.selectDoctorId.contains(clickListener.doctorId)) {
                clickListener.adapter.selectDoctorId.remove(clickListener.doctorId);
                ((Map) clickListener.adapter.doctorList.get(clickListener.childPosition)).put("select", BaseConstants.UNSELECT);
            } else {
                clickListener.adapter.selectDoctorId.add(clickListener.doctorId);
                ((Map) clickListener.adapter.doctorList.get(clickListener.childPosition)).put("select", BaseConstants.SELECT);
            }
            LogUtils.debug("selectDoctorId=" + JsonUtils.gsonString(clickListener.adapter.selectDoctorId));
            clickListener.adapter.mOnItemClickListener2.onItemClick(view, clickListener.childPosition, clickListener.adapter.doctorList.get(clickListener.childPosition));
            // A full refresh redraws the check boxes from the updated selectDoctorId.
            clickListener.adapter.notifyDataChanged();
        }
    }


    @Override
    public void onClick(View paramView) {
        try {
            JoinPoint localProceedingJoinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) paramView);
            RepeatClickAspect localRepeatClickAspect = RepeatClickAspect.aspectOf();
            // The state array order must match the indexes read in ChildClickClosure.run.
            localRepeatClickAspect.throttleClick(new ChildClickClosure(new Object[]{this, paramView, localProceedingJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable pass through onClick without being declared.
        throw (T) thrown;
    }


    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectDoctorItemItemAdapter.java", ChildClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctorItemItemAdapter$2", "android.view.View", "view", "", "void"), 142);
    }

}
