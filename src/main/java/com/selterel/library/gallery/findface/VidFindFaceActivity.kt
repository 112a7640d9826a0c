/*
 * Lets the user pick faces in an image given by path and returns the picks to the caller as an
 * activity result. The companion's launch starts it for a result with the path and a selection
 * count. onCreate creates the face-detection helper and onDestroy destroys it, so detection only
 * happens between the two. Once the view is laid out, the image bounds are read off the main
 * thread, the face view is resized to the image's aspect ratio, and detection results are handed
 * to that view. Back, the back icon and Continue all end in confirmSelection, which sets the
 * result and finishes.
 */
package com.selterel.library.gallery.findface

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.privatra.jallarix.common.AppConstants
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.project.common.ProjectContext
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint
import com.selterel.library.gallery.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import jallarix.engine.base.QFaceDTUtils

class VidFindFaceActivity : AppCompatActivity() {

    /**
     * Create in onCreate must run before any DetectFaceByImage call, and Destroy in onDestroy
     * releases it.
     */
    private val faceDTUtils = QFaceDTUtils()

    /**
     * Lazy, so the intent is read on first use; defaults to 1 when the extra is absent.
     */
    private val faceCount: Int by lazy { intent.getIntExtra(FACE_SELECT_COUNT, 1) }

    /**
     * Empty when the extra is missing; parseFaceInfo then returns without detecting.
     */
    private val sourceImagePath: String by lazy { intent.getStringExtra(FACE_IMAGE_PATH) ?: "" }

    companion object {
        const val FACE_IMAGE_PATH = "face_image_path"

        /**
         * 选择的人脸列表，为 ImageFacePoint 数组
         */
        const val FACE_CENTER_POINT_LIST = "face_center_point_list"

        const val FACE_SELECT_COUNT = "face_select_count"

        @JvmStatic
        fun launch(activity: Activity, imagePath: String, selectCount: Int) {
            val intent = Intent(activity, VidFindFaceActivity::class.java).apply {
                putExtra(FACE_IMAGE_PATH, imagePath)
                putExtra(FACE_SELECT_COUNT, selectCount)
            }
            // The caller gets the chosen faces back under this request code, as an array stored
            // under FACE_CENTER_POINT_LIST.
            activity.startActivityForResult(intent, 2)
        }
    }

    /**
     * Back does not cancel: it returns the current selection with RESULT_OK, even when nothing is
     * selected.
     */
    override fun onBackPressed() {
        confirmSelection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vid_find_face_activity)
        faceDTUtils.Create(
            ProjectContext.getInstance().engine.getEngine(),
            ContextHolder.getContext(),
            AppConstants.getFaceModelPath()
        )
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        faceDTUtils.Destroy()
    }

    private fun init() {
        Glide.with(this).asBitmap().load(sourceImagePath).into(findViewById<ImageView>(R.id.ivFaceImg)!!)
        val faceRect = findViewById<FindFaceOperatorView>(R.id.findFaceRect)!!
        faceRect.setSelectFaceCount(faceCount)

        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener(::onBackClicked)
        findViewById<Button>(R.id.btnContinue)!!.setOnClickListener(::onContinueClicked)

        //fitInImage
        fitInImage()
    }

    private fun onBackClicked(view: View) {
        confirmSelection()
    }

    private fun onContinueClicked(view: View) {
        confirmSelection(true)
    }

    /**
     * With needCheckToast false, as on both back paths, an empty selection is still returned; only
     * Continue stops on an empty list and shows a toast. The analytics event records whether the
     * user tapped the view and how many faces were selected.
     */
    private fun confirmSelection(needCheckToast: Boolean = false) {
        if (needCheckToast) {
            val selectFaceList = findViewById<FindFaceOperatorView>(R.id.findFaceRect)!!.selectFacePointList
            if (selectFaceList.isNullOrEmpty()) {
                //toast
                ToastUtils.showToast(this, "Please select at least 1 face to continue")
                return
            }
        }

        AnalyticsAgent.getUserBehaviorService().onKVEvent(
            this,
            "Template_Album_Face_Click", hashMapOf<String, String>().also {
            val faceRect = findViewById<FindFaceOperatorView>(R.id.findFaceRect)!!
            it["click"] = if (faceRect.userClickOperator) "yes" else "no"
            it["result"] = faceRect.selectFacePointList.size.toString()
        })

        // Each face in faceResultList gets the source path set before the list is put as an array,
        // so every returned point carries the image it came from.
        setResult(RESULT_OK, Intent().apply {
            findViewById<FindFaceOperatorView>(R.id.findFaceRect)!!.faceResultList.let { faceList ->
                faceList
                    .toMutableList()
                    .let {
                        for (item in it) {
                            item.imagePath = sourceImagePath
                        }
                        it
                    }
                    .let { putExtra(FACE_CENTER_POINT_LIST, it.toTypedArray()) }
            }
        })
        finish()
    }

    private fun fitInImage() {
        // Mutable holders let the IO block write the bounds that the pre-draw callback reads
        // later.
        val imageWidth = Ref.IntRef()
        val imageHeight = Ref.IntRef()
        lifecycleScope.launch {
            // Read only the image bounds
            withContext(Dispatchers.IO) {
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // With inJustDecodeBounds set, only outWidth and outHeight are filled; both stay
                // -1 if the file cannot be decoded, and the positive check below skips resizing in
                // that case.
                BitmapFactory.decodeFile(sourceImagePath, options)
                imageWidth.element = options.outWidth
                imageHeight.element = options.outHeight
            }

            // OneShotPreDrawListener runs once before the next draw, when faceRect already has its
            // laid-out width and height.
            findViewById<FindFaceOperatorView>(R.id.findFaceRect)!!.let { faceRect ->
                OneShotPreDrawListener.add(faceRect) {
                    // Scale the face area to the image's aspect ratio, then detect faces
                    if (imageWidth.element > 0 && imageHeight.element > 0) {
                        // Fit-inside scale: for a 1080x1500 view and a 4000x3000 image, min(0.27,
                        // 0.5) gives 0.27, so the view becomes 1080x810.
                        val scale = minOf(
                            faceRect.width.toFloat() / imageWidth.element,
                            faceRect.height.toFloat() / imageHeight.element
                        )
                        val layoutParams = faceRect.layoutParams
                        layoutParams.width = (imageWidth.element * scale).toInt()
                        layoutParams.height = (imageHeight.element * scale).toInt()
                        faceRect.layoutParams = layoutParams
                    }
                    // Detection is launched whether or not the bounds were read; the view then
                    // gets whatever sizes were decoded.
                    this@VidFindFaceActivity.lifecycleScope.launch {
                        parseFaceInfo(imageWidth.element, imageHeight.element)
                    }
                }
            }
        }
    }

    private suspend fun parseFaceInfo(imageWidth: Int, imageHeight: Int) {
        if (TextUtils.isEmpty(sourceImagePath)) {
            return
        }

        // DetectFaceByImage fills the result object in place on the IO dispatcher; the view is
        // then updated on the main thread that lifecycleScope resumes on.
        val result = withContext(Dispatchers.IO) {
            QFaceDTUtils.QFaceDTResult().also {
                faceDTUtils.DetectFaceByImage(sourceImagePath, it)
            }
        }

        findViewById<FindFaceOperatorView>(R.id.findFaceRect)!!.let {
            it.setFaceDTResult(result, imageWidth, imageHeight)
            // Preselects the face at index 0 once results arrive.
            it.selectFace(0)
        }
    }
}
