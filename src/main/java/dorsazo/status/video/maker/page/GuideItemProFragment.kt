/*
 * The guide's last page; its start button runs the callback the page was built with.
 */
package dorsazo.status.video.maker.page

import android.view.View
import com.dordeno.vivashow.base.MastBaseFragment
import dorsazo.status.video.maker.R

/**
 * Last guide page, about the pro features; its button ends the guide.
 */
class GuideItemProFragment(private val finishGuide: (() -> Unit)? = null) : MastBaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_guide_item_pro

    override fun returnPageName(): String = "GuideItemProFragment"

    override fun onFragmentVisible() {
    }

    override fun onFragmentCreated() {
        requireView().findViewById<View>(R.id.tv_guide_pro_start)!!.setOnClickListener {
            // When the system rebuilds the page without the callback, the button does nothing.
            finishGuide?.invoke()
        }
    }
}
