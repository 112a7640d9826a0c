/*
 * Declares on a plugin class which JS action names it answers.
 */
package com.elnerex.mobile.h5api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JS actions a plugin class answers; read when the plugin joins a page, together with the
 * actions its getFilter adds.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface H5ActionFilterAnnotation {
    String[] actions();
}
