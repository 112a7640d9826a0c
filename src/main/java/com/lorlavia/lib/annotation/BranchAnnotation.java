package com.lorlavia.lib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对 LeafAnnotation 进行分类
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface BranchAnnotation {
    /**
     * 一级分类
     */
    String name();
}
