package com.sellevik.p2psbase.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 快速构造数组和 Map 的工具类
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * 把参数直接作为数组返回，例如 of("a", "b") 得到 {"a", "b"}
     */
    @SafeVarargs
    public static <T> T[] of(T... items) {
        return items;
    }

    /**
     * 按 key, value, key, value… 的顺序构造有序 Map，
     * 例如 ofMap("id", "1", "name", "拜访任务") 得到 {id=1, name=拜访任务}。
     * 奇数个参数时最后一个 key 的值为 null。
     */
    public static Map<String, Object> ofMap(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = i + 1 < keyValues.length ? keyValues[i + 1] : null;
            map.put(String.valueOf(keyValues[i]), value);
        }
        return map;
    }
}
