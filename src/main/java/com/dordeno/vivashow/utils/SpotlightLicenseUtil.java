/*
 * Makes sure a license file sits in the app files directory, then asks
 * QFaceDTUtils.checkFaceDTLibLicenseFile to check it and returns that check's code. The asset copy
 * runs when the file is missing or when the preference under LICENSE_UPDATE_FLAG_KEY is not yet
 * true. The flag is set right after the copy, so later calls skip it.
 */
package com.dordeno.vivashow.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AssetUtils;
import com.privatra.jallarix.common.FileUtils;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.base.QFaceDTUtils;

@Deprecated
public class SpotlightLicenseUtil {

    public static final String LOG_TAG = "LicenseUtil";

    // 这个Key修改后, 之前以及同步过这个值为true的, 会无效.
    public static final String LICENSE_UPDATE_FLAG_KEY = "HAS_UPDATE_SPOTLIGHT_LICENSE_20200713";

    public static int checkLicense(Context context) {
        String licenseFile = AppConstants.APP_FILES_DIR + "fdfile/arcsoft_spotlight.license";

        AppLogger.error(LOG_TAG, "LICENSE_FILE: " + licenseFile);
        AssetManager asset_manager = context.getAssets();

        if (!FileUtils.isFileExists(licenseFile) || !PrefUtils.getBoolean(context, LICENSE_UPDATE_FLAG_KEY, false)) {
            AssetUtils.copyAssetFile("arcsoft_spotlight.license", licenseFile, asset_manager);
            AppLogger.error(LOG_TAG, "LICENSE_FILE: copy");
            // license更新, 保证之前的license文件可以被覆盖掉.
            PrefUtils.putBoolean(context, LICENSE_UPDATE_FLAG_KEY, true);
        }

        int result = QFaceDTUtils.checkFaceDTLibLicenseFile(licenseFile);

        // Code 0 is logged as loaded; any other value is returned unchanged for the caller to act
        // on.
        AppLogger.error(LOG_TAG, "license加载: " + (result == 0));
        return result;
    }
}
