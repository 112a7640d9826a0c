/*
 * Carries the same mask and callback fields as AISegCfg, with a path in place of the type;
 * mMaskChannel also starts at 4.
 */
package com.dordeno.mobile.component.segment;

/**
 * The settings handed to the native segmentation library: the model directory and the mask
 * settings of AISegCfg.
 */
public class QSegCfg {
    public String mPath;
    public int mMaskChannel = 4;
    public int mFuzzyRadius;
    public long funcPtr;
    public long userPtr;
}
