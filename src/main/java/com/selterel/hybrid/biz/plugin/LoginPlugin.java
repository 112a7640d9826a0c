/*
 * Handles login and isLogin without reading or changing any account state. login is consumed
 * silently with no reply, and isLogin always answers false.
 */
package com.selterel.hybrid.biz.plugin;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

/**
 * 登陆
 */
@H5ActionFilterAnnotation(actions = {LoginPlugin.ACTION_LOGIN, LoginPlugin.ACTION_IS_LOGIN})
public class LoginPlugin implements H5Plugin {

    public static final String ACTION_LOGIN = "login";

    public static final String ACTION_IS_LOGIN = "isLogin";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_LOGIN.equals(action)) { // 登陆
            // 不做处理,直接视为已处理
            return true;
        } else if (ACTION_IS_LOGIN.equals(action)) { // 是否已登陆
            // The reply key is the action name itself, so the page reads the answer under
            // "isLogin".
            event.sendBack(ACTION_IS_LOGIN, false);
            return true;
        }
        // Other actions return false for another plugin.
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
