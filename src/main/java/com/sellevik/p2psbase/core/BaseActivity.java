/*
 * Serves as the shared base for screens. onCreate drops saved fragment state, locks portrait,
 * inflates the layout from bindLayoutID, optionally joins EventBus, starts network monitoring and
 * a connectivity receiver, and may overlay a watermark. onStop records a background timestamp and
 * sets isBack; the next onResume then calls verifyBack, which can route to a fingerprint, gesture
 * or password check screen. setToolbar and its init*Toolbar wrappers fill a shared toolbar layout
 * and route button clicks to overridable hooks, while a static title reference follows the
 * instance that last resumed. The baseAPiFactory overloads wrap ApiFactory requests and hand
 * decoded status, message and data to IHttpCallback, and static helpers post usage and login-time
 * statistics.
 */
package com.sellevik.p2psbase.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.callbacks.IActivity;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.callbacks.onNetStateListener;
import com.sellevik.p2psbase.http.net.NetConnectStatus;
import com.sellevik.p2psbase.http.net.ReactiveNetwork;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.model.ToolBarOptions;
import com.sellevik.p2psbase.utils.FileUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.LoadingDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.EmptyCompModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.NotchUtil;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.UriTopath;
import com.sellevik.p2pswidget.view.Watermark;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;

/**
 * bindLayoutID and prepareActivity are not defined in this class, so they come through IActivity
 * and are supplied by subclasses. The class also acts as its own EasyPermissions callback and as a
 * click listener whose onClick does nothing unless overridden.
 */
