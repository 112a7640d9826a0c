/*
 * Carries five int values in public fields. The no-argument constructor leaves all five at zero;
 * the other constructor sets them in order.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.editor;

public class MediaSizeInfo {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;

    public MediaSizeInfo() {
    }

    public MediaSizeInfo(int first, int second, int third, int fourth, int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
