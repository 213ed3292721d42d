/*
 * Holds the display data for one item: icon and title resource ids, a description and two flags,
 * all set by the constructor and changeable through setters.
 */
package com.sellevik.p2psbase.model;

import androidx.annotation.StringRes;

import com.sellevik.p2pswidget.core.BaseModel;

public class MineItemModel extends BaseModel {
    //图标
    private @StringRes
    int titleIcon;
    //项目名称
    private @StringRes
    int title;
    //描述
    String titleDesc;
    //是否显示小红点
    private boolean isShowRedDot;
    private boolean isNext;

    public MineItemModel(@StringRes int titleIcon, @StringRes int title, String titleDesc, boolean isShowRedDot, boolean isNext) {
        this.titleIcon = titleIcon;
        this.title = title;
        this.titleDesc = titleDesc;
        this.isShowRedDot = isShowRedDot;
        this.isNext = isNext;
    }

    /**
     * Unannotated return, so lint does not carry the resource type to callers.
     */
    public int getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(@StringRes int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(@StringRes int title) {
        this.title = title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        isNext = next;
    }
}
