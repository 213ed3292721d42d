/*
 * Process-wide navigation and back-stack helper reached through getInstance. navigateTo turns a
 * URL into an ARouter path, or for some p2ps URLs calls a helper class by reflection, then
 * attaches the parameters and an index. The overload taking a package and class name starts an
 * explicit intent through StartRepluginManager. Activities and fragments are tracked in two static
 * stacks that exist only after the first addActivity or addFragment call, so readers of a stack
 * need a prior add.
 */
package com.sellevik.p2psbase.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.UrlUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class StackManager {
    private static String TAG=StackManager.class.getSimpleName();
    private static StackManager instance;
    /**
     * Cached StartRepluginManager, fetched lazily by the package-and-class navigateTo.
     */
    private static StartRepluginManager startRepluginManagerInstance;

    /**
     * Static, so every StackManager shares it; stays null until the first addFragment call.
     */
    private static Stack<Fragment> fragmentStack;
    /**
     * Public and static, so outside code can read or replace it; null until the first addActivity
     * call.
     */
    public static Stack<Activity> activityStack;

    /**
     * No-op default passed to every ARouter navigation; setNavigationCallback swaps it for
     * navigations started afterwards.
     */
    private NavigationCallback navigationCallback = new NavigationCallback() {
        @Override
        public void onFound(Postcard postcard) {
        }
        @Override
        public void onLost(Postcard postcard) {
        }
        @Override
        public void onArrival(Postcard postcard) {
        }
        @Override
        public void onInterrupt(Postcard postcard) {
        }
    };

    protected StackManager() {
        //Not allowed to create objects outside
    }

    /**
     * Builds the single instance on the first call and returns that same object afterwards.
     */
    public static StackManager getInstance() {
        if (instance == null) {
            instance = new StackManager();
        }
        return instance;
    }

    /**
     * Returns a Fragment only when requestCode is 0 or less and ARouter hands back a Fragment;
     * returns null after a toast, after a reflective helper call, or when starting an activity for
     * a result.
     */
    public Fragment navigateTo(Activity activity, String url, Bundle bundle, int requestCode,int index) {
        // An empty or null url is rejected with a RuntimeException before any parsing.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("mUrl can not be empty!");
        }
        Fragment fragment = null;
        String module = url;
        String protocol = UrlUtil.getProtocol(url);
        // params comes from UrlUtil.getParams with bundle and url; every branch below writes into
        // this one object before it is attached to the route.
        Bundle params = UrlUtil.getParams(bundle,url);
        if (!TextUtils.isEmpty(protocol)) {
            module = UrlUtil.getPath(url);
            // A protocol with no path cannot name a module, so the user sees an error toast and
            // null comes back.
            if (TextUtils.isEmpty(module)) {
                ToastUtils.error(activity.getString(R.string.can_not_find_module));
                return fragment;
            }
            // The protocol is lowercased first, so HTTPS takes the same branch as https.
            switch (protocol.toLowerCase()) {
                case "http":
                case "https":
                    //访问外网
                    params.putString("url", url);
                    module = url;
                    break;
                case "rn":
                    module = url;
                    break;
                case "file":
                    //访问本地文件
                    String urlExtension = UrlUtil.getUrlExtensionName(url);
                    // Only html files get the url parameter; other file URLs route by the URL
                    // alone.
                    if (urlExtension.equals("html")) {
                        params.putString("url", url);
                    }
                    module = url;
                    break;
                case "p2ps":
                    // A p2ps URL that no helper below handles is routed by its full text.
                    module = url;
                    // Each helper method is called as a static method, hence invoke with a null
                    // target; after a successful call navigateTo returns null without routing.
                    try {
                        if(UrlUtil.isLocationMapUrl(url)){//需要启动LocationHelper定位模块
                            // needBack=1 is put into params before the call so the location helper
                            // receives it.
                            params.putInt("needBack", 1);
                            Class<?> clazz = Class.forName("cn.org.srrcoa.location.LocationHelper");
                            Method method = clazz.getMethod("toMapActivity", Activity.class, Bundle.class,int.class);
                            if (method != null) {
                                method.setAccessible(true);
                                method.invoke(null, activity, params,requestCode);
                                return fragment;
                            }
                        }else if(UrlUtil.isSocialShareUrl(url)){//需要启动ShareHelper分享模块
                            Class<?> clazz = Class.forName("cn.org.srrcoa.social.ShareHelper");
                            Method method = clazz.getMethod("showDialog", Activity.class, Bundle.class);
                            if (method != null) {
                                method.setAccessible(true);
                                method.invoke(null, activity, params);
                                return fragment;
                            }
                        }else if(UrlUtil.isSocialAuthUrl(url)){//需要ShareHelper分享模块-授权登录
                            Class<?> clazz = Class.forName("cn.org.srrcoa.social.ShareHelper");
                            // The auth method receives the map parsed from the URL instead of
                            // params.
                            Map<String,String> _map = UrlUtil.anlysisUrl(url);
                            Method method = clazz.getMethod("authMethod", Activity.class, Map.class);
                            if (method != null) {
                                method.setAccessible(true);
                                method.invoke(null, activity, _map);
                                return fragment;
                            }
                            module=url.substring(7,url.length());
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Unknown protocols get the same slash normalisation as protocol-less URLs
                    // below.
                    if (!module.contains("/")) {
                        module = "/" + module + "/";
                    } else if (!module.startsWith("/")){
                        module = "/" + module;
                    }
                    break;
            }
        } else {
            // Without a protocol the url becomes an ARouter path: home becomes /home/, user/login
            // becomes /user/login, and /a/b stays unchanged.
            if (!url.contains("/")) {
                module = "/" + url + "/";
            } else if (!url.startsWith("/")){
                module = "/" + url;
            }
        }
        Postcard postcard = ARouter.getInstance().build(module);
        // An index already in params wins over the index argument.
        if(!params.containsKey("index")){
            params.putInt("index", index);
        }
        postcard.with(params);
        // A positive requestCode starts the target for a result and discards ARouter's return
        // value, so no fragment is returned.
        if (requestCode > 0) {
            //forresult使用的是 startActivityForResult
            postcard.navigation(activity, requestCode,navigationCallback);
        } else {
            //获取使用startActivity的Fragment返回值
            Object object = postcard.navigation(activity,navigationCallback);
            if (object != null&&object instanceof Fragment) {
                fragment = (Fragment) object;
            }
        }
        return fragment;
    }

    public void setNavigationCallback(NavigationCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    /**
     * Starts packageName/moduleName with an explicit intent. The bundle, or a fresh one when null,
     * gets needBack=1 and travels nested under the bundle extra, so the target must read it from
     * there; a non-null caller bundle is changed in place.
     */
    public void navigateTo(Activity activity,String packageName, String moduleName, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName,moduleName));
        if(bundle==null){
            bundle = new Bundle();
        }
        bundle.putInt("needBack", 1);
        intent.putExtra("bundle", bundle);
        //开始跳转插件
        if(startRepluginManagerInstance==null){
            startRepluginManagerInstance = getStartRepluginManagerInstance();
        }
        startRepluginManagerInstance.startRepluginActivity(activity, intent, requestCode);
    }

    private StartRepluginManager getStartRepluginManagerInstance(){
        return StartRepluginManager.getInstance();
    }

    /****************************************************************
     * activity管理 begin
     ***************************************************************/

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // The stack is created lazily here, which is why the other activity methods need at least
        // one prior add.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // There is no duplicate check, so adding the same activity twice tracks it twice.
        activityStack.add(activity);
    }

    /**
     * 移除Activity到堆栈
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            // Removes only the first matching entry; with no stack yet this does nothing.
            activityStack.remove(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // The top is the most recently added activity; lastElement throws on an empty stack.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 获取Activity总数量
     */
    public int getActivitySize() {
        return activityStack.size();
    }

    /**
     * 获取Activity
     */
    public Activity getActivity(int position) {
        // position counts from the bottom, with 0 being the oldest activity.
        Activity activity = activityStack.get(position);
        return activity;
    }

    /**
     * 获取所有Activity堆栈
     */
    public Stack<Activity> getAllActivityStacks() {
        // Returns the live stack, so changes made by the caller affect tracking.
        return activityStack;
    }

    /**
     * 结束当前Activity
     */
    public synchronized void finishActivity() {
        // Any exception, including one from a stack that was never created, is swallowed, so with
        // nothing to finish this does nothing.
        try {
            if(activityStack.size()>0){
                Activity activity = activityStack.lastElement();
                finishActivity(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束指定的Activity
     */
    public synchronized void finishActivity(Activity activity) {
        // Only tracked activities are finished; the entry is removed after finish is called.
        if (activity != null && activityStack.contains(activity)) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        // 遍历副本，finishActivity会从堆栈中移除元素
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Compares exact classes, so subclasses of cls are left running.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivity() {
        Activity activity;
        // The loop only calls finish and never removes, so clearing once afterwards avoids
        // changing the stack mid-iteration.
        for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
            Activity next = iterator.next();
            activity = next;

            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 结束所有Activity,栈顶Activity不结束
     */
    public synchronized void finishBelowTopActivity() {
        // Needs a non-empty stack, since lastElement throws otherwise. With 4 activities, indices
        // 0 to 2 are finished and the stack is rebuilt holding only the top one.
        int k = activityStack.size();
        Activity topActivity = activityStack.lastElement();

        for (int i = 0; i < k - 1; i++) {
            Activity activity = activityStack.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
        activityStack.push(topActivity);
    }

    /**
     * 结束除栈底之外的所有Activity
     */
    public synchronized void finishToRoot() {
        // The bottom activity at index 0 is never finished; with 0 or 1 entries there is nothing
        // to do.
        int k = activityStack.size();
        if (k <= 1) {
            return;
        }
        // Walking down from the top matters because finishActivity removes each entry, which
        // shifts only higher indices. With 3 activities, indices 2 and 1 are finished.
        for (int i = k - 1; i > 0; i--) {
            Activity activity = activityStack.elementAt(i);
            if (activity != null) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 从栈顶开始结束指定数量的Activity
     */
    public synchronized void finishWithCount(int count) {
        int k = activityStack.size();
        if (k == 0) {
            return;
        }
        // Asking for more than the stack holds finishes nothing rather than everything.
        if (count > k) {
            return;
        }
        // With 5 activities and count 2, i runs 4 then 3, finishing the top two; a count of 0 or
        // less skips the loop.
        for (int i = (k - 1); i >= k - count; i--) {
            Activity activity = activityStack.elementAt(i);
            if (activity != null) {
                finishActivity(activity);
            }
        }
    }

    /****************************************************************
     * activity管理 end
     ***************************************************************/

    /****************************************************************
     * fragment管理 begin
     ***************************************************************/
    public static Stack<Fragment> getFragmentStack() {
        return fragmentStack;
    }

    public void addFragment(Fragment nativeFragment) {
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }
        fragmentStack.add(nativeFragment);
    }

    public void removeFragment(Fragment fragment) {
        // Assumes the stack exists; only a null fragment is ignored.
        if (fragment != null) {
            fragmentStack.remove(fragment);
        }
    }

    /**
     * True when at least one fragment is tracked, false if none are or the stack was never
     * created.
     */
    public boolean isFragment() {
        if (fragmentStack != null) {
            return !fragmentStack.isEmpty();
        }
        return false;
    }
    /**
     * 获取Fragment总数量
     */
    public int getFragmentSize() {
        // Fails if no fragment was ever added, because the stack is still null.
        return fragmentStack.size();
    }

    /**
     * 获取当前Fragment（堆栈中最后一个压入的）
     */
    public Fragment currentFragment() {
        // Null only when no stack exists; an existing but empty stack makes lastElement throw.
        if (fragmentStack != null) {
            Fragment fragment = fragmentStack.lastElement();
            return fragment;
        }
        return null;
    }

}
