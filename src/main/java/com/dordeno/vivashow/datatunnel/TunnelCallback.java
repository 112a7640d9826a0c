/*
 * Hooks a bound screen implements to store data, receive data, and finish after storing.
 */
package com.dordeno.vivashow.datatunnel;

import java.util.Map;

public interface TunnelCallback {
    Object dataToTunnel();

    void dataFromTunnel(Map<String, Object> data) throws Exception;

    void afterDataToTunnel();
}
