/*
 * Draws a frame over each face a detection result found, scaled from photo pixels to the view's
 * own size. Taps on frames add faces to an ordered selection or remove them, and selected frames
 * are drawn in another colour. setFaceDTResult must come before selectFace or a tap, because both
 * work on the indexes of the list it fills. The two read-only properties turn the selection, in
 * the order it was chosen, into face centres for the caller.
 */
package com.selterel.library.gallery.findface

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint
import jallarix.engine.base.QFaceDTUtils

/**
 * The faces found in a photo, framed over it (the view has the photo's aspect ratio). A tap on a
 * frame selects that face or, when it is selected, drops it; at most the asked number of faces are
 * selected, a further one replaces the earliest chosen. The chosen faces are given back as their
 * centres in photo pixels and in percent of the photo's size.
 */
class FindFaceOperatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The faces' frames in photo pixels, in the order the detector gave them. */
    private val faceRects = mutableListOf<Rect>()

    /** Indexes into faceRects, in the order they were chosen. */
    private val selectedIndexes = mutableListOf<Int>()

    /**
     * Read only by selectFace. Lowering it later leaves the faces already chosen in place.
     */
    private var selectFaceCount = 1
    private var imageWidth = 0
    private var imageHeight = 0

    /** Whether the user tapped a face (not only the preselection). */
    var userClickOperator = false
        private set

    /**
     * The stroke is 2 dp, converted with the screen density, so frames look equally thick on every
     * screen.
     */
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setSelectFaceCount(count: Int) {
        selectFaceCount = count
    }

    /**
     * The rects are copied into new Rect objects, and the selection is cleared so that old indexes
     * never point into a new list of faces.
     */
    fun setFaceDTResult(result: QFaceDTUtils.QFaceDTResult, imageWidth: Int, imageHeight: Int) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        faceRects.clear()
        selectedIndexes.clear()
        for (i in 0 until result.faceCount) {
            val rect = result.faceinfo[i].faceRect
            faceRects.add(Rect(rect.left, rect.top, rect.right, rect.bottom))
        }
        invalidate()
    }

    /**
     * Out-of-range indexes and faces already chosen are ignored. When the selection is full, the
     * earliest choice is dropped first. For example, with a count of 2 and a selection of [3, 1],
     * selecting 4 leaves [1, 4].
     */
    fun selectFace(index: Int) {
        if (index !in faceRects.indices || index in selectedIndexes) {
            return
        }
        if (selectedIndexes.size >= selectFaceCount) {
            selectedIndexes.removeAt(0)
        }
        selectedIndexes.add(index)
        invalidate()
    }

    /** The chosen faces' centres in photo pixels. */
    val selectFacePointList: List<PointF>
        get() = selectedIndexes.map { PointF(faceRects[it].exactCenterX(), faceRects[it].exactCenterY()) }

    /** The chosen faces as face points (centre, centre in percent, index of the face). */
    val faceResultList: List<ImageFacePoint>
        get() = selectedIndexes.map { index ->
            val rect = faceRects[index]
            ImageFacePoint().apply {
                centerX = rect.centerX()
                centerY = rect.centerY()
                // Integer percent, truncated: a centre at 333 in a 1000-pixel-wide photo gives 33.
                // An unknown size of 0 gives 0 instead of dividing by zero.
                centerXPercent = if (imageWidth > 0) rect.centerX() * 100 / imageWidth else 0
                centerYPercent = if (imageHeight > 0) rect.centerY() * 100 / imageHeight else 0
                position = index
            }
        }

    /**
     * The x and y axes are scaled separately. With a 1000-pixel-wide photo in a 500-pixel-wide
     * view, a left edge at 200 lands at 100. If the photo size is unknown, the rect is used
     * unscaled.
     */
    private fun toViewRect(rect: Rect): RectF {
        val scaleX = if (imageWidth > 0) width.toFloat() / imageWidth else 1f
        val scaleY = if (imageHeight > 0) height.toFloat() / imageHeight else 1f
        return RectF(rect.left * scaleX, rect.top * scaleY, rect.right * scaleX, rect.bottom * scaleY)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Every frame is redrawn on each pass, so invalidate() after any change to the selection
        // is enough to update the colours.
        faceRects.forEachIndexed { index, rect ->
            framePaint.color = if (index in selectedIndexes) Color.rgb(0xFF, 0x4B, 0x6E) else Color.WHITE
            canvas.drawRect(toViewRect(rect), framePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Claiming the down event is what makes the view receive the matching up event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            return true
        }
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event)
        }
        // When frames overlap, the first one in detector order that contains the tap wins. A tap
        // outside every frame changes nothing but still counts as a click.
        val index = faceRects.indexOfFirst { toViewRect(it).contains(event.x, event.y) }
        if (index >= 0) {
            // Set only for taps that hit a frame. Calls to selectFace from code leave it false.
            userClickOperator = true
            if (index in selectedIndexes) {
                selectedIndexes.remove(index)
                invalidate()
            } else {
                selectFace(index)
            }
        }
        // Lets click listeners and accessibility services see the tap.
        performClick()
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
