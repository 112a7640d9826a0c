/*
 * Takes an Instagram link, has the view model download its files, lists them in a grid, and lets
 * the user share or delete each one. The view model holds the shared state: initViews wires
 * LiveData and StateFlow collectors that fill the adapter, show or dismiss the login dialog and
 * open the share popup, while clicks call back into the view model. Each onResume waits 300 ms,
 * refills the link field from the launching intent or the clipboard, then reloads data. A download
 * starts only once storage permission is held. The global event bus registration made in initViews
 * is undone in onDestroy.
 */
package com.dordeno.vivashow.moudle_saver.activity

import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.vivashow.base.BaseBindingActivity
import com.dordeno.vivashow.base.PermissionConstants
import com.dordeno.vivashow.base.PermissionRequest
import com.dordeno.vivashow.base.XYPermissionHelper
import com.dordeno.vivashow.base.XYPermissionProxyFragment
import com.dordeno.vivashow.config.EditFeedbackConfig
import com.dordeno.vivashow.config.URLConfig
import com.dordeno.vivashow.dialog.DialogController
import com.dordeno.vivashow.dialog.VidAlertDialog
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.eventbus.NeedScrollToInsFIleEvent
import com.dordeno.vivashow.eventbus.StatusEvent
import com.dordeno.vivashow.kotlinext.hideSoftInput
import com.dordeno.vivashow.moudle_saver.R
import com.dordeno.vivashow.moudle_saver.adapter.InsFileAdapter
import com.dordeno.vivashow.moudle_saver.adapter.InsFileAdapterListener
import com.dordeno.vivashow.moudle_saver.bean.HybridInstagramData
import com.dordeno.vivashow.moudle_saver.databinding.ActivitySaverBinding
import com.dordeno.vivashow.moudle_saver.dialog.InsDelDialogFragment
import com.dordeno.vivashow.moudle_saver.dialog.InsLoginDialogFragment
import com.dordeno.vivashow.moudle_saver.share.ShareHelper
import com.dordeno.vivashow.moudle_saver.viewmodel.SaverViewModel
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.grow.remoteconfig.RemoteConfigManager
import com.selterel.library.widget.component.view.SpaceItemDecoration
import com.selterel.garvotia.module.service.h5.XYHybridCallback
import com.selterel.garvotia.module.service.h5.startHybrid
import com.selterel.garvotia.module.tool.editor.misc.preview.share.SharePopupWindow2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The base class supplies mDatabind and mViewModel, which the private databinding and viewModel
 * getters below expose.
 */
class SaverActivity : BaseBindingActivity<ActivitySaverBinding, SaverViewModel>() {

    /**
     * Read from remote config again on every access. Builds that are neither debug nor QA use the
     * release key, all others the debug key. A null result falls back to a default
     * EditFeedbackConfig, so handleBack never sees null.
     */
    private val backConfig: EditFeedbackConfig
        get() = RemoteConfigManager.getInstance().getObject(
            if (!AppBuildFlags.IS_DEBUG && !AppBuildFlags.IS_QA) "RELEASE_SAVER_FEEDBACK" else "debug_saver_feedback",
            EditFeedbackConfig::class.java
        ) ?: EditFeedbackConfig()

    /**
     * Holds the last feedback dialog built by handleBack, so its showing state can be checked.
     */
    private var vidAlertDialog: DialogController? = null
    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * Created once and reused; a new share listener is installed each time share data arrives.
     */
    private val sharePopupWindow: SharePopupWindow2 by lazy {
        SharePopupWindow2(this)
    }
    private val shareManager: ShareHelper by lazy {
        ShareHelper(this)
    }

