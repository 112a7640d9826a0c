/*
 * Mutable value object passed between the subtitle editing code and the engine. Every field holds
 * a plain value except rect, which is kept by reference.
 */
package com.selterel.garvotia.module.tool.base;

import android.graphics.RectF;

/**
 * One subtitle bubble as the engine applies it: template (path and id), text, colour, font,
 * position (rect in view coordinates), rotation, flip and animation.
 */
public class SubtitleBubbleInfo {

    private String templatePath;
    /**
     * templateId and templatePath are set separately, and nothing here keeps the two in step.
     */
    private long templateId;
    private String text;
    private int textColor;
    private String fontPath;
    /**
     * The RectF given to setRect is stored, not copied, and getRect hands out that same object, so
     * changing it changes this bubble.
     */
    private RectF rect;
    private float degree;
    private boolean horizontalFlip;
    private boolean animOn;

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public String getText() {
        return text;
    }

    /**
     * No check is made on text, so null or empty strings are stored as given.
     */
    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontPath() {
        return fontPath;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    public void setAnimOn(boolean animOn) {
        this.animOn = animOn;
    }
}
