/*
 * Builds and shows the export-resolution chooser, then turns a tap on an item into either a direct
 * export callback or an unlock flow. showExportChooser builds the item list and a
 * ResolutionClickHandler, which passes every tap to cb first and then decides by the item's export
 * type, the unlock type and needShowUnlock. When unlocking is needed, onChoiceSelected either goes
 * straight to pro or opens an UnlockDialog whose listener reports back through the same cb. The
 * listener classes differ only in whether they can dismiss the chooser.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.ExportItemInfo
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.OnExpItemClickCB
import com.selterel.garvotia.module.tool.editor.R

class ExportDialogUtils {
    companion object {
        private const val UNLOCK_TYPE_FREE = 4
        const val UNLOCK_TYPE_PRO = 1
        const val UNLOCK_TYPE_WATCH = 2
        const val UNLOCK_TYPE_WATCH_OR_PRO = 3

        /**
         * The 720p item is built with 1 as its third argument and the 480p item with 0. When
         * isFreeUnlock is true, the 720p item gets false as its second argument.
         */
        private fun buildExportItems(isFreeUnlock: Boolean = false): ArrayList<ExportItemInfo> {
            val items = ArrayList<ExportItemInfo>()
            items.add(ExportItemInfo(R.string.edit_video_exp_720p, !isFreeUnlock, 1))
            items.add(ExportItemInfo(R.string.edit_video_exp_480p, false, 0))
            return items
        }

        fun showExportChooser(
            activity: FragmentActivity,
            unLockType: Int,
            itemClickListener: OnExpItemClickCB?,
            needShowUnlock: Boolean = true
        ) {

            val handler = ResolutionClickHandler(
                itemClickListener,
                unLockType,
                needShowUnlock,
                activity
            )
            // For example, unLockType 4 builds the list with isFreeUnlock true, so picking 720p
            // then takes the free path in ResolutionClickHandler.
            val dialog = ExportChooseDialog.DialogBuilder()
                .withListener(handler)
                .withDataList(buildExportItems(UNLOCK_TYPE_FREE == unLockType))
                .build()

            dialog.show(activity.supportFragmentManager)
        }

        class ResolutionClickHandler(
            private val cb: OnExpItemClickCB?,
            private val unLockType: Int,
            private val needShowUnlock: Boolean,
            private val activity: FragmentActivity,
        ) : ExpHDListAdapter.ItemClickListener {
            override fun onItemSelected(item: ExportItemInfo, dia: ExportChooseDialog) {
                // Every tap is reported here first, before any export or unlock callback.
                cb?.onResolutionClick(item)

                if (item.exportType == 1) {
                    // Both paths dismiss the chooser and report the pick as free, so only
                    // exportType 1 with a paid unlock type and needShowUnlock true leads to
                    // onChoiceSelected.
                    if (unLockType == UNLOCK_TYPE_FREE || !needShowUnlock) {
                        dia.dismiss()
                        cb?.onExportFreeItemClick(item)
                    } else {
                        onChoiceSelected(dia, unLockType, activity, cb)
                    }
                } else {
                    dia.dismiss()
                    cb?.onExportFreeItemClick(item)
                }
            }
        }

        private fun onChoiceSelected(
            dialog: ExportChooseDialog,
            unLockType: Int,
            activity: Activity,
            cb: OnExpItemClickCB?
        ) {
            // Type 4 never gets here. Any value other than 1, 2 or 3 does nothing and leaves the
            // chooser open.
            when (unLockType) {
                1 -> {
                    cb?.onGotoGpPro()
                    dialog.dismiss()
                }
                2 ->{
                    showWatchOrProDialog(dialog, unLockType, activity, cb)
                }
                3 -> {
                    showWatchOrProDialog(dialog, unLockType, activity,  cb)
                }
            }
        }

        /**
         * Used with no chooser, so its listener has nothing to dismiss.
         */
        fun showUnlockDialog(
            unLockType: Int,
            activity: Activity,
            cb: OnExpItemClickCB?
        ) {
            UnlockDialog(
                activity,
                unLockType,
                ProUnlockCallback(cb),
            ).show()
        }

        private fun showWatchOrProDialog(
            dialog: ExportChooseDialog,
            unLockType: Int,
            activity: Activity,
            cb: OnExpItemClickCB?
        ) {
            UnlockDialog(
                activity,
                unLockType,
                DialogUnlockCallback(
                    dialog,
                    cb
                ),
            ).show()
        }

        class ProUnlockCallback(private val cb: OnExpItemClickCB?) : UnlockDialog.UnlockDialogListener {
            override fun onGoPro() {
                cb?.onGotoGpPro() }


            /**
             * Closing reports a newly built 480p item, the same as the list's 480p entry, through
             * the free-export callback.
             */
            override fun onClose() {
                cb?.onExportFreeItemClick(ExportItemInfo(R.string.edit_video_exp_480p, false, 0))
            }

            override fun onWatchVideo() {
                cb?.onWatchVideo()
            }
        }

        class DialogUnlockCallback(
            private val dialog: ExportChooseDialog,
            private val cb: OnExpItemClickCB?
        ) : UnlockDialog.UnlockDialogListener {
            override fun onGoPro() {
                cb?.onGotoGpPro()
                dialog.dismiss()
            }

            /**
             * Unlike the other two actions, closing leaves the chooser as it is.
             */
            override fun onClose() {
                cb?.onExportFreeItemClick(ExportItemInfo(R.string.edit_video_exp_480p, false, 0))
            }

            override fun onWatchVideo() {
                dialog.dismiss()
                cb?.onWatchVideo()
            }
        }
    }


}
