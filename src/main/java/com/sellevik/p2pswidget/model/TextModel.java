/*
 * Holds the text of one row: a title, a subtitle and its hint, a required flag, a clickable flag
 * and an int id, plus a list of maps and a map of other data. The three constructors set none, two
 * or six of the scalar fields. The list and the map start empty under every constructor and can be
 * replaced through their setters.
 */
package com.sellevik.p2pswidget.model;

import com.sellevik.p2pswidget.core.BaseModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextModel extends BaseModel {

    private boolean isNeed;
    private String title;
    private String subTitle;
    private String subTitleHint;
    private boolean isClickEnable;

    private int id;

    /**
     * Each element is a map; getPic returns the list itself, so adding to it changes this model.
     */
    private ArrayList<Map<String, Object>> pic = new ArrayList<>();

    /**
     * LinkedHashMap keeps keys in insertion order; setOther can replace it with any map type, or
     * with null.
     */
    private Map<String, Object> other = new LinkedHashMap<>();

    public TextModel() {
    }

    /**
     * Leaves isNeed and isClickEnable false, id at 0 and subTitleHint null.
     */
    public TextModel(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;

    }

    public TextModel(boolean isNeed, String title, String subTitle, String subTitleHint, boolean isClickEnable, int id) {
        this.isNeed = isNeed;
        this.title = title;
        this.subTitle = subTitle;
        this.subTitleHint = subTitleHint;
        this.isClickEnable = isClickEnable;
        this.id = id;
    }

    public ArrayList<Map<String, Object>> getPic() {
        return pic;
    }

    public void setPic(ArrayList<Map<String, Object>> pic) {
        this.pic = pic;
    }

    public Map<String, Object> getOther() {
        return other;
    }

    public void setOther(Map<String, Object> other) {
        this.other = other;
    }

    public boolean isNeed() {
        return isNeed;
    }

    public void setNeed(boolean need) {
        isNeed = need;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleHint() {
        return subTitleHint;
    }

    public void setSubTitleHint(String subTitleHint) {
        this.subTitleHint = subTitleHint;
    }

    public boolean isClickEnable() {
        return isClickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
