/*
 * Builds one Retrofit instance and one ShortLinkApi proxy on first use and then reuses them. Both
 * getters are synchronized, so concurrent first calls still create a single instance.
 */
package com.selterel.uclink;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 是个单例的短链接客户端
 */

public class ShortLinkClient {

  public static Retrofit retrofit;
  public static ShortLinkApi api;
  /**
   * VivaShortLink.setup must set this before the first getRetrofit call; later changes are ignored
   * once retrofit is built.
   */
  public static String baseUrl;

  public synchronized static Retrofit getRetrofit() {
    if (retrofit == null) {
      OkHttpClient.Builder baseOkhttpBuilder =
          new OkHttpClient.Builder();
      // Only the connect timeout is set; the other timeouts keep OkHttp defaults.
      baseOkhttpBuilder.connectTimeout(10L, TimeUnit.SECONDS);
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      // request URLs carry app_key and sign, so they are not logged
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
      baseOkhttpBuilder.addInterceptor(loggingInterceptor);
      retrofit = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(baseOkhttpBuilder.build())
          .addConverterFactory(GsonConverterFactory.create())
          .build();
    }
    return retrofit;
  }

  public synchronized static ShortLinkApi getApi() {
    if (api == null) {
      api = getRetrofit().create(ShortLinkApi.class);
    }
    return api;
  }
}
