/*
 * Request JSON for the shorten call. Gson serializes the fields by name, so callback_url, data and
 * url_long are the wire keys, and @Keep stops shrinking from renaming them.
 */
package com.selterel.uclink;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ShortRequestBody {

  private String callback_url;
  private List<ShortRequestItem> data;

  public String getCallback_url() {
    return callback_url;
  }

  public List<ShortRequestItem> getData() {
    return data;
  }

  public void setCallback_url(String callback_url) {
    this.callback_url = callback_url;
  }

  public void setData(List<ShortRequestItem> data) {
    this.data = data;
  }

  private ShortRequestBody() {
  }

  /**
   * Wraps one URL in a one-element data list. callback_url stays null, and Gson's default settings
   * leave it out of the JSON.
   */
  public static ShortRequestBody newInstance(String url) {
    ShortRequestBody instance = new ShortRequestBody();
    List<ShortRequestBody.ShortRequestItem> list = new ArrayList<>(1);
    list.add(new ShortRequestItem(url));
    instance.setData(list);
    return instance;
  }

  @Keep
  public static class ShortRequestItem {

    public String getUrlLong() {
      return url_long;
    }

    /**
     * 需要转换的网址长链接
     */
    public void setUrlLong(String url_long) {
      this.url_long = url_long;
    }

    private ShortRequestItem(String urlLong) {
      this.url_long = urlLong;
    }

    public String url_long;
  }
}
