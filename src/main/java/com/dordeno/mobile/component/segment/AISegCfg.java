/*
 * A plain holder with public fields, all zero by Java default except mMaskChannel, which starts at
 * 4.
 */
package com.dordeno.mobile.component.segment;

/**
 * The settings a segmentation creator gets: the model kind (mSegType, the key of the registered
 * creator), mask channels and blur radius, and the native progress callback.
 */
public class AISegCfg {
    public int mSegType;
    public int mMaskChannel = 4;
    public int mFuzzyRadius;
    public long funcPtr;
    public long userPtr;
}
