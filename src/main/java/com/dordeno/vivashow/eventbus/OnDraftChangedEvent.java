/*
 * Data-free event published when the draft box changes; newInstance returns a fresh object.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

/**
 * Des 草稿箱发生改变时发布的事件
 */
public class OnDraftChangedEvent implements Serializable {

    private OnDraftChangedEvent() {
    }

    public static OnDraftChangedEvent newInstance() {
        return new OnDraftChangedEvent();
    }

}
