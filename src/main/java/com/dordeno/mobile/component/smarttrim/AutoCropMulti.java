/*
 * mObjectBox is one flat array; read object i at indexes 5*i through 5*i+4.
 */
package com.dordeno.mobile.component.smarttrim;

/**
 * What the multi-object crop fills in: the number of objects found and, for each, five values
 * (left, top, right, bottom, class; class 0 is a person).
 */
public class AutoCropMulti {
    public int mObjectNum;
    public int[] mObjectBox;
}
