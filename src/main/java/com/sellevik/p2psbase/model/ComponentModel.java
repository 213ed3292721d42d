/*
 * Mutable holder that keeps a class reference, an int resource ID and a Bundle together; the
 * constructor sets all three, and each has a plain getter and setter.
 */
package com.sellevik.p2psbase.model;

import android.os.Bundle;

public class ComponentModel {

    private Class<?> clazz;
    private int wrapResID;
    /**
     * Stored by reference, so later changes made by the caller show through getBundle.
     */
    private Bundle bundle;

    public ComponentModel(Class<?> clazz, int wrapResID, Bundle bundle) {
        this.clazz = clazz;
        this.wrapResID = wrapResID;
        this.bundle = bundle;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getWrapResID() {
        return wrapResID;
    }

    public void setWrapResID(int wrapResID) {
        this.wrapResID = wrapResID;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
