// Stand-in for the TikTok OpenSDK (com.bytedance.ies.ugc.aweme:opensdk-oversea-external, not served):
// the pictures of a share (local paths).
package com.bytedance.sdk.open.tiktok.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
