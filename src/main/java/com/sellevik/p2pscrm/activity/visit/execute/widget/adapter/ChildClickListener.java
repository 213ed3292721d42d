/*
 * Holds one form row's values, captured when the row is bound, and turns a tap on that row into a
 * call on SecondaryFormAdapter. The static part is made once at class load. On each tap, onClick
 * builds a join point from it, packs the listener, the view and that point into a
 * ChildClickClosure, and hands the closure to RepeatClickAspect.throttleClick. When the closure
 * runs, handleClick switches on the captured view type against the WidgetConstant.Type constants
 * and opens the matching dialog or picker on the adapter. View types with no case do nothing.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.WidgetConstant;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChildClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final SecondaryFormAdapter adapter;
    final int viewType;
    final IconTextView ictvContent;
    final int childPosition;
    final String title;
    final int type;
    final String requiredFlag;
    final String clientCustomId;
    final AppCompatEditText editText;
    /**
     * The whole row map; only its "date_format" entry is read, and only for date rows.
     */
    final Map data;

    static {
        initStaticPart();
    }

    // Join point signature of onClick, handed to the click-throttling aspect
    private static void initStaticPart() {
        Factory factory = new Factory("SecondaryFormAdapter.java", ChildClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.visit.execute.widget.adapter.ChildClickListener", "android.view.View",
                        "view", "", "void"), 417);
    }

    ChildClickListener(SecondaryFormAdapter adapter,
                       int viewType,
                       IconTextView ictvContent,
                       int childPosition,
                       String title,
                       int type,
                       String requiredFlag,
                       String clientCustomId,
                       AppCompatEditText editText,
                       Map data) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.ictvContent = ictvContent;
        this.childPosition = childPosition;
        this.title = title;
        this.type = type;
        this.requiredFlag = requiredFlag;
        this.clientCustomId = clientCustomId;
        this.editText = editText;
        this.data = data;
    }

    /**
     * Static so the closure can call it with the listener taken from its state array; the dispatch
     * uses only the listener's captured fields, not the view or the join point.
     */
    static final void handleClick(ChildClickListener listener, View view, JoinPoint point) {
        switch (listener.viewType) {
            case WidgetConstant.Type.TYPE_RADIO_SELECT://单选
                listener.adapter.singleDialog(listener.ictvContent, listener.childPosition, listener.title,
                        listener.type, listener.requiredFlag, listener.clientCustomId);
                break;
            case WidgetConstant.Type.TYPE_MULTIPLE_SELECT://多选
                listener.adapter.multipleDialog(listener.ictvContent, listener.childPosition, listener.clientCustomId);
                break;
            case WidgetConstant.Type.TYPE_SINGLE_TEXT:
                listener.adapter.singleLineText(listener.editText);
                break;
            case WidgetConstant.Type.TYPE_MULTIPLE_TEXT:
                listener.adapter.multipleLineText(listener.editText);
                break;
            case WidgetConstant.Type.TYPE_DATE:
                // A missing key gives the string "null", which dateSelector treats like "2",
                // showing year, month and day.
                String date_format = listener.data.get("date_format") + "";//日期显示格式
                listener.adapter.dateSelector(date_format, listener.ictvContent, listener.childPosition);
                break;
            default:
                break;
        }
    }

    // The click runs through RepeatClickAspect, which throttles repeated taps
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order listener, view, point must match the indices that ChildClickClosure.run
            // reads.
            Object[] args = {this, view, point};
            aspect.throttleClick(new ChildClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * T is erased, so the cast checks nothing and any Throwable, checked or not, leaves onClick
     * unchanged; the RuntimeException return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
