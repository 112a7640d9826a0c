/*
 * Base callback for a short response: subclasses must implement onResult, while onResponse,
 * onError and onFinish do nothing unless overridden.
 */
package com.selterel.uclink.wrap;

import com.selterel.uclink.ShortResponse;

public abstract class ShortResponseCallback {

    public void onResponse(String host, String ip, ShortResponse.ShortResponseItem response) {
    }

    public void onError(Throwable e) {
    }

    public abstract void onResult(boolean isSuccess, ShortResponse.ShortResponseItem response);

    public void onFinish() {
    }

}
