/*
 * Load result event whose flag starts false. create returns an instance with flag false, and the
 * sender calls setFlag(true) to report success.
 */
package com.dordeno.vivashow.eventbus;

public class VvcLoadEvent  {
    public boolean flag = false;

    public static VvcLoadEvent create() {
        VvcLoadEvent vvcLoadEvent = new VvcLoadEvent();
        return vvcLoadEvent;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean isLoadSuccess) {
        this.flag = isLoadSuccess;
    }
}
