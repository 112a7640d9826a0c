package jallarix.engine.clip;

import java.util.Map;
import java.util.TreeMap;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QSize;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QSceneClip extends QClip {
    private final Map<Integer, QStoryboard> elements = new TreeMap<>();
    private final Map<Integer, QEffect.QEffectExternalSource> externalSources = new TreeMap<>();
    private long templateId;
    private QSize size;

    public int init(QEngine engine, long templateId, QSize size) {
        if (engine == null) {
            return 2;
        }
        this.engine = engine;
        this.templateId = templateId;
        this.size = size;
        return 0;
    }

    public long getTemplateId() {
        return templateId;
    }

    public int getElementCount() {
        return elements.size();
    }

    public int setElementSource(int index, QStoryboard storyboard) {
        if (storyboard == null || index < 0) {
            return 2;
        }
        elements.put(index, storyboard);
        return 0;
    }

    /** Copies the element's storyboard into the given one. */
    public int getElementSource(int index, QStoryboard target) {
        QStoryboard element = elements.get(index);
        if (element == null || target == null) {
            return 2;
        }
        return element.duplicate(target);
    }

    public int setExternalSource(int index, QEffect.QEffectExternalSource source) {
        externalSources.put(index, source);
        return 0;
    }

    @Override
    public int getRealVideoDuration() {
        int max = 0;
        for (QStoryboard s : elements.values()) {
            max = Math.max(max, s.getDuration());
        }
        return max;
    }
}
