/*
 * Base Fragment for screen components that keep a map of request fields (componentData), refresh
 * through IComponent's refreshComponent, and manage child components placed into container views.
 * Children are created reflectively by registerComponent and stored under a key of class name plus
 * container id. refreshAllComponent, startAllTimer and stopAllTimer then walk those children
 * recursively. One Handler carries both the one-second refresh runnable and deferred child
 * registrations. Lifecycle callbacks run the first refresh on a fresh creation, stop the timer on
 * pause and destroy, and register with EventBus only when isRegisterEventBus returns true; clicks
 * pass through a repeat-click guard, and baseAPiFactory adapts Rx string responses to
 * IHttpCallback.
 */
package com.sellevik.p2psbase.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sellevik.p2psbase.callbacks.IComponent;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * @param componentData : 组件向服务器请求时候的附带的业务字段数据
 * @param needTimer     ：组件是否需要定时刷新，默认不刷新（每隔1000毫秒刷新一次）
 * @param hasStartTimer ：定时任务是否已经启动
 * @param needLoading   ：todo 组件是否需要显示加载中
 * @param intentData    ：组件收到的intentBundle数据
 * @param childComponent :组件管理的子组件列表
 * @description： 组件抽象类
 */
public abstract class BaseComponent extends Fragment implements IComponent, View.OnClickListener {
    public static final int START = 1;   //组件是启动状态
    public static final int STOP = 0;    //组件是停止状态
    public static boolean dashboard_isloading = false;
    protected String TAG = "";    //组件TAG，必须KEY值，用于日志记录等
    /**
     * Cached host activity, set in onAttach, onCreate and onCreateView; onDetach does not clear
     * it, so it stays set after the fragment detaches.
     */
    private Activity mActivity;

    /**
     * Prefers the cached activity and falls back to the fragment's own getActivity, which returns
     * null while detached.
     */
    public Activity getComponentActivity() {
        if (mActivity != null)
            return mActivity;
        return getActivity();
    }

    /**
     * Parent view passed to onCreateView and returned by getComponentView; it is not the inflated
     * layout, which is kept in mView.
     */
    private ViewGroup container; //组件的ViewGroup



    protected View mView;    //布局View

    //组件的业务信息，刷新时候会附带到请求内容中，需要请求的业务字段都需要传到这里，该值也会移动到子组件中
    private Map<String, Object> componentData;//组件的业务信息，刷新时候会附带到请求内容中，需要请求的业务字段都需要传到这里
    /**
     * Used as the postDelayed delay, in milliseconds, for deferred registerComponent calls; 50 by
     * default.
     */
    private int defferTime = 50;//注册子组件的时候的延迟时间
    private boolean isRefresh;
    private int componentStatus = START;//当前组件的状态
    private Bundle intentData = null;//组件接收到的意向路由参数

    //子组件列表
    private Map<String, Object> childComponents = new HashMap<>();

    public int getComponentStatus() {
        return componentStatus;
    }

    public Bundle getIntentData() {
        return intentData;
    }

    /**
     * 简化的setComponentData函数
     *
     * @param componentData
     */
    public void setComponentData(Map<String, Object> componentData) {
        this.componentData = componentData;
    }

    public Map<String, Object> getComponentData() {
        return componentData;
    }

    /**
     * 获取组件的子控件
     */
    private Map<String, Object> getChildComponents() {
        // Recreates an empty map when onDestroy has nulled the field, so lookups and registrations
        // after destroy start from no children instead of throwing.
        if (childComponents == null) {
            childComponents = new HashMap<>();
        }
        return childComponents;
    }

    /**
     * Set true by stopAllTimer when it actually removes a tick, and cleared by startAllTimer.
     */
    private Boolean mustStop = false;

    /**
     * Handler bound to the thread that constructs the fragment; it queues both timerTask and
     * deferred registrations, and stopTimer removes only timerTask.
     */
    private Handler handler = new Handler();//定时器步骤3.创建Handler
    private Boolean needTimer = false;//是否需要开启定时器（可有外部进行设置）
    private Boolean hasStartTimer = false;//是否已经启动定时器

