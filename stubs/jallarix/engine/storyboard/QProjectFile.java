package jallarix.engine.storyboard;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QUserData;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
/* The stand-in's project (.prj) file: the storyboard's clips, effects and properties as JSON. */
final class QProjectFile {
    static final int VERSION = 1;

    private QProjectFile() {
    }

    static void write(QStoryboard sb, String path) throws Exception {
        JSONObject root = new JSONObject();
        root.put("version", VERSION);
        root.put("props", props(sb.propertyMap()));
        JSONArray clips = new JSONArray();
        for (int i = 0; i < sb.getClipCount(); i++) {
            clips.put(clip(sb.getClip(i)));
        }
        root.put("clips", clips);
        if (sb.getDataClip() != null) {
            root.put("data", clip(sb.getDataClip()));
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(root.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void read(QStoryboard sb, String path) throws Exception {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(path)) {
            bytes = new byte[(int) new File(path).length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
        }
        JSONObject root = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        QEngine engine = sb.getEngine();
        readProps(root.optJSONObject("props"), sb.propertyMap());
        JSONArray clips = root.optJSONArray("clips");
        for (int i = 0; clips != null && i < clips.length(); i++) {
            QClip clip = new QClip();
            readClip(engine, clips.getJSONObject(i), clip);
            sb.insertClip(clip, sb.getClipCount());
        }
        JSONObject data = root.optJSONObject("data");
        if (data != null && sb.getDataClip() != null) {
            readEffects(engine, data, sb.getDataClip());
        }
    }

    private static JSONObject clip(QClip clip) throws Exception {
        JSONObject o = new JSONObject();
        Object source = clip.getProperty(QClip.PROP_SOURCE);
        if (source instanceof QMediaSource) {
            o.put("srcType", ((QMediaSource) source).getSourceType());
            Object src = ((QMediaSource) source).getSource();
            if (src instanceof String) {
                o.put("src", src);
            }
        }
        o.put("props", props(clipProps(clip)));
        JSONArray effects = new JSONArray();
        for (QEffect e : clip.effectList()) {
            JSONObject eo = new JSONObject();
            eo.put("type", e.getType());
            eo.put("track", e.getTrackType());
            eo.put("group", e.getGroupId());
            eo.put("layer", (double) e.getLayerId());
            eo.put("props", props(effectProps(e)));
            effects.put(eo);
        }
        o.put("effects", effects);
        return o;
    }

    static Map<Integer, Object> clipProps(QClip clip) {
        return clip.propertyMap();
    }

    static Map<Integer, Object> effectProps(QEffect effect) {
        return effect.propertyMap();
    }

    private static void readClip(QEngine engine, JSONObject o, QClip clip) throws Exception {
        String src = o.optString("src", null);
        clip.init(engine, new QMediaSource(o.optInt("srcType"), false, src));
        readProps(o.optJSONObject("props"), clip.propertyMap());
        readEffects(engine, o, clip);
    }

    private static void readEffects(QEngine engine, JSONObject o, QClip clip) throws Exception {
        JSONArray effects = o.optJSONArray("effects");
        for (int i = 0; effects != null && i < effects.length(); i++) {
            JSONObject eo = effects.getJSONObject(i);
            QEffect e = new QEffect();
            e.create(engine, eo.getInt("type"), eo.getInt("track"), eo.getInt("group"), (float) eo.getDouble("layer"));
            readProps(eo.optJSONObject("props"), e.propertyMap());
            clip.insertEffect(e);
        }
    }

    private static JSONObject props(Map<Integer, Object> props) throws Exception {
        JSONObject o = new JSONObject();
        for (Map.Entry<Integer, Object> en : props.entrySet()) {
            Object v = en.getValue();
            JSONObject w = new JSONObject();
            if (v instanceof Integer) {
                w.put("i", v);
            } else if (v instanceof Long) {
                w.put("l", v);
            } else if (v instanceof Float) {
                w.put("f", ((Float) v).doubleValue());
            } else if (v instanceof Boolean) {
                w.put("b", v);
            } else if (v instanceof String) {
                w.put("s", v);
            } else if (v instanceof QRange) {
                w.put("range", new JSONArray().put(((QRange) v).get(0)).put(((QRange) v).get(1)));
            } else if (v instanceof QRect) {
                QRect r = (QRect) v;
                w.put("rect", new JSONArray().put(r.left).put(r.top).put(r.right).put(r.bottom));
            } else if (v instanceof QPoint) {
                w.put("point", new JSONArray().put(((QPoint) v).x).put(((QPoint) v).y));
            } else if (v instanceof QUserData && ((QUserData) v).getUserData() != null) {
                w.put("data", Base64.encodeToString(((QUserData) v).getUserData(), Base64.NO_WRAP));
            } else if (v instanceof QMediaSource && ((QMediaSource) v).getSource() instanceof String) {
                w.put("media", ((QMediaSource) v).getSource());
                w.put("mediaType", ((QMediaSource) v).getSourceType());
            } else {
                continue;
            }
            o.put(String.valueOf(en.getKey()), w);
        }
        return o;
    }

    private static void readProps(JSONObject o, Map<Integer, Object> props) throws Exception {
        if (o == null) {
            return;
        }
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            JSONObject w = o.getJSONObject(k);
            Object v;
            if (w.has("i")) {
                v = w.getInt("i");
            } else if (w.has("l")) {
                v = w.getLong("l");
            } else if (w.has("f")) {
                v = (float) w.getDouble("f");
            } else if (w.has("b")) {
                v = w.getBoolean("b");
            } else if (w.has("s")) {
                v = w.getString("s");
            } else if (w.has("range")) {
                JSONArray a = w.getJSONArray("range");
                v = new QRange(a.getInt(0), a.getInt(1));
            } else if (w.has("rect")) {
                JSONArray a = w.getJSONArray("rect");
                v = new QRect(a.getInt(0), a.getInt(1), a.getInt(2), a.getInt(3));
            } else if (w.has("point")) {
                JSONArray a = w.getJSONArray("point");
                v = new QPoint(a.getInt(0), a.getInt(1));
            } else if (w.has("data")) {
                QUserData d = new QUserData();
                d.setUserData(Base64.decode(w.getString("data"), Base64.NO_WRAP));
                v = d;
            } else if (w.has("media")) {
                v = new QMediaSource(w.optInt("mediaType"), false, w.getString("media"));
            } else {
                continue;
            }
            props.put(Integer.parseInt(k), v);
        }
    }
}
