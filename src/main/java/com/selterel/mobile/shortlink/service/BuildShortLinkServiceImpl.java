/*
 * Delegates each short-link call to static helpers in ShareWhatsAppDynamicConfigWrapper and is
 * registered under the shortlink module's RouterMetaInfo branch. parseLink only fills the link
 * template from type, id, desc and values. buildDynamicShortLink fills the template and then
 * passes the result, with the listener, to the wrapper's short-link builder. buildShortLink skips
 * the template step and uses the caller's link as given.
 */
package com.selterel.mobile.shortlink.service;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;
import com.selterel.mobile.shortlink.wrap.ShareWhatsAppDynamicConfigWrapper;

import java.util.Iterator;

@LeafAnnotation(leafType = LeafType.SERVICE, branch = @BranchAnnotation(name = "com.selterel.mobile.shortlink.RouterMetaInfo"))
public class BuildShortLinkServiceImpl implements IBuildShortLinkService {


    @Override
    public String parseLink(String type, int id, String desc, Iterator<?> values) {
        String originalLink = ShareWhatsAppDynamicConfigWrapper.replaceLinkPlaceholders(type, id, desc, values);
        return originalLink;
    }


    @Override
    public void buildDynamicShortLink(String type, int id, String desc, BuildDynamicShortLinkListener listener, Iterator<?> values) {
        String originalLink = ShareWhatsAppDynamicConfigWrapper.replaceLinkPlaceholders(type, id, desc, values);
        ShareWhatsAppDynamicConfigWrapper.buildShortLink(originalLink, listener);
    }

    @Override
    public void buildShareContentWithConfig(int id, String desc, BuildShareContentListener listener, Iterator<?> values) {
        // The wrapper builds the share content directly from id, desc and values, and no type is
        // passed on this path.
        ShareWhatsAppDynamicConfigWrapper.buildShareContent(id, desc, listener, values);
    }

    @Override
    public void buildShortLink(String originalLink, BuildDynamicShortLinkListener listener) {
        ShareWhatsAppDynamicConfigWrapper.buildShortLink(originalLink, listener);
    }

    @Override
    public void onRelease() {

    }
}
