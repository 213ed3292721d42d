/*
 * Base fragment that defers building its real content until it becomes visible and exposes
 * lifecycle hooks ending in Lazy. It also keeps child components keyed by class name and container
 * id, builds a toolbar from ToolBarOptions, and wraps network calls. onActivityCreated runs init,
 * which stores the hosting BaseActivity, then prepareFragment and refreshFragment; setToolbar,
 * setTitle, onResume and the left-button handler all use that stored activity. Toolbar buttons get
 * the throttled listener classes from this package, which call back into the
 * onToolbar*ClickListener hooks. Child components are queued with addComponent and attached only
 * by commit.
 */
package com.sellevik.p2psbase.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.callbacks.IFragment;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.model.ComponentModel;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Implements View.OnClickListener so subclasses can pass this to setClickListener; its onClick
 * goes through the same throttle as the toolbar listeners.
 */
public class LazyFragment extends LazyBaseFragment implements IFragment, View.OnClickListener {

    /**
     * 延迟加载标志
     */
    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    /**
     * Join point description for this fragment's own onClick, built once when the class loads.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * True once onCreateViewLazy has run for the current view; reset in onDestroyView so a
     * recreated view is initialised again.
     */
    private boolean isInit = false;

    /**
     * Whether content building waits for visibility; the INTENT_BOOLEAN_LAZYLOAD argument can turn
     * it off.
     */
    private boolean isLazyLoad = true;

    /**
     * Records whether the start hook was the last one dispatched, so onStart, onStop and
     * visibility changes do not fire the same hook twice in a row.
     */
    private boolean isStart = false;

    /**
     * Placeholder container used as content while waiting; later setContentView calls swap its
     * children instead of the root.
     */
    private FrameLayout contentLayout;

    BaseActivity mBaseActivity;
    protected View mView;
    /**
     * Kept so a deferred onCreateViewLazy from setUserVisibleHint gets the same state bundle that
     * onCreateView received.
     */
    private Bundle savedInstanceState;
    public IconTextView mTvToolbarTitle;
    public Toolbar toolbar;
    public P2PSTextView mTvLeftButton;
    public P2PSTextView mTvRightButton;
    public P2PSTextView mTvRightButton2;
    /**
     * Read in onResume and reused in onPause, so analytics page start and end are reported as a
     * pair.
     */
    String isFirist = "";

