package com.dordeno.vivashow.home.dialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;
import kotlin.Metadata;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Target(
        allowedTargets = {AnnotationTarget.TYPE}
)
@Target(ElementType.TYPE_USE)
@Metadata(
        mv = {1, 6, 0},
        bv = {},
        k = 1,
        d1 = {"\0\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\0\b\u0087\u0002\u0018\u00002\u00020\u0001B\0\u00a8\u0006\u0002"},
        d2 = {"Lcom/dordeno/vivashow/home/dialog/c;", "", "module-home_release"}
)
public @interface TypeUseAnnotation {
}
