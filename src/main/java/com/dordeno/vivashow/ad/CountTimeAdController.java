/*
 * Contract for a countdown ad that reports completion to a registered AdFinishListener and can be
 * destroyed.
 */
package com.dordeno.vivashow.ad;

import org.jetbrains.annotations.NotNull;

/**
 * 倒计时广告CountTimeAdController
 */
public interface CountTimeAdController {

    void setCountTimeListener(@NotNull AdFinishListener countTimeListener);

    void onDestroy();

}
