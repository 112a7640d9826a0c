/*
 * Renders a feedback chat as a list with two row layouts, one for messages the user sent and one
 * for messages from the other side. The layout comes from the item's view type, and the item's
 * content type picks which views are shown. Sent rows are drawn as a text bubble, as an image
 * (types 1 and 2), or as a file card (type 4) with upload state and a retry button. Received rows
 * are drawn as a coupon card when the message's plain text is exactly a coupon tag, and otherwise
 * as HTML text or an image. Tapping a row opens its image or link URL, and retry taps go to the
 * listener set through setAdapterListener.
 */
package com.dordeno.moblie.component.feedback.detail

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton
import com.dordeno.moblie.component.feedback.R
import com.dordeno.moblie.component.feedback.utils.ImageTransformHelper
import com.dordeno.moblie.component.feedback.utils.TimeFormatter

/**
 * Each ChatItem's view type selects one of the two layouts registered in init, and convert then
 * binds that row.
 */
class FeedbackDetailListAdapter(data: List<ChatItem>) :
    BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>(data) {

    /**
     * This field is read when a retry button is tapped, not when the row is bound, so it can be
     * set at any time; while it is null, retry taps do nothing.
     */
    private var adapterListener: OnRetryListener? = null

    init {
        // Keys 0 and 1 must match the branches in convert. A row with any other view type is not
        // bound there.
        addItemType(0, R.layout.qv_fbk_detail_list_item_text_me)
        addItemType(1, R.layout.qv_fbk_detail_list_item_text_other)

        // items单击响应
        setOnItemClickListener { _, _, position -> openItemLink(position) }
    }

    /**
     * A null item leaves the row as it is.
     */
    override fun convert(helper: BaseViewHolder, item: ChatItem?) {
        if (item == null) {
            return
        }
        when (helper.itemViewType) {
            0 -> bindSentItem(helper, item)
            1 -> bindReceivedItem(helper, item)
        }
    }

    /**
     * Reason 1 means the user ended the chat, 2 means customer service ended it, and 3 means it
     * timed out. Any other value, such as 0, gets the generic end hint.
     */
    fun getEndHint(completeReason: Int): String? {
        return when (completeReason) {
            1 -> mContext.getString(R.string.qv_fbk_chat_end_by_user_hint)
            2 -> mContext.getString(R.string.qv_fbk_chat_end_by_customer_service_hint)
            3 -> mContext.getString(R.string.qv_fbk_chat_end_by_timeout)
            else -> mContext.getString(R.string.qv_fbk_chat_end_hint)
        }
    }

    /**
     * Only types 1 and 2 react to a tap: type 2 opens linkUrl and type 1 opens imageUrl, both
     * through an ACTION_VIEW intent. Errors from parsing or starting the activity are caught and
     * printed, so a bad URL or a missing handler does not crash the list.
     */
    fun openItemLink(position: Int) {
        // If there is no item at the position, the method returns without doing anything.
        getItem(position) ?: return
        if (getItem(position)!!.type == 1 || getItem(position)!!.type == 2) {
            try {
                val url = if (getItem(position)!!.type == 2) getItem(position)!!.linkUrl else getItem(
                    position
                )!!.imageUrl
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                mContext.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断是否是优惠券Item
     */
    fun isCouponItem(item: ChatItem): Boolean {
        val source =
            HtmlCompat.fromHtml(item.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
        val content = source.trim().toString()
        return COUPON_TAG == content || COUPON_TAG_FULLWIDTH == content
    }

    /**
     * A new listener replaces the earlier one.
     */
    fun setAdapterListener(listener: OnRetryListener) {
        adapterListener = listener
    }

    /**
     * 显示我发送的消息
     */
    private fun bindSentItem(holder: BaseViewHolder, item: ChatItem) {
        // Show  time
        holder.setGone(R.id.tvTime, item.isShowTime())
        // The setGone flag is a visibility flag: true shows the view. The timestamp is only
        // formatted when the time row is shown.
        if (item.isShowTime()) {
            holder.setText(
                R.id.tvTime,
                TimeFormatter.formatTime(mContext, item.getTimestamp())
            )
        }
        // The start, end and wait markers do not depend on the content type.
        holder.setGone(R.id.tvStart, item.isShowStart())
        holder.setGone(R.id.tvEnd, item.isShowEnd())
        if (item.isShowEnd()) {
            holder.setText(R.id.tvEnd, getEndHint(item.getEndReason()))
        }
        holder.setGone(R.id.tvWait, item.isShowWait())
        // The image branch passes this container to ImageLoadHelper. The text and file branches
        // therefore put its width and height back to wrap content, because a reused row may still
        // hold the sizing from an image.
        val layoutContent = holder.getView<FrameLayout>(R.id.layoutContent)

        // Any type other than 1, 2 or 4 is shown as plain text, with cover, progress and retry
        // views hidden.
        if (item.getType() != 1 && item.getType() != 2 && item.getType() != 4) {
            holder.setGone(R.id.layoutContentFile, false)
            holder.setGone(R.id.layoutContentNormal, true)
            holder.setGone(R.id.tvContentNor, true)
            holder.setGone(R.id.ivCoverNor, false)
            holder.setGone(R.id.ivUploadingCoverNor, false)
            holder.setGone(R.id.ivProgressNor, false)
            holder.setText(R.id.tvContentNor, item.getContent())
            layoutContent.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            try {
                val config = FeedbackCoreSingleton.instance.getUiConfig()
                // A bubble color of -1 keeps the drawable's own color. Any other value tints a
                // wrapped copy of the text bubble. Any failure while loading or tinting is
                // printed, and the row keeps its current background.
                if (config.getBubbleColor() != -1) {
                    val bubbleDrawable = ResourcesCompat.getDrawable(
                        mContext.resources,
                        R.drawable.qv_fbk_shape_bg_chat_text_me, null
                    )
                    val tintDrawable = DrawableCompat.wrap(
                        bubbleDrawable!!
                    )
                    DrawableCompat.setTint(tintDrawable, config.getBubbleColor())
                    val bubbleView = holder.getView<TextView>(R.id.tvContentNor)
                    bubbleView.background = tintDrawable
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            holder.setGone(R.id.btnRetryNor, false)
        } else if (item.getType() == 1 || item.getType() == 2) {
            holder.setGone(R.id.layoutContentFile, false)
            holder.setGone(R.id.layoutContentNormal, true)
            holder.setGone(R.id.tvContentNor, false)
            holder.setGone(R.id.ivCoverNor, true)
            // Upload state 1 shows the uploading overlay and progress. Every other state hides
            // both.
            if (item.getUpload().getStateFlag() != 1) {
                holder.setGone(R.id.ivUploadingCoverNor, false)
                holder.setGone(R.id.ivProgressNor, false)
            } else {
                holder.setGone(R.id.ivUploadingCoverNor, true)
                holder.setGone(R.id.ivProgressNor, true)
            }
            val coverImageView = holder.getView<AppCompatImageView>(R.id.ivCoverNor)
            ImageLoadHelper.getInstance()
                .loadImage(item.getImageUrl(), coverImageView, layoutContent)
            // The click listener is set again on each bind so that retry receives this item and
            // not the one a reused row showed before.
            holder.setGone(R.id.btnRetryNor, item.isShowRetry())
            holder.getView<ImageView>(R.id.btnRetryNor).setOnClickListener { adapterListener?.onRetry(item) }
        } else {
            holder.setGone(R.id.layoutContentFile, true)
            holder.setGone(R.id.layoutContentNormal, false)
            layoutContent.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Upload state 1 shows the overlay and progress, state 3 shows only the overlay, and
            // any other state hides both.
            val uploadState: Int = item.getUpload().getStateFlag()
            when (uploadState) {
                1 -> {
                    holder.setGone(R.id.ivUploadingCoverFile, true)
                    holder.setGone(R.id.ivProgressFile, true)
                }
                3 -> {
                    holder.setGone(R.id.ivUploadingCoverFile, true)
                    holder.setGone(R.id.ivProgressFile, false)
                }
                else -> {
                    holder.setGone(R.id.ivUploadingCoverFile, false)
                    holder.setGone(R.id.ivProgressFile, false)
                }
            }
            val coverFileImageView = holder.getView<AppCompatImageView>(R.id.ivCoverFile)
            // The image is center-cropped first and then given 4 dp rounded corners, so the
            // corners are cut on the cropped image.
            Glide.with(coverFileImageView.context)
                .load(item.getImageUrl())
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                ImageTransformHelper.dpToPx(
                                    coverFileImageView.context,
                                    4
                                )
                            )
                        )
                    )
                )
                .into(coverFileImageView)
            holder.setGone(R.id.btnRetryFile, item.isShowRetry())
            holder.getView<ImageView>(R.id.btnRetryFile).setOnClickListener { adapterListener?.onRetry(item) }
            // The file bubble is always tinted white and ignores the configured bubble color.
            try {
                val bubbleDrawable = ResourcesCompat.getDrawable(
                    mContext.resources,
                    R.drawable.qv_fbk_shape_bg_chat_text_me_file,
                    null
                )
                val tintDrawable = DrawableCompat.wrap(
                    bubbleDrawable!!
                )
                DrawableCompat.setTint(tintDrawable, Color.WHITE)
                val bubbleView = holder.getView<TextView>(R.id.tvContentFile)
                bubbleView.background = tintDrawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindReceivedItem(holder: BaseViewHolder, item: ChatItem) {
        // Show  time
        holder.setGone(R.id.tvTime, item.isShowTime())
        if (item.isShowTime()) {
            holder.setText(
                R.id.tvTime,
                TimeFormatter.formatTime(mContext, item.getTimestamp())
            )
        }
        // The coupon check runs first. A coupon row hides the normal content container completely.
        val layoutContent = holder.getView<FrameLayout>(R.id.layoutContent)
        val layoutCoupons = holder.getView<ViewGroup>(R.id.coupons_layout)
        if (isCouponItem(item)) {
            layoutContent.visibility = View.GONE
            layoutCoupons.visibility = View.VISIBLE
            val couponsBtn = holder.getView<TextView>(R.id.coupons_btn)
            // COUPON_EXPIRE_TIME is 259,200,000 ms (3 days), which fits in an Int and is compared
            // against a Long difference. A message sent 80 hours ago is 288,000,000 ms old, so it
            // counts as expired: the button turns gray and loses its click action.
            if (System.currentTimeMillis() - item.getTimestamp() > COUPON_EXPIRE_TIME) {
                couponsBtn.setText(R.string.qv_fbk_coupons_btn_expired)
                couponsBtn.setTextColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.fbk_color_white,
                        null
                    )
                )
                couponsBtn.setBackgroundResource(R.drawable.qv_fbk_shape_bg_chat_coupons_gray)
                couponsBtn.setOnClickListener(null)
            } else {
                couponsBtn.setText(R.string.qv_fbk_coupons_btn_text)
                couponsBtn.setBackgroundResource(R.drawable.qv_fbk_shape_bg_chat_coupons_btn)
                // A tap on a valid coupon asks the host's action callback to open feedback. If no
                // callback is registered, the tap does nothing.
                couponsBtn.setOnClickListener {
                    val callback = FeedbackCoreSingleton.instance.getActionCallback()
                    callback?.openFeedback(mContext)
                }
            }
        } else {
            layoutContent.visibility = View.VISIBLE
            layoutCoupons.visibility = View.GONE
            // Every type other than 1 and 2, including 4, is shown as HTML text. Only types 1 and
            // 2 load an image.
            if (item.getType() != 1 && item.getType() != 2) {
                layoutContent.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val textView = holder.getView<TextView>(R.id.tvContent)
                val source =
                    HtmlCompat.fromHtml(item.getContent(), HtmlCompat.FROM_HTML_MODE_COMPACT)
                holder.setText(R.id.tvContent, source.trim())
                // Without this movement method, links in the parsed HTML would show but would not
                // respond to taps.
                textView.movementMethod = LinkMovementMethod.getInstance()
                holder.setGone(R.id.tvContent, true)
                holder.setGone(R.id.ivCover, false)
            } else {
                holder.setGone(R.id.tvContent, false)
                val coverImageView = holder.getView<ImageView>(R.id.ivCover)
                ImageLoadHelper.getInstance()
                    .loadImage(item.getImageUrl(), coverImageView, layoutContent)
                holder.setGone(R.id.ivCover, true)
            }
        }
        // The end hint is bound after the content branches, so it appears on coupon rows too.
        holder.setGone(R.id.tvEnd, item.isShowEnd())
        if (item.isShowEnd()) {
            holder.setText(R.id.tvEnd, getEndHint(item.getEndReason()))
        }
    }

    /**
     * The list calls this from the retry buttons of sent image and file rows, passing the item
     * that should be sent again.
     */
    interface OnRetryListener {
        fun onRetry(item: ChatItem)
    }

    companion object {
        /**
         * Both tags are matched against the whole trimmed plain text of a message, never against
         * part of it.
         */
        const val COUPON_TAG = "#XY_FEEDBACK_DISCOUNT#"

        // 优惠券tag（全角）
        const val COUPON_TAG_FULLWIDTH = "＃XY_FEEDBACK_DISCOUNT＃"

        // 优惠券过期时间3天(毫秒)
        const val COUPON_EXPIRE_TIME = 60 * 60 * 24 * 3 * 1000
    }
}
