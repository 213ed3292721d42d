/*
 * Describes one selectable option: a title, two string ids, a drawable resource id, a selected
 * flag, a clickable flag and an open map of extra data. Six constructors set different subsets of
 * these, and whatever a constructor leaves unset keeps its default: null for the strings, 0 for
 * the drawable, false for selected and true for clickable. Every field can be changed later
 * through its setter.
 */
package com.sellevik.p2pswidget.model;

import androidx.annotation.DrawableRes;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

public class SelectorModel {


    private String title;
    private String id;
    private String secondId;
    private boolean isSelect;
    private int drawalbeId;
    /**
     * Defaults to true, so apart from setClick, only the two constructors that take isClick can
     * build an option that cannot be clicked.
     */
    private boolean isClick = true;

    /**
     * Starts as an empty Gson LinkedTreeMap, so getDataMap is non-null until setDataMap stores
     * null; setDataMap keeps the caller's map itself rather than a copy.
     */
    private Map<String, Object> dataMap = new LinkedTreeMap<>();

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    public SelectorModel() {
    }

    /**
     * The only constructor that sets the drawable id; every other constructor leaves it at 0.
     */
    public SelectorModel(@DrawableRes int drawalbeId, String title, boolean isSelect) {

        this.drawalbeId = drawalbeId;
        this.title = title;
        this.isSelect = isSelect;
    }

    public SelectorModel(String title, String id, String secondId, boolean isSelect) {
        this.title = title;
        this.id = id;
        this.secondId = secondId;
        this.isSelect = isSelect;
    }

    public SelectorModel(String title, String id, String secondId, boolean isSelect,boolean isClick) {
        this.title = title;
        this.id = id;
        this.isClick = isClick;
        this.secondId = secondId;
        this.isSelect = isSelect;
    }

    public SelectorModel(String title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }

    public SelectorModel(String title, boolean isSelect, String id) {
        this.title = title;
        this.isSelect = isSelect;
        this.id = id;
    }

    public SelectorModel(String title, boolean isSelect, String id, boolean isClick) {
        this.title = title;
        this.isClick = isClick;
        this.isSelect = isSelect;
        this.id = id;
    }


    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getDrawalbeId() {
        return drawalbeId;
    }

    public void setDrawalbeId(@DrawableRes int drawalbeId) {
        this.drawalbeId = drawalbeId;
    }


}
