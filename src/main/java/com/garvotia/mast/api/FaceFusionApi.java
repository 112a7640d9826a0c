package com.garvotia.mast.api;

import com.garvotia.mast.bean.FaceFusionCancelResult;
import com.garvotia.mast.bean.FaceFusionQueryResult;
import com.garvotia.mast.bean.FaceFusionUploadResult;

import io.reactivex.i0;

import kotlin.Metadata;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata(bv = {}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\b\b\u0001\u0010\u0003\u001a\u00020\u0002H'J\u0018\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00070\u00042\b\b\u0001\u0010\u0003\u001a\u00020\u0002H'J\u0018\u0010\n\u001a\b\u0012\u0004\u0012\u00020\t0\u00042\b\b\u0001\u0010\u0003\u001a\u00020\u0002H'¨\u0006\u000b", d2 = {"Lcom/garvotia/mast/api/a;", "", "Lokhttp3/i0;", "requestBody", "Lio/reactivex/i0;", "Lcom/garvotia/mast/bean/FaceFusionUploadResult;", "c", "Lcom/garvotia/mast/bean/FaceFusionQueryResult;", "a", "Lcom/garvotia/mast/bean/FaceFusionCancelResult;", "b", "module_mast_release"}, k = 1, mv = {1, 6, 0})
public interface FaceFusionApi {
   @POST("/api/rest/cfc/file/out/queryResult")
   @NotNull
   i0<FaceFusionQueryResult> queryFaceFusionResult(@Body @NotNull RequestBody requestBody);

   @POST("/api/rest/cfc/file/out/cancel/make")
   @NotNull
   i0<FaceFusionCancelResult> cancelFaceFusion(@Body @NotNull RequestBody requestBody);

   @POST("/api/rest/cfc/file/out/make")
   @NotNull
   i0<FaceFusionUploadResult> makeFaceFusion(@Body @NotNull RequestBody requestBody);
}
