/*
 * Declares a method annotation, kept at runtime, whose single required string value names
 * something.
 */
package com.elnerex.mobile.h5core.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})    //注解作用对象声明
@Retention(RetentionPolicy.RUNTIME) //注解的生命周期
@interface Func {
    String value();
}
