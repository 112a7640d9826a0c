/*
 * Mutable debug settings read by the platform layer: the server environment, which is production
 * by default, and optional install-attribution overrides.
 */
package com.dordeno.mobile.platform.viva_setting;

/**
 * Debug settings of the platform layer.
 */
public class VivaSettingModel {
    public ServerType mServerType = ServerType.Production;

    /** Debug values of the install attribution (each empty: the real source is used). */
    public MediaSource mediaSource;

    /**
     * mediaSource starts null, so no override applies until a holder is assigned.
     */
    public static class MediaSource {
        /** A Play install referrer to use in place of the store's. */
        public String gpRefer;
        /** A Facebook deferred deep link to use in place of the SDK's. */
        public String facebookDefferDeepLink;
        /** A TikTok attribution (origin) that forces the TikTok path. */
        public String tikTok;
    }
}
