/*
 * Base fragment for screens in this app. It inflates the subclass layout, and once the activity
 * exists it runs init, prepareFragment and refreshFragment in that order. It can register with
 * EventBus, reports page start and end to Umeng only when a stored preference is non-empty, and
 * builds a toolbar from ToolBarOptions. Child component fragments can be queued with addComponent
 * and added in one commit, or placed at once with registerComponent. HTTP helpers subscribe an
 * Observable<String> through ApiFactory and pass the decoded body, status code and message to a
 * callback. init must run before any toolbar or tracking method, since they use mBaseActivity.
 */
package com.sellevik.p2psbase.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.callbacks.IFragment;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.model.ComponentModel;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.NotchUtil;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Constructor;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * The fragment is its own click listener, but onClick here is empty. A subclass that passes this
 * to setClickListener must override onClick to act on those views.
 */
public abstract class BaseFragment extends Fragment implements IFragment, View.OnClickListener {

    /**
     * The inflated layout root, or a blank View when bindLayoutID returns 0. f(int) searches this
     * view, so it is only useful after onCreateView.
     */
    protected View mView;

    /**
     * Set in init from getActivity(), so it is null until onActivityCreated. setToolbar, setTitle,
     * onResume and the default left-button handler all dereference it.
     */
    BaseActivity mBaseActivity;
    private LinearLayout toolbarLay;
    public Toolbar toolbar;

    public IconTextView mTvToolbarTitle;
    public P2PSTextView mTvLeftButton;
    public P2PSTextView mTvRightButton;
    public P2PSTextView mTvRightButton2;
    public TextView mTvNetState;

    /**
     * Read again on each onResume. onPause reuses the value from the last onResume, so every
     * onPageEnd follows a matching onPageStart.
     */
    String isFirist = "";

    /**
     * Holds committed child components by key. onDestroy sets it to null, so always reach it
     * through getChildComponents(), which rebuilds it when needed.
     */
    private Map<String, Object> childComponents = new HashMap<String, Object>();
    /**
     * Counts addComponent calls for each class name plus container id. Nothing here ever
     * decrements or clears it, so the count grows for the life of the fragment.
     */
    private Map<String, Integer> sameCountMap = new HashMap<String, Integer>();
    /**
     * Queued ComponentModels waiting for commit. The LinkedHashMap keeps them in the order
     * addComponent was called.
     */
    private Map<String, Object> tempComponentModels = new LinkedHashMap<String, Object>();


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // init runs first, so mBaseActivity is set before prepareFragment and refreshFragment run.
        // EventBus registration comes last, after the fragment is ready.
        super.onActivityCreated(savedInstanceState);
        init(savedInstanceState);
        prepareFragment();
        refreshFragment();
        if (isRegisterEventBus()) {
            // greenrobot EventBus throws if a subscriber registers twice. This check keeps a
            // second onActivityCreated, for example after the view is recreated, from failing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Fallback so a non-null view is always returned. A subclass that returns 0 from
        // bindLayoutID gets a blank View, and f(int) then finds nothing.
        mView = new View(getActivity());
        if (bindLayoutID() != 0) {
            mView = inflater.inflate(bindLayoutID(), container, false);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same gate as registration, so isRegisterEventBus must return the same value in
        // both places.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // Releases the component references. Any later call through getChildComponents() starts
        // with an empty map.
        childComponents = null;
    }

    public void onResume() {
        super.onResume();
        isFirist = SharePreUtil.getString("is_first",mBaseActivity, "is_first");
        // Tracking runs only when the stored value is non-empty. Otherwise neither onPageStart nor
        // the later onPageEnd is called.
        if(StringUtil.isNotEmpty(isFirist)){
            MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称
        }
    }

    public void onPause() {
        super.onPause();
        if(StringUtil.isNotEmpty(isFirist)){
            MobclickAgent.onPageEnd("MainScreen");
        }
    }

    protected void receiveEvent(Event event) {

    }

    protected void receiveStickyEvent(Event event) {

    }

    /**
     * Returns false by default. A subclass overrides it to return true so that events reach
     * onEventBusCome and then receiveEvent on the main thread.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    //处理Eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // A null event is dropped, so receiveEvent never gets null.
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * 查找View
     *
     * @param id   控件的id
     */
    protected <T extends View> T f(View view, @IdRes int id) {
        // The cast is unchecked. If T does not match the found view, the ClassCastException is
        // thrown where the caller assigns the result. A missing id returns null.
        return (T)view.findViewById(id);
    }

    /**
     * 查找View
     *
     * @param id   控件的id
     */
    protected <T extends View> T f(@IdRes int id) {
        return (T)mView.findViewById(id);
    }

    /**
     * 设置View的点击事件
     *
     * @param listener 监听
     */
    protected void setClickListener(View.OnClickListener listener, View... views) {
        for (int i = 0; i < views.length; i++) {
            // Null views are logged with their index and skipped, and the loop goes on. For
            // example, (a, null, b) sets the listener on a and b and logs "i == 1".
            if (views[i] == null) {
                LogUtils.error("BaseFragment setClickListener view == null, i == " + i);
            } else {
                views[i].setOnClickListener(listener);
            }
        }
    }

    public EmptyCompModel getEmptyViewModel() {
        // Default placeholder model for an empty list: the no-data image, the no-data text and the
        // empty string resource as the button text.
        return new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty);
    }

