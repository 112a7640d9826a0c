/*
 * Turns a ShareBean into an SnsShareData and hands it to ShareDispatcher, choosing the dispatcher
 * method from shareType. It serves as shareViaSns behind BaseShareHandler.share, which has already
 * checked the context and that a description or media is present.
 */
package com.garvotia.mast.studio.share

import android.app.Activity
import android.content.Context
import com.dordeno.sns.base.share.SnsShareData
import com.dordeno.share.ShareDispatcher
import com.garvotia.mast.studio.share.bean.ShareBean
import com.garvotia.mast.studio.share.bean.ShareChannelBean

open class SnsShareSender(override val context: Context) :
    BaseShareHandler() {
    override fun shareViaSns(
        shareBean: ShareBean,
        channelBean: ShareChannelBean,
        packageName: String
    ): Boolean {
        val builder = SnsShareData.Builder()
        if (shareBean.desc != null) {
            builder.setDesc(shareBean.desc)
        }
        if (shareBean.mediaUrl != null) {
            // The media kind comes from a case-sensitive suffix check, so clip.mp4 is sent as
            // video, while clip.MP4 or any other URL is sent as an image.
            if (shareBean.mediaUrl.endsWith(".mp4")) {
                builder.setVideoUrl(shareBean.mediaUrl)
            } else {
                builder.setImgUrl(shareBean.mediaUrl)
            }
        }
        if (shareBean.linkUrl != null) {
            builder.setLinkUrl(shareBean.linkUrl)
        }
        builder.setPackageName(packageName)
        val shareData = builder.build()
        try {
            // Type 0 shares an image, 2 shares text directly, 3 shares text, and every other
            // value, including 1, shares a video.
            when (shareBean.shareType) {
                0 -> ShareDispatcher.shareImage(
                    context as Activity?,
                    channelBean.channelId,
                    shareData,
                    null
                )
                2 -> ShareDispatcher.shareTextDirect(
                    context as Activity?,
                    channelBean.channelId,
                    shareData,
                    null
                )
                3 -> ShareDispatcher.shareText(
                    context as Activity?,
                    channelBean.channelId,
                    shareData,
                    null
                )
                else -> ShareDispatcher.shareVideo(
                    context as Activity?,
                    channelBean.channelId,
                    shareData,
                    null
                )
            }
            // True only means the dispatcher call returned without throwing. Any Exception yields
            // false, including a failed Activity cast when this method is called directly with
            // another context.
            return true
        } catch (ignore: Exception) {
            // catch exception, ignore it
            return false
        }
    }

}
