package jallarix.engine.base;

import jallarix.utils.QRect;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QBubbleTemplateInfo {
    public int mVersion;
    public int mTextColor = 0xFFFFFFFF;
    public int mTextAlignment;
    public String mTextDefaultString = "";
    public int mTextEditableProp;
    public int mBubbleMinDuration;
    public boolean mBubbleIsAnimated;
    public int mBubbleBGFormat;
    public QRect mBubbleRegion;
    public QRect mTextRegion;
    public float mBubbleRotation;
    public float mShadowBlurRadius;
    public int mShadowColor;
    public float mShadowXShift;
    public float mShadowYShift;
    public int mStrokeColor;
    public float mStrokeWPercent;
}
