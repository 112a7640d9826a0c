/*
 * Looks up one remote configuration value by the key the page supplies and sends it back under
 * "value". Every path in handleEvent returns false, including the one that sends the reply.
 */
package com.selterel.hybrid.biz.plugin;

import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

/**
 * 远程配置支持
 */
@H5ActionFilterAnnotation(actions = {RemoteConfigPlugin.ACTION_REMOTE_CONFIG})
public class RemoteConfigPlugin implements H5Plugin {

    public static final String ACTION_REMOTE_CONFIG = "remoteConfig";

    /**
     * key,远程配置的key
     */
    public static final String KEY_CONFIG_KEY = "key";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_REMOTE_CONFIG.equals(action)) {
            // A null parameter object returns at once, without any reply.
            if (event.getParam() == null) {
                return false;
            }
            // A parameter object without a key field is answered with INVALID_PARAM.
            if (!event.getParam().has(KEY_CONFIG_KEY)) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            }
            // getString also turns a non-string key into text, so a numeric 42 is looked up as
            // "42".
            String key = event.getParam().getString(KEY_CONFIG_KEY);
            String value = RemoteConfigManager.getInstance().getString(key);
            // The value read from the RemoteConfigManager singleton is sent back under "value".
            event.sendBack("value", value);
            return false;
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
