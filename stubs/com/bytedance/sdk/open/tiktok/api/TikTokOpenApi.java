// Stand-in for the TikTok OpenSDK (com.bytedance.ies.ugc.aweme:opensdk-oversea-external, not served):
// hands the request's media (and hashtags as text) to the installed TikTok app with a plain
// send intent; false when no TikTok app takes it.
package com.bytedance.sdk.open.tiktok.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.tiktok.base.ImageObject;
import com.bytedance.sdk.open.tiktok.base.VideoObject;
import com.bytedance.sdk.open.tiktok.share.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TikTokOpenApi {
    private static final String[] PACKAGES = {"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"};
    private final Activity activity;

    public TikTokOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the OpenSDK, which sends its own share request to the TikTok app, this builds a plain
     * ACTION_SEND_MULTIPLE intent for either TikTok package.
     */
    public boolean share(Share.Request request) {
        if (request == null || request.mMediaContent == null) {
            return false;
        }
        Object media = request.mMediaContent.mMediaObject;
        List<String> paths = media instanceof VideoObject ? ((VideoObject) media).mVideoPaths
                : media instanceof ImageObject ? ((ImageObject) media).mImagePaths : null;
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(media instanceof VideoObject ? "video/*" : "image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (request.mHashTagList != null && !request.mHashTagList.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join(" ", request.mHashTagList));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        for (String pkg : PACKAGES) {
            intent.setPackage(pkg);
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
