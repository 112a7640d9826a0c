// Stand-in for the TikTok OpenSDK (com.bytedance.ies.ugc.aweme:opensdk-oversea-external, not served):
// makes the API object of an activity.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;

public class TikTokOpenApiFactory {
    public static TikTokOpenApi create(Activity activity) {
        return new TikTokOpenApi(activity);
    }
}
