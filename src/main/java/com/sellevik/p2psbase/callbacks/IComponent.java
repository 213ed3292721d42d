/*
 * Declares a component's layout ID, a preparation step, and three refresh variants: no arguments,
 * a map of values, or a map plus a first-page flag.
 */
package com.sellevik.p2psbase.callbacks;

import java.util.Map;

public interface IComponent {
    int bindLayoutID();//绑定布局ID
    void prepareComponent();//init方法
    //刷新页面的方法
    void refreshComponent();
    void refreshComponent(Map<String, Object> map);
    void refreshComponent(Map<String, Object> map, Boolean isFristPage);
}
