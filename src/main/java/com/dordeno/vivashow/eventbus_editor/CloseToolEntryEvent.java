/*
 * An empty Serializable signal object; its constructor is private, so newInstance creates every
 * instance.
 */
package com.dordeno.vivashow.eventbus_editor;

import java.io.Serializable;

/**
 * description :  主动关闭本容器
 */
public class CloseToolEntryEvent implements Serializable {

    private CloseToolEntryEvent() {}

    public static CloseToolEntryEvent newInstance() {
        return new CloseToolEntryEvent();
    }
}
