package jallarix.engine.clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QTransformInfo;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QEffect {
    public static final int PROP_VIDEO_FRAME_SOURCE = 4104;
    public static final int PROP_VIDEO_FRAME_STATIC = 4148;
    private final Map<Integer, Object> props = new HashMap<>();
    private final List<QEffect> subEffects = new ArrayList<>();
    private final Map<Integer, QEffect> subItems = new HashMap<>();
    QEngine engine;
    int type;
    int trackType;
    int groupId;
    float layerId;
    boolean created;

    public int create(QEngine engine, int type, int trackType, int groupId, float layerId) {
        this.engine = engine;
        this.type = type;
        this.trackType = trackType;
        this.groupId = groupId;
        this.layerId = layerId;
        created = true;
        return 0;
    }

    public int create(QEngine engine, int type, int trackType, int groupId, Float layerId) {
        return create(engine, type, trackType, groupId, layerId == null ? 0f : layerId.floatValue());
    }

    /** A copy of this effect: its kind, properties and sub-effects. */
    QEffect copy() {
        QEffect copy = new QEffect();
        copy.create(engine, type, trackType, groupId, layerId);
        copy.created = created;
        copy.props.putAll(props);
        copy.subEffects.addAll(subEffects);
        copy.subItems.putAll(subItems);
        return copy;
    }

    public int destory() {
        created = false;
        props.clear();
        subEffects.clear();
        subItems.clear();
        return 0;
    }

    public int setProperty(int id, Object value) {
        if (!created) {
            return 2;
        }
        props.put(id, value);
        return 0;
    }

    /** A property as set; the layer (4100) is the one the effect was created with, as a Float. */
    public Object getProperty(int id) {
        if (id == 4100) {
            return layerId;
        }
        return props.get(id);
    }

    /** The properties as kept (for the project file). */
    public java.util.Map<Integer, Object> propertyMap() {
        return props;
    }

    public int getType() {
        return type;
    }

    public int getTrackType() {
        return trackType;
    }

    public int getGroupId() {
        return groupId;
    }

    public float getLayerId() {
        return layerId;
    }

    /** A property of the effect's template, as set under its id (see setProperty with QEffectPropertyData). */
    public jallarix.engine.base.QStyle.QEffectPropertyData getEffectPropData(int id) {
        for (Object v : props.values()) {
            if (v instanceof jallarix.engine.base.QStyle.QEffectPropertyData && ((jallarix.engine.base.QStyle.QEffectPropertyData) v).mID == id) {
                return (jallarix.engine.base.QStyle.QEffectPropertyData) v;
            }
        }
        return null;
    }

    public QTransformInfo get3DTransformInfo() {
        Object info = props.get(4320);
        return info instanceof QTransformInfo ? (QTransformInfo) info : null;
    }

    public int getEffectCount() {
        return subEffects.size();
    }

    public QEffect getEffectByIndex(int index) {
        return index >= 0 && index < subEffects.size() ? subEffects.get(index) : null;
    }

    /** The sub item of the given type, made on first use. */
    public QEffect getSubItemEffect(int subType, float layer) {
        QEffect sub = subItems.get(subType);
        if (sub == null && created) {
            sub = new QEffect();
            sub.create(engine, type, trackType, subType, layer);
            subItems.put(subType, sub);
            subEffects.add(sub);
        }
        return sub;
    }

    public int refreshGroup() {
        return created ? 0 : 2;
    }

    public static class QEffectExternalSource {
        public QMediaSource mSource;
        public jallarix.engine.base.QRange mDataRange;
        public jallarix.utils.QRect mCropRect;
        public int mRotation;
    }
}
