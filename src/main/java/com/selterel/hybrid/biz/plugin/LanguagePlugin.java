/*
 * Answers getLanguage with the app language tag and the community language. Both are read for the
 * event's activity from the language service that ModuleServiceMgr returns. When that service is
 * not registered, the action is still reported as handled but no reply is sent.
 */
package com.selterel.hybrid.biz.plugin;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取语种
 */
@H5ActionFilterAnnotation(actions = {LanguagePlugin.ACTION_GET_LANGUAGE})
public class LanguagePlugin implements H5Plugin {

    public static final String ACTION_GET_LANGUAGE = "getLanguage";

    /**
     * currentLanguageTag
     */
    public static final String KEY_CURRENT_LANGUAGE_TAG = "currentLanguageTag";

    /**
     * currentCommunityLanguage
     */
    public static final String KEY_CURRENT_COMMUNITY_LANGUAGE = "currentCommunityLanguage";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_GET_LANGUAGE.equals(action)) {
            ILanguageService service = ModuleServiceMgr.getService(ILanguageService.class);
            if (service != null) {
                JSONObject jsonObject = new JSONObject();
                // Both values come from the same service call site and go back together in one
                // object.
                jsonObject.put(KEY_CURRENT_LANGUAGE_TAG, service.getAppLangTag(event.getActivity()));
                jsonObject.put(KEY_CURRENT_COMMUNITY_LANGUAGE, service.getCommunityLanguage(event.getActivity()));
                event.sendBack(jsonObject);
            }
            // True is returned whether or not a reply went out, so this action is never passed on
            // to another plugin.
            return true;
        }
        // Any other action returns false for other plugins.
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
