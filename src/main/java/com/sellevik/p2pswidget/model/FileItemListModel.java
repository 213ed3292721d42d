/*
 * Carries one list entry's text, icon values and extra data, filled through one of four
 * constructors or through setters and read back through getters. Strings a constructor leaves
 * unset stay null and ints stay 0. The extra-data map starts as an empty Gson LinkedTreeMap, so
 * getOtherInfo returns a non-null map unless setOtherInfo or the varargs constructor stored null.
 */
package com.sellevik.p2pswidget.model;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.core.BaseModel;

import java.util.Map;

public class FileItemListModel extends BaseModel {

    private String third_platform_id;
    private String file_content;
    private String field;
    private String fromInt;
    private String cls;

    private int iconStr = 0;
    private int id = 0;
    private int iconColor = 0;

    /**
     * Public field set only by the single-argument constructor; it has no getter, so callers read
     * it directly.
     */
    public FileBaseDetailModel.DataBean.FieldListBeanX.FieldListBean bean;

    /**
     * The default empty map keeps getOtherInfo non-null for entries built without extra data.
     */
    private Map<String, Object> otherInfo = new LinkedTreeMap<>();

    public String getFromInt() {
        return fromInt;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public void setFromInt(String fromInt) {
        this.fromInt = fromInt;
    }

    public FileItemListModel() {
    }

    public FileItemListModel(FileBaseDetailModel.DataBean.FieldListBeanX.FieldListBean bean) {

        this.bean = bean;
    }

    /**
     * The only constructor that sets iconStr and iconColor; the others leave both at 0.
     */
    public FileItemListModel(String field, String file_content, int iconStr, int iconColor, String fromInt, String cls) {

        this.field = field;
        this.file_content = file_content;
        this.iconStr = iconStr;
        this.iconColor = iconColor;

        this.fromInt = fromInt;
        this.cls = cls;
    }

    /**
     * Only the first map passed is kept, and any further ones are ignored; passing none leaves the
     * default empty map. For example, new FileItemListModel(f, c, i, k, m1, m2) stores m1. The map
     * is stored by reference, so later changes the caller makes to it show here.
     */
    public FileItemListModel(String field, String file_content, String fromInt, String cls, Map<String, Object>... otherInfo) {

        this.field = field;
        this.file_content = file_content;
        this.fromInt = fromInt;
        this.cls = cls;

        if (otherInfo != null && otherInfo.length > 0) {

            this.otherInfo = otherInfo[0];
        }
    }


    public int getIconStr() {
        return iconStr;
    }

    public void setIconStr(int iconStr) {
        this.iconStr = iconStr;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public String getthird_platform_id() {
        return third_platform_id;
    }

    public void setthird_platform_id(String third_platform_id) {
        this.third_platform_id = third_platform_id;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getFile_content() {
        return file_content;
    }

    public void setFile_content(String file_content) {
        this.file_content = file_content;
    }

    public void setOtherInfo(Map<String, Object> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map<String, Object> getOtherInfo() {
        return otherInfo;
    }
}
