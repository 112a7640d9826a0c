/*
 * Each instance holds one client's bundled model path and info, fixed at construction, plus a
 * downloaded path that can change. getModelPath chooses between the two. The info's modelVersion
 * and platformType are filled in so they can be compared field by field with server items.
 */
package com.dordeno.mobile.component.common;

import android.text.TextUtils;
import android.util.Pair;

/**
 * The model of one AI client: the bundled model (assets engine/ai/&lt;relDir&gt;/, copied to the
 * model root on first use) and a downloaded model that replaces it when one is set.
 */
public class IModelApi {
    private final int aiType;
    private final String relDir;
    private final String defaultModelPath;
    private final ModelInfo dftModelInfo;
    private volatile String customModelPath;

    public IModelApi(int aiType, String relDir) {
        this.aiType = aiType;
        this.relDir = relDir;
        // The pair gives the bundled path first and its info second; the info may be null.
        Pair<String, ModelInfo> prepared = _QAIBaseManager.prepareModelInit(relDir, aiType);
        defaultModelPath = prepared.first;
        dftModelInfo = prepared.second;
        if (dftModelInfo != null) {
            // When modelVersion is absent, it is taken from the parsed version; for example,
            // ModelVersion 1.0.3 gives "1.0.3".
            if (dftModelInfo.modelVersion == null && dftModelInfo.version != null) {
                dftModelInfo.modelVersion = dftModelInfo.version.toString();
            }
            if (dftModelInfo.backend != null) {
                // platformType follows the backend's code; for example, TNN gives 1.
                dftModelInfo.platformType = dftModelInfo.backend.code;
            }
        }
    }

    public int getAiType() {
        return aiType;
    }

    public String getRelDir() {
        return relDir;
    }

    /** The downloaded model's directory when one is set, else the bundled model's. */
    public String getModelPath() {
        // The volatile field is read once, so the empty check and the returned value agree.
        String custom = customModelPath;
        return TextUtils.isEmpty(custom) ? defaultModelPath : custom;
    }

    /** The bundled model's info; null when the assets hold no model for this client. */
    public ModelInfo getDftModelInfo() {
        return dftModelInfo;
    }

    /** Sets (or with null/empty, drops) the downloaded model the client loads. */
    public void setCustomModelPath(String path) {
        customModelPath = path;
        // Clearing also removes the stored path for this type. A non-empty path is kept only in
        // this object.
        if (TextUtils.isEmpty(path)) {
            CustomModelPathManager.getInstance().savePath(aiType, null);
        }
    }

    public boolean isCustomModel() {
        return !TextUtils.isEmpty(customModelPath);
    }
}
