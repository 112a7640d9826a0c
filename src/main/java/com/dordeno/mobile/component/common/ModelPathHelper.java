/*
 * Builds the model root path once and keeps it in static fields. The root sits under the app's
 * external files directory or, when that is unavailable, under its internal files directory.
 */
package com.dordeno.mobile.component.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class ModelPathHelper {

  public static String baseDir;
  public static final String ENGINE_DIR = ".QEngine/";
  public static final String MODEL_DIR = ".aiModel/";
  public static String modelRootPath;

  /**
   * Initialises lazily under the class lock. For example, an external dir "/sdcard/files" gives
   * "/sdcard/files/.QEngine/.aiModel/".
   */
  public static synchronized String getModelRootPath(Context context) {
    if (TextUtils.isEmpty(modelRootPath)) {
      initPaths(context);
    }
    return modelRootPath;
  }

  public static void initPaths(Context context) {
    File dir = context.getExternalFilesDir(null);
    if (dir != null) {
      baseDir = dir.getAbsolutePath();
      if (!TextUtils.isEmpty(baseDir) && !baseDir.endsWith(File.separator)) {
        baseDir += File.separator;
      }
    }

    if (TextUtils.isEmpty(baseDir)) {
      // 基础路径
      baseDir = context.getFilesDir().getAbsolutePath();
      if (!baseDir.endsWith(File.separator)) {
        baseDir += File.separator;
      }
    }

    // A trailing separator is guaranteed so that the directory constants append cleanly.
    if (!baseDir.endsWith(File.separator)) {
      baseDir += File.separator;
    }

    // 模型存放路径
    modelRootPath = baseDir + ENGINE_DIR + MODEL_DIR;
  }

}
