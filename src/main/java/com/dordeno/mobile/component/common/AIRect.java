/*
 * Mutable integer fields: the right edge is ix + width and the bottom is iy + height.
 */
package com.dordeno.mobile.component.common;

/**
 * A pixel rectangle from the AI libraries: top-left corner and size.
 */
public class AIRect {
    public int ix;
    public int iy;
    public int width;
    public int height;
}
