/*
 * onViewCreated takes the template and category values from the arguments and the VVC project from
 * ProjectHolder, finishing the activity when there is none. VvcSourceHelper then puts the picked
 * media into the project's clips and reads the template music's path and range, and the player is
 * bound to the view's lifecycle. The watermark views, the music panel and the export button are
 * wired next; VideoExportViewModel's state then drives the loading view, the video page and the
 * failure toast. isExporting, set only by showExporting, keeps music and watermark actions from
 * running during an export. When the activity finishes, onDestroy releases the project, but only
 * if ProjectHolder still holds the same one.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject
import com.dordeno.vivashow.ad.WatermarkHelper
import com.dordeno.vivashow.config.SubscriptionConfig
import com.dordeno.vivashow.manager.LoadingManager
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.garvotia.mast.export.VideoExportViewModel
import com.lorlavia.mobile.project.manager.ProjectHolder
import com.lorlavia.mobile.tools.service.editor.MediaItem
import com.lorlavia.mobile.tools.service.mast.ImAstService
import com.lorlavia.mobile.tools.service.music.MusicSelectListener
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.EditorType
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams
import com.privatra.vivashow.library.commonutils.ClickUtils
import com.privatra.vivashow.library.commonutils.ToastUtils
import com.selterel.garvotia.module.service.pay.IModulePayService
import com.selterel.garvotia.module.tool.editor.R
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel
import com.selterel.mobile.log.AppLogger
import kotlinx.coroutines.launch

/**
 * The VVC template editor that IEditorService.openVvcTemplateEditor opens in VVCEditorActivity:
 * it plays the VVC project installed before it opened (VvcTemplateOpener keeps it in
 * ProjectHolder) with the picked media in the template's clips, lets the music be reset to the
 * template's, changed from the music library or taken off, offers the watermark's removal (Pro,
 * the pay page or a reward ad) and exports the project (VideoExportViewModel.startVvcExport) into
 * the export folder, then opens the made video's page.
 */
class TemplateVVCEditorFragment : Fragment() {

    /**
     * Shared with ProjectHolder; onDestroy releases it only if the holder still holds this same
     * instance.
     */
    var vvcProjectManager: IVVCProject? = null
    val watermarkHelper: WatermarkHelper = WatermarkHelper.getInstance()
    var vidTemplate: VidTemplate? = null

    /** Edit operations ("reset", "music", "none", "export"), reported with the music ones. */
    val operation = HashSet<String>()
    /**
     * Set when the music is taken off and cleared when a library track is picked.
     */
    var isClearMusic = false
    /**
     * Written only by showExporting.
     */
    var isExporting = false

    /** The template's own music: where it starts in its file and how long it plays (ms). */
    var defMusicStart = 0
    /**
     * Filled from the range helper: index 0 is the start, index 1 the length.
     */
    var defMusicLength = 0
    /**
     * Holds only the template music's path; without a path it is null, and resetting the music
     * then does nothing.
     */
    private var defaultMusic: MediaItem? = null
    /**
     * The current music file, handed to the music picker; applyBGM changes it only when applying
     * succeeded.
     */
    private var musicPath: String? = null

