/*
 * Keeps one shared table of known launch parameters, each pairing a long key with a short alias, a
 * type and a default, and normalises incoming Bundles against it. getInstance builds the table
 * once, and addParam appends entries that apply to every later call. parse runs each entry's unify
 * in table order over the same Bundle, so afterwards values sit under long names and the short
 * aliases are gone. remove deletes a parameter by either of its names.
 */
package com.elnerex.mobile.h5core.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5Param;
import com.elnerex.mobile.h5api.util.H5UrlHelper;
import com.elnerex.mobile.h5core.util.H5Utils;

import java.util.LinkedList;
import java.util.List;

public class H5ParamParser {
    public static final String TAG = "H5ParamParser";
    private static H5ParamParser instance;
    private List<H5ParamImpl> paramList;

    private H5ParamParser() {
        if (this.paramList == null) {
            this.paramList = new LinkedList<>();
            initList();
        }
    }

    /**
     * These defaults are what parse writes when unifyNull is true and a parameter is absent; for
     * example, an empty input gives showTitleBar true, showToolBar false and backBehavior "back".
     */
    private final void initList() {
        this.paramList.add(new H5ParamImpl("url", "u", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("defaultTitle", "dt", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("showTitleBar", "st", H5Param.ParamType.BOOLEAN, Boolean.valueOf(true)));
        this.paramList.add(new H5ParamImpl("showToolBar", "sb", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("showLoading", "sl", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("closeButtonText", "cb", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("ssoLoginEnabled", "le", H5Param.ParamType.BOOLEAN, Boolean.valueOf(true)));
        this.paramList.add(new H5ParamImpl("safePayEnabled", "pe", H5Param.ParamType.BOOLEAN, Boolean.valueOf(true)));
        this.paramList.add(new H5ParamImpl("safePayContext", "sc", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("readTitle", "rt", H5Param.ParamType.BOOLEAN, Boolean.valueOf(true)));
        this.paramList.add(new H5ParamImpl("bizScenario", "bz", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("antiPhishing", "ap", H5Param.ParamType.BOOLEAN, Boolean.valueOf(true)));
        this.paramList.add(new H5ParamImpl("backBehavior", "bb", H5Param.ParamType.STRING, "back"));
        this.paramList.add(new H5ParamImpl("pullRefresh", "pr", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("CCBPlugin", "cp", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("showProgress", "sp", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("smartToolBar", "tb", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("enableProxy", "ep", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("canPullDown", "pd", H5Param.ParamType.BOOLEAN, Boolean.valueOf(true)));
        this.paramList.add(new H5ParamImpl("transparentTitleBar", "ttb", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("titleColor", "tc", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("backgroundColor", "bc", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("optionPic", "opc", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("statusBarImmersive", "sbi", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("canRefresh", "cf", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        this.paramList.add(new H5ParamImpl("isSupportLandscape", "isl", H5Param.ParamType.BOOLEAN, Boolean.valueOf(true)));
        this.paramList.add(new H5ParamImpl("isSupportScreenRotate", "issr", H5Param.ParamType.BOOLEAN, Boolean.valueOf(false)));
        // jsBridgeParams is the only built-in entry with a null default, which the STRING branch
        // of unify stores as a null string.
        this.paramList.add(new H5ParamImpl("jsBridgeParams", "jbr", H5Param.ParamType.STRING, null));
    }

    /**
     * Runs after every entry is unified, so the URL is read from its long key "url" even if the
     * caller passed it as "u". A URL with no scheme or a file scheme ends the check at once; only
     * a URL with a host reaches the remaining calls.
     */
    private void check(Bundle param) {
        Uri uri = H5UrlHelper.parseUrl(H5Utils.getString(param, "url"));
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            if (TextUtils.equals("file", uri.getScheme())) {
                return;
            }
            if (!TextUtils.isEmpty(uri.getHost())) {
                H5UrlHelper.isSpecial(uri);
                H5Utils.getBoolean(param, "canPullDown", false);
                H5Utils.getBoolean(param, "pullRefresh", false);
            }
        }
    }

    /**
     * The instance is created lazily on the first call, and the class lock is taken only while it
     * is still null.
     */
    public static H5ParamParser getInstance() {
        if (instance == null) {
            synchronized (H5ParamParser.class) {
                if (instance == null) {
                    instance = new H5ParamParser();
                }
            }
        }
        return instance;
    }

    /**
     * The new entry goes after the built-in ones and is used by every later parse and remove.
     */
    public final void addParam(H5BizParam bizParam) {
        this.paramList.add(new H5ParamImpl(bizParam.longName, bizParam.shortName, bizParam.type, bizParam.defaultValue));
    }

    public Bundle parse(Bundle param, boolean unifyNull) {
        if (param == null) {
            return param;
        }
        for (H5ParamImpl impl : this.paramList) {
            param = impl.unify(param, unifyNull);
        }
        check(param);
        return param;
    }

    /**
     * Only the first entry whose long or short name equals the key is used, and both of its keys
     * are removed; an unknown, null or empty key leaves the bundle as it was.
     */
    public void remove(Bundle param, String key) {
        if (param != null && !TextUtils.isEmpty(key)) {
            for (H5ParamImpl impl : this.paramList) {
                String longName = impl.getLongName();
                String shortName = impl.getShortName();
                if (key.equals(longName) || key.equals(shortName)) {
                    param.remove(longName);
                    param.remove(shortName);
                    return;
                }
            }
        }
    }
}
