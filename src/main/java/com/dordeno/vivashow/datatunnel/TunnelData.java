/*
 * Static facade that forwards reads, newest-value lookups and writes to DataTunnel, which holds
 * all the state.
 */
package com.dordeno.vivashow.datatunnel;

import java.util.Map;

public class TunnelData {

  public static Object getData(String key) {
    return DataTunnel.getData(key);
  }

  public static Object getNewestData(String key, Map<String, Object> map) {
    return DataTunnel.getNewestValue(key, map);
  }

  public static void putData(String key, Object data) {
    DataTunnel.putData(key, data);
  }
}