    public EmptyCompModel getTimeOutViewModel() {
        // Placeholder for a timed-out load. Its third resource is the reload text.
        return new EmptyCompModel(R.drawable.img_default_weaksignal, R.string.load_data_timeout, R.string.reload);
    }

    public EmptyCompModel getOtherViewModel(@DrawableRes int imgId, @StringRes int textID, @StringRes int reloadId) {
        return new EmptyCompModel(imgId, textID, reloadId);
    }

    protected void init(Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a BaseActivity, which makes every
        // page using this base require one.
        mBaseActivity = (BaseActivity) getActivity();
    }

    public void navigateTo(String targetPathName) {
        // -1 means no request code, and 0 is the index handed on.
        navigateTo(targetPathName, -1, 0, null);
    }

    public void navigateTo(String targetPathName, Bundle bundle) {
        navigateTo(targetPathName, -1, 0, bundle);
    }

    public void navigateTo(int flags, String targetPathName, Bundle bundle) {
        navigateTo(targetPathName, -1, flags, bundle);
    }

    public void navigateTo(int flags, String targetPathName) {
        navigateTo(targetPathName, -1, flags, null);
    }

    public void navigateTo(String targetPathName, int requestCode) {
        navigateTo(targetPathName, requestCode, 0, null);
    }

    /**
     * The third parameter is passed as flags. The shorter overloads pass 0 for flags, -1 when
     * there is no request code, and null when there is no bundle.
     */
    public void navigateTo(String targetPathName, int requestCode, int flags, Bundle bundle) {
        StackManager.getInstance().navigateTo(getActivity(), targetPathName, bundle, requestCode, flags);
    }

    public void navigateTo(String targetPathName, String tag) {
        navigateTo(targetPathName, tag, null);
    }

    public void navigateTo(String targetPathName, String tag, int requestCode) {
        navigateTo(targetPathName, tag, null, requestCode);
    }

    public void navigateTo(String targetPathName, String tag, Bundle bundle) {
        navigateTo(targetPathName, tag, bundle, -1);
    }

    public void navigateTo(String targetPathName, String tag, Bundle bundle, int requestCode) {
        // Tag-based overloads go to StackManager's separate tag variant. They pass no flags, and
        // the request code is -1 when it is omitted.
        StackManager.getInstance().navigateTo(getActivity(), targetPathName, tag, bundle, requestCode);
    }

    /**************************************************************************************
     * 封装addFragment方法
     */
    private Map<String, Object> getChildComponents() {
        // Rebuilds the map after onDestroy has set it to null, so callers never see null.
        if (childComponents == null) {
            childComponents = new HashMap<String, Object>();
        }
        return childComponents;
    }

    //获取相同的数量
    private int getSameCount(Class clazz, int id) {
        // The key is the class name with the id appended. For example, class a.B in container 7
        // gives "a.B7". The count is 0 when that pair has never been added.
        String key = clazz.getName() + id;
        Integer sameCount = sameCountMap.get(key);
        if (sameCount == null) {
            return 0;
        }
        return sameCount;
    }

