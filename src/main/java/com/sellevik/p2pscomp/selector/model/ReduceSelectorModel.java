/*
 * Holds the display data for one selector row: a title and subtitle, an int moudleInt, a title
 * icon given as a plain String, and a click icon and its colour given as Android resource ids. The
 * constructor sets all six values, and each getter or setter reads or replaces one of them
 * unchanged.
 */
package com.sellevik.p2pscomp.selector.model;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.sellevik.p2pswidget.core.BaseModel;

public class ReduceSelectorModel extends BaseModel {

    private String title;

    private String subTitle;

    private int moudleInt;

    private String title_icon;

    /**
     * Icon for the click area, annotated in the constructor as a string resource id, unlike
     * title_icon, which is a plain String.
     */
    private int click_icon;

    /**
     * Colour resource id for the click icon; the setter takes any int without the resource
     * annotation.
     */
    private int click_iconColor;


    public ReduceSelectorModel(String title, String subTitle, int moudleInt, String title_icon, @StringRes int click_icon, @ColorRes int click_iconColor) {
        this.title = title;
        this.subTitle = subTitle;
        this.moudleInt = moudleInt;
        this.title_icon = title_icon;
        this.click_icon = click_icon;
        this.click_iconColor = click_iconColor;
    }

    public int getClick_iconColor() {
        return click_iconColor;
    }

    public void setClick_iconColor(int click_iconColor) {
        this.click_iconColor = click_iconColor;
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

    public int getMoudleInt() {
        return moudleInt;
    }

    public void setMoudleInt(int moudleInt) {
        this.moudleInt = moudleInt;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public int getClick_icon() {
        return click_icon;
    }

    public void setClick_icon(int click_icon) {
        this.click_icon = click_icon;
    }
}
