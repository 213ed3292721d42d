/*
 * Handles taps on a form row in create mode and sends each one to the adapter picker that matches
 * the row's view type. The constructor captures what the pickers need at bind time: the value
 * view, row position, field id, edit text and field map. onClick routes the click through
 * RepeatClickAspect.throttleClick in an ItemClickClosure, which then calls onClickBody. The
 * adapter builds a new instance each time a field row is bound in create mode.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final CurrentFormItemAdapter adapter;
    final int viewType;
    final IconTextView ictvContent;
    final int childPosition;
    final String title;
    final int type;
    final String isRequired;
    final String clientCustomId;
    final AppCompatEditText editText;
    /**
     * The JSON copy of the field's settings made at bind time; only date_format is read here, for
     * date rows.
     */
    final Map data;

    ItemClickListener(CurrentFormItemAdapter adapter, int viewType, IconTextView ictvContent, int childPosition, String title, int type, String isRequired, String clientCustomId, AppCompatEditText editText, Map data) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.ictvContent = ictvContent;
        this.childPosition = childPosition;
        this.title = title;
        this.type = type;
        this.isRequired = isRequired;
        this.clientCustomId = clientCustomId;
        this.editText = editText;
        this.data = data;
    }

    /**
     * Type 1 opens the single-choice dialog, type 2 the multi-choice dialog, types 3 and 4 the
     * adapter's text hooks, and type 8 the date picker. Any other type, such as 5 or 6, does
     * nothing.
     */
    static final void onClickBody(ItemClickListener listener, View view, JoinPoint joinPoint) {
        int i = listener.viewType;
        if (i == 1) {
            listener.adapter.singleDialog(listener.ictvContent, listener.childPosition, listener.title, listener.type, listener.isRequired, listener.clientCustomId);
        } else if (i == 2) {
            listener.adapter.multipleDialog(listener.ictvContent, listener.childPosition, listener.clientCustomId);
        } else if (i != 3) {
            if (i == 4) {
                listener.adapter.multipleLineText(listener.editText);
            }
        } else {
            listener.adapter.singleLineText(listener.editText);
        }
        // Checked on its own, because in the chain above type 8 takes the i != 3 branch and does
        // nothing there.
        if (i == 8) {
            // A missing date_format arrives as the string "null", which dateSelector treats as
            // year-month-day.
            listener.adapter.dateSelector(listener.data.get("date_format") + "", listener.ictvContent, listener.childPosition);
        }
    }

    /**
     * Built once by the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory jP = new Factory("CurrentFormItemAdapter.java", ItemClickListener.class);
        clickJoinPoint = jP.makeSJP("method-execution", jP.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CurrentFormItemAdapter$8", "android.view.View", "view", "", "void"), 640);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect repeatClickAspect  = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 经 RepeatClickAspect 防重复点击后再执行 onClickBody
            repeatClickAspect.throttleClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast lets onClick rethrow any Throwable from the aspect unchanged, without
     * wrapping it or declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
