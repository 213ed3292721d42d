/*
 * Handles a tap on one form row by opening the matching picker on SecondaryFormActivity. onClick
 * builds a join point and hands an ItemClickClosure to RepeatClickAspect. From onClick, the row
 * body is reached only when that closure runs, and the closure calls _onClick_aroundBody0 with
 * this listener's captured row data. All fields are fixed at construction, so each row gets its
 * own listener.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.WidgetConstant;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener{
    final SecondaryFormActivity activity;
    final int type;
    final IconTextView ictvContent;
    final int childPosition;
    final String title;
    final String isRequired;
    final String clientCustomId;
    final Map data;
    /**
     * Shared descriptor for the onClick execution, built once at class load. makeJP pairs it with
     * this listener and the view on each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }
    ItemClickListener(SecondaryFormActivity activity, int type, IconTextView ictvContent, int childPosition, String title, String isRequired, String clientCustomId, Map data) {
        this.activity = activity;
        this.type = type;
        this.ictvContent = ictvContent;
        this.childPosition = childPosition;
        this.title = title;
        this.isRequired = isRequired;
        this.clientCustomId = clientCustomId;
        this.data = data;
    }
    /**
     * Uses the WidgetConstant type codes, which match the TYPE_ constants in SecondaryFormActivity.
     */
    static final  void _onClick_aroundBody0(ItemClickListener listener, View view, JoinPoint joinPoint)  {

        // Row types other than the three below do nothing, so tapping such a row has no effect.
        switch (listener.type){
            case WidgetConstant.Type.TYPE_RADIO_SELECT:
                //单选
                listener.activity.singleDialog(listener.ictvContent, listener.childPosition, listener.title, listener.type, listener.isRequired, listener.clientCustomId);

                break;
            case WidgetConstant.Type.TYPE_MULTIPLE_SELECT:
                //多选
                listener.activity.multipleDialog(listener.ictvContent, listener.childPosition, listener.clientCustomId);
                break;
            case WidgetConstant.Type.TYPE_DATE:
                //日期选择
                final String date_format = "" + listener.data.get("date_format");
                listener.activity.dateSelector(date_format, listener.ictvContent, listener.childPosition);
                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order here must match the casts in ItemClickClosure.run.
            Object[] args = {this, v, thisJoinPoint};
            // 经防重复点击切面执行点击逻辑
            aspect.throttleClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }


    }

    /**
     * Throws the caught Throwable unchanged. The unchecked cast to T is erased, so checked
     * exceptions leave onClick without being declared or wrapped. The RuntimeException return type
     * only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void ajc$preClinit() { Factory factory = new Factory("SecondaryFormActivity.java", ItemClickListener.class); ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.widget.SecondaryFormActivity$4", "android.view.View", "view", "", "void"), 448); }


}