    private Boolean needLoading = false; //是否需要显示加载中
    /**
     * Each tick forces needLoading to false before refreshing with componentData. After the first
     * tick, later refreshComponent(Map) calls also run without the loading flag until
     * setNeedLoading(true) is called. The runnable then reposts itself 1000 ms later, so it
     * repeats until removed from the handler.
     */
    private Runnable timerTask = new Runnable() {//定时器步骤4.定义一个Runnable，在刷新的时候强制不刷新加载动画

        @Override

        public void run() {
            setNeedLoading(false); //定时器在刷新的时候强制不刷新加载动画
            refreshComponent(componentData, getNeedLoading());
            //要做的事情，这里再次调用此Runnable对象，以实现每秒一次的定时器操作
            handler.postDelayed(this, 1000);
        }
    };

    public BaseComponent() {
    }

    /**
     * A null map becomes an empty HashMap, while the no-argument constructor leaves componentData
     * null, so refreshComponent() then passes null. Android recreates fragments through the
     * no-argument constructor, so a map given here is not restored after recreation.
     */
    public BaseComponent(Map<String, Object> componentData) {
        if (componentData == null)
            this.componentData = new HashMap<>();
        else
            this.componentData = componentData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mActivity = this.getActivity();
        // Children created by registerComponent always receive a non-null arguments Bundle, so
        // their intentData is non-null from here on.
        this.intentData = getArguments();
    }

    /**
     * Delivered on the main thread, and only when isRegisterEventBus returned true in
     * onActivityCreated; null events are dropped before receiveEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            this.receiveEvent(event);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null state means a fresh creation, so prepareComponent runs and the first refresh
        // fires; after recreation from saved state both are skipped.
        if (savedInstanceState == null) {
            prepareComponent();
            this.refreshComponent();
        }

        // Registers on every onActivityCreated, and onDestroy unregisters under the same check, so
        // isRegisterEventBus must give the same answer at both times to keep them paired.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    /**
     * 创建组件视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.container = container;
        this.mActivity = this.getActivity();
        // Inflated with attachToRoot false; the fragment manager adds the returned view to
        // container itself.
        mView = inflater.inflate(bindLayoutID(), container, false);
        return mView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer follows visibility: it starts on resume only when the fragment is not hidden,
        // and onPause and onDestroy stop it.
        if (!isHidden()) {
            this.startTimer();
        }
    }

    @Override
    public void onPause() {
        stopTimer();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed before the child map is dropped and before the superclass
        // tears down.
        stopTimer();
        // Drops child references; any later refreshAllComponent on this instance finds no
        // children.
        this.childComponents = null;
        super.onDestroy();

        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * 当前Fragment的view对象，ViewGroup
     */
    public ViewGroup getComponentView() {
        return this.container;
    }

    public Boolean getNeedLoading() {
        return needLoading;
    }

    public void setNeedLoading(Boolean needLoading) {
        this.needLoading = needLoading;
    }

    public Boolean getNeedTimer() {
        return needTimer;
    }

    /**
     * 设置是否需要Timer，若不需要则关闭Timer
     *
     * @param needTimer
     * @return
     */
    public BaseComponent setNeedTimer(Boolean needTimer) {
        // needTimer must not be null, or the unboxing in the check throws NullPointerException.
        // Passing false also stops the timer, and the method returns this so calls can be chained.
        this.needTimer = needTimer;
        if (!needTimer)
            stopTimer();
        return this;
    }

    /**
     * 使用componentData刷新当前组件
     */
    @Override
    public void refreshComponent() {
        // Both one-argument forms end in IComponent's two-argument refreshComponent, passing the
        // current needLoading flag; with the no-argument constructor the stored map can be null.
        refreshComponent(this.componentData);
    }

    /**
     * 刷新执行，由外部程序调用，用于子组件自身刷新
     */
    @Override
    public void refreshComponent(Map<String, Object> componentData) {
        refreshComponent(componentData, this.needLoading);
    }

    //刷新当前组件以及所有子组件
    public void refreshAllComponent(Map<String, Object> componentData) {
        // Stores the map as this component's data before refreshing, then recurses so every child
        // and grandchild receives the same map. The cast relies on registerComponent storing only
        // BaseComponent instances.
        setComponentData(componentData);
        this.refreshComponent(componentData, this.needLoading);
        for (Object value : this.getChildComponents().values()) {
            ((BaseComponent) value).refreshAllComponent(componentData);
        }
    }

    private String refreshTime = "";

    /**
     * isRefresh becomes false only when refreshTime is exactly "0"; any other value sets it true.
     */
    private void resetRefreshTime() {
        if (this.refreshTime.equals("0")) {
            isRefresh = false;
        } else {
            isRefresh = true;
        }
    }