public abstract class BaseActivity extends AppCompatActivity implements IActivity, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    public ImmersionBar mImmersionBar;
    public Toolbar toolbar;
    private LinearLayout toolbarLay;
    /**
     * Static, so it is shared by every instance. onResume points it back at this instance's own
     * title view, and onDestroy clears it only while it still refers to that view, so destroying a
     * background screen leaves a newer screen's title in place.
     */
    public static IconTextView mTvToolbarTitle; /** toolbar 标题 */
    /**
     * Per-instance copy of the title view set by setToolbar; onResume restores the static field
     * from it and setTitle writes through it.
     */
    private IconTextView mToolbarTitleView;
    public P2PSTextView mTvLeftButton; /** 左侧按钮 */
    public P2PSTextView mTvRightButton;  /** 右侧按钮 */
    public P2PSTextView mTvRightButton2;  /** 右侧按钮 */
    public P2PSTextView mTvRightButton3;
    public TextView mTvNetState;  /** 网络状态提示 */
    private LoadingDialog mLoadingDialog;
    /**
     * Last focused EditText seen by isShouldHideInput; dispatchTouchEvent clears its focus when a
     * press lands outside it.
     */
    EditText editText = null;
    /**
     * Read from preferences in each onResume; a non-empty value is the condition for the
     * MobclickAgent resume and pause calls.
     */
    String isFirist = "";
    /**
     * Fully qualified names checked in onResume: if any entry contains this activity's local class
     * name as a substring, the return-from-background verification is skipped for this screen.
     */
    private String classArr[] = {
            "com.sellevik.s2p.activity.login.LoginActivity.GuideActivity",
            "com.sellevik.p2psoffice.activity.questionnaire.detail.QuestionnaireDetailActivity",
            "com.sellevik.s2p.activity.GuideActivity",
            "com.sellevik.s2p.activity.login.VerifyCodeActivity",
            "com.sellevik.s2p.activity.login.LoginActivity",
            "com.sellevik.p2pscrm.activity.file.create.AddContactActivity",
            "com.sellevik.p2pscrm.activity.file.create.CreateFileActivity"};
    /**
     * Set by onStop when the app leaves the foreground, and consumed and reset by the next
     * onResume that triggers verifyBack.
     */
    public boolean isBack = false;
    /**
     * Overwritten by verifyBack only when it actually navigates to a check screen.
     */
    protected boolean isLogin = true;
    protected boolean isShowRightToast = false;

    /**
     * 右键提示
     */
    protected static String rightToastStr;

    /**
     * Refers to this instance; used as the Context for the dialog, preferences and receiver
     * registration.
     */
    public BaseActivity mContext;
    /**
     * Kept so subclasses can read the restore bundle after onCreate, after the fragments key has
     * possibly been removed.
     */
    public Bundle savedInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // The fragments key is removed before super.onCreate, so the fragment machinery finds no
        // saved fragment state and does not recreate old fragments; subclasses keep that state by
        // overriding clearFragmentsTag to return false.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        // Pixel format is set before super.onCreate and before the content view exists.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        // Any failure to lock portrait is only logged, so onCreate carries on.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        // Removes the window background; the inflated layout has to draw its own background.
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        mImmersionBar = ImmersionBar.with(this);

        LogUtils.verbose(getLocalClassName() + " bindLayoutID==" + bindLayoutID());
        // A layout id of 0 skips both setContentView and prepareActivity, so such a subclass must
        // set its content itself before any toolbar helper looks up views.
        if (this.bindLayoutID() != 0) {
            setContentView(bindLayoutID());
            prepareActivity();
        }
        // The database configuration is fetched again on every creation.
        mDbConfig = DbInitialize.getDatabaseConfig();
        if (isRegisterEventBus()) {
            // The isRegistered check matters because EventBus throws if the same subscriber
            // registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // UI 初始化
        if (getActionBar() != null) {
            // Hides only the framework action bar; the support toolbar is installed later by
            // setToolbar through setSupportActionBar.
            getActionBar().hide();
        }
        // Created here; verifyBack also creates it lazily if it is still null.
        mLoginVerifyUtils = new LoginVerifyUtils();

        // Network streams start only if the location, wifi and network-state permissions are
        // already granted; the broadcast receiver is registered either way.
        initNetData();
        registerReceiver();
        // 判断是否需要打开水印
        initWatermark();
        // 关闭智能刷新香蕉彩蛋
        closeSmartRefreshLayoutEgg();
    }

    /**
     * 初始化水印
     */
    private void initWatermark() {
        // Needs a loaded homeMap that holds a "statement" entry; otherwise no watermark is drawn.
        if (BaseApplication.getInstance().homeMap != null
                && BaseApplication.getInstance().homeMap.containsKey("statement")) {
            Map map = JsonUtils.getMap(BaseApplication.getInstance().homeMap, "statement");
            // Only the exact string "1" turns the watermark on.
            if ("1".equals(JsonUtils.getMapStr(map, "is_app_wartermark"))) {
                try {
                    String username = AppConfig.getUserName();
                    // 需要先判断用户名是否是 手机号码或者座机号码
                    String uname = StringUtil.hidePhone(username);
                    String logoStr = uname;
                    String littleName = JsonUtils.getMapStr(map, "little_name");
                    String realname = AppConfig.getRealname();
                    // The text reads little_name, real name, then the user name as returned by
                    // hidePhone, separated by single spaces.
                    logoStr = littleName + " " + realname + " " + logoStr;
                    // 这里需要姓名和手机号码
                    Watermark.getInstance().show(this, logoStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭智能刷新彩蛋
     */
    private void closeSmartRefreshLayoutEgg() {
        // The initializer is a static default, so it applies to every SmartRefreshLayout built
        // later in the process; each onCreate replaces it with an equivalent one.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each new refresh layout's view is tagged with the fixed string "close egg".
                layout.getLayout().setTag("close egg");
            }
        });
    }


    /***
     * 是否注册事件分发
     *
     * @return true绑定EventBus事件分发，默认不绑定，子类需要绑定的话复写此方法返回true.
     */
    protected boolean isRegisterEventBus() {
        // Defaults to false; onCreate and onDestroy both consult it, so an override must return
        // the same value in both to keep register and unregister paired.
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            // Uses the same opt-in flag as onCreate to decide whether to unregister.
            EventBusUtil.unregister(this);
        }
        // Unregisters the receiver field that registerReceiver and onResume registered.
        unregisterReceiver(receiver);
        // Compared by reference, so a title view owned by another instance is left alone.
        if (mTvToolbarTitle != null && mTvToolbarTitle == mToolbarTitleView) {
            mTvToolbarTitle = null;
        }
    }


    /**
     * 接收事件 ,设置了@Subscribe注解的方法就是用来接收事件的
     *
     * @ThreadMode.MAIN 是接收的线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Delivered on the main thread; null events are dropped before reaching receiveEvent.
        if (event != null) {
            receiveEvent(event);
        }
    }


    /**
     * 接收后台事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBusBackground(Event event) {
        // Delivered off the main thread, so receiveBGEvent overrides must not touch views
        // directly.
        if (event != null) {
            receiveBGEvent(event);
        }
    }

    /**
     * 接收事件 , 由子类实现
     *
     * @param event
     */
    protected void receiveEvent(Event event) {
    }

    /**
     * 子线程接收事件 ,由子类实现
     */
    protected void receiveBGEvent(Event event) {
    }

    /**
     * 接收粘性事件
     *
     * @param event
     */
    protected void receiveStickyEvent(Event event) {
    }

    /**
     * 是否清理Fragment 标签 BUNDLE_FRAGMENTS_KEY
     *
     * @return true : 从 savedInstanceState 中移除该标签
     */
    protected boolean clearFragmentsTag() {
        // Default true, which makes onCreate discard saved fragment state.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the focused view is checked first; when the press lands outside the focused
        // EditText, the saved EditText loses focus, and the event then goes through the normal
        // Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The input method manager is only null-checked here; clearing focus is the only
                // step taken.
                if (imm != null) {
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For all other actions this repeats the framework order: the window's view hierarchy
        // first, then onTouchEvent if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断当前的手指触点是不是在editText区域外
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // Returns false for a null view or any view that is not an EditText, so only text fields
        // can trigger the focus clear.
        boolean bl = false;
        if (view != null && view instanceof EditText) {
            // Side effect: remembers the field so dispatchTouchEvent can clear its focus later.
            editText = (EditText) view;//保存当前的EditText
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            // Builds the field's bounds in window coordinates. Example: left 40, top 300, width
            // 600, height 120 gives right 640 and bottom 420, so a press at (700, 350) is outside
            // and the method returns true.
            int left = location[0], top = location[1], bt = view.getHeight() + top, el = view.getWidth() + left;
            // 判断手指的位置
            bl = !((event.getX() > left) && (event.getX() < el) && (event.getY() > top) && (event.getY() < bt));
        }
        return bl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the static title back for this instance, so getToolbarTitle refers to the screen
        // now in front.
        if (mToolbarTitleView != null) {
            mTvToolbarTitle = mToolbarTitleView;
        }
        isFirist = SharePreUtil.getString("is_first", this, "is_first");
        if (StringUtil.isNotEmpty(isFirist)) {
            // Usage tracking resumes only when the is_first preference holds a non-empty value.
            MobclickAgent.onResume(this);
        }
        if (this.filter != null && this.receiver != null) {
            // The receiver and filter were already registered in onCreate, and the receiver is
            // registered again here on each resume.
            mContext.registerReceiver(this.receiver, this.filter);
        }

        boolean isRun = false;
        String localClassName = this.getLocalClassName();
        // Stops at the first list entry that contains the local class name.
        for (int i = 0; i < classArr.length; i++) {
            if (classArr[i].contains(localClassName)) {
                isRun = true;
                break;
            }
        }

        // Runs only after onStop marked a background trip and only on screens not matched in
        // classArr; the flag is cleared first so one trip triggers one verification.
        if (isBack && !isRun) {
            isBack = false;
            verifyBack(false, "home");
        }
        // Clears the photo flag that onStop reads, so a later stop while not in the foreground
        // counts as a real background trip.
        BaseApplication.getInstance().isPhoto = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (StringUtil.isNotEmpty(isFirist)) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks a background trip only when the app is not in the foreground and no photo flow is
        // under way.
        if (!BaseApplication.getInstance().isInForeground() && !BaseApplication.getInstance().isPhoto) {
            isBack = true;
            long time = System.currentTimeMillis();
            // Saves the time of leaving under the same user-name and "back_time" pair that
            // verifyBack reads to measure time away.
            SharePreUtil.putLong(AppConfig.getUserName(), mContext, "back_time", time);
        }
    }

    /**
     * 网络延迟过高的连续次数
     */
    int j = BaseApplication.getTime();

    private String mString() {
        return "";
    }

    /**
     * Packs the three level strings into an ordered map and forwards them to the map-based
     * overload.
     */
    public static void sendUseStatistics(String type, String module_int, String level_one, String level_two, String level_three) {
        Map map = new LinkedHashMap();
        map.put("level_one", level_one);
        map.put("level_two", level_two);
        map.put("level_three", level_three);
        sendUseStatistics(type, module_int, map);
    }

    public static void sendUseStatistics(String type, String module_int, Object obj) {
        LogUtils.normal("========module_int=" + module_int + "，type=" + type + "=========");
        Map map = new LinkedHashMap();
        // Anything that is not a Map, including null, is replaced by an empty map, so the level
        // fields come out as whatever getMapStr returns for missing keys.
        if (obj != null && obj instanceof Map) {
            map = (Map) obj;
        }
        useStatistics(type, module_int, map);
    }

    private static void useStatistics(String type, String module_int, Map<String, Object> map) {
        String level_one = JsonUtils.getMapStr(map, "level_one");
        // For type "3", nothing is sent when level_one is empty; other types are sent regardless.
        if (StringUtil.isEmpty(level_one) && "3".equals(type)) {
            return;
        }
        // The body mixes the caller's type, module and level values with company, account,
        // quarter, region and department values from AppConfig, plus a fixed port of "1".
        HashMap<String, Object> statistics = new HashMap<>();
        statistics.put("type", type);
        statistics.put("module_int", module_int);
        statistics.put("company_name", AppConfig.getCompanyName());
        statistics.put("account_name", AppConfig.getRealname());
        statistics.put("account_code", AppConfig.getAccountCode());
        statistics.put("username", AppConfig.getUserName());
        statistics.put("quarter_name", AppConfig.getQuarterName());
        statistics.put("quarter_code", AppConfig.getQuarterCode());
        statistics.put("region_name", AppConfig.getRegionName());
        statistics.put("department_name", AppConfig.getDepartmentName());
        statistics.put("port", "1");
        statistics.put("level_one", level_one);
        statistics.put("level_two", JsonUtils.getMapStr(map, "level_two"));
        statistics.put("level_three", JsonUtils.getMapStr(map, "level_three"));
        LogUtils.normal(JsonUtils.gsonString(statistics));
        Observable<String> adminStatistical = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).adminStatistical(BodyUtils.formBody(statistics));
        // Sent with no loading view, and the callbacks only log, so the caller never learns
        // whether the report succeeded.
        ApiFactory.getInstance().setObservable(BaseApplication.getInstance(), adminStatistical, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                LogUtils.normal("使用统计成功");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Key that the support fragment code uses to save fragment state in the activity bundle;
     * onCreate removes it.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    /**
     * 上报登录时长统计
     *
     * @param currentTime 结束时间
     */
    public static void accountAnalysis(int currentTime) {
        // The start time is read back from preferences under the "app_login_start_time" name and
        // key.
        int startTime = SharePreUtil.getInt("app_login_start_time", BaseApplication.getGlobalContext(), "app_login_start_time");
        // Sends only when a start time exists and is earlier than currentTime. Example: start 1000
        // and current 1600 sends start_time "1000" and end_time "1600"; a current value of 1000 or
        // less sends nothing.
        if (startTime != 0 && startTime < currentTime) {
            HashMap<String, Object> map = new HashMap();
            map.put("start_time", startTime + "");
            map.put("end_time", currentTime + "");
            // Unlike useStatistics, this body is built with formAesBody.
            Observable<String> loginTimes = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).accountAnalysis(BodyUtils.formAesBody(map));
            ApiFactory.getInstance().setObservable(BaseApplication.getInstance(), loginTimes, false, false, new RxCallback<String>() {
                @Override
                public void onNext(String model) {
                    // The stored login time is updated only after the server call succeeds, so a
                    // failed call leaves the old start in place for the next attempt.
                    AppConfig.updateAppLoginTime();
                    LogUtils.normal("使用统计成功");
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.error(e.getMessage());
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /** 代替findViewById **/
    public <V extends View> V f(@IdRes int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned, and an id missing from the layout returns null.
        return (V) super.findViewById(id);
    }

    protected void setClickListener(View.OnClickListener listener, View... v) {
        // Applies the same listener to every view passed; a null element throws.
        for (int i = 0; i < v.length; i++) {
            v[i].setOnClickListener(listener);
        }
    }

    public EmptyCompModel getEmptyViewModel() {
        // Model for the empty-data state, pairing the no-data image with its text and button
        // strings.
        return new EmptyCompModel(R.drawable.img_default_no_data, R.string.no_data, R.string.empty);
    }

    public EmptyCompModel getTimeOutViewModel() {
        // Model for the timeout state, whose button string is the reload label.
        return new EmptyCompModel(R.drawable.img_default_weaksignal, R.string.load_data_timeout, R.string.reload);
    }

    public EmptyCompModel getOtherViewModel(@DrawableRes int imgId, @StringRes int contentId, @StringRes int buttonId) {
        return new EmptyCompModel(imgId, contentId, buttonId);
    }

    public Bundle getIntentData() {
        // Returns the launch intent's extras, which can be null when the intent carries none.
        return getIntent().getExtras();
    }

    /**
     * @param darkfont 调整状态栏字体颜色
     * @param enable   调整键盘显示影响
     * @param mode     true:resize布局防止键盘弹起遮盖输入框 false:隐藏键盘
     */
    public void setStatusColor(boolean darkfont, boolean enable, boolean mode) {
        // Below API 23 the status bar gets a 0.2 alpha, since the platform has no dark status-bar
        // text flag before that level.
        float alpha = 0f;
        if (Build.VERSION.SDK_INT < 23)
            alpha = 0.2f;
        else
            alpha = 0f;
        // The keyboard mode follows the mode flag: true resizes the layout and shows the keyboard,
        // false keeps the keyboard hidden.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(darkfont)
                .statusBarColor(R.color.base_bg_toolbar)
                .statusBarAlpha(alpha)
                .keyboardEnable(enable)
                .keyboardMode(mode ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .init();
    }

    public void showDialog(boolean cancelable, String message) {
        // The dialog is built once and reused, so later calls only change its text and its
        // touch-outside behavior.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, R.style.dialog);
        }
        mLoadingDialog.setDialogImg(R.drawable.loading).setDialogText(message);
        // The cancelable flag only controls dismissal by touching outside the dialog.
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        // Calling again while the dialog is showing updates the text without showing it a second
        // time.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void endDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // A failed dismiss is reported to CrashReport with the exception message instead of
            // crashing the screen.
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                CrashReport.postCatchedException(new Throwable("BaseActivity > endDialog() > mLoadingDialog.dismiss()=====>>>>>>>" + e.getMessage()));
            }
        }
    }

    /***************** 验证相关 Start ***********************************/

    protected LoginVerifyUtils mLoginVerifyUtils;

    /**
     * Delegates to verifyBack with the same arguments.
     */
    protected void verify(boolean isLogin, String sign) {
        verifyBack(isLogin, sign);
    }

    protected void verifyBack(boolean isLogin, String sign) {
        Bundle bundle = new Bundle();
        // The sign value travels to the check screen as the "from" extra; onResume passes "home".
        bundle.putString("from", sign);
        if (mLoginVerifyUtils == null) {
            mLoginVerifyUtils = new LoginVerifyUtils();
        }
        // When getLoginNOVerify is true, a grace period applies: a stored free_verify_time of 0 or
        // less skips verification entirely, and otherwise verification is skipped while the time
        // away stays within that many seconds.
        if (mLoginVerifyUtils.getLoginNOVerify()) {
            int time = SharePreUtil.getInt(AppConfig.getUserName(), mContext, "free_verify_time");
            if (time <= 0) {
                return;
            } else {
                long current = System.currentTimeMillis();
                long l = SharePreUtil.getLong(AppConfig.getUserName(), mContext, "back_time");
                // 判断时间间隔
                if (current - l <= time * 1000L) {
                    return;
                }
            }
        }
        String currentVerifyType2 = mLoginVerifyUtils.getCurrentVerifyType2(sign);
        // Each known type opens its own check route with the bundle; any other value navigates
        // nowhere and leaves isLogin unchanged.
        switch (currentVerifyType2) {
            case "fingerprint_login":
                navigateTo("/p2psmine/activity/fingerprint/fingerprintcheck", bundle);
                this.isLogin = isLogin;
                break;
            case "gesture_login":
                navigateTo("/p2psmine/activity/gesture/gesturechecking", bundle);
                this.isLogin = isLogin;
                break;
            case "pwd_login":
                navigateTo("/p2papp/activity/passwordcheck", bundle);
                this.isLogin = isLogin;
                break;
        }
    }

    /***************** 验证相关 End ***********************************/

    /**
     * 设置状态栏、导航栏色值
     *
     * @param context         上下文
     * @param statuBarIsLight 状态条是否为浅色
     */
    public void setImmersiveStatusBar(Context context, boolean statuBarIsLight) {
        // Defaults to no resize and keyboard handling enabled.
        setImmersiveStatusBar(context, statuBarIsLight, false, true);
    }

    public void setImmersiveStatusBar(Context context, boolean statuBarIsLight, boolean resize) {
        // Same as the four-argument form with keyboard handling enabled.
        setImmersiveStatusBar(context, statuBarIsLight, resize, true);
    }

    public void setImmersiveStatusBar(Context context, boolean statuBarIsLight, boolean resize, boolean enable) {
        // Resetting first discards earlier ImmersionBar settings, such as those from
        // setStatusColor, before the new set is applied.
        mImmersionBar.reset();
        mImmersionBar
                .keyboardEnable(enable)
                .statusBarDarkFont(statuBarIsLight)
                .navigationBarAlpha(0.9f)
                .navigationBarColorTransform(R.color.icon_blue)
                .keyboardMode(resize ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .init();
    }

    /**
     * 设置通过ToolBarOptions的属性ToolBar
     *
     * @param id
     * @param options
     */
    @SuppressLint("ResourceType")
    public void setToolbar(int id, ToolBarOptions options) {
        // The id must point to a LinearLayout that holds the base_toolbar, the title, the four
        // buttons, the net-state text and the notch spacer; a missing view fails with a null
        // dereference below.
        toolbarLay = (LinearLayout) f(id);
        toolbar = (Toolbar) toolbarLay.findViewById(R.id.base_toolbar);
        mTvToolbarTitle = (IconTextView) toolbarLay.findViewById(R.id.toolbar_title);
        mToolbarTitleView = mTvToolbarTitle;
        mTvLeftButton = (P2PSTextView) toolbarLay.findViewById(R.id.toolbar_leftbutton);
        mTvRightButton = (P2PSTextView) toolbarLay.findViewById(R.id.toolbar_rightbutton);
        mTvRightButton2 = (P2PSTextView) toolbarLay.findViewById(R.id.toolbar_rightbutton2);
        mTvRightButton3 = (P2PSTextView) toolbarLay.findViewById(R.id.toolbar_rightbutton3);
        mTvNetState = (TextView) toolbarLay.findViewById(R.id.tv_net_state);
        View view_notch_height = toolbarLay.findViewById(R.id.view_notch_height);
        // 判断是否是刘海屏
        boolean screenType = NotchUtil.getScreenType(this);
        // The spacer view is shown on notch screens and hidden otherwise.
        if (screenType) {
            view_notch_height.setVisibility(View.VISIBLE);
        } else {
            view_notch_height.setVisibility(View.GONE);
        }

        // All four buttons are made visible first; each one is hidden again below if its options
        // carry no text.
        mTvLeftButton.setVisibility(View.VISIBLE);
        mTvRightButton.setVisibility(View.VISIBLE);
        mTvRightButton2.setVisibility(View.VISIBLE);
        mTvRightButton3.setVisibility(View.VISIBLE);

        mTvToolbarTitle.setSelected(true);
        // A non-zero background color applies to the title and all four buttons.
        if (options.toolbarBgId != 0) {
            int color = getResources().getColor(options.toolbarBgId);
            mTvToolbarTitle.setBackgroundColor(color);
            mTvLeftButton.setBackgroundColor(color);
            mTvRightButton.setBackgroundColor(color);
            mTvRightButton2.setBackgroundColor(color);
            mTvRightButton3.setBackgroundColor(color);
        }
        // A drawable replaces the title's background, including any color set just above; the
        // buttons keep the color.
        if (options.drawable != null) {
            mTvToolbarTitle.setBackgroundDrawable(options.drawable);
        }
        if (options.toolbarTextColorId != 0) {
            int color = getResources().getColor(options.toolbarTextColorId);
            mTvToolbarTitle.setTextColor(color);
            mTvLeftButton.setTextColor(color);
            mTvRightButton.setTextColor(color);
            mTvRightButton2.setTextColor(color);
            mTvRightButton3.setTextColor(color);
        }

        // Left button priority: back icon, then string resource, then literal string; with none of
        // them the button is hidden.
        if (options.isNeedBack) {
            mTvLeftButton.setTextLeft(getResources().getString(R.string.icon_back));
            mTvLeftButton.setTextRight(" ");
        } else if (options.leftButtonStrId != 0) {
            mTvLeftButton.setText(options.leftButtonStrId);
        } else if (StringUtil.isNotEmpty(options.leftButtonString)) {
            mTvLeftButton.setText(options.leftButtonString);
        } else {
            mTvLeftButton.setVisibility(View.GONE);
        }
        // Each right button uses its string resource first, then its literal string, and is hidden
        // when it has neither.
        if (options.rightButtonStrId != 0) {
            mTvRightButton.setText(options.rightButtonStrId);
        } else if (StringUtil.isNotEmpty(options.rightButtonString)) {
            mTvRightButton.setText(options.rightButtonString);
        } else {
            mTvRightButton.setVisibility(View.GONE);
        }
        if (options.rightButton2StrId != 0) {
            mTvRightButton2.setText(options.rightButton2StrId);
        } else if (StringUtil.isNotEmpty(options.rightButton2String)) {
            mTvRightButton2.setText(options.rightButton2String);
        } else {
            mTvRightButton2.setVisibility(View.GONE);
        }
        if (options.rightButton3StrId != 0) {
            mTvRightButton3.setText(options.rightButton3StrId);
        } else if (StringUtil.isNotEmpty(options.rightButton3String)) {
            mTvRightButton3.setText(options.rightButton3String);
        } else {
            mTvRightButton3.setVisibility(View.GONE);
        }
        // For the title, a literal string wins over a resource id; with neither, the toolbar's own
        // title is set to empty.
        if (StringUtil.isNotEmpty(options.titleString)) {
            mTvToolbarTitle.setTextLeft(options.titleString);
        } else if (options.titleId != 0) {
            mTvToolbarTitle.setTextLeft(getString(options.titleId));
        } else {
            toolbar.setTitle("");
        }
        if (options.logoId != 0) {
            toolbar.setLogo(options.logoId);
        }

        // Button clicks go to overridable hooks; only the left hook has default behavior, which is
        // going back.
        if (mTvLeftButton != null) {
            mTvLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onToolbarLeftClickListener(v);
                }
            });
        }

        if (mTvRightButton != null) {
            mTvRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarRightClickListener(v);
                }
            });
        }

        if (mTvRightButton2 != null) {
            mTvRightButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onToolbarRight2ClickListener(v);
                }
            });
        }

        if (mTvRightButton3 != null) {
            mTvRightButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onToolbarRight3ClickListener(v);
                }
            });
        }
        // Installed last, so the toolbar is fully configured before it becomes the support action
        // bar.
        setSupportActionBar(toolbar);
    }

    /**
     * The title view is static, so it belongs to the activity that most recently called
     * setToolbar or resumed.
     */
    public static TextView getToolbarTitle() {
        return mTvToolbarTitle;
    }

    public void setToolbar(int id) {
        // The id must point to a Toolbar itself; the title view inside it is optional and is
        // colored only if present.
        toolbar = (Toolbar) f(id);
        mTvToolbarTitle = (IconTextView) toolbar.findViewById(R.id.toolbar_title);
        mToolbarTitleView = mTvToolbarTitle;
        if (mTvToolbarTitle != null) {
            mTvToolbarTitle.setSelected(true);
            mTvToolbarTitle.setTextColor(getResources().getColor(R.color.color_base_green));
        }
        toolbar.setTitle("");
        // This variant applies fixed title and background colors instead of ToolBarOptions.
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_base_black));
        setSupportActionBar(toolbar);
    }

    /**
     * A transparent toolbar with black text, a title resource and an optional right button
     * resource.
     */
    protected void initNormalToolbar(boolean isNeedBack, @StringRes int titleStrId, @StringRes int rightButtonStrId) {
        ToolBarOptions options = new ToolBarOptions();
        options.toolbarBgId = R.color.transparent;
        options.rightButtonStrId = rightButtonStrId;
        options.isNeedBack = isNeedBack;
        options.toolbarTextColorId = R.color.base_text_black_color;
        options.titleId = titleStrId;
        setToolbar(R.id.toolbar, options);
    }

    /**
     * @param bgId          背景
     * @param titleStrId    标题id
     * @param toolbarLayout
     */
    protected void initGeneralToolbar(@DrawableRes int bgId, int titleStrId, LinearLayout toolbarLayout) {
        // getString is called on the id, so it must be a valid string resource; 0 makes the
        // framework throw.
        initGeneralToolbar(bgId, getString(titleStrId), "", "", "", toolbarLayout);
    }

    protected void initGeneralToolbar(@DrawableRes int bgId, String titleString, LinearLayout toolbarLayout) {
        initGeneralToolbar(bgId, titleString, "", "", "", toolbarLayout);
    }

    /**
     * 初始化有两个按钮toolbar
     *
     * @param bgId
     * @param titleStrId
     * @param rightButtonStrId
     * @param rightButton2StrId
     * @param toolbarLayout
     */
    protected void initGeneralToolbar(@DrawableRes int bgId, int titleStrId, @StringRes int rightButtonStrId, @StringRes int rightButton2StrId, LinearLayout toolbarLayout) {
        // Each id passed is resolved with getString, so every one must be a valid string resource.
        initGeneralToolbar(bgId, getString(titleStrId), getString(rightButtonStrId), getString(rightButton2StrId), "", toolbarLayout);
    }

    protected void initGeneralToolbar(@DrawableRes int bgId, String titleString, String rightButtonString, String rightButton2String, LinearLayout toolbarLayout) {
        initGeneralToolbar(bgId, titleString, rightButtonString, rightButton2String, "", toolbarLayout);
    }

    /**
     * 初始化有三个按钮toolbar
     *
     * @param bgId
     * @param titleStrId
     * @param rightButtonStrId
     * @param rightButton2StrId
     * @param rightButton3StrId
     * @param toolbarLayout
     */
    protected void initGeneralToolbar(@DrawableRes int bgId, int titleStrId, @StringRes int rightButtonStrId, @StringRes int rightButton2StrId, @StringRes int rightButton3StrId, LinearLayout toolbarLayout) {
        // As above, all four ids are resolved with getString and must exist.
        initGeneralToolbar(bgId, getString(titleStrId), getString(rightButtonStrId), getString(rightButton2StrId), getString(rightButton3StrId), toolbarLayout);
    }

    protected void initGeneralToolbar(@DrawableRes int bgId, String titleString, String rightButtonString, String rightButton2String, String rightButton3String, LinearLayout toolbarLayout) {
        // The empty strings passed by the shorter overloads take setToolbar's no-text branch for
        // those buttons. The back button is always shown here.
        ToolBarOptions options = new ToolBarOptions();
        options.toolbarBgId = R.color.transparent;
        options.toolbarTextColorId = R.color.base_text_black_color;
        options.rightButtonString = rightButtonString;
        options.rightButton2String = rightButton2String;
        options.rightButton3String = rightButton3String;
        options.isNeedBack = true;
        options.titleString = titleString;
        setToolbar(R.id.toolbar, options);
        // The background drawable goes on the outer layout after setToolbar, so it sits behind the
        // transparent toolbar.
        toolbarLayout.setBackgroundResource(bgId);
    }

    protected void initRight2Toolbar(boolean isNeedBack, @StringRes int titleStrId, @StringRes int rightButton2StrId, @StringRes int rightButtonStrId) {
        // Same as initNormalToolbar but with two right buttons and a base_color background instead
        // of transparency.
        ToolBarOptions options = new ToolBarOptions();
        options.isNeedBack = isNeedBack;
        options.titleId = titleStrId;
        options.rightButton2StrId = rightButton2StrId;
        options.rightButtonStrId = rightButtonStrId;
        options.toolbarBgId = R.color.base_color;
        setToolbar(R.id.toolbar, options);
    }

    /**
     * 渐变 toolbar
     *
     * @param view
     * @param isNeedBack
     * @param titleStrId
     * @param rightButton2StrId
     * @param rightButtonStrId
     */
    protected void initGradientToolbar(View view, boolean isNeedBack, @StringRes int titleStrId, @StringRes int rightButton2StrId, @StringRes int rightButtonStrId, String... color) {
        // Requires exactly two color strings; any other count logs an error and leaves the toolbar
        // unconfigured.
        if (color.length != 2) {
            LogUtils.error("color 只能是长度为2的数组");
            return;
        }
        // Left-to-right gradient between the two colors; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(color[0]), Color.parseColor(color[1])});
        view.setBackgroundDrawable(gd);
        ToolBarOptions options = new ToolBarOptions();
        options.isNeedBack = isNeedBack;
        options.titleId = titleStrId;
        options.rightButton2StrId = rightButton2StrId;
        options.rightButtonStrId = rightButtonStrId;
        // The same gradient is set on the given view and, through options.drawable, as the title
        // background.
        options.drawable = gd;
        setToolbar(R.id.toolbar, options);
    }

    /**
     * 重置toolbar的标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // With the custom title view present, the text goes there and the support action bar is
        // set again; otherwise the plain toolbar title is used; without either, nothing changes.
        if (mToolbarTitleView != null) {
            mToolbarTitleView.setTextLeft(title);
            setSupportActionBar(toolbar);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * left button
     *
     * @param v
     */
    protected void onToolbarLeftClickListener(View v) {
        // 隐藏输入法
        mImmersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN).init();
        // The keyboard is forced hidden before the back action.
        onBackPressed();
    }


    /**
     * right button
     *
     * @param v
     */
    protected void onToolbarRightClickListener(View v) {

    }

    protected void onToolbarRight2ClickListener(View v) {

    }

    protected void onToolbarRight3ClickListener(View v) {

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 路由之界面跳转
     *
     * @param path        route路由
     * @param requestCode Activity请求码
     * @return 单个Fragment
     */
    public Fragment navigateTo(String path, int requestCode) {
        // Every navigateTo overload ends in StackManager.navigateTo; this one passes no bundle.
        return navigateTo(path, requestCode, null);
    }

    /**
     * 路由之界面跳转
     *
     * @param path route路由
     * @return 单个Fragment
     */
    public Fragment navigateTo(String path) {
        // No request code is passed as -1.
        return navigateTo(path, -1, null);
    }

    /**
     * 路由之界面跳转
     *
     * @param path        route路由
     * @param bundle
     * @param requestCode Activity请求码
     * @return 单个Fragment
     */
    public Fragment navigateTo(String path, int requestCode, Bundle bundle) {
        // Passes router mode 0 and the caller's request code.
        Fragment activityOrFragment = StackManager.getInstance()
                .navigateTo(this, path, bundle, 0, requestCode);
        return activityOrFragment;
    }

    /**
     * @param routerMode    路由模式，可以设置为 Activity 还是 Fragment
     * @param path          路由 path
     * @param bundle
     * @return
     */
    public Fragment navigateTo(int routerMode, String path, Bundle bundle) {
        // Explicit router mode and bundle, with request code -1.
        Fragment activityOrFragment = StackManager.getInstance()
                .navigateTo(this, path, bundle, routerMode, -1);
        return activityOrFragment;
    }

    public Fragment navigateTo(int routerMode, String path) {
        // Explicit router mode, with no bundle and request code -1.
        Fragment activityOrFragment = StackManager.getInstance()
                .navigateTo(this, path, null, routerMode, -1);
        return activityOrFragment;
    }

    /**
     * @param path   route路由
     * @param bundle
     * @return 单个Fragment
     */
    public Fragment navigateTo(String path, Bundle bundle) {
        // Bundle variant with request code -1.
        return navigateTo(path, -1, bundle);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so that onPermissionsGranted and
        // onPermissionsDenied on this instance are called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when at least one denied permission was denied
        // permanently; a plain denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String permissionDeniedMsg = "";
            // The rationale comes from PermissionUtil's denial message holder when one is set, and
            // is empty otherwise.
            if (PermissionUtil.mPermissionDeniedMsg != null) {
                permissionDeniedMsg = PermissionUtil.mPermissionDeniedMsg.
                        setDenieDialog();
            }
            new AppSettingsDialog.Builder(this).setRationale(permissionDeniedMsg)
                    .setTitle(R.string.permission_apply).setPositiveButton("去设置")
                    .build().show();
        }
    }

    public <T> T createObservable(Class<T> retrofitService) {
        // Creates the given service interface with the string response type used by the
        // baseAPiFactory overloads.
        T api = ApiFactory.getInstance()
                .createApi(retrofitService, BaseConstants.TYPE_STRING);
        return api;
    }

    /**
     * 封装IStringMainCallBack为IHttpCallback返回
     */
    public void baseAPiFactory(Observable<String> observable, boolean isNeedLoadingView, boolean isNeedTansform, final IHttpCallback httpCallback) {
        // A null observable or callback only logs and returns, so the callback never fires.
        if (observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        // The transform flag is not forwarded; false is always passed in its place.
        ApiFactory.getInstance().setObservable(BaseActivity.this, observable, isNeedLoadingView, false, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                // The raw body is decoded first, and status and message are pulled from the
                // decoded JSON; the callback receives the decoded text as its data.
                String decodeString = JsonUtils.getDecodeString(model);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                httpCallback.onNext(status, msg, decodeString);
            }

            @Override
            public void onError(Throwable e) {
                httpCallback.onError(e);
            }

            @Override
            public void onCompleted() {
                httpCallback.onCompleted();
            }
        });
    }

    /*** 如果不需要aes加密格式时,设置isDecode为false */
    public void baseAPiFactory(Observable<String> observable, boolean isNeedLoadingView, boolean isNeedTansform, boolean isDecode, final IHttpCallback httpCallback) {
        if (observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        ApiFactory.getInstance().setObservable(BaseActivity.this, observable, isNeedLoadingView, false, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                // With isDecode false the raw body is parsed as it is, for responses that are not
                // in the encrypted format.
                String jsonString = isDecode ? JsonUtils.getDecodeString(model) : model;
                int status = JsonUtils.getJsonStatus(jsonString);
                String msg = JsonUtils.getJsonMsg(jsonString);
                httpCallback.onNext(status, msg, jsonString);
            }

            @Override
            public void onError(Throwable e) {
                httpCallback.onError(e);
            }

            @Override
            public void onCompleted() {
                httpCallback.onCompleted();
            }
        });
    }

    /**
     * 封装IStringMainCallBack为IHttpCallback返回 (带smartRefresh)
     */
    public void baseAPiFactory(Observable<String> observable, RefreshLayout refreshLayout, boolean isNeedTansform, final IHttpCallback2 httpCallback) {
        if (observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        // The loading view is used only when no refresh layout is given, since the layout shows
        // its own progress.
        ApiFactory.getInstance().setObservable(BaseActivity.this, observable, refreshLayout == null, false, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                String decodeString = JsonUtils.getDecodeString(model);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                httpCallback.onNext(status, msg, decodeString);
                // The refresh and load-more states are finished after every terminal event, so the
                // layout does not stay stuck in progress.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(e.getMessage());
                httpCallback.onError(e);
                // Timeouts get a second callback after onError, so a timeout calls both onError
                // and onTimeOut.
                if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    httpCallback.onTimeOut(e);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onCompleted() {
                httpCallback.onCompleted();
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    public void baseAPiFactory(Observable<String> observable, boolean isNeedLoadingView, boolean isNeedTansform, String key, IHttpCallback httpCallback) {
        if (observable == null) {
            LogUtils.error("observable 不能为空");
            return;
        }
        if (httpCallback == null) {
            LogUtils.error("httpCallback 不能为空");
            return;
        }
        // Same as the basic overload but goes through setObservable2 with the extra key.
        ApiFactory.getInstance().setObservable2(BaseActivity.this, observable, isNeedLoadingView, false, key, new RxCallback<String>() {
            @Override
            public void onNext(String model) {
                String decodeString = JsonUtils.getDecodeString(model);
                int status = JsonUtils.getJsonStatus(decodeString);
                String msg = JsonUtils.getJsonMsg(decodeString);
                httpCallback.onNext(status, msg, decodeString);
            }

            @Override
            public void onError(Throwable e) {
                httpCallback.onError(e);
            }

            @Override
            public void onCompleted() {
                httpCallback.onCompleted();
            }
        });
    }

    /**
     * 获取全局配置
     */
    protected void globalSetting(String type, IHttpCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        // The type is sent in an AES form body.
        RequestBody requestBody = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().
                createApi(BaseRetrofitService.class,
                        BaseConstants.TYPE_STRING).globalSetting(requestBody);
        // No loading view; the three results are passed to the caller's callback unchanged.
        baseAPiFactory(observable, false, false, new IHttpCallback() {
            @Override
            public void onNext(int status, String msg, String data) {
                callback.onNext(status, msg, data);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onCompleted() {
                callback.onCompleted();
            }
        });
    }

    // ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 网络状态监听 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓//
    /**
     * 是否连接了wifi
     */
    public boolean isConnectWifi;
    /**
     * 是否连接移动网络
     */
    private boolean isConnectMobile;
    /**
     * Created only when the network permissions are already granted, so it stays null otherwise.
     */
    private ReactiveNetwork reactiveNetwork;
    /**
     * Holds the three network subscriptions started by startNetListener.
     */
    private CompositeDisposable disposables;

    /**
     * Built by registerReceiver and reused by onResume to register the receiver again.
     */
    private IntentFilter filter;

    /**
     * wifi状态回调
     */
    public WifiInfo wifiInfo;
    /**
     * Last status from the connectivity stream, passed to the listener with wifi signal updates.
     */
    public NetConnectStatus mNetConnectStatus;
    private onNetStateListener mOnNetStateListener;
    /**
     * Both start at 200; wifiStrength then holds the latest RSSI and mobileStrength the latest
     * delay value.
     */
    private int wifiStrength = 200, mobileStrength = 200;
    /**
     * Updated by the broadcast receiver; when false, the delay banner is not updated.
     */
    public boolean isConnectNet = true;
    public DbConfig mDbConfig;

    private void initNetData() {
        // Without all four permissions nothing starts and no permission is requested.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE)) {
        } else {
            reactiveNetwork = new ReactiveNetwork();
            // The subscription container is created once and reused.
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            startNetListener();
        }
    }

    private void registerReceiver() {
        // Wifi state, supplicant connection and connectivity changes all lead to the same
        // receiver.
        filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    private void startNetListener() {
        // Connectivity is observed on an IO thread and delivered on the main thread.
        Disposable subscribe = reactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetConnectStatus>() {
                    @Override
                    public void accept(NetConnectStatus status) throws Exception {
                        mNetConnectStatus = status;
                        // Only the mobile and wifi connected states change the two flags; any
                        // other status keeps their previous values.
                        if (status == NetConnectStatus.MOBILE_CONNECTED) {
                            isConnectWifi = false;
                            isConnectMobile = true;
                        }
                        if (status == NetConnectStatus.WIFI_CONNECTED) {
                            isConnectWifi = true;
                            isConnectMobile = false;
                        }
                        LogUtils.debug(status.toString());
                        LogUtils.debug("net", "网络连接状态： " + status.description);
                    }
                });
        disposables.add(subscribe);

        Disposable subscribe1 = reactiveNetwork.observeWifiInfo(getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiInfo>() {
                    @Override
                    public void accept(WifiInfo wifiInfo) {
                        int rssi = wifiInfo.getRssi();
                        // Shifts RSSI by 100 for the log only; for example -65 dBm logs as 35.
                        int abs = rssi + 100;
                        BaseActivity.this.wifiInfo = wifiInfo;
                        wifiStrength = wifiInfo.getRssi();
                        // The listener hears wifi updates only while the connectivity stream
                        // reports wifi.
                        if (isConnectWifi && mOnNetStateListener != null) {
                            mOnNetStateListener.onNetState(mNetConnectStatus, wifiInfo.getRssi());
                        }
                        LogUtils.debug("net", wifiInfo.getSSID() + " " + abs);
                    }
                });
        disposables.add(subscribe1);

        // Delay values have no observeOn, so the banner update is posted with runOnUiThread.
        Disposable subscribe2 = reactiveNetwork.observeNetDelay()
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer integer) throws Exception {
                        mobileStrength = integer;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isConnectNet && mTvNetState != null) {
                                    // A delay of 200 or more counts toward j and shows the banner,
                                    // and any lower value resets j to 0 and hides it. Example: 350
                                    // shows the poor-network text; exactly 500 or 1000 matches
                                    // none of the strict ranges and keeps the earlier text.
                                    if (integer >= 200) {
                                        j++;
                                        mTvNetState.setVisibility(View.VISIBLE);
                                        if (integer > 200 && integer < 500) {
                                            mTvNetState.setText("当前网络环境较差，数据加载有延迟！");
                                        } else if (integer > 500 && integer < 1000) {
                                            mTvNetState.setText("当前网络环境极差，请更换位置后再操作！");
                                        } else if (integer > 1000) {
                                            mTvNetState.setText("当前位置无网络，请更换位置后再操作！");
                                        }
                                    } else {
                                        j = 0;
                                        mTvNetState.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

                        LogUtils.debug("net", "网络延迟：" + integer + "  j=" + j);
                    }
                });
        disposables.add(subscribe2);
    }

    /**
     * 获取系统连接的wifi信息
     */
    public String getWifiInfo() {
        // Returns JSON with ssid, the integer IP and bssid while wifi is connected and info has
        // arrived; otherwise the serialized empty map.
        Map map = new LinkedHashMap();
        // 连接wifi
        if (isConnectWifi && wifiInfo != null) {
            map.put("ssid", wifiInfo.getSSID());
            map.put("ip", wifiInfo.getIpAddress());
            map.put("bssid", wifiInfo.getBSSID());
        }
        return JsonUtils.gsonString(map);
    }

    /**
     * 设置网络状态监听
     *
     * @param mOnNetStateListener
     */
    protected void setNetChangeListener(onNetStateListener mOnNetStateListener) {
        // One listener at a time; a new call replaces the old one.
        this.mOnNetStateListener = mOnNetStateListener;
    }

    /**
     * 网络状态发送变化时的回调
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                //获取移动数据连接的信息
                NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Connected if either the wifi or the mobile network is connected, and
                // disconnected only when neither is.
                if (mobileInfo.isConnected() || networkInfo.isConnected()) {
                    isConnectNet = true;
                } else if (!networkInfo.isConnected() && !mobileInfo.isConnected()) {
                    isConnectNet = false;
                } else {
                    isConnectNet = true;
                }
            } catch (Exception e) {
                // A null NetworkInfo ends in this catch, and isConnectNet keeps its previous
                // value.
                e.printStackTrace();
            }
        }
    };

    // ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ 网络状态监听 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑//


    /**
     * 设置Intent
     * 这段代码主要处理第三方文件打开的时候接收到的处理
     */
    protected boolean is_third_file = false;

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to a running instance is checked for a shared or opened file.
        super.onNewIntent(intent);
        // 接收第三方文件打开
        receiveActionSend(intent);
    }

    /**
     * 接收第三方过来的附件
     *
     * @param intent
     */
    public void receiveActionSend(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        LogUtils.error("type" + type);
        LogUtils.error("action" + action);
        // Handled only when a MIME type is present and the action is VIEW or SEND.
        if (type != null) {
            if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
                // The flag is set before the path is resolved, so it stays true even if resolution
                // fails below.
                is_third_file = true;
                Uri dataUri = intent.getData(); // 获取intent包装好的在文件数据
                if (dataUri == null) {
                    // SEND intents usually carry the file in EXTRA_STREAM rather than in the data
                    // field.
                    dataUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                // Two resolvers are tried in turn; if both give an empty path, the method returns
                // without storing anything.
                String filePath = UriTopath.getFileFromUri(this, dataUri);
                LogUtils.error("filePath" + filePath);
                if (TextUtils.isEmpty(filePath)) {
                    // 如果是路径它会返回空结果,需要再通过这种方式
                    filePath = FileUtil.getFileAbsolutePath(this, dataUri);
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                }
                Map<String, Object> file_upload_map = new LinkedHashMap<>();
                File file = new File(filePath);
                file_upload_map.put("file_name_ext", file.getName()); // 文件名
                file_upload_map.put("file_path", filePath); // 文件路径
                // True above 10 MiB (1024 * 1024 * 10 = 10485760 bytes); a 12 MB file sets it.
                file_upload_map.put("show_size_tips", file.length() > 1024 * 1024 * 10); // 超过10M时提示
                file_upload_map.put("file_size", FileUtil.getAutoFileOrFilesSize(filePath)); // 文件大小
                // The path and the details map are kept on the application object for whichever
                // screen handles the upload next.
                BaseApplication.getInstance().file_upload_path = filePath;
                BaseApplication.getInstance().file_upload_map = file_upload_map;
            }
        }
    }
}
