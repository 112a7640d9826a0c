package jallarix.engine.base;

import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QBubbleTextSource {
    public int backColor;
    public boolean verticalReversal;
    public boolean horizontalReversal;
    public float rotateAngle;
    public QPoint center;
    public QRect position;
    public int alpha;
    public int textColor;
    public String text;
    public long bubbleTemplateID;
    public String auxiliaryFont;
    public int textAlignment;
    public QTextExtraEffect tee;

    public QBubbleTextSource() {
    }

    public QBubbleTextSource(int backColor, boolean verticalReversal, boolean horizontalReversal, float rotateAngle,
                             QPoint center, QRect position, int alpha, int textColor, String text,
                             long bubbleTemplateID, String auxiliaryFont) {
        this.backColor = backColor;
        this.verticalReversal = verticalReversal;
        this.horizontalReversal = horizontalReversal;
        this.rotateAngle = rotateAngle;
        this.center = center;
        this.position = position;
        this.alpha = alpha;
        this.textColor = textColor;
        this.text = text;
        this.bubbleTemplateID = bubbleTemplateID;
        this.auxiliaryFont = auxiliaryFont;
    }

    public long getBubbleTemplateID() {
        return bubbleTemplateID;
    }

    public boolean getHorizontalReversal() {
        return horizontalReversal;
    }

    public boolean getVerticalReversal() {
        return verticalReversal;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public class QTextExtraEffect {
        public boolean enableEffect;
        public float shadowBlurRadius;
        public int shadowColor;
        public float shadowXShift;
        public float shadowYShift;
        public int strokeColor;
        public float strokeWPercent;
    }
}