    private void addSame(Class clazz, int id) {
        // Uses the same key scheme as getSameCount, so the two stay in step.
        String key = clazz.getName() + id;
        Integer sameCount = sameCountMap.get(key);
        if (sameCount == null) {
            sameCountMap.put(key, 1);
        } else {
            sameCountMap.put(key, sameCount + 1);
        }
    }

    /**
     * 在一屏界面中生成子组件，
     * 用于实现在一屏界面中添加模块化子界面
     *
     * @param clazz  要生成Fragment的class文件
     * @param layout 要放置在的layout
     */
    public BaseFragment addComponent(Class<?> clazz, int layout) {
        return this.addComponent(clazz, layout, null);
    }

    public BaseFragment addComponent(Class<?> clazz, int layout, Bundle bundle) {
        // Works out the suffix that makes each queued key distinct. For a.B in container 7: the
        // first call sees count 0, so k is 0 and the key is "a.B70". The second sees 1, so k is 2
        // and the key is "a.B72". The third gives "a.B73".
        int k = getSameCount(clazz, layout);
        if (k > 0) {
            k += 1;
        } else {
            k = 0;
        }

        String key = clazz.getName() + layout + k;

        ComponentModel componentModel = new ComponentModel(clazz, layout, bundle);
        // The model only waits in the queue here. No fragment is built until commit, and a model
        // with the same key replaces the earlier one.
        tempComponentModels.put(key, componentModel);

        // The count is raised after the key is built, so the next call for the same class and
        // container gets the next suffix.
        addSame(clazz, layout);

        return this;
    }

