package jallarix.engine.base;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QWatermark {
    private final List<String> titles = new ArrayList<>();
    private long templateId;

    public QWatermark() {
    }

    public QWatermark(int titleCount) {
        for (int i = 0; i < titleCount; i++) {
            titles.add("");
        }
    }

    /** Opens the watermark template; its titles are set with setTitle. */
    public int open(jallarix.engine.QEngine engine, long templateId, Object font, jallarix.utils.QSize size) {
        if (engine == null) {
            return 2;
        }
        this.templateId = templateId;
        titles.clear();
        titles.add("");
        return 0;
    }

    public long getTemplateId() {
        return templateId;
    }

    public int getTitleCount() {
        return titles.size();
    }

    public int setTitle(int index, String text) {
        if (index < 0 || index >= titles.size()) {
            return 2;
        }
        titles.set(index, text);
        return 0;
    }

    public String getTitle(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    public int close() {
        titles.clear();
        return 0;
    }
}
