/*
 * Mutable integer pixel coordinates. The no-argument constructor leaves both at 0, the origin.
 */
package com.dordeno.mobile.component.common;

/**
 * A pixel position handed to and from the AI libraries (head point, face centre, boundary point).
 */
public class AIPoint {
    public int ix;
    public int iy;

    public AIPoint() {
    }

    public AIPoint(int ix, int iy) {
        this.ix = ix;
        this.iy = iy;
    }
}
