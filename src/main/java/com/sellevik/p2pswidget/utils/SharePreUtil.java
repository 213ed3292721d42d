/*
 * Wraps SharedPreferences with one static helper per type, each taking the preferences file name,
 * an optional context and a key. A null context falls back to the application context, so callers
 * outside components can pass null. Objects are stored as Gson JSON strings. Lists are spread over
 * several keys, with the count under key and each element under key followed by its index, and the
 * matching getters read them back in that form. The put methods commit synchronously and return
 * whether the write succeeded, while removeKey, clear and putHashMapData use apply and report
 * nothing about the disk write.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellevik.p2pswidget.core.WidgetApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SharePreUtil {
    /**
     * 移除键
     */
    public static void removeKey(String name, Context context, String key) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        // apply queues the disk write and returns at once; later reads already see the key as
        // removed.
        editor.apply();
    }

    /**
     * 清空偏好设置
     */
    public static void clear(String name, Context context) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Removes every key in the named file only; other preference files are untouched.
        pref.edit().clear().apply();
    }

    /*------------------------------------------get------------------------------------------*/

    public static String getString(String name, Context context, String key) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key reads as "", so an absent value and a stored empty string look the same.
        return pref.getString(key, "");
    }
    public static int getInt(String name, Context context, String key) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // -1 stands for a missing key, so a stored -1 cannot be told apart from no value.
        return pref.getInt(key, -1);
    }

    public static Boolean getBoolean(String name, Context context, String key) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key reads as false, so the boxed result is never null.
        return pref.getBoolean(key, false);
    }

    public static float getFloat(String name, Context context, String key) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return pref.getFloat(key, 0);
    }
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String name, Context context, String key, Class<T> cls) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        // An empty string covers both a missing key and a stored empty string; both return null
        // without calling Gson.
        String objStr = pref.getString(key, "");

        if (TextUtils.isEmpty(objStr)) {
            return null;
        }

        Gson gSon = new Gson();
        // A string that is not valid JSON for cls makes fromJson throw JsonSyntaxException, and a
        // stored "null" yields null.
        return gSon.fromJson(objStr, cls);
    }

    /*------------------------------------------put------------------------------------------*/

    /**
     * 存放参数
     */
    public static Boolean putString(String name, Context context, String key, String value) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes on the calling thread and returns false if writing to storage failed.
        return editor.commit();
    }

    /**
     * 存放参数
     */
    public static Boolean putFloat(String name, Context context, String key, float value) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }
    /**
     * 存放参数
     */
    public static Boolean putLong(String name, Context context, String key, long value) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String name, Context context, String key) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return pref.getLong(key, 0);
    }

    /**
     * 存放参数
     */
    public static Boolean putInt(String name, Context context, String key, int value) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 存放参数
     */
    public static Boolean putBoolean(String name, Context context, String key, Boolean value) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    public static Boolean putObject(String name, Context context, String key, Class<?> cls, Object obj) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        Gson gSon = new Gson();
        // A null obj is written as the four-character string "null", which getObject later turns
        // back into null.
        String objStr = gSon.toJson(obj, cls);
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, objStr);
        return editor.commit();
    }

    public static Boolean putArrayList(String name, Context context, String key, ArrayList<String> arrayList) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // arrayList must not be null. For key "tags" and ["a","b"] this writes "tags"=2,
        // "tags0"="a" and "tags1"="b" in one commit.
        int size = arrayList.size();
        editor.putInt(key, size);
        // Saving a shorter list later leaves the old element keys beyond the new count in the
        // file; getArrayList ignores them because it reads only up to the stored count.
        for (int i = 0; i < size; i++) {
            editor.putString(key + i, arrayList.get(i));
        }
        return editor.commit();
    }


    /**
     * 取ArrayList<String>的值
     */
    public static ArrayList<String> getArrayList(String name, Context context, String key) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        ArrayList<String> aList = new ArrayList<String>();
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The count defaults to 0, so a missing key gives an empty list; a missing element within
        // the count is added as null.
        int size = pref.getInt(key, 0);
        for (int i = 0; i < size; i++) {
            aList.add(pref.getString(key + i, null));
        }
        return aList;
    }


    /**
     * 存放参数
     */
    public static Boolean putArrayListObj(String name, Context context, String key, Class<?> cls, ArrayList<?> arrayList) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Each element goes through putObject, which opens its own editor and commits on its own,
        // so the elements are on disk before the count below; the returned result covers only the
        // count's commit.
        if (null != arrayList) {
            int size = arrayList.size();
            editor.putInt(key, size);
            for (int i = 0; i < size; i++) {
                putObject(name, context, key + i, cls, arrayList.get(i));
            }
        } else {
            // A null list is stored as count 0 plus the string "null" under key + "0", which
            // getArrayListObj never reads because the count is 0.
            editor.putInt(key, 0);
            putObject(name, context, key + 0, cls, null);
        }
        return editor.commit();
    }

    public static ArrayList<?> getArrayListObj(String name, Context context, String key, Class<?> cls) {
        if (context == null) {
            context = WidgetApplication.getGlobalContext();
        }
        ArrayList aList = new ArrayList();
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        int size = pref.getInt(key, 0);
        for (int i = 0; i < size; i++) {
            // Elements come from getObject, so an empty or missing element string is added as null
            // rather than skipped; the raw list otherwise holds instances of cls.
            aList.add(getObject(name, context, key + i, cls));

        }
        return aList;
    }


    /*--------------------------------------------------HashMap------------------------------------------*/

    /**
     * 描述：存储信息.
     */
    public static <K, V> boolean putHashMapData(Map<K, V> mapData) {
        boolean result = false;
        // Always uses the "OBJ" file and one fixed key, so each call replaces the whole previously
        // stored map.
        SharedPreferences sp = WidgetApplication.getGlobalContext().getSharedPreferences("OBJ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            //首先将数据转换成String,使用Gson直接将map转换成String
            String json = new Gson().toJson(mapData);
            editor.putString("recognizeUserMap", json);
            // true only means the map was turned into JSON; apply below writes asynchronously and
            // gives no result.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return result;
    }

    /**
     * 描述：获取存储信息.
     */
    public static <V> Map<String, V> getHashMapData(Class<V> cls) {
        SharedPreferences sp = WidgetApplication.getGlobalContext().getSharedPreferences("OBJ", Context.MODE_PRIVATE);
        String json = sp.getString("recognizeUserMap", "");
        Map<String, V> retMap = new HashMap<String, V>();
        if (TextUtils.isEmpty(json)) {
            return retMap;
        }
        //使用Gson，将String转换成Map
        Gson gson = new Gson();
        // getAsJsonObject throws IllegalStateException when the stored JSON is not an object, for
        // example a bare string.
        JsonObject jsonObj = new JsonParser().parse(json).getAsJsonObject();
        // The whole stored object becomes one value of type cls rather than one entry per map key,
        // so the result holds at most one entry, keyed "recognizeUserMap"; stored {"a":1} with a
        // cls that has a field a gives one cls instance with a = 1.
        retMap.put("recognizeUserMap", gson.fromJson(jsonObj, cls));
        LogUtils.debug("getHashMapData-------------------" + jsonObj.toString());
        return retMap;
    }

}
