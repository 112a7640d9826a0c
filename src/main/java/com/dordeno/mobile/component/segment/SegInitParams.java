/*
 * Plain public fields with Java defaults: zero pointers, zero radius, a four-channel mask and
 * enabled false until a caller sets them.
 */
package com.dordeno.mobile.component.segment;

/**
 * What a caller asks of a segmentation handle: the native progress callback (funcPtr, userPtr;
 * 0 for none), the mask edge blur radius and whether the mask has one channel or four.
 */
public class SegInitParams {
    public long funcPtr;
    public long userPtr;
    public int fuzzyRadius;
    public boolean singleChannel;
    public boolean enabled;
}
