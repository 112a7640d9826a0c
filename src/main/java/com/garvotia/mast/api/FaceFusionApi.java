/*
 * Declares the Retrofit endpoints for a face fusion job: creating one, querying its result and
 * cancelling it. Each is sent as a POST with a request body built by the caller and returns a
 * single RxJava response.
 */
package com.garvotia.mast.api;

import com.garvotia.mast.bean.FaceFusionCancelResult;
import com.garvotia.mast.bean.FaceFusionQueryResult;
import com.garvotia.mast.bean.FaceFusionUploadResult;

import io.reactivex.Single;


import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FaceFusionApi {
   @POST("/api/rest/cfc/file/out/queryResult")
   @NotNull
   Single<FaceFusionQueryResult> queryFaceFusionResult(@Body @NotNull RequestBody requestBody);

   @POST("/api/rest/cfc/file/out/cancel/make")
   @NotNull
   Single<FaceFusionCancelResult> cancelFaceFusion(@Body @NotNull RequestBody requestBody);

   @POST("/api/rest/cfc/file/out/make")
   @NotNull
   Single<FaceFusionUploadResult> makeFaceFusion(@Body @NotNull RequestBody requestBody);
}
