/*
 * Builds share links from remote-config templates: buildShareContent reads the template stored
 * under the configuration key, replaceLinkPlaceholders fills it, and buildShortLink hands the
 * filled link back through the listener unchanged. Every path runs on the caller's thread with no
 * waiting, so the listener is called before buildShareContent returns, or not at all.
 */
package com.selterel.mobile.shortlink.wrap;

import android.text.TextUtils;
import android.util.Pair;

import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;

import java.util.Iterator;
import java.util.Map;

/**
 * Share links: a link template with &lt;name&gt; placeholders, filled from the caller's (name,
 * value) pairs; the share link of a configuration is the template kept in remote config under the
 * configuration's key. No link-shortening service is in this build, so a "short" link is the
 * filled long link itself.
 */
public class ShareWhatsAppDynamicConfigWrapper {

    /**
     * The template with each &lt;name&gt; replaced by its value; values are Pair or Map.Entry
     * (name, value). "&lt;id&gt;" takes id and "&lt;desc&gt;" desc when no pair names them.
     */
    public static String replaceLinkPlaceholders(String template, int id, String desc, Iterator<?> values) {
        // An empty or null template gives an empty link before any value is read, so the iterator
        // is left unconsumed.
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        // Pairs are applied in iteration order to the current result, so a value that itself
        // contains a later pair's <name> is replaced again by that pair; e.g. "a=<x>&b=<y>" with
        // (x,"1") then (y,"2") gives "a=1&b=2". Items that are neither Pair nor Map.Entry are
        // skipped.
        String link = template;
        if (values != null) {
            while (values.hasNext()) {
                Object value = values.next();
                if (value instanceof Pair) {
                    Pair<?, ?> pair = (Pair<?, ?>) value;
                    link = link.replace("<" + pair.first + ">", String.valueOf(pair.second));
                } else if (value instanceof Map.Entry) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
                    link = link.replace("<" + entry.getKey() + ">", String.valueOf(entry.getValue()));
                }
            }
        }
        // This runs after the caller's pairs, so a pair named "id" has already replaced every <id>
        // and the id argument then finds none.
        link = link.replace("<id>", String.valueOf(id));
        // With a null desc any remaining "<desc>" stays in the link as written.
        if (desc != null) {
            link = link.replace("<desc>", desc);
        }
        return link;
    }

    /** Answers the link itself (no shortener); fails for an empty link. */
    public static void buildShortLink(String originalLink, IBuildShortLinkService.BuildDynamicShortLinkListener listener) {
        if (listener == null) {
            return;
        }
        // An empty link is still reported, as a failure with an empty string, so a non-null
        // listener is called exactly once.
        boolean ok = !TextUtils.isEmpty(originalLink);
        listener.onResult(ok, ok ? originalLink : "");
    }

    /**
     * The share link of the configuration configKey (its remote-config template, filled with the
     * values); the listener is not called when the configuration holds no template.
     */
    public static void buildShareContent(int id, String configKey, IBuildShortLinkService.BuildShareContentListener listener, Iterator<?> values) {
        if (listener == null || TextUtils.isEmpty(configKey)) {
            return;
        }
        String template = RemoteConfigManager.getInstance().getString(configKey);
        if (TextUtils.isEmpty(template)) {
            return;
        }
        String link = replaceLinkPlaceholders(template, id, configKey, values);
        // The callback runs inside this call; the outer listener gets the short link first and the
        // long one second, here the same string, and hears nothing when the filled link came out
        // empty.
        buildShortLink(link, (succeed, shortLink) -> {
            if (succeed) {
                listener.onResultShareContent(shortLink, link);
            }
        });
    }
}
