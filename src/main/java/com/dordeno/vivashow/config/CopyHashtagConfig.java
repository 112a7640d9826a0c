/*
 * Supplies hashtag text to copy on several pages, loaded from remote config under a key chosen by
 * build type. getRemoteValue falls back to a fresh instance when the lookup gives null, so it
 * never returns null. Each getter swaps a null field for a fallback, so callers always get a
 * string even when nothing was configured.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.io.Serializable;

public class CopyHashtagConfig implements Serializable {

    private String copyValue;

    /**
     * 导出页
     */
    private String exportCopyValue;

    /**
     * ins feed页
     */
    private String insFeedCopyValue;

    /**
     * 分享页
     */
    private String shareCopyValue;

    public static CopyHashtagConfig defaultValue() {
        CopyHashtagConfig config = new CopyHashtagConfig();

        return config;
    }

    @NonNull
    public static CopyHashtagConfig getRemoteValue() {
        // The release key is used only when neither IS_TEST nor IS_DEBUG is set; if either flag is
        // set, the debug key is used.
        CopyHashtagConfig config = RemoteConfigManager.getInstance().getObject(
                !AppBuildFlags.IS_TEST && !AppBuildFlags.IS_DEBUG ? "RELEASE_COPY_HASHTAG_V_1_2_1" : "debug_copy_hashtag_v_1_2_1",
                CopyHashtagConfig.class);

        if (config == null) {
            config = defaultValue();
        }

        return config;
    }

    public String getCopyValue() {
        // A null value gives a fixed hashtag literal. The three page-specific getters below fall
        // back to an empty string instead.
        return copyValue == null ? "#VmAstapp" : copyValue;
    }

    public String getExportCopyValue() {
        return exportCopyValue == null ? "" : exportCopyValue;
    }

    public String getInsFeedCopyValue() {
        return insFeedCopyValue == null ? "" : insFeedCopyValue;
    }

    public String getShareCopyValue() {
        return shareCopyValue == null ? "" : shareCopyValue;
    }

    /**
     * Passing null here brings back the getter's fallback; callers never see the null.
     */
    public void setCopyValue(String copyValue) {
        this.copyValue = copyValue;
    }

    public void setExportCopyValue(String exportCopyValue) {
        this.exportCopyValue = exportCopyValue;
    }

    public void setInsFeedCopyValue(String insFeedCopyValue) {
        this.insFeedCopyValue = insFeedCopyValue;
    }

    public void setShareCopyValue(String shareCopyValue) {
        this.shareCopyValue = shareCopyValue;
    }
}