    /**
     * Returns the keys of the components added in this call. The list is empty when nothing is
     * queued or there is no FragmentManager, and the result is null if an exception escapes. Pass
     * these keys to getChildComponent(String) or removeChildComponent.
     */
    public List<String> commit() {
        List<String> keys = null;
        try {
            keys = new ArrayList<>();
            if (!tempComponentModels.isEmpty()) {
                Map<String, Object> components = new HashMap<String, Object>();
                // If there is no FragmentManager, nothing is added and the queue is kept, so a
                // later commit can still add those components.
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    FragmentTransaction t = fm.beginTransaction();
                    Iterator iter = tempComponentModels.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                        String key = entry.getKey();
                        ComponentModel componentModel = (ComponentModel) entry.getValue();

                        // Keys already committed are skipped. Their queued models are still
                        // dropped when the queue is cleared below.
                        if (!getChildComponents().containsKey(key)) {
                            Class<?> clazz = componentModel.getClazz();
                            int layout = componentModel.getWrapResID();
                            Bundle bundle = componentModel.getBundle();
                            try {
                                // Reflection needs a no-arg constructor, which may be non-public
                                // because of setAccessible. A class that is not a BaseComponent
                                // fails the cast. That error is caught, and only that entry is
                                // left out.
                                Constructor<?> constructor = clazz.getDeclaredConstructor();
                                constructor.setAccessible(true);
                                BaseComponent fragment = (BaseComponent) constructor.newInstance();
                                // Every child gets a non-null arguments Bundle, even when none was
                                // queued.
                                fragment.setArguments(bundle != null ? bundle : new Bundle());

                                t.add(layout, fragment);

                                components.put(key, fragment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // All the adds go out in one transaction, so the children appear together.
                    t.commit();

                    if (!tempComponentModels.isEmpty()) {
                        // components is a HashMap, so the returned keys are not in the order
                        // addComponent was called.
                        Set set = components.entrySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            String key = (String) entry.getKey();
                            Object component = entry.getValue();
                            getChildComponents().put(key, component);

                            keys.add(key);
                        }

                        // Clearing the queue stops a later commit from adding these again. Entries
                        // that failed to build are dropped here too.
                        tempComponentModels.clear();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
        return keys;
    }

    /**
     * Uses a key without a suffix, class name plus id, and replace instead of add, so any
     * fragments already in that container are removed. If the key is already registered, the
     * stored instance comes back. On any exception, for example a null FragmentManager, the result
     * is null.
     */
    public BaseComponent registerComponent(Class<?> clazz, int id, Bundle bundle) {
        BaseComponent component = null;
        try {
            String key = clazz.getName() + id;
            if (!getChildComponents().containsKey(key)) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                component = (BaseComponent) constructor.newInstance();
                component.setArguments(bundle != null ? bundle : new Bundle());
                FragmentTransaction t = getFragmentManager().beginTransaction();
                t.replace(id, component);
                t.commit();

                getChildComponents().put(key, component);
            } else {
                Object floatComponent = getChildComponents().get(key);
                if (floatComponent != null) {
                    component = (BaseComponent) floatComponent;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
        return component;
    }

    public Object getChildComponent(Class<?> clazz, int id) {
        // Uses the same key scheme as registerComponent. Components added through addComponent
        // carry a suffix in their keys, so look them up with the String overload.
        String key = clazz.getName() + id;
        if (getChildComponents().containsKey(key)) {
            return getChildComponents().get(key);
        }
        return null;
    }

    public Object getChildComponent(String key) {
        if (getChildComponents().containsKey(key)) {
            return getChildComponents().get(key);
        }
        return null;
    }

    public void removeChildComponent(String key) {
        if (getChildComponents().containsKey(key)) {
            // Casts to BaseComponent, takes that fragment out in its own transaction, then removes
            // the map entry. An unknown key does nothing.
            BaseComponent floatComponent = (BaseComponent) getChildComponents().get(key);
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.remove(floatComponent);
            t.commit();
            getChildComponents().remove(key);
        }
    }

    private void removeChildComponentForMap(String key) {
        if (getChildComponents().containsKey(key)) {
            getChildComponents().remove(key);
        }
    }

    /**************************************************************************************************************************
     * 设置toolbar
     */
    @SuppressLint("ResourceType")
    public void setToolbar(View view, int toolbarID, ToolBarOptions toolBarOptions) {
        // toolbarID names the wrapping LinearLayout. The Toolbar, title, buttons, net-state text
        // and notch spacer are all looked up inside it by fixed ids.
        toolbarLay = f(view, toolbarID);
        toolbar = (Toolbar) toolbarLay.findViewById(R.id.base_toolbar);
        mTvToolbarTitle = (IconTextView) toolbarLay.findViewById(R.id.toolbar_title);
        mTvLeftButton = (P2PSTextView) toolbarLay.findViewById(R.id.toolbar_leftbutton);
        mTvRightButton = (P2PSTextView) toolbarLay.findViewById(R.id.toolbar_rightbutton);
        mTvRightButton2 = (P2PSTextView) toolbarLay.findViewById(R.id.toolbar_rightbutton2);
        mTvNetState = (TextView) toolbarLay.findViewById(R.id.tv_net_state);
        View notchHeightView = toolbarLay.findViewById(R.id.view_notch_height);
        if (NotchUtil.getScreenType(mBaseActivity)) {//判断是否异形屏，来适配
            notchHeightView.setVisibility(View.VISIBLE);
        } else {
            notchHeightView.setVisibility(View.GONE);
        }
        // Both buttons are made visible first, and each option branch below hides the one it does
        // not fill. The second right button is only ever hidden here, so its default visibility
        // comes from the layout.
        mTvLeftButton.setVisibility(View.VISIBLE);
        mTvRightButton.setVisibility(View.VISIBLE);
        mTvToolbarTitle.setSelected(true);


        // A resource id of 0 means the option is not set. The colour is applied to the title and
        // the three button views, not to the Toolbar.
        if (toolBarOptions.toolbarBgId != 0) {
            int bgColor = getResources().getColor(toolBarOptions.toolbarBgId);
            mTvToolbarTitle.setBackgroundColor(bgColor);
            mTvLeftButton.setBackgroundColor(bgColor);
            mTvRightButton.setBackgroundColor(bgColor);
            mTvRightButton2.setBackgroundColor(bgColor);
        }
        if (toolBarOptions.toolbarTextColorId != 0) {
            int textColor = getResources().getColor(toolBarOptions.toolbarTextColorId);
            mTvToolbarTitle.setTextColor(textColor);
            mTvLeftButton.setTextColor(textColor);
            mTvRightButton.setTextColor(textColor);
            mTvRightButton2.setTextColor(textColor);
        }

        // Order for the left button: the back icon when isNeedBack is set, then leftButtonStrId,
        // then leftButtonString, and otherwise the button is hidden.
        if (toolBarOptions.isNeedBack) {
            mTvLeftButton.setTextLeft(getResources().getString(R.string.icon_back));
            // Sets the back icon as the left text and a single space on the right, replacing any
            // text.
            mTvLeftButton.setTextRight(" ");

        } else if (toolBarOptions.leftButtonStrId != 0) {

            mTvLeftButton.setText(toolBarOptions.leftButtonStrId);
        } else if (StringUtil.isNotEmpty(toolBarOptions.leftButtonString)) {
            mTvLeftButton.setText(toolBarOptions.leftButtonString);
        } else {

            mTvLeftButton.setVisibility(View.GONE);
        }

        // Each right button prefers the resource id over the string and is hidden when neither is
        // set.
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

        // The title uses the opposite order: the string wins over titleId. With neither, the
        // Toolbar's own title is cleared so no default label shows.
        if (StringUtil.isNotEmpty(toolBarOptions.titleString)) {
            mTvToolbarTitle.setTextLeft(toolBarOptions.titleString);
        } else if (toolBarOptions.titleId != 0) {
            mTvToolbarTitle.setTextLeft(getString(toolBarOptions.titleId));
        } else {
            toolbar.setTitle("");
        }


        if (toolBarOptions.logoId != 0) {
            toolbar.setLogo(toolBarOptions.logoId);
        }

        // Listeners are attached only to buttons still visible at this point. A button hidden here
        // and shown later gets no click handler.
        if (mTvLeftButton.getVisibility() == View.VISIBLE) {
            mTvLeftButton.setOnClickListener(new View.OnClickListener() {
                @RepeatClick
                @Override
                public void onClick(View v) {
                    onToolbarLeftClickListener(v);
                }
            });
        }

        if (mTvRightButton.getVisibility() == View.VISIBLE) {
            mTvRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarRightClickListener(v);
                }
            });
        }
        if (mTvRightButton2.getVisibility() == View.VISIBLE) {
            mTvRightButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarRight2ClickListener(v);
                }
            });
        }

        // Installed as the action bar only after every view above is configured.
        mBaseActivity.setSupportActionBar(toolbar);
    }

    public void setToolbar(View view, int toolbarID) {
        // toolbarID here is the Toolbar itself, not a wrapper. The colours are fixed: a black
        // background and a green title when the title view exists.
        toolbar = f(view, toolbarID);
        mTvToolbarTitle = (IconTextView) toolbar.findViewById(R.id.toolbar_title);
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setSelected(true);
            mTvToolbarTitle.setTextColor(getResources().getColor(R.color.color_base_green));
        }
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_base_black));

        mBaseActivity.setSupportActionBar(toolbar);
    }

    //设置标题
    public void setTitle(CharSequence titleString) {
        // The custom title view takes priority and the action bar is set again. If there is no
        // title view but a toolbar exists, the Toolbar's own title is used. Before any setToolbar
        // call, this does nothing.
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setText(titleString);
            mBaseActivity.setSupportActionBar(toolbar);
        } else if (toolbar != null) {
            toolbar.setTitle(titleString);
        }
    }

    //设置标题
    public void setTitle(@StringRes int titleStringId) {
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setText(titleStringId);
            mBaseActivity.setSupportActionBar(toolbar);
        } else if (toolbar != null) {
            toolbar.setTitle(titleStringId);
        }
    }

    protected void onToolbarLeftClickListener(View v) {
        // Default left-button action: behave like the system back key. Override it to intercept.
        mBaseActivity.onBackPressed();
    }

    protected void onToolbarRightClickListener(View v) {
    }

    protected void onToolbarRight2ClickListener(View v) {
    }

    /**
     * Needs a view with id R.id.toolbar inside mView. Passing 0 for titleID or rightStrID leaves
     * that part unset, and the right button is then hidden.
     */
    protected void initNormalToolbar(boolean isBack, @StringRes int titleID, @StringRes int rightStrID) {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.toolbarBgId = R.color.base_color;
        toolBarOptions.rightButtonStrId = rightStrID;
        toolBarOptions.isNeedBack = isBack;
        toolBarOptions.titleId = titleID;
        setToolbar(mView, R.id.toolbar, toolBarOptions);
    }

    protected void initGeneralToolbar(@DrawableRes int colorId, int titleID, LinearLayout toolBar) {
        // Passes empty strings for both right buttons. The three-string overload always shows the
        // back button.
        initGeneralToolbar(colorId, getString(titleID), "", "", toolBar);
    }

    protected void initGeneralToolbar(@DrawableRes int colorId, int titleID, int rightStrID, LinearLayout toolBar) {
        // getString throws for an id of 0, so every id passed to these overloads must be a real
        // string resource.
        initGeneralToolbar(colorId, getString(titleID), getString(rightStrID), "", toolBar);
    }

    protected void initGeneralToolbar(@DrawableRes int colorId, int titleID, int rightStrID, int rightStrID2, LinearLayout toolBar) {
        initGeneralToolbar(colorId, getString(titleID), getString(rightStrID), getString(rightStrID2), toolBar);
    }

    protected void initGeneralToolbar(@DrawableRes int colorId, String title, String rightStr, String rightStr2, LinearLayout toolBar) {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        // The toolbar views get a transparent background, and colorId is then set on the passed
        // layout. The layout's background is therefore the colour that shows behind them.
        toolBarOptions.toolbarBgId = R.color.transparent;
        toolBarOptions.toolbarTextColorId = R.color.base_text_black_color;
        toolBarOptions.rightButtonString = rightStr;
        toolBarOptions.rightButton2String = rightStr2;
        toolBarOptions.isNeedBack = true;
        toolBarOptions.titleString = title;
        setToolbar(mView, R.id.toolbar, toolBarOptions);
        toolBar.setBackgroundResource(colorId);
    }

    //创建观察者
    public <T> T createObservable(Class<T> clazz) {
        // Asks ApiFactory for an API whose responses come back as String, which matches the
        // Observable<String> that baseAPiFactory expects.
        return ApiFactory.getInstance().createApi(clazz, BaseConstants.TYPE_STRING);
    }


    //订阅
    protected void baseAPiFactory(BaseActivity mActivity, Observable<String> Observable, boolean isShowLoadingStyle, boolean isTransLate, final IHttpCallback httpCallback) {
        // A null observable or callback is only logged. Nothing is subscribed and the callback is
        // never called.
        if (Observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }

        ApiFactory.getInstance().setObservable(mActivity, Observable, isShowLoadingStyle, isTransLate, new RxCallback<String>() {
                    @Override
                    public void onNext(String model) {
                        // The raw body is decoded first, and the status code and message are read
                        // from the decoded text. The callback gets code, message and the full
                        // decoded string.
                        String encodeString = JsonUtils.getDecodeString(model);
                        int code = JsonUtils.getJsonStatus(encodeString);
                        String msg = JsonUtils.getJsonMsg(encodeString);
                        httpCallback.onNext(code, msg, encodeString);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.error(throwable.getMessage());
                        // The error is logged and then passed on unchanged. Timeouts get no
                        // special handling in this overload.
                        httpCallback.onError(throwable);
                    }

                    @Override
                    public void onCompleted() {
                        httpCallback.onCompleted();
                    }
                }
        );
    }

    //订阅
    protected void baseAPiFactory(BaseActivity mActivity, Observable<String> Observable, boolean isShowLoadingStyle, boolean isTransLate, final IHttpCallback2 httpCallback) {
        if (Observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        ApiFactory.getInstance().setObservable(mActivity, Observable, isShowLoadingStyle, isTransLate, new RxCallback<String>() {
                    @Override
                    public void onNext(String model) {
                        String encodeString = JsonUtils.getDecodeString(model);
                        int code = JsonUtils.getJsonStatus(encodeString);
                        String msg = JsonUtils.getJsonMsg(encodeString);
                        httpCallback.onNext(code, msg, encodeString);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.error(throwable.getMessage());
                        httpCallback.onError(throwable);
                        // onError is always called first. Timeout exceptions then also trigger
                        // onTimeOut, so an implementer gets both calls and must not handle the
                        // failure twice.
                        if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
                            httpCallback.onTimeOut(throwable);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        httpCallback.onCompleted();
                    }
                }
        );
    }
}