    /**
     * Attached child components by key; set to null in onDestroy, and getChildComponents recreates
     * it on demand.
     */
    private Map<String, Object> childComponents = new HashMap<>();

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LazyFragment.java", LazyFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.core.LazyFragment", "android.view.View", "view", "", "void"), 351);
    }

    @Override
    public void onClick(View view) {
        /* 通过 Factory 创建 JoinPoint */
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The advice throttles the click; the body it finally runs for the fragment itself is
        // empty.
        onClickAdvice(this, view, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * 防止重复点击：间隔过短的点击会被拦截
     */
    private static final void onClickAdvice(LazyFragment fragment, View v, JoinPoint joinPoint, RepeatClickAspect ajc$aspectInstance, ProceedingJoinPoint joinPoint2) {
        try {
            Signature signature = joinPoint2.getSignature();
            if (signature instanceof MethodSignature) {
                Method m = ((MethodSignature) signature).getMethod();
                if (m != null && m.isAnnotationPresent(RepeatClick.class)) {
                    LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                    onClickBody(fragment, v, joinPoint2);
                    return;
                }
            }
            View view = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(ajc$aspectInstance, joinPoint2.getArgs());
            if (view == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                onClickBody(fragment, v, joinPoint2);
                return;
            }
            // The last accepted click time lives in a view tag, so every listener that handles the
            // same view shares it.
            Long lastClickTime = (Long) view.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTime == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), Long.valueOf(SystemClock.elapsedRealtime()));
                onClickBody(fragment, v, joinPoint2);
            } else if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(ajc$aspectInstance, lastClickTime)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), Long.valueOf(SystemClock.elapsedRealtime()));
                onClickBody(fragment, v, joinPoint2);
            } else {
                //RepeatToast
                if (signature instanceof MethodSignature) {
                    Method m = ((MethodSignature) signature).getMethod();
                    if (m != null && m.isAnnotationPresent(RepeatToast.class)) {
                        LogUtils.debug("RepeatToast2");
                        RepeatToast annotation = m.getAnnotation(RepeatToast.class);
                        if (annotation != null) {
                            LogUtils.debug("RepeatToast3");
                            String toastStr = annotation.str();//拿到注解的值
                            boolean isShowToast = annotation.isShowToast();
                            LogUtils.debug("RepeatToast4" + isShowToast);
                            if (isShowToast) {
                                ToastUtils.normal(toastStr);
                            }
                        }
                    }

                }

                LogUtils.debug("限制click事件, view id = " + view.getId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            // An exception while throttling still delivers the click.
            onClickBody(fragment, v, joinPoint2);
        }
    }

    private static final void onClickBody(LazyFragment fragment, View v, JoinPoint joinPoint) {
    }

    /**
     * Overrides the base class's Bundle-only view creation: reads the lazy flag from the
     * arguments, then either builds content at once or shows a waiting layout until visibility is
     * reported.
     */
    @Override
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            isLazyLoad = mBundle.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        if (isLazyLoad) {
            this.savedInstanceState = savedInstanceState;
            // Visible at creation and not built yet: build now, so a fragment that is shown first
            // does not wait for a visibility change.
            if (getUserVisibleHint() && !isInit) {
                onCreateViewLazy(savedInstanceState);
                isInit = true;
            } else {
                // Not visible yet: a full-size FrameLayout holding a waiting layout becomes the
                // content, and once attached it makes later setContentView calls fill it.
                contentLayout = new FrameLayout(getApplicationContext());
                contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                View waitingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout._xpopup_adapter_text, null);
                contentLayout.addView(waitingView);
                super.setContentView(contentLayout);
            }
        } else {
            onCreateViewLazy(savedInstanceState);
            isInit = true;
        }
    }

    /**
     * 当{@link Fragment#getUserVisibleHint()} ==true执行
     *
     * @param savedInstanceState 保存的数据
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // First visible moment after the placeholder exists: build the content and call
        // onResumeLazy here, because onResume only calls it once isInit is true.
        if (isVisibleToUser && !isInit && getContentView() != null) {
            onCreateViewLazy(savedInstanceState);
            isInit = true;
            onResumeLazy();
        }
        // Once built, every visibility change maps to onFragmentStartLazy or onFragmentStopLazy,
        // including right after the build above.
        if (isInit && getContentView() != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void setContentView(int resId) {
        // Lazy case with the placeholder attached: inflate against contentLayout to get its layout
        // params, but add the view by hand, replacing the waiting view.
        if (isLazyLoad && getContentView() != null && getContentView().getParent() != null) { // 懒加载
            contentLayout.removeAllViews();
            View contentView = inflater.inflate(resId, contentLayout, false);
            contentLayout.addView(contentView);
        } else {
            super.setContentView(resId);
        }
    }

    /**
     * set ContentView View
     *
     * @param view view
     */
    @Override
    public void setContentView(View view) {
        if (isLazyLoad && getContentView() != null && getContentView().getParent() != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        // Only a built, visible fragment that has not started yet gets the start hook; hidden
        // pages get it later from setUserVisibleHint.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    /**
     * 当Fragment用于{@link FragmentPagerAdapter} or {@link FragmentStatePagerAdapter}，<br>
     * 请使用{@link Fragment#setUserVisibleHint(boolean)}替代。<br>
     * 当{@link Fragment#getUserVisibleHint()}==true，并且没有调用过{@link Fragment#onStop()}执行
     */
    protected void onFragmentStartLazy() {
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        // Mirrors onStart: the stop hook fires only for a visible fragment whose start hook was
        // delivered.
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    protected void onFragmentStopLazy() {
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        // onDestroyViewLazy runs only if content was built; clearing isInit makes the next view go
        // through lazy building again.
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
    }

    /**
     * 延迟加载的 {@link Fragment#onDestroyView()}
     */
    protected void onDestroyViewLazy() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init has to come first because it stores the BaseActivity that later helpers such as
        // setToolbar rely on.
        this.init(savedInstanceState);
        this.prepareFragment();
        this.refreshFragment();
        if (isRegisterEventBus()) {
            // The isRegistered check avoids EventBus's error when the same subscriber is
            // registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bare View is returned when bindLayoutID is 0, so mView is never null.
        mView = new View(getActivity());
        if (bindLayoutID() != 0) {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            mView = inflater.inflate(bindLayoutID(), container, false);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // Dropping the map releases component references; getChildComponents builds a new empty
        // map if it is used later.
        childComponents = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page events below are sent only when this stored value is non-empty.
        isFirist = SharePreUtil.getString("is_first", mBaseActivity, "is_first");
        if (StringUtil.isNotEmpty(isFirist)) {
            MobclickAgent.onPageStart("MainScreen");
        }
        if (isInit) {
            // The lazy resume and pause hooks fire only after content is built; a deferred
            // fragment gets its first onResumeLazy from setUserVisibleHint.
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (StringUtil.isNotEmpty(isFirist)) {
            MobclickAgent.onPageEnd("MainScreen");
        }
        if (isInit) {
            onPauseLazy();
        }
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }


    /**
     * EventBus中处理事件
     *
     * @param event 接收事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventBusCome(Event event) {
        // Delivered on the main thread, and only when the subclass returned true from
        // isRegisterEventBus before onActivityCreated.
        if (event != null) {
            receiveEvent(event);
        }
    }


    /**
     * The caller chooses the return type, so a wrong target type fails with a ClassCastException
     * at the assignment.
     */
    protected <T extends View> T f(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    protected <T extends View> T f(@IdRes int id) {
        // Searches mView, so it works only after onCreateView has run.
        return mView.findViewById(id);
    }

    protected void setClickListener(View.OnClickListener listener, View... views) {
        // Null entries are logged with their index and skipped, so one missing view does not stop
        // the rest.
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                LogUtils.error("BaseFragment setClickListener view == null, i == " + i);
                continue;
            }
            views[i].setOnClickListener(listener);
        }
    }

    public EmptyCompModel getEmptyViewModel() {
        // Returns a new model on each call, using the default no-data image and texts.
        EmptyCompModel emptyPagerModel = new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty);
        return emptyPagerModel;
    }

    /**
     * Fragment 是否注册EventBus(默认否)
     *
     * @return 是否注册
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int bindLayoutID() {
        return 0;
    }

    protected void init(Bundle savedInstanceState) {
        mBaseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void prepareFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> param) {

    }

    @Override
    public void refreshFragment() {

    }

    /**
     * 接收type事件
     *
     * @param event 事件对象
     */
    protected void receiveEvent(Event event) {
    }

    /**
     * 触发sticky事件
     *
     * @param event 事件对象
     */
    protected void receiveStickyEvent(Event event) {
    }

    public void navigateTo(String targetActivityName) {
        // Defaults used by these overloads: requestCode -1 and anim 0 unless given.
        navigateTo(targetActivityName, -1, 0, null);
    }

    public void navigateTo(String targetActivityName, Bundle mBundle) {
        navigateTo(targetActivityName, -1, 0, mBundle);
    }

    public void navigateTo(int anim, String targetActivityName, Bundle mBundle) {
        navigateTo(targetActivityName, -1, anim, mBundle);
    }

    public void navigateTo(int anim, String targetActivityName) {
        navigateTo(targetActivityName, -1, anim, null);
    }

    /**
     * @param targetActivityName 打开的activity
     * @param requestCode        请求码
     */
    public void navigateTo(String targetActivityName, int requestCode) {
        navigateTo(targetActivityName, requestCode, 0, null);
    }

    public void navigateTo(String targetActivityName, int requestCode, int anim, Bundle mBundle) {
        // All single-name overloads end here and hand the hosting activity to StackManager.
        StackManager.getInstance().navigateTo(getActivity(), targetActivityName, mBundle, anim, requestCode);
    }

    public void navigateTo(String targetActivityClassNamePath, String targetActivityClassNameString) {
        navigateTo(targetActivityClassNamePath, targetActivityClassNameString, null);
    }

    public void navigateTo(String targetActivityClassNamePath, String targetFragmentClassName, int requestCode) {
        navigateTo(targetActivityClassNamePath, targetFragmentClassName, null, requestCode);
    }

    public void navigateTo(String targetActivityClassNamePath, String targetFragmentClassName, Bundle mBundle) {
        navigateTo(targetActivityClassNamePath, targetFragmentClassName, mBundle, -1);
    }

    /**
     * 进入界面
     *
     * @param targetActivityClassNamePath 跳转的类所在包的路径
     * @param targetFragmentClassName     跳转的fragment类名字
     * @param mBundle                     传递的数据
     * @param requestCode                 请求码
     */
    public void navigateTo(String targetActivityClassNamePath, String targetFragmentClassName, Bundle mBundle, int requestCode) {
        // Overloads taking a class path and a fragment class name end here, with requestCode -1
        // when none is given.
        StackManager.getInstance().navigateTo(getActivity(), targetActivityClassNamePath, targetFragmentClassName, mBundle, requestCode);
    }

    /**
     * 获取子Component列表
     *
     * @return 子Component 列表
     */
    private Map<String, Object> getChildComponents() {
        // Recreated on demand because onDestroy sets the map to null.
        if (childComponents == null) {
            childComponents = new HashMap<>();
        }
        return childComponents;
    }

    /**
     * Counts addComponent calls per class name plus container id; the counts make keys for
     * repeated additions distinct.
     */
    private Map<String, Integer> sameCountMap = new HashMap<>();

    private int getSameCount(Class<?> clazz, int wrapResID) {
        // The key is the class name with the id appended; for example, com.x.A and 100 give
        // com.x.A100. A pair never added returns 0.
        String key = clazz.getName() + wrapResID;
        Integer count = sameCountMap.get(key);
        if (count == null) {
            return 0;
        } else {
            return count;
        }
    }

    private void addSame(Class<?> clazz, int wrapResID) {
        String key = clazz.getName() + wrapResID;
        Integer count = sameCountMap.get(key);
        if (count == null) {
            sameCountMap.put(key, 1);
        } else {
            sameCountMap.put(key, count + 1);
        }
    }

    public LazyFragment addComponent(Class<?> clazz, int wrapResID) {
        return addComponent(clazz, wrapResID, null);
    }

    public LazyFragment addComponent(Class<?> clazz, int wrapResID, Bundle bundle) {
        // Worked example for class A into id 100: the first call has count 0 and gets key A1000;
        // the second has count 1, which becomes 2, giving A1002; the third gets A1003.
        int sameCount = getSameCount(clazz, wrapResID);
        if (sameCount > 0) {
            sameCount += 1;
        } else {
            sameCount = 0;
        }
        String key = clazz.getName() + wrapResID + sameCount; //key 重复时只初始化一次
        ComponentModel model = new ComponentModel(clazz, wrapResID, bundle);
        // Only queued here; nothing is created or attached until commit.
        tempComponentModels.put(key, model);
        addSame(clazz, wrapResID);
        return this;
    }

    /**
     * Pending components in insertion order, so commit adds them to the transaction in the order
     * they were queued.
     */
    private Map<String, Object> tempComponentModels = new LinkedHashMap<>();

    /***
     * 提交,当调用完addComponent() 后，执行此方法，根据model添加到布局中
     */
    public List<String> commit() {
        try {
            final List<String> keys = new ArrayList<>();
            // Nothing queued returns an empty list; null is returned only when an exception
            // escapes below.
            if (tempComponentModels.isEmpty()) {
                return keys;
            }
            Map<String, Object> maps = new HashMap<>();
            // All new components go into one transaction, committed once after the loop.
            FragmentTransaction mTransaction = getFragmentManager().beginTransaction();
            for (Map.Entry<String, Object> item : tempComponentModels.entrySet()) {
                String key = item.getKey();
                ComponentModel model = (ComponentModel) item.getValue();
                // Keys already attached are skipped, so a key that is already in the map never
                // creates a second instance.
                if (getChildComponents().containsKey(key)) {
                    continue;
                }
                Class<?> clazz = model.getClazz();
                int id = model.getWrapResID();
                Bundle bundle = model.getBundle();

                try {
                    // Needs a no-argument constructor; setAccessible lets a private one work. A
                    // class that is not a BaseComponent fails the cast and is skipped with a
                    // printed trace.
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    BaseComponent component = (BaseComponent) constructor.newInstance();
                    if (bundle == null) {
                        // Every component gets a Bundle, an empty one if none was given.
                        bundle = new Bundle();
                    }
                    component.setArguments(bundle);
                    mTransaction.add(id, component);
                    maps.put(key, component);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTransaction.commit();
            // Only components that were created get moved into childComponents and returned; the
            // whole queue is cleared, so failed entries are not retried.
            if (!tempComponentModels.isEmpty()) {
                Iterator<Map.Entry<String, Object>> iter = maps.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> item = iter.next();
                    String key = item.getKey();
                    Object value = item.getValue();
                    getChildComponents().put(key, value);
                    keys.add(key);
                }
                tempComponentModels.clear();
            }
            return keys;
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    /**
     * 注册component, 将component放如 子component列表
     *
     * @param clazz    component 类名
     * @param wrapResID component id
     * @param bundle   component 参数
     * @return {@link BaseComponent}
     */
    public BaseComponent registerComponent(Class<?> clazz, int wrapResID, Bundle bundle) {
        try {
            // This key has no repeat suffix, so one instance per class and container is kept; a
            // second call returns the first instance instead of creating another.
            String key = clazz.getName() + wrapResID;
            if (getChildComponents().containsKey(key)) { //key 重复时只初始化一次
                BaseComponent component = null;
                Object o = getChildComponents().get(key);
                if (o != null) {
                    component = (BaseComponent) o;
                }
                return component;
            }
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            BaseComponent component = (BaseComponent) constructor.newInstance();
            if (bundle == null) {
                bundle = new Bundle();
            }
            component.setArguments(bundle);
            FragmentTransaction mTransaction = getFragmentManager().beginTransaction();
            // replace removes whatever fragment the container held before adding this one.
            mTransaction.replace(wrapResID, component);
            mTransaction.commit();
            getChildComponents().put(key, component);
            return component;
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    /**
     * @param clazz component 对象
     * @param resId Component 容器ID
     */
    public Object getChildComponent(Class<?> clazz, int resId) {
        Object component = null;
        // Uses the same key form as registerComponent. Components added through addComponent carry
        // a suffix and are found with getChildComponent(String), using the keys commit returned.
        String key = clazz.getName() + resId;
        if (getChildComponents().containsKey(key)) {
            component = getChildComponents().get(key);
        }
        return component;
    }

    public Object getChildComponent(String key) {
        Object component = null;
        if (getChildComponents().containsKey(key)) {
            component = getChildComponents().get(key);
        }
        return component;
    }

    /**
     * 移除子Component
     *
     * @param key Component的key
     */
    public void removeChildComponent(String key) {
        if (getChildComponents().containsKey(key)) {
            BaseComponent component = (BaseComponent) getChildComponents().get(key);
            FragmentTransaction mTransaction = getFragmentManager().beginTransaction();
            // The component is detached through the fragment manager before its map entry is
            // removed.
            mTransaction.remove(component);
            mTransaction.commit();
            getChildComponents().remove(key);
        }
    }

    /**
     * Removes only the map entry; the component stays attached.
     */
    private void removeChildComponentForMap(String key) {
        if (getChildComponents().containsKey(key)) {
            getChildComponents().remove(key);
        }
    }

    @SuppressLint("ResourceType")
    public void setToolbar(View rootView, int toolbarId, ToolBarOptions toolBarOptions) {
        // The toolbar layout must contain the four ids looked up below, and init must have stored
        // mBaseActivity for the last step.
        toolbar = (Toolbar) f(rootView, toolbarId);
        mTvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        mTvLeftButton = toolbar.findViewById(R.id.toolbar_leftbutton);
        mTvRightButton = toolbar.findViewById(R.id.toolbar_rightbutton);
        mTvRightButton2 = toolbar.findViewById(R.id.toolbar_rightbutton2);
        // The left and first right buttons start visible; the second right button keeps its layout
        // visibility unless it is hidden below.
        mTvLeftButton.setVisibility(View.VISIBLE);
        mTvRightButton.setVisibility(View.VISIBLE);
        mTvToolbarTitle.setSelected(true);
        // A colour id of 0 means the layout's own colours are kept.
        if (toolBarOptions.toolbarBgId != 0) {
            int toolbarBackgroundColor = getResources().getColor(toolBarOptions.toolbarBgId);
            mTvToolbarTitle.setBackgroundColor(toolbarBackgroundColor);
            mTvLeftButton.setBackgroundColor(toolbarBackgroundColor);
            mTvRightButton.setBackgroundColor(toolbarBackgroundColor);
            mTvRightButton2.setBackgroundColor(toolbarBackgroundColor);
        }
        if (toolBarOptions.toolbarTextColorId != 0) {
            int textColor = getResources().getColor(toolBarOptions.toolbarTextColorId);
            mTvToolbarTitle.setTextColor(textColor);
            mTvLeftButton.setTextColor(textColor);
            mTvRightButton.setTextColor(textColor);
            mTvRightButton2.setTextColor(textColor);
        }
        // Left button precedence: back icon, then string id, then string; with none of these it is
        // hidden.
        if (toolBarOptions.isNeedBack) {
            mTvLeftButton.setTextLeft(getResources().getString(R.string.icon_back));
            mTvLeftButton.setTextRight(" ");
        } else if (toolBarOptions.leftButtonStrId != 0) {
            mTvLeftButton.setText(toolBarOptions.leftButtonStrId);
        } else if (StringUtil.isNotEmpty(toolBarOptions.leftButtonString)) {
            mTvLeftButton.setText(toolBarOptions.leftButtonString);
        } else {
            mTvLeftButton.setVisibility(View.GONE);
        }

        // For both right buttons a string id wins over a string; with neither, the button is
        // hidden and gets no listener below.
        if (toolBarOptions.rightButtonStrId != 0) {
            mTvRightButton.setText(toolBarOptions.rightButtonStrId);
        } else if (StringUtil.isNotEmpty(toolBarOptions.rightButtonString)) {
            mTvRightButton.setText(toolBarOptions.rightButtonString);
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }

        if (toolBarOptions.rightButton2StrId != 0) {
            mTvRightButton2.setText(toolBarOptions.rightButton2StrId);
        } else if (StringUtil.isNotEmpty(toolBarOptions.rightButton2String)) {
            mTvRightButton2.setText(toolBarOptions.rightButton2String);
        } else {
            mTvRightButton2.setVisibility(View.GONE);
        }
        //设置标题
        if (StringUtil.isNotEmpty(toolBarOptions.titleString)) {
            // The title string wins over the title id; with neither, only the Toolbar's own title
            // is cleared.
            mTvToolbarTitle.setTextLeft(toolBarOptions.titleString);
        } else if (toolBarOptions.titleId != 0) {
            mTvToolbarTitle.setTextLeft(getString(toolBarOptions.titleId));
        } else {
            toolbar.setTitle("");
        }
        if (toolBarOptions.logoId != 0) {
            toolbar.setLogo(toolBarOptions.logoId);
        }

        // Listeners go only on visible buttons; each listener class throttles repeat clicks before
        // calling the matching onToolbar*ClickListener.
        if (mTvLeftButton.getVisibility() == View.VISIBLE) {
            mTvLeftButton.setOnClickListener(new LazyFragment$1(this));
        }
        if (mTvRightButton.getVisibility() == View.VISIBLE) {
            mTvRightButton.setOnClickListener(new LazyFragment$2(this));
        }
        if (mTvRightButton2.getVisibility() == View.VISIBLE) {
            mTvRightButton2.setOnClickListener(new LazyFragment$3(this));
        }
        // Makes the toolbar the hosting activity's action bar; needs mBaseActivity from init.
        mBaseActivity.setSupportActionBar(toolbar);
    }

    public void setToolbar(View rootView, int toolbarId) {
        // Simpler variant with fixed green title text and a black background; a missing title view
        // is tolerated.
        toolbar = (Toolbar) f(rootView, toolbarId);
        this.mTvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setSelected(true);
            mTvToolbarTitle.setTextColor(getResources().getColor(R.color.color_base_green));
        }
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_base_black));
        mBaseActivity.setSupportActionBar(toolbar);
    }

    public void setTitle(CharSequence title) {
        if (mTvToolbarTitle != null) {
            // With the custom title view present, it gets the text and the toolbar is set as the
            // action bar again; otherwise the Toolbar's own title is used, and with neither
            // nothing happens.
            mTvToolbarTitle.setText(title);
            mBaseActivity.setSupportActionBar(toolbar);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }

    }

    public void setTitle(@StringRes int titleId) {
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setText(titleId);
            mBaseActivity.setSupportActionBar(toolbar);
        } else if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    /**
     * 初始化通用的toolbar
     *
     * @param isNeedBack    ===true ,toolbar左侧添加返回TextView
     * @param titleId       title id
     * @param rightButtonId 右侧 button id
     */
    protected void initNormalToolbar(boolean isNeedBack, @StringRes int titleId, @StringRes int rightButtonId) {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.toolbarBgId = R.color.base_color;
        // A rightButtonId of 0 falls through to rightButtonString, which this method leaves unset.
        toolBarOptions.rightButtonStrId = rightButtonId;
        toolBarOptions.isNeedBack = isNeedBack;
        toolBarOptions.titleId = titleId;
        setToolbar(mView, R.id.toolbar, toolBarOptions);
    }

    /**
     * 初始化一个标准的toolbaer界面
     *
     * @param toolbarBglId         toolbar 背景
     * @param titleId              title id
     * @param baseContentContainer 父容器
     */
    protected void initGeneralToolbar(@DrawableRes int toolbarBglId, int titleId, LinearLayout baseContentContainer) {
        initGeneralToolbar(toolbarBglId, getString(titleId), "", "", baseContentContainer);
    }

    /**
     * 初始化一个标准的toolbaer界面
     *
     * @param toolbarBglId          toolbar 背景
     * @param titleId               title id
     * @param rightButtonStringId   右侧第1个按钮字符串id
     * @param baseContentContainer  父容器
     */
    protected void initGeneralToolbar(@DrawableRes int toolbarBglId, int titleId, int rightButtonStringId, LinearLayout baseContentContainer) {
        initGeneralToolbar(toolbarBglId, getString(titleId), getString(rightButtonStringId), "", baseContentContainer);
    }

    /**
     * 初始化一个标准的toolbaer界面
     *
     * @param toolbarBglId          toolbar 背景Resource ID
     * @param titleId               title id
     * @param rightButtonStringId   右侧第1个按钮字符串id
     * @param rightButton2StringId  右侧第2个按钮字符串Id
     * @param baseContentContainer  父容器
     */
    protected void initGeneralToolbar(@DrawableRes int toolbarBglId, int titleId, int rightButtonStringId, int rightButton2StringId, LinearLayout baseContentContainer) {
        initGeneralToolbar(toolbarBglId, getString(titleId), getString(rightButtonStringId), getString(rightButton2StringId), baseContentContainer);

    }

    /**
     * 初始化一个标准的toolbaer界面
     *
     * @param toolbarBglId          toolbar 背景Resource ID
     * @param titleString           title 字符串
     * @param rightButtonString     右侧第1个按钮字符串
     * @param rightButton2String    右侧第2个按钮字符串
     * @param baseContentContainer  父容器
     */
    protected void initGeneralToolbar(@DrawableRes int toolbarBglId, String titleString, String rightButtonString, String rightButton2String, LinearLayout baseContentContainer) {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        // Transparent toolbar colour, so the container background set at the end of this method
        // shows behind the title and buttons.
        toolBarOptions.toolbarBgId = R.color.transparent;
        toolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        toolBarOptions.rightButtonString = rightButtonString;
        toolBarOptions.rightButton2String = rightButton2String;
        // isNeedBack set to true always puts the back icon on the left button here.
        toolBarOptions.isNeedBack = true;
        toolBarOptions.titleString = titleString;
        setToolbar(mView, R.id.toolbar, toolBarOptions);
        baseContentContainer.setBackgroundResource(toolbarBglId);
    }

    /**
     * 左侧即返回返回按钮
     *
     * @param view toolbar 左侧按钮
     */
    protected void onToolbarLeftClickListener(View view) {
        // The default left action is the activity's back handling; subclasses override this for
        // other behaviour.
        mBaseActivity.onBackPressed();
    }

    protected void onToolbarRightClickListener(View view) {
    }

    protected void onToolbarRight2ClickListener(View view) {

    }

    protected void baseAPiFactory(final BaseActivity baseActivity, Observable<String> observable, final boolean showProgressbar, boolean isCancelWhenBackPressed, final IHttpCallback httpCallback) {
        // A missing observable or callback is only logged and the request is not started, so no
        // callback fires.
        if (observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        ApiFactory.getInstance().setObservable(baseActivity, observable, showProgressbar, isCancelWhenBackPressed, new RxCallback<String>() {
            @Override
            public void onNext(String jsonString) {
                // The response is decoded first; then status and message are read from the decoded
                // JSON and passed on with the full string.
                jsonString = JsonUtils.getDecodeString(jsonString);
                int status = JsonUtils.getJsonStatus(jsonString);
                String msg = JsonUtils.getJsonMsg(jsonString);
                httpCallback.onNext(status, msg, jsonString);
            }

            @Override
            public void onError(Throwable exception) {
                httpCallback.onError(exception);
            }

            @Override
            public void onCompleted() {
                httpCallback.onCompleted();
            }
        });
    }

}