    /**
     * The field is cleared first, so it ends empty whenever neither source holds an Instagram link
     * or an exception is caught below.
     */
    private fun prefillCopiedLink() {
        try {
            databinding.etLink.setText("")
            val videoLink = intent.getStringExtra("CopyIntent")
            if (!videoLink.isNullOrEmpty() && videoLink != "") {
                if (videoLink.contains(INSTAGRAM_SITE)) {
                    databinding.etLink.setText(videoLink)
                }
                return
            }
            // Both branches test the first clip item the same way. A null item text becomes the
            // string "null" through Kotlin's toString, which never contains the site. The non-null
            // assertions can throw, and any throw lands in the catch below.
            if (clipboardManager.hasPrimaryClip()) {
                if (clipboardManager.primaryClipDescription!!.hasMimeType(MIMETYPE_TEXT_PLAIN)) {
                    val item = clipboardManager.primaryClip!!.getItemAt(0)
                    if (item.text.toString().contains(INSTAGRAM_SITE)) {
                        databinding.etLink.setText(item.text.toString())
                    }
                } else {
                    if (clipboardManager.primaryClip!!.getItemAt(0).text.toString()
                            .contains(INSTAGRAM_SITE)) {
                        databinding.etLink.setText(
                            clipboardManager.primaryClip!!
                                .getItemAt(0)
                                .text
                                .toString()
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun getContentViewId() = R.layout.activity_saver
    private val databinding get() = mDatabind
    private val viewModel get() = mViewModel

    override fun initViews() {
        EventBusHelper.getGlobalBus().register(this)
        databinding.viewContain.isClickable = true
        databinding.vm = viewModel
        databinding.rvFile.addItemDecoration(SpaceItemDecoration(3, 3, true))
        databinding.rvFile.adapter = mAdapter
        // Each emission hands the adapter a new mutable copy and redraws the whole list, so
        // adapter-side deletes do not touch the LiveData's list.
        viewModel.insFiles.observe(this) { mAdapter.mData = it.toMutableList(); mAdapter.notifyDataSetChanged() }

        databinding.imgBack.setOnClickListener {
            AnalyticsAgent.getUserBehaviorService().onKVEvent(baseContext, "Saver_Page_Back", null)
            handleBack()
        }
        databinding.ivClearLink.setOnClickListener {
            // Clears the link through the view model's observable field, which the layout is bound
            // to through vm.
            viewModel.link.set("")
        }
        databinding.btnDownload.setOnClickListener {
            // The keyboard is hidden before the permission check, which may add a permission
            // fragment over the content.
            hideSoftInput(databinding.etLink)
            downloadWithPermission()
        }

        lifecycleScope.launchWhenCreated {
            viewModel.downloadPermissionChanged.collect {
            }
        }
        lifecycleScope.launchWhenCreated {
            // A null key dismisses the login dialog if it is added; any other key shows it with
            // the tag "customerSupport". runCatching keeps the collector alive if showNow or the
            // dismiss throws.
            viewModel.customerDialogStateFlow.collect {
                kotlin.runCatching {
                    if (it.key == null ) {
                        if (loginDialog.isAdded) {
                            loginDialog.dismissAllowingStateLoss()
                        }
                    } else {
                        loginDialog.showNow(supportFragmentManager, "customerSupport")
                    }
                }.onFailure {
                    it.printStackTrace()
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            // Drives the same loginDialog instance as the flow above, with the tag "InsLogin".
            viewModel.loadingDialogStateFlow.collect {
                kotlin.runCatching {
                    if (it.key == null ) {
                        if (loginDialog.isAdded) {
                            loginDialog.dismissAllowingStateLoss()
                        }
                    } else {
                        loginDialog.showNow(supportFragmentManager, "InsLogin")
                    }
                }.onFailure {
                    it.printStackTrace()
                }
            }
        }

        // A null value is ignored. A non-null value opens the popup at the bottom of the root and
        // installs a listener that captures this value.
        viewModel.insShareLiveData.observe(this) {
            if (it != null) {
                sharePopupWindow.showAtLocation(
                    databinding.root,
                    Gravity.BOTTOM,
                    0,
                    0
                )

                sharePopupWindow.setShareListener(object: SharePopupWindow2.ShareListener {
                    // Each share option logs its sns name, passes the captured data to ShareHelper
                    // and closes the popup.
                    override fun onTelegramShare() {
                        reportShareClick("telegram")
                        shareManager.shareToTelegram(it, null, false)
                        sharePopupWindow.dismiss()
                    }

                    override fun onMoreShare() {
                        reportShareClick("more")
                        shareManager.shareVideoGeneric(it, null)
                        sharePopupWindow.dismiss()
                    }

                    override fun onMessengerShare() {
                        reportShareClick("messenger")
                        shareManager.shareToMessenger(it, null, false)
                        sharePopupWindow.dismiss()
                    }

                    override fun onFaceBookShare() {
                        reportShareClick("facebook")
                        shareManager.shareToFacebook(it, null, false)
                        sharePopupWindow.dismiss()
                    }

                    override fun onWhatsAppShare() {
                        reportShareClick("whatsapp")
                        shareManager.shareToWhatsapp(it, null, false)
                        sharePopupWindow.dismiss()
                    }
                })
            }
        }

        lifecycleScope.launchWhenCreated {
            // Every visibility emission passes socialMediaStateFlow to the popup along with the
            // new visibility value.
            viewModel.socialMediaVisibilityStateFlow
                .collect {
                    val socialMediaList = viewModel.socialMediaStateFlow
                    sharePopupWindow.setList(socialMediaList, it)
                }
        }

        AnalyticsAgent.getUserBehaviorService().onKVEvent(baseContext, "Saver_Page_Enter", null)
    }

    /**
     * Logs a click event with a one-entry map, for example sns to "telegram".
     */
    private fun reportShareClick(sns : String){
        val eventMap = HashMap<String, String>()
        eventMap.put("sns", sns)
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "Saver_Page_Share_Click", eventMap)
    }

    /**
     * With storage permission already held, the view model is called at once and no click event is
     * logged. Otherwise a proxy fragment asks for permission. Only its grant path calls the view
     * model and logs Saver_Page_Download_Click; denial does nothing.
     */
    private fun downloadWithPermission() {
        val permissionStorage = PermissionConstants.STORAGE_PERMISSIONS
        if (XYPermissionHelper.hasPermissions(this, *permissionStorage)) {
            viewModel.permissionCallback(baseContext)
        } else {
            val request = PermissionRequest(
                permissionStorage,
                123,
                "templatePreview",
                1007
            )
            val permissionProxyFragment = XYPermissionProxyFragment.newInstance(
                request,
                object : XYPermissionProxyFragment.PermissionCallback {
                    override fun onPermissionsGranted(requestCode: Int, permList: List<String>) {
                        viewModel.permissionCallback(baseContext)
                        AnalyticsAgent.getUserBehaviorService().onKVEvent(baseContext, "Saver_Page_Download_Click", null)
                    }

                    override fun onPermissionsDenied(requestCode: Int, permList: List<String>) {
                    }
                }
            )
            // commitNow attaches the proxy fragment immediately. Allowing state loss avoids an
            // exception if the activity state has already been saved.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, permissionProxyFragment)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Delivered on the main thread; scrolls the file grid to the position carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun NeedScrollToInsFIleEvent(event: NeedScrollToInsFIleEvent) {
        databinding.rvFile.scrollToPosition(event.position)
    }

    /**
     * The feedback dialog needs both the remote switch on and the pref "first_saver_feedback",
     * which defaults to true. The pref is set to false before the dialog is built. So the first
     * back with the switch on shows the dialog, and every later back, even after the dialog was
     * merely cancelled, reads false and finishes.
     */
    private fun handleBack() {
        val hasRemoteConfig = backConfig.isOpen()
        val firstSaverFeedback = SharedPrefsUtil.getBoolean(
            "first_saver_feedback",
            true
        )
        if (hasRemoteConfig && firstSaverFeedback) {
            // 只提示一次
            SharedPrefsUtil.putBoolean(
                "first_saver_feedback",
                false
            )
            if (vidAlertDialog?.isShow == true) {
                vidAlertDialog?.dismiss()
                return
            }
            // This builder runs only when hasRemoteConfig is true, so each conditional below
            // resolves to its feedback string.
            vidAlertDialog = VidAlertDialog.Builder()
                .setCancelable(true)
                .setHasTitle(true)
                .setTitle(
                    getString(
                        if (hasRemoteConfig) com.selterel.garvotia.module.tool.editor.R.string.str_tools_back_feedback_title else com.selterel.garvotia.module.tool.editor.R.string.str_tools_edit
                    )
                )
                .setMessage(
                    getString(
                        if (hasRemoteConfig) com.selterel.garvotia.module.tool.editor.R.string.str_tools_back_feedback_content else com.selterel.garvotia.module.tool.editor.R.string.str_tools_back_remove_video
                    )
                )
                .setHasLeftButton(true)
                .setRightButton(
                    if (hasRemoteConfig) getString(com.selterel.garvotia.module.tool.editor.R.string.str_tools_back_feedback) else getString(
                        com.selterel.garvotia.module.tool.editor.R.string.str_tools_back_remove_cancel
                    )
                ) { dialog ->
                    dialog.dismiss()
                    AnalyticsAgent.getUserBehaviorService()
                        .onKVEvent(this, "Template_Edit_Feedback_1_4_5", null)
                    // Opens the hybrid page at the remote-config feedback address, with the
                    // literal as its fallback. The activity finishes once the hybrid page returns
                    // a result.
                    startHybrid(
                        this,
                        URLConfig.getRemoteConfig().getSaverFeedback(
                            "https://docs.google.com/forms/d/FEEDBACK_FORM_ID/viewform?edit_requested=true"
                        ),
                        object : XYHybridCallback() {
                            override fun onHybridResult(resultCode: Int, data: Intent) {
                                finish()
                            }
                        }
                    )
                }
                .setLeftButton(
                    if (hasRemoteConfig)   getString(com.selterel.garvotia.module.tool.editor.R.string.str_tools_back_feedback_exit)
                    else getString(com.selterel.garvotia.module.tool.editor.R.string.str_tools_back_remove_enter)
                ) {
                    // The left button leaves the page without feedback.
                    finish()
                }
                .build()
            // Exposure is logged right after the dialog is shown.
            vidAlertDialog?.show(supportFragmentManager)
            AnalyticsAgent.getUserBehaviorService()
                .onKVEvent(baseContext, "Saver_feedback_exposure", null)
        } else {
            finish()
        }
    }

    /**
     * Delivered on the main thread. The view model call runs in a coroutine on Main tied to
     * lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getH5SaverDataEvent(
        event: StatusEvent,
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.downloadBySaver(event, baseContext)
        }
    }

    /**
     * One lazily created instance is reused for every delete. createBottomSheetDialog checks
     * isAdded before showing it again.
     */
    private val albumDelDialog: InsDelDialogFragment by lazy {
        createInsDelDialog()
    }

    /**
     * Reached from the bottom sheet's delete item. The adapter removes its current file first; the
     * delete click is logged afterwards.
     */
    private fun createInsDelDialog(): InsDelDialogFragment {
        return InsDelDialogFragment(object : InsDelDialogFragment.OnDeleteListener {
            override fun onDelete() {
                mAdapter.deleteCurrentFile()
                AnalyticsAgent.getUserBehaviorService().onKVEvent(
                    baseContext,
                    "Saver_Page_Delete_Click",
                    null
                )
            }
        })
    }

    /**
     * One instance is shared by both dialog-state collectors; their isAdded checks keep dismiss
     * from running on a dialog that is not attached.
     */
    private val loginDialog: InsLoginDialogFragment by lazy {
        createInsLoginDialog()
    }

    private fun createInsLoginDialog(): InsLoginDialogFragment {
        return InsLoginDialogFragment()
    }

    /**
     * Built on first use, which is when initViews sets it as the grid adapter.
     */
    private val mAdapter: InsFileAdapter by lazy {
        InsFileAdapter(object :InsFileAdapterListener{
            override fun item3DotClick(position: Int,
                                       listData: ArrayList<HybridInstagramData>) {
                // The sheet is shown before updateCurrentData records which item and list the
                // sheet acts on.
                bottomDialog.show()
                // Set again on each click, replacing the previous listener; popIsShowing is
                // cleared only when the sheet is dismissed.
                bottomDialog.setOnDismissListener {
                    mAdapter.popIsShowing = false
                }
                viewModel.updateCurrentData(position, listData, mAdapter)
            }

            override fun onShare(position: Int,
                                 listData: ArrayList<HybridInstagramData>) {
                // Current data is recorded before createShareLink runs, so the share link is made
                // for this item.
                viewModel.updateCurrentData(position, listData, mAdapter)
                lifecycleScope.launch {
                    viewModel.createShareLink(this@SaverActivity)
                }
            }
        })
    }

    private val bottomDialog: BottomSheetDialog by lazy {
        createBottomSheetDialog()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result codes RESULT_LOGIN (-10000) and -2 are handled; all others are ignored.
        if (resultCode == InsLoginActivity.RESULT_LOGIN || resultCode == -2) {
            when (resultCode) {
                InsLoginActivity.RESULT_LOGIN -> {
                   try {
                       // The login flag is read from prefs. On true, the same view-model call runs
                       // as after a permission grant.
                       val loginSuccess: Boolean =
                           SharedPrefsUtil.getBoolean(
                               "Is_Instagram_Login",
                               false
                           )
                       if (loginSuccess) {
                           viewModel.permissionCallback(baseContext)
                       }
                   }catch (e: Exception) {
                       e.printStackTrace()
                    }

                }

                -2 -> {
                    try {
                        // A null data intent returns without scrolling. A missing "result" extra
                        // scrolls to position 0, and an extra of 5 scrolls to position 5.
                        val index = data?.getIntExtra("result", 0)?:return
                        databinding.rvFile.scrollToPosition(index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }


    /**
     * Built once through bottomDialog. The design_bottom_sheet container is made transparent so
     * the layout's own background shows.
     */
    private fun createBottomSheetDialog(): BottomSheetDialog {
        val bottomDialog = BottomSheetDialog(this)
        bottomDialog.setContentView(R.layout.dialog_ins_saver_more)
        val window = bottomDialog.window
        window?.let { sheetWindow ->
            sheetWindow.findViewById<View>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        bottomDialog.findViewById<TextView>(R.id.tv_share)?.setOnClickListener {
            // hide() does not dismiss the dialog, so the dismiss listener set in item3DotClick
            // does not fire here.
            bottomDialog.hide()
            lifecycleScope.launch{
                viewModel.createShareLink(this@SaverActivity)
            }

        }
        bottomDialog.findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            bottomDialog.hide()
            if(!albumDelDialog.isAdded) albumDelDialog.showNow(supportFragmentManager, "InsDel")
        }
        return bottomDialog
    }

    /**
     * Back presses go through handleBack, which decides between showing the feedback dialog and
     * finish().
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onDestroy() {
        // Unregistering before super ends the global bus's reference to this activity, which
        // initViews registered.
        EventBusHelper.getGlobalBus().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from login or hybrid pages, so the link field is
        // cleared and refilled each time. The coroutine is cancelled if the activity is destroyed
        // during the delay.
        lifecycleScope.launch {
            delay(300)
            prefillCopiedLink()
            viewModel.loadDataFromAPI()
        }

    }

    companion object {
        /**
         * Plain substring that both the intent extra and clipboard text must contain to be put
         * into the link field.
         */
        const val INSTAGRAM_SITE = "instagram.com"
    }
}
