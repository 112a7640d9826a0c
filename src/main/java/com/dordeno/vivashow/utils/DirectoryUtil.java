/*
 * Makes sure the download directory from AppConstants exists, creating missing parents too;
 * returns false only when creation fails.
 */
package com.dordeno.vivashow.utils;

import com.privatra.jallarix.common.AppConstants;

import java.io.File;

public class DirectoryUtil {

    public static boolean ensureDirExists() {
        String downloadDir = AppConstants.getDownloadDir();
        File file = new File(downloadDir);
        if (!file.exists() && !file.mkdirs()) {
            return false;
        }

        return true;
    }

}
