package com.lorlavia.mobile.tools.service.event;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\n\n\u0000\n\u0002\u0010\b\n\u0002\b\u0004\"\u000e\u0010\u0000\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u0005"}, d2 = {"TemplateAdd", "", "TemplateDelete", "TemplateOffline", "TemplateUpdate", "module-tools-service_release"}, k = 2, mv = {1, 6, 0}, xi = 48)
public final class NotifyLikeTemplatesKt {
    public static final int TemplateAdd = 0;
    public static final int TemplateDelete = 1;
    public static final int TemplateOffline = 3;
    public static final int TemplateUpdate = 2;
}
