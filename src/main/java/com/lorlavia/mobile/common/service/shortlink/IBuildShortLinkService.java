/*
 * Contract for building links: dynamic short links from channel, action and URL, short links from
 * an existing link, and share content from a config, each reporting through a listener, while
 * parseLink returns a string directly. Extra values arrive as an Iterator, which can be read only
 * once.
 */
package com.lorlavia.mobile.common.service.shortlink;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import java.util.Iterator;

public interface IBuildShortLinkService extends IBaseKeepProguardService {
    void buildDynamicShortLink(String channel, int action, String url, BuildDynamicShortLinkListener buildDynamicShortLinkListener, Iterator<? extends Object> params);
    void buildShortLink(String link, BuildDynamicShortLinkListener buildDynamicShortLinkListener);
    void buildShareContentWithConfig(int channel, String shareUrl, BuildShareContentListener shareContentListener, Iterator<? extends Object> params);

    String parseLink(String channel, int action, String fromPage, Iterator<? extends Object> params);

    public interface BuildDynamicShortLinkListener{
        void onResult(boolean succeed, String ret);
    }

    public interface BuildShareContentListener {
        void onResultShareContent(String action, String shareView);
    }
}
