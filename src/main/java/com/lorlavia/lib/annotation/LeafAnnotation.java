/*
 * Annotation marking a type as a leaf of a required LeafType, with an optional name, scheme and
 * nested BranchAnnotation; CLASS retention keeps it in class files but hides it from runtime
 * reflection.
 */
package com.lorlavia.lib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface LeafAnnotation {
    LeafType leafType();

    /**
     * leaf名字
     */
    String name() default "";

    /**
     * scheme
     */
    String scheme() default "";

    /**
     * branch
     */
    BranchAnnotation branch() default @BranchAnnotation(name = "");
}
