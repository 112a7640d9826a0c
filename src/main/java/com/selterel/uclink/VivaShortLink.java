/*
 * Entry point for shortening URLs. init or setup checks the settings and stores them in static
 * fields, with the base URL going to ShortLinkClient. shorten must come after that and refuses to
 * run otherwise. shorten answers from the optional cache when it can. Otherwise it posts the URL
 * on a background AsyncTask and delivers the outcome on the main thread through
 * ShortResponseCallback.
 */
package com.selterel.uclink;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.selterel.uclink.wrap.ShortResponseCallback;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * 短链 Manager，业务入口
 */
public class VivaShortLink {

  public static final String DEFAULT_BASE_URL = "https://shortlink.example";

  public static String appKey;
  public static String sign;
  /**
   * Optional; null turns off both the lookup before the request and the storage after a success.
   */
  public static ShortLinkCache cache;

  public static boolean initialized = false;

  public static String getAppKey() {
    return appKey;
  }

  public static String getSign() {
    return sign;
  }

  public static ShortLinkCache getCache() {
    return cache;
  }

  public static boolean isInitialized() {
    return initialized;
  }


  public interface ShortLinkCache {

    void store(String longUrl, String shortUrl);

    String lookup(String longUrl);
  }

  /**
   * The config's baseUrl already holds the default, so DEFAULT_BASE_URL is used only when a caller
   * set it to null. A null config throws NullPointerException.
   */
  public static void init(ShortLinkConfig config) {
    setup(ShortLinkConfig.getBaseUrl(config) == null ? DEFAULT_BASE_URL : ShortLinkConfig.getBaseUrl(config),
        ShortLinkConfig.getAppKey(config),
        ShortLinkConfig.getSign(config),
        config.cache);
  }

  /**
   * Checks run in order and throw RuntimeException at the first failure, leaving earlier state
   * untouched; baseUrl must be an http or https URL.
   */
  public static void setup(String baseUrl, String key, String sign, ShortLinkCache cache) {
    if (TextUtils.isEmpty(baseUrl)) {
      throw new RuntimeException("baseUrl cannot be empty!");
    }
    if (!URLUtil.isNetworkUrl(baseUrl)) {
      throw new RuntimeException("baseUrl is not a isNetworkUrl!");
    }
    if (TextUtils.isEmpty(key)) {
      throw new RuntimeException("key cannot be empty!");
    }
    if (TextUtils.isEmpty(sign)) {
      throw new RuntimeException("sign cannot be empty!");
    }
    // This only takes effect before the first request builds the Retrofit instance, which keeps
    // its base URL.
    ShortLinkClient.baseUrl = baseUrl;
    VivaShortLink.appKey = key;
    VivaShortLink.sign = sign;
    VivaShortLink.cache = cache;
    initialized = true;
  }

  public static void shorten(
      @NonNull String url,
      @NonNull ShortResponseCallback callback) {
    if (!initialized) {
      throw new RuntimeException("VivaSLink has not be init!");
    }
    // A cache hit answers synchronously on the caller's thread, with true as the first onResult
    // argument; network results pass false.
    String result = "";
    if (cache != null) {
      result = cache.lookup(url);
      if (!TextUtils.isEmpty(result)) {
        callback.onResult(true, ShortResponse.ShortResponseItem.newSuccessInstance(url, result));
        callback.onFinish();
        return;
      }
    }
    new AsyncTask<String, Integer, Response<List<ShortResponse.ShortResponseItem>>>() {
      @Override
      public Response<List<ShortResponse.ShortResponseItem>> doInBackground(
          String... strings) {
        Response<List<ShortResponse.ShortResponseItem>>
            ret = null;
        // Only IOException is caught. It leaves ret null, which onPostExecute reports as response
        // is NULL.
        try {
          ret = ShortLinkClient.getApi().shorten(
              ShortRequestBody.newInstance(strings[0]),
              VivaShortLink.getAppKey(),
              VivaShortLink.getSign()
          ).execute();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return ret;
      }

      // Both onCancelled overrides only call super, so a cancelled task gets no callback, not even
      // onFinish.
      @Override
      public void onCancelled(
          Response<List<ShortResponse.ShortResponseItem>> listr) {
        super.onCancelled(listr);
      }

      @Override
      public void onPostExecute(
          Response<List<ShortResponse.ShortResponseItem>> list) {
        super.onPostExecute(list);
        String test = String.valueOf(list);
        if (list == null) {
          callback.onError(new RuntimeException("response is NULL"));
          callback.onFinish();
        } else {
          List<ShortResponse.ShortResponseItem> responseList = list.body();
          // Retrofit gives a null body for non-2xx replies, so HTTP errors also land here as
          // response is EMPTY.
          if (list.body() == null || responseList.size() == 0) {
            callback.onError(new RuntimeException("response is EMPTY"));
            callback.onFinish();
          } else {
            // Only the first item is used, which matches the single URL sent.
            ShortResponse.ShortResponseItem item = responseList.get(0);
            if (item.getSuccess()) {
              callback.onResult(false, item);
              if (VivaShortLink.getCache() != null) {
                // Stored after onResult, keyed by the original long URL.
                VivaShortLink.getCache().store(url, item.getUrl_short());
              }
            } else {
              callback.onResponse(item.getError_code(), item.getError_mes(), item);
            }
            callback.onFinish();
          }
        }

      }

      @Override
      public void onCancelled() {
        super.onCancelled();
      }
    }
        .execute(url);

  }

  public static class ShortLinkConfig {

    public String appKey;
    public String sign;
    public ShortLinkCache cache;
    public String baseUrl = "https://shortlink.example";

    /**
     * Returns this so the call chains after create.
     */
    public ShortLinkConfig setCache(ShortLinkCache cache) {
      this.cache = cache;
      return this;
    }

    public static ShortLinkConfig create(String appKey, String sign) {
      ShortLinkConfig config = new ShortLinkConfig();
      config.appKey = appKey;
      config.sign = sign;
      return config;
    }

    public static String getBaseUrl(ShortLinkConfig config) {
      return config.baseUrl;
    }

    public static String getAppKey(ShortLinkConfig config) {
      return config.appKey;
    }

    public static String getSign(ShortLinkConfig config) {
      return config.sign;
    }

  }
}
