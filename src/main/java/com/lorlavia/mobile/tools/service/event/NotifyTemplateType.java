package com.lorlavia.mobile.tools.service.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;
import kotlin.Metadata;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE_USE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE})
@Metadata(d1 = {"\u0000\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\u0000\b\u0087\u0002\u0018\u00002\u00020\u0001B\u0000¨\u0006\u0002"}, d2 = {"Lcom/lorlavia/mobile/tools/service/event/NotifyTemplateType;", "", "module-tools-service_release"}, k = 1, mv = {1, 6, 0}, xi = 48)
public @interface NotifyTemplateType {
}
