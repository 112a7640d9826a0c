/*
 * Serves the "share" action. It reads the share type, text, target number and a JSON array of
 * streams, and requires text or at least one stream. It then builds a ShareParamsConfig marked for
 * direct sharing and hands it to ShareService with a listener. The listener answers success,
 * failure or cancel, each with the platform type as "snsType". Invalid input and a missing service
 * are answered with sendError.
 */
package com.selterel.hybrid.biz.plugin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordeno.share.api.ShareListener;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(actions = "share")
public class H5SharePlugin implements H5Plugin {
    public static final String ACTION_SHARE = "share";

    public static final String KEY_SHARE_TYPE = "shareType";
    public static final String KEY_SHARE_CONTENT = "shareContent";
    public static final String KEY_SHARE_STREAMS = "shareStreams";
    public static final String KEY_TARGET_NUM = "targetNum";
    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();

        if (ACTION_SHARE.equals(action)) {
            JSONObject param = event.getParam();
            // A missing shareType defaults to 32; only -1 is rejected.
            int shareType = param.optInt(KEY_SHARE_TYPE, 32);
            if (shareType == -1) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                // This rejection returns false after sending the error, as does the empty-input
                // check below.
                return false;
            }

            String shareContent = param.optString(KEY_SHARE_CONTENT, "");
            String targetNum = param.optString(KEY_TARGET_NUM, "");
            String shareStreamsJson = param.optString(KEY_SHARE_STREAMS, "");
            // Checking the raw strings first skips Gson parsing when neither text nor streams were
            // sent.
            if(shareContent.isEmpty() && shareStreamsJson.isEmpty()) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            }

            Type shareStreamListType = new TypeToken<List<ShareStream>>(){

            }.getType();
            // Gson returns null for an empty string, so a missing shareStreams ends up as an empty
            // list below.
            List<ShareStream> shareStreams = new Gson().fromJson(shareStreamsJson, shareStreamListType);
            if(shareStreams == null) {
                shareStreams = Collections.emptyList();
            }

            // Covers input such as shareStreams "[]" with no text, which passes the first check
            // but holds no streams; this rejection returns true.
            if(shareContent.isEmpty() && shareStreams.isEmpty()) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return true;
            }

            ShareParamsConfig config = new ShareParamsConfig()
                    .setmShareSnsType(shareType)
                    .setmShareContent(shareContent)
                    .setTargetNum(targetNum)
                    .setDirectlyShare(true)
                    .addStreams(shareStreams);

            ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
            if(shareService == null) {
                // A missing share service is reported as UNKNOWN_ERROR and the method returns
                // false.
                event.sendError(H5Event.Error.UNKNOWN_ERROR);
                return false;
            }

            ShareListener shareListener = new ShareListener() {
                @Override
                public void onShareSuccess(int platformType) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", "success");
                        result.put("snsType", platformType);
                    } catch (JSONException ignore) {
                    }
                    // sendBack sits outside the try, so a reply is sent even if a put failed,
                    // carrying whatever keys were added.
                    event.sendBack(result);
                }

                @Override
                public void onShareFailed(int platformType, int errorCode, String errorMsg) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", "failed");
                        result.put("snsType", platformType);
                        result.put("errorCode", errorCode);
                        result.put("errorMsg", errorMsg);
                    } catch (JSONException ignore) {
                    }
                    event.sendBack(result);
                }

                @Override
                public void onShareCanceled(int platformType) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", "canceled");
                        result.put("snsType", platformType);
                    } catch (JSONException ignore) {
                    }
                    event.sendBack(result);
                }
            };
            // The outcome is reported later through shareListener; true is returned at once.
            shareService.share(event.getActivity(), config, shareListener);

            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public void onRelease() {

    }
}
