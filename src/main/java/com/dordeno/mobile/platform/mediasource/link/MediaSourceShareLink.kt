/*
 * Builds share links and reads them back. createShareLink encodes the share's fields as a query
 * string and nests it, encoded again, as the referrer parameter of an https link.
 * restoreFromReferer parses such a referrer into ShareLinkParams.
 */
package com.dordeno.mobile.platform.mediasource.link

import android.net.Uri

/**
 * Share links: a link to the app (https://<domain>/<appName>) whose install referrer holds the
 * share's campaign, ad set, ad and extra under media source "share"; the installed app reads them
 * back from the Play install referrer.
 */
object MediaSourceShareLink {
    const val SHARE_SOURCE = "share"

    @JvmStatic
    fun createShareLink(params: ShareLinkParams): String {
        val referrer = Uri.Builder()
            .appendQueryParameter("media_source", SHARE_SOURCE)
            .appendQueryParameter("campaign", params.campaign ?: "")
            .appendQueryParameter("adset", params.adset ?: "")
            .appendQueryParameter("ad", params.ad ?: "")
            .appendQueryParameter("extra", params.extra ?: "")
            .build().encodedQuery
        // appendQueryParameter encodes the referrer text once more, so its & and = don't split the
        // outer query.
        return Uri.Builder().scheme("https").encodedAuthority(params.domain).appendPath(params.appName)
            .appendQueryParameter("referrer", referrer).build().toString()
    }

    /** The share parameters of an install referrer (decoded query text); not a share model if it names no share. */
    @JvmStatic
    fun restoreFromReferer(referrer: String?): ShareLinkParams {
        val params = ShareLinkParams()
        if (referrer.isNullOrEmpty()) {
            return params
        }
        // The text after the first '?' is kept, or all of it if there is none, and parsed under a
        // placeholder URI. getQueryParameter decodes each value and gives null for absent keys.
        val query = Uri.parse("ref://link?" + referrer.substringAfter('?'))
        params.mediaSource = query.getQueryParameter("media_source")
        params.campaign = query.getQueryParameter("campaign")
        params.adset = query.getQueryParameter("adset")
        params.ad = query.getQueryParameter("ad")
        params.extra = query.getQueryParameter("extra")
        return params
    }
}
