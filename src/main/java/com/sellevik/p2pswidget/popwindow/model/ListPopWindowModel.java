/*
 * One row for a list popup. content, id and map are fixed at construction; the selected flag is
 * the only mutable state, so a popup moves the selection by calling setSelect on its rows.
 */
package com.sellevik.p2pswidget.popwindow.model;

import java.util.Map;

/**
 * One row of a list popup: the shown text, whether it is the chosen row, its id and, optionally,
 * the data row it was built from.
 */
public class ListPopWindowModel {

    private String content;
    private boolean isSelect;
    private String id;
    private Map<String, Object> map;

    public ListPopWindowModel(String content, boolean isSelect, String id) {
        this.content = content;
        this.isSelect = isSelect;
        this.id = id;
    }

    /**
     * The map is kept by reference. The three-argument constructor leaves it null, so getMap
     * callers must check for null.
     */
    public ListPopWindowModel(String content, boolean isSelect, String id, Map<String, Object> map) {
        this(content, isSelect, id);
        this.map = map;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
