package com.lorlavia.mobile.tools.service.template;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        d1 = {"\u0000\b\n\u0000\n\u0002\u0010\u000e\n\u0000\"\u000e\u0010\u0000\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000"},
        d2 = {"ForceCloudCompound", "", "module-tools-service_release"},
        k = 2,
        mv = {1, 6, 0},
        xi = 48
)
public final class TemplateConfigKt {
    @NotNull
    public static final String ForceCloudCompound = "ForceCloudCompound";
}
