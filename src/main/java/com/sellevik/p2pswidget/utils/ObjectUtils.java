/*
 * Static helpers for arrays, lists and maps, sharing no state. They cover null-to-empty guards, an
 * overlap test between two string arrays, and deep copies through Java serialization or a JSON
 * round trip via JsonUtils. Other helpers split a list into n near-equal parts or into chunks of a
 * fixed size.
 */
package com.sellevik.p2pswidget.utils;

import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectUtils {

    public static <T> T[] of(T... a) {
        return a;
    }

    public static <T> ArrayList<T> ofList(T... objects) {
        // Arrays.asList returns a fixed-size view of the varargs array, so it is copied into a new
        // ArrayList that the caller can grow.
        List<T> strings = Arrays.asList(objects);
        return new ArrayList<>(strings);
    }

    public static Map<String, Object> checkMap(Map<String, Object> paramMap) {
        if (paramMap == null) {
            return new HashMap<>();
        }
        return paramMap;
    }

    public static Object checkObj(Object object) {
        if (object == null) {
            return new Object();
        }
        return object;
    }

    public static ArrayList checkArray(ArrayList arrayList) {
        // An empty list is replaced by a new empty one, so the caller's instance is returned only
        // when it holds elements.
        if (arrayList == null || arrayList.size() == 0) {
            return new ArrayList<>();
        }
        return arrayList;
    }

    /**
     * 比较两个数组,是否有相同的元素
     */
    public static boolean checkArrayIntercetion(String[] s1, String[] s2) {
        Map map = new HashMap();
        String[] shortStr;
        int size = 0;
        // After these steps shortStr holds the shorter array and s2 the longer; with equal lengths
        // both stay as passed, and the reassignment does not reach the caller.
        if (s1.length > s2.length) {
            shortStr = s2;
        } else {
            shortStr = s1;
        }
        if (s1.length > s2.length) {
            s2 = s1;
        }
        size = shortStr.length;
        for (String str : shortStr) {
            map.put(str, str);
        }

        for (String str : s2) {
            map.put(str, str);
            // size counts every put while the map keeps only distinct keys, so size above
            // map.size() means some string repeated. Example: ["a","b"] and ["b","c"] give size 4
            // against 3 keys, so true.
            if ((++size % 100 == 0) && size > map.size()) { //每100个元素检查一次,已有相同数据时就提早结束比较
                return true;
            }
        }

        if (size > map.size()) {
            return true;
        } else {
            return false;
        }
    }


    public static String[] checkStringArray(String[] strArr, int length) {
        if (strArr == null) {
            return new String[length];
        }
        String[] result = new String[length];
        // Copies the first length entries; positions beyond strArr's end throw
        // ArrayIndexOutOfBoundsException, which is caught and filled with "", so ["x"] with length
        // 3 gives ["x","",""]. A null strArr instead yields all nulls.
        for (int i = 0; i < length; i++) {
            try {
                result[i] = strArr[i];
            } catch (Exception e) {
                LogUtils.normal(e.getMessage());
                result[i] = "";
            }
        }
        return result;
    }

    /**
     * 通过序列化深度克隆对象
     */
    public static <T extends Serializable> T clone(T t) {
        T obj = null;
        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(t);
            oos.close();

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Any failure in writing or reading, such as a non-serializable field, is only printed
            // and the method returns null.
            obj = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void copyMap(Map from, Map to) {
        if (to == null) {
            to = new LinkedHashMap();
        }

        if(from == null)
            return;

        Set<Map.Entry<Object, Object>> froms = from.entrySet();

        for (Map.Entry<Object, Object> entry : froms) {
            Object key = entry.getKey();
            // Null values are stored as "" in the target.
            to.put(key, from.get(key) != null ? from.get(key) : "");
        }
    }

    /**
     * map的克隆/深度copy。
     */
    public static Map<String, Object> cloneMap(Map map) {
        if (map == null) {
            return new LinkedTreeMap<>();
        }

        // The copy is whatever JsonUtils rebuilds from the JSON string, so only data that survives
        // that round trip is carried over.
        String s = JsonUtils.gsonString(map);
        Map<String, Object> copy = JsonUtils.jsonToMap(s);

        return copy;
    }


    /**
     * 将一个list均分成n个list,主要通过偏移量来实现的
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        List<List<T>> result = new ArrayList<List<T>>();
        // Worked case: 7 items with n = 3 give remainder 1 and number 2. The first group takes the
        // extra item ([0,3)) and offset becomes 1, so the rest are [3,5) and [5,7). Groups are
        // subList views backed by source, and n of 0 throws ArithmeticException.
        int remaider = source.size() % n;  //(先计算出余数)
        int number = source.size() / n;  //然后是商
        int offset = 0;//偏移量
        for (int i = 0; i < n; i++) {
            List<T> value = null;
            if (remaider > 0) {
                value = source.subList(i * number + offset, (i + 1) * number + offset + 1);
                remaider--;
                offset++;
            } else {
                value = source.subList(i * number + offset, (i + 1) * number + offset);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * 将一个list平均分成固定大小的组
     */
    public static <T> List<List<T>> fixedGrouping(List<T> pList, int fixedCount) {
        if (pList == null || pList.size() == 0 || fixedCount <= 0) {
            return null;
        }
        List<List<T>> newList = new ArrayList<>();
        int pListSize = pList.size();
        // One group more than the full count is made: 7 items in 3s give [0..2], [3..5], [6],
        // while 6 items in 3s give two full groups and a third empty one. Each group is a new
        // ArrayList.
        int size = pList.size() / fixedCount + 1;
        for (int i = 0; i < size; i++) {
            List<T> subList = new ArrayList<>();
            for (int j = i * fixedCount; j < (i + 1) * fixedCount; j++) {
                if (j < pListSize) {
                    subList.add(pList.get(j));
                }
            }
            newList.add(subList);
        }
        return newList;
    }

    /**
     * 将一个list平均分成固定大小的组
     */
    public static <T> List<List<T>> fixedGrouping2(List<T> pList, int fixedCount) {
        if (pList == null || pList.size() == 0 || fixedCount <= 0) {
            return null;
        }

        List<List<T>> newList = new ArrayList<>();

        int mode = pList.size() % fixedCount;

        int number = pList.size() / fixedCount;

        // Full groups are subList views over pList. A trailing partial group is added only when
        // mode > 0, so 7 items in 3s give [0,3), [3,6), [6,7), and 6 items give exactly two.
        for (int i = 0; i < number; i++) {
            List<T> value = pList.subList(i * fixedCount, (i + 1) * fixedCount);
            newList.add(value);
        }

        int fromIndex = number * fixedCount;

        int toIndex = fromIndex + mode;
        if (mode > 0) {
            List<T> value = pList.subList(fromIndex, toIndex);
            newList.add(value);
        }

        return newList;
    }


    public static Map<String,Object> fromMap(String key, Object value){
        Map map = new LinkedHashMap();
        map.put(key,value);

        return map ;
    }

    public static Map<String,Object> fromMap(String key, Object value, String key2, Object value2){
        Map map = new LinkedHashMap();
        map.put(key,value);
        map.put(key2,value2);

        return map ;
    }

}
