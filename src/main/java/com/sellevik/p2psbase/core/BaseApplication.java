/*
 * Sets up process-wide state when the app starts, in this order inside onCreate: the static
 * instance, cookies, a stored appeal setting, a lifecycle callback, the map SDK and the router.
 * Screens reach the public lists and maps through getInstance, so these live as long as the
 * process and this class does not persist them. The lifecycle callback keeps StackManager's
 * activity stack current and counts started activities for isInForeground. Router setup registers
 * each module's route tables by reflection, then initialises ARouter.
 */
package com.sellevik.p2psbase.core;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.sellevik.p2psbase.http.CookieUtil;
import com.sellevik.p2psbase.model.HomeModel;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.core.WidgetApplication;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Application: the global context, the router, and the data the screens share while the
 * app runs (home configuration, goods and region lists, upload state, open activity groups).
 */
public class BaseApplication extends WidgetApplication {

    /** Modules whose generated ARouter tables (ARouter$$Root$$module ...) are registered. */
    private static final String[] ROUTE_MODULES = {"arouterapi", "P2PSApp", "P2PSBase", "P2PSComp",
            "P2PSCrm", "P2PSHome", "P2PSLearn", "P2PSMine", "P2PSOffice"};
    /**
     * Each module is probed for all three kinds, so names take the form ARouter$$<kind>$$<module>,
     * for example com.alibaba.android.arouter.routes.ARouter$$Root$$P2PSBase.
     */
    private static final String[] ROUTE_TABLE_KINDS = {"Root", "Interceptors", "Providers"};
    private static final String ROUTE_TABLE_PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$";

    /**
     * Assigned in onCreate; getInstance returns null until that has run.
     */
    private static BaseApplication instance;

    /** Visit rule data per template id. */
    public static Map<String, Object> ruleDataCache = new LinkedHashMap<>();
    /** Template fields per template id, for switching templates without a new request. */
    public static Map<String, Object> mTemplateFieldMapCache = new LinkedHashMap<>();

    /** Starting value of the count of consecutive slow network samples. */
    private static int time = 0;

    public HomeModel homeModel;

    /** Goods lists; "HaveAll" variants start with a "全部" entry. */
    public ArrayList<Map<String, Object>> goodsLists = new ArrayList<>();
    public ArrayList<Map<String, Object>> goodsHaveAllLists = new ArrayList<>();
    public ArrayList<Map<String, Object>> goodsNameList = new ArrayList<>();
    public ArrayList<Map<String, Object>> goodsNameHaveAllLists = new ArrayList<>();
    public ArrayList<Map<String, Object>> hospitalGoodsList = new ArrayList<>();
    public ArrayList<Map<String, Object>> hospitalGoodsListNoAll = new ArrayList<>();
    public ArrayList<Map<String, Object>> hospitalStatusList = new ArrayList<>();
    /** All regions; null until first loaded. */
    public ArrayList<Map<String, Object>> regionList;
    /** Sensitive words the text fields warn about. */
    public ArrayList<String> wordArray = new ArrayList<>();
    public Map<String, Object> clientLevelMap = new LinkedHashMap<>();

    /** Activities of the distribution flow, finished together. */
    public List<Activity> tempActivity = new ArrayList<>();
    /** Activities of the login checks (password, gesture, fingerprint), finished together. */
    public List<Activity> loginActivity = new ArrayList<>();

    /** Daily report type; "1" is the self-filled report. */
    public String dayType = "";
    public boolean isBigPicture;
    public String file_upload_path = "";
    public Map<String, Object> file_upload_map = new LinkedHashMap<>();
    public String flow_appeal_isContainer = "";
    /** Job ids (comma separated) allowed to appeal flows. */
    public String flow_appeal_globalSetting = "";

    /**
     * Counts onActivityStarted calls not yet matched by onActivityStopped; the stop handler keeps
     * it from going below zero.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the set-up calls below, and anything they trigger, can already
        // reach getInstance.
        instance = this;
        CookieUtil.init(this);
        // Reloads flow_appeal_globalSetting through SharePreUtil each time the process starts.
        flow_appeal_globalSetting = SharePreUtil.getString("flow_appeal_globalSetting", this,
                "flow_appeal_globalSetting");
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        SDKInitializer.initialize(this);
        // initRouter catches its own exceptions, so a failure in router setup is logged rather
        // than thrown out of onCreate.
        initRouter();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static int getTime() {
        return time;
    }

    /**
     * True while at least one activity of the app is started (visible).
     */
    public boolean isInForeground() {
        return startedActivities > 0;
    }

    /**
     * Whether cls is the client class shown as patients.
     */
    public boolean is_patient(String cls) {
        String patient = getPatient_cls();
        // False when either value is empty; otherwise an exact, case-sensitive string match.
        return StringUtil.isNotEmpty(cls) && StringUtil.isNotEmpty(patient) && patient.equals(cls);
    }

    /**
     * Hands the generated route tables to ARouter the way its register plugin does (through
     * LogisticsCenter.register, which the plugin's generated code calls), then starts ARouter.
     * Tables of modules not on the class path are skipped.
     */
    private void initRouter() {
        try {
            // register is looked up by reflection and made accessible so it can be called from
            // here with a table class name.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : ROUTE_MODULES) {
                for (String kind : ROUTE_TABLE_KINDS) {
                    String className = ROUTE_TABLE_PACKAGE + kind + "$$" + module;
                    try {
                        // Loading the class first shows whether that module's table is in the
                        // build; a missing one is skipped instead of being passed to register.
                        Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        continue;
                    }
                    // register is static, so the receiver is null; it takes the full class name
                    // built above.
                    register.invoke(null, className);
                }
            }
        } catch (Exception e) {
            // Reached when register cannot be found or invoked; the remaining tables are then
            // skipped, but ARouter.init below still runs.
            LogUtils.error("ARouter route tables not registered: " + e);
        }
        try {
            ARouter.init(this);
        } catch (Exception e) {
            LogUtils.error("ARouter init failed: " + e);
        }
    }

    /**
     * Keeps StackManager in step with activity creation and destruction and counts started
     * activities; it is registered once in onCreate.
     */
    private class ForegroundCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            StackManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // With two activities visible during a transition the count goes 1, 2, then back to 1
            // when the first one stops, so isInForeground stays true.
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard holds the count at zero if a stop ever arrives without a matching start.
            if (startedActivities > 0) {
                startedActivities--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            StackManager.getInstance().removeActivity(activity);
        }
    }
}
