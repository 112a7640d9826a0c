/*
 * Chooses the encode-config string. It normally comes from remote config under a key picked by
 * AppBuildFlags.reportedFlag. When the debug switch is on, it comes from a locally set value,
 * which falls back to the debug remote key. Both fields are persisted with the enclosing
 * MastConfig.
 */
package com.privatra.vivashow.library.commonutils.debugconfig;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class MastRemoteConfig implements Serializable {
    public final static String DEBUG_ENCODE_CONFIG = "debug_encode_config_v3_3_5";
    public final static String RELEASE_ENCODE_CONFIG = "RELEASE_ENCODE_CONFIG_V3_3_5";
    private boolean isOpenDebugEncodeConfigV260 = false;
    private String encodeConfigV260;

    public String getEncodeConfigV260() {
        // With the switch off, reportedFlag true reads DEBUG_ENCODE_CONFIG and false reads
        // RELEASE_ENCODE_CONFIG. The local value is ignored.
        if (!isOpenDebugEncodeConfigV260) {//采用远程配置
            String value = RemoteConfigManager.getInstance().getString(AppBuildFlags.reportedFlag ?DEBUG_ENCODE_CONFIG:RELEASE_ENCODE_CONFIG  );
            return value;
        } else {//采用本地Debug 配置
            // A null or empty local value falls back to the debug key, not the release key,
            // whatever reportedFlag is.
            if (encodeConfigV260 != null && !encodeConfigV260.isEmpty()) {
                return encodeConfigV260;
            } else {
                return RemoteConfigManager.getInstance().getString(DEBUG_ENCODE_CONFIG);
            }
        }
    }

    public boolean isOpenDebugEncodeConfigV260() {
        return isOpenDebugEncodeConfigV260;
    }

    public void setEncodeConfigV260(String encodeConfigV260) {
        this.encodeConfigV260 = encodeConfigV260;
    }

    public void setOpenDebugEncodeConfigV260(boolean openDebugEncodeConfigV260) {
        isOpenDebugEncodeConfigV260 = openDebugEncodeConfigV260;
    }
}
