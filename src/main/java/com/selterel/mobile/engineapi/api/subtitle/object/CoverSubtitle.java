/*
 * Serializable plain holder for one subtitle's attributes: text, effect path, template, position,
 * size, timing, flips, alignment, animation flag and shadow settings. Defaults are a single-space
 * text, colour 0xFFFFFFFF, no shadow, and a shadow blur and offset of 3.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import java.io.Serializable;

public class CoverSubtitle implements Serializable {
    private static final long serialVersionUID = 6562946713414966030L;
    public boolean needReCreate;
    public String text = " ";
    public String effectPath;
    public float size;
    public int color = 0xFFFFFFFF;
    public int startTime;
    public int endTime;
    public float x, y;
    public long templateId;
    public float showAngle;
    public int groupId;
    public boolean isHorFlip;
    public boolean isVerFlip;
    public float widthForEngine;
    public float heightForEngine;
    public int effectIndex;
    public boolean isAnimXyt;
    public boolean isOpenAnim;

    public int mTextAlignment = 0;

    public boolean isEnableShadow = false;
    public float shadowBlurRadius = 3;
    public int shadowColor = 0xAA000000;
    public float shadowXShift = 3;
    public float shadowYShift = 3;
}
