package com.selterel.moblle.camera.service;

import android.os.Environment;

import com.privatra.jallarix.common.AppConstants;

import java.io.File;

public class CameraPathHelper {

    /**
     * A custom path wins only when it is non-null and non-empty. It is returned as set, while the
     * default always ends with a separator.
     */
    public static String getRecordPath() {
        if (AppConstants.getCustomRecordPath() != null && !AppConstants.getCustomRecordPath().isEmpty()) {
            return AppConstants.getCustomRecordPath();
        }
        return AppConstants.getRootPath() + File.separator + getRelativeCameraDir();
    }

    public static String getStoragePath() {
        // No separator is added here, so the root path or STORAGE_DIR_NAME must supply it.
        return AppConstants.getRootPath() + AppConstants.STORAGE_DIR_NAME;
    }

    public static String getDcimCameraDir() {
        return AppConstants.getRootPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }

    public static String getRelativeCameraDir() {
        return "DCIM/LorlaViaCamera/";
    }

}
