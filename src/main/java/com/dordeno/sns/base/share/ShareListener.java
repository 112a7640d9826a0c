/*
 * Callbacks for the start, cancel, failure and success of a share, each tagged with the platform
 * code.
 */
package com.dordeno.sns.base.share;

public interface ShareListener {

    void onShareStart(int platform);

    void onShareCanceled(int platform);

    void onShareFailed(int platform, int errorCode, String errorMsg);

    void onShareSuccess(int platform);
}
