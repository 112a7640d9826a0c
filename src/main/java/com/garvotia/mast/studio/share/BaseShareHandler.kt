/*
 * Gates a share request before a subclass sends it: share() rejects a non-Activity context or a
 * bean with neither description nor media, then checkChannelInstalled checks the channel's
 * options, and only then does shareViaSns receive the channel's selected value as the package
 * name. checkChannelInstalled may rewrite that selection, so it has to run before selectedValue is
 * read.
 */
package com.garvotia.mast.studio.share

import android.app.Activity
import android.content.Context
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.garvotia.mast.studio.R
import com.garvotia.mast.studio.share.bean.ShareBean
import com.garvotia.mast.studio.share.bean.ShareChannelBean
import com.garvotia.mast.studio.share.utils.PackageUtils

abstract class BaseShareHandler {

    open fun share(shareBean: ShareBean, channelBean: ShareChannelBean): Boolean {
        if (context !is Activity) {
            return false
        }
        if (shareBean.desc == null&& shareBean.mediaUrl  ==null) {
            return false
        }
        if (checkChannelInstalled(channelBean.channelId, channelBean)) {
            // Builds the not-installed message by replacing the literal text WhatsApp in the
            // resource string with the channel's display name from ShareTargets.appNameMap, or
            // with the raw package name when the map has no entry.
            val need =
                context.getString(R.string.str_about_us_not_whatsapp).replace(
                    "WhatsApp",
                    ShareTargets.appNameMap[channelBean.packageName]
                        ?:channelBean.packageName
                )
            ToastUtils.showToastWithDuration(
                context,
                need,
                0
            )
            return false
        }
        val packageName = channelBean.selectedValue
        return shareViaSns(shareBean, channelBean, packageName)
    }

    /**
     * @return check result, true for not installed
     */
    fun checkChannelInstalled(snsType: Int, bean: ShareChannelBean): Boolean {
        // the "more" channel (100) needs no installed app
        if (snsType != 100) {
            val installed = PackageUtils.findInstalledIndex(context, bean.options)
            if (installed == SHARE_SNS_TYPE_DOWNLOAD) {
                // not installed
                return true
            }
            // An index of 0 leaves the current selection as it is; only a positive index
            // overwrites it.
            if (installed > 0) {
                bean.setSelectedValue(installed)
            }
        }
        return false
    }

    abstract val context: Context

    abstract fun shareViaSns(
        shareBean: ShareBean,
        channelBean: ShareChannelBean,
        packageName: String
    ): Boolean

    companion object {
        const val SHARE_SNS_TYPE_DOWNLOAD = -1
    }
}
