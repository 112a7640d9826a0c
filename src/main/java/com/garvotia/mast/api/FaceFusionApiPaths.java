/*
 * Holds the three face fusion endpoint paths as constants, the same strings written into the
 * FaceFusionApi annotations.
 */
package com.garvotia.mast.api;


import org.jetbrains.annotations.NotNull;

public final class FaceFusionApiPaths {
   @NotNull
   public static final String FACE_FUSION_QUERY_PATH = "/api/rest/cfc/file/out/queryResult";
   @NotNull
   public static final String FACE_FUSION_CANCEL_PATH = "/api/rest/cfc/file/out/cancel/make";
   @NotNull
   public static final String FACE_FUSION_MAKE_PATH = "/api/rest/cfc/file/out/make";
}
