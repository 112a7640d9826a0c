/*
 * Holds a bubble's drop-shadow settings as public mutable fields with matching getters and
 * setters. A new instance starts disabled, with both offsets and blur radius at 3 and color
 * 0xAA000000.
 */
package com.lorlavia.mobile.project.slideshow;

public class ShadowInfo {
    //是否启用阴影
    public boolean enabled = false;
    //阴影 x 轴偏移
    public float offsetX = 3f;
    //阴影 y 轴偏移
    public float offsetY = 3f;
    //阴影颜色
    public int color = 0xAA000000;
    //阴影模糊程度
    public float blurRadius = 3f;


    public float getBlurRadius() {
        return blurRadius;
    }

    public int getColor() {
        return color;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Setters store values exactly as passed, with no range checks. Clearing the flag leaves
     * offsets, color and radius as they were.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
