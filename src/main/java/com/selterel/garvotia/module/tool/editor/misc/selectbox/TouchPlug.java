/*
 * Abstract base for a part of the selection box that draws itself and handles touches. Each part
 * is tagged with a location and a touch type and reports through a TouchPlugListener.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 描述   能够显示且能够处理触摸事件
 */
public abstract class TouchPlug {
    public ShowLocation location;
    public TouchType touchType;

    public TouchPlugListener actionListener;

    public abstract void draw(Canvas canvas);

    /**
     * Returns whether the event was taken. ObjectSelectBox uses this on DOWN to choose the active
     * plug.
     */
    public abstract boolean onTouch(MotionEvent event);

    public void setActionListener(TouchPlugListener actionListener) {
        this.actionListener = actionListener;
    }

    public enum ShowLocation {
        //四角
        left_top,
        right_top,
        left_bottom,
        right_bottom,
        //选择框的中间区域
        box;
    }

    /**
     * 交互回调
     */
    public interface TouchPlugListener {
        void onDrag(float dragX, float dragY, boolean isEnd);

        void onScale(float scale, boolean isEnd);

        void onRotate(float angle, boolean isEnd);

        void onIconClick(ShowLocation location);
    }

    public enum TouchType {
        //点击事件
        Click,
        //拖拽事件
        DRAG,
        //缩放(scaleIcon)
        Scale,
        //旋转(rotateIcon)
        Rotation,
        //旋转＋缩放(rotateScaleIcon)
        Rotation_Scale,
    }
}
