/*
 * Handles taps on the search button by routing each one through RepeatClickAspect. onClick builds
 * a join point and a closure over this listener, the view and that join point, then hands the
 * linked closure to throttleClick. The actual work, calling the activity's search(), is in
 * onClick_aroundBody0 and runs only when the aspect proceeds through
 * BaseSearchActivity$4$AjcClosure1. The static join-point description is built once when the class
 * loads, so it is ready before the first click.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseSearchActivity$4 implements View.OnClickListener  {
    private static JoinPoint.StaticPart onClickStaticPart;
    // 静态初始化块（只会被执行一次）
    static {
        // 初始化连接点信息
        initStaticParts();
    }
    // 初始化静态连接点信息的方法
    private static void initStaticParts() {
        // 创建一个 Factory 对象，并指定当前类名为参数
        Factory factory = new Factory("BaseSearchActivity.java", BaseSearchActivity$4.class);
        // 创建连接点信息，并将结果赋值给静态变量 onClickStaticPart
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.list.BaseSearchActivity$4", "android.view.View", "view", "", "void"), 148);
    }
    final BaseSearchActivity activity;

    BaseSearchActivity$4(final BaseSearchActivity activity) {
        this.activity = activity;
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
            aspect.throttleClick(new BaseSearchActivity$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, leaves onClick unchanged
            // through rethrow.
            throw rethrow(throwable);
        }
    }

    //将搜索文案到请求服务器的业务方法  在点击搜索按钮时执行保存搜索文案记录
    static final void onClick_aroundBody0(final BaseSearchActivity$4 listener, final View view, final JoinPoint joinPoint) {
        listener.activity.search();
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so any Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
