/*
 * Maps channel keys to ShareChannelBean entries holding a title, key, numeric channel id, icon and
 * a package argument, and reports whether a channel id is listed in ShareTargets.needShareLink.
 * toChannelBeans runs each key through toChannelBean and drops any result whose title is null.
 * That is what an unrecognized key yields, so a list like whatsapp, foo, tiktok comes back as two
 * beans.
 */
package com.garvotia.mast.studio.share

import com.privatra.kt_ext.getResString
import com.dordeno.sns.base.SnsShareTargets
import com.garvotia.mast.studio.R
import com.garvotia.mast.studio.share.bean.ShareChannelBean

object ShareChannels {

    @JvmStatic
    fun isSupportedType(snsType: Int): Boolean {
        return ShareTargets.needShareLink.contains(snsType)
    }
    @JvmStatic
    fun List<String>.toChannelBeans(): List<ShareChannelBean> {
        return this.map {
            it.toChannelBean()
        }.filter {
            // Only the fallback bean has a null title, so this filter removes unknown keys and
            // keeps the remaining beans in their original order.
            it.title != null
        }
    }

    /**
     * Keys are matched exactly and case-sensitively, so insFeed must keep its capital F; any other
     * string falls through to the fallback at the end. Titles for more, whatsapp and facebook come
     * from string resources via getResString, and the rest are fixed text. Several channels share
     * id 1000 and differ only by package, while Stories and Feed share the Instagram package and
     * differ only by id, 2001 versus 2002.
     */
    fun String.toChannelBean(): ShareChannelBean {
        // The more entry carries id 100, the value BaseShareHandler.checkChannelInstalled skips,
        // so it never requires an installed app.
        when (this) {
            "more" -> return ShareChannelBean(
                getResString(R.string.str_more),
                "others",
                100,
                R.drawable.module_mast_post_more,
                  ""
            )
            "messenger" -> return ShareChannelBean(
                "Messenger",
                "messenger",
                1000,
                R.drawable.mast_share_messenger,
                "com.facebook.orca"
            )
            "whatsapp" -> return ShareChannelBean(
                getResString(R.string.str_whatsapp),
                "whatsapp",
                32,
                R.drawable.mast_share_whatsapp,
                "com.whatsapp"
            )
            "facebook" -> return ShareChannelBean(
                getResString(R.string.str_facebook),
                "facebook",
                28,
                R.drawable.mast_share_facebook,
                "com.facebook.katana"
            )
            "moj" -> return ShareChannelBean(
                "Moj",
                "moj",
                1000,
                R.drawable.mast_share_moj,
                "in.mohalla.video"
            )
            "instagram" -> return ShareChannelBean(
                "Stories",
                "instagram",
                2001,
                R.drawable.mast_share_instagram,
                "com.instagram.android"
            )
            "insFeed" -> return ShareChannelBean(
                "Feed",
                "insFeed",
                2002,
                R.drawable.mast_share_instagram,
                "com.instagram.android"
            )
            "tiktok" -> return ShareChannelBean(
                "Tiktok",
                "tiktok",
                54,
                R.drawable.mast_share_tiktok,
                SnsShareTargets.TIKTOK_PACKAGES
            )
            "telegram" -> return ShareChannelBean(
                "Telegram",
                "telegram",
                1000,
                R.drawable.mast_share_telegram,
                "org.telegram.messenger"
            )
            "snapchat" -> return ShareChannelBean(
                "Snapchat",
                "snapchat",
                1000,
                R.drawable.mast_share_snapchat,
                "com.snapchat.android"
            )
            "youtube" -> return ShareChannelBean(
                "Youtube",
                "youtube",
                26,
                R.drawable.mast_share_youtube,
                "com.google.android.youtube"
            )
            "sharechat" -> return ShareChannelBean(
                "Sharechat",
                "sharechat",
                1000,
                R.drawable.mast_share_sharechat,
                "in.mohalla.sharechat"
            )
            "josh" -> return ShareChannelBean(
                "Josh",
                "josh",
                1000,
                R.drawable.mast_share_josh,
                "com.eterno.shortvideos"
            )
            "helo" -> return ShareChannelBean(
                "Helo",
                "helo",
                1000,
                R.drawable.mast_share_helo,
                "app.buzz.share"
            )
        }
        // Fallback for unrecognized keys has a null title, id 0 and icon 0, which toChannelBeans
        // filters out.
        return ShareChannelBean(
                null,
                "unknown",
                0,
                0,
                         ""
            )
    }
}
