/*
 * Declares a fragment's layout ID, a preparation step, and a refresh with or without a map of
 * values.
 */
package com.sellevik.p2psbase.callbacks;

import java.util.Map;

public interface IFragment {
    int bindLayoutID();//绑定布局ID
    void prepareFragment();//init方法
    //刷新页面的方法
    void refreshFragment();
    void refreshFragment(Map<String, Object> map);
}