    lateinit var exportViewModel: VideoExportViewModel
    private val pageHelper = EditorPageHelper()
    /**
     * Kept so onDestroyView can release it.
     */
    private var musicPanel: MusicPanel? = null
    private var categoryId: String? = null
    private var categoryName: String? = null
    private var templateFrom: String? = null
    private var fromPos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the activity here and released in onDestroy.
        pageHelper.register(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.module_tool_editor_fragment_vvc_editor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments are read from an empty bundle, so the strings are null and fromPos is
        // 0.
        val args = arguments ?: Bundle()
        vidTemplate = args.getParcelable(VidTemplate::class.java.name)
        categoryId = args.getString("template_category_id")
        categoryName = args.getString("template_category_name")
        templateFrom = args.getString("template_from")
        fromPos = args.getInt("template_from_pos")
        vvcProjectManager = ProjectHolder.getInstance().vvcProject
        val project = vvcProjectManager
        // Without an installed project the activity is finished before any view is wired.
        if (project == null) {
            AppLogger.error(TAG, "no VVC project installed")
            requireActivity().finish()
            return
        }
        // The picked media replace the template clips before the music and player are set up.
        VvcSourceHelper.replaceClips(project, args.getStringArrayList("medias"))
        val music = VvcSourceHelper.findMusic(project)
        VvcSourceHelper.getRange(music).let { defMusicStart = it[0]; defMusicLength = it[1] }
        musicPath = VvcSourceHelper.getPath(music)
        defaultMusic = musicPath?.let { path -> MediaItem().also { it.path = path } }
        // The player is bound to the view's lifecycle, so it follows view creation and
        // destruction.
        project.vvcPlayerAPI?.bindPlayer(view.requireViewById<MastVVCEditorPlayerView>(R.id.vvc_player_view), 0,
            viewLifecycleOwner.lifecycle)

        view.requireViewById<View>(R.id.iv_back).setOnClickListener { onBackClick() }
        view.requireViewById<View>(R.id.iv_exporting_close).setOnClickListener { onBackClick() }
        view.requireViewById<View>(R.id.btn_export).setOnClickListener { onExportClick() }
        initWatermark(view)
        showMusicPanel(view.requireViewById(R.id.fl_panel_container))

        exportViewModel = ViewModelProvider(this).get(VideoExportViewModel::class.java)
        val progressText = view.requireViewById<TextView>(R.id.tv_export_progress)
        exportViewModel.progressLiveData.observe(viewLifecycleOwner) { progress -> progressText.text = "$progress%" }
        // LiveData hands its last value to a new observer; after a recreated view, a Complete or
        // Fail already handled would open the video page or toast again. That value is remembered
        // and skipped once, e.g. a completed export and a rotation delivers Complete, which is
        // dropped. Start is not remembered, so a running export shows its loading view again.
        var replayed = exportViewModel.exportStateLiveData.value?.takeIf { it != VideoExportViewModel.ExportState.Start }
        exportViewModel.exportStateLiveData.observe(viewLifecycleOwner) { state ->
            val handled = state === replayed
            // Only the first delivery is compared; later identical states are handled normally.
            replayed = null
            if (handled) {
                return@observe
            }
            when (state) {
                VideoExportViewModel.ExportState.Start -> showExporting(true)
                VideoExportViewModel.ExportState.Complete -> {
                    showExporting(false)
                    // The player is set back to the start before the video page opens after
                    // pageHelper's ad step.
                    seekVvcPlayerToStart()
                    pageHelper.openAfterAd(activity) { openVideoPage() }
                }
                else -> {
                    showExporting(false)
                    ToastUtils.show(context, getString(R.string.str_vvc_export_failed))
                }
            }
        }
    }

    private fun initWatermark(root: View) {
        watermarkHelper.setTtid(vidTemplate?.ttid)
        // A watermark counts as gone when the user is watermark free or it was removed for this
        // template.
        val free = watermarkHelper.isWatermarkFree() || watermarkHelper.isWatermarkRemoved()
        // The close icons show only when a watermark is shown and removal is enabled.
        val closable = !free && watermarkHelper.isOpen()
        root.requireViewById<ImageView>(R.id.viewWatermark).visibility = if (free) View.GONE else View.VISIBLE
        for (id in intArrayOf(R.id.iconCloseWatermark, R.id.iconCloseWatermarkTop)) {
            val close = root.requireViewById<ImageView>(id)
            close.visibility = if (closable) View.VISIBLE else View.GONE
            // Both close icons report the same "close" source.
            close.setOnClickListener { onWatermarkClickListener("close") }
        }
    }

    /**
     * The watermark's removal: Pro removes it at once, the "subs" setting opens the pay page,
     * otherwise a reward ad removes it (showWatermarkAd).
     */
    fun onWatermarkClickListener(from: String) {
        // Ignored during an export or when the fragment is detached.
        if (isExporting || activity == null) {
            return
        }
        val payService = ModuleServiceMgr.getService(IModulePayService::class.java)
        val params = hashMapOf("ttid" to (vidTemplate?.ttid ?: ""), "from" to from)
        AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Remove_Logo_Close_Click_V1_1_4", params)
        // Pro users lose the watermark at once, and all three watermark views are hidden.
        if (payService != null && payService.isPro()) {
            watermarkHelper.removeWatermark()
            for (id in intArrayOf(R.id.viewWatermark, R.id.iconCloseWatermark, R.id.iconCloseWatermarkTop)) {
                requireView().requireViewById<View>(id).visibility = View.GONE
            }
        } else if (payService != null && "subs".equals(SubscriptionConfig.getRemoteValue().waterMarkAction, true)) {
            payService.startPayActivity(requireActivity(), "remove_logo")
        } else {
            // Otherwise the player is paused after a delay in a coroutine while the reward ad is
            // shown.
            lifecycleScope.launch { pauseVvcPlayerAfterDelay() }
            showWatermarkAd(requireActivity())
        }
    }

    fun vvcPlay() {
        vvcProjectManager?.vvcPlayerAPI?.play()
    }

