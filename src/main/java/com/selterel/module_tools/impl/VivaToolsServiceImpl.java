/*
 * Supplies two tool-module services: a recording duration range read from remote config, and a
 * check of whether a file can be edited by the current project engine. The range comes from a JSON
 * object with "min" and "max" keys under a config key chosen by a build flag.
 */
package com.selterel.module_tools.impl;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.StoryboardUtils;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.module_tools.MapRouterTools"), leafType = LeafType.SERVICE)
public class VivaToolsServiceImpl implements IModuleToolsService {

    private static final String TAG = "IModuleToolsService";

    @Override
    public void onRelease() {

    }

    @Override
    public int[] getRecordLimit() {
        String json = RemoteConfigManager.getInstance().getString(getRecordLimitKey());
        // These defaults stay for any key that fails to parse. For example, {"min":2000} sets min
        // to 2000, then getInt("max") throws, so the result is [2000, 15000].
        int min = 3000;
        int max = 15000;
        new StringBuilder().append("record limit: ").append(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            min = jsonObject.getInt("min");
            max = jsonObject.getInt("max");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new StringBuilder().append("record limit: min:").append(min).append("max").append(max);
        // Index 0 holds the minimum and index 1 the maximum.
        return new int[]{min, max};
    }

    @Override
    public boolean isVideoEditable(String path) {
        return StoryboardUtils.checkSupportedFile(path, ProjectContext.getInstance().getEngine().getEngine());
    }

    /**
     * When AppBuildFlags.reportedFlag is true the debug key is read; otherwise the release key is
     * read.
     */
    private String getRecordLimitKey() {
        if (AppBuildFlags.reportedFlag) {
            return "debug_record_limit_v_3_6_1";
        }
        return "RELEASE_RECORD_LIMIT_V_3_6_1";
    }

}
