package com.dordeno.vivashow.video.share;

/**
 * These are callbacks from ShareUtils share calls; the implementations here ignore the int
 * arguments.
 */
public interface ShareCallback {
    void onShareCanceled(int i);

    void onShareFailed(int i, int i2, String str);

    void onShareFinish(int i);

    void onShareSuccess(int i);
}
