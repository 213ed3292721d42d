/*
 * Public-field bag of toolbar settings; callers write fields directly, with no constructor or
 * accessors.
 */
package com.sellevik.p2psbase.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ToolBarOptions {

    @ColorInt
    public int toolbarBgId;
    @ColorInt
    public int toolbarTextColorId;

    public boolean isNeedBack = true;//显示返回图标按钮

    /**
     * Each label has an id and a string field; nothing here picks between them.
     */
    @StringRes
    public int titleId;
    public String titleString;

    @StringRes
    public int leftButtonStrId;
    public String leftButtonString;

    @StringRes
    public int rightButtonStrId;
    public String rightButtonString;

    @StringRes
    public int rightButton2StrId;
    public String rightButton2String;
    public Drawable drawable;
    public String rightButton3String;
    @StringRes
    public int rightButton3StrId;

    /**
     * 图片id
     */
    @DrawableRes
    public int logoId;
}