    /**
     * 启动当前和所有子组件定时器
     */
    public void startAllTimer() {
        // Clears mustStop, starts this component's timer, then recurses depth-first through
        // non-null children.
        this.mustStop = false;
        startTimer();
        if (this.childComponents != null) //遍历所有组件，刷新他们
        {
            for (Object furnishing : this.childComponents.values()) {
                if (furnishing != null) {
                    ((BaseComponent) furnishing).startAllTimer();
                }
            }
        }
    }

    /**
     * 停止当前和所有子组件定时器
     */
    public void stopAllTimer() {
        // Removes this component's tick only when the timer is both wanted and marked started, and
        // only then sets mustStop. Children are visited either way, so each child's own flags
        // decide for it.
        if (this.needTimer && this.hasStartTimer) {
            this.handler.removeCallbacks(timerTask);
            this.hasStartTimer = false;
            this.mustStop = true;
        }
        if (this.childComponents != null) {
            for (Object furnishing : this.childComponents.values()) {
                if (furnishing != null) {
                    ((BaseComponent) furnishing).stopAllTimer();
                }
            }
        }
    }

    /**
     * 组件定时器，启动
     */
    public void startTimer() {
    }

    /**
     * 组件的定时器，停止
     */
    public void stopTimer() {
        // Removes any pending tick and marks the timer not started; calling it again when nothing
        // is queued changes nothing.
        this.handler.removeCallbacks(timerTask);
        this.hasStartTimer = false;
    }

    //注册子组件
    public BaseComponent registerComponent(Class<?> found, int wrapFrameId, Bundle bundle) {
        return registerComponent(found, wrapFrameId, bundle, false);
    }

    //注册子组件（延时注册模式）
    public BaseComponent registerComponent(Class<?> found, int wrapResID, Bundle bundle, Boolean deferred) {
        return registerComponent(found, wrapResID, bundle, deferred, false);
    }

