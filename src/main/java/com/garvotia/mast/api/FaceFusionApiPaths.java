package com.garvotia.mast.api;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\b\"\u0014\u0010\u0003\u001a\u00020\u00008\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0014\u0010\u0005\u001a\u00020\u00008\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0014\u0010\u0007\u001a\u00020\u00008\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0006\u0010\u0002¨\u0006\b",
   d2 = {"", "a", "Ljava/lang/String;", "API_FACE_FUSION", "b", "API_FACE_FUSION_QUERY_RESULT", "c", "API_FACE_FUSION_CANCEL_MAKE", "module_mast_release"},
   k = 2,
   mv = {1, 6, 0}
)
public final class FaceFusionApiPaths {
   @NotNull
   public static final String FACE_FUSION_QUERY_PATH = "/api/rest/cfc/file/out/queryResult";
   @NotNull
   public static final String FACE_FUSION_CANCEL_PATH = "/api/rest/cfc/file/out/cancel/make";
   @NotNull
   public static final String FACE_FUSION_MAKE_PATH = "/api/rest/cfc/file/out/make";
}
