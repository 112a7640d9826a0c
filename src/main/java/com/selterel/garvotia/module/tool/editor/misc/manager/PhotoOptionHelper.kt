/*
 * Supports the template photo-editing screen by logging picture-edit analytics and packing the
 * Bundle that reopens the gallery to reselect images. It also shows the per-photo option menu,
 * either as a dialog fragment or as a popup anchored beside the photo. Both option UIs take the
 * same ConfirmDialogListener, and on dismissal both call PhotoPanel.refreshIndex with the index
 * they were opened for. The object keeps no state between calls.
 */
package com.selterel.garvotia.module.tool.editor.misc.manager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentManager

import com.privatra.vivashow.library.commonutils.DensityUtils
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.tools.service.MaterialInfo
import com.lorlavia.mobile.tools.service.gallery.IGalleryService
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.EditorType
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams
import com.selterel.garvotia.module.tool.editor.misc.dialog.ConfirmDialogListener
import com.selterel.garvotia.module.tool.editor.misc.dialog.PhotoOptionDialog
import com.selterel.garvotia.module.tool.editor.misc.dialog.PhotoOptionPopWindow
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel

object PhotoOptionHelper {

    /**
     * template_name prefers titleFromTemplate and falls back to title when that is null or empty.
     * With a null template, only the two category fields are sent, and either may be null.
     */
    fun reportTemplateEditEvent(
        context: Context,
        vidTemplate: VidTemplate?,
        categoryId: String?,
        categoryName: String?
    ) {
        val map = HashMap<String, String?>()
        if (vidTemplate != null) {
            map["template_name"] = if ((TextUtils.isEmpty(vidTemplate.titleFromTemplate))) vidTemplate.title else vidTemplate.titleFromTemplate
            map["template_id"] = vidTemplate.ttid
            map["template_type"] = vidTemplate.typeName
        }
        map["category_id"] = categoryId
        map["category_name"] = categoryName
        AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Template_Edit_Picture_V1_4_0", map)
    }

    /**
     * Packs every argument under a fixed key, using class names as keys for the typed parcelables.
     * The editor type is always Lyric, and select_again_flag is always 1.
     */
    fun buildEditorArguments(
        photoPanel: PhotoPanel,
        templateImgLength: Int,
        mClipEngineModelsSize: Int,
        mMusicOutParams: MusicOutParams?,
        defaultImageList: ArrayList<String>?,
        templateType: IGalleryService.TemplateType?,
        vidTemplate: VidTemplate?,
        templateCategoryId: String?,
        templateCategoryName: String?,
        fromPos: Int,
        oprations: HashSet<String>?,
        from: String?
    ): Bundle {
        val arguments = Bundle()
        val previewUrlList: MutableList<String> = ArrayList()
        // Null or empty preview URLs are skipped, so a list such as "a", "", "b" becomes "a", "b"
        // before it is wrapped in GalleryOutParams.
        for (previewUrl in photoPanel.getPreviewUrlList()) {
            if (!TextUtils.isEmpty(previewUrl)) {
                previewUrlList.add(previewUrl)
            }
        }
        // A template image count below 1 falls back to the clip engine model count. For example,
        // templateImgLength 0 with 5 models gives 5, while templateImgLength 3 gives 3 whatever
        // the model count.
        val maxSelectNumber = if (templateImgLength < 1) mClipEngineModelsSize else templateImgLength
        arguments.putSerializable(EditorType::class.java.name, EditorType.Lyric)
        arguments.putParcelable(MusicOutParams::class.java.name, mMusicOutParams)
        arguments.putParcelable(MaterialInfo::class.java.name, MaterialInfo())
        arguments.putParcelable(
            GalleryOutParams::class.java.name,
            GalleryOutParams(previewUrlList, true, false)
        )

        // defaultImageList may be null, and putStringArrayList then stores null under the key.
        arguments.putStringArrayList("ARG_DEFAULT_IMAGE_LIST", defaultImageList)

        arguments.putInt("max_select_number", maxSelectNumber)
        arguments.putSerializable("template_type", templateType)
        arguments.putParcelable(VidTemplate::class.java.name, vidTemplate)
        arguments.putInt("select_again_flag", 1)
        arguments.putString("template_category_id", templateCategoryId)
        arguments.putString("template_category_name", templateCategoryName)
        arguments.putString("template_album_from", "edit_page")
        arguments.putInt("template_album_from_pos", fromPos)
        arguments.putString("template_from", from)
        // The key is written only when the set exists, so readers see it missing rather than
        // holding null.
        if (oprations != null) {
            arguments.putSerializable("edit_opration", oprations)
        }
        return arguments
    }

    fun showOptionDlg(
        fragmentManager: FragmentManager,
        mPhotoPanel: PhotoPanel,
        index: Int,
        callback: ConfirmDialogListener
    ) {
        val dialogFragment = PhotoOptionDialog.newInstance()
        dialogFragment.setPhotoOptionPopWindowCallback(callback)

        // Runs on every dismissal, whether or not an option was chosen, so the panel refreshes the
        // same index either way.
        dialogFragment.setOnDismissListener {
            mPhotoPanel.refreshIndex(index)
        }
        dialogFragment.show(fragmentManager, "PhotoOptionDialog")
    }

    fun showOptionPopWindow(
        context: Context,
        mPhotoPanel: PhotoPanel,
        index: Int,
        imageMaskView: View?,
        rlContainer: View,
        callback: ConfirmDialogListener
    ) {

        val popupWindow = PhotoOptionPopWindow(context, callback)

        popupWindow.setOnDismissListener {
            mPhotoPanel.refreshIndex(index)
        }

        // Place the popup at a fixed offset from the item's position in the window
        val location = IntArray(2)
        // With a null imageMaskView the popup is never shown, and its dismiss listener never
        // fires. On a density-2 screen, an item at window position (200, 500) puts the popup at
        // (200 − 68, 500 − 124) = (132, 376) px.
        imageMaskView?.let {
            imageMaskView.getLocationInWindow(location)
            popupWindow.showAtLocation(
                rlContainer,
                Gravity.TOP or Gravity.START,
                location[0] - DensityUtils.dpToPx(34f),
                location[1] - DensityUtils.dpToPx(62f)
            )
        }
    }
}