    private fun showMusicPanel(container: FrameLayout) {
        val panel = MusicPanel()
        panel.setListener2(object : MusicPanel.MusicPanelListener2 {
            override fun onResetMusic() {
                // Without template music, reset does nothing, not even the loading dialog.
                val item = defaultMusic ?: return
                LoadingManager.showDialog(context, "", false)
                lifecycleScope.launch {
                    applyResetMusic(item, panel)
                    pausePlayerAfterResetMusic()
                }
            }

            override fun onClearMusic() {
                // Taking off the music is recorded as "none" only when the helper reports success.
                if (VvcSourceHelper.applyMusic(vvcProjectManager, null, 0, 0, true)) {
                    operation.add("none")
                    isClearMusic = true
                    reportMusicOperator()
                    panel.refreshIndex(2)
                }
            }

            override fun onEditMusic() {
                if (isExporting) {
                    return
                }
                // The picker gets the project's duration, or 0 when there is no project.
                val duration = vvcProjectManager?.duration ?: 0
                EditorPageHelper.pickMusic(requireActivity(), EditorType.Template, musicPath, duration,
                    object : MusicSelectListener {
                        override fun onSelectMusic(item: MediaItem, startPos: Int, endPos: Int, lrcPath: String?) {
                            applyBGM(item, startPos, endPos)
                            operation.add("music")
                            isClearMusic = false
                            reportMusicOperator()
                            panel.refreshIndex(1)
                        }

                        override fun onSelectMusic(item: MediaItem) {
                        }
                    })
            }
        })
        panel.show(container)
        musicPanel = panel
    }

    /** The background music plays the item's file from start to end (ms). */
    fun applyBGM(item: MediaItem, start: Int, end: Int) {
        if (VvcSourceHelper.applyMusic(vvcProjectManager, item.path, start, end, false)) {
            musicPath = item.path
        }
    }

    fun reportMusicOperator() {
        // Null template or category values are reported as empty strings; the operations are
        // comma-joined.
        val params = hashMapOf(
            "template_id" to (vidTemplate?.ttid ?: ""), "category_id" to (categoryId ?: ""),
            "category_name" to (categoryName ?: ""), "operation" to operation.joinToString(",")
        )
        AnalyticsAgent.getUserBehaviorService().onKVEvent(context, "Template_Edit_Operation_V1_0_1", params)
    }

    private fun onExportClick() {
        // Ignored during an export, within 1000 ms of the last click, or without a project.
        if (isExporting || ClickUtils.isFastClick(1000) || vvcProjectManager == null) {
            return
        }
        operation.add("export")
        pageHelper.showAdBeforeExport(requireActivity())
        val params = UploadTemplateParams()
        params.categoryId = categoryId
        params.categoryName = categoryName
        params.from = templateFrom
        params.fromPos = fromPos
        exportViewModel.template = vidTemplate
        exportViewModel.uploadParams = params
        // The template entity is updated only when a template was passed in.
        if (vidTemplate != null) {
            exportViewModel.updateTemplateEntity(1)
        }
        exportViewModel.startVvcExport()
    }

    private fun showExporting(exporting: Boolean) {
        isExporting = exporting
        // The flag is set even when the view is gone, while the view updates are skipped.
        val root = view ?: return
        if (exporting) {
            vvcProjectManager?.vvcPlayerAPI?.pause()
        }
        root.requireViewById<View>(R.id.cl_export_loading_view).visibility = if (exporting) View.VISIBLE else View.GONE
        root.requireViewById<View>(R.id.fl_panel_container).visibility = if (exporting) View.GONE else View.VISIBLE
        root.requireViewById<View>(R.id.btn_export).isEnabled = !exporting
    }

    /** The made video's page (the cloud-template page, as after the other template editors). */
    private fun openVideoPage() {
        // The export's params are reused when present, with the output path set as the video path.
        val params = exportViewModel.uploadParams ?: UploadTemplateParams()
        params.videoPath = exportViewModel.outputPath
        ModuleServiceMgr.getService(ImAstService::class.java)
            ?.openPreviewPage(requireActivity(), params, vidTemplate, null, null, null)
    }

    fun onBackClick() {
        // During an export the player is not paused again; showExporting already paused it.
        if (!isExporting) {
            vvcProjectManager?.vvcPlayerAPI?.pause()
        }
        EditorPageHelper.confirmBack(requireActivity(), isExporting)
    }

    override fun onStart() {
        super.onStart()
        EditorPageHelper.closeGallery()
    }

    override fun onResume() {
        super.onResume()
        // Opens a page left pending while the editor was away.
        pageHelper.openPendingPage()
    }

    override fun onDestroyView() {
        // The player stream is released before the panel, while the view still exists.
        releaseVvcPlayerStream()
        musicPanel?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        pageHelper.release()
        // the editor's end for good (not a configuration change) ends the project it played, if still held
        if (activity?.isFinishing == true && ProjectHolder.getInstance().vvcProject === vvcProjectManager) {
            ProjectHolder.getInstance().release()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "TemplateVVCEditorFragment"
    }
}
