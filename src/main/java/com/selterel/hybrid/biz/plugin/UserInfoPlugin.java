/*
 * Registers the openUserHome and getUserInfo actions, together with the userId and from parameter
 * keys. handleEvent sends no reply and returns false for any action, including these two.
 */
package com.selterel.hybrid.biz.plugin;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

/**
 * 用户信息
 */
@H5ActionFilterAnnotation(actions = {UserInfoPlugin.ACTION_OPEN_USER_HOME, UserInfoPlugin.ACTION_GET_USER_INFO})
public class UserInfoPlugin implements H5Plugin {

    public static final String ACTION_OPEN_USER_HOME = "openUserHome";

    public static final String ACTION_GET_USER_INFO = "getUserInfo";

    /**
     * userId
     */
    public static final String KEY_USER_ID = "userId";
    // 跳转来源
    public static final String KEY_FROM = "from";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        ACTION_GET_USER_INFO.equals(action);
        // Returning false reports the event as not handled here.
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
