package dorsazo.status.video.maker.page

import androidx.annotation.DrawableRes

/**
 * One slide of the new-user guide: its title and picture.
 */
data class GuideMediaItem(val title: String, @DrawableRes val res: Int)
