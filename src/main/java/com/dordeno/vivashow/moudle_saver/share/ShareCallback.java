/*
 * Callback contract for reporting a share's finish, success, failure or cancellation per platform
 * type.
 */
package com.dordeno.vivashow.moudle_saver.share;

public interface ShareCallback {
    void onShareFinish(int snsType);

    void onShareSuccess(int snsType);

    void onShareFailed(int snsType, int errorCode, String errorMsg);

    void onShareCanceled(int snsType);
}
