/*
 * Handles a tap on one row of the multi-choice assist-user list. onClick does not act directly. It
 * packs itself, the view and a join point into an AssistVisitUserClickClosure and passes that to
 * RepeatClickAspect.throttleClick, which reaches handleClick through the closure's run.
 * handleClick toggles the row's account id in the adapter's shared mSelectDataMap_temp and reports
 * the row to the adapter's item listener. It then flips the bean's select flag and the checkbox
 * together. The join point static part is built once in the static initializer, before any click
 * can arrive.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AssistVisitUserClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int childPosition;
    final AppCompatCheckBox checkBox;
    final AssistVisitUserListAdapter adapter;

    AssistVisitUserClickListener(AssistVisitUserListAdapter adapter, int childPosition, AppCompatCheckBox checkBox) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.checkBox = checkBox;
    }

    /**
     * When no item listener is set, nothing happens at all, so the temp map, the bean and the
     * checkbox are left untouched.
     */
    static final void handleClick(AssistVisitUserClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            // If a row's account id is already in the temp map while its checkbox is unchecked,
            // the tap is refused with a toast, so the same account cannot be picked twice.
            if (listener.adapter.mSelectDataMap_temp.containsKey(listener.adapter.mDataBeanList.get(listener.childPosition).getAccount_id() + "") && !listener.checkBox.isChecked()) {
                ToastUtils.normal("同一人员不可重复选择");
                return;
            }

            // Otherwise the id string (getAccount_id() + "") is removed if present and added with
            // an empty value if absent, so the map works as a set of chosen ids.
            if (listener.adapter.mSelectDataMap_temp.containsKey(listener.adapter.mDataBeanList.get(listener.childPosition).getAccount_id() + "")) {
                JsonUtils.delMapElement(listener.adapter.mSelectDataMap_temp, listener.adapter.mDataBeanList.get(listener.childPosition).getAccount_id() + "");
            } else {
                listener.adapter.mSelectDataMap_temp.put(listener.adapter.mDataBeanList.get(listener.childPosition).getAccount_id() + "", "");
            }

            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.mDataBeanList.get(listener.childPosition));
            // The new flag is the inverse of the checkbox state before this tap, and the checkbox
            // is then set from the bean. For example, an unchecked box gives select true and
            // becomes checked.
            listener.adapter.mDataBeanList.get(listener.childPosition).setSelect(!listener.checkBox.isChecked());
            listener.checkBox.setChecked(listener.adapter.mDataBeanList.get(listener.childPosition).isSelect());
        }
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AssistVisitUserListAdapter.java", AssistVisitUserClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.adapter.AssistVisitUserListAdapter$1", "android.view.View", "view", "", "void"), 153);
    }

    // Clicks go through RepeatClickAspect, which throttles repeated clicks
    @Override
    public void onClick(View view) {
        try {
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            AssistVisitUserClickClosure clickClosure = new AssistVisitUserClickClosure(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)});
            aspectOf.throttleClick(clickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchanged, checked ones included. The unchecked generic cast lets
     * onClick do this without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
