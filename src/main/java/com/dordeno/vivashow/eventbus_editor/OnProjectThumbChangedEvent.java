/*
 * Holds no details of the change, so a receiver learns only that a thumbnail changed; newInstance
 * is the sole factory.
 */
package com.dordeno.vivashow.eventbus_editor;

import java.io.Serializable;

/**
 * description :  工程的缩略图发生改变的事件
 */
public class OnProjectThumbChangedEvent implements Serializable {

    private OnProjectThumbChangedEvent() {}

    public static OnProjectThumbChangedEvent newInstance() {
        return new OnProjectThumbChangedEvent();
    }
}
