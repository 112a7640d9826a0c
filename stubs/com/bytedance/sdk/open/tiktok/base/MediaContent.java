// Stand-in for the TikTok OpenSDK (com.bytedance.ies.ugc.aweme:opensdk-oversea-external, not served):
// the media of a share request.
package com.bytedance.sdk.open.tiktok.base;

public class MediaContent {
    public Object mMediaObject;
}
