/*
 * Heads found in one image, filled by _QMultiHeadInfo.convert2MultiHeadInfo.
 */
package com.dordeno.mobile.component.seghead;

public class MultiHeadResult {
    public int num;
    public SegHeadResult[] heads;
}
