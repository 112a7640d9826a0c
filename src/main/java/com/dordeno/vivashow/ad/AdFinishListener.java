/*
 * Callback interface with one no-argument onFinish notification.
 */
package com.dordeno.vivashow.ad;

public interface AdFinishListener {

    void onFinish();
}
