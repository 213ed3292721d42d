/*
 * Converts JSON text to and from Gson trees, maps, lists and beans, and reads typed values out of
 * parsed objects and loosely typed maps, returning fallback values instead of throwing in most
 * readers. Most text readers go through the init overloads, which parse a string into a JsonObject
 * or give null, and then look up top-level keys such as "status", "msg" or "data". Methods with
 * Aes in their names first pass the text through AES256Cipher.AES_Decode via getDecodeString. A
 * static Gson built once in the static initializer backs gsonString and the gsonTo and gsonAes
 * methods, while jsonToMap and jsonToList build their own Gson on every call. A second path uses
 * org.json to turn text into maps whose scalar values are strings, which getMapStr, getMapInt and
 * the other map getters then read back.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Shared instance used by every method that checks gson != null; it is assigned only in the
     * static block below, so those checks pass once the class has loaded.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            // serializeNulls makes null fields appear as "key":null in the output, which
            // gsonString then rewrites to empty strings; the MapTypeAdapter is bound to the exact
            // type Map<String, Object>, so only reads and writes declared with that type use it.
            gson = new GsonBuilder().serializeNulls().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new MapTypeAdapter()).create();
        }
    }

    public static String getDecodeString(String data) {
        return AES256Cipher.AES_Decode(data);
    }

    /**
     * Returns null for null, empty, unparsable or non-object text; for example "[1,2]" parses but
     * getAsJsonObject throws, which is caught and logged. Callers must null-check the result.
     */
    public static JsonObject init(String lastGoodsinfo) {
        JsonObject jobj = null;
        if (lastGoodsinfo != null && !"".equals(lastGoodsinfo)) {
            try {
                jobj = new JsonParser().parse(lastGoodsinfo).getAsJsonObject();
            } catch (Exception e) {
                LogUtils.error(_T, "init Exception0 ：" + e.getMessage());
            }
        }
        return jobj;
    }

    /**
     * Log tag passed to LogUtils.error by the init and getJsonElement helpers.
     */
    private static final String _T = "jsonutils";

    /**
     * True only when the text parses to a JSON object. An array such as "[1]", an empty string or
     * unparsable text all give false, and nothing is logged.
     */
    public static boolean isJson(String lastGoodsinfo) {
        if (lastGoodsinfo != null && !"".equals(lastGoodsinfo)) {
            try {
                new JsonParser().parse(lastGoodsinfo).getAsJsonObject();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Serializes through a fresh default Gson, not the shared one, so null fields are left out and
     * the MapTypeAdapter is not used. Gives null when obj is null or its tree is not an object, as
     * with a String or a List.
     */
    public static JsonObject init(Object obj) {
        JsonObject jobj = null;
        if (obj != null) {
            try {
                jobj = new Gson().toJsonTree(obj).getAsJsonObject();
            } catch (Exception e) {
                LogUtils.error(_T, "init Exception1 ：" + e.getMessage());
            }
        }
        return jobj;
    }

    /**
     * Gives the child object under key data. Gson returns null when the key is absent, and throws,
     * caught here, when the child is not an object, so both cases end in null.
     */
    public static JsonObject init(String lastGoodsinfo, String data) {
        JsonObject jobj = null;
        if (lastGoodsinfo != null && !"".equals(lastGoodsinfo)) {

            try {
                jobj = new JsonParser().parse(lastGoodsinfo).getAsJsonObject().getAsJsonObject(data);
            } catch (Exception e) {
                LogUtils.error(_T, "init Exception2 ：" + e.getMessage());
            }
        }
        return jobj;
    }

    /**
     * Never returns null: empty or rejected text, unparsable text and a top-level object all give
     * a new empty JsonArray. By contrast, getJsonArray(JsonObject, ...) returns null on a miss.
     */
    public static JsonArray getJsonArray(String json) {
        JsonArray jsonArray = new JsonArray();
        if (StringUtil.isNotEmpty(json)) {
            try {
                jsonArray = new JsonParser().parse(json).getAsJsonArray();
            } catch (Exception e) {
                LogUtils.error(_T, "getJsonArray Exception1 ：" + e.getMessage());
                return new JsonArray();
            }
        }
        if (jsonArray == null) {
            return new JsonArray();
        }
        return jsonArray;
    }

    /**
     * Unwraps a "data" member when present, so {"status":0,"data":{"a":1}} gives a map holding
     * only "a". Without "data" the whole object is converted. Null, empty or non-object input
     * gives an empty HashMap.
     */
    public static Map<String, Object> jsonToMap(String jsonStr) {
        JsonObject jsonObject = init(jsonStr);
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return new HashMap<>();
        }
        try {
            // This local Gson shadows the static field, so both fromJson calls below use the
            // MapTypeAdapter registered here.
            Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new MapTypeAdapter()).create();


            if (jsonObject.has("data")) {
                // A "data" member that is not an object, such as a string, makes fromJson throw,
                // and the catch gives an empty LinkedHashMap.
                return gson.fromJson(jsonObject.get("data"), (new TypeToken<Map<String, Object>>() {
                }.getType()));
            }

        } catch (Exception e) {
            return new LinkedHashMap<>();
        }

        // This conversion sits outside the try, so any exception from it reaches the caller.
        return gson.fromJson(jsonObject, (new TypeToken<Map<String, Object>>() {
        }.getType()));


    }

    /**
     * Same as jsonToMap(String), but unwraps the member named gsonName instead of "data". Only the
     * unwrapped conversion is guarded, so a failure converting the whole object propagates.
     */
    public static Map<String, Object> jsonToMap(String jsonStr, String gsonName) {
        JsonObject jsonObject = init(jsonStr);
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return new HashMap<>();
        }
        Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(), new MapTypeAdapter()).create();


        if (jsonObject.has(gsonName)) {
            try {
                return gson.fromJson(jsonObject.get(gsonName), (new TypeToken<Map<String, Object>>() {
                }.getType()));
            } catch (Exception e) {
                return new LinkedHashMap<>();
            }
        }

        return gson.fromJson(jsonObject, (new TypeToken<Map<String, Object>>() {
        }.getType()));
    }

    /**
     * Expects an object whose "data" member is an array of objects; the object itself is converted
     * when "data" is absent. Nothing here catches conversion exceptions, so they reach the caller.
     */
    public static ArrayList<Map<String, Object>> jsonToList(String jsonStr) {
        JsonObject jsonObject = init(jsonStr);
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return new ArrayList<>();
        }
        Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(new TypeToken<ArrayList<Map<String, Object>>>() {
        }.getType(), new MapTypeAdapter()).create();
        if (jsonObject.has("data")) {
            return gson.fromJson(jsonObject.get("data"), (new TypeToken<ArrayList<Map<String, Object>>>() {
            }).getType());
        }
        return gson.fromJson(jsonObject, (new TypeToken<ArrayList<Map<String, Object>>>() {
        }).getType());
    }

    /**
     * Same lookup as jsonToList(String) but with a caller-chosen key, and every exception,
     * including parse and conversion errors, gives an empty list.
     */
    public static ArrayList<Map<String, Object>> jsonToList(String strResult, String gsonName) {
        try {
            JsonObject jsonObject = JsonUtils.init(strResult);
            if (jsonObject == null) {
                LogUtils.debug("jsonObject == null");
                return new ArrayList<>();
            }
            Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(new TypeToken<ArrayList<Map<String, Object>>>() {
            }.getType(), new MapTypeAdapter()).create();

            if (jsonObject.has(gsonName)) {
                return gson.fromJson(jsonObject.get(gsonName), (new TypeToken<ArrayList<Map<String, Object>>>() {
                }).getType());
            }
            return gson.fromJson(jsonObject, (new TypeToken<ArrayList<Map<String, Object>>>() {
            }).getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }

    }

    /**
     * Reads a top-level array and turns each element into text before passing it to jsonToMap. An
     * element that has its own "data" object is therefore replaced by that inner object. A
     * non-object element throws, and the whole result becomes an empty list.
     */
    public static ArrayList<Map<String, Object>> jsonToList2(String jsonStr) {
        JsonArray jsonArray = getJsonArray(jsonStr);
        if (jsonArray == null) {
            LogUtils.debug("jsonObject == null");
            return new ArrayList<>();
        }
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        try {
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> _map = jsonToMap(jsonArray.get(i).getAsJsonObject().toString());
                list.add(_map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }


    /**
     * @param jsonStr 要解析的单个JSON对象
     */
    public static Map<String, Object> parseJsonFinal(String jsonStr) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Uses org.json rather than Gson; on any JSONException the map keeps the keys already
            // converted.
            JSONObject obj = new JSONObject(jsonStr);
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = obj.get(key);
                // String, Integer, Long, Boolean and Double values are stored as their toString text,
                // so 3 becomes "3". Values of other types, such as JSONObject.NULL, match no
                // branch and are not put in the map.
                if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof Double) {

                    map.put(key, value.toString());
                } else if (value instanceof JSONArray) {
                    JSONArray arr = (JSONArray) value;
                    List<Map<String, Object>> keyList = new ArrayList<>();
                    int len = arr.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            // Every element must be an object: a scalar makes getJSONObject throw,
                            // the catch below ends the loop, and this key and any not yet reached
                            // are missing from the map.
                            keyList.add(getMapFromJsonObject(arr.getJSONObject(i)));
                        }
                    }
                    map.put(key, keyList);
                } else if (value instanceof JSONObject) {

                    map.put(key, getMapFromJsonObject((JSONObject) value));
                } else if (value instanceof Object[]) {

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * @param jsonArr 要解析的JSON数组
     */
    public static ArrayList<Map<String, Object>> parseJsonArray(String jsonArr) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();

        try {
            JSONArray arr = new JSONArray(jsonArr);
            int len = arr.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    Map<String, Object> map = getMapFromJsonObject(arr.getJSONObject(i));

                    list.add(map);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Recursive converter used by parseJsonFinal and parseJsonArray. Each key has its own try, so
     * a failure on one key drops only that key. Values matching no branch, such as
     * JSONObject.NULL, are left out.
     */
    public static Map<String, Object> getMapFromJsonObject(JSONObject json_obj) {
        Map<String, Object> map = new HashMap<>();
        Iterator it = json_obj.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                Object value = json_obj.get(key);

                // Scalars are turned into strings, while nested objects and arrays are converted
                // recursively.
                if (value instanceof String || value instanceof Double || value instanceof Float || value instanceof Integer || value instanceof Long || value instanceof Boolean) {
                    map.put(key, value.toString());
                } else if (value instanceof JSONObject) {
                    Map<String, Object> obj_map = getMapFromJsonObject((JSONObject) value);
                    map.put(key, obj_map);
                } else if (value instanceof JSONArray) {

                    JSONArray arr = (JSONArray) value;
                    // Scalar elements collect in keyList and object elements in mapList; only one
                    // of the two lists is stored, chosen by isFirst after the loop.
                    List<String> keyList = new ArrayList<>();
                    List<Map<String, Object>> mapList = new ArrayList<>();

                    int len = arr.length();
                    boolean isFirst = true;
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            // isFirst tracks only the kind of the last element. For [{"x":1},"y"]
                            // the last element is a scalar, so keyList ["y"] is stored; an empty
                            // array stores an empty keyList.
                            if (arr.get(i) instanceof JSONObject) {
                                Map<String, Object> map_tmp = getMapFromJsonObject(arr.getJSONObject(i));
                                mapList.add(map_tmp);
                                isFirst = false;
                            } else {
                                // Concatenation turns each scalar into text, so 5 becomes "5" and
                                // a JSON null becomes "null".
                                keyList.add("" + arr.get(i));
                                isFirst = true;
                            }

                        }
                    }
                    if (isFirst) {
                        map.put(key, keyList);

                    } else {
                        map.put(key, mapList);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return map;
    }

    /**
     * Walks a path of nested objects: for {"a":{"b":{"c":1}}}, init(s, "a", "b") gives {"c":1}. A
     * missing last key gives null from getAsJsonObject. A missing middle key makes the next step
     * throw, which is caught and gives null. A call with one or two plain strings picks the
     * fixed-arity overloads above instead of this one.
     */
    public static JsonObject init(String strResult, String... data) {
        JsonObject jobj = null;
        try {
            if (!StringUtil.isNotEmpty(strResult)) {
                return jobj;
            }
            jobj = new JsonParser().parse(strResult).getAsJsonObject();
        } catch (Exception e) {
            LogUtils.error(_T, "init Exception2 ：" + e.getMessage());
            return null;
        }
        try {
            for (int i = 0; i < data.length; i++) {
                jobj = jobj.getAsJsonObject(data[i]);
            }
        } catch (Exception e) {
            return null;
        }
        return jobj;
    }

    /**
     * Decrypts, then reads the top-level "status" as an int. Failed decoding or parsing and a
     * missing key all give 1, which matches a real status of 1. A non-numeric status throws out of
     * getAsInt uncaught.
     */
    public static int getAesJsonStatus(String data) {
        JsonObject jsonObject = init(getDecodeString(data));
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return 1;
        }
        if (jsonObject.has("status")) {
            return jsonObject.get("status").getAsInt();
        } else {
            LogUtils.debug("第一层没有相关的key");
            return 1;
        }
    }

    /**
     * Plain-text version of getAesJsonStatus with the same fallback of 1; a numeric string such as
     * "2" is accepted by getAsInt.
     */
    public static int getJsonStatus(String data) {
        JsonObject jsonObject = init(data);
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return 1;
        }
        if (jsonObject.has("status")) {
            return jsonObject.get("status").getAsInt();
        } else {
            LogUtils.debug("第一层没有相关的key");
            return 1;
        }
    }

    /**
     * Unlike getJsonMsg, a "msg" that cannot be read as a string, such as an object, is caught and
     * gives "".
     */
    public static String getAesJsonMsg(String data) {
        JsonObject jsonObject = init(getDecodeString(data));
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return "";
        }
        if (jsonObject.has("msg")) {
            try {
                return jsonObject.get("msg").getAsString();
            } catch (Exception e) {
                LogUtils.normal(e.getMessage() + "");
            }
        }
        LogUtils.debug("第一层没有相关的key");
        return "";
    }

    /**
     * A "msg" that is an object, an array or JSON null makes getAsString throw, and nothing here
     * catches it.
     */
    public static String getJsonMsg(String data) {
        JsonObject jsonObject = init(data);
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return "";
        }
        if (jsonObject.has("msg")) {
            return jsonObject.get("msg").getAsString();
        } else {
            LogUtils.debug("第一层没有相关的key");
            return "";
        }
    }

    /**
     * Same pattern as getJsonMsg for the "time" key, including exceptions that reach the caller.
     */
    public static String getJsonTime(String data) {
        JsonObject jsonObject = init(data);
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return "";
        }
        if (jsonObject.has("time")) {
            return jsonObject.get("time").getAsString();
        } else {
            LogUtils.debug("第一层没有相关的key");
            return "";
        }
    }

    /**
     * Expects "data" to be a scalar; when "data" is an object, as jsonToMap assumes, getAsString
     * throws to the caller.
     */
    public static String getJsonDataStr(String data) {
        JsonObject jsonObject = init(data);
        if (jsonObject == null) {
            LogUtils.debug("jsonObject == null");
            return "";
        }
        if (jsonObject.has("data")) {
            return jsonObject.get("data").getAsString();
        } else {
            LogUtils.debug("第一层没有相关的key");
            return "";
        }
    }

    /**
     * 获取assets目录下的json文件
     *
     * @param context  上下文对象
     * @param fileName json文件名
     * @return json string
     */
    public static String getAssetsJson(Context context, String fileName) {

        // Lines are appended without separators; newlines between JSON tokens are only whitespace,
        // so parsed JSON is unchanged. A missing asset is caught and gives "" or whatever was read
        // before the failure.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    public static String gsonString(Object object) {
        // Bundles are refused outright and give "".
        if (object instanceof Bundle) {
            LogUtils.error("不能转换bundle类型 会有内存溢出风险");
            return "";
        }
        String gsonString = "";
        try {
            if (gson != null) {
                gsonString = gson.toJson(object);
                // This is a plain text replacement on the compact output, which writes no space
                // after the colon, so {"a":null} becomes {"a":""}. Null array elements such as
                // [null] have no colon before them and stay as null.
                gsonString = gsonString.replace(":null", ":\"\"");
            }
        } catch (Exception e) {
            LogUtils.error("发生异常了==" + e.getMessage());
        }
        return gsonString;
    }

    /**
     * Decrypts the text and binds it to cls with the shared Gson. Parse errors propagate, and Gson
     * gives null for null or empty decoded text.
     */
    public static <T> T gsonAesToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            gsonString = getDecodeString(gsonString);
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * Parses through init first, so the text must be a JSON object; for anything else init gives
     * null and Gson returns null for a null tree.
     */
    public static <T> T gsonToBean(String gsonString, Type type) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(init(gsonString), type);
        }
        return t;
    }

    public static <T> T mapToBean(Map<String, String> map, Class<T> cls) {
        if (gson != null) {
            // The map is serialized to plain JSON and then passed through getDecodeString before
            // binding, so the result depends on what AES256Cipher.AES_Decode returns for that
            // text.
            return gsonAesToBean(gson.toJson(map), cls);
        }
        return null;
    }

    public static <T> List<T> gsonAesToList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            gsonString = getDecodeString(gsonString);
            // The element class is taken from cls, since T is erased at runtime.
            list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }

    @Deprecated
    public static <T> List<T> gsonToList(String gsonString, Type type) {
        List<T> list = null;
        if (gson != null) {
            // The Type is used as given, with no pre-parse through init.
            list = gson.fromJson(gsonString, type);
        }
        return list;
    }

    public static <T> List<Map<String, T>> gsonAesToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            gsonString = getDecodeString(gsonString);
            // T is erased, so the TypeToken holds a type variable: Gson reads values as plain
            // Object, giving Double for numbers and maps for objects, and does not use the
            // MapTypeAdapter registered for Map<String, Object>.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }

    public static <T> List<Map<String, T>> gsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // Same erased element type as gsonAesToListMaps, without the decryption step.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }

    public static <T> Map<String, T> gsonAesToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            gsonString = getDecodeString(gsonString);
            // With T erased, a value of 3 comes back as the Double 3.0 under Gson's default Object
            // handling.
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

    public static <T> Map<String, T> gsonToMap(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            // Plain-text twin of gsonAesToMaps with the same handling of erased value types.
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

    /**
     * map转json
     */
    public static String getJobjString(Map<String, Object> lmap) {
        // Keys that StringUtil.isNotEmpty rejects are skipped, and null values are written as "".
        JsonObject jobj = new JsonObject();
        for (String strkey : lmap.keySet()) {
            if (StringUtil.isNotEmpty(strkey)) {
                Object objInfo = lmap.get(strkey);
                objInfo = objInfo == null ? "" : objInfo;
                if (objInfo instanceof String) {
                    jobj.addProperty(strkey, (String) objInfo);
                } else if (objInfo instanceof Integer) {
                    jobj.addProperty(strkey, (Integer) objInfo);
                } else if (objInfo instanceof Boolean) {
                    jobj.addProperty(strkey, (Boolean) objInfo);
                } else if (objInfo instanceof Character) {
                    jobj.addProperty(strkey, (Character) objInfo);
                } else if (objInfo instanceof Double) {
                    // Doubles are stored as JSON strings, so 2.5 is written as "2.5" in quotes.
                    jobj.addProperty(strkey, objInfo + "");
                } else {
                    // Any other value, such as a Long, list or nested map, is serialized with
                    // gsonString and stored as a string, so a nested {"b":1} becomes "{\"b\":1}"
                    // inside quotes.
                    jobj.addProperty(strkey, gsonString(objInfo));
                }
            }
        }

        return jobj.toString();
    }

    /**
     * listmap 转json
     */
    public static String getJobjString(ArrayList<Map<String, Object>> lmap) {
        // Keeps only String, Integer, Boolean and Character values; nulls, Doubles, Longs and
        // nested structures are dropped, and a map with none of those types gives {}.
        JsonArray json_arr = new JsonArray();
        for (int j = 0; j < lmap.size(); j++) {
            JsonObject json_obj = new JsonObject();
            Map<String, Object> map = lmap.get(j);
            for (String strkey : map.keySet()) {
                Object objInfo = map.get(strkey);

                if (objInfo instanceof String) {
                    json_obj.addProperty(strkey, (String) objInfo);
                }
                if (objInfo instanceof Integer) {
                    json_obj.addProperty(strkey, (Integer) objInfo);
                }
                if (objInfo instanceof Boolean) {
                    json_obj.addProperty(strkey, (Boolean) objInfo);
                }
                if (objInfo instanceof Character) {
                    json_obj.addProperty(strkey, (Character) objInfo);
                }
            }
            json_arr.add(json_obj);
        }

        return json_arr.toString();
    }

    /**
     * 根据key获取JsonObject 的String
     */
    public static String getJsonElement(JsonObject jsonObject, String key) {
        // The fallback is the four-letter text "null", not a Java null. It is returned for a
        // missing key, a null jsonObject or a value that getAsString rejects, such as an object. A
        // number 5 gives "5".
        String info = "null";
        try {
            if (jsonObject.has(key)) {
                info = jsonObject.get(key).getAsString().trim();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElement Exception1 ：" + e.getMessage());
        }

        return info;
    }

    public static String getJsonElement(JsonElement jsonElement, String key) {
        String info = "null";
        try {
            // A non-object element makes this cast throw, which is caught and gives "null".
            JsonObject jobj = jsonElement.getAsJsonObject();
            if (jobj.has(key)) {
                info = jobj.get(key).getAsString().trim();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElement Exception2 ：" + e.getMessage());
        }

        return info;
    }

    public static int getJsonElementInt(JsonObject jsonObject, String key) {
        // -1 marks a missing or unreadable value, so a stored -1 cannot be told apart. A numeric
        // string such as "7" is accepted and gives 7.
        int info = -1;
        try {
            if (jsonObject.has(key)) {
                info = jsonObject.get(key).getAsInt();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElementInt Exception3 ：" + e.getMessage());
        }
        return info;
    }

    public static String getJsonElement(JsonObject jsonObject, String key, String key2) {
        String info = "null";
        try {
            if (jsonObject.has(key)) {
                // A member that is JSON null or not an object makes getAsJsonObject throw, and the
                // catch keeps "null".
                JsonObject js = jsonObject.getAsJsonObject(key);
                if (js.isJsonNull()) {
                    return info;
                }
            }
            // When key is absent, getAsJsonObject gives null, so has throws here and the catch
            // keeps "null".
            if (jsonObject.getAsJsonObject(key).has(key2)) {
                info = jsonObject.getAsJsonObject(key).get(key2).getAsString().trim();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElement Exception4 ：" + e.getMessage());
        }
        return info;
    }

    public static int getJsonElementInt(JsonObject jsonObject, String key, String key2) {
        int info = -1;
        try {
            // The && chain stops at the first missing level, so a missing key gives -1 without
            // throwing. A level that is not an object throws, is caught, and also gives -1.
            if (jsonObject.has(key) && jsonObject.getAsJsonObject(key).has(key2)) {
                info = jsonObject.getAsJsonObject(key).get(key2).getAsInt();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElementInt Exception5 ：" + e.getMessage());
        }
        return info;
    }

    public static int getJsonElementInt(JsonObject jsonObject, String key, String key2, String key3) {
        int info = -1;
        try {
            // Same short-circuit rule as the two-key form, one level deeper.
            if (jsonObject.has(key) && jsonObject.getAsJsonObject(key).has(key2) && jsonObject.getAsJsonObject(key).getAsJsonObject(key2).has(key3)) {
                info = jsonObject.getAsJsonObject(key).getAsJsonObject(key2).get(key3).getAsInt();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElementInt Exception6 ：" + e.getMessage());
        }
        return info;
    }

    /**
     * Unlike the one- and two-key forms, this value is not trimmed.
     */
    public static String getJsonElement(JsonObject jsonObject, String key, String key2, String key3) {
        String info = "null";
        try {
            if (jsonObject.has(key) && jsonObject.getAsJsonObject(key).has(key2) && jsonObject.getAsJsonObject(key).getAsJsonObject(key2).has(key3)) {
                info = jsonObject.getAsJsonObject(key).getAsJsonObject(key2).get(key3).getAsString();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonArray Exception7 ：" + e.getMessage());
        }

        return info;
    }

    /**
     * Returns null, not an empty array, when the key is missing or holds something other than an
     * array, so callers must null-check.
     */
    public static JsonArray getJsonArray(JsonObject jsonObject, String key) {
        JsonArray jAary = null;
        try {
            if (jsonObject.has(key)) {
                jAary = jsonObject.getAsJsonArray(key);
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonArray Exception8 ：" + e.getMessage());
        }

        return jAary;
    }

    public static JsonArray getJsonArray(JsonObject jsonObject, String key, String key2) {
        JsonArray jAary = null;
        try {
            if (jsonObject.has(key) && jsonObject.getAsJsonObject(key).has(key2)) {
                jAary = jsonObject.getAsJsonObject(key).getAsJsonArray(key2);
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonArray Exception9 ：" + e.getMessage());
        }

        return jAary;
    }

    /**
     * Returns the child object under key, or null when it is missing or not an object.
     */
    public static JsonObject getJsonArrayObj(JsonObject jsonObject, String key) {
        JsonObject jobj = null;
        try {
            if (jsonObject.has(key)) {
                jobj = jsonObject.getAsJsonObject(key);
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonArrayObj Exception10 ：" + e.getMessage());
        }
        return jobj;
    }

    /**
     * false when the key is missing or unreadable; a string "true" is accepted by getAsBoolean.
     */
    public static boolean getJsonElementbool(JsonObject jsonObject, String key) {
        boolean flag = false;
        try {
            if (jsonObject.has(key)) {
                flag = jsonObject.get(key).getAsBoolean();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElementbool Exception11 ：" + e.getMessage());
        }
        return flag;
    }

    /**
     * false for a missing or non-object first level or a missing second key.
     */
    public static boolean getJsonElementbool(JsonObject jsonObject, String key, String key2) {
        boolean info = false;
        try {
            if (jsonObject.has(key) && jsonObject.getAsJsonObject(key).has(key2)) {
                info = jsonObject.getAsJsonObject(key).get(key2).getAsBoolean();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElementbool Exception12 ：" + e.getMessage());
        }
        return info;
    }

    public static double getJsonElementDouble(JsonObject jsonObject, String key) {
        // -1 marks a missing or unreadable value and cannot be told apart from a stored -1.
        double info = -1;
        try {
            if (jsonObject.has(key)) {
                info = jsonObject.get(key).getAsDouble();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElementDouble Exception13 ：" + e.getMessage());
        }
        return info;
    }

    public static double getJsonElementDouble(JsonObject jsonObject, String key, String key2) {
        // Same -1 fallback as the one-key form, one level deeper.
        double info = -1;
        try {
            if (jsonObject.has(key) && jsonObject.getAsJsonObject(key).has(key2)) {
                info = jsonObject.getAsJsonObject(key).get(key2).getAsDouble();
            }
        } catch (Exception e) {
            LogUtils.error(_T, "getJsonElementDouble Exception14 ：" + e.getMessage());
        }
        return info;
    }

    /**
     * 根据key删除对应的map数据
     */
    public static void delMapElement(Map<String, Object> m, String key) {
        // Removes through the iterator so the map can be changed during the walk; a null key
        // throws a NullPointerException at key.equals.
        for (Iterator<String> it = m.keySet().iterator(); it.hasNext(); ) {
            String keyElement = it.next();
            if (key.equals(keyElement)) {
                it.remove();
            }

        }
    }

    /**
     * Removes only the first key in the map's iteration order, then returns; an empty map is left
     * unchanged. For a HashMap, which key is first is not specified.
     */
    public static void delMapElement(Map<String, Object> m) {
        for (Iterator<String> it = m.keySet().iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
            return;


        }
    }

    /**
     * Counts keys in iteration order, so {a=1, b=2} in a LinkedHashMap gives 2 for index 1. A
     * negative or too-large index gives "" rather than null.
     */
    public static Object getMapElementforIndex(Map<String, Object> m, int index) {
        int i = 0;
        for (String keyElement : m.keySet()) {
            Object val = m.get(keyElement);
            if (i == index) {
                return val;
            }
            i++;

        }
        return "";
    }

    /**
     * 获取列表
     */
    public static ArrayList<Map<String, Object>> getArray(Map<String, Object> map, String key) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        if (map == null)
            return list;
        // A missing key or a value that is not an ArrayList gives a new empty list. The element
        // types are not checked by this cast.
        if (!(map.get(key) instanceof ArrayList<?>)) {
            return list;
        }
        // The list stored in the map is returned itself, so changes the caller makes also appear
        // in the map.
        list = (ArrayList<Map<String, Object>>) map.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取字符串数组
     */
    public static ArrayList<String> getArrayStr(Map<String, Object> map, String key) {
        ArrayList<String> list = new ArrayList<>();
        if (map == null)
            return list;

        Object object = map.get(key);
        // For "a,b" the list first holds "a,b" and is then replaced by the comma split ["a","b"].
        if (object instanceof String) {
            String strinfo = (String) map.get(key);
            if (!strinfo.isEmpty()) {
                list.add(strinfo);
            }
            if (strinfo.contains(",")) {
                // A non-empty string with neither a comma nor a newline gives a one-item list, and
                // an empty string gives an empty list.
                list = new ArrayList<>(Arrays.asList(strinfo.split(",")));
            }
            // A newline split replaces any comma split, so "a\nb,c" gives ["a","b,c"].
            // String.split also drops trailing empty parts, so "a,b," gives ["a","b"].
            if (strinfo.contains("\n")) {
                list = new ArrayList<>(Arrays.asList(strinfo.split("\n")));
            }
        } else if (object instanceof ArrayList<?>) {
            // A stored ArrayList is returned as it is, with no copy and no check of its element
            // types.
            list = (ArrayList<String>) map.get(key);
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns the nested map stored under key itself, or a new empty LinkedTreeMap when the map is
     * null, the key is absent, or the value is null or not a Map.
     */
    public static Map<String, Object> getMap(Map<String, Object> map, String key) {
        Map<String, Object> m = new LinkedTreeMap<>();
        if (map == null)
            return m;
        if (!map.containsKey(key)) {
            return m;
        }
        if (!(map.get(key) instanceof Map<?, ?>)) {
            return m;
        }
        m = (Map<String, Object>) map.get(key);
        if (m == null) {
            m = new LinkedTreeMap<>();
        }
        return m;
    }

    public static String getMapStr(Map<String, Object> map, String key) {
        String val = "";

        if (map != null) {
            // A missing key and a null value both turn into the text "null" through concatenation
            // before StringUtil.checkVal and checkValDot handle it.
            val = StringUtil.checkVal(map.get(key) + "");
        }

        return StringUtil.checkValDot(val);
    }

    /**
     * 根据条件从map中取得一个字符串
     *
     * @param m   map
     * @param key key
     */
    public static String getMapStr2(Map<String, String> m, String key) {
        String val = "";
        if (m != null) {
            // Same lookup as getMapStr for String-valued maps, without the checkValDot step.
            val = StringUtil.checkVal(m.get(key) + "");
        }
        return val;
    }

    public static boolean getMapBool(Map<String, Object> map, String key) {
        if (map == null || !map.containsKey(key)) {
            LogUtils.error(">>>>>>>>>>>>>>>>getMapBool()  data为null");
            return false;
        }
        // Only real Boolean values count. Maps built by getMapFromJsonObject hold booleans as
        // strings such as "true", so this gives false for them.
        if (map.get(key) instanceof Boolean) {

            return (boolean) map.get(key);
        }
        return false;
    }

    public static String getGoodsName(Map<String, Object> map) {
        String result;
        // The presence of "goods_name" decides which pair of keys is used. The name and spec are
        // joined with a single space, so {"goods_name":"Tea","goods_spec":"500g"} gives "Tea" + "
        // " + "500g" after getMapStr processes each part.
        if (map.containsKey("goods_name")) {
            result = getMapStr(map, "goods_name");
            result = result + " " + getMapStr(map, "goods_spec");
        } else {
            result = getMapStr(map, "name");
            result = result + " " + getMapStr(map, "spec");

        }
        return result;
    }

    public static String getGoodsID(Map<String, Object> map) {
        String result;
        // Prefers "goods_id" and falls back to "id" only when that key is absent.
        if (map.containsKey("goods_id")) {
            result = getMapStr(map, "goods_id");
        } else {
            result = getMapStr(map, "id");
        }
        return result;
    }

    public static int getMapInt(Map<String, Object> map, String key) {

        // -1 for a null map, a missing key or an empty string; other text goes to
        // StringUtil.parseInt.
        if (map == null || !map.containsKey(key)) {
            LogUtils.error(">>>>>>>>>>>>>>>>getMapInt()  data为null");
            return -1;
        }
        String val = getMapStr(map, key);
        if (StringUtil.isEmpty(val)) {
            LogUtils.error(">>>>>>>>>>>>>>>>getMapInt()  val为null");
            return -1;
        }

        return StringUtil.parseInt(val);
    }

    public static double getMapDouble(Map<String, Object> map, String key) {

        if (map == null || !map.containsKey(key)) {
            LogUtils.error(">>>>>>>>>>>>>>>>getMapInt()  data为null");
            return -1;
        }
        // Reads the value as text through getMapStr, so both string and numeric values pass
        // through StringUtil.parseDouble.
        String val = getMapStr(map, key);
        if (StringUtil.isEmpty(val)) {
            LogUtils.error(">>>>>>>>>>>>>>>>getMapInt()  val为null");
            return -1;
        }

        return StringUtil.parseDouble(val);
    }


    public static float getMapFloat(Map<String, Object> map, String key) {

        // Unlike getMapInt and getMapDouble, this has no empty-value check, so empty text goes
        // straight to StringUtil.parseFloat.
        if (map == null || !map.containsKey(key)) {
            LogUtils.error(">>>>>>>>>>>>>>>>getMapBool()  data为null");
            return -1;
        }

        return StringUtil.parseFloat(getMapStr(map, key));
    }


}
