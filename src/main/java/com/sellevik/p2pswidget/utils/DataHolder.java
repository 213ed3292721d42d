/*
 * Keeps one synchronized map from string keys to objects for the whole process, reached through
 * getInstance. Writers and readers agree only on the key strings.
 */
package com.sellevik.p2pswidget.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide hand-over of objects between pages that do not fit in a Bundle (locations, big
 * lists). A value stays until it is replaced or cleared.
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        // Returns null both when the key is absent and when null was stored under it.
        return data.get(key);
    }

    public synchronized void clearData(String key) {
        data.remove(key);
    }
}
