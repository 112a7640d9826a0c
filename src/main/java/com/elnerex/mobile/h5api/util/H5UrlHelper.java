/*
 * Turns start and link urls into Uris and tells whether the WebView should load a link or another
 * app should handle it. H5WebContent calls both helpers in order when a link is clicked.
 */
package com.elnerex.mobile.h5api.util;

import android.net.Uri;
import android.text.TextUtils;

/** Url parsing for page start. */
public final class H5UrlHelper {
    private H5UrlHelper() {
    }

    /** The url as a Uri, or null when it is empty or does not parse. */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** A url the WebView does not load itself (not http, https, file or about). */
    public static boolean isSpecial(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        // Schemes are compared in lower case, so "HTTP" counts as http. A relative url has a null
        // scheme and is reported as not special, so the WebView loads it.
        String scheme = uri.getScheme().toLowerCase();
        return !("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme) || "about".equals(scheme));
    }
}
