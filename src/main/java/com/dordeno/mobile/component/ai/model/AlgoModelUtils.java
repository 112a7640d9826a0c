/*
 * Maps model type codes to client class names, finds which clients are on the classpath, and loads
 * a type's model API by reflection. getModelApi checks the _QModelManager cache first. On a miss
 * it calls the client class's static init(Context) with the context stored by ModelDownloads.init,
 * then reads the cache again. appContext is null until ModelDownloads.init has run. The other
 * helpers build per-model directory names, read a remote file's size, and register a custom local
 * model directory after checking it against the default model's platform support.
 */
package com.dordeno.mobile.component.ai.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dordeno.mobile.component.common.FileUtils;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common.ModelInfo;
import com.dordeno.mobile.component.common.CustomModelPathManager;
import com.dordeno.mobile.component.common._QModelManager;
import com.dordeno.mobile.platform.machook.AdIdHelper;
import com.dordeno.mobile.platform.support.api.model.AlgoModelV2Response;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AlgoModelUtils {

    /**
     * Keyed by model type code. Twelve entries are registered below, and 16 is only a sizing hint.
     * SparseArray keeps keys sorted, so iteration runs in type-code order, not insertion order.
     */
    public static final SparseArray<String> modelClassNames = new SparseArray<>(16);

    static {
        // 语义分割
        modelClassNames.put(0, "com.dordeno.mobile.component.segment.QESegmentClient");
        // 智能剪辑
        modelClassNames.put(1, "com.dordeno.mobile.component.smarttrim.QESmartClient");
        // 人脸关键点
        modelClassNames.put(2, "com.dordeno.mobile.component.facelandmark.QEFaceClient");
        // 智能抠头
        modelClassNames.put(6, "com.dordeno.mobile.component.seghead.QESegHeadClient");
        // 智能抠衣
        modelClassNames.put(7, "com.dordeno.mobile.component.segcloth.QESegClothClient");
        // 人体骨骼点
        modelClassNames.put(9, "com.dordeno.mobile.component.skeleton.QESkeletonClient");
        // 节拍点
        modelClassNames.put(11, "com.dordeno.mobile.component.beat.QEBeatClient");
        // 卡通
        modelClassNames.put(8, "com.dordeno.mobile.component.cartoon4v.QECartoon4vClient");
        // 人脸属性
        modelClassNames.put(3, "com.dordeno.mobile.component.faceattr.QEFaceAttrClient");
        // 智能分轨 单人物跟踪
        modelClassNames.put(10, "com.dordeno.mobile.component.singletrack.QESingleTrackClient");
        // 图像分类
        modelClassNames.put(4, "com.dordeno.mobile.component.cls.QEClsClient");
        // 帧插值
        modelClassNames.put(12, "com.dordeno.mobile.component.vfi.QEVfiClient");
    }

    /**
     * Class.forName also initializes the class, so its static initializers run on a successful
     * check. Only ClassNotFoundException counts as unavailable; other linkage errors propagate.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the codes whose client class is present, in ascending order, or an empty list when
     * none are. For example, if only the segment and beat clients are packaged, the result is [0,
     * 11].
     */
    public static List<Integer> getAvailableModelTypes() {
        List<Integer> availableTypes = new ArrayList<>();
        int size = modelClassNames.size();
        for (int i = 0; i < size; i++) {
            int type = modelClassNames.keyAt(i);
            String className = modelClassNames.valueAt(i);
            if (isClassAvailable(className)) {
                availableTypes.add(type);
            }
        }
        return availableTypes;
    }

    /**
     * Any failure while loading or querying the API yields null, the same as an unknown type.
     */
    public static ModelInfo getDefaultModelInfo(int modelType) {
        try {
            IModelApi modelApi = getModelApi(modelType);
            if (modelApi != null) {
                return modelApi.getDftModelInfo();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * A cached API is returned directly. An uncached type that is absent from the table gives null
     * without any reflection.
     */
    public static IModelApi getModelApi(int modelType) {
        IModelApi iModelApi = _QModelManager.getCacheModelApi(modelType);
        if (iModelApi != null) {
            return iModelApi;
        }
        int index = modelClassNames.indexOfKey(modelType);
        // indexOfKey is negative for unregistered codes. For example, type 5 has no entry in the
        // table.
        if (index < 0) {
            return null;
        }
        String className = modelClassNames.valueAt(index);
        try {
            Class<?> target = Class.forName(className);
            // Looks up a declared init(Context) method; setAccessible lets a non-public one be
            // called.
            Method init = target.getDeclaredMethod("init", Context.class);
            init.setAccessible(true);
            // the client's static init(Context) registers its model api in the cache
            AdIdHelper.invoke(init, null, ModelDownloads.appContext);
            // If init registered nothing, this second cache read returns null.
            return _QModelManager.getCacheModelApi(modelType);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * For example, algoType 2, platform 1, accuracy 0 and version 1.2.3 give "2/1_0_1-2-3" on
     * Android, with the dots in the version turned into dashes. modelVersion must be non-null.
     */
    public static String buildModelDirName(AlgoModelV2Response.Item item) {
        return item.algoType + File.separator + item.modelPlatform + "_" + item.modelAccuracy + "_" + item.modelVersion.replace(".", "-");
    }

    /**
     * Opens a connection wrapped for Firebase Performance monitoring, reads the content length,
     * then opens and closes the input stream. It returns 0 for an empty URL or when the connection
     * fails before the length is read, and the length already read when a later step fails.
     */
    public static long getRemoteFileSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0L;
        }
        long fileSize = 0;
        try {
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            fileSize = conn.getContentLength();
            conn.getInputStream().close();
            return fileSize;
        } catch (Throwable e) {
            return fileSize;
        }
    }

    /**
     * Returns without doing anything when the path is empty or is not an existing, non-empty
     * directory. It also returns when no API can be loaded for the type or the platform check
     * fails.
     */
    public static void setCustomModelPath(int aiType, String modelPath) {
        if (TextUtils.isEmpty(modelPath)) {
            return;
        }
        if (!FileUtils.isDirectoryExists(modelPath) || FileUtils.isEmptyDirectory(modelPath)) {
            return;
        }
        IModelApi iModelApi = getModelApi(aiType);
        if (iModelApi == null) {
            return;
        }
        // Reads version info from the directory and compares it with the default model info, using
        // the device's supported platforms.
        ModelInfo local = _QModelManager.getVersionFromPath(modelPath);
        ModelInfo remote = iModelApi.getDftModelInfo();
        if (!_QModelManager.checkPlatformSupport(local, remote, _QModelManager.getSupportPlatform())) {
            return;
        }
        // The path is saved before it is applied, so it stays saved even if the API call below
        // throws; that exception is swallowed.
        CustomModelPathManager.getInstance().savePath(aiType, modelPath);
        try {
            iModelApi.setCustomModelPath(modelPath);
        } catch (Throwable e) {
        }
    }
}
