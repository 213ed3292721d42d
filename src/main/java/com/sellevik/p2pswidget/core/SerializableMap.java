/*
 * Serializing the wrapper writes the map it holds, so the map and all its values must be
 * Serializable.
 */
package com.sellevik.p2pswidget.core;

import java.io.Serializable;
import java.util.Map;

/**
 * Wraps a string-keyed map so it can be put into a Bundle with putSerializable and read back with
 * getMap on the opened page.
 */
public class SerializableMap implements Serializable {

    private Map<String, Object> map;

    public SerializableMap(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
