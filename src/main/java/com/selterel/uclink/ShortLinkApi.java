/*
 * Declares the shorten POST. The leading slash resolves the path from the host root, which drops
 * any base URL path.
 */
package com.selterel.uclink;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShortLinkApi {

  @POST("/v2/short_url/shorten")
  Call<List<ShortResponse.ShortResponseItem>> shorten(
      @Body ShortRequestBody shortRequestBody,
      @Query("app_key") String key,
      @Query("sign") String sign
  );

}
