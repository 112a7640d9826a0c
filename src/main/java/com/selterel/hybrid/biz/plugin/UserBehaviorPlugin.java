/*
 * Forwards an event from the page to the user behavior service. The seedId names the event, and
 * the flat params object becomes a map of strings passed to onKVEvent, after which "success" is
 * sent back. A missing parameter object or an empty seedId gets INVALID_PARAM and a return of
 * false. A missing service or a missing params object ends with true and no reply.
 */
package com.selterel.hybrid.biz.plugin;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为日志
 */
@H5ActionFilterAnnotation(actions = {UserBehaviorPlugin.ACTION_USER_BEHAVIOR})
public class UserBehaviorPlugin implements H5Plugin {

    public static final String ACTION_USER_BEHAVIOR = "userBehavior";

    /**
     * 事件id
     */
    public static final String KEY_SEED_ID = "seedId";

    /**
     * 参数信息
     */
    public static final String KEY_PARAMS = "params";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_USER_BEHAVIOR.equals(action)) {
            if (event.getParam() == null) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            }
            XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            if (service != null) {
                // getString throws JSONException when seedId is absent, so the empty check below
                // only catches a seedId that is present but empty.
                String seedId = event.getParam().getString(KEY_SEED_ID);
                JSONObject params = event.getParam().optJSONObject(KEY_PARAMS);
                if (seedId == null || seedId.isEmpty()) {
                    event.sendError(H5Event.Error.INVALID_PARAM);
                    return false;
                }
                // Without a params object, nothing is logged and nothing is sent back.
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    HashMap<String, String> paramMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each value is turned into text with String.valueOf: a number 3 becomes
                        // "3", and a nested object or array becomes its JSON text.
                        paramMap.put(key, String.valueOf(params.get(key)));
                    }
                    service.onKVEvent(event.getActivity(), seedId, paramMap);
                    event.sendBack("result", "success");
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
