/*
 * Enumerates preview frame sizes, each paired with a distinct integer code from 1 to 6.
 */
package com.selterel.moblle.camera.api.preview;

public enum CameraFrameSize {
    p1_1(1),p3_4(2),p9_16(3),full(4),
    p9_16_Full(5),
    p1_2(6);
    public int value;
     CameraFrameSize(int value){
        this.value = value;
    }


    public int getValue() {
        return value;
    }
}
