/*
 * Drives a MotionLayout transition from the scroll offset of its parent AppBarLayout. When
 * attached, it registers itself as the offset listener, and each offset change is turned into a
 * transition progress.
 */
package com.dordeno.vivashow.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * 可扩展折叠成 toolbar 的 layout, 跟随 appbar 的滚动而伸缩
 *
 * MUST be child of [AppBarLayout]
 */
class CollapsibleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): MotionLayout(context, attrs, defStyleAttr),
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Registration happens only when the direct parent is an AppBarLayout; otherwise progress
     * never changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout)?.addOnOffsetChangedListener(this)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The offset runs from 0 (expanded) to -totalScrollRange (collapsed), so progress runs
        // from 0 to 1. For example, offset -150 with a range of 300 gives 0.5.
        val progress = -verticalOffset.toFloat() / appBarLayout?.totalScrollRange?.toFloat()!!
        setProgress(progress)
    }

}
