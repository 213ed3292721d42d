/*
 * Abstract base Fragment for filter screens that wires together its layout, optional event-bus
 * delivery, reflectively created child component fragments, toolbar setup and HTTP result
 * forwarding. When the activity is created it runs init, which caches the host BaseActivity, then
 * prepareFragment and refreshFragment, and finally registers with EventBus if the subclass opts
 * in. Child components are either staged with addComponent and created together by commit, or
 * created at once by registerComponent. Both paths keep the created fragments in one map so they
 * can be looked up or removed later by token.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.core.StackManager;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.model.ComponentModel;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Subclasses supply the layout through bindLayoutID, where 0 gives an empty placeholder view, and
 * implement the four abstract data methods. The event, toolbar-click and onClick hooks default to
 * doing nothing, except the left toolbar button, which goes back.
 */
public abstract class BaseFilterFragment extends Fragment implements IFragment, View.OnClickListener {

    /**
     * Set only by init, so setToolbar, setTitle and the default left-button handler throw
     * NullPointerException if used before onActivityCreated or if an overriding init skips super.
     */
    BaseActivity mBaseActivity;
    protected View mView;
    /**
     * The view fields below are filled by setToolbar. The two-argument setToolbar sets only
     * toolbar and mTvToolbarTitle and leaves the button fields as they were.
     */
    public P2PSTextView mTvLeftButton;
    public P2PSTextView mTvRightButton;
    public P2PSTextView mTvRightButton2;
    public IconTextView mTvToolbarTitle;
    public Toolbar toolbar;

    // child component
    private Map<String, Object> childComponents = new HashMap<>();
    /**
     * Counts addComponent calls per class name plus container id. It is never reset, not even by
     * commit, so token suffixes keep growing across batches. The childComponents map above holds
     * committed or registered components by token. onDestroy nulls it and getChildComponents
     * recreates it on the next access.
     */
    private Map<String, Integer> sameCountMap = new HashMap<>();
    /**
     * Staging area filled by addComponent and emptied by commit. A LinkedHashMap keeps call order,
     * so commit adds the fragments to the transaction in the order they were staged.
     */
    private Map<String, Object> tempComponentModels = new LinkedHashMap<String, Object>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs first so mBaseActivity is set before prepareFragment and refreshFragment,
        // which may build toolbars that need it.
        init(savedInstanceState);
        prepareFragment();
        refreshFragment();

        // The isRegistered check matters because greenrobot EventBus throws if the same subscriber
        // is registered twice, which would happen if onActivityCreated runs again for this
        // instance.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A plain View is used when no layout is bound, so mView is never null. f(resId) on it
        // returns null for every id.
        mView = new View(getActivity());
        if (bindLayoutID() != 0) {
            mView = inflater.inflate(bindLayoutID(), container, false);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering depends on isRegisterEventBus returning the same value here as it did at
        // creation.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        childComponents = null;
    }

    /**
     * 是否注册事件分发
     *
     * @return true注册;false不注册, 默认不注册
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    // 接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {

        // Null events are dropped, so receiveEvent overrides never see null.
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * 处理分发事件
     *
     * @param event
     */
    protected void receiveEvent(Event event) {

    }

    /**
     * 处理分发粘性事件
     *
     * @param event
     */
    protected void receiveStickyEvent(Event event) {
    }

