/*
 * Adapts the public share API to ShareDispatcher. It builds SnsShareData from the config, wraps
 * the caller's listener in an sns ShareListener, and picks the dispatcher method from the first
 * stream. Each final outcome goes to the listener from getShareChannel and is followed by
 * onShareFinish. onShareStart is swallowed.
 */
package com.dordeno.share;

import android.app.Activity;

import com.dordeno.share.api.ShareListener;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.sns.base.share.SnsShareData;

/**
 * ShareService: turns a ShareParamsConfig into SnsShareData and hands it to ShareDispatcher. The
 * first stream decides the kind (video, image, other file); with no stream the text is shared,
 * straight to the platform when directlyShare is set, else possibly through the chooser.
 * Results go to the listener's share channel, each followed by onShareFinish.
 */
public class ShareServiceImpl implements ShareService {

    @Override
    public void share(Activity activity, ShareParamsConfig config, ShareListener listener) {
        // The listener's channel decides who receives the results: by default the listener itself,
        // but an override can route them elsewhere. With no listener, the share still runs without
        // reporting.
        ShareListener target = listener == null ? null : listener.getShareChannel().getListener();
        com.dordeno.sns.base.share.ShareListener result = new com.dordeno.sns.base.share.ShareListener() {
            @Override
            public void onShareStart(int platform) {
            }

            @Override
            public void onShareCanceled(int platform) {
                if (target != null) {
                    target.onShareCanceled(platform);
                    target.onShareFinish(platform);
                }
            }

            @Override
            public void onShareFailed(int platform, int errorCode, String errorMsg) {
                if (target != null) {
                    target.onShareFailed(platform, errorCode, errorMsg);
                    target.onShareFinish(platform);
                }
            }

            @Override
            public void onShareSuccess(int platform) {
                if (target != null) {
                    target.onShareSuccess(platform);
                    target.onShareFinish(platform);
                }
            }
        };
        // The text comes only from mShareContent. No title, link or package is set, so the target
        // app follows from the sns type alone.
        int sns = config.mShareSnsType;
        SnsShareData.Builder builder = new SnsShareData.Builder().setDesc(config.mShareContent);
        // Only the first stream is shared. For example, with a video and then an image, only the
        // video goes out.
        ShareStream stream = config.streams.isEmpty() ? null : config.streams.get(0);
        if (stream == null) {
            if (config.directlyShare) {
                ShareDispatcher.shareTextDirect(activity, sns, builder.build(), result);
            } else {
                ShareDispatcher.shareText(activity, sns, builder.build(), result);
            }
        } else if (stream.type == ShareStreamType.VIDEO) {
            ShareDispatcher.shareVideo(activity, sns, builder.setVideoUrl(stream.path).build(), result);
        } else if (stream.type == ShareStreamType.IMAGE) {
            ShareDispatcher.shareImage(activity, sns, builder.setImgUrl(stream.path).build(), result);
        } else {
            // FILE, and a stream whose type is null, both land here and are shared as a generic
            // file by their path.
            ShareDispatcher.shareFile(activity, sns, stream.path, builder.build(), result);
        }
    }
}
