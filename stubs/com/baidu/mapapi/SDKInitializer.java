/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.SDKInitializer): keeps the application context
 * the map classes load resources with, and the coordinate type. Nothing native is loaded.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void initialize(String sdcardPath, Context context) {
        // The path is ignored here, while the SDK keeps its map data under it.
        initialize(context);
    }

    /**
     * Does nothing here, while the SDK will not initialize until privacy is agreed.
     */
    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }

    /** The context given to initialize (or taken from the first map view); null before that. */
    public static Context getContext() {
        return sContext;
    }

    /** Used by the map views so resources load even when initialize was not called first. */
    public static void ensureContext(Context context) {
        if (sContext == null && context != null) {
            initialize(context);
        }
    }
}
