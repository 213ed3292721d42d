/*
 * Handles taps on one history chip; showHistory creates one listener per chip, each holding that
 * chip's TextView. onClick wraps the tap in a join point and a BaseSearchActivity$8$AjcClosure1
 * and hands it to RepeatClickAspect.throttleClick. When the aspect proceeds, onClick_aroundBody0
 * copies the chip text into the activity's mSearchText and starts a load with initData(null).
 * Unlike search(), this path neither writes history nor resets page, and it leaves the edit box
 * untouched.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseSearchActivity$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    static {
        initStaticParts();
    }
    private static void initStaticParts() {
        Factory factory = new Factory("BaseSearchActivity.java", BaseSearchActivity$8.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity$8", "android.view.View", "view", "", "void"), 308);
    }
    final BaseSearchActivity activity;
    final TextView textView;

    BaseSearchActivity$8(final BaseSearchActivity activity, final TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        //        加入异常处理（try-catch）
        try {
            // 使用连接点信息创建一个连接点，并将当前对象 this、连接点所在的方法签名 onClickStaticPart、连接点所在的方法 onClick、参数 view 和当前对象 this 作为连接点参数传入
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // 获取一个 RepeatClickAspect 对象，用于控制点击事件的频率
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // 创建一个环绕通知闭包，将方法执行前后的环绕操作及参数传入
            Object[] state = {this, view, joinPoint};
            // 在环绕通知闭包中调用 aspectOf 的方法，执行点击事件的频率控制操作
            aspect.throttleClick(new BaseSearchActivity$8$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    //点击历史记录时，用该记录的文案重新搜索
    static final void onClick_aroundBody0(final BaseSearchActivity$8 listener, final View view, final JoinPoint joinPoint) {
        // Appending an empty string turns the CharSequence into a String.
        listener.activity.mSearchText = listener.textView.getText() + "";
        // A null refresh layout marks this as a load not started by a pull or load-more gesture.
        listener.activity.initData(null);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