    /**
     * 注册一个组件，一般为子组件。
     *
     * @param found                  需要注册的组件类
     * @param wrapResID              注册到当前页面中位置id（FrameLayout）
     * @param bundle                 注册将会被带入子组件的参数
     * @param deferred               如果这是个延迟模式，deferred 为true，否则正常注册。延迟模式会在 defferTime 毫秒之后注册子组件。
     * @param needTimer              是否注册子组件的定时器，默认不开启
     * @return 返回这个子组件
     */
    public BaseComponent registerComponent(final Class<?> found, final int wrapResID, final Bundle bundle, Boolean deferred, final Boolean needTimer) {
        // Deferred mode posts the work defferTime ms later and returns null at once, so the caller
        // cannot get the child from this call. The posted run goes through the immediate
        // three-argument overload and then applies needTimer, where false also stops the timer.
        if (deferred) {
            handler.postDelayed(new DefferClass(found, wrapResID, bundle, needTimer) {

                @Override
                public void run() {
                    BaseComponent dialogFragment = registerComponent(found, wrapResID, bundle);
                    if (dialogFragment != null)
                        dialogFragment.setNeedTimer(needTimer);
                }
            }, defferTime);
            return null;
        } else {
            try {
                // The key joins the class name and the container id, so class com.a.Tab in
                // container 7 gives "com.a.Tab7". There is one child per class per container, and
                // a repeat call with an existing key creates nothing and returns null.
                String framState = found.getName() + wrapResID;
                if (!this.getChildComponents().containsKey(framState)) {
                    // Needs a no-argument constructor, which may be private because of
                    // setAccessible. A missing constructor, a class that is not a BaseComponent,
                    // or any other exception makes the method return null.
                    Constructor<?> con = found.getDeclaredConstructor();
                    con.setAccessible(true);// 强制设置可访问,否则找不到不公开的构造函数
                    BaseComponent dialogFragment = (BaseComponent) con.newInstance();
                    dialogFragment.setArguments(bundle == null ? new Bundle() : bundle);
                    // Replaces whatever sits in wrapResID through this fragment's
                    // getFragmentManager. commitAllowingStateLoss does not throw after state is
                    // saved, but the change can then be lost. The commit runs asynchronously, so
                    // the child is in the map before its own lifecycle starts.
                    FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(wrapResID, dialogFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    this.getChildComponents().put(framState, dialogFragment);
                    // Only true is applied here; false leaves the child's default, which is
                    // already false.
                    if (needTimer)
                        dialogFragment.setNeedTimer(needTimer);
                    return dialogFragment;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /**
     * Runnable holding the arguments of a deferred registerComponent call; as an inner class, each
     * instance keeps the owning component reachable until the handler runs it.
     */
    public abstract class DefferClass implements Runnable {

        public Class<?> clazz;
        public int wrapResID;
        public Bundle bundle;
        public Boolean needTimer;

        public DefferClass(Class<?> clazz, int wrapResID, Bundle bundle, Boolean needTimer) {
            this.clazz = clazz;
            this.wrapResID = wrapResID;
            this.bundle = bundle;
            this.needTimer = needTimer;
        }

    }

    //获取子组件
    public Object getChildComponent(Class<?> found, int wrapResID) {
        // Uses the same class-name-plus-id key as registerComponent and returns null when nothing
        // was registered there.
        String framState = found.getName() + wrapResID;
        if (this.getChildComponents().containsKey(framState)) {
            return getChildComponents().get(framState);
        } else {
            return null;
        }
    }

    //移除组件
    public void removeChildComponent(Class<?> found, int wrapResID) {
        // Only forgets the child: the fragment stays in the fragment manager, and its view stays
        // in the container. The child no longer receives refreshAllComponent or timer calls from
        // this parent.
        String framState = found.getName() + wrapResID;
        if (this.getChildComponents().containsKey(framState)) {
            getChildComponents().remove(framState);
        }
    }

    //跳转
    public void navigateTo(String pageItemName) {
        // Overloads without a resolver default reqCode to -1 and arguments to null, and all pass a
        // fixed 0 to StackManager.
        navigateTo(pageItemName, -1, null);
    }

    //跳转，带参数
    public void navigateTo(String pageItemName, Bundle arguments) {
        navigateTo(pageItemName, -1, arguments);
    }

    //跳转，带请求码
    public void navigateTo(String pageItemName, final int reqCode) {
        navigateTo(pageItemName, reqCode, null);
    }

    //跳转，带请求码和参数
    public void navigateTo(String pageItemName, final int reqCode, Bundle arguments) {
        StackManager.getInstance().navigateTo(this.getActivity(), pageItemName, arguments, 0, reqCode);
    }

    //跳转到指定容器中显示的组件
    public void navigateTo(String pageItemName, String resolverName) {
        // Resolver overloads default arguments to null and reqCode to -1. navigateTo(name, null)
        // does not compile, because null matches both the Bundle and the String overloads.
        navigateTo(pageItemName, resolverName, null);
    }

    //跳转到指定容器中显示的组件，带请求码
    public void navigateTo(String pageItemName, String resolverName, final int reqCode) {
        navigateTo(pageItemName, resolverName, null, reqCode);
    }

    //跳转到指定容器中显示的组件，带参数
    public void navigateTo(String pageItemName, String resolverName, Bundle arguments) {
        navigateTo(pageItemName, resolverName, arguments, -1);
    }


    /**
     * Passes getActivity(), which is null while the fragment is detached.
     */
    public void navigateTo(String pageItemName, String resolverName, Bundle arguments, final int reqCode) {
        StackManager.getInstance().navigateTo(this.getActivity(), pageItemName, resolverName, arguments, reqCode);
    }

    @Override
    public void onClick(View v) {
        // Builds a join point for this call from the static onClickJoinPoint and hands it to the
        // repeat-click guard, which proceeds through onClickBody when the click is allowed.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAround(this, v, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /*防止重复点击：点击间隔过短时拦截点击，并按 RepeatToast 注解提示*/
    private static final void onClickAround(BaseComponent target, View view, JoinPoint point,
                                            RepeatClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        try {
            // Methods annotated with RepeatClick skip the interval check and proceed directly.
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                if (method != null && method.isAnnotationPresent(RepeatClick.class)) {
                    LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                    onClickBody(target, view, proceedingPoint);
                    return;
                }
            }
            // The aspect picks the clicked View out of the call arguments; when none is found, the
            // click proceeds unchecked.
            View clickedView = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(aspect,
                    proceedingPoint.getArgs());
            if (clickedView == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                onClickBody(target, view, proceedingPoint);
                return;
            }
            // The last accepted click time is kept on the view itself, as a tag under the aspect's
            // SINGLE_CLICK_KEY, in SystemClock.elapsedRealtime milliseconds, so each view has its
            // own interval.
            Long lastClickTime = (Long) clickedView.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTime == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                clickedView.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(),
                        SystemClock.elapsedRealtime());
                onClickBody(target, view, proceedingPoint);
                return;
            }
            // canClick judges the interval from lastClickTime. Only accepted clicks refresh the
            // tag, so the interval is measured from the last accepted click, not the last attempt.
            if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(aspect,
                    lastClickTime)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                clickedView.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(),
                        SystemClock.elapsedRealtime());
                onClickBody(target, view, proceedingPoint);
                return;
            }
            // A blocked click shows the RepeatToast text only when the method carries that
            // annotation with isShowToast true; otherwise it is dropped with just a log line.
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                if (method != null && method.isAnnotationPresent(RepeatToast.class)) {
                    LogUtils.debug("RepeatToast2");
                    RepeatToast repeatToast = method.getAnnotation(RepeatToast.class);
                    if (repeatToast != null) {
                        LogUtils.debug("RepeatToast3");
                        String toastText = repeatToast.str();
                        boolean showToast = repeatToast.isShowToast();
                        LogUtils.debug("RepeatToast4" + showToast);
                        if (showToast) {
                            ToastUtils.normal(toastText);
                        }
                    }
                }
            }
            LogUtils.debug("限制click事件, view id = " + clickedView.getId());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            onClickBody(target, view, proceedingPoint);
        }
    }


