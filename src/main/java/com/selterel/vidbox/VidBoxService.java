/*
 * Implements IVidBoxService for the VidBox module. It reports the play mode from a static flag,
 * loads mock base URLs from preferences and switches the floating box on or off. Turning the box
 * on first checks overlay permission and, when it is missing, requests it instead. Every call uses
 * the application context from ContextHolder, and the lifecycle methods are empty.
 */
package com.selterel.vidbox;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.lorlavia.mobile.common.service.vidbox.MockBaseUrl;
import com.selterel.mobile.log.AppLogger;
import com.selterel.vidbox.service.MastBoxService;
import com.selterel.vidbox.util.OverlayPermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.vidbox.RouterVidBox"),
        leafType = LeafType.SERVICE)
public class VidBoxService implements IVidBoxService {

    /**
     * Public and static, so any code can change what isNewPlay returns; starts as true.
     */
    public static boolean isNewPlay = true;
    /**
     * Holds the parsed URLs after the first successful parse. It stays null when nothing is stored
     * or parsing fails, so those calls read preferences again each time.
     */
    private MockBaseUrl mMockBaseUrl = null;

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public MockBaseUrl getMockBaseUrl() {
        if(mMockBaseUrl != null){
            return mMockBaseUrl;
        }
        // Expects a JSON object with the string keys BASE_URL, T_BASE_URL, S_BASE_URL and
        // M_BASE_URL; an absent preference gives the empty default.
        String urlJson = PrefUtils.getString(ContextHolder.getContext(), "VIDBOX_MOCK_BASE_URLS", "");
        if(TextUtils.isEmpty(urlJson)){
            mMockBaseUrl = null;
            return mMockBaseUrl;
        }
        AppLogger.debug("VidBoxService url = "+urlJson);
        try {
            JSONObject jsonObject = new JSONObject(urlJson);
            // get throws JSONException when any of the four keys is missing, which the catch turns
            // into a null result.
            mMockBaseUrl = new MockBaseUrl(
                    (String) jsonObject.get("BASE_URL"),
                    (String) jsonObject.get("T_BASE_URL"),
                    (String) jsonObject.get("S_BASE_URL"),
                    (String) jsonObject.get("M_BASE_URL")
            );
        } catch (JSONException e) {
            e.printStackTrace();
            mMockBaseUrl = null;
        }
        return mMockBaseUrl;
    }

    @Override
    public boolean isNewPlay() {
        return isNewPlay;
    }

    @Override
    public void startVidBox(boolean start) {
        if(start){
            boolean hasOverlayPermission = OverlayPermissionHelper.INSTANCE.hasOverlayPermission(ContextHolder.getContext());
            if(hasOverlayPermission){
                MastBoxService.Companion.switchBox(ContextHolder.getContext(), true);
            }else {
                // Only asks for permission; the box is not switched on during this call.
                OverlayPermissionHelper.INSTANCE.requestOverlayPermission(ContextHolder.getContext());
            }
        }else {
            MastBoxService.Companion.switchBox(ContextHolder.getContext(), false);
        }
    }

    @Override
    public void onRelease() {
    }
}
