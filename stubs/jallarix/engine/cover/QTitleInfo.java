package jallarix.engine.cover;

import jallarix.engine.base.QBubbleTextSource;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QTitleInfo {
    public int textstart;
    public int textend;
    public QBubbleTextSource bubbleInfo;
}
