/*
 * Maps a community language tag to a drawable resource and sets it on an ImageView. It offers two
 * lookups: one builds a resource name at runtime, the other uses a fixed code table.
 * setCommunityIcon lowercases the tag and uses only the fixed table. All functions sit in the
 * companion object and share no state.
 */
package com.dordeno.vivashow.home.utils

import android.content.Context
import android.widget.ImageView
import com.dordeno.vivashow.home.R
import com.selterel.mobile.log.AppLogger

class CommunityIconHelper {

    companion object {

        /**
         * Returns 0 when no drawable with this name exists; for "te" it looks up
         * lorlavia_home_community_te_n.
         */
        fun getCommunityDrawableId(context: Context, communityLanguage: String): Int {
            // The tag is put into the name exactly as given, with no lowercasing, unlike the path
            // through setCommunityIcon.
            return context.resources.getIdentifier(
                "lorlavia_home_community_${communityLanguage}_n", "drawable", context.packageName
            )
        }

        fun getLanguageDrawableId(communityTag: String): Int {
            // Hindi is the default, so any tag the table does not list, including an empty one,
            // yields the Hindi icon.
            var drawableId = R.drawable.mast_community_hindi
            var code = communityTag

            // Matching is case-sensitive: "TE" falls through to Hindi unless the caller lowercases
            // it first.
            when(code) {
                "te" -> drawableId = R.drawable.mast_community_telugu
                "ml" -> drawableId = R.drawable.mast_community_malayalamu
                "ta" -> drawableId = R.drawable.mast_community_tamil
                "bn" -> drawableId = R.drawable.mast_community_bengali
                "mr" -> drawableId = R.drawable.mast_community_marathi
                "pa" -> drawableId = R.drawable.mast_community_punjabi
                "gu" -> drawableId = R.drawable.mast_community_gujarati
                "kn" -> drawableId = R.drawable.mast_community_kannada
                "hi" -> drawableId = R.drawable.mast_community_hindi
            }

            return drawableId
        }

        /**
         * 同一个图标，根据语言不同的资源图片
         */
        fun setCommunityIcon(imageView: ImageView, communityTag: String) {
            AppLogger.debug("communityTag = ", communityTag)
            // Lowercasing lets mixed-case tags hit the table; for example "TA" becomes "ta" and
            // selects the Tamil icon.
            var languageTag = communityTag.lowercase()
            imageView.setImageResource(getLanguageDrawableId(languageTag))
        }
    }
}
