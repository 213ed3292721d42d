/*
 * Holds one list row: an int title, a text description, an int genger value and a click flag.
 * Getters and setters cover every field but genger, which has only a getter and is set once in the
 * constructor.
 */
package com.sellevik.p2psmine.model;

public class UserInfoListModel {

    private int title;
    private int genger;
    private String titleDesc;
    private boolean isClickEnable;

    public UserInfoListModel(int title, String titleDesc, int genger, boolean isClickEnable) {
        this.title = title;
        this.titleDesc = titleDesc;
        this.genger = genger;
        this.isClickEnable = isClickEnable;
    }

    /**
     * Leaves genger at the int default 0, so rows built this way return 0 from getGenger.
     */
    public UserInfoListModel(int title, String titleDesc, boolean isClickEnable) {
        this.title = title;
        this.titleDesc = titleDesc;
        this.isClickEnable = isClickEnable;
    }

    public int getGenger() {
        return genger;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public boolean isClickEnable() {
        return isClickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }
}
