/*
 * Holds one selectable row as plain mutable state: two texts and a select flag, each with a getter
 * and a setter.
 */
package com.sellevik.p2pscomp.selector.model;

import com.sellevik.p2pswidget.core.BaseModel;

/**
 * One row of a single-choice list: title, subtitle and whether it is chosen
 */
public class SimpleSelectorModel extends BaseModel {

    private String title;
    private String subTitle;
    /**
     * Defaults to false. Keeping only one row chosen at a time is left to the code that calls
     * setSelect.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
