/*
 * A guide slide that fills its layout's picture and title from the item it was built with, once
 * its view exists.
 */
package dorsazo.status.video.maker.page

import android.widget.ImageView
import android.widget.TextView
import com.dordeno.vivashow.base.MastBaseFragment
import dorsazo.status.video.maker.R

/**
 * A guide slide: the item's picture with its title.
 */
class GuideItemFragment(private val item: GuideMediaItem? = null) : MastBaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_guide_item

    override fun returnPageName(): String = "GuideItemFragment"

    override fun onFragmentVisible() {
    }

    override fun onFragmentCreated() {
        // When the system recreates the page through the no-argument constructor, it has no item
        // and keeps the layout's own picture and title.
        item ?: return
        requireView().findViewById<ImageView>(R.id.iv_guide_media)!!.setImageResource(item.res)
        requireView().findViewById<TextView>(R.id.tv_guide_title)!!.text = item.title
    }
}
