/*
 * Callbacks for the outcomes of a share attempt, each carrying the social network type code.
 */
package com.dordeno.vivashow.share;

public interface ShareCallback {
    void onShareSuccess(int snsType);

    void onShareFailed(int snsType, int errCode, String errMsg);

    void onShareCanceled(int snsType);

    void onShareFinish(int snsType);
}
