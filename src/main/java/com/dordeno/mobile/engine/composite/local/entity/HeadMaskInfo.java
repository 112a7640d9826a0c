/*
 * Holds a named mask's size and its top-left and bottom-right corner points, all initially null.
 */
package com.dordeno.mobile.engine.composite.local.entity;

import jallarix.utils.QPoint;
import jallarix.utils.QSize;

public class HeadMaskInfo {

    public String name = null;
    public QSize size = null;
    public QPoint topLeft = null;
    public QPoint bottomRight = null;

}
