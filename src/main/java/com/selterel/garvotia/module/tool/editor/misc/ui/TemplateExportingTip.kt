/*
 * A FrameLayout that shows a card with a thumbnail and an export message, and a confirm button
 * that dismisses it. Each constructor calls initViews, which inflates the layout and binds the
 * lateinit views, so they are ready before anything uses them. showTip builds the message from the
 * file extension of the thumbnail path, shows the card with an enter animation and loads a rounded
 * thumbnail. hide plays an exit animation and removes the card from layout.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.privatra.vivashow.library.commonutils.DensityUtils
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils
import com.selterel.garvotia.module.tool.editor.R

class TemplateExportingTip : FrameLayout {

    private lateinit var container: CardView
    private lateinit var thumbView: ImageView
    private lateinit var confirmBtn: TextView
    private lateinit var tvExportTip: TextView

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context)
            .inflate(R.layout.module_template_exporting_tip_layout, this, true)
        // If an id is missing from the inflated layout, requireViewById throws instead of
        // returning null.
        container = requireViewById(R.id.cv_export_tip_container)
        thumbView = requireViewById(R.id.iv_thumb_upload_success)
        tvExportTip = requireViewById(R.id.tv_export_tip)
        confirmBtn = requireViewById(R.id.btn_confirm)
        confirmBtn.setOnClickListener { view: View -> hide() }
        // This lets child views draw outside this layout's bounds.
        clipChildren = false
    }

    /**
     * Reads the inner card's visibility, not this layout's own visibility.
     */
    fun isShowing() = container.visibility == View.VISIBLE

    fun showTip(thumbPath: String) {
        // The extension match is case-sensitive, so "clip.gif" gets "Gif", but "photo.JPG" matches
        // no branch and falls through to "Video".
        val tip = when {
            thumbPath.endsWith(".jpg") || thumbPath.endsWith(".jpeg") || thumbPath.endsWith(".png") -> {
                context.getString(R.string.str_exporting_tips, "Picture")
            }
            thumbPath.endsWith(".gif") -> {
                context.getString(R.string.str_exporting_tips, "Gif")
            }
            else -> {
                context.getString(R.string.str_exporting_tips, "Video")
            }
        }
        tvExportTip.text = tip
        val show = AnimationUtils.loadAnimation(context, R.anim.upload_pop_enter)
        container.visibility = View.VISIBLE
        container.startAnimation(show)
        // Converts a corner radius of 8dp to pixels before loading the image.
        GlideUtils.loadRoundedCornersDefault(thumbView, thumbPath, DensityUtils.dpToPx(8F))
    }

    fun hide() {
        // The early return keeps the exit animation from playing again when the card is already
        // hidden, for example after a second tap on the button.
        if (container.visibility != View.VISIBLE) return
        val hide = AnimationUtils.loadAnimation(context, R.anim.upload_pop_exit)
        container.startAnimation(hide)
        container.visibility = View.GONE
    }
}
