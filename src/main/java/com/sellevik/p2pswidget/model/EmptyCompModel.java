/*
 * Holds three Android resource ids, one drawable and two strings, all set by the constructor and
 * each replaceable later through its own setter. The getters return whatever was stored last, with
 * no checks.
 */
package com.sellevik.p2pswidget.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.sellevik.p2pswidget.core.BaseModel;

public class EmptyCompModel extends BaseModel {

    private int drawableId, textId;

    private int btnTextId;

    /**
     * The resource annotations let lint check callers of this constructor only; the setters carry
     * none, so any int is accepted there.
     */
    public EmptyCompModel(@DrawableRes int drawableId, @StringRes int textId, @StringRes int btnTextId) {

        this.drawableId = drawableId;
        this.textId = textId;
        this.btnTextId = btnTextId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public void setBtnTextId(int btnTextId) {
        this.btnTextId = btnTextId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getTextId() {
        return textId;
    }

    public int getBtnTextId() {
        return btnTextId;
    }
}
