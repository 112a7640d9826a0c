/*
 * Serves the "shortLink" action. It fills "<key>" placeholders in originUrl from the optional
 * "parameter" object, then asks the short-link service to build a link. The service's answer is
 * sent back as result "succ" with the link, or "fail".
 */
package com.selterel.hybrid.biz.plugin;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(actions = "shortLink")
public class H5ShortLinkPlugin implements H5Plugin {
    public static final String ACTION_SHORT_LINK = "shortLink";

    public static final String KEY_ORIGIN_URL = "originUrl";
    public static final String KEY_PARAMETER = "parameter";

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();

        if (ACTION_SHORT_LINK.equals(action)) {
            JSONObject param = event.getParam();

            // getString throws JSONException when originUrl is missing, so handleEvent exits
            // without a reply.
            String orignUrl = param.getString(KEY_ORIGIN_URL);
            if(param.has(KEY_PARAMETER)) {
                JSONObject parameterObj = param.getJSONObject(KEY_PARAMETER);
                Iterator it = parameterObj.keys();

                while(it.hasNext()) {
                    // Concatenating with "" turns the raw Iterator element into a String.
                    String key = it.next()+"";
                    // Every "<key>" is replaced with the value's string form. Example: "a/<uid>/b"
                    // with parameter {"uid":42} becomes "a/42/b". Placeholders without a matching
                    // key stay as they are, and values are inserted without encoding.
                    orignUrl = orignUrl.replace("<"+key+">", parameterObj.get(key) + "");
                }
            }

            IBuildShortLinkService iBuildShortLinkService = ModuleServiceMgr.getService(IBuildShortLinkService.class);
            // If the service is absent, nothing is sent back, yet true is still returned.
            if(iBuildShortLinkService != null) {
                iBuildShortLinkService.buildShortLink(orignUrl,
                        new IBuildShortLinkService.BuildDynamicShortLinkListener() {
                            @Override
                            public void onResult(boolean result, String shortLink) {
                                JSONObject resultObj = new JSONObject();
                                try {
                                    // On failure only "result": "fail" is sent, with no shortLink
                                    // key.
                                    if(result) {
                                        resultObj.put("result", "succ");
                                        resultObj.put("shortLink", shortLink);
                                    } else {
                                        resultObj.put("result", "fail");
                                    }
                                    event.sendBack(resultObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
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
