/*
 * Sets up the AI component once per process and keeps disk copies of bundled model assets current.
 * In order, init stores the application context used by the rest of the package, initialises the
 * version preferences and the custom path manager, loads the base native library and runs
 * ComponentInitializer. prepareModelInit compares one algorithm's bundled data.json with the copy
 * under the model root. When they differ or the disk copy is missing, it replaces the disk
 * directory with the assets. It needs init to have run first, since it reads appContext.
 */
package com.dordeno.mobile.component.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dordeno.mobile.soloader.QSoLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;

public class _QAIBaseManager {

  private static final String TAG = "_QAIBaseManager";
  private static final String SOURCE_MODEL_DIR = "engine/ai/";
  private static final String ASSETS_ANDROID = "assets_android://";
  /**
   * Marker prefix added to asset paths and removed again before AssetManager.open is called.
   */
  private static final String ASSET_MODEL_DIR = ASSETS_ANDROID + SOURCE_MODEL_DIR;

  public static volatile Context appContext;

  private static volatile boolean isInit = false;

  public static synchronized void init(Context context) {

    // Repeat calls return at once. isInit is set only after every step finishes, so an exception
    // leaves it false and a later call runs the steps again.
    if (isInit) {
      return;
    }
    appContext = context.getApplicationContext();

    ModelVersionPrefs.getInstance().init(appContext);
    CustomModelPathManager.getInstance().init(appContext);

    QSoLoader.loadLibrary(context, "XYAlgoStruct");


    ComponentInitializer.init(appContext);

    isInit = true;
  }

  public static void loadLibrary(String libName) {

    QSoLoader.loadLibrary(appContext, libName);
  }

  /**
   * Returns the disk target directory paired with the bundled config, so "face" maps to modelRoot
   * + "face/". The config is null when the bundled data.json is empty, and stays null when reading
   * it throws.
   */
  public static Pair<String, ModelInfo> prepareModelInit(String assetDirPath, int aiType) {

    String algoName = assetDirPath;
    if (assetDirPath.charAt(assetDirPath.length() - 1) != '/') {
      assetDirPath += '/';
    }
    String modelRootPath = ModelPathHelper.getModelRootPath(appContext);
    String targetDirPath = modelRootPath + assetDirPath;

    ModelInfo assetsModelInfo = null, modelInfo = null;

    try {
      assetsModelInfo = FileUtils.parseModelInfo(
          appContext.getAssets().open(SOURCE_MODEL_DIR + assetDirPath + "data.json"));
      if (assetsModelInfo == null) {
        Log.w(TAG, "prepareModelInit() parse internal config failed: " + algoName);
        return Pair.create(targetDirPath, null);
      }
      assetsModelInfo.aiType = aiType;
      // A missing disk data.json throws FileNotFoundException, an IOException. This leaves
      // modelInfo null and leads to a copy below.
      modelInfo = FileUtils.parseModelInfo(new FileInputStream(new File(targetDirPath, "data.json")));
      if (modelInfo != null) {
        modelInfo.aiType = aiType;
      }
    } catch (IOException | JSONException e) {
      String msg = e.getMessage();
      if (msg != null) {
        // The target directory is stripped and the algorithm name added, so a message like
        // targetDir + "data.json (No such file)" is logged as "face/data.json (No such file)".
        msg = msg.replace(targetDirPath, "");
        if (!msg.contains("/")) {
          msg = algoName + "/" + msg;
        }
      }
      Log.w(TAG, "prepareModelInit() failed. " + e.getClass() + ": " + msg);
    }

    Log.i(TAG, "prepareModelInit() internal: " + assetsModelInfo
        + ", disk: " + modelInfo
        + ", algo: " + algoName);
    Pair<String, ModelInfo> result = Pair.create(targetDirPath, assetsModelInfo);

    // Copy when there is no disk config, or when the disk config differs from the bundled one. A
    // disk file that exists but cannot be parsed also triggers a copy once the bundled config is read.
    boolean needsCopy = (modelInfo == null)
        ? (assetsModelInfo != null || !new File(targetDirPath, "data.json").exists())
        : !modelInfo.equals(assetsModelInfo);
    if (needsCopy) {
      // The old directory is removed first so files dropped from the bundle do not remain. Then
      // each entry listed directly under the asset directory is copied.
      FileUtils.deleteDirectory(targetDirPath);

      AssetManager assetManager = appContext.getAssets();
      String[] assetList;
      try {
        // AssetManager.list takes the directory without its trailing slash.
        if (assetDirPath.charAt(assetDirPath.length() - 1) == '/') {
          assetList = assetManager.list(SOURCE_MODEL_DIR + assetDirPath.substring(0, assetDirPath.length() - 1));
        } else {
          assetList = assetManager.list(SOURCE_MODEL_DIR + assetDirPath);
        }
      } catch (IOException e) {
        // A listing failure or an empty listing returns the same result without copying anything.
        return result;
      }
      if (assetList == null || assetList.length == 0) {
        return result;
      }

      for (String path : assetList) {
        copyAssetFile(assetManager, assetDirPath, ASSET_MODEL_DIR + assetDirPath + path, targetDirPath);
      }
    }

    return result;
  }

  private static void copyAssetFile(AssetManager assetManager, String dirPath, String assetFilePath, String targetRoot) {
    if (TextUtils.isEmpty(assetFilePath)) {
      return;
    }

    String targetPath = assetFilePath.replace(ASSET_MODEL_DIR + dirPath, targetRoot);
    File targetFile = new File(targetPath);
    FileUtils.ensureDirectory(targetFile.getParent());
    FileUtils.copyAsset(assetFilePath.substring(ASSETS_ANDROID.length()), targetPath, assetManager);
  }
}
