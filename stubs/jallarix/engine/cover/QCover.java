package jallarix.engine.cover;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QUserData;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QCover extends QClip {
    private final List<QTitleInfo> titles = new ArrayList<>();
    private final List<QUserData> userData = new ArrayList<>();

    public int getTitleCount() {
        return titles.size();
    }

    public int addTitle(QTitleInfo info) {
        titles.add(info);
        userData.add(null);
        return 0;
    }

    public QTitleInfo getTitleDefaultInfo(int index, int languageId) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    public QBubbleTextSource getTitle(int index) {
        QTitleInfo info = getTitleDefaultInfo(index, 0);
        return info == null ? null : info.bubbleInfo;
    }

    public int setTitle(int index, QBubbleTextSource source) {
        QTitleInfo info = getTitleDefaultInfo(index, 0);
        if (info == null) {
            return 2;
        }
        info.bubbleInfo = source;
        return 0;
    }

    public QUserData getTitleUserData(int index) {
        return index >= 0 && index < userData.size() ? userData.get(index) : null;
    }
}
