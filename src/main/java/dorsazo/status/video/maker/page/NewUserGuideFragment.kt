/*
 * Runs a first-run guide inside the content container. It steps through three picture pages and
 * then a final pro page. The counter pos drives all of it. switchNextPage turns pos into either an
 * item page or the pro page, then increments it. The Next and Skip handlers advance the guide and
 * log pos as slide_index. The guide ends through finishGuide, which is called from the pro page's
 * callback, a back press or a late Next click.
 */
package dorsazo.status.video.maker.page

import android.view.View
import com.airbnb.lottie.LottieDrawable
import com.dordeno.vivashow.base.MastBaseFragment
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.dordeno.vivashow.utils.AppInitHelper.isRtlLayout
import com.airbnb.lottie.LottieAnimationView
import dorsazo.status.video.maker.R

/**
 * @Description 新用户引导分段介绍
 */
class NewUserGuideFragment : MastBaseFragment {
    /**
     * Pages shown so far: 1 to 3 while an item page shows, 4 once the pro page has opened by Next.
     * It also names each back-stack entry.
     */
    var pos = 0
    private val content: View get() = requireView().findViewById<View>(R.id.content)!!
    private val tvNext: View get() = requireView().findViewById<View>(R.id.tvNext)!!
    private val tvSkip: View get() = requireView().findViewById<View>(R.id.tvSkip)!!
    private val lottie_arrow: LottieAnimationView get() = requireView().findViewById<LottieAnimationView>(R.id.lottie_arrow)!!

    /**
     * The no-argument constructor leaves this as an empty lambda, so ending the guide then does
     * nothing.
     */
    private var finishGuide: (() -> Unit)? = {}
    private val mediaList = listOf(
        GuideMediaItem("TRENDING STATUS", R.drawable.mast_pic_pro_big_1),
        GuideMediaItem("10,000+ TYPES", R.drawable.mast_pic_pro_big_2),
        GuideMediaItem("COOL EFFECTS", R.drawable.mast_pic_pro_big_3)
    )

    constructor()

    constructor (finishGuide: () -> Unit) : this() {
        this.finishGuide = finishGuide
    }

    override fun getLayoutResId(): Int = R.layout.fragment_new_user_guide

    override fun returnPageName(): String = "NewUserGuideFragment"

    override fun onFragmentVisible() {
    }

    override fun onFragmentCreated() {
        // Posting to content defers the first transaction and the listener setup until a later
        // message on the view's queue.
        content.post {
            switchNextPage()
            tvNext.setOnClickListener {
                // With three items, pos 1 and 2 open item pages and pos 3 opens the pro page. Only
                // pos 4 reaches finishGuide, but gotoProPage has already hidden tvNext by then.
                if (pos < mediaList.size + 1) {
                    nextClickEvent()
                    switchNextPage()
                } else {
                    finishGuide?.invoke()
                }
            }
            showLottieAnim()
            tvSkip.setOnClickListener {
                // Skip does not increment pos, so the event logs the 1-based index of the slide
                // that was showing.
                gotoProPage()
                skipEvent()
            }
        }
    }

    /**
     * 设置动画style
     */
    private fun showLottieAnim() {
        lottie_arrow.progress = 0f
        lottie_arrow.imageAssetsFolder = "/"
        lottie_arrow.repeatCount = LottieDrawable.INFINITE
        // RTL layouts load a mirrored arrow animation.
        lottie_arrow.setAnimation(if (isRtlLayout()) "right_white_arrow_rtl.json" else "right_white_arrow.json")
        lottie_arrow.playAnimation()
    }

    private fun switchNextPage() {
        // Example: pos 0 shows mediaList[0], and pos 3 falls through to the pro page.
        if (pos < mediaList.size) {
            gotoVideoPage()
        } else {
            gotoProPage()
        }
        pos++
    }

    private fun gotoProPage() {
        lottie_arrow.visibility = View.GONE
        tvNext.visibility = View.GONE
        tvSkip.visibility = View.GONE
        val fragment = GuideItemProFragment {
            finishGuide?.invoke()
        }
        // commitAllowingStateLoss lets the swap proceed even after the host state is saved.
        requireFragmentManager().beginTransaction().setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_left_out,
            R.anim.slide_right_in,
            R.anim.slide_left_out
        ).replace(R.id.content, fragment).addToBackStack(pos.toString())
            .commitAllowingStateLoss()
    }

    private fun gotoVideoPage() {
        val fragment = GuideItemFragment(mediaList[pos])
        requireFragmentManager().beginTransaction().also {
            // The first page appears without the slide animation.
            if (pos != 0) {
                it.setCustomAnimations(
                    R.anim.slide_right_in,
                    R.anim.slide_left_out,
                    R.anim.slide_right_in,
                    R.anim.slide_left_out
                )
            }
        }.replace(R.id.content, fragment).addToBackStack(pos.toString())
            .commitAllowingStateLoss()
    }

    private fun skipEvent() {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            context,
            "App_Introduce_Slide_Skip",
            HashMap<String, String>(1).apply { put("slide_index", pos.toString()) })
    }

    private fun nextClickEvent() {
        val map = HashMap<String, String>()
        map["slide_index"] = pos.toString()
        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            context,
            "App_Introduce_Slide_Enter_Btn_Click",
            map
        )
    }

    /**
     * A back press ends the guide instead of popping the back stack.
     */
    fun onBackPressed() {
        finishGuide?.invoke()
    }
}
