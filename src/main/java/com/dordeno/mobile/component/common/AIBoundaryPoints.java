/*
 * Public fields with no checks; count is stored separately from mPoints' own length.
 */
package com.dordeno.mobile.component.common;

/**
 * The outline of a mask region: count points.
 */
public class AIBoundaryPoints {
    public int count;
    public AIPoint[] mPoints;
}
