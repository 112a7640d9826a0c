/*
 * Response model for the shorten call. The API returns a list of ShortResponseItem, and Gson fills
 * each item field by field from keys that match the field names. The outer class only groups the
 * item type. newSuccessInstance builds an item locally when VivaShortLink finds a cached short
 * URL.
 */
package com.selterel.uclink;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ShortResponse implements Serializable {

  @Keep
  public static class ShortResponseItem {

    /**
     * Sets only the two URLs and success; short_code, name and both error fields stay null.
     */
    public static ShortResponseItem newSuccessInstance(String longUrl, String shortUrl) {
      ShortResponseItem item = new ShortResponseItem();
      item.url_long = longUrl;
      item.url_short = shortUrl;
      item.success = true;
      return item;
    }

    private String short_code;

    private String url_short;

    private String url_long;

    /**
     * When this is false, VivaShortLink passes error_code and error_mes to onResponse instead of
     * caching url_short.
     */
    private boolean success;

    private String error_code;

    private String error_mes;

    private String name;

    public String getError_code() {
      return error_code;
    }

    public String getError_mes() {
      return error_mes;
    }

    public String getName() {
      return name;
    }

    public String getShort_code() {
      return short_code;
    }

    public boolean getSuccess() {
      return success;
    }

    public String getUrl_long() {
      return url_long;
    }

    public String getUrl_short() {
      return url_short;
    }

    public void setError_code(String error_code) {
      this.error_code = error_code;
    }

    public void setError_mes(String error_mes) {
      this.error_mes = error_mes;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setShort_code(String short_code) {
      this.short_code = short_code;
    }

    public void setSuccess(boolean success) {
      this.success = success;
    }

    public void setUrl_long(String url_long) {
      this.url_long = url_long;
    }

    public void setUrl_short(String url_short) {
      this.url_short = url_short;
    }

    /**
     * Prints all seven fields and writes nulls as null.
     */
    @Override
    public String toString() {
      return "ShortResponseItem{" +
          "short_code='" + short_code + '\'' +
          ", url_short='" + url_short + '\'' +
          ", url_long='" + url_long + '\'' +
          ", success=" + success +
          ", error_code='" + error_code + '\'' +
          ", error_mes='" + error_mes + '\'' +
          ", name='" + name + '\'' +
          '}';
    }
  }
}
