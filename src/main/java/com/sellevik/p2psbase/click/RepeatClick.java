/*
 * Declares a runtime method annotation whose during value, 2000 ms unless set, gives the shortest
 * accepted gap between two clicks.
 */
package com.sellevik.p2psbase.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler guarded against repeated clicks; during is the shortest gap in ms
 * between two accepted clicks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RepeatClick {
    long during() default 2000;
}
