/*
 * Mutable holder of one on-screen text's content, style, placement and template flags, read and
 * written directly through public fields.
 */
package com.lorlavia.mobile.project.slideshow;

import android.graphics.Rect;

/**
 * The state of a bubble text on the screen: its text and style, its place (position, angle,
 * flips, rectangle relative to the stream) and the template it comes from.
 */
public class ScaleRotateViewState {
    public String mText;
    public String mDftText;
    public int mTextColor;
    public int mDftTextColor;
    public String mFontPath;
    public String mStylePath;
    /**
     * One line until set otherwise.
     */
    public int mLineNum = 1;
    public boolean isHorFlip;
    public boolean isVerFlip;
    public float mDegree;
    public Rect mActRelativeRect;
    /**
     * The position, shadow and stroke objects are created with the state, so they stay non-null
     * unless a caller replaces them with null.
     */
    public StylePositionModel mPosInfo = new StylePositionModel();
    public ShadowInfo mShadowInfo = new ShadowInfo();
    public StrokeInfo mStrokeInfo = new StrokeInfo();
    public int mOutlineStrokeColor;
    public int mOutlineEllipse;
    public int mStrokeWidth;
    public int mPadding;
    public int mTextEditableState;
    public int mMinDuration;
    public boolean bSupportAnim;
    public boolean isAnimOn;
    public boolean bNeedTranslate;
    public boolean isDftTemplate;
    public int mTextAlignment;
    public android.graphics.RectF mViewRect;
    public int mVersion;

    @Override
    public String toString() {
        // Lists only the text, style path and angle; the other fields are left out.
        return "ScaleRotateViewState{text=" + mText + ", style=" + mStylePath + ", degree=" + mDegree + "}";
    }
}
