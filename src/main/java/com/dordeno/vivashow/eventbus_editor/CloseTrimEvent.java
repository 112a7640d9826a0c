/*
 * A field-less marker type; callers obtain instances only through the static newInstance.
 */
package com.dordeno.vivashow.eventbus_editor;

import java.io.Serializable;

/**
 * description :  关闭裁剪界面事件
 */
public class CloseTrimEvent implements Serializable {

    private CloseTrimEvent() {}

    public static CloseTrimEvent newInstance() {
        return new CloseTrimEvent();
    }
}