    /**
     * The cast is unchecked, so a wrong type parameter fails with ClassCastException at the
     * caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T f(View layout, @IdRes int resId) {
        return (T) layout.findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T f(@IdRes int resId) {
        // Searches mView, so it only finds real views after onCreateView has inflated a layout.
        return (T) mView.findViewById(resId);
    }

    protected void setClickListener(View.OnClickListener clickListener, View... views) {

        // A null entry is logged with its index and skipped, so the remaining views still get the
        // listener.
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                LogUtils.error("BaseFragment setClickListener view == null, i == " + i);
            } else {
                views[i].setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 获取空页面的view
     * 子类可覆盖此函数，切换其它页面
     *
     * @return
     */
    public EmptyCompModel getEmptyViewModel() {
        // Default empty-state model using the no-data image and text. Subclasses override this to
        // show a different page.
        return new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data,
                R.string.empty);
    }


    protected void init(Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mBaseActivity = (BaseActivity) getActivity();
    }

    /* ***************************Fragment Navigate********************************* */

    /**
     * 跳转页面
     *
     * @param toActivity 目标Activity的名字+Activity,例如LoginActivity
     */
    public void navigateTo(String toActivity) {
        // These single-activity overloads all fill defaults of request code -1, flags 0 and a null
        // bundle, then delegate to the four-argument form.
        navigateTo(toActivity, -1, 0, null);
    }

    /**
     * 跳转页面
     *
     * @param toActivity 目标Activity的名字+Activity,例如LoginActivity
     */
    public void navigateTo(String toActivity, Bundle bundle) {
        navigateTo(toActivity, -1, 0, bundle);
    }


    /**
     * 跳转页面
     *
     * @param toActivity 目标Activity的名字+Activity,例如LoginActivity
     */
    public void navigateTo(int flags, String toActivity, Bundle bundle) {
        navigateTo(toActivity, -1, flags, bundle);
    }

    /**
     * 跳转页面
     *
     * @param flags      flags
     * @param toActivity 目标Activity的名字+Activity,例如LoginActivity
     */
    public void navigateTo(int flags, String toActivity) {
        navigateTo(toActivity, -1, flags, null);
    }


    /**
     * 跳转页面
     *
     * @param toActivity  目标Activity的名字+Activity,例如LoginActivity
     * @param requestCode 请求码,用于onActivityResult()
     */
    public void navigateTo(String toActivity, int requestCode) {
        navigateTo(toActivity, requestCode, 0, null);
    }

    /**
     * @param className ActivityName+Activity
     */
    public void navigateTo(String className, int requestCode, int flags,
                           Bundle bundle) {

        // Passes the current host activity, so call this only while the fragment is attached.
        StackManager.getInstance().navigateTo(getActivity(), className, bundle,
                flags, requestCode);
    }

    /**
     * 打开其他的APP界面
     *
     * @param packageName 如:com.android.bday
     * @param className   如:com.android.bday.ContactEditorActivity
     */
    public void navigateTo(String packageName, String className) {
        navigateTo(packageName, className, null);
    }

    /**
     * 打开其他的APP界面
     *
     * @param packageName 如:com.android.bday
     * @param className   如:com.android.bday.ContactEditorActivity
     * @param requestCode 请求码,用于onActivityResult()
     */
    public void navigateTo(String packageName, String className, int requestCode) {
        navigateTo(packageName, className, null, requestCode);
    }

    /**
     * 打开其他的APP界面
     *
     * @param packageName 如:com.android.bday
     * @param className   如:com.android.bday.ContactEditorActivity
     */
    public void navigateTo(String packageName, String className, Bundle bundle) {
        // The package-and-class overloads default to a null bundle and request code -1 before
        // reaching the StackManager call.
        navigateTo(packageName, className, bundle, -1);
    }

    /**
     * 打开其他的APP界面
     *
     * @param packageName 应用包名
     * @param className   应用类名
     * @param requestCode 请求码,用于onActivityResult()
     */
    public void navigateTo(String packageName, String className, Bundle bundle,
                           int requestCode) {

        StackManager.getInstance().navigateTo(getActivity(), packageName, className, bundle,
                requestCode);
    }

    /* ***************************Fragment Navigate********************************* */




    /* ***************************Fragment API********************************* */

    public abstract void putData(HashMap<String, Object> map);

    public abstract void initFragmentData(HashMap<String, Object> map);

    /**
     * clear argument
     */
    public abstract void setClear();

    public abstract HashMap<String, Object> getData();
    /* ***************************Fragment API********************************* */



    /* ***************************Child Component********************************* */

    /**
     * get map
     *
     * @return Map<String, Object>
     */
    private Map<String, Object> getChildComponents() {
        // Recreated lazily because onDestroy sets the map to null. After destroy, lookups find
        // nothing instead of throwing.
        if (childComponents == null) {
            childComponents = new HashMap<>();
        }
        return childComponents;
    }

    private int getSameCount(Class<?> clazz, @IdRes int resID) {
        // The key is the class name followed by the decimal id, for example "com.a.Comp" + 2131
        // gives "com.a.Comp2131".
        String key = clazz.getName() + resID;
        Integer sameCount = sameCountMap.get(key);
        // Returns 0 for a class and container pair that was never added.
        if (sameCount == null) {
            return 0;
        }
        return sameCount;
    }

    private void addSame(Class<?> clazz, @IdRes int resID) {
        String key = clazz.getName() + resID;
        Integer sameCount = sameCountMap.get(key);
        // The first add stores 1; each later add stores the previous count plus one.
        if (sameCount == null) {
            sameCountMap.put(key, 1);
        } else {
            sameCount = sameCount + 1;
            sameCountMap.put(key, sameCount);
        }
    }

    /**
     * addComponent(DataComponent.class, id)
     * .addComponent(DataComponent.class, id)
     * .addComponent(DataComponent.class, id)
     * .addComponent(DataComponent.class, id)
     * .commit();
     *
     * @param clazz extend from BaseComponent
     * @param id    R.id.xxx
     * @return BaseFilterFragment
     */
    public BaseFilterFragment addComponent(Class<?> clazz, @IdRes int id) {
        // Stages the component with a null bundle, which commit replaces with an empty Bundle.
        return addComponent(clazz, id, null);
    }

    /**
     * addComponent(DataComponent.class, id, bundle)
     * .addComponent(DataComponent.class, id, bundle)
     * .addComponent(DataComponent.class, id)
     * .addComponent(DataComponent.class, id)
     * .addComponent(DataComponent.class, id, bundle)
     * .commit();
     *
     * @param clazz  extend from BaseComponent
     * @param id     R.id.xxx
     * @param bundle Bundle
     * @return BaseFilterFragment
     */
    public BaseFilterFragment addComponent(Class<?> clazz, @IdRes int id, Bundle bundle) {

        // Worked trace for one class and id. The first call reads 0 and uses suffix 0, then
        // addSame stores 1. The second call reads 1 and bumps it to suffix 2. The third reads 2
        // and uses suffix 3. Suffix 1 is never produced.
        int count = getSameCount(clazz, id);
        if (count > 0) {
            count++;
        } else {
            count = 0;
        }

        // The returned tokens from commit are these names, and callers need them for
        // getChildComponent(String) and removeChildComponent.
        String name = clazz.getName() + id + count;
        ComponentModel mc = new ComponentModel(clazz, id, bundle);
        tempComponentModels.put(name, mc);
        // The count is raised after the name is built, so the next call for the same class and id
        // sees the new value.
        addSame(clazz, id);
        return this;
    }

    /**
     * 添加上面addComponent()添加的组件
     *
     * @return 返回componentToken名字列表
     */
    public List<String> commit() {
        try {

            List<String> componentTokens = new ArrayList<>();
            // With nothing staged, no transaction is started and an empty list is returned.
            if (!tempComponentModels.isEmpty()) {

                Map<String, Object> commitComponentList = new HashMap<>();
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                for (Entry<String, Object> entry : tempComponentModels.entrySet()) {
                    String name = entry.getKey();
                    ComponentModel mc = (ComponentModel) entry.getValue();

                    // A token already stored is skipped: no new fragment is created and the token
                    // is not returned again.
                    if (getChildComponents().containsKey(name)) {
                        continue;
                    }

                    Class<?> clazz = mc.getClazz();
                    @IdRes
                    int resID = mc.getWrapResID();
                    Bundle bundle = mc.getBundle();
                    try {
                        // The class needs a no-argument constructor, which may be private because
                        // of setAccessible. If creation or the cast to BaseComponent fails, the
                        // stack trace is printed and only that entry is left out. The others are
                        // still added and committed.
                        Constructor<?> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true); // 允许获取私有构造
                        BaseComponent component = (BaseComponent) constructor.newInstance();
                        // An empty Bundle replaces null, so every component gets non-null
                        // arguments.
                        if (bundle == null)
                            bundle = new Bundle();
                        component.setArguments(bundle);
                        // add is used rather than replace, so several components can share one
                        // container.
                        ft.add(resID, component);
                        commitComponentList.put(name, component);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // FragmentTransaction.commit schedules the work for later, so the stored
                // components may not have views yet when this method returns. After the host state
                // is saved it throws IllegalStateException, which the outer catch turns into a
                // null result with the staged entries left in place.
                ft.commit();// 提交事务
                // Staging is cleared, and only the components that were actually created move into
                // childComponents and the token list.
                if (!tempComponentModels.isEmpty()) {
                    tempComponentModels.clear();
                    // 再将数据存放起来
                    for (Entry<String, Object> entry : commitComponentList.entrySet()) {
                        String name = entry.getKey();
                        Object fragment = entry.getValue();
                        getChildComponents().put(name, fragment);
                        componentTokens.add(name);
                    }
                }
            }
            return componentTokens;
        } catch (Exception e) {
            // Any failure yields null, so callers must tell null apart from an empty list.
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    /**
     * 直接注册组件并替换到容器中
     *
     * @param clazz  extend from BaseComponent
     * @param resID  R.id.xxx
     * @param bundle Bundle
     * @return BaseComponent
     */
    public BaseComponent registerComponent(Class<?> clazz, @IdRes int resID, Bundle bundle) {
        try {
            // This key has no count suffix, so it never equals an addComponent token. The two
            // registration paths do not see each other's components.
            String name = clazz.getName() + resID;
            // When the key already exists, the stored instance is returned without a new
            // transaction, and the passed bundle is ignored.
            if (!getChildComponents().containsKey(name)) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true); // 允许获取私有构造
                BaseComponent fragment = (BaseComponent) constructor.newInstance();
                if (bundle == null)
                    bundle = new Bundle();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes the fragments currently added to that container. Any of them
                // stored in childComponents keep their map entries.
                fragmentTransaction.replace(resID, fragment);
                fragmentTransaction.commit();
                getChildComponents().put(name, fragment);
                return fragment;
            } else {
                Object childComponent = getChildComponents().get(name);
                if (childComponent != null) {
                    return (BaseComponent) childComponent;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            // Reflection or transaction failures are logged and reported as null.
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    public Object getChildComponent(Class<?> clazz, @IdRes int resID) {
        // Builds the same suffix-free key as registerComponent, so it only finds components
        // registered that way. addComponent components must be looked up by their token.
        String name = clazz.getName() + resID;
        if (getChildComponents().containsKey(name)) {
            return getChildComponents().get(name);
        }
        return null;
    }

    public Object getChildComponent(String componentToken) {
        // Works with both commit tokens and registerComponent keys, and returns null for unknown
        // tokens.
        if (getChildComponents().containsKey(componentToken)) {
            return getChildComponents().get(componentToken);
        }
        return null;
    }

    public void removeChildComponent(String componentToken) {
        if (getChildComponents().containsKey(componentToken)) {
            // The stored object is cast to BaseComponent and removed in its own transaction before
            // its map entry is dropped. An unknown token does nothing.
            BaseComponent fragment = (BaseComponent) getChildComponents().get(componentToken);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            getChildComponents().remove(componentToken);
        }
    }

    /**
     * Drops only the map entry and leaves the fragment attached in the child fragment manager.
     */
    private void removeChildComponentForMap(String name) {
        if (getChildComponents().containsKey(name)) {
            getChildComponents().remove(name);
        }
    }

    /* ***************************Child Component********************************* */

    /* ***********************ToolBar Start********************* */


    /**
     * @param view       view
     * @param toolbarId  toolbarId
     * @param styleModel 样式
     */

    @SuppressLint("ResourceType")
    public void setToolbar(View view, @IdRes int toolbarId, ToolBarOptions styleModel) {
        // The view must contain the toolbar with the title and three button child ids, since each
        // is cast and used without a null check.
        toolbar = f(view, toolbarId);
        mTvToolbarTitle = (IconTextView) toolbar.findViewById(R.id.toolbar_title);
        mTvLeftButton = (P2PSTextView) toolbar.findViewById(R.id.toolbar_leftbutton);
        mTvRightButton = (P2PSTextView) toolbar.findViewById(R.id.toolbar_rightbutton);
        mTvRightButton2 = (P2PSTextView) toolbar.findViewById(R.id.toolbar_rightbutton2);
        // The left and right buttons start visible so the branches below decide which ones to
        // hide. The second right button is never made visible here, only hidden when it has no
        // text.
        mTvLeftButton.setVisibility(View.VISIBLE);
        mTvRightButton.setVisibility(View.VISIBLE);
        // Selected state is what TextView marquee scrolling needs when the layout enables it.
        mTvToolbarTitle.setSelected(true);
        // An id of 0 means unset. The colour is applied to each child view's background, not to
        // the toolbar itself.
        if ((styleModel.toolbarBgId) != 0) {
            int pRes = getResources()
                    .getColor((styleModel.toolbarBgId));// 画板颜色
            mTvToolbarTitle.setBackgroundColor(pRes);
            mTvLeftButton.setBackgroundColor(pRes);
            mTvRightButton.setBackgroundColor(pRes);
            mTvRightButton2.setBackgroundColor(pRes);
        }
        if ((styleModel.toolbarTextColorId) != 0) {
            int pRes = getResources().getColor(
                    (styleModel.toolbarTextColorId));// 画板文字颜色
            mTvToolbarTitle.setTextColor(pRes);
            mTvLeftButton.setTextColor(pRes);
            mTvRightButton.setTextColor(pRes);
            mTvRightButton2.setTextColor(pRes);
        }

        // isNeedBack wins over leftButtonStrId and leftButtonString, giving the back icon plus
        // back text.
        if (styleModel.isNeedBack) {
            mTvLeftButton.setTextLeft(getResources().getString(R.string.icon_back));
            mTvLeftButton.setTextRight(getResources().getString(R.string.back));
        } else {
            // For buttons a string resource id beats a literal string. With neither, the button is
            // hidden.
            if (styleModel.leftButtonStrId != 0) {
                mTvLeftButton.setText((styleModel.leftButtonStrId));
            } else if (StringUtil.isNotEmpty(styleModel.leftButtonString)) {
                mTvLeftButton.setText(styleModel.leftButtonString);
            } else {
                mTvLeftButton.setVisibility(View.GONE);
            }
        }

        if (styleModel.rightButtonStrId != 0) {
            mTvRightButton.setText((styleModel.rightButtonStrId));
        } else if (StringUtil.isNotEmpty(styleModel.rightButtonString)) {
            mTvRightButton.setText(styleModel.rightButtonString);
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }

        if (styleModel.rightButton2StrId != 0) {
            mTvRightButton2.setText((styleModel.rightButton2StrId));
        } else if (StringUtil.isNotEmpty(styleModel.rightButton2String)) {
            mTvRightButton2.setText(styleModel.rightButton2String);
        } else {
            mTvRightButton2.setVisibility(View.GONE);
        }

        // For the title the literal string beats the resource id, which is the reverse of the
        // button order. With neither, only the toolbar's own title is cleared.
        if (StringUtil.isNotEmpty(styleModel.titleString)) {
            mTvToolbarTitle.setTextLeft(styleModel.titleString);
        } else if (styleModel.titleId != 0) {
            mTvToolbarTitle.setTextLeft(getString((styleModel.titleId)));
        } else {
            toolbar.setTitle("");
        }

        // 设置logo
        if (styleModel.logoId != 0) {
            toolbar.setLogo((styleModel.logoId));
        }

        // Listeners are attached only to visible buttons, so a hidden button keeps whatever
        // listener it had before.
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
                @RepeatClick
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
        // This relies on mBaseActivity already being set by init.
        mBaseActivity.setSupportActionBar(toolbar);
    }

    /**
     * @param toolbarId toolbarId, background color_base_black
     */
    public void setToolbar(View view, @IdRes int toolbarId) {
        // Fixed green title on a black bar. The title view is null-checked here, unlike in the
        // options overload, and the button fields are not touched.
        toolbar = (Toolbar) f(view, toolbarId);
        mTvToolbarTitle = (IconTextView) toolbar.findViewById(R.id.toolbar_title);
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setSelected(true);
            mTvToolbarTitle.setTextColor(getResources().getColor(R.color.color_base_green));
        }
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_base_black));
        mBaseActivity.setSupportActionBar(toolbar);
    }

    public void setTitle(CharSequence charSequence) {
        // The custom title view is preferred. The toolbar's own title is used only when no title
        // view was found.
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setText(charSequence);
            mBaseActivity.setSupportActionBar(toolbar);
        } else if (toolbar != null) {
            toolbar.setTitle(charSequence);
        }
    }

    public void setTitle(@StringRes int charSequenceId) {
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setText(charSequenceId);
            mBaseActivity.setSupportActionBar(toolbar);
        } else if (toolbar != null) {
            toolbar.setTitle(charSequenceId);
        }
    }

    /**
     * Expects a view with id toolbar inside mView. It sets the background colour but no text
     * colour.
     */
    protected void initNormalToolbar(boolean isBack, @StringRes int titleId, @StringRes int rightButtonId) {
        ToolBarOptions toolbarOpt = new ToolBarOptions();
        toolbarOpt.toolbarBgId = R.color.base_color;
        toolbarOpt.rightButtonStrId = rightButtonId;
        toolbarOpt.isNeedBack = isBack;
        toolbarOpt.titleId = titleId;
        setToolbar(mView, (R.id.toolbar), toolbarOpt);
    }


    /**
     * @param normalBg           背景
     * @param titleId            标题
     * @param layout_status_bar Rect
     */

    protected void initGeneralToolbar(@DrawableRes int normalBg, int titleId,
                                      LinearLayout layout_status_bar) {
        // All ids must name string resources, because getString throws Resources.NotFoundException
        // otherwise. Empty strings are passed where no button text is given.
        initGeneralToolbar(normalBg, getString(titleId), "", "", layout_status_bar);
    }

    /**
     * @param normalBg           背景
     * @param titleId            标题
     * @param rightButtonId      rightButtonId
     * @param layout_status_bar Rect
     */

    protected void initGeneralToolbar(@DrawableRes int normalBg, int titleId,
                                      int rightButtonId, LinearLayout layout_status_bar) {
        initGeneralToolbar(normalBg, getString(titleId), getString(rightButtonId), "", layout_status_bar);
    }

    /**
     * @param normalBg           背景
     * @param titleId            标题
     * @param rightButtonId      rightButtonId
     * @param rightButton2Id     rightButton2Id
     * @param layout_status_bar Rect
     */
    protected void initGeneralToolbar(@DrawableRes int normalBg, int titleId,
                                      int rightButtonId, int rightButton2Id, LinearLayout layout_status_bar) {
        initGeneralToolbar(normalBg, getString(titleId), getString(rightButtonId), getString(rightButton2Id), layout_status_bar);
    }

    /**
     * @param normalBg           背景
     * @param titleString        标题
     * @param rightButtonString  rightButtonId
     * @param rightButton2String rightButton2Id
     * @param layout_status_bar Rect
     */
    protected void initGeneralToolbar(@DrawableRes int normalBg, String titleString,
                                      String rightButtonString, String rightButton2String, LinearLayout layout_status_bar) {
        // Transparent bar with black text and always a back button. The status-bar layout, which
        // must not be null, gets the drawable background after the toolbar is set up.
        ToolBarOptions toolbarOpt = new ToolBarOptions();
        toolbarOpt.toolbarBgId = R.color.transparent;
        toolbarOpt.toolbarTextColorId = R.color.base_text_black_color;
        toolbarOpt.rightButtonString = rightButtonString;
        toolbarOpt.rightButton2String = rightButton2String;
        toolbarOpt.isNeedBack = true;
        toolbarOpt.titleString = titleString;

        setToolbar(mView, R.id.toolbar, toolbarOpt);
        layout_status_bar.setBackgroundResource(normalBg);

    }


    /**
     * 左按钮，默认是back功能
     *
     * @param v v
     */
    protected void onToolbarLeftClickListener(View v) {
        // By default the left button goes back through the host activity.
        mBaseActivity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 右按钮回调函数
     *
     * @param v v
     */
    protected void onToolbarRightClickListener(View v) {
    }

    /***
     * 第二右按钮
     *
     * @param v v
     */
    protected void onToolbarRight2ClickListener(View v) {
    }
    /* ***********************ToolBar End********************* */


    /**
     * RX返回数据
     *
     * @param activity
     * @param observable
     * @param isCancel   是否加载时可以点击cancel
     * @param isShowDlg  是否提示dlg
     * @param httpCallback IHttpCallback
     */
    protected void baseAPiFactory(BaseActivity activity, Observable<String> observable, boolean isCancel, boolean isShowDlg, final IHttpCallback httpCallback) {
        // A null observable or callback is logged and the request is never started.
        if (observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        ApiFactory.getInstance().setObservable(activity, observable, isCancel, isShowDlg, new RxCallback<String>() {

            @Override
            public void onNext(String jsonString) {

                // The payload is decoded first, and the status and message are read from the
                // decoded text. The callback gets the decoded JSON with the raw status and does
                // its own success check.
                String json = JsonUtils.getDecodeString(jsonString);
                int errNo = JsonUtils.getJsonStatus(json);
                String errMsg = JsonUtils.getJsonMsg(json);
                httpCallback.onNext(errNo, errMsg, json);
            }

            @Override
            public void onError(Throwable e) {
                // Errors and completion are forwarded to the caller's callback unchanged.
                httpCallback.onError(e);
            }

            @Override
            public void onCompleted() {

                httpCallback.onCompleted();
            }


        });
    }

}
