/*
 * Lets the sharing code report a share's outcome for a given channel: canceled, failed with a code
 * and message, finished, or succeeded.
 */
package com.dordeno.vivashow.video.share;

public interface ShareCallback {
    void onShareCanceled(int snsType);

    void onShareFailed(int snsType, int errorCode, String errorMsg);

    void onShareFinish(int snsType);

    void onShareSuccess(int snsType);
}
