/*
 * Records a layer's frame size, center point and view rectangle for scaling and rotating. The
 * state can be serialized, compared and shallow-copied.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.editor;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

/**
 * @description 图层缩放旋转状态
 */
public class ScaleRotateViewState implements Serializable, Cloneable {
    private static final long serialVersionUID = 1441663473695516809L;
    /**
     * Because it is transient, Java serialization skips it, so a deserialized state has a null
     * rectangle.
     */
    public transient RectF mViewRect;//视图区域
    public float mFrameWidth = 0.0f;//边框宽
    public float mFrameHeight = 0.0f;//边框高
    public float mCenterPosX = 0.0f;//中心点X坐标
    public float mCenterPosY = 0.0f;//中心点Y坐标

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScaleRotateViewState)) return false;
        ScaleRotateViewState that = (ScaleRotateViewState) o;
        // Float.compare is used instead of ==, so NaN matches NaN but 0.0f does not match -0.0f.
        if (Float.compare(that.mFrameWidth, mFrameWidth) != 0) return false;
        if (Float.compare(that.mFrameHeight, mFrameHeight) != 0)
            return false;
        if (Float.compare(that.mCenterPosX, mCenterPosX) != 0) return false;
        if (Float.compare(that.mCenterPosY, mCenterPosY) != 0) return false;
        // RectF equality compares the four coordinates, and Objects.equals treats two null
        // rectangles as equal.
        return Objects.equals(mViewRect, that.mViewRect);
    }

    @NonNull
    @Override
    public ScaleRotateViewState clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same RectF instance.
        return (ScaleRotateViewState) super.clone();
    }
}
