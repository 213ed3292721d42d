/*
 * Method annotation kept at runtime so reflection can read its values. It carries a message string
 * and an isShowToast flag that defaults to false.
 */
package com.sellevik.p2pswidget.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RepeatToast {
    String str() default "";
    boolean isShowToast() default false;//是否显示提示框
}
