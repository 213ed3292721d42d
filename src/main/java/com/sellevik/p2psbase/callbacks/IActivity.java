/*
 * Declares the layout resource ID an activity binds and its preparation step.
 */
package com.sellevik.p2psbase.callbacks;

public interface IActivity {
    /**
     * @return 布局ID
     */
    int bindLayoutID();

    /**
     * 初期化
     */
    void prepareActivity();
}