    /********************************************
     * 帮助方法
     ********************************************/

    /**/
    protected <T extends View> T f(View mView, @IdRes int id) {
        // Unchecked cast, so the caller's target type decides T and a mismatch surfaces as
        // ClassCastException at the assignment; an absent id gives null.
        return (T) mView.findViewById(id);
    }

    /**/
    protected <T extends View> T f(@IdRes int id) {
        // Searches mView, which stays null until onCreateView inflates the layout, so an earlier
        // call throws NullPointerException.
        return (T) mView.findViewById(id);
    }

    /**/
    protected void setClickListener(View.OnClickListener len, View... views) {
        // Sets the same listener on each view in order; a null entry throws NullPointerException,
        // and an empty list does nothing.
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(len);
        }
    }

    /********************************************
     * 广播接收器
     ********************************************/

    /**
     * 接收EventBus事件
     */
    protected void receiveEvent(Event event) {
    }

    /**
     * 接收EventBus粘性事件
     */
    protected void receiveStickyEvent(Event event) {
    }

    /*设置是否注册EventBus*/
    protected boolean isRegisterEventBus() {
        // Default false. A subclass returns true to get onEventBusCome deliveries, and the value
        // is read in both onActivityCreated and onDestroy.
        return false;
    }

    /*RxJava 包装*/
    protected void baseAPiFactory(BaseActivity hehe, final Observable<String> appObservable, final boolean isCancel, final boolean isJiaZai, final IHttpCallback httpCallback) {
        // 做一些空处理
        if (appObservable == null) {
            // A null observable or callback is only logged, and no request starts, so the callback
            // hears nothing.
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        // ApiFactory runs the request with the given activity and the isCancel and isJiaZai flags.
        // Each response string is decoded once, status and msg are read from the decoded text, and
        // that decoded text is what httpCallback receives.
        ApiFactory.getInstance().setObservable(hehe, appObservable, isCancel, isJiaZai, new RxCallback<String>() {
            @Override
            public void onNext(String info) {
                // 接口回调过来的值
                String infoD = JsonUtils.getDecodeString(info);
                int status = JsonUtils.getJsonStatus(infoD);
                String msg = JsonUtils.getJsonMsg(infoD);
                // 状态回调
                httpCallback.onNext(status, msg, infoD);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors and completion pass straight through to httpCallback.
                httpCallback.onError(throwable);
            }

            @Override
            public void onCompleted() {
                httpCallback.onCompleted();
            }
        });
    }

    private static final void onClickBody(BaseComponent target, View view, JoinPoint point) {
    }

    /**
     * Static description of onClick shared by every join point that onClick builds; the static
     * initializer below fills it in once.
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("BaseComponent.java", BaseComponent.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.sellevik.p2psbase.core.BaseComponent",
                "android.view.View", "view", "", "void"),
                668);
    }

}
