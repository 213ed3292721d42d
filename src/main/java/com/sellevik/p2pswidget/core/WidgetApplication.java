/*
 * Application subclass that publishes itself through a static accessor. It holds session state
 * that widgets share: the home map, the isPhoto flag and two client-class strings restored from
 * preferences at start. Fields are public and mutable, and the getters turn a null string into an
 * empty string.
 */
package com.sellevik.p2pswidget.core;

import android.app.Application;

import com.sellevik.p2pswidget.utils.SharePreUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The widget layer's Application: the global context and the state the widgets share with the
 * rest of the app. The app's Application (BaseApplication) extends it.
 */
public class WidgetApplication extends Application {

    /**
     * Null until onCreate runs, so getGlobalContext must not be used before the application is
     * created.
     */
    private static WidgetApplication sInstance;

    /** The home configuration the login returns (menus, statement, patient_cls ...). */
    public Map<String, Object> homeMap = new LinkedHashMap<>();

    /**
     * Set while the app hands the screen to the camera, gallery, a call or another app, so that
     * leaving the app then is not taken as going to the background.
     */
    public boolean isPhoto;

    /** Client class shown as patients ("要展示的病人分类"). */
    public String patient_cls = "";

    /** Client class shown as primary-care ("要展示的底物分类"). */
    public String substrate_cls = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the preference reads, so anything they trigger can already reach the
        // global context.
        sInstance = this;
        // The login saves these to their own preference files; read them back after a restart.
        patient_cls = SharePreUtil.getString("patient_cls", this, "patient_cls");
        substrate_cls = SharePreUtil.getString("substrate_cls", this, "substrate_cls");
    }

    public static WidgetApplication getGlobalContext() {
        return sInstance;
    }

    public String getPatient_cls() {
        // The field is public and may be set to null; callers still get an empty string.
        return patient_cls == null ? "" : patient_cls;
    }

    public String getSubstrate_cls() {
        return substrate_cls == null ? "" : substrate_cls;
    }
}
