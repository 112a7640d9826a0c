/*
 * Copies a bundled asset to a fixed path once and reports whether the file is there.
 */
package com.dordeno.vivashow.utils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AssetUtils;

import java.io.File;

/**
 * Face-tracking data for the camera stickers: shipped in the assets as track_data.dat and copied
 * once to AppConstants.getTrackDataPath().
 */
public class TrackDataHelper {
    public static final String ASSET_TRACK_DATA = "track_data.dat";

    /**
     * True when the data is in place, copied now or before.
     */
    public static boolean copyTrackData() {
        String path = AppConstants.getTrackDataPath();
        // Only existence is checked: any file already at the path counts as done, whatever it
        // holds.
        if (new File(path).exists()) {
            return true;
        }
        // Returns whatever copyAssetFile reports.
        return AssetUtils.copyAssetFile(ASSET_TRACK_DATA, path, ContextHolder.getContext().getAssets());
    }
}
