/*
 * Builds storage directory paths for camera output from AppConstants, preferring a custom camera
 * directory when one is set.
 */
package com.selterel.moblle.camera.service;

import android.os.Environment;

import com.privatra.jallarix.common.AppConstants;

import java.io.File;

public class CameraPathHelper {

    public static String getRecordPath() {
        // A null or empty custom dir falls back to the root plus DCIM/LorlaViaCamera/, which ends
        // with a separator.
        if (AppConstants.getCustomCameraDir() != null && !AppConstants.getCustomCameraDir().isEmpty()) {
            return AppConstants.getCustomCameraDir();
        }
        return AppConstants.getStorageRoot() + File.separator + getRelativeCameraDir();
    }

    public static String getStoragePath() {
        // No separator is added here, so APP_DIR supplies it.
        return AppConstants.getStorageRoot() + AppConstants.APP_DIR;
    }

    public static String getDcimCameraDir() {
        // Unlike the record path, this one has no trailing separator.
        return AppConstants.getStorageRoot() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }

    public static String getRelativeCameraDir() {
        return "DCIM/LorlaViaCamera/";
    }

}
